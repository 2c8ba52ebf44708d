/*
 * Implements the generic trackEvent overloads for exactly one analytics target. Each call wraps
 * that target in a one-element list and forwards it, with the context and listener list, to the
 * matching TrackEventUtil.trackEvent overload. The listener list is held by reference, not copied.
 * When TrackEventHandler.withAnylytics creates this handler, listeners registered there later also
 * reach events sent here.
 */
package com.lanrato.riversdk.core.monitor.handler;

import android.content.Context;

import com.lanrato.riversdk.core.monitor.analytics.IRiverDataAnalytics;
import com.lanrato.riversdk.core.monitor.listener.ITrackEventListener;
import com.lanrato.riversdk.core.monitor.utils.TrackEventUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CustomEventHandlerImpl implements IBaseEventHandler {
    private Context context;
    /**
     * Shared with the creating handler; it is never modified here.
     */
    private List<ITrackEventListener> trackEventListeners;
    private IRiverDataAnalytics dataAnalytics;

    public CustomEventHandlerImpl(Context context
            , IRiverDataAnalytics dataAnalytics, List<ITrackEventListener>
                                          listeners) {
        this.context = context;
        this.dataAnalytics = dataAnalytics;
        this.trackEventListeners = listeners;
    }

    /**
     * Arrays.asList gives a fixed-size list holding only dataAnalytics, so no other configured
     * analytics receives these events.
     */
    @Override
    public void trackEvent(String category, String eventName) {
        TrackEventUtil.trackEvent(context, category, eventName
                , Arrays.asList(dataAnalytics)
                , trackEventListeners);
    }

    @Override
    public void trackEvent(String category, String key, String value) {
        TrackEventUtil.trackEvent(context, category, key, value
                , Arrays.asList(dataAnalytics), trackEventListeners);
    }

    @Override
    public void trackEvent(String category, String key, Map<String, Object> params) {
        TrackEventUtil.trackEvent(context, category, key, params
                , Arrays.asList(dataAnalytics), trackEventListeners);
    }

    @Override
    public void trackEvent(String category, Map<String, Object> params) {
        TrackEventUtil.trackEvent(context, category, params
                , Arrays.asList(dataAnalytics), trackEventListeners);
    }
}
