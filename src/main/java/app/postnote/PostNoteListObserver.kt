/*
 * Keeps the owner's list at the top when notes are prepended.
 */
package app.postnote

import androidx.recyclerview.widget.RecyclerView
import com.syvaro.skytube.ui.postNote.PostNoteListFragment

class PostNoteListObserver(val owner: PostNoteListFragment) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        if(positionStart == 0){
            // Example: 2 notes added before 5 existing ones give a count of 7, not 2, so the list
            // scrolls; a first load of 5 into an empty list gives 5 equals 5, so it stays put.
            if(itemCount != owner.mPostNoteListAdapter.currentList.count()){
                owner.binding.recyclerView.scrollToPosition(0)
            }
        }

    }
}
