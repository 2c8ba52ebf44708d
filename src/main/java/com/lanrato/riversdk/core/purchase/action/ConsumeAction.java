/*
 * Consumes every purchase handed to it through the purchase handler, then moves the chain on with
 * the same list. Consume failures and errors are logged but do not stop the flow; only a cancel
 * ends it, through the chain's callback. When the handler reports success with a result map, each
 * entry listed as failed is written to the log.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseResult;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 消耗所有商品
 */

public class ConsumeAction extends Action<List<StorePurchaseData>> {

    public static final String TAG = "ConsumeAction";

    public ConsumeAction(String name) {
        super(name);
    }

    @Override
    public void execute(final Chain chain, final List<StorePurchaseData> purchases){
        final ActionChain actionChain = ((ActionChain) chain);
        // Null or empty input skips the consume call and still proceeds, passing that same null or
        // empty list on.
        if(purchases == null || purchases.size() == 0){
            LogHelper.w(TAG, "comsumeAsyn error! the purchases is empty!");
            actionChain.proceed(purchases);
            return;
        }
        actionChain.purchaseHandler
                .consumePurchases(actionChain.contextRef.get(), purchases, new PurchaseCallback<Map<String, Object>>(){
                    @Override
                    public void onFailure(int errorCode, String errorMsg){
                        LogHelper.w(TAG, "comsumeAsyn error! code=" + errorCode + " errorMsg="
                                + errorMsg);
                        // A consume failure is only logged; the next action still gets the
                        // original purchases.
                        actionChain.proceed(purchases);
                    }

                    @Override
                    public void onSuccess(Map<String, Object> consumeMap){
                        // Only "CONSUME_FAIL_MAP" is used, for logging; a null map or a missing
                        // key skips the log. Success, including partial failure, proceeds with the
                        // full input list, not just the consumed entries.
                        if(consumeMap != null){
                            List<StorePurchaseData> successData = (List<StorePurchaseData>) consumeMap.get("CONSUME_SUCCESS_LIST");
                            Map<StorePurchaseData, PurchaseResult> failsMap = (Map<StorePurchaseData, PurchaseResult>) consumeMap.get("CONSUME_FAIL_MAP");
                            logConsumeFailures(failsMap);
                        }
                        actionChain.proceed(purchases);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, Map<String, Object> data){
                        LogHelper.w(TAG, "comsumeAsyn error! code=" + errorCode + " errorMsg="
                                + errorMsg);
                        actionChain.proceed(purchases);
                    }

                    @Override
                    public void onCancel(){
                        LogHelper.w(TAG, "comsumeAsyn cancel!");
                        // Cancel is the one outcome that ends the flow instead of calling proceed.
                        actionChain.callback.onCancel();
                    }
                });
    }

    private void logConsumeFailures(Map<StorePurchaseData, PurchaseResult> failsMap){
        // A null or empty map logs nothing; otherwise each entry's key and value are logged
        // between start and end markers, with "null" printed for missing ones.
        if(failsMap != null && failsMap.size() > 0){

            Iterator<Map.Entry<StorePurchaseData, PurchaseResult>> currentEntryIterator =
                    failsMap.entrySet().iterator();
            Map.Entry<StorePurchaseData, PurchaseResult> currentEntry = null;
            StorePurchaseData purchaseData = null;
            PurchaseResult purchaseResult = null;
            LogHelper.w(TAG, "consume Faild data start!");
            while(currentEntryIterator.hasNext()){
                currentEntry = currentEntryIterator.next();
                purchaseData = currentEntry.getKey();
                purchaseResult = currentEntry.getValue();
                LogHelper.w(TAG, "----------");
                LogHelper.w(TAG, "StorePurchaseData = "+(purchaseData == null ? "null" : purchaseData.toString()));
                LogHelper.w(TAG, "purchaseResult = "+(purchaseResult == null ? "null" : purchaseResult.toString()));
            }
            LogHelper.w(TAG, "consume Faild data end!");
        }
    }
}
