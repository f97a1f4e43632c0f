package com.brisano.en.utils;

import java.io.File;

/**
 * File deletion helper.
 */
public class FileSizeUtil {

    private FileSizeUtil() {
    }

    /**
     * Deletes a file, or a folder with everything inside it. A missing or null file is ignored.
     */
    public static void DeleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    DeleteFile(child);
                }
            }
        }
        file.delete();
    }
}
