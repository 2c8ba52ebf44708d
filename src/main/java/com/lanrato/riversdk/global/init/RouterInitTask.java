/*
 * Hands the context to RiverRouter's init, so its handlers are registered before later steps look
 * them up.
 */
package com.lanrato.riversdk.global.init;

import android.content.Context;

import com.lanrato.riversdk.router.RiverRouter;
import com.lanrato.riversdk.core.task.ChainTask;
import com.lanrato.riversdk.global.GlobalSDKApi;

/**
 * Init step: registers the platform handlers with the router.
 */
public class RouterInitTask extends ChainTask {

    private final Context context;
    private final GlobalSDKApi api;

    public RouterInitTask(Context context, GlobalSDKApi api) {
        super("RiverRouterInit");
        this.context = context;
        this.api = api;
    }

    @Override
    public void execute() {
        RiverRouter.getInstance().init(context);
    }
}
