/*
 * Tells ListAdapter how home modules change. A module is identified by its grid item type, and it
 * is rebound only when showIndex, unreadCount or isShow differs.
 */
package app.home.grid

import androidx.recyclerview.widget.DiffUtil

import com.syvaro.skytube.data.model.ModuleData

class ModuleDiffCallback : DiffUtil.ItemCallback<ModuleData>() {

    override fun areItemsTheSame(oldItem: ModuleData, newItem: ModuleData): Boolean =
        oldItem.homeGridItemType == newItem.homeGridItemType

    override fun areContentsTheSame(oldItem: ModuleData, newItem: ModuleData): Boolean =
        oldItem.showIndex == newItem.showIndex &&
                oldItem.unreadCount == newItem.unreadCount &&
                oldItem.isShow == newItem.isShow
}
