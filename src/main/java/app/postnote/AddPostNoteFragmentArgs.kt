/*
 * Packs and unpacks the single navigation argument for adding a post note, an optional Employee
 * stored under the "employee" key. toBundle writes it and fromBundle reads it back. Both choose
 * the Parcelable or Serializable path from the Employee class itself, not from the value, so every
 * call takes the same branch.
 */
package app.postnote

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.syvaro.skytube.model.Employee
import java.io.Serializable
import java.lang.UnsupportedOperationException

data class AddPostNoteFragmentArgs(
    val employee: Employee?
): NavArgs {
    fun toBundle(): Bundle {
        val result=Bundle()
        // A null employee still takes this branch and stores the key with a null value, which
        // fromBundle later accepts.
        if (Parcelable::class.java.isAssignableFrom(Employee::class.java)) {
            result.putParcelable("employee", this.employee as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Employee::class.java)) {
            result.putSerializable("employee", this.employee as Serializable?)
        } else {
            throw UnsupportedOperationException(Employee::class.java.getName() +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
      @JvmStatic
        fun fromBundle(bundle: Bundle): AddPostNoteFragmentArgs {
            bundle.classLoader = AddPostNoteFragmentArgs::class.java.classLoader
            val __employee : Employee?
            if (bundle.containsKey("employee")) {
              if (Parcelable::class.java.isAssignableFrom(Employee::class.java) ||
                      Serializable::class.java.isAssignableFrom(Employee::class.java)) {
                __employee = bundle.get("employee") as Employee?
              } else {
                throw UnsupportedOperationException(Employee::class.java.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.")
              }
            } else {
              // The key must be present even though its value may be null.
              throw IllegalArgumentException("Required argument \"employee\" is missing and does not have an android:defaultValue")
            }
            return AddPostNoteFragmentArgs(__employee)
        }
    }
}
