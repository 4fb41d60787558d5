/*
 * Reads the optional int pageType from a navigation Bundle. A missing key gives 0, the same as the
 * constructor default, so a Bundle without pageType yields AssignmentFragmentArgs(0).
 */
package app.assignment.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class AssignmentFragmentArgs(
    val pageType: Int = 0
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AssignmentFragmentArgs {
            bundle.classLoader = AssignmentFragmentArgs::class.java.classLoader
            val pageType: Int
            if (bundle.containsKey("pageType")) {
                pageType = bundle.getInt("pageType")
            } else {
                pageType = 0
            }

            return AssignmentFragmentArgs(pageType)
        }
    }
}
