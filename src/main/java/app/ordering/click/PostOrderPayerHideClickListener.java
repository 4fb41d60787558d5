/*
 * Dialog button handler tied to a failed post-order step. It reaches the ordering fragment through
 * the PostOrderFailureAction, clears the payer in the fragment's view model and hides the payer
 * name row in the fragment's layout.
 */
package app.ordering.click;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.syvaro.skytube.ui.newsCenter.ordering.OrderingFragment;
import com.syvaro.skytube.ui.newsCenter.ordering.PostOrderFailureAction;

import kotlin.jvm.internal.Intrinsics;

public final class PostOrderPayerHideClickListener implements DialogInterface.OnClickListener {
    public final PostOrderFailureAction postOrderStepLambda;
    
    public PostOrderPayerHideClickListener(PostOrderFailureAction postOrderStepLambda) {
        this.postOrderStepLambda = postOrderStepLambda;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The selected payer is cleared first, then the payer name row is hidden,
        // so model and layout both show no payer.
        this.postOrderStepLambda.fragment.getViewModel().getPayer().setValue(null);
        LinearLayout linearLayout = this.postOrderStepLambda.fragment.getBinding().llOrderingPayerNameLinearLayout;
        // This throws, with the binding path as its message, if the generated binding returned no
        // row.
        Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.llOrderingPayerNameLinearLayout");
        // GONE, unlike INVISIBLE, also takes the row's space out of the layout.
        linearLayout.setVisibility(View.GONE);
    }
}
