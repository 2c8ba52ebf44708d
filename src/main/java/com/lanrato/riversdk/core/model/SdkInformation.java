/*
 * Gathers device, channel, network and platform version details into a lazily created singleton,
 * next to a config map and a data bundle that are held in static fields. init reads each value
 * once through the utility classes, and the getters return the cached fields unchanged. initOnce
 * runs init only while the initialized flag is false, and resetInitialized lets a later initOnce
 * run it again. The config map is filled when the class loads and refilled by initOnce, and
 * loadConfig can overwrite it from another class's static fields. The gpid and data bundle getters
 * fall back to storage or to the bundle source when their cached value is empty.
 */
package com.lanrato.riversdk.core.model;

import android.content.Context;

import com.lanrato.riversdk.common.utils.AccessUtils;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.AdvertisingIdClient;
import com.lanrato.riversdk.common.utils.BundleUtils;
import com.lanrato.riversdk.common.utils.ChannelUtils;
import com.lanrato.riversdk.common.utils.DeviceInfoUtils;
import com.lanrato.riversdk.common.utils.NetworkUtils;
import com.lanrato.riversdk.common.utils.PackageUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.common.utils.TaskExecutor;
import com.lanrato.riversdk.common.utils.TelephonyUtils;
import com.lanrato.riversdk.common.encrypt.EncryptUtil;
import com.lanrato.riversdk.core.login.dao.LoginDao;

/**
 * 设备信息
 */
public class SdkInformation {
    public static final String TAG = "SDKInformation";

    /**
     * Application context set by init. getGpid and getDataBundle skip their storage fallbacks
     * while this is null.
     */
    private static Context appContext;
    private volatile static SdkInformation instance;
    private static String appId = "";

    /**
     * Static and filled by the static initializer, so it already holds the config keys before
     * getInstance or init is first called.
     */
    private static final DataMap configMap = new SDKConfigDataMap(32);
    /**
     * Static and shared by every caller; init clears it and refills it from BundleUtils.
     */
    private static final DataBundle dataBundle = new DataBundle();

    /**
     * Set only at the end of init and cleared by resetInitialized; initOnce reads it to decide
     * whether init runs.
     */
    private boolean initialized = false;
    private String manufacturer = "";
    private String deviceModel = "";
    private String encryptedDeviceId = "";
    private String deviceId = "";
    private String channelId = "";
    private String gpid = "";
    private String deviceResolution = "";
    private String networkType = "";
    private String macAddress = "";
    private String channel = "";
    private String simOperator = "";
    private String advertisingId = "";
    private String buildNumber = "";
    private String romVersion = "";
    private String adIdentifier = "";
    private String ptCode = "";
    private String carrierName = "";
    private String countryCode = "";
    private String localeInfo = "";

    /**
     * Defaults that the getters return until init reads the two platform version resources.
     */
    private String platformVersionName = "1.0";
    private String platformVersionCode = "1";

    /**
     * Storage that getGpid, saveGpid and restoreGpid use to read and write the gpid.
     */
    private LoginDao loginStorage;

    static {
        // 刚开始就填充
        SdkConfigPopulator.populateConfig(configMap);
    }

    private SdkInformation() {
        loginStorage = new LoginDao();
    }

