/*
 * Static helpers for the two server steps of a store purchase. requestOrderId posts the product,
 * game order, role and optional local price to pay/order_id and returns the SDK order id; deliver
 * posts a completed store purchase to its delivery endpoint. Google Play and ONE store differ only
 * in the store name sent for the order id and in the endpoint and extra fields. Those are built by
 * buildGoogleParams and buildOneStoreParams on top of buildStoreParams. The delivery URL travels
 * inside the RequestEntity under RequestEntity.URL, and deliver reads it with remove before
 * posting.
 */
package com.lanrato.riversdk.global.purchase.helper;

import android.app.Activity;
import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.JsonCallback;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.http.HttpClient;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.purchase.dao.PurchaseDao;
import com.lanrato.riversdk.core.purchase.manager.PurchaseManager;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.global.config.ServerConfig;
import com.lanrato.riversdk.global.purchase.dao.PurchaseDaoProvider;

import org.json.JSONObject;

/**
 * Glue between the SDK API, the SDK server and the purchase chain: opens the purchase screen,
 * asks the server for order ids and delivers store purchases to it.
 */
public class PurchaseHelper {

    public static final String TAG = "PurchaseHelper";

    /**
     * Class name of the purchase screen, passed to PurchaseManager so it can launch the screen by
     * name.
     */
    public static final String PURCHASE_VIEW = "com.lanrato.riversdk.global.purchase.view.GlobalPurchaseView";

    /**
     * Store names, sent as the "store" field of the order-id request.
     */
    public static final String STORE_GOOGLEPLAY = "googleplay";
    public static final String STORE_ONESTORE = "onestore";

    /**
     * The game's callback is already registered under PURCHASE; the purchase screen takes it
     * from there.
     */
    public static void startPurchase(Activity activity, PurchaseInfo info, SDKCallback callback) {
        PurchaseManager.savePurchaseInfo(activity, info);
        PurchaseManager.launchPurchaseView(activity, PURCHASE_VIEW, info);
    }

    public static void setRoleInfo(Activity activity, String serverId, String roleId, String roleName) {
        Context context = activity.getApplicationContext();
        // A new PurchaseDao comes from the provider on each call; serverId is stored as the server
        // code.
        PurchaseDao purchaseDao = PurchaseDaoProvider.create();
        purchaseDao.setServerCode(context, serverId);
        purchaseDao.setRoleId(context, roleId);
        purchaseDao.setRoleName(context, roleName);
    }

    public static void launchGoogleProduct(Activity activity, PurchaseInfo info, PurchaseProductDetails details,
                                           ResultCallback<String> callback) {
        // The only store-specific value in the order-id request is the store name.
        requestOrderId(activity, STORE_GOOGLEPLAY, info, details, callback);
    }

    public static void launchOneStoreProduct(Activity activity, PurchaseInfo info, PurchaseProductDetails details,
                                             ResultCallback<String> callback) {
        requestOrderId(activity, STORE_ONESTORE, info, details, callback);
    }

    public static void launchGoogleStore(Activity activity, PurchaseInfo info, StorePurchaseData data,
                                         ResultCallback<StorePurchaseData> callback) {
        // Google delivery also takes the purchase info, for the role and game-order fields; ONE
        // store delivery takes only the store data.
        deliver(activity, buildGoogleParams(info, data), data, callback);
    }

    public static void launchOneStoreStore(Activity activity, StorePurchaseData data,
                                           ResultCallback<StorePurchaseData> callback) {
        deliver(activity, buildOneStoreParams(data), data, callback);
    }

    /**
     * Delivery parameters of a Google Play purchase. The "url" entry is the delivery address.
     */
    public static RequestEntity buildGoogleParams(PurchaseInfo info, StorePurchaseData data) {
        RequestEntity params = buildStoreParams(data, ServerConfig.getBaseUrl() + "pay/google_deliver");
        // info may be null, in which case the role and game-order fields are left out;
        // purchaseToken is always added.
        if (info != null) {
            params.put(RequestEntity.SERVERID, info.getServerId());
            params.put(RequestEntity.ROLEID, info.getRoleId());
            params.put(RequestEntity.ROLENAME, info.getRoleName());
            params.put(RequestEntity.CPORDERID, info.getCpOrderId());
        }
        params.put("purchaseToken", data.getPurchaseToken());
        return params;
    }

