/*
 * View holder that only keeps an ItemNewsCenterBinding for later binding.
 */
package app.news.ui

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemNewsCenterBinding

class NewsCenterViewHolder(val binding: ItemNewsCenterBinding) : RecyclerView.ViewHolder(binding.root) {
}
