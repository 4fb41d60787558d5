package com.syvaro.skytube.approval

import android.Manifest
import android.app.DownloadManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.syvaro.skytube.ApprovalCenter.ACEditOpinionActivity
import com.syvaro.skytube.ApprovalCenter.Fragments.ACInterviewRecordDetailFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.ACReviewCenterFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.ACSkdQueryFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.ACWaitApproveFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.ACWaitProcessDocFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.InterviewRecordListFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.InterviewResultListFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.ResumeInsideFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.ResumeOutsideFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.ResumeReviewListFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.ReviewProgressQueryListFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.ReviewWaitApprovedListFragment
import com.syvaro.skytube.ApprovalCenter.Utils.CustomSpinner
import com.syvaro.skytube.controller.SimpleAPIClient
import com.syvaro.skytube.model.ReviewWaitApprovedSignOff
import com.syvaro.skytube.ui.home.HomeFragment
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.home.Home
import com.syvaro.skytube.home.Session
import com.syvaro.skytube.model.GridItem.HomeGridItemType
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginStart
import com.syvaro.skytube.ui.login.LoginStart.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.io.File
import java.net.URL

/** J108-J117: the approval center, from the approval tile on home, as an approver. */
@RunWith(RobolectricTestRunner::class)
class ApprovalTest : BackendTest() {

    /** J108: the approval center shows the forms waiting for me and my pending documents. */
    @Test
    fun approvalCenterShowsCounts() {
        val activity = openCenter(CARL, CARL_PASSWORD)
        val hub = on(activity, ACReviewCenterFragment::class.java).requireView()
        // carl: 4 forms to sign (E41 FormNumbers), 2 review items (Inprocessing)
        waitUntil("hub counts") { badge(hub, R.id.wait_review_list_onclick_listen) == "4" && badge(hub, R.id.wait_process_doc_onclick_listen) == "2" }
    }

    /** J109: the wait-approve list shows the forms waiting for my sign-off. */
    @Test
    fun waitingFormsAreListed() {
        val activity = openCenter(CARL, CARL_PASSWORD)
        val list = openList(activity, R.id.wait_review_list_onclick_listen, ReviewWaitApprovedListFragment::class.java, 4)
        assertEquals(listOf("Amy Chen - overtime", "Ben Lin - business trip", "Dana Ho - sick leave", "Cara Lee - overtime"),
            rows(list).map { text(it, R.id.item_review_center_summary_sub_1_text_view) })
    }

    /** J110: approving a form with a comment moves on to the next waiting form. */
    @Test
    fun approvingMovesOnToTheNextForm() {
        val activity = openCenter(CARL, CARL_PASSWORD)
        val list = openList(activity, R.id.wait_review_list_onclick_listen, ReviewWaitApprovedListFragment::class.java, 4)
        tapRow(list, 1)
        val form = openForm(activity, "Ben Lin - business trip")
        assertTrue(texts(form).containsAll(listOf("Ben Lin", "Kaohsiung", "Customer visit", "trip-route.png")))
        sign(activity, byText(form.findViewById(R.id.layout_review_detail_footer), "Approve"), "Fine with me")
        // the next form in the list comes in its place
        openForm(activity, "Dana Ho - sick leave")
    }


    /** J111: the pending-documents hub shows my open review items by kind. */
    @Test
    fun pendingDocumentsHubShowsCounts() {
        val activity = openCenter(CARL, CARL_PASSWORD)
        LoginStart.tap(current(activity)!!.requireView().findViewById<View>(R.id.wait_process_doc_onclick_listen))
        val hub = on(activity, ACWaitProcessDocFragment::class.java).requireView()
        // carl: one resume review, no interview record, one interview result
        waitUntil("pending counts") {
            badge(hub, R.id.layout_resume_review) == "1" && badge(hub, R.id.layout_interview_record) == "" && badge(hub, R.id.layout_interview_result) == "1"
        }
    }

    /** J112: the resume review list shows the candidates waiting for my review, with pass / disqualify. */
    @Test
    fun resumesWaitingForReviewAreListed() {
        val activity = openPending(CARL, CARL_PASSWORD)
        val list = openList(activity, R.id.layout_resume_review, ResumeReviewListFragment::class.java, 1)
        val row = rows(list)[0]
        assertEquals("Team lead (internal) - Ben Lin", text(row, R.id.tv_main))
        assertTrue(texts(row).containsAll(listOf("Pass", "Disqualify")))
    }

