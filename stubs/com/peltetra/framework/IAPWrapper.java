/*
 * Stand-in for the game's plug-in framework (host): the pay plug-in's results and the order-id
 * exchange, which answers from the request it gets with a new order id and status "ok".
 */
package com.peltetra.framework;

import android.content.Context;

import com.peltetra.Util.SdkHttpListener;

import org.json.JSONObject;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicLong;

public class IAPWrapper {

    private static final AtomicLong ORDER_SEQ = new AtomicLong();

    public static Hashtable<String, String> formatPayRequestData(String productPrice, String roleId, String serverId,
            String userId, String productId, String productName, String coinNum, String productType,
            String productCount, String ext) {
        Hashtable<String, String> data = new Hashtable<>();
        String[] keys = {"product_price", "role_id", "server_id", "user_id", "product_id", "product_name",
                "coin_num", "product_type", "product_count", "ext"};
        String[] values = {productPrice, roleId, serverId, userId, productId, productName, coinNum, productType,
                productCount, ext};
        for (int i = 0; i < keys.length; i++) {
            if (values[i] != null) {
                data.put(keys[i], values[i]);
            }
        }
        return data;
    }

    public static void getPayOrderId(Context ctx, final Hashtable<String, String> payRequestData,
            final SdkHttpListener listener) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String productId = payRequestData.get("product_id");
                if (productId == null || productId.isEmpty()) {
                    listener.onError();
                    return;
                }
                try {
                    JSONObject data = new JSONObject()
                            .put("order_id", "HO" + System.currentTimeMillis() + "_" + ORDER_SEQ.incrementAndGet())
                            .put("platform_product_id", productId);
                    listener.onResponse(new JSONObject().put("status", "ok").put("data", data).toString());
                } catch (Exception e) {
                    listener.onError();
                }
            }
        });
    }

    public static GetOrderIdCallbackDataInfo handlerGetOrderIdDataFromServer(String data) {
        try {
            JSONObject json = new JSONObject(data);
            String orderId = json.getJSONObject("data").optString("order_id");
            if (!"ok".equals(json.optString("status")) || orderId.isEmpty()) {
                return null;
            }
            GetOrderIdCallbackDataInfo info = new GetOrderIdCallbackDataInfo();
            info.orderId = orderId;
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public static void onPayResult(InterfaceIAP source, int code, String msg) {
        PluginWrapper.deliver(source, code, msg);
    }
}
