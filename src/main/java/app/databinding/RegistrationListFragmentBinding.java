/*
 * Concrete binding for the registration list layout, with no variables. The constructor maps three
 * views, and the base class receives the update button, the list container and the root scroll
 * view. Rebinding only clears one dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import com.syvaro.skytube.R;

public class RegistrationListFragmentBinding extends RegistrationListBaseBinding {

    /**
     * Only the container (slot 1) and the update button (slot 2) are found by id. Slot 0 is the
     * root.
     */
    @Nullable
    public static final SparseIntArray SPARSE_IDS = new SparseIntArray();
    static {
        SPARSE_IDS.put(R.id.ll_registration_list_container, 1);
        SPARSE_IDS.put(R.id.btn_registration_form_list_update, 2);
    }

    public RegistrationListFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, SPARSE_IDS));
    }

    private RegistrationListFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is a NestedScrollView and becomes scrollContainer, so no separate root
        // field is kept.
        super(bindingComponent, root, 0
                              , (AppCompatButton) bindings[2]
                              , (LinearLayout) bindings[1]
                              , (NestedScrollView) bindings[0]
                              );
        // The root's binding tag is cleared after mapping.
        this.scrollContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit keeps hasPendingBindings true until executeBindings clears it.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
