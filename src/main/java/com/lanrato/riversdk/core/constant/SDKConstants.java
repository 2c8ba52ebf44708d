package com.lanrato.riversdk.core.constant;

/**
 * SDK constants. RIVER_KEY is read by name through reflection (AESWrapper) and is the fallback AES
 * key when no Activity is current; the key itself lives in the hidden string resource
 * riversdk_key, so no value is kept here.
 */
public class SDKConstants {

    public static String RIVER_KEY = "";
}
