/*
 * Abstract binding for a company chooser row. It holds the logo image and name text views plus
 * three bindable values: the view model, the company name and the job info. A concrete binding
 * such as CompanyChooserItemBinding stores these values through the abstract setters and reads
 * them when the row is clicked.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.model.JobInfo;
import com.syvaro.skytube.ui.login.companyChooser.CompanyChooserViewModel;

public abstract class CompanyChooserBaseBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;
  static {
    DEFAULT_VALUE = 0;
  }
  @NonNull
  public final AppCompatImageView companyLogo;
  @NonNull
  public final AppCompatTextView companyName;
  @Bindable
  public CompanyChooserViewModel mViewModel;
  @Bindable
  public String mCompanyName;
  @Bindable
  public JobInfo mJobInfo;
  /**
   * The local field count goes straight to ViewDataBinding, and the two views are kept as final
   * fields.
   */
  public CompanyChooserBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView companyLogo, AppCompatTextView companyName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.companyLogo = companyLogo;
    this.companyName = companyName;
  }
  public abstract void setViewModel(@Nullable CompanyChooserViewModel viewModel);
  public abstract void setCompanyName(@Nullable String companyName);
  public abstract void setJobInfo(@Nullable JobInfo jobInfo);
}
