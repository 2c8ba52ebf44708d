package com.lanrato.riversdk.core.callback;

import java.util.Map;

/**
 * Result callback handed to the game; statusCode 1 means success, result holds values such as "msg".
 */
public abstract class SDKCallback implements Callback {

    public abstract void onResult(int statusCode, Map<String, String> result);
}
