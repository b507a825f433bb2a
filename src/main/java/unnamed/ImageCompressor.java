/*
 * Compresses one picture through a builder: with creates it, load, ignoreBy, setFilter and
 * setCompressListener set the options, and launch runs it. launch checks the path and filter on
 * the caller's thread, and compress then runs on a new thread. Every outcome goes through deliver,
 * which posts it to the main looper. Only the path is copied at launch; the other options are read
 * while the work runs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Shrinks a picture before upload: decoded at a power-of-two scale so that its longer side is at
 * most MAX_SIDE pixels, and re-encoded (JPEG, or PNG for a .png) into the app's cache. A file no
 * larger than the ignoreBy size is handed on as it is. An empty path, or one the filter refuses,
 * is reported to onError and nothing is written. Work runs off the main thread; the listener is
 * called on the main thread.
 */
public class ImageCompressor {

    /**
     * Limit for the longer side, in pixels.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on a 0–100 scale; PNG output ignores it.
     */
    private static final int QUALITY = 80;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String path;
    /**
     * Defaults to 0, so only an empty file skips compression unless ignoreBy is called.
     */
    private int ignoreSizeKb;
    private ImageFilter filter;
    private CompressListener listener;

    private ImageCompressor(Context context) {
        // The application context, so a running compression holds no activity.
        this.context = context.getApplicationContext();
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(String path) {
        this.path = path;
        return this;
    }

    /**
     * @param sizeKb files of at most this many KB are not compressed
     */
    public ImageCompressor ignoreBy(int sizeKb) {
        this.ignoreSizeKb = sizeKb;
        return this;
    }

    public ImageCompressor setFilter(ImageFilter filter) {
        this.filter = filter;
        return this;
    }

    public ImageCompressor setCompressListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        // Copied so that a later load call doesn't change the path the worker uses.
        final String source = path;
        if (listener != null) {
            listener.onStart();
        }
        // A refused input also goes through deliver, so its error still arrives by way of the main
        // looper.
        if (TextUtils.isEmpty(source) || (filter != null && !filter.accept(source))) {
            deliver(null, new IllegalArgumentException("picture refused: " + source));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each launch starts its own thread.
                    deliver(compress(new File(source)), null);
                } catch (IOException | RuntimeException e) {
                    deliver(null, e);
                }
            }
        }, "ImageCompressor").start();
    }

    private void deliver(final File result, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read at delivery time, so if it has been set to null by then,
                // nothing is called.
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onSuccess(result);
                }
            }
        });
    }

    private File compress(File source) throws IOException {
        if (!source.isFile()) {
            throw new FileNotFoundException(source.getPath());
        }
        // 1024L makes the product a long, so a large KB value doesn't overflow int.
        if (source.length() <= ignoreSizeKb * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + source);
        }
        int sampleSize = 1;
        // For 4000×3000: 4000 > 1280 → 2, 2000 > 1280 → 4, 1000 ≤ 1280, so a sample size of 4
        // decodes about 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + source);
        }
        boolean png = source.getName().toLowerCase(Locale.ROOT).endsWith(".png");
        File dir = new File(context.getCacheDir(), "compress");
        // The mkdirs result isn't checked; if the folder is still missing, createTempFile throws
        // an IOException.
        dir.mkdirs();
        // createTempFile adds a unique part to the name, so runs don't overwrite each other's
        // output.
        File target = File.createTempFile("compress_", png ? ".png" : ".jpg", dir);
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            // In finally, so the pixels are freed even when writing fails.
            bitmap.recycle();
        }
        return target;
    }
}
