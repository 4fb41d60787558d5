/*
 * Turns a push notification into navigation. getTask picks a subclass from the notification type.
 * That subclass's execute either navigates straight to a fixed chain of fragments, or first
 * fetches the referenced item by its pending id and navigates when the reply arrives. Each task
 * holds the activity, the fragment whose load dialog it shows and hides, and the notification
 * wrapper, all fixed at construction. Fetching tasks extend FetchDataTask, whose single callback
 * forwards replies to onFailed and onSucceed; the announcement task reuses that callback for a
 * second request and switches between two states to tell the replies apart. Callers obtain a task
 * from getTask and then call execute.
 */
package com.syvaro.skytube.utils;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.ApprovalCenter.Fragments.ACInterviewRecordDetailFragment;
import com.syvaro.skytube.ApprovalCenter.Fragments.ACReviewCenterFragment;
import com.syvaro.skytube.ApprovalCenter.Fragments.ACWaitApproveFragment;
import com.syvaro.skytube.ApprovalCenter.Fragments.ACWaitProcessDocFragment;
import com.syvaro.skytube.ApprovalCenter.Fragments.InterviewRecordListFragment;
import com.syvaro.skytube.ApprovalCenter.Fragments.ResumeReviewListFragment;
import com.syvaro.skytube.ApprovalCenter.Fragments.ReviewWaitApprovedListFragment;
import com.syvaro.skytube.BaseActionBarFragment;
import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.APIClient;
import com.syvaro.skytube.controller.PushNotificationService;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.data.DatabaseHelper;
import com.syvaro.skytube.data.model.AssignmentType;
import com.syvaro.skytube.data.model.NewsCenter;
import com.syvaro.skytube.data.model.PostNoteType;
import com.syvaro.skytube.model.Assignment;
import com.syvaro.skytube.model.GCMFragmentTransform;
import com.syvaro.skytube.model.PostNote;
import com.syvaro.skytube.pr.fragments.PRSalaryListFragment;
import com.syvaro.skytube.ta.fragment.TADepartmentAttendanceFragment;
import com.syvaro.skytube.ui.assignment.AssignmentDetailFragment;
import com.syvaro.skytube.ui.assignment.AssignmentFragment;
import com.syvaro.skytube.ui.newsCenter.NewsCenterFragment;
import com.syvaro.skytube.ui.postNote.PostNoteDetailFragment;
import com.syvaro.skytube.ui.postNote.PostNoteFragment;

import net.rentarex.RequestCallback;
import app.postnote.PostNoteDetailFragmentArgs;

/**
 * 用來執行 {@link PushNotificationService.NotificationType} 對應的工作。
 * 透過 {@link #getTask(MainFragmentActivity, BaseActionBarFragment, PushNotificationService.NotificationDataWrap)} 取得適當 {@link NotificationTask} 物件。
 * 主要用於透過 GCM 取得的 Notification 資料，以及根據 Notification 內容開啟對應模組頁面。
 */
public abstract class NotificationTask {
    /**
     * Activity used as the context for requests, dialogs and toasts, and as the navigator in
     * switchFragment.
     */
    private final MainFragmentActivity mActivity;
    /**
     * Fragment that owns the load dialog; fetching tasks show the dialog before a request and
     * dismiss it once the final reply is handled.
     */
    private final BaseActionBarFragment mActionBarFragment;
    /**
     * Source of the notification type and pending id; all three fields are set once in the
     * constructor and never reassigned.
     */
    private final PushNotificationService.NotificationDataWrap mNotificationDataWrap;

    public NotificationTask(MainFragmentActivity activity, BaseActionBarFragment fragment, PushNotificationService.NotificationDataWrap notificationDataWrap) {
        mActivity = activity;
        mActionBarFragment = fragment;
        mNotificationDataWrap = notificationDataWrap;
    }

