/*
 * Central setup for AppsFlyer, Adjust, Facebook app events and Firebase push tokens. getInstance
 * creates the singleton together with the two static AdPlatform adapters. init checks the config
 * map and request bundle, then configures AppsFlyer with a conversion listener and Adjust with an
 * environment and device session parameters. startTracking, called later with an Activity, starts
 * AppsFlyer, stores the channel id, registers the push token and starts SdkTrackerManager with the
 * bundle saved by init. Other SDK code reaches the adapters through the getters, as the
 * application proxy does for Adjust resume and pause.
 */
package com.lanrato.riversdk.core.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.lanrato.riversdk.ad.AdCallback;
import com.lanrato.riversdk.ad.AdConfig;
import com.lanrato.riversdk.ad.AdPlatform;
import com.lanrato.riversdk.ad.AdjustPlatform;
import com.lanrato.riversdk.ad.AppsFlyerPlatform;
import com.lanrato.riversdk.ad.LogLevel;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.common.utils.TaskExecutor;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.alert.AlertGate;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.firebase.token.FirebaseTokenManager;
import com.lanrato.riversdk.core.firebase.token.FirebaseTokenReporter;
import com.lanrato.riversdk.core.login.dao.LoginDao;
import com.lanrato.riversdk.core.model.DataMap;
import com.lanrato.riversdk.core.model.SdkInformation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsManager {
    public static final String LOG_TAG = "ADPlugin";

    /**
     * Stored flag that SdkTrackerManager sets once its report succeeds; a missing flag marks a
     * first run.
     */
    public static final String FIRST_RUN_FLAG = "FirstRunFlag";
    public static final String INSTALL_TIME = "install_time";
    public static final String CURRENT_TIME = "current_time";

    //AppsFlyer
    public static final String IS_FIRST_LAUNCH = "is_first_launch";
    // attribution
    public static final String NON_ORGANIC = "Non-organic";
    /**
     * AppsFlyer conversion key whose value is compared with NON_ORGANIC to detect a non-organic
     * install.
     */
    public static final String AF_STATUS = "af_status";

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile AnalyticsManager instance = null;

    /**
     * Gets conversion data only on a non-organic first launch, or the error message on failure;
     * when it is null, results are only logged.
     */
    private ResultCallback<Map<String,String>> attributionCallback;

    /**
     * Static so startTracking can pass the bundle from init to SdkTrackerManager; null until init
     * runs.
     */
    private static Bundle requestBundle;

    private DataMap configMap;

    private LoginDao loginHelper = new LoginDao();
    /**
     * Created inside getInstance's locked block and shared by all callers through the static
     * fields.
     */
    private static AdPlatform appsFlyerAdapter;
    private static AdPlatform adjustAdapter;
    /**
     * Cached AppsFlyer id; getChannelId falls back to local storage and then the adapter when this
     * is empty.
     */
    private static String channelId;

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                    appsFlyerAdapter = new AppsFlyerPlatform();
                    adjustAdapter = new AdjustPlatform();
                }
            }
        }
        return instance;
    }

    public void init(Context context, DataMap configMap, Bundle requestBundle) {
        // Both inputs must be non-empty; an empty one throws before any platform is configured.
        if (configMap == null || configMap.size() == 0) {
            throw new IllegalArgumentException("the sdk config map is null!");
        }
        if (requestBundle == null || requestBundle.size() == 0) {
            throw new IllegalArgumentException("the request bundle is null!");
        }
        AnalyticsManager.requestBundle = requestBundle;
        this.configMap = configMap;

        //初始化AppsFlyer事件追踪
        String afKey = configMap.getStringData("APPFLYER_KEY");
        AdConfig appsflyerConfig = new AdConfig(afKey);
        appsflyerConfig.setCallback(createAppsFlyerListener());
        appsflyerConfig.setLogLevel(LogLevel.VERBOSE);
        appsFlyerAdapter.init(context, appsflyerConfig);

        //初始化adjust事件追踪
        String adjustToken = configMap.getStringData("ADJUST_APP_TOKEN");
        AdConfig adjustConfig = new AdConfig(adjustToken);
        // Adjust runs in sandbox when AlertGate is enabled, otherwise in production.
        String environment = AlertGate.isEnabled()?"sandbox":"production";
        Map<String, String> options = new HashMap<>();
        options.put("environment", environment);
        adjustConfig.addParams(options);
        adjustConfig.setLogLevel(LogLevel.VERBOSE);
        adjustConfig.setCallback(createAdjustListener());
        // Session parameters are added before adjustAdapter.init is called; APPS carries the
        // AppsFlyer id and BRAND the device brand.
        adjustAdapter.addSessionParam(AdParamKeys.APPS, appsFlyerAdapter.getAdId(context));
        adjustAdapter.addSessionParam(AdParamKeys.ANDROID_ID, SdkInformation.getInstance().getDeviceId());
        adjustAdapter.addSessionParam(AdParamKeys.DEVICE_MODEL, SdkInformation.getInstance().getDeviceModel());
        adjustAdapter.addSessionParam(AdParamKeys.DEVICE_TYPE, SdkInformation.getInstance().getDeviceType());
        adjustAdapter.addSessionParam(AdParamKeys.GP_ID, SdkInformation.getInstance().getGpid());
        adjustAdapter.addSessionParam(AdParamKeys.BRAND, Build.BRAND);
        adjustAdapter.init(context, adjustConfig);
    }

    public void onCreate(Activity activity) {

    }

    /**
     * Each resume re-reads the channel id and activates Facebook app events; init must have set
     * configMap first, or this throws NullPointerException.
     */
    public void onResume(Context context) {
        activateApp(context);
    }

    public void onPause(Activity activity) {

    }

    public void onDestroy(Activity activity) {

    }

    /**
     * The context must be an Activity.
     */
    public void startTracking(Context context) {
        // The cast throws ClassCastException for a non-Activity context; the later steps use the
        // application context.
        appsFlyerAdapter.onCreate((Activity) context);
        saveChannelId(context);
        registerPushToken(context.getApplicationContext());
        // Uses the bundle stored by init; SdkTrackerManager.init removes its url entry.
        SdkTrackerManager.init(context.getApplicationContext(), requestBundle);
    }

    public void activateApp(Context context) {
        channelId = appsFlyerAdapter.getAdId(context);
        String facebookAppId = configMap.getStringData("FACEBOOK_APP_ID");
        AppEventsLogger.activateApp(context.getApplicationContext(), facebookAppId);
    }

    /**
     * Refreshes the cached id from AppsFlyer and saves it through LoginDao, so getChannelId can
     * recover it from storage later.
     */
    public void saveChannelId(Context context) {
        channelId = appsFlyerAdapter.getAdId(context);
        if(loginHelper!=null){
            loginHelper.saveApps(context.getApplicationContext(), getChannelId());
        }
    }

    /**
     * Reads Application's private callback list by reflection, copies it, and replays
     * onActivityResumed on the first callback whose class package name contains "appsflyer". It
     * does nothing before API 14, for a null application, or when the list is null or empty.
     * Reflection and cast errors are only printed. The copy lets the loop run over a snapshot
     * while the framework list can change.
     */
    public void hookAppsFlyerLifecycle(Application application) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || application == null) {
            return;
        }
        try {
            Field lifecycleCallbacksField = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
            lifecycleCallbacksField.setAccessible(true);
            Object value = lifecycleCallbacksField.get(application);
            if (value == null) {
                return;
            }
            ArrayList<Application.ActivityLifecycleCallbacks> lifecycleCallbacks = (ArrayList<Application.ActivityLifecycleCallbacks>) value;
            CopyOnWriteArrayList<Application.ActivityLifecycleCallbacks> listeners = new CopyOnWriteArrayList<>();
            listeners.addAll(lifecycleCallbacks);
            if (listeners.isEmpty()) {
                return;
            }
            // 寻找到appsFlyer的activity生命周期监听，调用resume方法
            for (final Application.ActivityLifecycleCallbacks callback : listeners) {
                String packageName = callback.getClass().getPackage().getName();
                LogHelper.d(LOG_TAG, "ActivityLifecycleCallbacks packageName:" + packageName);
                if (packageName.contains("appsflyer")) {
                    notifyActivityResumed(callback);
                    break;
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lookup order is the cached value, then LoginDao storage, then the AppsFlyer adapter. Without
     * an application it returns the cached value, which may be null, and it returns "" only when
     * the adapter also gives null. Example: empty cache and storage, adapter returns "x", so "x"
     * is cached and returned.
     */
    public String getChannelId() {
        if (StringUtils.isNotEmpty(channelId)) {
            return channelId;
        }

        Context context = RiverSDKApplicationProxy.getApplication();
        if (context == null) {
            return channelId;
        }

        //尝试从本地获取
        if(loginHelper!=null){
            channelId = loginHelper.getApps(context.getApplicationContext());
            if (StringUtils.isNotEmpty(channelId)) {
                return channelId;
            }
        }
        //尝试从Af SDK获取
        channelId = appsFlyerAdapter.getAdId(context);
        if(channelId == null) {
            return"";
        }
        return channelId;
    }

    /**
     * 手动触发appsflyer生命周期监听的onActivityResumed
     *
     * @param callback
     */
    private void notifyActivityResumed(final Application.ActivityLifecycleCallbacks callback) {
        // Posted to the main thread; the activity passed in is null if no activity has been
        // created yet.
        TaskExecutor.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onActivityResumed(RiverSDKApplicationProxy.getCurrentActivity());
            }
        });
    }

    /**
     * 配置appsFlyer回调监听
     */
    private AdCallback createAppsFlyerListener() {
        // Conversion data is logged and copied entry by entry as strings before the callback
        // check.
        return new AdCallback() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                LogHelper.d(LOG_TAG, "Appsflyer: onInstallConversionDataLoaded conversionData size=" + conversionData.size());
                Map<String, String> attributionPar = new HashMap<>();
                for (String attrName : conversionData.keySet()) {
                    LogHelper.d(LOG_TAG, "Appsflyer: " + attrName + ":" + conversionData.get(attrName));
                    String value = conversionData.get(attrName).toString();
                    attributionPar.put(attrName, value);
                }
                // The callback fires with code 1 only when af_status equals Non-organic and
                // is_first_launch equals the String "true".
                if (attributionCallback != null && NON_ORGANIC.equals(conversionData.get(AF_STATUS)) &&
                        "true".equals(conversionData.get(IS_FIRST_LAUNCH))) {
                    LogHelper.d(LOG_TAG, "Appsflyer: 非自然安装，首次启动app");
                    attributionCallback.onSuccess(1, attributionPar);
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                LogHelper.d(LOG_TAG, "Appsflyer: error getting conversion data: " + errorMessage);
                // Failures reach the callback with code 0 whenever one is set.
                if (attributionCallback != null) {
                    attributionCallback.onFailure(0, errorMessage);
                }
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                //广告追踪推广
                LogHelper.d(LOG_TAG, "Appsflyer: onAppOpenAttribution");
            }

            @Override
            public void onAttributionFailure(String s) {
                LogHelper.d(LOG_TAG, "Appsflyer: onAttributionFailure");
            }
        };
    }

    /**
     * 配置adjust回调监听
     */
    private AdCallback createAdjustListener() {
       // Only app-open attribution is logged; the other Adjust results are ignored.
       return new AdCallback() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {

            }

            @Override
            public void onConversionDataFail(String errorMsg) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                //广告追踪推广
                LogHelper.d(LOG_TAG, "Adjust: onAppOpenAttribution");
                if(attributionData!=null) {
                    for (String attrName : attributionData.keySet()) {
                        LogHelper.d(LOG_TAG, "Adjust: " + attrName + ":" + attributionData.get(attrName));
                    }
                }
            }

            @Override
            public void onAttributionFailure(String s) {

            }
        };
    }

    public void setAttributionCallback(ResultCallback<Map<String, String>> attributionCallback) {
        this.attributionCallback = attributionCallback;
    }

    public AdPlatform getAppsFlyerPlatform() {
        return appsFlyerAdapter;
    }

    public AdPlatform getAdjustPlatform() {
        return adjustAdapter;
    }

    /**
     * On success the token goes both to Adjust and to FirebaseTokenReporter; failures are ignored.
     */
    public void registerPushToken(final Context context) {
        FirebaseTokenManager.getInstance().getToken(context, new FirebaseTokenManager.FirebaseTokenCallback<String>() {
            @Override
            public void onSuccess(String token) {
                LogHelper.d(LOG_TAG, "Firebase token=" + token);
                adjustAdapter.setPushToken(context, token);
                FirebaseTokenReporter.getInstance().reportToken(context, token);
            }

            @Override
            public void onFailed(int errorCode, String message) {

            }
        });
    }

    /**
     * Replays Adjust's resume for the current activity on the main thread, outside the normal
     * lifecycle callback.
     */
    public void onAdjustResume() {
        TaskExecutor.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                adjustAdapter.onResume(RiverSDKApplicationProxy.getCurrentActivity());
            }
        });
    }
}
