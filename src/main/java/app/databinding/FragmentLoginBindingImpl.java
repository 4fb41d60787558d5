/*
 * Binds a login screen whose only bound content is an included login input layout, so most of this
 * binding's work is forwarding to that child. Invalidation, pending-binding checks, the lifecycle
 * owner and each rebind pass are passed on to the child, and sIncludes tells mapBindings where the
 * child layout sits.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.R;

public class FragmentLoginBindingImpl extends SpinnerLayoutBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Declares one include: the view in slot 1 contains the ac_fragment_login_input layout,
        // whose binding is placed in slot 2 of the five-slot array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, 
            new String[] {"ac_fragment_login_input"},
            new int[] {2},
            new int[] {R.layout.ac_fragment_login_input});
        // Slots 3 and 4 hold the logo image and the account spinner, which are found by their ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_tube_logo, 3);
        sViewsWithIds.put(R.id.spinner_account_hint, 4);
    }
    // views
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollRoot;

    public FragmentLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares one local field slot, used for the included binding; slot 0 of the array is
        // kept here as scrollRoot, because the base class has no field for it.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (AcFragmentLoginInputBinding) bindings[2]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[4]
            );
        this.rootLayout.setTag(null);
        // Links the child to this parent, so a rebind the child requests is carried out through
        // the parent's pass.
        setContainedBinding(this.includedLayout);
        this.scrollRoot = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets 0x2 and also invalidates the child, so the next parent pass rebinds all of the included
     * layout as well.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        includedLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Also reports pending work in the included binding, because the child's changes are applied
     * through this parent's pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Passes the owner down so that LiveData bound in the child is observed with the same
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoginInput(fieldId);
        }
        return false;
    }
    /**
     * Sets 0x1 for any change of the included binding; executeBindings never tests this bit and
     * runs the child's pass on every call.
     */
    public final boolean onChangeLoginInput(int fieldId) {
        // 0: any property of the included binding
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    /**
     * Clears its own bits without reading them, because no view of this layout is written here,
     * then runs the child's pending bindings through executeBindingsOn.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(includedLayout);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includedLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
