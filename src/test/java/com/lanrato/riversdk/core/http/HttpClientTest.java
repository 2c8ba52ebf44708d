/*
 * Runs HttpClient against a local HttpServer that each test starts on a free port. The tests check
 * that POST form parameters reach the server and that JSON answers come back to a JsonCallback, on
 * the main thread or off it as the boolean argument asks. They also check that a 500 status goes
 * to callbackError and that an upload first answered 408 is sent again with its body. Callbacks
 * store their outcome in an AtomicReference, which await polls while draining the main looper.
 */
package com.lanrato.riversdk.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrato.riversdk.core.callback.JsonCallback;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private HttpServer server;
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // "/echo" answers {"result":1,"data":{form params}}; any other path is a 500
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            // Copies the whole request body. read returns -1 at end of stream, which also ends the
            // loop.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            JSONObject data = new JSONObject();
            // Decodes the form body, so "loginName=player+one" becomes {"loginName":"player one"}.
            // A pair without "=" maps its name to "".
            for (String pair : buf.toString("UTF-8").split("&")) {
                String[] kv = pair.split("=", 2);
                // A pair that fails to decode or store is skipped, so one bad pair does not break
                // the whole answer.
                try {
                    data.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                } catch (Exception ignored) {
                }
            }
            // Only paths ending in "/echo" get status 200. Every other path gets the same body
            // with status 500.
            boolean echo = exchange.getRequestURI().getPath().endsWith("/echo");
            byte[] out = ("{\"result\":1,\"msg\":\"ok\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent as the Content-Length before the body is written.
            exchange.sendResponseHeaders(echo ? 200 : 500, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The trailing slash lets tests append relative paths such as "login/echo".
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once and frees its port.
        server.stop(0);
    }

    /** Waits for the callback, running the main looper meanwhile. */
    private static void await(AtomicReference<?> ref) throws InterruptedException {
        // Gives up after 10 seconds, and assertNotNull then fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            // Callbacks posted to the main thread run only when the Robolectric main looper is
            // idled, so the loop drains it between 20 ms sleeps.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(ref.get());
    }

    private static JsonCallback<JSONObject> into(final AtomicReference<Object> ref) {
        return new JsonCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject data) {
                // Success stores the data together with whether it ran on the main looper. Error
                // stores only the message String, so tests tell the two outcomes apart by type.
                ref.set(new Object[]{data, Looper.myLooper() == Looper.getMainLooper()});
            }

            @Override
            public void callbackError(String errorMsg) {
                ref.set(errorMsg);
            }
        };
    }

    @Test
    public void postRequestReachesServerAndJsonComesBackOnMainThread() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("loginName", "player one");
        AtomicReference<Object> ref = new AtomicReference<>();
        // With true as the fourth argument, the test expects delivery on the main looper, which
        // result[1] checks.
        HttpClient.getInstance().postRequest(Robolectric.buildActivity(android.app.Activity.class).get(),
                baseUrl + "login/echo", params, true, into(ref));
        await(ref);

        Object[] result = (Object[]) ref.get();
        JSONObject json = (JSONObject) result[0];
        assertEquals(1, json.optInt("result"));
        // The space in "player one" checks that the value survives form encoding and decoding.
        assertEquals("player one", json.optJSONObject("data").optString("loginName"));
        assertEquals(Boolean.TRUE, result[1]);
    }

    @Test
    public void backgroundPostStaysOffMainThreadAndHttpErrorGoesToCallbackError() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("event", "x");
        AtomicReference<Object> ok = new AtomicReference<>();
        HttpClient.getInstance().post(RuntimeEnvironment.getApplication(), baseUrl + "track/echo", params, false, into(ok));
        await(ok);
        // With false as the fourth argument, the success callback ran off the main looper.
        assertEquals(Boolean.FALSE, ((Object[]) ok.get())[1]);

        AtomicReference<Object> failed = new AtomicReference<>();
        // "track/broken" does not end in "/echo", so the server answers 500 and the callback
        // receives an error string.
        HttpClient.getInstance().post(RuntimeEnvironment.getApplication(), baseUrl + "track/broken", params, false, into(failed));
        await(failed);
        assertTrue(failed.get() instanceof String);
    }

    /** An upload that the server first answers 408 (timeout) is sent again whole. */
    @Test
    public void uploadSentAgainAfterTimeoutAnswerKeepsItsBody() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        // This more specific context takes over the "/up" path. The first request gets 408 with no
        // body, and later ones get 200 with the received body quoted in JSON.
        server.createContext("/up", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = ("{\"body\":" + JSONObject.quote(body) + "}").getBytes(StandardCharsets.UTF_8);
            boolean first = tries.incrementAndGet() == 1;
            // A length of -1 tells HttpServer that the response has no body.
            exchange.sendResponseHeaders(first ? 408 : 200, first ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(first ? new byte[0] : out);
            }
        });
        File upload = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.txt");
        Files.write(upload.toPath(), "hello upload".getBytes(StandardCharsets.UTF_8));
        AtomicReference<Object> ref = new AtomicReference<>();
        HttpClient.getInstance().uploadFile(Robolectric.buildActivity(android.app.Activity.class).get(),
                baseUrl + "up", "file", upload.getPath(), new HashMap<String, String>(), false, into(ref));
        await(ref);

        // If the callback got an error string instead, the assertion message shows that text.
        assertTrue(String.valueOf(ref.get()), ref.get() instanceof Object[]);
        assertTrue(((JSONObject) ((Object[]) ref.get())[0]).optString("body").contains("hello upload"));
        // Exactly two requests arrived: the one answered 408 and one resend.
        assertEquals(2, tries.get());
    }
}
