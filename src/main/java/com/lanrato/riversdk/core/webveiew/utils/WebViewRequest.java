package com.lanrato.riversdk.core.webveiew.utils;

import android.content.Context;

import com.lanrato.riversdk.core.callback.ResultCallback;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a JSON document for the web view. The server answers {"result", "msg", "data"}: result 1
 * reports the "data" object through onSuccess, any other result onFailure, and a failed request or
 * an unreadable answer onError. The callback runs on a background thread.
 */
public class WebViewRequest {

    private static final OkHttpClient client = new OkHttpClient();

    public static void requestJson(Context context, String url, final ResultCallback<JSONObject> callback) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(-1, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json;
                try {
                    json = new JSONObject(response.body().string());
                } catch (Exception e) {
                    callback.onError(response.code(), e.toString());
                    return;
                } finally {
                    response.close();
                }
                int result = json.optInt("result");
                if (result == 1) {
                    callback.onSuccess(result, json.optJSONObject("data"));
                } else {
                    callback.onFailure(result, json.optString("msg"));
                }
            }
        });
    }
}
