/*
 * Caches the current user's account, tokens, server, role, language, deep link and launch flags in
 * a lazily created singleton backed by LoginDao storage. Most getters return the cached value, and
 * when it is empty, or at its -1 or 0 sentinel, they read storage, but only after attachContext
 * has stored a context. isLoggedIn and isBound read storage on every call instead. Some setters
 * also write to storage, while the others only change the cache, and that cached value then hides
 * storage until reset or refresh clears it. reset and logout end the session, and refresh blanks
 * the cached strings so the next reads come from storage.
 */
package com.lanrato.riversdk.core.model;

import android.content.Context;

import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.login.dao.LoginDao;
import com.lanrato.riversdk.core.login.model.UserType;

/**
 * 用户信息缓存类
 */

public class UserInformation {

    public static final String TAG = "UserInformation";

    private volatile static UserInformation instance;
    /**
     * Zero-length array used only as the monitor in getInstance.
     */
    private static byte[] lock = new byte[0];

    private boolean initialized = false;
    /**
     * Application context kept from the first attachContext call. Every storage read and write
     * through the fields is guarded by it not being null.
     */
    private Context context;
    private UserType userType = null;
    private boolean loggedIn = false;
    private String userId = "";
    // 绑定的账号
    private String bindingUser = "";
    // stored login token
    private String storedLoginToken = "";
    // 登录时间戳
    private String loginTimestamp = "";
    //是否绑定账号
    private boolean bound = false;
    private String loginToken = "";
    private String loginAccount = "";
    // server id
    private String serverId = "";
    // server code
    private String serverCode = "";
    // role id
    private String roleId = "";
    // role name
    private String roleName = "";
    private String roleLevel = "";
    private String appLanguage = "";

    // first launch flag
    private int firstLogonFlag = -1;
    // deeplink flag
    private int deeplinkFlag = -1;
    private String deeplinkUrl = "";
    // screen orientation
    private int screenOrientation = -1;

    // 第三方平台
    private String thirdPlatform = "";
    // language
    private int language = 0;
    private LoginDao loginStorage;

    /**
     * reset runs before loginStorage is assigned, so here it only clears the fields and skips
     * clearing storage.
     */
    private UserInformation() {
        reset();
        loginStorage = new LoginDao();
    }

