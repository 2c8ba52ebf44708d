package com.lanrato.riversdk.core.webveiew.utils;

import com.lanrato.riversdk.core.webveiew.model.CacheEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Opens the cached file of an entry.
 */
public class CacheFileReader {

    /**
     * @return the cached content, or null when the entry is null or nothing is cached
     */
    public static InputStream getInputStream(CacheEntry cacheEntry) {
        if (cacheEntry == null || cacheEntry.getFilePath() == null || cacheEntry.getFileName() == null) {
            return null;
        }
        File file = new File(cacheEntry.getFilePath(), cacheEntry.getFileName());
        if (!file.isFile() || file.length() == 0) {
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
