package com.lanrato.riversdk.core.monitor.analytics;

import android.content.Context;

import com.lanrato.riversdk.core.tracking.AdjustEventTracker;

import java.util.Map;

/**
 * Forwards each event with its params unchanged to AdjustEventTracker as an SDK event; the Context
 * argument is not used.
 */
public class AdjustDataAnalytics implements IRiverDataAnalytics {

    @Override
    public void trackEvent(Context context, String event, Map<String, Object> params) {
        AdjustEventTracker.getInstance().trackSdkEvent(event, params);
    }
}