    /**
     * Factory mapping each notification type to a task. Several types share one task:
     * ANNOUNCEMENT, DEPT_ANNOUNCEMENT and ORDERING all build an AnnounceTask. Any type not listed
     * yields a NullTask whose execute does nothing. The subclass constructors are private, so this
     * method is how tasks are created.
     */
    public static NotificationTask getTask(MainFragmentActivity activity, BaseActionBarFragment fragment, PushNotificationService.NotificationDataWrap notificationDataWrap) {

        switch (notificationDataWrap.getType()) {
            case ASSIGNMENT:
            case ASSIGNMENT_TO_ME:
                return new AssignToMeTask(activity, fragment, notificationDataWrap);
            case ASSIGNMENT_FROM_ME:
                return new AssignFromMeTask(activity, fragment, notificationDataWrap);
            case POST_NOTE:
                return new PostToMeTask(activity, fragment, notificationDataWrap);
            case EXTERNAL_RESUME:
            case INTERNAL_RESUME:
                return new ResumeTask(activity, fragment, notificationDataWrap);
            case INTERVIEW_RECORD:
                return new InterviewTask(activity, fragment, notificationDataWrap);
            case WAIT_APPROVED_FORM:
                return new WaitApproveTask(activity, fragment, notificationDataWrap);
            case ANNOUNCEMENT:
            case DEPT_ANNOUNCEMENT:
            case ORDERING:
                return new AnnounceTask(activity, fragment, notificationDataWrap);
            case PAYROLL_SALARY:
            case PAYROLL_BONUS:
                return new PayrollTask(activity, fragment, notificationDataWrap);
            case NO_CHECK_IN_OR_OUT_EMPLOYEES:
                return new DepartmentAttendanceAbsenceTask(activity, fragment, notificationDataWrap);
            case CHECK_IN:
            case CHECK_OUT:
                return new DepartmentAttendanceTask(activity, fragment, notificationDataWrap);
            default:
                return new NullTask(activity, fragment, notificationDataWrap);
        }
    }

    /**
     * Delegates to the fragment; the reply handlers of fetching tasks pair it with
     * dismissLoadDialog.
     */
    public void showLoadDialog() {
        mActionBarFragment.showLoadDialog();
    }

    public void dismissLoadDialog() {
        mActionBarFragment.dismissLoadDialog();
    }

    /**
     * Id of the item the notification refers to; tasks pass it to requests, detail fragments and
     * local lookups as that item's key.
     */
    public String getPendingId() {
        return mNotificationDataWrap.getPendingId();
    }

    /**
     * Runs the task's work, either navigating at once or starting a request whose callback
     * navigates later.
     */
    public abstract void execute();

    public PushNotificationService.NotificationType getType() {
        return mNotificationDataWrap.getType();
    }

    public MainFragmentActivity getActivity() {
        return mActivity;
    }

    /**
     * Navigates to each fragment in argument order, so the last one is navigated to last; for
     * example InterviewTask passes four fragments ending with the record detail. With no arguments
     * nothing happens.
     */
    public void switchFragment(Fragment... fragments) {
        for (Fragment fragment : fragments) {
            mActivity.navigateToFragment(fragment);
        }
    }

    /**
     * Every task in this file returns GENERAL.
     */
    public abstract CheckAppVersionTask.ModelVersion getModelVersion();

    /**
     * Handles ASSIGNMENT and ASSIGNMENT_TO_ME by fetching the assignment, then opening the list
     * followed by its detail for the to-me side.
     */
    public static class AssignToMeTask extends FetchDataTask {
        private AssignToMeTask(MainFragmentActivity activity, BaseActionBarFragment fragment, PushNotificationService.NotificationDataWrap notificationDataWrap) {
            super(activity, fragment, notificationDataWrap);
        }

        @Override
        public void execute() {
            // The dialog is closed in onFailed or onSucceed, which the shared callback from
            // FetchDataTask invokes.
            showLoadDialog();
            APIClient.getInstance().getToMe(getActivity(), getPendingId(), getAPICallback());
        }

        @Override
        public CheckAppVersionTask.ModelVersion getModelVersion() {
            return CheckAppVersionTask.ModelVersion.GENERAL;
        }

        @Override
        public void onFailed(int code, String message) {
            // Even without the item, the assignment list is opened, and a no-data dialog is then
            // shown.
            dismissLoadDialog();
            switchFragment(AssignmentFragment.Companion.newInstance(true));
            Utils.showSingleDialog(getActivity(),
                                   R.string.SH_Confirm,
                                   R.string.SH_NoFindData,
                                   null);
        }

