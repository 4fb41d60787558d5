/*
 * Abstract binding with no variables. Its constructor accepts an icon, a container, two texts and
 * a label, but only the container and label are kept as fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemLabelBinding extends ViewDataBinding {
  public ItemLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, RelativeLayout container, TextView firstText, TextView secondText,
      TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.label = label;
  }

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView label;
}
