/*
 * Runs the ad SDK setup and then reports how initialisation went to the game's INIT callback. On
 * success the result map carries the package name, product id, PID, platform code and device id,
 * and the init is tracked. Any exception turns the report into status 0 with the exception message
 * under the message key. The callback is always invoked on the main thread, whichever thread
 * execute runs on.
 */
package com.lanrato.riversdk.global.init;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.TaskExecutor;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.SDKCallbackInstance;
import com.lanrato.riversdk.core.constant.CallbackKey;
import com.lanrato.riversdk.core.model.SdkConfigKeys;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;

import java.util.HashMap;
import java.util.Map;
import com.lanrato.riversdk.core.task.ChainTask;
import com.lanrato.riversdk.global.GlobalSDKApi;

/**
 * Init step: the ad and attribution SDKs; as the step the others lead to, it reports the init
 * result to the INIT callback with the keys the game reads (packageName, gid, pid, ptCode, device).
 */
public class AdSdkInitTask extends ChainTask {

    private final Context context;
    private final GlobalSDKApi api;

    public AdSdkInitTask(Context context, GlobalSDKApi api) {
        super("ADPluginInitTask");
        this.context = context;
        this.api = api;
    }

    @Override
    public void execute() {
        Map<String, String> result = new HashMap<String, String>();
        // 1 means success; it becomes 0 only when something in the try block throws.
        int status = 1;
        try {
            // Runs before any key is added, so when it throws the map holds only the message key.
            api.initAdSdk(context, SdkInformation.getInstance().getConfigMap());
            result.put("packageName", context.getPackageName());
            result.put(CallbackKey.GID, SdkInformation.getInstance().getConfigMap().getStringData("PRODUCTID"));
            result.put(CallbackKey.PID, SdkInformation.getInstance().getDataBundle().getStringData(SdkConfigKeys.PID));
            result.put(CallbackKey.PTCODE, SdkInformation.getInstance().getPtCode());
            result.put(CallbackKey.DEV, SdkInformation.getInstance().getDeviceId());
            RiverDataMonitor.getInstance().trackSDKInit();
        } catch (Exception e) {
            LogHelper.e(getTaskName(), "init failed: " + e);
            status = 0;
            // String.valueOf turns a missing exception message into the text "null" rather than a
            // null value.
            result.put(CallbackKey.MSG, String.valueOf(e.getMessage()));
        }
        // Copied into final locals so the Runnable posted below can read them.
        final int statusCode = status;
        final Map<String, String> data = result;
        TaskExecutor.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ((SDKCallback) SDKCallbackInstance.getInstance().getCallback(SDKCallbackInstance.SDKCallbackType.INIT))
                        .onResult(statusCode, data);
            }
        });
    }
}
