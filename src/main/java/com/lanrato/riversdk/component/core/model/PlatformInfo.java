/*
 * Holds one mutable config per platform in a static map that the setters write and the handlers
 * read through the getters. The static block adds an entry for each Platform value when the class
 * loads, before any setter can run. So a lookup by a non-null platform always finds a config, and
 * no setter ever has to create one.
 */
package com.lanrato.riversdk.component.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the platforms and their configs. Every platform has a config from the start; the
 * setters fill in the keys the handlers read later.
 */
public class PlatformInfo {

    public enum Platform {
        GOOGLEPLAY,
        ONESTORE,
        TWITTER,
        LINE,
        KAKAO,
        FACEBOOK,
        NAVER
    }

    public static final Map<Platform, PlatformConfig> configMap = new HashMap<>();

    static {
        for (Platform platform : Platform.values()) {
            configMap.put(platform, new PlatformConfig(platform.name()));
        }
    }

    /**
     * Twitter stores the consumer key as appId, the consumer secret as apiKey, and the debug flag
     * as the text "true" or "false" in ext.
     */
    public static void setTwitterConfig(String consumerKey, String consumerSecret, boolean debug) {
        PlatformConfig config = configMap.get(Platform.TWITTER);
        config.appId = consumerKey;
        config.apiKey = consumerSecret;
        config.ext = String.valueOf(debug);
    }

    public static void setOneStoreKeys(String appId, String apiKey) {
        PlatformConfig config = configMap.get(Platform.ONESTORE);
        config.appId = appId;
        config.apiKey = apiKey;
    }

    /** A login platform's client id (appId) and secret (apiKey), from the app's settings. */
    public static void setAuthConfig(Platform platform, String appId, String apiKey) {
        // A null platform finds no entry, because HashMap accepts null as a key and returns null
        // for it. The next line then throws NullPointerException.
        PlatformConfig config = configMap.get(platform);
        config.appId = appId;
        config.apiKey = apiKey;
    }

    public static void setGoogleApiKey(String publicKey) {
        // Only apiKey is set; appId and ext keep whatever they already held.
        configMap.get(Platform.GOOGLEPLAY).apiKey = publicKey;
    }

    public static class PlatformConfig {
        private final String name;
        private String appId;
        private String apiKey;
        private String ext;

        public PlatformConfig(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getAppId() {
            return appId;
        }

        public String getApiKey() {
            return apiKey;
        }

        public String getExt() {
            return ext;
        }

        @Override
        public String toString() {
            // apiKey is left out of this text, while name, appId and ext are printed.
            return "PlatformConfig{name=" + name + ", appId=" + appId + ", ext=" + ext + "}";
        }
    }
}
