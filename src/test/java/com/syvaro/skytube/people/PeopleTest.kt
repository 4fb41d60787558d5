package com.syvaro.skytube.people

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.MyTeamDepartmentDetailFragment
import com.syvaro.skytube.MyTeamDepartmentEmployeeFragment
import com.syvaro.skytube.MyTeamEmployeeProfileFragment
import com.syvaro.skytube.MyTeamFragment
import com.syvaro.skytube.R
import com.syvaro.skytube.SearchDetailFragment
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.home.Home
import com.syvaro.skytube.home.Session
import com.syvaro.skytube.news.News
import com.syvaro.skytube.model.BasicField
import com.syvaro.skytube.model.Employee
import com.syvaro.skytube.model.GridItem.HomeGridItemType
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginActivity
import com.syvaro.skytube.ui.login.LoginStart
import com.syvaro.skytube.ui.login.LoginStart.row
import com.syvaro.skytube.ui.profile.ProfileFragment
import com.syvaro.skytube.ui.search.SearchEmployeeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import kotlin.random.Random

/** J52-J60: search (bottom tab), my team (home module) and profile (bottom tab). */
@RunWith(RobolectricTestRunner::class)
class PeopleTest : BackendTest() {

    private fun amy(company: Int = 0): MainFragmentActivity {
        Session.login("amy.chen@skyline.example", "Amy#2024pass", company)
        return Home.open()
    }

    private fun current(activity: MainFragmentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment

    private fun <T : Fragment> on(activity: MainFragmentActivity, screen: Class<T>): T {
        LoginStart.waitUntil(screen.simpleName) { screen.isInstance(current(activity)) && current(activity)!!.view != null }
        return screen.cast(current(activity))
    }

    private fun texts(view: View): List<String> = LoginStart.shownTexts(view)

    /** Taps [view] as the user would (the app's safe-click listeners take one tap a second). */
    private fun tap(view: View) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        LoginStart.tap(view)
    }

    /** Taps the bottom navigation's tab [id]. */
    private fun tab(activity: MainFragmentActivity, id: Int) = tap(activity.binding.bottomNavigation.findViewById(id))

    /** Taps the row at [position] of [list]. */
    private fun tapRow(list: ListView, position: Int) {
        list.performItemClick(row(list, position), position, list.adapter.getItemId(position))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts of a list's rows as the user sees them, the list swiped through. */
    private fun rows(list: ListView): List<String> =
        (0 until list.adapter.count).map { texts(row(list, it)).joinToString(" ") }

    private fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)!!

