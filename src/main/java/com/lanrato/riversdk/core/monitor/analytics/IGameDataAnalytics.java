/*
 * Adds the two param keys under which GameDataAnaylytics reads an event's key and value.
 */
package com.lanrato.riversdk.core.monitor.analytics;

@Deprecated
public interface IGameDataAnalytics extends IRiverDataAnalytics {

    String KEY_EVENT_KEY = "event_key";

    String KEY_EVENT_VALUE = "event_value";

}