        @Override
        public void onSucceed(int code, Object data) {
            dismissLoadDialog();
            // A successful reply with no data is handled as a failure, so the user still lands on
            // the list with the no-data dialog.
            if (data != null) {
                // The reply is cast to Assignment and converted before the detail is built; the
                // list is built with true and the detail with TYPE_TO_ME, while AssignFromMeTask
                // uses false and TYPE_FROM_ME.
                switchFragment(AssignmentFragment.Companion.newInstance(true),
                               AssignmentDetailFragment.Companion.newInstance(((Assignment) data).convertToNewAssignment(), AssignmentType.TYPE_TO_ME));
            } else {
                onFailed(code, null);
            }
        }
    }

    /**
     * Same flow as AssignToMeTask but for the from-me side: it calls getFromMe, builds the list
     * with false and builds the detail with TYPE_FROM_ME.
     */
    public static class AssignFromMeTask extends FetchDataTask {
        private AssignFromMeTask(MainFragmentActivity activity, BaseActionBarFragment fragment, PushNotificationService.NotificationDataWrap notificationDataWrap) {
            super(activity, fragment, notificationDataWrap);
        }

        @Override
        public void execute() {
            showLoadDialog();
            APIClient.getInstance().getFromMe(getActivity(), getPendingId(), getAPICallback());
        }

        @Override
        public CheckAppVersionTask.ModelVersion getModelVersion() {
            return CheckAppVersionTask.ModelVersion.GENERAL;
        }

        @Override
        public void onFailed(int code, String message) {
            dismissLoadDialog();
            switchFragment(AssignmentFragment.Companion.newInstance(false));
            Utils.showSingleDialog(getActivity(),
                                   R.string.SH_Confirm,
                                   R.string.SH_NoFindData,
                                   null);
        }

        @Override
        public void onSucceed(int code, Object data) {
            dismissLoadDialog();
            if (data != null) {
                switchFragment(AssignmentFragment.Companion.newInstance(false),
                               AssignmentDetailFragment.Companion.newInstance(((Assignment) data).convertToNewAssignment(), AssignmentType.TYPE_FROM_ME));
            } else {
                onFailed(code, null);
            }
        }
    }

    /**
     * Handles POST_NOTE by downloading the received post notes and picking the one whose received
     * id equals the pending id; it does not extend FetchDataTask and supplies its own callback.
     */
    public static class PostToMeTask extends NotificationTask {
        private PostToMeTask(MainFragmentActivity activity, BaseActionBarFragment fragment, PushNotificationService.NotificationDataWrap notificationDataWrap) {
            super(activity, fragment, notificationDataWrap);
        }

        @Override
        public void execute() {
            // When offline the helper shows a toast and the task stops before the load dialog is
            // shown, so there is nothing to dismiss.
            if (Utils.showNetworkFailedToastIfOffline(getActivity())) {
                return;
            }

            showLoadDialog();
            // Fetches the whole received list rather than one note, then searches it locally in
            // getTargetPostNote.
            SimpleAPIClient.getInstance()
                           .get(getActivity(), PostNote.ReceivedPostNotes.class, new APICallbackFactory.SimpleRequestCallback<PostNote.ReceivedPostNotes>(getActivity()) {
                               @Override
                               public void onSuccess(PostNote.ReceivedPostNotes responseModel) {
                                   dismissLoadDialog();
                                   PostNote postNote = getTargetPostNote(responseModel);
                                   // Stays null when no note matches, which later selects the
                                   // fallback path.
                                   Fragment typeFragment = null;
                                   // A match is converted and its kind is chosen from the sent id:
                                   // null or empty gives TYPE_SENT, and any other value, such as
                                   // "12", gives TYPE_RECEIVED.
                                   if (postNote != null) {
                                       com.syvaro.skytube.data.model.PostNote convertPostNote = postNote.convertToNewPostNote();
                                       typeFragment = new PostNoteDetailFragment();
                                       String sentPostNoteId = convertPostNote.getSentPostNoteId();
                                       PostNoteType postNoteType = sentPostNoteId == null || sentPostNoteId.length() == 0
                                               ? PostNoteType.TYPE_SENT : PostNoteType.TYPE_RECEIVED;
                                       typeFragment.setArguments(new PostNoteDetailFragmentArgs(postNoteType, convertPostNote).toBundle());
                                   } else {
                                       // escape quotes so the pending id cannot alter the where clause
                                       DatabaseHelper.getInstance(getActivity())
                                                     .delete("PostNote", "PostNoteId='" + String.valueOf(getPendingId()).replace("'", "''") + "'");
                                   }

                                   // Both branches open the post note list first; a found note
                                   // adds its detail fragment after it, otherwise a no-data dialog
                                   // follows.
                                   if (typeFragment == null) {
                                       switchFragment(PostNoteFragment.newInstance(true));
                                       Utils.showSingleDialog(getActivity(), R.string.SH_Confirm, R.string.SH_NoFindData, null);
                                   } else {
                                       switchFragment(PostNoteFragment.newInstance(true), typeFragment);
                                   }
                               }

                               // Returns the first note whose received id equals the pending id,
                               // or null if none does or the list is empty. Each element is first
                               // replaced by the result of GsonSetValue(0), and that result is
                               // what gets compared and returned.
                               private PostNote getTargetPostNote(PostNote.ReceivedPostNotes receivedPostNotes) {
                                   PostNote targetPostNote = null;
                                   for (com.syvaro.skytube.model.PostNote pending : receivedPostNotes) {
                                       pending = pending.GsonSetValue(0);
                                       if (pending.getReceivedId().equals(getPendingId())) {
                                           targetPostNote = pending;
                                           break;
                                       }
                                   }
                                   return targetPostNote;
                               }

                               @Override
                               public void onFailure(String errorMsg) {
                                   // On a failed request the dialog is closed and no navigation
                                   // happens; onNetworkFailed below does the same.
                                   dismissLoadDialog();
                               }

                               @Override
                               public void onNetworkFailed() {
                                   dismissLoadDialog();
                               }
                           });
        }

