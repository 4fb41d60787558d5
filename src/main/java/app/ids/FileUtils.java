package app.ids;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * File helpers of the multipart bodies.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * The whole content of a file; a read failure comes as an unchecked UncheckedIOException (its
     * callers include ImageFileModel.createByFile, which declares no IOException).
     */
    public static byte[] readBytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The file at path; null for no path. With create, a missing file is made (and its folders);
     * without, the File is returned whether it exists or not.
     */
    public static File getFile(String path, boolean create) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        if (create && !file.exists()) {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
        }
        return file;
    }

    /** The file path a content Uri stands for (its _data column), or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
