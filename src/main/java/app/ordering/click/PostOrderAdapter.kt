/*
 * Lists PostOrder rows in a RecyclerView using the same pattern as OrderingAdapter. It has one
 * OrderingBinding row type and equality-based diffing, and it binds the shared OrderingViewModel
 * into each row. The holder and diff callback are nested inside this adapter.
 */
package app.ordering.click

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.OrderingBinding
import com.syvaro.skytube.data.model.PostOrder
import com.syvaro.skytube.ui.newsCenter.ordering.OrderingViewModel

class PostOrderAdapter(
    private val viewModel: OrderingViewModel
) : ListAdapter<PostOrder, RecyclerView.ViewHolder>(PostOrderDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = OrderingBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return PostOrderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns PostOrderViewHolder.
        val viewHolder = holder as PostOrderViewHolder
        viewHolder.binding.setPostOrder(getItem(position))
        viewHolder.binding.setViewModel(viewModel)
        // Runs the bindings at once, so a recycled row never shows the previous post order.
        viewHolder.binding.executePendingBindings()
    }

    class PostOrderViewHolder(
        val binding: OrderingBinding
    ) : RecyclerView.ViewHolder(binding.root)

    class PostOrderDiffCallback : DiffUtil.ItemCallback<PostOrder>() {

        /**
         * Using full equality as identity means any field change is dispatched as a remove plus an
         * insert.
         */
        override fun areItemsTheSame(oldItem: PostOrder, newItem: PostOrder): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: PostOrder, newItem: PostOrder): Boolean {
            return oldItem == newItem
        }
    }
}
