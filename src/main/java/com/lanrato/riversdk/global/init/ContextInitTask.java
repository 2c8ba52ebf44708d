/*
 * Sets up device and config info, the user stores and the encryption key, each bound to the
 * context given to the task. SdkInformation is initialised with the PRODUCTID read from its own
 * config map, so the product id comes from whatever config is loaded before this step runs.
 */
package com.lanrato.riversdk.global.init;

import android.content.Context;

import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.util.AESWrapper;
import com.lanrato.riversdk.global.model.GlobalUserInfo;
import com.lanrato.riversdk.core.task.ChainTask;
import com.lanrato.riversdk.global.GlobalSDKApi;

/**
 * Init step 1: device and config info, the user stores and the encryption key.
 */
public class ContextInitTask extends ChainTask {

    private final Context context;
    private final GlobalSDKApi api;

    public ContextInitTask(Context context, GlobalSDKApi api) {
        super("ContextInitTask");
        this.context = context;
        this.api = api;
    }

    @Override
    public void execute() {
        SdkInformation.getInstance().initOnce(context, SdkInformation.getInstance().getConfigMap().getStringData("PRODUCTID"));
        UserInformation.getInstance().attachContext(context);
        GlobalUserInfo.getInstance().init(context);
        AESWrapper.getInstance().init(context);
    }
}
