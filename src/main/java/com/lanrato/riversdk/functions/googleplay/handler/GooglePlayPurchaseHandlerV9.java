/*
 * Adapts the SDK's store-neutral purchase interface to Google Play Billing through one
 * BillingManager created with the handler. Each operation forwards to the manager and wraps the
 * caller's callback in an anonymous PurchaseCallback. On success it converts billing-library
 * objects (Purchase, SkuDetails, BillingStatus) into SDK models (StorePurchaseData,
 * PurchaseProductDetails, PurchaseResult). Failure, cancel and error signals pass through
 * unchanged. The manager is initialized only by checkAvailability, so that call must come before
 * the others. Conversions back to billing objects rebuild them from the original JSON stored in
 * the SDK models by the forward conversions.
 */
package com.lanrato.riversdk.functions.googleplay.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.GsonUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.PurchaseHandler;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.PurchaseResult;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.functions.googleplay.billing.manager.BillingManager;
import com.lanrato.riversdk.functions.googleplay.billing.manager.BillingStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 谷歌平台充值实现
 */
public class GooglePlayPurchaseHandlerV9 extends PurchaseHandler {
    private static final String TAG = "GooglePlayPurchaseHandlerV9";

    /**
     * The manager is created in the constructor and shared by every operation and by onDestroy;
     * each operation does nothing when it is null.
     */
    private BillingManager billingClient;
    private Purchase pendingPurchase;

    public GooglePlayPurchaseHandlerV9(){
        billingClient = new BillingManager();
    }


    @Override
    public void init(Context context) {

    }

    /**
     * Billing is set up here, not in init. With a null config, BillingManager.initialize is never called
     * and the callback never fires.
     */
    @Override
    public void checkAvailability(Context context, PlatformInfo.PlatformConfig config, PurchaseCallback<Integer> callback) {
        LogHelper.i(TAG, "PlatformConfig : " + ((config == null) ? "null" : config.toString()));
        if (billingClient != null) {
            if (config != null) {
                // The config's API key is handed to the manager as its base64 key. The caller's
                // callback goes straight to the manager, which reports the availability result
                // itself.
                String base64Key = config.getApiKey();
                billingClient.initialize(context, base64Key, callback);
            }
        }
    }

