package com.syvaro.skytube.news

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.home.Home
import com.syvaro.skytube.home.Session
import com.syvaro.skytube.model.GridItem.HomeGridItemType
import com.syvaro.skytube.ui.login.LoginStart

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
        Home.shownTile(activity, HomeGridItemType.NewsCenter).performClick()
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

    /** Lays the window out as a frame would, tall enough to show every row. */
    fun layout(activity: MainFragmentActivity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 8000)
    }

    /** The item rows of a list, laid out. */
    fun rows(activity: MainFragmentActivity, list: Int): List<View> {
        layout(activity)
        val recycler = activity.findViewById<RecyclerView>(list) ?: return emptyList()
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    fun titles(activity: MainFragmentActivity): List<String> =
        rows(activity, R.id.rv_news_center_list).map { it.findViewById<TextView>(R.id.txt_news_center_title).text.toString() }

    /** Taps the news item titled [title]. */
    fun tap(activity: MainFragmentActivity, title: String) {
        rows(activity, R.id.rv_news_center_list).first { it.findViewById<TextView>(R.id.txt_news_center_title).text == title }.performClick()
    }

    fun text(activity: MainFragmentActivity, id: Int): String = activity.findViewById<TextView>(id).text.toString()
}
