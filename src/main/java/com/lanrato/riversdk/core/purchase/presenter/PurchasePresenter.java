/*
 * Abstract presenter that connects purchase requests to the PurchasePresenterImpl singleton.
 * startPurchase unpacks a PurchaseInfo and a platform from a Bundle, and doPurchase wraps the
 * caller's SDKCallback in a PurchaseCallback. That callback reports the outcome, records a first
 * purchase for monitoring and closes the Google Play purchase activity when it is the host. The
 * presenter passes itself as both PurchaseDelegate and ResupplyListener, so concrete subclasses
 * supply those methods.
 */
package com.lanrato.riversdk.core.purchase.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.purchase.PurchaseDelegate;
import com.lanrato.riversdk.core.purchase.action.ResupplyAction;
import com.lanrato.riversdk.core.purchase.activity.GooglePlayV3Activity;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.OrderInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class PurchasePresenter extends BasePurchasePresenter implements ResupplyAction.ResupplyListener, PurchaseDelegate {
    public static final String TAG = "PurchasePresenter";

    @Override
    public void startPurchase(Activity activity, Bundle params, SDKCallback resultListener) {
        // Callers must store both values with putSerializable under these exact keys; a missing
        // key leaves the value null, and it is still passed to doPurchase.
        PurchaseInfo purchaseInfo = (PurchaseInfo) params.getSerializable("PURCHASEINFO");
        PlatformInfo.Platform platform = (PlatformInfo.Platform) params.getSerializable("PURCHASE_PLATFORM");
        doPurchase(activity, purchaseInfo, platform, resultListener);
    }

    private void doPurchase(Activity activity, PurchaseInfo purchaseInfo, PlatformInfo.Platform platform, SDKCallback resultListener) {
        // Held weakly so the pending callback does not keep the activity alive. get() can return
        // null once the activity is collected, and closeGooglePlayActivity checks validity before
        // finishing it.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        PurchaseCallback<Bundle> purchaseCallback = new PurchaseCallback<Bundle>() {
            @Override
            public void onCancel() {
                // A cancel is reported as failure code -1 with the localized "r1_user_cancel"
                // string, so the caller sees it through the same failure path.
                onFailure(-1, ResourceUtils.getString(activityRef.get(), "r1_user_cancel"));
            }

            @Override
            public void onFailure(int code, String msg) {
                // failMsg goes only to the log; the callback receives the bare msg.
                String failMsg = "[ code = " + code + " ] " + msg;
                LogHelper.w(TAG, "purchase onFailure msg = " + failMsg);
                BasePurchasePresenter.notifyResult(code, msg, resultListener);
                closeGooglePlayActivity(activityRef.get());
            }

            @Override
            public void onSuccess(Bundle bundle) {
                // Runs only when both the listener and the bundle are present. For example, a
                // bundle whose PRODUCT_ID is "gem_100" reports that id, while a bundle without the
                // key falls back to purchaseInfo's id, and success goes out as code 1.
                if (resultListener != null && bundle != null) {
                    String productId = bundle.containsKey("PRODUCT_ID") ? bundle.getString("PRODUCT_ID") : purchaseInfo.getProductId();
                    Map<String, String> extras = new HashMap<>();
                    extras.put("productId", productId);
                    resultListener.onResult(1, extras);
                    // 加入第一次购买监测
                    if (!RiverDataMonitor.getInstance().hasReportedEvent("first_purchase")) {
                        RiverDataMonitor.getInstance().trackFirstPurchase(purchaseInfo);
                    }
                    closeGooglePlayActivity(activityRef.get());
                }
            }

            @Override
            public void onError(int code, String msg, Map<String, Object> params) {
                // Errors take the failure path, and params is dropped.
                onFailure(code, msg);
            }
        };

        // This path uses the singleton's stored flow, which is the one that cancel() and onDestroy
        // reach.
        PurchasePresenterImpl.getInstance().startResupplyPurchase(activity, platform, purchaseInfo, this, this, purchaseCallback);

    }

    private void closeGooglePlayActivity(Activity activity) {
        if (ActivityUtils.isActivityValid(activity)) {
            // Only the Google Play purchase activity is finished; any other host activity stays
            // open.
            if (activity instanceof GooglePlayV3Activity) {
                activity.finish();
            }
        }
    }

    @Override
    public String parseMessage(String originMsg) {
        String result = "";
        // Captures the shortest text between "[" and the next ":]". For example, "Error
        // [SERVICE_TIMEOUT:] retry" yields "SERVICE_TIMEOUT", and a message without that pattern
        // yields "".
        Pattern pattern = Pattern.compile("\\[(.*?)\\:]");
        Matcher matcher = pattern.matcher(originMsg);
        if (matcher.find()) {
            result = matcher.group(1);
        }
        return result;
    }


    /**
     * Copies the request fields from purchaseInfo and reads the gp id, login account and user id
     * from the SDK and user singletons at call time; sign and merchantName are left unset.
     */
    protected OrderInfo buildOrderInfo(String orderId, PurchaseInfo purchaseInfo, PurchaseProductDetails purchaseProductDetails) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrderId(orderId);
        orderInfo.setProductDetails(purchaseProductDetails);
        orderInfo.setProductId(purchaseInfo.getProductId());
        orderInfo.setCpOrderId(purchaseInfo.getCpOrderId());
        orderInfo.setRemark(purchaseInfo.getRemark());
        orderInfo.setRoleId(purchaseInfo.getRoleId());
        orderInfo.setRoleLevel(purchaseInfo.getRoleLevel());
        orderInfo.setRoleName(purchaseInfo.getRoleName());
        orderInfo.setServerId(purchaseInfo.getServerId());
        orderInfo.setPurchaseType(purchaseInfo.getPurchaseType());
        orderInfo.setGpId(SdkInformation.getInstance().getGpid());
        orderInfo.setLoginAccount(UserInformation.getInstance().getLoginAccount());
        orderInfo.setUserId(UserInformation.getInstance().getUserId());
        return orderInfo;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        PurchasePresenterImpl.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Lets the singleton drop its stored flow, so the next doPurchase starts a new request.
        PurchasePresenterImpl.getInstance().release(activity);
    }

    @Override
    public void cancel() {
        super.cancel();
        // Clears this presenter's flag first, then marks the singleton's stored flow as cancelled;
        // requests started by purchaseWithActivity or purchaseWithContext are separate and are not
        // reached.
        PurchasePresenterImpl.getInstance().cancel();
    }

    public boolean isPurchaseBlocked(Activity activity) {
        return !isPurchaseAllowed((Context) activity);
    }

    private boolean isPurchaseAllowed(Context context) {
        return true;
    }

    /**
     * 购买接口
     */
    @Override
    public void purchaseWithActivity(Activity activity, PlatformInfo.Platform platform, PurchaseInfo purchaseInfo, PurchaseCallback<Bundle> purchaseCallback) {
        // Unlike doPurchase, this path builds a new request started in subscribe mode.
        PurchasePresenterImpl.getInstance().startPurchaseWithResupply(activity, platform, purchaseInfo, this, this, purchaseCallback);
    }

    @Override
    public void purchaseWithContext(Context context, PlatformInfo.Platform platform, PurchaseInfo purchaseInfo, PurchaseCallback<Bundle> purchaseCallback) {
        // Runs checkPurchase with a plain Context and with no delegate or resupply actions.
        PurchasePresenterImpl.getInstance().purchaseInContext(context, platform, purchaseInfo, purchaseCallback);
    }
}
