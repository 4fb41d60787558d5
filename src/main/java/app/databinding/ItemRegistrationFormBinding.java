/*
 * Abstract binding for a registration form item. It keeps eight views: three text inputs, two
 * image buttons, an additional-items container, a department spinner and a submit text. It also
 * holds two bindable values, the registration view model and the dependent data. A concrete
 * binding sets these through the two abstract setters, and inflate builds an instance from the
 * item_registration_form layout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.data.model.AnnouncementDependentData;
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentRegistrationViewModel;

public abstract class ItemRegistrationFormBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;
  static {
    DEFAULT_VALUE = 0;
  }
  @NonNull
  public final AppCompatEditText nameInput;
  @NonNull
  public final AppCompatEditText phoneInput;
  @NonNull
  public final AppCompatEditText emailInput;
  @NonNull
  public final AppCompatImageView photoButton;
  @NonNull
  public final AppCompatImageView clearButton;
  @NonNull
  public final LinearLayout llAdditionalItems;
  @NonNull
  public final AppCompatSpinner departmentSpinner;
  @NonNull
  public final AppCompatTextView submitButton;
  @Bindable
  public NewsDepartmentRegistrationViewModel viewModel;
  @Bindable
  public AnnouncementDependentData dependentData;
  /**
   * Each view argument is stored in the final field of the same name, and the local field count
   * goes to ViewDataBinding unchanged.
   */
  public ItemRegistrationFormBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatEditText nameInput, AppCompatEditText phoneInput,
      AppCompatEditText emailInput, AppCompatImageView photoButton, AppCompatImageView clearButton,
      LinearLayout llAdditionalItems, AppCompatSpinner departmentSpinner,
      AppCompatTextView submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameInput = nameInput;
    this.phoneInput = phoneInput;
    this.emailInput = emailInput;
    this.photoButton = photoButton;
    this.clearButton = clearButton;
    this.llAdditionalItems = llAdditionalItems;
    this.departmentSpinner = departmentSpinner;
    this.submitButton = submitButton;
  }
  public abstract void setViewModel(@Nullable NewsDepartmentRegistrationViewModel viewModel);
  public abstract void setDependentData(@Nullable AnnouncementDependentData dependentData);

  @NonNull
  public static ItemRegistrationFormBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return androidx.databinding.DataBindingUtil.inflate(inflater, com.syvaro.skytube.R.layout.item_registration_form, root, attachToRoot);
  }
}
