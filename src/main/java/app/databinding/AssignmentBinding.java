/*
 * Declares the binding for the assignment screen: two text views, a ViewPager2 and a bindable view
 * model. A subclass supplies setViewModel and the binding logic. The static inflate builds the
 * binding for the assignment fragment layout through DataBindingUtil, and the getters expose the
 * held views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.syvaro.skytube.ui.assignment.AssignmentViewModel;

public abstract class AssignmentBinding extends ViewDataBinding {

    public static final int sentinel = 0;
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final AppCompatTextView subtitleView;
    @NonNull
    public final ViewPager2 viewPager;

    @Bindable
    public AssignmentViewModel mViewModel;

    /**
     * Stores the three views after the subclass has resolved and cast them. The field count is
     * passed on to ViewDataBinding as the number of observable slots.
     */
    public AssignmentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatTextView titleView
            , AppCompatTextView subtitleView
            , ViewPager2 viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.viewPager = viewPager;
    }

    public abstract void setViewModel(@Nullable AssignmentViewModel viewModel);

    @Nullable
    public AssignmentViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public ViewPager2 getVp2Assignment() {
        return viewPager;
    }

    /**
     * Returns the subtitle view, which the subclass wires to select the to-me page.
     */
    @NonNull
    public AppCompatTextView getTxtAssignmentToMe() {
        return subtitleView;
    }

    @NonNull
    public AppCompatTextView getTxtAssignmentFromMe() {
        return titleView;
    }

    @NonNull
    public static AssignmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.syvaro.skytube.R.layout.fragment_assignment, root, attachToRoot);
    }
}
