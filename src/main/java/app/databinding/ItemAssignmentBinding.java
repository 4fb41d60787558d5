/*
 * Declares the typed view and variable holder for one assignment list row: four text views and a
 * bottom line view, plus the assignment and view model that the concrete subclass reads when it
 * rebinds. The constructor hands the binding component, root and local field count to
 * ViewDataBinding and stores the row views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.data.model.Assignment;
import com.syvaro.skytube.ui.assignment.AssignmentListViewModel;

public abstract class ItemAssignmentBinding extends ViewDataBinding {
    public static final int bindingVersion = 0;
    /**
     * Writing this field directly flags nothing; go through setAssignment so
     * ItemAssignmentBindingImpl marks it dirty and requests a rebind.
     */
    @Bindable
    public Assignment assignment;
    @Bindable
    public AssignmentListViewModel viewModel;
    @NonNull
    public final AppCompatTextView dateText;
    @NonNull
    public final AppCompatTextView senderText;
    @NonNull
    public final AppCompatTextView statusText;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final View bottomLine;

    public abstract void setAssignment(@Nullable Assignment assignment);

    public abstract void setViewModel(@Nullable AssignmentListViewModel viewModel);

    public ItemAssignmentBinding(Object bindingComponent, View root, int localFieldCount, AppCompatTextView dateText, AppCompatTextView senderText, AppCompatTextView statusText, AppCompatTextView titleText, View lineView, View bottomLine) {
        super(bindingComponent, root, localFieldCount);
        this.dateText = dateText;
        this.senderText = senderText;
        this.statusText = statusText;
        this.titleText = titleText;
        this.bottomLine = bottomLine;
    }
}
