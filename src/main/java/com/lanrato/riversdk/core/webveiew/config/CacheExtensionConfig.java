/*
 * Holds two fixed sets of lower-case extensions: media and server-script ones that are never
 * intercepted, and static web assets that may be cached. Both checks lower-case the input before
 * looking it up and return false for null.
 */
package com.lanrato.riversdk.core.webveiew.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * File-extension rules of the web cache: which extensions are never intercepted and which may be
 * cached.
 */
public class CacheExtensionConfig {

    private final Set<String> ignored = new HashSet<>(Arrays.asList(
            "mp4", "mp3", "ogg", "avi", "wmv", "flv", "wav", "mov", "php", "jsp", "do", "asp", "aspx"));
    private final Set<String> cacheable = new HashSet<>(Arrays.asList(
            "html", "htm", "js", "css", "png", "jpg", "jpeg", "gif", "webp", "svg", "ico",
            "woff", "woff2", "ttf", "otf", "eot"));

    public boolean isIgnored(String extension) {
        return extension != null && ignored.contains(extension.toLowerCase());
    }

    public boolean canCache(String extension) {
        return extension != null && cacheable.contains(extension.toLowerCase());
    }
}
