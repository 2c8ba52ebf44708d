/*
 * Translates SDK actions such as login, bind, purchase, share, server entry, timings, UI display
 * and failures into category/name/params events. It forwards them through TrackEventUtil. Most
 * methods build a params map and call one of the four generic trackEvent overloads, which send to
 * every analytics given at construction. sdk_register, activeDays_N, first_purchase and one_dollar
 * go to Firebase only. trackGameEvent sends three separate events to AppsFlyer, Firebase and the
 * Adjust game channel. Failure events run TrackEventUtil.handleMsg on their params before sending.
 */
package com.lanrato.riversdk.core.monitor.handler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanrato.riversdk.common.utils.GsonUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.LoginInfo;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.monitor.analytics.AnalyticsProvider;
import com.lanrato.riversdk.core.monitor.analytics.IRiverDataAnalytics;
import com.lanrato.riversdk.core.monitor.constants.CallLoginType;
import com.lanrato.riversdk.core.monitor.dao.EventDao;
import com.lanrato.riversdk.core.monitor.listener.FirebaseConditionEventListener;
import com.lanrato.riversdk.core.monitor.listener.ITrackEventListener;
import com.lanrato.riversdk.core.monitor.utils.RiverAutoTrackHelper;
import com.lanrato.riversdk.core.monitor.utils.TrackEventUtil;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.share.SocialType;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此类专门负责事件上报相关的
 */
public class TrackEventHandler implements IEventHandler {
    public static final String TAG = "TrackEventHandler";

    private Context mContext;
    /**
     * Stored as given, not copied; used by every generic trackEvent overload.
     */
    private List<IRiverDataAnalytics> mDataAnalyticsList;
    /**
     * Starts with one FirebaseConditionEventListener and grows through registerTrackEventListener.
     * The same list object is handed to handlers made by withAnylytics.
     */
    private List<ITrackEventListener> mEventListeners;

    public TrackEventHandler(Context context, List<IRiverDataAnalytics> dataAnalyticsList) {
        mContext = context;
        mDataAnalyticsList = dataAnalyticsList;
        initTrackEventListeners();
    }

    /**
     * Replaces the list with a new one, so it must run only from the constructor. A later call
     * would drop registered listeners and detach the list from handlers already made by
     * withAnylytics.
     */
    private void initTrackEventListeners() {
        mEventListeners = new ArrayList<ITrackEventListener>();
        mEventListeners.add(new FirebaseConditionEventListener());
    }

