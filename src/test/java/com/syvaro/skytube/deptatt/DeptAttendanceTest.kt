/*
 * Drives the department attendance, employee record, punch photo and trip form screens end to end
 * under Robolectric, against the backend that BackendTest sets up. Each test logs in through
 * home(), opens a home tile, then waits with LoginStart.waitUntil until the expected fragment and
 * its data are in place. Navigation is read from the nav host's primary navigation fragment, lists
 * are read row by row as they scroll, and dialogs are found through ShadowDialog. Every tap
 * advances the simulated clock and idles the main looper, and the default time zone is swapped to
 * Asia/Taipei around each test.
 */
package com.syvaro.skytube.deptatt

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.syvaro.skytube.EditPunchPhotoFragment
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.SearchPunchPhotoFragment
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.home.Home
import com.syvaro.skytube.home.Session
import com.syvaro.skytube.model.GridItem.HomeGridItemType
import com.syvaro.skytube.model.PickerItem
import com.syvaro.skytube.ta.fragment.DepartmentEmployeeRecordFragment
import com.syvaro.skytube.ta.fragment.TADepartmentAttendanceFilterFragment
import com.syvaro.skytube.ta.fragment.TADepartmentAttendanceFragment
import com.syvaro.skytube.ta.fragment.TADepartmentAttendanceListFragment
import com.syvaro.skytube.ta.fragment.TADepartmentAttendanceListFragment.ALL
import com.syvaro.skytube.ta.fragment.TADepartmentAttendanceListFragment.LEAVE
import com.syvaro.skytube.ta.fragment.TADepartmentAttendanceListFragment.TRIP
import com.syvaro.skytube.ta.fragment.TALeaveTypeUnusedFragment
import com.syvaro.skytube.ta.fragment.TANewRecordFragment
import com.syvaro.skytube.ta.model.PTGlobalConfigs
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginStart
import com.syvaro.skytube.ui.trip.TripFragment
import com.syvaro.skytube.view.CategorySelectorDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** J99-J103: department attendance, an employee's records, punch photos and trip forms (JOBS.md). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTabHost::class, RealTabSpec::class])
class DeptAttendanceTest : BackendTest() {

    private val deviceZone = TimeZone.getDefault()

    /** The phone runs in the stand-in's zone (its "today" is a Taipei date). */
    @Before
    fun zone() = TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"))

    /**
     * Puts the captured zone back so tests run later in the same JVM do not inherit Asia/Taipei.
     */
    @After
    fun restoreZone() = TimeZone.setDefault(deviceZone)

    /** Logs in (Skyline Harbor Works' people) and opens home once the attendance data of its tiles is in. */
    private fun home(account: String, password: String): MainFragmentActivity {
        Session.login(account, password)
        val activity = Home.open()
        // A non-empty timescale preference is taken as the sign that the attendance settings the
        // tiles rely on have arrived.
        LoginStart.waitUntil("attendance settings") { TubeApp.preferencesHelper.timescale.isNotEmpty() }
        return activity
    }

