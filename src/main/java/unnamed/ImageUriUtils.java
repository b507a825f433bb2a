package unnamed;

import android.net.Uri;

import java.io.File;

/**
 * The file behind a file:// URI, such as the crop result AppConstants.CROP_FILE_URI.
 */
public final class ImageUriUtils {

    private ImageUriUtils() {
    }

    public static File uriToFile(Uri uri) {
        return new File(uri.getPath());
    }
}
