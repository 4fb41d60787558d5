/*
 * Holds the assignment shown on a detail screen, turns its type and status into two bottom buttons
 * with their actions, and carries out those actions through `apolloApiService` request flows. All
 * screen effects (loader, dialogs, navigation, list refresh, connectivity) go through lambda
 * fields that do nothing until the screen assigns them, so they must be set before any action
 * runs. `assignmentDetail` and `assignmentDetailProgressDesc` are the shared state: actions read
 * the typed description from the second, and request callbacks change the first in place. A status
 * change may post the description first, then send the status, then leave the screen or stay and
 * redraw.
 */
package com.syvaro.skytube.ui.assignment

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.ui.onApiFailed

import com.syvaro.skytube.R
import com.syvaro.skytube.api.apolloApiService
import com.syvaro.skytube.api.errorHandler.defaultCoroutineExceptionHandler
import com.syvaro.skytube.data.model.Assignment
import com.syvaro.skytube.data.model.AssignmentMessage
import com.syvaro.skytube.data.model.AssignmentReportRecord
import com.syvaro.skytube.data.model.AssignmentStatus
import com.syvaro.skytube.data.model.AssignmentType
import com.syvaro.skytube.model.Attachment

import java.util.ArrayList

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

/**
 * `assignmentDetailType` chooses between the to-me and from-me endpoints in `getAssignment` and
 * `updateAssignmentStatus`. When `assignmentDetail` is null, every request method returns at once
 * without calling its callbacks.
 */
