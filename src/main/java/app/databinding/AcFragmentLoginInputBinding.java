/*
 * Gives direct, typed access to the views of a login input form: the account and password fields,
 * the icons that clear each field and toggle the password, the password input layout, an error
 * label and the login button. The class is abstract and only stores views; a concrete binding maps
 * them from the inflated layout and hands them to the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

public abstract class AcFragmentLoginInputBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText editAccount;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageTogglePassword;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText editPassword;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textError;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tilPassword;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageClearPassword;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageClearAccount;
    @NonNull
    public final Button buttonLogin;

    /**
     * Forwards the binding component, root view and local field count to ViewDataBinding, then
     * keeps eight of the thirteen views it receives; the account input layout, the secondary text
     * and both separators are accepted but not stored in any field.
     */
    public AcFragmentLoginInputBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button buttonLogin
        , androidx.appcompat.widget.AppCompatEditText editAccount
        , androidx.appcompat.widget.AppCompatEditText editPassword
        , androidx.appcompat.widget.AppCompatImageView imageClearAccount
        , androidx.appcompat.widget.AppCompatImageView imageClearPassword
        , androidx.appcompat.widget.AppCompatImageView imageTogglePassword
        , com.google.android.material.textfield.TextInputLayout tilPassword
        , com.google.android.material.textfield.TextInputLayout tilAccount
        , androidx.appcompat.widget.AppCompatTextView textError
        , androidx.appcompat.widget.AppCompatTextView textSecondary
        , View viewSeparator
        , View viewSeparator2
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editAccount = editAccount;
        this.imageTogglePassword = imageTogglePassword;
        this.editPassword = editPassword;
        this.textError = textError;
        this.tilPassword = tilPassword;
        this.imageClearPassword = imageClearPassword;
        this.imageClearAccount = imageClearAccount;
        this.buttonLogin = buttonLogin;
    }
}
