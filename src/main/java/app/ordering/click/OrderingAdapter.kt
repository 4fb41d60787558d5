/*
 * Shows MyOrder rows in a RecyclerView and diffs each submitted list with MyOrderDiffCallback.
 * Every row is an OrderDetailBinding holder that receives its order and the shared
 * OrderingViewModel.
 */
package app.ordering.click

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.OrderDetailBinding
import com.syvaro.skytube.data.model.MyOrder
import com.syvaro.skytube.ui.newsCenter.ordering.OrderingViewModel

class OrderingAdapter(
    private val viewModel: OrderingViewModel
) : ListAdapter<MyOrder, RecyclerView.ViewHolder>(MyOrderDiffCallback()) {

    /**
     * There is only one view type, and attachToParent is false because RecyclerView adds the row
     * to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = OrderDetailBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return MyOrderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates no other holder type.
        val viewHolder = holder as MyOrderViewHolder
        viewHolder.binding.setOrder(getItem(position))
        viewHolder.binding.setViewModel(viewModel)
        // Applies the bindings now, so the row shows the new order before layout instead of one
        // frame later.
        viewHolder.binding.executePendingBindings()
    }

}
