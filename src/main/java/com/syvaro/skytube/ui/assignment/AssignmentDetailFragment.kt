/*
 * Shows one assignment's details and lets the user download its attachments. Arguments are read
 * into the view model, the view model gets UI lambdas (dialogs, back navigation, list reload,
 * download), and then the layout is inflated with data binding. Once the view exists, the view
 * model loads the assignment, and on success the message list and attachment list are rebuilt from
 * its assignmentData. A started download keeps its helper until the next permission result, and
 * download outcomes come back through the shared callback under task 60.
 */
package com.syvaro.skytube.ui.assignment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.assignment.ui.AddAssignmentFragmentArgs
import app.assignment.ui.AssignmentDetailFragmentArgs
import app.assignment.ui.AssignmentFileView
import app.assignment.ui.AssignmentMessageView
import app.ui.hideKeyboard
import app.ui.navigateForwardOptional
import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.controller.APICallbackFactory
import com.syvaro.skytube.data.model.Assignment
import com.syvaro.skytube.data.model.AssignmentType
import com.syvaro.skytube.model.Attachment
import com.syvaro.skytube.utils.DownloadFileHelper
import com.syvaro.skytube.utils.Utils
import net.rentarex.RequestCallback
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AssignmentDetailFragment : BaseFragment() {
    lateinit var binding: app.databinding.AssignmentDetailBinding

    lateinit var callback: RequestCallback

    /**
     * Held only so the next permission result can be forwarded to the download in progress; it is
     * reset to null after that result.
     */
    var downloadHelper: DownloadFileHelper.EnhancedDownloadFileHelper? = null

    val navArgs by navArgs<AssignmentDetailFragmentArgs>()

    /**
     * The type and detail from the navigation arguments are passed to the view model as its
     * creation parameters.
     */
    private val viewModel by viewModel<AssignmentDetailViewModel> {
        parametersOf(
            navArgs.type,
            navArgs.detail,
        )
    }

    /**
     * Shared with the host activity's scope, so setting the reload flags here reaches list screens
     * that use the same instance.
     */
    val commonViewModel by sharedViewModel<AssignmentViewModel> {
        parametersOf(-1)
    }

    override fun hookOnResume() {
        setPlusAction(R.drawable.button_add_selector) {
            // 新增功能
            findNavController().navigateForwardOptional(
                destinationId = R.id.addAssignmentFragment,
                arguments = AddAssignmentFragmentArgs(null).toBundle()
            )
        }
        // The toolbar title depends on whether the assignment was given to the user or given by
        // the user.
        val titleId = when (viewModel.assignmentDetailType) {
            AssignmentType.TYPE_TO_ME -> R.string.FD_Todo
            AssignmentType.TYPE_FROM_ME -> R.string.FD_DesignatedWork
        }
        setTitle(titleId)
    }

    companion object {
        /**
         * Builds the same argument bundle that navigation would supply, so navArgs and onCreate
         * read it the same way for both entry paths.
         */
        fun newInstance(assignment: Assignment?, type: AssignmentType) =
            AssignmentDetailFragment().apply {
                arguments = AssignmentDetailFragmentArgs(type, assignment).toBundle()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { bundleArguments ->
            val args = AssignmentDetailFragmentArgs.fromBundle(bundleArguments)

            viewModel.assignmentDetailType = args.type

            // A null detail leaves the view model's current value as it is instead of clearing it.
            if (args.detail != null) {
                viewModel.assignmentDetail.value = args.detail // 從上一頁過來
            }
        }

        callback = object : APICallbackFactory.SimpleCallback(this) {
            override fun onFailure(task: Int, message: String) {
                dismissLoadDialog()
                // Only task 60 (the attachment download) gets a message; any other failure just
                // closes the loading dialog.
                when (task) {
                    60 -> Toast.makeText(activity, R.string.SH_DownloadFailed, Toast.LENGTH_SHORT)
                        .show()
                }
            }

            override fun onSuccess(task: Int, data: Any) {
                dismissLoadDialog()
                when (task) {
                    // The result is expected to be a Long download id, and it is recorded only
                    // when the host is MainFragmentActivity.
                    60 -> if (activity is MainFragmentActivity) {
                        val downloadId = data as Long
                        (activity as MainFragmentActivity).downloadIds.add(downloadId) // 下載成功，記錄下載 ID
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // These lambdas are set before the binding is inflated, so the view model can already call
        // back into the fragment while it loads.
        viewModel.isOnline = { Utils.isOnline(context) }
        viewModel.navPopBackStack = { findNavController().popBackStack() }
        viewModel.showLoadDialog = { showLoadDialog() }
        viewModel.dismissLoadDialog = { dismissLoadDialog() }
        // reportRecordsAction is a property set when the fragment is constructed, so it is already
        // non-null here even though it is declared further down.
        viewModel.setReportRecordsMessage = reportRecordsAction
        viewModel.showSuccessfullySubmittedDialog = {
            Utils.showSingleDialog(activity, R.string.SH_Confirm, R.string.SH_SuccessfullySubmitted, null)
        }
        viewModel.showPlsFillDescDialog = {
            Utils.showSingleDialog(activity, R.string.SH_Confirm, R.string.SH_PlsFillDesc, null)
        }
        viewModel.setAssignmentListNeedToReload = {
            commonViewModel.setFirstReload(true) // 新增成功（reload被指派的作業）
            commonViewModel.setSecondReload(true) // 新增成功（reload要分派的作業）
        }

        // The helper reports its outcome through callback, which lands in the task 60 branches
        // above.
        viewModel.downloadAttachment = { attachment ->
            downloadHelper = DownloadFileHelper.EnhancedDownloadFileHelper.downloadWithTube(this, attachment.url, attachment.fileName, callback)
        }

        binding = app.databinding.AssignmentDetailBinding.inflate(inflater, container, false).apply {
            viewModel = this@AssignmentDetailFragment.viewModel
            lifecycleOwner = this@AssignmentDetailFragment.viewLifecycleOwner
        }

        // Draws whatever data is present right away. Both actions clear their containers first, so
        // the second call after loading does not duplicate views.
        reportRecordsAction()
        descriptionAttachmentsAction()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A failed load only closes the loading dialog and leaves the views as they were first
        // drawn.
        viewModel.getAssignment(
            onSuccess = {
                reportRecordsAction()
                descriptionAttachmentsAction()
            },
            onFailed = { dismissLoadDialog() }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard for the message input when leaving the screen.
        binding.etAssignmentMessage.hideKeyboard()
    }

    /**
     * 回傳記錄
     */
    val reportRecordsAction: () -> Unit = {
        binding.layoutMessageContent.removeAllViews()
        viewModel.assignmentData.value?.assignmentMessage?.forEachIndexed { index, message ->
            AssignmentMessageView(binding.root.context).apply {
                // Each message view gets its index in the list along with the message itself.
                binding.apply {
                    setPosition(index)
                    setMessage(message)
                }
                // Each message's own attachments go into that message view's attachment row.
                message.attachments?.forEach { attachment ->
                    binding.llUpdateRecordsAttachments
                        .addView(createAttachmentView(binding.llUpdateRecordsAttachments.context, attachment))
                }
            }.also {
                // Message views are appended in list order.
                binding.layoutMessageContent.addView(it)
            }
        }
    }

    /**
     * 作業補充
     */
    val descriptionAttachmentsAction: () -> Unit = {
        binding.layoutContent.removeAllViews()
        viewModel.assignmentData.value?.attachment?.forEach { attachment ->
            binding.layoutContent
                .addView(createAttachmentView(binding.root.context, attachment))
        }
    }

    /**
     * Each file view gets this fragment's view model, so a file row works with the same state as
     * the rest of the screen.
     */
    private fun createAttachmentView(context: Context, attachment: Attachment) =
        AssignmentFileView(context).apply {
            setViewModel(this@AssignmentDetailFragment.viewModel)
            setData(attachment)
        }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only one result is forwarded per helper. Later results are dropped until a new download
        // sets the helper again.
        downloadHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        downloadHelper = null
    }
}
