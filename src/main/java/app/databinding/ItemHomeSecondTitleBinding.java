/*
 * Holds a binding with one text view and a bindable DragModuleData, leaving setDragModule to a
 * subclass. getDragModule returns whatever that setter last stored, or null.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.data.model.DragModuleData;

public abstract class ItemHomeSecondTitleBinding extends ViewDataBinding {

    public static final int sentinel = 0;
    @NonNull
    public final TextView textView;

    @Bindable
    public DragModuleData mDragModule;

    /**
     * Stores the text view it is given; the field count goes to ViewDataBinding unchanged.
     */
    public ItemHomeSecondTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

    public abstract void setDragModule(@Nullable DragModuleData dragModule);

    @Nullable
    public DragModuleData getDragModule() { return mDragModule; }
}
