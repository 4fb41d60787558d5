/*
 * Binds a HomeViewModel's two LiveData lists to the top and bottom RecyclerViews of the home
 * screen. Setters and LiveData observers only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock, re-reads the lists the bits
 * mark as stale and submits them to a HomeAdapter on each recycler. The recommend list feeds the
 * top recycler and the module list feeds the bottom one. Each recycler's adapter and decoration
 * are created only on its first bind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.syvaro.skytube.utils.DragItemAnimator;
import com.syvaro.skytube.view.ControllableGridLayoutManager;

import app.home.grid.DragAnimations;
import app.home.grid.HomeAdapter;
import app.home.grid.HomeFirstRecyclerDecoration;
import app.home.grid.HomeItemSpacing;
import app.home.grid.HomeSecondRecyclerDecoration;
import kotlin.jvm.internal.Intrinsics;

public class HomeBindingImpl extends HomeBinding {

    // views
    @NonNull
    public final android.widget.RelativeLayout root;
    // variables
    public long mDirtyFlags = -1L;

    public HomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three binding slots: 0 is the RelativeLayout root, 1 the top recycler and 2 the bottom
        // recycler. With no id map, mapBindings finds them by their tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private HomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for the module list and slot 1 for
        // the recommend list.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.topRecycler.setTag(null);
        this.bottomRecycler.setTag(null);
        setRootTag(root);
        // The initial full invalidation makes the first executeBindings set up and fill both
        // recyclers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending bits collapse into 0x8, which both
                // masks in executeBindings include.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 20 is the only variable id accepted, the same id that setViewModel notifies. Any other
        // id returns false and leaves the binding unchanged.
        if (20 == variableId) {
            setViewModel((com.syvaro.skytube.ui.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.syvaro.skytube.ui.home.HomeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 falls in both 0xd and 0xe, so a new view model re-reads and re-submits both
            // lists.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the slots given to updateLiveDataRegistration. Returning true
        // tells the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModuleList(fieldId);
            case 1 :
                return onChangeRecommendList(fieldId);
        }
        return false;
    }
    public final boolean onChangeModuleList(int fieldId) {
        // Only field id 0 marks the module list dirty; any other id returns false and triggers
        // nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeRecommendList(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means a change that arrives during binding
            // sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syvaro.skytube.ui.home.HomeViewModel viewModel = this.viewModel;
        java.util.List<com.syvaro.skytube.data.model.ModuleData> viewModelModuleListGetValue = null;
        java.util.List<com.syvaro.skytube.data.model.ModuleData> viewModelRecommendListGetValue = null;
        androidx.lifecycle.LiveData<java.util.List<com.syvaro.skytube.data.model.ModuleData>> viewModelModuleList = null;
        androidx.lifecycle.LiveData<java.util.List<com.syvaro.skytube.data.model.ModuleData>> viewModelRecommendList = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x8|0x4|0x1: a full invalidation, a new view model or a module list change.
            // For example, a recommend list change alone (0x2) skips this block.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.moduleList
                        viewModelModuleList = viewModel.moduleList;
                    }
                    // Registering a null LiveData drops the observer in slot 0, so a missing view
                    // model stops module list callbacks.
                    updateLiveDataRegistration(0, viewModelModuleList);


                    if (viewModelModuleList != null) {
                        // read viewModel.moduleList.getValue()
                        viewModelModuleListGetValue = viewModelModuleList.getValue();
                    }
            }
            // 0xe is 0x8|0x4|0x2, the recommend list counterpart of the check above.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.recommendList
                        viewModelRecommendList = viewModel.recommendList;
                    }
                    updateLiveDataRegistration(1, viewModelRecommendList);


                    if (viewModelRecommendList != null) {
                        // read viewModel.recommendList.getValue()
                        viewModelRecommendListGetValue = viewModelRecommendList.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {
            RecyclerView recycler = this.topRecycler;
            DragItemAnimator animator = DragAnimations.animator;
            Intrinsics.checkNotNullParameter(recycler, "recycler");
            // checkNotNullParameter throws when viewModel is null, so this block needs a view
            // model set before it runs.
            Intrinsics.checkNotNullParameter(viewModel, "viewModel");
            // set up the three-column grid once
            if (recycler.getAdapter() == null) {
                // HomeAdapter receives the view model. The three-column grid has vertical
                // scrolling turned off, and the item animator is removed.
                recycler.setAdapter(new HomeAdapter(viewModel));
                ControllableGridLayoutManager manager = new ControllableGridLayoutManager(recycler.getContext(), 3);
                manager.setCanScrollVertically(false);
                recycler.setLayoutManager(manager);
                HomeItemSpacing spacing = new HomeItemSpacing();
                recycler.addItemDecoration(new HomeFirstRecyclerDecoration(spacing));
                recycler.setItemAnimator(null);
            }
            RecyclerView.Adapter adapter = recycler.getAdapter();
            // Any adapter other than a HomeAdapter becomes null here, is logged through Timber and
            // receives no list.
            ListAdapter homeAdapter = (HomeAdapter) (!(adapter instanceof HomeAdapter) ? null : adapter);
            if (homeAdapter == null) {
                StringBuilder builder = new StringBuilder().append("Object cast failed, object: ").append(adapter)
                        .append(" expect: ");
                String message = app.text.TextBuilders.appendKotlinClassName(HomeAdapter.class, builder);
                Object[] args = new Object[0];
                timber.log.Timber.e(message, args);
            }
            if (homeAdapter != null) {
                // The recommend list value is passed as is, including null when the view model or
                // its LiveData is null.
                homeAdapter.submitList(viewModelRecommendListGetValue);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            RecyclerView recycler = this.bottomRecycler;
            DragItemAnimator animator = DragAnimations.animator;
            Intrinsics.checkNotNullParameter(recycler, "recycler");
            Intrinsics.checkNotNullParameter(viewModel, "viewModel");
            // On its first bind the bottom recycler gets an adapter, its own decoration and no
            // item animator, but no layout manager.
            if (recycler.getAdapter() == null) {
                recycler.setAdapter(new HomeAdapter(viewModel));
                HomeItemSpacing spacing = new HomeItemSpacing();
                recycler.addItemDecoration(new HomeSecondRecyclerDecoration(spacing));
                recycler.setItemAnimator(null);
            }
            RecyclerView.Adapter adapter = recycler.getAdapter();
            ListAdapter homeAdapter = (HomeAdapter) (adapter instanceof HomeAdapter ? adapter : null);
            if (homeAdapter == null) {
                StringBuilder builder = new StringBuilder().append("Object cast failed, object: ").append(adapter)
                        .append(" expect: ");
                String message = app.text.TextBuilders.appendKotlinClassName(HomeAdapter.class, builder);
                Object[] args = new Object[0];
                timber.log.Timber.e(message, args);
            }
            if (homeAdapter != null) {
                // The module list value is submitted unchanged, null included.
                homeAdapter.submitList(viewModelModuleListGetValue);
            }
        }
    }
}
