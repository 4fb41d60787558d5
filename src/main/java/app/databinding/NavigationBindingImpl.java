/*
 * Binds the navigation screen, which declares no variables of its own and mainly manages the
 * included network error binding. Rebinding, pending checks, invalidation and lifecycle owner
 * changes are all passed down to that nested binding, so it refreshes together with this one. Bit
 * 1 of the dirty mask marks a change reported for local field 0, and bit 2 a full invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.syvaro.skytube.R;

public class NavigationBindingImpl extends NavigationBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = new IncludedLayouts(4);
    public long dirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;
    @Nullable
    public static final SparseIntArray viewIdIndexMap = new SparseIntArray();

    static {
        // The root (slot 0) includes network_error_fragment, whose binding mapBindings places in
        // slot 1 of the 4-slot array; slots 2 and 3 are found by id.
        includedLayouts.setIncludes(0, new String[]{"network_error_fragment"}, new int[]{1}, new int[]{R.layout.network_error_fragment});
        viewIdIndexMap.put(R.id.ll_main_network_error_top_message_container, 2);
        viewIdIndexMap.put(R.id.navigation, 3);
    }

    public NavigationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdIndexMap));
    }

    private NavigationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1, (LinearLayout)bindings[2], (BottomNavigationView)bindings[3], (ItemLabelBinding)bindings[1]);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        // Links the included binding to this one so that its rebind requests go through this
        // binding.
        this.setContainedBinding(this.networkErrorBinding);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public final boolean onNetworkErrorChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this){
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void executeBindings() {
        synchronized(this){
            this.dirtyFlags = 0L;
        }

        // This binding's own dirty mask has nothing to apply, so the work is flushing the included
        // binding's pending changes.
        ViewDataBinding.executeBindingsOn(this.networkErrorBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this){
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        // Reports pending work if either this binding or the included one is dirty.
        return this.networkErrorBinding.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized(this){
            this.dirtyFlags = 2L;
        }

        this.networkErrorBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return localFieldId == 0 ? this.onNetworkErrorChanged(fieldId) : false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.networkErrorBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist here, yet every id is reported as handled.
        return true;
    }
}
