/*
 * Stand-in for the SDK's server: the answers of the purchase paths (see SdkServer). An order
 * request gets a new order id; a delivery succeeds once for a known order of the same product.
 * setDeliveryDown lets a run take the delivery paths out of service (they answer 404), as in an
 * outage.
 */
package com.lanrato.standin.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public final class PurchaseRoutes {

    private static volatile boolean deliveryDown;

    private PurchaseRoutes() {
    }

    public static void setDeliveryDown(boolean down) {
        deliveryDown = down;
    }

    static void install(SdkServer server) {
        final Map<String, String> orders = new HashMap<>();
        final Set<String> delivered = new HashSet<>();
        final AtomicLong nextOrder = new AtomicLong(System.currentTimeMillis());

        server.route("pay/order_id", (path, params, body) -> {
            String productId = params.get("productId");
            if (productId == null || productId.isEmpty()) {
                return "{\"result\":0,\"msg\":\"productId is empty\"}";
            }
            String orderId = "SO" + nextOrder.incrementAndGet();
            synchronized (orders) {
                orders.put(orderId, productId);
            }
            return "{\"result\":1,\"msg\":\"ok\",\"data\":{\"orderId\":\"" + orderId
                    + "\",\"productId\":\"" + productId + "\"}}";
        });

        SdkServer.Route deliver = (path, params, body) -> {
            if (deliveryDown) {
                return null;
            }
            String orderId = params.get("orderId");
            String productId = params.get("productId");
            synchronized (orders) {
                if (orderId == null || productId == null || !productId.equals(orders.get(orderId))) {
                    return "{\"result\":0,\"msg\":\"unknown order\"}";
                }
                if (!delivered.add(orderId)) {
                    return "{\"result\":0,\"msg\":\"order already delivered\"}";
                }
            }
            return "{\"result\":1,\"msg\":\"ok\",\"data\":{\"orderId\":\"" + orderId
                    + "\",\"productId\":\"" + productId + "\"}}";
        };
        server.route("pay/google_deliver", deliver);
        server.route("pay/onestore_deliver", deliver);
    }
}
