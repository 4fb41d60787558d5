/*
 * Holds the post note shown on the detail screen and its display type, exposing the note as
 * LiveData seeded with the constructor value.
 */
package app.postnote

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syvaro.skytube.data.model.PostNote
import com.syvaro.skytube.data.model.PostNoteType

class PostNoteDetailViewModel(
    var postNoteDetailType: PostNoteType,
    val postNote: PostNote) : ViewModel(){

    val mutablePostNote = MutableLiveData<PostNote>(postNote)

    val postNoteLive: LiveData<PostNote> = mutablePostNote

}
