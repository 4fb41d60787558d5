package extras.photo.selector.tools;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The intent that picks images from the gallery: one image cropped to the given aspect and output
 * size (written to output when given), or several images without cropping.
 */
public final class ImagePickerIntents {
    private ImagePickerIntents() {
    }

    public static Intent createIntent(int aspectWidth, int aspectHeight, int outputWidth, int outputHeight, boolean multiple, Uri output) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (multiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            return intent;
        }
        intent.putExtra("crop", "true");
        if (aspectWidth > 0 && aspectHeight > 0) {
            intent.putExtra("aspectX", aspectWidth);
            intent.putExtra("aspectY", aspectHeight);
        }
        if (outputWidth > 0 && outputHeight > 0) {
            intent.putExtra("outputX", outputWidth);
            intent.putExtra("outputY", outputHeight);
        }
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        }
        return intent;
    }
}
