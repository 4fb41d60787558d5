/*
 * Abstract binding for one row of the order list: it holds the payer, summary, status and price
 * text views and a bindable MyOrder, and declares the setters a subclass implements. inflate
 * builds the row from item_ordering_list through DataBindingUtil, which returns the generated
 * subclass for that layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.data.model.MyOrder;
import com.syvaro.skytube.ui.newsCenter.ordering.OrderingViewModel;

public abstract class OrderDetailBinding extends ViewDataBinding {
    public static final int DEFAULT_ID = 0;

    @NonNull
    public final AppCompatTextView payerView;
    @NonNull
    public final AppCompatTextView summaryView;
    @NonNull
    public final AppCompatTextView statusView;
    @NonNull
    public final AppCompatTextView priceView;

    /**
     * Order shown by the row; it is written through setOrder, which also schedules the rebind that
     * redraws the four views.
     */
    @Bindable
    public MyOrder order;


    public OrderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 AppCompatTextView payerView, AppCompatTextView summaryView,
                                 AppCompatTextView statusView, AppCompatTextView priceView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.payerView = payerView;
        this.summaryView = summaryView;
        this.statusView = statusView;
        this.priceView = priceView;
    }

    /**
     * Setting a new order makes the row recompute its texts and visibility on the next binding
     * pass.
     */
    public abstract void setOrder(@Nullable MyOrder order);

    public abstract void setViewModel(@Nullable OrderingViewModel viewModel);

    @NonNull
    public static OrderDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.syvaro.skytube.R.layout.item_ordering_list, root, attachToRoot);
    }

}
