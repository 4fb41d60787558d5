/*
 * Abstract binding base for the post-note list fragment. It holds a swipe-refresh layout, an
 * action button and a recycler view, plus a bindable PostNoteListViewModel slot that a subclass
 * fills through setViewModel. Callers get an instance from inflate and use the view fields
 * directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syvaro.skytube.ui.postNote.PostNoteListViewModel;
import com.syvaro.skytube.view.BaseSwipeRefreshLayout;

public abstract class PostNoteListBinding extends ViewDataBinding {

    @Bindable
    public PostNoteListViewModel mViewModel;
    /**
     * The views arrive already looked up and non-null. The superclass keeps the component, the
     * root and the observed-field count.
     */
    public PostNoteListBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull BaseSwipeRefreshLayout swipeRefresh, @NonNull AppCompatButton actionButton, @NonNull RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.swipeRefresh = swipeRefresh;
        this.actionButton = actionButton;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable PostNoteListViewModel viewModel);

    @NonNull
    public final BaseSwipeRefreshLayout swipeRefresh;
    @NonNull
    public final AppCompatButton actionButton;
    @NonNull
    public final RecyclerView recyclerView;

    @Nullable
    public PostNoteListViewModel getViewModel() {
        // Returns mViewModel as it is, so this is null until a view model has been assigned.
        return mViewModel;
    }

    /**
     * A second accessor for the recyclerView field, returning the same instance.
     */
    @NonNull
    public RecyclerView getRvPostNote() {
        return recyclerView;
    }

    @NonNull
    public static PostNoteListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.syvaro.skytube.R.layout.fragment_post_note_list, root, attachToRoot);
    }
}
