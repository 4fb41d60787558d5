/*
 * Sets item offsets for the company grid: half the padding on the left and right of every item,
 * and full padding on top for items below the first row.
 */
package app.ui.login.companychooser

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syvaro.skytube.R

class CompanyItemDecoration: RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val padding = parent.resources.getDimensionPixelSize(
          R.dimen.login_company_item_padding)

        // Items below the first row get top spacing
        if (parent.getChildAdapterPosition(view) >= parent.resources.getInteger(
          R.integer.login_company_chooser_span_count))
            outRect.top = padding
        // shr 1 halves the padding. With 16 px, each side gets 8, so neighbouring columns sit 16
        // px apart. With span count 3, positions 0 to 2 get no top offset.
        outRect.right = padding shr 1
        outRect.left = outRect.right
    }
}
