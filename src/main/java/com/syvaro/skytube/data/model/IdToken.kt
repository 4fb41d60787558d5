package com.syvaro.skytube.data.model

import com.google.gson.annotations.SerializedName

/**
 * id_token 基本料件
 */
data class IdToken(
    @field:SerializedName("apphash")
    val appHash: String,
    @field:SerializedName("id_token")
    val idToken: String
)
