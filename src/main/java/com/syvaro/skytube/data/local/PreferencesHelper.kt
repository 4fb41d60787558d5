package com.syvaro.skytube.data.local

import com.syvaro.skytube.data.model.ModuleData
import com.syvaro.skytube.data.model.MyData
import com.syvaro.skytube.data.model.TAEmployeeAttendanceSettings
import com.syvaro.skytube.data.model.TAEmployeeRole
import com.syvaro.skytube.data.model.WebBankingStatus

interface PreferencesHelper {

    // 取得自動登入帳號
    fun getAccount(): String
    fun setAccount(value: String)

    // 關鍵！這個值用來加密資料庫
    fun getAppHashKey(): String
    fun setAppHashKey(value: String)

    /**
     * An empty value means no token: RefreshTokenInterceptor then skips refreshing, while the
     * header interceptors still send it unchanged as Authorization.
     */
    var accessToken: String
    val tokenExpiredTime: Long

    val isExpired: Boolean

    /**
     * This is consulted only when isExpired is false. Either flag starts a refresh.
     */
    val isNeedUpdateRefreshToken: Boolean

    // 取得登入者身分資料
    fun getEmployeeRole(): TAEmployeeRole

    // 更改或清除登入者身分資料
    fun setEmployeeRole(role: TAEmployeeRole?)

    fun getEmployeeId(): String

    fun setEmployeeId(id: String?)

    fun getCompanyId(): String
    fun setCompanyId(id: String?)

    fun getHomeItem(): List<ModuleData>
    fun setHomeItem(items: List<ModuleData>?)

    fun getEmployeeAttendanceSettings(): TAEmployeeAttendanceSettings
    fun setEmployeeAttendanceSettings(value: TAEmployeeAttendanceSettings?)

    fun getWebBankingStatus(): WebBankingStatus
    fun setWebBankingStatus(value: WebBankingStatus?)

    fun getMyData(): MyData
    fun setMyData(myData: MyData?)

    /**
     * This returns a nullable value even though the setter only accepts non-null, so callers must
     * handle null.
     */
    fun getNotificationToken(): String?
    fun setNotificationToken(value: String)

    var isPushNotification: Boolean

    var isRemindUpdate: Boolean

    fun getStayFunNotify(): Int
    fun setStayFunNotify(value: Int)

    fun setLanguageCode(languageCode: String)
    fun getLanguageCode(): String

    fun remove(key: String)

    fun putInt(key: String, value: Int)
    fun getInt(key: String, defaultValue: Int): Int

    fun putString(key: String, value: String)
    fun getString(key: String, defaultValue: String): String

    fun putBoolean(key: String, value: Boolean)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun migrateOldVersionData()

    // 清除使用者資料
    fun clearUserData()

    fun setTimescale(value: Map<String, Int>)
    fun getTimescale(): Map<String, Int>

    /**
     * Constant names do not always match their values. For example,
     * PREFS_KEY_LOGIN_TOKEN_EXPIRES_IN holds "PrefsKeyTokenExpired", so search by value as well as
     * by name.
     */
    companion object {
        const val PREFS_KEY_LOGIN_ACCOUNT = "PrefsKeyAccount"
        const val PREFS_KEY_APP_HASH = "PrefsKeyAppHash"
        const val PREFS_KEY_LOGIN_ACCESS_TOKEN = "PrefsKeyAccessToken"
        const val PREFS_KEY_EMPLOYEE_ROLE = "PrefsKeyEmployeeRole"
        const val PREFS_KEY_LOGIN_LOGIN_EMPLOYEE_ID = "PrefsKeyEmployeeId"
        const val PREFS_KEY_LOGIN_LOGIN_COMPANY_ID = "PrefsKeyCompanyId"
        const val PREFS_KEY_HOME_ITEM = "PrefsKeyHomeItem"
        const val PREFS_KEY_LANGUAGE_CODE = "PrefsKeyLanguageCode"
        const val PREFS_KEY_LOGIN_TOKEN_EXPIRES_IN = "PrefsKeyTokenExpired"
        const val PREFS_KEY_NOTIFICATION_TOKEN = "PrefsKeyNotificationToken"
        const val PREFS_KEY_NOTIFICATION_SETTING = "PrefsKeyNotificationSetting"
        const val PREFS_KEY_REMIND_UPDATE_SETTING = "PrefsKeyRemindUpdateSetting"
        const val PREFS_KEY_STAY_FUN_NOTIFY = "PrefsKeyStayFunNotify"
        const val PREFS_KEY_MY_DATA = "PrefsKeyMyData"
        const val PREFS_KEY_EMPLOYEE_ATTENDANCE_SETTINGS = "PrefsKeyEmployeeAttendanceSettings"
        const val PREFS_KEY_TIMESCALE = "PrefsKeyTimescale"
        const val PREFS_KEY_WEB_BANKING_STATUS = "PrefsKeyWebBankingStatus"
    }

}
