/*
 * After an order is submitted, passes the activity, the confirm and submitted-success strings, and
 * a PostOrderClickListener that wraps this action to Utils.showSingleDialog.
 */
package com.syvaro.skytube.ui.newsCenter.ordering

import app.ordering.click.PostOrderClickListener
import com.syvaro.skytube.R
import com.syvaro.skytube.utils.Utils

class PostOrderSuccessAction(@JvmField val fragment : OrderingFragment) : Function0<Unit>{
    override fun invoke() {
        Utils.showSingleDialog(fragment.activity,R.string.SH_Confirm,R.string.SH_SuccessfullySubmitted, PostOrderClickListener(this))
    }
}
