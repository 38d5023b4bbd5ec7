package com.calrorix.stub;

import com.calrorix.android.contacts.common.DataBus;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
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
        addUpdateEndpoints();
        addReportEndpoints();
        server.createContext("/v3/phone", this::lookUpNumber);
        server.createContext("/v3/phones", this::lookUpNumbers);
        server.createContext("/activation", this::activate);
        addSpamEndpoints();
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

    // ---- Update service: the files of data/updates newer than the client's last check, their
    // download (resumed with Range), and the upload of the files that data/update_upload.txt asks for.

    private void addUpdateEndpoints() {
        server.createContext("/update/list", this::updateList);
        server.createContext("/update/file/", this::updateFile);
        server.createContext("/update/upload", this::updateUpload);
    }

    /**
     * Lists the files changed after "since" (the time that this answer gives, which the client
     * sends back at its next check). A zip in a sub-folder is to be unpacked there: its extract
     * path names the file that it holds.
     */
    void updateList(HttpExchange exchange) throws IOException {
        keep(exchange);
        String query = exchange.getRequestURI().getRawQuery();
        Matcher since = Pattern.compile("(?:^|&)since=(\\d+)").matcher(query == null ? "" : query);
        long sinceTime = since.find() ? Long.parseLong(since.group(1)) : 0;
        long now = System.currentTimeMillis();
        Path root = dataFile("updates").toPath();
        StringBuilder files = new StringBuilder();
        try (Stream<Path> paths = Files.walk(root)) {
            for (Path path : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator) {
                if (path.toFile().lastModified() <= sinceTime) {
                    continue;
                }
                String rel = root.relativize(path).toString().replace(File.separatorChar, '/');
                String name = path.getFileName().toString();
                String extract = rel.equals(name) || !name.endsWith(".zip") ? "" : rel.substring(0, rel.length() - 4);
                files.append(files.length() == 0 ? "" : ",").append("{\"name\":\"").append(name)
                        .append("\",\"url\":\"").append(baseUrl()).append("/update/file/").append(rel)
                        .append("\",\"extract\":\"").append(extract).append("\"}");
            }
        }
        StringBuilder upload = new StringBuilder();
        File wanted = dataFile("update_upload.txt");
        for (String line : wanted.isFile() ? Files.readAllLines(wanted.toPath()) : Collections.<String>emptyList()) {
            if (!line.trim().isEmpty()) {
                upload.append(upload.length() == 0 ? "\"" : ",\"").append(line.trim()).append("\"");
            }
        }
        reply(exchange, 200, ("{\"time\":" + now + ",\"files\":[" + files + "],\"upload\":[" + upload
                + "],\"upload_url\":\"" + baseUrl() + "/update/upload\"}").getBytes("UTF-8"));
    }

    /** Sends a file of data/updates, from the offset that a "Range: bytes=N-" header asks for. */
    void updateFile(HttpExchange exchange) throws IOException {
        String rel = exchange.getRequestURI().getPath().substring("/update/file/".length());
        File file = new File(dataFile("updates"), rel);
        if (rel.contains("..") || !file.isFile()) {
            reply(exchange, 404, new byte[0]);
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceFirst("bytes=(\\d+)-.*", "$1"));
        if (from >= data.length && from > 0) {
            reply(exchange, 416, new byte[0]);
            return;
        }
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        reply(exchange, from > 0 ? 206 : 200, Arrays.copyOfRange(data, from, data.length));
    }

    /** Takes an upload: code 0 when it holds the part "upload" and its JSON header names the file. */
    void updateUpload(HttpExchange exchange) throws IOException {
        String body = keep(exchange);
        String header = exchange.getRequestHeaders().getFirst("file_header");
        boolean ok = header != null && header.contains("\"file_name\"") && body.contains("name=\"upload\"");
        reply(exchange, 200, ("{\"code\":" + (ok ? 0 : 1) + "}").getBytes("UTF-8"));
    }

    // ---- statistics (TedDotting), app events (DottingEventTools), feedback (FeedbackHelper), crash reports (CrashReporter)

    private void addReportEndpoints() {
        server.createContext("/statistics/upload", accept("\"data\":{"));
        server.createContext("/statistics/instant", accept("\"data\":{"));
        server.createContext("/event", accept("k0="));
        server.createContext("/error", accept("\"crash_reason\":"));
        server.createContext("/feedback", this::feedback);
    }

    /** Keeps what is posted (statistics come through the SDK's pass-through cipher as they are); 200 when it holds needed, else 400. */
    HttpHandler accept(String needed) {
        return exchange -> reply(exchange, keep(exchange).contains(needed) ? 200 : 400, new byte[0]);
    }

    /**
     * Base64(DES/ECB/PKCS5(json)) with the key in feedback.key: errorCode 0 when the report names its error type and
     * message text, else 1 with the reason; the answer is encrypted the same way.
     */
    void feedback(HttpExchange exchange) throws IOException {
        String error;
        try {
            String json = new String(des(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(keep(exchange).trim())), StandardCharsets.UTF_8);
            error = !json.contains("\"errorType\":\"") ? "no errorType" : json.matches("(?s).*\"messageText\":\"[^\"].*") ? null : "no messageText";
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            error = "undecodable request";
        }
        String answer = "{\"errorCode\":" + (error == null ? "0,\"errorMsg\":\"received\"}" : "1,\"errorMsg\":\"" + error + "\"}");
        try {
            reply(exchange, 200, Base64.getEncoder().encode(des(Cipher.ENCRYPT_MODE, answer.getBytes(StandardCharsets.UTF_8))));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    byte[] des(int mode, byte[] data) throws GeneralSecurityException, IOException {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        byte[] key = new String(Files.readAllBytes(dataFile("feedback.key").toPath()), StandardCharsets.UTF_8).trim().getBytes(StandardCharsets.UTF_8);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return cipher.doFinal(data);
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

    // ---- spam (DisposeSpamEngine): verdicts from spam_numbers.txt and spam_words.txt; moves change the numbers

    private final Set<String> spamNumbers = ConcurrentHashMap.newKeySet();

    private void addSpamEndpoints() throws IOException {
        spamNumbers.addAll(Files.readAllLines(dataFile("spam_numbers.txt").toPath(), StandardCharsets.UTF_8));
        server.createContext("/v4/spamurl", this::checkSpam);
        server.createContext("/v3/upload_spam", this::moveSpam);
    }

    /** number=..&sms=..: spam when the number is a spam number or the text holds a spam word. */
    void checkSpam(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(keep(exchange));
        boolean spam = spamNumbers.contains(form.get("number"));
        for (String word : Files.readAllLines(dataFile("spam_words.txt").toPath(), StandardCharsets.UTF_8)) {
            spam |= !word.isEmpty() && String.valueOf(form.get("sms")).contains(word);
        }
        reply(exchange, 200, ("{\"isSpam\":" + spam + "}").getBytes(StandardCharsets.UTF_8));
    }

    /** number=..&spam=true|false: moves the number into or out of the spam numbers. */
    void moveSpam(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(keep(exchange));
        String number = form.get("number");
        boolean moved = number != null && !number.isEmpty();
        if (moved && Boolean.parseBoolean(form.get("spam"))) {
            spamNumbers.add(number);
        } else if (moved) {
            spamNumbers.remove(number);
        }
        reply(exchange, 200, ("{\"moveSpam\":" + moved + "}").getBytes(StandardCharsets.UTF_8));
    }

    /** Parses an application/x-www-form-urlencoded body. */
    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer(new File(args.length > 0 ? args[0] : "stubs/data")).start();
        System.out.println(s.baseUrl());
    }
}
