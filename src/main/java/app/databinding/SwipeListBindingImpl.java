/*
 * Binds a layout with a swipe refresh layout, a list view and a reload button but no variables or
 * observed fields, so rebinding only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;

import com.syvaro.skytube.R;
import com.syvaro.skytube.view.BaseSwipeRefreshLayout;

public class SwipeListBindingImpl extends SwipeListBinding {
    public long dirtyFlags = -1L;
    @NonNull
    public final RelativeLayout rootLayout;
    @Nullable
    public static final SparseIntArray viewIdIndexMap = new SparseIntArray();

    static {
        // All three child views are found by id into slots 1 to 3 of the 4-slot array; slot 0 is
        // the root layout.
        viewIdIndexMap.put(R.id.laySwipe, 1);
        viewIdIndexMap.put(R.id.listview, 2);
        viewIdIndexMap.put(R.id.btn_list_reload, 3);
    }

    public SwipeListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, (IncludedLayouts)null, viewIdIndexMap));
    }

    private SwipeListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatButton)bindings[3], (BaseSwipeRefreshLayout)bindings[1], (ListView)bindings[2]);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * With nothing bound, a pass only resets the mask that invalidateAll set to 1, which makes
     * hasPendingBindings false afterwards.
     */
    @Override
    public void executeBindings() {
        synchronized(this){
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this){
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this){
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered (count 0), so no change is ever handled.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and ignored.
        return true;
    }
}
