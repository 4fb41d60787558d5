/*
 * Binds a module record's title and icon resource IDs onto an icon ImageView and a title TextView
 * inside a RelativeLayout root. setDragModuleData, or setVariable with ID 11, stores the data,
 * sets bit 1 and requests a rebind. invalidateAll sets bit 2. executeBindings copies and clears
 * the flags under the instance lock, then refreshes both views when either bit is set. The
 * instance lock guards dirtyFlags between the setters and the binding pass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.data.model.DragModuleData;
import com.syvaro.skytube.data.model.ModuleData;

@SuppressWarnings("unchecked")
public class DragModuleBindingImpl extends ItemDragHomeBinding {
    /**
     * Starts with every bit set, so a bind is reported as pending until the constructor's
     * invalidateAll replaces the value with 2.
     */
    public long dirtyFlags = -1L;

    @NonNull
    public final RelativeLayout container;

    public DragModuleBindingImpl(@Nullable DataBindingComponent paramDataBindingComponent, @NonNull View paramView) {
        // Three slots are mapped: index 0 is the root container, 1 is the icon and 2 is the title,
        // matching the casts in the private constructor.
        this(paramDataBindingComponent, paramView,
                ViewDataBinding.mapBindings(paramDataBindingComponent, paramView, 3, null, null));
    }

    private DragModuleBindingImpl(@Nullable DataBindingComponent paramDataBindingComponent, @NonNull View paramView, Object[] bindings) {
        super(paramDataBindingComponent, paramView, 0,
                (ImageView) bindings[1],
                (TextView) bindings[2]);
        this.moduleIcon.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.moduleTitle.setTag(null);
        this.setRootTag(paramView);
        // Marks everything dirty, so the first pass fills the views even if no module data is ever
        // set.
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs during the pass
        // sets fresh bits and triggers another rebind instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ModuleData moduleData = this.mDragModuleData;
        int titleResId = 0;
        int iconResId = 0;
        // Mask 3 covers bit 1 (data set) and bit 2 (full refresh). With null data both IDs stay 0:
        // the title is cleared below, and the icon still gets ID 0 because only -1 skips it.
        if ((dirtyFlags & 3) != 0) {
            if (moduleData != null) {
                titleResId = moduleData.getTitleResourceId();
                iconResId = moduleData.getIconResourceId();
            }
        }

        if ((dirtyFlags & 3) != 0) {
            ImageView view =this.moduleIcon;
            // -1 means the module has no icon
            if(iconResId != -1)
                view.setImageResource(iconResId);
            TextView textView =this.moduleTitle;
            if (titleResId != 0)
                textView.setText(titleResId);
            else
                textView.setText(null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int paramInt1, final Object paramObject,
                                 final int paramInt2) {
        // No observable fields are registered, so field changes never dirty this binding.
        return false;
    }

    @Override
    public boolean setVariable( final int variableId, @Nullable final Object value)  {
        boolean variableSet = true;
        // Any ID other than 11 returns false, telling the caller the variable was not taken. A
        // value of another type fails the cast.
        if (11 == variableId)
        {
            setDragModuleData((DragModuleData) value);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDragModuleData(@Nullable DragModuleData dragModuleData) {
        // The field is written outside the lock. Only the flag update is synchronized before
        // observers are notified and a rebind is scheduled.
        this.mDragModuleData = dragModuleData;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        this.notifyPropertyChanged(11);
        super.requestRebind();
    }

}
