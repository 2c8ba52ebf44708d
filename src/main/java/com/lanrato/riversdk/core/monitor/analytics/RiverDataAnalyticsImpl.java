/*
 * Logs each event name under the "RiverDataAnalytics" tag and drops both the params and the
 * context.
 */
package com.lanrato.riversdk.core.monitor.analytics;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;

import java.util.Map;

/**
 * 只打印日志，不上报数据。
 */
@Deprecated
public class RiverDataAnalyticsImpl implements IRiverDataAnalytics {

    @Override
    public void trackEvent(Context context, String event, Map<String, Object> params) {
        LogHelper.i("RiverDataAnalytics", "trackEvent:" + event);
    }

}
