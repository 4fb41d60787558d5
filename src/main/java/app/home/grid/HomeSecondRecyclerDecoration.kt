/*
 * Spaces the tiles of the second home grid. Side padding is set by column as in HomeItemSpacing,
 * and a fixed bottom padding is added with no edge padding. The top stays at the zero that
 * RecyclerView passes in.
 */
package app.home.grid

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.syvaro.skytube.R

class HomeSecondRecyclerDecoration(val spacing: HomeItemSpacing) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val index = parent.getChildAdapterPosition(view)
        outRect.left = HomeItemSpacing.getLeftOffset(spacing, index)
        outRect.right = HomeItemSpacing.getRightOffset(spacing, index)
        outRect.bottom = spacing.getDimensionPx(R.dimen.fragment_home_second_recycler_item_padding_bottom)
    }
}
