package app.ordering.click

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemOrderingListBinding

/**
 * binding is public so the adapter can set order and viewModel.
 */
class MyOrderViewHolder(
    val binding: ItemOrderingListBinding
) : RecyclerView.ViewHolder(binding.root)
