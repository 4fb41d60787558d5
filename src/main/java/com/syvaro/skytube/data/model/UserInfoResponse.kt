/*
 * Gson envelope of Meta plus LoginResponse.UserInfo, not this package's UserInfo.
 */
package com.syvaro.skytube.data.model

import com.google.gson.annotations.SerializedName
import com.syvaro.skytube.model.LoginResponse

class UserInfoResponse(
    @SerializedName("Meta") val meta: Meta,
    @SerializedName("Data") val data: LoginResponse.UserInfo
)
