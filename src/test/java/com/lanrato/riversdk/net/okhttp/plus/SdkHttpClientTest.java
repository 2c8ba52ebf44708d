/*
 * Tests SdkHttpClient against a JDK HttpServer on 127.0.0.1. Each test's handler records what the
 * server received in an AtomicReference, the server is stopped in finally, and the assertions run
 * after the requests have completed.
 */
package com.lanrato.riversdk.net.okhttp.plus;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SdkHttpClientTest {

    /** A GET parameter value with '&', '=', spaces and a non-ASCII letter reaches the server whole. */
    @Test
    public void getParamValueReachesServerWhole() throws Exception {
        AtomicReference<String> query = new AtomicReference<>();
        // Port 0 lets the system choose a free port; a backlog of 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The raw query keeps percent-encoding, so splitting on '&' counts the parameters as
            // sent: an unencoded '&' in the value would give two pairs.
            query.set(exchange.getRequestURI().getRawQuery());
            // A length of -1 means the response has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            new SdkHttpClient().newGet().setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/role")
                    .addParam("name", "Ann & Bo=1 é").execute().close();
        } finally {
            server.stop(0);
        }
        String[] pairs = query.get().split("&");
        assertEquals(1, pairs.length);
        // URLDecoder turns both '+' and "%20" into spaces, so either encoding of the spaces
        // passes.
        assertEquals("name=Ann & Bo=1 é", URLDecoder.decode(pairs[0], "UTF-8"));
    }

    /** A client built with cookies on sends back the cookie the server set. */
    @Test
    public void builderCookieSettingKeepsServerCookie() throws Exception {
        AtomicReference<String> cookie = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            cookie.set(exchange.getRequestHeaders().getFirst("Cookie"));
            // The server sets the cookie on every response and records the Cookie header of each
            // request, so the last value is kept.
            exchange.getResponseHeaders().add("Set-Cookie", "session=s1; Path=/");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            SdkHttpClient client = new SdkHttpClient.Builder().setCookie(true).build();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/login";
            client.newGet().setUrl(url).execute().close();
            // The first request carries no cookie; the value left by this second request shows the
            // client sent back what it stored.
            client.newGet().setUrl(url).execute().close();
        } finally {
            server.stop(0);
        }
        // Only the name and value come back, without the Path attribute.
        assertEquals("session=s1", cookie.get());
    }
}
