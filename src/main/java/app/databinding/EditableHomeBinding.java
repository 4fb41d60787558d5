/*
 * Abstract data-binding base that exposes a recycler view and a constraint-layout container,
 * together with a bindable EditableHomeViewModel slot. Concrete subclasses supply setViewModel and
 * the binding logic.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syvaro.skytube.ui.home.EditableHomeViewModel;

public abstract class EditableHomeBinding extends ViewDataBinding {

    @Bindable
    public EditableHomeViewModel mViewModel;
    public EditableHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.container = container;
    }

    public abstract void setViewModel(@Nullable EditableHomeViewModel viewModel);

    @Nullable
    public EditableHomeViewModel getViewModel() { return mViewModel; }

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ConstraintLayout container;
}
