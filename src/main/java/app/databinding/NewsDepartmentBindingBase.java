/*
 * Abstract base binding for the news department layout. It keeps final references to eighteen
 * views (three buttons, one icon, one plain view, three linear layouts and ten text views) and one
 * bindable NewsDepartmentViewModel. The constructor stores the views in the order received, after
 * ViewDataBinding is set up. setViewModel is left to subclasses, and the static inflate builds the
 * binding from R.layout.fragment_news_department through DataBindingUtil.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentViewModel;

/**
 * Base binding of fragment_news_department (layout/fragment_news_department_0), extended by
 * NewsDepartmentBinding. The views arrive in the order of NewsDepartmentBinding's super call.
 */
public abstract class NewsDepartmentBindingBase extends ViewDataBinding {
    @NonNull
    public final AppCompatButton cancelRegistrationButton;
    @NonNull
    public final AppCompatButton cancelButton;
    @NonNull
    public final AppCompatButton fileButton;
    @NonNull
    public final AppCompatImageView typeIcon;
    @NonNull
    public final View lineView;
    @NonNull
    public final LinearLayout registrationLayout;
    @NonNull
    public final LinearLayout enrollmentLayout;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final AppCompatTextView fileSizeText;
    @NonNull
    public final AppCompatTextView capacityText;
    @NonNull
    public final AppCompatTextView dateText;
    @NonNull
    public final AppCompatTextView deadlineText;
    @NonNull
    public final AppCompatTextView senderText;
    @NonNull
    public final AppCompatTextView registrationText;
    @NonNull
    public final AppCompatTextView limitText;
    @NonNull
    public final AppCompatTextView contentText;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView registrationStatusText;

    /**
     * Written only through the abstract setViewModel, since nothing in this class assigns it, so
     * it stays null until a subclass sets it.
     */
    @Bindable
    public NewsDepartmentViewModel viewModel;

    /**
     * Ten parameters are AppCompatTextView and three are AppCompatButton, so only position tells
     * them apart. Swapping dateText and deadlineText, for example, still compiles but makes each
     * field refer to the other view.
     */
    public NewsDepartmentBindingBase(Object bindingComponent, View root, int localFieldCount,
            AppCompatButton cancelRegistrationButton, AppCompatButton cancelButton, AppCompatButton fileButton,
            AppCompatImageView typeIcon, View lineView, LinearLayout registrationLayout,
            LinearLayout enrollmentLayout, LinearLayout buttonLayout, AppCompatTextView fileSizeText,
            AppCompatTextView capacityText, AppCompatTextView dateText, AppCompatTextView deadlineText,
            AppCompatTextView senderText, AppCompatTextView registrationText, AppCompatTextView limitText,
            AppCompatTextView contentText, AppCompatTextView titleText, AppCompatTextView registrationStatusText) {
        // ViewDataBinding must be constructed before any field is written; localFieldCount is
        // passed through unchanged.
        super(bindingComponent, root, localFieldCount);
        this.cancelRegistrationButton = cancelRegistrationButton;
        this.cancelButton = cancelButton;
        this.fileButton = fileButton;
        this.typeIcon = typeIcon;
        this.lineView = lineView;
        this.registrationLayout = registrationLayout;
        this.enrollmentLayout = enrollmentLayout;
        this.buttonLayout = buttonLayout;
        this.fileSizeText = fileSizeText;
        this.capacityText = capacityText;
        this.dateText = dateText;
        this.deadlineText = deadlineText;
        this.senderText = senderText;
        this.registrationText = registrationText;
        this.limitText = limitText;
        this.contentText = contentText;
        this.titleText = titleText;
        this.registrationStatusText = registrationStatusText;
    }

    /**
     * Declares only the setter; storing the model in viewModel and scheduling a rebind are up to
     * the subclass.
     */
    public abstract void setViewModel(@Nullable NewsDepartmentViewModel viewModel);

    @NonNull
    public static NewsDepartmentBindingBase inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The generic return type is inferred from this method's declared type. If the layout's
        // binding is not a NewsDepartmentBindingBase, the cast fails here with ClassCastException.
        // With attachToRoot false, root only supplies layout parameters.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.syvaro.skytube.R.layout.fragment_news_department, root, attachToRoot);
    }
}
