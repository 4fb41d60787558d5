/*
 * Carries the arguments for the forced password update screen and moves them in and out of a
 * Bundle. accessToken and code are required. isUnactivatedUser defaults to false and thirdCompany
 * defaults to null, both in the constructor and when their key is absent from the bundle.
 * fromBundle throws IllegalArgumentException for a missing or null required string.
 */
package app.ui.login.forceupdate

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.syvaro.skytube.model.ThirdCompany
import java.io.Serializable

data class ForceUpdatePasswordFragmentArgs(
  val accessToken: String,
  val code: String,
  val isUnactivatedUser: Boolean = false,
  val thirdCompany: ThirdCompany? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("accessToken", this.accessToken)
        result.putString("code", this.code)
        result.putBoolean("isUnactivatedUser", this.isUnactivatedUser)
        // ThirdCompany's type is checked at runtime: it is stored as Parcelable if it implements
        // that, and otherwise as Serializable. If it implements neither, no thirdCompany key is
        // written and fromBundle gives null for it.
        if (Parcelable::class.java.isAssignableFrom(ThirdCompany::class.java)) {
            result.putParcelable("thirdCompany", this.thirdCompany as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ThirdCompany::class.java)) {
            result.putSerializable("thirdCompany", this.thirdCompany as Serializable?)
        }
        return result
    }

    companion object ForceUpdatePasswordArgsCompanion {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ForceUpdatePasswordFragmentArgs {
            // This is set before any read so the bundle can unmarshal ThirdCompany with the app's
            // classes.
            bundle.classLoader = ForceUpdatePasswordFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("accessToken")) {
                throw IllegalArgumentException("Required argument \"accessToken\" is missing " +
                  "and does not have an android:defaultValue")
            }
            val accessToken: String = bundle.getString("accessToken") ?: throw IllegalArgumentException(
              "Argument \"accessToken\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("code")) {
                throw IllegalArgumentException("Required argument \"code\" is missing and does " +
                  "not have an android:defaultValue")
            }
            val code: String = bundle.getString("code") ?: throw IllegalArgumentException("Argument " +
              "\"code\" is marked as non-null but was passed a null value.")
            val isUnactivatedUser: Boolean = if (bundle.containsKey("isUnactivatedUser")) bundle.getBoolean(
              "isUnactivatedUser") else false
            // There are three cases. An absent key gives null. A ThirdCompany type that is neither
            // Parcelable nor Serializable throws UnsupportedOperationException. Otherwise the
            // stored value is cast, so a key written with a null value also gives null.
            val thirdCompany: ThirdCompany? = if (!bundle.containsKey("thirdCompany")) {
                null
            } else if (!(Parcelable::class.java.isAssignableFrom(ThirdCompany::class.java) ||
                        Serializable::class.java.isAssignableFrom(ThirdCompany::class.java))) {
                throw UnsupportedOperationException(ThirdCompany::class.java.canonicalName + " " +
                  "must implement Parcelable or Serializable or must be an Enum.")
            } else {
                bundle.get("thirdCompany") as ThirdCompany?
            }
            return ForceUpdatePasswordFragmentArgs(accessToken, code, isUnactivatedUser,
              thirdCompany)
        }
    }
}
