package com.lanrato.riversdk.core.webveiew.utils;

import android.webkit.MimeTypeMap;

/**
 * Extension and MIME type of a url.
 */
public class UrlUtils {

    /**
     * @return the lower-case extension of the url's last path part (query and fragment left out),
     * or "" when it has none
     */
    public static String getExtension(String url) {
        if (url == null) {
            return "";
        }
        String path = url.split("[?#]", 2)[0];
        String name = path.substring(path.lastIndexOf("/") + 1);
        int dot = name.lastIndexOf(".");
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    public static String getMimeType(String url) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(url));
        return mimeType == null ? "application/octet-stream" : mimeType;
    }
}
