package com.lanrato.riversdk.core.webveiew.manager;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.webveiew.model.CacheEntryData;

import java.util.List;

/**
 * Serves web view requests from the local cache. A null response lets the WebView use the network.
 */
public interface CacheInterceptor {

    WebResourceResponse interceptRequest(WebResourceRequest request);

    WebResourceResponse interceptRequest(String url);

    boolean showIntercept(String url);

    boolean showPreload(String url);

    void closeIntercept();

    void setHtmlList(List<String> htmlList);

    /**
     * Pulls the list of web resources to cache from the server.
     */
    void getStaticResourceList(ResultCallback<CacheEntryData> resultCallback);
}
