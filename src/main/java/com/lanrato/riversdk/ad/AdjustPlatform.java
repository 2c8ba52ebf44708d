/*
 * Adapts the Adjust SDK to AdPlatform. init builds an AdjustConfig from the shared AdConfig and
 * starts the SDK with Adjust.onCreate; after that, trackEvent, setPushToken, addSessionParam and
 * getAdId forward to static Adjust calls. When a callback is set, each attribution change is
 * flattened into a string map under this class's key constants and passed to onAppOpenAttribution.
 * Only onResume and onPause reach the SDK, and onCreate and the other lifecycle hooks do nothing,
 * so the host must forward resume and pause for the SDK to see them.
 */
package com.lanrato.riversdk.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnAttributionChangedListener;

import java.util.HashMap;
import java.util.Map;

public class AdjustPlatform implements AdPlatform {

    /**
     * Keys of the map passed to AdCallback.onAppOpenAttribution, one for each AdjustAttribution
     * field copied in init.
     */
    public static final String TRACKER_TOKEN_KEY = "trackerToken";
    public static final String TRACKER_NAME_KEY = "trackerName";
    public static final String NETWORK_KEY = "network";
    public static final String CAMPAIGN_KEY = "campaign";
    public static final String AD_GROUP_KEY = "adGroup";
    public static final String CREATIVE_KEY = "creative";
    public static final String CLICK_LABEL_KEY = "clickLabel";
    public static final String ADID_KEY = "adid";

    /**
     * Key looked up in AdConfig params to get the environment string passed to AdjustConfig;
     * SANDBOX_VALUE and PRODUCTION_VALUE are the two values this class defines for it.
     */
    public static final String ENVIRONMENT_KEY = "environment";

    public static final String SANDBOX_VALUE = "sandbox";

    public static final String PRODUCTION_VALUE = "production";

    private Context context;

    @Override
    public void init(Context context, final AdConfig adConfig) {
        Log.d("AdjustPlatform", "AdjustPlatform init");

        this.context = context;

        String appToken = adConfig.getAppToken();
        // If the key is missing this is null, and it is handed to AdjustConfig unchanged.
        String environment = adConfig.getParams().get(ENVIRONMENT_KEY);

        AdjustConfig adjustConfig = new AdjustConfig(context, appToken, environment);

        // The listener is registered only when a callback exists. The callback is read from
        // adConfig again on each change, so a later setCallback on the same AdConfig takes effect.
        if (adConfig.getCallback() != null) {
            //设置属性回调
            adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    // Fields that are null in the attribution are stored as null values, since
                    // HashMap accepts them.
                    Map<String, String> attriMap = new HashMap<>();
                    attriMap.put(TRACKER_TOKEN_KEY, attribution.trackerToken);
                    attriMap.put(TRACKER_NAME_KEY, attribution.trackerName);
                    attriMap.put(NETWORK_KEY, attribution.network);
                    attriMap.put(CAMPAIGN_KEY, attribution.campaign);
                    attriMap.put(AD_GROUP_KEY, attribution.adgroup);
                    attriMap.put(CREATIVE_KEY, attribution.creative);
                    attriMap.put(CLICK_LABEL_KEY, attribution.clickLabel);
                    attriMap.put(ADID_KEY, attribution.adid);
                    adConfig.getCallback().onAppOpenAttribution(attriMap);
                }
            });
        }

        // Log level and delay must be set before Adjust.onCreate, which receives the finished
        // config.
        adjustConfig.setLogLevel(toAdjustLogLevel(adConfig.getLogLevel()));

        adjustConfig.setDelayStart(adConfig.getDelayStart());

        Adjust.onCreate(adjustConfig);
    }



    @Override
    public void trackEvent(String eventName, Map<String, Object> params) {
        AdjustEvent event = new AdjustEvent(eventName);

        // Each non-null value is sent as a callback parameter through toString, and null values
        // are dropped, so {level=5, name=null} adds only level="5".
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value == null) {
                continue;
            }

            event.addCallbackParameter(key, value.toString());
        }

        Adjust.trackEvent(event);
    }

    /**
     * Maps the SDK-neutral LogLevel onto Adjust's by matching name; the default branch yields
     * VERBOSE for any constant not listed.
     */
    private com.adjust.sdk.LogLevel toAdjustLogLevel(LogLevel level) {
        com.adjust.sdk.LogLevel ret;
        switch (level) {
            case VERBOSE:
                ret = com.adjust.sdk.LogLevel.VERBOSE;
                break;

            case DEBUG:
                ret = com.adjust.sdk.LogLevel.DEBUG;
                break;

            case INFO:
                ret = com.adjust.sdk.LogLevel.INFO;
                break;

            case WARN:
                ret = com.adjust.sdk.LogLevel.WARN;
                break;

            case ERROR:
                ret = com.adjust.sdk.LogLevel.ERROR;
                break;

            case ASSERT:
                ret = com.adjust.sdk.LogLevel.ASSERT;
                break;

            case SUPRESS:
                ret = com.adjust.sdk.LogLevel.SUPRESS;
                break;

            default:
                ret = com.adjust.sdk.LogLevel.VERBOSE;
                break;
        }
        return ret;
    }

    @Override
    public String getAdId(Context context) {
        // Returns Adjust's own device id and does not use the context argument.
        return Adjust.getAdid();
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void setPushToken(Context context, String token) {
        // Adjust takes the token first and the context second, the reverse of this interface's
        // order.
        Adjust.setPushToken(token, context);
    }

    @Override
    public void addSessionParam(String key, String value) {
        Adjust.addSessionCallbackParameter(key,value);
    }



    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        Adjust.onResume();
    }

    @Override
    public void onPause(Activity activity) {
        Adjust.onPause();
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
