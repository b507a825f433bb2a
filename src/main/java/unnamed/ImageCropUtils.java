/*
 * Builds a crop request for a picture and starts it for a result, asking for a square PNG of
 * OUTPUT_SIZE pixels per side written to the fixed crop URI. The answer arrives in the caller's
 * onActivityResult under requestCode, and the cropped picture is read from that URI rather than
 * from the result Intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Asks the device's crop app for a square cut of a picture, written to AppConstants.CROP_FILE_URI.
 */
public final class ImageCropUtils {

    /**
     * Side of the cropped square in pixels, sent as both outputX and outputY.
     */
    private static final int OUTPUT_SIZE = 300;

    private ImageCropUtils() {
    }

    /**
     * @param source a content:// URI (FileProviderUtils.getUriForFile) the crop app may read
     */
    public static void startCrop(Uri source, Activity activity, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_SIZE);
        intent.putExtra("outputY", OUTPUT_SIZE);
        intent.putExtra("scale", true);
        // With return-data false the crop app is asked not to put the bitmap in the result Intent
        // but to write it to EXTRA_OUTPUT.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(AppConstants.CROP_FILE_URI));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        activity.startActivityForResult(intent, requestCode);
    }
}
