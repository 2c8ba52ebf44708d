/*
 * Lazily created singleton that keeps one key string and hands it, with the data, to AESUtils for
 * encryption and decryption. init reads the key from the string resource riversdk_key. If encrypt
 * or decrypt find the key still empty, loadAesKey fetches it instead, and the result is kept for
 * later calls.
 */
package com.lanrato.riversdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.AccessUtils;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.constant.SDKConstants;

public class AESWrapper {
    public static final String LOG_TAG = "AESWrapper";
    public static final String KEY_NAME = "RIVER_KEY";
    private static volatile AESWrapper instance;

    public static AESWrapper getInstance() {
        if (instance == null) {
            synchronized (AESWrapper.class) {
                if (instance == null) {
                    instance = new AESWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * Once non-empty, the key is never reloaded. An empty load result leaves it empty, so the next
     * encrypt or decrypt tries loading again.
     */
    private String key = null;

    /** 从资源中初始化内部的 key，后续加解密直接使用此 key */
    public void init(Context context) {
        if (context != null && TextUtils.isEmpty(key)) {
            key = ResourceUtils.getString(context, "riversdk_key");
        }
    }

    /**
     * @param data ： 待加密的数据
     */
    public String encrypt(String data) {
        if (TextUtils.isEmpty(key)) {
            key = loadAesKey();
        }
        return com.lanrato.riversdk.common.encrypt.AESUtils.encrypt(data, key);
    }

    /**
     * @param data ： 待解密的数据
     */
    public String decrypt(String data) {
        if (TextUtils.isEmpty(key)) {
            key = loadAesKey();
        }
        return com.lanrato.riversdk.common.encrypt.AESUtils.decrypt(data, key);
    }

    /** 从当前 Activity 的资源或常量类中读取 key */
    public String loadAesKey() {
        LogHelper.i(LOG_TAG, "aes key empty! use getAESKey()");
        String result = null;
        // Falls back to reading the KEY_NAME static field of SDKConstants through AccessUtils only
        // when no current activity is available to resolve the resource.
        Activity activity = RiverSDKApplicationProxy.getCurrentActivity();
        if (activity != null) {
            result = ResourceUtils.getString(activity, "riversdk_key");
        } else {
            LogHelper.i(LOG_TAG, "getCurrentActivity empty!,use getStaticFieldValue()");
            result = AccessUtils.getStaticFieldValue(SDKConstants.class.getCanonicalName(), KEY_NAME);
        }
        return result;
    }
}
