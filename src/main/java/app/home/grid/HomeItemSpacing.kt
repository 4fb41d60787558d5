/*
 * Computes per-column horizontal padding in pixels for the three-column home grids, reading
 * dimension resources through the application context.
 */
package app.home.grid

import androidx.annotation.DimenRes

import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp

import app.ui.dp

class HomeItemSpacing {
    companion object {
        fun getLeftOffset(spacing: HomeItemSpacing, i: Int): Int {
            // The column is index mod 3. Column 0 gets the external padding plus the edge padding
            // on its left, the middle column gets the same padding on both sides, and column 2
            // gets the internal padding. For example, index 5 is column 2. A negative index gives
            // 0.
            return when (i % 3) {
                0 -> spacing.getDimensionPx(R.dimen.fragment_home_item_left_or_right_column_padding_external) + spacing.getEdgePadding()
                1 -> spacing.getDimensionPx(R.dimen.fragment_home_item_mid_column_padding_left_right)
                2 -> spacing.getDimensionPx(R.dimen.fragment_home_item_left_or_right_column_padding_internal)
                else -> 0
            }
        }

        /**
         * Mirrors getLeftOffset: column 0 gets the internal padding on its right, and column 2
         * gets the external padding plus the edge padding.
         */
        fun getRightOffset(spacing: HomeItemSpacing, i: Int): Int {
            return when (i % 3) {
                0 -> spacing.getDimensionPx(R.dimen.fragment_home_item_left_or_right_column_padding_internal)
                1 -> spacing.getDimensionPx(R.dimen.fragment_home_item_mid_column_padding_left_right)
                2 -> spacing.getDimensionPx(R.dimen.fragment_home_item_left_or_right_column_padding_external) + spacing.getEdgePadding()
                else -> 0
            }
        }
    }

    fun getEdgePadding(): Int = 6.dp
    fun getDimensionPx(@DimenRes id: Int): Int {
        // getDimension returns pixels as a float, and toInt truncates it, so 10.75 becomes 10.
        return TubeApp.appContext.resources.getDimension(id).toInt()
    }
}
