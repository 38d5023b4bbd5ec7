package com.calrorix.stub;

import com.calrorix.android.contacts.common.DataBus;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the SMS SDK's web service, which can't be had: a small server on the JDK's
 * HttpServer that does the work of each endpoint that the SDK calls, from its own data files in
 * stubs/data. It listens on 127.0.0.1 on a port picked at start, keeps the body of every request
 * that it receives so that a test can read it back, and answers nothing canned.
 *
 * Run alone (after mvn compile): java -cp target/classes stubs/com/calrorix/stub/StandInServer.java [data dir]
 */
public class StandInServer {

    private final HttpServer server;
    private final File dataDir;
    private final Map<String, List<String>> received = new ConcurrentHashMap<String, List<String>>();

    public StandInServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/v3/phone", this::lookUpNumber);
        server.createContext("/v3/phones", this::lookUpNumbers);
        server.createContext("/activation", this::activate);
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * @return the bodies of the requests to path, oldest first
     */
    public List<String> received(String path) {
        List<String> bodies = received.get(path);
        return bodies == null ? Collections.<String>emptyList() : new ArrayList<String>(bodies);
    }

    /** Reads the request's body and keeps it under the request's path. */
    String keep(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
        received.computeIfAbsent(exchange.getRequestURI().getPath(),
                k -> Collections.synchronizedList(new ArrayList<String>())).add(body);
        return body;
    }

    File dataFile(String name) {
        return new File(dataDir, name);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---- Number look-ups (NetEnv.URL_NUM, URL_NUMS) and the number engine's activation ----

    /** numbers.txt: one number a line, "number<TAB>its item" (the JSON that NumItemParser reads). */
    private Map<String, String> numbers() throws IOException {
        Map<String, String> items = new HashMap<String, String>();
        for (String line : Files.readAllLines(dataFile("numbers.txt").toPath(), StandardCharsets.UTF_8)) {
            int tab = line.indexOf('\t');
            if (tab > 0) {
                items.put(line.substring(0, tab), line.substring(tab + 1));
            }
        }
        return items;
    }

    /** One number, posted in a JSON object: {"code":0,"data":item}, or {"code":0} for a number not in the data. */
    private void lookUpNumber(HttpExchange exchange) throws IOException {
        List<String> asked = jsonValues(keep(exchange), "number");
        String item = asked.isEmpty() ? null : numbers().get(asked.get(0));
        reply(exchange, 200, encrypt(item == null ? "{\"code\":0}" : "{\"code\":0,\"data\":" + item + "}"));
    }

    /** Many numbers, posted in a JSON array: {"code":0,"data":[...]}, the items of those in the data, in the order asked. */
    private void lookUpNumbers(HttpExchange exchange) throws IOException {
        Map<String, String> items = numbers();
        StringJoiner found = new StringJoiner(",", "{\"code\":0,\"data\":[", "]}");
        for (String number : jsonValues(keep(exchange), "number")) {
            if (items.containsKey(number)) {
                found.add(items.get(number));
            }
        }
        reply(exchange, 200, encrypt(found.toString()));
    }

    /**
     * Step one posts {"deviceId":...} and is told where to confirm it: a URL to GET through an HTTP
     * proxy, both this server at the address that the request reached. Step two, that GET, answers
     * "ok" to a device that made step one.
     */
    private void activate(HttpExchange exchange) throws IOException {
        List<String> device = jsonValues(keep(exchange), "deviceId");
        String query = exchange.getRequestURI().getQuery();
        String answer;
        if (query != null) {
            String asked = "\"deviceId\":\"" + query.substring("device=".length()) + "\"";
            answer = received("/activation").stream().anyMatch(body -> body.contains(asked)) ? "ok" : "unknown device";
        } else {
            InetSocketAddress here = exchange.getLocalAddress();
            answer = "{\"code\":0,\"data\":{\"url\":\"" + baseUrl() + "/activation?device=" + (device.isEmpty() ? "" : device.get(0))
                    + "\",\"ip\":\"" + here.getAddress().getHostAddress() + "\",\"port\":" + here.getPort() + "}}";
        }
        reply(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    /** The string values of the key, in order, wherever it stands in the JSON text. */
    private static List<String> jsonValues(String json, String key) {
        List<String> values = new ArrayList<String>();
        Matcher matcher = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        while (matcher.find()) {
            values.add(matcher.group(1));
        }
        return values;
    }

    /**
     * The SDK's look-up encryption (unnamed.CryptoUtils): AES/CBC/NoPadding with the lowercase hex MD5
     * of DataBus.CONTACT as the key and sixteen "0" as the IV, over the text padded with 1 to 16
     * spaces, in Base64.
     */
    static byte[] encrypt(String json) {
        try {
            byte[] text = json.getBytes(StandardCharsets.UTF_8);
            byte[] padded = Arrays.copyOf(text, (text.length / 16 + 1) * 16);
            Arrays.fill(padded, text.length, padded.length, (byte) ' ');
            byte[] md5 = MessageDigest.getInstance("MD5").digest(DataBus.CONTACT.getBytes(StandardCharsets.UTF_8));
            byte[] key = String.format("%032x", new BigInteger(1, md5)).getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec("0000000000000000".getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encode(cipher.doFinal(padded));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer(new File(args.length > 0 ? args[0] : "stubs/data")).start();
        System.out.println(s.baseUrl());
    }
}
