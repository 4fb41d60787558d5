/*
 * Declares the binding for the post-note screen: two text views, a ViewPager2 and a bindable view
 * model. A subclass supplies setViewModel and the binding logic. inflate builds it for the
 * post-note fragment layout through DataBindingUtil.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.syvaro.skytube.ui.postNote.PostNoteViewModel;

public abstract class PostNoteBinding extends ViewDataBinding {

    public static final int sentinel = 0;
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final AppCompatTextView subtitleView;
    @NonNull
    public final ViewPager2 viewPager;

    @Bindable
    public PostNoteViewModel mViewModel;

    /**
     * Stores the three views the subclass has already cast. The field count is handed to
     * ViewDataBinding as the number of observable slots.
     */
    public PostNoteBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatTextView titleView
            , AppCompatTextView subtitleView
            , ViewPager2 viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.viewPager = viewPager;
    }

    public abstract void setViewModel(@Nullable PostNoteViewModel viewModel);

    @Nullable
    public PostNoteViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public ViewPager2 getVp2PostNote() {
        return viewPager;
    }

    /**
     * Returns the title view, which the subclass gives the blue background when the page type is
     * TYPE_RECEIVED.
     */
    @NonNull
    public AppCompatTextView getTxtReceivedRecords() {
        return titleView;
    }

    @NonNull
    public AppCompatTextView getTxtSentRecords() {
        return subtitleView;
    }

    @NonNull
    public static PostNoteBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.syvaro.skytube.R.layout.fragment_post_note, root, attachToRoot);
    }
}
