/*
 * Turns the product details from the previous step into an order. It calls the store connector's
 * launchPurchase with the request's PurchaseInfo and, on success, proceeds with the returned
 * OrderInfo. Null details end the flow with failure code 20021 before any call is made. Failure,
 * error and cancel from the connector go straight to the chain's callback and end the flow.
 */
package com.lanrato.riversdk.core.purchase.action;

import android.app.Activity;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;

import java.util.Map;

/**
 * 获取服务端的订单号
 */
public class GetOrderIdAction extends Action<PurchaseProductDetails> {

    public static final String TAG = "GetOrderIdAction";

    public GetOrderIdAction(String name) {
        super(name);
    }

    @Override
    public void execute(final Chain chain, final PurchaseProductDetails productDetails) {
        final ActionChain actionChain = ((ActionChain) chain);
        if (productDetails == null) {
            LogHelper.w(TAG, "getSDKOrderId request store server error！" +
                    "the productDetails is null!");
            actionChain.callback.onFailure(20021,
                    "request store server error！the productDetails is null!");
            return;
        }
        // The context is cast to Activity; a context of any other type throws ClassCastException.
        Activity activity = (Activity) actionChain.contextRef.get();
        actionChain.storeConnector.launchPurchase(activity, actionChain.purchaseInfo, productDetails,
                new PurchaseCallback<OrderInfo>() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        LogHelper.w(TAG, "getSDKOrderId onFailure[" + productDetails.toString() + "] statusCode = " + errorCode + " errorMsg = " + errorMsg);
                        actionChain.callback.onFailure(errorCode, errorMsg);
                    }

                    @Override
                    public void onCancel() {
                        actionChain.callback.onCancel();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, Map<String, Object> extyMap) {
                        actionChain.callback.onError(errorCode, errorMsg, extyMap);
                    }

                    @Override
                    public void onSuccess(OrderInfo orderInfo) {
                        // The OrderInfo becomes the input of the next action.
                        actionChain.proceed(orderInfo);
                    }
                });
    }
}
