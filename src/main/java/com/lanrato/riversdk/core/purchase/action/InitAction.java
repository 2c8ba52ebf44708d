/*
 * Uses the platform config to ask the purchase handler whether purchasing is available. On success
 * it proceeds with the handler's integer response code. A null config ends the flow with failure
 * code 20000. Failure, error and cancel are passed unchanged to the chain's callback.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;

import java.util.Map;

/**
 * 初始化支付，检查是否可用
 */

public class InitAction extends Action<PlatformInfo.PlatformConfig> {

    public static final String TAG = "InitAction";

    public InitAction(String name) {
        super(name);
    }

    @Override
    public void execute(final Chain chain, PlatformInfo.PlatformConfig params) {
        // The config is logged before the null check, so a missing config appears in the log as
        // "null".
        LogHelper.i(TAG, "PlatformConfig : " + (params == null ? "null" : params.toString()));
        final ActionChain actionChain = ((ActionChain) chain);
        if (params == null) {
            LogHelper.w(TAG, "can't not start purchase! the params is null!");
            actionChain.callback.onFailure(20000, "can't not start purchase! the params is null!");
            return;
        }
        actionChain.purchaseHandler.checkAvailability(actionChain.contextRef.get(), params,
                new PurchaseCallback<Integer>() {

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        LogHelper.w(TAG, "init onFailure statusCode = " + errorCode
                                + " errorMsg = " + errorMsg);
                        actionChain.callback.onFailure(errorCode, errorMsg);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg,
                                        Map<String, Object> extyMap) {
                        LogHelper.w(TAG, "init onError statusCode = " + errorCode
                                + " errorMsg = " + errorMsg);
                        actionChain.callback.onError(errorCode, errorMsg, extyMap);
                    }

                    @Override
                    public void onCancel() {
                        actionChain.callback.onCancel();
                    }

                    @Override
                    public void onSuccess(Integer responseCode) {
                        // The response code becomes the input of the next action.
                        actionChain.proceed(responseCode);
                    }
                });

    }

}
