/*
 * Pairs a user's info with their profile and builds display names from the profile's basic info.
 */
package com.syvaro.skytube.data.model

import java.util.Locale

data class MyData(
    var userInfo: UserInfo,
    val userInfoProfile: UserInfoProfile
) {

    val name: String
        get() = userInfoProfile.basicInfo.lastName + userInfoProfile.basicInfo.firstName

    /**
     * 支援英文名字
     */
    fun getNameWithCode(code: String): String {
        // Any code containing Locale.US.language ("en"), such as "en-US", picks a non-empty
        // English name; otherwise lastName plus firstName with no separator.
        return if (code.contains(Locale.US.language)
            && !userInfoProfile.basicInfo.englishName.isNullOrEmpty()
        )
            userInfoProfile.basicInfo.englishName ?: ""
        else
            name
    }
}
