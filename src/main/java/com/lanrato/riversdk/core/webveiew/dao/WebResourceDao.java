/*
 * Keeps the web-cache bookkeeping values in one key-value store named by storageName, reached
 * through SpUtils: the resource version, the resource name list and the html list. Each typed
 * getter and setter from KeyValueStore forwards to SpUtils with that store name. The named
 * accessors wrap those calls with fixed keys and defaults. Instances hold no state of their own,
 * so any new WebResourceDao reads and writes the same stored values.
 */
package com.lanrato.riversdk.core.webveiew.dao;

import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.common.utils.SpUtils;
import com.lanrato.riversdk.core.model.KeyValueStore;

/**
 * 使用SharedPreference来存储与网页资源相关数据
 */

public class WebResourceDao implements KeyValueStore {

    public static final String TAG = "WebResourceDao";
    /**
     * Because this name is static, all instances share it; changing it moves every key to a
     * different store.
     */
    protected static String storageName = "RIVERSDK_WEB_STORAGE";

    /**
     * 获取网页资源版本号
     * @see #getInt(Context, String, int)
     */
    public int getResourceVersion(Context context) {
        // Returns 0 when no version has been stored yet.
        return getInt(context, "PREF_RESOURCE_VERSION", 0);
    }

    /**
     * 设置网页资源版本号
     * @see #setInt(Context, String, int)
     */
    public void setResourceVersion(Context context, int resourceVersion) {
        setInt(context, "PREF_RESOURCE_VERSION", resourceVersion);
    }

    /**
     * 设置网页资源名称列表
     * @see #setString(Context, String, String)
     */
    public void setResourceList(Context context, String data) {
        // Stores the whole list as a single string; the caller decides its format.
        setString(context, "PREF_RESOURCE_LIST", data);
    }

    /**
     * 获取网页资源名称列表
     * @see #getString(Context, String, String)
     */
    public String getResourceList(Context context) {
        // Defaults to an empty string when the key is absent.
        return getString(context, "PREF_RESOURCE_LIST", "");
    }

    /**
     * 设置网页文件列表
     * @see #setString(Context, String, String)
     */
    public void setHtmlList(Context context, String data) {
        setString(context, "PREF_HTML_LIST", data);
    }

    /**
     * 获取网页文件列表
     * @see #getString(Context, String, String)
     */
    public String getHtmlList(Context context) {
        // Uses the same empty-string default as getResourceList.
        return getString(context, "PREF_HTML_LIST", "");
    }

    @Override
    public boolean getBool(Context context, String key, boolean defValue) {
        return SpUtils.getBoolean(context, WebResourceDao.storageName, key, defValue);
    }

    @Override
    public int getInt(Context context, String key, int defValue) {
        return SpUtils.getInt(context, WebResourceDao.storageName, key, defValue);
    }

    @Override
    public long getLong(Context context, String key, long defValue) {
        return SpUtils.getLong(context, WebResourceDao.storageName, key, defValue);
    }

    @Override
    public String getString(Context context, String key, String defValue) {
        return SpUtils.getString(context, WebResourceDao.storageName, key, defValue);
    }

    @Override
    public void setBool(Context context, String key, boolean value) {
        SpUtils.putBoolean(context, WebResourceDao.storageName, key, value);
    }

    @Override
    public void setBundle(Context context, Bundle bundle) {
        // Unlike the other setters this one takes no key, because the keys come from the bundle
        // itself.
        SpUtils.putBundle(context, WebResourceDao.storageName, bundle);
    }

    @Override
    public void setInt(Context context, String key, int value) {
        SpUtils.putInt(context, WebResourceDao.storageName, key, value);
    }

    @Override
    public void setLong(Context context, String key, long value) {
        SpUtils.putLong(context, WebResourceDao.storageName, key, value);
    }

    @Override
    public void setString(Context context, String key, String value) {
        SpUtils.putString(context, WebResourceDao.storageName, key, value);
    }
}