    /** J113: an external candidate passed with a comment (back to the list, the home count drops), an internal one disqualified. */
    @Test
    fun reviewingCandidates() {
        Session.login(AMY, AMY_PASSWORD)
        var activity = Home.open()
        waitUntil("home badge") { homeBadge(activity) > 0 }
        val before = homeBadge(activity)
        activity = openPending(AMY, AMY_PASSWORD, activity)
        var list = openList(activity, R.id.layout_resume_review, ResumeReviewListFragment::class.java, 1)
        tapRow(list, 0)
        var resume = on(activity, ResumeOutsideFragment::class.java).requireView()
        waitUntil("external resume") { shows(resume, R.id.name_text_view, "HsuKevin") }
        assertEquals("kevin.hsu@mail.example", text(resume.findViewById(R.id.fragment_resume_outside_email_layout), R.id.apply_form_content_value))
        sign(activity, byText(resume, "Pass"), "Strong Java background")
        // back to the list, which is empty now
        list = on(activity, ResumeReviewListFragment::class.java).requireView().findViewById(R.id.review_center_list_content_list_view)
        waitUntil("empty list") { list.adapter != null && list.adapter.count == 0 }
        // back home: the approval badge drops by one
        while (current(activity) !is HomeFragment) { activity.onBackPressed(); shadowOf(Looper.getMainLooper()).idle() }
        waitUntil("home badge") { homeBadge(activity) == (if (before == 1) 0 else before - 1) }

        // carl disqualifies an internal candidate
        activity = openPending(CARL, CARL_PASSWORD)
        list = openList(activity, R.id.layout_resume_review, ResumeReviewListFragment::class.java, 1)
        tapRow(list, 0)
        resume = on(activity, ResumeInsideFragment::class.java).requireView()
        waitUntil("internal resume") { shows(resume, R.id.name_text_view, "LinBen") }
        // the joining date: 2020-09-14 in the stand-in's zone (+0800), as the phone's zone reads it
        assertEquals(java.text.SimpleDateFormat("yyyy/MM/dd").format(java.text.SimpleDateFormat("yyyy-MM-ddZ").parse("2020-09-14+0800")!!),
            LoginStart.read(resume.findViewById<View>(R.id.fragment_resume_inside_on_board_text_view).findViewById(R.id.apply_form_content_value)))
        LoginStart.tap(byText(resume, "Disqualify"))
        LoginStart.confirmDialog()
        on(activity, ResumeReviewListFragment::class.java)
        list = current(activity)!!.requireView().findViewById(R.id.review_center_list_content_list_view)
        waitUntil("empty list") { list.adapter != null && list.adapter.count == 0 }
    }

    /** J114: interview grades and notes filled in and submitted. */
    @Test
    fun interviewRecordIsGradedAndSubmitted() {
        val activity = openPending(AMY, AMY_PASSWORD)
        val list = openList(activity, R.id.layout_interview_record, InterviewRecordListFragment::class.java, 1)
        // the interview line (hidden when its time does not parse)
        assertTrue(LoginStart.read(list.getChildAt(0).findViewById(R.id.tv_time)).startsWith(activity.getString(R.string.RM_InterviewTime)))
        tapRow(list, 0)
        val record = openRecord(activity)
        grade(record, 4, 5)
        LoginStart.type(record.findViewById<ViewGroup>(R.id.layout_comment_added).children().filterIsInstance<EditText>()[0], "Clear designs")
        submitRecord(activity)
        on(activity, InterviewRecordListFragment::class.java)
        val after = current(activity)!!.requireView().findViewById<ListView>(R.id.review_center_list_content_list_view)
        waitUntil("empty list") { after.adapter != null && after.adapter.count == 0 }
    }

