package com.lanrato.riversdk.core.monitor.analytics;

import android.content.Context;

import java.util.Map;

/**
 * One analytics backend. It receives the event name and the map its data processor built.
 */
public interface IRiverDataAnalytics {

    void trackEvent(Context context, String event, Map<String, Object> params);
}
