/*
 * A stateless singleton that fits the failure-callback shape for pass-order requests, so one
 * instance serves every caller.
 */
package com.syvaro.skytube.ui.newsCenter.ordering

import com.syvaro.skytube.data.model.GeneralErrorResponse

object PassOrderFailureAction : Function1<GeneralErrorResponse, Unit>{
    // Failures are ignored.
    override fun invoke(it: GeneralErrorResponse) {
    }
}
