/*
 * Wraps a OneStore PurchaseClient for the SDK's purchase layer. init creates the client and
 * connects, and the connection callbacks on this object check billing support and report the
 * outcome to initCallback. Each query, launch and consume method first checks that the client
 * exists and, if it does not, reports a fixed error code through OneStoreExceptionHandler.
 * Otherwise it starts the library's asynchronous call with a listener holding that same exception
 * handler and the caller's callback. Login and purchase screens return through onActivityResult,
 * which hands successful data back to the client or reports a cancel to the callback saved when
 * the flow began.
 */
package com.lanrato.riversdk.functions.onestore.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.functions.onestore.billing.listener.OneStoreBillingSupportedListener;
import com.lanrato.riversdk.functions.onestore.billing.listener.OneStoreConsumeListener;
import com.lanrato.riversdk.functions.onestore.billing.listener.OneStoreLoginListener;
import com.lanrato.riversdk.functions.onestore.billing.listener.OneStoreQueryProductsListener;
import com.lanrato.riversdk.functions.onestore.billing.listener.OneStoreQueryPurchasesListener;
import com.lanrato.riversdk.functions.onestore.billing.listener.OneStorePurchaseListener;
import com.valralio.iap.api.IapEnum;
import com.valralio.iap.api.ProductDetail;
import com.valralio.iap.api.PurchaseClient;
import com.valralio.iap.api.PurchaseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 对API的封装为了避免与过份的关联
 */
public class OneStoreBillingApi implements PurchaseClient.ServiceConnectionListener {

    public static final String LOG_TAG = "OneStoreBillingApi";


    /**
     * Position labels name the stage in log lines and prefix some failure messages; for example,
     * "Service Connect" leads the need-update message.
     */
    public static final String SERVICE_CONNECT_POSITION = "Service Connect";
    public static final String BILLING_SUPPORTED_POSITION = "Billing Supported";
    public static final String QUERY_PURCHASES_POSITION = "Query Purchases";
    public static final String CONSUME_POSITION = "Consume Purchases";
    public static final String LOGIN_POSITION = "Login";
    public static final String PURCHASE_POSITION = "Start Purchase";

    /**
     * 当前使用的API version
     */
    private static final int API_VERSION = 5;

    /**
     * {@link #launchLogin}为了处理回叫的请求代码
     */
    private static final int LOGIN_REQUEST_CODE = 5001;

    /**
     * 解决回叫的请求代码
     */
    private static final int PURCHASE_REQUEST_CODE = 6001;

    /**
     * Null before init and after terminate; each query, launch and consume method checks it first
     * and reports an error instead of calling the library.
     */
    private PurchaseClient purchaseClient;
    /**
     * Shared by every listener created here, so all failures are formatted the same way. It is
     * also null after terminate, which makes the guarded methods return without calling their
     * callbacks until init runs again.
     */
    private OneStoreExceptionHandler exceptionHandler;

    /**
     * Read by onConnected when the connection completes, so setInitCallback must be called before
     * then for the billing-support result to reach the caller.
     */
    private PurchaseCallback<Map<String, String>> initCallback;
    /**
     * The saved login and purchase callbacks are read only in onActivityResult to report a cancel;
     * successful results reach callers through the listeners created at launch.
     */
    private PurchaseCallback loginCallback;
    private PurchaseCallback<PurchaseData> purchaseCallback;

    public void init(Context context, String apiKey){
        LogHelper.i(LOG_TAG, "init apiKey=" + apiKey);
        // The client is created once and reused, so repeated init calls only reconnect; the
        // application context keeps the client from holding an activity.
        if (purchaseClient == null){
            //Application 的 context 给予
            purchaseClient = new PurchaseClient(context.getApplicationContext(), apiKey);
        }
        if (exceptionHandler == null){
            exceptionHandler = new OneStoreExceptionHandler();
        }

        // Connecting is asynchronous; the outcome arrives later at onConnected, onDisconnected or
        // onErrorNeedUpdateException on this object.
        purchaseClient.connect(this);
    }
    //连接回调实现

    @Override
    public void onConnected() {
        LogHelper.i(LOG_TAG, "Service connected!");
        if(purchaseClient == null){
            LogHelper.w(LOG_TAG, "Service connected! but purchaseClient is null!");
            if(exceptionHandler != null){
                // Reported as 11002, the same code a disconnect uses, but under the Billing
                // Supported position.
                int resultCode = 11002;
                exceptionHandler.handleUnknownError(resultCode,
                        BILLING_SUPPORTED_POSITION, initCallback);
            }
        }else{
            // The billing-support check is the last step of initialization; its listener takes
            // initCallback as it is at this moment, so a later setInitCallback does not affect
            // this check.
            purchaseClient.isBillingSupportedAsync(API_VERSION, new OneStoreBillingSupportedListener(exceptionHandler, initCallback));
        }
    }

