/*
 * Adapts the AppsFlyer SDK to AdPlatform. init stores the application context and app id, builds a
 * conversion listener that relays install and app-open attribution results to the AdConfig
 * callback, and initializes the AppsFlyerLib singleton. onCreate then starts tracking with the
 * stored id and sets a per-install UUID from CustomUserIdStore as the customer user id. Events and
 * push tokens go straight to the singleton, while session params and every lifecycle hook except
 * onCreate do nothing.
 */
package com.lanrato.riversdk.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerPlatform implements AdPlatform {

    public static final String TAG = "AppsFlyerPlatform";

    private String appId;
    private Context context;

    @Override
    public void init(final Context context, AdConfig adConfig) {
        // Stores the application context so the Activity is not retained; trackEvent uses it
        // later.
        this.context = context.getApplicationContext();
        this.appId = adConfig.getAppToken();
        // The callback is captured once, so one set on adConfig after init is never seen; each
        // listener method checks it for null.
        final AdCallback callback = adConfig.getCallback();
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                // 安装属性回调
                if(callback != null){
                    // Copies the String map into a Map<String, Object> because AdCallback expects
                    // that type; a null conversionData yields an empty map, not null.
                    Map<String, Object> retMap = new HashMap<>();
                    if(conversionData != null){
                        for(String key : conversionData.keySet()){
                            retMap.put(key, conversionData.get(key));
                        }
                    }

                    callback.onConversionDataSuccess(retMap);
                }
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                // 属性拉取失败就会回调到这里
                if(callback != null){
                    callback.onConversionDataFail(errorMessage);
                }
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                //老用户回流的属性回调，属于深度链接的回调

                if(callback != null){
                    // Unlike the install path, this map is passed through without copying or a
                    // null check.
                    callback.onAppOpenAttribution(map);
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                //老用户回流的属性失败就会回调到这里

                if(callback != null){
                    callback.onAttributionFailure(errorMessage);
                }
            }
        };


        // Debug logging is switched on whatever the configured level is; setLogLevel is applied
        // right after.
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().setLogLevel(toAppsFlyerLogLevel(adConfig.getLogLevel()));
        // init must run before onCreate, which uses the appId stored above.
        AppsFlyerLib.getInstance().init(appId, conversionListener, context);
    }

    @Override
    public void onCreate(Activity activity) {
        // appId is null here if init has not been called.
        AppsFlyerLib.getInstance().startTracking(activity.getApplication(), appId);

        // Constructing the store loads or creates the shared UUID, and toString gives its
        // 36-character canonical form for the customer user id.
        CustomUserIdStore userIdStore = new CustomUserIdStore(activity);
        String customUserId = userIdStore.getCustomUserId().toString();
        Log.i(TAG, customUserId);
        AppsFlyerLib.getInstance().setCustomerUserId(customUserId);
        AppsFlyerLib.getInstance().sendDeepLinkData(activity);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        AppsFlyerLib.getInstance().setCollectIMEI(false);
    }

    /**
     * WARN maps to AppsFlyer's WARNING, VERBOSE, DEBUG, INFO and ERROR map by name, and any other
     * level, such as ASSERT or SUPRESS, becomes NONE.
     */
    private AFLogger.LogLevel toAppsFlyerLogLevel(LogLevel level) {
        AFLogger.LogLevel ret;
        switch (level) {
            case VERBOSE:
                ret = AFLogger.LogLevel.VERBOSE;
                break;

            case DEBUG:
                ret = AFLogger.LogLevel.DEBUG;
                break;

            case INFO:
                ret = AFLogger.LogLevel.INFO;
                break;

            case WARN:
                ret = AFLogger.LogLevel.WARNING;
                break;

            case ERROR:
                ret = AFLogger.LogLevel.ERROR;
                break;

            default:
                ret = AFLogger.LogLevel.NONE;
                break;
        }
        return ret;
    }

    @Override
    public String getAdId(Context context) {
        // Returns the id generated by AppsFlyer for this context, which is separate from the
        // custom user id set in onCreate.
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    @Override
    public void setPushToken(Context context, String token) {
        AppsFlyerLib.getInstance().updateServerUninstallToken(context, token);
    }

    @Override
    public void addSessionParam(String key, String value) {

    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> params) {
        // Uses the application context saved by init, so init must run first. Params go through
        // unfiltered, null values included, unlike AdjustPlatform.
        AppsFlyerLib.getInstance().trackEvent(context, eventName, params);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
