package com.syvaro.skytube.settings

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syvaro.skytube.BuildConfig
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.api.BackendHost
import com.syvaro.skytube.controller.PushNotificationService
import com.syvaro.skytube.home.Home
import com.syvaro.skytube.home.Session
import com.syvaro.skytube.model.GridItem.HomeGridItemType
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginActivity
import com.syvaro.skytube.ui.login.LoginFragment
import com.syvaro.skytube.ui.login.LoginStart
import com.syvaro.skytube.ui.setting.SettingFragment
import com.syvaro.skytube.utils.LanguageManager
import com.syvaro.skytube.utils.SharedPreferencesHelper
import app.log.upload.LogUploader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.zip.ZipInputStream

const val AMY = "amy.chen@skyline.example"
const val AMY_PASSWORD = "Amy#2024pass"

/** Test helpers of the settings area: the settings tab, the token Firebase hands over, log files, the stand-in's own view. */
object Settings {

    /** The settings tab as a user opens it from home, once its languages (E32) are in. */
    fun open(ready: (MainFragmentActivity) -> Boolean = { true }): Pair<MainFragmentActivity, SettingFragment> {
        val activity = Home.open()
        LoginStart.waitUntil("the main screen's answers") { ready(activity) }
        LoginStart.tap(activity.binding.bottomNavigation.findViewById(R.id.settingFragment))
        LoginStart.waitUntil("the settings' languages") { (screen(activity) as? SettingFragment)?.settingViewModel?.isLoading?.value == false }
        return activity to screen(activity) as SettingFragment
    }

    fun screen(activity: MainFragmentActivity) = activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment

    /** Firebase hands the app its device token (onNewToken), as on a device after the start. */
    fun firebaseToken(token: String) =
        Robolectric.buildService(PushNotificationService::class.java).create().get().onNewToken(token)

    /** The text of the logs in the upload [report]: the app's zip of the logs LogFileWriter decrypted (cache/logs.zip, the report's MD5). */
    fun uploadedText(report: JsonObject): String {
        val zip = File(RuntimeEnvironment.getApplication().cacheDir, "logs.zip").readBytes()
        assertEquals(report["MD5"].asString, LogUploader.md5Hex(null, zip))
        return ZipInputStream(zip.inputStream()).use { z -> generateSequence { z.nextEntry }.joinToString("") { z.readBytes().decodeToString() } }
    }

    /** Today's log file name, as the app's logger writes it under files/logs. */
    fun today() = SimpleDateFormat("yyyy-MM-dd").format(Date()) + ".json"

