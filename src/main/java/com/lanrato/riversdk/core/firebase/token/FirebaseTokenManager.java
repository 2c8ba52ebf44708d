/*
 * A lazily created singleton that wraps two Firebase calls and reports their results through
 * FirebaseTokenCallback. getToken reports either the messaging token or a failure.
 * fetchRemoteConfig reports the FirebaseRemoteConfig instance once fetch and activate finish,
 * whatever the outcome.
 */
package com.lanrato.riversdk.core.firebase.token;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lanrato.riversdk.common.log.LogHelper;

/**
 * Fetches the Firebase push token and the Firebase Remote Config values.
 */
public class FirebaseTokenManager {

    public static final String TAG = "FirebaseTokenManager";

    private static volatile FirebaseTokenManager instance;

    private FirebaseTokenManager() {
    }

    public static FirebaseTokenManager getInstance() {
        if (instance == null) {
            synchronized (FirebaseTokenManager.class) {
                if (instance == null) {
                    instance = new FirebaseTokenManager();
                }
            }
        }
        return instance;
    }

    public void getToken(Context context, final FirebaseTokenCallback<String> callback) {
        // The listener is added without an executor, so it runs on the main thread.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful()) {
                    callback.onSuccess(task.getResult());
                } else {
                    // Every failure uses code -1 and the exception's text; String.valueOf turns a
                    // missing exception into "null".
                    callback.onFailed(-1, String.valueOf(task.getException()));
                }
            }
        });
    }

    /**
     * Fetches and activates the remote values, then hands over the config. A failed fetch still
     * hands it over, with the values active before.
     */
    public void fetchRemoteConfig(Activity activity, final FirebaseTokenCallback callback) {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The listener is bound to the activity, so it is removed when the activity stops, and the
        // callback may then never run.
        remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                LogHelper.i(TAG, "fetchRemoteConfig successful=" + task.isSuccessful());
                // This is the same instance whose values were just activated; isSuccessful is only
                // logged, not passed on.
                callback.onComplete(remoteConfig);
            }
        });
    }

    /**
     * Each caller overrides only the results it waits for.
     */
    public abstract static class FirebaseTokenCallback<T> {

        public void onSuccess(T token) {
        }

        public void onFailed(int errorCode, String message) {
        }

        public void onComplete(FirebaseRemoteConfig remoteConfig) {
        }
    }
}
