/*
 * Serves WebView resource requests from local copies and queues a download on a miss. Each request
 * must first pass showIntercept. A listed html page, with its query removed, is looked up by a
 * digest file name in the cache directory. Any other resource is tried in the assets directory and
 * then through ResourceCacheManager. On every miss it returns null, so WebView loads from the
 * network while ResourceDownloadManager fetches a copy for the next request. The constructor
 * creates the cache directory and initialises the shared WebCacheStore that the lookups and
 * downloads rely on.
 */
package com.lanrato.riversdk.core.webveiew.manager;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.lanrato.riversdk.common.encrypt.EncryptUtil;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.webveiew.config.CacheExtensionConfig;
import com.lanrato.riversdk.core.webveiew.model.CacheEntry;
import com.lanrato.riversdk.core.webveiew.model.WebCacheStore;
import com.lanrato.riversdk.core.webveiew.utils.CacheFileReader;
import com.lanrato.riversdk.core.webveiew.utils.UrlUtils;
import com.lanrato.riversdk.core.webveiew.utils.WebCacheDebugLog;
import com.lanrato.riversdk.core.webveiew.utils.WebCacheManager;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class WebViewCacheInterceptor implements CacheInterceptor {

    public static final String TAG = WebViewCacheInterceptor.class.getSimpleName();

    protected CacheExtensionConfig mCacheExtensionConfig;
    protected String mCachePath; // 本地缓存路径
    protected String mAssetsDir; // 本地打包目录
    /**
     * Starts false; closeIntercept sets it and no method here clears it, so interception stays off
     * for this instance.
     */
    protected boolean mCloseIntercept; // default is enable
    protected Context mContext;
    /**
     * Optional extra filter; when it is null, every URL passes this check.
     */
    protected WebResourceFilter mWebResourceFilter;
    /**
     * Query-free page URLs that count as html targets; the list is empty until setHtmlList
     * replaces it.
     */
    private List<String> mHtmList = new ArrayList<>();

    public WebViewCacheInterceptor(Builder builder) {
        this.mCachePath = builder.cachePath;
        this.mCacheExtensionConfig = builder.cacheExtensionConfig;
        this.mAssetsDir = builder.assetDir;
        this.mContext = builder.context;
        this.mWebResourceFilter = builder.resourceFilter;
        WebCacheDebugLog.setDebug(builder.debug);
        // cachePath is required, because new File(null) throws a NullPointerException.
        File file = new File(mCachePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // 初始化web 缓存
        WebCacheStore.getInstance().init(mCachePath);

        // 是否配置了assets目录
        if (isEnableAssets()) {
            AssetsManager.getInstance().setContext(mContext).setAssetsDir(mAssetsDir);
        }
    }

    /**
     * 拦截
     *
     * @param request
     * @return WebResourceResponse
     */
    @Override
    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        // Reduces the request to its URL string so both WebView entry points share one path.
        return interceptRequest(request.getUrl().toString());
    }

    /**
     * 拦截
     *
     * @param url
     * @return WebResourceResponse
     */
    @Override
    public WebResourceResponse interceptRequest(String url) {
        // Start time used by the cost-time logs written on cache hits.
        long startTime = System.currentTimeMillis();
        // 是否允许拦截该url
        boolean showIntercept = showIntercept(url);
        if (!showIntercept) {
            WebCacheDebugLog.log("no interceptRequest url=" + url);
            WebCacheManager.log("no interceptRequest:" + url);
            return null;
        }

        // 判断是否目标文件（html）
        if (isTargetHtml(url)) {
            WebCacheDebugLog.log("intercept html url=" + url);
            // 去除参数
            String targetHtml = url.substring(0, url.indexOf("?"));
            String fileName = EncryptUtil.digest(targetHtml);
            fileName += ".html";
            CacheEntry cacheEntry = new CacheEntry(targetHtml);
            cacheEntry.setFileName(fileName);
            cacheEntry.setFilePath(WebCacheStore.getInstance().getCacheDir());
            InputStream inputStream = CacheFileReader.getInputStream(cacheEntry);
            if (inputStream != null) {
                WebCacheDebugLog.log("interceptRequest by SD Cache，url=" + url);
                // Cached pages from this branch are always served as UTF-8 html.
                WebResourceResponse response = new WebResourceResponse("text/html", "utf-8", inputStream);
                WebCacheManager.logCostTime("加载html缓存花费：", startTime);
                return response;
            } else {
                WebCacheDebugLog.log("interceptRequest by net，url=" + url);
                // Returns null so WebView loads the page from the network while the download fills
                // the cache; downloadHtml builds the same digest name, so the next request finds
                // the file.
                downloadHtml(targetHtml);
                return null;
            }
        }

        // The mime type is taken from the URL and used for both the assets response and the
        // SD-card response, with the encoding left empty.
        String mimeType = UrlUtils.getMimeType(url);
        //从assets中读取
        if (isEnableAssets()) { // 是否启动配置本地打包目录
            // Assets take priority over the downloaded cache when both hold the URL.
            InputStream inputStream = AssetsManager.getInstance().getAssetStream(url);
            if (inputStream != null) {
                WebCacheDebugLog.log("interceptRequest by Assets，url=" + url);
                return new WebResourceResponse(mimeType, "", inputStream);
            }
        }

        // sd卡获取
        CacheEntry cacheEntry = ResourceCacheManager.getInstance().getResource(mContext, url);
        InputStream inputStream = CacheFileReader.getInputStream(cacheEntry);
        if (inputStream != null) {
            WebCacheDebugLog.log("interceptRequest by SD Cache，url=" + url);
            WebResourceResponse response = new WebResourceResponse(mimeType, "", inputStream);
            WebCacheManager.logCostTime("加载静态资源缓存花费：", startTime);
            return response;
        }

        // 下载资源
        WebCacheDebugLog.log("interceptRequest by net，url=" + url);
        // A miss in both stores queues a download and returns null, so WebView fetches the
        // resource itself this time.
        downloadResource(url);
        return null;
    }

    /**
     * 过滤需要拦截的url
     *
     * @param url
     * @return
     */
    @Override
    public boolean showIntercept(String url) {
        // The checks run cheapest first, and the 'http' prefix also admits https URLs.
        if (TextUtils.isEmpty(url)){ return false; }
        if (!url.startsWith("http")){ return false; }
        if (mCloseIntercept) { return false; }
        // 自定义过滤
        if (mWebResourceFilter != null && !mWebResourceFilter.accept(url)) { return false; }
        // 是否目标html文件
        if (isTargetHtml(url)) { return true; }
        // Listed html pages have already returned true without the checks below; other URLs need a
        // non-empty extension that is not ignored and is cacheable.
        String suffix = UrlUtils.getExtension(url);
        if (TextUtils.isEmpty(suffix)) { return false; }
        // 过滤不需要拦截的文件
        if (mCacheExtensionConfig.isIgnored(suffix)) {
            return false;
        }

        // 过滤不需要拦截的文件后缀
        if (!mCacheExtensionConfig.canCache(suffix)){
            return false;
        }

        return true;
    }

    /**
     * 预加载过滤拦截的url
     *
     * @param url
     * @return
     */
    @Override
    public boolean showPreload(String url) {
        // Checks only the extension, with none of the URL, close-flag or filter checks that
        // showIntercept applies.
        String suffix = UrlUtils.getExtension(url);
        if (!mCacheExtensionConfig.canCache(suffix)) {
            return false;
        }
        return true;
    }

    private void downloadResource(String url) {
        LogHelper.i(TAG, "fallback downloadResource url=" + url);
        CacheEntry cacheEntry = new CacheEntry(url);
        String filePath = WebCacheStore.getInstance().getCacheDir();
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        cacheEntry.setFilePath(filePath);
        cacheEntry.setFileName(fileName);
        ResourceDownloadManager.getInstance().download(mContext, cacheEntry);
    }

    private void downloadHtml(String url) {
        LogHelper.i(TAG, "fallback downloadHtml url=" + url);
        CacheEntry cacheEntry = new CacheEntry(url);
        String filePath = WebCacheStore.getInstance().getCacheDir();
        // Uses the same digest-plus-'.html' name as the lookup in interceptRequest, so a
        // downloaded page is found on the next request.
        String fileName = EncryptUtil.digest(url);
        fileName += ".html";
        // Marks the entry as html, matching the flag ResourceCacheManager sets on listed pages.
        cacheEntry.setHtml(true);
        cacheEntry.setFilePath(filePath);
        cacheEntry.setFileName(fileName);
        ResourceDownloadManager.getInstance().download(mContext, cacheEntry);
    }

    private boolean isTargetHtml(String url) {
        // Only a URL with a query can match; without a '?', targetHtml stays empty and the result
        // is false.
        int index = url.indexOf("?");
        String targetHtml = "";
        if (index >= 0) {
            targetHtml = url.substring(0, url.indexOf("?"));
        }
        if (!TextUtils.isEmpty(targetHtml) && mHtmList.contains(targetHtml)) {
            return true;
        }
        return false;
    }

    private boolean isEnableAssets() {
        // Assets are used whenever a directory was set, even an empty string.
        if (mAssetsDir != null) { return true; }
        return false;
    }

    /**
     * close intercept
     */
    @Override
    public void closeIntercept() {
        mCloseIntercept = true;
    }

    @Override
    public void setHtmlList(List<String> htmlList) {
        // Replaces the list by reference, so later changes to the caller's list affect matching.
        this.mHtmList = htmlList;
    }

    public static class Builder {
        private Context context;
        private String cachePath;
        private String assetDir;
        private CacheExtensionConfig cacheExtensionConfig;
        private WebResourceFilter resourceFilter;
        /**
         * Debug logging stays on unless setDebug(false) is called; the constructor passes this
         * value to WebCacheDebugLog's static setting.
         */
        private boolean debug = true; // default is true

        public Builder(Context context) {
            this.context = context;
            // Starts with a default CacheExtensionConfig, so showIntercept works even when
            // setCacheExtensionConfig is never called.
            cacheExtensionConfig = new CacheExtensionConfig();
        }

        public Builder setWebResourceFilter(WebResourceFilter resourceFilter) {
            this.resourceFilter = resourceFilter;
            return this;
        }

        /**
         * 外部缓存根路径（必须设定）。
         *
         * @param cachePath 外部缓存根路径。
         * @return Builder
         */
        public Builder setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        /**
         * 本地assets目录
         *
         * @param assetDir
         * @return
         */
        public Builder setAssetDir(String assetDir) {
            this.assetDir = assetDir;
            return this;
        }

        /**
         * 文件后缀识别
         *
         * @param cacheExtensionConfig The CacheExtensionConfig
         * @return Builder
         */
        public Builder setCacheExtensionConfig(CacheExtensionConfig cacheExtensionConfig) {
            this.cacheExtensionConfig = cacheExtensionConfig;
            return this;
        }

        /**
         * open debug log true
         *
         * @param setDebug boolean
         * @return Builder
         */
        public Builder setDebug(boolean setDebug) {
            this.debug = setDebug;
            return this;
        }
    }
}
