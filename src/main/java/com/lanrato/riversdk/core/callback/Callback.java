package com.lanrato.riversdk.core.callback;

/**
 * Common supertype of the callbacks kept by SDKCallbackInstance.
 */
public interface Callback {
}
