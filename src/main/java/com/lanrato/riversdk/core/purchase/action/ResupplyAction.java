/*
 * Replays each given purchase through ResupplyManager and ends the purchase run through the
 * chain's callback. One shared ResupplyCallback maps resupply success, cancel, failure and the
 * contact-service choice onto PurchaseCallback results. An empty or null list ends the run at
 * once.
 */
package com.lanrato.riversdk.core.purchase.action;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.resupply.callback.ResupplyCallback;
import com.lanrato.riversdk.core.resupply.manager.ResupplyManager;
import com.lanrato.riversdk.core.resupply.model.ResupplyPurchaseInfo;

import org.json.JSONObject;

import java.util.List;

/**
 * 发货失败后的补发：逐个交给ResupplyManager，结果回调给购买流程
 */
public class ResupplyAction extends Action<List<ResupplyPurchaseInfo>> {

    public static final String TAG = "ResupplyAction";

    /**
     * May be null, in which case the contact-service choice only reports failure.
     */
    private final ResupplyListener listener;

    public ResupplyAction(String name, ResupplyListener listener) {
        super(name);
        this.listener = listener;
    }

    @Override
    public void execute(Chain chain, List<ResupplyPurchaseInfo> infos) {
        final ActionChain actionChain = (ActionChain) chain;
        // The cast requires the chain's context to be an Activity.
        final Activity activity = (Activity) actionChain.contextRef.get();
        if (infos == null || infos.size() == 0) {
            // notifyEmpty ends the run as a failure with code 0 and an empty message.
            notifyEmpty(activity, actionChain.callback);
            return;
        }
        ResupplyCallback<JSONObject> callback = new ResupplyCallback<JSONObject>() {
            @Override
            public void onResupplySuccess(JSONObject data) {
                LogHelper.i(TAG, "resupply success " + data);
                Bundle bundle = new Bundle();
                // The success Bundle carries only the product id of the chain's purchase, not the
                // resupply's JSON answer.
                bundle.putString("PRODUCT_ID", actionChain.purchaseInfo.getProductId());
                actionChain.callback.onSuccess(bundle);
            }

            @Override
            public void onResupplyCancel() {
                actionChain.callback.onCancel();
            }

            @Override
            public void onResupplyFailure(String msg) {
                actionChain.callback.onFailure(20050, msg);
            }

            @Override
            public void onContactService() {
                // The listener runs first, then the run ends as failure 20050 with an empty
                // message.
                if (listener != null) {
                    listener.contactCS(activity);
                }
                actionChain.callback.onFailure(20050, "");
            }
        };
        for (ResupplyPurchaseInfo info : infos) {
            ResupplyManager.getInstance().startPurchaseResupply(activity, info, callback);
        }
    }

    public interface ResupplyListener {
        void contactCS(Activity activity);
    }
}
