/*
 * Abstract base binding for the item_ordering_product_item layout. It holds the check box, image
 * and two text views plus a bindable ProductItem, and leaves setProduct to the concrete binding
 * that DataBindingUtil returns from inflate.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ItemOrderingProductItemBinding extends androidx.databinding.ViewDataBinding {
    public static final int PRODUCT_ID;
    @Bindable
    public com.syvaro.skytube.data.model.ProductItem productItem;
    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatCheckBox checkBox;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView nameText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView typeText;

    static {
        PRODUCT_ID = 0;
    }

    // methods
    public ItemOrderingProductItemBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.appcompat.widget.AppCompatCheckBox checkBox
        , androidx.appcompat.widget.AppCompatImageView imageView
        , androidx.appcompat.widget.AppCompatTextView nameText
        , androidx.appcompat.widget.AppCompatTextView typeText
        , android.view.View viewDivider
    ) {
        // The base ViewDataBinding takes the component, root and observed-field count. Each view
        // is then kept in a final field, which fixes the binding to the views it was built from.
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.imageView = imageView;
        this.nameText = nameText;
        this.typeText = typeText;
    }
    public abstract void setProduct(@Nullable com.syvaro.skytube.data.model.ProductItem product);

    @NonNull
    public static ItemOrderingProductItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.syvaro.skytube.R.layout.item_ordering_product_item, root, attachToRoot);
    }
}
