/*
 * Binds one product row from a ProductItem. setProduct stores the item, sets dirty bit 1 and
 * requests a rebind, and invalidateAll sets bit 2. executeBindings takes and clears the mask under
 * the lock. When either bit is set, it writes the checked state, the image level and visibility,
 * the name and the price; the price goes into the view held as typeText.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syvaro.skytube.R;
import com.syvaro.skytube.data.model.ProductItem;
import com.syvaro.skytube.ui.common.CommonBindings;

public class ProductBindingImpl extends ItemOrderingProductItemBinding {
    /**
     * The constructor's invalidateAll replaces this with 2, so the first pass binds every view
     * even before a product is set.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    public static final SparseIntArray viewIdIndexMap = new SparseIntArray();

    static {
        viewIdIndexMap.put(R.id.view_for_start_position, 5);
    }

    public ProductBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, (IncludedLayouts)null, viewIdIndexMap));
    }

    private ProductBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slot order is 4 check box, 2 image, 1 name, 3 type text and 5 the view found by id; slot
        // 0 is the root layout.
        super(bindingComponent, root, 0, (AppCompatCheckBox)bindings[4], (AppCompatImageView)bindings[2], (AppCompatTextView)bindings[1], (AppCompatTextView)bindings[3], (View)bindings[5]);
        this.checkBox.setTag((Object)null);
        this.imageView.setTag((Object)null);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.nameText.setTag((Object)null);
        this.typeText.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void setProduct(@Nullable ProductItem productItem) {
        this.productItem = productItem;
        synchronized(this){
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this){
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ProductItem productItem = this.productItem;
        int avg = 0;
        long changedFlags = dirtyFlags & 3L;
        boolean checked = false;
        boolean hasAvg = false;
        String price = null;
        String name = null;
        if (changedFlags != 0L) {
            // A null product leaves the defaults: unchecked, level 0 and null texts.
            if (productItem != null) {
                price = productItem.getPrice();
                checked = productItem.isChecked();
                name = productItem.getName();
                avg = productItem.getAvg();
            }

            // Example: avg 3 gives image level 3 and hasAvg true; avg 0, including the null
            // product case, gives hasAvg false.
            hasAvg = avg != 0;
        }

        if (changedFlags != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, checked);
            // The image level is applied even when hasAvg is false.
            this.imageView.setImageLevel(avg);
            CommonBindings.setVisibleGone(this.imageView, hasAvg);
            TextViewBindingAdapter.setText(this.nameText, name);
            TextViewBindingAdapter.setText(this.typeText, price);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this){
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this){
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Id 17 is the same id setProduct reports through notifyPropertyChanged; any other id returns
     * false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled;
        if (17 == variableId) {
            this.setProduct((ProductItem)variable);
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }
}