class AssignmentDetailViewModel(
    var assignmentDetailType: AssignmentType,
    assignmentDetail: Assignment?
) : ViewModel() {

    /**
     * The only writable holder of the assignment. Changing `status` or the message list on the
     * held object does not notify observers; only assigning `value` does.
     */
    val assignmentDetail = MutableLiveData<Assignment>(assignmentDetail)

    /**
     * A read-only view of the same holder. The request methods read the id and status from here.
     */
    val assignmentData: LiveData<Assignment> = this.assignmentDetail
    /**
     * The description the user types. A null value is read as empty, and it is cleared after each
     * successful post.
     */
    val assignmentDetailProgressDesc = MutableLiveData<String>()

    /**
     * 是否網路連線
     */
    var isOnline: () -> Boolean = { false }

    /**
     * Navigation action: 后退
     */
    var navPopBackStack: () -> Unit = {}

    /***
     * 開啟 load bar
     */
    var showLoadDialog: () -> Unit = {}

    /**
     * 關閉 load bar
     */
    var dismissLoadDialog: () -> Unit = {}

    /**
     * 通知 report record list 更新
     */
    var setReportRecordsMessage: () -> Unit = {}

    /**
     * 顯示進度送出的完成 dialog
     */
    var showSuccessfullySubmittedDialog: () -> Unit = {}

    /**
     * 顯示進度內容為空的提示 dialog
     */
    var showPlsFillDescDialog: () -> Unit = {}

    /**
     * 通知 assignment list 要更新
     */
    var setAssignmentListNeedToReload: () -> Unit = {}

    /**
     * 下載附件
     */
    var downloadAttachment: (Attachment) -> Unit = {}

    /**
     * Each state gives a label and an `Action` for both buttons. A `0` label always goes with
     * `Action.DEFAULT`, which `handleAction` ignores, so that button has no effect.
     */
    enum class AssignmentDetailStatus(
        @StringRes val primaryTextRes: Int,
        val primaryAction: Action,
        @StringRes val secondaryTextRes: Int,
        val secondaryAction: Action,
    ) {
        FROM_ME_UNCONFIRM(R.string.SH_Close, Action.BACK, 0, Action.DEFAULT),
        FROM_ME_PROCESS(R.string.SH_Close, Action.BACK, R.string.SH_Update, Action.POST_MESSAGE),

        FROM_ME_BACK(R.string.SH_Close, Action.BACK, 0, Action.DEFAULT),
        FROM_ME_OVERDUE(R.string.SH_Close, Action.BACK, R.string.SH_Update, Action.POST_MESSAGE),

        /**
         * The assigner reviews finished work. Not accepting moves it back to Process, and
         * accepting moves it to Close.
         */
        FROM_ME_END(R.string.SH_NotAccept, Action.UPDATE_STATUS_PROCESS, R.string.SH_Accept, Action.UPDATE_STATUS_CLOSE),

        FROM_ME_CLOSE(R.string.SH_Close, Action.BACK, 0, Action.DEFAULT),

        /**
         * Declining moves the assignment to Back, which `setBottomButtonStatus` accepts only with
         * a non-empty description.
         */
        TO_ME_UNCONFIRM(R.string.SH_NotAccept, Action.UPDATE_STATUS_BACK, R.string.SH_Accept, Action.UPDATE_STATUS_PROCESS),

        TO_ME_PROCESS(R.string.FD_ReportProgress, Action.POST_MESSAGE, R.string.FD_ProcessingCompleted, Action.UPDATE_STATUS_END),

        TO_ME_BACK(R.string.SH_Close, Action.BACK, 0, Action.DEFAULT),
        TO_ME_OVERDUE(R.string.FD_ReportProgress, Action.POST_MESSAGE, R.string.FD_ProcessingCompleted, Action.UPDATE_STATUS_END),

        TO_ME_END(R.string.SH_Close, Action.BACK, R.string.SH_Update, Action.POST_MESSAGE),

        TO_ME_CLOSE(R.string.SH_Close, Action.BACK, 0, Action.DEFAULT),

        EMPTY(R.string.empty, Action.DEFAULT, R.string.empty, Action.DEFAULT);

        companion object {
            /**
             * Both `when` blocks cover every type and status without `else`, so a new enum value
             * will not compile until it is mapped here. `EMPTY` is never returned. For example,
             * TYPE_TO_ME with Process gives `TO_ME_PROCESS`, whose buttons post a progress message
             * or move the assignment to End.
             */
            fun fromTypeAndStatus(type: AssignmentType, status: AssignmentStatus): AssignmentDetailStatus {
                return when (type) {
                    AssignmentType.TYPE_TO_ME -> {
                        when (status) {
                            AssignmentStatus.Unconfirmed -> TO_ME_UNCONFIRM
                            AssignmentStatus.Process -> TO_ME_PROCESS
                            AssignmentStatus.Back -> TO_ME_BACK
                            AssignmentStatus.Overdue -> TO_ME_OVERDUE
                            AssignmentStatus.End -> TO_ME_END
                            AssignmentStatus.Close -> TO_ME_CLOSE
                        }
                    }

                    AssignmentType.TYPE_FROM_ME -> {
                        when (status) {
                            AssignmentStatus.Unconfirmed -> FROM_ME_UNCONFIRM
                            AssignmentStatus.Process -> FROM_ME_PROCESS
                            AssignmentStatus.Back -> FROM_ME_BACK
                            AssignmentStatus.Overdue -> FROM_ME_OVERDUE
                            AssignmentStatus.End -> FROM_ME_END
                            AssignmentStatus.Close -> FROM_ME_CLOSE
                        }
                    }
                }
            }
        }
    }

    /**
     * `DEFAULT` falls through every branch of `handleAction` and does nothing.
     */
    enum class Action {
        DEFAULT,

        BACK,
        POST_MESSAGE,
        UPDATE_STATUS_PROCESS,
        UPDATE_STATUS_BACK,
        UPDATE_STATUS_END,
        UPDATE_STATUS_CLOSE
    }

    /**
     * Reloads the shown assignment from the endpoint of its type; without a loaded assignment this
     * returns without calling either callback.
     */
    fun getAssignment(
        onSuccess: () -> Unit,
        onFailed: () -> Unit
    ) {
        val assignmentId = assignmentData.value?.assignmentId ?: return
        val getAssignmentFun = when (assignmentDetailType) {
            AssignmentType.TYPE_TO_ME -> apolloApiService::getAssignmentToMe
            AssignmentType.TYPE_FROM_ME -> apolloApiService::getAssignmentFromMe
        }
        // `onFailed` goes both to `onApiFailed` and to the scope's exception handler. A response
        // whose body or data is null is filtered out, so it calls neither callback.
        getAssignmentFun.invoke(assignmentId)
            .onApiFailed { onFailed() }
            .map { it.body()?.data }
            .filterNotNull()
            .onEach {
                // Assigning `value` here, rather than editing the object, makes observers redraw
                // with the reloaded assignment.
                assignmentDetail.value = it
                onSuccess()
            }
            .launchIn(viewModelScope + defaultCoroutineExceptionHandler(onFailed))
    }

    fun postAssignmentMessage(
        reportRecord: AssignmentReportRecord,
        onSuccess: () -> Unit,
        onFailed: () -> Unit
    ) {
        val assignmentId = assignmentData.value?.assignmentId ?: return

        // The message goes to the assignment id only. The local message list is not changed here;
        // callers append to it in their own success callbacks.
        val postFlow = apolloApiService.postAssignmentMessage(assignmentId, reportRecord)
            .onApiFailed { onFailed() }

        // `onSuccess` runs only for a non-null body. Other responses end silently.
        postFlow
            .map { it.body() }
            .filterNotNull()
            .onEach { onSuccess() }
            .launchIn(viewModelScope + defaultCoroutineExceptionHandler(onFailed))
    }

    fun updateAssignmentStatus(
        onSuccess: () -> Unit,
        onFailed: () -> Unit
    ) {
        val assignmentId = assignmentData.value?.assignmentId ?: return
        // The status sent is whatever is stored in the assignment at call time, not a parameter.
        // Callers must write the target status first. A missing status falls back to Unconfirmed's
        // string.
        val status = assignmentData.value?.status ?: AssignmentStatus.Unconfirmed.status

        val updateAssignmentStatusFun = when (assignmentDetailType) {
            AssignmentType.TYPE_TO_ME -> apolloApiService::updateAssignmentToMeStatus
            AssignmentType.TYPE_FROM_ME -> apolloApiService::updateAssignmentFromMeStatus
        }

        val postFlow =
            updateAssignmentStatusFun
                .invoke(assignmentId, status)
                .onApiFailed { onFailed() }

        postFlow
            .map { it.body() }
            .filterNotNull()
            .onEach { onSuccess() }
            .launchIn(viewModelScope + defaultCoroutineExceptionHandler(onFailed))
    }

    /**
     * `BACK` only navigates. `POST_MESSAGE` posts the typed description. Every status action goes
     * through `setBottomButtonStatus`.
     */
    fun handleAction(action: Action) {
        if (action == Action.BACK) {
            return navPopBackStack()
        }

        if (action == Action.POST_MESSAGE) {
            val desc = assignmentDetailProgressDesc.value ?: ""
            // An empty description makes a post action do nothing: no request is sent and no
            // dialog is shown.
            if (desc.isNotEmpty()) {
                // The text is copied before the request so that the success callback appends
                // exactly what was sent.
                val message = desc
                val newAssignmentReportRecord = AssignmentReportRecord(Message = desc)

                // The loader opens before the request. The failure callback is `dismissLoadDialog`
                // itself, so a failure only closes the loader and keeps the typed text.
                showLoadDialog()
                postAssignmentMessage(
                    newAssignmentReportRecord,
                    {
                        (assignmentDetail.value?.assignmentMessage as ArrayList<AssignmentMessage>)
                            .add(AssignmentMessage(message = message))

                        // The message is already in the list when the screen is told to refresh
                        // the report records, so the new entry shows without a reload.
                        setReportRecordsMessage()
                        // Clearing the input after success keeps the same text from being posted
                        // twice.
                        assignmentDetailProgressDesc.value = ""
                        dismissLoadDialog()

                        showSuccessfullySubmittedDialog()
                    },
                    dismissLoadDialog
                )
            }
        } else {
            // Any action without a target status, in practice `DEFAULT`, returns here.
            val switchToStatus = when (action) {
                Action.UPDATE_STATUS_PROCESS -> AssignmentStatus.Process
                Action.UPDATE_STATUS_BACK -> AssignmentStatus.Back
                Action.UPDATE_STATUS_END -> AssignmentStatus.End
                Action.UPDATE_STATUS_CLOSE -> AssignmentStatus.Close

                else -> {
                    return
                }
            }

            setBottomButtonStatus(switchToStatus)
        }
    }

    fun setBottomButtonStatus(assignmentStatus: AssignmentStatus) {
        // The current status is read before the new one is written. The failure callback needs it
        // to restore the earlier value.
        val curStatus = AssignmentStatus.valueOfFromString(assignmentData.value?.status)

        // Asking for the status the assignment already has changes nothing and sends no request.
        if (curStatus != assignmentStatus) {
            val desc = assignmentDetailProgressDesc.value ?: ""

            // Back without a description shows a prompt and returns before any state changes or
            // requests.
            if (assignmentStatus == AssignmentStatus.Back) {
                if (desc.isEmpty()) {
                    showPlsFillDescDialog()
                    return
                }
            }

            // Written before any request because `updateAssignmentStatus` sends the stored status.
            assignmentDetail.value?.status = assignmentStatus.status

            // Any status except Back closes the screen and asks the list to reload. After a move
            // to Back the screen stays open.
            val updateStatusSuccess: () -> Unit = {
                dismissLoadDialog()
                val curStatus = AssignmentStatus.valueOfFromString(assignmentData.value?.status)
                if (curStatus != AssignmentStatus.Back) {
                    setAssignmentListNeedToReload()
                    navPopBackStack()
                } else {
                    // Re-assigning the same object notifies observers, so the buttons follow the
                    // in-place status change. For example, from `TO_ME_UNCONFIRM` with "x" typed,
                    // Decline stores Back, posts "x", sends Back, and then lands here.
                    assignmentDetail.value = assignmentDetail.value
                }
            }

            // A failure at either step puts the earlier status back, so the same action can be
            // tried again, and dismisses the loader.
            val updateStatusFailed: () -> Unit = {
                assignmentDetail.value?.status = curStatus.status
                dismissLoadDialog()
            }

            // Messages are chained: the status update starts only after the description has been
            // posted successfully.
            val postMessageSuccess: () -> Unit = {
                (assignmentDetail.value?.assignmentMessage as ArrayList<AssignmentMessage>)
                    .add(AssignmentMessage(message = desc))

                setReportRecordsMessage()
                assignmentDetailProgressDesc.value = ""
                updateAssignmentStatus(updateStatusSuccess, updateStatusFailed)
            }

            // One loader covers both steps. Every success and failure path above dismisses it.
            showLoadDialog()
            // With no description, only the status is sent. Otherwise the description is posted
            // first and its success starts the status update.
            if (desc.isEmpty()) {
                updateAssignmentStatus(updateStatusSuccess, updateStatusFailed)
            } else {
                postAssignmentMessage(
                    AssignmentReportRecord(Message = desc),
                    postMessageSuccess,
                    updateStatusFailed
                )
            }
        }
    }
}
