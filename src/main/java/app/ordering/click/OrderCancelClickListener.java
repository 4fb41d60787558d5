/*
 * Dialog button handler shown after a successful order cancel. Any button press pops the back
 * stack of the fragment held by the CancelOrderSuccessAction, leaving that screen.
 */
package app.ordering.click;

import android.content.DialogInterface;

import androidx.navigation.fragment.FragmentKt;

import com.syvaro.skytube.ui.newsCenter.ordering.CancelOrderSuccessAction;

public final class OrderCancelClickListener implements DialogInterface.OnClickListener {
    public final CancelOrderSuccessAction cancelOrderLambda;
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The fragment is read from the action when the button is pressed, so it must still be
        // inside a navigation host then.
        FragmentKt.findNavController(this.cancelOrderLambda.fragment).popBackStack();
    }
    
    public OrderCancelClickListener(CancelOrderSuccessAction cancelOrderLambda) {
        this.cancelOrderLambda = cancelOrderLambda;
    }
}
