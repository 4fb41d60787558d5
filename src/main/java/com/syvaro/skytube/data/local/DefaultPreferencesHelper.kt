/*
 * Keeps the app's session, token, home-tile and settings values in the default shared preferences,
 * and moves data out of an older preference store on each construction. The init block runs a
 * fixed chain of one-time copies and deletions before any caller reads a property. Object values
 * such as the home tile list and the role and attendance settings are stored as Gson JSON strings,
 * and every read parses them again. Token state is not stored on its own: expiry and renewal
 * checks decode it from the access token each time.
 */
package com.syvaro.skytube.data.local

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.preference.PreferenceManager
import com.google.gson.reflect.TypeToken
import com.syvaro.skytube.R
import com.syvaro.skytube.api.converter.defaultGson
import com.syvaro.skytube.data.model.ModuleData
import com.syvaro.skytube.data.model.MyData
import com.syvaro.skytube.data.model.WebBankingStatus
import com.syvaro.skytube.model.GridItem
import com.syvaro.skytube.ta.model.PTGlobalConfigs
import com.syvaro.skytube.ta.model.TAEmployeeAttendanceSettings
import com.syvaro.skytube.ta.model.TAEmployeeRole
import com.syvaro.skytube.ta.utils.TubeSharedPreferences
import com.syvaro.skytube.utils.AccountUtils
import com.syvaro.skytube.utils.HomeBlockHelper
import com.syvaro.skytube.utils.SharedPreferencesHelper
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.abs

class DefaultPreferencesHelper(private val context: Context) : PreferencesHelper {

    /**
     * Flag keys that mark one-time migrations as done, plus the key the older store used for the
     * app hash.
     */
    companion object {
        // 刪除舊版存資料方法
        private const val PREFS_KEY_DELETED_OLD_DATA = "PrefsDeletedOldData"

        private const val PREFS_KEY_MIGRATED_LOGIN = "PrefsMigratedLogin"

        // 舊版本相容用 key
        private const val PREFS_KEY_OLD_APP_HASH_KEY = "appHashkey"
    }

    /**
     * The first access happens inside init, so the default preferences file is opened while the
     * object is being built.
     */
    private val prefs: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Every migration runs on each construction, so each one must stay harmless when repeated,
     * through a done flag or a presence check.
     */
    init {
        // Must run before migrateLoginAccount, which deletes the old hash key from the older
        // store; in the other order the hash would be removed before it could be copied.
        migrationHashKey()
        migrateLoginAccount()
        migrateSetting()
        removeOldVersionData()
        // BrivoTia runs before StayFun because it drops StayFun entries when it adds its tiles, and
        // migrationStayFun then puts one back with showIndex -1.
        migrationBrivoTia()
        migrationStayFun()
        // Runs last and re-sorts the list by showIndex, so tiles added earlier with index 0 or -1
        // are reordered here.
        migrationBraroNex()
    }

    //<editor-fold desc="Session">
    override var companyId: String
        get() = prefs.getString("PrefsKeyCompanyId", "") ?: ""
        set(value) {
            prefs.edit().putString("PrefsKeyCompanyId", value).apply()
        }

    override var employeeId: String
        get() = prefs.getString("PrefsKeyEmployeeId", "") ?: ""
        set(value) {
            prefs.edit().putString("PrefsKeyEmployeeId", value).apply()
        }

    /**
     * Gson maps the JSON string back to MyData; unlike the other object properties there is no
     * fallback object when parsing yields null.
     */
    override var myData: MyData
        get() {
            return prefs.getString("PrefsKeyMyData", "").let {
                defaultGson.fromJson(it, object : TypeToken<MyData>() {}.type)
            }
        }
        set(value) = prefs.edit().putString("PrefsKeyMyData", defaultGson.toJson(value)).apply()

    override var account: String
        get() = prefs.getString("PrefsKeyAccount", "") ?: ""
        set(value) {
            prefs.edit().putString("PrefsKeyAccount", value).apply()
        }
    //</editor-fold>

