/*
 * Consumes only those incoming purchases whose product id is in a fixed list, then moves the chain
 * on. The input is filtered into a matched subset, and that subset is sent to the handler's
 * consume call. Which list reaches the next action depends on the outcome: a failure passes the
 * full input, while success and error pass the matched subset. A cancel ends the flow through the
 * chain's callback. Failed entries reported inside a successful result are logged.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseResult;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 消耗一个或者多个商品
 */

public class ConsumeSpecificPurchasesAction extends Action<List<StorePurchaseData>>{

    public static final String TAG = "ConsumeSpectificPurchasesAction";

    /**
     * 消耗指定商品id列表
     */
    private List<String> productIds;

    public ConsumeSpecificPurchasesAction(String name, List<String> productIds){
        super(name);
        // Stored as given; execute calls size and contains on it, so it must not be null.
        this.productIds = productIds;
    }

    @Override
    public void execute(final Chain chain, final List<StorePurchaseData> purchases){
        final ActionChain actionChain = ((ActionChain) chain);
        // Null or empty input skips filtering and consuming, and proceeds with that same input.
        if(purchases == null || purchases.size() == 0){
            LogHelper.w(TAG, "comsumeAsyn error! the purchases is empty!");
            actionChain.proceed(purchases);
            return;
        }

        // The callbacks below capture this list; when nothing matches it stays empty and is still
        // sent to the consume call.
        final List<StorePurchaseData> matchedPurchases = new ArrayList<>();
        // An empty id list consumes nothing and passes all purchases on untouched.
        if(productIds.size() == 0){
            LogHelper.w(TAG, "the spectific productIdList is empty!");
            actionChain.proceed(purchases);
            return;
        }else{
            //找到指定的商品
            for (StorePurchaseData storePurchase : purchases){
                // Matching uses List.contains, so ids compare with String.equals and are
                // case-sensitive; e.g. purchases with ids [a, b, c] and productIds [b, c] give a
                // matched list holding the b and c purchases, in input order. A purchase is added
                // once even if its id is listed twice.
                if(productIds.contains(storePurchase.getProductId())){
                    matchedPurchases.add(storePurchase);
                }
            }
        }
        //消耗商品
        actionChain.purchaseHandler
                .consumePurchases(actionChain.contextRef.get(), matchedPurchases,
                        new PurchaseCallback<Map<String, Object>>(){
                            @Override
                            public void onFailure(int errorCode, String errorMsg){
                                LogHelper.w(TAG, "comsumeAsyn error! code=" + errorCode + " errorMsg="
                                        + errorMsg);
                                // On failure the next action receives the whole input list, not
                                // the matched subset.
                                actionChain.proceed(purchases);
                            }

                            @Override
                            public void onSuccess(Map<String, Object> consumeMap){
                                // Failed entries from "CONSUME_FAIL_MAP" are logged. The chain
                                // then proceeds with the matched subset only, e.g. the b and c
                                // purchases from the example above, even if some of them failed to
                                // consume.
                                if(consumeMap != null){
                                    List<StorePurchaseData> successData = (List<StorePurchaseData>) consumeMap.get("CONSUME_SUCCESS_LIST");
                                    Map<StorePurchaseData, PurchaseResult> failsMap = (Map<StorePurchaseData, PurchaseResult>) consumeMap.get("CONSUME_FAIL_MAP");
                                    logConsumeFailures(failsMap);
                                }
                                actionChain.proceed(matchedPurchases);
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg, Map<String, Object> data){
                                LogHelper.w(TAG, "comsumeAsyn error! code=" + errorCode + " errorMsg="
                                        + errorMsg);
                                // Unlike onFailure, an error moves on with the matched subset.
                                actionChain.proceed(matchedPurchases);
                            }

                            @Override
                            public void onCancel(){
                                LogHelper.w(TAG, "comsumeAsyn cancel!");
                                // Cancel ends the flow instead of calling proceed.
                                actionChain.callback.onCancel();
                            }
                        });
    }

    private void logConsumeFailures(Map<StorePurchaseData, PurchaseResult> failsMap){
        // A null or empty map logs nothing; otherwise each failed entry's key and value are logged
        // between start and end markers, with "null" for missing ones.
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
