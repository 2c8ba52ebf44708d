/*
 * Checks that the web view's resource cache downloads a listed resource and serves it later. setUp
 * points the SDK's domain at a local SdkServer and, by reflection, clears
 * WebViewCacheInterceptorInst's static instance. The test opens a page through
 * GlobalWebViewLauncher, starts WebViewActivity from the recorded intent and polls WebCacheStore
 * until sdk.js is cached. It then stops the server and asks SdkWebViewClient for the resource, so
 * a response can only come from the cache.
 */
package com.lanrato.riversdk.global.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebResourceResponse;

import com.lanrato.riversdk.core.model.SdkConfigKeys;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.webveiew.SdkWebViewClient;
import com.lanrato.riversdk.core.webveiew.WebViewActivity;
import com.lanrato.riversdk.core.webveiew.manager.WebViewCacheInterceptorInst;
import com.lanrato.riversdk.core.webveiew.model.WebCacheStore;
import com.lanrato.riversdk.global.webview.util.GlobalWebViewLauncher;
import com.lanrato.standin.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class WebCacheTest {

    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        String[] host = server.host().split("\\.", 4); // 127 . 0 . 0 . 1:port
        SdkInformation.getInstance().getDataBundle().putStringData(SdkConfigKeys.SLD, host[0] + "." + host[1] + "." + host[2]);
        SdkInformation.getInstance().getDataBundle().putStringData(SdkConfigKeys.TLD, host[3]);
        SdkInformation.getInstance().getDataBundle().putStringData("RiverSDK.Scheme", "http");
        // the interceptor is built once per process: start each test without one
        Field instance = WebViewCacheInterceptorInst.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A resource listed by "webview_op/pull" is downloaded when a page opens and served from the cache on the next load. */
    @Test
    public void pulledResourceIsServedFromCache() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalWebViewLauncher.openUrl(game, server.baseUrl() + "platform/support.html");
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The page activity is built from the intent the launcher started, so it gets the URL the
        // launcher put in it.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        String url = server.baseUrl() + "static/web/sdk.js";
        // Polls for up to 10 s, idling the main looper between 20 ms sleeps; on timeout it falls
        // through and the assertNotNull below fails.
        long end = System.currentTimeMillis() + 10000;
        while (WebCacheStore.getInstance().getCacheEntry(url) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Stopped before intercepting, so the body can come only from what was cached.
        server.stop();

        // The two-argument overload is called with a URL and no web view.
        WebResourceResponse response = new SdkWebViewClient(page).shouldInterceptRequest(null, url);
        assertNotNull(response);
        // The body must match what the server sent for that path.
        assertEquals("/* /static/web/sdk.js */ var sdkPage = '/static/web/sdk.js';", read(response.getData()));
        // a resource that was not listed is not in the cache: the web view loads it itself
        assertNull(new SdkWebViewClient(page).shouldInterceptRequest(null, server.baseUrl() + "static/web/other.js"));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads 1024-byte chunks until read returns -1; the stream is closed afterwards and the
        // bytes decoded as UTF-8.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
