package com.syvaro.skytube.news

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentViewModel
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.children
import app.news.department.RegistrationFormItem
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.controller.PushNotificationService
import com.syvaro.skytube.data.model.DependentRelationship
import com.syvaro.skytube.home.Home
import com.syvaro.skytube.ta.dialog.DateTimePickerDialog
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginStart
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
        LoginStart.waitUntil("announcement $title") { News.text(activity, R.id.txt_news_department_title) == title }
        return screen
    }

    private fun click(activity: MainFragmentActivity, id: Int) {
        News.layout(activity)
        activity.findViewById<View>(id).performClick()
    }

    private fun toast(text: Int) = LoginStart.waitUntil("toast $text") {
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
        assertEquals(View.GONE, reload.visibility)
        // a news push: PushNotificationService.notifyUIHandler hands TASK_CENTER_NEWS to the app's handler
        (RuntimeEnvironment.getApplication() as TubeApp).handler!!.sendEmptyMessage(PushNotificationService.TASK_CENTER_NEWS)
        LoginStart.waitUntil("reload button") { reload.visibility == View.VISIBLE }
        reload.performClick()
        assertEquals(View.GONE, reload.visibility)
        LoginStart.waitUntil("reloaded") { !(News.screen(activity) as NewsCenterFragment).binding.refreshLayout.isRefreshing }
        assertEquals(9, News.titles(activity).size)
    }

    /** J28: "read all" and its confirmation mark every item read; the action goes away. */
    @Test
    fun readAllMarksEveryItemRead() {
        val activity = News.openAsDana()
        val tips = activity.supportActionBar!!.customView.findViewById<TextView>(R.id.tv_actionbar_tips)
        LoginStart.waitUntil("read all shown") { tips.visibility == View.VISIBLE }
        tips.performClick()
        assertTrue(Home.dialogWith(activity.getString(R.string.SH_Markallasread)) != null)
        // the dialog's "confirm" is its negative button (NewsCenterFragment.hookOnResume)
        Home.answerDialog(DialogInterface.BUTTON_NEGATIVE)
        LoginStart.waitUntil("all read") { tips.visibility != View.VISIBLE }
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
        LoginStart.waitUntil("registration info") { activity.findViewById<View>(R.id.btn_news_department_registration_info).isShown }
        activity.onBackPressed()
        News.on<NewsCenterFragment>(activity)
        LoginStart.waitUntil("list back") { News.titles(activity).isNotEmpty() }
        detail(activity, "Sprint review moved to Thursday")
        assertTrue(News.text(activity, R.id.txt_news_department_file).startsWith("review-room.png("))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_news_department_registration).visibility)
    }

    /** J30: an image attachment opens in the viewer (a page drawn) from filesDir; closing the viewer deletes the file. */
    @Test
    fun imageAttachmentOpensInTheViewerAndIsDeletedOnClose() {
        val activity = News.open()
        detail(activity, "Sprint review moved to Thursday")
        click(activity, R.id.txt_news_department_file)
        val viewer = News.on<QuickLookFragment>(activity)
        val file = File(activity.filesDir, "review-room.png")
        assertTrue(file.exists() && file.length() > 0)
        News.layout(activity)
        val reader = activity.findViewById<com.artifex.mupdf.viewer.ReaderView>(R.id.viewReader)
        assertTrue(reader.adapter.count == 1 && reader.selectedView != null)
        activity.onBackPressed()
        News.on<NewsDepartmentFragment>(activity)
        LoginStart.waitUntil("file deleted") { !viewer.isAdded && !file.exists() }
    }

    /** J31: another attachment type is enqueued in the DownloadManager with the session's headers; its end shows a toast. */
    @Test
    fun otherAttachmentIsDownloadedWithTheSessionHeaders() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = News.open()
        val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // the platform's download ids start above 0; Robolectric's start at 0, which the app's receiver takes for "no id"
        manager.enqueue(DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1/other")))
        detail(activity, "Health check-up forms")
        click(activity, R.id.txt_news_department_file)
        LoginStart.waitUntil("download id") { activity.downloadIds.isNotEmpty() }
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

    private fun fill(form: RegistrationFormItem, name: String, id: String, relationship: DependentRelationship) {
        // the birthday first: the picker's dialog lets the form's pending binding run
        form.bindingItem.photoButton.performClick()
        (ShadowDialog.getLatestDialog() as DateTimePickerDialog).apply { updateDate(1995, 3, 1) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        form.bindingItem.root.findViewById<EditText>(R.id.et_registration_form_name).setText(name)
        form.bindingItem.root.findViewById<EditText>(R.id.et_registration_form_id).setText(id)
        val spinner = form.bindingItem.root.findViewById<Spinner>(R.id.sp_registration_form_list_relative)
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == relationship })
    }

    /** Opens the join form of [title] once the employee's own data has filled the first form. */
    private fun joinForm(activity: MainFragmentActivity, title: String): NewsDepartmentRegistrationFragment {
        detail(activity, title)
        click(activity, R.id.btn_news_department_join)
        val form = News.on<NewsDepartmentRegistrationFragment>(activity)
        LoginStart.waitUntil("own data") { forms(form).isNotEmpty() }
        return form
    }

    /** J33: "my registration" lists the registered people; "update" opens the form with them. */
    @Test
    fun registrationInfoListsThePeopleAndUpdateOpensTheForm() {
        val activity = News.open()
        detail(activity, "Family day sign-up")
        LoginStart.waitUntil("registration info") { activity.findViewById<View>(R.id.btn_news_department_registration_info).isShown }
        // the registered people come in on their own, after the button
        val model = ViewModelProvider(News.on<NewsDepartmentFragment>(activity))[NewsDepartmentViewModel::class.java]
        LoginStart.waitUntil("registered people") { model.getDependentDataByType("announcement") != null }
        click(activity, R.id.btn_news_department_registration_info)
        val started = shadowOf(activity).nextStartedActivityForResult
        val list = Robolectric.buildActivity(RegistrationFormListActivity::class.java, started.intent).setup().get()
        val names = listOf(R.id.tv_registration_form_list_name).let {
            val c = list.findViewById<android.view.ViewGroup>(R.id.ll_registration_list_container)
            c.children.mapNotNull { v -> v.findViewById<TextView>(R.id.tv_registration_form_list_name)?.text?.toString() }.toList()
        }
        assertEquals(listOf("Amy Chen", "Tom Chen"), names)
        list.findViewById<View>(R.id.btn_registration_form_list_update).performClick()
        assertTrue(list.isFinishing)
        shadowOf(activity).receiveResult(started.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        val form = News.on<NewsDepartmentRegistrationFragment>(activity)
        LoginStart.waitUntil("two forms") { forms(form).size == 2 }
        assertEquals("Tom Chen", forms(form)[1].bindingItem.phoneInput.text.toString())
    }

    /** J34: cancelling a registration after confirming; a toast and back to the list. */
    @Test
    fun cancelRegistrationAfterConfirming() {
        val activity = News.open()
        detail(activity, "Charity run sign-up")
        LoginStart.waitUntil("cancel shown") { activity.findViewById<View>(R.id.btn_news_department_cancel_registration).isShown }
        click(activity, R.id.btn_news_department_cancel_registration)
        Home.answerDialog(DialogInterface.BUTTON_POSITIVE)
        toast(R.string.SH_CancelSuccess)
        News.on<NewsCenterFragment>(activity)
    }

    /** Rules of the list: an item type with no screen stays on the list. */
    @Test
    fun itemTypeWithoutAScreenStaysOnTheList() {
        val activity = News.open()
        News.tap(activity, "Canteen satisfaction survey")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.newsCenterFragment, Home.destination(activity))
    }

}
