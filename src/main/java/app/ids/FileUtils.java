package app.ids;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File helpers of the multipart bodies.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** The whole content of a file. */
    public static byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
