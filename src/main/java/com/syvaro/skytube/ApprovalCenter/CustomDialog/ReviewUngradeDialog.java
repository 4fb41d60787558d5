/*
 * Confirms a review sign-off and sends it as a PUT request whose body and follow-up depend on the
 * source code given to setText. Code 8 sends the InterviewRecordSignOff from SetBodyContent after
 * stamping it with the form id and category code. Codes 11 and 12 send a ReviewWaitApprovedSignOff
 * built from the four string fields. Every request shares one lazily created callback. On success
 * it navigates up for 8 and 12, and for 11 it posts message 2 to the handler from setHandlerIn.
 */
package com.syvaro.skytube.ApprovalCenter.CustomDialog;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.syvaro.skytube.ApprovalCenter.model.InterviewRecordSignOff;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.model.ReviewWaitApprovedSignOff;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.utils.Utils;

public class ReviewUngradeDialog {
    private FragmentActivity activity;

    private String Comment;
    private String CategoryCode;
    private String FormId;
    private String SignResult;
    private InterviewRecordSignOff mInterviewRecordSignOff;

    /**
     * Receives the what=2 message after a successful send from source 11, so setHandlerIn must be
     * called before such a send.
     */
    private Handler ungradeGetHandler;

    //   空訊息
    private APICallbackFactory.EmptyRequestCallback mEmptyRequestCallback;

    private String mText;
    private int fromWhere;


    //   ============================ 待簽核 取得待簽核 相關 ============
    private APICallbackFactory.EmptyRequestCallback getEmptyRequestCallback() {
        //    空訊息 取得資料
        if (mEmptyRequestCallback == null) {
            // Created on first use and cached; its constructor receives the activity value at that
            // moment, while the overridden methods read the activity field at call time.
            mEmptyRequestCallback = new APICallbackFactory.EmptyRequestCallback(activity) {
                @Override
                public void onFailure(String errorMsg) {
                    // A failure shows the shared network-failure notice, and no navigation
                    // follows.
                    Utils.noticeNetWorkFailure(activity);
                }

                @Override
                public void onSuccess(SimpleAPIClient.EmptyResponse emptyResponse) {

                    Toast.makeText(activity, activity.getString(R.string.SH_SuccessfullySubmitted), Toast.LENGTH_LONG).show();


                    // Example: fromWhere 12 or 8 leaves through onNavigateUp; 11 posts message 2
                    // to the handler; any other code only shows the toast.
                    if (fromWhere == 12
                            | fromWhere == 8) {
                        activity.onNavigateUp();

                    } else if (fromWhere == 11) {
                        setMsgToList(ungradeGetHandler);
                    }

                }
            };
        }

        return mEmptyRequestCallback;
    }

    public void SetApiParams_CategoryCode_PendingDataId(@NonNull String CategoryCode,
                                                        @NonNull String FormId) {
        this.CategoryCode = CategoryCode;
        this.FormId = FormId;
    }

    public void SetApiParams_SignResult_Comment(@NonNull String SignResult,
                                                @NonNull String Comment) {
        this.SignResult = SignResult;
        this.Comment = Comment;
    }

    public void SetBodyContent(@NonNull InterviewRecordSignOff mReviewPendingInuguration) {
        this.mInterviewRecordSignOff = mReviewPendingInuguration;
    }

    public void setHandlerIn(@NonNull Handler mHandler) {
        this.ungradeGetHandler = mHandler;
    }

    public void setMsgToList(Handler mHandler) {
        // The obtained message only supplies the what value; sendEmptyMessage then sends a new
        // message carrying what 2 and no payload.
        Message message = mHandler.obtainMessage();
        message.what = 2;
        mHandler.sendEmptyMessage(message.what);
    }

    public void setText(String text, int fromWhere) {
        this.mText = text;
        this.fromWhere = fromWhere;
    }

    private void saveInterviewRecordSignOff() {
        // Codes other than 8, 11 and 12 send nothing, even after the user confirms.
        if (fromWhere == 8) {

            // The body must already be set through SetBodyContent; only its id and category code
            // are overwritten here, and its other fields are sent as given.
            mInterviewRecordSignOff.setWaitApprovedId(FormId);
            mInterviewRecordSignOff.setCategoryCode(CategoryCode);

            SimpleAPIClient.getInstance().put(activity, mInterviewRecordSignOff, getEmptyRequestCallback());

        } else if ((fromWhere == 12) | (fromWhere == 11)) {

            ReviewWaitApprovedSignOff mSignOffRequest = new ReviewWaitApprovedSignOff(Comment, CategoryCode, SignResult, FormId);

            SimpleAPIClient.getInstance().put(activity, mSignOffRequest, getEmptyRequestCallback());
        }
    }

    public void show(FragmentActivity activity) {
        this.activity = activity;
        DialogUtils.showConfirmDialog(
                activity,
                null, mText,
                R.string.SH_Confirm, (dialog, which) -> {
                    // No progress dialog is shown here; offline taps open a NetworkErrorDialog
                    // with its default fields, which does not navigate.
                    if (Utils.isOnline(activity)) {
                        saveInterviewRecordSignOff();
                    } else {
                        NetworkErrorDialog mErrorDialog = new NetworkErrorDialog();
                        mErrorDialog.show(activity);
                    }
                },
                R.string.SH_Cancel, null);
    }
}
