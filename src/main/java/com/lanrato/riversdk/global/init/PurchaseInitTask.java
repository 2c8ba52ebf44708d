package com.lanrato.riversdk.global.init;

import android.content.Context;

import com.lanrato.riversdk.core.purchase.dao.FirebaseDbHelper;
import com.lanrato.riversdk.core.resupply.manager.ResupplyManager;
import com.lanrato.riversdk.core.task.ChainTask;
import com.lanrato.riversdk.global.GlobalSDKApi;

/**
 * Init step: sets up the Firebase database the purchase reports go to and queues the saved
 * purchases that still wait for delivery.
 */
public class PurchaseInitTask extends ChainTask {

    private final Context context;
    private final GlobalSDKApi api;

    public PurchaseInitTask(Context context, GlobalSDKApi api) {
        super("PurchaseInitTask");
        this.context = context;
        this.api = api;
    }

    @Override
    public void execute() {
        FirebaseDbHelper.getInstance().init(context);
        ResupplyManager.getInstance().restoreQueueAsync(context);
    }
}
