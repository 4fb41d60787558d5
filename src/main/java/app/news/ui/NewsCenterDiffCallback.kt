/*
 * DiffUtil callback in which two NewsCenter entries are the same item when their ids match. They
 * count as unchanged only when equals holds.
 */
package app.news.ui

import androidx.recyclerview.widget.DiffUtil
import com.syvaro.skytube.data.model.NewsCenter

/**
 * 新聞列表比對Callback
 */
class NewsCenterDiffCallback : DiffUtil.ItemCallback<NewsCenter>() {

    override fun areItemsTheSame(oldItem: NewsCenter, newItem: NewsCenter): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: NewsCenter, newItem: NewsCenter): Boolean {
        return oldItem == newItem
    }
}