    /** Interview grades missing: the backend refuses the record, which stays open for the grades. */
    @Test
    fun interviewRecordWithoutGradesIsRefused() {
        val activity = openPending(AMY, AMY_PASSWORD)
        tapRow(openList(activity, R.id.layout_interview_record, InterviewRecordListFragment::class.java, 1), 0)
        val record = openRecord(activity)
        submitRecord(activity)
        waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.SH_InternetUnstable) }
        assertTrue(current(activity) is ACInterviewRecordDetailFragment)
        // graded, it goes through
        grade(record, 3, 3)
        submitRecord(activity)
        on(activity, InterviewRecordListFragment::class.java)
    }

    /** J115: an interview result put on hold from the candidate's detail. */
    @Test
    fun interviewResultIsSignedOff() {
        val activity = openPending(CARL, CARL_PASSWORD)
        val list = openList(activity, R.id.layout_interview_result, InterviewResultListFragment::class.java, 1)
        assertEquals("QA engineer - Mia Wang", text(rows(list)[0], R.id.tv_main))
        tapRow(list, 0)
        val resume = on(activity, ResumeOutsideFragment::class.java).requireView()
        waitUntil("candidate") { shows(resume, R.id.name_text_view, "WangMia") }
        sign(activity, byText(resume, "Hold"), "Second opinion from QA lead")
        on(activity, InterviewResultListFragment::class.java)
        val after = current(activity)!!.requireView().findViewById<ListView>(R.id.review_center_list_content_list_view)
        waitUntil("empty list") { after.adapter != null && after.adapter.count == 0 }
    }

    /** J116: the progress of a form I submitted, with its approval steps. */
    @Test
    fun progressOfMyFormShowsItsSteps() {
        val activity = openCenter(CARL, CARL_PASSWORD)
        val list = openList(activity, R.id.review_skd_check_onclick_listen, ReviewProgressQueryListFragment::class.java, 1)
        assertEquals("Carl Wu - annual leave", text(rows(list)[0], R.id.item_review_center_summary_sub_1_text_view))
        tapRow(list, 0)
        val detail = on(activity, ACSkdQueryFragment::class.java).requireView()
        waitUntil("steps") { detail.findViewById<ViewGroup>(R.id.layout_query_detail_added).childCount == 1 }
        val step = detail.findViewById<ViewGroup>(R.id.layout_query_detail_added).getChildAt(0)
        assertEquals("Amy Chen", text(step, R.id.name_text_view))
        assertEquals("Approved", text(step, R.id.tv_result))
        assertEquals("Enjoy your days off", text(step, R.id.item_review_record_in_review_progress_query_detail_comment_text_view))
    }

    /** Sign-off moves a form on: approved by carl, amy's overtime shows carl's step in her progress. */
    @Test
    fun signedFormShowsInTheApplicantsProgress() {
        var activity = openCenter(CARL, CARL_PASSWORD)
        tapRow(openList(activity, R.id.wait_review_list_onclick_listen, ReviewWaitApprovedListFragment::class.java, 4), 0)
        sign(activity, byText(openForm(activity, "Amy Chen - overtime").findViewById(R.id.layout_review_detail_footer), "Approve"), "OK")
        openForm(activity, "Ben Lin - business trip")
        activity = openCenter(AMY, AMY_PASSWORD)
        val list = openList(activity, R.id.review_skd_check_onclick_listen, ReviewProgressQueryListFragment::class.java, 2)
        assertEquals("Approved", text(rows(list)[0], R.id.item_review_center_summary_sub_3_text_view))
        tapRow(list, 0)
        val detail = on(activity, ACSkdQueryFragment::class.java).requireView()
        waitUntil("carl's step") { detail.findViewById<ViewGroup>(R.id.layout_query_detail_added).childCount == 1 }
        assertEquals("Carl Wu", text(detail.findViewById<ViewGroup>(R.id.layout_query_detail_added).getChildAt(0), R.id.name_text_view))
    }

    /** Rules: a reject needs a comment; the last form leads back to the list; the hub's count drops. */
    @Test
    fun rejectNeedsACommentAndTheLastFormLeadsBack() {
        val activity = openCenter(AMY, AMY_PASSWORD)
        val hub = current(activity)!!.requireView()
        waitUntil("one form") { badge(hub, R.id.wait_review_list_onclick_listen) == "1" }
        tapRow(openList(activity, R.id.wait_review_list_onclick_listen, ReviewWaitApprovedListFragment::class.java, 1), 0)
        val form = openForm(activity, "Ben Lin - annual leave")
        LoginStart.tap(byText(form.findViewById(R.id.layout_review_detail_footer), "Reject"))
        val request = shadowOf(activity).nextStartedActivityForResult
        val opinion = Robolectric.buildActivity(ACEditOpinionActivity::class.java, request.intent).setup().get()
        LoginStart.tap(opinion.supportActionBar!!.customView.findViewById<View>(R.id.iv_actionbar_plus))
        assertEquals(opinion.getString(R.string.SH_CommentRequired), LoginStart.dialogMessage())
        assertTrue(!opinion.isFinishing)
        opinion.finish()
        // signed with a comment, the last form leads back to the (now empty) list
        sign(activity, byText(form.findViewById(R.id.layout_review_detail_footer), "Reject"), "Overlaps the release")
        on(activity, ReviewWaitApprovedListFragment::class.java)
        activity.onBackPressed()
        val again = on(activity, ACReviewCenterFragment::class.java).requireView()
        waitUntil("no form") { badge(again, R.id.wait_review_list_onclick_listen) == "" }
    }

    /** Rule: a form that another approver of its step signed meanwhile can't be signed again. */
    @Test
    fun formSignedByAnotherApproverIsRefused() {
        val activity = openCenter(CARL, CARL_PASSWORD)
        tapRow(openList(activity, R.id.wait_review_list_onclick_listen, ReviewWaitApprovedListFragment::class.java, 4), 3)
        val form = openForm(activity, "Cara Lee - overtime")
        // dana, co-approver of the step, signs it first
        Session.login(DANA, DANA_PASSWORD, company = 1)
        var done = false
        SimpleAPIClient.getInstance().put(activity, ReviewWaitApprovedSignOff("", "52", "Y", "W-0005"),
            object : SimpleAPIClient.RequestCallback<SimpleAPIClient.EmptyResponse> {
                override fun onRequestSuccess(response: SimpleAPIClient.EmptyResponse?) { done = true }
                override fun onRequestFailure(errorCode: Int, errorResponse: SimpleAPIClient.ErrorResponse?) = Unit
                override fun onRequestNetworkFailure() = Unit
            })
        waitUntil("ben's sign-off") { done }
        Session.login(CARL, CARL_PASSWORD)
        val opinion = sign(activity, byText(form.findViewById(R.id.layout_review_detail_footer), "Approve"), "OK", finishes = false)
        waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.SH_SubmitFailed) }
        assertTrue(!opinion.isFinishing)
    }

    /** J117: an attachment of a form is downloaded and opened in the quick look viewer. */
    @Test
    fun attachmentOpensInTheViewer() {
        val activity = openCenter(CARL, CARL_PASSWORD)
        tapRow(openList(activity, R.id.wait_review_list_onclick_listen, ReviewWaitApprovedListFragment::class.java, 4), 1)
        val link = byText(openForm(activity, "Ben Lin - business trip"), "trip-route.png") as TextView
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        (LoginStart.shown(link).text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java)[0].onClick(link)
        // the system's download service: fetches the enqueued file (E61) into Downloads
        val downloads = shadowOf(activity.getSystemService(DownloadManager::class.java))
        waitUntil("download request") { downloads.requestCount == 1 }
        val request = shadowOf((0L..2L).firstNotNullOf { downloads.getRequest(it) })
        val file = File(request.destination.path!!)
        URL(request.uri.toString()).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        assertEquals(0x89, file.readBytes()[0].toInt() and 0xff)
        waitUntil("quick look") { Home.destination(activity) == R.id.quickLookFragment }
    }

    // ------------------------------------------------------------------------------------ helpers

    private fun openCenter(account: String, password: String): MainFragmentActivity {
        Session.login(account, password)
        val activity = Home.open()
        LoginStart.tap(Home.shownTile(activity, HomeGridItemType.ApprovalCenter))
        on(activity, ACReviewCenterFragment::class.java)
        return activity
    }

    /** The pending-documents hub, from home through the approval center. */
    private fun openPending(account: String, password: String, home: MainFragmentActivity? = null): MainFragmentActivity {
        val activity = if (home != null) {
            LoginStart.tap(Home.shownTile(home, HomeGridItemType.ApprovalCenter))
            on(home, ACReviewCenterFragment::class.java)
            home
        } else openCenter(account, password)
        LoginStart.tap(current(activity)!!.requireView().findViewById<View>(R.id.wait_process_doc_onclick_listen))
        on(activity, ACWaitProcessDocFragment::class.java)
        return activity
    }

    /** The approval tile's badge on home (0 when hidden). */
    private fun homeBadge(activity: MainFragmentActivity): Int {
        val badge = Home.shownTile(activity, HomeGridItemType.ApprovalCenter).findViewById<TextView>(R.id.unread_badge)
        return if (badge == null || !LoginStart.seen(badge) || badge.text.isNullOrEmpty()) 0 else badge.text.toString().toInt()
    }

    /** The interview record screen once its questions are in. */
    private fun openRecord(activity: MainFragmentActivity): View {
        val record = on(activity, ACInterviewRecordDetailFragment::class.java).requireView()
        waitUntil("interview record") { LoginStart.seen(record.findViewById<View>(R.id.layout_all)) }
        assertEquals("Kevin Hsu", text(record, R.id.name_text_view))
        return record
    }

    /** Picks the grades (positions of 1..5) and the result "Hire". */
    private fun grade(record: View, vararg grades: Int) {
        val spinners = record.findViewById<ViewGroup>(R.id.layout_score_added).children().filterIsInstance<CustomSpinner>()
        grades.forEachIndexed { i, g -> LoginStart.shown(spinners[i]).setSelection(g - 1) }
        LoginStart.shown(record.findViewById<CustomSpinner>(R.id.spinner_result)).setSelection(0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun submitRecord(activity: MainFragmentActivity) {
        LoginStart.tap(activity.supportActionBar!!.customView.findViewById<View>(R.id.iv_actionbar_plus))
        LoginStart.confirmDialog()
    }

    private fun ViewGroup.children(): List<View> = (0 until childCount).map { getChildAt(it) }

    /** Taps the hub tile [tile] and waits for the list screen with [count] rows. */
    private fun <T : Fragment> openList(activity: MainFragmentActivity, tile: Int, screen: Class<T>, count: Int): ListView {
        LoginStart.tap(current(activity)!!.requireView().findViewById<View>(tile))
        val list = on(activity, screen).requireView().findViewById<ListView>(R.id.review_center_list_content_list_view)
        waitUntil("$count rows") { list.adapter != null && list.adapter.count == count }
        return list
    }

    /** The rows of [list] on the screen. */
    private fun rows(list: ListView): List<View> = (0 until list.childCount).map { LoginStart.shown(list.getChildAt(it)) }

    private fun tapRow(list: ListView, position: Int) {
        val row = LoginStart.shown(list.getChildAt(position - list.firstVisiblePosition))
        list.performItemClick(row, position, position.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The wait-approve screen once it shows the form titled [title]. */
    private fun openForm(activity: MainFragmentActivity, title: String): View {
        lateinit var view: View
        waitUntil("form $title") {
            val screen = current(activity)
            view = screen?.view ?: return@waitUntil false
            screen is ACWaitApproveFragment && shows(view, R.id.apply_form_layer_1_title_text_view, title)
                && view.findViewById<ViewGroup>(R.id.layout_review_detail_footer).childCount > 0
        }
        return view
    }

    /** Taps [button], writes [comment] in the opinion editor and confirms; the result goes back once it finishes. */
    private fun sign(activity: MainFragmentActivity, button: View, comment: String, finishes: Boolean = true): ACEditOpinionActivity {
        LoginStart.tap(button)
        val request = shadowOf(activity).nextStartedActivityForResult
        val opinion = Robolectric.buildActivity(ACEditOpinionActivity::class.java, request.intent).setup().get()
        LoginStart.type(opinion.findViewById<EditText>(R.id.edt_content), comment)
        LoginStart.tap(opinion.supportActionBar!!.customView.findViewById<View>(R.id.iv_actionbar_plus))
        LoginStart.confirmDialog()
        if (!finishes) return opinion
        waitUntil("sign-off") { opinion.isFinishing }
        shadowOf(activity).receiveResult(request.intent, shadowOf(opinion).resultCode, shadowOf(opinion).resultIntent)
        return opinion
    }

    companion object {
        const val CARL = "carl.wu@skyline.example"
        const val CARL_PASSWORD = "Carl#2024pass"
        const val AMY = "amy.chen@skyline.example"
        const val AMY_PASSWORD = "Amy#2024pass"
        const val DANA = "dana.ho@skyline.example"
        const val DANA_PASSWORD = "Dana#2024pass"


        fun current(activity: MainFragmentActivity): Fragment? {
            val host = activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment
            return host.childFragmentManager.primaryNavigationFragment
        }

        fun <T : Fragment> on(activity: MainFragmentActivity, screen: Class<T>): T {
            waitUntil(screen.simpleName) { screen.isInstance(current(activity)) && current(activity)!!.view != null }
            return screen.cast(current(activity))
        }

        /** The count badge of a hub tile ("" when hidden). */
        fun badge(hub: View, tile: Int): String {
            val badge = hub.findViewById<View>(tile).findViewById<TextView>(R.id.tv_notice_red)
            return if (LoginStart.seen(badge)) badge.text.toString() else ""
        }

        fun text(view: View, id: Int): String = LoginStart.read(view.findViewById(id))

        /** Whether the user sees [text] in the text view [id] under [view]. */
        fun shows(view: View, id: Int, text: String) = view.findViewById<TextView>(id).let { LoginStart.seen(it) && it.text.toString() == text }

        fun texts(view: View): List<String> = LoginStart.shownTexts(view)

        fun byText(view: View, text: String): View = find(view, text) ?: throw AssertionError("no view \"$text\"")

        private fun find(view: View, text: String): View? = when {
            view is TextView && view.text.toString() == text && LoginStart.seen(view) -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
            else -> null
        }
    }
}
