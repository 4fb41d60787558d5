package app.log.zip

import android.content.Context
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Zips the decrypted log files for the log upload (LogUploader): one entry per file, under the
 * file's name, written to logs.zip in the app's cache directory (beside the decrypted logs of
 * LogFileWriter). Gives the archive's bytes, or null when there is no file to send, which
 * LogUploader reports as "no data".
 */
fun zipFiles(context: Context, files: List<File>): ByteArray? {
    val logs = files.filter { it.isFile }
    if (logs.isEmpty()) return null
    val zipFile = File(context.cacheDir, "logs.zip")
    ZipOutputStream(zipFile.outputStream()).use { zip ->
        for (file in logs) {
            zip.putNextEntry(ZipEntry(file.name))
            file.inputStream().use { it.copyTo(zip) }
            zip.closeEntry()
        }
    }
    return zipFile.readBytes()
}
