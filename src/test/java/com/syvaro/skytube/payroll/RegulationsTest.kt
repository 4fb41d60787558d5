/*
 * Robolectric tests that walk the company regulations from the home tile: a tree of folders and
 * documents, then a document's detail screen. `openTree` taps the tile and waits until the tree
 * screen and its adapter exist. `rows` reads each row's title, and `tap(activity, title)` taps the
 * row that carries a given title. `openHandbook` builds on these: it opens one folder, taps the
 * handbook and waits for its detail screen. Every test logs in before calling `Home.open`, so each
 * starts on a signed-in home screen.
 */
package com.syvaro.skytube.payroll

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.home.Home
import com.syvaro.skytube.home.Session
import com.syvaro.skytube.news.News
import com.syvaro.skytube.model.GridItem.HomeGridItemType
import com.syvaro.skytube.payroll.PayrollTest.Companion.screen
import com.syvaro.skytube.payroll.PayrollTest.Companion.tap
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginStart
import com.syvaro.skytube.utils.LanguageManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.shadows.ShadowSystemClock
import java.text.SimpleDateFormat
import java.time.Duration

/** J118-J120: the company regulations (BraroNexFragment's tree, BraroNexDetailFragment). J121 is J25's screen (home/WebPagesTest). */
@RunWith(RobolectricTestRunner::class)
class RegulationsTest : BackendTest() {

    /**
     * `screen(activity)!!` throws if no screen is shown, so call this only once a navigation wait
     * has passed.
     */
    private fun recycler(activity: MainFragmentActivity): RecyclerView = screen(activity)!!.requireView().findViewById(R.id.rv)

    /** The row at [position], scrolled into the window as the user's swipe would. */
    private fun row(rv: RecyclerView, position: Int): View {
        // RecyclerView binds only rows near the window, so an off-screen position has no view
        // holder and the `!!` below would throw until it is scrolled in.
        rv.scrollToPosition(position)
        // Advancing the clock and idling the main looper lets the scroll's layout pass run before
        // the holder is looked up.
        ShadowSystemClock.advanceBy(Duration.ofMillis(20))
        shadowOf(Looper.getMainLooper()).idle()
        return LoginStart.shown(rv.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** The titles of the tree's rows as the user reads them, the list swiped through. */
    private fun rows(activity: MainFragmentActivity): List<String> {
        val rv = recycler(activity)
        // Reads the item count once and visits every position, so the result mirrors which folders
        // are open at that moment.
        return (0 until rv.adapter!!.itemCount).map { LoginStart.read(row(rv, it).findViewById(R.id.tv_title)) }
    }

    private fun tap(activity: MainFragmentActivity, title: String) {
        val rv = recycler(activity)
        // The sequence is lazy, so rows after the first match are never scrolled to; `first`
        // throws NoSuchElementException when no row has that title.
        tap((0 until rv.adapter!!.itemCount).asSequence().map { row(rv, it) }.first { LoginStart.read(it.findViewById(R.id.tv_title)) == title })
    }

    private fun openTree(activity: MainFragmentActivity): List<String> {
        tap(Home.shownTile(activity, HomeGridItemType.BraroNex))
        // Reading rows before the adapter is attached would fail on `adapter!!`, hence all three
        // conditions.
        LoginStart.waitUntil("regulation tree") {
            Home.destination(activity) == R.id.braroNexFragment && screen(activity)?.view != null &&
                recycler(activity).adapter != null
        }
        return rows(activity)
    }

    private fun openHandbook(activity: MainFragmentActivity): View {
        openTree(activity)
        // The handbook is a child of this folder, so the folder must be opened before its row
        // exists.
        tap(activity, "人事規章")
        tap(activity, "員工手冊")
        // A child count of 3 means the attachment buttons are laid out, matching the three files
        // checked in J119.
        LoginStart.waitUntil("regulation") {
            Home.destination(activity) == R.id.braroNexDetailFragment && screen(activity)?.view != null &&
                screen(activity)!!.requireView().findViewById<LinearLayout>(R.id.linearAttachment).childCount == 3
        }
        return screen(activity)!!.requireView()
    }

    /** J118: the folders of the company, each opening to its sub-folders and documents and closing again; an empty one stays closed. */
    @Test
    fun regulationFoldersExpandAndCollapse() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Home.open()
        // A fresh tree shows only the two top-level folders.
        assertEquals(listOf("人事規章", "資訊安全"), openTree(activity))
        tap(activity, "人事規章")
        // Opening a folder inserts its children directly after it, ahead of the next top-level
        // folder.
        assertEquals(listOf("人事規章", "請假", "員工手冊", "資訊安全"), rows(activity))
        tap(activity, "請假")
        assertEquals(listOf("人事規章", "請假", "請假辦法", "員工手冊", "資訊安全"), rows(activity))
        // Closing the parent hides every descendant, including the open sub-folder's document.
        tap(activity, "人事規章")
        assertEquals(listOf("人事規章", "資訊安全"), rows(activity))
        // an empty folder has nothing to open
        tap(activity, "資訊安全")
        assertEquals(listOf("人事規章", "資訊安全"), rows(activity))
        // the sub-folder kept its state
        tap(activity, "人事規章")
        // Five rows means the parent, 請假, 請假辦法, 員工手冊 and 資訊安全: 請假 came back still open.
        assertEquals(5, rows(activity).size)
    }

    /** J119: a document shows its title, dates, id, version, unit, contact, HTML content and one button per attachment. */
    @Test
    fun documentShowsItsContentAndAttachments() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Home.open()
        val view = openHandbook(activity)
        ShadowSystemClock.advanceBy(Duration.ofMillis(20))
        fun text(id: Int) = LoginStart.read(view.findViewById(id))
        assertEquals("員工手冊", text(R.id.tv_title))
        // the stand-in's times are Taipei times, shown in the device's zone
        fun shown(taipei: String) = " : " + SimpleDateFormat("yyyy/MM/dd HH:mm").format(SimpleDateFormat("yyyy-MM-dd HH:mmZ").parse("$taipei+0800")!!)
        assertEquals(shown("2026-01-05 09:00"), text(R.id.tv_publish_date))
        assertEquals(shown("2026-06-01 09:00"), text(R.id.tv_revision_date))
        assertEquals(" : HR-001", text(R.id.tv_document_id))
        assertEquals(" : 3.0", text(R.id.tv_version))
        assertEquals(" : Human Resources", text(R.id.tv_unit))
        assertEquals(" : Eve Kao", text(R.id.tv_contactor))
        // The first argument puts the whole content text in the failure message.
        assertTrue(text(R.id.tv_content), text(R.id.tv_content).contains("總則") && text(R.id.tv_content).contains("本手冊適用於全體員工。"))
        val buttons = view.findViewById<LinearLayout>(R.id.linearAttachment)
        assertEquals(listOf("employee-handbook.pdf", "floor-plan.png", "holiday-calendar.csv"),
            (0 until buttons.childCount).map { LoginStart.read(buttons.getChildAt(it) as Button) })
    }

