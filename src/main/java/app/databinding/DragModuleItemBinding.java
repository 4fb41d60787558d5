/*
 * Fills two text views from a DragModuleData item: the hint goes to primaryText and the title to
 * secondaryText. setDragModule stores the item and sets bit 0x1, and invalidateAll sets bit 0x2.
 * executeBindings applies both texts whenever either bit is pending, then clears them.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DragModuleItemBinding extends DragModuleBinding {

    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public DragModuleItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, all found through binding tags with no id map; slot 0 is the root
        // LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private DragModuleItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable slots, so onFieldChange never has a change to handle.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with the full-pass bit, which mask 0x3 in executeBindings
            // includes.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 11 is the variable id for dragModule; other ids return false.
        if (11 == variableId) {
            setDragModule((com.syvaro.skytube.data.model.DragModuleData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDragModule(@Nullable com.syvaro.skytube.data.model.DragModuleData DragModule) {
        this.mDragModule = DragModule;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dragModuleTitle = null;
        java.lang.String dragModuleHint = null;
        com.syvaro.skytube.data.model.DragModuleData dragModule = mDragModule;

        // A null item leaves both strings null, so both texts are cleared rather than left showing
        // old values.
        if ((dirtyFlags & 0x3L) != 0 && dragModule != null) {
            // read dragModule.title
            dragModuleTitle = dragModule.getTitle();
            // read dragModule.hint
            dragModuleHint = dragModule.getHint();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The adapter skips the update when the text is unchanged; secondaryText is set
            // directly on every pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, dragModuleHint);
            this.secondaryText.setText(dragModuleTitle);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dragModule
        flag 1 (0x2L): null
    flag mapping end*/
}
