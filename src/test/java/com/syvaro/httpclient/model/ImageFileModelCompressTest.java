package com.syvaro.httpclient.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.Random;

/** compressQuality re-encodes an image over the KB limit until it fits, and leaves one within it alone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFileModelCompressTest {

    private static byte[] noisyPng(int side) {
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0x1000000));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void overTheLimitIsCompressedBelowIt() {
        byte[] png = noisyPng(400);
        ImageFileModel model = new ImageFileModel("photo.png", png);
        assertTrue(model.isOverMaxFileSize(100));

        model.compressQuality(100);

        assertFalse(model.isOverMaxFileSize(100));
        assertEquals((byte) 0xFF, model.getByteArray()[0]); // JPEG start-of-image marker
        assertEquals((byte) 0xD8, model.getByteArray()[1]);
        assertEquals("image/png", model.getType());
    }

    @Test
    public void withinTheLimitIsLeftAlone() {
        byte[] png = noisyPng(400);
        ImageFileModel model = new ImageFileModel("photo.png", png);

        model.compressQuality(png.length / 1024 + 1);

        assertArrayEquals(png, model.getByteArray());
    }
}
