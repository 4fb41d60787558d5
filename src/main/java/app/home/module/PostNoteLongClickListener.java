package app.home.module;

import android.view.View;

import com.syvaro.skytube.data.model.PostNote;
import com.syvaro.skytube.ui.postNote.PostNoteListViewModel;

import app.databinding.ItemPostNoteBinding;

public final class PostNoteLongClickListener implements View.OnLongClickListener {

    public interface PostNoteHost{}

    public final PostNoteHost host;
    public final int position;

    public PostNoteLongClickListener(PostNoteHost host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        // The host is the row binding (PostNoteItemBinding, an ItemPostNoteBinding).
        ItemPostNoteBinding binding = (ItemPostNoteBinding) host;
        PostNote postNote = binding.postNote;
        PostNoteListViewModel viewModel = binding.viewModel;
        boolean handled = false;
        if (viewModel != null) {
            // deletePostNoteConfirm asks through showConfirmDeleteDialog and deletes on confirm
            // (the compiled lambda this called stood for that body).
            viewModel.deletePostNoteConfirm(postNote);
            handled = true;
        }
        return handled;
    }
}
