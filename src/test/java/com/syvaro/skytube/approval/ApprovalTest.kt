package com.syvaro.skytube.approval

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.syvaro.skytube.ApprovalCenter.ACEditOpinionActivity
import com.syvaro.skytube.ApprovalCenter.Fragments.ACReviewCenterFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.ACWaitApproveFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.ReviewWaitApprovedListFragment
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.api.BackendHost
import com.syvaro.skytube.home.Home
import com.syvaro.skytube.home.Session
import com.syvaro.skytube.model.GridItem.HomeGridItemType
import com.syvaro.skytube.standin.BackendStandIn
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginStart
import com.syvaro.skytube.ui.login.LoginStart.waitUntil
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URI

/** J108-J117: the approval center, from the approval tile on home, as an approver. */
@RunWith(RobolectricTestRunner::class)
class ApprovalTest : BackendTest() {

    /** Sign-offs change the stand-in's state: each test starts from the seed data. */
    @Before
    fun freshState() = restartBackend()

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
        assertTrue(texts(form).containsAll(listOf("Ben Lin", "Kaohsiung", "Customer visit", "trip-plan.pdf")))
        sign(activity, form, "Approve", "Fine with me")
        // the next form in the list comes in its place
        openForm(activity, "Dana Ho - sick leave")
    }

    // ------------------------------------------------------------------------------------ helpers

    private fun openCenter(account: String, password: String): MainFragmentActivity {
        Session.login(account, password)
        val activity = Home.open()
        Home.shownTile(activity, HomeGridItemType.ApprovalCenter).performClick()
        on(activity, ACReviewCenterFragment::class.java)
        return activity
    }

    /** Taps the hub tile [tile] and waits for the list screen with [count] rows. */
    private fun <T : Fragment> openList(activity: MainFragmentActivity, tile: Int, screen: Class<T>, count: Int): ListView {
        current(activity)!!.requireView().findViewById<View>(tile).performClick()
        val list = on(activity, screen).requireView().findViewById<ListView>(R.id.review_center_list_content_list_view)
        waitUntil("$count rows") { list.adapter != null && list.adapter.count == count }
        return list
    }

    private fun rows(list: ListView): List<View> = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }

    private fun tapRow(list: ListView, position: Int) {
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }

    /** The wait-approve screen once it shows the form titled [title]. */
    private fun openForm(activity: MainFragmentActivity, title: String): View {
        lateinit var view: View
        waitUntil("form $title") {
            val screen = current(activity)
            view = screen?.view ?: return@waitUntil false
            screen is ACWaitApproveFragment && text(view, R.id.apply_form_layer_1_title_text_view) == title
                && view.findViewById<ViewGroup>(R.id.layout_review_detail_footer).childCount > 0
        }
        return view
    }

    /** Taps the footer button [button], writes [comment] in the opinion editor and confirms. */
    private fun sign(activity: MainFragmentActivity, form: View, button: String, comment: String): ACEditOpinionActivity {
        byText(form.findViewById(R.id.layout_review_detail_footer), button).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        val opinion = Robolectric.buildActivity(ACEditOpinionActivity::class.java, request.intent).setup().get()
        opinion.findViewById<EditText>(R.id.edt_content).setText(comment)
        opinion.supportActionBar!!.customView.findViewById<View>(R.id.iv_actionbar_plus).performClick()
        LoginStart.confirmDialog()
        waitUntil("sign-off") { opinion.isFinishing }
        shadowOf(activity).receiveResult(request.intent, shadowOf(opinion).resultCode, shadowOf(opinion).resultIntent)
        return opinion
    }

    companion object {
        const val CARL = "carl.wu@skyline.example"
        const val CARL_PASSWORD = "Carl#2024pass"
        const val AMY = "amy.chen@skyline.example"
        const val AMY_PASSWORD = "Amy#2024pass"

        /** The stand-in again on its port, with the seed data. */
        fun restartBackend() {
            BackendStandIn.start(URI(System.getProperty(BackendHost.PROPERTY)).port)
        }

        /** The next test classes find the seed data too. */
        @AfterClass
        @JvmStatic
        fun seedAgain() = restartBackend()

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
            return if (badge.visibility == View.VISIBLE) badge.text.toString() else ""
        }

        fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        fun byText(view: View, text: String): View = find(view, text) ?: throw AssertionError("no view \"$text\"")

        private fun find(view: View, text: String): View? = when {
            view is TextView && view.text.toString() == text && view.isShown -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
            else -> null
        }
    }
}
