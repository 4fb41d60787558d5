/*
 * Spaces the tiles of the first home grid. Left and right padding come from HomeItemSpacing by
 * column, and top and bottom each add the 6dp edge padding to their own dimension.
 */
package app.home.grid

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.syvaro.skytube.R

class HomeFirstRecyclerDecoration(val spacing: HomeItemSpacing ) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        // getChildAdapterPosition returns -1 for a removed view; -1 % 3 is -1 in Kotlin, so both
        // side offsets fall to 0.
        val index = parent.getChildAdapterPosition(view)
        outRect.left = HomeItemSpacing.getLeftOffset(spacing, index)
        outRect.right = HomeItemSpacing.getRightOffset(spacing, index)
        outRect.top = spacing.getDimensionPx(R.dimen.fragment_home_first_recycler_item_padding_top) + spacing.getEdgePadding()
        outRect.bottom = spacing.getDimensionPx(R.dimen.fragment_home_first_recycler_item_padding_bottom) + spacing.getEdgePadding()
    }
}
