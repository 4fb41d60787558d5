/*
 * Writes a downloaded attachment into the app's files directory, then opens it in the quick-look
 * screen. The file name comes from braroNexDetailRes at the given index, so that property must
 * already be set. If the path check fails, invoke returns without writing or navigating.
 */
package com.syvaro.skytube.ui.braroNex

import androidx.navigation.fragment.findNavController
import app.news.ui.QuickLookFragmentArgs
import app.ui.navigateForwardWithDefaults
import com.syvaro.skytube.R
import java.io.File
import okhttp3.ResponseBody

class AttachmentSaveBlock(private val fragment: BraroNexDetailFragment,
                          private val attachmentIndex: Int) : (ResponseBody) -> Unit {
    override fun invoke(body: ResponseBody) {
        body.byteStream().use {
            val baseDir = fragment.context?.filesDir
            val file = File(baseDir, fragment.braroNexDetailRes.Attachment[attachmentIndex]?.fileName)
            if (!isInsideDir(baseDir, file)) {
                return
            }
            file.outputStream().use { out ->
                it.copyTo(out)
            }
            fragment.findNavController().navigateForwardWithDefaults(
                R.id.quickLookFragment,
                QuickLookFragmentArgs(file.absolutePath).toBundle()
            )
        }
    }

    private fun isInsideDir(baseDir: File?, file: File): Boolean {
        val basePath = (baseDir ?: File("")).canonicalPath
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        // The trailing separator stops a sibling such as "files2" from matching a base of "files",
        // and stops the base directory itself from matching.
        return file.canonicalPath.startsWith(prefix)
    }
}
