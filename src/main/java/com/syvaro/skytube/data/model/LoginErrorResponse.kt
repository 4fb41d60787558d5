package com.syvaro.skytube.data.model

import com.google.gson.annotations.SerializedName

/**
 * 登入錯誤
 */
data class LoginErrorResponse(
    @field:SerializedName("error")
    val error: String,

    @field:SerializedName("error_description")
    val errorDescription: String
)
