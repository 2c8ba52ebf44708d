package com.lanrato.riversdk.global;

import android.content.Context;

import com.lanrato.riversdk.core.sdk.CoreInitializer;

/**
 * Application-level setup of the global flavour (PTCODE "global"): the log switch from the
 * RiverSDK.DebugMode meta-data.
 */
public class GlobalSDKApplication extends CoreInitializer {

    @Override
    public void onCreate(Context context) {
        initDebug(context, "GlobalSDK");
    }
}
