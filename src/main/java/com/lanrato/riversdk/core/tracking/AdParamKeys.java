/*
 * Key names for the session parameters that AnalyticsManager.init attaches to the Adjust platform,
 * one per device or ad identifier.
 */
package com.lanrato.riversdk.core.tracking;

/**
 * Ad参数配置
 */
public class AdParamKeys {

    public static final String APPS = "apps";
    public static final String ANDROID_ID = "androidId";
    public static final String DEVICE_MODEL = "deviceModel";
    public static final String DEVICE_TYPE = "deviceType";
    public static final String GP_ID = "gpId";
    public static final String BRAND = "brand";
}