        @Override
        public CheckAppVersionTask.ModelVersion getModelVersion() {
            return CheckAppVersionTask.ModelVersion.GENERAL;
        }
    }

    /**
     * Handles both resume types with a fixed navigation chain; no request is made and the pending
     * id is not used.
     */
    public static class ResumeTask extends NotificationTask {
        private ResumeTask(MainFragmentActivity activity, BaseActionBarFragment fragment, PushNotificationService.NotificationDataWrap notificationDataWrap) {
            super(activity, fragment, notificationDataWrap);
        }

        @Override
        public void execute() {
            switchFragment(new ACReviewCenterFragment(),
                           new ACWaitProcessDocFragment(),
                           new ResumeReviewListFragment());
        }

        @Override
        public CheckAppVersionTask.ModelVersion getModelVersion() {
            return CheckAppVersionTask.ModelVersion.GENERAL;
        }
    }

    /**
     * Opens the review center chain ending in the interview record detail, which is built from the
     * pending id.
     */
    public static class InterviewTask extends NotificationTask {
        private InterviewTask(MainFragmentActivity activity, BaseActionBarFragment fragment, PushNotificationService.NotificationDataWrap notificationDataWrap) {
            super(activity, fragment, notificationDataWrap);
        }

        @Override
        public void execute() {
            Fragment detailFragment = ACInterviewRecordDetailFragment.newInstance(getPendingId());
            switchFragment(new ACReviewCenterFragment(),
                           new ACWaitProcessDocFragment(),
                           new InterviewRecordListFragment(),
                           detailFragment);
        }

        @Override
        public CheckAppVersionTask.ModelVersion getModelVersion() {
            return CheckAppVersionTask.ModelVersion.GENERAL;
        }
    }

    /**
     * Opens the review center and the waiting-approval list, then the approval fragment for the
     * pending id; the second argument to newInstance is passed as null.
     */
    public static class WaitApproveTask extends NotificationTask {
        private WaitApproveTask(MainFragmentActivity activity, BaseActionBarFragment fragment, PushNotificationService.NotificationDataWrap notificationDataWrap) {
            super(activity, fragment, notificationDataWrap);
        }

        @Override
        public void execute() {
            Fragment detailFragment = ACWaitApproveFragment.newInstance(getPendingId(), null);
            switchFragment(new ACReviewCenterFragment(),
                           new ReviewWaitApprovedListFragment(),
                           detailFragment);
        }

        @Override
        public CheckAppVersionTask.ModelVersion getModelVersion() {
            return CheckAppVersionTask.ModelVersion.GENERAL;
        }
    }

