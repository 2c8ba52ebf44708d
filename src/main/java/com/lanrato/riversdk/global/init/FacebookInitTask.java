/*
 * Activates Facebook app events with the FACEBOOK_APP_ID read from the SDK config map, passing the
 * application context instead of the context the task was given.
 */
package com.lanrato.riversdk.global.init;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.task.ChainTask;
import com.lanrato.riversdk.global.GlobalSDKApi;

/**
 * Init step: Facebook app activation.
 */
public class FacebookInitTask extends ChainTask {

    private final Context context;
    private final GlobalSDKApi api;

    public FacebookInitTask(Context context, GlobalSDKApi api) {
        super("FacebookInitTask");
        this.context = context;
        this.api = api;
    }

    @Override
    public void execute() {
        // AnalyticsManager.activateApp needs the config that AdSdkInitTask hands it later.
        AppEventsLogger.activateApp(context.getApplicationContext(),
                SdkInformation.getInstance().getConfigMap().getStringData("FACEBOOK_APP_ID"));
    }
}
