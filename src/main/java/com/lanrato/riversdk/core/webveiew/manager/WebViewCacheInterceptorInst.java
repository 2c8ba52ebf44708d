/*
 * Keeps one cache interceptor for the process and forwards WebView requests to it. init makes a
 * builder whose cache path is a "riversdk_web_cache" folder in the app's cache dir. It then
 * creates the interceptor by reflection through ObjectFactory and asks it for the server's
 * resource list, only logging how that turns out. Both interceptRequest overloads return null
 * while no interceptor exists, so the WebView loads from the network before init, or when creation
 * yielded null.
 */
package com.lanrato.riversdk.core.webveiew.manager;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.webveiew.model.CacheEntryData;
import com.lanrato.riversdk.factory.ObjectFactory;

import java.io.File;

/**
 * Process-wide holder of the flavour's cache interceptor. Until init has run, every request goes
 * to the network.
 */
public class WebViewCacheInterceptorInst {

    private static final String TAG = "WebViewCacheInterceptorInst";
    private static volatile WebViewCacheInterceptorInst instance;
    /**
     * Set by init. It stays null if reflective creation yields null, and then a later init call
     * tries again.
     */
    private CacheInterceptor mInterceptor;

    public static WebViewCacheInterceptorInst getInstance() {
        if (instance == null) {
            synchronized (WebViewCacheInterceptorInst.class) {
                if (instance == null) {
                    instance = new WebViewCacheInterceptorInst();
                }
            }
        }
        return instance;
    }

    private WebViewCacheInterceptorInst() {
    }

    /**
     * Builds the interceptor once and pulls the resource list, whose entries are then cached for
     * later loads.
     */
    public synchronized void init(Context context) {
        // Once an interceptor exists, a second init does nothing, so the resource list is pulled
        // only once per created interceptor.
        if (mInterceptor != null) {
            return;
        }
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(context.getApplicationContext())
                .setCachePath(new File(context.getCacheDir(), "riversdk_web_cache").getAbsolutePath());
        // The builder is the sole constructor argument, and the cast requires the created class to
        // implement CacheInterceptor.
        mInterceptor = (CacheInterceptor) ObjectFactory.createByConstructor("com.lanrato.riversdk.global.webview.GlobalWebviewInterceptor",
                new Class<?>[]{WebViewCacheInterceptor.Builder.class}, new Object[]{builder});
        if (mInterceptor == null) {
            return;
        }
        mInterceptor.getStaticResourceList(new ResultCallback<CacheEntryData>() {
            @Override
            public void onSuccess(int code, CacheEntryData data) {
                LogHelper.i(TAG, "web resource list pulled, version=" + data.getVersion());
            }

            @Override
            public void onError(int code, String msg) {
                LogHelper.w(TAG, "web resource list error code=" + code + " msg=" + msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                LogHelper.w(TAG, "web resource list failure code=" + code + " msg=" + msg);
            }
        });
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        return mInterceptor == null ? null : mInterceptor.interceptRequest(request);
    }

    public WebResourceResponse interceptRequest(String url) {
        return mInterceptor == null ? null : mInterceptor.interceptRequest(url);
    }
}