    /** An answer of the stand-in to the signed-in employee's token (its "Data"), or the status when refused. */
    fun standIn(path: String, method: String = "GET", token: String = TubeApp.preferencesHelper.accessToken): Any {
        val c = URL(System.getProperty(BackendHost.PROPERTY) + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", token)
        if (c.responseCode != 200) return c.responseCode
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject.get("Data") ?: JsonObject()
    }

    /** The stand-in's push registrations of the signed-in employee for [token]. */
    fun registrations(token: String) = (standIn("/api/UsersRegistration/GetUsersRegistration") as com.google.gson.JsonArray)
        .map { it.asJsonObject }.filter { it["DeviceToken"].asString == token }

    fun post(path: String, json: String) {
        val c = URL(System.getProperty(BackendHost.PROPERTY) + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(json.toByteArray()) }
        assertEquals(200, c.responseCode)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}

/** J3, J61-J67: the login form's debug accounts and the settings tab. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : BackendTest() {

    /** J3: the login form offers the debug accounts of a debug build; a release build hides the spinner. */
    @Test
    fun debugAccountsFillTheLoginForm() {
        val activity = LoginStart.throughSplash().get()
        val form = LoginStart.on(activity, LoginFragment::class.java).requireView()
        val spinner = form.findViewById<Spinner>(R.id.spinner_account_hint)
        if (BuildConfig.ACCOUNT_INFO.isEmpty()) {
            assertFalse(LoginStart.seen(spinner))
            return
        }
        val last = BuildConfig.ACCOUNT_INFO.size - 1
        LoginStart.shown(spinner).setSelection(last)
        Settings.idle()
        val (account, password) = BuildConfig.ACCOUNT_INFO[last].split(" ")
        assertEquals(account, LoginStart.read(form.findViewById<EditText>(R.id.et_account)))
        assertEquals(password, LoginStart.read(form.findViewById<EditText>(R.id.et_password)))
    }

    /** J61: the settings tab shows the company's languages (E32), the version, no "new version" row at the latest. */
    @Test
    fun settingsShowLanguagesAndVersion() {
        Session.login(AMY, AMY_PASSWORD)
        val (_, settings) = Settings.open()
        assertEquals(listOf("zh-TW", "en"), settings.settingViewModel.availableLanguages!!.map { it.code })
        assertEquals("繁體中文", LoginStart.read(settings.binding.valueText))
        assertEquals("3.4.12", LoginStart.read(settings.binding.titleText))
        assertFalse(LoginStart.seen(settings.binding.sectionTwo))
    }

    /** J61: a language the company doesn't offer (an earlier user's 简体中文) still ends the settings' loading. */
    @Test
    fun languageTheCompanyDoesNotOfferEndsTheLoading() {
        TubeApp.preferencesHelper.languageCode = "zh-CN"
        LanguageManager.getInstance().setCurrentLanguage("zh-CN")
        Session.login(AMY, AMY_PASSWORD)
        val (_, settings) = Settings.open()
        assertFalse(settings.loadDialog?.isShowing == true)
    }

    /** J62: the push switch unregisters the device token (E34) and registers it again (E33). */
    @Test
    fun pushSwitchUnregistersAndRegisters() {
        Session.login(AMY, AMY_PASSWORD)
        Settings.firebaseToken("fcm-token-j62")
        LoginStart.waitUntil("the token's registration") { Settings.registrations(TubeApp.preferencesHelper.notificationToken).size == 1 }
        val (_, settings) = Settings.open()
        assertTrue(LoginStart.shown(settings.binding.switchFirst).isChecked)
        LoginStart.tap(settings.binding.switchFirst)
        LoginStart.waitUntil("push off") { !TubeApp.preferencesHelper.isPushNotification && settings.settingViewModel.isLoading.value == false }
        assertEquals(0, Settings.registrations("fcm-token-j62").size)
        LoginStart.tap(settings.binding.switchFirst)
        LoginStart.waitUntil("push on") { TubeApp.preferencesHelper.isPushNotification }
        assertEquals("fcm", Settings.registrations("fcm-token-j62").single()["Type"].asString)
    }

    /** J63: the update-reminder switch is kept. */
    @Test
    fun updateReminderIsKept() {
        Session.login(AMY, AMY_PASSWORD)
        val (_, settings) = Settings.open()
        assertFalse(LoginStart.shown(settings.binding.switchSecond).isChecked)
        LoginStart.tap(settings.binding.switchSecond)
        assertTrue(TubeApp.preferencesHelper.isRemindUpdate)
        LoginStart.tap(settings.binding.switchSecond)
        assertFalse(TubeApp.preferencesHelper.isRemindUpdate)
    }

    /** J64: picking English restarts the main screen in English: the settings, a home tile, a bottom tab, the logout row. */
    @Test
    fun languageChoiceRestartsInTheChosenLanguage() {
        Session.login(AMY, AMY_PASSWORD)
        val (activity, settings) = Settings.open()
        LoginStart.tap(settings.binding.sectionOne)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val languages = dialog.findViewById<ListView>(R.id.list_group)!!
        LoginStart.shown(languages.getChildAt(1 - languages.firstVisiblePosition))
        shadowOf(languages).performItemClick(1)
        Home.press(dialog, DialogInterface.BUTTON_POSITIVE)
        assertEquals("en", LanguageManager.getInstance().currentLanguage.code)
        assertEquals("en", TubeApp.preferencesHelper.languageCode)
        assertTrue(activity.isFinishing)
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainFragmentActivity::class.java.name, restart.component?.className)
        val english = Robolectric.buildActivity(MainFragmentActivity::class.java, restart).setup().get()
        assertEquals("Settings", english.getString(R.string.SH_Setting02))
        assertTrue(LoginStart.shownTexts(Home.shownTile(english, HomeGridItemType.NewsCenter)).contains("Message Center"))
        val tab = english.binding.bottomNavigation.findViewById<View>(R.id.settingFragment)
        assertTrue(LoginStart.shownTexts(tab).contains("Settings"))
        LoginStart.tap(tab)
        LoginStart.waitUntil("the settings tab") { Settings.screen(english) is SettingFragment }
        assertEquals("Log Out", LoginStart.read((Settings.screen(english) as SettingFragment).binding.subtitleText))
    }

