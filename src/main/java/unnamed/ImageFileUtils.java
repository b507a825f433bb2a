/*
 * Picks a fresh photo file name under the external Pictures folder, making the folder when needed.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * Files for the camera to write its photo to.
 */
public final class ImageFileUtils {

    private ImageFileUtils() {
    }

    /**
     * A new, not yet written .jpg in the Pictures folder of the external storage (the FileProvider's
     * external-path).
     */
    public static File createImageFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The name carries the current time in milliseconds, e.g. IMG_1000.jpg for a time of 1000.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
