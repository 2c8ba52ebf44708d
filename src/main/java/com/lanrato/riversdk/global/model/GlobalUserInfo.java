/*
 * Keeps one process-wide cache of the user's binding status, name and account for five platforms,
 * plus a display name. Call init with a Context first. Each getter then returns its cached field
 * and asks GlobalLoginDao for the value only while that field is empty. Setters change the cache
 * alone. clearCache, refresh and release empty every field so the next getter reads through the
 * DAO again.
 */
package com.lanrato.riversdk.global.model;

import android.content.Context;

import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.global.login.storage.GlobalLoginDao;

public class GlobalUserInfo {

    /**
     * Zero-length array used only as the monitor that guards creation of the instance.
     */
    private static byte[] instanceLock = new byte[0];
    /**
     * volatile, so a thread passing the unlocked null check in getInstance sees a fully built
     * object.
     */
    private static volatile GlobalUserInfo instance = null;

    public static final String GLOBAL_USER_INFO_NAME = "GlobalUserInformation";

    private boolean initialized = false;
    private Context appContext;


    //本地缓存，默认值为""，为空时从本地存储读取。
    private String gpBindStatus = "";
    private String fbBindStatus = "";
    private String twBindStatus = "";
    private String lineBindStatus = "";
    private String naverBindStatus = "";
    private String gpName = "";
    private String fbName = "";
    private String twName = "";
    private String lineName = "";
    private String naverName = "";
    private String gpAccount = "";
    private String fbAccount = "";
    private String twAccount = "";
    private String lineAccount = "";
    private String naverAccount = "";
    private String displayName;

    /**
     * Fetched when the singleton is built. init fetches it again if it has become null.
     */
    private GlobalLoginDao helper = GlobalLoginDao.getInstance();

