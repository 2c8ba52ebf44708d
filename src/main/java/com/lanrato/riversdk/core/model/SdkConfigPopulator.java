/*
 * Copies each config value from the SDKConfig static fields into a DataMap, using that field's
 * exact name as the key, so 22 keys from LOCATION to GA_USER_ID.
 */
package com.lanrato.riversdk.core.model;

import com.lanrato.riversdk.core.config.SDKConfig;

/**
 * config映射数据Map
 */
public class SdkConfigPopulator {

    /**
     * SdkInformation calls this when its class loads, from getConfigMap when the map is empty, and
     * from initOnce. The key names must keep matching the SDKConfig field names, because
     * loadConfig reloads each key by looking up a static field of that same name in another class.
     */
    public static void populateConfig(DataMap map) {
        map.putData("LOCATION", SDKConfig.LOCATION);
        map.putData("LANGUAGE", SDKConfig.LANGUAGE);
        map.putData("ADWORDS_APP_INSTALL_LABEL", SDKConfig.ADWORDS_APP_INSTALL_LABEL);
        map.putData("ADWORDS_PURCHASE_LABEL", SDKConfig.ADWORDS_PURCHASE_LABEL);
        map.putData("USER_MODE", SDKConfig.USER_MODE);
        map.putData("GAMECODE", SDKConfig.GAMECODE);
        map.putData("FACEBOOK_APP_ID", SDKConfig.FACEBOOK_APP_ID);
        map.putData("PRODUCTID", SDKConfig.PRODUCTID);
        map.putData("SECRETKEY", SDKConfig.SECRETKEY);
        map.putData("CHARTBOOST_APP_ID", SDKConfig.CHARTBOOST_APP_ID);
        map.putData("ADJUST_APP_TOKEN", SDKConfig.ADJUST_APP_TOKEN);
        map.putData("APPFLYER_KEY", SDKConfig.APPFLYER_KEY);
        map.putData("PTCODE", SDKConfig.PTCODE);
        map.putData("ADWORDS_APP_INSTALL_VALUE", SDKConfig.ADWORDS_APP_INSTALL_VALUE);
        map.putData("CHARTBOOST_APP_SIGNATURE", SDKConfig.CHARTBOOST_APP_SIGNATURE);
        map.putData("PASSPORTKEY", SDKConfig.PASSPORTKEY);
        map.putData("ONESTORE_APPID", SDKConfig.ONESTORE_APPID);
        map.putData("INMOBI_APP_ID", SDKConfig.INMOBI_APP_ID);
        map.putData("ONESTORE_API_KEY", SDKConfig.ONESTORE_API_KEY);
        map.putData("GOOGLE_API_KEY", SDKConfig.GOOGLE_API_KEY);
        map.putData("ADWORDS_APP_ID", SDKConfig.ADWORDS_APP_ID);
        map.putData("GA_USER_ID", SDKConfig.GA_USER_ID);
    }
}
