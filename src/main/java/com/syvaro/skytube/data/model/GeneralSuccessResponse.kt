package com.syvaro.skytube.data.model

import com.google.gson.annotations.SerializedName

// 通用成功回應
data class GeneralSuccessResponse<T>(
    override val Meta: Meta,
    @field:SerializedName("Data")
    val data: T
) : ApolloResponseBase
