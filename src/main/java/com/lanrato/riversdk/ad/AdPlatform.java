package com.lanrato.riversdk.ad;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Common interface over the attribution SDKs. init stores state that later calls use; for
 * example, AppsFlyerPlatform.onCreate uses the app id saved there.
 */
public interface AdPlatform {

    void init(Context context, AdConfig adConfig);

    void onCreate(Activity activity);

    String getAdId(Context context);

    void setPushToken(Context context, String token);

    void addSessionParam(String key, String value);

    void trackEvent(String eventName, Map<String, Object> params);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
