/*
 * Abstract data-binding base for the registration list screen. It keeps an update button, a list
 * container LinearLayout and the NestedScrollView around them. All are set once by a subclass
 * constructor, and there are no bindable variables.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class RegistrationListBaseBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton updateButton;
    @NonNull
    public final LinearLayout listContainer;
    @NonNull
    public final NestedScrollView scrollContainer;

    public RegistrationListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatButton updateButton
        , LinearLayout listContainer
        , NestedScrollView scrollContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.updateButton = updateButton;
        this.listContainer = listContainer;
        this.scrollContainer = scrollContainer;
    }
    public static final int LAYOUT_INDEX = 0;
}
