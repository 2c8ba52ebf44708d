/*
 * Converts each purchase into a resupply record holding connector-built request parameters, a
 * request url taken out of those parameters, and a signature computed from the signing key and the
 * purchase's developer payload. The records are passed on as a list in input order. Null or empty
 * input ends the flow through notifyEmpty.
 */
package com.lanrato.riversdk.core.purchase.action;

import com.lanrato.riversdk.common.encrypt.EncryptUtil;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.core.resupply.model.ResupplyPurchaseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 本地订单处理（补充订单）
 */

public class PrepareResupplyAction extends Action<List<StorePurchaseData>>{
    public static final String TAG = "NewPrepareResupplyAction";

    public PrepareResupplyAction(String name){
        super(name);
    }

    @Override public void execute(Chain chain, List<StorePurchaseData> purchases){
        final ActionChain actionChain = ((ActionChain) chain);
        if(purchases == null || purchases.size() == 0){
            LogHelper.e(TAG, "the purchases is empty!");
            notifyEmpty(actionChain.contextRef.get().getApplicationContext(), actionChain.callback);
            return ;
        }
        List<ResupplyPurchaseInfo> resupplyPurchaseInfos = new ArrayList<>();

        for(StorePurchaseData storePurchaseData : purchases){
            Map<String, String> purchaseParams = actionChain.storeConnector
                    .buildPurchaseParams(actionChain.contextRef.get().getApplicationContext(), actionChain.purchaseInfo,
                            storePurchaseData);
            //请求地址从参数中取出
            String url = purchaseParams.remove("url");
            String cpOrderId = storePurchaseData.getDeveloperPayload();
            // The developer payload, which InAppPurchaseAction fills with the order id when it is
            // empty, is appended to the signing key before encryption.
            String mySignature = EncryptUtil.encrypt(ActivityUtils.getSignKey() + cpOrderId);
            resupplyPurchaseInfos.add(new ResupplyPurchaseInfo(url, mySignature, purchaseParams));
        }
        // The next action receives ResupplyPurchaseInfo objects, not StorePurchaseData.
        actionChain.proceed(resupplyPurchaseInfos);
    }
}
