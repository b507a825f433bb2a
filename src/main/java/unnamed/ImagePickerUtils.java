/*
 * Starts the camera with a target file URI, or the album picker, both through
 * startActivityForResult, so the caller tells the answers apart by requestCode.
 * createCaptureIntent only builds the camera intent; the caller passes it to startForResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Intents for the device's camera and album apps; their answers come back in onActivityResult.
 */
public final class ImagePickerUtils {

    private ImagePickerUtils() {
    }

    /**
     * The camera writes its photo to output, which it is allowed to write.
     */
    public static Intent createCaptureIntent(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The album answers with the picked picture's URI as the result's data.
     */
    public static void openAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the picker to images in the shared external media store.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startForResult(activity, intent, requestCode);
    }
}
