/*
 * Singleton entry point for event tracking: init builds a TrackEventHandler over the chosen
 * analytics providers, and each track method forwards to it only after init. A few methods filter
 * first: network load times by the registered interceptors, UI shows by ignored class-name
 * fragments, active days by range, and dollar events by remote config. It also measures play time
 * through the lifecycle callback registered in init. On foreground the AppStatusListener assigns a
 * new playId and schedules MSG_TRACK_PLAY_TIME on a HandlerThread; on background it cancels the
 * message and saves the unreported part of the period. PlayTimeHandler reports and reschedules
 * every three minutes.
 */
package com.lanrato.riversdk.core.monitor;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.lanrato.riversdk.common.encrypt.EncryptUtil;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.TaskExecutor;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.firebase.remoteconfig.ConditionEvent;
import com.lanrato.riversdk.core.firebase.remoteconfig.DollarEvent;
import com.lanrato.riversdk.core.firebase.remoteconfig.RemoteConfigManager;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.LoginInfo;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.monitor.analytics.AnalyticsProvider;
import com.lanrato.riversdk.core.monitor.analytics.IRiverDataAnalytics;
import com.lanrato.riversdk.core.monitor.dao.EventDao;
import com.lanrato.riversdk.core.monitor.dao.WebOperationsDao;
import com.lanrato.riversdk.core.monitor.handler.EmptyCustomEventHandler;
import com.lanrato.riversdk.core.monitor.handler.IBaseEventHandler;
import com.lanrato.riversdk.core.monitor.handler.IEventHandler;
import com.lanrato.riversdk.core.monitor.handler.TrackEventHandler;
import com.lanrato.riversdk.core.monitor.interceptor.TrackNetworkInterceptor;
import com.lanrato.riversdk.core.monitor.listener.ITrackEventListener;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.share.SocialType;
import com.lanrato.riversdk.core.tracking.AdjustEventTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 数据统计
 */
public final class RiverDataMonitor implements IRiverDataMonitor {
    
    public static final String TAG = "RiverDataMonitor";

    /**
     * volatile lets the double-checked locking in getInstance hand a fully constructed instance to
     * other threads.
     */
    private static volatile RiverDataMonitor instance;

    private Context mContext;
    private boolean mInited;

    private static final long TRACK_PLAY_TIME_INTERVAL = 3 * 60 * 1000;//两次userPlayTime上报间隔时间
    private static final int MSG_TRACK_PLAY_TIME = 55;
    private static final int MAX_REPORT_ACTIVE_DAYS = 7;//最多上报的用户活跃天数
    private static final int MAX_REPORT_DOLLAR_EVENT_TIMES = 100;//最多上报的事件次数

    /**
     * Replaced on each foreground switch and read through getPlayId; null until the first
     * foreground switch.
     */
    private AtomicReference<String> mPlayId = new AtomicReference<>();

    /**
     * Null until init, and every forwarding method checks it. Calls made before init are dropped
     * silently, hasReportedEvent returns false, and withAnylytics returns an
     * EmptyCustomEventHandler.
     */
    private IEventHandler mTrackEventHandler;

    private HandlerThread mTrackPlayTimeThread;
    private Handler mTrackPlayTimeHandler;

    private long mInterval = TRACK_PLAY_TIME_INTERVAL;//距下次上报剩下的时间
    private long mLastTrackPlayTime;//上次时戳
    private List<TrackNetworkInterceptor> mTrackNetworkInterceptors = new ArrayList<>();//trackNetworkLoadTime拦截器
    private Set<String> mIgoreShowUINameSet = new HashSet<>();//需要忽略的showUI界面

    private String mGameVersion = "";


