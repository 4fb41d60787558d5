package com.syvaro.skytube.data.model

import com.google.gson.annotations.SerializedName

// 通用錯誤回應
data class GeneralErrorResponse(
    @field:SerializedName("Error")
    val error: AppError,
    @field:SerializedName("Meta")
    override val meta: Meta
) : ApolloResponseBase
