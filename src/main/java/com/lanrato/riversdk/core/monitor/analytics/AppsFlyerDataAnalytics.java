package com.lanrato.riversdk.core.monitor.analytics;

import android.content.Context;

import com.lanrato.riversdk.core.tracking.AnalyticsManager;

import java.util.Map;

/**
 * Passes each event name and params straight to the AppsFlyer platform held by AnalyticsManager;
 * the Context is ignored.
 */
public class AppsFlyerDataAnalytics implements IRiverDataAnalytics {

    @Override
    public void trackEvent(Context context, String event, Map<String, Object> params) {
        AnalyticsManager.getInstance().getAppsFlyerPlatform().trackEvent(event, params);
    }
}
