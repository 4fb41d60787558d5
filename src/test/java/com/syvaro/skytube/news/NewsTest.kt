package com.syvaro.skytube.news

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentViewModel
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import app.news.department.RegistrationFormItem
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.controller.PushNotificationService
import com.syvaro.skytube.data.model.DependentRelationship
import com.syvaro.skytube.home.Home
import com.syvaro.skytube.ta.dialog.DateTimePickerDialog
import com.syvaro.skytube.news.News.answer
import com.syvaro.skytube.news.News.dialogShows
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginStart.dialogMessage
import com.syvaro.skytube.ui.login.LoginStart.read
import com.syvaro.skytube.ui.login.LoginStart.seen
import com.syvaro.skytube.ui.login.LoginStart.shown
import com.syvaro.skytube.ui.login.LoginStart.type
import com.syvaro.skytube.ui.login.LoginStart.waitUntil
import com.syvaro.skytube.ui.newsCenter.NewsCenterAdapter
import com.syvaro.skytube.ui.newsCenter.NewsCenterFragment
import com.syvaro.skytube.ui.newsCenter.QuickLookFragment
import com.syvaro.skytube.ui.newsCenter.RegistrationFormListActivity
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentFragment
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentRegistrationFragment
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

/** J27-J34: the news center, announcements with attachments, registration (amy's unread news stay 2). */
@RunWith(RobolectricTestRunner::class)
class NewsTest : BackendTest() {

    private fun detail(activity: MainFragmentActivity, title: String): NewsDepartmentFragment {
        News.tap(activity, title)
        val screen = News.on<NewsDepartmentFragment>(activity)
        waitUntil("announcement $title") { News.reads(activity, R.id.txt_news_department_title, title) }
        return screen
    }

    private fun click(activity: MainFragmentActivity, id: Int) = News.click(activity, id)

    private fun toast(text: Int) = waitUntil("toast $text") {
        ShadowToast.getTextOfLatestToast() == RuntimeEnvironment.getApplication().getString(text)
    }

    /** J27: the list, newest first, and its reload button when a news push arrives. */
    @Test
    fun newsListNewestFirstReloadsOnNewsPush() {
        val activity = News.open()
        assertEquals(listOf("Friday lunch order", "Sprint review moved to Thursday", "Canteen satisfaction survey",
            "Health check-up forms", "Year-end party registration is open", "Thursday bubble tea order",
            "Family day sign-up", "Charity run sign-up", "Monday coffee order"), News.titles(activity))
        val reload = activity.findViewById<View>(R.id.btn_news_center_reload)
        assertFalse(seen(reload))
        // a news push: PushNotificationService.notifyUIHandler hands TASK_CENTER_NEWS to the app's handler
        (RuntimeEnvironment.getApplication() as TubeApp).handler!!.sendEmptyMessage(PushNotificationService.TASK_CENTER_NEWS)
        waitUntil("reload button") { seen(reload) }
        News.click(reload)
        assertFalse(seen(reload))
        waitUntil("reloaded") { !(News.screen(activity) as NewsCenterFragment).binding.refreshLayout.isRefreshing }
        assertEquals(9, News.titles(activity).size)
    }

    /** Rule of the list: a row moved by a reload (the first item gone) opens its own item. */
    @Test
    fun rowMovedByAReloadOpensItsOwnItem() {
        val activity = News.open()
        val recycler = activity.findViewById<RecyclerView>(R.id.rv_news_center_list)
        waitUntil("list") { recycler.childCount > 1 }
        // the reload's answer without the first item: the rows below move up without being bound again
        val adapter = recycler.adapter as NewsCenterAdapter
        var applied = false
        adapter.submitList(adapter.currentList.drop(1)) { applied = true }
        waitUntil("reloaded") { applied }
        News.frame()
        detail(activity, "Sprint review moved to Thursday")
    }

