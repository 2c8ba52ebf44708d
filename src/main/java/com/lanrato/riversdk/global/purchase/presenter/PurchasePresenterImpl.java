/*
 * Routes in-app purchase requests to the store helper that matches the platform carried by the
 * product or purchase data, handling Google Play and ONE store; any other platform gets no helper
 * call. Each private launcher hands PurchaseHelper an anonymous ResultCallback that adapts the
 * result for the caller's PurchaseCallback. On success the result becomes an OrderInfo or
 * DeliverInfo, onError gains an empty extra map, and onFailure passes through unchanged. contactCS
 * opens the FAQ web page through GlobalWebViewLauncher, and the constructor fills the inherited
 * purchaseDao.
 */
package com.lanrato.riversdk.global.purchase.presenter;

import android.app.Activity;
import android.content.Context;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.presenter.PurchasePresenter;
import com.lanrato.riversdk.core.purchase.model.DeliverInfo;
import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;
import com.lanrato.riversdk.global.purchase.dao.PurchaseDaoProvider;
import com.lanrato.riversdk.global.purchase.helper.PurchaseHelper;
import com.lanrato.riversdk.global.webview.util.GlobalWebViewLauncher;

import java.util.HashMap;
import java.util.Map;

public class PurchasePresenterImpl extends PurchasePresenter {

    public static final String TAG = "GlobalPurchasePresenterImpl";

    public PurchasePresenterImpl() {
        // purchaseDao is not declared in this class, so this sets the field inherited from
        // PurchasePresenter, once per presenter instance.
        purchaseDao = PurchaseDaoProvider.create();
    }

    /**
     * 跳转到网页客服
     */
    @Override
    public void contactCS(Activity activity) {
        // getWebUrl with WebType.FAQ builds the support my-list page wrapped in a direct-login
        // request, so passing null args is fine because that branch never reads them. An empty URL
        // makes openUrl start nothing.
        GlobalWebViewLauncher.openUrl(activity, GlobalWebViewLauncher.getWebUrl(activity, WebViewUtil.WebType.FAQ, null));
    }


    /**
     * 启动商品购买流程（Google Play / ONE store）
     */
    @Override
    public void launchPurchase(Activity activity, PurchaseInfo purchaseBaseInfo,
                               PurchaseProductDetails productDetailsSkuDetails,
                               final PurchaseCallback<OrderInfo> resultCallback) {
        // Only the platform of the product details picks the store. A product on any other
        // platform falls through both branches, and resultCallback is never called.
        if (productDetailsSkuDetails.getPlatform() == PlatformInfo.Platform.GOOGLEPLAY) {
            purchaseGoogleProduct(activity,purchaseBaseInfo,productDetailsSkuDetails,resultCallback);
        } else if (productDetailsSkuDetails.getPlatform() == PlatformInfo.Platform.ONESTORE) {
            purchaseOneStoreProduct(activity,purchaseBaseInfo,productDetailsSkuDetails,resultCallback);
        }
    }


    /**
     * 按商店购买数据启动处理流程（Google Play / ONE store）
     */
    @Override
    public void launchSubscription(Activity activity, PurchaseInfo purchaseBaseInfo,
                                   StorePurchaseData subscriptionData,
                                   final PurchaseCallback<DeliverInfo> resultCallback) {
        // Same dispatch as launchPurchase, keyed on the platform stored in the purchase data, but
        // success yields a DeliverInfo rather than an OrderInfo.
        if (subscriptionData.getPlatform() == PlatformInfo.Platform.GOOGLEPLAY) {
            purchaseGoogleStoreData(activity,purchaseBaseInfo,subscriptionData,resultCallback);
        } else if (subscriptionData.getPlatform() == PlatformInfo.Platform.ONESTORE) {
            purchaseOneStoreData(activity,purchaseBaseInfo,subscriptionData,resultCallback);
        }
    }

    @Override
    public Map<String, String> buildPurchaseParams(Context context, PurchaseInfo purchaseBaseInfo,
                                                   StorePurchaseData ProPurchaseData) {
        // Request parameters differ per store: the Google Play set is built from both the purchase
        // info and the store data, while the ONE store set uses only the store data.
        if (ProPurchaseData.getPlatform() == PlatformInfo.Platform.GOOGLEPLAY) {
            return PurchaseHelper.buildGoogleParams(purchaseBaseInfo, ProPurchaseData);
        } else if (ProPurchaseData.getPlatform() == PlatformInfo.Platform.ONESTORE) {
            return PurchaseHelper.buildOneStoreParams(ProPurchaseData);
        }
        // Any other platform still gets a non-null map: a fresh RequestEntity with nothing added
        // here.
        return new RequestEntity();
    }


