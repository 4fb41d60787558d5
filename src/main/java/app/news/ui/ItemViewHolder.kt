/*
 * Base view holder whose subclasses bind an item, its position and optional extra data.
 */
package app.news.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: T,position:Int,data:Any?)
}
