/*
 * Static entry points for payment. launchPurchaseView picks Google Play or OneStore from the
 * bundled store setting, registers that store's keys from config, and opens GooglePlayV3Activity
 * with the platform, view class path and purchase info as extras. savePurchaseInfo writes the
 * purchase details in one bundle under the keys PurchaseDao's getters read. showResultView delays
 * handing a result to an SDK callback until the registered web-view window is dismissed.
 */
package com.lanrato.riversdk.core.purchase.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.component.core.model.PlatformInfo.Platform;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.SDKCallbackInstance;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.purchase.activity.GooglePlayV3Activity;
import com.lanrato.riversdk.core.purchase.dao.PurchaseDao;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * <p> Title: 支付管理类
 *
 */
public class PurchaseManager {

    public static final String TAG = "PurchaseManager";

    /**
     * 根据配置启动Google支付或者OneStore支付
     *
     * @param context        Activity内部
     * @param viewClassPath  支付界面窗口路径
     */
    public static void launchPurchaseView(Activity context, String viewClassPath, PurchaseInfo purchaseInfo) {
        if (StringUtils.isEmpty(viewClassPath)) {
            LogHelper.e(TAG, "viewClassPath is empty!!!!");
            return;
        }
        if (purchaseInfo == null) {
            LogHelper.e(TAG, "purchaseInfo is null!!!!");
            return;
        }
        // This starting value is always overwritten by one of the two branches below.
        Platform platform = Platform.GOOGLEPLAY;
        String store = SdkInformation.getInstance().getDataBundle().getStringData("RiverSDK.Store");
        // Only the exact, case-sensitive "oneStore" picks OneStore; any other value, missing
        // included, falls to Google Play.
        if ("oneStore".equals(store)) {
            String oneStoreKey = SdkInformation.getInstance().getConfigMap().getStringData("ONESTORE_APPID");
            String oneStorePublishKey = SdkInformation.getInstance().getConfigMap().getStringData("ONESTORE_API_KEY");
            PlatformInfo.setOneStoreKeys(oneStoreKey, oneStorePublishKey);
            platform = Platform.ONESTORE;
        } else {
            // google  开发者的支付公钥
            String googlePublicKey = SdkInformation.getInstance().getConfigMap().getStringData("GOOGLE_API_KEY");
            PlatformInfo.setGoogleApiKey(googlePublicKey);
            platform = Platform.GOOGLEPLAY;
        }

        // If the activity is not valid, the store keys above are already set but no screen is
        // opened.
        if (ActivityUtils.isActivityValid(context)) {
            Intent intent = new Intent(context, GooglePlayV3Activity.class);
            // The Platform enum travels as a Serializable extra. PurchaseInfo must be Serializable
            // or Parcelable for this putExtra to compile.
            intent.putExtra("PURCHASE_PLATFORM", platform);
            // GooglePlayV3Activity reads this key to build its view; an empty path there makes it
            // finish.
            intent.putExtra("IVIEW_CLASS_PATH", viewClassPath);
            intent.putExtra("PURCHASEINFO", purchaseInfo);
            context.startActivity(intent);
        }
    }

    /**
     * 保存订单ID、角色服务器ID等信息
     */
    public static void savePurchaseInfo(Activity context, PurchaseInfo purchaseInfo) {
        // purchaseInfo must not be null; unlike launchPurchaseView, nothing checks it here.
        PurchaseDao purchaseDao = new PurchaseDao();
        Bundle bundle = new Bundle();
        bundle.putString("PREF_PRODUCTID", purchaseInfo.getProductId());
        bundle.putString("PREF_SERVER_CODE", purchaseInfo.getServerId());
        bundle.putString("PREF_ROLE_ID", purchaseInfo.getRoleId());
        bundle.putString("PREF_ROLE_NAME", purchaseInfo.getRoleName());
        bundle.putString("PREF_ROLE_LEVEL", purchaseInfo.getRoleLevel());

        bundle.putString("PREF_CP_ORDERID", purchaseInfo.getCpOrderId());
        bundle.putString("PREF_REMARK", purchaseInfo.getRemark());

        // Stored as an int; PurchaseDao has no typed getter for it, so it is read back through
        // getInt with this key.
        bundle.putInt("PREF_PURCHASE_TYPE", purchaseInfo.getPurchaseType());
        purchaseDao.setBundle(context.getApplicationContext(), bundle);
    }

    /**
     * 显示窗口回调
     */
    protected static void showResultView(int resultCode, String msg, SDKCallback callback) {
        // Captures the result so that notifyResult runs only when the window is dismissed; showing
        // the window does nothing.
        ShowViewCallback showViewCallback = new ShowViewCallback() {

            @Override
            public void onViewShow() {
            }

            @Override
            public void onViewDismiss() {
                notifyResult(resultCode, msg, callback);
            }
        };
        SDKCallbackInstance.getInstance().registerCallback(SDKCallbackInstance.SDKCallbackType.WEBVIEW, showViewCallback);
    }

    protected static void notifyResult(int resultCode, String msg, SDKCallback callback) {
        if (callback != null) {
            Map<String, String> map = new HashMap<>();
            // A null or empty msg leaves the map empty, but the callback still gets a non-null
            // map.
            if (StringUtils.isNotEmpty(msg)) {
                map.put("msg", msg);
            }
            callback.onResult(resultCode, map);
        }
    }

}
