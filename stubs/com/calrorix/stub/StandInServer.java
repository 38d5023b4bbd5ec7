package com.calrorix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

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
        addReportEndpoints();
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

    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer(new File(args.length > 0 ? args[0] : "stubs/data")).start();
        System.out.println(s.baseUrl());
    }
}
