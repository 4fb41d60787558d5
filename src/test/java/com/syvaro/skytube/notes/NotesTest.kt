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
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AddAssignmentBinding
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.api.BackendHost
import com.syvaro.skytube.data.model.AssignmentType
import com.syvaro.skytube.data.model.PostNote
import com.syvaro.skytube.data.model.PostNoteType
import com.syvaro.skytube.home.Home
import com.syvaro.skytube.home.Session
import com.syvaro.skytube.news.News
import com.syvaro.skytube.model.GridItem.HomeGridItemType
import com.syvaro.skytube.ta.dialog.DateTimePickerDialog
import com.syvaro.skytube.ui.assignment.AddAssignmentFragment
import com.syvaro.skytube.ui.assignment.AssignmentDetailFragment
import com.syvaro.skytube.ui.assignment.AssignmentListFragment
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginStart
import com.syvaro.skytube.ui.postNote.AddPostNoteFragment
import com.syvaro.skytube.ui.postNote.PostNoteListFragment
import com.syvaro.skytube.ui.search.BaseSearchFragment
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
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/** Post notes and assignments from their home tiles, against the backend stand-in (J42–J51 and the rules the screens check). */
@RunWith(RobolectricTestRunner::class)
class NotesTest : BackendTest() {

    private lateinit var activity: MainFragmentActivity

    // ------------------------------------------------------------ post notes

    /** J42: the notes screen lists the received notes (unread ones in bold), the sent tab the sent ones with their receivers. */
    @Test
    fun notesListReceivedAndSent() {
        val received = notes()
        waitShows(received, "Please send me the headcount plan by Friday.")
        assertEquals(Typeface.BOLD, textView(received, "Please send me the headcount plan by Friday.").typeface?.style ?: 0)
        assertFalse(texts(received).contains("Team lunch on Friday at noon."))
        tab(R.string.SH_SentRecords)
        val sent = list(PostNoteType.TYPE_SENT)
        waitShows(sent, "Team lunch on Friday at noon.")
        assertTrue(texts(sent).contains("Ben Lin, Carl Wu"))
    }

    /** J46: the to-me and from-me tabs list the assignments of each side. */
    @Test
    fun assignmentListsToMeAndFromMe() {
        val toMe = assignments()
        waitShows(toMe, "Update the on-call rota")
        assertTrue(texts(toMe).contains("Review the Q1 release plan"))
        assertFalse(texts(toMe).contains("Fix the login page layout"))
        tab(R.string.FD_DesignatedWork)
        val fromMe = list(AssignmentType.TYPE_FROM_ME)
        waitShows(fromMe, "Fix the login page layout")
        assertTrue(texts(fromMe).contains("Prepare the demo environment"))
    }