    // <editor-fold desc="Token">
    override var accessToken: String
        get() = prefs.getString("PrefsKeyAccessToken", "") ?: ""
        set(value) {
            prefs.edit().putString("PrefsKeyAccessToken", value).apply()
        }

    /**
     * Reads the token as a JWT: the second dot-separated part is base64url, so '-' and '_' are
     * mapped to '+' and '/' before standard Base64 decoding.
     */
    override val tokenExpiredTime: Long
        get() {
            val length = accessToken
            if (length.contains(".")) {
                val jsonString: String
                try {
                    jsonString = length.split(".")
                        .let { Base64.decode(it[1].replace('-', '+').replace('_', '/'), Base64.DEFAULT).toString(Charsets.UTF_8) }
                    val jsonObject = JSONObject(jsonString)
                    // The claim "exp" is in seconds and is returned in milliseconds; for example
                    // exp 100 gives 100000.
                    return jsonObject.getLong("exp") * 1000
                } catch (e: Exception) {
                    val i = e.message
                    print(i)
                }
            }
            // A token without a dot, or one whose payload fails to decode or parse, gives 0, which
            // isExpired treats as expired.
            return 0L
        }
    // </editor-fold>

    //<editor-fold desc="推播通知">
    override var notificationToken: String
        get() = prefs.getString("PrefsKeyNotificationToken", "") ?: ""
        set(value) {
            prefs.edit().putString("PrefsKeyNotificationToken", value).apply()
        }
    //</editor-fold>

    // <editor-fold desc="狀態">
    override var employeeAttendanceSettings: com.syvaro.skytube.data.model.TAEmployeeAttendanceSettings
        get() {
            // The fully qualified name picks the data.model class, not the ta.model class of the
            // same name imported for the old-key cleanup.
            return defaultGson.fromJson<com.syvaro.skytube.data.model.TAEmployeeAttendanceSettings>(
                prefs.getString(
                    "PrefsKeyEmployeeAttendanceSettings",
                    ""
                ), object : TypeToken<com.syvaro.skytube.data.model.TAEmployeeAttendanceSettings>() {}.type
            )
                ?: com.syvaro.skytube.data.model.TAEmployeeAttendanceSettings()
        }
        set(value) {
            prefs.edit()
                .putString(
                    "PrefsKeyEmployeeAttendanceSettings",
                    defaultGson.toJson(value)
                ).apply()
        }

    override var employeeRole: com.syvaro.skytube.data.model.TAEmployeeRole
        get() {
            return defaultGson.fromJson<com.syvaro.skytube.data.model.TAEmployeeRole>(
                prefs.getString(
                    "PrefsKeyEmployeeRole",
                    ""
                ), object : TypeToken<com.syvaro.skytube.data.model.TAEmployeeRole>() {}.type
            ) ?: com.syvaro.skytube.data.model.TAEmployeeRole()
        }
        set(value) {
            prefs.edit().putString("PrefsKeyEmployeeRole", defaultGson.toJson(value)).apply()
        }

    /**
     * Falls back, when the stored JSON parses to null, to one tile for each HomeGridItemType
     * value, sorted by that tile's showIndex.
     */
    override var homeItem: List<ModuleData>
        get() {
             return defaultGson.fromJson<List<ModuleData>>(
                prefs.getString(
                    "PrefsKeyHomeItem",
                    ""
                ), object : TypeToken<List<ModuleData>>() {}.type
            ) ?: GridItem.HomeGridItemType.values().map {
                ModuleData(
                    homeGridItemType = it
                )
            }.sortedBy { it.showIndex }
        }
        set(value) {
            prefs.edit().putString(
                "PrefsKeyHomeItem", defaultGson.toJson(
                    value
                )
            ).apply()
        }

    /**
     * Stored as a JSON object; an empty map is returned when the parse yields null.
     */
    override var timescale: Map<String, Int>
        get() {
            val jsonString = prefs.getString("PrefsKeyTimescale", "")
            return defaultGson.fromJson<Map<String, Int>>(
                jsonString,
                object : TypeToken<Map<String, Int>>() {}.type
            ) ?: mapOf()
        }
        set(value) {
            prefs.edit().putString("PrefsKeyTimescale", defaultGson.toJson(value)).apply()
        }

