/*
 * Keeps one process-wide OkHttp cookie jar whose cookies live only in memory, through a
 * PersistentCookieJar backed by a persistor that neither loads nor stores anything. Every cookie
 * received in a response is also copied into the Android WebView CookieManager under the response
 * URL, so web pages see the same cookies as the HTTP client. Both jar methods are synchronized on
 * the singleton.
 */
package com.lanrato.riversdk.net.okhttp.plus;

import android.webkit.CookieManager;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class SdkCookieJar implements CookieJar {
    private static final SdkCookieJar INSTANCE = new SdkCookieJar();
    private PersistentCookieJar jar;

    private SdkCookieJar() {
        jar = new PersistentCookieJar(new SetCookieCache(),
                new NoOpCookiePersistor());
        // 这里使用的是不带持久化功能的CookiePersistor
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookie) {
        jar.saveFromResponse(url, cookie);
        // Each cookie is written in its Set-Cookie text form, with one setCookie call per cookie.
        for (Cookie item : cookie) {
            CookieManager.getInstance().setCookie(url.toString(), item.toString());
        }
    }

    public static SdkCookieJar get() {
        return INSTANCE;
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return jar.loadForRequest(url);
    }

    /**
     * 没有集成持久化功能的 CookiePersistor 实现
     */
    private static class NoOpCookiePersistor implements CookiePersistor {
        @Override
        public List<Cookie> loadAll() {
            // Starting empty means the jar never restores cookies from an earlier process.
            return Collections.emptyList();
        }

        @Override
        public void saveAll(Collection<Cookie> cookie) {

        }

        @Override
        public void removeAll(Collection<Cookie> cookie) {

        }

        @Override
        public void clear() {

        }
    }
}
