package com.lanrato.riversdk.core.webveiew.model;

import java.io.File;

/**
 * The cache dir of web resources. A resource is stored under the last part of its url.
 */
public class WebCacheStore {

    private static volatile WebCacheStore instance;
    private String cacheDir;

    public static WebCacheStore getInstance() {
        if (instance == null) {
            synchronized (WebCacheStore.class) {
                if (instance == null) {
                    instance = new WebCacheStore();
                }
            }
        }
        return instance;
    }

    private WebCacheStore() {
    }

    public void init(String cachePath) {
        this.cacheDir = cachePath;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    /**
     * @return the entry of the url's cached file, or null when nothing is cached for it
     */
    public CacheEntry getCacheEntry(String url) {
        if (cacheDir == null || url == null) {
            return null;
        }
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (fileName.isEmpty() || !new File(cacheDir, fileName).isFile()) {
            return null;
        }
        CacheEntry cacheEntry = new CacheEntry(url);
        cacheEntry.setFilePath(cacheDir);
        cacheEntry.setFileName(fileName);
        return cacheEntry;
    }

    public void clear() {
        File[] files = cacheDir == null ? null : new File(cacheDir).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
