/*
 * Keeps the SDK's login data in two named stores through SpUtils. REALTIME_SP_NAME holds the
 * current session (user id, tokens, role, current user type, logon and bind status) and is wiped
 * as a whole by clearRealtimeLogin. SP_NAME holds values kept across sessions, such as the
 * remembered account and password, the account history and app flags. saveUserProfile and
 * saveRoleInfo also copy their values into the UserInformation singleton, so memory and storage
 * change together. Passwords go through AESWrapper: they are encrypted on write by savePassword
 * and saveAccountHistory, and decrypted on read by getSavedPassword and getAccountList.
 */
package com.lanrato.riversdk.core.login.dao;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.SpUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.login.model.AccountInfo;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.KeyValueStore;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.util.AESWrapper;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginDao implements KeyValueStore {

    public static final String TAG = "LoginDao";

    public static final int VERSION = 3;
    /**
     * Per-session store: clearRealtimeLogin removes all of it at once, so only values that should
     * not outlive a login belong here.
     */
    protected static String REALTIME_SP_NAME = "RIVERSDK_REALITIME_LOGIN_SP_STORAGE";
    /**
     * Store for values kept across logins; clearRealtimeLogin does not touch it.
     */
    protected static String SP_NAME = "RIVERSDK_LOGIN_SP_STORAGE";
    // A history entry is split at its last '-': the account may hold one, the password never.
    private static final String ENTRY_SEPARATOR = "-(?=[^-]*$)";


    @Override
    public void setBundle(Context context, Bundle bundle) {
    }

    @Override
    public void setInt(Context context, String key, int value) {
    }

    @Override
    public void setBool(Context context, String key, boolean value) {
    }

    @Override
    public void setString(Context context, String key, String value) {
    }

    @Override
    public void setLong(Context context, String key, long value) {
    }

    @Override
    public String getString(Context context, String key, String defValue) {
        return null;
    }

    @Override
    public int getInt(Context context, String key, int defaultValue) {
        return 0;
    }

    @Override
    public long getLong(Context context, String key, long defaultValue) {
        return 0;
    }

    @Override
    public boolean getBool(Context context, String key, boolean defaultValue) {
        return false;
    }

    /**
     * Uses key PREF_USERNAME in the session store; saveSavedUsername and getSavedUsername use the
     * same key name in SP_NAME, so the two are separate values.
     */
    public void saveUsername(Context context, String value) {
        SpUtils.putString(context, REALTIME_SP_NAME, "PREF_USERNAME", value);
    }

    public String getUsername(Context context) {
        return SpUtils.getString(context, REALTIME_SP_NAME, "PREF_USERNAME", "");
    }

    /**
     * Writes only String, Integer and Boolean values; null returns at once, and any other type,
     * such as a Long, is dropped without error.
     */
    protected void putPref(Context ctx, String fileName, String name, Object value) {
        if (value == null) {
            return;
        }

        if (value instanceof String) {
            SpUtils.putString(ctx, fileName, name, value.toString());
        } else if (value instanceof Integer) {
            SpUtils.putInt(ctx, fileName, name, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            SpUtils.putBoolean(ctx, fileName, name, ((Boolean) value).booleanValue());
        }
    }

    public void saveApps(Context context, String value) {
        SpUtils.putString(context, SP_NAME, "PREF_APPS", value);
    }

    public String getApps(Context context) {
        return SpUtils.getString(context, SP_NAME, "PREF_APPS", "");
    }


    public void savePref(Context context, String name, Object value) {
        putPref(context, SP_NAME, name, value);
    }

    public void saveGpid(Context context, String gpid) {
        SpUtils.putString(context, SP_NAME, "PREF_GPID", gpid);
    }

    public void saveAppLanguage(Context context, String appLanguage) {
        SpUtils.putString(context, SP_NAME, "PREF_APPLANGUAGE", appLanguage);
    }

    public void saveLogStatus(Context context, boolean value) {
        SpUtils.putBoolean(context, SP_NAME, "PREF_LOG_STATUS", value);
    }

    public void saveAutoLogonFlag(Context context, boolean value) {
        SpUtils.putBoolean(context, SP_NAME, "PREF_AUTO_LOGON_FLAG", value);
    }

    public void saveScreenOrientation(Context context, int value) {
        SpUtils.putInt(context, SP_NAME, "PREF_SCREEN_ORIENTATION", value);
    }

    public void saveDeeplinkUrl(Context context, String deeplinkUrl) {
        SpUtils.putString(context, SP_NAME, "PREF_DEEPLINK_URL", deeplinkUrl);
    }

    public void saveSavedUsername(Context context, String username) {
        SpUtils.putString(context, SP_NAME, "PREF_USERNAME", username);
    }

    /**
     * An empty password is stored as is rather than encrypted, and getSavedPassword likewise
     * returns an empty stored value without decrypting it.
     */
    public void savePassword(Context context, String password) {
        SpUtils.putString(context, SP_NAME, "PREF_PWD", StringUtils.isEmpty(password) ? password : AESWrapper.getInstance().encrypt(password));
    }

    public void saveFirstLogonFlag(Context context, int firstLogonFlag) {
        SpUtils.putInt(context, SP_NAME, "PREF_FIRST_LOGON_FLAG", firstLogonFlag);
    }

    public void saveDeeplinkFlag(Context context, int deeplinkFlag) {
        SpUtils.putInt(context, SP_NAME, "PREF_DEEPLINK_FLAG", deeplinkFlag);
    }


    public void saveRoleInfo(Context context, String serverCode, String roleId, String roleName, String roleLevel) {
        // UserInformation's getters carry the meaning that their storage fallbacks read:
        // getServerCode is the role name, getRoleName the level.
        UserInformation.getInstance().setServerId(serverCode);
        UserInformation.getInstance().setServerCode(roleName);
        UserInformation.getInstance().setRoleId(roleId);
        UserInformation.getInstance().setRoleName(roleLevel);
        UserInformation.getInstance().setRoleLevel(roleLevel);

        // Unlike the in-memory setters above, the stored keys take each argument under its own
        // name, so getRoleName on this class returns roleName while UserInformation's role name
        // holds the level.
        Bundle extras = new Bundle();
        extras.putString("PREF_SERVER_CODE", serverCode);
        extras.putString("PREF_ROLE_ID", roleId);
        extras.putString("PREF_ROLE_NAME", roleName);
        extras.putString("PREF_ROLE_LEVEL", roleLevel);
        SpUtils.putBundle(context, REALTIME_SP_NAME, extras);
    }

    public UserType getCurrentUserType(Context context) {
        // When nothing is stored, the result is whatever toUserType makes of NULL_TYPE's string.
        String str = SpUtils.getString(context, REALTIME_SP_NAME, "PREF_CUR_USERTYPE", UserType.NULL_TYPE.toString());
        return UserType.toUserType(str);
    }

    public void saveCurrentUserType(Context context, UserType userType) {
        if (userType != null) {
            SpUtils.putString(context, REALTIME_SP_NAME, "PREF_CUR_USERTYPE",
                    userType.toString());
        }
    }

    /**
     * Unlike saveCurrentUserType, this writes to SP_NAME under PREF_USERTYPE, so the value
     * survives clearRealtimeLogin; getUserTypeFlag reads it back as a raw string. A null type is
     * ignored and leaves any earlier value in place.
     */
    public void saveUserType(Context context, UserType userType){
        if( userType != null) {
            SpUtils.putString(context, SP_NAME, "PREF_USERTYPE", userType.toString());
        }
    }

    /**
     * Copies a login response into UserInformation and the session store. Example: {ID:"7",
     * LOGIN_ACCOUNT:"a", IS_BINDING:0, USER_TYPE:0} marks the user logged in and bound, and saves
     * "a" as both PREF_LOGINACCOUNT and PREF_USERNAME.
     */
    public void saveUserProfile(Context context, UserType userType, JSONObject dataObject) {
        if (dataObject == null) {
            return;
        }

        // Both ID and LOGIN_ACCOUNT must be non-empty, otherwise nothing in memory or storage
        // changes; optString yields "" for a missing key, so absent and empty fields are treated
        // alike.
        if (StringUtils.isEmpty(dataObject.optString("ID")) ||
                StringUtils.isEmpty(dataObject.optString("LOGIN_ACCOUNT"))) {
            LogHelper.e(TAG, "updateUserProfile:important params is null");
            return;
        }

        LogHelper.i(TAG, "updateUserProfile userId:" + dataObject.optString("ID"));

        String userId = dataObject.optString("ID");
        UserInformation.getInstance().setUserId(userId);
        String bindingUser = dataObject.optString("BINDING_USER");
        UserInformation.getInstance().setBindingUser(bindingUser);
        String loginAccount = dataObject.optString("LOGIN_ACCOUNT");
        UserInformation.getInstance().setLoginAccount(loginAccount);

        // The game token is only stored, under PREF_GAME_TOKEN; UserInformation does not receive
        // it here.
        String gameToken = dataObject.optString("GAME_TOKEN");
        String loginToken = dataObject.optString("LOGIN_TOKEN");
        UserInformation.getInstance().setLoginToken(loginToken);

        String loginTimestamp = dataObject.optString("TIMESTAMP");
        UserInformation.getInstance().setLoginTimestamp(loginTimestamp);

        UserInformation.getInstance().setLoggedIn(true);

        if (userType != null) {
            UserInformation.getInstance().setUserType(userType);
        }


        boolean isBind = false;
        int states = dataObject.optInt("IS_BINDING");
        if( states == 1) {
            isBind = true;
            //已绑定时,登录账号改用BINDING_USER
            UserInformation.getInstance().setLoginAccount(bindingUser);
            loginAccount = bindingUser;
        }else{
            // optInt returns 0 for a missing key, so a response without USER_TYPE also counts as
            // bound.
            int userTypeFlag = dataObject.optInt("USER_TYPE");
            if (userTypeFlag == 0) {
                isBind = true;
            }

        }
        UserInformation.getInstance().setBound(isBind);

        // loginAccount is BINDING_USER at this point when IS_BINDING was 1, so both account keys
        // below take the bound account.
        Bundle extras = new Bundle();
        extras.putString("PREF_USERID", userId);
        extras.putString("PREF_BINDINGUSER", bindingUser);
        extras.putString("PREF_LOGINACCOUNT", loginAccount);
        extras.putString("PREF_USERNAME", loginAccount);
        extras.putBoolean("PREF_LOGON_STATUS", true);
        extras.putString("PREF_LOGIN_TOKEN", loginToken);
        extras.putString("PREF_GAME_TOKEN", gameToken);
        extras.putString("PREF_LOGIN_TIMESTAMP", loginTimestamp);
        if (userType != null) {
            // With a null type, the key is left out of this bundle rather than written empty.
            extras.putString("PREF_CUR_USERTYPE", userType.toString());
        }
        extras.putBoolean("PREF_ISBIND", isBind);
        SpUtils.putBundle(context, REALTIME_SP_NAME, extras);
    }


    public void saveThirdPlatform(Context context, String requestId) {
        SpUtils.putString(context, SP_NAME, "PREF_THRID_PLATFORM", requestId);
    }

    public void saveAppLocale(Context context, int appLocale) {
        SpUtils.putInt(context, SP_NAME, "PREF_APP_LOCALE", appLocale);
    }

    /**
     * Remembered credentials and history are written only for NORMAL_TYPE with a non-empty
     * username and password. The user type and the auto-logon flag are saved on every call, though
     * saveUserType skips a null type.
     */
    public void saveLoginAccount(Context context, String username, String password, UserType userType) {
        if (UserType.NORMAL_TYPE == userType
                && StringUtils.isNotEmpty(username)
                && StringUtils.isNotEmpty(password)) {
            saveSavedUsername(context, username);
            savePassword(context, password);
            saveAccountHistory(context, username, password);
        }
        saveUserType(context, userType);
        saveAutoLogonFlag(context, true);

    }

    /**
     * Keeps up to three entries in PREF_ACCOUNTS as "account-encryptedPassword", each followed by
     * a comma. Example: stored "a-x,b-y,c-z," plus new account d with encrypted password w becomes
     * "d-w,a-x,b-y,". Re-saving b with new encrypted value v gives "a-x,b-v,c-z,". Re-saving b
     * when its encrypted value matches the stored one writes the string back unchanged.
     */
    public void saveAccountHistory(Context context, String username, String passoword) {
        if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(passoword)) {
            //因为用','拼接的,所以账号一定不能出现逗号
            //拿出来的格式为account1-pwd1, account2-pwd2, ...
            // The password is kept encrypted, as PREF_PWD is.
            passoword = AESWrapper.getInstance().encrypt(passoword);
            String accounts = SpUtils.getString(context, SP_NAME, "PREF_ACCOUNTS", "");
            StringBuffer accountHistory = new StringBuffer(username);
            accountHistory.append("-").append(passoword);

            String newAccount = accounts;
            if (StringUtils.isNotEmpty(accounts)) {
                //Regex parameter of [String#split] is a regex, not a normal String
                String[] accountArray = accounts.split(",");
                if (accountArray == null || accountArray.length == 0) {
                    newAccount = accountHistory.append(",").toString();
                    return;
                } else {
                    boolean isSeeked = false;
                    // split drops trailing empty strings, so the trailing comma adds no empty
                    // entry to scan.
                    for (int i = 0; i < accountArray.length; i++) {
                        String[] data = accountArray[i].split(ENTRY_SEPARATOR);
                        String account = data[0];
                        // Each stored entry must contain a '-', or data[1] throws
                        // ArrayIndexOutOfBoundsException; this method always writes one.
                        String pwd = data[1];
                        //老的用户更换密码了
                        if (account.equals(username)) {
                            isSeeked = true;
                            // When the newly encrypted value differs, the entry is swapped in
                            // place, so an existing account keeps its position rather than moving
                            // to the front.
                            if (!pwd.equals(passoword)) {
                                accountArray[i] = accountHistory.toString();
                                newAccount = TextUtils.join(",", accountArray) + ",";
                                break;
                            }
                            // Same value: newAccount still equals accounts, so the final write
                            // stores it unchanged.
                            break;
                        }
                    }

                    if (!isSeeked) {
                        // With fewer than three entries, the new one is prepended to the whole old
                        // string and its trailing comma is kept, e.g. "a-x," becomes "d-w,a-x,".
                        if (accountArray.length < 3) {
                            accountHistory.append(",").append(accounts);
                            newAccount = accountHistory.toString();
                        } else { //新帐号之后只保留最近两条登录帐号记录
                            StringBuffer newString = new StringBuffer();
                            //最新的帐号一定放在第一位
                            newString.append(accountHistory.toString()).append(",");
                            // Entries 0 and 1 are the two newest, because new accounts are always
                            // prepended; everything after them is dropped.
                            for (int i = 0; i < 2; i++) {
                                newString.append(accountArray[i]).append(",");
                            }
                            newAccount = newString.toString();
                        }
                    }
                }
            } else {
                // No history yet: the store gets just this entry and its trailing comma.
                accountHistory.append(",");
                newAccount = accountHistory.toString();
            }

            SpUtils.putString(context, SP_NAME, "PREF_ACCOUNTS", newAccount);
        }
    }

    /**
     * Rebuilds the list from every entry whose account part, before the last '-', differs from
     * account, each followed by a comma. Order is kept, all entries for that account go, and
     * removing the only entry writes "".
     */
    public void removeAccount(Context context, String account) {
        String accountStr = SpUtils.getString(context, SP_NAME, "PREF_ACCOUNTS", "");
        if (StringUtils.isNotEmpty(accountStr)) {
            //Regex parameter of [String#split] is a regex, not a normal String
            String[] accountArray = accountStr.split(",");
            if (accountArray == null || accountArray.length == 0) {
                return;
            }

            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < accountArray.length; i++) {
                if( !account.equals(accountArray[i].split(ENTRY_SEPARATOR)[0])){
                    stringBuffer.append(accountArray[i]).append(",");
                }
            }
            SpUtils.putString(context, SP_NAME, "PREF_ACCOUNTS", stringBuffer.toString());
        }
    }

    /**
     * Returns entries in stored order, with new accounts first, and decrypts each password; an
     * empty store gives an empty list, never null.
     */
    public ArrayList<AccountInfo> getAccountList(Context context) {
        String accounts = SpUtils.getString(context, SP_NAME, "PREF_ACCOUNTS", "");
        ArrayList<AccountInfo> accountList = new ArrayList<AccountInfo>();
        if (StringUtils.isNotEmpty(accounts)) {
            //Regex parameter of [String#split] is a regex, not a normal String
            String[] accountArray = accounts.split(",");

            if (accountArray == null || accountArray.length == 0) {
                return accountList;
            }
            for (int i = 0; i < accountArray.length; i++) {
                String[] data = accountArray[i].split(ENTRY_SEPARATOR);
                String account = data[0];
                String password = AESWrapper.getInstance().decrypt(data[1]);
                AccountInfo accountBean = new AccountInfo(account, password);
                accountList.add(accountBean);
            }
        }
        return accountList;
    }

    public void saveUserId(Context context, String value) {
        SpUtils.putString(context, REALTIME_SP_NAME, "PREF_USERID", value);
    }

    public String getUserId(Context context) {
        return SpUtils.getString(context, REALTIME_SP_NAME, "PREF_USERID", "");
    }

    /**
     * Writes the whole bundle into SP_NAME, while saveLoginBundle writes into the session store
     * that clearRealtimeLogin empties.
     */
    public void saveBundle(Context context, Bundle value) {
        SpUtils.putBundle(context, SP_NAME, value);
    }

    public void saveLoginBundle(Context context, Bundle value) {
        SpUtils.putBundle(context, REALTIME_SP_NAME, value);
    }

    public void saveLogonStatus(Context context, boolean value) {
        SpUtils.putBoolean(context, REALTIME_SP_NAME, "PREF_LOGON_STATUS", value);
    }

    public void saveIsBind(Context context, boolean relogin) {
        SpUtils.putBoolean(context, REALTIME_SP_NAME, "PREF_ISBIND", relogin);
    }

    public void saveRealtimePref(Context context, String name, Object tokenObject) {
        putPref(context, REALTIME_SP_NAME, name, tokenObject);
    }

    public void clearRealtimeLogin(Context context) {
        SpUtils.clear(context, REALTIME_SP_NAME);
    }

    public String getDeeplinkUrl(Context context) {
        return SpUtils.getString(context, SP_NAME, "PREF_DEEPLINK_URL", "");
    }

    public String getSavedUsername(Context context) {
        return SpUtils.getString(context, SP_NAME, "PREF_USERNAME", "");
    }

    public String getThirdPlatform(Context context) {
        return SpUtils.getString(context, SP_NAME, "PREF_THRID_PLATFORM", "");
    }

    public String getServerCode(Context context) {
        return SpUtils.getString(context, REALTIME_SP_NAME, "PREF_SERVER_CODE", "");
    }

    public String getRoleId(Context context) {
        return SpUtils.getString(context, REALTIME_SP_NAME, "PREF_ROLE_ID", "");
    }

    public String getRoleName(Context context) {
        return SpUtils.getString(context, REALTIME_SP_NAME, "PREF_ROLE_NAME", "");
    }

    public String getRoleLevel(Context context) {
        return SpUtils.getString(context, REALTIME_SP_NAME, "PREF_ROLE_LEVEL", "");
    }

    public String getGameToken(Context context) {
        return SpUtils.getString(context, REALTIME_SP_NAME, "PREF_GAME_TOKEN", "");
    }

    public String getLoginToken(Context context) {
        return SpUtils.getString(context, REALTIME_SP_NAME, "PREF_LOGIN_TOKEN", "");
    }

    public String getUserTypeFlag(Context context) {
        return SpUtils.getString(context, SP_NAME, "PREF_USERTYPE", "");
    }

    /**
     * Defaults to 1 when nothing was saved, as does getScreenOrientation; getDeeplinkFlag and
     * getAppLocale default to 0.
     */
    public int getFirstLogonFlag(Context context) {
        return SpUtils.getInt(context, SP_NAME, "PREF_FIRST_LOGON_FLAG",
                1);
    }

    public int getScreenOrientation(Context context) {
        return SpUtils.getInt(context, SP_NAME, "PREF_SCREEN_ORIENTATION",
                1);
    }

    public String getLoginTimestamp(Context context) {
        return SpUtils.getString(context, REALTIME_SP_NAME, "PREF_LOGIN_TIMESTAMP", "");
    }

    public int getDeeplinkFlag(Context context) {
        return SpUtils.getInt(context, SP_NAME, "PREF_DEEPLINK_FLAG", 0);
    }

    public int getAppLocale(Context context) {
        return SpUtils.getInt(context, SP_NAME, "PREF_APP_LOCALE", 0);
    }

    public String getSavedPassword(Context context) {
        String password = SpUtils.getString(context, SP_NAME, "PREF_PWD", "");
        return StringUtils.isEmpty(password) ? password : AESWrapper.getInstance().decrypt(password);
    }

    public String getGpid(Context context) {
        return SpUtils.getString(context, SP_NAME, "PREF_GPID", "");
    }

    public String getAppLanguage(Context context) {
        return SpUtils.getString(context, SP_NAME, "PREF_APPLANGUAGE", "");
    }

    /**
     * False until saveAutoLogonFlag or saveLoginAccount sets it; saveLoginAccount always sets it
     * to true.
     */
    public boolean isAutoLogon(Context context) {
        return SpUtils.getBoolean(context, SP_NAME, "PREF_AUTO_LOGON_FLAG", false);
    }

    public boolean isLogonStatus(Context context) {
        return SpUtils.getBoolean(context, REALTIME_SP_NAME, "PREF_LOGON_STATUS", false);
    }

    public boolean isBind(Context context) {
        return SpUtils.getBoolean(context, REALTIME_SP_NAME, "PREF_ISBIND", false);
    }

    public boolean isLogStatus(Context context) {
        return SpUtils.getBoolean(context, SP_NAME, "PREF_LOG_STATUS", false);
    }
}
