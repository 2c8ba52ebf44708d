/*
 * Reads files from the app's assets: an existence check done by opening the file, and whole-text
 * UTF-8 reads that FileUtils also uses for ordinary files.
 */
package com.lanrato.riversdk.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    public static boolean isAssetExists(Context context, String path) {
        // Opening the asset is the check; any failure, a missing asset included, gives false.
        try (InputStream in = context.getAssets().open(path)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The asset's whole text; null when it is missing. */
    public static String readAsset(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return readAll(in);
        } catch (Exception e) {
            return null;
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        // Bytes are gathered first and decoded once, so a UTF-8 character split across two
        // 4096-byte reads stays whole.
        return out.toString("UTF-8");
    }
}