    /** J28: "read all" and its confirmation mark every item read; the action goes away. */
    @Test
    fun readAllMarksEveryItemRead() {
        val activity = News.openAsDana()
        val tips = activity.supportActionBar!!.customView.findViewById<TextView>(R.id.tv_actionbar_tips)
        waitUntil("read all shown") { seen(tips) }
        News.click(tips)
        assertEquals(activity.getString(R.string.SH_Markallasread), dialogMessage())
        // the dialog's "confirm" is its negative button (NewsCenterFragment.hookOnResume)
        answer(DialogInterface.BUTTON_NEGATIVE)
        waitUntil("all read") { !seen(tips) }
        val list = (News.screen(activity) as NewsCenterFragment).binding
        assertTrue(News.titles(activity).isNotEmpty() && !list.refreshLayout.isRefreshing)
    }

    /** J29: an announcement and a department announcement open with their text, sender, attachment and registration. */
    @Test
    fun announcementsOpenWithTheirDetails() {
        val activity = News.open()
        detail(activity, "Family day sign-up")
        assertEquals("Carl Wu", News.text(activity, R.id.txt_news_department_sender))
        assertTrue(News.text(activity, R.id.txt_news_department_msg).contains("Family day at the zoo"))
        // amy registered herself and her spouse
        waitUntil("registration info") { seen(activity.findViewById(R.id.btn_news_department_registration_info)) }
        activity.onBackPressed()
        News.on<NewsCenterFragment>(activity)
        waitUntil("list back") { News.titles(activity).isNotEmpty() }
        detail(activity, "Sprint review moved to Thursday")
        assertTrue(News.text(activity, R.id.txt_news_department_file).startsWith("review-room.png("))
        assertFalse(seen(activity.findViewById(R.id.ll_news_department_registration)))
    }

    /**
     * J30: an image attachment opens in the viewer (a page drawn) from filesDir; closing the viewer deletes the file.
     * A PDF can't open under Robolectric: SDK 35's PdfRenderer (no shadow) goes to PdfProcessor.create, whose
     * ParcelFileDescriptor.detachFd calls libcore's FileDescriptor.getOwnerId$(), absent on the JVM (NoSuchMethodError).
     */
    @Test
    fun imageAttachmentOpensInTheViewerAndIsDeletedOnClose() {
        val activity = News.open()
        detail(activity, "Sprint review moved to Thursday")
        click(activity, R.id.txt_news_department_file)
        val viewer = News.on<QuickLookFragment>(activity)
        val file = File(activity.filesDir, "review-room.png")
        assertTrue(file.exists() && file.length() > 0)
        val reader = activity.findViewById<com.artifex.mupdf.viewer.ReaderView>(R.id.viewReader)
        assertTrue(reader.adapter.count == 1 && reader.selectedView != null && seen(reader.selectedView))
        activity.onBackPressed()
        News.on<NewsDepartmentFragment>(activity)
        waitUntil("file deleted") { !viewer.isAdded && !file.exists() }
    }

