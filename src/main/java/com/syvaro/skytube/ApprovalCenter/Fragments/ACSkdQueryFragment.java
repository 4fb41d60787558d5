/*
 * Shows the detail of one approval-progress record: a colored title bar, a list of title/value
 * content rows, and one row per approval step. newInstance stores an id and a category name in the
 * arguments. onCreateView inflates the layout hidden and shows a progress dialog that cannot be
 * cancelled. hookOnResume, when online and both arguments are present, requests the detail with
 * the id sent as "ProgressQueryId", and ResultParserAndSetData fills and reveals the views and
 * then dismisses the dialog. When offline, when arguments are missing, or when the request fails,
 * the progress dialog is dismissed instead.
 */
package com.syvaro.skytube.ApprovalCenter.Fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.syvaro.baselibrary.utils.Logger;
import com.syvaro.skytube.ApprovalCenter.CustomDialog.NetworkErrorDialog;
import com.syvaro.skytube.ApprovalCenter.Utils.Tools;
import com.syvaro.skytube.ApprovalCenter.View.ViewCreator;
import com.syvaro.skytube.ApprovalCenter.model.ReviewProgressQueryDetail;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.utils.DateFormatterUtils;
import com.syvaro.skytube.utils.UIHelper;
import com.syvaro.skytube.utils.Utils;

import com.syvaro.skytube.model.ErrorLogger;

import java.text.ParseException;
import java.util.Map;

public class ACSkdQueryFragment extends RmsFragment {
    private static final String PENDING_ID = "pendingId";
    private static final String CATEGORY_NAME = "CategoryName";
    private String mSkdQueryDataId;
    private LinearLayout mContentLayout;
    private LinearLayout layoutQueryDetailAdded;
    private android.widget.TextView mTitleTextView;
    private TextView tvType;
    private View mIndicatorView;
    private android.app.ProgressDialog progressDialog;
    private ReviewProgressQueryDetail mReviewProgressQueryDetail;
    private View layoutAll;




    /**
     * Clears both row containers before adding rows, so a repeated load on a later resume replaces
     * the rows instead of appending duplicates. The indicator color comes from the record's
     * category code through UIHelper.
     */
    private void ResultParserAndSetData(ReviewProgressQueryDetail result) {
        layoutAll.setVisibility(View.VISIBLE);
        mReviewProgressQueryDetail = result;
        mIndicatorView.setBackgroundResource(UIHelper.ReviewCenterListHelper.getColor(mReviewProgressQueryDetail.getCategoryCode()));
        mTitleTextView.setText(mReviewProgressQueryDetail.getTitle());
        tvType.setText(mReviewProgressQueryDetail.getName());
        mContentLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Adds one title/value row to mContentLayout for each content entry, in the order the
        // response lists them.
        for (ReviewProgressQueryDetail.ContentEntity entity: mReviewProgressQueryDetail.getContent()) {
            ViewCreator.layer_content(inflater, null, mContentLayout, entity.getTitle(), entity.getValue());
        }
        layoutQueryDetailAdded.removeAllViews();

        for (ReviewProgressQueryDetail.ApproveDetailEntity approveDetail : mReviewProgressQueryDetail.getApproveDetails()) {
            setQueryDetail(inflater, layoutQueryDetailAdded, approveDetail);
        }
       // The dialog is dismissed only after every row has been added, so the user never sees a
       // half-filled screen.
       progressDialog.dismiss();
    }

    private void findView(View view) {
        tvType = view.findViewById(R.id.tv_type);
        mContentLayout = view.findViewById(R.id.item_review_progress_query_detail_content);
        layoutQueryDetailAdded = view.findViewById(R.id.layout_query_detail_added);
        View apply_form_layer_1 = view.findViewById(R.id.item_review_progress_query_detail_title);
        mIndicatorView = apply_form_layer_1.findViewById(R.id.apply_form_layer_1_indicator_view);
        mTitleTextView = apply_form_layer_1.findViewById(R.id.apply_form_layer_1_title_text_view);
    }

