/*
 * Abstract data binding for the add-assignment form. It exposes the form's two buttons, two
 * clickable containers, two edit texts and three value text views as public final fields, and
 * holds an AddAssignmentViewModel as its one bindable variable. A concrete subclass implements
 * setViewModel and does the binding work. The static inflate passes inflation to DataBindingUtil
 * with the fragment_add_assignment layout and returns the result typed as this class.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.ui.assignment.AddAssignmentViewModel;

public abstract class AddAssignmentBinding extends ViewDataBinding {
  /**
   * Set only through the subclass's setViewModel and read back by getViewModel. The subclass reads
   * it on every rebind and on every click, so a null here makes those paths bind null text and
   * ignore clicks.
   */
  @Bindable
  public AddAssignmentViewModel mViewModel;

  /**
   * The first three arguments go straight to ViewDataBinding. The local field count is the number
   * of observables the subclass tracks, which is five in AddAssignmentBindingImpl. Only nine of
   * the views passed in are kept as fields; the image views, scroll views, space and label text
   * views are accepted to fit the constructor's parameter order.
   */
  public AddAssignmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAddAssignmentCancel, Button btnAddAssignmentSubmit,
      ConstraintLayout containerAddAssignmentAssignee,
      ConstraintLayout containerAddAssignmentDeadline,
      AppCompatEditText etAddAssignmentDescription, AppCompatEditText etAddAssignmentTitle,
      AppCompatImageView imgAddAssignmentCalendar, AppCompatImageView imgAddAssignmentMore,
      NestedScrollView nscAddAssignmentDescription, NestedScrollView nscAddAssignmentTitle,
      Space sAddAssignmentDeadlineGap, AppCompatTextView txtAddAssignmentAssignee,
      AppCompatTextView txtAddAssignmentAssigneeLabel,
      AppCompatTextView txtAddAssignmentDeadline,
      AppCompatTextView txtAddAssignmentDeadlineLabel,
      AppCompatTextView txtAddAssignmentDescriptionLabel,
      AppCompatTextView txtAddAssignmentDesignator,
      AppCompatTextView txtAddAssignmentTitleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = btnAddAssignmentCancel;
    this.submitButton = btnAddAssignmentSubmit;
    this.assigneeContainer = containerAddAssignmentAssignee;
    this.deadlineContainer = containerAddAssignmentDeadline;
    this.descriptionEdit = etAddAssignmentDescription;
    this.titleEdit = etAddAssignmentTitle;
    this.designatorText = txtAddAssignmentDesignator;
    this.dateText = txtAddAssignmentDeadline;
    this.assigneeText = txtAddAssignmentAssignee;
  }

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ConstraintLayout assigneeContainer;

  @NonNull
  public final ConstraintLayout deadlineContainer;

  @NonNull
  public final AppCompatEditText descriptionEdit;

  @NonNull
  public final AppCompatEditText titleEdit;

  @NonNull
  public final AppCompatTextView designatorText;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatTextView assigneeText;

  /**
   * Implementations store the model, mark it dirty and schedule a rebind, so the views pick up its
   * LiveData on the next binding pass rather than at once.
   */
  public abstract void setViewModel(@Nullable AddAssignmentViewModel viewModel);

    @Nullable
    public AddAssignmentViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * With attachToRoot true the inflated view is added to root. Otherwise root, if given, only
     * supplies layout parameters, as with LayoutInflater.
     */
    @NonNull
    public static AddAssignmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.syvaro.skytube.R.layout.fragment_add_assignment, root, attachToRoot);
    }
}
