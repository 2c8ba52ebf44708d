/*
 * Checks that the WebResourceFilter given to WebViewCacheInterceptor.Builder decides what
 * showIntercept accepts: a URL containing "/live/" is refused and a static one accepted. The
 * interceptor is subclassed with an empty getStaticResourceList, so no resource list is fetched.
 */
package com.lanrato.riversdk.core.webveiew.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.webveiew.model.CacheEntryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewCacheInterceptorTest {

    /** A url that the builder's resource filter excludes is not intercepted. */
    @Test
    public void builderFilterExcludesUrls() {
        // The cache path sits under the app's cache directory, so anything written stays in test
        // storage.
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(RuntimeEnvironment.getApplication())
                .setCachePath(RuntimeEnvironment.getApplication().getCacheDir().getPath() + "/web")
                .setWebResourceFilter(new WebResourceFilter() {
                    @Override
                    public boolean accept(String url) {
                        return !url.contains("/live/");
                    }
                });
        WebViewCacheInterceptor interceptor = new WebViewCacheInterceptor(builder) {
            @Override
            public void getStaticResourceList(ResultCallback<CacheEntryData> resultCallback) {
            }
        };
        // The URLs differ only in the path segment the filter tests, so each result comes from the
        // filter alone.
        assertTrue(interceptor.showIntercept("https://example.com/static/sdk.js"));
        assertFalse(interceptor.showIntercept("https://example.com/live/sdk.js"));
    }
}