    private GlobalUserInfo() {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from each building one.
     */
    public static GlobalUserInfo getInstance() {
        if (null == instance) {
            synchronized (instanceLock) {
                if (null == instance) {
                    instance = new GlobalUserInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the application context, not the caller's context, and only on the first call that
     * finds it null; later contexts are ignored. A null context then throws when
     * getApplicationContext is called on it.
     */
    public void init(Context context) {
        if (appContext == null || helper == null) {
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            if (helper == null) {
                helper = GlobalLoginDao.getInstance();
            }
        }
        if (!initialized) {
        }
    }

    /**
     * 清除本地缓存值
     */
    public void clearCache() {
        // Resetting to "" is what makes each getter fall back to the DAO on its next call.
        gpBindStatus = "";
        fbBindStatus = "";
        twBindStatus = "";
        lineBindStatus = "";
        naverBindStatus = "";
        gpName = "";
        fbName = "";
        twName = "";
        lineName = "";
        naverName = "";
        gpAccount = "";
        fbAccount = "";
        twAccount = "";
        lineAccount = "";
        naverAccount = "";
        displayName = "";
    }

    /**
     * Drops the cached values so the getters read the stored ones again.
     */
    public void refresh(Context context) {
        // init comes first so the getters have a context to read with once the cache is empty.
        init(context);
        clearCache();
    }

    public void release() {
        // Keeps appContext and helper, so getters still reload values after release.
        clearCache();
    }

    public String getGpBindStatus() {
        // The DAO is consulted only when the cached value is empty and both appContext and helper
        // are set. Before init, this returns the cached "" untouched. A non-empty result stays
        // cached until cleared or overwritten.
        if (StringUtils.isEmpty(gpBindStatus) && appContext != null && helper != null) {
            gpBindStatus = helper.getGpBindStatus(appContext);
        }
        return gpBindStatus;
    }

    public String getFbBindStatus() {
        if (StringUtils.isEmpty(fbBindStatus) && appContext != null && helper != null) {
            fbBindStatus = helper.getFbBindStatus(appContext);
        }
        return fbBindStatus;
    }

    public String getTwBindStatus() {
        if (StringUtils.isEmpty(twBindStatus) && appContext != null && helper != null) {
            twBindStatus = helper.getTwBindStatus(appContext);
        }
        return twBindStatus;
    }

    public String getLineBindStatus() {
        if (StringUtils.isEmpty(lineBindStatus) && appContext != null && helper != null) {
            lineBindStatus = helper.getLineBindStatus(appContext);
        }
        return lineBindStatus;
    }

    public String getNaverBindStatus() {
        if (StringUtils.isEmpty(naverBindStatus) && appContext != null && helper != null) {
            naverBindStatus = helper.getNaverBindStatus(appContext);
        }
        return naverBindStatus;
    }

    public String getGpName() {
        if (StringUtils.isEmpty(gpName) && appContext != null && helper != null) {
            gpName = helper.getGpName(appContext);
        }
        return gpName;
    }

    public String getFbName() {
        if (StringUtils.isEmpty(fbName) && appContext != null && helper != null) {
            fbName = helper.getFbName(appContext);
        }
        return fbName;
    }

    public String getTwName() {
        if (StringUtils.isEmpty(twName) && appContext != null && helper != null) {
            twName = helper.getTwName(appContext);
        }
        return twName;
    }

    public String getLineName() {
        if (StringUtils.isEmpty(lineName) && appContext != null && helper != null) {
            lineName = helper.getLineName(appContext);
        }
        return lineName;
    }

    public String getNaverName() {
        if (StringUtils.isEmpty(naverName) && appContext != null && helper != null) {
            naverName = helper.getNaverName(appContext);
        }
        return naverName;
    }

    public String getGpAccount() {
        if (StringUtils.isEmpty(gpAccount) && appContext != null && helper != null) {
            gpAccount = helper.getGpAccount(appContext);
        }
        return gpAccount;
    }

    public String getFbAccount() {
        if (StringUtils.isEmpty(fbAccount) && appContext != null && helper != null) {
            fbAccount = helper.getFbAccount(appContext);
        }
        return fbAccount;
    }

    public String getTwAccount() {
        if (StringUtils.isEmpty(twAccount) && appContext != null && helper != null) {
            twAccount = helper.getTwAccount(appContext);
        }
        return twAccount;
    }

    public String getLineAccount() {
        if (StringUtils.isEmpty(lineAccount) && appContext != null && helper != null) {
            lineAccount = helper.getLineAccount(appContext);
        }
        return lineAccount;
    }

    public String getNaverAccount() {
        if (StringUtils.isEmpty(naverAccount) && appContext != null && helper != null) {
            naverAccount = helper.getNaverAccount(appContext);
        }
        return naverAccount;
    }

    public String getDisplayName() {
        if (StringUtils.isEmpty(displayName) && appContext != null && helper != null) {
            displayName = helper.getDisplayName(appContext);
        }
        return displayName;
    }

    /**
     * Setters write only the in-memory field. Setting "" makes the next getter read through the
     * DAO again.
     */
    public void setGpBindStatus(String gpBindStatus) {
        this.gpBindStatus = gpBindStatus;
    }

    public void setFbBindStatus(String fbBindStatus) {
        this.fbBindStatus = fbBindStatus;
    }

    public void setTwBindStatus(String twBindStatus) {
        this.twBindStatus = twBindStatus;
    }

    public void setLineBindStatus(String lineBindStatus) {
        this.lineBindStatus = lineBindStatus;
    }

    public void setNaverBindStatus(String naverBindStatus) {
        this.naverBindStatus = naverBindStatus;
    }

    public void setGpName(String gpName) {
        this.gpName = gpName;
    }

    public void setFbName(String fbName) {
        this.fbName = fbName;
    }

    public void setTwName(String twName) {
        this.twName = twName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setNaverName(String naverName) {
        this.naverName = naverName;
    }

    public void setGpAccount(String gpAccount) {
        this.gpAccount = gpAccount;
    }

    public void setFbAccount(String fbAccount) {
        this.fbAccount = fbAccount;
    }

    public void setTwAccount(String twAccount) {
        this.twAccount = twAccount;
    }

    public void setLineAccount(String lineAccount) {
        this.lineAccount = lineAccount;
    }

    public void setNaverAccount(String naverAccount) {
        this.naverAccount = naverAccount;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
