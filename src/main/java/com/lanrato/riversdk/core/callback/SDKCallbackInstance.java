/*
 * Keeps one lazily created registry that maps each SDKCallbackType to the Callback the host
 * registered for it. Callers register callbacks by type and look them up later. getCallback falls
 * back to a new logging stub when nothing usable is stored, while getCallbackOrDefault returns the
 * caller's own fallback instead. The map is static, so every caller shares it, and a later
 * registration for the same type replaces the earlier one.
 */
package com.lanrato.riversdk.core.callback;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.constant.CallbackKey;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>SDK使用的callback管理类，用该类管理所有SDK可能用到的callback。</p>
 */
public class SDKCallbackInstance {
    private static final String TAG = "SDKCallbackInstance";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile SDKCallbackInstance instance;
    private static Map<SDKCallbackType, Callback> callbackMap = new HashMap<SDKCallbackType, Callback>();

    public static SDKCallbackInstance getInstance() {
        if (instance == null) {
            synchronized (SDKCallbackInstance.class) {
                // The second null check inside the lock stops two threads that both saw null
                // outside it from each creating an instance.
                if (instance == null) {
                    instance = new SDKCallbackInstance();
                }
            }
        }
        return instance;
    }


    public void registerCallback(SDKCallbackType sdkCallbackType, Callback callback) {
        if (sdkCallbackType == null) {
            throw new RuntimeException("SDKCallbackType is null!");
        }
        if (callback == null) {
            throw new RuntimeException("callback is null!");
        }
        // Nulls are rejected above, so this path never stores a null value; put replaces any
        // callback already held for the type.
        callbackMap.put(sdkCallbackType, callback);
    }

    /**
     * 如果callback为空，则返回默认实现的callback。
     */
    public Callback getCallback(final SDKCallbackType type) {
        if (type == null) {
            throw new RuntimeException("SDKCallbackType is null!");
        }
        if (callbackMap.containsKey(type) && callbackMap.get(type) != null) {
            return callbackMap.get(type);
        } else {
            // WEBVIEW, USERCENTER and FAQ get a ShowViewCallback stub. Every other type gets an
            // SDKCallback stub that logs the status code and the msg entry, or "null" when the map
            // or the key is absent. A fresh stub is built on each call and never stored.
            if (type == SDKCallbackType.WEBVIEW || type == SDKCallbackType.USERCENTER
                    || type == SDKCallbackType.FAQ) {
                return new ShowViewCallback() {
                    @Override
                    public void onViewShow() {
                        LogHelper.e(TAG, "callback[" + type + "] not found in map!! will use default ShowViewCallback!!! onViewShow");
                    }

                    @Override
                    public void onViewDismiss() {
                        LogHelper.e(TAG, "callback[" + type + "] not found in map!! will use default ShowViewCallback!!! onViewDismiss");
                    }
                };
            }
            return new SDKCallback() {
                @Override
                public void onResult(int statusCode, Map<String, String> msg) {
                    LogHelper.e(TAG, "callback[" + type + "] not found in map!! will use default SDKCallback!!!");
                    LogHelper.e(TAG, "use default SDKCallback onResult:statusCode" + statusCode
                            + " msg=" + ((msg != null && msg.containsKey(CallbackKey.MSG)) ? msg.get(CallbackKey.MSG) : "null"));
                }
            };
        }
    }


    /**
     * Same lookup as getCallback, but a missing entry returns defCallback as given, possibly null,
     * rather than a stub.
     */
    public Callback getCallbackOrDefault(SDKCallbackType type, Callback defCallback) {
        if (type == null) {
            throw new RuntimeException("SDKCallbackType is null!");
        }
        if (callbackMap.containsKey(type) && callbackMap.get(type) != null) {
            return callbackMap.get(type);
        } else {
            return defCallback;
        }
    }

    /**
     * Unlike register and get, a null type only logs a warning and yields null; otherwise the
     * result is the removed callback, or null if none was stored.
     */
    public Callback removeCallback(SDKCallbackType sdkCallbackType) {
        if (sdkCallbackType == null) {
            LogHelper.w(TAG, "SDKCallbackType is null!");
            return null;
        }
        if (callbackMap.containsKey(sdkCallbackType)) {
            return callbackMap.remove(sdkCallbackType);
        }
        return null;
    }

    public boolean hasCallback(SDKCallbackType type) {
        if (type == null) {
            return false;
        }
        return callbackMap.containsKey(type);
    }

    /**
     * 所有可能会用到的回调的枚举类
     */
    public enum SDKCallbackType {
        BIND,
        UNBIND,
        FAQ,
        INIT,
        LOGIN,
        LOGOUT,
        SWITCH,
        NOTICE,
        PURCHASE,
        SHARE,
        USERCENTER,
        WEBVIEW,
        GET_SKUDETAIL,
        FB_SOCIAL,
        ACCOUNT_BINDINFO,
    }

}
