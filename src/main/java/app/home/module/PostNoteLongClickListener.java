package app.home.module;

import android.view.View;

import com.syvaro.skytube.data.model.PostNote;
import com.syvaro.skytube.ui.postNote.PostNoteListViewModel;
import com.syvaro.skytube.ui.postNote.PostNoteListViewModel$deletePostNoteConfirm$1;

import app.databinding.PostNoteBinding;
import app.databinding.PostNoteBindingImpl;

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
        PostNoteBinding binding = (PostNoteBindingImpl) host;
        PostNote postNote = binding.postNote;
        PostNoteListViewModel viewModel = binding.viewModel;
        boolean handled = false;
        if (viewModel != null) {
            if (viewModel.deleteEnabled) {
                viewModel.showConfirmDialog.invoke(new PostNoteListViewModel$deletePostNoteConfirm$1(viewModel, postNote));
            }
            handled = true;
        }
        return handled;
    }
}
