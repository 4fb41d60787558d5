/*
 * Shows one pending approval form at a time and advances to the next once the form's footer action
 * returns a successful result. On creation the pending ids from the arguments go to an
 * ApprovedWorker, which preloads their details as futures. nextToNewForm takes the next future and
 * either renders it at once or waits for it on a one-thread executor, retrying a failed load once
 * before rendering on the main thread. When the worker runs out of ids, a fresh summary list is
 * fetched from the server and the cycle restarts with the ids not seen in the previous batch, or
 * the screen closes if none remain. Every failure path ends in a dialog whose button leaves the
 * screen.
 */
package com.syvaro.skytube.ApprovalCenter.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.ApprovalCenter.CustomDialog.NetworkErrorDialog;
import com.syvaro.skytube.ApprovalCenter.Utils.Tools;
import com.syvaro.skytube.ApprovalCenter.View.ViewCreator;
import com.syvaro.skytube.ApprovalCenter.model.ReviewWaitApprovedDetail;
import com.syvaro.skytube.ApprovalCenter.model.ReviewWaitApprovedList;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.utils.UIHelper;
import com.syvaro.skytube.utils.Utils;

import com.syvaro.skytube.model.ErrorLogger;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ACWaitApproveFragment extends RmsFragment {

    public static final String TAG = ACWaitApproveFragment.class.getName();
    /**
     * Argument key for the id of the form to open first; newInstance writes it and onCreateView
     * only reads the arguments when this key is present.
     */
    private static final String PENDING_ID = "pendingId";
    /**
     * Argument key for the whole batch of pending ids handed to the worker alongside the first id.
     */
    private static final String WHOLE_PENDING_ID = "WHOLE_PENDING_ID";
    private LinearLayout layout_review_detail_content;
    private FrameLayout layout_review_detail_footer;
    private View mViewBlock;
    private View mIndicatorView;
    private TextView mTitleTextView;
    /**
     * The current batch of pending ids; loadSummaryList replaces it with the newly found ids, and
     * onActivityResult only advances while it is non-null.
     */
    private ArrayList<String> approvedList;

    private LayoutInflater mInflater;
    /**
     * Id of the form the worker is told to start from; it comes from the arguments and later from
     * the first new id of a refreshed summary.
     */
    private String mWaitApproveDataId;
    private ReviewWaitApprovedDetail mReviewWaitApprovedDetail;
    /**
     * Stays null when the device was offline at creation, because it is only built on the online
     * path.
     */
    private ApprovedWorker worker;
    private ProgressDialog progressDialog;


    /**
     * A single thread, so waits for forms that are still loading run one after another in submit
     * order instead of blocking the main thread.
     */
    private ExecutorService waitingExecutor = Executors.newFixedThreadPool(1);
    /**
     * Stays 0 until a detail is rendered, then becomes 1; it is passed to the footer and must
     * match the "fromWhere" extra of a returned result for the screen to advance.
     */
    private int fromId;
    private FrameLayout footer_two;
    private FrameLayout footer_three;

    /**
     * isShowing is checked on the calling thread, but dismiss is posted to the main looper so this
     * can be called from callbacks or the executor thread.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Inflates a section heading without attaching it to parent, sets its title and appends it to
     * root; layer_3 does the same with the nested heading layout.
     */
    private static void layer_2(LayoutInflater inflater, ViewGroup parent, LinearLayout root, String title) {
        View view = inflater.inflate(R.layout.wait_review_layer_2, parent, false);
        ((TextView) view.findViewById(R.id.wait_review_layer_2_title)).setText(title);
        root.addView(view);
    }

    private static void layer_3(LayoutInflater inflater, ViewGroup parent, LinearLayout root, String title) {
        View view = inflater.inflate(R.layout.wait_review_layer_3, parent, false);
        ((TextView) view.findViewById(R.id.wait_review_layer_3_title)).setText(title);
        root.addView(view);
    }

    /**
     * Fetches the server's summary of forms awaiting approval once the worker has nothing left,
     * and either closes the screen or restarts preloading with the new ids.
     */
    private void loadSummaryList() {
        progressDialog.show();

        SimpleAPIClient.getInstance().get(getContext(), ReviewWaitApprovedList.class, new APICallbackFactory.SimpleRequestCallback<ReviewWaitApprovedList>(this) {
            @Override
            public void onFailure(String statusCode) {
                hideProgressDialog();
                presentError();
            }

            @Override
            public void onNetworkFailed() {
                hideProgressDialog();
                presentError();
            }

            @Override
            public void onSuccess(ReviewWaitApprovedList result) {
                // Keeps only ids absent from the current batch, in server order; e.g. with the
                // batch [A, B] and a response of [A, C, D], the new batch is [C, D] and C becomes
                // the form shown next.
                ArrayList<String> newItems = new ArrayList<>();
                for (ReviewWaitApprovedList.ReviewWaitApprovedSummary summary : result) {
                    if (!approvedList.contains(summary.getWaitApprovedId()))
                        newItems.add(summary.getWaitApprovedId());
                }
                approvedList = newItems;
                // Nothing new to review, so the screen closes instead of showing an empty form.
                if (approvedList.size() <= 0) {
                    onBackPressed();
                } else {
                    mWaitApproveDataId = approvedList.get(0);
                    // The worker is reset to the new batch before preloading, otherwise
                    // nextToNewForm would find it empty again and loop back into another summary
                    // request.
                    worker.setApprovedList(approvedList, mWaitApproveDataId);
                    worker.preLoading();
                    nextToNewForm();
                }
            }
        });
    }

    /**
     * Builds the fragment with the first pending id and the whole batch; when no batch is given, a
     * one-element list holding just pendingId is used, so the worker always gets a list.
     */
    public static Fragment newInstance(String pendingId, ArrayList<String> allPendingIds) {
        Fragment fragment = new ACWaitApproveFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PENDING_ID, pendingId);
        if (allPendingIds == null) {
            allPendingIds = new ArrayList<>();
            allPendingIds.add(pendingId);
        }
        bundle.putStringArrayList(WHOLE_PENDING_ID, allPendingIds);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows the next form; an empty worker triggers a summary reload, a finished future is
     * rendered on the calling thread, and an unfinished one is awaited on waitingExecutor.
     */
    private void nextToNewForm() {
        progressDialog.show();
        if (worker.isEmpty()) {
            loadSummaryList();
        } else {
            Future<ApprovedWorker.WorkerResult> task = worker.poll();
            // Already finished, so get() cannot block; any exception from it falls through to
            // presentError after the catch blocks.
            if (task.isDone()) {
                try {
                    ApprovedWorker.WorkerResult result = task.get();
                    ReviewWaitApprovedDetail detail = result.getResult();
                    resultParserAndSetData(detail);
                    hideProgressDialog();
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ErrorLogger.logException(ex);
                }
                presentError();
            } else {
                // Still loading; the wait and the retry run off the main thread, and only the
                // rendering is posted back through runParseOnMain.
                progressDialog.show();
                waitingExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApprovedWorker.WorkerResult result = task.get();
                            // A failed load is retried exactly once, and a second FAIL shows the
                            // error dialog instead of retrying again.
                            if (result.getState() == ApprovedWorker.WorkResultState.FAIL) {
                                result = worker.retry(result).get();
                                ReviewWaitApprovedDetail detail = result.getResult();
                                switch (result.getState()) {
                                    case FAIL:
                                        presentError();
                                        break;
                                    default:
                                        runParseOnMain(detail);
                                }
                            } else {
                                Log.e("app", "Get done : " + result.getApprovedId());
                                runParseOnMain(result.getResult());
                            }
                            // Returning skips the presentError below, which only runs when an
                            // InterruptedException or ExecutionException was caught.
                            return;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                        presentError();
                    }
                });
            }
        }
    }

    /**
     * Posted to the main looper so it can be called from any thread; it hides the spinner and
     * shows a single-button dialog whose click leaves the screen.
     */
    private void presentError() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                // The fragment may already be detached when the post runs, and then there is no
                // activity to host the dialog.
                if (getActivity() == null) {
                    return;
                }
                Utils.showSingleDialog(
                        getActivity(),
                        R.string.SH_Confirm,
                        R.string.SH_SystemUnableOperate,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onBackPressed();
                            }
                        });
            }
        });
    }

    /**
     * Renders a loaded detail into the title block and content area as a tree of headings and
     * title/value rows, then builds the footer buttons; a null detail hides the title block and
     * shows the error dialog instead.
     */
    private void resultParserAndSetData(ReviewWaitApprovedDetail detail) {
        /*
         * Here to do data parse
         */
        layout_review_detail_footer.setVisibility(View.VISIBLE);
        mReviewWaitApprovedDetail = detail;
        // Marks that a form has been rendered, so only results tagged with fromWhere 1 advance to
        // the next form.
        fromId = 1;
        if (null != mReviewWaitApprovedDetail) {
            mViewBlock.setVisibility(View.VISIBLE);
            mIndicatorView.setBackgroundResource(UIHelper.ReviewCenterListHelper.getColor(mReviewWaitApprovedDetail.getCategoryCode()));
            mTitleTextView.setText(mReviewWaitApprovedDetail.getContents().getTitle());
        } else {
            mViewBlock.setVisibility(View.GONE);
            presentError();
            return;
        }
        // Clears the previous form's rows, as the same container is reused for every form in the
        // batch.
        layout_review_detail_content.removeAllViews();
        for (int i = 0; i < mReviewWaitApprovedDetail.getContents().getFileds().size(); i++) {
            // A top-level field of type "10001" becomes a heading whose children are rendered by
            // their own type; children whose type is neither "10002" nor null or empty add
            // nothing.
            if (((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getType() != null && ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getType().equals("10001")) {
                ACWaitApproveFragment.layer_2(mInflater, null, layout_review_detail_content, ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getTitle());
                for (int j = 0; j < ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().size(); j++) {
                    // A child of type "10002" becomes a nested heading; each grandchild adds one
                    // row per sub-field when it has sub-fields, or a single row of its own title
                    // and value otherwise.
                    if (((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().get(j)).getType() != null && ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().get(j)).getType().equals("10002")) {
                        ACWaitApproveFragment.layer_3(mInflater, null, layout_review_detail_content, ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().get(j)).getTitle());
                        for (int k = 0; k < ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().get(j)).getFileds().size(); k++) {
                            if (((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity.T2FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().get(j)).getFileds().get(k)).getFileds() != null) {
                                for (int m = 0; m < ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity.T2FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().get(j)).getFileds().get(k)).getFileds().size(); m++) {
                                    ViewCreator.layer_content(mInflater, null, layout_review_detail_content, ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity.T2FiledsEntity.T2SubFiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity.T2FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().get(j)).getFileds().get(k)).getFileds().get(m)).getTitle(), ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity.T2FiledsEntity.T2SubFiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity.T2FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().get(j)).getFileds().get(k)).getFileds().get(m)).getValue());
                                }
                            } else {
                                ViewCreator.layer_content(mInflater, null, layout_review_detail_content, ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity.T2FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().get(j)).getFileds().get(k)).getTitle(), ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity.T2FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().get(j)).getFileds().get(k)).getValue());
                            }
                        }
                    } else if (((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().get(j)).getType() == null || ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().get(j)).getType().equals("")) {
                        // A child with a null or empty type first adds rows for its own children,
                        // if it has any, and then a row for itself.
                        if (((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().get(j)).getFileds() != null) {
                            for (int k = 0; k < ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().get(j)).getFileds().size(); k++) {
                                ViewCreator.layer_content(mInflater, null, layout_review_detail_content, ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity.T2FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().get(j)).getFileds().get(k)).getTitle(), ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity.T2FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().get(j)).getFileds().get(k)).getValue());
                            }
                        }
                        ViewCreator.layer_content(mInflater, null, layout_review_detail_content, ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().get(j)).getTitle(), ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().get(j)).getValue());
                    }
                }
            } else if (((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getValue() != null) {
                // A top-level field with a value becomes one row; when it also carries links, the
                // link-aware overload receives them together with this fragment.
                if (((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getLinks() != null) {
                    ViewCreator.layer_content(mInflater, null, layout_review_detail_content, ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getTitle(), ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getValue(), ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getLinks(), this);
                } else {
                    ViewCreator.layer_content(mInflater, null, layout_review_detail_content, ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getTitle(), ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getValue());
                }
            } else {
                // A top-level field that is not of type "10001" and has no value becomes a nested
                // heading followed by one row per child field.
                ACWaitApproveFragment.layer_3(mInflater, null, layout_review_detail_content, ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getTitle());
                int size = ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().size();
                for (int j = 0; j < size; j++) {
                    ViewCreator.layer_content(mInflater, null, layout_review_detail_content, ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().get(j)).getTitle(), ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity.T1FiledsEntity) ((ReviewWaitApprovedDetail.ContentsEntity.ContentsFiledsEntity) mReviewWaitApprovedDetail.getContents().getFileds().get(i)).getFileds().get(j)).getValue());
                }
            }
        }
        // The footer is built last, once the detail and fromId are set, because setFooter reads
        // both.
        setFooter();
    }

    /**
     * Hides the spinner and renders on the main looper, since the detail arrives on the executor
     * thread and views may only be changed on the main thread.
     */
    private void runParseOnMain(ReviewWaitApprovedDetail detail) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                resultParserAndSetData(detail);
            }
        });
    }

    /**
     * Picks the footer container by button count and fills it through ViewCreator with the form's
     * id, title, fromId and buttons.
     */
    private void setFooter() {
        int buttonSize = mReviewWaitApprovedDetail.getButton().size();
        footer_two.setVisibility(View.VISIBLE);
        footer_three.setVisibility(View.VISIBLE);
        // Two buttons hide the three-button footer and three hide the two-button one; any other
        // count leaves both visible.
        if (buttonSize == 2) {
            footer_three.setVisibility(View.GONE);
        } else if (buttonSize == 3) {
            footer_two.setVisibility(View.GONE);
        }

        ViewCreator.FooterDataWrap wrap = new ViewCreator.FooterDataWrap(
                mReviewWaitApprovedDetail.getWaitApprovedId(),
                mReviewWaitApprovedDetail.getContents().getTitle(), fromId);

        int index = 0;
        for (ReviewWaitApprovedDetail.ButtonEntity entity : mReviewWaitApprovedDetail.getButton()) {
            // The flag is false for the first button and true for every later one; e.g. with three
            // buttons the flags are false, true, true.
            wrap.addButton(entity.getTitle(), entity.getValue(), index != 0);
            ++index;
        }

        ViewCreator.createFooter(this, mInflater, null, layout_review_detail_footer, wrap, mReviewWaitApprovedDetail.getCategoryCode());
    }

    @Override
    public void hookOnResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result carrying "fromWhere" equal to fromId advances; Bundle.getInt
        // gives 0 for a missing key, which matches only while fromId is still 0.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.getExtras() != null && data.getExtras()
                    .getInt("fromWhere") == fromId) {
                // The worker keeps its queue between forms, so calling preLoading again before
                // nextToNewForm loads the following id instead of restarting the batch.
                if (approvedList != null) {
                    worker.preLoading();
                    nextToNewForm();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the spinner first so it does not outlive the fragment that the superclass closes.
        hideProgressDialog();
        super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds the views, shows a non-cancelable spinner, and starts preloading only when the
        // device is online; offline, it shows a network error dialog and creates no worker.
        View view = inflater.inflate(R.layout.ac_fragment_review_detail, container, false);
        mInflater = inflater;
        layout_review_detail_content = view.findViewById(R.id.layout_review_detail_content);
        layout_review_detail_footer = view.findViewById(R.id.layout_review_detail_footer);
        // The footer stays INVISIBLE rather than GONE until a detail is rendered, so it keeps its
        // space in the layout.
        layout_review_detail_footer.setVisibility(View.INVISIBLE);
        footer_two = view.findViewById(R.id.footer_two);
        footer_three = view.findViewById(R.id.footer_three);

        progressDialog = Tools.createProgressDialog(getActivity());
        progressDialog.show();
        progressDialog.setCancelable(false);

        mViewBlock = view.findViewById(R.id.ac_fragment_review_detail_title);
        mIndicatorView = mViewBlock.findViewById(R.id.apply_form_layer_1_indicator_view);
        mTitleTextView = mViewBlock.findViewById(R.id.apply_form_layer_1_title_text_view);

        if (Utils.isOnline(getActivity())) {
            // Without the pending-id key the fields stay null, and the worker is still set up with
            // those null values.
            if (getArguments() != null && getArguments().containsKey(PENDING_ID)) {
                mWaitApproveDataId = getArguments().getString(PENDING_ID);
                approvedList = getArguments().getStringArrayList(WHOLE_PENDING_ID);
            }
            worker = new ApprovedWorker(getContext());
            worker.setApprovedList(approvedList, mWaitApproveDataId);
            worker.preLoading();
            nextToNewForm();
        } else {
            // The spinner shown above is dismissed directly here because the offline path runs on
            // the main thread and starts no load.
            progressDialog.dismiss();
            NetworkErrorDialog dialog = new NetworkErrorDialog();
            dialog.setText(14);
            dialog.show(getActivity());
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // The worker is cancelled and the executor stops taking new waits; shutdown does not
        // interrupt a wait that is already running.
        super.onDestroy();
        // the worker is only created when the device was online
        if (worker != null) {
            worker.cancel();
        }
        waitingExecutor.shutdown();
    }

}
