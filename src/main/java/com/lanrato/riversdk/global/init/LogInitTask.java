package com.lanrato.riversdk.global.init;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.global.login.storage.GlobalLoginDao;
import com.lanrato.riversdk.core.task.ChainTask;
import com.lanrato.riversdk.global.GlobalSDKApi;

/**
 * Init step: restores the log switch.
 */
public class LogInitTask extends ChainTask {

    private final Context context;
    private final GlobalSDKApi api;

    public LogInitTask(Context context, GlobalSDKApi api) {
        super("LogInitTask");
        this.context = context;
        this.api = api;
    }

    @Override
    public void execute() {
        // The log switch turned on from a web page stays on across starts.
        if (GlobalLoginDao.getInstance().isLogStatus(context)) {
            LogHelper.setDebugable(true);
        }
    }
}
