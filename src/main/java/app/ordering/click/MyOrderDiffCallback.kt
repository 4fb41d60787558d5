/*
 * Diff rules for MyOrder lists shown by OrderingAdapter.
 */
package app.ordering.click

import androidx.recyclerview.widget.DiffUtil
import com.syvaro.skytube.data.model.MyOrder

class MyOrderDiffCallback : DiffUtil.ItemCallback<MyOrder>() {

    /**
     * Identity is full equality, so an order whose fields change shows as a removed row plus an
     * inserted one, not an in-place update.
     */
    override fun areItemsTheSame(oldItem: MyOrder, newItem: MyOrder): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: MyOrder, newItem: MyOrder): Boolean {
        return oldItem == newItem
    }
}
