/*
 * Process-wide cache manager that turns a cache update into downloads and answers lookups from
 * WebCacheStore. updateCache adds the html names to the resource entry list and marks them as
 * html. It then passes the combined list to ResourceDownloadManager in one call and stores the new
 * resource version through WebResourceDao. getResource and clearAll go straight to the
 * WebCacheStore singleton, which the interceptor initialises with the cache path.
 */
package com.lanrato.riversdk.core.webveiew.manager;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.webveiew.dao.WebResourceDao;
import com.lanrato.riversdk.core.webveiew.model.CacheEntry;
import com.lanrato.riversdk.core.webveiew.model.CacheEntryData;
import com.lanrato.riversdk.core.webveiew.model.WebCacheStore;

import java.util.List;

/**
 * 类描述：网页缓存管理
 */
public class ResourceCacheManager extends BaseCacheManager {

    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile ResourceCacheManager instance;
    private static final String TAG = ResourceCacheManager.class.getSimpleName();

    /**
     * 获取单例引用
     *
     * @return
     */
    public static ResourceCacheManager getInstance() {
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two threads from both constructing one.
        if (instance == null) {
            synchronized (ResourceCacheManager.class) {
                if (instance == null) {
                    instance = new ResourceCacheManager();
                }
            }
        }
        return instance;
    }

    private ResourceCacheManager() {
    }

    @Override
    public void updateCache(Context context, CacheEntryData data) {
        if (data == null) {
            return;
        }
        List<String> htmls = data.getHtmls();
        List<CacheEntry> cacheEntryList = data.getLists();
        int resourceVersion = data.getVersion();

        // Each html name becomes an entry appended to the data's own list, so the list passed in
        // is changed as well as downloaded.
        for (String html : htmls) {
            CacheEntry cacheEntry = new CacheEntry(html);
            cacheEntry.setHtml(true);
            cacheEntryList.add(cacheEntry);
        }

        // 下载多个下载列表资源
        ResourceDownloadManager.getInstance().downloadAll(context, cacheEntryList);

        // The version is written after downloadAll returns; a fresh DAO works because all
        // instances share one store.
        WebResourceDao webResourceDao = new WebResourceDao();
        webResourceDao.setResourceVersion(context, resourceVersion);
    }

    @Override
    public CacheEntry getResource(Context context, String url) {
        LogHelper.i(TAG, "getResource url=" + url);
        // The interceptor passes this result to CacheFileReader and treats a null stream as a
        // cache miss.
        return WebCacheStore.getInstance().getCacheEntry(url);
    }

    @Override
    public void clearAll(Context context) {
        LogHelper.i(TAG, "clearAll Cache");
        WebCacheStore.getInstance().clear();
    }

    @Override
    public boolean updateResource(Context context, CacheEntry cacheEntry) {
        // Only logs the entry; it always returns false and changes no cached data.
        LogHelper.i(TAG, "updateResource cacheEntry=" + cacheEntry.toString());
        return false;
    }
}