    /**
     * Delivery parameters of a ONE store purchase. The "url" entry is the delivery address.
     */
    public static RequestEntity buildOneStoreParams(StorePurchaseData data) {
        RequestEntity params = buildStoreParams(data, ServerConfig.getBaseUrl() + "pay/onestore_deliver");
        params.put(RequestEntity.ONESTORE_APPID, SdkInformation.getInstance().getConfigMap().getStringData("ONESTORE_APPID"));
        // purchaseId identifies a ONE store purchase, where Google Play uses purchaseToken.
        params.put("purchaseId", data.getPurchaseId());
        return params;
    }

    private static RequestEntity buildStoreParams(StorePurchaseData data, String url) {
        RequestEntity params = new RequestEntity();
        // The URL is stored as an ordinary entry; deliver takes it out and uses it as the post
        // target.
        params.put(RequestEntity.URL, url);
        // The developer payload carries the SDK order id.
        params.put(RequestEntity.ORDERID, data.getDeveloperPayload());
        params.put(RequestEntity.PRODUCTID, data.getProductId());
        // The original purchase data and signature are sent as received from the store, along with
        // the current login account and user id.
        params.put(RequestEntity.PURCHASEDATA, data.getOriginPurchaseData());
        params.put(RequestEntity.DATASIGNATURE, data.getSignature());
        params.put(RequestEntity.LOGINACCOUNT, UserInformation.getInstance().getLoginAccount());
        params.put(RequestEntity.USERID, UserInformation.getInstance().getUserId());
        return params;
    }

    private static void requestOrderId(Activity activity, String store, PurchaseInfo info,
                                       PurchaseProductDetails details, final ResultCallback<String> callback) {
        RequestEntity params = new RequestEntity();
        params.put("store", store);
        params.put(RequestEntity.PRODUCTID, info.getProductId());
        params.put(RequestEntity.CPORDERID, info.getCpOrderId());
        params.put("cpProductId", info.getCpProductId());
        params.put(RequestEntity.SERVERID, info.getServerId());
        params.put(RequestEntity.ROLEID, info.getRoleId());
        params.put(RequestEntity.ROLENAME, info.getRoleName());
        params.put(RequestEntity.ROLELEVEL, info.getRoleLevel());
        params.put(RequestEntity.REMARK, info.getRemark());
        params.put(RequestEntity.IS_REWARD, info.isReward());
        params.put(RequestEntity.PURCHASE_TYPE, String.valueOf(info.getPurchaseType()));
        params.put(RequestEntity.LOGINACCOUNT, UserInformation.getInstance().getLoginAccount());
        params.put(RequestEntity.USERID, UserInformation.getInstance().getUserId());
        // The local price and currency are sent only when store product details are known; all
        // info fields above are always sent.
        if (details != null) {
            params.put(RequestEntity.LOCALMONEY, details.getPrice());
            params.put(RequestEntity.LOCALCURRENCY, details.getCurrencyCode());
        }
        HttpClient.getInstance().postRequest(activity, ServerConfig.getBaseUrl() + "pay/order_id", params, true,
                new JsonCallback<JSONObject>() {
                    @Override
                    public void callbackSuccess(JSONObject result) {
                        JSONObject data = result.optJSONObject("data");
                        // A missing data object or an empty orderId counts as failure even when
                        // result is 1; for example, result 1 with data {} fails with code 1 and
                        // the server's message.
                        String orderId = data == null ? "" : data.optString("orderId");
                        if (result.optInt("result") == 1 && orderId.length() > 0) {
                            callback.onSuccess(1, orderId);
                        } else {
                            callback.onFailure(result.optInt("result"), result.optString("msg"));
                        }
                    }

                    @Override
                    public void callbackError(String error) {
                        // Transport errors go to onError with code 0.
                        callback.onError(0, error);
                    }
                });
    }

    /**
     * A refused delivery ends the purchase (onFailure); a delivery that could not reach the server
     * goes to resupply (onError).
     */
    private static void deliver(Activity activity, RequestEntity params, final StorePurchaseData data,
                                final ResultCallback<StorePurchaseData> callback) {
        // The delivery URL is read from params through remove.
        String url = params.remove(RequestEntity.URL);
        HttpClient.getInstance().postRequest(activity, url, params, true,
                new JsonCallback<JSONObject>() {
                    @Override
                    public void callbackSuccess(JSONObject result) {
                        // Only result 1 counts as delivered, and the same StorePurchaseData object
                        // is handed back.
                        if (result.optInt("result") == 1) {
                            callback.onSuccess(1, data);
                        } else {
                            // Refusals are logged with the whole server answer before the caller
                            // hears of them.
                            LogHelper.w(TAG, "deliver refused: " + result);
                            callback.onFailure(result.optInt("result"), result.optString("msg"));
                        }
                    }

                    @Override
                    public void callbackError(String error) {
                        callback.onError(0, error);
                    }
                });
    }
}