    /**
     * A null or empty value sets the view to GONE, so the row collapses instead of leaving a blank
     * line.
     */
    private static void initViewIfExistValue(TextView view, String value) {
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(value);
        }
    }

    private void loadReviewProgressQueryItemContent() {
        Map<String, String> params = new ArrayMap<>();
        params.put("ProgressQueryId", mSkdQueryDataId);
        SimpleAPIClient.getInstance().get(getContext(), ReviewProgressQueryDetail.class, params,
                new APICallbackFactory.SimpleRequestCallback<ReviewProgressQueryDetail>(this) {

                    @Override
                    public void onFailure(String message) {
                        // The confirm button closes the progress dialog if it is still showing,
                        // then leaves the screen with onBackPressed.
                        Utils.showSingleDialog(ACSkdQueryFragment.this.getActivity(), R.string.SH_Confirm, R.string.SH_SystemUnableOperate, (dialog, which) -> {
                            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                            ACSkdQueryFragment.this.getActivity().onBackPressed();
                        });
                    }

                    @Override
                    public void onSuccess(ReviewProgressQueryDetail result) {
                        ResultParserAndSetData(result);
                    }
                });
    }

    /**
     * Arguments are the only way the id reaches this fragment; a fragment built without them
     * dismisses its dialog and stays empty.
     */
    public static Fragment newInstance(String pendingId, String categoryName){
        Fragment fragment = new ACSkdQueryFragment();
        Bundle args = new Bundle();
        args.putString(PENDING_ID, pendingId);
        args.putString(CATEGORY_NAME, categoryName);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Builds one approval-step row and appends it to contentLayout. Step, category and employee
     * name are always set. Result, comment and time are hidden when empty. The row is inflated
     * without a parent, so addView supplies its layout parameters.
     */
    public static void setQueryDetail(LayoutInflater inflater, LinearLayout contentLayout, ReviewProgressQueryDetail.ApproveDetailEntity entity) {

        View content = inflater.inflate(R.layout.item_review_record, null, false);
        TextView order =  content.findViewById(R.id.tv_order);
        order.setText(entity.getStep());
        TextView type = content.findViewById(R.id.tv_type);
        type.setText(entity.getCategory());

        TextView author = content.findViewById(R.id.name_text_view);
        author.setText(entity.getEmployeeName());

        TextView result = content.findViewById(R.id.tv_result);
        initViewIfExistValue(result, entity.getIsAgree());

        TextView comment = content.findViewById(R.id.item_review_record_in_review_progress_query_detail_comment_text_view);
        initViewIfExistValue(comment, entity.getComment());


        TextView time = content.findViewById(R.id.item_review_record_in_review_progress_query_detail_time_text_view);
        // The completion time is converted between the two formatter patterns. If parsing fails,
        // the exception goes to both loggers, the time view keeps its layout default, and the row
        // is still added.
        try {
            initViewIfExistValue(time, DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_TIME_SLASH, entity.getApproveCompleteOn(), DateFormatterUtils.Formatter.DATE_TIME_Tz_DASH));
        } catch (ParseException e) {
            Logger.logException(e);
            ErrorLogger.log(e);
        }
        contentLayout.addView(content);
    }

    @Override
    public void hookOnResume() {
        if (Utils.isOnline(getActivity())) {
            // Both keys must be present, but only the id is read.
            if (getArguments() != null && getArguments().containsKey(PENDING_ID) && getArguments().containsKey(CATEGORY_NAME)) {
                mSkdQueryDataId = getArguments().getString(PENDING_ID);
                loadReviewProgressQueryItemContent();
            } else if (progressDialog != null) {
                progressDialog.dismiss();
            }

        } else {
            // Offline, the progress dialog is closed first, so it does not sit behind the network
            // error dialog.
            if (progressDialog != null) progressDialog.dismiss();
            NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog();
            networkErrorDialog.setText(11);
            networkErrorDialog.show(getActivity());
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_review_progress_query_detail, container, false);
        findView(view);
        layoutAll = view.findViewById(R.id.layout_all);
        // Kept invisible until ResultParserAndSetData has data, so the empty template is not shown
        // while loading.
        layoutAll.setVisibility(View.INVISIBLE);
        // Shown here, before hookOnResume starts the request. Making it non-cancelable keeps the
        // user from reaching the blank layout before the load finishes.
        progressDialog = Tools.createProgressDialog(getActivity());
        progressDialog.show();
        progressDialog.setCancelable(false);
        return view;
    }

}
