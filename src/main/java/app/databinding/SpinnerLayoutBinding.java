/*
 * Holds the views of a layout with a root constraint layout, an included login-input binding and a
 * spinner, and declares no bindable variables of its own.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class SpinnerLayoutBinding extends ViewDataBinding {

    public static final int sentinel = 0;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AcFragmentLoginInputBinding includedLayout;
    @NonNull
    public final AppCompatSpinner spinner;


    /**
     * Receives views already resolved by a subclass. The included layout is stored as a binding
     * object rather than as a plain view.
     */
    public SpinnerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout rootLayout
            , AppCompatImageView SpinnerArrow
            , AcFragmentLoginInputBinding includedLayout
            , AppCompatSpinner spinner
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.includedLayout = includedLayout;
        this.spinner = spinner;
    }

}
