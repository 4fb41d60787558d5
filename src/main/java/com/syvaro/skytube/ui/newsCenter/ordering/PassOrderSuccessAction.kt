/*
 * When a pass succeeds, passes the activity, the confirm and abandon-success strings, and a
 * PassOrderClickListener that wraps this action to Utils.showSingleDialog.
 */
package com.syvaro.skytube.ui.newsCenter.ordering

import app.ordering.click.PassOrderClickListener
import com.syvaro.skytube.R
import com.syvaro.skytube.utils.Utils

class PassOrderSuccessAction(@JvmField val fragment : OrderingFragment) : Function0<Unit>{
    override fun invoke() {
        Utils.showSingleDialog(fragment.activity,R.string.SH_Confirm,R.string.FD_AbandonOrderSuccess, PassOrderClickListener(this))
    }
}
