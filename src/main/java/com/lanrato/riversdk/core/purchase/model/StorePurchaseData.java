/*
 * Serializable record of a purchase as a store reports it: order id, package, product id, time,
 * developer payload, purchase id, state, signature, recurring state, original purchase text, item
 * type, token and platform. All fields except platform are filled through setters after
 * construction. Platform comes only from the constructor and has no setter.
 */
package com.lanrato.riversdk.core.purchase.model;

import com.lanrato.riversdk.component.core.model.PlatformInfo;

import java.io.Serializable;

public class StorePurchaseData implements Serializable {

    /**
     * Fixed so serialized instances read back across compatible changes; changing it breaks
     * reading data written with the old value.
     */
    private static final long serialVersionUID = 1389112381290388976L;

    private String orderId;
    private String packageName;
    private String productId;

    /**
     * Stored as text, so toString prints it unquoted and no time arithmetic happens in this class.
     */
    private String purchaseTime;

    private String developerPayload;
    private String purchaseId;
    /**
     * Primitive, so an instance never given a state reports 0; recurringState behaves the same
     * way.
     */
    private int purchaseState;
    private String signature;

    private int recurringState;
    /**
     * Stored as given to setOriginPurchaseData; nothing in this class parses it into the other
     * fields.
     */
    private String originPurchaseData;

    /**
     * Starts as "1" via String.valueOf(1), matching PurchaseProductDetails.
     */
    private String itemType = String.valueOf(1);

    private String purchaseToken;

    private PlatformInfo.Platform platform;


    public StorePurchaseData(PlatformInfo.Platform platform) {
        this.platform = platform;
    }

    /**
     * Two records match when their signature strings are equal, whatever their order id, token or
     * other fields; the argument is cast to this type before the comparison.
     */
    @Override
    public boolean equals(Object object) {
        StorePurchaseData org = (StorePurchaseData) object;
        return org.signature.equals(this.signature);
    }


    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginPurchaseData() {
        return originPurchaseData;
    }

    public String getPackageName() {
        return packageName;
    }

    public PlatformInfo.Platform getPlatform() {
        return platform;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getRecurringState() {
        return recurringState;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOriginPurchaseData(String originPurchaseData) {
        this.originPurchaseData = originPurchaseData;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setRecurringState(int recurringState) {
        this.recurringState = recurringState;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Lists every field; platform is quoted through its own toString, and purchaseTime is left
     * unquoted.
     */
    @Override
    public String toString() {
        return "StorePurchaseData{" +
                "orderId='" + orderId + '\'' +
                ", platform='" + platform + '\'' +
                ", packageName='" + packageName + '\'' +
                ", productId='" + productId + '\'' +
                ", purchaseTime=" + purchaseTime +
                ", developerPayload='" + developerPayload + '\'' +
                ", purchaseId='" + purchaseId + '\'' +
                ", purchaseState=" + purchaseState +
                ", signature='" + signature + '\'' +
                ", recurringState=" + recurringState +
                ", originPurchaseData='" + originPurchaseData + '\'' +
                ", itemType='" + itemType + '\'' +
                ", purchaseToken='" + purchaseToken + '\'' +
                '}';
    }
}