    /** J120: an image attachment is saved and opens in the quick look (as PDFs do); another kind of file is downloaded. */
    @Test
    fun attachmentsOpenInQuickLookOrDownload() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Home.open()
        // Granted before any tap, so the attachment path is not held up by a permission request.
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val buttons = openHandbook(activity).findViewById<LinearLayout>(R.id.linearAttachment)
        // The expected bytes come from the test resources, to be compared with the file the app
        // saves.
        val plan = javaClass.classLoader!!.getResourceAsStream("standin/regulations/floor-plan.png")!!.readBytes()
        // Child 1 is floor-plan.png, by the button order asserted in J119.
        tap(buttons.getChildAt(1))
        LoginStart.waitUntil("quick look") { Home.destination(activity) == R.id.quickLookFragment }
        assertArrayEquals(plan, File(activity.filesDir, "floor-plan.png").readBytes())
        activity.getNavController().popBackStack()
        // The `?: 0` keeps the condition false while the rebuilt screen has no view yet, instead
        // of throwing.
        LoginStart.waitUntil("back on the regulation") { Home.destination(activity) == R.id.braroNexDetailFragment &&
            (screen(activity)?.view?.findViewById<LinearLayout>(R.id.linearAttachment)?.childCount ?: 0) > 2 }
        // The button is looked up again in the current view, since the screen was rebuilt after
        // popping back; child 2 is holiday-calendar.csv.
        tap(screen(activity)!!.requireView().findViewById<LinearLayout>(R.id.linearAttachment).getChildAt(2))
        val manager = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        LoginStart.waitUntil("download") { manager.requestCount > 0 }
        // Request indices start at 0, so `requestCount - 1` picks the latest one.
        val request = shadowOf(manager.getRequest(manager.requestCount - 1L))
        val url = request.uri.toString()
        assertTrue(url, url.endsWith("/api/Tube_Regulations/Attachment/6f1c2a7e-3b1d-4c55-9a0e-1d2b3c4d5e03"))
        assertEquals("holiday-calendar.csv", request.title.toString())
        // what the system's download fetches with the request's headers
        val connection = URL(url).openConnection() as HttpURLConnection
        request.requestHeaders.forEach { connection.setRequestProperty(it.first, it.second) }
        assertEquals(200, connection.responseCode)
        assertTrue(connection.inputStream.bufferedReader().readText().contains("Lunar New Year"))
    }

    /** Languages: in English the tree shows the English names; a document kept only in Chinese shows in Chinese. */
    @Test
    fun regulationsFollowTheAppLanguage() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Home.open()
        // The current language is saved so the `finally` block can restore it even when an
        // assertion fails, keeping English out of later tests.
        val language = LanguageManager.getInstance().currentLanguage.code
        try {
            LanguageManager.getInstance().setCurrentLanguage("en")
            assertEquals(listOf("HR regulations", "Information security"), openTree(activity))
            tap(activity, "HR regulations")
            tap(activity, "Leave")
            // 請假辦法 stays in Chinese because that document has no English name.
            assertEquals(listOf("HR regulations", "Leave", "請假辦法", "Employee handbook", "Information security"), rows(activity))
        } finally {
            LanguageManager.getInstance().setCurrentLanguage(language)
        }
    }
}