    override var webBankingStatus: WebBankingStatus
        get() {
            return prefs.getString("PrefsKeyWebBankingStatus", "")
                .let {
                    defaultGson.fromJson(it, object : TypeToken<WebBankingStatus>() {}.type)
                        ?: WebBankingStatus()
                }
        }
        set(value) {
            prefs.edit().putString("PrefsKeyWebBankingStatus", defaultGson.toJson(value)).apply()
        }
    // </editor-fold>

    //<editor-fold desc="狀態">
    override val isExpired: Boolean
        get() {
            // Both this value and the current time are in milliseconds.
            val expiredTime = tokenExpiredTime
            if (expiredTime == 0L) {
                return true
            }
            // Positive once the current time is past expiry; a token expiring exactly now is not
            // yet expired.
            val diffHour = (System.currentTimeMillis() - expiredTime)
            return diffHour > 0
        }

    /**
     * True when the token is expired, or when it expires within the next 72 hours (259,200,000
     * ms).
     */
    override val isNeedUpdateRefreshToken: Boolean
        get() {
            if (isExpired) {
                return true
            }
            // Example: expiry 10 hours ahead gives a difference of -36,000,000 ms, which is
            // negative and under the limit, so true; expiry 5 days ahead gives 432,000,000 ms in
            // absolute terms, so false.
            return try {
                (abs(System.currentTimeMillis() - tokenExpiredTime) < 72 * 60 * 60 * 1000) && (System.currentTimeMillis() - tokenExpiredTime < 0)
            } catch (e: JSONException) {
                false
            }
        }
    //</editor-fold>

    //<editor-fold desc="設定">
    override var languageCode: String
        get() = prefs.getString(
            "PrefsKeyLanguageCode",
            context.getString(R.string.lanuage_code)
        ) ?: context.getString(R.string.lanuage_code)
        set(value) {
            // The getter falls back to the language code from resources when no value is stored.
            prefs.edit().putString("PrefsKeyLanguageCode", value).apply()
        }

    /**
     * Notifications are on when nothing is stored; reminders are off.
     */
    override var isPushNotification: Boolean
        get() = prefs.getBoolean("PrefsKeyNotificationSetting", true)
        set(value) {
            prefs.edit().putBoolean("PrefsKeyNotificationSetting", value).apply()
        }

    override var isRemindUpdate: Boolean
        get() = prefs.getBoolean("PrefsKeyRemindUpdateSetting", false)
        set(value) {
            prefs.edit().putBoolean("PrefsKeyRemindUpdateSetting", value).apply()
        }

    /**
     * -1 is returned when no value has been stored.
     */
    override var stayFunNotify: Int
        get() = prefs.getInt("PrefsKeyStayFunNotify", -1)
        set(value) {
            prefs.edit().putInt("PrefsKeyStayFunNotify", value).apply()
        }

    /**
     * The new key for the hash that migrationHashKey copies from the older store's key.
     */
    override var appHashKey: String
        get() = prefs.getString("PrefsKeyAppHash", "") ?: ""
        set(value) {
            prefs.edit().putString("PrefsKeyAppHash", value).apply()
        }
    // </editor-fold>

    private var deletedOldData: Boolean
        get() {
            // Set only by removeOldVersionData once cleanup is done, so that cleanup runs once per
            // install.
            val value = prefs.getBoolean(PREFS_KEY_DELETED_OLD_DATA, false)
            return value
        }
        set(value) {
            prefs.edit().putBoolean(PREFS_KEY_DELETED_OLD_DATA, value).apply()
        }

    private var migratedLogin: Boolean
        get() {
            val value = prefs.getBoolean(PREFS_KEY_MIGRATED_LOGIN, false)
            return value
        }
        set(value) {
            prefs.edit().putBoolean(PREFS_KEY_MIGRATED_LOGIN, value).apply()
        }

