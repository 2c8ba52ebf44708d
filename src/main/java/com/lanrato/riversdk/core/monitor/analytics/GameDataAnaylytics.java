/*
 * Sends one key/value game event to three services. It reads the key and value from params under
 * the IGameDataAnalytics constants. AppsFlyer gets the event name with a one-entry map, Firebase
 * logs under the key, and Adjust receives type, name and value as an SDK event.
 */
package com.lanrato.riversdk.core.monitor.analytics;

import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.tracking.AdjustEventTracker;
import com.lanrato.riversdk.core.tracking.AnalyticsManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class GameDataAnaylytics implements IGameDataAnalytics {

    @Override
    public void trackEvent(Context context, String event, Map<String, Object> params) {
        LogHelper.i("GameDataAnaylytics", "trackEvent:" + event);
        // Both entries must be Strings or the casts throw; a missing entry becomes a null key or
        // value.
        String eventKey = (String) params.get(KEY_EVENT_KEY);
        String eventValue = (String) params.get(KEY_EVENT_VALUE);
        //Tracking to AppsFlyer
        Map<String, Object> afMapParams = new HashMap<>();
        afMapParams.put(eventKey, eventValue);
        //Google firebase
        Bundle bundle = new Bundle();
        bundle.putString(eventKey, eventValue);
        //1. AppsFlyer
        AnalyticsManager.getInstance().getAppsFlyerPlatform().trackEvent(event, afMapParams);
        //2. google firebase
        FirebaseAnalytics.getInstance(context).logEvent(eventKey, bundle);
        //3.Adjust 上报数据
        Map<String, Object> adjustParams = new HashMap<>();
        adjustParams.put("eventType", event);
        adjustParams.put("eventName", eventKey);
        adjustParams.put("eventValue", eventValue);

        AdjustEventTracker.getInstance().trackSdkEvent(event, adjustParams);
    }
}
