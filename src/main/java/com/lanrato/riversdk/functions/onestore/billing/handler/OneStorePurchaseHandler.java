/*
 * Adapts the SDK's generic PurchaseHandler contract to a OneStore billing client. It translates
 * between the SDK models (StorePurchaseData, PurchaseProductDetails, PurchaseResult) and the store
 * library models (PurchaseData, ProductDetail, IapResult). Each operation wraps the caller's
 * callback in an anonymous PurchaseCallback that converts the success payload and forwards
 * failure, error and cancel unchanged, then hands it to the one billingClient instance.
 * checkAvailability must run first, because it passes the config key into billingClient.init.
 * onActivityResult forwards purchase-flow results and onDestroy terminates the client. subscribe
 * and fetchProductDetails only log an error and never call back.
 */
package com.lanrato.riversdk.functions.onestore.billing.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.GsonUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.PurchaseHandler;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.PurchaseResult;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.functions.onestore.billing.OneStoreBillingApi;
import com.google.gson.Gson;
import com.valralio.iap.api.IapResult;
import com.valralio.iap.api.ProductDetail;
import com.valralio.iap.api.PurchaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OneStorePurchaseHandler extends PurchaseHandler {

    public static final String LOG_TAG = "OneStorePurchaseHandler";

    /**
     * Created with the handler and never reassigned, so the null checks guarding each operation
     * always pass; every store call in this class goes through this one instance.
     */
    private OneStoreBillingApi billingClient = new OneStoreBillingApi();

    @Override
    public boolean isSupported() {
        // Returns false unconditionally; none of the operations in this class consult this value
        // before running.
        return false;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String getName() {
        return "OneStorePurchase";
    }

    @Override
    public void checkAvailability(Context context, PlatformInfo.PlatformConfig platformConfig, PurchaseCallback<Integer> callback) {

        LogHelper.i(LOG_TAG, "PlatformConfig : " + (platformConfig == null ? "null" : platformConfig.toString()));
        // With a null config nothing is initialised and the callback is never invoked.
        if (null != billingClient && platformConfig != null) {

            final String publicKey = platformConfig.getApiKey();
            // The callback is attached before init, because the connection callbacks read it. The
            // API key from the config is passed in as the public key.
            billingClient.setInitCallback(callback);
            billingClient.init(context,publicKey);
        }
    }

    @Override
    public void queryPurchases(Context context, String skuType, PurchaseCallback<List<StorePurchaseData>> callback) {

        if (null != billingClient) {
            // Converts the client's purchase list into SDK records; a null or empty list becomes
            // an empty list through toStorePurchaseDataList, never null. The skuType argument is
            // not used.
            PurchaseCallback<List<PurchaseData>> listener = new PurchaseCallback<List<PurchaseData>>() {
                @Override
                public void onSuccess(List<PurchaseData> purchaseDataList) {
                    callback.onSuccess(toStorePurchaseDataList(purchaseDataList));
                }

                @Override
                public void onFailure(int code, String msg) {
                    callback.onFailure(code, msg);
                }

                @Override
                public void onError(int code, String msg, Map<String, Object> map) {
                    callback.onError(code, msg, map);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            };
            billingClient.queryPurchases(listener);
        }
    }

    @Override
    public void purchase(Activity activity, OrderInfo orderInfo, PurchaseCallback<StorePurchaseData> callback) {

       if (null != billingClient) {
            // orderInfo must be non-null, since its product id and order id are read before the
            // flow starts; the purchase returned is converted with toStorePurchaseData.
            billingClient.launchPurchase(activity, orderInfo.getProductId(), orderInfo.getOrderId(), new PurchaseCallback<PurchaseData>() {
                @Override
                public void onSuccess(PurchaseData purchaseData) {
                    callback.onSuccess(toStorePurchaseData(purchaseData));
                }

                @Override
                public void onFailure(int code, String msg) {
                    callback.onFailure(code, msg);
                }

                @Override
                public void onError(int code, String msg, Map<String, Object> map) {
                    callback.onError(code, msg, map);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            });
        }
    }

    @Override
    public void subscribe(Activity activity, OrderInfo orderInfo, PurchaseCallback<StorePurchaseData> callback) {

        // No Support
        LogHelper.e(LOG_TAG,"OneStore not support the function[launchSubscriptionPurchaseFlow]!!");
    }

    @Override
    public void consumePurchases(Context context, List<StorePurchaseData> purchases, PurchaseCallback<Map<String, Object>> callback) {

        if (null != billingClient) {

            // Each purchaseTime is parsed with Long.parseLong during conversion, so a record whose
            // time is null or not numeric throws here before any item is consumed.
            final List<PurchaseData> purchaseDataList = toPurchaseDataList(purchases);
            // remaining is a separate copy that loses one item each time an item is handed to
            // consumeItem, and finishIfDone reads its size to decide when to report. With an empty
            // purchases list the loop never runs and the callback is never called.
            final List<PurchaseData> remaining = new ArrayList<PurchaseData>();
            remaining.addAll(purchaseDataList);
            // failMap holds each failed item with its code and message, and successList holds the
            // records the client returns; both are placed into resultMap when reporting.
            final Map<StorePurchaseData, PurchaseResult> failMap = new HashMap<StorePurchaseData, PurchaseResult>();
            final List<StorePurchaseData> successList = new ArrayList<StorePurchaseData>();
            final Map<String, Object> resultMap = new HashMap<String, Object>();


            // 依次进行消耗
            for (int i = 0; i < purchaseDataList.size(); i++) {

                // Takes from the front, so items are dispatched in list order; with three
                // purchases, remaining goes 3, 2, 1, 0 as the loop hands them off.
                final PurchaseData purchaseData = remaining.remove(0);
                billingClient.consumeItem(purchaseData, new PurchaseCallback<PurchaseData>() {
                    @Override
                    public void onSuccess(PurchaseData purchaseData) {
                        // Records the PurchaseData the client returned, which shadows the loop's
                        // item in this method, not the one that was sent.
                        successList.add(toStorePurchaseData(purchaseData));
                        finishIfDone();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        PurchaseResult purchaseResult = new PurchaseResult(code,msg);
                        // The flag is true only when the code equals RESULT_OK's code, so a
                        // failure reported with that code is stored as successful.
                        purchaseResult.setSuccess(code == IapResult.RESULT_OK.getCode());
                        // Here purchaseData is the loop's captured item, because onFailure has no
                        // parameter of that name.
                        failMap.put(toStorePurchaseData(purchaseData),purchaseResult);
                        finishIfDone();

                    }

                    @Override
                    public void onError(int code, String msg, Map<String, Object> map) {
                        // Errors are recorded as ordinary failures and their extra map is dropped.
                        onFailure(code,msg);
                    }

                    @Override
                    public void onCancel() {
                        // Cancel is forwarded at once, without the results gathered so far.
                        callback.onCancel();
                    }

                    // Reports through onSuccess even when every item failed; callers must inspect
                    // both CONSUME_FAIL_MAP and CONSUME_SUCCESS_LIST.
                    private void finishIfDone() {

                        // 检查全部消耗结果，进行回调
                        if (remaining.size() == 0) {
                            resultMap.put("CONSUME_FAIL_MAP",failMap);
                            resultMap.put("CONSUME_SUCCESS_LIST",successList);
                            callback.onSuccess(resultMap);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void queryProductsByType(Context context, int type, List<String> products, PurchaseCallback<JSONObject> callback) {

        // Only type 1 is handled, which is what queryProducts passes; any other type returns
        // without calling the callback.
        if (billingClient != null && type == 1) {
            fetchInventory(products, callback);
        }
    }

    @Override
    public void queryProducts(Context context, List<String> productIDs, PurchaseCallback<JSONObject> callback) {
        queryProductsByType(context,1,productIDs, callback);
    }

    /**
     * 获取游戏道具信息
     */
    private void fetchInventory(List<String> products, final PurchaseCallback<JSONObject> callback) {

        // The copy uses addAll, so a null products list throws a NullPointerException here.
        final ArrayList<String> skuList = new ArrayList<String>();
        skuList.addAll(products);

        PurchaseCallback<List<ProductDetail>> queryProductsListener = new PurchaseCallback<List<ProductDetail>>() {

            @Override
            public void onSuccess(List<ProductDetail> inventory) {

                // A null or empty result is reported as failure 20010 with the library's
                // data-parsing description, not as an empty success.
                if (inventory != null && inventory.size() > 0) {
                    toInventoryJson(inventory, callback);
                } else {
                    callback.onFailure(20010, IapResult.IAP_ERROR_DATA_PARSING.getDescription());
                }

            }

            @Override
            public void onFailure(int code, String error) {

                callback.onFailure(code, error);
            }

            @Override
            public void onError(int code, String msg, Map<String, Object> map) {
                callback.onError(code, msg, map);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        };
        billingClient.queryProducts(skuList, queryProductsListener);
    }

    /**
     * 将商品信息转换成 json 并回调
     */
    private void toInventoryJson(List<ProductDetail> inventory, PurchaseCallback<JSONObject> callback) {

        // Builds one object keyed by product id whose values are Gson-serialized strings, not
        // nested JSON; a repeated product id overwrites the earlier entry.
        JSONObject json = new JSONObject();
        Gson gson = GsonUtils.getGson();
        for (int i = 0; i < inventory.size(); i++) {
            try {
                // 修改价格币种
                PurchaseProductDetails product = toPurchaseProductDetails(inventory.get(i));
                // Adds the won sign, e.g. a price of "1100" becomes "₩1100".
                // toPurchaseProductDetails leaves the price bare, so queryProductDetails returns
                // it without this prefix.
                product.setPrice("₩"+product.getPrice());
                json.put(product.getProductId(), gson.toJson(product));
            } catch (Exception e) {
                // A product whose conversion or put throws is skipped after its stack trace is
                // printed; onSuccess still fires with the rest, possibly with an empty object.
                e.printStackTrace();
            }
        }
        callback.onSuccess(json);
    }

    @Override
    public void fetchProductDetails(Context context, String productId, PurchaseCallback<PurchaseProductDetails> callback) {

        // Logs and returns without invoking the callback; single-product lookups go through
        // queryProductDetails instead.
        LogHelper.e(LOG_TAG,"OneStore not support the function[querySubscriptionInventory]!!");
    }


    @Override
    public void queryProductDetails(Context context, String productId, final PurchaseCallback<PurchaseProductDetails> callback) {

        if (null != billingClient) {

            ArrayList<String> subList = new ArrayList<String>();
            subList.add(productId);

            // Queries a one-element list and returns only the first detail, with a null or empty
            // result reported as failure 20010.
            billingClient.queryProducts(subList, new PurchaseCallback<List<ProductDetail>>() {

                @Override
                public void onSuccess(List<ProductDetail> inventory) {

                    if (inventory != null && inventory.size() > 0) {
                        callback.onSuccess(toPurchaseProductDetails(inventory.get(0)));
                    } else {
                        callback.onFailure(20010, IapResult.IAP_ERROR_DATA_PARSING.getDescription());
                    }

                }

                @Override
                public void onFailure(int code, String error) {

                    callback.onFailure(code, error);
                }

                @Override
                public void onError(int code, String msg, Map<String, Object> map) {
                    callback.onError(code, msg, map);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            });
        }
    }

    /**
     * 界面销毁 - 释放计费客户端
     */
    @Override
    public void onDestroy(Context context) {

        if (null != billingClient) {
            // The field is not cleared, so a later checkAvailability calls init on this same
            // instance.
            billingClient.terminate();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        if (null != billingClient) {
            // Forwards every activity result without filtering on requestCode.
            billingClient.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Converts each key and value separately; a null IapResult becomes a default PurchaseResult
     * built by toPurchaseResult.
     */
    public Map<StorePurchaseData, PurchaseResult> toStorePurchaseMap(Map<PurchaseData, IapResult> map) {

        Map<StorePurchaseData, PurchaseResult> resultMap = new HashMap<StorePurchaseData, PurchaseResult>();
        for (Map.Entry<PurchaseData, IapResult> entry: map.entrySet()) {
            PurchaseData purchaseData = entry.getKey();
            IapResult result = entry.getValue();
            resultMap.put(toStorePurchaseData(purchaseData), toPurchaseResult(result));
        }
        return resultMap;
    }

    /**
     * 将 {@link com.valralio.iap.api.IapResult} 转成 {@link com.lanrato.riversdk.core.purchase.model.PurchaseResult}
     */
    public PurchaseResult toPurchaseResult(IapResult iapResult) {

        // With a null input the result keeps whatever the no-argument constructor sets.
        PurchaseResult purchaseResult = new PurchaseResult();
        if (null != iapResult) {
            purchaseResult.setCode(iapResult.getCode());
            purchaseResult.setMsg(iapResult.getDescription());
            purchaseResult.setSuccess(iapResult.isSuccess());
        }
        return purchaseResult;
    }

    public List<PurchaseData> toPurchaseDataList(List<StorePurchaseData> list) {

        // The list conversions below all return an empty list, never null, for null or empty
        // input; null elements become default objects.
        List<PurchaseData> dataList = new ArrayList<PurchaseData>();
        if (list != null && list.size() > 0) {
            for (StorePurchaseData data : list) {
                dataList.add(toPurchaseData(data));
            }
        }
        return dataList;
    }

    public List<StorePurchaseData> toStorePurchaseDataList(List<PurchaseData> list) {

        List<StorePurchaseData> dataList = new ArrayList<StorePurchaseData>();
        if (list != null && list.size() > 0) {
            for (PurchaseData data : list) {
                dataList.add(toStorePurchaseData(data));
            }
        }
        return dataList;
    }

    public List<ProductDetail> toProductDetailList(List<PurchaseProductDetails> list) {

        List<ProductDetail> dataList = new ArrayList<ProductDetail>();
        if (list != null && list.size() > 0) {
            for (PurchaseProductDetails data : list) {
                dataList.add(toProductDetail(data));
            }
        }
        return dataList;
    }

    public List<PurchaseProductDetails> toPurchaseProductDetailsList(List<ProductDetail> list) {

        List<PurchaseProductDetails> dataList = new ArrayList<PurchaseProductDetails>();
        if (list != null && list.size() > 0) {
            for (ProductDetail data : list) {
                dataList.add(toPurchaseProductDetails(data));
            }
        }
        return dataList;
    }

    public PurchaseProductDetails toPurchaseProductDetails(ProductDetail detail) {

        // Every result is tagged with the ONESTORE platform and currency "KRW", and priceMicros
        // receives the same price value as price, with no scaling.
        PurchaseProductDetails details = new PurchaseProductDetails(PlatformInfo.Platform.ONESTORE);
        if (detail != null) {
            details.setProductId(detail.getProductId());
            details.setType(detail.getType());
            details.setPrice(detail.getPrice());
            details.setTitle(detail.getTitle());
            details.setCurrencyCode("KRW");
            details.setPriceMicros(detail.getPrice());
        }
        return details;
    }

    public ProductDetail toProductDetail(PurchaseProductDetails productDetails) {

        // A null input yields an empty built ProductDetail rather than null.
        ProductDetail detail = ProductDetail.builder().build();
        if (productDetails != null) {
            detail = ProductDetail.builder()
                    .productId(productDetails.getProductId())
                    .type(productDetails.getType())
                    .price(productDetails.getPrice())
                    .title(productDetails.getTitle())
                    .build();
        }
        return detail;
    }

    public StorePurchaseData toStorePurchaseData(PurchaseData purchase) {

        StorePurchaseData storeData = new StorePurchaseData(PlatformInfo.Platform.ONESTORE);
        if (purchase != null) {
            storeData.setOrderId(purchase.getOrderId());
            storeData.setPackageName(purchase.getPackageName());
            storeData.setProductId(purchase.getProductId());
            // Stores the time as its decimal string, e.g. 12345 becomes "12345", which
            // toPurchaseData parses back.
            storeData.setPurchaseTime(String.valueOf(purchase.getPurchaseTime()));
            storeData.setDeveloperPayload(purchase.getDeveloperPayload());
            storeData.setPurchaseId(purchase.getPurchaseId());
            storeData.setPurchaseState(purchase.getPurchaseState());
            storeData.setSignature(purchase.getSignature());
            storeData.setRecurringState(purchase.getRecurringState());
            storeData.setOriginPurchaseData(purchase.getPurchaseData());
        }
        return storeData;
    }

    public PurchaseData toPurchaseData(StorePurchaseData storeData) {

        // A null input yields an empty built PurchaseData. Long.parseLong turns "12345" into
        // 12345, and a null or non-numeric time throws NumberFormatException.
        PurchaseData purchase = PurchaseData.builder().build();
        if (storeData != null) {
            purchase = PurchaseData.builder()
                    .orderId(storeData.getOrderId())
                    .packageName(storeData.getPackageName())
                    .productId(storeData.getProductId())
                    .purchaseTime(Long.parseLong(storeData.getPurchaseTime()))
                    .developerPayload(storeData.getDeveloperPayload())
                    .purchaseId(storeData.getPurchaseId())
                    .purchaseState(storeData.getPurchaseState())
                    .signature(storeData.getSignature())
                    .recurringState(storeData.getRecurringState())
                    .purchaseData(storeData.getOriginPurchaseData())
                    .build();
        }
        return purchase;
    }

}
