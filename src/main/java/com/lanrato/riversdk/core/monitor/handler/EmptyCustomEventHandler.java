/*
 * Implements every IBaseEventHandler overload with an empty body, so calls have no effect and
 * nothing is sent or logged.
 */
package com.lanrato.riversdk.core.monitor.handler;

import java.util.Map;

/**
 * Drops every event. RiverDataMonitor hands it out before init.
 */
public class EmptyCustomEventHandler implements IBaseEventHandler {

    @Override
    public void trackEvent(String category, String propertiesJson) {
    }

    @Override
    public void trackEvent(String category, String key, String propertiesJson) {
    }

    @Override
    public void trackEvent(String category, String key, Map<String, Object> params) {
    }

    @Override
    public void trackEvent(String category, Map<String, Object> params) {
    }
}
