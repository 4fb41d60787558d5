/*
 * Lists pending interview records by requesting the pending list for category code 20, and opens
 * the record detail for a tapped row.
 */
package com.syvaro.skytube.ApprovalCenter.Fragments;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.syvaro.skytube.ApprovalCenter.Adapter.BaseReviewCenterAdapter;
import com.syvaro.skytube.ApprovalCenter.Adapter.InterviewRecordListAdapter;
import com.syvaro.skytube.ApprovalCenter.model.ReviewPendingDataList;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;

import java.util.Map;

public class InterviewRecordListFragment extends BaseReviewCenterSummaryFragment {

    @Override
    public void loadSummaryList() {
        Map<String, String> params = new ArrayMap<>();
        // This code is what sets the request apart from the interview results list, which sends
        // 30.
        params.put("CategoryCode", "20");
        SimpleAPIClient.getInstance()
                .get(getContext(),  ReviewPendingDataList.class, params, new APICallbackFactory.SimpleRequestCallback<ReviewPendingDataList>(this) {

                    @Override
                    public void onSuccess(ReviewPendingDataList responseData) {
                        // The response is handed to the base class, which takes it as a raw
                        // ArrayList; failures go to loadSummaryItemFailure, which shows a dialog.
                        InterviewRecordListFragment.this.ResultParserAndSetData(responseData);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        InterviewRecordListFragment.this.loadSummaryItemFailure();
                    }

                });
    }

    @Override
    public BaseReviewCenterAdapter getAdapter() {
        // Called from the base onCreateView, so a new adapter comes with each view.
        return new InterviewRecordListAdapter(this, 9, getString(R.string.RM_InterviewRecord));
    }

    @Override
    public int getTitleResId(){
        return R.string.RM_InterviewRecord;
    }

    @Override
    public Fragment getItemClickFragment(int position) {
        // The row's pending id comes from the adapter, so the detail opened matches the data last
        // set on it.
        return ACInterviewRecordDetailFragment.newInstance(mBaseAdapter.getPendingID(position));
    }

}
