/*
 * Declares the four operations a web resource cache manager must supply: storing a pulled resource
 * list, looking up, updating and clearing cached resources. Each one takes a Context.
 */
package com.lanrato.riversdk.core.webveiew.manager;

import android.content.Context;

import com.lanrato.riversdk.core.webveiew.model.CacheEntry;
import com.lanrato.riversdk.core.webveiew.model.CacheEntryData;

/**
 * Base of the web resource cache managers.
 */
public abstract class BaseCacheManager {

    public abstract void updateCache(Context context, CacheEntryData data);

    public abstract CacheEntry getResource(Context context, String url);

    public abstract void clearAll(Context context);

    /**
     * Returns whether the entry was stored. What counts as success is left to the subclass.
     */
    public abstract boolean updateResource(Context context, CacheEntry cacheEntry);
}
