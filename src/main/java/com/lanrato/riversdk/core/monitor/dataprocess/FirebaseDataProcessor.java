package com.lanrato.riversdk.core.monitor.dataprocess;

import java.util.Map;

/**
 * Firebase gets flat params. For an event with an action, the category is the Firebase event
 * name and the action goes under eventName beside the params.
 */
public class FirebaseDataProcessor extends DefaultDataProcessor {

    public static final String EVENTNAME = "eventName";

    public FirebaseDataProcessor(boolean needPublicParams) {
        super(needPublicParams);
    }

    @Override
    public Map<String, Object> process(String eventCategory, String eventName, Map<String, Object> eventValue) {
        Map<String, Object> map = process(eventCategory, eventValue);
        map.put(EVENTNAME, eventName);
        return map;
    }
}
