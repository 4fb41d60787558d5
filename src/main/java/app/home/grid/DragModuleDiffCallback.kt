/*
 * Lets DiffUtil match drag modules by object identity and compare their contents with equals, so a
 * new instance counts as a different item.
 */
package app.home.grid

import androidx.recyclerview.widget.DiffUtil

import com.syvaro.skytube.data.model.DragModuleData

class DragModuleDiffCallback : DiffUtil.ItemCallback<DragModuleData>() {
    override fun areItemsTheSame(oldItem: DragModuleData, newItem: DragModuleData) = oldItem === newItem
    override fun areContentsTheSame(oldItem: DragModuleData, newItem: DragModuleData) = oldItem == newItem
}
