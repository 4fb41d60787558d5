/*
 * Rebuilds a login screen's navigation arguments from a Bundle, reading an optional "loginType"
 * entry and using LoginType.MICROSOFT when the key is absent. fromBundle sets the Bundle's class
 * loader before reading, so the stored value can be unmarshalled as this module's LoginType.
 */
package app.login.args

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.syvaro.skytube.ui.login.thirdCompany.LoginType
import java.io.Serializable

data class ThirdLoginFragmentArgs(
    val loginType: LoginType = LoginType.MICROSOFT
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ThirdLoginFragmentArgs {
            bundle.classLoader = ThirdLoginFragmentArgs::class.java.classLoader
            val __loginType : LoginType?
            if (bundle.containsKey("loginType")) {
                if (Parcelable::class.java.isAssignableFrom(LoginType::class.java) ||
                    Serializable::class.java.isAssignableFrom(LoginType::class.java)) {
                    __loginType = bundle.get("loginType") as LoginType?
                } else {
                    throw UnsupportedOperationException(
                            LoginType::class.java.name +
                                    " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null throws, while a missing key falls back to
                // the default. To get MICROSOFT, callers must leave the key out rather than store
                // null.
                if (__loginType == null) {
                    throw IllegalArgumentException("Argument \"loginType\" is marked as non-null but was passed a null value.")
                }
            } else {
                __loginType = LoginType.MICROSOFT
            }
            return ThirdLoginFragmentArgs(__loginType)
        }
    }
}
