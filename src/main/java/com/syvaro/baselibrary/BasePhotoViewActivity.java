/*
 * Full-screen viewer for one image file. The show overloads start it with a file path, or first
 * write a byte array to a cache file and pass that path. onCreate reads the path from the extras,
 * decodes the image scaled down toward screen size, schedules a cached copy for deletion and
 * displays the bitmap. onStart then builds a PhotoZoomController over the image view and bitmap.
 */
package com.syvaro.baselibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import extras.photo.selector.tools.PhotoZoomController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BasePhotoViewActivity extends Activity {
    private static final String TAG_ARGS_FILE = "ImageFile";
    private static final String TAG_ARGS_CACHE = "ImageCacheFile";
    public ImageView ivPhotoView;
    public Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting without extras throws IllegalArgumentException, so callers should go through
        // show.
        if (getIntent() == null || getIntent().getExtras() == null || getIntent().getExtras().isEmpty()) {
            throw new IllegalArgumentException("Bundle is null.");
        }
        boolean isCache = false;
        Bundle bundle = getIntent().getExtras();
        File image = null;
        // When both keys are present the plain file key wins, and the file is not treated as a
        // cache copy.
        if (bundle.containsKey(TAG_ARGS_FILE)) {
            image = new File(bundle.getString(TAG_ARGS_FILE));
            isCache = false;
        } else if (bundle.containsKey(TAG_ARGS_CACHE)) {
            image = new File(bundle.getString(TAG_ARGS_CACHE));
            isCache = true;
        }
        if (image == null) {
            throw new IllegalArgumentException("Image is null.");
        }

        String imagePath = image.getAbsolutePath();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills in only outWidth and outHeight without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int displayWidth = display.getWidth();
        int displayHeight = display.getHeight();
        options.inSampleSize = 1;
        // Only the longer side is compared with the display's size on the same axis. Example:
        // 4000x3000 on a 1080-wide display gives 4000/1080=3 by integer division, which
        // BitmapFactory rounds down to a power of two, 2.
        if (width > height) {
            if (width > displayWidth) options.inSampleSize = width / displayWidth;
        } else {
            if (height > displayHeight) options.inSampleSize = height / displayHeight;
        }

        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(imagePath, options);

        if (isCache && image.exists()) {
            // The cached copy is only scheduled for deletion when the VM exits, so it stays on
            // disk while the process lives.
            image.deleteOnExit();
        }

        setContentView(R.layout.activity_base_photo_view);
        ivPhotoView = (ImageView) findViewById(R.id.iv_photo_view);
        ivPhotoView.setImageBitmap(bitmap);
        ivPhotoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public static void show(@NonNull Context context, @NonNull File file) {
        Bundle bundle = new Bundle();
        bundle.putString(TAG_ARGS_FILE, file.getAbsolutePath());

        Intent intent = new Intent();
        intent.setClass(context, BasePhotoViewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void show(@NonNull Context context, @NonNull byte[] byteArray) {
        // The name joins the class name, with dots turned into underscores, and the current
        // milliseconds.
        File cacheImage = new File(context.getCacheDir(), BasePhotoViewActivity.class.getName().replace(".", "_") + "_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fis = null;
        try {
            fis = new FileOutputStream(cacheImage);
            fis.write(byteArray);
        } catch (IOException e) {
            e.printStackTrace();
            // the image could not be cached, so nothing is shown
            return;
        } finally {
            // The stream is closed here even when the write failed and the method returns early.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString(TAG_ARGS_CACHE, cacheImage.getAbsolutePath());

        Intent intent = new Intent();
        intent.setClass(context, BasePhotoViewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics d = getResources().getDisplayMetrics();
        // A new controller is built on every onStart with the current display metrics and the
        // decoded bitmap.
        PhotoZoomController manager = new PhotoZoomController(d, ivPhotoView, bitmap);
    }
}
