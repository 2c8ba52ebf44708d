package com.lanrato.riversdk.core.social.callback;

import java.util.Map;

/**
 * Result of a social operation of a platform handler.
 */
public interface SocialCallback<T> {

    void onSuccess(T data);

    void onCancel();

    void onError(int code, String msg, Map<String, Object> extMap);

    void onFailure(int code, String msg);
}