    /**
     * The nav host's child manager tracks the destination fragment on screen; the !! fails the
     * test at once if the nav host is missing.
     */
    private fun current(activity: MainFragmentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment

    private fun <T : Fragment> on(activity: MainFragmentActivity, screen: Class<T>): T {
        // Waits for both the class and a created view, because callers read views of the returned
        // fragment straight away.
        LoginStart.waitUntil(screen.simpleName) { screen.isInstance(current(activity)) && current(activity)!!.view != null }
        return screen.cast(current(activity))
    }

    private fun open(activity: MainFragmentActivity, type: HomeGridItemType) = tap(Home.shownTile(activity, type))

    private fun tap(view: View) {
        // Robolectric's clock does not move by itself, so without this every tap would appear to
        // happen at the same instant to time-based click guards.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // the app's safe-click listeners
        LoginStart.tap(view)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // the frame that lays out what the tap opened
    }

    /**
     * which is one of the AlertDialog button constants, such as BUTTON_POSITIVE.
     */
    private fun press(dialog: AlertDialog, which: Int) = tap(dialog.getButton(which))

    /** A list's rows, each as the user scrolls to it (read each before the next). */
    private fun rows(list: RecyclerView): Sequence<View> = (0 until (list.adapter?.itemCount ?: 0)).asSequence().mapNotNull { p ->
        list.scrollToPosition(p)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // the frame that lays the list out
        // A position that is not laid out has no holder; mapNotNull drops it instead of failing.
        list.findViewHolderForAdapterPosition(p)?.itemView
    }

    /** Types [text] into a form field's input dialog and confirms it. */
    private fun enter(field: View, text: String) {
        tap(field)
        // This is the dialog the tap just opened; the cast throws if the field opened something
        // other than an AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        LoginStart.type(dialog.findViewById(R.id.base_alert_dialog_input_edit_text)!!, text)
        press(dialog, AlertDialog.BUTTON_POSITIVE)
    }

    /**
     * Depth-first search that collects the view itself when it matches, without looking inside it,
     * and otherwise walks every child.
     */
    private fun <T : View> find(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view))
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), type) }
        else -> emptyList()
    }

    /** The name rows in the list of the tab of [type] (TADepartmentAttendanceListFragment.ALL…TRIP) that the user sees. */
    private fun nameRows(screen: TADepartmentAttendanceFragment, type: Int): Sequence<TextView> {
        // The tab's page is picked by its PARAM_TYPE argument. A page whose view does not exist
        // yet gives an empty sequence, so waitUntil keeps retrying.
        val page = screen.childFragmentManager.fragments.filterIsInstance<TADepartmentAttendanceListFragment>()
            .firstOrNull { it.arguments?.getInt(TADepartmentAttendanceListFragment.PARAM_TYPE) == type && it.view != null } ?: return emptySequence()
        val list = find(page.requireView(), RecyclerView::class.java).first()
        // A list that is not visible, for example under another tab, counts as empty, so the names
        // always reflect the tab on screen.
        if (!LoginStart.seen(list)) return emptySequence()
        return rows(list).mapNotNull { it.findViewById<TextView>(R.id.TextView_item_Name) }.filter { LoginStart.seen(it) }
    }

    private fun names(screen: TADepartmentAttendanceFragment, type: Int): List<String> = nameRows(screen, type).map { LoginStart.read(it) }.toList()

    /**
     * Index selects the tab widget child; the tests use 0 for all, 3 for leave and 5 for trip.
     */
    private fun tab(screen: TADepartmentAttendanceFragment, index: Int): View =
        screen.requireView().findViewById<android.widget.TabHost>(android.R.id.tabhost).tabWidget.getChildTabViewAt(index)

    /**
     * The action bar plus icon opens and finishes the filter on the attendance screen, and submits
     * the trip form.
     */
    private fun plus(activity: MainFragmentActivity) = tap(activity.findViewById(R.id.iv_actionbar_plus))

    /** J99: a supervisor's direct employees by status today; the filter switches to a sub-department. */
    @Test
    fun departmentAttendanceByStatusAndSubDepartment() {
        val activity = home("rhea.tan@skyline.example", "Rhea#2024pass")
        open(activity, HomeGridItemType.TADeptAttendance)
        val screen = on(activity, TADepartmentAttendanceFragment::class.java)
        // The summary and the list are checked together because the test reads both right after.
        LoginStart.waitUntil("today's attendance") { screen.currentDepartmentAttendance != null && names(screen, ALL).isNotEmpty() }
        val day = screen.currentDepartmentAttendance!!
        // The order is all, attended, absence, leave, overtime, trip.
        assertEquals(listOf(6, 3, 1, 1, 1, 1), listOf(day.allNumber, day.attendedNumber, day.absenceNumber, day.leaveNumber, day.overtimeNumber, day.tripNumber))
        assertEquals(listOf("Fen Lars", "Ye Mona", "Pak Nico", "Li Omar", "Xu Pola", "Ma Quin"), names(screen, ALL))
        // the leave tab lists who is on leave
        tap(tab(screen, 3))
        LoginStart.waitUntil("leave tab") { names(screen, LEAVE) == listOf("Ye Mona") }
        tap(tab(screen, 5))
        LoginStart.waitUntil("trip tab") { names(screen, TRIP) == listOf("Pak Nico") }
        // filter: the sub-departments under the report line (E131), then Dock Crew
        plus(activity)
        // single() fails if the plus tap added no filter fragment or added more than one.
        val filter = screen.childFragmentManager.fragments.filterIsInstance<TADepartmentAttendanceFilterFragment>().single()
        // mUnderDepartmentItems is private, so reflection reads it. The wait ends once the
        // sub-department choices are loaded and non-empty.
        LoginStart.waitUntil("sub-departments") { filter.view != null && !(filter.javaClass.getDeclaredField("mUnderDepartmentItems").apply { isAccessible = true }.get(filter) as List<*>?).isNullOrEmpty() }
        tap(filter.mFieldDepartmentView)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val selector = LoginStart.shown(find(dialog.window!!.decorView, CategorySelectorDialog.SelectorView::class.java).first())
        // Both levels are set directly on the selector instead of scrolling pickers: the first is
        // the subordinate entry keyed by UNDER_TITLE_ID, the second is the department with id
        // DDA1.
        selector.setFirstSelectedItem(PickerItem(activity.getString(R.string.SH_SubordinateEmployee), TADepartmentAttendanceFilterFragment.UNDER_TITLE_ID))
        selector.setSecondSelectedItem(PickerItem("Dock Crew", "DDA1"))
        press(dialog, AlertDialog.BUTTON_POSITIVE)
        // the filter's finish button reports the choice and closes it
        plus(activity)
        // An all-count of 1 marks that the attendance for the chosen department has replaced the
        // earlier one.
        LoginStart.waitUntil("Dock Crew") { screen.currentDepartmentAttendance?.allNumber == 1 }
        tap(tab(screen, 0))
        LoginStart.waitUntil("Dock Crew's list") { names(screen, ALL) == listOf("Bo Rafe") }
    }

    /** J100: an employee tapped in the department list: her records of the day and her unused leave. */
    @Test
    fun employeeRecordsAndUnusedLeave() {
        val activity = home("rhea.tan@skyline.example", "Rhea#2024pass")
        open(activity, HomeGridItemType.TADeptAttendance)
        val screen = on(activity, TADepartmentAttendanceFragment::class.java)
        LoginStart.waitUntil("today's attendance") { names(screen, ALL).contains("Ye Mona") }
        // the row holding the name (its whole row takes the tap)
        tap(nameRows(screen, ALL).first { it.text.toString() == "Ye Mona" }.let { name -> generateSequence(name as View) { it.parent as? View }.first { it.parent is RecyclerView } })
        val record = on(activity, DepartmentEmployeeRecordFragment::class.java)
        val records = record.childFragmentManager.fragments.filterIsInstance<TANewRecordFragment>()
        LoginStart.waitUntil("records") { records.isNotEmpty() && records[0].view != null && LoginStart.shownTexts(records[0].requireView()).contains(activity.getString(R.string.PT_OnLeave)) }
        // Tab 1 of the record screen holds the unused leave list.
        tap(record.requireView().findViewById<android.widget.TabHost>(android.R.id.tabhost).tabWidget.getChildTabViewAt(1))
        LoginStart.waitUntil("unused leave") {
            // The wait passes once any row of any unused leave list shows some text.
            record.childFragmentManager.fragments.filterIsInstance<TALeaveTypeUnusedFragment>().any { (it.view as? RecyclerView)?.let { list -> rows(list).any { row -> LoginStart.shownTexts(row).isNotEmpty() } } == true }
        }
    }

    /** A picture as the camera app writes it. */
    private fun photo(): ByteArray {
        // The result is a 64 by 48 solid-colour bitmap encoded as JPEG at quality 90. It only
        // needs to be a decodable picture, which native graphics mode, enabled on the test below,
        // produces.
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 80, 40)) }
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
    }

    private fun searchPhoto(activity: MainFragmentActivity, number: String): SearchPunchPhotoFragment {
        val search = on(activity, SearchPunchPhotoFragment::class.java)
        // Types the employee number and confirms; the caller then waits for whatever screen
        // follows.
        LoginStart.type(search.employeeNumberInput, number)
        tap(search.confirmButton)
        return search
    }

    /** J101: an admin finds an employee's punch photo by number and retakes it with the camera. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun punchPhotoIsFoundAndRetaken() {
        val activity = home("quin.ma@skyline.example", "Quin#2024pass")
        // Granting these up front keeps the camera path from stopping at a permission request.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        open(activity, HomeGridItemType.PunchPhoto)
        searchPhoto(activity, "H602")
        val edit = on(activity, EditPunchPhotoFragment::class.java)
        // The name field shows the employee number and name joined by a slash.
        assertEquals("H602/Fen Lars", LoginStart.read(edit.nameValueView))
        assertEquals("Harbor Operations", LoginStart.read(edit.departmentTextView))
        assertTrue(edit.punchPhoto.employeePicURL.endsWith("/standin/punchphotos/EDA02.png"))
        // retake: the camera app writes the picture where the app asked and returns
        tap(activity.findViewById(R.id.edit_punch_photo_camera_floating_action_button))
        LoginStart.waitUntil("camera") { Home.destination(activity) == R.id.baseCameraFragment }
        // The intent the app started for a result, which the shadow recorded instead of launching
        // a camera app.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        val output = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.pathSegments
        // The first URI path segment picks the directory and the rest is the file path under it;
        // for example external_cache/a/b.jpg becomes externalCacheDir/a/b.jpg.
        val root = mapOf("external_cache" to activity.externalCacheDir, "cache" to activity.cacheDir, "files" to activity.filesDir)[output[0]]
        File(root, output.drop(1).joinToString("/")).writeBytes(photo())
        // RESULT_OK with an empty intent is enough, because the picture is already at the
        // EXTRA_OUTPUT location.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        // The retaken picture's URL gains a -1 suffix after the employee id, which marks that the
        // upload finished.
        LoginStart.waitUntil("uploaded") { edit.punchPhoto.employeePicURL.contains("/standin/punchphotos/EDA02-1.") }
        // Fetches the new URL over the network and expects a non-empty body.
        assertTrue(URL(edit.punchPhoto.employeePicURL).readBytes().isNotEmpty())
    }

    /** Rule: a number no employee of the company has is refused with the backend's message. */
    @Test
    fun unknownEmployeeNumberIsRefused() {
        val activity = home("quin.ma@skyline.example", "Quin#2024pass")
        open(activity, HomeGridItemType.PunchPhoto)
        searchPhoto(activity, "Z999")
        assertEquals("No employee with the number Z999.", LoginStart.dialogMessage())
        // After the refusal the user stays on the search screen.
        assertTrue(current(activity) is SearchPunchPhotoFragment)
    }

    private fun trip(activity: MainFragmentActivity): TripFragment {
        // The trip tile is opened only once either the smart working flag or the employee's
        // attendance settings are present.
        LoginStart.waitUntil("global configs") { PTGlobalConfigs.getSmartWorkingOrTravel() || TubeApp.preferencesHelper.employeeAttendanceSettings != null }
        open(activity, HomeGridItemType.Trip)
        val form = on(activity, TripFragment::class.java)
        // A non-null explanation marks that the form data, including the last agent, has loaded.
        LoginStart.waitUntil("last agent") { form.formData?.explanation != null }
        return form
    }

    /**
     * Today plus days, at hour:00:00.000 in the default zone, which zone() sets to Asia/Taipei;
     * at(2, 9) is two days ahead at 09:00.
     */
    private fun at(days: Int, hour: Int): Date = Calendar.getInstance().apply {
        add(Calendar.DATE, days); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    /** J102: the form opens with the last trip's agent; the company's smart working offers its one-day mode. */
    @Test
    fun tripFormOpensWithLastAgentAndSmartWorking() {
        val activity = home("lars.fen@skyline.example", "Lars#2024pass")
        LoginStart.waitUntil("smart working") { PTGlobalConfigs.getSmartWorkingOrTravel() }
        val form = trip(activity)
        LoginStart.waitUntil("agent") { form.formData!!.agent?.employeeId == "EDA03" }
        assertTrue(LoginStart.shownTexts(form.agentField).contains("Ye Mona"))
        assertTrue(LoginStart.seen(form.actingSignedField))
        // The order matters: SmartWorking sits at position 2, which the click below relies on.
        assertEquals(listOf("OfficialTrip", "BusinessTrip", "SmartWorking"), form.tripTypeItems.map { it.code })
        // smart working: one date, no time range, location or agent
        tap(form.applyTypeField)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = find(dialog.window!!.decorView, ListView::class.java).first()
        // ListView children cover only visible rows, so adapter position 2 maps to child 2 minus
        // firstVisiblePosition; with first visible 0 that is child 2.
        list.performItemClick(LoginStart.shown(list.getChildAt(2 - list.firstVisiblePosition)), 2, list.adapter.getItemId(2))
        // Runs the queued click handling before checking whether the dialog closed itself.
        shadowOf(Looper.getMainLooper()).idle()
        // The positive button is pressed only if picking the item left the dialog open.
        if (dialog.isShowing) press(dialog, AlertDialog.BUTTON_POSITIVE)
        LoginStart.waitUntil("smart working mode") { form.formData!!.smartWorking }
        assertTrue(LoginStart.seen(form.dateField))
        assertEquals(View.GONE, form.locationField.visibility)
        assertEquals(View.GONE, form.agentField.visibility)
    }

    /** J103: a filled trip form is submitted (E133) and the screen goes back home. */
    @Test
    fun tripFormIsSubmitted() {
        val activity = home("lars.fen@skyline.example", "Lars#2024pass")
        val form = trip(activity)
        LoginStart.waitUntil("agent") { form.formData!!.agent != null }
        // the agent picked through the people search, as the user does (its ids come lower-cased)
        LoginStart.tap(form.agentField)
        val search = on(activity, com.syvaro.skytube.ui.search.SearchLeaveAssigneeFragment::class.java).requireView()
        LoginStart.type(search.findViewById(R.id.et_assignee_search), "Mona")
        LoginStart.pressEnter(search.findViewById(R.id.et_assignee_search))
        val list = search.findViewById<ListView>(R.id.lv_search_employee)
        // Waits until the single result exists in both the adapter and the laid-out rows, so child
        // 0 is the result itself.
        LoginStart.waitUntil("search results") { list.adapter?.count == 1 && list.childCount == 1 }
        list.performItemClick(LoginStart.shown(list.getChildAt(0)), 0, 0)
        // The search returns the id in lower case, unlike EDA03 in the loaded default, so this
        // equality shows the pick replaced it.
        LoginStart.waitUntil("agent picked") { current(activity) is TripFragment && form.formData!!.agent?.employeeId == "eda03" }
        // Start two days ahead at 09:00, end three days ahead at 17:00, so the range is valid.
        LoginStart.shown(form.startDateField).setValue(at(2, 9))
        LoginStart.shown(form.endDateField).setValue(at(3, 17))
        enter(form.locationField, "Kaohsiung Port")
        enter(form.reasonField, "Crane acceptance test")
        plus(activity)
        // Confirms the first dialog; the success message is then read from the dialog that
        // follows.
        LoginStart.confirmDialog()
        assertEquals(activity.getString(R.string.SH_SuccessfullySubmitted), LoginStart.dialogMessage())
        LoginStart.confirmDialog()
        // After the success dialog is dismissed, the app navigates back to the home destination.
        LoginStart.waitUntil("home") { Home.destination(activity) == R.id.homeFragment }
    }

    /** Rules: an end before the start is refused by the form; where an agent is required, so is a trip without one. */
    @Test
    fun tripEndBeforeStartAndRequiredAgent() {
        // var because the same test logs in a second time with another account.
        var activity = home("lars.fen@skyline.example", "Lars#2024pass")
        var form = trip(activity)
        // Start three days ahead at 09:00 is later than the end two days ahead at 17:00, which the
        // form must refuse.
        LoginStart.shown(form.startDateField).setValue(at(3, 9))
        LoginStart.shown(form.endDateField).setValue(at(2, 17))
        enter(form.locationField, "Kaohsiung Port")
        enter(form.reasonField, "Crane acceptance test")
        plus(activity)
        assertEquals(activity.getString(R.string.PT_EndDateMoreThenStartDateError), LoginStart.dialogMessage())
        // Skyline Harbor Annex requires an agent: the form (agent starred) asks for one
        activity = home("sage.wu@skyline.example", "Sage#2024pass")
        form = trip(activity)
        // The form marks the agent as required (showStar) and has no agent preset.
        assertTrue(form.formData!!.showStar && form.formData!!.agent == null)
        LoginStart.shown(form.startDateField).setValue(at(2, 9))
        // Same day from 09:00 to 17:00, so the dates pass and only the missing agent can cause the
        // refusal.
        LoginStart.shown(form.endDateField).setValue(at(2, 17))
        enter(form.locationField, "Keelung Annex")
        enter(form.reasonField, "Audit")
        plus(activity)
        assertEquals(activity.getString(R.string.SH_PlzChooseAgent), LoginStart.dialogMessage())
        // The refusal leaves the user on the trip form.
        assertTrue(current(activity) is TripFragment)
    }
}
