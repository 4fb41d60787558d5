/*
 * Binds a one-line list item to a DragModuleData by showing the module's title in textView. The
 * layout maps two views, the root LinearLayout and the text view, and it observes nothing, so
 * views change only after setDragModule or invalidateAll. Bit 0x1 marks a new module and 0x2 a
 * full refresh; either bit leads to the same single setText.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemDragModuleBindingImpl extends ItemHomeSecondTitleBinding {

    /**
     * Starts with every bit set; the constructor's invalidateAll overwrites it with 2 before any
     * pass reads it.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final android.widget.LinearLayout layoutRoot;

    public ItemDragModuleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }
    private ItemDragModuleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local field slots, so no observable is registered and onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.textView.setTag(null);
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2L;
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
        // 11: dragModule variable id
        if (11 == variableId) {
            setDragModule((com.syvaro.skytube.data.model.DragModuleData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the module before setting 0x1, so the scheduled pass reads it; null is accepted and
     * produces null title text.
     */
    @Override
    public void setDragModule(@Nullable com.syvaro.skytube.data.model.DragModuleData DragModule) {
        this.mDragModule = DragModule;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Both stored bits fall under mask 0x3, so every pass that has any bit set rereads the title;
     * with no module, the title text is set to null.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dragModuleTitle = null;
        com.syvaro.skytube.data.model.DragModuleData dragModule = this.mDragModule;

        if ((dirtyFlags & 0x3L) != 0) {
                if (dragModule != null) {
                    // read dragModule.title
                    dragModuleTitle = dragModule.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, dragModuleTitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): dragModule
        flag 1 (0x2L): null
    flag mapping end*/
}
