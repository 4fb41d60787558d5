package app.common.util.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Bitmap decoding and compression helpers of the picked and photographed images.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * The largest power-of-two sample size that still keeps both sides of the image (bounds already
     * decoded into options) at least as large as the screen's.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, DisplayMetrics dm) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        final int reqHeight = dm.heightPixels;
        final int reqWidth = dm.widthPixels;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /** Options of the full decode that follows a bounds-only pass. */
    public static BitmapFactory.Options createDecodeOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return options;
    }

    /**
     * Decodes the image and re-encodes it as JPEG, lowering the quality by 10 from 100 until the
     * bytes are no more than maxSizeKB kilobytes (or the quality reaches 10).
     */
    public static byte[] compressToMaxSize(InputStream inputStream, int maxSizeKB) {
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() / 1024 > maxSizeKB && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        bitmap.recycle();
        return baos.toByteArray();
    }
}
