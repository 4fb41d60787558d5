/*
 * Shows a pull-to-refresh list of news-center messages from NewsCenterListViewModel, with a header
 * tip that marks every message as read. In onCreate the fragment installs a ReloadHandler on the
 * TubeApp application, and in onDestroy it clears it. A message sent there with what == 4 reveals
 * a reload button. Loading starts in onActivityCreated, on a swipe, from the reload button, and
 * after a successful read-all. Each of these paths turns the spinner on and calls fetchNewsCenter,
 * whose callbacks turn it off and, on success, recompute whether the tip is enabled. Tapping an
 * item navigates by the item's type string.
 */
package com.syvaro.skytube.ui.newsCenter

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.databinding.NewsListBaseBinding
import app.ui.navigateForwardWithDefaults
import app.news.ui.NewsCenterListViewModel
import app.news.ui.NewsCenterListener
import app.news.department.NewsDepartmentFragmentArgs
import app.ordering.click.OrderingFragmentArgs
import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.NetworkStatus
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.data.model.NewsCenter
import com.syvaro.skytube.utils.DialogUtils
import timber.log.Timber

class NewsCenterFragment :  BaseFragment(), NewsCenterListener {

    /**
     * Assigned only in onCreateView, which is why ReloadHandler checks isInitialized before
     * touching it.
     */
    lateinit var binding: NewsListBaseBinding

    /**
     * Binds to the looper of the thread that constructs it; the !! throws if that thread has no
     * looper, so it must be built on a looper thread such as the main one in onCreate.
     */
    inner class ReloadHandler: Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Shows the reload button once the binding exists
            if (msg.what == 4 && this@NewsCenterFragment::binding.isInitialized)
                binding.actionButton.visibility = View.VISIBLE
        }
    }

    //**********************  ViewModel  ********************//

    private val viewModel: NewsCenterListViewModel by viewModels()

    //*********************  Fragment 生命週期  ********************


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.application?.let { application ->
            val app = application as? TubeApp
            if (app == null) {
                Timber.e("Object cast failed, object: $application expect: ${TubeApp::class.java.simpleName}")
            }
            // If the cast fails, the error is only logged and no handler is installed, so reload
            // messages never reach this fragment.
            app?.handler = ReloadHandler()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // This local binding shadows the field inside apply, so the reload listener names the
        // field explicitly through the outer this.
        val binding = NewsListBaseBinding.inflate(
            inflater,
            container,
            false
        )
        binding.apply {
            lifecycleOwner = viewLifecycleOwner
            setItemViewModel(viewModel)
            setHeaderViewModel(this@NewsCenterFragment)
            refreshLayout.setOnRefreshListener {
                refreshLayout.isRefreshing = true
                fetchNewsCenter()
            }
            actionButton.setOnClickListener{
                this@NewsCenterFragment.binding.refreshLayout.isRefreshing = true
                fetchNewsCenter()
                // The button stays hidden until another what == 4 message reaches ReloadHandler.
                it.visibility = View.GONE
            }
            executePendingBindings()
        }
        // The field is set before the view is returned, so listeners that fire later can rely on
        // it.
        this.binding = binding
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.refreshLayout.isRefreshing = true
        fetchNewsCenter()
    }

    override fun hookOnResume() {
        setTitle(R.string.SH_MessageCenter)
        setTips(R.string.SH_ReadAll)
        setTipsOnClickListener(View.OnClickListener {
            DialogUtils.showDialog(context, -1,
                R.string.SH_Markallasread,
                R.string.SH_Cancel,
                null,
                R.string.SH_Confirm,
                DialogInterface.OnClickListener { dialog, which ->
                    showLoadDialog()
                    viewModel.readAll(
                        onSuccess = {
                            dismissLoadDialog()
                            binding.refreshLayout.post {
                                // The post defers the refresh to the layout's queue, so it runs
                                // after the loading dialog has been dismissed.
                                binding.refreshLayout.isRefreshing = true
                                fetchNewsCenter()
                            }
                        },
                        onFailed = {
                            dismissLoadDialog()
                            DialogUtils.showMessageDialog(context,
                                R.string.SH_Message,
                                R.string.SH_SystemUnableOperate,
                                R.string.SH_Confirm, null)
                        }
                    )
                }
                , -1, null)
        })
        // Runs on every resume so that read state changed elsewhere is reflected in the tip.
        updateTipsVisibility()
    }


    override fun onDestroy() {
        super.onDestroy()
        activity?.application?.let { application ->
            val app = application as? TubeApp
            if (app == null) {
                Timber.e("Object cast failed, object: $application expect: ${TubeApp::class.java.simpleName}")
            }
            // Clearing the handler stops the application from holding a handler that points at
            // this destroyed fragment.
            app?.handler = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun hookHasNetworkBroadcast() {

    }

    override fun hookNotNetworkBroadcast() {

    }

    /**
     * Asks the base fragment to report connectivity in its top-message style; both network hooks
     * above are left empty.
     */
    override fun getNetworkStatus(): NetworkStatus = NetworkStatus(NetworkStatus.NetworkStatusType.TOP_MESSAGE)



    //**** fetch ****//

    fun fetchNewsCenter(){
        viewModel.fetchNewsCenter(onSuccess = {
            binding.refreshLayout.isRefreshing = false
            updateTipsVisibility()
        }, onFailed = {
            binding.refreshLayout.isRefreshing = false
        })
    }

    fun updateTipsVisibility() {
        // A null list or no unread items disables the tip, for example with data null or every
        // isRead true. A single unread item enables it.
        if (viewModel.newsCenterListObservable.value?.data?.filter { !it.isRead }.isNullOrEmpty())
            disableTips()
        else
            enableTips()
    }

    companion object {
        const val requestCode = 0
    }

    override fun onItemClick(newsCenter: NewsCenter) {
        val controller = findNavController()
        // Any type other than the three listed is ignored, and the click does nothing.
        when(newsCenter.type) {
            "ordering" -> {
                controller.navigateForwardWithDefaults(
                    R.id.orderingFragment,
                    OrderingFragmentArgs(newsCenter).toBundle())
            }
            "announcement",
            "deptannouncement" -> {
                controller.navigateForwardWithDefaults(
                    R.id.newsDepartmentFragment,
                    NewsDepartmentFragmentArgs(newsCenter).toBundle())
            }
        }
    }
}
