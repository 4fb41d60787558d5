/*
 * Row holder that keeps the inflated OrderDetailBinding so OrderingAdapter can rebind it on each
 * bind.
 */
package app.ordering.click

import androidx.recyclerview.widget.RecyclerView
import app.databinding.OrderDetailBinding

class MyOrderViewHolder(
    val binding: OrderDetailBinding
) : RecyclerView.ViewHolder(binding.root)
