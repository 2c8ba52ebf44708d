package com.lanrato.riversdk.core.monitor.listener;

import java.util.Map;

/**
 * Told of each event after every backend has received it.
 */
public interface ITrackEventListener {

    void onTrack(String eventName, Map<String, Object> properties);
}