    /**
     * Handles announcements and orders in two requests that share one callback. The first reply
     * loads the news item, and the second loads the announcement or product it points to.
     * mCurrentState decides which handler each success goes to.
     */
    public static class AnnounceTask extends FetchDataTask {
        /**
         * Starts as LoadingListState and is replaced by LoadingDetailState after the first
         * success.
         */
        private State mCurrentState;
        /**
         * Carries the detail fragment built from the first reply until the second reply arrives.
         */
        private GCMFragmentTransform mGcmFragmentTransform;

        private AnnounceTask(MainFragmentActivity activity, BaseActionBarFragment fragment, PushNotificationService.NotificationDataWrap notificationDataWrap) {
            super(activity, fragment, notificationDataWrap);
            mGcmFragmentTransform = new GCMFragmentTransform();
            mCurrentState = new LoadingListState();
        }

        @Override
        public void execute() {
            showLoadDialog();
            // The notification type's name is sent along with the pending id.
            APIClient.getInstance().getNewsWithId(getActivity(), getType().toString(), getPendingId(), getAPICallback());
        }

        @Override
        public CheckAppVersionTask.ModelVersion getModelVersion() {
            return CheckAppVersionTask.ModelVersion.GENERAL;
        }

        @Override
        public void onFailed(int code, String message) {
            // A failure from either request ends here. The news center is opened and a dialog
            // gives the reason, chosen by code: 41 shows FD_DiscontinuedOrder, and an unlisted
            // code such as 7 falls back to SH_NoFindData.
            dismissLoadDialog();

            int message_id_resource = R.string.SH_NoFindData;
            // 16: announcement, 41: product order
            if (code == 16) {
                message_id_resource = R.string.FD_AnnouncementRemoved;
            } else if (code == 41) {
                message_id_resource = R.string.FD_DiscontinuedOrder;
            }
            switchFragment(new NewsCenterFragment());
            Utils.showSingleDialog(getActivity(),
                                   R.string.SH_Confirm,
                                   message_id_resource,
                                   null);
        }

        @Override
        public void onSucceed(int code, Object data) {
            // Delegates to the current state, so the same callback behaves differently for the
            // first and second reply.
            mCurrentState.onSuccess(code, data);
        }

        public interface State {
            void onSuccess(int action_code, Object data);
        }

        /**
         * Handles the first reply; the load dialog stays up because a second request follows.
         */
        public class LoadingListState implements State {
            private LoadingListState() {
            }

            @Override
            public void onSuccess(int action_code, Object data) {
                // The reply is cast to NewsCenter, and UIHelper builds the detail fragment from it
                // right away.
                NewsCenter data1 = (NewsCenter) data;
                mGcmFragmentTransform.setFragment(UIHelper.NewsCenterHelper.getFragment(getActivity(), data1));
                // The action code picks the second request: 16 fetches the announcement using the
                // item's type, 41 fetches the product, and other codes send no request.
                switch (action_code) {
                    case 16:
                        APIClient.getInstance().getAnnouncement(getActivity(), getPendingId(), data1.getType(), getAPICallback());
                        break;
                    case 41:
                        APIClient.getInstance().getWithProduct(getActivity(), getPendingId(), getAPICallback());
                        break;
                    default:
                }
                // The state changes after the request is issued, so the next success goes to the
                // detail handler.
                mCurrentState = new LoadingDetailState();
            }
        }

        /**
         * Handles the second reply and ends the task by navigating.
         */
        public class LoadingDetailState implements State {
            private LoadingDetailState() {
            }

            @Override
            public void onSuccess(int action_code, Object data) {
                // This reply's data is not read; the detail fragment comes from the first reply.
                dismissLoadDialog();
                Fragment[] fragments;
                switch (action_code) {
                    case 16:
                    case 41:
                        // An item whose type UIHelper does not know has no detail fragment.
                        fragments = mGcmFragmentTransform.getFragment() == null
                                ? new Fragment[]{new NewsCenterFragment()}
                                : new Fragment[]{new NewsCenterFragment(), mGcmFragmentTransform.getFragment()};
                        break;
                    // Any other action code shows a download-failed toast and opens only the news
                    // center.
                    default:
                        Toast.makeText(getActivity(), R.string.SH_DownloadFailed, Toast.LENGTH_SHORT)
                             .show();
                        fragments = new Fragment[]{new NewsCenterFragment()};
                }
                switchFragment(fragments);
            }
        }
    }

