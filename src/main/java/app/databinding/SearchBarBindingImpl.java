/*
 * Binds a search bar layout that has no variables or binding expressions. It maps the root and two
 * views and otherwise tracks one dirty bit, which invalidateAll sets and executeBindings clears
 * without touching any view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvaro.skytube.R;

public class SearchBarBindingImpl extends SearchBarBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The edit text and cancel view are found by id into slots 1 and 2; the root in slot 0 is
        // found by its tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.et_actionbar_search, 1);
        sViewsWithIds.put(R.id.tv_actionbar_cancel, 2);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout root;
    // variables
    public long mDirtyFlags = -1L;

    public SearchBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private SearchBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags is the whole bind, and it leaves hasPendingBindings false until
            // the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
