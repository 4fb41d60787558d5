/*
 * Binds an EditableHomeViewModel's drag module list to a RecyclerView grid. Setting the view model
 * or invalidating marks pendingFlags, and requestRebind schedules executeBindings. On its first
 * run executeBindings builds the grid, adapter and drag helper, and on every run it submits the
 * current list to the adapter. pendingFlags is read and cleared under the object's lock, so a
 * change made during a binding pass is not lost.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.home.grid.DragAnimations;
import app.home.grid.DragSpanSizeLookup;
import app.text.TextBuilders;
import com.syvaro.skytube.data.model.DragModuleData;
import com.syvaro.skytube.ui.home.DragAdapter;
import com.syvaro.skytube.ui.home.EditableHomeViewModel;
import com.syvaro.skytube.utils.DragItemAnimator;
import com.syvaro.skytube.view.ControllableGridLayoutManager;

import java.util.List;

public class EditableHomeBindingImpl extends EditableHomeBinding {

    /**
     * Bit 1 marks a new view model and bit 2 a full invalidation; starting at -1 sets every bit,
     * so hasPendingBindings is true before the first pass.
     */
    public long pendingFlags = -1;

    public EditableHomeBindingImpl(@Nullable DataBindingComponent componentContext, @NonNull View viewRoot) {
        // Maps the two views under viewRoot: slot 0 is the ConstraintLayout container and slot 1
        // the RecyclerView.
        this(componentContext, viewRoot, ViewDataBinding.mapBindings(componentContext, viewRoot, 2,null, null));
    }

    // Receives the mapped views so they can be handed to the super constructor.
    private EditableHomeBindingImpl(DataBindingComponent componentContext, View viewRoot, Object[] bindings) {
        super(componentContext, viewRoot, 0, (RecyclerView) bindings[1],(ConstraintLayout) bindings[0]);

        // The tags were only needed to find the views during mapping, so they are cleared once the
        // views are held in fields.
        this.recyclerView.setTag(null);
        this.container.setTag(null);

        setRootTag(viewRoot);
        // Marks the binding dirty and schedules the first executeBindings pass; this has to come
        // after the views and root tag are set.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized(this) {
            flags = this.pendingFlags;
            this.pendingFlags = 0L;
        }

        EditableHomeViewModel vm = this.mViewModel;
        List<DragModuleData> moduleList = null;
        // Only bits 1 and 2 matter. After setViewModel the flags are 1, and 1 & 3 = 1, so the list
        // is fetched; after invalidateAll they are 2, and 2 & 3 = 2.
        long dirtyFlags = flags & 3L;
        if (dirtyFlags != 0L) {
            if (vm != null) {
                moduleList = vm.getDragModuleDataList();
            }
        }

        // Nothing is bound while no view model is set, even when flags are dirty.
        if (dirtyFlags != 0L && vm != null) {
            RecyclerView recycler = this.recyclerView;
            DragItemAnimator animator = DragAnimations.animator;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recycler, "recycler");
            // The view model's list must not be null: checkNotNullParameter throws if it is,
            // before any adapter work.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moduleList, "moduleList");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vm, "viewModel");
            // Set-up runs only while the RecyclerView has no adapter, so later passes reuse the
            // same layout manager, adapter and touch helper and only submit a new list.
            if(recycler.getAdapter() == null){
                // Three-column grid; the DragSpanSizeLookup built here from the first list and the
                // view model decides how many of the three spans each position takes.
                ControllableGridLayoutManager gridLayoutManager = new ControllableGridLayoutManager(recycler.getContext(), 3);
                gridLayoutManager.setSpanSizeLookup(new DragSpanSizeLookup(moduleList,vm));

                DragAdapter dragAdapter = new DragAdapter(vm,gridLayoutManager);
                recycler.setLayoutManager(gridLayoutManager);
                recycler.setAdapter(dragAdapter);
                recycler.setItemAnimator(DragAnimations.animator);
                // Dragging works only after the adapter's ItemTouchHelper is attached to this
                // RecyclerView.
                ItemTouchHelper helper = dragAdapter.getItemTouchHelper();
                helper.attachToRecyclerView(recycler);
            }
            RecyclerView.Adapter adapter = recycler.getAdapter();
            // An adapter of any other type is logged through Timber, and the list is then not
            // submitted.
            ListAdapter adapter2 = adapter instanceof DragAdapter ? (DragAdapter) adapter : null;
            if (adapter2==null){
                StringBuilder builder = new StringBuilder().append("Object cast failed, object: ").append(adapter)
                        .append(" expect: ");
                String message = TextBuilders.appendKotlinClassName(DragAdapter.class, builder);
                timber.log.Timber.e(message, new Object[0]);
            }
            if(adapter2!=null){
                // submitList hands the list to ListAdapter, which diffs it against the list it
                // currently shows.
                adapter2.submitList(moduleList);
            }
        }

    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this){
            return pendingFlags !=0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this){
            // Sets bit 2 only, replacing any pending bits; executeBindings still sees it through
            // its mask of 3.
            pendingFlags = 2;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // This layout observes no fields, so no field change ever requests a rebind here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean isVar = true;
        // Variable id 20 is the view model; any other id is rejected with false.
        if(20 == variableId){
            this.setViewModel((EditableHomeViewModel)variable);
        }else{
            isVar = false;
        }
        return isVar;
    }


    @Override
    public void setViewModel(@Nullable EditableHomeViewModel viewModel) {
        this.mViewModel=viewModel;
        synchronized(this){
            // Bit 1 marks the view model as changed before the rebind is requested.
            pendingFlags |= 1L;
        }
        this.notifyPropertyChanged(20);
        super.requestRebind();
    }
}
