/*
 * Reads the key and note string arguments from a Bundle. Both keys must be present, but either
 * value may be null.
 */
package app.ordering.click

import android.os.Bundle
import androidx.navigation.NavArgs

data class OrderingProductNoteFragmentArgs(
    val key: String?,
    val note: String?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderingProductNoteFragmentArgs {
            bundle.classLoader = OrderingProductNoteFragmentArgs::class.java.classLoader
            val __key : String?
            if (bundle.containsKey("key")) {
                // getString gives null both for a stored null and for a value of another type, so
                // only the key's presence is enforced.
                __key = bundle.getString("key")
            } else {
                throw IllegalArgumentException("Required argument \"key\" is missing and " +
                        "does not have an android:defaultValue")
            }
            val __note : String?
            if (bundle.containsKey("note")) {
                __note = bundle.getString("note")
            } else {
                // Key is checked first, so a Bundle lacking both entries reports key.
                throw IllegalArgumentException("Required argument \"note\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return OrderingProductNoteFragmentArgs(__key, __note)
        }
    }
}
