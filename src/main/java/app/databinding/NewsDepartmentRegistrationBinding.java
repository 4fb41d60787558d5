package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentRegistrationViewModel;

/**
 * Abstract binding for the registration layout. Its field names differ from some constructor
 * parameter names.
 */
public abstract class NewsDepartmentRegistrationBinding extends ViewDataBinding {
    public static final int DEFAULT_ID = 0;

    @Bindable
    public NewsDepartmentRegistrationViewModel viewModel;

    @NonNull
    public final AppCompatButton cancelButton;
    @NonNull
    public final AppCompatCheckBox agreeCheckBox;

    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final AppCompatButton submitButton;
    @NonNull
    public final AppCompatTextView hintView;


    /**
     * skipButton (the send button) is stored as submitButton and sendEmailBtn as cancelButton. containerLayout and
     * noAccountView are accepted but not kept.
     */
    public NewsDepartmentRegistrationBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton sendEmailBtn, AppCompatButton skipButton, AppCompatCheckBox agreeCheckBox, ConstraintLayout containerLayout, ConstraintLayout contentLayout, LinearLayout footerLayout, AppCompatTextView noAccountView, AppCompatTextView hintView) {
        super(_bindingComponent, _root, _localFieldCount);
        // The implementation passes btn_registration_form_cancel_registration first and
        // btn_registration_form_send second: the send button is the submit button (the two were
        // stored the other way round, which made the cancel button submit).
        this.submitButton = skipButton;
        this.cancelButton = sendEmailBtn;
        this.agreeCheckBox = agreeCheckBox;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.hintView = hintView;
    }

    public abstract void setViewModel(@Nullable NewsDepartmentRegistrationViewModel viewModel);

    @NonNull
    public static NewsDepartmentRegistrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.syvaro.skytube.R.layout.fragment_registration, root, attachToRoot);
    }


}
