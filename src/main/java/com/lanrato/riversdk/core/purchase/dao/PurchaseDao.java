/*
 * Persists purchase state through SpUtils in one storage named by SP_STORAGE_NAME. This covers the
 * order id, role, server, product and remark values, plus flags for first purchase, third-party
 * payment, bill upgrade and pre-registration. Each typed accessor wraps a fixed key and delegates
 * to the generic KeyValueStore methods at the end, so all of them share the same storage.
 * PurchaseManager.savePurchaseInfo writes several of these keys at once through setBundle.
 */
package com.lanrato.riversdk.core.purchase.dao;

import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.common.utils.SpUtils;
import com.lanrato.riversdk.core.model.KeyValueStore;

/**
 * <p> Description: 支付模块相关的数据持久化
 *
 */
public class PurchaseDao implements KeyValueStore {
    public static final String TAG = "PurchaseDao";

    /**
     * Static and not final: reassigning it redirects every instance's reads and writes to another
     * storage.
     */
    protected static String SP_STORAGE_NAME = "RIVERSDK_PURCHASE_SP_STORAGE";

    public void setCpOrderId(Context context, String cpOrderId) {
        // This key must stay equal to the one PurchaseManager.savePurchaseInfo puts in its bundle,
        // or the two would write different entries.
        setString(context, "PREF_CP_ORDERID", cpOrderId);
    }

    public String getCpOrderId(Context context) {
        return getString(context, "PREF_CP_ORDERID", "");
    }

    /**
     * Takes any key, so a caller using a "PREF_..." name here overwrites the typed value of the
     * same name.
     */
    public void savePreference(Context context, String key, String value) {
        setString(context, key, value);
    }

    public String getPreferenceString(Context context, String key) {
        return getString(context, key, "");
    }

    public void setThirdPaymentStatus(Context context, boolean status) {
        setBool(context, "PREF_THRIDPAYMENT_STATUS", status);
    }

    public boolean isThirdPaymentStatus(Context context) {
        return getBool(context, "PREF_THRIDPAYMENT_STATUS", false);
    }

    public void setRemark(Context c, String remark) {
        setString(c, "PREF_REMARK", remark);
    }

    public String getRemark(Context context) {
        return getString(context, "PREF_REMARK", "");
    }

    public void setUpgradeBill(Context context, boolean upgrade) {
        setBool(context, "PREF_UPGRADE_BILL", upgrade);
    }

    public boolean isUpgradeBill(Context context) {
        return getBool(context, "PREF_UPGRADE_BILL", false);
    }

    public void setServerCode(Context context, String servercode) {
        setString(context, "PREF_SERVER_CODE", servercode);
    }

    public String getServerCode(Context c) {
        return getString(c, "PREF_SERVER_CODE", "");
    }

    /**
     * With nothing stored this reads true, so a device counts as first purchase until
     * setFirstPurchase(false) is called.
     */
    public boolean isFirstPurchase(Context c) {
        return getBool(c, "PREF_FIRST_PURCHASE", true);
    }

    public void setFirstPurchase(Context c, boolean value) {
        setBool(c, "PREF_FIRST_PURCHASE", value);
    }

    public String getRoleId(Context context) {
        return getString(context, "PREF_ROLE_ID", "");
    }

    public void setRoleId(Context context, String roleId) {
        setString(context, "PREF_ROLE_ID", roleId);
    }

    public String getRoleName(Context context) {
        return getString(context, "PREF_ROLE_NAME", "");
    }

    public void setRoleName(Context context, String roleName) {
        setString(context, "PREF_ROLE_NAME", roleName);
    }

    public String getRoleLevel(Context context) {
        return getString(context, "PREF_ROLE_LEVEL", "");
    }

    public void setRoleLevel(Context context, String roleLevel) {
        setString(context, "PREF_ROLE_LEVEL", roleLevel);
    }

    public String getProductId(Context context) {
        return getString(context, "PREF_PRODUCTID", "");
    }

    public void setProductId(Context context, String productId) {
        setString(context, "PREF_PRODUCTID", productId);
    }

    public void markPreRegisterRewardReceived(Context context) {
        // Only ever sets true; no method here clears it. Stored values are found by this exact key
        // text, so it must not change.
        setBool(context, "PREF_IS_GET_PRE_REGISTER_REWEARD", true);
    }

    public boolean isPreRegisterRewardReceived(Context context) {
        return getBool(context, "PREF_IS_GET_PRE_REGISTER_REWEARD", false);
    }

    public void markFromPreRegister(Context context) {
        setBool(context, "PREF_IS_FROM_PRE_REGISTER", true);
    }

    public boolean isFromPreRegister(Context context) {
        return getBool(context, "PREF_IS_FROM_PRE_REGISTER", false);
    }

    @Override
    public boolean getBool(Context context, String key, boolean defaultValue) {
        return SpUtils.getBoolean(context, SP_STORAGE_NAME, key, defaultValue);
    }

    @Override
    public int getInt(Context context, String key, int defaultValue) {
        return SpUtils.getInt(context, SP_STORAGE_NAME, key, defaultValue);
    }

    @Override
    public long getLong(Context context, String key, long defaultValue) {
        return SpUtils.getLong(context, SP_STORAGE_NAME, key, defaultValue);
    }

    @Override
    public String getString(Context context, String key, String defaultValue) {
        // defaultValue is not passed on, so a missing string key always reads as "" whatever the
        // caller asked for.
        return SpUtils.getString(context, SP_STORAGE_NAME, key, "");
    }

    @Override
    public void setBool(Context context, String key, boolean value) {
        SpUtils.putBoolean(context, SP_STORAGE_NAME, key, value);
    }

    @Override
    public void setBundle(Context context, Bundle bundle) {
        // Writes every entry of the bundle under its own key name; the stored types come from the
        // bundle.
        SpUtils.putBundle(context, SP_STORAGE_NAME, bundle);
    }

    @Override
    public void setInt(Context context, String key, int value) {
        SpUtils.putInt(context, SP_STORAGE_NAME, key, value);
    }

    @Override
    public void setLong(Context context, String key, long value) {
        SpUtils.putLong(context, SP_STORAGE_NAME, key, value);
    }

    @Override
    public void setString(Context context, String key, String value) {
        SpUtils.putString(context, SP_STORAGE_NAME, key, value);
    }

}
