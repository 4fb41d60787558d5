package app.assignment.ui

import androidx.recyclerview.widget.RecyclerView
import app.databinding.AssignmentBinding2

/**
 * The binding's root is the item view RecyclerView recycles, so the binding travels with the
 * holder.
 */
class AssignmentViewHolder(val binding: AssignmentBinding2) :
    RecyclerView.ViewHolder(binding.root)
