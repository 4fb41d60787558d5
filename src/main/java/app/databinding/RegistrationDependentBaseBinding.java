/*
 * Abstract data-binding base for a dependent-data row. The constructor takes the row container and
 * five text views, but forwards only the binding component, root view and observed-field count to
 * ViewDataBinding. It declares no fields and no bindable variables.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class RegistrationDependentBaseBinding extends ViewDataBinding {


    public RegistrationDependentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout dataRoot
        , AppCompatTextView birthday
        , AppCompatTextView id
        , AppCompatTextView name
        , AppCompatTextView phone
        , AppCompatTextView relative
    ) {
        super(_bindingComponent, _root, _localFieldCount);

    }
}
