package app.assignment.ui

import androidx.recyclerview.widget.DiffUtil
import com.syvaro.skytube.data.model.Assignment

/**
 * Utility class for [ListAdapter]
 */
class AssignmentDiffCallback : DiffUtil.ItemCallback<Assignment>() {

    override fun areItemsTheSame(oldItem: Assignment, newItem: Assignment): Boolean {
        // Identity is assignmentId, so two entries with the same id are treated as one item.
        return oldItem.assignmentId == newItem.assignmentId
    }

    override fun areContentsTheSame(oldItem: Assignment, newItem: Assignment): Boolean {
        // The whole item is compared, so a change to any shown field is rebound.
        return oldItem == newItem
    }
}
