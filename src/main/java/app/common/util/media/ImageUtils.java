package app.common.util.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image decoding and compression helpers of the upload models (ImageFileModel).
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** Options of a full decode (after a bounds-only pass): every pixel in ARGB_8888. */
    public static BitmapFactory.Options createDecodeOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return options;
    }

    /**
     * The largest power of two that keeps the decoded image at least as large as the screen
     * (the bounds in options come from an inJustDecodeBounds pass).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, DisplayMetrics dm) {
        int reqWidth = dm.widthPixels;
        int reqHeight = dm.heightPixels;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Decodes the image and encodes it as JPEG, lowering the quality by 10 from 100 until it fits
     * in maxSizeKB (or the quality reaches 10).
     */
    public static byte[] compressToMaxSize(InputStream in, int maxSizeKB) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (bitmap == null) {
            throw new IOException("not a decodable image");
        }
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxSizeKB && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        return out.toByteArray();
    }
}
