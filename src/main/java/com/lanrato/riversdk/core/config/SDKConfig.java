/*
 * Gathers the fixed identifiers the SDK is built with: product and game codes, platform code,
 * language and user mode, passport and secret keys, and app ids, keys and labels for third-party
 * login, payment, attribution and advertising services. Every field is a compile-time String
 * constant, so Java inlines the value into each class that reads it. Changing a value therefore
 * requires rebuilding those classes.
 */
package com.lanrato.riversdk.core.config;

/**
 * SDK 主体产品配置
 *
 */
public class SDKConfig {
    /**fb 接入appid*/
    public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

    /**googleCommerceKey*/
    public static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";

    public static final String PRODUCTID = "131";
    public static final String GAMECODE = "mwjh";
    public static final String PTCODE = "global";
    public static final String LANGUAGE = "6";
    public static final String USER_MODE = "1";
    public static final String PASSPORTKEY = "YOUR_PASSPORT_KEY";
    public static final String SECRETKEY = "YOUR_SECRET_KEY";
    public static final String LOCATION = "";
    public static final String GA_USER_ID = "";

    public static final String ADJUST_APP_TOKEN = "YOUR_ADJUST_APP_TOKEN";
    public static final String APPFLYER_KEY = "YOUR_APPSFLYER_KEY";
    /**
     * Stored as a decimal string rather than as a number.
     */
    public static final String ADWORDS_APP_INSTALL_VALUE = "0.00";
    public static final String ADWORDS_APP_ID = "";
    public static final String ADWORDS_APP_INSTALL_LABEL = "";
    public static final String ADWORDS_PURCHASE_LABEL = "";


    /**
     * chartboost 相关
     */
    public static final String CHARTBOOST_APP_ID = "";
    public static final String CHARTBOOST_APP_SIGNATURE = "";


    /**inmobi 相关*/
    public static final String INMOBI_APP_ID = "";

    /**One Store相关的字段*/
    public static final String ONESTORE_APPID="YOUR_ONESTORE_APP_ID";
    public static final String ONESTORE_API_KEY="YOUR_ONESTORE_API_KEY";
}
