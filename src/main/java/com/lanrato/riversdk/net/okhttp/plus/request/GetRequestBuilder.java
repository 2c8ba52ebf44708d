/*
 * Builds and sends HTTP GET requests. The url, an optional tag and query parameters are collected
 * through chained setters. Then execute runs the request on the calling thread, or enqueue hands
 * it to OkHttp's dispatcher. Parameters are appended to the url with buildUrl.
 */
package com.lanrato.riversdk.net.okhttp.plus.request;

import android.text.TextUtils;
import android.util.Log;

import com.lanrato.riversdk.net.okhttp.plus.callback.BaseCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description GET 请求
 */

public class GetRequestBuilder<T> extends BaseRequestBuilder<T> {

    public static final String TAG = "GetRequestBuilder";


    public GetRequestBuilder(OkHttpClient client) {
        super(client);
    }

    public GetRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GetRequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public GetRequestBuilder setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public GetRequestBuilder addParam(String key, String value) {
        // addParam uses a HashMap, so adding the same key again replaces its value. After
        // setParams, it writes into the caller's own map.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return this;
    }

    @Override
    public Response execute() throws IOException {
        // An empty or null url is rejected with IllegalArgumentException before any request is
        // built.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can not be null !");
        }

        String fullUrl = url;
        if (params != null && params.size() > 0) {
            // The url field keeps the bare url, so running the builder again gives the same URL.
            fullUrl = buildUrl(url, params);
        }

        Request.Builder builder = new Request.Builder().url(fullUrl);
        if (tag != null) {
            builder.tag(tag);
        }
        Request request = builder.build();

        Call call = client.newCall(request);

        // Blocks until the response arrives; I/O failures propagate as IOException.
        return call.execute();
    }


    @Override
    public Call enqueue(Callback callback) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can not be null !");
        }

        String fullUrl = url;
        if (params != null && params.size() > 0) {
            fullUrl = buildUrl(url, params);
        }

        Request.Builder builder = new Request.Builder().url(fullUrl);
        if (tag != null) {
            builder.tag(tag);
        }
        Request request = builder.build();

        Log.i(TAG, "enqueue url = " + request.url().toString());

        // Only BaseCallback instances get onStart, and it runs on the caller's thread before the
        // call is queued.
        if (callback instanceof BaseCallback) {
            ((BaseCallback) callback).onStart();
        }

        Call call = client.newCall(request);
        call.enqueue(callback);

        return call;
    }
}
