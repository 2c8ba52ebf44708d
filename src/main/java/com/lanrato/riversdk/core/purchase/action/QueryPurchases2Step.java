package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.List;

/**
 * 查询已拥有的购买记录，交给下一个action消耗
 */
public class QueryPurchases2Step extends Action<Object> {

    public QueryPurchases2Step(String name) {
        super(name);
    }

    @Override
    public void execute(Chain chain, Object params) {
        final ActionChain actionChain = (ActionChain) chain;
        actionChain.purchaseHandler.queryPurchases(actionChain.contextRef.get(), "inapp",
                new StepCallback<List<StorePurchaseData>>(actionChain) {
                    @Override
                    public void onSuccess(List<StorePurchaseData> purchases) {
                        actionChain.proceed(purchases);
                    }
                });
    }
}
