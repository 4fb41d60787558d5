package com.syvaro.skytube.data.model

import com.google.gson.annotations.SerializedName

/**
 * 웹뱅킹(WebBanking) 상태 DTO
 */
data class WebBankingStatus(
    @SerializedName("canOpenAccount") val canOpenAccount: Boolean = false,
    @SerializedName("openAccountUrl") val openAccountUrl: String? = "",

    @SerializedName("canAuthorizedDeduction") val canAuthorizedDeduction: Boolean = false,
    @SerializedName("authorizedDeductionUrl") val authorizedDeductionUrl: String? = "",

    @SerializedName("canGoWebBanking") val canGoWebBanking: Boolean = false,
    @SerializedName("webBankingUrl") val webBankingUrl: String? = "",
    @SerializedName("webBankingAppUrl") val webBankingAppUrl: String? = "",

    @SerializedName("showGuide") val showGuide: Boolean = false,

    @SerializedName("accessTokenCookieName") val accessTokenCookieName: String = "",
    @SerializedName("accessToken") val accessToken: String = ""
)