    @Override
    public void onDisconnected() {
        if(exceptionHandler != null){
            // The caller's init callback receives 11002 with the disconnected message.
            exceptionHandler.handleServiceDisconnected(initCallback);
        }
    }

    @Override
    public void onErrorNeedUpdateException() {
        if (exceptionHandler != null) {
            String position = SERVICE_CONNECT_POSITION;
            int resultCode = 11003;
            // Example: the init callback receives onFailure(11003, "Service Connect:" followed by
            // NEED_UPDATE_MESSAGE).
            exceptionHandler.handleNeedUpdateException(resultCode, position, initCallback);
        }
    }
    /**释放PurchaseClient*/
    public void terminate(){
        if(purchaseClient != null){
            // After this both fields are null, and a later init builds a new client and exception
            // handler.
            purchaseClient.terminate();
            purchaseClient = null;
            exceptionHandler = null;
        }
    }

    /**查询购买记录*/
    public void queryPurchases(PurchaseCallback<List<PurchaseData>> callback){
        LogHelper.i(LOG_TAG, "queryPurchasesAsync");
        if(purchaseClient == null){
            LogHelper.w(LOG_TAG, "queryPurchasesAsync purchaseClient is null!");

            if(exceptionHandler != null){
                // Code 10001 marks a query made before the client exists; queryProducts uses the
                // same code.
                int resultCode = 10001;
                exceptionHandler.handleUnknownError(resultCode,
                        QUERY_PURCHASES_POSITION, callback);
            }
            return;
        }

        // Only purchases of in-app product type are queried.
        String type = IapEnum.ProductType.IN_APP.getType();
        purchaseClient.queryPurchasesAsync(API_VERSION,
                type, new OneStoreQueryPurchasesListener(exceptionHandler, callback));

    }

    /**在App内可以查询商品信息的*/
    public void queryProducts(ArrayList<String> productIds, PurchaseCallback<List<ProductDetail>> callback){
        LogHelper.i(LOG_TAG, "queryProductsAsync");
        if (purchaseClient == null){
            LogHelper.w(LOG_TAG, "queryProductsAsync purchaseClient is null!");

            if (exceptionHandler != null){
                int resultCode = 10001;
                exceptionHandler.handleUnknownError(resultCode, QUERY_PURCHASES_POSITION, callback);
            }
            return;
        }

        String productType = IapEnum.ProductType.IN_APP.getType();
        // productIds is passed as given, and the results reach the callback as a list of
        // ProductDetail through the listener.
        purchaseClient.queryProductsAsync(API_VERSION, productIds, productType, new OneStoreQueryProductsListener(exceptionHandler, callback));
    }

    /**市场App的登陆界面**/
    public void launchLogin(Activity activity, PurchaseCallback callback){
        LogHelper.i(LOG_TAG, "loadLoginFlow");
        // A missing client and an unusable activity both fail with 10002, so the code alone does
        // not say which check failed.
        if (purchaseClient == null){
            LogHelper.w(LOG_TAG, "loadLoginFlow purchaseClient is not initialized!");
            if(exceptionHandler != null){
                int resultCode = 10002;
                exceptionHandler.handleUnknownError(resultCode, LOGIN_POSITION, callback);
            }
            return;
        }else if (!ActivityUtils.isActivityValid(activity)){
            LogHelper.w(LOG_TAG, "loadLoginFlow activity is not invalid!");
            if(exceptionHandler != null){
                int resultCode = 10002;
                exceptionHandler.handleUnknownError(resultCode, LOGIN_POSITION, callback);
            }
            return;
        }

        // Saved before the flow starts so that a cancelled login screen can still be reported from
        // onActivityResult.
        loginCallback = callback;
        // The login screen returns with request code 5001, which onActivityResult matches to
        // LOGIN_REQUEST_CODE.
        purchaseClient.launchLoginFlowAsync(API_VERSION, activity, LOGIN_REQUEST_CODE,
                new OneStoreLoginListener(exceptionHandler, callback));
    }

    /**请求購入的市场App购买界面**/
    public void launchPurchase(Activity activity, ProductDetail productDetail,
                               String devePayload, PurchaseCallback<PurchaseData> callback){
        LogHelper.i(LOG_TAG, "launchPurchaseFlowAsync");
        if (purchaseClient == null){
            LogHelper.w(LOG_TAG, "launchPurchaseFlowAsync purchaseClient is not initialized!");
            if(exceptionHandler != null){
                int resultCode = 10003;
                exceptionHandler.handleUnknownError(resultCode, PURCHASE_POSITION, callback);
            }
            return;
        }else if (!ActivityUtils.isActivityValid(activity)){
            LogHelper.w(LOG_TAG, "launchPurchaseFlowAsync activity is not invalid!");
            if(exceptionHandler != null){
                int resultCode = 10003;
                exceptionHandler.handleUnknownError(resultCode, PURCHASE_POSITION, callback);
            }
            return;
        }

        purchaseCallback = callback;
        // Only the product id is taken from productDetail.
        String productId =  productDetail.getProductId();
        String gameUserId = "";
        String itemId = IapEnum.ProductType.IN_APP.getType();
        String promotionApplicable = "";
        // For every purchase started here, gameUserId and promotionApplicable are empty strings,
        // the item type is in-app and autoConsume is false.
        boolean autoConsume = false;
        // The purchase screen returns with request code 6001, which onActivityResult matches to
        // PURCHASE_REQUEST_CODE.
        purchaseClient.launchPurchaseFlowAsync(API_VERSION, activity,
                PURCHASE_REQUEST_CODE, productId, gameUserId, itemId, devePayload,
                 promotionApplicable, autoConsume, new OneStorePurchaseListener(exceptionHandler, callback));
    }

