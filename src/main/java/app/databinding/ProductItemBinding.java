/*
 * Abstract binding for a product header row: it holds the title text view and a bindable
 * ProductItem. inflate builds the row from item_ordering_product_header through DataBindingUtil,
 * which returns the generated subclass for that layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.data.model.ProductItem;

public abstract class ProductItemBinding extends ViewDataBinding {
    public static final int DEFAULT_ID = 0;

    /**
     * Product shown in the header; it is set through setProduct, which each subclass implements.
     */
    @Bindable
    public ProductItem product;

    @NonNull
    public final AppCompatTextView titleView;

    public ProductItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 AppCompatTextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }

    public abstract void setProduct(@Nullable ProductItem product);

    @NonNull
    public static ProductItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.syvaro.skytube.R.layout.item_ordering_product_header, root, attachToRoot);
    }

}
