/*
 * Converts the detail screen's two arguments to and from a navigation Bundle under the keys "type"
 * and "detail". The arguments are a required assignment type and a nullable assignment. Each value
 * is written as Parcelable or Serializable, picked by which interface its class implements, and
 * read back with a cast. toBundle and fromBundle must therefore use the same keys. fromBundle
 * demands both keys; type must also be non-null, while detail may be stored as null.
 */
package app.assignment.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.syvaro.skytube.data.model.Assignment
import com.syvaro.skytube.data.model.AssignmentType
import java.io.Serializable

data class AssignmentDetailFragmentArgs(
    val type: AssignmentType,
    @Suppress("MemberVisibilityCanBePrivate") val detail: Assignment?
) : NavArgs {
    /**
     * Writes type and then detail; if either class implements neither interface it throws before
     * anything is returned.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AssignmentType::class.java)) {
            // The cast is non-null because type can never be null in this class.
            result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AssignmentType::class.java)) {
            result.putSerializable("type", this.type as Serializable)
        } else {
            throw UnsupportedOperationException(
                AssignmentType::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
            )
        }

        if (Parcelable::class.java.isAssignableFrom(Assignment::class.java)) {
            // The nullable cast lets a null detail be written as a present key with a null value,
            // which fromBundle accepts.
            result.putParcelable("detail", this.detail as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Assignment::class.java)) {
            result.putSerializable("detail", this.detail as Serializable?)
        } else {
            throw UnsupportedOperationException(
                Assignment::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
            )
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AssignmentDetailFragmentArgs {
            // Set before the reads below so custom objects in the Bundle are rebuilt with the
            // app's class loader.
            bundle.classLoader = AssignmentDetailFragmentArgs::class.java.classLoader
            val type: AssignmentType?
            if (bundle.containsKey("type")) {
                if (!Parcelable::class.java.isAssignableFrom(AssignmentType::class.java) && !Serializable::class.java.isAssignableFrom(
                        AssignmentType::class.java
                    )
                ) {
                    throw UnsupportedOperationException(
                        com.syvaro.skytube.data.model.AssignmentType::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }

                // Read with a nullable cast and then checked, so a present key holding null is
                // rejected rather than stored in the non-null property.
                type = bundle["type"] as AssignmentType?
                if (type == null) {
                    throw java.lang.IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw java.lang.IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }

            val detail: Assignment?
            if (bundle.containsKey("detail")) {
                if (!Parcelable::class.java.isAssignableFrom(Assignment::class.java) && !java.io.Serializable::class.java.isAssignableFrom(
                        Assignment::class.java
                    )
                ) {
                    throw UnsupportedOperationException(
                        Assignment::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }

                // Unlike type, a null detail is kept as is.
                detail = bundle["detail"] as Assignment?
            } else {
                // The key is still required: a Bundle holding only type fails here.
                throw java.lang.IllegalArgumentException("Required argument \"detail\" is missing and does not have an android:defaultValue")
            }

            return AssignmentDetailFragmentArgs(type, detail)
        }
    }
}
