/*
 * When a cancel succeeds, passes the fragment's activity, the confirm and cancel-success strings,
 * and an OrderCancelClickListener that wraps this action to Utils.showSingleDialog.
 */
package com.syvaro.skytube.ui.newsCenter.ordering

import app.ordering.click.OrderCancelClickListener
import com.syvaro.skytube.R
import com.syvaro.skytube.utils.Utils

class CancelOrderSuccessAction(@JvmField val fragment : OrderingFragment) : Function0<Unit>{
    override fun invoke() {
        Utils.showSingleDialog(fragment.activity,R.string.SH_Confirm,R.string.SH_CancelSuccess, OrderCancelClickListener(this))
    }
}