    /** J65: above the running version the "new version" row shows and leads to the store page; below it (3.4.9 < 3.4.12) it doesn't. */
    @Test
    fun newVersionRowOpensTheStore() {
        Session.login(AMY, AMY_PASSWORD)
        try {
            Settings.post("/api/publish/app", "{\"latestVersion\":\"3.4.9\"}")
            // the main screen's version check (E69, on resume) keeps the latest version
            val (_, older) = Settings.open { SharedPreferencesHelper.getInstance(it).getString("key_app_version") == "3.4.9" }
            assertFalse(LoginStart.seen(older.binding.sectionTwo))
            Settings.post("/api/publish/app", "{\"latestVersion\":\"3.5.0\"}")
            val (activity, settings) = Settings.open { SharedPreferencesHelper.getInstance(it).getString("key_app_version") == "3.5.0" }
            assertTrue(LoginStart.seen(settings.binding.sectionTwo))
            LoginStart.tap(settings.binding.actionButton)
            assertEquals("market://details?id=com.syvaro.skytube", shadowOf(activity).nextStartedActivity.data.toString())
        } finally {
            Settings.post("/api/publish/app", "{\"latestVersion\":\"3.4.12\"}")
        }
    }

    /** J66: logout unregisters the token (E34), signs out (E68) and returns to login; the next start finds no session. */
    @Test
    fun logoutClearsTheSession() {
        Session.login(AMY, AMY_PASSWORD)
        Settings.firebaseToken("fcm-token-j66")
        LoginStart.waitUntil("the token's registration") { Settings.registrations(TubeApp.preferencesHelper.notificationToken).size == 1 }
        val (activity, settings) = Settings.open()
        LoginStart.tap(settings.binding.subtitleText)
        assertEquals(activity.getString(R.string.SH_ConfirmLogout), LoginStart.dialogMessage())
        LoginStart.confirmDialog()
        val toLogin = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, toLogin.component?.className)
        assertFalse(toLogin.getBooleanExtra("logout", true))
        assertEquals("", TubeApp.preferencesHelper.accessToken)
        val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity)
        assertFalse(prefs.contains("PrefsKeyMyData") || prefs.contains("PrefsKeyCompanyId") || prefs.contains("PrefsKeyTimescale"))
        LoginStart.settle()
        // the next start finds no session: the splash leads to the login form
        val next = LoginStart.throughSplash().get()
        LoginStart.on(next, LoginFragment::class.java)
        Session.login(AMY, AMY_PASSWORD)
        assertEquals(0, Settings.registrations("fcm-token-j66").size)
    }

    /** J67: the month's logs, the app's own lines, are decrypted, zipped and uploaded (E70) with a progress dialog. */
    @Test
    fun logUploadSendsTheMonthsLogs() {
        Session.login(AMY, AMY_PASSWORD)
        Settings.firebaseToken("fcm-token-j67")
        TubeApp.LoggingExceptionHandler { _, _ -> }.uncaughtException(Thread.currentThread(), RuntimeException("crash-j67"))
        val (_, settings) = Settings.open()
        LoginStart.tap(settings.binding.labelText)
        assertTrue(settings.loadDialog!!.isShowing)
        LoginStart.waitUntil("the upload") { ShadowToast.getTextOfLatestToast() == "Upload success" }
        assertFalse(settings.loadDialog!!.isShowing)
        val report = (Settings.standIn("/api/app-agent/reportback") as com.google.gson.JsonArray).last().asJsonObject
        assertEquals(Settings.today(), report["Files"].asJsonArray.single().asString)
        assertEquals("fcm-token-j67", report["DeviceId"].asString)
        val uploaded = Settings.uploadedText(report)
        assertTrue(uploaded.contains("CheckForceAPPUpdate :Requesting"))
        assertTrue(uploaded.contains("crash-j67"))
    }
}
