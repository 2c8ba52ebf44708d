package com.lanrato.riversdk.core.monitor.listener;

import com.lanrato.riversdk.common.log.LogHelper;

import java.util.Map;

/**
 * The first listener of every TrackEventHandler. The only remote-config condition the SDK knows,
 * the dollar event, is driven by RiverDataMonitor.trackNDollars, so here each event is only logged.
 */
public class FirebaseConditionEventListener implements ITrackEventListener {

    public static final String TAG = "FirebaseConditionEventListener";

    @Override
    public void onTrack(String eventName, Map<String, Object> properties) {
        LogHelper.d(TAG, "onTrack eventName=" + eventName);
    }
}
