/*
 * Abstract binding for a view with two text views, primaryText and secondaryText, and a bindable
 * DragModuleData in mDragModule. A subclass implements setDragModule, and getDragModule returns
 * the stored value.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.data.model.DragModuleData;

public abstract class DragModuleBinding extends ViewDataBinding {
  @Bindable
  public DragModuleData mDragModule;

  public DragModuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView primaryText, TextView secondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  /**
   * Implementations assign mDragModule; getDragModule only returns what was last set, including
   * null.
   */
  public abstract void setDragModule(@Nullable DragModuleData dragModule);

  @Nullable
  public DragModuleData getDragModule() { return mDragModule; }
}
