package com.lanrato.riversdk.global.util;

import android.content.Context;

import com.lanrato.riversdk.global.model.SDKLanguage;

import java.util.Locale;

/**
 * The SDK's current language and region, as last set through setLocale (the device locale until
 * then).
 */
public class EnvironmentUtils {

    private static SDKLanguage sdkLanguage;

    public static void setLocale(String language, String country) {
        sdkLanguage = SDKLanguage.fromLanguage(language, country);
    }

    /**
     * The language tag of the current locale, e.g. "vi-VN", or "" when it is none the SDK knows.
     */
    public static String getLocaleInfo() {
        if (sdkLanguage == null) {
            setLocale(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
        }
        return sdkLanguage == null ? "" : sdkLanguage.getLanguage();
    }

    /**
     * Path of the local FAQ page of the current language, relative to the assets.
     */
    public static String getLocalFaqPath(Context context) {
        String language = getLocaleInfo();
        return "faq/" + (language.isEmpty() ? SDKLanguage.ENGLISH.getLanguage() : language) + "/index.html";
    }

    public static boolean isVietnam() {
        getLocaleInfo();
        return sdkLanguage == SDKLanguage.VIETNAMESE;
    }

    /**
     * The Vietnam pages stand in for the terms and privacy pages there.
     */
    public static boolean useAlternateUrls() {
        return isVietnam();
    }
}