    @Override
    public void queryPurchases(Context context, String productType, final PurchaseCallback<List<StorePurchaseData>> callback) {
        if (billingClient != null){
            billingClient.queryInAppPurchases(context, new PurchaseCallback<List<Purchase>>() {

                @Override
                public void onSuccess(List<Purchase> purchaseList) {
                    // A null or empty purchase list still succeeds with an empty list, so the
                    // caller never receives null from this path.
                    List<StorePurchaseData> storePurchaseList = new ArrayList<>();
                    if (purchaseList != null && purchaseList.size()>0){
                        for (Purchase purchase : purchaseList) {
                            LogHelper.e(TAG, "queryPurchases :" + purchase.toString());
                            // Each billing Purchase is converted with toStorePurchaseData, which
                            // keeps the original JSON and signature needed later to consume it.
                            storePurchaseList.add(toStorePurchaseData(purchase));
                        }
                    }
                    callback.onSuccess(storePurchaseList);
                }

                @Override
                public void onFailure(int code, String msg) {
                    callback.onFailure(code, msg);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onError(int code, String msg, Map<String, Object> map) {
                    callback.onError(code, msg, map);
                }
            });
        }
    }

    @Override
    public void queryProductDetails(Context context, final String sku, final PurchaseCallback<PurchaseProductDetails> callback) {
        if (billingClient != null) {
            // The manager takes a list, so the single SKU is wrapped in a one-element list.
            List<String> skuList = new ArrayList<>();
            skuList.add(sku);

            billingClient.queryInAppSkuDetails(context, skuList, new PurchaseCallback<List<SkuDetails>>() {
                @Override
                public void onSuccess(List<SkuDetails> skuDetailsList) {
                    // The match is picked by exact SKU equality. With no match, success is still
                    // reported, carrying an empty GOOGLEPLAY PurchaseProductDetails rather than a
                    // failure. Callers therefore need to check the product id to tell "not found"
                    // apart.
                    SkuDetails skuDetails = null;
                    for (SkuDetails details: skuDetailsList
                         ) {
                        if(sku.equals(details.getSku())){
                            skuDetails = details;
                            break;
                        }
                    }
                    if (skuDetails != null) {
                        callback.onSuccess(toProductDetails(skuDetails));
                    } else {
                        callback.onSuccess(new PurchaseProductDetails(PlatformInfo.Platform.GOOGLEPLAY));
                    }

                }

                @Override
                public void onFailure(int code, String msg) {
                    callback.onFailure(code, msg);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onError(int code, String msg, Map<String, Object> map) {
                    callback.onError(code, msg, map);
                }
            });
        }
    }

    @Override
    public void purchase(Activity context, OrderInfo orderInfo, final PurchaseCallback<StorePurchaseData> callback) {
        if (billingClient != null) {
            // The SkuDetails for the flow is rebuilt by toSkuDetails from the JSON kept in the
            // order's product details, and is passed together with the order id and user id. The
            // Purchase returned by the flow is converted to StorePurchaseData.
            billingClient.launchPurchaseFlow(context, toSkuDetails(orderInfo.getProductDetails()), orderInfo.getOrderId(), orderInfo.getUserId(), new PurchaseCallback<Purchase>() {
                @Override
                public void onSuccess(Purchase purchase) {
                    callback.onSuccess(toStorePurchaseData(purchase));
                }

                @Override
                public void onFailure(int code, String msg) {
                    callback.onFailure(code, msg);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onError(int code, String msg, Map<String, Object> map) {
                    callback.onError(code, msg, map);
                }
            });
        }
    }

    @Override
    public void subscribe(Activity context, OrderInfo orderInfo, final PurchaseCallback<StorePurchaseData> callback) {
        // There is no separate subscription path: the same purchase flow runs, and the product
        // details inside orderInfo decide what is bought.
        purchase(context, orderInfo, callback);
    }

    @Override
    public void consumePurchases(Context context, List<StorePurchaseData> purchaseDataList, final PurchaseCallback<Map<String, Object>> purchaseCallback) {
        if (billingClient != null) {
            // Each StorePurchaseData is turned back into a Purchase from its original JSON and
            // signature before consuming. The manager's result map is then reshaped by
            // handleConsumeResult.
            billingClient.consumePurchases(context, toPurchaseList(purchaseDataList), new PurchaseCallback<Map<String, Object>>() {
                @Override
                public void onSuccess(Map<String, Object> purchaseMap) {
                    handleConsumeResult(purchaseMap, purchaseCallback);
                }

                @Override
                public void onFailure(int code, String msg) {
                    purchaseCallback.onFailure(code, msg);
                }

                @Override
                public void onCancel() {
                    purchaseCallback.onCancel();
                }

                @Override
                public void onError(int code, String msg, Map<String, Object> map) {
                    purchaseCallback.onError(code, msg, map);
                }
            });
        }
    }

    /**
     * Reads the manager's lowercase keys, consume_fail_map (Purchase to BillingStatus) and
     * consume_succ_list (list of Purchase). It republishes them under the uppercase keys
     * CONSUME_FAIL_MAP and CONSUME_SUCCESS_LIST using SDK types. For example, one failed and two
     * consumed purchases give a one-entry fail map and a two-item success list.
     */
    private void handleConsumeResult(Map<String, Object> resultMap, PurchaseCallback<Map<String, Object>> purchaseCallback) {
        Map<String, Object> storeResultMap = new HashMap<>();
        Map<Purchase, BillingStatus> purchaseResultMap = (Map<Purchase, BillingStatus>) resultMap.get("consume_fail_map");
        Map<StorePurchaseData, PurchaseResult> failConsumePurchases = new HashMap<>();
        failConsumePurchases.putAll(convertPurchaseResultMap(purchaseResultMap));
        storeResultMap.put("CONSUME_FAIL_MAP", failConsumePurchases);

        // A null success list becomes an empty list through toStorePurchaseList.
        List<Purchase> successPurchaseList = (List<Purchase>) resultMap.get("consume_succ_list");
        List<StorePurchaseData> successPurchaseDataList = new ArrayList<StorePurchaseData>();
        successPurchaseDataList.addAll(toStorePurchaseList(successPurchaseList));
        storeResultMap.put("CONSUME_SUCCESS_LIST", successPurchaseDataList);
        purchaseCallback.onSuccess(storeResultMap);
    }

    @Override
    public void queryProductsByType(Context context, int type, List<String> skuList, final PurchaseCallback<JSONObject> callback) {
        if (billingClient != null) {
            // The application context is taken up front so the failure message can be looked up
            // from resources inside the asynchronous callback.
            final Context appContext = context.getApplicationContext();
            // type 2 queries subscriptions, anything else in-app products
            final String productType = (type == 2) ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
            // The resolved type is passed to the generic query, so one method serves both
            // subscriptions and in-app products.
            billingClient.querySkuDetails(context, productType, skuList, new PurchaseCallback<List<SkuDetails>>() {
                @Override
                public void onSuccess(List<SkuDetails> skuDetailsList) {
                    // Unlike the single-product lookups, a null or empty result here is a failure
                    // with code 10004 and a localized message, not an empty success.
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        convertSkuDetailsToJson(skuDetailsList, callback);
                    } else {
                        callback.onFailure(10004, ResourceUtils.getString(appContext, "r1_gp_query_exception"));
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    callback.onFailure(code, msg);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onError(int code, String msg, Map<String, Object> map) {
                    callback.onError(code, msg, map);
                }
            });
        }
    }

    /**
     * Builds one JSON object keyed by product id. Each value is the Gson-serialized
     * PurchaseProductDetails stored as a string, not a nested object; for SKUs a and b the result
     * is {"a":"{...}","b":"{...}"}. A product whose conversion or put throws is skipped with a
     * stack trace, and success is still reported with the remaining entries. A repeated product id
     * keeps the last entry, because JSONObject.put replaces.
     */
    private void convertSkuDetailsToJson(List<SkuDetails> skuDetailsList, PurchaseCallback<JSONObject> callback) {
        JSONObject json = new JSONObject();
        Gson gson = GsonUtils.getGson();
        for (int i = 0; i < skuDetailsList.size(); i++) {
            try {
                PurchaseProductDetails productDetails = toProductDetails(skuDetailsList.get(i));
                String pStr = gson.toJson(productDetails);
                json.put(productDetails.getProductId(), pStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.onSuccess(json);
    }

    @Override
    public boolean isSupported() {
        if (billingClient != null) {
            // Support is reported as whether the manager says subscriptions are supported; without
            // a manager the answer is false.
            return billingClient.areSubscriptionsSupported();
        }
        return false;
    }

    @Override
    public void fetchProductDetails(Context context, final String productId, final PurchaseCallback<PurchaseProductDetails> purchaseCallback) {
        if (billingClient != null) {
            List<String> skuList = new ArrayList<>();
            skuList.add(productId);
            // This is the same single-SKU lookup as queryProductDetails, but it goes through the
            // manager's subscription query. A missing match again yields success with an empty
            // GOOGLEPLAY product.
            billingClient.querySubscriptionsSkuDetails(context, skuList, new PurchaseCallback<List<SkuDetails>>() {
                @Override
                public void onSuccess(List<SkuDetails> resultList) {
                    SkuDetails skuDetails = null;
                    for (SkuDetails details : resultList) {
                        if (productId.equals(details.getSku())) {
                            skuDetails = details;
                            break;
                        }
                    }
                    if (skuDetails != null) {
                        purchaseCallback.onSuccess(toProductDetails(skuDetails));
                    } else {
                        purchaseCallback.onSuccess(new PurchaseProductDetails(PlatformInfo.Platform.GOOGLEPLAY));
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    purchaseCallback.onFailure(code, msg);
                }

                @Override
                public void onCancel() {
                    purchaseCallback.onCancel();
                }

                @Override
                public void onError(int code, String msg, Map<String, Object> map) {
                    purchaseCallback.onError(code, msg, map);
                }
            });
        }
    }

    /**
     * Type 1 selects in-app products, because only 2 selects subscriptions in queryProductsByType.
     */
    @Override
    public void queryProducts(Context context, List<String> skuList, PurchaseCallback<JSONObject> callback) {
        queryProductsByType(context, 1, skuList, callback);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        //谷歌无需实现
    }

    @Override
    public String getName() {
        return "GooglePlayPurchase2.0.0";
    }

    @Override
    public void onDestroy(Context context) {
        if (billingClient != null) {
            // Teardown is delegated entirely to the manager.
            billingClient.destroy();
        }
    }


    /**
     * Converts every entry, turning the key into StorePurchaseData and the value into
     * PurchaseResult. The keys are new StorePurchaseData objects, so looking one up with the
     * caller's own instance depends on how StorePurchaseData defines equality.
     */
    public Map<StorePurchaseData, PurchaseResult> convertPurchaseResultMap(Map<Purchase, BillingStatus> billingStatusMap){
        Map<StorePurchaseData, PurchaseResult> storePurchaseResultMap = new HashMap<>();
        Iterator iter = billingStatusMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Purchase key = (Purchase) entry.getKey();
            BillingStatus value = (BillingStatus) entry.getValue();
            storePurchaseResultMap.put(toStorePurchaseData(key), toPurchaseResult(value));
        }
        return storePurchaseResultMap;
    }

    /**
     * Copies the response code, message and ok flag. A null status yields a PurchaseResult left at
     * its defaults.
     */
    public PurchaseResult toPurchaseResult(BillingStatus payResult){
        PurchaseResult purchaseResult = new PurchaseResult();
        if(payResult!=null){
            int responseCode = payResult.getResponseCode();
            purchaseResult.setCode(responseCode);
            purchaseResult.setMsg(payResult.getMessage());
            purchaseResult.setSuccess(payResult.isOk());
        }
        return purchaseResult;
    }


    /**
     * Keeps the input order, and null or empty input gives an empty list. An entry whose stored
     * JSON cannot be parsed contributes null at its position, because toPurchase returns null.
     */
    public List<Purchase> toPurchaseList(List<StorePurchaseData> purchaseDataList){
        List<Purchase> purchaseList = new ArrayList<>();
        if(purchaseDataList!=null&&purchaseDataList.size()>0){
            for (StorePurchaseData storePurchaseData:
                    purchaseDataList) {
                Purchase purchase = toPurchase(storePurchaseData);
                purchaseList.add(purchase);
            }
        }
        return purchaseList;
    }

    /**
     * Null or empty input gives an empty list; otherwise each Purchase is converted in order.
     */
    public List<StorePurchaseData> toStorePurchaseList(List<Purchase> purchaseList){
        List<StorePurchaseData> storePurchaseDatas= new ArrayList<>();
        if(purchaseList!=null&&purchaseList.size()>0){
            for (Purchase purchase:
                    purchaseList) {
                StorePurchaseData storePurchaseData = toStorePurchaseData(purchase);
                storePurchaseDatas.add(storePurchaseData);
            }
        }
        return storePurchaseDatas;
    }



    /**
     * Each entry goes through toSkuDetails, so an entry with unparseable JSON appears as null at
     * its position. Null or empty input gives an empty list.
     */
    public List<SkuDetails> toSkuDetailsList(List<PurchaseProductDetails> productDetails){
        List<SkuDetails> skuDetailsList = new ArrayList<>();
        if(productDetails!=null&&productDetails.size()>0){
            for (PurchaseProductDetails purchaseProductDetails:
                    productDetails) {
                SkuDetails skuDetails = toSkuDetails(purchaseProductDetails);
                skuDetailsList.add(skuDetails);
            }
        }
        return skuDetailsList;
    }
    /**
     * Null or empty input gives an empty list; each SkuDetails is converted in order by
     * toProductDetails.
     */
    public List<PurchaseProductDetails> toProductDetailsList(List<SkuDetails> skuDetailsList){
        List<PurchaseProductDetails> productDetailsList = new ArrayList<>();
        if(skuDetailsList!=null&&skuDetailsList.size()>0){
            for (SkuDetails skuDetails:
                    skuDetailsList) {
                PurchaseProductDetails purchaseProductDetails = toProductDetails(skuDetails);
                productDetailsList.add(purchaseProductDetails);
            }
        }
        return productDetailsList;
    }

    /**
     * Always returns a GOOGLEPLAY product, left empty when the input is null. Both itemType and
     * type receive the SKU type. The original JSON is kept so toSkuDetails can rebuild the
     * SkuDetails for the purchase flow. Price micros become a decimal string, so 990000 becomes
     * "990000".
     */
    public PurchaseProductDetails toProductDetails(SkuDetails skuDetails){
       PurchaseProductDetails productDetails= new PurchaseProductDetails(PlatformInfo.Platform.GOOGLEPLAY);
       if(skuDetails!=null){
           productDetails.setItemType(skuDetails.getType());
           productDetails.setProductId(skuDetails.getSku());
           productDetails.setType(skuDetails.getType());
           productDetails.setPrice(skuDetails.getPrice());
           productDetails.setTitle(skuDetails.getTitle());
           productDetails.setDescription(skuDetails.getDescription());
           productDetails.setJsonData(skuDetails.getOriginalJson());
           productDetails.setCurrencyCode(skuDetails.getPriceCurrencyCode());
           productDetails.setPriceMicros(String.valueOf(skuDetails.getPriceAmountMicros()));
       }
       return productDetails;
    }

    /**
     * Rebuilds SkuDetails from the stored original JSON. A null input, or JSON that the library
     * rejects with JSONException, yields null.
     */
    public SkuDetails toSkuDetails(PurchaseProductDetails productDetails){
        SkuDetails skuDetails = null;
        if(productDetails!=null){
            try {
                skuDetails= new SkuDetails(productDetails.getJsonData());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return skuDetails;
    }
    /**
     * Always returns a GOOGLEPLAY record, empty for null input. The purchase time in milliseconds
     * becomes a decimal string. The original JSON and signature are kept because toPurchase needs
     * both to reconstruct the Purchase for consumption.
     */
    public StorePurchaseData toStorePurchaseData(Purchase purchase){
        StorePurchaseData result= new StorePurchaseData(PlatformInfo.Platform.GOOGLEPLAY);
        if(purchase!=null){
            result.setOrderId(purchase.getOrderId());
            result.setPackageName(purchase.getPackageName());
            result.setProductId(purchase.getSku());
            result.setPurchaseTime(String.valueOf(purchase.getPurchaseTime()));
            result.setPurchaseState(purchase.getPurchaseState());
            result.setDeveloperPayload(purchase.getDeveloperPayload());
            result.setPurchaseToken(purchase.getPurchaseToken());
            result.setSignature(purchase.getSignature());
            result.setOriginPurchaseData(purchase.getOriginalJson());
        }
        return result;
    }
    /**
     * Inverse of toStorePurchaseData, building the Purchase from the stored original JSON and
     * signature. A null input, or JSON the library rejects, returns null, and the rejected record
     * is logged.
     */
    public Purchase toPurchase(StorePurchaseData storePurchaseData){
        Purchase purchase = null;
        if(storePurchaseData!=null){
            try {
                purchase = new Purchase(storePurchaseData.getOriginPurchaseData(),storePurchaseData.getSignature());
            } catch (JSONException e) {
                LogHelper.e(TAG, "toPlatPurchase storePurchaseData:" +( (storePurchaseData==null)?"null":storePurchaseData.toString()));
                e.printStackTrace();
            }
        }
        return purchase;
    }
}
