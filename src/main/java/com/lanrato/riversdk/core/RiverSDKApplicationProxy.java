/*
 * Forwards a host Application's lifecycle calls into the SDK and tracks the current activity.
 * attachBaseContext must run first: it reads the LANGUAGE and PTCODE static fields of SDKConfig by
 * reflection, wraps the base context in the chosen locale, starts router initialisation on a
 * background task chain and builds the CoreInitializer. onCreate then stores the application
 * statically, registers activity callbacks, forwards to that initializer and sets up the data
 * monitor. The lifecycle callbacks write the static current activity and foreground flag, and
 * other SDK classes such as AnalyticsManager read them through the static getters.
 */
package com.lanrato.riversdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.AccessUtils;
import com.lanrato.riversdk.core.alert.IntentHandler;
import com.lanrato.riversdk.core.executor.TaskManager;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.proxy.ApplicationProxyFactory;
import com.lanrato.riversdk.core.sdk.CoreInitializer;
import com.lanrato.riversdk.core.task.ChainTask;
import com.lanrato.riversdk.core.tracking.AnalyticsManager;
import com.lanrato.riversdk.core.util.LocaleHelper;
import com.lanrato.riversdk.core.view.LoadingDialog;
import com.lanrato.riversdk.core.view.ProgressDialog;
import com.lanrato.riversdk.router.RiverRouter;

import java.util.HashSet;
import java.util.Set;

/**
 * 由宿主Application转发生命周期调用到SDK
 */
public class RiverSDKApplicationProxy {

    public static final String TAG = RiverSDKApplicationProxy.class.getSimpleName();

    /**
     * Assigned only in onCreate, so it is null before that; getApplication callers such as
     * AnalyticsManager.getChannelId check for null.
     */
    protected static Application application;

    /**
     * Written only by the lifecycle callbacks below and holds the last created or resumed
     * activity; static so SDK code can reach it without a reference to this proxy.
     */
    private static Activity mCurrentActivity;
    private static boolean mCurrentActivityInForeground;

    /**
     * Built in attachBaseContext from the PTCODE value; onCreate skips the forward when it is
     * null.
     */
    private CoreInitializer mApplicationProxy;

    public Context attachBaseContext(Application application, final Context base) {
        // The language arrives as a string; empty or "0" leaves UserInformation's language
        // unchanged, and a non-numeric value is only logged.
        String languageTag = AccessUtils.getStaticFieldValue("com.lanrato.riversdk.core.config.SDKConfig", "LANGUAGE");

        if (!TextUtils.isEmpty(languageTag) && !"0".equals(languageTag)) {
            try {
                int languageCode = Integer.parseInt(languageTag);
                UserInformation.getInstance().setLanguage(languageCode);
            } catch (NumberFormatException e) {
                LogHelper.e(TAG, "language=" + languageTag);
                LogHelper.e(TAG, e.toString());
                e.printStackTrace();
            }
        }

        // The same localised context is returned to the host and handed to the router task, so
        // both use the same locale.
        final Context context = LocaleHelper.applyLanguage(base);

        // 异步初始化router
        ChainTask task = new ChainTask("RiverRouterInit", 3, false) {
            @Override
            public void execute() {
                RiverRouter.getInstance().init(context);
            }
        };
        // The priority is set before the chain starts, so the router init thread runs at
        // foreground priority from its first step.
        task.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
        TaskManager.getInstance().newChain().addTask(task).start();

        // Runs before onCreate, which is the first place the created proxy is used.
        mApplicationProxy = ApplicationProxyFactory.create(AccessUtils.getStaticFieldValue("com.lanrato.riversdk.core.config.SDKConfig", "PTCODE"));

        return context;
    }

    public void onCreate(Application application) {
        // Set before anything else in onCreate, so getApplication returns it from here on.
        RiverSDKApplicationProxy.application = application;
        registerActivityListener(application);

        if(mApplicationProxy != null) {
            mApplicationProxy.onCreate(application.getApplicationContext());
        }

        RiverDataMonitor.getInstance().init(application.getApplicationContext());
        // Dialogs named here are excluded from the monitor's UI-show list, so showing the SDK
        // loading and progress dialogs is not reported as a new UI.
        Set<String> ignoredUiNames=new HashSet<>();
        ignoredUiNames.add(LoadingDialog.class.getName());
        ignoredUiNames.add(ProgressDialog.class.getName());
        //添加忽略monitor的Activity的弹窗界面
        RiverDataMonitor.getInstance().addIgoreUIShowList(ignoredUiNames);
    }

    /**
     * 注册Application.ActivityLifecycleCallbacks
     */
    private void registerActivityListener(Application app) {
        // Lifecycle callbacks exist from API 14; below that nothing is registered and
        // getCurrentActivity stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    LogHelper.i(TAG, "onActivityCreated activity=" + activity);
                    // Each created activity's launch intent goes to IntentHandler before that
                    // activity becomes current.
                    IntentHandler.handleIntent(activity, activity.getIntent());
                    mCurrentActivity = activity;
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    LogHelper.i(TAG, "onActivityDestroyed activity=" + activity);
                    // Only destroying the tracked activity clears both fields; destroying any
                    // other activity leaves them untouched.
                    if (activity.equals(mCurrentActivity)) {
                        mCurrentActivity = null;
                        mCurrentActivityInForeground = false;
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    LogHelper.i(TAG, "onActivityPaused activity=" + activity);
                    AnalyticsManager.getInstance().getAdjustPlatform().onPause(activity);
                    //设置onPause状态
                    if (activity.equals(mCurrentActivity)) {
                        // The identity check keeps the flag true when an activity other than the
                        // current one pauses.
                        mCurrentActivityInForeground = false;
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    LogHelper.i(TAG, "onActivityResumed activity=" + activity);
                    // Adjust's resume and pause are driven here for every activity, paired with
                    // onActivityPaused.
                    AnalyticsManager.getInstance().getAdjustPlatform().onResume(activity);
                    mCurrentActivity = activity;
                    // 设置onResume状态
                    mCurrentActivityInForeground = true;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    LogHelper.i(TAG, "onActivitySaveInstanceState activity=" + activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    LogHelper.i(TAG, "onActivityStarted activity=" + activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    LogHelper.i(TAG, "onActivityStopped activity=" + activity);
                }
            });
        }
    }

    /**
     * True from the current activity's resume until its pause or destroy; false before any
     * activity has resumed.
     */
    public static boolean currentActivityInForeground() {
        return mCurrentActivityInForeground;
    }

    public static Application getApplication() {
        return application;
    }

    public void onTerminate(Application application) {

    }

    public void onLowMemory(Application application) {

    }

    public void onTrimMemory(Application application, int level) {

    }

    public static Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * Re-applies the stored language to the application context after a configuration change; the
     * returned context is not kept.
     */
    public void onConfigurationChanged(Application app, Configuration newConfig) {
        LocaleHelper.applyLanguage(app.getApplicationContext());
    }

}
