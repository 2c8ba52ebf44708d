package com.lanrato.riversdk.global.init;

import android.content.Context;

import com.lanrato.riversdk.core.tracking.AnalyticsManager;
import com.lanrato.riversdk.core.task.Task2;
import com.lanrato.riversdk.global.GlobalSDKApi;

/**
 * Init step: Facebook app activation.
 */
public class FacebookInitTask extends Task2 {

    private final Context context;
    private final GlobalSDKApi api;

    public FacebookInitTask(Context context, GlobalSDKApi api) {
        super("FacebookInitTask");
        this.context = context;
        this.api = api;
    }

    @Override
    public void execute() {
        AnalyticsManager.getInstance().activateApp(context);
    }
}
