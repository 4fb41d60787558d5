/*
 * When submitting an order fails, shows the response's error detail in a message-only dialog. Its
 * PostOrderPayerHideClickListener wraps this action and so can reach the fragment.
 */
package com.syvaro.skytube.ui.newsCenter.ordering

import app.ordering.click.PostOrderPayerHideClickListener
import com.syvaro.skytube.data.model.GeneralErrorResponse
import com.syvaro.skytube.utils.DialogUtils

class PostOrderFailureAction(@JvmField val fragment : OrderingFragment) : Function1<GeneralErrorResponse, Unit>{
    override fun invoke(errorResponse : GeneralErrorResponse) {
        DialogUtils.showMessageOnlyDialog(fragment.activity, errorResponse.error.detail,PostOrderPayerHideClickListener(this))
    }
}
