/*
 * Names under which SDK configuration values are stored and looked up; RequestEntity, for one,
 * reads the PID and PUBLISH_PLATFORM entries of the SDK data bundle with them.
 */
package com.lanrato.riversdk.core.model;

/**
 * Keys of the SDK configuration values.
 */
public final class SdkConfigKeys {
    public static final String PID = "RiverSDK.Pid";
    /**
     * RequestEntity sends this one value under both publishPlatForm and channelId.
     */
    public static final String PUBLISH_PLATFORM = "RiverSDK.PublishPlatform";
    public static final String DEBUG_MODE = "RiverSDK.DebugMode";
    public static final String SHOW_FLOAT_VIEW = "RiverSDK.ShowFloatView";
    public static final String VERSION = "RiverSDK.Version";
    public static final String HIDE_SDK_LOGO = "RiverSDK.HideSDKLogo";
    public static final String IS_LANDSCAPE = "RiverSDK.IsLandscape";
    public static final String STORE = "RiverSDK.Store";
    public static final String DEEP_LINK = "RiverSDK.DeepLink";
    public static final String SLD = "RiverSDK.SLD";
    public static final String TLD = "RiverSDK.TLD";
    public static final String CLOSE_UPDATE = "RiverSDK.CloseUpdate";
    public static final String PRE_REGISTER_ID = "RiverSDK.PreRegisterId";
    public static final String HIDE_ERROR_DIALOG = "RiverSDK.HideErrorDialog";
    public static final String LOGIN_CLOSE = "RiverSDK.LoginClose";
}
