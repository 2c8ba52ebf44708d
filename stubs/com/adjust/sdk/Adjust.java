/*
 * Stand-in for the Adjust SDK (com.adjust.sdk): keeps the config, the session parameters, the
 * push token and every tracked event in memory, and logs each call. Nothing is sent anywhere.
 */
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Adjust {
    private static final String TAG = "Adjust";

    private static AdjustConfig config;
    private static String adid;
    private static String pushToken;
    private static boolean resumed;
    private static final Map<String, String> sessionParameters = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private static final List<AdjustEvent> trackedEvents = Collections.synchronizedList(new ArrayList<AdjustEvent>());

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
        }
        Log.i(TAG, "onCreate appToken=" + adjustConfig.appToken + " environment=" + adjustConfig.environment);
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent token=" + event.getEventToken() + " params=" + event.getCallbackParameters());
        trackedEvents.add(event);
    }

    /** Null until onCreate, as the device id is only known once the SDK has started. */
    public static synchronized String getAdid() {
        return adid;
    }

    public static synchronized void setPushToken(String token, Context context) {
        Log.i(TAG, "setPushToken " + token);
        pushToken = token;
    }

    public static void addSessionCallbackParameter(String key, String value) {
        sessionParameters.put(key, value);
    }

    public static synchronized void onResume() {
        resumed = true;
    }

    public static synchronized void onPause() {
        resumed = false;
    }

    /** Stand-in side: what reached Adjust. */
    public static List<AdjustEvent> getTrackedEvents() {
        synchronized (trackedEvents) {
            return new ArrayList<>(trackedEvents);
        }
    }

    public static synchronized String getPushToken() {
        return pushToken;
    }

    public static Map<String, String> getSessionCallbackParameters() {
        synchronized (sessionParameters) {
            return new LinkedHashMap<>(sessionParameters);
        }
    }

    public static synchronized boolean isResumed() {
        return resumed;
    }
}
