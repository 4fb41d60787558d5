/*
 * Declares the app's persisted settings: login account and token state, the database hash key,
 * employee and company data, cached home modules, notification and language choices, and a
 * time-scale map. It also offers typed get, put and remove by raw key. The interceptors read
 * accessToken on every request. RefreshTokenInterceptor checks isExpired, then
 * isNeedUpdateRefreshToken, to decide whether to refresh, and stores the new token and appHashKey.
 * The companion keys name the stored entries that remove and the typed accessors take. Only the
 * contract is given here; storage and defaults come from the implementation.
 */
package com.syvaro.skytube.data.local

import com.syvaro.skytube.data.model.ModuleData
import com.syvaro.skytube.data.model.MyData
import com.syvaro.skytube.data.model.TAEmployeeAttendanceSettings
import com.syvaro.skytube.data.model.TAEmployeeRole
import com.syvaro.skytube.data.model.WebBankingStatus

// The settings are Kotlin properties, as DefaultPreferencesHelper overrides them and the Kotlin callers read
// them (the getX/setX pairs here were their Java accessors); Java callers keep calling getX/setX.
interface PreferencesHelper {

    // 取得自動登入帳號
    var account: String

    // 關鍵！這個值用來加密資料庫
    var appHashKey: String

    /**
     * Sent as the Authorization header by ApolloHeaderInterceptor and TubeHeaderInterceptor, and
     * replaced by RefreshTokenInterceptor after a successful refresh.
     */
    var accessToken: String
    /**
     * This is read-only here, so callers cannot set the expiry through this interface.
     */
    val tokenExpiredTime: Long

    /**
     * RefreshTokenInterceptor tests this before isNeedUpdateRefreshToken, so an expired token
     * always takes the first branch.
     */
    val isExpired: Boolean

    /**
     * This only leads to a refresh when isExpired is false and the token is not empty.
     */
    val isNeedUpdateRefreshToken: Boolean

    // 取得登入者身分資料
    var employeeRole: TAEmployeeRole

    // 更改或清除登入者身分資料

    var employeeId: String

    var companyId: String

    var homeItem: List<ModuleData>

    var employeeAttendanceSettings: TAEmployeeAttendanceSettings

    var webBankingStatus: WebBankingStatus

    var myData: MyData

    var notificationToken: String

    var isPushNotification: Boolean

    var isRemindUpdate: Boolean

    var stayFunNotify: Int

    var languageCode: String

    /**
     * Takes a raw key, normally one of the companion constants.
     */
    fun remove(key: String)

    fun putInt(key: String, value: Int)
    /**
     * The defaultValue is what the caller gets back when nothing is stored under the key.
     */
    fun getInt(key: String, defaultValue: Int): Int

    fun putString(key: String, value: String)
    fun getString(key: String, defaultValue: String): String

    fun putBoolean(key: String, value: Boolean)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    /**
     * Part of the contract with no order of calls shown here.
     */
    fun migrateOldVersionData()

    // 清除使用者資料
    fun clearUserData()

    var timescale: Map<String, Int>

    /**
     * These strings are the stored entry names. Changing one leaves values saved under the old
     * string unreachable.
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
