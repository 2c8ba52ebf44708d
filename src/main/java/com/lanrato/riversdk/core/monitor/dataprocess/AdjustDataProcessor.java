/*
 * Builds the flat event map for the Adjust channel. The map starts with Adjust params, then gets
 * the event type and name. With three arguments the caller's params, plus public params when
 * enabled, are serialized to a JSON string under eventValue. With two arguments the name and value
 * are read from the given map and copied across unchanged.
 */
package com.lanrato.riversdk.core.monitor.dataprocess;

import com.lanrato.riversdk.common.utils.GsonUtils;
import com.lanrato.riversdk.core.monitor.utils.TrackEventUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AdjustDataProcessor extends DefaultDataProcessor {

    public static final String EVENTTYPE = "eventType";
    public static final String EVENTNAME = "eventName";
    public static final String EVENTVALUE = "eventValue";

    public AdjustDataProcessor(boolean needPublicParams) {
        super(needPublicParams);
    }

    /**
     * The public params go into eventValue before serialization, so they end up inside the JSON
     * string and not as top-level keys. eventType and eventName are put after the Adjust params,
     * so they replace any same-named key those params added.
     */
    @Override
    public Map<String, Object> process(String eventCategory, String eventName, Map<String, Object> eventValue) {
        Map<String, Object> eventMap = new HashMap<String, Object>();
        // add Adjust params
        TrackEventUtil.addAdjustParams(eventMap);
        if (needPublicParams) {
            TrackEventUtil.addPublicParams(eventValue);
        }
        eventMap.put(EVENTTYPE, eventCategory);
        eventMap.put(EVENTNAME, eventName);
        Gson gson = GsonUtils.getGson();
        String json = gson.toJson(eventValue);
        eventMap.put(EVENTVALUE, json);

        return eventMap;
    }

    /**
     * eventValue must already hold String entries under eventName and eventValue. A null map or a
     * non-String entry throws before any put is made. The exception is caught, so the result then
     * holds only the Adjust params.
     */
    @Override
    public Map<String, Object> process(String eventCategory, Map<String, Object> eventValue) {
        Map<String, Object> eventMap = new HashMap<String, Object>();

        TrackEventUtil.addAdjustParams(eventMap);

        try {

            String eventName = (String) eventValue.get(EVENTNAME);
            String value = (String) eventValue.get(EVENTVALUE);

            eventMap.put(EVENTTYPE, eventCategory);
            eventMap.put(EVENTNAME, eventName);
            eventMap.put(EVENTVALUE, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventMap;
    }
}
