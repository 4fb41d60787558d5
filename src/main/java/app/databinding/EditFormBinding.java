/*
 * Abstract data-binding holder for an edit form: it keeps typed references to two buttons, an
 * agreement checkbox, an input field and a message view, so callers can reach them without looking
 * them up. It declares no bindable variables and no inflate method, so a subclass has to supply
 * the views through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

public abstract class EditFormBinding extends ViewDataBinding {
    public static final int DEFAULT_ID = 0;

    @NonNull
    public final AppCompatCheckBox agreeCheckBox;

    @NonNull
    public final AppCompatEditText inputField;
    @NonNull
    public final AppCompatTextView messageView;


    @NonNull
    public final Button firstButton;
    @NonNull
    public final Button secondButton;

    /**
     * logoView, inputFieldLayout and labelView are accepted but not kept, so they can't be reached
     * through this binding.
     */
    public EditFormBinding(Object _bindingComponent, View _root, int _localFieldCount, Button firstButton, Button secondButton, AppCompatCheckBox agreeCheckBox,
                              AppCompatEditText inputField, AppCompatImageView logoView, TextInputLayout inputFieldLayout, AppCompatTextView labelView, AppCompatTextView messageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.agreeCheckBox = agreeCheckBox;
        this.inputField = inputField;
        this.messageView = messageView;
    }

}
