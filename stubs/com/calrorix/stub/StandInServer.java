package com.calrorix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the SMS SDK's web service, which can't be had: a small server on the JDK's
 * HttpServer that does the work of each endpoint that the SDK calls, from its own data files in
 * stubs/data. It listens on 127.0.0.1 on a port picked at start, keeps the body of every request
 * that it receives so that a test can read it back, and answers nothing canned.
 *
 * Run alone: java stubs/com/calrorix/stub/StandInServer.java [data dir]
 */
public class StandInServer {

    private final HttpServer server;
    private final File dataDir;
    private final Map<String, List<String>> received = new ConcurrentHashMap<String, List<String>>();

    public StandInServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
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
