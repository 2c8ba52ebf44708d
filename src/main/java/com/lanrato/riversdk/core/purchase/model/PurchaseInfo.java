/*
 * Serializable description of a purchase request: role, server, product, cp order and cp product
 * ids, a remark, a reward flag and a purchase type. PurchasePresenter.startPurchase reads it from
 * a Bundle under "PURCHASEINFO", which needs the class to stay Serializable, and buildOrderInfo
 * copies its fields into an OrderInfo. Four constructors take different argument sets, and any
 * field a constructor omits keeps its initializer default.
 */
package com.lanrato.riversdk.core.purchase.model;

import java.io.Serializable;

public class PurchaseInfo implements Serializable{

    /**
     * Fixed so that serialized instances still read back after compatible class changes; altering
     * it breaks reading instances written with the old value.
     */
    private static final long serialVersionUID = 138912381290388976L;

    /**
     * Matches the "1" that the isReward field comment gives for a reward purchase; the flag is a
     * String, so this constant is a String as well.
     */
    public static final String  REWARD = "1";

    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;

    private String productId;
    private String cpOrderId;
    /**
     * Starts as "" rather than null, and only the nine-argument constructor and setCpProductId
     * change it.
     */
    private String cpProductId = "";

    private String remark;

    //区分是否是奖励购买;0为普通购买，1是奖励购买
    private String isReward = "0";

    //标识购买类型
    private int purchaseType = 1;


    public PurchaseInfo() {
    }

    /**
     * Seven-argument form. It sets purchaseType to 1 explicitly and leaves cpProductId as "" and
     * isReward as "0".
     */
    public PurchaseInfo(String roleId, String roleName, String roleLevel, String serverId,
                        String productId, String cpOrderId, String remark) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.productId = productId;
        this.cpOrderId = cpOrderId;
        this.remark = remark;
        this.purchaseType = 1;
    }


    /**
     * This constructor differs from the isReward constructor only in the type of its last
     * parameter. Passing 2 selects this one and sets the type to 2, while passing "1" selects the
     * other.
     */
    public PurchaseInfo(String roleId, String roleName, String roleLevel, String serverId,
                        String productId, String cpOrderId, String remark,int purchaseType) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.productId = productId;
        this.cpOrderId = cpOrderId;
        this.remark = remark;
        this.purchaseType = purchaseType;
    }

    /**
     * Only constructor that sets cpProductId; its argument order places cpProductId between
     * cpOrderId and remark.
     */
    public PurchaseInfo(String roleId, String roleName, String roleLevel, String serverId,
                        String productId, String cpOrderId,String cpProductId, String remark,int purchaseType) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.productId = productId;
        this.cpOrderId = cpOrderId;
        this.cpProductId = cpProductId;
        this.remark = remark;
        this.purchaseType = purchaseType;
    }


    /**
     * Chains to the seven-argument form first, so purchaseType ends as 1, and then overwrites
     * isReward. For example, passing "1" yields a reward purchase of type 1.
     */
    public PurchaseInfo(String roleId, String roleName, String roleLevel, String serverId,
                        String productId, String cpOrderId, String remark, String isReward) {
        this(roleId, roleName, roleLevel, serverId, productId, cpOrderId, remark);
        this.isReward = isReward;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getCpProductId() {
        return cpProductId;
    }

    public String getProductId() {
        return productId;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    /**
     * Returns the String flag despite the boolean-style name; setReward is its setter.
     */
    public String isReward() {
        return isReward;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCpProductId(String cpProductId) {
        this.cpProductId = cpProductId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReward(String reward) {
        isReward = reward;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    @Override
    public String toString() {
        return "PurchaseInfo{" +
                "roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", productId='" + productId + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", cpProductId='" + cpProductId + '\'' +
                ", remark='" + remark + '\'' +
                ", isReward='" + isReward + '\'' +
                ", purchaseType=" + purchaseType +
                '}';
    }
}
