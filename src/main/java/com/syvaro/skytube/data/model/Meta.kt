package com.syvaro.skytube.data.model

import com.google.gson.annotations.SerializedName

/**
 * 基本資訊
 */
class Meta(@field:SerializedName("HttpStatusCode") val httpStatusCode: String)