    /**
     * Handles CHECK_IN and CHECK_OUT by opening department attendance built with no arguments.
     */
    public static class DepartmentAttendanceTask extends NotificationTask {

        private DepartmentAttendanceTask(MainFragmentActivity activity, BaseActionBarFragment fragment, PushNotificationService.NotificationDataWrap notificationDataWrap) {
            super(activity, fragment, notificationDataWrap);
        }

        @Override
        public void execute() {
            switchFragment(TADepartmentAttendanceFragment.newInstance());
        }

        @Override
        public CheckAppVersionTask.ModelVersion getModelVersion() {
            return CheckAppVersionTask.ModelVersion.GENERAL;
        }
    }

    /**
     * Handles NO_CHECK_IN_OR_OUT_EMPLOYEES by opening the same attendance fragment, built with the
     * argument 2 instead of the no-argument form.
     */
    public static class DepartmentAttendanceAbsenceTask extends NotificationTask {

        private DepartmentAttendanceAbsenceTask(MainFragmentActivity activity, BaseActionBarFragment fragment, PushNotificationService.NotificationDataWrap notificationDataWrap) {
            super(activity, fragment, notificationDataWrap);
        }

        @Override
        public void execute() {
            switchFragment(
                    TADepartmentAttendanceFragment.newInstance(2));
        }

        @Override
        public CheckAppVersionTask.ModelVersion getModelVersion() {
            return CheckAppVersionTask.ModelVersion.GENERAL;
        }
    }

    /**
     * Salary and bonus notifications both open the salary list; the pending id is not used.
     */
    public static class PayrollTask extends NotificationTask {

        private PayrollTask(MainFragmentActivity activity, BaseActionBarFragment fragment, PushNotificationService.NotificationDataWrap notificationDataWrap) {
            super(activity, fragment, notificationDataWrap);
        }

        @Override
        public void execute() {
            switchFragment(new PRSalaryListFragment());
        }

        @Override
        public CheckAppVersionTask.ModelVersion getModelVersion() {
            return CheckAppVersionTask.ModelVersion.GENERAL;
        }
    }

    /**
     * Fallback for types getTask does not map, so those notifications cause no navigation.
     */
    public static class NullTask extends NotificationTask {
        private NullTask(MainFragmentActivity activity, BaseActionBarFragment fragment, PushNotificationService.NotificationDataWrap notificationDataWrap) {
            super(activity, fragment, notificationDataWrap);
        }

        @Override
        public void execute() {
            // do nothing.
        }

        @Override
        public CheckAppVersionTask.ModelVersion getModelVersion() {
            return CheckAppVersionTask.ModelVersion.GENERAL;
        }
    }

    /**
     * Base for tasks that fetch through APIClient: subclasses pass getAPICallback to the request
     * and receive the outcome through onFailed and onSucceed.
     */
    public abstract static class FetchDataTask extends NotificationTask {
        /**
         * Built once per task and reused for every request the task makes, as AnnounceTask does
         * for its two requests.
         */
        private final RequestCallback mAPICallback;

        public FetchDataTask(MainFragmentActivity activity, BaseActionBarFragment fragment, PushNotificationService.NotificationDataWrap notificationDataWrap) {
            super(activity, fragment, notificationDataWrap);
            // The callback is bound to the fragment given to the constructor and forwards failure
            // and success unchanged to the abstract handlers.
            mAPICallback = new APICallbackFactory.SimpleCallback(fragment) {
                @Override
                public void onFailure(int code, String errorMsg) {
                    onFailed(code, errorMsg);
                }

                @Override
                public void onSuccess(int action_code, Object data) {
                    onSucceed(action_code, data);
                }
            };
        }

        /**
         * Receives the server's code and message; the implementations here close the load dialog
         * and navigate to a fallback page.
         */
        public abstract void onFailed(int code, String message);

        /**
         * Receives the action code and the reply object, which implementations cast to the type
         * they expect.
         */
        public abstract void onSucceed(int action_code, Object data);

        public RequestCallback getAPICallback() {
            return mAPICallback;
        }
    }
}
