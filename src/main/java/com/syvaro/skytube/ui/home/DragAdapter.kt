/*
 * Shows the edit-order list as three kinds of rows, two title rows and draggable module rows, each
 * inflated through data binding and bound to one DragModuleData. The row kind comes from each
 * entry's type as held in the view model's list, so that list must match the list submitted to
 * this ListAdapter position for position. Draggable rows start a drag on long press through one
 * shared ItemTouchHelper whose callback receives this adapter.
 */
package com.syvaro.skytube.ui.home

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DragModuleBinding
import app.databinding.ItemHomeSecondTitleBinding
import app.databinding.ItemDragHomeBinding
import app.home.grid.DragItemTouchCallback
import app.home.grid.DragModuleDiffCallback
import com.syvaro.skytube.R
import com.syvaro.skytube.data.model.DragModuleData
import com.syvaro.skytube.view.ControllableGridLayoutManager

// Goal: 3 type of item. first title, second title,drag home
class DragAdapter(
    internal val viewModel: EditableHomeViewModel,
    internal val gridLayoutManager: ControllableGridLayoutManager
) : ListAdapter<DragModuleData, RecyclerView.ViewHolder>(DragModuleDiffCallback()) {
    /**
     * View type codes; getItemViewType returns an entry's type field unchanged, so stored types
     * must use these values.
     */
    companion object {
        private const val TYPE_FIRST_TITLE = 0
        private const val TYPE_SECOND_TITLE = 1
        private const val TYPE_DRAG_HOME = 2
    }

    /**
     * Built on first access and then reused, so every DragViewHolder hands its drags to the same
     * helper and callback.
     */
    val itemTouchHelper by lazy {
        val callback = DragItemTouchCallback(this)
        ItemTouchHelper(callback)
    }

    /**
     * Each branch binds the item to a differently named binding variable, matching the layout
     * inflated for that holder type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FirstTitleViewHolder -> {
                val item = getItem(position)
                holder.binding.dragModule = item
            }
            is SecondTitleViewHolder -> {
                val item = getItem(position)
                holder.binding.dragModule = item
            }
            is DragViewHolder -> {
                val item = getItem(position)

                val binding = holder.binding
                binding.dragModuleData = item
            }
        }
    }

    /**
     * Any type other than 0 or 1, not only 2, falls through to the draggable row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_FIRST_TITLE -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                // Inflated from item_home_first_title but typed as DragModuleBinding, so that
                // layout must generate that binding class.
                val binding: DragModuleBinding = DataBindingUtil.inflate(
                    layoutInflater, R.layout.item_home_first_title, parent, false
                )
                FirstTitleViewHolder(binding)
            }
            TYPE_SECOND_TITLE -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding: ItemHomeSecondTitleBinding = DataBindingUtil.inflate(
                    layoutInflater, R.layout.item_home_second_title, parent, false
                )
                SecondTitleViewHolder(binding)
            }
            else -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding: ItemDragHomeBinding = DataBindingUtil.inflate(
                    layoutInflater, R.layout.item_drag_home, parent, false
                )
                DragViewHolder(binding)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Reads the view model's list rather than getItem, so a position beyond that list throws
        // IndexOutOfBoundsException.
        return viewModel.dragModuleDataList[position].type;
    }

    inner class FirstTitleViewHolder(val binding: DragModuleBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class SecondTitleViewHolder(val binding: ItemHomeSecondTitleBinding) :
        RecyclerView.ViewHolder(binding.root)

    @SuppressLint("ClickableViewAccessibility")
    inner class DragViewHolder(val binding: ItemDragHomeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Returning true consumes the long press so no ordinary click follows it, and
            // startDrag hands this row to the ItemTouchHelper.
            itemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(view: View?): Boolean {
                    itemTouchHelper.startDrag(this@DragViewHolder)
                    return true
                }
            })
        }

    }
}
