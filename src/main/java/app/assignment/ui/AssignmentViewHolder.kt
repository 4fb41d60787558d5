/*
 * Keeps a row's binding so the adapter can rebind it; the row view is the binding's root.
 */
package app.assignment.ui

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemAssignmentBinding

class AssignmentViewHolder(val binding: ItemAssignmentBinding) :
    RecyclerView.ViewHolder(binding.root)
