package app.ordering.click;

import android.content.DialogInterface;

import androidx.navigation.fragment.FragmentKt;

import com.syvaro.skytube.ui.newsCenter.ordering.OrderingFragment$cancelOrder$1;

/**
 * Dialog button handler that leaves the ordering screen by popping the back stack of the fragment
 * held in cancelOrderLambda.
 */
public final class OrderCancelClickListener implements DialogInterface.OnClickListener {
    public final OrderingFragment$cancelOrder$1 cancelOrderLambda;
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        FragmentKt.findNavController(this.cancelOrderLambda.fragment).popBackStack();
    }
    
    public OrderCancelClickListener(OrderingFragment$cancelOrder$1 cancelOrderLambda) {
        this.cancelOrderLambda = cancelOrderLambda;
    }
}