    /**
     * Double-checked locking on lock; the volatile field lets a thread outside the block see a
     * fully built instance.
     */
    public static UserInformation getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserInformation();
                }
            }
        }
        return instance;
    }

    /**
     * A later call with another context does not replace the first one.
     */
    public void attachContext(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        if (loginStorage == null) {
            loginStorage = new LoginDao();
        }
        if (!initialized) {

        }
    }

    /**
     * Sets the string fields to null, userType to NULL_TYPE and both flags to false. The first
     * launch, deep link, screen orientation, language and third platform fields are left as they
     * are. Stored data is cleared only when storage and context are both attached.
     */
    public void reset() {
        userType = UserType.NULL_TYPE;
        loggedIn = false;
        loginAccount = null;
        userId = null;
        loginToken = null;
        bound = false;
        bindingUser = null;
        storedLoginToken = null;
        loginTimestamp = null;
        serverId = null;
        roleId = null;
        serverCode = null;
        roleName = null;

        // False during construction and before attachContext, so reset then changes only the
        // cache.
        if (loginStorage != null && context != null) {
            loginStorage.clearRealtimeLogin(context);
        }
    }

    /**
     * After construction userType is NULL_TYPE, not null, so storage is read here only after
     * refresh has set it to null.
     */
    public UserType getUserType() {
        if (userType == null && loginStorage != null && context != null) {
            userType = loginStorage.getCurrentUserType(context);
        }
        return userType;
    }

    /**
     * Once a context is attached, the stored status replaces whatever setLoggedIn cached. For
     * example, setLoggedIn(true) followed by this call returns false if storage says logged out.
     */
    public boolean isLoggedIn() {
        if (loginStorage != null && context != null) {
            loggedIn = loginStorage.isLogonStatus(context);
        }
        return loggedIn;
    }

    /**
     * The storage read happens only while the cache is empty, so a value from setUserId is
     * returned as it is until reset or refresh clears it.
     */
    public String getUserId() {
        if (StringUtils.isEmpty(userId) && loginStorage != null && context != null) {
            userId = loginStorage.getUserId(context);
        }
        return userId;
    }

    public String getLoginAccount() {
        if (StringUtils.isEmpty(loginAccount) && loginStorage != null && context != null) {
            loginAccount = loginStorage.getUsername(context);
        }
        return loginAccount;
    }

    /**
     * Like isLoggedIn, storage is read on every call once a context is attached.
     */
    public boolean isBound() {
        if (loginStorage != null && context != null) {
            bound = loginStorage.isBind(context);
        }
        return bound;
    }

    /**
     * Writes to storage as well, unlike the plain setters further down.
     */
    public void setBound(boolean bound) {
        this.bound = bound;
        if (loginStorage != null && context != null) {
            loginStorage.saveIsBind(context, bound);
        }
    }

    public String getBindingUser() {
        if (StringUtils.isEmpty(bindingUser) && loginStorage != null && context != null) {
            bindingUser = loginStorage.getLoginToken(context);
        }
        return bindingUser;
    }

    /**
     * Reads storage only while the cache is empty, and keeps the result until reset or refresh.
     */
    public String getStoredLoginToken() {
        if (StringUtils.isEmpty(storedLoginToken) && loginStorage != null && context != null) {
            storedLoginToken = loginStorage.getLoginToken(context);
        }
        return storedLoginToken;
    }

    public String getLoginTimestamp() {
        if (StringUtils.isEmpty(loginTimestamp) && loginStorage != null && context != null) {
            loginTimestamp = loginStorage.getLoginTimestamp(context);
        }
        return loginTimestamp;
    }

    public String getServerId() {
        if (StringUtils.isEmpty(serverId) && loginStorage != null && context != null) {
            serverId = loginStorage.getServerCode(context);
        }
        return serverId;
    }

    public String getServerCode() {
        if (StringUtils.isEmpty(serverCode) && loginStorage != null && context != null) {
            serverCode = loginStorage.getRoleName(context);
        }
        return serverCode;
    }

    public String getRoleId() {
        if (StringUtils.isEmpty(roleId) && loginStorage != null && context != null) {
            roleId = loginStorage.getRoleId(context);
        }
        return roleId;
    }

    public String getRoleName() {
        if (StringUtils.isEmpty(roleName) && loginStorage != null && context != null) {
            roleName = loginStorage.getRoleLevel(context);
        }
        return roleName;
    }

    public String getAppLanguage() {
        if (StringUtils.isEmpty(appLanguage) && loginStorage != null && context != null) {
            appLanguage = loginStorage.getAppLanguage(context);
        }
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
        if (loginStorage != null && context != null) {
            loginStorage.saveAppLanguage(context, appLanguage);
        }
    }

    /**
     * 0 means not yet loaded, so if storage also holds 0, every call reads storage again.
     */
    public int getLanguage() {
        if (language == 0 && loginStorage != null && context != null) {
            language = loginStorage.getAppLocale(context);
        }
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
        if (loginStorage != null && context != null) {
            loginStorage.saveAppLocale(context, language);
        }
    }

    public String getThirdPlatform() {
        if (StringUtils.isEmpty(thirdPlatform) && loginStorage != null && context != null) {
            thirdPlatform = loginStorage.getThirdPlatform(context);
        }
        return thirdPlatform;
    }

    public void setThirdPlatform(String thirdPlatform) {
        this.thirdPlatform = thirdPlatform;
        if (loginStorage != null && context != null) {
            loginStorage.saveThirdPlatform(context, thirdPlatform);
        }
    }

    /**
     * -1 means not loaded; a stored -1 makes every call read storage again.
     */
    public int getFirstLogonFlag() {
        if (firstLogonFlag == -1 && loginStorage != null && context != null) {
            firstLogonFlag = loginStorage.getFirstLogonFlag(context);
        }
        return firstLogonFlag;
    }

    public void setFirstLogonFlag(int status) {
        this.firstLogonFlag = status;
        if (loginStorage != null && context != null) {
            loginStorage.saveFirstLogonFlag(context, status);
        }
    }

    public int getDeeplinkFlag() {
        if (deeplinkFlag == -1 && loginStorage != null && context != null) {
            deeplinkFlag = loginStorage.getDeeplinkFlag(context);
        }
        return deeplinkFlag;
    }

    /**
     * The context parameter shadows the field. Whether the value is stored depends on the passed
     * context, so a null argument updates only the cache even when a context is attached.
     */
    public void setDeeplinkFlag(Context context,int deeplinkFlag) {
        this.deeplinkFlag = deeplinkFlag;
        if (loginStorage != null && context != null) {
            loginStorage.saveDeeplinkFlag(context, deeplinkFlag);
        }
    }

    /**
     * reset does not clear this field, so a cached url outlives logout. refresh sets it to "", so
     * the next call reads storage.
     */
    public String getDeeplinkUrl() {
        if (StringUtils.isEmpty(deeplinkUrl) && loginStorage != null && context != null) {
            deeplinkUrl = loginStorage.getDeeplinkUrl(context);
        }
        return deeplinkUrl;
    }

    /**
     * Same rule as setDeeplinkFlag: the passed context decides whether the value is persisted.
     */
    public void setDeeplinkUrl(Context context,String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
        if (loginStorage != null && context != null) {
            loginStorage.saveDeeplinkUrl(context, deeplinkUrl);
        }
    }

    /**
     * getScreenOrientation returns only the in-memory value. It stays -1 until this is called.
     */
    public void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
        if (loginStorage != null && context != null) {
            loginStorage.saveScreenOrientation(context, orientation);
        }
    }

    /**
     * reset leaves deeplinkUrl as it is, so this checks the cached value. Deep link flag and url
     * are zeroed only when no deep link url is cached. firstLogonFlag is always set to 0.
     */
    public void logout(Context context) {
        reset();
        // For example, with a cached url "x" both the deep link flag and the url are kept; with an
        // empty url, both are set to 0 and "" in the cache and in storage through the passed
        // context.
        if (StringUtils.isEmpty(deeplinkUrl)) {
            setDeeplinkFlag(context, 0);
            setDeeplinkUrl(context, "");
        }
        // Unlike the deep link setters, this one stores through the attached context field.
        setFirstLogonFlag(0);
    }

    /**
     * This setter and the ones below it change only the cache; the getters keep returning these
     * values until reset or refresh clears them.
     */
    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setGameToken(String gameToken) {
        this.loginAccount = gameToken;
    }

    public void setBindingUser(String bindingUser) {
        this.bindingUser = bindingUser;
    }

    public void setStoredLoginToken(String storedLoginToken) {
        this.storedLoginToken = storedLoginToken;
    }

    /**
     * No storage fallback: the constructor's reset leaves this null until setLoginToken is called.
     */
    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginTimestamp(String loginTimestamp) {
        this.loginTimestamp = loginTimestamp;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    /**
     * Attaches the context and drops the cached strings and user type, so the next reads take
     * the stored values, including those changed while the app was paused.
     */
    public void refresh(Context context) {
        // Blanks the strings to "" rather than null, which still sends the getters to storage.
        // loginToken, roleLevel, the numeric flags, screen orientation and the two booleans keep
        // their cached values.
        attachContext(context);
        userType = null;
        userId = loginAccount = bindingUser = storedLoginToken = loginTimestamp = "";
        serverId = serverCode = roleId = roleName = appLanguage = deeplinkUrl = thirdPlatform = "";
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }
}
