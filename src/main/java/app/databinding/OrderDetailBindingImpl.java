/*
 * Fills an order-list row from a MyOrder: payer, summary, paid status and total price, with each
 * text swapped out when the order counts as given up. setOrder or invalidateAll set dirty bits,
 * and requestRebind schedules executeBindings. That pass runs the give-up check for each field,
 * records each outcome in higher flag bits, then takes the text from the order or from string
 * resources and writes all views together. The dirty flags are read and cleared under the object's
 * lock.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syvaro.skytube.R;
import com.syvaro.skytube.data.model.MyOrder;
import com.syvaro.skytube.ui.common.CommonBindings;
import com.syvaro.skytube.ui.newsCenter.ordering.OrderingViewModel;

public class OrderDetailBindingImpl extends OrderDetailBinding {

    /**
     * Bit 1 marks a new order and bit 4 a full invalidation; -1 marks everything dirty before the
     * first pass.
     */
    public long dirtyFlags = -1;

    @NonNull
    public final LinearLayout rootLayout;

    public OrderDetailBindingImpl(@Nullable DataBindingComponent componentContext, @NonNull View viewRoot) {
        this(componentContext, viewRoot, ViewDataBinding.mapBindings(componentContext, viewRoot, 5, null, null));
    }

    // Receives the mapped views so they can be handed to the super constructor.
    private OrderDetailBindingImpl(DataBindingComponent componentContext, View viewRoot, Object[] bindings) {
        // Slots from mapBindings: 0 is the root LinearLayout, 4 payer, 1 summary, 3 status, 2
        // price.
        super(componentContext, viewRoot, 0, (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[1],
                (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];

        this.rootLayout.setTag(null);
        this.payerView.setTag(null);
        this.summaryView.setTag(null);
        this.statusView.setTag(null);
        this.priceView.setTag(null);
        setRootTag(viewRoot);
        invalidateAll();
    }

    @Override
    public void setOrder(@Nullable MyOrder order) {
        this.order=order;
        synchronized(this){
            // Bit 1 is one of the two bits that executeBindings tests with mask 5.
            dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable OrderingViewModel viewModel) {

    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized(this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        boolean isGiveUpSummary = false;
        boolean isGiveUpPrice = false;
        String statusDesc = null;
        boolean statusVisibility = false;
        boolean paymentGiveUp = false;
        boolean isGiveUpPayment = false;
        String description = null;
        boolean priceVisibility = false;
        String payment = null;
        String price = null;
        // Mask 5 covers bit 1 (order set) and bit 4 (invalidateAll).
        long dirtyFlags = flags & 5L;
        boolean isGiveUpStatus = false;
        boolean isPay = false;
        MyOrder order = this.order;
        if (dirtyFlags != 0L) {
            if (order!=null){
                // Each give-up check passes the FD_AbandonOrder text, as resolved from that view's
                // resources, to MyOrder.isGiveUp; with a null order every check stays false.
                isGiveUpStatus = order.isGiveUp(this.statusView.getResources().getString(R.string.FD_AbandonOrder));
                isPay = order.isPay();
                isGiveUpPrice = order.isGiveUp(this.priceView.getResources().getString(R.string.FD_AbandonOrder));
                isGiveUpSummary = order.isGiveUp(this.summaryView.getResources().getString(R.string.FD_AbandonOrder));
                isGiveUpPayment = order.isGiveUp(this.payerView.getResources().getString(R.string.FD_AbandonOrder));
            }
            // The higher bits mark which branch of each give-up check is needed below.
            if(dirtyFlags!=0L){
                // Bits 1024 and 512 record paid or unpaid, 256 and 128 price given up or not, 16
                // and 8 summary, and 64 and 32 payer; only the not-given-up bits 128, 8 and 32 are
                // read later.
                if(isPay){
                    flags |= 1024L;
                }else{
                    flags |= 512L;
                }
            }
            if((flags & 5L) !=0L){
                if(isGiveUpPrice){
                    flags |= 256L;
                }else{
                    flags |= 128L;
                }
            }
            if((flags & 5L) != 0L){
                if(isGiveUpSummary){
                    flags |= 16L;
                }else{
                    flags |= 8L;
                }
            }
            if((flags & 5L) != 0L){
                if(isGiveUpPayment){
                    flags |= 64L;
                }else{
                    flags |= 32L;
                }
            }
            // Status stays visible unless given up, and its text is FD_Paid or FD_Unpaid, so a
            // null order reads as unpaid.
            statusVisibility = !isGiveUpStatus;
            if(isPay){
                statusDesc = this.statusView.getResources().getString(R.string.FD_Paid);
            }else{
                statusDesc = this.statusView.getResources().getString(R.string.FD_Unpaid);
            }
            priceVisibility =!isGiveUpPrice;
            paymentGiveUp = !isGiveUpPayment;
        }

        // For a paid order not given up with a total of 250, the flags gain 1024, 128, 8 and 32,
        // so the row shows the payer, the summary, FD_Paid and "250", with true for every
        // visibility.
        if ((flags & 128L) != 0L){
            // A null order gives "0" here, because its give-up checks are false and bit 128 is
            // set.
            price = Integer.toString(order!=null? order.getTotalPrice():0);
        }

        if((flags & 32L)!=0L){
            if(order!=null){
                payment=order.getPayer();
            }
        }

        if((flags & 8L)!=0L){
            if(order!=null){
                description=order.getSummary();
            }
        }

        // Given-up fields replace the values read above: the summary shows the FD_AbandonOrder
        // text, and the payer and price show the R.string.empty text.
        if((flags & 5L) !=0L){
            if(isGiveUpSummary){
                description=this.summaryView.getResources().getString(R.string.FD_AbandonOrder);
            }
            if(isGiveUpPayment){
                payment=this.payerView.getResources().getString(R.string.empty);
            }
            if(isGiveUpPrice){
                price=this.priceView.getResources().getString(R.string.empty);
            }
        }

        // All views are written together; the summary has no visibility call, so only its text
        // changes when the order is given up.
        if((flags & 5L) !=0L){
            TextViewBindingAdapter.setText(this.payerView,payment);
            CommonBindings.setVisibleWithInvisible(this.payerView,paymentGiveUp);
            TextViewBindingAdapter.setText(this.summaryView,description);
            TextViewBindingAdapter.setText(this.statusView,statusDesc);
            CommonBindings.setVisibleWithInvisible(this.statusView,statusVisibility);
            TextViewBindingAdapter.setText(this.priceView,price);
            CommonBindings.setVisibleWithInvisible(this.priceView,priceVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this){
            return dirtyFlags !=0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this){
            // Sets bit 4 only; executeBindings sees it through mask 5 and redraws every view.
            dirtyFlags = 4;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No observable fields are tracked, so field changes never request a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean isVar = true;
        // Id 12 is the order and 20 the view model; other ids return false.
        if(12 == variableId){
            this.setOrder((MyOrder)variable);
        }else if(20 == variableId){
            this.setViewModel((OrderingViewModel)variable);
        }else{
            isVar = false;
        }
        return isVar;

    }

}
