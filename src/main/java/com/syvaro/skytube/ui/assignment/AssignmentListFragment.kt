/*
 * Shows a swipe-refreshable list of assignments of one AssignmentType, loading them through
 * AssignmentListViewModel and opening the detail screen when that view model invokes its callback.
 * The type is stored in the fragment arguments and passed to the view model when it is created. A
 * shared AssignmentViewModel holds one reload flag per type plus the network status. onStart
 * fetches when this type's flag is true or unset, then clears it. Between onStart and onStop a
 * NetworkStateHandler is registered with the application, so a message whose what matches this
 * type triggers another fetch.
 */
package com.syvaro.skytube.ui.assignment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.assignment.ui.AssignmentDetailFragmentArgs
import app.assignment.ui.AssignmentListAdapter
import app.databinding.AssignmentListBinding
import app.ui.navigateForwardOptional
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.data.model.AssignmentType
import com.syvaro.skytube.utils.Utils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.lang.ref.WeakReference

class AssignmentListFragment : Fragment() {

    companion object {
        private const val ARG_ASSIGNMENT_TYPE = "assignment_type"
    }

    private var networkHandler: NetworkStateHandler? = null
    private var appReference: WeakReference<TubeApp>? = null
    /**
     * The type is read only when the view model is first accessed, in onCreateView, so later
     * changes to assignmentType do not reach an existing view model.
     */
    private val viewModel: AssignmentListViewModel by viewModel { parametersOf(assignmentType) }
    private val commonViewModel: AssignmentViewModel by sharedViewModel { parametersOf(-1) }
    private lateinit var binding: AssignmentListBinding
    private lateinit var mAssignmentListAdapter: AssignmentListAdapter
    /**
     * Falls back to TYPE_TO_ME when there are no arguments or the stored value is not an
     * AssignmentType.
     */
    var assignmentType: AssignmentType
        get() = arguments?.getSerializable(ARG_ASSIGNMENT_TYPE) as? AssignmentType
            ?: AssignmentType.TYPE_TO_ME
        set(value) {
            // Creates and attaches a Bundle when none exists, so setting the type before the
            // fragment is shown always has somewhere to store it.
            val args = arguments ?: Bundle().also { arguments = it }
            args.putSerializable(ARG_ASSIGNMENT_TYPE, value)
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // These lambdas read context and activity when they are called, not when they are
        // assigned.
        viewModel.isOnline = { Utils.isOnline(context) }
        viewModel.noticeNetWorkFailure = { Utils.noticeNetWorkFailure(activity) }
        viewModel.showAssignmentDetailFragment = {
            findNavController().navigateForwardOptional(
                R.id.assignmentDetailFragment,
                AssignmentDetailFragmentArgs(viewModel.assignmentType, it).toBundle()
            )
        }

        binding = AssignmentListBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Uses the view lifecycle so bound LiveData stops updating once the view is destroyed.
        binding.lifecycleOwner = this.viewLifecycleOwner
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.fetchAssignment()
        }
        mAssignmentListAdapter = AssignmentListAdapter(viewModel)
        binding.rvAssignment.adapter = mAssignmentListAdapter
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // A flag that was never set reads as null and counts as true. For example, on the first
        // start with reloadFirst unset, a TYPE_TO_ME list fetches and then stores false.
        val needToReload = when (assignmentType) {
            AssignmentType.TYPE_TO_ME -> {
                commonViewModel.reloadFirst
            }
            AssignmentType.TYPE_FROM_ME -> {
                commonViewModel.reloadSecond
            }
        }.value ?: true

        fun resetNeedToReloadValue(){
            when (assignmentType) {
                AssignmentType.TYPE_TO_ME -> {
                    commonViewModel.setFirstReload(false)
                }
                AssignmentType.TYPE_FROM_ME -> {
                    commonViewModel.setSecondReload(false)
                }
            }
        }

        if (needToReload == true) {
            viewModel.fetchAssignment()
            resetNeedToReloadValue()
        }
        // Paired with removal in onStop, so messages are handled only while the fragment is
        // started.
        networkHandler?.let {
            appReference?.get()?.addHandler(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copies each network status change into the list view model while the view exists.
        commonViewModel.networkStatus.observe(viewLifecycleOwner, Observer { hasNetwork ->
            viewModel.hasNetwork = hasNetwork
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The application is held through a weak reference.
        appReference = WeakReference(activity?.application as TubeApp)
        networkHandler = NetworkStateHandler()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        networkHandler?.let {
            appReference?.get()?.removeHandler(it)
        }
    }

    /**
     * The handler is created on the thread that runs onCreate and reads the fragment's view model
     * when each message arrives.
     */
    inner class NetworkStateHandler: Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Message code 1 triggers a reload for assignments to me, 2 for assignments by me
            val messageType = when (viewModel.assignmentType) {
                AssignmentType.TYPE_TO_ME -> {
                    1
                }
                AssignmentType.TYPE_FROM_ME -> {
                    2
                }
            }
            // For a TYPE_FROM_ME list, what == 2 fetches, and what == 1 is ignored.
            val isTriggerNeedToReload = msg.what == messageType
            if (isTriggerNeedToReload) {
                viewModel.fetchAssignment()
            }
        }
    }
}
