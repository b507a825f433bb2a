/*
 * Measures and empties the app's cache folders: the internal one always, and the external one only
 * when storage is mounted. cacheDirs picks the folders for both public methods. For the size,
 * sizeOf walks each tree adding file lengths and formatSize turns the byte total into text.
 * clearCache walks the same folders with delete. No state is kept between calls.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's cache folders (internal, and external when storage is mounted): their size as text
 * and clearing them.
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    /**
     * The total size of the cache folders, such as "0B", "12.50KB" or "3.20MB".
     */
    public static String getCacheSize(Context context) throws Exception {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        return formatSize(size);
    }

    /**
     * Deletes everything inside the cache folders; the folders themselves stay.
     */
    public static void clearCache(Context context) throws Exception {
        for (File dir : cacheDirs(context)) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    /**
     * The folders are collected again on every call, so a card mounted or removed since the last
     * call is taken into account.
     */
    private static List<File> cacheDirs(Context context) {
        List<File> dirs = new ArrayList<>();
        dirs.add(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null) {
            dirs.add(context.getExternalCacheDir());
        }
        return dirs;
    }

    private static long sizeOf(File file) {
        // listFiles gives null for a plain file (and for a folder that can't be listed), which
        // ends the recursion with that file's own length.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        // Children go first because File.delete removes a folder only when it is empty; a failed
        // delete is not reported.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        // Divides until the value is below 1024 or the unit is TB: 12800 bytes → 12.5 → "12.50KB",
        // and 3355443 bytes → 3276.8 KB → 3.2 → "3.20MB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device language.
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
