package com.dortaza.DBuy.tools;

import android.content.Context;

import java.io.File;

/**
 * Deletes what the app keeps on disk: caches, databases and any given folder.
 */
public class DataCleanManager {
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    public static void cleanExternalCache(Context context) {
        // getExternalCacheDir can give null when storage is not mounted, and that case is skipped
        // below.
        deleteFilesByDirectory(context.getExternalCacheDir());
    }

    public static void cleanDatabases(Context context) {
        // The databases folder sits beside the files folder, in the parent of getFilesDir().
        deleteFilesByDirectory(new File(context.getFilesDir().getParent(), "databases"));
    }

    /**
     * Deletes everything inside the folder, subfolders included; a missing folder is left alone.
     */
    public static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.isDirectory()) {
            // The folder itself is kept. Children are emptied first, since File.delete removes
            // only an empty folder.
            for (File item : directory.listFiles()) {
                deleteFilesByDirectory(item);
                item.delete();
            }
        }
    }
}
