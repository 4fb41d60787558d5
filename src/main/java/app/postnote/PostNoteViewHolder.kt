/*
 * Holds the inflated post note row binding so the adapter can rebind it.
 */
package app.postnote

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemPostNoteBinding

class PostNoteViewHolder(val binding: ItemPostNoteBinding) : RecyclerView.ViewHolder(binding.root)
