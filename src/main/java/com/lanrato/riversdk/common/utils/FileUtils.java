package com.lanrato.riversdk.common.utils;

import java.io.File;

public class FileUtils {

    /** Whether the path names a readable, non-empty file. */
    public static boolean checkFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead() && file.length() > 0;
    }
}