    /**
     * J31: another attachment type asks for the storage permission; denied, the download fails with a toast. Allowed, it is
     * enqueued in the DownloadManager with the session's headers; its end shows a toast.
     */
    @Test
    fun otherAttachmentIsDownloadedWithTheSessionHeaders() {
        val activity = News.open()
        val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // the platform's download ids start above 0; Robolectric's start at 0, which the app's receiver takes for "no id"
        manager.enqueue(DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1/other")))
        detail(activity, "Health check-up forms")
        click(activity, R.id.txt_news_department_file)
        // the system's permission dialog: the user denies
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        toast(R.string.SH_DownloadFailed)
        assertTrue(activity.downloadIds.isEmpty())
        // allowed in the settings, the next tap downloads
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(activity, R.id.txt_news_department_file)
        waitUntil("download id") { activity.downloadIds.isNotEmpty() }
        val id = activity.downloadIds[0]
        val request = shadowOf(manager).getRequest(id)
        assertTrue(shadowOf(request).uri.toString().endsWith("/NewsCompany/Attachment/b7d0c1a2-5e3f-4a61-8c2d-1f0e9a7b0006"))
        val headers = shadowOf(request).requestHeaders.map { it.first }
        assertTrue(headers.toString(), headers.containsAll(listOf("Authorization", "Accept-Language")))
        // the system's DownloadManager reports the download complete to the receivers registered for it
        val done = Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)
        shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
            .filter { it.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE) }
            .forEach { it.broadcastReceiver.onReceive(activity.applicationContext, done) }
        toast(R.string.SH_DownloadCompleted)
        assertTrue(activity.downloadIds.isEmpty())
    }

    private fun forms(screen: NewsDepartmentRegistrationFragment) =
        screen.binding.footerLayout.children.map { it.tag as RegistrationFormItem }.toList()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun shown(activity: MainFragmentActivity, id: Int) = seen(activity.findViewById(id))

    private fun model(activity: MainFragmentActivity) =
        ViewModelProvider(News.on<NewsDepartmentFragment>(activity))[NewsDepartmentViewModel::class.java]

    /** Opens the join form of [title] once the screen holds the announcement and the registered people the join hands on. */
    private fun joinForm(activity: MainFragmentActivity, title: String): NewsDepartmentRegistrationFragment {
        detail(activity, title)
        val model = model(activity)
        waitUntil("join data") {
            model.announcement.value != null && model.getDependentDataByType("announcement") != null && shown(activity, R.id.btn_news_department_join)
        }
        click(activity, R.id.btn_news_department_join)
        val form = News.on<NewsDepartmentRegistrationFragment>(activity)
        waitUntil("first form") { forms(form).firstOrNull()?.bindingItem?.phoneInput?.let { seen(it) && read(it).isNotEmpty() } == true }
        return form
    }

    /** Opens the terms dialog and taps its [button] (agree or cancel). */
    private fun terms(activity: MainFragmentActivity, button: Int) {
        click(activity, R.id.txt_registration_form_tos)
        waitUntil("terms") { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(button) != null } }
        News.click(ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(button) != null }.findViewById(button))
    }

    /** Adds a person's form and fills it (the birthday through its picker). */
    private fun addPerson(activity: MainFragmentActivity, screen: NewsDepartmentRegistrationFragment, name: String, id: String,
                          relationship: DependentRelationship): RegistrationFormItem {
        val before = forms(screen).size
        waitUntil("add person") { shown(activity, R.id.cl_registration_form_add_family) }
        click(activity, R.id.cl_registration_form_add_family)
        waitUntil("new form") { forms(screen).size == before + 1 }
        // the new form's binding runs posted: idle first, or it would clear what is typed
        idle()
        val form = forms(screen).last().bindingItem
        News.click(form.photoButton)
        News.click(ShadowDialog.getShownDialogs().filterIsInstance<DateTimePickerDialog>().last().apply { updateDate(1995, 3, 1) }
            .getButton(DialogInterface.BUTTON_POSITIVE))
        type(form.phoneInput, name)
        type(form.nameInput, id)
        shown(form.departmentSpinner).setSelection((0 until form.departmentSpinner.count).first { form.departmentSpinner.getItemAtPosition(it) == relationship })
        return forms(screen).last()
    }

    private fun send(activity: MainFragmentActivity) = click(activity, R.id.btn_registration_form_send)

    /** J32: joining with a family member after agreeing to the terms; the announcement then shows the registration. */
    @Test
    fun joinWithAFamilyMemberAfterAgreeingToTheTerms() {
        val activity = News.openAsDana()
        val screen = joinForm(activity, "Year-end party registration is open")
        assertEquals("Dana Ho", read(forms(screen)[0].bindingItem.phoneInput))
        terms(activity, R.id.btn_registration_tos_agree)
        assertTrue(shown(screen.binding.agreeCheckBox).isChecked)
        addPerson(activity, screen, "Mia Ho", "D223456781", DependentRelationship.SPOUSE)
        send(activity)
        waitUntil("submitted") { dialogShows(R.string.SH_SuccessfullySubmitted) }
        answer(DialogInterface.BUTTON_POSITIVE)
        val model = model(activity)
        waitUntil("registered") {
            shown(activity, R.id.btn_news_department_registration_info) &&
                model.getDependentDataByType("announcement")?.map { it.name } == listOf("Dana Ho", "Mia Ho")
        }
    }

    /** J33: "my registration" lists the registered people; "update" opens the form with them. */
    @Test
    fun registrationInfoListsThePeopleAndUpdateOpensTheForm() {
        val activity = News.open()
        detail(activity, "Family day sign-up")
        // the button and the registered people come in on their own
        val model = model(activity)
        waitUntil("registered people") {
            shown(activity, R.id.btn_news_department_registration_info) && model.getDependentDataByType("announcement") != null
        }
        click(activity, R.id.btn_news_department_registration_info)
        val started = shadowOf(activity).nextStartedActivityForResult
        val list = Robolectric.buildActivity(RegistrationFormListActivity::class.java, started.intent).setup().get()
        val names = list.findViewById<ViewGroup>(R.id.ll_registration_list_container).children
            .mapNotNull { it.findViewById<TextView>(R.id.tv_registration_form_list_name)?.let { name -> read(name) } }.toList()
        assertEquals(listOf("Amy Chen", "Tom Chen"), names)
        News.click(list.findViewById(R.id.btn_registration_form_list_update))
        assertTrue(list.isFinishing)
        shadowOf(activity).receiveResult(started.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        val form = News.on<NewsDepartmentRegistrationFragment>(activity)
        waitUntil("two forms") { forms(form).size == 2 }
        assertEquals("Tom Chen", read(forms(form)[1].bindingItem.phoneInput))
    }

    /** J34: cancelling a registration after confirming; a toast and back to the list. */
    @Test
    fun cancelRegistrationAfterConfirming() {
        val activity = News.open()
        detail(activity, "Charity run sign-up")
        waitUntil("cancel shown") { shown(activity, R.id.btn_news_department_cancel_registration) }
        click(activity, R.id.btn_news_department_cancel_registration)
        answer(DialogInterface.BUTTON_POSITIVE)
        toast(R.string.SH_CancelSuccess)
        News.on<NewsCenterFragment>(activity)
    }

    /** Rules of the list: an item type with no screen stays on the list. */
    @Test
    fun itemTypeWithoutAScreenStaysOnTheList() {
        val activity = News.open()
        News.tap(activity, "Canteen satisfaction survey")
        idle()
        assertEquals(R.id.newsCenterFragment, Home.destination(activity))
    }

    /**
     * Rules of the registration form (carl's registration fills the first form): terms not agreed (the terms dialog's
     * cancel leaves them so); a person without a name; an ID number the backend refuses (the app checks only that there
     * is one; its onApiFailed keeps no error detail, so the toast is empty) leaves the form open; only others' forms
     * can be removed.
     */
    @Test
    fun registrationFormRules() {
        val activity = News.openAsCarl()
        val screen = joinForm(activity, "Year-end party registration is open")
        send(activity)
        toast(R.string.FD_PersonalInformation03)
        terms(activity, R.id.btn_registration_tos_cancel)
        assertFalse(shown(screen.binding.agreeCheckBox).isChecked)
        terms(activity, R.id.btn_registration_tos_agree)
        val person = addPerson(activity, screen, "", "F223456781", DependentRelationship.CHILD)
        send(activity)
        assertEquals(activity.getString(R.string.SH_NoRequiredData), dialogMessage())
        answer(DialogInterface.BUTTON_POSITIVE)
        type(person.bindingItem.phoneInput, "Lia Wu")
        type(person.bindingItem.nameInput, "F2234")
        send(activity)
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "" }
        assertTrue(News.screen(activity) === screen)
        assertFalse(seen(forms(screen)[0].bindingItem.clearButton))
        News.click(person.bindingItem.clearButton)
        assertEquals(1, screen.binding.footerLayout.childCount)
    }
}
