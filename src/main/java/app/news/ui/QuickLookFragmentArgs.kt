/*
 * Passes one required, non-null path string under the key "absolute_Path". toBundle writes it.
 * fromBundle reads it back and throws IllegalArgumentException both when the key is missing and
 * when it maps to null.
 */
package app.news.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class QuickLookFragmentArgs(
        val absolutePath: String
) : NavArgs {
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        // Bundle keys are case-sensitive, so this spelling, with a capital P, must match the one
        // fromBundle reads.
        __outBundle.putString("absolute_Path", this.absolutePath)
        return __outBundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QuickLookFragmentArgs {
            bundle.classLoader = QuickLookFragmentArgs::class.java.classLoader
            val __absolutePath : String?
            if (bundle.containsKey("absolute_Path")) {
                __absolutePath = bundle.getString("absolute_Path")
                if (__absolutePath == null) {
                    throw IllegalArgumentException("Argument \"absolute_Path\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"absolute_Path\" is missing and does not have an android:defaultValue")
            }
            return QuickLookFragmentArgs(__absolutePath)
        }
    }
}