    /**
     * Copies login values from the older store one time only, guarded by migratedLogin.
     */
    private fun migrateLoginAccount() {
        if(migratedLogin) return
        // 兼容過往登入狀態遷移
        AccountUtils.getUserAccount(context)
            .let { value ->
                if (value.isNotEmpty()) {
                    // Only non-empty values are copied, so an empty old value never blanks a value
                    // already stored here.
                    account = value
                }
            }
        AccountUtils.getToken(context)
            .let { value ->
                if (value.isNotEmpty()) {
                    accessToken = value
                }
            }
        AccountUtils.getCompanyId(context)
            .let { value ->
                if (value.isNotEmpty()) {
                    companyId = value
                }
            }
        AccountUtils.getEmployeeId(context)
            .let { value ->
                if (value.isNotEmpty()) {
                    employeeId = value
                }
            }

        // Old login keys are deleted even when their values were empty and were not copied.
        SharedPreferencesHelper.getInstance(context).let {
            it.remove(
                "account",
                "access_token",
                "CompanyId",
                "EmployeeId",
                "key_external_account_domain",
                "expires_in",
                PREFS_KEY_OLD_APP_HASH_KEY
            )
            it.apply()
        }
        // Set last, after the copies and deletions, so everything above has already run when the
        // flag is stored.
        migratedLogin = true
    }
    /**
     * No done flag: each old key is copied only when present and then removed, so later runs find
     * nothing to do.
     */
    private fun migrateSetting() {
        SharedPreferencesHelper.getInstance(context).let {
            if(it.contains("gcm_switch")) {
                isPushNotification  =  it.getBoolean("gcm_switch")
                it.remove("gcm_switch")
            }
            if(it.contains("key_not_remind_update")) {
                isRemindUpdate =  it.getBoolean("key_not_remind_update")
                it.remove("key_not_remind_update")
            }
            if(it.contains("com.syvaro.skytube.locale.language")) {
                languageCode =  it.getString("com.syvaro.skytube.locale.language")
                it.remove("com.syvaro.skytube.locale.language")
            }
            if(it.contains("key_token")) {
                notificationToken =  it.getString("key_token")
                it.remove("key_token")
            }
            it.apply()
        }
    }

    private fun migrationBraroNex() {
        // Skipped when the list already has a BraroNex tile. Otherwise it adds one with
        // showIndex 0 and re-sorts the list.
        if(homeItem.any{it.homeGridItemType ==GridItem.HomeGridItemType.BraroNex}) return
        // Reads the list, appends the tile and writes the sorted list back, so BraroNex lands
        // among the tiles whose showIndex is 0.
        homeItem = homeItem.toMutableList().also {
            it.add(ModuleData(GridItem.HomeGridItemType.BraroNex, 0))
        }.sortedBy { it.showIndex }
    }

    private fun migrationBrivoTia() {
        // Skipped if any one of the three BrivoTia tiles is present, so a partial set is not
        // completed.
        if(homeItem.any{it.homeGridItemType ==GridItem.HomeGridItemType.BrivoTiaOpenAccount || it.homeGridItemType ==GridItem.HomeGridItemType.BrivoTiaPaymentAuthorization|| it.homeGridItemType ==GridItem.HomeGridItemType.BrivoTiaWebBanking}) return
        homeItem = homeItem.toMutableList().also {
            // Matching entries are gathered into a separate list first, because removing from the
            // list while iterating over it would throw.
            it.filter{it.homeGridItemType ==GridItem.HomeGridItemType.StayFun}.forEach { data ->
                it.remove(data)
            }
            // The three tiles are appended with showIndex 0 and the list is not sorted here;
            // migrationBraroNex sorts it later.
            it.add(ModuleData(GridItem.HomeGridItemType.BrivoTiaOpenAccount, 0))
            it.add(ModuleData(GridItem.HomeGridItemType.BrivoTiaPaymentAuthorization, 0))
            it.add(ModuleData(GridItem.HomeGridItemType.BrivoTiaWebBanking, 0))
        }
    }

