/*
 * Routes one tracked event to every configured analytics backend, then to local bookkeeping and to
 * listeners. The public trackEvent overloads either parse a JSON property string into a map or
 * take a map directly. They default needPublicParams to true and lead into one of two private
 * track methods, one with an eventId and one without. Each track method asks getDataProcessor for
 * a processor that matches each backend, sends that processor's output to the backend, records the
 * event name through EventDao once, and notifies listeners. The static helpers below edit a
 * property map in place: they add shared device, user and SDK fields, trim URLs and clean up
 * messages.
 */
package com.lanrato.riversdk.core.monitor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.GsonUtils;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.monitor.analytics.AdjustDataAnalytics;
import com.lanrato.riversdk.core.monitor.analytics.AdjustForGameDataAnalytics;
import com.lanrato.riversdk.core.monitor.analytics.AppsFlyerDataAnalytics;
import com.lanrato.riversdk.core.monitor.analytics.FirebaseDataAnalytics;
import com.lanrato.riversdk.core.monitor.analytics.IRiverDataAnalytics;
import com.lanrato.riversdk.core.monitor.dao.EventDao;
import com.lanrato.riversdk.core.monitor.dataprocess.AdjustDataProcessor;
import com.lanrato.riversdk.core.monitor.dataprocess.AppsFlyerDataProcessor;
import com.lanrato.riversdk.core.monitor.dataprocess.DefaultDataProcessor;
import com.lanrato.riversdk.core.monitor.dataprocess.FirebaseDataProcessor;
import com.lanrato.riversdk.core.monitor.dataprocess.IDataProcessor;
import com.lanrato.riversdk.core.monitor.listener.ITrackEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackEventUtil
{
    public static final String TAG = "TrackEventUtil";
    /**
     * Upper bound, in characters, that handleMsg cuts the "msg" property down to.
     */
    public static final int MSG_MAX_LENGTH = 500;

    public static void trackEvent( Context context, String eventName, String propertiesJson,
                                   List<IRiverDataAnalytics> riverDataAnalyticsList, List<ITrackEventListener> trackListeners ) {
        // Gson's fromJson returns null for a null or empty string, which leaves this HashMap
        // empty, so the event is still tracked with no properties. A malformed string throws
        // JsonSyntaxException instead, and the event is logged and dropped. The parsed values are
        // copied into a HashMap so that later steps can add keys.
        Map<String, Object> map = new HashMap<String,Object>();
        try {
            Gson gson = GsonUtils.getGson();
            Map<String,Object> tempMap = gson.fromJson(propertiesJson, Map.class);
            if(tempMap != null) {
                map.putAll(tempMap);
            }
            trackEvent(context, eventName, map, riverDataAnalyticsList, trackListeners);
        } catch ( JsonSyntaxException e ) {
            LogHelper.e(TAG,"properities should be json string!");
            e.printStackTrace();
        }

    }

    /**
     * Defaults needPublicParams to true.
     */
    public static void trackEvent( Context context, String eventName, Map<String,Object> data,
                                   List<IRiverDataAnalytics> riverDataAnalyticsList, List<ITrackEventListener> trackListeners ) {
        trackEvent(context, eventName, data, true, riverDataAnalyticsList, trackListeners);
    }

    public static void trackEvent(Context context, String eventName, Map<String,Object> data, boolean needPublicParams,
                                  List<IRiverDataAnalytics> riverDataAnalyticsList, List<ITrackEventListener> trackListeners ) {
        LogHelper.i(TAG,"trackEvent eventName=" + eventName + ", data=" + data.toString());
        track(context, eventName, data, needPublicParams, riverDataAnalyticsList, trackListeners);
    }

    private static void track(Context context, String eventName, Map<String,Object> data, boolean needPublicParams,
                              List<IRiverDataAnalytics> riverDataAnalyticsList, List<ITrackEventListener> trackListeners ) {
        LogHelper.i(TAG,"trackEvent eventName=" + eventName + ", data=" + data.toString());

        // When the backend list is null or empty, nothing happens after the log line: EventDao
        // records nothing and no listener is called.
        if (riverDataAnalyticsList != null && riverDataAnalyticsList.size() > 0) {

            for (IRiverDataAnalytics riverDataAnalytics : riverDataAnalyticsList) {
                // A new processor is built for each backend on every event, so each backend gets
                // its own format of the same data. The same data reference goes to every process
                // call, so any change a processor makes to it is seen by later backends and by the
                // listeners.
                IDataProcessor iDataProcessor = getDataProcessor(riverDataAnalytics, needPublicParams);

                riverDataAnalytics.trackEvent(context, eventName, iDataProcessor.process(eventName, data));
            }

            // Recorded once per event after all backends have run, however many backends there
            // are.
            EventDao.getInstance().recordEvent(context, eventName);

            // trigger event listener
            notifyEventListener(eventName, data, trackListeners);
        }
    }


    public static void trackEvent(Context context, String eventName, String eventId, String propertiesJson,
                                  List<IRiverDataAnalytics> riverDataAnalyticsList, List<ITrackEventListener> trackListeners) {
        Map<String, Object> map = new HashMap<String,Object>();
        Gson gson = GsonUtils.getGson();

        // Unlike the overload without an eventId, this one checks for a null or empty string
        // before parsing and tracks with an empty map in that case.
        if(!TextUtils.isEmpty(propertiesJson)) {
            try {
                Map<String,Object> tempMap = gson.fromJson(propertiesJson, Map.class);
                if(tempMap != null) {
                    map.putAll(tempMap);
                }

                trackEvent(context, eventName, eventId, map, riverDataAnalyticsList, trackListeners);
            } catch ( JsonSyntaxException e ) {
                LogHelper.e(TAG,"properities should be json string!");
                e.printStackTrace();
            }
        } else {
            trackEvent(context, eventName, eventId, map, riverDataAnalyticsList, trackListeners);
        }
    }


    public static void trackEvent(Context context, String eventName, String eventId, Map<String,Object> data,
                                   List<IRiverDataAnalytics> riverDataAnalyticsList, List<ITrackEventListener> trackListeners) {
        trackEvent(context, eventName, eventId, data, true, riverDataAnalyticsList, trackListeners);
    }

    public static void trackEvent(Context context, String eventName, String eventId, Map<String,Object> data, boolean needPublicParams,
                                   List<IRiverDataAnalytics> riverDataAnalyticsList, List<ITrackEventListener> trackListeners) {
        track(context, eventName, eventId, data, needPublicParams, riverDataAnalyticsList, trackListeners);
    }

    private static void track(Context context, String eventName, String eventId, Map<String,Object> data, boolean needPublicParams,
                              List<IRiverDataAnalytics> riverDataAnalyticsList, List<ITrackEventListener> trackListeners) {
        LogHelper.i(TAG,"trackEvent eventName=" + eventName + ", key=" + eventId + ", data=" + data.toString());

        if (riverDataAnalyticsList != null && riverDataAnalyticsList.size() > 0) {

            for (IRiverDataAnalytics riverDataAnalytics : riverDataAnalyticsList) {
                IDataProcessor iDataProcessor = getDataProcessor(riverDataAnalytics, needPublicParams);

                // Only the processor's three-argument process receives the eventId. Backends still
                // get just the event name and the processed map, and neither EventDao nor the
                // listeners ever see the eventId.
                riverDataAnalytics.trackEvent(context, eventName, iDataProcessor.process(eventName, eventId, data));
            }

            EventDao.getInstance().recordEvent(context, eventName);

            // trigger event listener
            notifyEventListener(eventName, data, trackListeners);
        }
    }


    /**
     * Checks run in a fixed order: AppsFlyer first, then the two Adjust types, which share
     * AdjustDataProcessor, then Firebase. Any other backend, including a new IRiverDataAnalytics
     * implementation, falls through to DefaultDataProcessor. needPublicParams is passed unchanged
     * to every processor.
     */
    private static IDataProcessor getDataProcessor(IRiverDataAnalytics riverDataAnalytics, boolean needPublicParams) {

        if ( riverDataAnalytics instanceof AppsFlyerDataAnalytics ) {
            return new AppsFlyerDataProcessor(needPublicParams);
        }

        if ( riverDataAnalytics instanceof AdjustDataAnalytics
                || riverDataAnalytics instanceof AdjustForGameDataAnalytics  ) {
            return new AdjustDataProcessor(needPublicParams);
        }

        if ( riverDataAnalytics instanceof  FirebaseDataAnalytics ) {
            return new FirebaseDataProcessor(needPublicParams);
        }

        return new DefaultDataProcessor(needPublicParams);
    }



    /**
     * Listeners are called one after another in list order on the caller's thread, and a null or
     * empty list is skipped. An exception thrown by one listener propagates and stops the
     * remaining ones.
     */
    private static void notifyEventListener(String eventName, Map<String, Object> properities,
                                            List<ITrackEventListener> eventListeners) {
        if(eventListeners != null && !eventListeners.isEmpty()) {
            for(ITrackEventListener listener : eventListeners) {
                listener.onTrack(eventName, properities);
            }
        }
    }


    /**
     * Adds the shared fields to data in place. Most keys are written with put, which replaces any
     * value already present. Only roleId, roleName and serverId are set when absent, so a value
     * the caller supplied for those wins. timeStamp is System.currentTimeMillis() as a decimal
     * string.
     */
    public static void addPublicParams(Map<String, Object> data) {
        String loginAccount = UserInformation.getInstance().getLoginAccount();
        String productId = SdkInformation.getInstance().getConfigMap().getStringData("PRODUCTID");
        String timeStamp = String.valueOf(System.currentTimeMillis());

        data.put("country", SdkInformation.getInstance().getCountryCode());
        data.put("loginAccount", loginAccount);           //登陆账号 loginAccount
        data.put("language", java.util.Locale.getDefault().getLanguage());
        // battery and packageVersion take the application from RiverSDKApplicationProxy, since
        // this method has no Context parameter.
        data.put("battery", com.lanrato.riversdk.common.utils.DeviceInfoUtils.getBattery(com.lanrato.riversdk.core.RiverSDKApplicationProxy.getApplication()));
        data.put("isFirst", String.valueOf(UserInformation.getInstance().getFirstLogonFlag()));
        data.put("phoneModel", SdkInformation.getInstance().getDeviceModel());//手机型号
        data.put("devicePlate", SdkInformation.getInstance().getManufacturer());//device Plate
        data.put("play_id", RiverDataMonitor.getInstance().getPlayId());

        data.put("osVersion", SdkInformation.getInstance().getRomVersion()); //osVersion
        data.put("publishPlatForm", SdkInformation.getInstance().getDataBundle().getStringData("RiverSDK.PublishPlatform"));
        data.put("sdkVersion", SdkInformation.getInstance().getPlatformVersionCode()); //sdkVersion
        data.put("sdkVersionName", SdkInformation.getInstance().getPlatformVersionName());
        data.put("gameId", productId);
        data.put("netType", SdkInformation.getInstance().getNetworkType());//network type
        data.put("timeZone", java.util.TimeZone.getDefault().getID());
        data.put("packageVersion", com.lanrato.riversdk.common.utils.PackageUtils.getVersionName(com.lanrato.riversdk.core.RiverSDKApplicationProxy.getApplication()));
        data.put("timeStamp", timeStamp); //timeStamp

        data.put("ratio", SdkInformation.getInstance().getDeviceResolution());
        data.put("appLanguage", UserInformation.getInstance().getAppLanguage());//appLanguage
        data.put("device_brand", android.os.Build.BRAND);
        data.put("gameVersion", RiverDataMonitor.getInstance().getGameVersion());//gameVersion

        // containsKey is true even when the caller stored null under the key, so an explicit null
        // is kept rather than replaced.
        if (!data.containsKey("roleId")) {
            data.put("roleId", UserInformation.getInstance().getRoleId());//roleId
        }

        if (!data.containsKey("roleName")) {
            // The value stored under roleName comes from UserInformation.getServerCode().
            data.put("roleName", UserInformation.getInstance().getServerCode());//roleName
        }

        if (!data.containsKey("serverId")) {
            data.put("serverId", UserInformation.getInstance().getServerId());//serverId
        }
    }

    /**
     * Unlike addPublicParams, this writes all four keys unconditionally, so any roleId, roleName
     * or serverId the caller put in data is replaced with the current UserInformation values.
     */
    public static void addAdjustParams(Map<String, Object> data) {
        data.put("loginAccount", UserInformation.getInstance().getLoginAccount());           //登陆账号 loginAccount

        data.put("roleId", UserInformation.getInstance().getRoleId());//roleId
        data.put("roleName", UserInformation.getInstance().getServerCode());//roleName
        data.put("serverId", UserInformation.getInstance().getServerId());//serverId
    }

    /**
     * Drops the query string in place, so "/pay/order?id=7" becomes "/pay/order". A missing or
     * empty url is left alone. The stored value must be a String, or the cast throws
     * ClassCastException.
     */
    public static void clipGetRequsetUrl(Map<String, Object> data) {
        String url = (String) data.get("url");

        if(TextUtils.isEmpty(url)) return;

        int index = url.indexOf("?");
        // The test is index > 0 rather than >= 0, so a url that starts with "?" is stored
        // unchanged.
        if(index > 0) {
            url = url.substring(0, index);
        }

        data.put("url", url);
    }

    /**
     * Makes the "msg" property single-line and bounded. Each double quote, tab, carriage return
     * and line feed becomes a space, then the text is cut to its first MSG_MAX_LENGTH characters.
     * For example, "a\"b\nc" becomes "a b c", and a 620-character message keeps characters 0 to
     * 499. Each replacement swaps one character for one, so the cut applies to a string of the
     * original length.
     */
    public static void handleMsg(Map<String, Object> data) {
        String msg = (String) data.get("msg");
        if(TextUtils.isEmpty(msg)) return;

        // 特殊字符及省略超长长度
        msg = msg.replaceAll("\"|\t|\r|\n", " ");
        if(msg.length() > MSG_MAX_LENGTH) {
            msg = msg.substring(0, MSG_MAX_LENGTH);
        }

        data.put("msg", msg);
    }
}
