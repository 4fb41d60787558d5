/*
 * The static inflate uses DataBindingUtil with the fragment_ordering_product_list layout and
 * returns the result typed as this class. recyclerView is the only view kept as a field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ordering.click.ProductOrderingViewModel;

/**
 * Binding base for a layout with a single recycler view. Its bindable variable is a
 * ProductOrderingViewModel, held in selectedModule and set through setViewModel.
 */
public abstract class RecyclerListBinding extends ViewDataBinding {
  @Bindable
  public ProductOrderingViewModel selectedModule;

  public RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Implementations are expected to store the model in selectedModule and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable ProductOrderingViewModel viewModel);

  /**
   * With attachToRoot true the inflated view is added to root. Otherwise root, if non-null, only
   * supplies layout parameters.
   */
  @NonNull
  public static RecyclerListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return androidx.databinding.DataBindingUtil.inflate(inflater, com.syvaro.skytube.R.layout.fragment_ordering_product_list, root, attachToRoot);
  }
}
