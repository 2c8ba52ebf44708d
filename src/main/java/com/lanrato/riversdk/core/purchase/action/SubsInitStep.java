/*
 * Checks whether the store handler supports subscriptions before a subscription run goes on. If it
 * does, params pass through unchanged; if not, the run ends with failure 20000.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.common.log.LogHelper;

/**
 * 检查商店是否支持订阅
 */
public class SubsInitStep extends Action<Object> {

    public static final String TAG = "SubsInitStep";

    public SubsInitStep(String name) {
        super(name);
    }

    @Override
    public void execute(Chain chain, Object params) {
        ActionChain actionChain = (ActionChain) chain;
        if (actionChain.purchaseHandler.isSupported()) {
            actionChain.proceed(params);
        } else {
            LogHelper.w(TAG, "subscriptions are not supported!");
            actionChain.callback.onFailure(20000, "subscriptions are not supported!");
        }
    }
}
