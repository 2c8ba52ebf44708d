package com.lanrato.riversdk.global.config;

import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.model.SdkConfigKeys;
import com.lanrato.riversdk.core.model.SdkInformation;

/**
 * Server addresses of the global flavour, built from the manifest meta-data: RiverSDK.SLD (the
 * SDK host's name up to the top-level domain, its first label being the SDK's subdomain),
 * RiverSDK.TLD (the top-level domain, with a port if any) and RiverSDK.Scheme ("https" when
 * absent). Every URL getter ends with "/", so callers append paths directly.
 */
public class ServerConfig {

    public static final String PASSPORT_PATH = "platform/passport.html#/completeInfo";

    /** First label of the SDK host, e.g. "sdk" for the host "sdk.example.com". */
    public static String SDK_SUBDOMAIN = "";
    /** The rest of the SDK host, e.g. "example.com". */
    public static String SDK_DOMAIN = "";

    private static String rootUrl() {
        DataBundle settings = SdkInformation.getInstance().getDataBundle();
        String sld = settings.getStringData(SdkConfigKeys.SLD, "");
        String tld = settings.getStringData(SdkConfigKeys.TLD, "");
        int dot = sld.indexOf('.');
        SDK_SUBDOMAIN = dot < 0 ? sld : sld.substring(0, dot);
        SDK_DOMAIN = (dot < 0 ? "" : sld.substring(dot + 1) + ".") + tld;
        return settings.getStringData("RiverSDK.Scheme", "https") + "://" + SDK_SUBDOMAIN + "." + SDK_DOMAIN + "/";
    }

    public static String getBaseUrl() {
        return rootUrl();
    }

    public static String getHostUrl() {
        return rootUrl();
    }

    public static String getServerUrl() {
        return rootUrl();
    }

    public static String getApiBaseUrl() {
        return rootUrl();
    }

    public static String getSocialAppHost() {
        return rootUrl();
    }
}
