/*
 * Wraps a single OkHttpClient configured from a ClientConfig: timeouts in seconds, an event
 * listener factory and, when enabled, the shared SdkCookieJar. Callers either enqueue a plain GET
 * through enqueue, or get GET, POST and multipart builders that run on this same client. Because
 * of that, cancelByTag can find the GET and POST calls through its dispatcher. Builder collects
 * the settings before the client is built.
 */
package com.lanrato.riversdk.net.okhttp.plus;

import com.lanrato.riversdk.net.okhttp.plus.listener.EventListeners;
import com.lanrato.riversdk.net.okhttp.plus.listener.RequestCallback;
import com.lanrato.riversdk.net.okhttp.plus.model.ClientConfig;
import com.lanrato.riversdk.net.okhttp.plus.progress.ProgressCallFactory;
import com.lanrato.riversdk.net.okhttp.plus.request.GetRequestBuilder;
import com.lanrato.riversdk.net.okhttp.plus.request.MultipartRequestBuilder;
import com.lanrato.riversdk.net.okhttp.plus.request.PostRequestBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * @Description OkHttpClient封装
 */

public class SdkHttpClient {
    private ClientConfig config;
    private OkHttpClient client;

    /**
     * 构造客户端
     *
     * @param config 网络请求配置
     */
    public SdkHttpClient(ClientConfig config) {
        this.config = config;
        initClient();
    }

    public SdkHttpClient() {
        this(new ClientConfig());
    }


    private OkHttpClient initClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // One value drives the connect, read and write timeouts alike; for example, 15 gives each
        // phase 15 seconds.
        int timeout = config.getTimeout();
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        builder.writeTimeout(timeout, TimeUnit.SECONDS);
        builder.eventListenerFactory(EventListeners.FACTORY);
        // Without the cookie option the client keeps OkHttp's default jar, so no cookies are sent
        // or stored and none are copied to the WebView.
        if (config.isCookie()) {
            builder.cookieJar(SdkCookieJar.get());
        }
        client = builder.build();
        return client;
    }

    public Call enqueue(String url, RequestCallback callback) {

        Request request = new Request.Builder().url(url).build();

        // The call comes from the client returned by ProgressCallFactory.wrapClient for this
        // callback, not from client directly, and the same callback receives the result.
        Call call = ProgressCallFactory.wrapClient(client, callback).newCall(request);
        call.enqueue(callback);
        return call;
    }


    /**
     * 根据TAG取消请求
     *
     * @param tag okHttpClient.newCall(request).enqueue 中的 request 的 tag
     */
    public void cancelByTag(Object tag) {
        // Both queued and running calls are scanned, so a tagged call is cancelled whether it is
        // still waiting or already in flight. tag must not be null, since equals is called on it.
        Dispatcher dispatcher = client.dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public GetRequestBuilder newGet() {
        return new GetRequestBuilder(client);
    }

    public PostRequestBuilder newPost() {
        return new PostRequestBuilder(client);
    }

    public MultipartRequestBuilder newUpload() {
        return new MultipartRequestBuilder(client);
    }

    /**
     * 构造者
     */
    public static final class Builder {
        /**
         * This field is static, so all Builder instances share one ClientConfig, and a setting
         * made through one Builder carries over to later build() calls on any Builder.
         */
        private static ClientConfig config = new ClientConfig();

        public SdkHttpClient build() {
            return new SdkHttpClient(config);
        }

        public Builder setCookie(boolean isCookie) {
            config.setCookie(isCookie);
            return this;
        }

        public Builder setDebug(boolean isDebug) {
            config.setDebug(isDebug);
            return this;
        }

        /**
         * 超时时间
         *
         * @param timeout 超时时间（秒）
         */
        public Builder setTimeout(int timeout) {
            config.setTimeout(timeout);
            return this;
        }
    }
}