    private fun migrationHashKey() {
        // Returns early when the older store has no hash key, which is the case after a first
        // successful run.
        if(!SharedPreferencesHelper.getInstance(context).contains(PREFS_KEY_OLD_APP_HASH_KEY))   {
            return
        }
        SharedPreferencesHelper.getInstance(context).getString(PREFS_KEY_OLD_APP_HASH_KEY).let { data ->
            if(data.isNotEmpty() && appHashKey.isEmpty()) {
                // A hash already stored under the new key is kept; the old value only fills an
                // empty one.
                appHashKey = data
            }
        }
        // The old key is removed whether or not its value was copied.
        SharedPreferencesHelper.getInstance(context).remove(PREFS_KEY_OLD_APP_HASH_KEY)
    }

    /**
     * Adds StayFun with showIndex -1 only when no StayFun tile exists, including after
     * migrationBrivoTia removed them.
     */
    private fun migrationStayFun() {
        if(homeItem.any{it.homeGridItemType ==GridItem.HomeGridItemType.StayFun}) return
        homeItem = homeItem.toMutableList().also {
            it.add(ModuleData(GridItem.HomeGridItemType.StayFun, -1))
        }
    }

    /**
     * Guarded by deletedOldData, so old keys are removed and the other store is cleared only once.
     */
    private fun removeOldVersionData() {
        if(deletedOldData) return
        // 清除舊版本存放的資料
        SharedPreferencesHelper.getInstance(context).let {
            // Spreads the key array so that each old home block key is removed in one call.
            it.remove(*HomeBlockHelper.allPrefKeys)
            it.remove(TAEmployeeRole.KEY_PUNCH_PHOTO_ADMIN)
            it.remove(TAEmployeeRole.KEY_PUNCHING_MACHINE)
            it.remove(TAEmployeeRole.KEY_TA_MODULE_ADMIN)
            it.remove(TAEmployeeRole.TAG_DEPT_SUPERVISOR)
            it.remove(TAEmployeeRole.TAG_SCHEDULING_ADMIN)
            it.remove(TAEmployeeRole.KEY_BEHALF)
            it.remove(TAEmployeeRole.KEY_BEHALF_LEAVE)
            it.remove(TAEmployeeRole.KEY_BEHALF_OVERTIME)
            it.remove(TAEmployeeRole.KEY_BEHALF_SPECIAL_LEAVE)
            it.remove(TAEmployeeRole.KEY_BEHALF_RE_CHECK_IN)
            it.remove(TAEmployeeRole.KEY_BEHALF_TRIP)
            it.remove(*TAEmployeeAttendanceSettings.getAllTag())
            it.remove(PTGlobalConfigs.TAG_SMART_WORKING)
            it.remove("Dashboard")
            it.remove("IsSupervisor")
            it.apply()
        }
        // Clears a separate preferences store through its own helper, apart from the key removals
        // above.
        TubeSharedPreferences.clear(context)
        // Set only after all removals, so a run that stops earlier repeats the whole cleanup next
        // time.
        deletedOldData = true
    }

    /**
     * Does nothing; all migration happens in init.
     */
    override fun migrateOldVersionData() { }

    /**
     * Removes the session and cached-object keys; account, employee id, language, notification
     * settings and token, app hash, web banking status and the migration flags stay.
     */
    override fun clearUserData() {
        prefs.edit().remove("PrefsKeyAccessToken")
            .remove("PrefsKeyTokenExpired")
            .remove("PrefsKeyCompanyId")
            .remove("PrefsKeyMyData")
            .remove("PrefsKeyHomeItem")
            .remove("PrefsKeyEmployeeRole")
            .remove("PrefsKeyEmployeeAttendanceSettings")
            .remove("PrefsKeyTimescale")
            .apply()
    }

    /**
     * The generic accessors use the same preferences file as the typed properties, so a key such
     * as "PrefsKeyAccount" reads or writes the same value.
     */
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        prefs.getBoolean(key, defaultValue)


    override fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    override fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    override fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    /**
     * A null from the preferences is replaced by defaultValue, so callers always get a non-null
     * string.
     */
    override fun getString(key: String, defaultValue: String): String =
        prefs.getString(key, defaultValue) ?: defaultValue

    /**
     * Like every write in this class, apply updates memory at once and writes to disk in the
     * background.
     */
    override fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    override fun remove(key: String) = prefs.edit().remove(key).apply()
}