    private void purchaseGoogleProduct(Activity activity, final PurchaseInfo purchaseBaseInfo, final PurchaseProductDetails productDetails, final PurchaseCallback<OrderInfo> resultCallback) {
        PurchaseHelper.launchGoogleProduct(activity, purchaseBaseInfo, productDetails, new ResultCallback<String>() {
            @Override
            public void onSuccess(int code, String resultJson) {
                // The helper reports a JSON string, and buildOrderInfo combines it with the
                // original purchase info and product details to form the order handed to the
                // caller.
                OrderInfo orderInfo = buildOrderInfo(resultJson, purchaseBaseInfo, productDetails);
                resultCallback.onSuccess(orderInfo);
            }

            @Override
            public void onError(int errorCode, String message) {
                // ResultCallback.onError has no extra-data argument, so an empty HashMap fills
                // PurchaseCallback's three-argument form. Every launcher below uses the same
                // adapter.
                resultCallback.onError(errorCode, message, new HashMap<String, Object>());
            }

            @Override
            public void onFailure(int errorCode, String message) {
                resultCallback.onFailure(errorCode, message);
            }
        });
    }


    private void purchaseGoogleStoreData(Activity activity, final PurchaseInfo purchaseBaseInfo, StorePurchaseData subscriptionData, final PurchaseCallback<DeliverInfo> resultCallback) {
        PurchaseHelper.launchGoogleStore(activity, purchaseBaseInfo, subscriptionData, new ResultCallback<StorePurchaseData>() {
            @Override
            public void onSuccess(int code, StorePurchaseData data) {
                // Only the product id is copied from the store result; the other DeliverInfo
                // fields keep their defaults.
                DeliverInfo deliverInfo = new DeliverInfo();
                deliverInfo.setProductId(data.getProductId());
                resultCallback.onSuccess(deliverInfo);
            }

            @Override
            public void onError(int errorCode, String message) {
                resultCallback.onError(errorCode, message, new HashMap<String, Object>());
            }

            @Override
            public void onFailure(int errorCode, String message) {
                resultCallback.onFailure(errorCode, message);
            }
        });
    }


    private void purchaseOneStoreProduct(Activity activity, final PurchaseInfo purchaseBaseInfo, final PurchaseProductDetails productDetails, final PurchaseCallback<OrderInfo> resultCallback) {
        PurchaseHelper.launchOneStoreProduct(activity, purchaseBaseInfo, productDetails, new ResultCallback<String>() {
            @Override
            public void onSuccess(int code, String resultJson) {
                OrderInfo orderInfo = new OrderInfo();
                // Unlike the Google path, the helper's result string is stored directly as the
                // order id, and the product id comes from purchaseBaseInfo rather than
                // productDetails. For example, a result of "X1" yields orderId "X1".
                orderInfo.setOrderId(resultJson);
                orderInfo.setProductId(purchaseBaseInfo.getProductId());
                resultCallback.onSuccess(orderInfo);
            }

            @Override
            public void onError(int errorCode, String message) {
                resultCallback.onError(errorCode, message, new HashMap<String, Object>());
            }

            @Override
            public void onFailure(int errorCode, String message) {
                resultCallback.onFailure(errorCode, message);
            }
        });
    }

    private void purchaseOneStoreData(Activity activity, PurchaseInfo purchaseBaseInfo, StorePurchaseData subscriptionData, final PurchaseCallback<DeliverInfo> resultCallback) {
        // The ONE store helper takes only the activity and the store data, not the purchase info.
        PurchaseHelper.launchOneStoreStore(activity, subscriptionData, new ResultCallback<StorePurchaseData>() {
            @Override
            public void onSuccess(int code, StorePurchaseData data) {
                DeliverInfo deliverInfo = new DeliverInfo();
                deliverInfo.setProductId(data.getProductId());
                resultCallback.onSuccess(deliverInfo);
            }

            @Override
            public void onError(int errorCode, String message) {
                resultCallback.onError(errorCode, message, new HashMap<String, Object>());
            }

            @Override
            public void onFailure(int errorCode, String message) {
                resultCallback.onFailure(errorCode, message);
            }
        });
    }
}
