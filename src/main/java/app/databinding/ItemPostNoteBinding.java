/*
 * Abstract base for a post-note row. It stores four text views and a divider, and declares
 * bindable PostNote and PostNoteListViewModel fields whose setters subclasses implement. Its
 * static inflate builds the binding from the item_post_note layout through DataBindingUtil.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.data.model.PostNote;
import com.syvaro.skytube.ui.postNote.PostNoteListViewModel;

/**
 * Base class for a post note row. postNote and viewModel are bindable variables set through the
 * abstract setters.
 */
public abstract class ItemPostNoteBinding extends ViewDataBinding {
    public static final int bindingVersion = 0;
    @Bindable
    public PostNoteListViewModel viewModel;
    @Bindable
    public PostNote postNote;
    @NonNull
    public final AppCompatTextView headerText;
    @NonNull
    public final AppCompatTextView bodyText;
    @NonNull
    public final AppCompatTextView dateText;
    @NonNull
    public final AppCompatTextView authorText;
    @NonNull
    public final View divider;

    public abstract void setPostNote(@Nullable PostNote postNote);

    public abstract void setViewModel(@Nullable PostNoteListViewModel viewModel);

    /**
     * lineView is accepted but not stored. divider, the last argument, is the view that is kept.
     */
    public ItemPostNoteBinding(Object bindingComponent, View root, int localFieldCount, AppCompatTextView headerText, AppCompatTextView bodyText, AppCompatTextView dateText, AppCompatTextView authorText, View lineView, View divider) {
        // The views are assigned only after ViewDataBinding is constructed. headerText, bodyText,
        // dateText and authorText share a type, so the caller's argument order alone decides which
        // view each field holds.
        super(bindingComponent, root, localFieldCount);
        this.headerText = headerText;
        this.bodyText = bodyText;
        this.dateText = dateText;
        this.authorText = authorText;
        this.divider = divider;
    }

    @NonNull
    public static ItemPostNoteBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.inflate returns the binding for item_post_note, typed by inference as
        // ItemPostNoteBinding. With attachToRoot true and a non-null root, the inflated view is
        // added to root.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.syvaro.skytube.R.layout.item_post_note, root, attachToRoot);
    }
}
