/*
 * Reacts to a failed cancel-order request by showing a short toast with the submit-failed string
 * in the fragment's activity. It does not read the error.
 */
package com.syvaro.skytube.ui.newsCenter.ordering

import android.widget.Toast
import com.syvaro.skytube.R
import com.syvaro.skytube.data.model.GeneralErrorResponse

class CancelOrderFailureAction(private val fragment : OrderingFragment) : Function1<GeneralErrorResponse, Unit>{
    override fun invoke(it: GeneralErrorResponse) {
        Toast.makeText(fragment.activity, fragment.getString(R.string.SH_SubmitFailed), Toast.LENGTH_SHORT).show()
    }
}