    /** Rule: a reload that brings a note with a new status updates its row; the row isn't removed and inserted again. */
    @Test
    fun reloadedNoteWithANewStatusKeepsItsRow() {
        val received = notes()
        waitShows(received, "Please send me the headcount plan by Friday.")
        val adapter = (page(PostNoteType.TYPE_RECEIVED) as PostNoteListFragment).mPostNoteListAdapter
        val removed = mutableListOf<Int>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { removed += positionStart }
        })
        // the reload's answer: the same notes, the (unread) headcount one now read
        var applied = false
        adapter.submitList(adapter.currentList.map {
            if (it.message == "Please send me the headcount plan by Friday.") it.copy(status = PostNote.READ_STATUS_HAVE_READ) else it
        }) { applied = true }
        until("reloaded") { applied }
        assertEquals(emptyList<Int>(), removed)
    }

    /** J43 and the home count: opening a received note shows it and marks it read; home's unread count drops by one. */
    @Test
    fun openingANoteMarksItRead() {
        val received = notes()
        waitShows(received, "I'm off tomorrow morning for a doctor's appointment.")
        val unread = Regex("\"Data\":(\\d+)").find(body("GET", "/api/postnote/received/unread"))!!.groupValues[1].toInt()
        tap(row(received, "I'm off tomorrow morning for a doctor's appointment."))
        until("note detail") { Home.destination(activity) == R.id.postNoteDetailFragment }
        until("the note") { texts(screen().requireView()).containsAll(listOf("I'm off tomorrow morning for a doctor's appointment.", "Ben Lin")) }
        until("marked read") { body("GET", "/api/postnote/received/unread").contains("\"Data\":${unread - 1}") }
        // back home: the notes tile counts one unread note fewer
        activity.onBackPressed()
        activity.onBackPressed()
        until("home") { Home.destination(activity) == R.id.homeFragment }
        until("notes badge ${unread - 1}") {
            val badge = Home.shownTile(activity, HomeGridItemType.PostNote).findViewById<TextView>(R.id.unread_badge)
            LoginStart.seen(badge) && LoginStart.read(badge) == "${unread - 1}"
        }
    }

    /** J44: a long-pressed received note, once the delete is confirmed, leaves the list and the backend; a second delete leaves it gone. */
    @Test
    fun deletingANote() {
        val received = notes()
        waitShows(received, "Parking passes are at the front desk.")
        delete(received, "Parking passes are at the front desk.")
        until("note gone") { !texts(received).contains("Parking passes are at the front desk.") }
        assertFalse(body("GET", "/api/postnote/received").contains("Parking passes"))
        delete(received, "Please send me the headcount plan by Friday.")
        until("second note gone") { !texts(received).contains("Please send me the headcount plan by Friday.") }
        assertFalse(texts(received).contains("Parking passes are at the front desk."))
    }

    /** Rule: a delete the backend refuses (the note went on another device) keeps the row and tells of the failure. */
    @Test
    fun refusedDeleteKeepsTheNote() {
        val received = notes()
        waitShows(received, "Please send me the headcount plan by Friday.")
        assertEquals(200, connect("DELETE", "/api/PostNote/Received/NT-0001").responseCode)
        delete(received, "Please send me the headcount plan by Friday.")
        toast(R.string.SH_InternetUnstable)
        assertTrue(texts(received).contains("Please send me the headcount plan by Friday."))
    }

    /** J45: two receivers picked by search, a message, submit: "submitted", then the Sent tab lists the note. */
    @Test
    fun sendingANote() {
        notes()
        tap(plus())
        pick(addNote().receiverLayout, R.id.addPostNoteFragment, "Ben Lin", "Carl Wu")
        val add = addNote()
        until("receivers") { LoginStart.read(add.receiverText).split("\u3001").size == 2 }
        LoginStart.type(add.messageEdit, "Quarterly review moved to Thursday.")
        tap(add.confirmButton)
        press(dialog(R.string.SH_SuccessfullySubmitted), DialogInterface.BUTTON_POSITIVE)
        until("notes, Sent tab") { Home.destination(activity) == R.id.postNoteFragment && screen().view != null && shownPage(PostNoteType.TYPE_SENT) }
        val sent = list(PostNoteType.TYPE_SENT)
        waitShows(sent, "Quarterly review moved to Thursday.")
        assertTrue(texts(row(sent, "Quarterly review moved to Thursday.")).contains("Ben Lin, Carl Wu"))
    }

    /** Rules: a note without a receiver, then without a message, is not sent; each says what it lacks. */
    @Test
    fun noteNeedsReceiverAndMessage() {
        notes()
        tap(plus())
        LoginStart.type(addNote().messageEdit, "Anyone?")
        tap(addNote().confirmButton)
        toast(R.string.SH_PlsSelectReceiver)
        pick(addNote().receiverLayout, R.id.addPostNoteFragment, "Ben Lin")
        val add = addNote()
        assertEquals("Anyone?", LoginStart.read(add.messageEdit))
        LoginStart.type(add.messageEdit, "")
        tap(add.confirmButton)
        toast(R.string.FD_ContentNotBlank)
        assertEquals(R.id.addPostNoteFragment, Home.destination(activity))
        assertFalse(body("GET", "/api/postnote/sended").contains("Anyone?"))
    }

    /** J47: the detail is fetched again (E7): a record added on another device since the list came shows, with the attachment. */
    @Test
    fun assignmentDetailShowsRecordsAndAttachments() {
        val toMe = assignments()
        waitShows(toMe, "Review the Q1 release plan")
        connect("POST", "/api/Assignment/A-0001/Message", "{\"Message\":\"Reading it tonight.\"}").responseCode
        val detail = assignment(toMe, "Review the Q1 release plan")
        waitShows(detail.requireView(), "Reading it tonight.")
        val shown = texts(detail.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("Carl Wu", "Comments in the shared document, please.")))
        assertTrue(shown.toString(), shown.any { it.startsWith("release-plan.pdf") })
    }

    /** J48: a progress report (E13): "submitted", the record shows and the backend keeps it. */
    @Test
    fun reportingProgress() {
        val detail = assignment(assignments(), "Update the on-call rota")
        assertEquals(activity.getString(R.string.FD_ReportProgress), LoginStart.read(detail.binding.buttonPrimary))
        LoginStart.type(detail.binding.editTitle, "Rota published for January.")
        tap(detail.binding.buttonPrimary)
        press(dialog(R.string.SH_SuccessfullySubmitted), DialogInterface.BUTTON_POSITIVE)
        val shown = texts(detail.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("Draft rota shared with the team.", "Rota published for January.")))
        assertEquals("", LoginStart.read(detail.binding.editTitle))
        assertTrue(body("GET", "/api/assignment/gettome/A-0002").contains("Rota published for January."))
    }

    /** J49: accepting an assignment to me (E8) and a result of mine (E11) goes back to the lists, reloaded with the new status. */
    @Test
    fun acceptingChangesTheStatus() {
        val toMe = assignments()
        val statuses = activity.resources.getStringArray(R.array.assignment_status)
        tap(assignment(toMe, "Order new monitors").binding.buttonSecondary)
        until("to-me list, in process") { rowTexts(AssignmentType.TYPE_TO_ME, "Order new monitors").contains(statuses[1]) }
        tab(R.string.FD_DesignatedWork)
        tap(assignment(list(AssignmentType.TYPE_FROM_ME), "Prepare the demo environment").binding.buttonSecondary)
        until("from-me list, closed") { rowTexts(AssignmentType.TYPE_FROM_ME, "Prepare the demo environment").contains(statuses[5]) }
        assertTrue(body("GET", "/api/assignment/getfromme/A-0004").contains("\"Status\":\"Close\""))
    }

    /** Rule: "not accept" (Back) needs a description; a refused one can be sent again; with one, it is posted, the status is Back and only "close" is left. */
    @Test
    fun backNeedsADescription() {
        val detail = assignment(assignments(), "Translate the onboarding guide")
        tap(detail.binding.buttonPrimary)
        press(dialog(R.string.SH_PlsFillDesc), DialogInterface.BUTTON_POSITIVE)
        assertTrue(body("GET", "/api/assignment/gettome/A-0006").contains("\"Status\":\"\""))
        // a blank description, which the backend refuses: the status is not kept, so the same button tries again
        LoginStart.type(detail.binding.editTitle, " ")
        tap(detail.binding.buttonPrimary)
        until("the refusal") { !ShadowDialog.getLatestDialog().isShowing }
        LoginStart.type(detail.binding.editTitle, "No translator is free this month.")
        tap(detail.binding.buttonPrimary)
        until("status back") { body("GET", "/api/assignment/gettome/A-0006").contains("\"Status\":\"Back\"") }
        until("only close left") { buttons(detail) == listOf(activity.getString(R.string.SH_Close)) }
        assertEquals(R.id.assignmentDetailFragment, Home.destination(activity))
        assertTrue(texts(detail.requireView()).contains("No translator is free this month."))
    }

    /** Rule: the status buttons by type x status (a sent, unconfirmed one also hides its detail). */
    @Test
    fun statusButtonsByTypeAndStatus() {
        assignments()
        val s = { id: Int -> activity.getString(id) }
        val cases = listOf(
            Triple(AssignmentType.TYPE_TO_ME, "Review the Q1 release plan", listOf(s(R.string.SH_NotAccept), s(R.string.SH_Accept))),
            Triple(AssignmentType.TYPE_FROM_ME, "Fix the login page layout", listOf(s(R.string.SH_Close))),
            Triple(AssignmentType.TYPE_TO_ME, "Update the on-call rota", listOf(s(R.string.FD_ReportProgress), s(R.string.FD_ProcessingCompleted))),
            Triple(AssignmentType.TYPE_FROM_ME, "Prepare the demo environment", listOf(s(R.string.SH_NotAccept), s(R.string.SH_Accept))))
        for ((type, title, expected) in cases) {
            tab(if (type == AssignmentType.TYPE_TO_ME) R.string.FD_Todo else R.string.FD_DesignatedWork)
            val detail = assignment(list(type), title)
            assertEquals(title, expected, buttons(detail))
            assertEquals(title, title != "Fix the login page layout", LoginStart.seen(detail.binding.scrollDetail))
            activity.onBackPressed()
            until("list") { Home.destination(activity) == R.id.assignmentFragment && screen().view != null }
        }
    }

    /** J50: an attachment goes to the DownloadManager with the session's headers (E61); its end shows a toast. */
    @Test
    fun attachmentIsDownloaded() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val toMe = assignments()
        val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Robolectric's download ids start at 0, which the app's receiver takes for "no id"
        manager.enqueue(DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1/other")))
        val detail = assignment(toMe, "Review the Q1 release plan")
        until("attachment") { texts(detail.requireView()).any { it.startsWith("release-plan.pdf") } }
        tap(shownText(detail.requireView()) { it.startsWith("release-plan.pdf") }!!)
        until("download id") { activity.downloadIds.isNotEmpty() }
        val request = shadowOf(shadowOf(manager).getRequest(activity.downloadIds[0]))
        assertTrue(request.uri.toString(), request.uri.toString().endsWith("/Assignment/Attachment/3b0d6c52-8e4f-4a7e-b1f0-5a2c9d7e0001"))
        val file = URL(request.uri.toString()).openConnection() as HttpURLConnection
        request.requestHeaders.forEach { file.setRequestProperty(it.first, it.second) }
        assertEquals(200, file.responseCode)
        val done = Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, activity.downloadIds[0])
        shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
            .filter { it.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE) }
            .forEach { it.broadcastReceiver.onReceive(activity.applicationContext, done) }
        toast(R.string.SH_DownloadCompleted)
    }

    /** J51: title, assignee (search), deadline date and time, description, submit: "submitted", then the from-me tab lists it. */
    @Test
    fun addingAnAssignment() {
        assignments()
        tap(plus())
        LoginStart.type(addAssignment().titleEdit, "Book the team offsite")
        pick(addAssignment().assigneeContainer, R.id.addAssignmentFragment, "Ben Lin")
        val add = addAssignment()
        deadline(add)
        LoginStart.type(add.descriptionEdit, "Two days in January.")
        tap(add.submitButton)
        press(dialog(R.string.SH_SuccessfullySubmitted), DialogInterface.BUTTON_POSITIVE)
        until("assignments, from-me tab") { Home.destination(activity) == R.id.assignmentFragment && screen().view != null && shownPage(AssignmentType.TYPE_FROM_ME) }
        waitShows(list(AssignmentType.TYPE_FROM_ME), "Book the team offsite")
        // stored for Ben, with the deadline picked in the device's zone
        val stored = Regex("\"Title\":\"Book the team offsite\",\"Status\":\"\",\"Deadline\":\"([^\"]+)\".*?\"Display_To\":\"EMP002\"")
            .find(body("GET", "/api/assignment/getfromme"))!!.groupValues[1]
        assertEquals(LocalDateTime.of(2027, 1, 15, 17, 30).atZone(ZoneId.systemDefault()).toInstant(),
            OffsetDateTime.parse(stored, java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx")).toInstant().truncatedTo(ChronoUnit.MINUTES))
    }

    /** Rules: an assignment without a title, then an assignee, then a deadline is not sent; each says what it lacks. */
    @Test
    fun assignmentNeedsTitleAssigneeAndDeadline() {
        assignments()
        tap(plus())
        val add = addAssignment()
        LoginStart.type(add.descriptionEdit, "Soon.")
        tap(add.submitButton)
        toast(R.string.SH_PlsEnterTitle)
        LoginStart.type(add.titleEdit, "Clean the lab")
        tap(add.submitButton)
        toast(R.string.FD_PlsSelectDesignator)
        pick(add.assigneeContainer, R.id.addAssignmentFragment, "Ben Lin")
        tap(addAssignment().submitButton)
        toast(R.string.SH_PlsAssignDeadline)
        assertFalse(body("GET", "/api/assignment/getfromme").contains("Clean the lab"))
    }

    // ------------------------------------------------------------ helpers

    /** Amy logs in, opens home and taps the tile. The network is up: the system's sticky connectivity broadcast, as a device sends it. */
    private fun open(tile: HomeGridItemType, destination: Int) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        activity = Home.open()
        tap(Home.shownTile(activity, tile))
        until("screen of $tile") { Home.destination(activity) == destination && screen().view != null }
    }

    private fun notes(): View = open(HomeGridItemType.PostNote, R.id.postNoteFragment).let { list(PostNoteType.TYPE_RECEIVED) }

    private fun assignments(): View = open(HomeGridItemType.Assignment, R.id.assignmentFragment).let { list(AssignmentType.TYPE_TO_ME) }

    private fun screen(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment!!

    /** Taps the tab titled [title] on the shown tab screen. */
    private fun tab(title: Int) = tap(shownText(screen().requireView()) { it == activity.getString(title) }!!)

    /** The list page of [type] (a PostNoteType or AssignmentType) on the shown tab screen, once the user sees it. */
    private fun list(type: Any): View {
        until("list $type") { shownPage(type) }
        return page(type)!!.requireView()
    }

    private fun page(type: Any): Fragment? = screen().childFragmentManager.fragments.filter {
        (it is PostNoteListFragment && it.postNoteType == type) || (it is AssignmentListFragment && it.assignmentType == type)
    }.let { pages -> pages.firstOrNull { p -> p.view?.let { LoginStart.seen(it) } == true } ?: pages.firstOrNull() }

    private fun shownPage(type: Any) = page(type)?.view?.let { LoginStart.seen(it) } == true

    private inline fun <reified T : Fragment> on(destination: Int): T {
        until(T::class.java.simpleName) { Home.destination(activity) == destination && screen() is T && screen().view != null }
        return screen() as T
    }

    private fun addNote() = on<AddPostNoteFragment>(R.id.addPostNoteFragment).binding

    private fun addAssignment(): AddAssignmentBinding =
        all(on<AddAssignmentFragment>(R.id.addAssignmentFragment).requireView()).firstNotNullOf { DataBindingUtil.getBinding<AddAssignmentBinding>(it) }

    /** The "+" (or "done") button of the action bar the shown screen set up. */
    private fun plus(): View = activity.supportActionBar!!.customView.findViewById(R.id.iv_actionbar_plus)

    private fun dialog(message: Int): AlertDialog {
        var shown: AlertDialog? = null
        until(activity.getString(message)) { shown = Home.dialogWith(activity.getString(message)); shown != null }
        return shown!!
    }

    private fun toast(message: Int) = until(activity.getString(message)) { ShadowToast.getTextOfLatestToast() == activity.getString(message) }

    /** Long-presses the row of [text] and confirms the delete dialog. */
    private fun delete(list: View, text: String) {
        LoginStart.shown(row(list, text)).performLongClick()
        idle()
        press(dialog(R.string.SH_ConfirmDelete), DialogInterface.BUTTON_POSITIVE)
    }

    /** Opens the assignment [title] of a list page; the detail screen once its data is bound. */
    private fun assignment(list: View, title: String): AssignmentDetailFragment {
        waitShows(list, title)
        tap(row(list, title))
        val detail = on<AssignmentDetailFragment>(R.id.assignmentDetailFragment)
        until("detail of $title") { LoginStart.seen(detail.binding.textTitle) && LoginStart.read(detail.binding.textTitle) == title }
        LoginStart.settle() // the detail's own fetch (E7/E10) ends before the test types or taps
        detail.binding.executePendingBindings()
        return detail
    }

    /** The texts of the row of [title] on the [type] page, once the tab screen is back. */
    private fun rowTexts(type: AssignmentType, title: String): List<String> =
        if (Home.destination(activity) != R.id.assignmentFragment) emptyList() else runCatching { texts(row(list(type), title)) }.getOrDefault(emptyList())

    private fun buttons(detail: AssignmentDetailFragment) = listOf(detail.binding.buttonPrimary, detail.binding.buttonSecondary)
        .filter { LoginStart.seen(it) }.map { it.text.toString() } // read as seen: a second check may fall after an answer that hides it

    /** Taps [opener], searches each name, checks its row and taps "done" (back on [back]). */
    private fun pick(opener: View, back: Int, vararg names: String) {
        tap(opener)
        until("people search") { screen() is BaseSearchFragment && screen().view != null }
        val search = screen() as BaseSearchFragment
        for (name in names) {
            val box = all(search.requireView()).filterIsInstance<EditText>().first()
            LoginStart.type(box, name.substringBefore(' '))
            LoginStart.pressEnter(box)
            idle()
            var row: View? = null
            until("results of $name") { row = listRow(search.mListView!!) { it.endsWith("/$name") }; row != null }
            tap(row!!.findViewById<CheckBox>(R.id.cb_item_seach_assignee))
        }
        tap(plus())
        until("back from the search") { Home.destination(activity) == back && screen().view != null }
    }

    /** Sets the deadline 2027-01-15 17:30 through the date and the time pickers. */
    private fun deadline(add: AddAssignmentBinding) {
        tap(add.deadlineContainer)
        tap((ShadowDialog.getLatestDialog() as DateTimePickerDialog).apply { updateDate(2027, 0, 15) }.getButton(DialogInterface.BUTTON_POSITIVE))
        tap(add.designatorText)
        tap((ShadowDialog.getLatestDialog() as DateTimePickerDialog).apply { updateTime(17, 30) }.getButton(DialogInterface.BUTTON_POSITIVE))
        until("deadline") { LoginStart.read(add.dateText).isNotEmpty() }
    }

    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    /** The texts the user sees under [view], its list (if any) swiped through from the top. */
    private fun texts(view: View): List<String> {
        frame()
        val shown = LinkedHashSet(LoginStart.shownTexts(view))
        swipe(view) { shown += LoginStart.shownTexts(view); null }
        return shown.toList()
    }

    /** Brings each row of the list under [view] into the window in turn, as the user's swipe would, until [look] finds it. */
    private fun <T> swipe(view: View, look: () -> T?): T? {
        val list = all(view).filterIsInstance<RecyclerView>().firstOrNull() ?: return look()
        for (i in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(i)
            idle()
            look()?.let { return it }
        }
        return look()
    }

    /** The text view under [view] the user sees reading what [match] takes, its list swiped to it. */
    private fun shownText(view: View, match: (String) -> Boolean): TextView? = frame().let { _ ->
        swipe(view) { all(view).filterIsInstance<TextView>().firstOrNull { match(it.text.toString()) && LoginStart.seen(it) } } }

    /** The row of [list] showing a text that [match] takes, scrolled in as the user's swipe would. */
    private fun listRow(list: ListView, match: (String) -> Boolean): View? {
        for (i in 0 until list.adapter.count) {
            list.setSelection(i)
            idle()
            val row = list.getChildAt(i - list.firstVisiblePosition) ?: continue
            if (LoginStart.shownTexts(row).any(match)) return row
        }
        return null
    }

    private fun waitShows(view: View, text: String) = until(text) { shownText(view) { it == text } != null }

    private fun textView(view: View, text: String): TextView {
        waitShows(view, text)
        return shownText(view) { it == text }!!
    }

    /** The clickable row (or item) holding [text]. */
    private fun row(view: View, text: String): View {
        var v: View = textView(view, text)
        while (!v.hasOnClickListeners() && !v.isLongClickable) v = v.parent as View
        return v
    }

    /** Taps a view the user sees (the app's safe-click listeners take one tap a second). */
    private fun tap(view: View) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        LoginStart.tap(view)
    }

    private fun press(dialog: AlertDialog, which: Int) = tap(dialog.getButton(which))

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A frame passes (the layout of what just changed), as it does while the user looks. */
    private fun frame() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(20))
        idle()
    }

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
