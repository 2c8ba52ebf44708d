/*
 * Mutable record of one order. It holds the buyer's role and server, the cp order id and remark,
 * account and user ids, a gp id, the order id, product id, a sign and merchant name, and the
 * product details object. PurchasePresenter.buildOrderInfo fills every field except sign and
 * merchantName from a PurchaseInfo and the SDK and user singletons, so those two are left for
 * their setters. Nothing is validated, so any field may be null.
 */
package com.lanrato.riversdk.core.purchase.model;

public class OrderInfo {

    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String cpOrderId;
    private String remark;
    /**
     * Defaults to 1, the same default PurchaseInfo uses, so an order built without setPurchaseType
     * keeps that value.
     */
    private int purchaseType = 1;
    private String loginAccount;
    private String userId;
    private String gpId;
    /**
     * buildOrderInfo sets this from the id passed to it; it is kept apart from cpOrderId, which
     * comes from the PurchaseInfo.
     */
    private String orderId;
    private String productId;
    private String sign;
    private String merchantName;
    /**
     * Held as a reference to the caller's object, so later changes to that object show through
     * getProductDetails.
     */
    private PurchaseProductDetails productDetails;

    public String getOrderId() {
        return orderId;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setProductDetails(PurchaseProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public PurchaseProductDetails getProductDetails() {
        return productDetails;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setGpId(String gpId) {
        this.gpId = gpId;
    }

    public String getGpId() {
        return gpId;
    }

    public int getPurchaseType() {
        return purchaseType;
    }


    /**
     * Prints every scalar field, with strings quoted and purchaseType bare. It leaves out
     * productDetails, so that object's contents never appear in this text.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", remark='" + remark + '\'' +
                ", purchaseType=" + purchaseType +
                ", loginAccount='" + loginAccount + '\'' +
                ", userId='" + userId + '\'' +
                ", gpId='" + gpId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", productId='" + productId + '\'' +
                ", sign='" + sign + '\'' +
                ", merchantName='" + merchantName + '\'' +
                '}';
    }
}
