/*
 * Holds the state and helpers shared by the request builders: the client, url, tag and parameter
 * map that subclasses set, plus helpers that copy string maps into request headers, form bodies or
 * a query string. Each helper turns a null value into an empty string, so the key still goes out
 * with no value. Subclasses supply a blocking execute and an asynchronous enqueue.
 */
package com.lanrato.riversdk.net.okhttp.plus.request;

import android.net.Uri;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description BASE- PARAMS-HEAD
 */

public abstract class BaseRequestBuilder<T> {

    protected OkHttpClient client;
    protected String url;
    protected Object tag;
    protected Map<String, String> params;

    protected BaseRequestBuilder(OkHttpClient client) {
        this.client = client;
    }

    protected BaseRequestBuilder() {
    }


    protected void applyHeaders(Request.Builder builder, Map<String, String> headers) {
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null && !headers.isEmpty()) {
            Iterator<String> iterator = headers.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = headers.get(key);
                if (value == null) {
                    value = "";
                }
                headerBuilder.add(key, value);
            }
            // The collected set replaces any headers already on the request builder; with a null
            // or empty map the builder is left untouched.
            builder.headers(headerBuilder.build());
        }
    }

    protected void applyFormParams(FormBody.Builder builder, Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                if (value == null) {
                    value = "";
                }
                builder.add(key, value);
            }
        }
    }

    /**
     * Example: url "a" with {x=1, y=null} gives "a?x=1&y=". Keys and values are appended
     * URL-encoded, in map iteration order.
     */
    protected String buildUrl(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // The '?' is always appended first, and the trailing character is trimmed at the end.
        builder.append(url + "?");

        if (params != null && !params.isEmpty()) {
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                if (value == null) {
                    value = "";
                }
                builder.append(Uri.encode(key));
                builder.append("=");
                builder.append(Uri.encode(value));
                builder.append("&");
            }
        }
        // Removes the last '&' or, with no params, the '?' itself, so url "a" with an empty map
        // comes back as "a".
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    abstract Response execute() throws IOException;

    abstract Call enqueue(Callback callback);
}
