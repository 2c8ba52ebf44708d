package com.lanrato.riversdk.core.webveiew.manager;

import android.content.Context;

import com.lanrato.riversdk.common.encrypt.EncryptUtil;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.webveiew.model.CacheEntry;
import com.lanrato.riversdk.core.webveiew.model.WebCacheStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads web resources into the cache dir. An entry without a file name is named as the
 * interceptor looks it up: an HTML page by the digest of its url plus ".html", any other resource by
 * the last part of its url.
 */
public class ResourceDownloadManager {

    private static final String TAG = "ResourceDownloadManager";
    private static volatile ResourceDownloadManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ResourceDownloadManager getInstance() {
        if (instance == null) {
            synchronized (ResourceDownloadManager.class) {
                if (instance == null) {
                    instance = new ResourceDownloadManager();
                }
            }
        }
        return instance;
    }

    private ResourceDownloadManager() {
    }

    /**
     * Downloads one entry in the background.
     */
    public void download(Context context, final CacheEntry cacheEntry) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                downloadEntry(cacheEntry);
            }
        });
    }

    /**
     * Downloads every entry on the calling thread, so it must not be called on the main thread.
     */
    public void downloadAll(Context context, List<CacheEntry> cacheEntryList) {
        if (cacheEntryList == null) {
            return;
        }
        for (CacheEntry cacheEntry : cacheEntryList) {
            downloadEntry(cacheEntry);
        }
    }

    private boolean downloadEntry(CacheEntry cacheEntry) {
        String url = cacheEntry.getUrl();
        if (cacheEntry.getFilePath() == null) {
            cacheEntry.setFilePath(WebCacheStore.getInstance().getCacheDir());
        }
        if (cacheEntry.getFileName() == null) {
            cacheEntry.setFileName(cacheEntry.isHtml() ? EncryptUtil.digest(url) + ".html"
                    : url.substring(url.lastIndexOf("/") + 1));
        }
        File file = new File(cacheEntry.getFilePath(), cacheEntry.getFileName());
        File tmpFile = new File(file.getPath() + ".tmp");
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                LogHelper.w(TAG, "download failed url=" + url + " code=" + response.code());
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmpFile)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // The file appears under its name only once complete, so a reader never gets a part.
            return tmpFile.renameTo(file);
        } catch (Exception e) {
            LogHelper.w(TAG, "download failed url=" + url + " " + e);
            tmpFile.delete();
            return false;
        }
    }
}
