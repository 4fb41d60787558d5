package com.syvaro.skytube.deptatt

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.model.GridItem.HomeGridItemType
import com.syvaro.skytube.ui.login.LoginStart
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The home tile of [type] (its container) as the user finds it, the grids scrolled to each tile; null while not shown. */
fun homeTile(activity: MainFragmentActivity, type: HomeGridItemType): View? {
    val title = activity.getString(type.titleResId)
    for (id in intArrayOf(R.id.top_recycler, R.id.bottom_recycler)) {
        val grid = activity.findViewById<RecyclerView>(id) ?: continue
        for (p in 0 until (grid.adapter?.itemCount ?: 0)) {
            grid.scrollToPosition(p)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // the frame that lays the grid out
            val item = grid.findViewHolderForAdapterPosition(p)?.itemView ?: continue
            if (item.findViewById<TextView>(R.id.title_view)?.text == title && LoginStart.seen(item)) return item.findViewById(R.id.item_container)
        }
    }
    return null
}

/** The home tile of [type] once the grid shows it (its gates follow answers that come in one by one). */
fun shownHomeTile(activity: MainFragmentActivity, type: HomeGridItemType): View {
    LoginStart.waitUntil(type.name) { homeTile(activity, type) != null }
    return homeTile(activity, type)!!
}
