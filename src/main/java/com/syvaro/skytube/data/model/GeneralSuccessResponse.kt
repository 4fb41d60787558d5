package com.syvaro.skytube.data.model

import com.google.gson.annotations.SerializedName

// 通用成功回應
data class GeneralSuccessResponse<T>(
    @field:SerializedName("Meta")
    override val meta: Meta,
    @field:SerializedName("Data")
    val data: T
) : ApolloResponseBase
