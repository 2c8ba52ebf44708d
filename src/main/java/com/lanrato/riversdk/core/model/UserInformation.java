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

    /**
     * Double-checked locking on the static lock array. The volatile field publishes the
     * constructed object.
     */
    private volatile static UserInformation instance;
    private static byte[] lock = new byte[0];

    private boolean initialized = false;
    private Context context;
    private UserType userType = null;
    private boolean loggedIn = false;
    private String accountName = "";
    // 绑定的账号
    private String bindingUser = "";
    // 自动登录的账号
    private String autoLogonAccount = "";
    // 登录的状态
    private String logonStatus = "";
    //是否绑定账号
    private boolean autoLogon = false;
    private String loginToken = "";
    private String gameToken = "";
    // 登录时间戳
    private String loginTimestamp = "";
    // server code
    private String serverCode = "";
    // role id
    private String roleId = "";
    // role name
    private String roleName = "";
    private String roleLevel = "";
    private String gpid = "";

    // CP订单状态
    private int cpOrderStatus = -1;
    // productId
    private int productIdCode = -1;
    private String orderId = "";
    // 支付状态
    private int paymentStatus = -1;

    // 第三方平台
    private String apps = "";
    // 支付类型
    private int purchaseType = 0;
    private LoginDao loginStorage;

    /**
     * reset runs before loginStorage is assigned, so construction never clears stored login data.
     * Later reset calls do clear it, once attachContext has set the context.
     */
    private UserInformation() {
        reset();
        loginStorage = new LoginDao();
    }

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
     * Keeps only the first context, as its application context. Later calls do not replace it.
     * Every storage read and write in this class is skipped until this has run.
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
     * Sets the string fields to null, userType to NULL_TYPE and both flags to false. Order,
     * purchase, payment, gpid and apps fields are left as they are. Stored data is cleared only
     * when storage and context are both attached.
     */
    public void reset() {
        userType = UserType.NULL_TYPE;
        loggedIn = false;
        gameToken = null;
        accountName = null;
        loginToken = null;
        autoLogon = false;
        bindingUser = null;
        autoLogonAccount = null;
        logonStatus = null;
        loginTimestamp = null;
        roleId = null;
        serverCode = null;
        roleName = null;

        if (loginStorage != null && context != null) {
            loginStorage.clearRealtimeLogin(context);
        }
    }

    /**
     * reset stores NULL_TYPE rather than null, so the storage lookup runs only after
     * setUserType(null).
     */
    public UserType getUserType() {
        if (userType == null && loginStorage != null && context != null) {
            userType = loginStorage.getCurrentUserType(context);
        }
        return userType;
    }

    /**
     * Once attached, this reads storage on every call, so a value from setLoggedIn is replaced by
     * the next read.
     */
    public boolean isLoggedIn() {
        if (loginStorage != null && context != null) {
            loggedIn = loginStorage.isLogonStatus(context);
        }
        return loggedIn;
    }

    /**
     * The lazy getters share one rule: storage is read only while the cached string is empty. An
     * empty stored value is therefore fetched again on every call.
     */
    public String getAccountName() {
        if (StringUtils.isEmpty(accountName) && loginStorage != null && context != null) {
            accountName = loginStorage.getUserId(context);
        }
        return accountName;
    }

    public String getGameToken() {
        if (StringUtils.isEmpty(gameToken) && loginStorage != null && context != null) {
            gameToken = loginStorage.getUsername(context);
        }
        return gameToken;
    }

    /**
     * Like isLoggedIn, this reads storage on every call once attached.
     */
    public boolean isAutoLogon() {
        if (loginStorage != null && context != null) {
            autoLogon = loginStorage.isBind(context);
        }
        return autoLogon;
    }

    public void setAutoLogon(boolean autoLogon) {
        this.autoLogon = autoLogon;
        if (loginStorage != null && context != null) {
            loginStorage.saveIsBind(context, autoLogon);
        }
    }

    public String getBindingUser() {
        if (StringUtils.isEmpty(bindingUser) && loginStorage != null && context != null) {
            bindingUser = loginStorage.getLoginToken(context);
        }
        return bindingUser;
    }

    public String getAutoLogonAccount() {
        if (StringUtils.isEmpty(autoLogonAccount) && loginStorage != null && context != null) {
            autoLogonAccount = loginStorage.getLoginToken(context);
        }
        return autoLogonAccount;
    }

    public String getLogonStatus() {
        if (StringUtils.isEmpty(logonStatus) && loginStorage != null && context != null) {
            logonStatus = loginStorage.getLoginTimestamp(context);
        }
        return logonStatus;
    }

    public String getLoginTimestamp() {
        if (StringUtils.isEmpty(loginTimestamp) && loginStorage != null && context != null) {
            loginTimestamp = loginStorage.getServerCode(context);
        }
        return loginTimestamp;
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

    public String getGpid() {
        if (StringUtils.isEmpty(gpid) && loginStorage != null && context != null) {
            gpid = loginStorage.getAppLanguage(context);
        }
        return gpid;
    }

    public void setGpid(String gpid) {
        this.gpid = gpid;
        if (loginStorage != null && context != null) {
            loginStorage.saveAppLanguage(context, gpid);
        }
    }

    /**
     * 0 means not loaded, so a stored 0 is fetched again on each call.
     */
    public int getLanguage() {
        if (purchaseType == 0 && loginStorage != null && context != null) {
            purchaseType = loginStorage.getAppLocale(context);
        }
        return purchaseType;
    }

    public void setLanguage(int purchaseType) {
        this.purchaseType = purchaseType;
        if (loginStorage != null && context != null) {
            loginStorage.saveAppLocale(context, purchaseType);
        }
    }

    public String getApps() {
        if (StringUtils.isEmpty(apps) && loginStorage != null && context != null) {
            apps = loginStorage.getThirdPlatform(context);
        }
        return apps;
    }

    public void setApps(String apps) {
        this.apps = apps;
        if (loginStorage != null && context != null) {
            loginStorage.saveThirdPlatform(context, apps);
        }
    }

    /**
     * -1 means not loaded. logout sets 0, after which this no longer reads storage.
     */
    public int getCpOrderStatus() {
        if (cpOrderStatus == -1 && loginStorage != null && context != null) {
            cpOrderStatus = loginStorage.getFirstLogonFlag(context);
        }
        return cpOrderStatus;
    }

    public void setCpOrderStatus(int status) {
        this.cpOrderStatus = status;
        if (loginStorage != null && context != null) {
            loginStorage.saveFirstLogonFlag(context, status);
        }
    }

    /**
     * -1 means not loaded. logout may set 0, which stops further reads.
     */
    public int getProductIdCode() {
        if (productIdCode == -1 && loginStorage != null && context != null) {
            productIdCode = loginStorage.getDeeplinkFlag(context);
        }
        return productIdCode;
    }

    /**
     * The null check and the write use the passed context, not the attached one. Memory is updated
     * even when the write is skipped.
     */
    public void setProductIdCode(Context context,int productId) {
        productIdCode = productId;
        if (loginStorage != null && context != null) {
            loginStorage.saveDeeplinkFlag(context, productId);
        }
    }

    public String getOrderId() {
        if (StringUtils.isEmpty(orderId) && loginStorage != null && context != null) {
            orderId = loginStorage.getDeeplinkUrl(context);
        }
        return orderId;
    }

    /**
     * Same rule as setProductIdCode: the passed context decides whether the value is persisted.
     */
    public void setOrderId(Context context,String orderId) {
        this.orderId = orderId;
        if (loginStorage != null && context != null) {
            loginStorage.saveDeeplinkUrl(context, orderId);
        }
    }

    /**
     * getPaymentStatus returns only the in-memory value. It stays -1 until this is called.
     */
    public void setPaymentStatus(int status) {
        paymentStatus = status;
        if (loginStorage != null && context != null) {
            loginStorage.saveScreenOrientation(context, status);
        }
    }

    /**
     * reset leaves orderId as it is, so this checks the cached value. Product code and order id
     * are zeroed only when no order id is cached. cpOrderStatus is always set to 0.
     */
    public void logout(Context context) {
        reset();
        if (StringUtils.isEmpty(orderId)) {
            setProductIdCode(context, 0);
            setOrderId(context, "");
        }
        setCpOrderStatus(0);
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }

    public void setBindingUser(String bindingUser) {
        this.bindingUser = bindingUser;
    }

    public void setAutoLogonAccount(String autoLogonAccount) {
        this.autoLogonAccount = autoLogonAccount;
    }

    /**
     * No storage fallback here. After reset this returns null until setLoginToken is called.
     */
    public String getLoginToken() {
        return loginToken;
    }

    public void setLogonStatus(String logonStatus) {
        this.logonStatus = logonStatus;
    }

    public void setLoginTimestamp(String loginTimestamp) {
        this.loginTimestamp = loginTimestamp;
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

    /**
     * The login account is what getGameToken returns.
     */
    public void setLoginAccount(String loginAccount) {
        this.gameToken = loginAccount;
    }

    /**
     * Attaches the context and drops the cached strings and user type, so the next reads take
     * the stored values, including those changed while the app was paused.
     */
    public void refresh(Context context) {
        attachContext(context);
        userType = null;
        accountName = gameToken = bindingUser = autoLogonAccount = logonStatus = "";
        loginTimestamp = serverCode = roleId = roleName = gpid = orderId = apps = "";
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }
}
