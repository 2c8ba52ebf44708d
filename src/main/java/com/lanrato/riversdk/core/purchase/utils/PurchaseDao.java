/*
 * Keeps purchase product details as JSON strings through SpUtils, one entry per order id, all
 * under a single file name. saveProductDetails writes with the shared Gson instance and
 * getProductDetails parses the string back, so both must use the same model class for a round trip
 * to work.
 */
package com.lanrato.riversdk.core.purchase.utils;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.GsonUtils;
import com.lanrato.riversdk.common.utils.SpUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class PurchaseDao {
    public final static String TAG = "PurchaseDao";
    /**
     * Store name shared by both methods; changing it leaves entries saved under the old name
     * unread.
     */
    public final static String PURCHASE_INFO_FILE_NAME = "RIVERSDK_PURCHASE_INFO_FILE_NAME";

    //根据orderId(gp订单号)获取PurchaseProductDetails
    public static PurchaseProductDetails getProductDetails(Context context, String orderId) {

        // Stays null when orderId is empty, when nothing is stored for the key (default ""), or
        // when parsing fails, so callers must null-check the result.
        PurchaseProductDetails purchaseProductDetails = null;

        if(StringUtils.isNotEmpty(orderId)) {
            String purchaseProductDetailsString = SpUtils.get(context, PURCHASE_INFO_FILE_NAME, orderId, "");

            if (StringUtils.isNotEmpty(purchaseProductDetailsString)) {
                Gson gson = GsonUtils.getGson();
                try {
                    // Only JsonSyntaxException is caught: a malformed entry is logged and yields
                    // null instead of throwing.
                    purchaseProductDetails = gson.fromJson(purchaseProductDetailsString, PurchaseProductDetails.class);

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogHelper.e(TAG, "getProductDetails parse json error!");
                } finally {

                }
            }
        }

        return purchaseProductDetails;
    }


    public static void saveProductDetails(Context context, String orderId, PurchaseProductDetails purchaseProductDetails) {
        // An empty id or null details writes nothing and leaves any earlier entry alone; a valid
        // call overwrites the entry for that id.
        if(StringUtils.isNotEmpty(orderId) &&  purchaseProductDetails != null) {
            String purchaseProductDetailsString = GsonUtils.getGson().toJson(purchaseProductDetails);
            SpUtils.put(context, PURCHASE_INFO_FILE_NAME, orderId, purchaseProductDetailsString);
        }
    }

}
