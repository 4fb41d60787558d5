/*
 * Shows post notes in a RecyclerView, diffing submitted lists with PostNoteDiffCallback and
 * binding each row to its note and the shared list view model.
 */
package app.postnote

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.databinding.ItemPostNoteBinding
import com.syvaro.skytube.data.model.PostNote
import com.syvaro.skytube.ui.postNote.PostNoteListViewModel

class PostNoteListAdapter(val viewModel: PostNoteListViewModel)
    : ListAdapter<PostNote, PostNoteViewHolder>(PostNoteDiffCallback()) {
    override fun onBindViewHolder(holder: PostNoteViewHolder, position: Int) {
        val item = getItem(position)

        holder.binding.apply{
            setPostNote(item)
            setViewModel(this@PostNoteListAdapter.viewModel)
            // Binds at once instead of on the next frame, so a recycled row never shows the
            // previous note.
            executePendingBindings()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostNoteViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row view itself.
        return PostNoteViewHolder(ItemPostNoteBinding.inflate(layoutInflater, parent, false))
    }

}
