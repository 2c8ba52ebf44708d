/*
 * Converts the event's params into a Bundle and logs it under the event name with Firebase
 * Analytics.
 */
package com.lanrato.riversdk.core.monitor.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Logs the event to Firebase Analytics, each non-null param as a String.
 */
public class FirebaseDataAnalytics implements IRiverDataAnalytics {

    @Override
    public void trackEvent(Context context, String event, Map<String, Object> params) {
        Bundle bundle = new Bundle();
        // Entries with null values are skipped. Other values are turned into text, so 3 becomes
        // "3" and 2.5 becomes "2.5".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }
}
