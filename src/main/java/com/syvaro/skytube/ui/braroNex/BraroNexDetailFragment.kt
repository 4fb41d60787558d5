/*
 * Shows the details of one item, selected by the companyRegulationsId argument, and fetches its
 * attachments on request. onViewCreated fetches the details on the IO dispatcher and stores them
 * in braroNexDetailRes. It then hands them to BraroNexDetailPopulator on the UI thread, and
 * attachment saving later reads that property. All coroutines run in viewScope, which is cancelled
 * and replaced whenever the view is destroyed, so work started for one view does not outlive it.
 */
package com.syvaro.skytube.ui.braroNex

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.braronex.ui.BraroNexDetailPopulator
import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.R
import com.syvaro.skytube.api.apolloApiService
import com.syvaro.skytube.controller.APICallbackFactory
import com.syvaro.skytube.data.model.BraroNexDetail
import com.syvaro.skytube.data.model.GeneralErrorResponse
import com.syvaro.skytube.data.model.GeneralSuccessResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import net.rentarex.RequestCallback
import app.ui.launchInWithDefaultErrorHandler
import app.ui.onApiFailed
import com.syvaro.skytube.api.getApolloApiService
import okhttp3.ResponseBody

class BraroNexDetailFragment : BaseFragment() {
    /**
     * Set only after a successful fetch; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var braroNexDetailRes: BraroNexDetail

    private var viewScope: CoroutineScope = MainScope()

    override fun hookOnResume() {
        enableActionBar(true)
        setTitle(R.string.SH_BraroNexDetail)
    }

    override fun onDestroyView() {
        // Cancel pending work for the old view, then create a fresh scope so that a recreated view
        // can launch again.
        viewScope.cancel()
        viewScope = MainScope()
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setTitle(R.string.SH_BraroNexDetail)
        enableActionBar(true)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_company_rule_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val id = arguments?.getString("companyRegulationsId")

        // Without an id nothing is fetched and the layout stays unpopulated.
        if (id.isNullOrEmpty()) {
            return
        }

        // Exceptions thrown inside this coroutine are only logged, never shown to the user.
        viewScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e -> Log.v("AAA", "AAA Failed", e) }) {
            // A non-2xx response becomes null and takes the logged-failure branch below.
            val response = apolloApiService.fetchBraroNexDetail(id).takeIf { it.isSuccessful }

            if (response != null) {
                (response.body() as GeneralSuccessResponse<BraroNexDetail>?)?.let {
                    braroNexDetailRes = it.data
                    // The populator is a Runnable that is run on the main thread; if the fragment
                    // is detached, activity is null and nothing is populated.
                    activity?.runOnUiThread(
                        BraroNexDetailPopulator(
                            this@BraroNexDetailFragment,
                            braroNexDetailRes
                        )
                    )
                }
            } else {
                Log.v("AAA", "AAA Failed")
            }
        }
    }

    /**
     * Fetches an attachment to show it: a failed response goes to onFailed, each body to
     * onSuccess (see AttachmentSaveBlock / AttachmentErrorBlock, which the detail rows pass).
     */
    fun viewAttachment(url: String, onSuccess: (ResponseBody) -> Unit, onFailed: (GeneralErrorResponse) -> Unit) {
        // Wrapping the callbacks lets them be called from the suspending flow operators below.
        val errorHandler = AttachmentErrorHandler(onFailed)
        val bodyHandler = AttachmentBodyHandler(onSuccess)
        AttachmentMappedFlow(getApolloApiService().viewAttachment(url).onApiFailed { errorHandler(it) })
            .filterNotNull()
            .onEach { bodyHandler(it) }
            .launchInWithDefaultErrorHandler(viewScope)
    }

    /**
     * Reports the outcome of a download with a toast, ignoring the task id and the payload.
     */
    var callback: RequestCallback = object : APICallbackFactory.SimpleCallback(this) {
            override fun onFailure(task: Int, message: String) {
                Toast.makeText(this@BraroNexDetailFragment.context, R.string.SH_DownloadFailed, Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(task: Int, data: Any) {
                Toast.makeText(this@BraroNexDetailFragment.context, R.string.SH_DownloadCompleted, Toast.LENGTH_LONG).show()
            }
    }
}
