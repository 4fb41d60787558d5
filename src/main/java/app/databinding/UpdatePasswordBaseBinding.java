/*
 * Holds the view references of the forced password-change screen and routes its two bindable
 * variables through the abstract setVariable. A concrete subclass passes the views to the
 * constructor in a fixed positional order and implements setVariable. The setters here only
 * forward an id and a value, and the getters return the protected fields, so a getter reflects a
 * set call only if the subclass's setVariable stores the value in those fields.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.syvaro.skytube.model.ThirdCompany;

/**
 * Base binding of ac_fragment_force_update_passwd (implemented by UpdatePasswordBinding): the views
 * in the order UpdatePasswordBinding passes them, and the two variables thirdCompany and
 * resetRequired. The root layout and the logo are accepted but not kept.
 */
public abstract class UpdatePasswordBaseBinding extends ViewDataBinding {
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final ConstraintLayout inputContentLayout;
    @NonNull
    public final AppCompatEditText etConfirmNewPassword;
    @NonNull
    public final AppCompatEditText etNewPassword;
    @NonNull
    public final TextInputLayout confirmPasswordLayout;
    @NonNull
    public final TextInputLayout newPasswordLayout;
    @NonNull
    public final AppCompatTextView titleText;
    /** The password rule line (txt_update_password_limit) under the new password. */
    @NonNull
    public final AppCompatTextView subtitleText;

    /**
     * Read by getThirdCompany; nothing in this class assigns it, so it stays null until a subclass
     * does.
     */
    @Nullable
    protected ThirdCompany thirdCompany;
    @Nullable
    protected Boolean resetRequired;

    /**
     * Parameters are positional: swapping two views of the same type, such as the two edit texts
     * or the two TextInputLayouts, would still compile but bind the wrong view.
     */
    public UpdatePasswordBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     Button confirmButton, ConstraintLayout rootLayout,
                                     ConstraintLayout inputContentLayout,
                                     AppCompatEditText etConfirmNewPassword, AppCompatEditText etNewPassword,
                                     AppCompatImageView logoImage, TextInputLayout confirmPasswordLayout,
                                     TextInputLayout newPasswordLayout, AppCompatTextView titleText,
                                     AppCompatTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.inputContentLayout = inputContentLayout;
        this.etConfirmNewPassword = etConfirmNewPassword;
        this.etNewPassword = etNewPassword;
        this.confirmPasswordLayout = confirmPasswordLayout;
        this.newPasswordLayout = newPasswordLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * By the ViewDataBinding contract the result says whether the id was recognised; the setters
     * below ignore it.
     */
    public abstract boolean setVariable(int variableId, @Nullable Object variable);

    /** thirdCompany: its variable id is 18. */
    public void setThirdCompany(@Nullable ThirdCompany thirdCompany) {
        setVariable(18, thirdCompany);
    }

    @Nullable
    public ThirdCompany getThirdCompany() {
        return thirdCompany;
    }

    /** resetRequired: its variable id is 8. */
    public void setResetRequired(@Nullable Boolean resetRequired) {
        // A null Boolean is passed on as is; what null means is left to setVariable.
        setVariable(8, resetRequired);
    }

    @Nullable
    public Boolean getResetRequired() {
        return resetRequired;
    }
}
