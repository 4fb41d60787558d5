/*
 * Abstract base for the item_ordering_detail row binding. It holds the row's containers and text
 * views and the bindable viewModel and postOrder fields, and it declares the setters that
 * OrderItemBinding implements. inflate obtains the concrete binding through DataBindingUtil for
 * that layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.data.model.PostOrder;
import com.syvaro.skytube.ui.newsCenter.ordering.OrderingViewModel;

public abstract class OrderingBinding extends ViewDataBinding {

    /**
     * OrderItemBinding's click handlers read this field directly, so a value assigned here is used
     * on the next click without a rebind.
     */
    @Bindable
    public OrderingViewModel viewModel;
    /**
     * Both the text bindings and the number-pick click read this field. It may be null, and in
     * that case the click passes null on.
     */
    @Bindable
    public PostOrder postOrder;

    public OrderingBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull ConstraintLayout tagContainer, @NonNull ConstraintLayout orderContainer, @NonNull AppCompatTextView descriptionTextView, @NonNull AppCompatTextView productNameText, @NonNull AppCompatTextView noteText, @NonNull AppCompatTextView priceText, @NonNull AppCompatTextView quantityText, @NonNull AppCompatTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tagContainer = tagContainer;
        this.orderContainer = orderContainer;
        this.productNameText = productNameText;
        this.noteText = noteText;
        this.priceText = priceText;
        this.quantityText = quantityText;
    }

    public abstract void setPostOrder(@Nullable PostOrder postOrder);

    public abstract void setViewModel(@Nullable OrderingViewModel viewModel);

    @NonNull
    public static OrderingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil picks the binding class registered for this layout and returns it typed
        // as this base class.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.syvaro.skytube.R.layout.item_ordering_detail, root, attachToRoot);
    }
    @NonNull
    public final ConstraintLayout tagContainer;
    @NonNull
    public final ConstraintLayout orderContainer;
    @NonNull
    public final AppCompatTextView productNameText;
    @NonNull
    public final AppCompatTextView noteText;
    @NonNull
    public final AppCompatTextView priceText;
    @NonNull
    public final AppCompatTextView quantityText;
}