    /**
     * Follows the ProductDetail overload, but the product id comes straight from productCode and
     * sku goes in the slot that overload fills with devePayload.
     */
    public void launchPurchase(Activity activity, String productCode, String sku, PurchaseCallback<PurchaseData> callback){
        LogHelper.i(LOG_TAG, "launchPurchaseFlowAsync");
        if (purchaseClient == null){
            LogHelper.w(LOG_TAG, "launchPurchaseFlowAsync purchaseClient is not initialized!");
            if(exceptionHandler != null){
                int resultCode = 10003;
                exceptionHandler.handleUnknownError(resultCode, PURCHASE_POSITION, callback);
            }
            return;
        }else if (!ActivityUtils.isActivityValid(activity)){
            LogHelper.w(LOG_TAG, "launchPurchaseFlowAsync activity is not invalid!");
            if(exceptionHandler != null){
                int resultCode = 10003;
                exceptionHandler.handleUnknownError(resultCode, PURCHASE_POSITION, callback);
            }
            return;
        }

        purchaseCallback = callback;
        String productId =  productCode;
        String gameUserId = "";
        String itemId = IapEnum.ProductType.IN_APP.getType();
        String promotionApplicable = "";
        boolean autoConsume = false;
        purchaseClient.launchPurchaseFlowAsync(API_VERSION, activity,
                PURCHASE_REQUEST_CODE, productId, gameUserId, itemId, sku,
                promotionApplicable, autoConsume, new OneStorePurchaseListener(exceptionHandler, callback));
    }

    /**消费商品**/
    public void consumeItem(PurchaseData purchaseData, PurchaseCallback<PurchaseData> callback){
        LogHelper.i(LOG_TAG, "consumeItem " + " purchaseData = " + (purchaseData == null ? "null" : purchaseData.toString()));
        if(purchaseClient == null){
            LogHelper.w(LOG_TAG, "consumeItem purchaseClient fis not initialized!");
            if(exceptionHandler != null){
                // Code 10004 marks a consume attempted before the client exists.
                int resultCode = 10004;
                exceptionHandler.handleUnknownError(resultCode, CONSUME_POSITION, callback);
            }
            return;
        }

        purchaseClient.consumeAsync(API_VERSION, purchaseData, new OneStoreConsumeListener(exceptionHandler, callback));
    }



    /**
     * Must be called from the host activity's onActivityResult; other request codes are ignored,
     * so it can safely receive every result.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        if (requestCode == LOGIN_REQUEST_CODE){
            // 取回登录结果
            if (resultCode == Activity.RESULT_OK && purchaseClient != null){
                // Successful data goes back to the client, which holds the listener passed to
                // launchLoginFlowAsync.
                purchaseClient.handleLoginData(data);
            }else{
                // Any non-OK result, or a missing client, is reported to loginCallback as a user
                // cancel with code 11006.
                LogHelper.e(LOG_TAG, "onActivityResult user canceled");

                if (exceptionHandler != null){
                    exceptionHandler.handleUserCancel(LOGIN_POSITION, loginCallback);
                }
            }
        }else if (requestCode == PURCHASE_REQUEST_CODE){
            // 取回购买结果
            if(resultCode == Activity.RESULT_OK && purchaseClient != null){
                // Successful data goes back to the client, which holds the listener passed to
                // launchPurchaseFlowAsync.
                purchaseClient.handlePurchaseData(data);
            }else{
                LogHelper.w(LOG_TAG, "onActivityResult user canceled");

                if (exceptionHandler != null){
                    // As with login, purchaseCallback receives code 11006 for any non-OK result or
                    // a missing client.
                    exceptionHandler.handleUserCancel(PURCHASE_POSITION, purchaseCallback);
                }
            }
        }
    }

    /**通过OneStore市场App导航到App更新或安装界面**/
    public void launchUpdateOrInstallFlow(Activity activity){
        // A static library call, so it works even before init or after terminate.
        PurchaseClient.launchUpdateOrInstallFlow(activity);
    }

    /**
     * Stored for onConnected and the connection error handlers; it accepts a callback of any
     * result type.
     */
    public void setInitCallback(PurchaseCallback callback){
        initCallback = callback;
    }
}
