/*
 * Carries one required EmployeeList argument into and out of an Android Bundle under the key
 * "assigneeEmployees". toBundle stores it as Parcelable if the EmployeeList class implements
 * Parcelable, and otherwise as Serializable. If it implements neither, toBundle throws. fromBundle
 * reverses this: it checks that the key is present, that the type can be stored, and that the
 * value is non-null, and only then builds the args.
 */
package app.employee.args

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.syvaro.skytube.data.model.EmployeeList
import java.io.Serializable

data class EmployeeListArgs(val assigneeEmployees: EmployeeList) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is on the declared class, not on the instance, so every call takes the same
        // branch. If both interfaces are implemented, Parcelable wins.
        if (Parcelable::class.java.isAssignableFrom(EmployeeList::class.java)) {
            result.putParcelable("assigneeEmployees", this.assigneeEmployees as Parcelable)
        } else {
            if (!Serializable::class.java.isAssignableFrom(EmployeeList::class.java)) {
                throw UnsupportedOperationException(EmployeeList::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
            }

            result.putSerializable("assigneeEmployees", this.assigneeEmployees as Serializable)
        }

        return result
    }

    override fun toString(): String {
        return "SearchTargetFragmentArgs(assigneeEmployees=" + assigneeEmployees + ")"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmployeeListArgs {
            // Setting the class loader before reading lets the bundle rebuild the app's own
            // EmployeeList class from its stored form.
            bundle.classLoader = EmployeeListArgs::class.java.classLoader

            if (!bundle.containsKey("assigneeEmployees")) {
                throw IllegalArgumentException("Required argument \"assigneeEmployees\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(EmployeeList::class.java) && !Serializable::class.java.isAssignableFrom(EmployeeList::class.java)) {
                throw UnsupportedOperationException(EmployeeList::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // bundle.get returns whichever form toBundle stored, so both the Parcelable and
                // the Serializable paths end up here.
                var assigneeEmployees: EmployeeList? = bundle.get("assigneeEmployees") as EmployeeList?
                if (assigneeEmployees == null) {
                    throw IllegalArgumentException("Argument \"assigneeEmployees\" is marked as non-null but was passed a null value.")
                } else {
                    return EmployeeListArgs(assigneeEmployees)
                }
            }
        }
    }
}
