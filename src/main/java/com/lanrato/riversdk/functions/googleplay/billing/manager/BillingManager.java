/*
 * Wraps the Play Billing client for a single SDK instance: initialize opens the connection, and
 * every later query, consume or purchase is wrapped in a BillingTask that executeWhenReady runs at
 * once when connected, or after startConnection's setup callback otherwise. Purchase results do
 * not return from launchPurchaseFlow; the client reports them to onPurchasesUpdated, which reads
 * the skuDetails, callback and context fields that the last launch stored. Before each launch,
 * proxyBillingService uses reflection to swap the client's "mService" field for a proxy that
 * writes the order id into the buy-intent calls as the developer payload. Query and consume
 * results go to the callback passed with each call, with error codes 10003 (setup), 10004 (query)
 * and 10005 (purchase).
 */
package com.lanrato.riversdk.functions.googleplay.billing.manager;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.vending.billing.IInAppBillingService;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该类对{@link BillingClient}进行了封装，必须先初始化
 * {@link BillingManager#initialize(Context, String, PurchaseCallback)}，才能使用其余方法，
 * 使用完以后记得进行释放连接 {@link BillingManager#destroy()}。
 */
public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "BillingManager";

    /**
     * Created in initialize, or lazily in executeWhenReady if still null, and set to null by
     * destroy; each task reads it only when it runs, so it uses whatever client exists at that
     * moment.
     */
    BillingClient billingClient;
    private Context context;

    /**
     * These three fields belong to the most recent purchase flow and are read later by
     * onPurchasesUpdated and handlePurchase; a second launch overwrites them, so only the newest
     * flow's callback sees results.
     */
    private SkuDetails skuDetails;
    private PurchaseCallback<Purchase> callback;
    /**
     * Set true only when setup returns OK and false when the service disconnects; executeWhenReady
     * reads it to decide between running a task at once and reconnecting first.
     */
    private boolean connected;

    /**
     * RSA key used by verifySignature; when it is null or empty, signature checks are skipped and
     * every purchase counts as valid.
     */
    private String publicKey = null;

    /**
     * 初始化
     *
     * @param activityContext
     * @param key            Google平台RSA公钥，用于成功付费订单的验证
     * @param callback       初始化回调
     */
    public void initialize(final Context activityContext, String key, final PurchaseCallback<Integer> callback) {
        LogHelper.d(TAG, "Creating Billing client.");
        // The client here is built from the application context, whereas executeWhenReady builds a
        // replacement from whatever context it receives.
        final Context applicationContext = activityContext.getApplicationContext();
        this.publicKey = key;
        // Registering this object as the listener routes every purchase update, from any flow, to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(applicationContext).enablePendingPurchases().setListener(this).build();
        LogHelper.d(TAG, "Starting setup.");

        /**
         * 启动Setup以连接到Play商店。
         */
        startConnection(new BillingTask() {
            @Override
            public void run() {
                // startConnection stores the setup BillingResult here before calling run, so
                // params is null only when the library delivered a null result.
                Object param = params;
                if(param == null){
                    // 初始化异常
                    callback.onFailure(10003,
                            ResourceUtils.getString(applicationContext, "r1_gp_init_exception"));
                    return;
                }

                BillingResult billingResult = (BillingResult) param;
                // Only response code OK reports success, with the fixed value 1; any other code,
                // for example BILLING_UNAVAILABLE, goes to onFailure with code 10003.
                if (isResultOk(billingResult)) {
                    // 初始化成功
                    callback.onSuccess(1);
                } else {
                    String errorDesc = BillingStatus.describeCode(billingResult.getResponseCode());
                    // The message is the bracketed response code followed by the BillingStatus
                    // description, so code 3 becomes "[3]" plus the message of
                    // BILLING_UNAVAILABLE_RESULT.
                    String error = "[" + billingResult.getResponseCode() + "]" + errorDesc;
                    callback.onFailure(10003, error);
                }
            }
        });


    }

    /**
     * 请使用此方法检查Google Play是否支持订阅。
     */
    public boolean areSubscriptionsSupported() {
        // Requires billingClient to be non-null, and it does not go through executeWhenReady, so
        // the connected flag is not checked first.
        BillingResult billingResult =
                billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);

        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            LogHelper.w(TAG, "areSubscriptionsSupported() got an error response: " + billingResult.getResponseCode());
        }

        return (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
    }


    /**
     * 启动购买流程，可替换旧的商品。
     * 购买结果通过{@link #onPurchasesUpdated(BillingResult, List)}回调。
     *
     * @param activity 当前activity
     * @param skuDetails    要购买的商品详情
     * @param oldSku   被替换的旧商品id
     * @param orderId  应用内的订单id，同时作为developerPayload
     * @param accountId  账号id
     * @param callback       购买回调
     */
    public void launchPurchaseFlowWithOldSku(final Activity activity, final SkuDetails skuDetails, final String oldSku, final String orderId, final String accountId, PurchaseCallback<Purchase> callback) {
        LogHelper.d(TAG, "Start launching in-app purchase flow.............");
        LogHelper.d(TAG, "Launching in-app purchase flow. SkuDetails:" + (skuDetails == null ? "null" : skuDetails.toString()));
        LogHelper.d(TAG, "Launching in-app purchase flow. oldSku:" + (oldSku == null ? "null" : oldSku));
        LogHelper.d(TAG, "Launching in-app purchase flow. orderId:" + (orderId == null ? "null" : orderId));
        LogHelper.d(TAG, "Launching in-app purchase flow. accountId:" + (accountId == null ? "null" : accountId));

        // The application context is kept for the resource strings that onPurchasesUpdated looks
        // up when it reports a failure.
        this.context = activity.getApplicationContext();
        this.callback = callback;

        this.skuDetails = skuDetails;

        BillingTask billingTask = new BillingTask() {
            @Override
            public void run() {
                LogHelper.d(TAG, "Launching in-app purchase flow. Replace old SKU? " + (oldSku != null));
                // The order id goes to setDeveloperId, and oldSku is null when launchPurchaseFlow
                // is used, which means no item is replaced.
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        // 唯一的购买id，应用内的订单id
                        .setSkuDetails(skuDetails).setDeveloperId(orderId)
                        .setAccountId(accountId).setOldSku(oldSku).build();

                // 在启动购买流程之前劫持
                proxyBillingService(billingClient, orderId);

                // The proxy is installed on the current client right before launch, so the
                // buy-intent call made during launchBillingFlow carries the order id; the outcome
                // arrives later in onPurchasesUpdated.
                billingClient.launchBillingFlow(activity, billingFlowParams);
            }
        };

        // If the client is connected, the flow starts now; otherwise it starts after setup
        // finishes.
        executeWhenReady(this.context, billingTask);
    }

    /**
     * 启动购买流程
     *
     * @param activity 当前activity
     * @param skuDetails    要购买的商品详情
     * @param orderId  应用内的订单id，同时作为developerPayload
     * @param accountId  账号id
     * @param callback       购买回调
     */
    public void launchPurchaseFlow(final Activity activity, final SkuDetails skuDetails, final String orderId, final String accountId, PurchaseCallback<Purchase> callback) {
        launchPurchaseFlowWithOldSku(activity, skuDetails, null, orderId, accountId, callback);
    }


    /**
     * 消耗未处理的商品
     *
     * 最后一个商品消耗完成时onSuccess回调将会给出消耗结果：
     * consume_fail_map 消耗失败的商品及错误信息
     * consume_succ_list 消耗成功的商品列表
     */
    public void consumePurchases(Context activityContent, List<Purchase> purchaseDataList, PurchaseCallback<Map<String, Object>> callback) {
        // All three containers are shared by every consumePurchase call in this batch and are
        // filled as each consume response arrives.
        HashMap<Purchase, BillingStatus> consumeFailMap = new HashMap<>();
        ArrayList<Purchase> consumeSuccList = new ArrayList<>();
        HashMap<String, Object> result = new HashMap<>();
        // Only the last index passes isLast true, so for three purchases only i = 2 can fire the
        // callback; an empty list starts no consumes and never calls the callback.
        for (int i = 0; i < purchaseDataList.size(); i++) {
            consumePurchase(activityContent, purchaseDataList.get(i), consumeFailMap, consumeSuccList, result,
                    i == purchaseDataList.size()-1, callback);
        }
    }

    private void consumePurchase(Context activityContent, final Purchase purchase, final HashMap<Purchase, BillingStatus> consumeFailMap,
                                 final ArrayList<Purchase> consumeSuccList, final HashMap<String, Object> result,
                                 final boolean isLast, final PurchaseCallback<Map<String,Object>> callback) {
        LogHelper.d(TAG, "Start consume purchase flow.............");
        LogHelper.d(TAG, "Consume purchase flow. purchase:" + (purchase == null ? "null" : purchase.toString()));
        // A null entry skips consumption, and onConsumeFinished returns before its isLast check,
        // so a null in the last position produces no final callback.
        if (purchase == null) {
            LogHelper.d(TAG, "Consume purchase flow. purchase is null!!!!");
            onConsumeFinished(null, null, consumeFailMap, consumeSuccList, result, isLast, callback);
            return;
        }

        // The listener captures this purchase so that the result can be stored under the purchase
        // itself rather than under the returned token.
        final ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(final BillingResult billingResult, String purchaseToken) {
                LogHelper.d(TAG, "Consume Purchase[" + purchase.getOriginalJson() + "] finished. Response code: " + (billingResult == null ? "null" : billingResult.getResponseCode()));
                LogHelper.d(TAG, "Consume Purchase[" + purchase.getOriginalJson() + "]finished. Response msg: " + (billingResult == null ? "null" : billingResult.getDebugMessage()));
                onConsumeFinished(billingResult, purchase, consumeFailMap, consumeSuccList, result, isLast, callback);
            }
        };

        BillingTask billingTask = new BillingTask() {
            @Override
            public void run() {
                ConsumeParams.Builder builder = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken());
                // The developer payload is attached only when the purchase has a non-empty one;
                // the purchase token alone identifies what is consumed.
                if (StringUtils.isNotEmpty(purchase.getDeveloperPayload())) {
                    builder.setDeveloperPayload(purchase.getDeveloperPayload());
                }

                billingClient.consumeAsync(builder.build(), listener);
            }
        };

        // Each consume is queued separately; while the client is disconnected, each of them calls
        // startConnection on its own.
        executeWhenReady(activityContent, billingTask);

    }

    private void onConsumeFinished(final BillingResult result, Purchase purchase,
                                   final HashMap<Purchase, BillingStatus> consumeFailMap, final ArrayList<Purchase> consumeSuccList,
                                   HashMap<String, Object> data,
                                   boolean isLast,
                                   PurchaseCallback<Map<String,Object>> callback) {
        // The entry is recorded under the purchase key, which may be null, with
        // UNKNOWN_ERROR_RESULT, and the method returns without checking isLast.
        if (purchase == null || result == null) {
            LogHelper.e(TAG, "Consume purchase failed!!!! the BillingResult or Purchase is null!!!");
            consumeFailMap.put(purchase, BillingResponse.UNKNOWN_ERROR_RESULT);
            return;
        }
        if (isResultOk(result)) {
            consumeSuccList.add(purchase);
        } else {
            // The failure entry keeps the mapped status from BillingStatus.fromCode, so callers
            // can read both the code and its message for each failed purchase.
            consumeFailMap.put(purchase, BillingStatus.fromCode(result.getResponseCode()));
        }
        // The result map is filled and delivered when the response flagged as last arrives, and it
        // holds the containers as they stand at that moment.
        if(isLast){
            data.put("consume_fail_map", consumeFailMap);
            data.put("consume_succ_list", consumeSuccList);
            callback.onSuccess(data);
        }
    }


    /**
     * 查询应用内商品的购买记录，即未消耗的商品。
     */
    public void queryInAppPurchases(Context activityContent, PurchaseCallback<List<Purchase>> callback) {
        queryPurchases(activityContent, BillingClient.SkuType.INAPP, callback);
    }

    /**
     * 查询已经订阅支付，可能为空。
     */
    public void querySubscriptions(Context activityContent, PurchaseCallback<List<Purchase>> callback) {
        queryPurchases(activityContent, BillingClient.SkuType.SUBS, callback);
    }

    /**
     * 查询应用内商品的详情。
     */
    public void queryInAppSkuDetails(Context activityContent,List<String> skuList, PurchaseCallback<List<SkuDetails>> callback) {
        doQuerySkuDetails(activityContent,skuList, BillingClient.SkuType.INAPP, callback);
    }

    /**
     * 查询订阅商品的详情。
     */
    public void querySubscriptionsSkuDetails(Context activityContent,List<String> skuList, PurchaseCallback<List<SkuDetails>> callback) {
        doQuerySkuDetails(activityContent,skuList, BillingClient.SkuType.SUBS, callback);
    }

    /**
     * 查询商品的详情。
     *
     * @param skuList       需要查询商品id列表，必须和Google Play Console上的保持一致
     * @param skuType       商品类型：应用内商品/订阅商品
     */
    public void querySkuDetails(final Context activityContent,final String skuType, final List<String> skuList, final PurchaseCallback<List<SkuDetails>> callback) {
        // The parameter order (skuType before skuList) differs from doQuerySkuDetails; that method
        // goes through executeWhenReady again, so the query runs after two readiness checks.
        executeWhenReady(activityContent, new BillingTask() {
            @Override
            public void run() {
                doQuerySkuDetails(activityContent, skuList, skuType, callback);
            }
        });
    }

    /**
     * 释放连接。
     */
    public void destroy() {
        LogHelper.d(TAG, "Destroying the manager.");
        // The connection is ended and the client cleared only when it reports ready; the connected
        // flag is left as it is.
        if (null != billingClient && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Replaces the private "mService" field of the given object with a dynamic proxy that
     * implements IInAppBillingService; the proxy forwards every call to the object that was in the
     * field when this ran.
     */
    public void proxyBillingService(final Object service, final String developerPayload){
        Class<?> clazz = service.getClass();
        try {
            // getDeclaredField searches only the runtime class itself; if the field is absent or
            // not accessible, the exception is printed, the field is left as it was, and the
            // caller continues.
            Field currentField = clazz.getDeclaredField("mService");
            currentField.setAccessible(true);
            final Object original = currentField.get(service);
            currentField.set(service, (IInAppBillingService) Proxy.newProxyInstance(
                    IInAppBillingService.class.getClassLoader(),
                    new Class[]{IInAppBillingService.class},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method,
                                             Object[] args) throws Throwable {

                            String name = method.getName();
                            // For getBuyIntent and getBuyIntentExtraParams, the payload is
                            // argument index 4; for getBuyIntentToReplaceSkus it is index 5, as
                            // the assignments below show.
                            if ("getBuyIntent".equals(name)) {

                                Object[] copyArgs = copyArgs(args);
                                // 设定developerPayload
                                copyArgs[4] = developerPayload;

                                return invokeWithFallback(proxy, method, args, copyArgs);
                            } else if ("getBuyIntentExtraParams".equals(name)) {

                                Object[] copyArgs = copyArgs(args);
                                // 更改developerPayload
                                copyArgs[4] = developerPayload;

                                return invokeWithFallback(proxy, method, args, copyArgs);
                            } else if ("getBuyIntentToReplaceSkus".equals(name)) {

                                Object[] copyArgs = copyArgs(args);
                                // 更改developerPayload
                                copyArgs[5] = developerPayload;

                                return invokeWithFallback(proxy, method, args, copyArgs);
                            }

                            // Any other interface method goes to the original service with its
                            // arguments unchanged.
                            return method.invoke(original, args);
                        }

                        // The call is tried first with the changed copy; if reflection throws any
                        // Exception, it is printed and the call is repeated with the unchanged
                        // arguments, whose result or exception is then returned.
                        private Object invokeWithFallback(Object proxy, Method method, Object[] args, Object[] copyArgs) throws Throwable {
                            try {
                                return method.invoke(original, copyArgs);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return method.invoke(original, args);
                            }
                        }

                        // A shallow copy keeps the caller's array intact for the fallback call;
                        // null or empty arrays are returned as they are.
                        private Object[] copyArgs(Object[] args) {
                            if (args == null || args.length == 0) {
                                return args;
                            }
                            Object[] newArgs = new Object[args.length];
                            for (int i = 0; i < args.length; i++) {
                                newArgs[i] = args[i];
                            }
                            return newArgs;
                        }
                    }
            ));

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 购买更新的回调,各种购买状态在{@link PurchaseCallback#onFailure(int, String)},成功的商品在{@link PurchaseCallback#onSuccess(Object)}
     *
     * @param billingResult 购买状态
     * @param purchases     商品列表
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        LogHelper.d(TAG, "Purchase Updated. Response code: " + (billingResult == null ? "null" : billingResult.getResponseCode()));
        LogHelper.d(TAG, "Purchase Updated. Response msg: " + (billingResult == null ? "null" : billingResult.getDebugMessage()));
        LogHelper.d(TAG, "Purchase Updated. purchases size: " + (purchases == null ? "null" : purchases.size()));
        // With no stored callback, which is the case until a purchase flow has been launched,
        // every update is logged and then dropped.
        if (null != callback) {
            if (billingResult == null) {
                callback.onFailure(10005,
                        ResourceUtils.getString(context, "r1_gp_billing_exception"));
                return;
            }

            if (!isResultOk(billingResult)) {
                // The library's debug message is preferred; only when it is empty does the
                // BillingStatus description of the code take its place.
                String errorDesc = StringUtils.isNotEmpty(billingResult.getDebugMessage()) ? billingResult.getDebugMessage() : BillingStatus.describeCode(billingResult.getResponseCode());
                String error = "[" + billingResult.getResponseCode() + "]" + errorDesc;
                callback.onFailure(10005, error);
                return;
            }

            // An OK result with no purchases is still reported as a failure, with the
            // r1_gp_billing_exception string.
            if (purchases == null || purchases.size() == 0) {
                callback.onFailure(10005,
                        ResourceUtils.getString(context, "r1_gp_billing_exception"));
                return;
            }

            // Each purchase is handled on its own, so one update can lead to several onSuccess or
            // onFailure calls.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    private void handlePurchase(Purchase purchase) {
        // Purchases for other SKUs are skipped without any callback; if the flow was for "gem_100"
        // and the update also holds "vip_month", only "gem_100" is reported.
        if (!purchase.getSku().equals(skuDetails.getSku())) {
            return;
        }

        // A signature that fails verification is logged and reported as failure 10005; this does
        // not stop the remaining purchases in the same update from being handled.
        if (!verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
            String error = "Got a purchase: " + purchase.toString() + "; but signature is bad; please rechecked your RSA_KEY!!!";
            LogHelper.i(TAG, error);
            if (null != callback) {
                callback.onFailure(10005, error);
            }
            return;
        }

        if (null != callback) {
            callback.onSuccess(purchase);
        }
    }

    /**
     * 校验签名的真伪
     *
     * @param signedData
     * @param signature
     * @return
     */
    private boolean verifySignature(String signedData, String signature) {
        // StringUtils.isEmpty decides whether to skip the check; when no key was given, every
        // signature passes.
        if (StringUtils.isEmpty(publicKey)) {
            // 未设定key时跳过本地校验
            return true;
        }
        try {
            // The actual check is left to SignatureVerifier; an IOException counts as a failed
            // verification, and any other exception it throws propagates to the caller.
            return SignatureVerifier.verifyPurchase(this.publicKey, signedData, signature);
        } catch (IOException e) {
            e.printStackTrace();
            LogHelper.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    /**
     * 已连接时直接执行任务，否则先建立连接再执行任务
     *
     */
    private void executeWhenReady(Context activityContent, final BillingTask task) {
        // Both conditions must hold to run at once; a null client or a lost connection sends the
        // task through a new setup.
        if (null != billingClient && connected) {
            task.run();
        } else {
            if (billingClient == null) {
                // A replacement client is built from the given context with the same listener, so
                // purchase updates still reach onPurchasesUpdated.
                billingClient = BillingClient.newBuilder(activityContent).enablePendingPurchases().setListener(this).build();
            }
            startConnection(task);
        }
    }

    /**
     * 开启连接，并执行任务
     *
     * @param task          可以被执行的任务
     */
    private void startConnection(final BillingTask task) {
        // Each call registers a fresh state listener, and the task runs once, inside the setup
        // callback.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogHelper.d(TAG, "Setup finished. Response code: " + (billingResult == null ? "null" : billingResult.getResponseCode()));
                LogHelper.d(TAG, "Setup finished. Response debugMsg: " + (billingResult == null ? "null" : billingResult.getDebugMessage()));

                // Only OK marks the manager connected; the task below runs whatever the result, so
                // tasks other than initialize's call the client even after a failed setup.
                if (isResultOk(billingResult)) {
                    LogHelper.d(TAG, "Setup successful. Continue the next step.");
                    connected = true;
                }

                if (null != task) {
                    // The setup result is passed as params before run; only the task from
                    // initialize reads it.
                    task.setParams(billingResult);
                    task.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next executeWhenReady call reconnect instead of
                // running at once.
                connected = false;
            }
        });
    }

    /**
     * A null result counts as not OK, which lets callers pass library results without checking
     * them for null first.
     */
    public boolean isResultOk(BillingResult result) {
        if(result == null) {
            return false;
        }

        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;

    }



    /**
     * 查询商品详情时的回调
     *
     * @param result  状态码
     * @param dataList 商品信息
     * @param callback
     */
    private void handleSkuDetailsResponse(Context activityContent, final BillingResult result, final List<SkuDetails> dataList, final PurchaseCallback<List<SkuDetails>> callback) {
        LogHelper.d(TAG, "Query SkuDetails finished. Response code: " + (result == null ? "null" : result.getResponseCode()));
        LogHelper.d(TAG, "Query SkuDetails finished. Response msg: " + (result == null ? "null" : result.getDebugMessage()));

        // Failures here use code 10004; a null result gets the generic r1_gp_query_exception
        // string.
        if (result == null) {
            LogHelper.e(TAG, "onSkuDetailsResponse result is null!");
            callback.onFailure(10004,
                    ResourceUtils.getString(activityContent, "r1_gp_query_exception"));
            return;
        }

        if (!isResultOk(result)) {
            String errorDesc = StringUtils.isNotEmpty(result.getDebugMessage()) ? result.getDebugMessage() : BillingStatus.describeCode(result.getResponseCode());
            String error = "[" + result.getResponseCode() + "]" + errorDesc;
            callback.onFailure(10004, error);
            return;
        }

        // An OK query with no details means none of the requested ids was found, which is reported
        // as failure r1_gp_product_id_not_exists.
        if (dataList == null || dataList.size() == 0) {
            callback.onFailure(10004, ResourceUtils.getString(activityContent, "r1_gp_product_id_not_exists"));
        } else {
            callback.onSuccess(dataList);
        }
    }

    private void doQuerySkuDetails(Context activityContent, final List<String> productIds, final String skuType, final PurchaseCallback<List<SkuDetails>> callback){
        // The application context is captured for the response handler, which needs it to look up
        // resource strings.
        final Context applicationContext = activityContent.getApplicationContext();
        final SkuDetailsResponseListener listener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(final BillingResult result, final List<SkuDetails> skuDetailsList) {
                // Without a callback, the response is ignored entirely.
                if (null != callback) {
                    handleSkuDetailsResponse(applicationContext, result, skuDetailsList, callback);
                }
            }
        };

        executeWhenReady(activityContent,
                new BillingTask() {
                    @Override
                    public void run() {
                        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                        // The given list is passed to the builder as it is; the ids must match the
                        // product ids configured in the Play Console.
                        builder.setSkusList(productIds).setType(skuType);
                        billingClient.querySkuDetailsAsync(builder.build(), listener);
                    }
                });
    }



    /**
     * 查询指定类型商品的购买记录
     *
     * @param skuType  商品类型
     * @param callback
     */
    private void queryPurchases(Context activityContent, final String skuType, final PurchaseCallback<List<Purchase>> callback) {
        final Context applicationContext = activityContent.getApplicationContext();
        BillingTask billingTask = new BillingTask() {
            @Override
            public void run() {
                // queryPurchases is synchronous, so it blocks whatever thread runs the task: the
                // caller's thread when already connected, or the setup callback's thread
                // otherwise.
                long time = System.currentTimeMillis();
                // 同步查询购买记录
                Purchase.PurchasesResult result = billingClient.queryPurchases(skuType);
                LogHelper.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time) + "ms");
                handleQueryPurchasesResult(applicationContext, result, callback);
            }
        };

        executeWhenReady(activityContent, billingTask);

    }

    /**
     * 查询购买记录的回调
     *
     * @param result
     * @param callback
     */
    private void handleQueryPurchasesResult(Context activityContent, Purchase.PurchasesResult result, final PurchaseCallback<List<Purchase>> callback) {
        // A null PurchasesResult, or one with no BillingResult inside, is reported as failure
        // 10004.
        if (result == null || result.getBillingResult() == null) {
            LogHelper.e(TAG, "onQueryPurchasesFinished result is null!");
            callback.onFailure(10004,
                    ResourceUtils.getString(activityContent, "r1_gp_query_exception"));
            return;
        }

        if (!isResultOk(result.getBillingResult())) {
            LogHelper.d(TAG, "onQueryPurchasesFinished result response = " + result.getBillingResult().getResponseCode() + " msg = " + result.getBillingResult().getDebugMessage());
            String errorDesc = StringUtils.isNotEmpty(result.getBillingResult().getDebugMessage()) ? result.getBillingResult().getDebugMessage() : BillingStatus.describeCode(result.getBillingResult().getResponseCode());
            String error = "[" + result.getBillingResult().getResponseCode() + "]" + errorDesc;
            callback.onFailure(10004, error);
            return;
        } else {
            LogHelper.d(TAG, "Query purchases was successful.");
            final List<Purchase> purchaseDataList = result.getPurchasesList();
            // Success always delivers a non-null list, which is empty when the library returns
            // null or no purchases.
            if (purchaseDataList != null && purchaseDataList.size() > 0) {
                LogHelper.d(TAG, "query purchases finished unConsume purchaseDataList size=" + purchaseDataList.size());
                callback.onSuccess(purchaseDataList);
            } else {
                callback.onSuccess(new ArrayList<Purchase>());
            }
        }
    }

    /**
     * 待BillingClient连接后执行的任务，新建立连接时params为连接结果。
     *
     */
    abstract class BillingTask {
        /**
         * When executeWhenReady runs a task directly, params is never set and stays null; only
         * startConnection fills it.
         */
        public Object params;

        public abstract void run();

        public void setParams(Object params) {
            this.params = params;
        }
    }
}
