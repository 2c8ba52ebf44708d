package com.lanrato.riversdk.net.okhttp.plus.progress;

import com.lanrato.riversdk.net.okhttp.plus.listener.RequestCallback;
import com.lanrato.riversdk.net.okhttp.plus.listener.UploadCallback;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Wraps clients and bodies so that transfer progress reaches a callback.
 */
public class ProgressCallFactory {

    /** A client sharing the given one's pool and settings whose response bodies report download progress. */
    public static OkHttpClient wrapClient(OkHttpClient client, final RequestCallback callback) {
        return client.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder().body(new ProgressResponseBody(response.body(), callback)).build();
            }
        }).build();
    }

    public static RequestBody wrapRequestBody(RequestBody body, UploadCallback callback) {
        return new ProgressRequestBody(body, callback);
    }
}
