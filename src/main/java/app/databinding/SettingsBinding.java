/*
 * Abstract base binding for the fragment_setting layout. It keeps final references to the title
 * and subtitle texts, two sections, a progress bar, two switches, a label, a value text and a
 * button, plus a bindable EmployeeListViewModel. inflate hands the layout id to DataBindingUtil,
 * which returns the concrete binding that implements setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class SettingsBinding extends androidx.databinding.ViewDataBinding {
    public static final int VIEW_MODEL_ID;
    @Bindable
    public app.employee.viewmodel.EmployeeListViewModel viewModel;
    // views
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.LinearLayout sectionOne;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.LinearLayout sectionTwo;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchFirst;
    @NonNull
    public final android.widget.TextView labelText;
    @NonNull
    public final android.widget.TextView valueText;
    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchSecond;

    static {
        VIEW_MODEL_ID = 0;
    }

    // methods
    public SettingsBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView titleText
        , android.widget.LinearLayout sectionOne
        , android.widget.TextView subtitleText
        , android.widget.LinearLayout sectionTwo
        , android.widget.ProgressBar progressBar
        , androidx.appcompat.widget.SwitchCompat switchFirst
        , android.widget.LinearLayout layoutFirst
        , android.widget.TextView labelText
        , android.widget.TextView valueText
        , android.widget.Button actionButton
        , androidx.appcompat.widget.SwitchCompat switchSecond
    ) {
        // The base ViewDataBinding gets the component, root and local field count; the views are
        // then stored in the final fields declared above, in the same order as the parameters.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.sectionOne = sectionOne;
        this.subtitleText = subtitleText;
        this.sectionTwo = sectionTwo;
        this.progressBar = progressBar;
        this.switchFirst = switchFirst;
        this.labelText = labelText;
        this.valueText = valueText;
        this.actionButton = actionButton;
        this.switchSecond = switchSecond;
    }
    public abstract void setViewModel(@Nullable app.employee.viewmodel.EmployeeListViewModel viewModel);

    public static SettingsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // With a null root and attachToRoot false, the view is inflated without parent layout
        // parameters and returned unattached.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.syvaro.skytube.R.layout.fragment_setting, root, attachToRoot);
    }
}
