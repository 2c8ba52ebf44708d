/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer): keeps the dev key, the settings, the uninstall
 * token and every tracked event in memory, and logs each call. Nothing is sent anywhere, so the
 * conversion listener is never called.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean started;
    private String customerUserId;
    private String uid;
    private String uninstallToken;
    private final List<Map.Entry<String, Map<String, Object>>> trackedEvents = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean debug) {
    }

    public void setLogLevel(AFLogger.LogLevel level) {
    }

    public synchronized AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        Log.i(TAG, "init devKey=" + devKey);
        return this;
    }

    public synchronized void startTracking(Application application, String devKey) {
        this.devKey = devKey;
        started = true;
        Log.i(TAG, "startTracking devKey=" + devKey);
    }

    public synchronized void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void sendDeepLinkData(Activity activity) {
    }

    public void setCollectAndroidID(boolean collect) {
    }

    public void setCollectIMEI(boolean collect) {
    }

    /** The install's own id, made on first use and then kept. */
    public synchronized String getAppsFlyerUID(Context context) {
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getMostSignificantBits());
        }
        return uid;
    }

    public synchronized void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
    }

    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
        trackedEvents.add(new java.util.AbstractMap.SimpleEntry<String, Map<String, Object>>(eventName,
                eventValues == null ? null : new HashMap<>(eventValues)));
    }

    /** Stand-in side: what reached AppsFlyer, as (event name, values) in order. */
    public synchronized List<Map.Entry<String, Map<String, Object>>> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized String getCustomerUserId() {
        return customerUserId;
    }
}
