package com.syvaro.skytube.ui.login

import android.content.DialogInterface
import android.os.AsyncTask
import android.graphics.Rect
import android.os.Looper
import com.syvaro.skytube.api.httpClient.getPortalClient
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.syvaro.skytube.R
import com.syvaro.skytube.api.BackendHost
import com.syvaro.skytube.standin.BackendStandIn
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowViewRootImpl
import java.time.Duration
import java.util.concurrent.ThreadPoolExecutor

/** Test helpers for the login start: the stand-in, waiting on background work, the splash's end. */
object LoginStart {

    /** One stand-in per test run: the clients read the setting once, when their classes load. */
    @JvmStatic
    fun startBackend() {
        if (System.getProperty(BackendHost.PROPERTY) == null) {
            System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:" + BackendStandIn.start(0))
        }
    }

    /** The stand-in's state again from the data file (the clients keep the URL they read). */
    @JvmStatic
    fun freshBackend() = BackendStandIn.reset()

    /** Idles the main looper until [condition] holds; background calls (OkHttp, IO coroutines) need real time. */
    @JvmStatic
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /**
     * Waits for the app's HTTP calls still running (one OkHttp dispatcher behind all its Retrofit clients; the
     * attendance clients' AsyncTasks) and the short work after them. Robolectric runs every test in one JVM: a call of this test that ends later
     * (RefreshTokenInterceptor refreshes in the background) would otherwise store its answer through
     * TubeApp.preferencesHelper into the next test's application. Tests that call the backend run it @After.
     */
    @JvmStatic
    fun settle() {
        val dispatcher = getPortalClient().dispatcher
        val tasks = AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor
        waitUntil("the app's calls") {
            dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0 && tasks.activeCount == 0 && tasks.queue.isEmpty()
        }
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Whether the user sees [view] on the screen: shown, laid out with a size, and inside its window once its
     * scrolling parents (ScrollView, RecyclerView…) have brought it there, as a user's swipe would.
     */
    @JvmStatic
    fun seen(view: View): Boolean {
        shadowOf(Looper.getMainLooper()).idle()
        if (!view.isShown || view.width == 0 || view.height == 0) return false
        if (view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)) shadowOf(Looper.getMainLooper()).idle()
        return view.isShown && view.getGlobalVisibleRect(Rect())
    }

    /** [view], refused unless the user sees it (see [seen]). */
    @JvmStatic
    fun <T : View> shown(view: T): T {
        assertTrue("the user can't see ${name(view)}", seen(view))
        return view
    }

    /** Taps [view] as the user would: only one on the screen. */
    @JvmStatic
    fun tap(view: View) {
        shown(view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types [text] into [field] as the user would: only one on the screen. */
    @JvmStatic
    fun type(field: EditText, text: String) = shown(field).setText(text)

    /**
     * Presses the on-screen keyboard's Enter key in [field], as a keyboard does: through the box's InputConnection, the
     * action its EditorInfo names, or the Enter key itself where the EditorInfo asks for no action. The keyboard
     * serves the box the user tapped, in the window in front (which has the window focus on a device).
     */
    @JvmStatic
    fun pressEnter(field: EditText) {
        if (!shown(field).hasFocus()) field.requestFocus()
        if (!field.hasWindowFocus()) Shadow.extract<ShadowViewRootImpl>(field.viewRootImpl).callWindowFocusChanged(true)
        val info = EditorInfo()
        val connection = field.onCreateInputConnection(info)!!
        val action = info.imeOptions and EditorInfo.IME_MASK_ACTION
        if (info.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION != 0 || action == EditorInfo.IME_ACTION_NONE || action == EditorInfo.IME_ACTION_UNSPECIFIED) {
            connection.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            connection.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        } else {
            connection.performEditorAction(action)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The text of [view] as the user reads it: only one on the screen. */
    @JvmStatic
    fun read(view: TextView): String = shown(view).text.toString()

    /** The row at [position] of [list], scrolled into the window as a swipe would; refused unless the user sees it. */
    @JvmStatic
    fun row(list: ListView, position: Int): View {
        list.setSelection(position)
        ShadowSystemClock.advanceBy(Duration.ofMillis(20))
        shadowOf(Looper.getMainLooper()).idle()
        return shown(list.getChildAt(position - list.firstVisiblePosition))
    }

    /** The texts of the text views under [view] that the user sees. */
    @JvmStatic
    fun shownTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> if (seen(view)) listOf(view.text.toString()) else emptyList()
        view is ViewGroup -> (0 until view.childCount).mapNotNull { view.getChildAt(it) }.flatMap { shownTexts(it) }
        else -> emptyList()
    }

    private fun name(view: View): String =
        (if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null)
            ?: (view as? TextView)?.text?.toString() ?: view.toString()

    /** The view [id] under this one (present in the layout). */
    @JvmStatic
    fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

    /** Types into the login form and taps Login. */
    @JvmStatic
    fun submitLogin(activity: LoginActivity, account: String, password: String) {
        waitUntil("the login form") { current(activity) is LoginFragment }
        val form = current(activity)!!.requireView()
        type(form.find(R.id.et_account), account)
        type(form.find(R.id.et_password), password)
        tap(form.find(R.id.btn_login))
    }

    /** The message (or with [id] android.R.id.title, the title) of the latest app dialog, once one is showing. */
    @JvmStatic
    fun dialogMessage(id: Int = android.R.id.message): String {
        var text: CharSequence? = null
        waitUntil("a dialog") {
            val dialog = ShadowDialog.getLatestDialog()
            // DialogUtils puts its own title and message views into the dialog (alert_dialog_top_background)
            text = if (dialog is AlertDialog && dialog.isShowing) texts(dialog.window!!.decorView, id).firstOrNull() else null
            !text.isNullOrEmpty()
        }
        return text.toString()
    }

    private fun texts(view: View, id: Int): List<CharSequence> = when {
        view is TextView && view.id == id && view.text.isNotEmpty() && seen(view) -> listOf(view.text)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), id) }
        else -> emptyList()
    }

    /** Taps the latest dialog's positive button. */
    @JvmStatic
    fun confirmDialog() {
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
    }

    @JvmStatic
    fun <T : Fragment> on(activity: LoginActivity, screen: Class<T>): T {
        waitUntil(screen.simpleName) { screen.isInstance(current(activity)) && current(activity)!!.view != null }
        return screen.cast(current(activity))
    }

    @JvmStatic
    fun current(activity: LoginActivity): Fragment? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment
    }

    /**
     * LoginActivity as Android starts it (the launcher), through the splash: Robolectric reports the Lottie
     * drawable as not visible, so its autoplay is parked until it becomes visible and never ends. As a device
     * would once the animation has played, the test lets the composition load and then ends the drawable's
     * animator, which tells LaunchFragment's listener onAnimationEnd.
     */
    @JvmStatic
    fun throughSplash(): ActivityController<LoginActivity> {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val activity = controller.get()
        waitUntil("the splash") { current(activity) is LaunchFragment }
        val logo = current(activity)!!.requireView().find<LottieAnimationView>(R.id.lav_tube_logo)
        waitUntil("the splash animation") { logo.composition != null }
        // the animation's own length passes on the clock (the app's click guards measure from it), then it ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(logo.composition!!.duration.toLong()))
        (logo.drawable as LottieDrawable).endAnimation()
        return controller
    }
}
