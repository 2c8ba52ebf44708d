/*
 * Manages the single float logo as a singleton whose state is shared by the role report, the
 * activity lifecycle and logout. show checks the config switches, enables the manager and asks the
 * server for the role's float config. The answer is stored and, if an activity is attached, shown
 * through attach. onActivityResume re-attaches the logo to each resumed activity and
 * onActivityPause hides it. setLogoHidden keeps it hidden and release resets every field, so
 * callbacks arriving later do nothing.
 */
package com.lanrato.riversdk.global.floatview;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.GsonUtils;
import com.lanrato.riversdk.core.callback.JsonCallback;
import com.lanrato.riversdk.core.floatview.SdkWindowManager;
import com.lanrato.riversdk.core.floatview.model.FunctionInfo;
import com.lanrato.riversdk.core.http.HttpClient;
import com.lanrato.riversdk.core.model.LoginInfo;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.SdkConfigKeys;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.global.config.ServerConfig;
import com.lanrato.riversdk.global.floatview.view.GlobalFloatView;
import com.lanrato.riversdk.global.login.storage.GlobalLoginDao;

import org.json.JSONObject;

/**
 * Owns the float logo. A role report (show) asks the SDK server for the role's float config, when
 * RiverSDK.ShowFloatView and the stored "never show" allow it; the logo then shows in the attached
 * activity while it is resumed, at a side edge, unless the user dropped it on the hidden bar. The
 * next role report brings a hidden logo back; logout and destroy release it.
 */
public class FloatViewManager {

    private static final String TAG = "FloatViewManager";
    /**
     * Volatile together with the double null check in getInstance, so threads racing on first use
     * still get the same instance.
     */
    private static volatile FloatViewManager instance;

    private LoginInfo mLoginInfo;
    private FunctionInfo mFunctionInfo;
    private GlobalFloatView mFloatView;
    private Activity mActivity;
    /**
     * True from show until release; a float config answer that arrives after release sees false
     * and is dropped.
     */
    private boolean mEnabled = false;
    /**
     * Checked by attach, so a logo the user hid is not shown again on resume.
     */
    private boolean mLogoHidden = false;

    public static FloatViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }

    private FloatViewManager() {
    }

    /**
     * The role's data, carried in LoginInfo as (serverId, roleId, roleName).
     */
    public void setLoginInfo(LoginInfo loginInfo) {
        this.mLoginInfo = loginInfo;
    }

    public void show(final Activity activity) {
        // The switch defaults to on, so only an explicit false meta-data value or the stored
        // "never show" flag stops the request.
        if (!SdkInformation.getInstance().getDataBundle().getBoolData(SdkConfigKeys.SHOW_FLOAT_VIEW, true)
                || GlobalLoginDao.getInstance().isFloatViewNeverShow(activity)) {
            LogHelper.i(TAG, "the float view is turned off");
            return;
        }
        mEnabled = true;
        mLogoHidden = false;
        // Without a role report the request still goes out, with the role fields taken from an
        // empty LoginInfo.
        LoginInfo role = mLoginInfo == null ? new LoginInfo() : mLoginInfo;
        Bundle bundle = new Bundle();
        bundle.putString(RequestEntity.USERID, UserInformation.getInstance().getUserId());
        bundle.putString(RequestEntity.LOGINTOKEN, UserInformation.getInstance().getStoredLoginToken());
        // The role is read back from the LoginInfo slots setLoginInfo fills: accountId as server,
        // accessToken as role id, sign as role name.
        bundle.putString(RequestEntity.SERVERCODE, role.getAccountId());
        bundle.putString(RequestEntity.ROLEID, role.getAccessToken());
        bundle.putString(RequestEntity.ROLENAME, role.getSign());
        bundle.putString(RequestEntity.GAMECODE, SdkInformation.getInstance().getConfigMap().getStringData("GAMECODE"));
        HttpClient.getInstance().postRequest(activity, ServerConfig.getBaseUrl() + "float/sdk_float_config",
                new RequestEntity(bundle), true, new JsonCallback<JSONObject>() {
                    @Override
                    public void callbackSuccess(JSONObject result) {
                        JSONObject data = result.optJSONObject("data");
                        // A failed result, missing data or a release made during the request all
                        // leave the current state untouched.
                        if (result.optInt("result") != 1 || data == null || !mEnabled) {
                            LogHelper.i(TAG, "no float config: " + result.optString("msg"));
                            return;
                        }
                        mFunctionInfo = GsonUtils.getGson().fromJson(data.toString(), FunctionInfo.class);
                        GlobalLoginDao.getInstance().saveFloatViewFunInfo(activity, mFunctionInfo);
                        GlobalLoginDao.getInstance().saveFloatViewUrl(activity, data.optString("url"));
                        // An existing view takes the new config and is marked not showing, so the
                        // attach below shows it again with that config.
                        if (mFloatView != null) {
                            mFloatView.setFunctionInfo(mFunctionInfo);
                            mFloatView.setShowing(false);
                        }
                        if (mActivity != null) {
                            // Nothing is shown until an activity is attached; onActivityResume
                            // attaches one later.
                            attach(mActivity);
                        }
                    }

                    @Override
                    public void callbackError(String msg) {
                        LogHelper.e(TAG, "float config error: " + msg);
                    }
                });
    }

    /**
     * Puts the logo into this activity's window (moving it from another activity's) and shows it
     * once the float config is there.
     */
    public void attach(Activity activity) {
        // A view belongs to one activity's window; when another activity attaches, the old view is
        // destroyed and rebuilt for the new one.
        if (mFloatView != null && mActivity != activity) {
            mFloatView.destory();
            mFloatView = null;
        }
        mActivity = activity;
        // The activity is still remembered when the logo may not show, so a config arriving later
        // can attach to it.
        if (!mEnabled || mFunctionInfo == null || !"1".equals(mFunctionInfo.getSdk_state())) {
            return;
        }
        if (mFloatView == null) {
            mFloatView = new GlobalFloatView(activity, mFunctionInfo, new SdkWindowManager(activity));
        }
        // The showing flag keeps repeated resumes from showing the view again while it is already
        // up.
        if (!mLogoHidden && !mFloatView.isShowing()) {
            mFloatView.setShowing(true);
            mFloatView.show();
            mFloatView.suspendMoveEnd();
        }
    }

    public void onActivityResume(Activity activity) {
        if (mEnabled) {
            attach(activity);
        }
    }

    public void onActivityPause(Activity activity) {
        // Only a pause of the attached activity hides the logo; pauses of other activities are
        // ignored.
        if (mFloatView != null && activity == mActivity) {
            mFloatView.setShowing(false);
            mFloatView.hide();
        }
    }

    /**
     * Called when the user drops the logo on the hidden bar: it stays hidden until the next role
     * report.
     */
    public void setLogoHidden(boolean hidden) {
        mLogoHidden = hidden;
        if (hidden && mFloatView != null) {
            mFloatView.setShowing(false);
        }
    }

    /**
     * Clears the role, config, activity and flags, so the next show starts from the same state as
     * a new instance.
     */
    public void release() {
        if (mFloatView != null) {
            mFloatView.destory();
            mFloatView = null;
        }
        mActivity = null;
        mFunctionInfo = null;
        mLoginInfo = null;
        mEnabled = false;
        mLogoHidden = false;
    }
}
