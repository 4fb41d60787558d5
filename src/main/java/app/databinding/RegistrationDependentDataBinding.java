/*
 * Concrete binding for one dependent's row in a registration form, with no variables or
 * expressions. The constructor maps seven views into slots, passes slots 1 to 6 to the base class
 * and keeps the root as rootLayout. Rebinding only clears the dirty flag and touches no views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.syvaro.skytube.R;

public class RegistrationDependentDataBinding extends RegistrationDependentBaseBinding {

    /**
     * Assigns each layout id a slot from 1 to 6. Slot 0 is the root and is not listed.
     */
    @Nullable
    public static final SparseIntArray SPARSE_IDS = new SparseIntArray();
    static {
        SPARSE_IDS.put(R.id.tv_registration_form_list_relative, 1);
        SPARSE_IDS.put(R.id.tv_registration_form_list_name, 2);
        SPARSE_IDS.put(R.id.ll_registration_dependent_data, 3);
        SPARSE_IDS.put(R.id.tv_registration_form_list_id, 4);
        SPARSE_IDS.put(R.id.tv_registration_form_list_birthday, 5);
        SPARSE_IDS.put(R.id.tv_registration_form_list_phone, 6);
    }
    
    // views
    @NonNull
    public final LinearLayout rootLayout;

    public RegistrationDependentDataBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, SPARSE_IDS));
    }

    private RegistrationDependentDataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base order container, birthday, id, name, phone, relative. The
        // slots are therefore read as 3, 5, 4, 2, 6, 1 rather than in sequence.
        super(bindingComponent, root, 0
                              , (LinearLayout) bindings[3]
                              , (AppCompatTextView) bindings[5]
                              , (AppCompatTextView) bindings[4]
                              , (AppCompatTextView) bindings[2]
                              , (AppCompatTextView) bindings[6]
                              , (AppCompatTextView) bindings[1]
                              );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit marks the binding dirty, and executeBindings clears it without touching
            // any view.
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
        // Any id is reported as set, and the value is not stored.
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
