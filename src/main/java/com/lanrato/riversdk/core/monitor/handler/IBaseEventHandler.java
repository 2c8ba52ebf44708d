package com.lanrato.riversdk.core.monitor.handler;

import java.util.Map;

/**
 * The generic event API. A String last argument is a JSON object of the event's params.
 */
public interface IBaseEventHandler {

    void trackEvent(String category, String propertiesJson);

    void trackEvent(String category, String key, String propertiesJson);

    void trackEvent(String category, String key, Map<String, Object> params);

    void trackEvent(String category, Map<String, Object> params);
}
