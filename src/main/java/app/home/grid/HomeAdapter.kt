/*
 * Shows home modules through a ListAdapter; each row is bound by data binding to the shared
 * HomeViewModel and its ModuleData. ModuleDiffCallback decides which rows changed when a new list
 * is submitted. The adapter keeps the RecyclerView it is attached to, so onCurrentListChanged can
 * scroll back to the top.
 */
package app.home.grid

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.syvaro.skytube.R
import com.syvaro.skytube.data.model.ModuleData
import com.syvaro.skytube.ui.home.HomeViewModel

import app.databinding.HomeModuleItemBinding

class HomeAdapter(val viewModel: HomeViewModel) :
    ListAdapter<ModuleData, RecyclerView.ViewHolder>(ModuleDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<HomeModuleItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_home,
            parent,
            false
        )
        return HomeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates a HomeViewHolder.
        val binding = (holder as HomeViewHolder).binding
        binding.let {
            val moduleData = getItem(position)
            it.setHomeViewModel(viewModel)
            it.setModuleData(moduleData)
            // Applies the bound values immediately instead of on the next frame, so a recycled row
            // does not briefly show the previous module.
            it.executePendingBindings()
        }
    }

    /**
     * Set only while the adapter is attached. It is null otherwise, so the scroll in
     * onCurrentListChanged is skipped when detached.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /**
     * A module that a gate shows later comes in above the shown ones (HomeViewModel keeps the home
     * order), and RecyclerView keeps its first shown tile in place: the grid goes back to its first row.
     */
    override fun onCurrentListChanged(previousList: MutableList<ModuleData>, currentList: MutableList<ModuleData>) {
        // Only the first item's type is compared. A new list whose head stays the same keeps its
        // scroll position even if other rows move.
        if (previousList.firstOrNull()?.homeGridItemType != currentList.firstOrNull()?.homeGridItemType) {
            recyclerView?.scrollToPosition(0)
        }
    }

    class HomeViewHolder(val binding: HomeModuleItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
