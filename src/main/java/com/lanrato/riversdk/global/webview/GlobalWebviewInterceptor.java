/*
 * Pulls the list of web resources to cache from the server's webview_op/pull endpoint and prepares
 * it for the cache layer. The JSON reply is parsed into CacheEntryData and relative HTML paths are
 * made absolute. If preload is not 1, interception is switched off. Otherwise a network-tracking
 * filter is registered, the HTML list goes to the base interceptor and the resource cache is
 * updated. Each branch reports once to the caller's callback.
 */
package com.lanrato.riversdk.global.webview;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.GsonUtils;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.monitor.interceptor.TrackNetworkInterceptor;
import com.lanrato.riversdk.core.webveiew.manager.ResourceCacheManager;
import com.lanrato.riversdk.core.webveiew.manager.WebViewCacheInterceptor;
import com.lanrato.riversdk.core.webveiew.model.CacheEntry;
import com.lanrato.riversdk.core.webveiew.model.CacheEntryData;
import com.lanrato.riversdk.core.webveiew.utils.WebViewRequest;
import com.lanrato.riversdk.global.config.ServerConfig;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GlobalWebviewInterceptor extends WebViewCacheInterceptor {

    public GlobalWebviewInterceptor(Builder builder) {
        super(builder);
    }

    


    @Override
    public void getStaticResourceList(final ResultCallback<CacheEntryData> resultCallback) {
        // The endpoint is relative to the API base URL, not the page base URL used later for HTML
        // paths. mContext comes from the base interceptor.
        String strUrl = ServerConfig.getApiBaseUrl() + "webview_op/pull";
        WebViewRequest.requestJson(mContext, strUrl, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject data) {
                handleSuccessResult(mContext, data, resultCallback);
            }

            @Override
            public void onError(int errorCode, String message) {
                resultCallback.onError(errorCode, message);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                resultCallback.onFailure(errorCode, message);
            }
        });
    }


    private void handleSuccessResult(final Context context, JSONObject data, final ResultCallback<CacheEntryData> resultCallback) {
        CacheEntryData cacheEntryData = null;
        Gson gson = GsonUtils.getGson();
        try {
            // Parse failures go to onError with code 0 and the exception text, and no further work
            // is done.
            cacheEntryData = gson.fromJson(data.toString(), CacheEntryData.class);
        } catch (Exception e) {
            e.printStackTrace();
            resultCallback.onError(0, e.toString());
            return;
        }
        
        // A null parse result is reported separately, with the raw data logged for diagnosis.
        if (cacheEntryData == null) {
            LogHelper.e(TAG, "cacheEntryData is null!! 'gson.fromJson(data.toString(), CacheEntryData.class)' invoke failed!!!!");
            LogHelper.e(TAG, "cacheEntryData is null!! 'data = " + (data == null? "null" : data.toString()));
            resultCallback.onError(0, "unknown error!!");
            return;
        }

        
        List<String> htmlUrls = cacheEntryData.getHtmls();
        final List<String> modifiedHtmlUrls = new ArrayList<>();
        for (String url : htmlUrls) {
            
            StringBuilder htmlUrl = new StringBuilder(url);
            // getHtmls() must be non-null for this loop. Entries not starting with "http" count as
            // relative, and the base URL minus its final character is prefixed: with base "B/" the
            // entry "/a.html" becomes "B/a.html". This needs getBaseUrl() to be non-empty.
            if(!url.startsWith("http")){
               
                String baseUrl = ServerConfig.getBaseUrl();
                baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
                htmlUrl.insert(0, baseUrl);
            }

            LogHelper.d(TAG, "modified html url=" + htmlUrl);

            modifiedHtmlUrls.add(htmlUrl.toString());
        }

        cacheEntryData.setHtmls(modifiedHtmlUrls);
        int preload = cacheEntryData.getPreload();
        // Any preload value other than 1 turns interception off and succeeds without registering a
        // filter or touching the cache, though the HTML list is already rewritten.
        if (preload != 1) {
            closeIntercept();
            LogHelper.i(TAG, "the preload feature is cloesd.");
            
            resultCallback.onSuccess(1, cacheEntryData);
            return;
        }

         
        final CacheEntryData entryData = cacheEntryData;
        
        TrackNetworkInterceptor trackNetworkInterceptor = new TrackNetworkInterceptor() {
            // Returns true when the requested URL is a substring of any rewritten HTML URL or of
            // any cache entry URL. For example, a request for "B/a.html" matches a listed
            // "B/a.html?v=2".
            @Override
            public boolean intercept(String url) {
                if (modifiedHtmlUrls != null) {
                    for (String htmlUrl : modifiedHtmlUrls) {
                        if (htmlUrl.contains(url)) return true;
                    }
                }

                if (entryData.getLists() != null) {
                    for (CacheEntry cacheEntry : entryData.getLists()) {
                        if (cacheEntry.getUrl().contains(url)) return true;
                    }
                }

                return false;
            }
        };
        // Every successful pull with preload 1 registers one more filter instance with the data
        // monitor.
        RiverDataMonitor.getInstance().addTrackNetworkInterceptor(trackNetworkInterceptor);
        
        setHtmlList(modifiedHtmlUrls);
         
        ResourceCacheManager resourceCacheManager = ResourceCacheManager.getInstance();
        resourceCacheManager.updateCache(context, cacheEntryData);
        
        resultCallback.onSuccess(1, cacheEntryData);
        
    }



}
