/*
 * Turns the SDK language code into a Locale and writes it into both the JVM default and the
 * context's resources. Every entry point ends in applyLanguage(Context, int), which gets the code
 * from UserInformation when the caller gives none.
 */
package com.lanrato.riversdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.global.model.SDKLanguage;

import java.util.Locale;

/**
 * Applies the SDK language. Language codes count SDKLanguage from 1; 0 or an unknown code means
 * no override, so the system locale stays.
 */
public class LocaleHelper {

    /**
     * Applies the language stored in UserInformation to the context's resources.
     */
    public static Context applyLanguage(Context context) {
        applyLanguage(context, UserInformation.getInstance().getLanguage());
        return context;
    }

    public static Configuration applyLanguage(Context context, int languageCode) {
        Resources resources = context.getResources();
        // The current configuration is copied so there is always one to return; for codes with no
        // locale, the copy comes back unchanged.
        Configuration configuration = new Configuration(resources.getConfiguration());
        Locale locale = toLocale(languageCode);
        if (locale != null) {
            Locale.setDefault(locale);
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return configuration;
    }

    public static void updateLocale(Activity activity) {
        applyLanguage(activity);
    }

    public static Context wrapContext(Context context) {
        return applyLanguage(context);
    }

    static Locale toLocale(int languageCode) {
        // Worked: code 1 picks values()[0], the first declared language, while code 0 or
        // values().length + 1 gives null.
        SDKLanguage[] languages = SDKLanguage.values();
        if (languageCode < 1 || languageCode > languages.length) {
            return null;
        }
        SDKLanguage language = languages[languageCode - 1];
        // Only the part of the language string before the first "-" becomes the language; the
        // country comes from getCountry.
        return new Locale(language.getLanguage().split("-")[0], language.getCountry());
    }
}
