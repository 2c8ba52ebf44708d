/*
 * Holds one Gson shared by all callers; Gson is thread-safe, so no locking is needed.
 */
package com.lanrato.riversdk.common.utils;

import com.google.gson.Gson;

/**
 * One shared, default-configured Gson.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