    /**
     * Double-checked locking: the volatile field lets a thread that skips the synchronized block
     * still see a fully built instance.
     */
    public static SdkInformation getInstance() {
        if (instance == null) {
            synchronized (SdkInformation.class) {
                if (instance == null) {
                    instance = new SdkInformation();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appId) {
        // Set first, so the gpid and bundle fallbacks work from here on, even if a later step
        // throws.
        appContext = context.getApplicationContext();
        SdkInformation.appId = appId;
        manufacturer = DeviceInfoUtils.getManufacturer();
        deviceModel = DeviceInfoUtils.getDeviceModel();
        deviceId = DeviceInfoUtils.getDeviceId(context);
        encryptedDeviceId = EncryptUtil.encrypt(deviceId);
        channelId = ChannelUtils.getChannel(context);
        deviceResolution = PackageUtils.getDeviceResolution(context);
        networkType = NetworkUtils.getNetworkType(context);
        macAddress = DeviceInfoUtils.getMacAddress();
        channel = ChannelUtils.getChannel(context);
        simOperator = DeviceInfoUtils.getSimOperator(context);
        advertisingId = DeviceInfoUtils.getAdvertisingId();
        buildNumber = DeviceInfoUtils.getBuildNumber();
        romVersion = DeviceInfoUtils.getRomVersion();
        adIdentifier = new AdvertisingIdClient(context).getIdentifier().toString();
        carrierName = TelephonyUtils.getCarrierName(context);
        // Cleared before it is refilled, so a repeated init does not keep entries from an earlier
        // bundle.
        dataBundle.clear();
        dataBundle.putBundle(BundleUtils.getBundle(context));
        countryCode = TelephonyUtils.getCountryCode(context);
        // Takes the map's current PTCODE value: the SDKConfig value stored at class load, or
        // whatever loadConfig put there before this call.
        ptCode = configMap.getStringData("PTCODE");

        // Both resources are looked up by name; the integer is turned into a string to match the
        // other getters.
        platformVersionCode = String.valueOf(context.getResources().getInteger(ResourceUtils.getIntegerId(context, "riversdk_platform_version_code")));
        platformVersionName = ResourceUtils.getString(context, "riversdk_platform_version_name");
        // May start a background task, so the gpid can still be empty when init returns.
        restoreGpid(context);

        // Set only after every step has run, so if any step throws the flag stays false and the
        // next initOnce tries init again.
        initialized = true;
    }

    /**
     * When the cache is empty and init has run, storage is read again on each call until a
     * non-empty gpid is found. For example, while the background fetch is still running storage is
     * empty, so this returns "" and tries again next time.
     */
    public String getGpid() {
        if (StringUtils.isEmpty(gpid) && appContext != null) {
            gpid = loginStorage.getGpid(appContext);
        }
        return gpid;
    }

    /**
     * Size 0 happens only if something has emptied the map since class load; it is then refilled
     * from SDKConfig.
     */
    public DataMap getConfigMap() {
        if (configMap.size() == 0) {
            SdkConfigPopulator.populateConfig(configMap);
        }
        return configMap;
    }

    /**
     * Refills from the application context only when the bundle is empty, for example before init
     * has run.
     */
    public DataBundle getDataBundle() {
        if (dataBundle.size() == 0 && appContext != null) {
            dataBundle.putBundle(BundleUtils.getBundle(appContext));
        }
        return dataBundle;
    }

    /**
     * Updates the cache and storage together; restoreGpid calls this from a TaskExecutor thread.
     */
    public void saveGpid(Context context, String gpid) {
        this.gpid = gpid;
        loginStorage.saveGpid(context, gpid);
    }

    /**
     * With no stored gpid, the field stays empty until the background task saves the fetched value.
     * Callers in between get the empty value or whatever getGpid reads from storage.
     */
    private void restoreGpid(final Context context) {

        // Reads storage first, so the network fetch runs only when no gpid has been saved yet.
        String gpid = loginStorage.getGpid(context);
        if (StringUtils.isEmpty(gpid)) {
            // 未保存时异步获取并保存
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Whatever ActivityUtils.getGpId returns is cached and stored as it is.
                    saveGpid(context, ActivityUtils.getGpId(context));
                }
            });
        } else {
            this.gpid = gpid;
        }
    }

    /**
     * Does nothing once init has finished. After init it puts the SDKConfig values back under the
     * same keys, in place of any values loadConfig stored earlier.
     */
    public void initOnce(Context context, String appId) {
        if (!initialized) {
            init(context, appId);
            // 重新初始化config
            SdkConfigPopulator.populateConfig(configMap);
        }
    }

    /**
     * Reloads the config values from the static fields of the named config class, one field per
     * config key.
     */
    public void loadConfig(Context context, String configClassName) {
        // Loops over the keys already present, so only keys that populateConfig created get
        // reloaded and no new key is added.
        for (String key : configMap.keySet()) {
            configMap.putData(key, AccessUtils.getStaticFieldValue(configClassName, key));
        }
    }

    public void setLocaleInfo(String localeInfo) {
        this.localeInfo = localeInfo;
    }

    /**
     * Replaces the value init read; a later init call overwrites it again.
     */
    public void setAdvertisingId(String id) {
        advertisingId = id;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getEncryptedDeviceId() {
        return encryptedDeviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceResolution() {
        return deviceResolution;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getChannel() {
        return channel;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAdIdentifier() {
        return adIdentifier;
    }

    public String getPtCode() {
        return ptCode;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * "tablet" on a large or xlarge screen, else "phone".
     */
    public String getDeviceType() {
        // Takes only the size bits of the system screen layout. For example, XLARGE (4) and LARGE
        // (3) give "tablet", while NORMAL (2), SMALL (1) and UNDEFINED (0) give "phone".
        int size = android.content.res.Resources.getSystem().getConfiguration().screenLayout
                & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    public String getPlatformVersionName() {
        return platformVersionName;
    }

    public String getPlatformVersionCode() {
        return platformVersionCode;
    }

    /**
     * The cached fields keep their old values until the next initOnce runs init again and
     * repopulates the config.
     */
    public void resetInitialized() {
        initialized = false;
    }
}
