/*
 * A lazily created singleton that saves a push token locally and then posts it to the SDK server's
 * firebase_token path.
 */
package com.lanrato.riversdk.core.firebase.token;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.JsonCallback;
import com.lanrato.riversdk.core.http.HttpClient;
import com.lanrato.riversdk.core.login.dao.LoginDao;
import com.lanrato.riversdk.core.model.PrefKeys;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.global.config.ServerConfig;

import org.json.JSONObject;

/**
 * Reports the push token to the SDK server, which pushes to the logged-in account through it. An
 * empty token (on logout) unbinds the device. The last reported token is kept under
 * PrefKeys.FCM_TOKEN_KEY.
 */
public class FirebaseTokenReporter {

    public static final String TAG = "FirebaseTokenReporter";
    public static final String REPORT_PATH = "firebase_token";

    private static volatile FirebaseTokenReporter instance;

    private FirebaseTokenReporter() {
    }

    public static FirebaseTokenReporter getInstance() {
        if (instance == null) {
            synchronized (FirebaseTokenReporter.class) {
                if (instance == null) {
                    instance = new FirebaseTokenReporter();
                }
            }
        }
        return instance;
    }

    public void reportToken(Context context, String token) {
        // The token is saved before the request, so it stays stored even when the post fails.
        new LoginDao().savePref(context, PrefKeys.FCM_TOKEN_KEY, token);
        RequestEntity entity = new RequestEntity();
        // The token is sent as it is, so an empty token goes to the server as an empty field.
        entity.put(RequestEntity.FIREBASETOKEN, token);
        // The URL is the server's base URL with REPORT_PATH appended. Both results are only
        // logged, and nothing retries the post.
        HttpClient.getInstance().post(context, ServerConfig.getServerUrl() + REPORT_PATH, entity, false, new JsonCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject data) {
                LogHelper.i(TAG, "reportToken result=" + data);
            }

            @Override
            public void callbackError(String errorMsg) {
                LogHelper.e(TAG, "reportToken failed: " + errorMsg);
            }
        });
    }
}
