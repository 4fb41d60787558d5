/*
 * Asks the user to confirm a sign-off and, on confirmation, sends it as a PUT request, then
 * reports the outcome with a toast. Callers set the request fields through the two SetApiParams
 * methods and the prompt and source code through setText. They then call show, which records the
 * activity used by the progress dialog, the callbacks and the toasts. A progress dialog stays up
 * while the request runs, and each of the three overridden callbacks dismisses it. On success the
 * source code decides whether the host activity finishes and whether it returns a result.
 */
package com.syvaro.skytube.ApprovalCenter.CustomDialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.model.ReviewWaitApprovedSignOff;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.utils.Utils;

public class ConfirmDialog {
    /**
     * Host activity for the toasts, the result and the progress dialog; show replaces any value
     * given earlier through setActivity.
     */
    private FragmentActivity mActivity;

    private String mText;
    /**
     * Source code chosen by the caller; only onSuccess reads it, to decide what happens to the
     * host activity.
     */
    private int mFromWhere;

    /**
     * Assigned by showProgressDialog and reset to null by hideProgressDialog once a showing dialog
     * is dismissed.
     */
    @Nullable
    private ProgressDialog mProgressDialog;

    private String mComment;
    private String mCategoryCode;
    private String mFormId;
    private String mSignResult;

    public void SetApiParams_CategoryCode_PendingDataId(@NonNull String CategoryCode,
                                                        @NonNull String FormId) {
        this.mCategoryCode = CategoryCode;
        this.mFormId = FormId;
    }

    public void SetApiParams_SignResult_Comment(@NonNull String SignResult,
                                                @NonNull String Comment) {
        this.mSignResult = SignResult;
        this.mComment = Comment;
    }

    public void setActivity(FragmentActivity mActivity) {
        this.mActivity = mActivity;
    }

    public void setText(String text, int fromWhere) {
        this.mText = text;
        this.mFromWhere = fromWhere;
    }

    // 保存簽核結果
    private void saveInterviewRecordSignOff() {
        // The fields are read when the request is sent, so both SetApiParams calls must happen
        // before the user confirms.
        ReviewWaitApprovedSignOff mSignOffRequest = new ReviewWaitApprovedSignOff(mComment, mCategoryCode, mSignResult, mFormId);

        SimpleAPIClient.getInstance().put(
                mActivity, mSignOffRequest,
                new APICallbackFactory.EmptyRequestCallback(mActivity) {
                    // A network failure only dismisses the progress dialog; no message is shown
                    // and the activity stays open.
                    @Override
                    public void onNetworkFailed() {
                        hideProgressDialog();

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        hideProgressDialog();
                        if (mActivity != null) {
                            Toast.makeText(mActivity,
                                    mActivity.getString(R.string.SH_SubmitFailed),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onSuccess(SimpleAPIClient.EmptyResponse emptyResponse) {
                        hideProgressDialog();
                        if (mActivity != null) {
                            Toast.makeText(mActivity,
                                    mActivity.getString(R.string.SH_SuccessfullySubmitted),
                                    Toast.LENGTH_LONG).show();


                            // Example: fromWhere 12 puts 12 under the key fromWhere, sets
                            // RESULT_OK and finishes; fromWhere 10 finishes with no result set;
                            // fromWhere 5 returns early and the activity stays open.
                            if (mFromWhere == 11
                                    || mFromWhere == 10) {
                                // finish without a result
                            } else if ((mFromWhere == 12)
                                    || (mFromWhere == 13)
                                    || (mFromWhere == 1)) {
                                Intent mIntent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putInt("fromWhere", mFromWhere);//帶回頁面
                                mIntent.putExtras(bundle);
                                mActivity.setResult(Activity.RESULT_OK, mIntent);
                            } else {
                                return;
                            }

                            // Reached only from the first two branches, because the last branch
                            // returns.
                            mActivity.finish();
                        }
                    }
                });
    }

    public void show(FragmentActivity activity) {
        mActivity = activity;
        DialogUtils.showConfirmDialog(
                activity,
                null, mText,
                R.string.SH_Confirm, (dialog, which) -> {
                    // Offline taps send nothing; the new NetworkErrorDialog keeps fromWhere and
                    // status at 0, so its button does not navigate.
                    if (Utils.isOnline(activity)) {
                        // The progress dialog is created before the request starts, so whichever
                        // callback runs finds it and can dismiss it.
                        showProgressDialog(R.string.SH_Load);
                        saveInterviewRecordSignOff();


                    } else {
                        NetworkErrorDialog mErrorDialog = new NetworkErrorDialog();
                        mErrorDialog.show(activity);
                    }

                },
                R.string.SH_Cancel, null);
    }

    private void hideProgressDialog() {
        // Only a dialog that is still showing is dismissed and released; a reference to one that
        // is already closed stays until showProgressDialog replaces it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void showProgressDialog(int resId) {
        // Dismissing first keeps at most one progress dialog open if confirm is tapped again.
        hideProgressDialog();
        mProgressDialog = DialogUtils.newProgressDialog(mActivity, resId, false);
        mProgressDialog.show();
    }
}
