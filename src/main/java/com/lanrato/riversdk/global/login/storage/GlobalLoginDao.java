/*
 * Stores global login settings and social account bindings through SpUtils preferences, as a
 * lazily created singleton. It uses three stores. PREFS_NAME holds local flags such as agreement
 * state, user mode, privacy rule and float view settings. The inherited REALTIME_SP_NAME holds
 * each platform's bind status, name and account, plus the display name. The inherited SP_NAME
 * holds the float view function info as JSON. saveBindInfo and saveUserProfile take server JSON,
 * push the values into the GlobalUserInfo singleton and hand them on for storage.
 */
package com.lanrato.riversdk.global.login.storage;

import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.GsonUtils;
import com.lanrato.riversdk.common.utils.SpUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.floatview.model.FunctionInfo;
import com.lanrato.riversdk.core.login.dao.LoginDao;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.global.model.GlobalUserInfo;

import org.json.JSONObject;

public class GlobalLoginDao extends LoginDao {

    public final static String LOG_TAG = "GlobalLoginDao";
    protected static String PREFS_NAME = "RIVERSDK_GLOBAL_LOGIN_SP_STORAGE";

    /**
     * Marking the field volatile lets the double-checked locking in getInstance publish a fully
     * built object to other threads.
     */
    private volatile static GlobalLoginDao instance;

