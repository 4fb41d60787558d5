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
 * ProductOrderingViewModel, held in mSelectedModule and set through setSelectedModule.
 */
public abstract class RecyclerListBinding extends ViewDataBinding {
  @Bindable
  public ProductOrderingViewModel mSelectedModule;

  public RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public final RecyclerView recyclerView;

  public abstract void setSelectedModule(@Nullable ProductOrderingViewModel selectedModule);
}
