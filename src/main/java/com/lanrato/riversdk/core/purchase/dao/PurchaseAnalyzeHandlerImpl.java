/*
 * Turns purchase failure events into two reports: a record saved through FirebaseDbHelper and a
 * JSON event passed to PurchaseEventTracker under a store key. The three public report methods map
 * the platform to "googleplay" or "onestore" and drop any other platform. Purchase info or store
 * receipt data is first flattened with the login account and configured game ids into a Bundle and
 * wrapped in a RequestEntity. All paths meet in reportFailureMap, where type becomes the errorCode
 * and the start of the Firebase key, and resultCode is never used.
 */
package com.lanrato.riversdk.core.purchase.dao;

import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo.Platform;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.core.purchase.utils.PurchaseAnalyzeHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseAnalyzeHandlerImpl implements PurchaseAnalyzeHandler {

    private static final String TAG = "PurchaseAnalyzeHandlerImpl";

    public static final String STORE_GOOGLEPLAY = "googleplay";
    public static final String STORE_ONESTORE = "onestore";

    private PurchaseDao purchaseDao = null;

    public PurchaseAnalyzeHandlerImpl() {
        purchaseDao = new PurchaseDao();
    }

    /**
     * 首次购买标记为 true 时将其置为 false
     */
    public void resetFirstPurchase(Context context) {
        // The flag reads true when never stored, and false is written only when it currently reads
        // true, so repeated calls write at most once.
        boolean isFirstPurchase = purchaseDao != null ? purchaseDao.isFirstPurchase(context) : false;
        if (isFirstPurchase && purchaseDao != null) {
            purchaseDao.setFirstPurchase(context, false);
        }
    }

    @Override
    public void reportPurchase(Context context, int type, int resultCode, String eventName, Platform platform, PurchaseInfo purchaseInfo) {
        // A null or any other platform matches neither branch, and the event is dropped without a
        // log.
        if (platform == Platform.GOOGLEPLAY) {
            //googleplay
            reportPurchaseInfo(context, type, eventName, STORE_GOOGLEPLAY, purchaseInfo);
        } else if (platform == Platform.ONESTORE) {
            //onestore
            reportPurchaseInfo(context, type, eventName, STORE_ONESTORE, purchaseInfo);
        }
    }

    @Override
    public void reportStorePurchase(Context context, int type, int resultCode, String eventName, Platform platform, StorePurchaseData storePurchaseData) {
        if (platform == Platform.GOOGLEPLAY) {
            //googleplay
            reportStoreData(context, type, eventName, STORE_GOOGLEPLAY, storePurchaseData);
        } else if (platform == Platform.ONESTORE) {
            //onestore
            reportStoreData(context, type, eventName, STORE_ONESTORE, storePurchaseData);
        }

    }

    @Override
    public void reportPurchaseMap(Context context, int type, int resultCode, String eventName, Platform platform, Map<String, String> data) {
        if (platform == Platform.GOOGLEPLAY) {
            //googleplay
            reportFailureMap(context, type, eventName, STORE_GOOGLEPLAY, data);
        } else if (platform == Platform.ONESTORE) {
            //onestore
            reportFailureMap(context, type, eventName, STORE_ONESTORE, data);
        }
    }

    private void reportPurchaseInfo(Context context, int type, String eventName
            , String reportKey, PurchaseInfo purchaseInfo) {
        SdkInformation sdkInfo = SdkInformation.getInstance();
        String userId = UserInformation.getInstance().getLoginAccount();
        // The configured "PRODUCTID" is sent as "gameId". The item's own productId comes from
        // purchaseInfo.
        String productId = sdkInfo.getConfigMap().getStringData("PRODUCTID");
        String gameCode = sdkInfo.getConfigMap().getStringData("GAMECODE");

        Bundle bundleRequest = new Bundle();
        if (purchaseInfo != null) {
            bundleRequest.putString("productId", purchaseInfo.getProductId());
            bundleRequest.putString("serverId", purchaseInfo.getServerId());
            bundleRequest.putString("roleId", purchaseInfo.getRoleId());
            bundleRequest.putString("roleName", purchaseInfo.getRoleName());
            bundleRequest.putString("roleLevel", purchaseInfo.getRoleLevel());
            bundleRequest.putString("cpOrderId", purchaseInfo.getCpOrderId());
            bundleRequest.putString("remark", purchaseInfo.getRemark());
            bundleRequest.putString("serverId", purchaseInfo.getServerId());
        }
        bundleRequest.putString("loginAccount", userId);
        bundleRequest.putString("gameId", productId);
        bundleRequest.putString("gameCode", gameCode);

        // RequestEntity must be a Map<String, String> built from the bundle, since it is passed
        // where reportFailureMap expects one.
        RequestEntity requestEntity = new RequestEntity(bundleRequest);
        reportFailureMap(context, type, eventName, reportKey, requestEntity);
    }

    private void reportStoreData(Context context, int type, String eventName
            , String reportKey, StorePurchaseData storePurchaseData) {
        SdkInformation sdkInfo = SdkInformation.getInstance();
        // getUserId fills "userId" and getLoginAccount fills "loginAccount"; these are two
        // different values.
        String uuid = UserInformation.getInstance().getUserId();
        String userId = UserInformation.getInstance().getLoginAccount();
        String productId = sdkInfo.getConfigMap().getStringData("PRODUCTID");
        String gameCode = sdkInfo.getConfigMap().getStringData("GAMECODE");

        Bundle bundleRequest = new Bundle();
        if (storePurchaseData != null) {
            bundleRequest.putString("productId", storePurchaseData.getProductId());
            bundleRequest.putString("purchaseData", storePurchaseData.getOriginPurchaseData());
            bundleRequest.putString("dataSignature", storePurchaseData.getSignature());
            // The developer payload is reported under the "orderId" key.
            bundleRequest.putString("orderId", storePurchaseData.getDeveloperPayload());
        }
        bundleRequest.putString("loginAccount", userId);
        bundleRequest.putString("userId", uuid);
        bundleRequest.putString("gameId", productId);
        bundleRequest.putString("gameCode", gameCode);

        RequestEntity requestEntity = new RequestEntity(bundleRequest);
        reportFailureMap(context, type, eventName, reportKey, requestEntity);
    }

    private void reportFailureMap(Context context, int type, String eventName
            , String reportKey, Map<String, String> map) {
        LogHelper.i(TAG, "report eventKey=" + reportKey + " flag=" + type + " msg=" + eventName);
        // Only reportPurchaseMap can pass null here; the other two paths always build a map.
        if (map == null) {
            LogHelper.w(TAG, "report eventKey=" + reportKey + " flag=" + type + " reportMap is null！");
            return;
        }

        String userId = UserInformation.getInstance().getUserId();
        // e.g. type 3 and userId "u42" give "3-u42-" followed by the timestamp. Two reports with
        // the same type, user and timestamp overwrite each other in Firebase.
        String fbDbKey = type + "-" + userId + "-" + ActivityUtils.getTimeStamp();
        String description = type + " fail msg=" + eventName;

        // 写入Firebase数据
        map.put("msg", description);
        FirebaseDbHelper.getInstance().saveMap(context, fbDbKey, map);

        // 上报数据统计
        JSONObject object = new JSONObject();
        try {
            object.put("msg", description);
            object.put("errorCode", type);

            object.put("userId", userId);
            object.put("gameId", map.get("gameId"));
            object.put("gameCode", map.get("gameCode"));
            object.put("packageName", map.get("packageName"));
            object.put("loginAccount", map.get("loginAccount"));

            // Present only for reports built from store purchase data.
            if (map.containsKey("purchaseData")) {
                object.put("purchaseData", map.get("purchaseData"));
            }
        } catch (JSONException e) {
            // On a JSONException the fields added so far are still sent below.
            e.printStackTrace();
        }
        String data = object.toString();
        PurchaseEventTracker.track(context, reportKey, data);
    }

    @Override
    public String getName() {
        return "PurchaseAnalyzeHandler";
    }

    @Override
    public void init(Context context) {
    }
}
