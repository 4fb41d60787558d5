/*
 * Wraps a container layout that holds three included item rows and forwards every binding
 * operation to them. The rows take observer slots 0 to 2, whose changes set bits 1, 2 and 4.
 * invalidateAll, executeBindings, hasPendingBindings and setLifecycleOwner each handle this
 * binding's own state first, then fan out to the three rows in order.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.syvaro.skytube.R;

public class HomeItemsBinding extends IncludedRowsBinding {

    /**
     * Declares that the container at slot 0 includes three item_home layouts, whose bindings land
     * in slots 1 to 3 of the four-slot array.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    // bits 1, 2 and 4 follow the three included rows, 8 requests a full rebind
    public long mDirtyFlags = -1L;

    public HomeItemsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, null));
    }

    private HomeItemsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 3
                , (ConstraintLayout) bindings[0]
                , (HomeModuleItemBinding) bindings[1]
                , (HomeModuleItemBinding) bindings[2]
                , (HomeModuleItemBinding) bindings[3]
        );
        this.containerLayout.setTag(null);

        // Registering each row as a contained binding routes any rebind that row requests through
        // this binding.
        this.setContainedBinding(this.firstRow);
        this.setContainedBinding(this.secondRow);
        this.setContainedBinding(this.thirdRow);
        this.setRootTag(root);
        invalidateAll();
    }


    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"item_home", "item_home", "item_home"}, new int[]{1, 2, 3}, new int[]{R.layout.item_home, R.layout.item_home, R.layout.item_home});
    }

    @Override
    public void executeBindings() {
        // Only clears the mask, because the rows hold the actual bindings and each one is flushed
        // below.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(firstRow);
        ViewDataBinding.executeBindingsOn(secondRow);
        ViewDataBinding.executeBindingsOn(thirdRow);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in this binding or in any row counts. The rows are checked in order and the
        // first hit returns.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (firstRow.hasPendingBindings()) {
            return true;
        }
        if (secondRow.hasPendingBindings()) {
            return true;
        }
        if (thirdRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets its own mask to the full-rebind bit before invalidating the rows, then
            // schedules a single rebind.
            mDirtyFlags = 8;
        }
        firstRow.invalidateAll();
        secondRow.invalidateAll();
        thirdRow.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0, 1 and 2 correspond to the first, second and third row; any other slot is
        // ignored.
        switch (localFieldId) {
            case 0:
                return onItemOneChanged(fieldId);
            case 1:
                return onItemTwoChanged(fieldId);
            case 2:
                return onItemThreeChanged(fieldId);
        }
        return false;
    }

    public final boolean onItemOneChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    public final boolean onItemThreeChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    public final boolean onItemTwoChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        firstRow.setLifecycleOwner(lifecycleOwner);
        secondRow.setLifecycleOwner(lifecycleOwner);
        thirdRow.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }
}
