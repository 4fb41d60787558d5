package com.syvaro.skytube.home

import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.model.GridItem
import com.syvaro.skytube.ui.login.LoginStart
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Test helper: the main screen after a login, and the home grid's tiles as a user finds them. */
object Home {

    fun open(): MainFragmentActivity {
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        // the home screen's requests (attendance settings, role, bank status, counts) have answered
        LoginStart.waitUntil("home requests") {
            PreferenceManager.getDefaultSharedPreferences(activity).contains("PrefsKeyWebBankingStatus")
        }
        return activity
    }

    /** The tile of [type] the user sees (its clickable container), swiping through the grid for it; null when the grid doesn't show it. */
    fun tile(activity: MainFragmentActivity, type: GridItem.HomeGridItemType): View? {
        // the tiles' SafeClickListener lets a click through only 1 s after the clock's start
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        val title = activity.getString(type.titleResId)
        for (id in intArrayOf(R.id.top_recycler, R.id.bottom_recycler)) {
            val recycler = activity.findViewById<RecyclerView>(id) ?: continue
            while (recycler.canScrollVertically(-1)) recycler.scrollBy(0, -recycler.height / 2)
            while (true) {
                for (i in 0 until recycler.childCount) {
                    val item = recycler.getChildAt(i)
                    val name = item.findViewById<TextView>(R.id.title_view) ?: continue
                    if (name.text == title && LoginStart.seen(name)) return item.findViewById<View>(R.id.item_container).takeIf { LoginStart.seen(it) }
                }
                if (!recycler.canScrollVertically(1)) break
                recycler.scrollBy(0, recycler.height / 2)
            }
        }
        return null
    }

    /** The tile of [type] once the grid shows it (its gates follow answers that come in one by one). */
    fun shownTile(activity: MainFragmentActivity, type: GridItem.HomeGridItemType): View {
        // the tile the wait found: a second search could miss it while the grid is still changing
        var tile: View? = null
        LoginStart.waitUntil(type.name) { tile(activity, type).also { tile = it } != null }
        return tile!!
    }

    fun shown(activity: MainFragmentActivity): List<GridItem.HomeGridItemType> =
        GridItem.HomeGridItemType.values().filter { tile(activity, it) != null }

    /** Taps the button of the latest dialog (the app's dialogs are AppCompat AlertDialogs). */
    fun answerDialog(which: Int) {
        press(ShadowDialog.getLatestDialog() as AlertDialog, which)
    }

    /** The showing dialog whose message is [message], or null. */
    fun dialogWith(message: String): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .lastOrNull { it.isShowing && hasText(it.window!!.decorView, message) }

    private fun hasText(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text?.toString() == text && LoginStart.seen(view)
        is ViewGroup -> (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
        else -> false
    }

    /** Taps a dialog button (AlertController hands the click on through the main looper). */
    fun press(dialog: AlertDialog, which: Int) = LoginStart.tap(dialog.getButton(which))

    fun destination(activity: MainFragmentActivity) = activity.getNavController().currentDestination?.id
}
