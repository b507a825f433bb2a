/*
 * Encodes text with zxing's QRCodeWriter into a BitMatrix, then copies it module by module into an
 * ARGB pixel array that becomes the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes as bitmaps, black on white.
 */
public final class QrCodeUtils {

    private QrCodeUtils() {
    }

    /**
     * @param content the text to encode
     * @param size    width and height in pixels (at least)
     * @param margin  the quiet zone around the code, in modules
     * @return the code, or null when the content can't be encoded
     */
    public static Bitmap createQrCode(String content, int size, int margin) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-Latin text, such as Chinese, be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The margin counts modules, so the quiet zone in pixels grows with the scale zxing picks.
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        // The matrix is larger than size when the code needs more pixels than that.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major order: the pixel at column x of row y sits at y * width + x, e.g. (2, 1) in a
        // 300-wide matrix is index 302.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // ARGB_8888 keeps the opaque black and white colours exactly.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
