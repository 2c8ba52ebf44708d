package com.lanrato.riversdk.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File checks and plain text file I/O.
 */
public class FileUtils {

    /** Whether the path names a readable, non-empty file. */
    public static boolean checkFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead() && file.length() > 0;
    }

    /** The file's text; null when it is missing or can't be read. */
    public static String readFile(String path) {
        return readFile(new File(path));
    }

    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return AssetUtils.readAll(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Creates or overwrites the file. */
    public static void writeFile(String path, String data) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, false)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /** A private directory of the app with this name, created if missing. */
    public static File getDir(Context context, String name) {
        return context.getDir(name, Context.MODE_PRIVATE);
    }
}
