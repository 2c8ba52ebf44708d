package com.lanrato.riversdk.core.webveiew.manager;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Serves web resources packaged in the app's assets: a url's path is looked up under the assets dir.
 */
public class AssetsManager {

    private static volatile AssetsManager instance;
    private Context mContext;
    private String mAssetsDir;

    public static AssetsManager getInstance() {
        if (instance == null) {
            synchronized (AssetsManager.class) {
                if (instance == null) {
                    instance = new AssetsManager();
                }
            }
        }
        return instance;
    }

    private AssetsManager() {
    }

    public AssetsManager setContext(Context context) {
        this.mContext = context.getApplicationContext();
        return this;
    }

    public void setAssetsDir(String assetsDir) {
        this.mAssetsDir = assetsDir;
    }

    /**
     * @return the packaged copy of the url's resource, or null when there is none
     */
    public InputStream getAssetStream(String url) {
        String path = Uri.parse(url).getPath();
        if (mContext == null || path == null) {
            return null;
        }
        String dir = mAssetsDir == null || mAssetsDir.isEmpty() ? "" : mAssetsDir + "/";
        try {
            return mContext.getAssets().open(dir + path.replaceFirst("^/+", ""));
        } catch (IOException e) {
            return null;
        }
    }
}
