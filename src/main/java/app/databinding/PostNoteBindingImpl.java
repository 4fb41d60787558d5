/*
 * Styles the post-note screen's two labels from the view model's pageType LiveData and turns
 * clicks on them into page selections on the view model. Changes arrive through setViewModel or
 * the observed LiveData; each ORs a bit into dirtyFlags and requests a rebind. executeBindings
 * takes those bits under the lock, re-observes pageType and decides whether the received page is
 * current. That choice sets both labels' backgrounds and colors, and a full rebind attaches
 * listeners that report ids 1 and 2.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import app.home.module.ItemClickListener;

import com.syvaro.skytube.R;
import com.syvaro.skytube.data.model.PostNoteType;
import com.syvaro.skytube.ui.common.CommonBindings;
import com.syvaro.skytube.ui.postNote.PostNoteViewModel;

public class PostNoteBindingImpl extends PostNoteBinding implements ItemClickListener.ItemClickHandler {

    /**
     * Maps the pager's view id to slot 3. The root sits in slot 0, the title in slot 1 and the
     * subtitle in slot 2.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;

    /**
     * Id 2 is attached to subtitleView on a full rebind and selects TYPE_SENT. toMeListener, id 1
     * on titleView, selects TYPE_RECEIVED.
     */
    @Nullable
    public final View.OnClickListener fromMeListener;
    @Nullable
    public final View.OnClickListener toMeListener;

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Every access is inside synchronized(this). All bits start set until the constructor's
     * invalidateAll replaces them with 4.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.vp2_post_note, 3);
    }

    public PostNoteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewIdMap));
    }

    private PostNoteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (AppCompatTextView) bindings[1]
                , (AppCompatTextView) bindings[2]
                , (ViewPager2) bindings[3]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // listeners
        toMeListener = new ItemClickListener(this, 1);
        fromMeListener = new ItemClickListener(this, 2);
        invalidateAll();
    }

    /**
     * Dispatch goes by listener id rather than list position. Unknown ids and a null view model
     * are ignored.
     */
    @Override
    public final void onItemClick(int position, View view) {
        if (position == 2) {
            PostNoteViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setViewPagerItem.invoke(PostNoteType.TYPE_SENT.getType());
            }
        } else if (position == 1) {
            PostNoteViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setViewPagerItem.invoke(PostNoteType.TYPE_RECEIVED.getType());
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the mask in one locked step lets changes made during this pass
        // schedule a new one instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PostNoteViewModel viewModel = mViewModel;
        boolean isReceived = false;
        int titleColor = 0;
        int subtitleColor = 0;
        Drawable titleBackground = null;
        Drawable subtitleBackground = null;

        // bit 1: pageType changed, bit 2: viewModel changed, bit 4: initial bind
        if ((dirtyFlags & 0x7L) != 0) {
            int receivedType = PostNoteType.TYPE_RECEIVED.getType();
            LiveData<Integer> viewModelPageType = null;
            if (viewModel != null) {
                viewModelPageType = viewModel.getPageType();
            }
            // Re-points slot 0 at the current view model's LiveData, or clears it for a null view
            // model, so value changes reach onFieldChange.
            updateLiveDataRegistration(0, viewModelPageType);
            // A null LiveData or value unboxes to 0. For example, pageType holding TYPE_RECEIVED's
            // value makes isReceived true, and anything else makes it false.
            isReceived = ViewDataBinding.safeUnbox(viewModelPageType != null ? viewModelPageType.getValue() : null) == receivedType;

            if ((dirtyFlags & 0x7L) != 0) {
                if (isReceived) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
            }

            // When isReceived, the title gets the blue drawable and the accent color, while the
            // subtitle gets the plain drawable and gray text. Otherwise the pair is swapped.
            subtitleColor = isReceived ? ViewDataBinding.getColorFromResource(subtitleView, R.color.color_text_gray_9B9B9B)
                    : ViewDataBinding.getColorFromResource(subtitleView, R.color.color_tittle_radius_textcolor);
            titleBackground = isReceived ? AppCompatResources.getDrawable(titleView.getContext(), R.drawable.size_upcoming1_blue_09)
                    : AppCompatResources.getDrawable(titleView.getContext(), R.drawable.size_upcoming1_09);
            titleColor = isReceived ? ViewDataBinding.getColorFromResource(titleView, R.color.color_tittle_radius_textcolor)
                    : ViewDataBinding.getColorFromResource(titleView, R.color.color_text_gray_9B9B9B);
            subtitleBackground = isReceived ? AppCompatResources.getDrawable(subtitleView.getContext(), R.drawable.size_upcoming1_09)
                    : AppCompatResources.getDrawable(subtitleView.getContext(), R.drawable.size_upcoming1_blue_09);
        }
        // Writes happen under the same mask as the computation, so the default null drawables and
        // zero colors never reach the views.
        if ((dirtyFlags & 0x7L) != 0) {
            ViewBindingAdapter.setBackground(this.titleView, titleBackground);
            this.titleView.setTextColor(titleColor);
            ViewBindingAdapter.setBackground(this.subtitleView, subtitleBackground);
            this.subtitleView.setTextColor(subtitleColor);
        }
        // The listeners are fixed at construction and do not depend on the view model, so only a
        // full rebind attaches them.
        if ((dirtyFlags & 0x4L) != 0) {
            CommonBindings.bindOnClick(this.titleView, this.toMeListener);
            CommonBindings.bindOnClick(this.subtitleView, this.fromMeListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int mLocalFieldId, Object object, int fieldId) {
        switch (mLocalFieldId) {
            case 0:
                return onChangeViewModelPageType(fieldId);
        }
        return false;
    }

    public final boolean onChangeViewModelPageType(int fieldId) {
        // Only field id 0, a whole-value change of the LiveData, sets bit 0x1 and asks for a
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only variable id 21, as the view model. Any other id leaves state untouched and
        // returns false.
        boolean variableSet = true;
        if (21 == variableId) {
            setViewModel((PostNoteViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PostNoteViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

}