    public static GlobalLoginDao getInstance() {
        if (instance == null) {
            synchronized (GlobalLoginDao.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new GlobalLoginDao();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain an object.
     */
    private GlobalLoginDao() {
    }

    /**
     * Returns false until saveAgreementState has written a value; the same default holds for the
     * migrate-code and never-show flags below.
     */
    public boolean getAgreementState(Context context) {
        return SpUtils.get(context, PREFS_NAME, "PREF_AGREEMENT_STATE", false);
    }
    public boolean isFirstMigrateCodeLogin(Context context) {
        return SpUtils.get(context, PREFS_NAME, "PREF_FIRST_MIGRATE_CODE_LOGIN", false);
    }
    public String getUserMode(Context context) {
        // With nothing stored this returns the string "2", not null or an empty string.
        return SpUtils.get(context, PREFS_NAME, "PREF_USER_MODE", "2");
    }

    public String getFloatViewUrl(Context context) {
        return SpUtils.get(context, PREFS_NAME, "PREF_FLOAT_VIEW_URL", "");
    }
    public boolean isFloatViewNeverShow(Context context) {
        return SpUtils.get(context, PREFS_NAME, "PREF_FLOATVIEW_NEVER_SHOW", false);
    }

    /**
     * Returns 0 when saveShowPrivacyRule has never run.
     */
    public int getShowPrivacyRule(Context context) {
        return SpUtils.get(context, PREFS_NAME, "PREF_SHOW_PRIVACY_RULE", 0);
    }

    public void saveShowPrivacyRule(Context context, int showPrivacyRule) {
        SpUtils.put(context, PREFS_NAME, "PREF_SHOW_PRIVACY_RULE", showPrivacyRule);
    }

    /**
     * When the key is absent, each bind status getter for GP, FB, TW, LINE and NAVER returns "0",
     * and each name and account getter returns an empty string.
     */
    public String getGpBindStatus(Context context) {
        return SpUtils.get(context, REALTIME_SP_NAME, "PREF_IS_BIND_GP", "0");
    }

    public String getGpName(Context context) {
        return SpUtils.get(context, REALTIME_SP_NAME, "PREF_GP_NAME", "");
    }

    public String getGpAccount(Context context) {
        return SpUtils.get(context, REALTIME_SP_NAME, "PREF_GP_ACCOUNT", "");
    }

    public String getFbBindStatus(Context context) {
        return SpUtils.get(context, REALTIME_SP_NAME, "PREF_IS_BIND_FB", "0");
    }

    public String getFbName(Context context) {
        return SpUtils.get(context, REALTIME_SP_NAME, "PREF_FB_NAME", "");
    }

    public String getFbAccount(Context context) {
        return SpUtils.get(context, REALTIME_SP_NAME, "PREF_FB_ACCOUNT", "");
    }

    public String getTwBindStatus(Context context) {
        return SpUtils.get(context, REALTIME_SP_NAME, "PREF_IS_BIND_TW", "0");
    }

    public String getTwName(Context context) {
        return SpUtils.get(context, REALTIME_SP_NAME, "PREF_TW_NAME", "");
    }

    public String getTwAccount(Context context) {
        return SpUtils.get(context, REALTIME_SP_NAME, "PREF_TW_ACCOUNT", "");
    }

    public String getLineBindStatus(Context context) {
        return SpUtils.get(context, REALTIME_SP_NAME, "PREF_IS_BIND_LINE", "0");
    }

    public String getLineName(Context context) {
        return SpUtils.get(context, REALTIME_SP_NAME, "PREF_LINE_NAME", "");
    }

    public String getLineAccount(Context context) {
        return SpUtils.get(context, REALTIME_SP_NAME, "PREF_LINE_ACCOUNT", "");
    }

    public String getNaverBindStatus(Context context) {
        return SpUtils.get(context, REALTIME_SP_NAME, "PREF_IS_BIND_NAVER", "0");
    }

    public String getNaverName(Context context) {
        return SpUtils.get(context, REALTIME_SP_NAME, "PREF_NAVER_NAME", "");
    }

    public String getNaverAccount(Context context) {
        return SpUtils.get(context, REALTIME_SP_NAME, "PREF_NAVER_ACCOUNT", "");
    }

    /**
     * Also written by saveUserProfile when a profile carries DISPLAY_NAME.
     */
    public String getDisplayName(Context context) {
        return SpUtils.get(context, REALTIME_SP_NAME, "PREF_DISPLAY_NAME", "");
    }

    public void saveDisplayName(Context context, String displayName) {
        SpUtils.put(context, REALTIME_SP_NAME, "PREF_DISPLAY_NAME", displayName);
    }

    public void saveAgreementState(Context context, boolean agreetmentStatus) {
        SpUtils.put(context, PREFS_NAME, "PREF_AGREEMENT_STATE", agreetmentStatus);
    }

    public void saveFirstMigrateCodeLogin(Context context, boolean firstMigrateCodeLogin) {
        SpUtils.put(context, PREFS_NAME, "PREF_FIRST_MIGRATE_CODE_LOGIN", firstMigrateCodeLogin);
    }
    public void saveFloatViewNeverShow(Context context, boolean floatViewNeverShow) {
        SpUtils.put(context, PREFS_NAME, "PREF_FLOATVIEW_NEVER_SHOW", floatViewNeverShow);
    }

    public void saveUserMode(Context context, String mode) {
        SpUtils.put(context, PREFS_NAME, "PREF_USER_MODE", mode);
    }

    public void saveFloatViewUrl(Context context, String floatViewUrl) {
        SpUtils.put(context, PREFS_NAME, "PREF_FLOAT_VIEW_URL", floatViewUrl);
    }

    /**
     * data must not be null. optString returns an empty string for any absent key, so a reply
     * containing only IS_BIND_FB still passes empty strings for the other fourteen fields to
     * GlobalUserInfo and to the bundle.
     */
    public void saveBindInfo(Context context, UserType userType, JSONObject data) throws RuntimeException {
        String pref_is_bind_gp = data.optString("IS_BIND_GP");
        GlobalUserInfo.getInstance().setGpBindStatus(pref_is_bind_gp);
        String pref_gp_name = data.optString("GP_NAME");
        GlobalUserInfo.getInstance().setGpName(pref_gp_name);
        String pref_gp_account = data.optString("GP_ACCOUNT");
        GlobalUserInfo.getInstance().setGpAccount(pref_gp_account);

        String pref_is_bind_fb = data.optString("IS_BIND_FB");
        GlobalUserInfo.getInstance().setFbBindStatus(pref_is_bind_fb);
        String pref_fb_name = data.optString("FB_NAME");
        GlobalUserInfo.getInstance().setFbName(pref_fb_name);
        String pref_fb_account = data.optString("FB_ACCOUNT");
        GlobalUserInfo.getInstance().setFbAccount(pref_fb_account);

        String pref_is_bind_tw = data.optString("IS_BIND_TW");
        GlobalUserInfo.getInstance().setTwBindStatus(pref_is_bind_tw);
        String pref_tw_name = data.optString("TW_NAME");
        GlobalUserInfo.getInstance().setTwName(pref_tw_name);
        String pref_tw_account = data.optString("TW_ACCOUNT");
        GlobalUserInfo.getInstance().setTwAccount(pref_tw_account);

        String pref_is_bind_line = data.optString("IS_BIND_LINE");
        GlobalUserInfo.getInstance().setLineBindStatus(pref_is_bind_line);
        String pref_line_name = data.optString("LINE_NAME");
        GlobalUserInfo.getInstance().setLineName(pref_line_name);
        String pref_line_account = data.optString("LINE_ACCOUNT");
        GlobalUserInfo.getInstance().setLineAccount(pref_line_account);

        String pref_is_bind_naver = data.optString("IS_BIND_NAVER");
        GlobalUserInfo.getInstance().setNaverBindStatus(pref_is_bind_naver);
        String pref_naver_name = data.optString("NAVER_NAME");
        GlobalUserInfo.getInstance().setNaverName(pref_naver_name);
        String pref_naver_account = data.optString("NAVER_ACCOUNT");
        GlobalUserInfo.getInstance().setNaverAccount(pref_naver_account);

        // The bundle keys are the same PREF_ keys that the getters above read from
        // REALTIME_SP_NAME, so renaming a key on one side breaks the match.
        Bundle bundle = new Bundle();
        bundle.putString("PREF_IS_BIND_GP", pref_is_bind_gp);
        bundle.putString("PREF_GP_NAME", pref_gp_name);
        bundle.putString("PREF_GP_ACCOUNT", pref_gp_account);
        bundle.putString("PREF_IS_BIND_FB", pref_is_bind_fb);
        bundle.putString("PREF_FB_NAME", pref_fb_name);
        bundle.putString("PREF_FB_ACCOUNT", pref_fb_account);
        bundle.putString("PREF_IS_BIND_TW", pref_is_bind_tw);
        bundle.putString("PREF_TW_NAME", pref_tw_name);
        bundle.putString("PREF_TW_ACCOUNT", pref_tw_account);
        bundle.putString("PREF_IS_BIND_LINE", pref_is_bind_line);
        bundle.putString("PREF_LINE_NAME", pref_line_name);
        bundle.putString("PREF_LINE_ACCOUNT", pref_line_account);
        bundle.putString("PREF_IS_BIND_NAVER", pref_is_bind_naver);
        bundle.putString("PREF_NAVER_NAME", pref_naver_name);
        bundle.putString("PREF_NAVER_ACCOUNT", pref_naver_account);

        // Called on the singleton, which is this same object, because the private constructor is
        // only reached through getInstance.
        getInstance().saveLoginBundle(context, bundle);
    }


    /**
     * A null functionInfo is stored as an empty string, which getFloatViewFunInfo turns back into
     * null.
     */
    public void saveFloatViewFunInfo(Context context, FunctionInfo functionInfo) {
        if (functionInfo != null) {
            // Serialized with GsonUtils' Gson, the same source that getFloatViewFunInfo parses
            // with.
            String functionInfoString = GsonUtils.getGson().toJson(functionInfo);
            SpUtils.put(context, SP_NAME,
                    "PREF_FLOAT_VIEW_FUN_INFO", functionInfoString);
        } else {
            SpUtils.put(context, SP_NAME,
                    "PREF_FLOAT_VIEW_FUN_INFO", "");
        }
    }

    public FunctionInfo getFloatViewFunInfo(Context context) {
        String infoString = SpUtils.get(context, SP_NAME,
                "PREF_FLOAT_VIEW_FUN_INFO", "");
        // An empty string, whether never saved or written for a null input, returns null without
        // any parsing.
        if (StringUtils.isEmpty(infoString)) {
            return null;
        }
        // A stored string that Gson cannot parse is logged and yields null instead of throwing, so
        // null can mean either missing or unreadable data.
        try {
            return GsonUtils.getGson().fromJson(infoString, FunctionInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.e(LOG_TAG, "getFloatViewFunInfo error:" + e.toString());
        }

        return null;
    }

    @Override
    public void saveUserProfile(Context context, UserType userType, JSONObject userProfile) {
        // The base class saves the profile first. The display name is then saved and copied into
        // GlobalUserInfo only when the key is present, so a profile without DISPLAY_NAME leaves
        // the stored name untouched here.
        super.saveUserProfile(context, userType, userProfile);
        if (userProfile != null && userProfile.has("DISPLAY_NAME")) {
            String displayName = userProfile.optString("DISPLAY_NAME");
            saveDisplayName(context, displayName);
            GlobalUserInfo.getInstance().setDisplayName(displayName);
        }

    }
}
