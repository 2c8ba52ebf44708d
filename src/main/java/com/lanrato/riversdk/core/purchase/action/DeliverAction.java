/*
 * Delivers each incoming purchase through the store connector's launchSubscription. All calls are
 * started in a loop without waiting for answers. Only the answer for the last purchase in the list
 * reaches the chain's callback as success, failure or cancel. Purchases whose delivery errored are
 * collected in a list kept on the action, and a synchronized counter tracks answers still
 * outstanding. When every answer is in and the last purchase errored, the chain proceeds with the
 * collected list. Null or empty input reports code 20030 instead.
 */
package com.lanrato.riversdk.core.purchase.action;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.DeliverInfo;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 逐个发货，以最后一个商品的结果回调
 */

public class DeliverAction extends Action<List<StorePurchaseData>>{

    public static final String TAG = "DeliverAction";

    public DeliverAction(String name){
        super(name);
    }

    /**
     * Filled by onError callbacks and handed to proceed as it stands.
     */
    private final List<StorePurchaseData> purchases = new ArrayList<>();
    // Purchases whose delivery has not answered yet, and whether the last one's answer was an error.
    private int unanswered;
    private boolean lastErrored;

    @Override
    public void execute(final Chain chain, List<StorePurchaseData> originalPurchases){
        ActionChain actionChain = ((ActionChain) chain);
        if(originalPurchases != null && originalPurchases.size() != 0){
            // The counter is set before any delivery starts, so a callback that fires
            // synchronously inside the loop still counts down from the full total.
            unanswered = originalPurchases.size();
            for(int i=0; i < originalPurchases.size(); i++){
                StorePurchaseData originalPurchase = originalPurchases.get(i);
                // "Last" means last by position in the list, not the last answer to arrive; e.g.
                // with three purchases only index 2 is flagged, even if its answer comes first.
                deliverPurchase(actionChain, originalPurchase, i == (originalPurchases.size() - 1));
            }
        }else{
            LogHelper.e(TAG, "deliver error! the originalPurchase is empty!");
            // notifyCode is inherited from Action; no delivery is attempted and the chain does not
            // proceed.
            notifyCode(20030,
                    actionChain.callback);
        }
    }

    private void deliverPurchase(final ActionChain actionChain, final StorePurchaseData purchase,
                                 final boolean isLastOne){
        // The context is cast to Activity, so the chain must be built with an Activity or a
        // ClassCastException is thrown.
        Activity activity = (Activity) actionChain.contextRef.get();
        actionChain.storeConnector.launchSubscription(activity, actionChain.purchaseInfo,
                purchase, new PurchaseCallback<DeliverInfo>(){

                    @Override
                    public void onFailure(int errorCode, String errorMsg){
                        LogHelper.w(TAG, "devliver onFailure[" + purchase.toString() + "] statusCode = "
                                + errorCode + " errorMsg = " + errorMsg);
                        // Failures on purchases other than the last are only logged; they still
                        // count as answered.
                        if(isLastOne){
                            actionChain.callback.onFailure(errorCode, errorMsg);
                        }
                        answered(actionChain, false);
                    }

                    @Override
                    public void onCancel(){
                        if(isLastOne){
                            actionChain.callback.onCancel();
                        }
                        answered(actionChain, false);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg,
                                        Map<String, Object> extyMap){
                        LogHelper.e(TAG, "devliver onError[" + purchase.toString() + "] statusCode = "
                                + errorCode + " errorMsg = " + errorMsg);
                        // Purchases whose delivery errored are collected. The chain moves on with
                        // them only when the last purchase reports an error, once all have answered.
                        purchases.add(purchase);
                        answered(actionChain, isLastOne);
                    }

                    @Override
                    public void onSuccess(DeliverInfo deliverInfo){
                        // Success on the last purchase reports the product id from DeliverInfo
                        // under "PRODUCT_ID"; every outcome then counts one answer.
                        if(isLastOne){
                            Bundle data = new Bundle();
                            data.putString("PRODUCT_ID", deliverInfo.getProductId());
                            actionChain.callback.onSuccess(data);
                        }
                        answered(actionChain, false);
                    }
        });
    }

    /**
     * Synchronized so that concurrent answers update the flag and counter one at a time. Example:
     * with three purchases where the first and last error, the flag turns true on the last one's
     * answer, the counter reaches 0 on the third answer, and proceed receives both errored
     * purchases. If only the first errors, the counter still reaches 0 but the chain does not
     * proceed.
     */
    private synchronized void answered(ActionChain actionChain, boolean errored){
        lastErrored |= errored;
        if(--unanswered == 0 && lastErrored){
            actionChain.proceed(purchases);
        }
    }
}
