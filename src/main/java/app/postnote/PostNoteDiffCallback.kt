/*
 * Lets DiffUtil match post notes by id and redraw a row only when its note no longer equals the
 * old one.
 */
package app.postnote

import androidx.recyclerview.widget.DiffUtil
import com.syvaro.skytube.data.model.PostNote

class PostNoteDiffCallback : DiffUtil.ItemCallback<PostNote>() {
    override fun areItemsTheSame(oldItem: PostNote, newItem: PostNote): Boolean {
        return oldItem.getId() == newItem.getId()
    }
    override fun areContentsTheSame(oldItem: PostNote, newItem: PostNote): Boolean {
        return oldItem == newItem
    }
}
