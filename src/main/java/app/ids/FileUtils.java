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
 * File helpers of the multipart bodies and of the picked images.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** The whole content of a file; a read failure is thrown unchecked. */
    public static byte[] readBytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The file at path (null for a null path); with create, a missing file is created together
     * with its parent folders.
     */
    public static File getFile(String path, boolean create) {
        if (path == null) {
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
                throw new UncheckedIOException(e);
            }
        }
        return file;
    }

    /** The file path (the _data column) a content Uri points at, or null when it has none. */
    public static String getPathFromUri(Context context, Uri uri) {
        final String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
