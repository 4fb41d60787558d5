package unnamed

import android.content.DialogInterface
import com.syvaro.skytube.ui.newsCenter.ordering.CancelOrderFailureAction
import com.syvaro.skytube.ui.newsCenter.ordering.CancelOrderSuccessAction
import com.syvaro.skytube.ui.newsCenter.ordering.OrderingFragment
import com.syvaro.skytube.ui.newsCenter.ordering.PassOrderFailureAction
import com.syvaro.skytube.ui.newsCenter.ordering.PassOrderSuccessAction

/**
 * Confirm button of the ordering screen's cancel/abandon dialogs: code 0 cancels the order
 * (OrderingViewModel.orderCancel), code 1 abandons it (OrderingViewModel.orderPass).
 */
class DialogClickListener(
    private val code: Int,
    private val fragment: OrderingFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (code) {
            0 -> fragment.viewModel.orderCancel(CancelOrderSuccessAction(fragment), CancelOrderFailureAction(fragment))
            1 -> fragment.viewModel.orderPass(PassOrderSuccessAction(fragment), PassOrderFailureAction)
        }
    }
}
