/*
 * Shows one form application record as a list and offers only the actions its state allows:
 * viewing approval history, deleting, withdrawing, rejecting a withdrawal, or modifying and
 * resending. onCreate reads the summary from the arguments, sets up the attachment handler and the
 * shared API callback, and calls getDetail. The callback's onSuccess sends each API code to
 * initDetail, deleteFormSuccess or a confirmation dialog. initDetail stores the detail, passes it
 * to the adapter and rebuilds the menu through the per-form-type init methods. Edit screens opened
 * from here register an observer on the detail, and hookOnResume removes it, rebuilds the menu and
 * fetches again when mReloadData was set.
 */
package com.syvaro.skytube.ta.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.model.response.FormApplicationRecord;
import com.syvaro.skytube.ta.adapter.TAApplyFormRecordDetailRecyclerViewAdapter;
import com.syvaro.skytube.ta.controller.TAAPIClient;
import com.syvaro.skytube.ta.model.ApprovalHistory;
import com.syvaro.skytube.ta.model.BaseTAApplyFormRecordDetail;
import com.syvaro.skytube.ta.model.TAAbnormalDetail;
import com.syvaro.skytube.ta.model.TAApplyFormRecordSummary;
import com.syvaro.skytube.ta.model.TALeave;
import com.syvaro.skytube.ta.model.TAOverTime;
import com.syvaro.skytube.ta.model.TASpecialLeave;
import com.syvaro.skytube.ta.model.TATrip;
import com.syvaro.skytube.ta.utils.TAUtil;
import com.syvaro.skytube.ta.utils.TubeSharedPreferences;
import com.syvaro.skytube.ui.newsCenter.QuickLookFragment;
import com.syvaro.skytube.ui.trip.TripFragment;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.utils.DownloadFileHelper;

