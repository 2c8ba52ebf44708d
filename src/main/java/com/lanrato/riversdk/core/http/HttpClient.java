/*
 * Sends requests through one shared client and funnels both form posts and multipart uploads into
 * JsonResponseCallback. On completion the callback parses the body as JSON and picks success or
 * error. deliver then runs the caller's JsonCallback on the main thread or on the calling thread.
 * Success is called only with a parsed JSONObject; every other outcome becomes an error string.
 */
package com.lanrato.riversdk.core.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.JsonCallback;
import com.lanrato.riversdk.net.okhttp.plus.SdkHttpClient;
import com.lanrato.riversdk.net.okhttp.plus.listener.UploadCallback;
import com.lanrato.riversdk.net.okhttp.plus.model.Progress;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The SDK's HTTP client: POSTs form parameters (or a multipart upload) and hands the JSON answer to
 * a JsonCallback. With onMainThread set the callback runs on the main thread, otherwise on the
 * network thread.
 */
public class HttpClient {
    private static final String TAG = "HttpClient";
    /**
     * Eagerly created singleton, so every request shares the one client built with
     * setCookie(true).
     */
    private static final HttpClient INSTANCE = new HttpClient();

    private final SdkHttpClient client = new SdkHttpClient.Builder().setCookie(true).build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * Only delegates to post; the Activity serves as the Context.
     */
    public void postRequest(Activity activity, String url, Map<String, String> params, boolean onMainThread, JsonCallback<JSONObject> callback) {
        post(activity, url, params, onMainThread, callback);
    }

    public void post(Context context, String url, Map<String, String> params, boolean onMainThread, JsonCallback<JSONObject> callback) {
        LogHelper.d(TAG, "post " + url);
        client.newPost().setUrl(url).setParams(params).enqueue(new JsonResponseCallback(onMainThread, callback));
    }

    public void uploadFile(Activity activity, String url, String fileKey, String filePath, Map<String, String> params, boolean onMainThread, JsonCallback<JSONObject> callback) {
        LogHelper.d(TAG, "upload " + filePath + " to " + url);
        client.newUpload().setUrl(url).setParams(params).setFile(new Pair<>(fileKey, new File(filePath)))
                .enqueue(new JsonResponseCallback(onMainThread, callback));
    }

    /**
     * Extends UploadCallback so that one class can serve both post and upload. Upload progress is
     * ignored.
     */
    private class JsonResponseCallback extends UploadCallback {
        private final boolean onMainThread;
        private final JsonCallback<JSONObject> callback;

        JsonResponseCallback(boolean onMainThread, JsonCallback<JSONObject> callback) {
            this.onMainThread = onMainThread;
            this.callback = callback;
        }

        @Override
        public void onProgress(Progress progress) {
        }

        @Override
        public void onFailure(Call call, IOException e) {
            LogHelper.e(TAG, "request failed: " + call.request().url() + " " + e);
            // String.valueOf turns a null exception message into the text "null", so the error
            // path always gets a string.
            deliver(null, String.valueOf(e.getMessage()));
        }

        @Override
        public void onResponse(Call call, Response response) {
            JSONObject data = null;
            String error = null;
            try {
                // A missing body becomes "". new JSONObject("") then throws, so that case ends as
                // an error.
                String body = response.body() == null ? "" : response.body().string();
                LogHelper.d(TAG, "response " + call.request().url() + " code=" + response.code() + " body=" + body);
                // For a non-2xx code the body is only logged, never parsed; a 500 reply gives the
                // error "http code 500".
                if (response.isSuccessful()) {
                    data = new JSONObject(body);
                } else {
                    error = "http code " + response.code();
                }
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
            } finally {
                // Closing in finally releases the response even when reading or parsing throws.
                response.close();
            }
            deliver(data, error);
        }

        private void deliver(final JSONObject data, final String error) {
            // A null callback means the result is dropped after logging.
            if (callback == null) {
                return;
            }
            Runnable result = new Runnable() {
                @Override
                public void run() {
                    if (data != null) {
                        callback.callbackSuccess(data);
                    } else {
                        callback.callbackError(error);
                    }
                }
            };
            // Without onMainThread, the callback runs on whatever thread delivered the response.
            if (onMainThread) {
                mainHandler.post(result);
            } else {
                result.run();
            }
        }
    }
}
