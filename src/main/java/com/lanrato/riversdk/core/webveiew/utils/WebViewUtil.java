package com.lanrato.riversdk.core.webveiew.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Base of the flavours' web page launchers: the page types and the url builder.
 */
public class WebViewUtil {

    /**
     * The SDK's web pages.
     */
    public enum WebType {
        FAQ,
        RECHARGE,
        SELECT_RECHARGE,
        ACCOUNT,
        NOTIFICATION_FUNCTION,
        FLOATVIEW_MENU,
        WRITE_USER_INFO
    }

    /**
     * Builds a page url: the "url" entry, followed by every other entry as an encoded query
     * parameter ("?" first, "&" once the url has a query).
     */
    public static String toUrl(Map<String, String> params) {
        if (params == null) {
            return "";
        }
        String url = params.get("url");
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if ("url".equals(entry.getKey())) {
                continue;
            }
            char last = sb.length() == 0 ? '?' : sb.charAt(sb.length() - 1);
            if (last != '?' && last != '&') {
                sb.append(sb.indexOf("?") < 0 ? '?' : '&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