import net.rentarex.RequestCallback;
import app.news.ui.QuickLookFragmentArgs;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class TAApplyFormRecordDetailFragment extends BaseFragment {
    /**
     * Argument key is the summary class's fully qualified name; newInstance writes it and onCreate
     * reads it back.
     */
    private static final String ARG_RECORD_SUMMARY = TAApplyFormRecordSummary.class.getName();
    /**
     * Extra keys shared by newForgetPunchModifyIntent, which writes them, and
     * forgetPunchActivityResult, which reads them.
     */
    private static final String KEY_ROW_KEY = "keyRowKey";
    private static final String KEY_PARTITION_KEY = "keyPartitionKey";
    /**
     * Request codes passed to setTargetFragment; onActivityResult switches on them.
     */
    private static final int REQUEST_CODE_MODIFY_FORGET_PUNCH = 0;
    private static final int REQUEST_CODE_MODIFY_TRIP = 1;
    @Bind(R.id.list)
    public RecyclerView listView;
    /**
     * One callback serves every TAAPIClient call made here, so onSuccess and onFailure must branch
     * on the API code.
     */
    public RequestCallback mAPICallbacks;
    @Bind(R.id.btn_overtime_confirm)
    public Button btn_overtime_confirm;
    /**
     * Read from the arguments in onCreate, then changed in place by updateByDetail, setFormId and
     * setPartitionKey; notifyChanged tells its observers that the record changed.
     */
    private TAApplyFormRecordSummary summary;
    private TAApplyFormRecordDetailRecyclerViewAdapter adapter;
    /**
     * Null until the first load succeeds; the menu listeners and hookOnResume use it, and the menu
     * only exists after it is set.
     */
    private BaseTAApplyFormRecordDetail detail;
    /**
     * Set by the detail observer or by onActivityResult, and cleared in hookOnResume, which then
     * fetches the detail again.
     */
    private boolean mReloadData = false;
    /**
     * Asks for confirmation and then deletes by form type. The load dialog is shown first; the
     * default branch dismisses it because no request is sent there, while the other branches rely
     * on a callback to dismiss it.
     */
    private View.OnClickListener deleteListener = v -> {
        DialogUtils.showConfirmDialog(getContext(), R.string.SH_ConfirmDelete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadDialog();

                switch (summary.getFormType()) {
                    case reCheckInApprovalForm:
                        // Missed-punch records are deleted through SimpleAPIClient with their own
                        // callback rather than through mAPICallbacks.
                        deleteForgetPunchRecord();
                        break;
                    case LeaveForm:
                        TAAPIClient.getInstance().deleteLeaveForm(getContext(), mAPICallbacks, summary.getFormId());
                        break;
                    case SpecialRequestForm:
                        TAAPIClient.getInstance().deleteSpecialLeaveForm(getContext(), mAPICallbacks, summary.getFormId());
                        break;
                    case OvertimeForm:
                        TAAPIClient.getInstance().deleteOvertimeForm(getContext(), mAPICallbacks, summary.getFormId());
                        break;
                    case TripForm:
                        TAAPIClient.getInstance().deleteTripForm(getContext(), mAPICallbacks, summary.getFormId());
                        break;
                    default:
                        dismissLoadDialog();
                        break;
                }
            }
        }, null);
    };
    /**
     * Asks for a withdrawal reason and sends the cancel request for leave, trip or overtime forms.
     */
    private View.OnClickListener cancelListener = v -> {
        final View dialogView = View.inflate(getContext(), R.layout.dialog_cancel, null);
        final EditText mInputView = (EditText) dialogView.findViewById(R.id.message);

        // The positive button gets a null listener here so that a custom listener can replace it
        // after show().
        final AlertDialog ad = DialogUtils.newBuilder(getContext()).setView(dialogView)
                .setPositiveButton(R.string.SH_Confirm, null)
                .setNegativeButton(R.string.SH_Cancel, null)
                .create();
        ad.show();

        // getButton returns the button only after show(). Setting the listener directly replaces
        // the dialog's own click handling, so the dialog stays open when the reason is empty and
        // closes only through the explicit dismiss below.
        ad.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v1 -> {
            if (TextUtils.isEmpty(mInputView.getText())) {
                DialogUtils.showMessageOnlyDialog(getContext(), R.string.SH_PleaseEnterWithdrawalReason, null);
                return;
            }

            ad.dismiss();

            showLoadDialog();

            // The entered text is sent as the withdrawal reason with the form id.
            switch (summary.getFormType()) {
                case LeaveForm:
                    TAAPIClient.getInstance().cancelLeaveForm(getContext(), mAPICallbacks, summary.getFormId(), mInputView.getText().toString());
                    break;
                case TripForm:
                    TAAPIClient.getInstance().cancelTripForm(getContext(), mAPICallbacks, summary.getFormId(), mInputView.getText().toString());
                    break;
                case OvertimeForm:
                    TAAPIClient.getInstance().cancelOvertimeForm(getContext(), mAPICallbacks, summary.getFormId(), mInputView.getText().toString());
                    break;
            }
        });
    };
    /**
     * Confirms, then rejects a pending withdrawal for leave or trip forms; other types only
     * dismiss the load dialog.
     */
    private View.OnClickListener returnListener = v -> {
        DialogUtils.showConfirmDialog(getContext(), R.string.PT_ConfirmRejectWithdrawRequest, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadDialog();

                switch (summary.getFormType()) {
                    case LeaveForm:
                        TAAPIClient.getInstance().returnCancelLeaveForm(getContext(), mAPICallbacks, summary.getFormId());
                        break;
                    case TripForm:
                        TAAPIClient.getInstance().returnCancelTripForm(getContext(), mAPICallbacks, summary.getFormId());
                        break;
                    default:
                        dismissLoadDialog();
                        break;
                }
            }
        }, null);
    };
    /**
     * Fires when an edit screen changes the detail. It marks a reload for hookOnResume and
     * notifies the summary's observers at once.
     */
    private Observer mDetailItemChangedObserver = (o, arg) -> {
        // 標記變更.
        mReloadData = true;
        summary.notifyChanged();
    };
    /**
     * Opens the matching edit screen, filled with the current detail, so the form can be modified
     * and resent.
     */
    private View.OnClickListener resendListener = v -> {
        Fragment fragment = null;
        switch (summary.getFormType()) {
            case LeaveForm:
                fragment = TALeaveFormFragment.newResendInstance((TALeave) detail);
                break;
            case TripForm:
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_resend", (TATrip) detail);
                fragment = new TripFragment();
                fragment.setArguments(bundle);
                // The trip and missed-punch edit screens return results through onActivityResult
                // with these request codes.
                fragment.setTargetFragment(this, REQUEST_CODE_MODIFY_TRIP);
                break;
            case OvertimeForm:
                fragment = TAOvertimeFormFragment.newResendInstance((TAOverTime) detail);
                break;
            case SpecialRequestForm:
                fragment = TASpecialLeaveFormFragment.newResendInstance((TASpecialLeave.BaseTASpecialLeaveRecordDetail) detail);
                break;
            case reCheckInApprovalForm:
                // 注意: 補刷單修改後會產生新的 form id, 必須使用 ForResult 來取得資訊.
                fragment = TAApplyForgetPunchFragment.newInstance((TAAbnormalDetail) detail, summary.getFormId());
                fragment.setTargetFragment(this, REQUEST_CODE_MODIFY_FORGET_PUNCH);
                break;
        }
        // The observer is added only when an edit screen was built; hookOnResume removes it when
        // this fragment shows again.
        if (fragment != null) {
            // 設置此刻變更通知.
            detail.addObserver(mDetailItemChangedObserver);
            ((MainFragmentActivity) getActivity()).navigateToFragment(fragment);
        }
    };
    /**
     * The two clocking types open the abnormal history screen with summary and detail. Every other
     * type opens only the first approval history entry, and a null or empty list opens nothing.
     */
    private View.OnClickListener mOnHistoryButtonClickListener = v -> {
        BaseFragment fragment = null;
        switch (summary.getFormType()) {
            case ManualEntryforMissedClocking:
            case MistakeClockingDeletion:
                fragment = TAAbnormalApproveHistoryFragment.newInstance(summary, detail);
                break;
            default:
                List<ApprovalHistory> history = detail.getApproves();
                if (history != null && !history.isEmpty()) {
                    fragment = TAApplyFormApplyHistoryFragment.newInstance(history.get(0));
                }
                break;
        }
        if (fragment != null) {
            ((MainFragmentActivity) getActivity()).navigateToFragment(fragment);
        }
    };

    /**
     * Builds the result Intent carrying the new row key and partition key that
     * forgetPunchActivityResult copies into the summary.
     */
    public static Intent newForgetPunchModifyIntent(String rowKey, String partitionKey) {
        Intent intent = new Intent();
        intent.putExtra(KEY_ROW_KEY, rowKey);
        intent.putExtra(KEY_PARTITION_KEY, partitionKey);
        return intent;
    }

    /**
     * The summary is required; onCreate throws when it is missing from the arguments.
     */
    public static TAApplyFormRecordDetailFragment newInstance(@NonNull TAApplyFormRecordSummary summary) {
        TAApplyFormRecordDetailFragment fragment = new TAApplyFormRecordDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_RECORD_SUMMARY, summary);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept so that onRequestPermissionsResult can forward the next permission result to the
     * download in progress.
     */
    private DownloadFileHelper.EnhancedDownloadFileHelper mEnhancedDownloadFileHelper;

    /**
     * timer1 and downloadAttempts are shared between the attachment handler on the main thread and
     * the polling TimerTask on the timer's thread.
     */
    public Timer timer1;
    public int downloadAttempts = 0;

    /**
     * Opens the preview screen for a file in the public Downloads folder, through the given
     * fragment's activity.
     */
    public static void gotoQuickLookFragment(Fragment fragment, String fileName) {
        Fragment quickLookFragment = new QuickLookFragment();
        Bundle args = new QuickLookFragmentArgs(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/"+fileName)
                .toBundle();
        quickLookFragment.setArguments(args);
        ((MainFragmentActivity)fragment.getActivity()).navigateToFragment(quickLookFragment);
    }

    /**
     * Returns the Downloads file for a name only if its canonical path lies inside the Downloads
     * folder, and returns null otherwise or when resolving fails.
     */
    private static File resolveDownloadFile(String fileName) {
        File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(base, fileName);
        try {
            String basePath = base.getCanonicalPath();
            // The separator is appended so that a sibling folder sharing the prefix fails:
            // "/s/DownloadX/a" starts with "/s/Download" but not with "/s/Download/".
            if (file.getCanonicalPath().startsWith(basePath + File.separator)) {
                return file;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both checks throw before any field is set, so a fragment built without newInstance fails
        // here.
        if (getArguments() == null) {
            throw new IllegalArgumentException("Arguments is null.");
        }

        if (!getArguments().containsKey(ARG_RECORD_SUMMARY)) {
            throw new IllegalArgumentException("Arguments does not contain summary.");
        }

        summary = (TAApplyFormRecordSummary) getArguments().getSerializable(ARG_RECORD_SUMMARY);

        // On attachment tap: images and PDFs are downloaded and then opened in the preview once
        // the file appears, while other files are only downloaded.
        adapter = new TAApplyFormRecordDetailRecyclerViewAdapter(getContext(), new TAApplyFormRecordDetailRecyclerViewAdapter.OnAttachmentSelectedListener() {
            @Override
            public void onSelected(String url, String fileName) {
                File file = resolveDownloadFile(fileName);
                if (file == null) {
                    Toast.makeText(getContext(), R.string.SH_DownloadFailed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The extension check ignores case, so "A.PDF" and "b.Jpeg" also take the preview
                // path.
                if (fileName.toLowerCase().endsWith(".jpg")|| fileName.toLowerCase().endsWith(".png")|| fileName.toLowerCase().endsWith(".jpeg") || fileName.toLowerCase().endsWith(".pdf")){
                    // A copy left from an earlier download is removed first, because the poll
                    // below only tests whether the file exists and would otherwise open the old
                    // copy at once.
                    if (file.exists()){
                        file.delete();
                    }
                    mEnhancedDownloadFileHelper = DownloadFileHelper.EnhancedDownloadFileHelper.download(TAApplyFormRecordDetailFragment.this, url, fileName);
                    // Same path that gotoQuickLookFragment builds, so the poll watches the file
                    // the preview will open.
                    File downloadedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/"+fileName);
                    // Runs on the Timer's own thread, so all UI work inside goes through
                    // runOnUiThread.
                    TimerTask timertask1 = new TimerTask() {
                        @Override
                        public void run() {
                            // Once the file exists, polling stops and the preview opens on the UI
                            // thread.
                            if (downloadedFile.exists()) {
                                if (timer1 != null) {
                                    timer1.cancel();
                                }
                                timer1 = null;
                                FragmentActivity activity = getActivity();
                                // getActivity() is null once the fragment is detached; the task
                                // then stops without touching the UI.
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        gotoQuickLookFragment(getParentFragment(),fileName);
                                    }
                                });

                            } else {
                                // Each miss counts one attempt. With checks at 1, 4, 7, 10, 13 and
                                // 16 seconds, the sixth miss makes the count 6, which exceeds 5,
                                // so polling stops and a failure toast is shown.
                                downloadAttempts++;
                                if (downloadAttempts > 5) {
                                    if (timer1 != null) {
                                        timer1.cancel();
                                    }
                                    timer1 = null;
                                    FragmentActivity activity = getActivity();
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getContext(),R.string.SH_DownloadFailed, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    // Five or fewer misses: keep polling on the next tick.
                                    return;
                                }
                            }
                        }
                    };
                    // Tapping a new attachment resets the count and cancels any running poll, so
                    // only the latest download is watched.
                    downloadAttempts =0;
                    if (timer1 != null) {
                        timer1.cancel();
                    }
                    timer1 = new Timer();
                    // First check after 1000 ms, then every 3000 ms until the task cancels the
                    // timer.
                    timer1.schedule(timertask1,1000,3000);
                }else {
                    mEnhancedDownloadFileHelper = DownloadFileHelper.EnhancedDownloadFileHelper.download(TAApplyFormRecordDetailFragment.this, url, fileName);
                }

            }
        });

        // Shared callback: dismisses the load dialog on every outcome, then acts on the API code.
        mAPICallbacks = new APICallbackFactory.SimpleCallback(this) {
            @Override
            public void onSuccess(int apiCode, Object result) {
                dismissLoadDialog();

                // These codes carry a loaded detail; initDetail picks the menu builder from the
                // same codes.
                switch (apiCode) {
                    case 54:
                    case 64:
                    case 73:
                    case 65:
                    case 94:
                        initDetail(apiCode, result);
                        break;

                    // Delete results; deleteFormSuccess flags the scheduling note only for 67 and
                    // 95.
                    case 66:
                    case 67:
                    case 74:
                        deleteFormSuccess(apiCode);
                        break;

                    // Withdrawal results: observers of the summary are notified, and closing the
                    // message goes back.
                    case 68:
                    case 69:
                    case 96:
                        summary.notifyChanged();
                        DialogUtils.showMessageOnlyDialog(getContext(), R.string.SH_WithdrawRequestHasSend, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().onBackPressed();
                            }
                        });
                        break;

                    case 95:
                        deleteFormSuccess(apiCode);
                        break;

                    // Submit results: same flow as a withdrawal, with a different message.
                    case 91:
                    case 97:
                        summary.notifyChanged();
                        DialogUtils.showMessageOnlyDialog(getContext(), R.string.SH_SuccessfullySubmitted, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().onBackPressed();
                            }
                        });
                        break;
                }
            }

            @Override
            public void onFailure(int command, String message) {
                dismissLoadDialog();

                // The listed codes keep the server's message; every other code, including the
                // detail loads, shows the download-failed string instead.
                switch (command) {
                    case 66:
                    case 67:
                    case 68:
                    case 69:
                    case 74:
                    case 91:
                    case 94:
                    case 95:
                    case 96:
                    case 97:
                        break;

                    default:
                        message = getString(R.string.SH_DownloadFailed);
                        break;
                }

                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        };

        // Runs before any view exists; initDetail skips the menu until the fragment is added.
        getDetail();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ta_apply_form_record_detail_list, container, false);
        // Binding must come before setAdapter, because listView is null until bound.
        ButterKnife.bind(this, view);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields back to null.
        ButterKnife.unbind(this);
    }

    /**
     * 獲取資料.
     */
    private void getDetail() {
        // The load dialog is dismissed by the shared callback on success or failure.
        showLoadDialog();

        switch (summary.getFormType()) {
            // The three clocking types share one endpoint, which also needs the partition key.
            case reCheckInApprovalForm:
            case ManualEntryforMissedClocking:
            case MistakeClockingDeletion:
                TAAPIClient.getInstance().getAbnormalDetail(getActivity(), mAPICallbacks, summary.getFormId(), summary.getPartitionKey());
                break;
            case LeaveForm:
                TAAPIClient.getInstance().getLeaveForm(getActivity(), mAPICallbacks, summary.getFormId());
                break;
            case SpecialRequestForm:
                TAAPIClient.getInstance().getSpecialLeaveForm(getActivity(), mAPICallbacks, summary.getFormId());
                break;
            case OvertimeForm:
                TAAPIClient.getInstance().getOvertimeForm(getActivity(), mAPICallbacks, summary.getFormId());
                break;
            case TripForm:
                TAAPIClient.getInstance().getTripForm(getActivity(), mAPICallbacks, summary.getFormId());
                break;
            // A form type with no detail endpoint closes the screen.
            default:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * 初始化選單.
     */
    private void initOptionButton(TAUtil.FormType formType) {
        // 添加看簽核紀錄按鈕.
        addShowApprovesButton(R.string.PT_ViewApprovalRecords);

        // Without edit rights only the history button remains.
        if (!detail.canEdit(TubeSharedPreferences.hasPermission(formType))) {
            return;
        }

        // The states are tested in order and only the first match adds buttons, so an approved
        // form is never also offered modify.
        if (detail.isApprovingWithoutApproves()) {
            addMenuOption(R.string.SH_Delete, deleteListener, Color.RED);
        } else if (detail.isApproved() && detail.notBilling()) {
            addMenuOption(R.string.SH_Withdraw02, cancelListener, Color.RED);
        } else if (detail.isRejected()) {
            // 駁回.
            addResendAndDeleteButton();
        } else if (detail.isWithDrawing()) {
            // A withdrawal in progress can only be rejected while the form is not approved.
            if (detail.isNotApproved()) {
                addMenuOption(R.string.SH_Remove, returnListener);
            }
        }
    }

    private void addShowApprovesButton(int title) {
        addMenuOption(title, mOnHistoryButtonClickListener);
    }

    private void addResendAndDeleteButton() {
        addMenuOption(R.string.SH_Modify, resendListener);
        addMenuOption(R.string.SH_Delete, deleteListener, Color.RED);
    }

    /**
     * 加班單簽核.
     */
    private void initOvertimeOptionButton() {
        // 查看簽核按鈕.
        addShowApprovesButton(R.string.PT_ViewApprovalRecords);
        // Same state chain as initOptionButton without the withdrawing case, plus the overtime
        // confirm button.
        if (!detail.canEdit(TubeSharedPreferences.hasPermission(TAUtil.FormType.OVERTIME))) {
            return;
        }
        TAOverTime taOverTime = (TAOverTime) detail;
        if (taOverTime.isApprovingWithoutApproves()) {
            addMenuOption(R.string.SH_Delete, deleteListener, Color.RED);
        } else if (taOverTime.isApproved() && taOverTime.notBilling()) {
            addMenuOption(R.string.SH_Withdraw02, cancelListener, Color.RED);
        } else if (taOverTime.isRejected()) { // 駁回.
            // 不論是否需要加班認定, 一樣給予重送的機會.
            addResendAndDeleteButton();
        }

        // 核准及需要加班審核時, 顯示加班單簽核按鈕.
        if (taOverTime.isApproved() && taOverTime.needConfirmOvertime()) {
            // Confirming opens the overtime form in resend mode; the observer triggers a reload
            // when it changes.
            btn_overtime_confirm.setVisibility(View.VISIBLE);
            btn_overtime_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    taOverTime.addObserver(mDetailItemChangedObserver);
                    ((MainFragmentActivity) getActivity()).navigateToFragment(TAOvertimeFormFragment.newResendInstance(taOverTime));
                }
            });
        } else {
            // Hidden in every other state, so a rebuild after a state change removes the button.
            btn_overtime_confirm.setVisibility(View.GONE);
        }
    }

    private void initSpecialLeaveOptionButton() {
        // History is shown only once the form is approved or rejected.
        if (detail.isApproved() || detail.isRejected()) {
            // 顯示查看簽核按鈕.
            addShowApprovesButton(R.string.PT_ViewApprovalRecords);
        }

        if (!detail.canEdit(TubeSharedPreferences.hasPermission(TAUtil.FormType.SPECIAL_LEAVE))) {
            return;
        }

        // Modify and delete are offered while approving as well as after rejection.
        if (detail.isApproving() || detail.isRejected()) {
            addResendAndDeleteButton();
        }
    }

    /**
     * Of the three clocking types, only missed-punch forms can get edit options; deletion forms
     * get a history button with its own label.
     */
    private void initAbnormalOptionButton() {
        switch (summary.getFormType()) {
            case reCheckInApprovalForm:
                addShowApprovesButton(R.string.PT_ViewApprovalRecords);
                // 補刷檢查是否有刪除按鈕.
                addForgetPunchOptionButton();
                break;
            case ManualEntryforMissedClocking:
                addShowApprovesButton(R.string.PT_ViewApprovalRecords);
                break;
            case MistakeClockingDeletion:
                addShowApprovesButton(R.string.PT_ViewDeleteRecords);
                break;
        }
    }

    private void addForgetPunchOptionButton() {
        // Delete is offered only before any approval; modify and delete only after rejection.
        if (!detail.canEdit(TubeSharedPreferences.hasPermission(TAUtil.FormType.FORGET_PUNCH))) {
            return;
        }

        if (detail.isApprovingWithoutApproves()) {
            addMenuOption(R.string.SH_Delete, deleteListener, Color.RED);
        } else if (detail.isRejected()) {
            addResendAndDeleteButton();
        }
    }

    private void initDetail(int apiCode, Object result) {
        // Cleared before anything else, so a reload never leaves duplicate buttons, and a bad
        // result leaves the menu empty.
        clearMenuOption();

        // Anything other than a backend response leaves detail and the list unchanged.
        if (!(result instanceof BaseBackendResponse)) {
            return;
        }

        // The response data is cast to the common detail type and initialised with the context
        // before the summary and adapter take it.
        detail = ((BaseTAApplyFormRecordDetail) ((BaseBackendResponse) result).getData()).init(getContext());
        summary.updateByDetail(getContext(), detail);
        adapter.setValue(detail, summary);

        // The list still receives the data, but menu buttons are added only while the fragment is
        // attached.
        if (!isAdded()) {
            return;
        }

        // Maps each load code to its menu builder, in step with the load cases of onSuccess.
        switch (apiCode) {
            case 54:
                initAbnormalOptionButton();
                break;
            case 64:
                initOptionButton(TAUtil.FormType.LEAVE);
                break;
            case 73:
                initSpecialLeaveOptionButton();
                break;
            case 65:
                initOvertimeOptionButton();
                break;
            case 94:
                initOptionButton(TAUtil.FormType.TRIP);
                break;
        }
    }

    /**
     * 刪除表單成功
     *
     * @param task 工作類型
     */
    private void deleteFormSuccess(int task) {
        // Notifies the summary first so that observers see the deletion before the screen closes.
        summary.notifyChanged();
        DialogUtils.showMessageOnlyDialog(getContext(), R.string.SH_DeleteSuccess, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only these two delete codes mark the scheduling note as changed before going
                // back.
                if (task == 67 || task == 95) {
                    TASchedulingFragment.setNoteChanged(true);
                }
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Passes -1, which matches neither code, so the scheduling note is not flagged.
     */
    private void deleteFormSuccess() {
        deleteFormSuccess(-1);
    }

    /**
     * 刪除補刷記錄.
     */
    private void deleteForgetPunchRecord() {
        // The record is addressed by employee id, attendance date and form id; the cast assumes an
        // abnormal detail, as reCheckInApprovalForm loads one.
        HashMap<String, String> keys = new HashMap<>();
        keys.put("employeeId", detail.getEmployeeId());
        keys.put("date", ((TAAbnormalDetail) detail).getAttendanceDate());
        SimpleAPIClient.getInstance().delete(getContext(), FormApplicationRecord.ForgetPunchRecord.class, new APICallbackFactory.EmptyRequestCallback(this) {
            @Override
            public void onSuccess(SimpleAPIClient.EmptyResponse response) {
                dismissLoadDialog();
                deleteFormSuccess();
            }

            @Override
            public void onFailure(String errorMessage) {
                dismissLoadDialog();
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
            }
        }, keys, summary.getFormId());
    }

    /*
     * 處理詳細資訊變更.
     */
    private void forgetPunchActivityResult(Intent data) {
        // Keys change only when both extras are present; otherwise the old form id stays.
        if (data.hasExtra(KEY_ROW_KEY) && data.hasExtra(KEY_PARTITION_KEY)) {
            // 更新 form id 與 partition key.
            summary.setFormId(data.getStringExtra(KEY_ROW_KEY));
            summary.setPartitionKey(data.getStringExtra(KEY_PARTITION_KEY));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The missed-punch case has no break, so it falls through and also sets the reload flag.
        switch (requestCode) {
            case REQUEST_CODE_MODIFY_FORGET_PUNCH:
                // requestCode: 請求修改補刷單.
                forgetPunchActivityResult(data);
            case REQUEST_CODE_MODIFY_TRIP:
                // 標記變更.
                mReloadData = true;
                break;
        }
    }

    /*
     * 恢復畫面.
     */
    @Override
    public void hookOnResume() {
        // The menu is rebuilt from the stored detail, because returning from another screen can
        // leave it cleared.
        clearMenuOption();

        if (detail != null) {
            // Removing the observer stops further changes from marking reloads after this screen
            // is back in view.
            detail.deleteObserver(mDetailItemChangedObserver);

            switch (summary.getFormType()) {
                case reCheckInApprovalForm:
                case ManualEntryforMissedClocking:
                case MistakeClockingDeletion:
                    initAbnormalOptionButton();
                    break;
                case LeaveForm:
                    initOptionButton(TAUtil.FormType.LEAVE);
                    break;
                case TripForm:
                    initOptionButton(TAUtil.FormType.TRIP);
                    break;
                case OvertimeForm:
                    initOvertimeOptionButton();
                    break;
                case SpecialRequestForm:
                    initSpecialLeaveOptionButton();
                    break;
            }
        }

        // The reload replaces detail and rebuilds the menu again through initDetail.
        if (mReloadData) {
            mReloadData = false;
            getDetail();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded once, then the reference is dropped so that later results do not reach a
        // finished download.
        if (mEnhancedDownloadFileHelper != null) {
            mEnhancedDownloadFileHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
            mEnhancedDownloadFileHelper = null;
        }
    }
}