    /**
     * Lifecycle callbacks arrive on the main thread, while PlayTimeHandler runs on its own
     * HandlerThread; both write mLastTrackPlayTime and mInterval.
     */
    private RiverDataLifeCallback.AppStatusListener mAppStatusListener = new RiverDataLifeCallback.AppStatusListener() {
        @Override
        public void onBackground() {
            //切换到后台，取消定时上报用户游玩时长
            long currentTime = System.currentTimeMillis();
            // mLastTrackPlayTime is set on foreground, back by the saved period, and after each
            // periodic report.
            long durationTime = currentTime - mLastTrackPlayTime;
            // Example: onForeground restored 60 s, so mLastTrackPlayTime was set to the foreground
            // time minus 60 s. Going to background 30 s later gives a durationTime of 90 s, the
            // whole unreported part of the current three-minute period.
            LogHelper.i(TAG, "onBackground Current period through time=" + (durationTime / 1000) + "s");
            // Removing the pending report stops periodic reporting while in background; the time
            // already played is kept by the save below.
            mTrackPlayTimeHandler.removeMessages(MSG_TRACK_PLAY_TIME);
            //保存本段游玩时长
            EventDao.getInstance().saveThroughTimeInPeriod(mContext, durationTime);

            //上报切换到后台事件
            trackEvent("custom_sdk_statistics", "app_background", new HashMap<String, Object>());
        }

        @Override
        public void onForeground(boolean isLaunch) {
            //切换到前台，开始定时上报用户游玩时长
            LogHelper.i(TAG, "onForeground isLaunch=" + isLaunch);
            // A fresh playId is made on every foreground switch, the first launch included.
            generatePlayId();
            // Time already played toward the current period, as saved by the last onBackground.
            long period = EventDao.getInstance().getThroughTimeInPeroid(mContext);
            // Example: 60000 ms saved gives mInterval 180000 - 60000 = 120000, so the first report
            // comes after two more minutes and later ones every three minutes.
            mInterval = TRACK_PLAY_TIME_INTERVAL - period;//扣除上次已累计的时长
            // Moved back by the saved period so that the next onBackground measures the whole
            // period, old part included, and saves that.
            mLastTrackPlayTime = System.currentTimeMillis() - period;
            mTrackPlayTimeHandler.sendEmptyMessageDelayed(MSG_TRACK_PLAY_TIME, mInterval);
            if (!isLaunch) {//前后台切换，不是冷启动
                //上报切换到前台事件
                trackEvent("custom_sdk_statistics", "app_foreground", new HashMap<String, Object>());
            }
        }
    };

    private RiverDataMonitor() {
    }

    /**
     * The unlocked check skips synchronization once the instance exists; the second check inside
     * the lock stops two threads that both saw null from creating two instances.
     */
    public static RiverDataMonitor getInstance() {
        if (null == instance) {
            synchronized (RiverDataMonitor.class) {
                if (null == instance) {
                    instance = new RiverDataMonitor();
                }
            }
        }
        return instance;
    }

    public void init(final Context context) {

        /**
         * 默认使用三家第三方分析工具
         * 1.AppsFlyer
         * 2.Firebase
         * 3.Adjust
         */
        init(context, Arrays.asList(new IRiverDataAnalytics[]{AnalyticsProvider.APPSFLYER, AnalyticsProvider.FIREBASE, AnalyticsProvider.ADJUST}));
    }

