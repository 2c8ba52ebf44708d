/*
 * Queries the store's owned in-app purchases and passes the list to the next step. Store failure,
 * error or cancel end the run through StepCallback.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.List;

/**
 * 查询已拥有的购买记录，记录日志后继续
 */
public class QueryPurchasesStep extends Action<Object> {

    public static final String TAG = "QueryPurchasesStep";

    public QueryPurchasesStep(String name) {
        super(name);
    }

    @Override
    public void execute(Chain chain, Object params) {
        // The cast requires the chain to be an ActionChain, which holds the handler, context and
        // callback read below.
        final ActionChain actionChain = (ActionChain) chain;
        actionChain.purchaseHandler.queryPurchases(actionChain.contextRef.get(), "inapp",
                new StepCallback<List<StorePurchaseData>>(actionChain) {
                    @Override
                    public void onSuccess(List<StorePurchaseData> purchases) {
                        // A null list is logged as 0 purchases but is still passed on as null.
                        LogHelper.i(TAG, "owned purchases: " + (purchases == null ? 0 : purchases.size()));
                        actionChain.proceed(purchases);
                    }
                });
    }
}
