package com.syvaro.skytube.home

import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.model.GridItem
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Test helper: the main screen after a login, and the home grid's tiles as a user finds them. */
object Home {

    fun open(): MainFragmentActivity {
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        // the home screen's requests (attendance settings, role, bank status, counts) have answered
        Session.waitUntil("home requests") {
            PreferenceManager.getDefaultSharedPreferences(activity).contains("PrefsKeyWebBankingStatus")
        }
        return activity
    }

    /** The visible tile of [type] (its clickable container), or null when the grid doesn't show it. */
    fun tile(activity: MainFragmentActivity, type: GridItem.HomeGridItemType): View? {
        // the tiles' SafeClickListener lets a click through only 1 s after the clock's start
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        val title = activity.getString(type.titleResId)
        for (id in intArrayOf(R.id.top_recycler, R.id.bottom_recycler)) {
            val recycler = activity.findViewById<RecyclerView>(id) ?: continue
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 1080, 4000)
            for (i in 0 until recycler.childCount) {
                val item = recycler.getChildAt(i)
                if (item.findViewById<TextView>(R.id.title_view)?.text == title) return item.findViewById(R.id.item_container)
            }
        }
        return null
    }

    fun shown(activity: MainFragmentActivity): List<GridItem.HomeGridItemType> =
        GridItem.HomeGridItemType.values().filter { tile(activity, it) != null }

    /** Taps the button of the latest dialog (the app's dialogs are AppCompat AlertDialogs). */
    fun answerDialog(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    }

    fun destination(activity: MainFragmentActivity) = activity.getNavController().currentDestination?.id
}
