/*
 * Builds and sends HTTP POST requests with a URL-encoded form body. The url, tag, form params and
 * headers are collected through chained setters. Then execute sends the request on the calling
 * thread, or enqueue queues it on the client's dispatcher. Both paths build the request the same
 * way; enqueue also calls onStart on a BaseCallback first.
 */
package com.lanrato.riversdk.net.okhttp.plus.request;

import android.text.TextUtils;

import com.lanrato.riversdk.net.okhttp.plus.callback.BaseCallback;

import java.io.IOException;
import java.util.IdentityHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description POST请求
 */

public class PostRequestBuilder<T> extends BaseRequestBuilder<T> {

    /**
     * Extra request headers, applied with applyHeaders, which replaces any headers already on the
     * request builder.
     */
    private Map<String, String> headers;

    public PostRequestBuilder(OkHttpClient client) {
        super(client);
    }

    public PostRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public PostRequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequestBuilder setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public PostRequestBuilder setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }


    public PostRequestBuilder addParam(String key, String value) {
        if (params == null) {
            // Keys are matched by identity. Re-adding the same String object replaces its value,
            // while an equal but distinct String adds a second form field with that name.
            params = new IdentityHashMap<>();
        }
        params.put(key, value);
        return this;
    }

    public PostRequestBuilder addHeader(String key, String value) {
        if (headers == null) {
            // The same identity rule as for params: distinct but equal Strings become repeated
            // headers of the same name.
            headers = new IdentityHashMap<>();
        }
        headers.put(key, value);
        return this;
    }

    @Override
    public Response execute() throws IOException {
        // An empty or null url fails with IllegalArgumentException before any request is built.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can not be null !");
        }

        Request.Builder builder = new Request.Builder().url(url);
        if (tag != null) {
            builder.tag(tag);
        }

        final FormBody.Builder formParamsBuilder = new FormBody.Builder();
        // params become the URL-encoded form body, while headers are sent as the request headers.
        // With no params, an empty form body is still POSTed.
        applyFormParams(formParamsBuilder, params);

        applyHeaders(builder, headers);
        builder.post(formParamsBuilder.build());

        Request request = builder.build();
        Call call = client.newCall(request);

        // Blocks until the response arrives; I/O failures surface as IOException.
        return call.execute();
    }


    @Override
    public Call enqueue(Callback callback) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can not be null !");
        }

        Request.Builder builder = new Request.Builder().url(url);
        if (tag != null) {
            builder.tag(tag);
        }

        final FormBody.Builder formParamsBuilder = new FormBody.Builder();
        applyFormParams(formParamsBuilder, params);

        applyHeaders(builder, headers);
        builder.post(formParamsBuilder.build());

        Request request = builder.build();

        // onStart runs on the caller's thread before the call is queued, and only for BaseCallback
        // instances.
        if (callback instanceof BaseCallback) {
            ((BaseCallback) callback).onStart();
        }
        Call call = client.newCall(request);
        call.enqueue(callback);

        return call;
    }
}
