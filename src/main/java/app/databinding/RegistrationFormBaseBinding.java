/*
 * Abstract base for the registration form list item binding. Its constructor takes the row's nine
 * views and hands the binding component, root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class RegistrationFormBaseBinding extends ViewDataBinding {
  public RegistrationFormBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivRegistrationFormListIndicator, LinearLayout linearLayout4,
      LinearLayout llRegistrationDependentData, ConstraintLayout rlRegistrationFormListIndicator,
      AppCompatTextView tvRegistrationFormListBirthday, AppCompatTextView tvRegistrationFormListId,
      AppCompatTextView tvRegistrationFormListName, AppCompatTextView tvRegistrationFormListPhone,
      AppCompatTextView tvRegistrationFormListRelative) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
