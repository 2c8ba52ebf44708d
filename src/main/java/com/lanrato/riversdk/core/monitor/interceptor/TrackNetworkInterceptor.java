package com.lanrato.riversdk.core.monitor.interceptor;

/**
 * Filters network load-time events by URL: returning true drops the event.
 */
public interface TrackNetworkInterceptor {

    boolean intercept(String url);
}