    /** Opens the folded section [container] of [screen] by its header [indicator], unless the user sees it open. */
    private fun open(screen: Fragment, indicator: Int, container: Int) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(20))
        if (!LoginStart.seen(screen.find(container))) tap(screen.find(indicator))
    }

    private fun read(fragment: Fragment, id: Int): String {
        ShadowSystemClock.advanceBy(Duration.ofMillis(20))
        return LoginStart.read(fragment.find(id))
    }

    /** Opens the search tab and submits [keyword] as the keyboard's enter key does. */
    private fun search(activity: MainFragmentActivity, keyword: String): SearchEmployeeFragment {
        tab(activity, R.id.searchEmployeeFragment)
        val screen = on(activity, SearchEmployeeFragment::class.java)
        val box = activity.findViewById<EditText>(R.id.et_actionbar_search)
        LoginStart.type(box, keyword)
        LoginStart.pressEnter(box)
        return screen
    }

    /** The card of the only result of [keyword]. */
    private fun card(activity: MainFragmentActivity, keyword: String): SearchDetailFragment {
        val list = search(activity, keyword).mListView!!
        LoginStart.waitUntil("results of $keyword") { list.adapter.count == 1 }
        tapRow(list, 0)
        val card = on(activity, SearchDetailFragment::class.java)
        LoginStart.waitUntil("card of $keyword") { card.employee != null }
        return card
    }

    private fun profile(activity: MainFragmentActivity): ProfileFragment {
        tab(activity, R.id.profileFragment)
        val profile = on(activity, ProfileFragment::class.java)
        LoginStart.waitUntil("my profile") { profile.find<ViewGroup>(R.id.ll_profile_contact_container).childCount > 0 }
        return profile
    }

    private fun team(activity: MainFragmentActivity): MyTeamFragment {
        tap(Home.shownTile(activity, HomeGridItemType.MyTeam))
        return on(activity, MyTeamFragment::class.java)
    }

    /** J52: a keyword lists the colleagues it matches, name/English name. */
    @Test
    fun searchListsMatchingEmployees() {
        val activity = amy()
        val list = search(activity, "engineer").mListView!!
        LoginStart.waitUntil("results") { list.adapter.count > 0 }
        assertEquals(listOf("Chen Amy/Amy Chen", "Lin Ben/Ben Lin", "Tsai Gary/Gary Tsai"), rows(list))
    }

    /** Rules: an empty keyword sends no search; a keyword without a hit leaves the list empty. */
    @Test
    fun searchWithoutKeywordOrHit() {
        val activity = amy()
        val screen = search(activity, "")
        assertNull(ShadowDialog.getLatestDialog())
        search(activity, "nobody-here")
        LoginStart.waitUntil("search done") { ShadowDialog.getLatestDialog()?.isShowing == false }
        assertEquals(0, screen.mListView!!.adapter.count)
    }

    /** J53: a result opens the card: contact rows, self-introduction and the department's members (legacy tables written). */
    @Test
    fun resultOpensTheCard() {
        val activity = amy()
        val card = card(activity, "Ben")
        assertEquals("LinBen", read(card, R.id.tv_employee_name))
        assertEquals("1215", read(card, R.id.search_detail_phone_text_view))
        assertEquals("ben.lin@skyline.example", read(card, R.id.search_detail_mail_text_view))
        assertEquals("Android and backend developer.", read(card, R.id.search_detail_content_text_view))
        // the members of Software Development (the one who left is not among them)
        val members = card.find<ViewGroup>(R.id.ll_search_employee_list)
        assertEquals(4, (0 until members.childCount).count { LoginStart.seen(members.getChildAt(it)) })
        assertTrue(BasicField.getMyBasicFields(activity).any { it.code == "0420" && it.isDisplay })
    }

    /** Rule: the field settings hide a field (business mobile) on the card and in my profile. */
    @Test
    fun fieldSettingsHideAField() {
        val activity = amy()
        val card = card(activity, "Carl")
        assertTrue(LoginStart.seen(card.find(R.id.search_detail_phone_layout)))
        assertFalse(LoginStart.seen(card.find(R.id.search_detail_business_phone_layout)))
        val profile = profile(activity)
        open(profile, R.id.rl_profile_contact_indicator, R.id.ll_profile_contact_container)
        val contact = texts(profile.find(R.id.ll_profile_contact_container))
        assertTrue(contact.toString(), contact.contains("amy.chen@skyline.example"))
        assertFalse(contact.toString(), contact.contains("0912-000-001"))
    }

    /** J54: "add to-do" and "add note" on a card open their forms with that person. */
    @Test
    fun cardOpensAddTodoAndAddNote() {
        val activity = amy()
        val card = card(activity, "Ben")
        tap(card.find(R.id.ibtn_search_add_list))
        LoginStart.waitUntil("add to-do") { Home.destination(activity) == R.id.addAssignmentFragment }
        assertEquals("emp002", (activity.getNavController().currentBackStackEntry!!.arguments!!.getSerializable("employee") as Employee).employeeId)
        activity.getNavController().popBackStack()
        LoginStart.waitUntil("card's phone after back") { read(on(activity, SearchDetailFragment::class.java), R.id.search_detail_phone_text_view) == "1215" }
        tap(on(activity, SearchDetailFragment::class.java).find(R.id.ibtn_search_add_note))
        LoginStart.waitUntil("add note") { Home.destination(activity) == R.id.addPostNoteFragment }
        assertEquals("emp002", (activity.getNavController().currentBackStackEntry!!.arguments!!.getSerializable("employee") as Employee).employeeId)
    }

    /** J55: my team lists the direct members. */
    @Test
    fun myTeamListsDirectMembers() {
        val activity = amy()
        val team = team(activity)
        val list = team.find<ListView>(R.id.listview)
        LoginStart.waitUntil("members") { list.adapter.count > 0 }
        assertEquals(listOf("LinBen/Ben Lin", "TsaiGary/Gary Tsai", "ChouIvan/Ivan Chou"), rows(list))
    }

    /** J56, J57: the departments tab shows the org tree; a department lists its people; a member opens the profile. */
    @Test
    fun departmentsTabLeadsToAMembersProfile() {
        val activity = amy()
        val team = team(activity)
        tap(team.departmentTab)
        val departments = team.childFragmentManager.fragments.filterIsInstance<MyTeamDepartmentEmployeeFragment>().single()
        LoginStart.waitUntil("org tree") { departments.adapter.count > 0 }
        assertEquals(listOf("Software Development"), rows(departments.listView))
        tapRow(departments.listView, 0)
        val detail = on(activity, MyTeamDepartmentDetailFragment::class.java)
        assertEquals("Software Development", read(detail, R.id.tv_myteam_department_to))
        assertEquals(listOf("ChenAmy/Amy Chen", "LinBen/Ben Lin", "TsaiGary/Gary Tsai", "ChouIvan/Ivan Chou"), rows(detail.listView))
        tapRow(detail.listView, 1)
        // J57
        val member = on(activity, MyTeamEmployeeProfileFragment::class.java)
        LoginStart.waitUntil("member profile") { member.find<ViewGroup>(R.id.ll_myteam_profile_info_container).childCount > 0 }
        open(member, R.id.rl_myteam_profile_info_indicator, R.id.ll_myteam_profile_info_container)
        open(member, R.id.rl_myteam_profile_school_indicator, R.id.ll_myteam_profile_school_container)
        val info = texts(member.requireView())
        assertTrue(info.toString(), info.containsAll(listOf("Software Development", "1215", "Android and backend developer.", "National Tsing Hua University")))
    }

    /** J58: the profile tab shows my data, contact, education and self-introduction. */
    @Test
    fun profileShowsMyData() {
        val activity = amy()
        val profile = profile(activity)
        LoginStart.waitUntil("education") { profile.find<ViewGroup>(R.id.ll_profile_school_certificate_container).childCount > 0 }
        open(profile, R.id.rl_profile_school_certificate_indicator, R.id.ll_profile_school_certificate_container)
        val shown = texts(profile.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("ChenAmy", "1201", "National Taiwan University", "PMP")))
        LoginStart.waitUntil("self-introduction") { profile.find<EditText>(R.id.et_profile_content).let { LoginStart.seen(it) && it.text.isNotEmpty() } }
    }

    /** Rule: a stored profile of an employee who has left logs out from the profile tab. */
    @Test
    fun invalidEmployeeIsLoggedOut() {
        val activity = amy()
        val data = TubeApp.preferencesHelper.myData
        val info = data.userInfoProfile
        TubeApp.preferencesHelper.myData = data.copy(userInfoProfile = info.copy(basicInfo = info.basicInfo.copy(employeeStatus = "A14")))
        tab(activity, R.id.profileFragment)
        LoginStart.waitUntil("logout") { shadowOf(activity).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        assertEquals("", TubeApp.preferencesHelper.accessToken)
    }

    /** J59: the edited self-introduction is saved when the user leaves the field or presses the keyboard's Enter; the profile then shows it. */
    @Test
    fun selfIntroductionIsSaved() {
        val activity = amy()
        var profile = profile(activity)
        LoginStart.waitUntil("content") { profile.find<EditText>(R.id.et_profile_content).text.isNotEmpty() }
        val edit = profile.find<EditText>(R.id.et_profile_content)
        LoginStart.shown(edit).requestFocus()
        LoginStart.type(edit, "Mobile lead; ask me about the release train.")
        val container = LoginStart.shown(profile.find<View>(R.id.ll_profile_container))
        container.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertFalse(edit.hasFocus())
        LoginStart.settle()
        tab(activity, R.id.homeFragment)
        profile = profile(activity)
        LoginStart.waitUntil("saved content") { profile.find<EditText>(R.id.et_profile_content).text.toString() == "Mobile lead; ask me about the release train." }
        assertEquals("Mobile lead; ask me about the release train.", read(profile, R.id.et_profile_content))
        val again = profile.find<EditText>(R.id.et_profile_content)
        LoginStart.shown(again).requestFocus()
        LoginStart.type(again, "Release train every second Tuesday.")
        LoginStart.pressEnter(again)
        assertFalse(again.hasFocus())
        LoginStart.settle()
        tab(activity, R.id.homeFragment)
        profile = profile(activity)
        LoginStart.waitUntil("content saved by the keyboard's key") { profile.find<EditText>(R.id.et_profile_content).text.toString() == "Release train every second Tuesday." }
    }

    /** A picture as a camera or gallery hands it over: a JPEG well above the app's 295 KB limit. */
    private fun photo(): ByteArray {
        val random = Random(7)
        val bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)
        for (x in 0 until 800) for (y in 0 until 800) bitmap.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)))
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
    }

    /** Taps the camera button and picks [choice] (0 camera, 1 gallery) in the selector's dialog. */
    private fun pick(activity: MainFragmentActivity, profile: ProfileFragment, choice: Int) {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tap(profile.find(R.id.btn_camera))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        tapRow(listIn(dialog.window!!.decorView)!!, choice)
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
    }

    private fun listIn(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { listIn(view.getChildAt(it)) }
        else -> null
    }

    /** J60: a camera picture comes back as the activity result, is compressed and uploaded; the profile shows the new picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun cameraPictureBecomesTheAvatar() {
        val activity = amy()
        val profile = profile(activity)
        pick(activity, profile, 0)
        LoginStart.waitUntil("camera") { Home.destination(activity) == R.id.baseCameraFragment }
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        // the camera app writes the picture where the app asked (the FileProvider's folder named first in the URI)
        val output = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.pathSegments
        val root = mapOf("external_cache" to activity.externalCacheDir, "cache" to activity.cacheDir, "files" to activity.filesDir)[output[0]]
        File(root, output.drop(1).joinToString("/")).writeBytes(photo())
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        LoginStart.waitUntil("uploaded") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.SH_SuccessfullySubmitted) }
        // the profile loads the new picture: the stand-in serves what was uploaded, compressed under 295 KB
        tab(activity, R.id.homeFragment)
        profile(activity)
        LoginStart.waitUntil("new picture") { TubeApp.preferencesHelper.myData.userInfo.personalPicture.contains("/people/pictures/EMP001-") }
        val stored = URL(TubeApp.preferencesHelper.myData.userInfo.personalPicture).readBytes()
        assertTrue(stored.size in 1..295 * 1024)
    }

    /** Rule: an upload the backend refuses (a company without picture changes) shows the backend's message. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun refusedUploadShowsTheMessage() {
        val activity = amy(company = 1)
        val profile = profile(activity)
        pick(activity, profile, 1)
        LoginStart.waitUntil("gallery") { Home.destination(activity) == R.id.attachmentSelectorFragment }
        val request = shadowOf(activity).nextStartedActivityForResult
        val file = File(activity.cacheDir, "gallery.jpg").apply { writeBytes(photo()) }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertEquals("Your company does not allow changing the personal picture in the app.", LoginStart.dialogMessage())
    }
}
