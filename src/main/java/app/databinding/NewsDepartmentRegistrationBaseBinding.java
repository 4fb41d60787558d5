/*
 * Abstract data-binding base for the department registration layout. It keeps the cancel and
 * confirm buttons and declares one bindable viewModel, whose setter subclasses implement.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentRegistrationViewModel;

public abstract class NewsDepartmentRegistrationBaseBinding extends ViewDataBinding {
    @Bindable
    public NewsDepartmentRegistrationViewModel viewModel;
    @NonNull
    public final AppCompatButton cancelButton;
    @NonNull
    public final AppCompatButton confirmButton;

    /**
     * The two buttons must be passed in cancel-then-confirm order. Both are AppCompatButton, so
     * swapped arguments still compile.
     */
    public NewsDepartmentRegistrationBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatButton cancelButton
        , AppCompatButton confirmButton
        , AppCompatTextView announcementText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }
    public abstract void setViewModel(@Nullable NewsDepartmentRegistrationViewModel viewModel);

    public static final int LAYOUT_INDEX = 0;
}
