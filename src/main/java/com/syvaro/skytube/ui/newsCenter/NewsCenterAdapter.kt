/*
 * Shows news items in a RecyclerView, with submitted lists diffed by NewsCenterDiffCallback. Each
 * row is inflated from a data-binding layout, bound to its item, and given a click listener built
 * from this adapter and that item.
 */
package com.syvaro.skytube.ui.newsCenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.databinding.ItemNewsCenterBinding
import app.news.ui.NewsCenterDiffCallback
import app.news.ui.NewsCenterItemClickListener
import app.news.ui.NewsCenterViewHolder
import com.syvaro.skytube.data.model.NewsCenter

class NewsCenterAdapter(
    val onNewsCenterClickListener : ((NewsCenter) -> Unit) = {}
) : ListAdapter<NewsCenter, NewsCenterViewHolder>(NewsCenterDiffCallback()) {
    override fun onBindViewHolder(holder: NewsCenterViewHolder, position: Int) {
        with(holder.binding) {
            setNewsCenter(getItem(position))
            // Applies the binding now rather than on the next frame, so a recycled row does not
            // briefly show its previous item.
            executePendingBindings()
            // The item is captured at bind time; a row that moves without a rebind still opens it.
            root.setOnClickListener(NewsCenterItemClickListener(this@NewsCenterAdapter, getItem(position)))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsCenterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Passing false leaves attaching the view to the RecyclerView, while the parent still
        // supplies layout params.
        val binding = ItemNewsCenterBinding.inflate(inflater, parent, false)
        return NewsCenterViewHolder(binding)
    }

}
