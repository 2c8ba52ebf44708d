/*
 * Stand-in for the SDK's own server (a game's server, not rebuilt here): a plain HTTP server on
 * 127.0.0.1 that answers the paths the SDK posts to, computing each answer from the request.
 * Each area's answers live in a Routes class beside this one; start() installs them all.
 */
package com.lanrato.standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SdkServer {

    /** Answers one request; returns the response body (JSON text), or null for a 404. */
    public interface Route {
        String answer(String path, Map<String, String> params, byte[] body) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** Logged-in users by user id, whichever login path made them (the role report checks them). */
    final Map<String, LoginRoutes.Account> accounts = new ConcurrentHashMap<>();

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a new server on a free port of 127.0.0.1 with every area's routes installed. */
    public static SdkServer start() throws IOException {
        SdkServer s = new SdkServer();
        LoginRoutes.install(s);
        PurchaseRoutes.install(s);
        ShareRoutes.install(s);
        WebRoutes.install(s);
        SigninRoutes.install(s);
        FloatRoutes.install(s);
        s.server.start();
        return s;
    }

    /** A request whose path ends with pathSuffix goes to route (the longest suffix wins). */
    public void route(String pathSuffix, Route route) {
        routes.put(pathSuffix, route);
    }

    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + host() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Route best = null;
        int bestLen = -1;
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            if (path.endsWith(e.getKey()) && e.getKey().length() > bestLen) {
                best = e.getValue();
                bestLen = e.getKey().length();
            }
        }
        String answer;
        try {
            answer = best == null ? null : best.answer(path, params, body);
        } catch (Exception e) {
            answer = null;
        }
        byte[] out = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
