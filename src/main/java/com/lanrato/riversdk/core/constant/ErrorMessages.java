package com.lanrato.riversdk.core.constant;

import android.util.SparseArray;

/**
 * Texts of the error tip, by error code.
 */
public class ErrorMessages {

    public static SparseArray<String> MESSAGES = new SparseArray<>();

    static {
        MESSAGES.put(ResultCodes.MAX_ERROR_CODE, "Unknown error");
        // 10001 request error, 10002 failure answer from the server
        MESSAGES.put(10001, "Network request failed");
        MESSAGES.put(10002, "The server returned a failure");
    }
}