    /**
     * Creates a new formatter each call, so no SimpleDateFormat instance is shared between
     * threads. The output uses the default time zone, for example 0 gives 1970-01-01 00:00:00 when
     * that zone is UTC.
     */
    private String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return sdf.format(date);
    }

    @Override
    public void trackEvent(String type, String eventName) {
        TrackEventUtil.trackEvent(mContext, type, eventName, mDataAnalyticsList, mEventListeners);
    }

    @Override
    public void trackEvent(String category, String key, String value) {
        TrackEventUtil.trackEvent(mContext, category, key, value, mDataAnalyticsList, mEventListeners);
    }

    @Override
    public void trackEvent(String category, String key, Map<String, Object> params) {
        TrackEventUtil.trackEvent(mContext, category, key, params, mDataAnalyticsList, mEventListeners);
    }

    @Override
    public void trackEvent(String category, Map<String, Object> params) {
        TrackEventUtil.trackEvent(mContext, category, params, mDataAnalyticsList, mEventListeners);
    }

    /**
     * Passes an empty map rather than no map, so the three-argument params overload is used with
     * no event-specific params.
     */
    @Override
    public void trackSDKInit() {
        trackEvent("custom_sdk_func", "sdk_init", new HashMap<String, Object>());
    }

    @Override
    public void trackShowPrivacy() {
        trackEvent("custom_sdk_func", "show_privacy", new HashMap<String, Object>());
    }

    /**
     * msg is put first and the JSON entries are merged after it, so a msg key inside the JSON
     * replaces the stack trace. Gson parses JSON numbers into Double here, so {"code":500} adds
     * code=500.0. Malformed JSON throws a JsonSyntaxException that is not caught here. A null or
     * empty json sends only msg.
     */
    @Override
    public void trackNetErrorEvent(String category, String key, String json, String stackTrace) {
        Gson gson = GsonUtils.getGson();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("msg", stackTrace);

        if (!TextUtils.isEmpty(json)) {
            params.putAll(gson.fromJson(json, Map.class));
            trackEvent(category, key, params);
        } else {
            trackEvent(category, key, params);
        }

    }

    @Override
    public void trackCallLogin(String type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        trackEvent("custom_sdk_func", "call_login", params);
    }

    @Override
    public void trackLoginCallback(String status) {
        // The callback status is reported under the key type, the same key call_login uses for the
        // login type.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", status);
        trackEvent("custom_sdk_func", "login_callback", params);
    }

    @Override
    public void trackCallBind(String type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        trackEvent("custom_sdk_func", "call_bind", params);
    }

    @Override
    public void trackBindCallback(String type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        trackEvent("custom_sdk_func", "bind_callback", params);
    }

    /**
     * purchaseInfo must be non-null; addPurchaseParams dereferences it with no check.
     */
    @Override
    public void trackCallPurchase(PurchaseInfo purchaseInfo) {
        Map<String, Object> params = new HashMap<String, Object>();
        addPurchaseParams(purchaseInfo, params);
        trackEvent("custom_sdk_func", "purchase", params);
    }

    /**
     * Only the exact value third_part becomes the event name. Any other type, including null, is
     * reported as store, and type is kept in params either way.
     */
    @Override
    public void trackConcretePurchase(PurchaseInfo purchaseInfo, String type) {
        Map<String, Object> params = new HashMap<String, Object>();
        addPurchaseParams(purchaseInfo, params);
        params.put("type", type);
        if ("third_part".equals(type)) {
            trackEvent("custom_sdk_func", type, params);
        } else {
            trackEvent("custom_sdk_func", "store", params);
        }
    }

    @Override
    public void trackAddServer(LoginInfo loginInfo) {
        if (loginInfo == null) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        addRoleDataParams(loginInfo, params);
        trackEvent("custom_sdk_func", "add_server", params);
    }

    /**
     * A null socialType sends nothing; the status is stored as given, even if null.
     */
    @Override
    public void trackShare(SocialType socialType, String status) {
        if (socialType == null) {
            return;
        }

        String typeName = socialType.getSimpleName();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("status", status);
        params.put("type", typeName);
        trackEvent("custom_sdk_func", "share", params);
    }

    @Override
    public void trackInvite(SocialType socialType, String status) {
        if (socialType == null) {
            return;
        }

        String typeName = socialType.getSimpleName();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("status", status);
        params.put("type", typeName);
        trackEvent("custom_sdk_func", "invite", params);
    }

    @Override
    public void trackUserCenter(String actionType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", actionType);
        trackEvent("custom_sdk_func", "user_center", params);
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, so status is 0 unless a role id is known.
     */
    @Override
    public void trackPlayTime() {
        String roleId = UserInformation.getInstance().getRoleId();

        Map<String, Object> params = new HashMap<String, Object>();

        if (TextUtils.isEmpty(roleId)) {
            params.put("status", "0");
        } else {
            params.put("status", "1");
        }

        trackEvent("custom_sdk_statistics", "play_time", params);
    }

    /**
     * The caller's own map is clipped and sent, not a copy. A null map sends nothing.
     */
    @Override
    public void trackNetWorkLoadTime(Map<String, Object> eventData) {
        if (eventData != null) {
            TrackEventUtil.clipGetRequsetUrl(eventData);
            trackEvent("custom_sdk_statistics", "network", eventData);
        }
    }

    @Override
    public void trackWebLoadTime(Map<String, Object> eventData) {
        if (eventData != null) {
            TrackEventUtil.clipGetRequsetUrl(eventData);
            trackEvent("custom_sdk_statistics", "web_load_time", eventData);
        }
    }

    /**
     * The event name is the object's simple class name; an anonymous class yields an empty name.
     */
    @Override
    public void trackUIShow(Object object) {
        if (object != null) {
            String name = object.getClass().getSimpleName();
            Map<String, Object> params = new HashMap<String, Object>();
            trackEvent("custom_sdk_ui", name, params);
        }
    }

    /**
     * Sent only to Firebase with no category. It uses the CallLoginType string for the user type,
     * with the shared listeners.
     */
    @Override
    public void trackSDKRegister(UserType userType) {
        if (userType == null) {
            return;
        }

        String type = CallLoginType.get(userType);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);

        TrackEventUtil.trackEvent(mContext
                , "sdk_register"
                , params
                , Arrays.asList(AnalyticsProvider.FIREBASE)
                , mEventListeners);
    }

    /**
     * Non-positive days are ignored; 7 becomes the Firebase-only event activeDays_7 with no
     * params.
     */
    @Override
    public void trackUserActiveDays(int days) {
        if (days <= 0) {
            return;
        }

        String eventName = "activeDays_" + days;

        TrackEventUtil.trackEvent(mContext
                , eventName
                , new HashMap<String, Object>()
                , Arrays.asList(AnalyticsProvider.FIREBASE)
                , mEventListeners);
    }

    @Override
    public void trackFirstPurchase(PurchaseInfo purchaseInfo) {
        if (purchaseInfo == null) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("productId", purchaseInfo.getProductId());

        TrackEventUtil.trackEvent(mContext
                , "first_purchase"
                , params
                , Arrays.asList(AnalyticsProvider.FIREBASE)
                , mEventListeners);
    }

    /**
     * Sends the fixed event name one_dollar with empty params to Firebase only.
     */
    @Override
    public void trackNDollars(float amount) {
        Map<String, Object> params = new HashMap<>();
        TrackEventUtil.trackEvent(mContext
                , "one_dollar"
                , params
                , Arrays.asList(AnalyticsProvider.FIREBASE)
                , mEventListeners);
    }

    /**
     * <li> 登鹭失败需要上报的：
     *   <ul> 失败原因 </>
     *   <ul> 失败的回调状态码 </>
     *   <ul> 错误信息 </>
     * </li>
     *
     * @param userType 登录类型
     * @param status   回调状态码
     * @param msg      错误信息
     */
    @Override
    public void trackLoginFailed(UserType userType, int status, String msg) {
        // The status code is reported as a String. handleMsg runs after errorCode and msg are both
        // in the map.
        if (userType == null) {
            return;
        }

        String type = CallLoginType.get(userType);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("errorCode", String.valueOf(status));
        params.put("msg", msg);
        TrackEventUtil.handleMsg(params);

        trackEvent("custom_sdk_failed", type, params);
    }

    @Override
    public void trackRegisterFailed(int status, String msg) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("errorCode", String.valueOf(status));
        params.put("msg", msg);
        TrackEventUtil.handleMsg(params);
        trackEvent("custom_sdk_failed", "register", params);
    }

    /**
     * 商品购买失败需要上报的:
     *  <p> 商品id </>
     *  <p> 失败状态码 </>
     *  <p> 错误信息 </>
     *  <p> 支付渠道 </>
     */
    @Override
    public void trackPurchaseFailed(PurchaseInfo purchaseInfo, PlatformInfo.Platform platform, int errorCode, String errMsg) {
        if (purchaseInfo == null) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        addPurchaseParams(purchaseInfo, params);
        params.put("type", platform.name());
        params.put("errorCode", String.valueOf(errorCode));
        params.put("msg", errMsg);
        TrackEventUtil.handleMsg(params);

        if ("1".equals(purchaseInfo.isReward())) {
            trackEvent("custom_sdk_failed", "pre_register", params);
        } else {
            trackEvent("custom_sdk_failed", "store", params);
        }
    }

    /**
     * For example, eventName level_up, eventType level and eventValue 5 send three events.
     * AppsFlyer gets level_up {level:5}, Firebase gets level {level:5}, and the Adjust game
     * channel gets level_up {eventName:level, eventValue:5}. The first two sends share one map.
     * Only the Firebase send gets listeners; the other two pass null.
     */
    @Override
    public void trackGameEvent(String eventName, String eventType, String eventValue) {
        Map<String, Object> afEventValue = new HashMap<String, Object>();
        afEventValue.put(eventType, eventValue);

        TrackEventUtil.trackEvent(mContext, eventName, afEventValue
                , false
                , Arrays.asList(AnalyticsProvider.APPSFLYER)
                , null);

        // Firebase 上报
        TrackEventUtil.trackEvent(mContext, eventType, afEventValue
                , false
                , Arrays.asList(AnalyticsProvider.FIREBASE)
                , mEventListeners);

        // The keys match the eventName and eventValue constants that AdjustDataProcessor reads in
        // its two-argument process.
        Map<String, Object> adjustEventValue = new HashMap<String, Object>();
        adjustEventValue.put("eventName", eventType);
        adjustEventValue.put("eventValue", eventValue);

        // Adjust 游戏事件上报
        TrackEventUtil.trackEvent(mContext, eventName
                , adjustEventValue
                , false
                , Arrays.asList(AnalyticsProvider.ADJUST_FOR_GAME)
                , null);
    }

    /**
     * errorCode is kept as an int here, unlike the String codes in the other failure events. The
     * URL is clipped before handleMsg runs.
     */
    @Override
    public void trackWebLoadError(String url, String msg, int errorCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("url", url);
        params.put("msg", msg);
        params.put("errorCode", errorCode);
        TrackEventUtil.clipGetRequsetUrl(params);
        TrackEventUtil.handleMsg(params);

        trackEvent("custom_sdk_failed", "webview", params);
    }

    @Override
    public void trackAddServerFailed(LoginInfo loginInfo, int errorCode, String msg) {
        if (loginInfo == null) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        addRoleDataParams(loginInfo, params);
        params.put("errorCode", String.valueOf(errorCode));
        params.put("msg", msg);
        TrackEventUtil.handleMsg(params);

        trackEvent("custom_sdk_failed", "add_server", params);
    }

    /**
     * purchaseType is turned into a String; isReward is stored exactly as PurchaseInfo returns it.
     */
    private void addPurchaseParams(PurchaseInfo purchaseInfo, Map<String, Object> params) {
        params.put("productId", purchaseInfo.getProductId());
        params.put("serverId", purchaseInfo.getServerId());
        params.put("roleId", purchaseInfo.getRoleId());
        params.put("roleName", purchaseInfo.getRoleName());
        params.put("roleLevel", purchaseInfo.getRoleLevel());
        params.put("cpOrderId", purchaseInfo.getCpOrderId());
        params.put("isReward", purchaseInfo.isReward());
        params.put("purchaseType", String.valueOf(purchaseInfo.getPurchaseType()));

    }

    /**
     * Each role key is filled from the LoginInfo getter on its own line. The isEmpty checks test
     * the literal key names, which are non-empty, so vipLevel and diamonds are always put, even
     * when their values are null.
     */
    private void addRoleDataParams(LoginInfo loginInfo, Map<String, Object> params) {

        params.put("serverId", loginInfo.getAccountId());
        params.put("roleId", loginInfo.getAccessToken());
        params.put("roleName", loginInfo.getSign());
        params.put("roleLevel", loginInfo.getExtra());

        if (!TextUtils.isEmpty("vipLevel")) {
            params.put("vipLevel", loginInfo.getNickname());
        }

        if (!TextUtils.isEmpty("diamonds")) {
            params.put("diamonds", loginInfo.getAvatar());
        }
    }

    /**
     * Delegates to EventDao with this handler's context.
     */
    @Override
    public boolean hasReportedEvent(String eventName) {
        return EventDao.getInstance().hasReportedEvent(mContext, eventName);
    }

    /**
     * Each call returns a new handler that targets only the given analytics but shares this
     * handler's listener list.
     */
    @Override
    public IBaseEventHandler withAnylytics(IRiverDataAnalytics analytics) {
        return new CustomEventHandlerImpl(mContext, analytics, mEventListeners);
    }

    /**
     * Null is ignored and duplicates are not checked, so a listener added twice stays in the list
     * twice.
     */
    @Override
    public void registerTrackEventListener(ITrackEventListener eventListener) {
        if (eventListener != null) {
            mEventListeners.add(eventListener);
        }
    }

    @Override
    public void trackViewClick(Object object, View view) {
        RiverAutoTrackHelper.trackViewOnClick(object, view);
    }
}
