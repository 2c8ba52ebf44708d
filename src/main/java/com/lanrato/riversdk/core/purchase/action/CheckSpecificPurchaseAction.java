/*
 * Checks whether a given product appears among the user's store purchases. It asks the handler for
 * purchases, using the product id from the request's PurchaseInfo as the query, then scans the
 * results for an entry whose product id equals the id given to the constructor. A match ends the
 * flow successfully with a Bundle that holds that id under "PRODUCT_ID". Query failures, errors
 * and cancellation go straight to the chain's callback. The chain is never advanced with proceed.
 */
package com.lanrato.riversdk.core.purchase.action;

import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.List;
import java.util.Map;

/**
 * 检测是否购买指定商品
 */

public class CheckSpecificPurchaseAction extends Action<Object>{

    public static final String TAG = "CheckSpectificPurchaseAction";

    /**
     * Product id to look for in the query results; it is compared with equals against each
     * purchase's product id.
     */
    private String productId;

    public CheckSpecificPurchaseAction(String name, String productId){
        super(name);
        this.productId = productId;
    }

    @Override
    public void execute(final Chain chain, final Object originalData){
        // The cast requires an ActionChain; its fields supply the context, handler and request
        // data used below.
        final ActionChain actionChain = ((ActionChain) chain);
        actionChain.purchaseHandler
                .queryPurchases(actionChain.contextRef.get(), actionChain.purchaseInfo.getProductId(),
                        new PurchaseCallback<List<StorePurchaseData>>(){
                    @Override
                    public void onFailure(int errorCode, String errorMsg){
                        LogHelper.e(TAG, "queryPurchase error = " + errorMsg);
                        actionChain.callback.onFailure(errorCode, errorMsg);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, Map<String, Object> data){
                        LogHelper.e(TAG,"queryPurchase error = " + errorMsg);
                        actionChain.callback.onError(errorCode, errorMsg, data);
                    }

                    @Override
                    public void onCancel(){
                        actionChain.callback.onCancel();
                    }

                    @Override
                    public void onSuccess(List<StorePurchaseData> currentPurchaseDataList){
                        checkPurchased(actionChain, currentPurchaseDataList, originalData);
                    }
                });
    }

    private void checkPurchased(ActionChain actionChain, List<StorePurchaseData> currentPurchaseDataList, Object originalData){
        // A null or empty list falls through to the warning. The loop reports success on the first
        // match and returns, so duplicates report only once; e.g. results [x, y, y] with productId
        // y call onSuccess once, for the entry at index 1.
        if(currentPurchaseDataList != null && currentPurchaseDataList.size() > 0){
            for (StorePurchaseData storePurchaseData : currentPurchaseDataList){
                if(storePurchaseData.getProductId().equals(productId)){
                    Bundle data = new Bundle();
                    data.putString("PRODUCT_ID", productId);
                    actionChain.callback.onSuccess(data);
                    return;
                }
            }
        }


        // When no entry matches, only this warning is logged.
        LogHelper.w(TAG, "you have not purchased the product. id=" + productId);
    }
}
