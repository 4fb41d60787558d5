/*
 * Moves the one nullable employee argument between a navigation Bundle and a typed value. toBundle
 * writes it under the key "employee", and fromBundle reads it back under that same key, so the two
 * strings must stay in step. Whether it is stored as Parcelable or Serializable depends on which
 * interface the Employee class implements.
 */
package app.assignment.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.syvaro.skytube.model.Employee
import java.io.Serializable

data class AddAssignmentFragmentArgs(
    val employee: Employee?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The test is on the class, not the value, so a null employee still takes this branch and
        // is stored as a null entry under the key.
        if (Parcelable::class.java.isAssignableFrom(Employee::class.java)) {
            result.putParcelable("employee", this.employee as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Employee::class.java)) {
            result.putSerializable("employee", this.employee as Serializable?)
        } else {
            throw UnsupportedOperationException(
                Employee::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
            )
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddAssignmentFragmentArgs {
            // Set before any read so that the stored object is rebuilt with the app's class
            // loader.
            bundle.classLoader = AddAssignmentFragmentArgs::class.java.classLoader
            val employee: Employee?
            if (bundle.containsKey("employee")) {
                if (!Parcelable::class.java.isAssignableFrom(Employee::class.java) && !java.io.Serializable::class.java.isAssignableFrom(
                        Employee::class.java
                    )
                ) {
                    throw UnsupportedOperationException(
                        Employee::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }

                employee = bundle["employee"] as Employee?
            } else {
                // The key must be present even though its value may be null; a Bundle without it
                // fails here instead of yielding a null employee.
                throw java.lang.IllegalArgumentException("Required argument \"employee\" is missing and does not have an android:defaultValue")
            }

            return AddAssignmentFragmentArgs(employee)
        }
    }
}
