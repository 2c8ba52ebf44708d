/*
 * Turns one event into a single-entry map for the AppsFlyer channel, keyed by event name. The
 * value is the JSON of the params, with public params added first when enabled.
 */
package com.lanrato.riversdk.core.monitor.dataprocess;

import com.lanrato.riversdk.common.utils.GsonUtils;
import com.lanrato.riversdk.core.monitor.utils.TrackEventUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerDataProcessor extends DefaultDataProcessor {
    public AppsFlyerDataProcessor(boolean needPublicParams) {
        super(needPublicParams);
    }

    /**
     * For example, name purchase with params {productId: p1} becomes {purchase:
     * "{\"productId\":\"p1\"}"}.
     */
    @Override
    public Map<String, Object> process(String eventCategory, String eventName, Map<String, Object> eventValue) {
        if (needPublicParams) {
            TrackEventUtil.addPublicParams(eventValue);
        }

        Gson gson = GsonUtils.getGson();
        String json = gson.toJson(eventValue);

        Map<String, Object> afMap = new HashMap<String, Object>();
        afMap.put(eventName, json);
        return afMap;
    }
}
