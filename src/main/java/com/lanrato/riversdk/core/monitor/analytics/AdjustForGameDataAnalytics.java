package com.lanrato.riversdk.core.monitor.analytics;

import android.content.Context;

import com.lanrato.riversdk.core.tracking.AdjustEventTracker;

import java.util.Map;

/**
 * Sends events to AdjustEventTracker as game events, taking the name from the "eventName" entry of
 * params, so params must be non-null and that entry a String or absent.
 */
public class AdjustForGameDataAnalytics implements IRiverDataAnalytics {

    @Override
    public void trackEvent(Context context, String event, Map<String, Object> params) {
        String eventName = (String) params.get("eventName");
        AdjustEventTracker.getInstance().trackGameEvent(event, eventName, params);
    }
}
