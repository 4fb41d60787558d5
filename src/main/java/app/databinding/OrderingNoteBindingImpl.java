/*
 * Concrete binding for the ordering-note layout. It finds the buttons, the edit field and a plain
 * View by id, hands them to OrderingNoteBinding, and tags the root. The layout binds no variables
 * or observables, so a bind pass only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.syvaro.skytube.R;

public class OrderingNoteBindingImpl extends OrderingNoteBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id's slot must agree with the cast in the constructor: 1 is the edit field, 2
        // cancel, 3 the plain View, 4 confirm.
        sViewsWithIds.put(R.id.et_ordering_note, 1);
        sViewsWithIds.put(R.id.btn_ordering_note_cancel, 2);
        sViewsWithIds.put(R.id.v_assignment_empty, 3);
        sViewsWithIds.put(R.id.btn_ordering_note_confirm, 4);
    }

    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Pending-change flag; only bit 0x1 is used, and invalidateAll sets it.
     */
    public long dirtyFlags;

    public OrderingNoteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the tagged root LinearLayout at 0 and the four ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private OrderingNoteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatButton) bindings[2]
                , (androidx.appcompat.widget.AppCompatButton) bindings[4]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
                , (View) bindings[3]
        );
        // All bits stay set until invalidateAll narrows them to 0x1.
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first pass, which only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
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
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
