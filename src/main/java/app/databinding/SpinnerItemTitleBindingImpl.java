/*
 * Builds the spinner item binding from an inflated view: mapBindings collects two slots, slot 1
 * the title view registered by id and slot 0 the ConstraintLayout root. With no variables to bind,
 * dirtyFlags only notes that invalidateAll has run, and executeBindings just resets it to zero, so
 * hasPendingBindings reports false after one pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.R;

public class SpinnerItemTitleBindingImpl extends SpinnerItemTitleBinding {
    @Nullable
    public static final android.util.SparseIntArray viewIdIndexMap;

    @NonNull
    public final ConstraintLayout rootLayout;

    public long dirtyFlags = -1;

    static {
        viewIdIndexMap = new SparseIntArray();
        // Slot 1 must match the bindings[1] cast in the private constructor; another index would
        // hand a different view to titleView.
        viewIdIndexMap.put(R.id.txt_item_spinner_title, 1);
    }

    public SpinnerItemTitleBindingImpl(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root
    ) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(
                        bindingComponent,
                        root,
                        2,
                        null,
                        viewIdIndexMap
                ));
    }

    private SpinnerItemTitleBindingImpl(
            DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        super(bindingComponent, root, 0,
                (AppCompatTextView) bindings[1]);
        rootLayout =
                (ConstraintLayout) bindings[0];
        // Clears the root's tag once the views are found; setRootTag then ties this binding to
        // root.
        rootLayout.setTag(null);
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
            dirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and stores nothing, so every call reports true.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
