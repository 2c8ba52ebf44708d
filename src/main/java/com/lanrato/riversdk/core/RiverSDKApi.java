package com.lanrato.riversdk.core;

import com.lanrato.riversdk.core.sdk.SdkApi;
import com.lanrato.riversdk.factory.ObjectFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's entry to the SDK. getInstance(ptCode) gives the flavour named by ptCode (package and
 * class prefix, e.g. "global" gives global.GlobalSDKApi), the same instance on every call.
 */
public abstract class RiverSDKApi implements SdkApi {

    private static final Map<String, RiverSDKApi> instances = new HashMap<>();

    public static synchronized RiverSDKApi getInstance(String ptCode) {
        RiverSDKApi api = instances.get(ptCode);
        if (api == null && ptCode != null && !ptCode.isEmpty()) {
            String prefix = Character.toUpperCase(ptCode.charAt(0)) + ptCode.substring(1);
            api = (RiverSDKApi) ObjectFactory.createByName("com.lanrato.riversdk." + ptCode + "." + prefix + "SDKApi");
            if (api != null) {
                instances.put(ptCode, api);
            }
        }
        return api;
    }
}
