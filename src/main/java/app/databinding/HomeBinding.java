/*
 * Abstract base binding for the fragment_home layout: it exposes the two RecyclerViews and a
 * bindable HomeViewModel. inflate hands the layout id to DataBindingUtil, which returns the
 * concrete subclass that implements setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class HomeBinding extends androidx.databinding.ViewDataBinding {
    public static final int VIEW_MODEL_ID;
    @Bindable
    public com.syvaro.skytube.ui.home.HomeViewModel viewModel;
    // views
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView topRecycler;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView bottomRecycler;

    static {
        VIEW_MODEL_ID = 0;
    }

    // methods
    public HomeBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.recyclerview.widget.RecyclerView topRecycler
        , androidx.recyclerview.widget.RecyclerView bottomRecycler
    ) {
        super(bindingComponent, root, localFieldCount);
        // Both recyclers are stored in final fields, so a binding always points at the views it
        // was constructed with.
        this.topRecycler = topRecycler;
        this.bottomRecycler = bottomRecycler;
    }
    /**
     * HomeBindingImpl stores the model, marks it dirty and requests a rebind.
     */
    public abstract void setViewModel(@Nullable com.syvaro.skytube.ui.home.HomeViewModel viewModel);

    @NonNull
    public static HomeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.syvaro.skytube.R.layout.fragment_home, root, attachToRoot);
    }
}
