/*
 * Holds the River SDK state for the framework's plugins as one lazily created shared instance.
 * initSDK must run first: it records the calling adapter, hooks Activity lifecycle events and, on
 * the main thread, creates and initialises the RiverSDKApi, which other plugins then reach through
 * the public riverSDKApi field. userLogin then auto-logs in, fills the r_ session fields and
 * chains into getAccessToken, which exchanges them with the framework server and on success stores
 * the user id, prefix and type. Results go back through ILoginCallback as numeric codes, and
 * account switches go to UserWrapper.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.peltetra.Util.SdkHttpListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

public class Sq37gamesWrapper {

    /**
     * Returned by getSDKVersion, which ShareSq37games forwards as its own SDK version.
     */
    private final String SDK_VERSION = "1.0";
    private final String PLUGIN_VERSION = "1.0_1.0";
    private boolean mDebug = false;
    private final static String LOG_TAG = "Sq37gamesWrapper";
    private Context mContext = null;
    private String mPluginId;
    private String mPluginName;
    /**
     * Set by the getAccessToken response and cleared by clearLogin.
     */
    private boolean isLogined = false;
    /**
     * Set true when initSDK starts rather than when the SDK confirms, so a second call returns at
     * once; the init failure callback sets it back to false so a later call can retry.
     */
    private boolean isInited = false;
    private String sUid = "";
    private String userIDPrefix = "";
    private String userType = "";

    private static Sq37gamesWrapper mInstance = null;
    /**
     * Null until initSDK's main-thread runnable runs; ShareSq37games.share and the lifecycle
     * callbacks use it directly.
     */
    public RiverSDKApi riverSDKApi;
    private String mClassName;

    private SharedPreferences mAppsFlyer;
    private boolean mFistTime;

    /**
     * initSDK stores only the adapter whose type matches; account-switch results go to
     * mUserAdapter, which stays null if no InterfaceUser adapter has called initSDK.
     */
    private InterfaceUser mUserAdapter = null;
    private InterfaceIAP mIAPAdapter = null;

    public Sq37gamesWrapper() {
        // Nothing.
    }


    /**
     * Created on first call and shared afterwards; nothing in this class resets it.
     */
    public static Sq37gamesWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new Sq37gamesWrapper();
        }
        return mInstance;
    }



    public boolean initSDK(Context context, String classname, Hashtable<String, String> curCPInfo, Object pluginAdapter, final ILoginCallback listener) {
        // The adapter is recorded before the isInited check, so each plugin that calls initSDK
        // registers even when the SDK is already set up.
        if (pluginAdapter instanceof InterfaceUser)
            mUserAdapter = (InterfaceUser) pluginAdapter;
        else if (pluginAdapter instanceof InterfaceIAP)
            mIAPAdapter = (InterfaceIAP) pluginAdapter;
        if (isInited) {
            return isInited;
        }
        isInited = true;
        mContext = context;

        LogD("firstLogin before ===>launchgame_new_firsttime");
        setActivityCallback();

        mClassName = classname;
        // The plugin id and name are looked up from classname, and the name becomes
        // r_sdkserver_name for the access token request.
        mPluginId = PluginWrapper.getSuportPluginId(mClassName);
        mPluginName = PluginWrapper.getSuportPluginname(mClassName);
        r_sdkserver_name = mPluginName;
        //初始化SDK
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                riverSDKApi = RiverSDKApi.getInstance("global");

                // sqSDKInit takes an Activity, so mContext has to be the Activity passed by the
                // first caller.
                riverSDKApi.sqSDKInit((Activity) mContext, new SDKCallback() {

                    @Override
                    public void onResult(int statusCode, Map<String, String> result) {
                        // Status 1 means success and reaches the listener as code 0; any other
                        // status reaches it as code 1.
                        if (statusCode == 1) { // success
                            LogD("----------sqSDKInit-------------" + result.get("packageName") + "  " + ":" + result.get("gid") + "  :" + result.get("pid") + " :" + result.get("ptCode") + " :" + result.get("device"));
                            listener.onSuccessed(0, "init success");
                            isInited = true;
                            LogD("firstInit before ===>launchgame_new_firsttime");

                            /**
                             * SDK事件监听，账号切换后调用
                             * statusCode      返回状态码:成功/失败
                             * result          msg 切换账号提示信息
                             */
                            riverSDKApi.sqSDKSetSwitchAccountCallback(new SDKCallback() {
                                @Override
                                public void onResult(int statusCode, Map<String, String> result) {
                                    // Account-switch outcomes go to the user adapter as action
                                    // code 15 for success and 16 for failure, not to the init
                                    // listener.
                                    if (1 == statusCode) {

                                        UserWrapper.onActionResult(mUserAdapter, 15, "account switch success");

                                    } else {
                                        String msg = result.get("msg");
                                        LogD("account switch failed, msg:---->" + msg);

                                        UserWrapper.onActionResult(mUserAdapter, 16, "account switch fail");

                                    }
                                }
                            });

                            // The SDK's onCreate is called here once init succeeds, which is why
                            // the lifecycle onCreate forward below is left empty.
                            riverSDKApi.onCreate((Activity) mContext);

                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                            mFirebaseAnalytics.logEvent("custom_app_start", new Bundle());

                        } else {
                            LogD("init failed");
                            listener.onFailed(1, "init failed");
                            isInited = false;
                        }
                    }
                });
            }
        });
        // Returns the flag set above, so a first call normally gets true before the SDK has
        // answered; the real outcome arrives through the listener.
        return isInited;
    }


    // ---------------------------
    private String r_sdkserver_name = "";
    /**
     * Session values sent by getAccessToken: userLogin fills r_pid, r_login_time and r_sign,
     * initSDK fills r_sdkserver_name, and in this class the rest keep these defaults.
     */
    private String r_token = "";
    private String r_refresh_token = "";
    private String r_pid = "";
    private String r_nickname = "";
    private String r_userType = "1";
    private String r_customData = "";
    private String r_login_time = "";
    private String r_sign = "";
    private String r_platform_sdk_data = "";
    private String r_ext1 = "";
    private String r_ext2 = "";
    private String r_ext3 = "";
    // ----------------------------

    public void getAccessToken(final ILoginCallback listener) {
        // Builds the request from the r_ fields, so userLogin must have filled them first.
        Hashtable<String, String> accessTokenInfo = UserWrapper.getAccessTokenInfo(
                r_sdkserver_name,
                r_token,
                r_refresh_token,
                r_pid,
                r_nickname,
                r_userType,
                r_customData,
                r_login_time,
                r_sign,
                r_platform_sdk_data,
                r_ext1,
                r_ext2,
                r_ext3);

        LogD("getAccessTokenParams:" + accessTokenInfo.toString());
        UserWrapper.getAccessToken(mContext, accessTokenInfo, new SdkHttpListener() {

            @Override
            public void onResponse(String responseStr) {
                LogD("getAccessToken response:" + responseStr);
                // A null parse result counts as failure just like a network error: both give code
                // 5 and clear isLogined, while success gives code 2 with the parsed data as text.
                LoginCallbackDataInfo loginCallbackDataInfo = UserWrapper.handlerLoginDataFromServer(responseStr);
                if (loginCallbackDataInfo != null) {
                    isLogined = true;
                    userIDPrefix = loginCallbackDataInfo.pid_prefix;
                    userType = loginCallbackDataInfo.user_type;
                    sUid = loginCallbackDataInfo.pid;
                    listener.onSuccessed(2, loginCallbackDataInfo.toString());
                } else {
                    isLogined = false;
                    listener.onFailed(5, "getAccessToken error");
                }
            }

            @Override
            public void onError() {
                isLogined = false;
                listener.onFailed(5, "getAccessToken onError");
            }
        });
    }

    public String getUserIDWithPrefix() {
        LogD("getUserIDWithPrefix() invoked! return: " + getUserIDPrefix() + getUserID());
        // Concatenates prefix and id, so prefix "ab" and id "123" give "ab123"; before a login
        // both are empty and the result is empty.
        return getUserIDPrefix() + getUserID();
    }

    public String getUserIDPrefix() {
        LogD("getUserIDPrefix() invoked! return: " + userIDPrefix);
        return userIDPrefix;
    }

    public String getLoginUserType() {
        LogD("getLoginUserType() invoked! return: " + userType);
        return userType;
    }

    public boolean networkReachable(Context context) {
        ConnectivityManager cm;
        try {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // No active network counts as unreachable, and any exception also yields false.
            if (ni == null) {
                return false;
            } else {
                return ni.isAvailable();
            }
        } catch (Exception e) {
            Log.e("getActiveNetworkInfo", e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    protected void LogE(String msg, Exception e) {
        if (e == null) {
            Log.e(LOG_TAG, msg);
        } else {
            Log.e(LOG_TAG, msg, e);
        }
    }

    /**
     * If Log.d itself throws, the message is logged again at error level along with the exception.
     */
    protected void LogD(String msg) {
        try {
            Log.d(LOG_TAG, msg);
        } catch (Exception e) {
            LogE(msg, e);
        }
    }

    /**
     * Reports true only the first time a pid is seen: the stored flag defaults to true and is then
     * written as false, so pid "42" gives true once and false afterwards. Reads mContext, so
     * initSDK must have run.
     */
    private boolean isFisrtTime(String pid) {
        mAppsFlyer = mContext.getSharedPreferences("customAnalysis", 0);
        mFistTime = mAppsFlyer.getBoolean(pid, true);
        if (mFistTime) {
            SharedPreferences.Editor editor = mAppsFlyer.edit();
            editor.putBoolean(pid, false);
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so an immediate second call already sees false.
            editor.apply();
            return mFistTime;
        }
        return false;
    }

    public String getPluginId() {
        return mPluginId;
    }

    public String getPluginName() {
        return mPluginName;
    }

    public String getPluginVersion() {
        return PLUGIN_VERSION;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    public String getUserID() {
        return sUid;
    }

    public boolean isInited() {
        return isInited;
    }

    public boolean isLogined() {
        return isLogined;
    }

    /**
     * Called when the SDK reports a logout as done: the user and its id are gone.
     */
    public void clearLogin() {
        // Clears only what getAccessToken set; the r_ session values stay until the next userLogin
        // overwrites them.
        isLogined = false;
        sUid = "";
        userIDPrefix = "";
        userType = "";
    }


    protected void setActivityCallback() {
        // Forwards the host Activity's lifecycle events to riverSDKApi with mContext as the
        // Activity; events with empty bodies are not passed to the SDK.
        PluginWrapper.setActivityCallback(new IActivityCallback() {

            @Override
            public void onStart() {
                riverSDKApi.onStart((Activity) mContext);
            }

            @Override
            public void onResume() {

                riverSDKApi.onResume((Activity) mContext);
            }

            @Override
            public void onPause() {
                riverSDKApi.onPause((Activity) mContext);
            }

            @Override
            public void onStop() {
                riverSDKApi.onStop((Activity) mContext);
            }

            @Override
            public void onDestroy() {

                riverSDKApi.onDestroy((Activity) mContext);

            }

            @Override
            public void onCreate(Bundle savedInstanceState) {

                //riverSDKApi.sqSDKInit 初始化时；已经调用同方法；

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                riverSDKApi.onActivityResult((Activity) mContext, requestCode, resultCode, data);
            }

            @Override
            public void onNewIntent(Intent intent) {

                riverSDKApi.onNewIntent((Activity) mContext, intent);
            }

            @Override
            public void onRestart() {

                riverSDKApi.onRestart((Activity) mContext);
            }

            @Override
            public void onSaveInstanceState(Bundle bundle) {

            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

            }
        });
    }


    public void userLogin(final ILoginCallback listener) {
        //自动登录
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Auto-login runs on the main thread with an Activity; on success it chains into
                // getAccessToken with the same listener, so the listener receives the server's
                // result rather than the SDK's.
                riverSDKApi.sqSDKAutoLogin((Activity) mContext, new SDKCallback() {

                    @Override
                    public void onResult(int statusCode, Map<String, String> result) {
                        if (1 == statusCode) {//登录成功
                            // the sign is a login credential and is kept out of the log
                            Log.d("dev_trace", "params: " + result.keySet().toString());
                            UserType.toUserType(result.get("userType"));
                            final String userID = result.get("userId");
                            final String sign = result.get("sign");
                            final String timeStamp = result.get("timeStamp");
                            Log.e(LOG_TAG, "userType:    " + "\n" + "userId:" + userID + "    " + "\n" + "timeStamp:" + timeStamp + "    " + "\n" + "dev:" + result.get("device") + "    " + "\n" + "gameCode:" + result.get("gameCode") + "    " + "\n" + "channelId:" + result.get("channelId"));

                            // The SDK's userId, timestamp and sign become the r_pid, r_login_time
                            // and r_sign that getAccessToken sends.
                            r_pid = userID;
                            r_login_time = timeStamp;
                            //将sign用UTF-8编码
                            try {
                                // URL-encoding turns characters such as "+" into "%2B" and "="
                                // into "%3D"; if encoding throws, r_sign keeps its previous value.
                                r_sign = URLEncoder.encode(sign, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            getAccessToken(listener);
                        } else {//登录失败
                            String msg = result.get("msg");
                            // Passes the SDK's message on with code 5, the same code
                            // getAccessToken uses for its failures.
                            listener.onFailed(5, msg);
                        }
                    }
                });
            }
        });
    }

}
