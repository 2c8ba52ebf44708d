/*
 * Starts the store payment for an order through the purchase handler. On success it passes the
 * resulting purchase onward as a one-element list. A null order ends the flow with failure code
 * 20030. Failure, error and cancel from the handler go straight to the chain's callback.
 */
package com.lanrato.riversdk.core.purchase.action;

import android.app.Activity;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 拉起支付流程进行商品支付，成功后将购买数据交给下一个action
 */

public class InAppPurchaseAction extends Action<OrderInfo>
{
	public static final String TAG = "InAppPurchaseAction";
	
	public InAppPurchaseAction(String name)
	{
		super(name);
	}

	@Override
	public void execute(final Chain chain, final OrderInfo orderInfo)
	{
		final ActionChain actionChain = ((ActionChain) chain);
		if (orderInfo == null)
		{
			LogHelper.e(TAG, "launchPurchaseFlow error! orderId is null!");
			actionChain.callback.onFailure(20030, "launchPurchaseFlow error! orderId is null!");
			return;
		}
		// The context is cast to Activity; a context of any other type throws ClassCastException.
		Activity activity = (Activity) actionChain.contextRef.get();
		actionChain.purchaseHandler.purchase(activity, orderInfo,
				new PurchaseCallback<StorePurchaseData>()
				{
					@Override
					public void onFailure(int errorCode, String errorMsg)
					{
						LogHelper.w(TAG, "purchase onFailure[" + actionChain.purchaseInfo.getProductId() + "] statusCode = " + errorCode + " errorMsg = " + errorMsg);
						actionChain.callback.onFailure(errorCode, errorMsg);
					}

					@Override
					public void onCancel()
					{
						LogHelper.w(TAG, "purchase onCancel!!");
						actionChain.callback.onCancel();
					}

					@Override
					public void onError(int errorCode, String errorMsg, Map<String, Object> extyMap)
					{
						LogHelper.w(TAG, "purchase onError[" + actionChain.purchaseInfo.getProductId() + "] statusCode = " + errorCode + " errorMsg = " + errorMsg);
						actionChain.callback.onError(errorCode, errorMsg, extyMap);
					}

					@Override
					public void onSuccess(StorePurchaseData purchase)
					{
						List<StorePurchaseData> purchases = new ArrayList<StorePurchaseData>();
						// When the store returns no developer payload, the order id is written
						// into it, so later steps that read getDeveloperPayload, such as resupply
						// signing, see the order id.
						if(StringUtils.isEmpty(purchase.getDeveloperPayload())){
							//补齐参数,没有则设置为订单号
							purchase.setDeveloperPayload(orderInfo.getOrderId());
						}
						// Wrapped in a list so that actions taking List<StorePurchaseData>, such
						// as delivery, consumption or resupply preparation, can follow.
						purchases.add(purchase);
						actionChain.proceed(purchases);
					}
				});
	}
}