    public void init(final Context context, List<IRiverDataAnalytics> analyticsList) {

        // Only the first call takes effect; later calls, including ones with a different
        // analyticsList, are ignored.
        if (!mInited) {
            // The application context is kept so the singleton holds no Activity.
            mContext = context.getApplicationContext();
            mTrackEventHandler = new TrackEventHandler(mContext, analyticsList);

            // Activity lifecycle callbacks need API 14. Below that no foreground switch is
            // reported, so no playId is made and the play-time timer never starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                //监听Activity切换到前后台
                Application application = (Application) context.getApplicationContext();
                // RiverDataLifeCallback turns activity starts, resumes and stops into the
                // onForeground and onBackground calls of mAppStatusListener.
                application.registerActivityLifecycleCallbacks(new RiverDataLifeCallback(mAppStatusListener));
                application.registerActivityLifecycleCallbacks(new RiverActivityLifecycleCallback());
            }
            //定时上报用户游玩时长
            mTrackPlayTimeThread = new HandlerThread("TrackPlayTime Thread");
            // The thread has to be started before getLooper, which returns null for a thread that
            // is not alive.
            mTrackPlayTimeThread.start();
            // Messages posted to this handler are processed on the HandlerThread, so periodic
            // trackPlayTime calls run off the main thread.
            mTrackPlayTimeHandler = new PlayTimeHandler(mTrackPlayTimeThread.getLooper());

            WebOperationsDao.getInstance().init(mContext);
            AdjustEventTracker.getInstance().init(mContext);
            // Set last, after every component above has been built.
            mInited = true;
        }
    }

    @Override
    public boolean hasReportedEvent(String eventName) {
        if (mTrackEventHandler != null) {
            return mTrackEventHandler.hasReportedEvent(eventName);
        }
        return false;
    }

    @Override
    public void registerTrackEventListener(ITrackEventListener listener) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.registerTrackEventListener(listener);
        }
    }

    /**
     * 生成playId
     */
    private void generatePlayId() {

        String userId = SdkInformation.getInstance().getGpid();
        // Combines the gpid with the current time in milliseconds and passes the result through
        // EncryptUtil.encrypt, so the input changes with the time of each switch.
        mPlayId.set(EncryptUtil.encrypt( userId + System.currentTimeMillis()));
        LogHelper.i(TAG, "playId init success! playId=" + mPlayId);
    }

    @Override
    public void trackEvent(String eventCategory, String eventAction, String eventLabel) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackEvent(eventCategory, eventAction, eventLabel);
        }
    }

    @Override
    public void trackEvent(String eventCategory, String eventAction, Map<String, Object> params) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackEvent(eventCategory, eventAction, params);
        }
    }

    @Override
    public void trackEvent(String eventAction, String eventLabel) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackEvent(eventAction, eventLabel);
        }
    }

    @Override
    public void trackEvent(String eventKey, Map<String, Object> params) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackEvent(eventKey, params);
        }
    }

    @Override
    public void trackNetErrorEvent(String endpoint, String method, String data, String error) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackNetErrorEvent(endpoint, method, data, error);
        }
    }

    @Override
    public void trackGameEvent(String eventCategory, String eventAction, String eventLabel) {
        // Logged before the init check, so the call shows in the logs even when it is dropped.
        LogHelper.i(TAG, "trackGameEvent eventName=" + eventCategory + " ,eventKey=" + eventAction + " ,eventValue=" + eventLabel);
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackGameEvent(eventCategory, eventAction, eventLabel);
        }
    }


    @Override
    public void setGameVersion(String version) {
        LogHelper.i(TAG, "gameVersion=" + version);
        mGameVersion = version;
    }

    @Override
    public IBaseEventHandler withAnylytics(IRiverDataAnalytics analytics) {
        if (mTrackEventHandler != null) {
            return mTrackEventHandler.withAnylytics(analytics);
        }
        // Before init a non-null EmptyCustomEventHandler is returned, so callers can chain on the
        // result without a null check.
        return new EmptyCustomEventHandler();
    }

    @Override
    public void trackSDKInit() {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackSDKInit();
        }
    }

    @Override
    public void trackShowPrivacy() {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackShowPrivacy();
        }
    }

    @Override
    public void trackCallLogin(String loginPlatform) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackCallLogin(loginPlatform);
        }
    }

    @Override
    public void trackLoginCallback(String loginPlatform) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackLoginCallback(loginPlatform);
        }
    }

    @Override
    public void trackCallBind(String bindPlatform) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackCallBind(bindPlatform);
        }
    }

    @Override
    public void trackBindCallback(String bindPlatform) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackBindCallback(bindPlatform);
        }
    }

    @Override
    public void trackCallPurchase(PurchaseInfo purchaseInfo) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackCallPurchase(purchaseInfo);
        }
    }

    @Override
    public void trackConcretePurchase(PurchaseInfo purchaseInfo, String platformType) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackConcretePurchase(purchaseInfo, platformType);
        }
    }

    @Override
    public void trackAddServer(LoginInfo loginInfo) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackAddServer(loginInfo);
        }
    }

    @Override
    public void trackShare(SocialType socialType, String shareSource) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackShare(socialType, shareSource);
        }
    }

    @Override
    public void trackInvite(SocialType socialType, String inviteSource) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackInvite(socialType, inviteSource);
        }
    }

    @Override
    public void trackUserCenter(String action) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackUserCenter(action);
        }
    }

    @Override
    public void trackPlayTime() {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackPlayTime();
        }
    }

    @Override
    public void trackNetWorkLoadTime(Map<String, Object> params) {
        if (mTrackEventHandler != null) {
            // Null params are dropped without being forwarded.
            if (params != null) {
                // The url entry must be a String or the cast throws ClassCastException. A missing
                // url skips filtering, and the params are forwarded as they are.
                String url = (String) params.get("url");
                //统计过滤
                if (url != null) {
                    // Interceptors are asked in registration order, and the first one that returns
                    // true drops the event.
                    for (TrackNetworkInterceptor interceptor : mTrackNetworkInterceptors) {
                        if (interceptor.intercept(url)) {
                            return;//过滤掉外层不统计
                        }
                    }
                }
                mTrackEventHandler.trackNetWorkLoadTime(params);
            }
        }
    }

    @Override
    public void trackWebLoadTime(Map<String, Object> params) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackWebLoadTime(params);
        }
    }

    @Override
    public void trackUIShow(Object ui) {
        if (mTrackEventHandler != null) {

            // Matching is a substring test on the fully qualified class name: with "Splash" in the
            // set, a SplashActivity in any package is not tracked. A null ui is never filtered out
            // and is forwarded.
            for (String s : mIgoreShowUINameSet) {
                //统计过滤
                if (ui != null && ui.getClass().getName().contains(s)) {
                    return;//过滤掉外层不统计
                }
            }

            mTrackEventHandler.trackUIShow(ui);
        }
    }

    @Override
    public void trackViewClick(Object ui, View v) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackViewClick(ui, v);
        }
    }

    @Override
    public void trackSDKRegister(UserType type) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackSDKRegister(type);
        }
    }

    @Override
    public void trackUserActiveDays(int days) {
        if (mTrackEventHandler != null) {
            // Only days 1 to MAX_REPORT_ACTIVE_DAYS (7) are forwarded; 0, negative values and 8 or
            // more are dropped.
            if (days > 0 && days <= MAX_REPORT_ACTIVE_DAYS) {
                mTrackEventHandler.trackUserActiveDays(days);
            }
        }
    }

    @Override
    public void trackFirstPurchase(PurchaseInfo info) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackFirstPurchase(info);
        }
    }

    @Override
    public void trackNDollars(final float dollars) {
        LogHelper.i(TAG, "trackNDollars dollars=" + dollars);
        if (mTrackEventHandler != null) {

            // Remote config decides whether and how often the event is sent. Without a condition
            // event, a positive amount and a dollar event, nothing is reported.
            ConditionEvent conditionEvent = RemoteConfigManager.getInstance().getConditionEvent(mContext);
            if (conditionEvent == null) {
                return;
            }
            if (dollars <= 0) {
                return;
            }
            DollarEvent dollarEvent = conditionEvent.getDollarEvent();
            if (dollarEvent == null) {
                return;
            }
            // Reporting is on only when isWork is exactly the string "1".
            if ("1".equals(dollarEvent.getIsWork())) {
                try {
                    // The repeat count is the amount divided by the integer base, rounded up: 4.5
                    // dollars with base "2" gives 2.25, so 3 reports. A non-numeric base throws
                    // NumberFormatException, caught below. A base of 0 gives Infinity, which casts
                    // to Integer.MAX_VALUE and is then capped.
                    final int times = (int) Math.ceil((dollars * 1f) / Integer.valueOf(dollarEvent.getBase()));
                    LogHelper.i(TAG, "一元事件需要上报的次数为" + times + "次");
                    // Capped at MAX_REPORT_DOLLAR_EVENT_TIMES, so a count of 250 becomes 100.
                    final int reportTimes = times > MAX_REPORT_DOLLAR_EVENT_TIMES ? MAX_REPORT_DOLLAR_EVENT_TIMES : times;
                    // The reports are sent on TaskExecutor, not the caller's thread, and each one
                    // passes the full dollars amount rather than a share of it.
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < reportTimes; i++) {
                                mTrackEventHandler.trackNDollars(dollars);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void trackLoginFailed(UserType userType, int errorCode, String errorMsg) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackLoginFailed(userType, errorCode, errorMsg);
        }
    }

    @Override
    public void trackRegisterFailed(int errorCode, String errorMsg) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackRegisterFailed(errorCode, errorMsg);
        }
    }

    @Override
    public void trackPurchaseFailed(PurchaseInfo purchaseInfo, PlatformInfo.Platform payType, int errorCode, String errorMsg) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackPurchaseFailed(purchaseInfo, payType, errorCode, errorMsg);
        }
    }

    @Override
    public void trackWebLoadError(String url, String rawUrl, int errorCode) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackWebLoadError(url, rawUrl, errorCode);
        }
    }

    @Override
    public void trackAddServerFailed(LoginInfo loginInfo, int errorCode, String errorMsg) {
        if (mTrackEventHandler != null) {
            mTrackEventHandler.trackAddServerFailed(loginInfo, errorCode, errorMsg);
        }
    }

    @Override
    public void addIgoreUIShowList(Set<String> uiNameList) {
        if (uiNameList != null) {
            // Names accumulate across calls; the set merges duplicates, and nothing here removes
            // them.
            mIgoreShowUINameSet.addAll(uiNameList);
        }
    }

    @Override
    public void addTrackNetworkInterceptor(TrackNetworkInterceptor interceptor) {
        if (interceptor != null) {
            // Interceptors are appended, duplicates included, and trackNetWorkLoadTime consults
            // them in this order.
            mTrackNetworkInterceptors.add(interceptor);
        }
    }

    @Override
    public String getGameVersion() {
        return mGameVersion;
    }

    @Override
    public String getPlayId() {
        // Null until the first foreground switch has called generatePlayId.
        return mPlayId.get();
    }

    /**
     * 定时上报用户游玩时长
     */
    private class PlayTimeHandler extends Handler {

        /**
         * Bound to the TrackPlayTime HandlerThread looper, so handleMessage runs on that thread.
         */
        public PlayTimeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TRACK_PLAY_TIME:

                    LogHelper.i(TAG, "trackPlayTime interval time=" + (mInterval / 1000) + "s");
                    // Each message reports once and then starts a full period. After a shortened
                    // first wait, such as 120 s, reports follow every 180 s until onBackground
                    // removes the pending message.
                    trackPlayTime();
                    // Resetting here makes the next onBackground save only the time played since
                    // this report.
                    mLastTrackPlayTime = System.currentTimeMillis();
                    //开启下一轮定时上报
                    mInterval = TRACK_PLAY_TIME_INTERVAL;
                    sendEmptyMessageDelayed(MSG_TRACK_PLAY_TIME, mInterval);
                    break;

                default:
                    break;
            }
        }
    }


}
