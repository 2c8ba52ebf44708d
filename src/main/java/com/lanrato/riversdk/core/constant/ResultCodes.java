package com.lanrato.riversdk.core.constant;

/**
 * Result codes of the SDK.
 */
public class ResultCodes {
    /** Codes above this one without their own text get the text kept under it. */
    public static final int MAX_ERROR_CODE = 10000;
}
