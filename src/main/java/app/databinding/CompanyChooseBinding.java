/*
 * Abstract binding for a company-choice layout. It holds a bindable list of JobInfo in mJobs,
 * which the subclass's setJobs sets and getJobs returns. The logo and hint views are accepted by
 * the constructor, but only the recycler view is kept as a field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syvaro.skytube.model.JobInfo;

import java.util.List;

public abstract class CompanyChooseBinding extends ViewDataBinding {
  @Bindable
  public List<JobInfo> mJobs;

  public CompanyChooseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imgTubeLogo, RecyclerView recyclerCompanyChoose,
      AppCompatTextView txtChooseCompanyHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerCompanyChoose = recyclerCompanyChoose;
  }

  @NonNull
  public final RecyclerView recyclerCompanyChoose;

  /**
   * Implementations store the list and schedule a rebind rather than updating views at once.
   */
  public abstract void setJobs(@Nullable List<JobInfo> jobs);

  @Nullable
  public List<JobInfo> getJobs() {
    return mJobs;
  }
}
