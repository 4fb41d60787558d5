/*
 * Shows a ProductItem's type string in the title view of a LinearLayout item. setProduct and
 * invalidateAll set a dirty bit and request a rebind. executeBindings then copies
 * product.getType() into the text view, or clears the text when no product is set.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syvaro.skytube.data.model.ProductItem;

public class ProductTypeBindingImpl extends ProductItemBinding {
    /**
     * Bit 0x1 marks a new product and 0x2 a full invalidation; both fall in the mask 3 used by
     * executeBindings.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout container;

    public ProductTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ProductTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no observed local fields, so onFieldChange has nothing to handle. Slot 1 is
        // the title view and slot 0 the container.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[1]);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag((Object) null);
        this.titleView.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 17 is the only variable id accepted; other ids return false.
        if (17 == variableId) {
            this.setProduct((ProductItem)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setProduct(@Nullable ProductItem Product) {
        this.product = Product;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // Reading and clearing under the lock means a setProduct call arriving mid-bind
            // triggers a new pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String productType = null;
        ProductItem product = this.product;
        // A null product leaves productType null, so setText receives null and the title shows no
        // text.
        if ((dirtyFlags & 3L) != 0L && product != null) {
            productType = product.getType();
        }

        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, productType);
        }

    }
}
