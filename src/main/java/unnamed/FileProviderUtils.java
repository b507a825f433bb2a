/*
 * Converts between files and the URIs exchanged with other apps. getUriForFile wraps a file
 * through the app's FileProvider. getPathFromUri turns a picked picture's URI back into a readable
 * path: it uses a file URI's own path, then the media store's data column, and otherwise copies
 * the content into the cache.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Between files and the URIs handed to other apps: the app's FileProvider (declared in the
 * manifest over res/xml/file_paths.xml) and the pictures an album app hands back.
 */
public final class FileProviderUtils {

    /**
     * Must equal the provider authority declared in the manifest; FileProvider.getUriForFile
     * throws IllegalArgumentException for a file outside the configured paths.
     */
    public static final String AUTHORITY = "com.prilanor.csfc.fileprovider";

    private FileProviderUtils() {
    }

    /**
     * A content:// URI for the file that another app may read and write once granted.
     */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

    /**
     * The path of a picked picture: a file:// URI's own path; for content:// the media store's
     * file when it names a readable one, else a copy in the cache keeping the type's extension.
     * null when the picture can't be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        // try-with-resources closes the cursor; a null or empty cursor falls through to the copy
        // below.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = column < 0 ? null : cursor.getString(column);
                // The column may be empty or name a file this app can't read; in both cases the
                // content is copied instead.
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // a provider that can't be asked for the column: the picture is copied below
        }
        // getType may give no type, in which case "jpg" is used.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        // The timestamp keeps successive picks from overwriting each other's copies.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + "."
                + (extension == null ? "jpg" : extension));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException | RuntimeException e) {
            // Any failure to open, read or write gives null.
            return null;
        }
        return copy.getPath();
    }
}
