/*
 * Carries one product id, supplied through the one-argument constructor or the setter after the
 * no-argument constructor; toString renders it as DeliverInfo{productId='…'}.
 */
package com.lanrato.riversdk.core.purchase.model;

public class DeliverInfo {
    private String productId;

    public DeliverInfo(String productId) {
        this.productId = productId;
    }

    public DeliverInfo() {
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "DeliverInfo{" +
                "productId='" + productId + '\'' +
                '}';
    }
}
