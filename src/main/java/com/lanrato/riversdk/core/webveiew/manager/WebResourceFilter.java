package com.lanrato.riversdk.core.webveiew.manager;

/**
 * Custom filter of the cache interceptor: a url it does not accept is never intercepted.
 */
public interface WebResourceFilter {

    boolean accept(String url);
}
