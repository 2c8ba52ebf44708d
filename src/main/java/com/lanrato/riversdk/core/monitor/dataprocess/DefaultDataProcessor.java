package com.lanrato.riversdk.core.monitor.dataprocess;

import com.lanrato.riversdk.common.utils.GsonUtils;
import com.lanrato.riversdk.core.monitor.analytics.IGameDataAnalytics;
import com.lanrato.riversdk.core.monitor.utils.TrackEventUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The map a backend without its own processor receives. When needPublicParams is set, the public
 * params are first written into the caller's map, as the other processors do.
 */
public class DefaultDataProcessor implements IDataProcessor {

    protected boolean needPublicParams;

    public DefaultDataProcessor(boolean needPublicParams) {
        this.needPublicParams = needPublicParams;
    }

    /**
     * The event's params as they are.
     */
    @Override
    public Map<String, Object> process(String eventCategory, Map<String, Object> eventValue) {
        if (needPublicParams) {
            TrackEventUtil.addPublicParams(eventValue);
        }
        return new HashMap<String, Object>(eventValue);
    }

    /**
     * The action under event_key and the params as JSON under event_value.
     */
    @Override
    public Map<String, Object> process(String eventCategory, String eventName, Map<String, Object> eventValue) {
        if (needPublicParams) {
            TrackEventUtil.addPublicParams(eventValue);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(IGameDataAnalytics.KEY_EVENT_KEY, eventName);
        map.put(IGameDataAnalytics.KEY_EVENT_VALUE, GsonUtils.getGson().toJson(eventValue));
        return map;
    }
}
