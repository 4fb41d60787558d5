package com.syvaro.skytube.notes

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.databinding.AddAssignmentBinding
import app.databinding.AddPostNoteBinding
import app.databinding.AssignmentDetailBinding
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.api.BackendHost
import com.syvaro.skytube.controller.PushNotificationService
import com.syvaro.skytube.data.model.AssignmentType
import com.syvaro.skytube.data.model.PostNoteType
import com.syvaro.skytube.home.Home
import com.syvaro.skytube.home.Session
import com.syvaro.skytube.model.GridItem.HomeGridItemType
import com.syvaro.skytube.ta.dialog.DateTimePickerDialog
import com.syvaro.skytube.ui.assignment.AssignmentListFragment
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginStart
import com.syvaro.skytube.ui.postNote.PostNoteListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Post notes and assignments from their home tiles, against the backend stand-in (J43 so far). */
@RunWith(RobolectricTestRunner::class)
class NotesTest : BackendTest() {

    private lateinit var activity: MainFragmentActivity

    // ------------------------------------------------------------ post notes

    /** J42: the notes screen lists the received notes (unread ones in bold), the sent tab the sent ones with their receivers. */
    @Test
    fun notesListReceivedAndSent() {
        open(HomeGridItemType.PostNote, R.id.postNoteFragment)
        val received = list(PostNoteType.TYPE_RECEIVED)
        waitShows(received, "Please send me the headcount plan by Friday.")
        assertEquals(Typeface.BOLD, textView(received, "Please send me the headcount plan by Friday.").typeface?.style ?: 0)
        assertFalse(texts(received).contains("Team lunch on Friday at noon."))
        pager().currentItem = PostNoteType.TYPE_SENT.type
        val sent = list(PostNoteType.TYPE_SENT)
        waitShows(sent, "Team lunch on Friday at noon.")
        assertTrue(texts(sent).contains("Ben Lin, Carl Wu"))
    }

    /** J46: the to-me and from-me tabs list the assignments of each side. */
    @Test
    fun assignmentListsToMeAndFromMe() {
        open(HomeGridItemType.Assignment, R.id.assignmentFragment)
        val toMe = list(AssignmentType.TYPE_TO_ME)
        waitShows(toMe, "Update the on-call rota")
        assertTrue(texts(toMe).contains("Review the Q1 release plan"))
        assertFalse(texts(toMe).contains("Fix the login page layout"))
        pager().currentItem = AssignmentType.TYPE_FROM_ME.type
        val fromMe = list(AssignmentType.TYPE_FROM_ME)
        waitShows(fromMe, "Fix the login page layout")
        assertTrue(texts(fromMe).contains("Prepare the demo environment"))
    }

    /** J43 and the home count: opening a received note shows it and marks it read; home's unread count drops by one. */
    @Test
    fun openingANoteMarksItRead() {
        open(HomeGridItemType.PostNote, R.id.postNoteFragment)
        val received = list(PostNoteType.TYPE_RECEIVED)
        waitShows(received, "I'm off tomorrow morning for a doctor's appointment.")
        val unread = Regex("\"Data\":(\\d+)").find(body("GET", "/api/postnote/received/unread"))!!.groupValues[1].toInt()
        tap(row(received, "I'm off tomorrow morning for a doctor's appointment."))
        until("note detail") { Home.destination(activity) == R.id.postNoteDetailFragment }
        assertTrue(texts(screen().requireView()).contains("I'm off tomorrow morning for a doctor's appointment."))
        assertTrue(texts(screen().requireView()).contains("Ben Lin"))
        until("marked read") { body("GET", "/api/postnote/received/unread").contains("\"Data\":${unread - 1}") }
        // back home: the notes tile counts one unread note fewer
        activity.onBackPressed()
        activity.onBackPressed()
        until("home") { Home.destination(activity) == R.id.homeFragment }
        until("notes badge ${unread - 1}") {
            val badge = Home.shownTile(activity, HomeGridItemType.PostNote).findViewById<TextView>(R.id.unread_badge)
            badge.visibility == View.VISIBLE && badge.text.toString() == "${unread - 1}"
        }
    }

    // ------------------------------------------------------------ helpers

    /** Logs in, opens home and taps the tile. The network is up: the system's sticky connectivity broadcast, as a device sends it. */
    private fun open(tile: HomeGridItemType, destination: Int, account: String = "amy.chen@skyline.example", password: String = "Amy#2024pass") {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        Session.login(account, password)
        activity = Home.open()
        Home.shownTile(activity, tile).performClick()
        until("screen of $tile") { Home.destination(activity) == destination && screen().view != null }
    }

    private fun screen(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment!!

    private fun pager(): ViewPager2 = all(screen().requireView()).filterIsInstance<ViewPager2>().first()

    /** The list page of [type] (a PostNoteType or AssignmentType) on the shown tab screen. */
    private fun list(type: Any): View {
        var page: Fragment? = null
        until("list $type") {
            laidOut()
            page = screen().childFragmentManager.fragments.firstOrNull {
                (it is PostNoteListFragment && it.postNoteType == type) || (it is AssignmentListFragment && it.assignmentType == type)
            }
            page?.view != null
        }
        return page!!.requireView()
    }

    /** Lays the window out on a tall screen, so lists bind all their rows. */
    private fun laidOut() {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
    }

    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    private fun texts(view: View): List<String> {
        laidOut()
        return all(view).filterIsInstance<TextView>().map { it.text.toString() }
    }

    private fun waitShows(view: View, text: String) = until(text) { texts(view).contains(text) }

    private fun textView(view: View, text: String): TextView {
        laidOut()
        return all(view).filterIsInstance<TextView>().first { it.text.toString() == text }
    }

    /** The clickable row (or item) holding [text]. */
    private fun row(view: View, text: String): View {
        var v: View = textView(view, text)
        while (!v.hasOnClickListeners() && !v.isLongClickable) v = v.parent as View
        return v
    }

    /** Taps a view (the app's safe-click listeners take one tap a second). */
    private fun tap(view: View) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        view.performClick()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits as LoginStart.waitUntil does, letting the looper clock run on meanwhile. */
    private fun until(what: String, condition: () -> Boolean) = LoginStart.waitUntil(what) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(50))
        condition()
    }

    /** A request to the stand-in with the session's token, as another of the user's devices would send it. */
    private fun connect(method: String, path: String, json: String? = null): HttpURLConnection {
        val c = URL(System.getProperty(BackendHost.PROPERTY) + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer " + TubeApp.preferencesHelper.accessToken)
        if (json != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(json.toByteArray()) }
        }
        return c
    }

    private fun body(method: String, path: String): String = connect(method, path).inputStream.readBytes().decodeToString()
}
