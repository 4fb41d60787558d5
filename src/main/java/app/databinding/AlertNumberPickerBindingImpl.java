/*
 * Builds the number-picker binding from an inflated view tree: the public constructor asks
 * mapBindings for three slots, and the private one hands slots 2 and 1 to the parent and keeps
 * slot 0 as the root layout. It binds no variables, so dirtyFlags only records whether
 * invalidateAll has run since the last executeBindings, which just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.R;

public class AlertNumberPickerBindingImpl extends AlertNumberPickerBinding {

    /**
     * Maps view ids to slots in the array mapBindings returns; these numbers decide which cast in
     * the private constructor receives which view, so changing one means changing the matching
     * bindings index.
     */
    @Nullable
    public static final SparseIntArray viewIdIndexMap =
            new SparseIntArray();

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Starts at -1 but the constructor's invalidateAll replaces it with 1; read and written only
     * inside synchronized(this).
     */
    public long
            dirtyFlags = -1L;

    static {
        viewIdIndexMap.put(R.id.txt_alert_title, 1);
        viewIdIndexMap.put(R.id.numberPicker1, 2);
    }

    public AlertNumberPickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(
                        bindingComponent, root, 3, null,
                        viewIdIndexMap));
    }

    private AlertNumberPickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (NumberPicker) bindings[2],
                (AppCompatTextView) bindings[1]);
        this.rootLayout =
                (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Accepts any id and stores nothing, so callers get true for every variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
