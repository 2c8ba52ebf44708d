package com.lanrato.riversdk.core.monitor.dataprocess;

import java.util.Map;

/**
 * Turns one event into the map that a given backend receives.
 */
public interface IDataProcessor {

    Map<String, Object> process(String eventCategory, Map<String, Object> eventValue);

    Map<String, Object> process(String eventCategory, String eventName, Map<String, Object> eventValue);
}
