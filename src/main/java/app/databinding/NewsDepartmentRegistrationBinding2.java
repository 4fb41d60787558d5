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

/**
 * Base for the department registration form. It holds the three input fields, the photo and clear
 * images, the department spinner, the extra-items container, and the view model and dependent data
 * values.
 */
public abstract class NewsDepartmentRegistrationBinding2 extends ViewDataBinding {
  public static final int DEFAULT_VALUE;
  static {
    DEFAULT_VALUE = 0;
  }
  @NonNull
  public final AppCompatEditText etName;
  @NonNull
  public final AppCompatEditText etPhone;
  @NonNull
  public final AppCompatEditText etEmail;
  @NonNull
  public final AppCompatImageView ivPhoto;
  @NonNull
  public final AppCompatImageView ivClear;
  @NonNull
  public final LinearLayout llAdditionalItems;
  @NonNull
  public final AppCompatSpinner spDepartment;
  @NonNull
  public final AppCompatTextView tvSubmitPersonalMessage;
  @Bindable
  public NewsDepartmentRegistrationViewModel mViewModel;
  @Bindable
  public AnnouncementDependentData mDependentData;
  /**
   * Views are stored in the order they are passed. Several arguments share a type, so passing them
   * in a different order still compiles but binds the wrong views.
   */
  public NewsDepartmentRegistrationBinding2(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatEditText etName, AppCompatEditText etPhone,
      AppCompatEditText etEmail, AppCompatImageView ivPhoto, AppCompatImageView ivClear,
      LinearLayout llAdditionalItems, AppCompatSpinner spDepartment,
      AppCompatTextView tvSubmitPersonalMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etName = etName;
    this.etPhone = etPhone;
    this.etEmail = etEmail;
    this.ivPhoto = ivPhoto;
    this.ivClear = ivClear;
    this.llAdditionalItems = llAdditionalItems;
    this.spDepartment = spDepartment;
    this.tvSubmitPersonalMessage = tvSubmitPersonalMessage;
  }
  /**
   * Subclasses store each value in the matching m-field and mark it dirty.
   */
  public abstract void setViewModel(@Nullable NewsDepartmentRegistrationViewModel viewModel);
  public abstract void setDependentData(@Nullable AnnouncementDependentData dependentData);
}
