/*
 * Abstract binding for a draggable home module item. It holds the icon and title views and the
 * bindable DragModuleData, which a concrete binding stores through setDragModuleData.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.data.model.DragModuleData;

public abstract class ItemDragHomeBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;
  static {
    DEFAULT_VALUE = 0;
  }
  @NonNull
  public final ImageView moduleIcon;
  @NonNull
  public final TextView moduleTitle;
  @Bindable
  public DragModuleData mDragModuleData;
  public ItemDragHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView moduleIcon, TextView moduleTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.moduleIcon = moduleIcon;
    this.moduleTitle = moduleTitle;
  }
  public abstract void setDragModuleData(@Nullable DragModuleData dragModuleData);

  @Nullable
  public DragModuleData getDragModuleData() { return mDragModuleData; }
}
