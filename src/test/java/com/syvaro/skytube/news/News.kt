package com.syvaro.skytube.news

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.home.Home
import com.syvaro.skytube.home.Session
import com.syvaro.skytube.model.GridItem.HomeGridItemType
import com.syvaro.skytube.ui.login.LoginStart
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Test helper: the news center reached from home, its items, and the screen shown. */
object News {
    const val PASSWORD_AMY = "Amy#2024pass"
    const val AMY = "amy.chen@skyline.example"

    /** carl.wu: read the year-end party, registered for it himself, ordered the Friday lunch. */
    fun openAsCarl() = open("carl.wu@skyline.example", "Carl#2024pass")

    /** dana.ho in her second company (C001): nothing read, joined nothing, ordered the Monday coffee. */
    fun openAsDana() = open("dana.ho@skyline.example", "Dana#2024pass", company = 1)

    /** Logs in, opens home and taps the news tile; returns once the list is in. */
    fun open(account: String = AMY, password: String = PASSWORD_AMY, company: Int = 0): MainFragmentActivity {
        Session.login(account, password, company)
        val activity = Home.open()
        click(Home.shownTile(activity, HomeGridItemType.NewsCenter))
        LoginStart.waitUntil("news list") { titles(activity).isNotEmpty() }
        return activity
    }

    /** The screen the main graph shows now. */
    fun screen(activity: MainFragmentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    /** Waits until [T] is the screen with its view, and returns it. */
    inline fun <reified T : Fragment> on(activity: MainFragmentActivity): T {
        LoginStart.waitUntil(T::class.java.simpleName) { (screen(activity) as? T)?.view != null }
        return screen(activity) as T
    }

    /** Taps [view] as the user would, only one on the screen (the app's safe-click listeners take one tap a second). */
    fun click(view: View) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        LoginStart.tap(view)
    }

    /** Taps the [which] button of the latest dialog. */
    fun answer(which: Int) = click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(which))

    /** Whether the latest dialog says [message]. */
    fun dialogShows(message: Int) = runCatching { LoginStart.dialogMessage() }.getOrNull() == RuntimeEnvironment.getApplication().getString(message)

    /** Taps the view [id] of the shown screen. */
    fun click(activity: MainFragmentActivity, id: Int) = click(activity.findViewById<View>(id))

    /** The rows of the list [list] in their order, each as the user sees it once a swipe has brought it into the window. */
    fun <T : Any> rows(activity: MainFragmentActivity, list: Int, each: (View) -> T?): List<T> {
        val recycler = activity.findViewById<RecyclerView>(list) ?: return emptyList()
        return (0 until (recycler.adapter?.itemCount ?: 0)).mapNotNull { row(recycler, it)?.let(each) }
    }

    /** The row at [position] of [recycler], scrolled into the window; null while it isn't bound or shown. */
    fun row(recycler: RecyclerView, position: Int): View? {
        recycler.scrollToPosition(position)
        frame()
        return recycler.findViewHolderForAdapterPosition(position)?.itemView?.takeIf { LoginStart.seen(it) }
    }

    fun titles(activity: MainFragmentActivity): List<String> =
        rows(activity, R.id.rv_news_center_list) { shownTitle(it) }

    /** The title of a news row, when the user sees it (null while the row is on its way in). */
    private fun shownTitle(row: View) = row.findViewById<android.widget.TextView>(R.id.txt_news_center_title).takeIf { LoginStart.seen(it) }?.text?.toString()

    /** Taps the news item titled [title]. */
    fun tap(activity: MainFragmentActivity, title: String) {
        val recycler = activity.findViewById<RecyclerView>(R.id.rv_news_center_list)
        click((0 until recycler.adapter!!.itemCount).asSequence().mapNotNull { row(recycler, it) }
            .first { shownTitle(it) == title })
    }

    fun text(activity: MainFragmentActivity, id: Int): String = frame().let { LoginStart.read(activity.findViewById(id)) }

    /** A frame passes (the layout of what just changed), as it does while the user looks. */
    fun frame() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(20))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Whether the user sees the text view [id] reading [text] (for waits). */
    fun reads(activity: MainFragmentActivity, id: Int, text: String): Boolean =
        frame().let { activity.findViewById<android.widget.TextView>(id)?.let { LoginStart.seen(it) && it.text.toString() == text } == true }
}
