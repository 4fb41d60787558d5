/*
 * Gson request body for a password update; ConfirmPassword repeats Password unless it is given
 * separately.
 */
package app.ui.login.forceupdate

import com.google.gson.annotations.SerializedName

data class UpdatePasswordData(
    @SerializedName("Password")
    private val password: String,
    @SerializedName("ConfirmPassword")
    private val confirmPassword: String = password,
    @SerializedName("code")
    private var code: String
)
