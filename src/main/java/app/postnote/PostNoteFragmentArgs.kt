/*
 * Reads the optional integer pageType navigation argument, which is 0 when the key is absent, the
 * same as the constructor default.
 */
package app.postnote

import android.os.Bundle
import androidx.navigation.NavArgs

data class PostNoteFragmentArgs(
    val pageType: Int = 0
) : NavArgs {
    companion object {
      @JvmStatic
        fun fromBundle(bundle: Bundle): PostNoteFragmentArgs {
            bundle.classLoader = PostNoteFragmentArgs::class.java.classLoader
            val __pageType : Int
            if (bundle.containsKey("pageType")) {
              // Bundle.getInt also returns 0 if the key holds a non-int value.
              __pageType = bundle.getInt("pageType")
            } else {
              __pageType = 0
            }
            return PostNoteFragmentArgs(__pageType)
        }
    }
}
