package app.postnote

import androidx.recyclerview.widget.RecyclerView
import app.databinding.PostNoteBinding2

/**
 * Keeps the generated binding so rows are filled through its variables rather than view lookups.
 */
class PostNoteViewHolder(val binding: PostNoteBinding2) : RecyclerView.ViewHolder(binding.root)
