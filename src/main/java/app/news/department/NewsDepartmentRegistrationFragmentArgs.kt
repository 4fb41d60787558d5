/*
 * Navigation arguments for the registration screen: one Announcement and an array of
 * AnnouncementDependentData. Both keys are required, though either value may be null. toBundle
 * writes both as Parcelable entries. fromBundle throws IllegalArgumentException when either key is
 * missing.
 */
package app.news.department

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.syvaro.skytube.data.model.Announcement
import com.syvaro.skytube.data.model.AnnouncementDependentData
import java.io.Serializable

data class NewsDepartmentRegistrationFragmentArgs(
    val announcement: Announcement?,
    val mDependents: Array<AnnouncementDependentData>?
) : NavArgs {
    // Safe Args' toBundle, the inverse of fromBundle below (the keys it requires).
    fun toBundle(): Bundle {
        val result = Bundle()
        // putParcelable takes announcement directly, so Announcement is Parcelable, and
        // putParcelableArray does the same for the dependents array.
        result.putParcelable("announcement", this.announcement)
        result.putParcelableArray("mDependents", this.mDependents)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewsDepartmentRegistrationFragmentArgs {
            bundle.classLoader = NewsDepartmentRegistrationFragmentArgs::class.java.classLoader
            val __announcement : Announcement?
            if (bundle.containsKey("announcement")) {
                if (Parcelable::class.java.isAssignableFrom(Announcement::class.java) ||
                    Serializable::class.java.isAssignableFrom(Announcement::class.java)) {
                    // A present key holding null passes through, since announcement is nullable
                    // and there is no null check.
                    __announcement = bundle.get("announcement") as Announcement?
                } else {
                    throw UnsupportedOperationException(
                            Announcement::class.java.name +
                                    " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"announcement\" is missing and does not have an android:defaultValue")
            }
            val __mDependents : Array<AnnouncementDependentData>?
            if (bundle.containsKey("mDependents")) {
                @Suppress("UNCHECKED_CAST")
                __mDependents = bundle.getParcelableArray("mDependents")?.map { it as AnnouncementDependentData }?.toTypedArray()
            } else {
                throw IllegalArgumentException("Required argument \"mDependents\" is missing and does not have an android:defaultValue")
            }
            return NewsDepartmentRegistrationFragmentArgs(__announcement, __mDependents)
        }
    }
}
