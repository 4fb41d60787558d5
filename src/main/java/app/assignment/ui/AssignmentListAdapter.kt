/*
 * A RecyclerView adapter for lists of assignments. ListAdapter diffs each submitted list with
 * AssignmentDiffCallback and rebinds only changed rows. Every row's binding gets its own item plus
 * the one view model passed to the adapter.
 */
package app.assignment.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import app.databinding.ItemAssignmentBinding
import com.syvaro.skytube.R
import com.syvaro.skytube.data.model.Assignment
import com.syvaro.skytube.ui.assignment.AssignmentListViewModel

class AssignmentListAdapter(val viewModel: AssignmentListViewModel) :
    ListAdapter<Assignment, AssignmentViewHolder>(AssignmentDiffCallback()) {

    override fun onBindViewHolder(holder: AssignmentViewHolder, position: Int) {
        holder.binding.also {
            it.setAssignment(getItem(position))
            it.setViewModel(viewModel)
            // Applies the new values at once, so a recycled row shows its new assignment before it
            // is laid out.
            it.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssignmentViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val binding = DataBindingUtil.inflate<ItemAssignmentBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_assignment,
            parent,
            false
        )
        return AssignmentViewHolder(binding)

    }
}
