/*
 * Fetches the subscription product's details through fetchProductDetails, then checks them with
 * QueryStep's shared callback, so an unknown id ends the run with 10004.
 */
package com.lanrato.riversdk.core.purchase.action;

/**
 * 查询要订阅的商品详情
 */
public class SubsQueryStep extends Action<Object> {

    public SubsQueryStep(String name) {
        super(name);
    }

    @Override
    public void execute(Chain chain, Object params) {
        ActionChain actionChain = (ActionChain) chain;
        actionChain.purchaseHandler.fetchProductDetails(actionChain.contextRef.get(),
                actionChain.purchaseInfo.getProductId(), QueryStep.detailsCallback(actionChain));
    }
}
