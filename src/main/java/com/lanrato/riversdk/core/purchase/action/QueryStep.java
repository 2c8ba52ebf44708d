package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;

/**
 * 查询要购买的商品详情
 */
public class QueryStep extends Action<Object> {

    public QueryStep(String name) {
        super(name);
    }

    @Override
    public void execute(Chain chain, Object params) {
        final ActionChain actionChain = (ActionChain) chain;
        actionChain.purchaseHandler.queryProductDetails(actionChain.contextRef.get(),
                actionChain.purchaseInfo.getProductId(), detailsCallback(actionChain));
    }

    /**
     * A store may answer with details that hold only the platform when the id is unknown, so the
     * product id is checked before the chain moves on.
     */
    static StepCallback<PurchaseProductDetails> detailsCallback(final ActionChain actionChain) {
        return new StepCallback<PurchaseProductDetails>(actionChain) {
            @Override
            public void onSuccess(PurchaseProductDetails details) {
                if (details == null || StringUtils.isEmpty(details.getProductId())) {
                    actionChain.callback.onFailure(10004, ResourceUtils.getString(
                            actionChain.contextRef.get(), "r1_gp_product_id_not_exists"));
                    return;
                }
                actionChain.proceed(details);
            }
        };
    }
}
