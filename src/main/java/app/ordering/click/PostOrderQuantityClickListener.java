/*
 * Confirm handler for the number picker dialog on the ordering screen. It writes the picker's
 * current value into the given PostOrder as its quantity, then refreshes the post-order list so
 * the new amount appears.
 */
package app.ordering.click;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.syvaro.skytube.data.model.PostOrder;
import com.syvaro.skytube.ui.newsCenter.ordering.OrderingFragment;

import app.databinding.AlertNumberPickerBinding;

import kotlin.jvm.internal.Intrinsics;

public final class PostOrderQuantityClickListener implements DialogInterface.OnClickListener {
    public final OrderingFragment bindingLambda;
    public final PostOrder postOrder;
    public final AlertNumberPickerBinding binding;
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The PostOrder passed in is changed directly, with nothing copied, and the value is read
        // from the picker only when the button is pressed.
        postOrder.setQuantity(this.binding.numberPicker.getValue());
        RecyclerView.Adapter t = this.bindingLambda.postOrderAdapter;
        // postOrderAdapter must be set up before the dialog can be confirmed; otherwise the
        // uninitialized-property exception, named mPostOrderAdapter, is thrown.
        if (t == null) Intrinsics.throwUninitializedPropertyAccessException("mPostOrderAdapter");
        // The whole list is told its data changed, so every row is redrawn, not only the edited
        // one.
        t.notifyDataSetChanged();
    }
    
    public PostOrderQuantityClickListener(OrderingFragment bindingLambda, PostOrder order, AlertNumberPickerBinding bindingNumPicker) {
        this.bindingLambda = bindingLambda;
        this.postOrder = order;
        this.binding = bindingNumPicker;
    }
}
