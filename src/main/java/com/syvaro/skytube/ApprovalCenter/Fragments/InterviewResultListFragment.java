/*
 * Lists interview results for category code 30 and, on a tap, opens an outside or inside resume
 * view for the row, chosen by the origin stored in a local database.
 */
package com.syvaro.skytube.ApprovalCenter.Fragments;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.syvaro.skytube.ApprovalCenter.Adapter.BaseReviewCenterAdapter;
import com.syvaro.skytube.ApprovalCenter.Adapter.InterviewResultListAdapter;
import com.syvaro.skytube.ApprovalCenter.DB.ItvResultListDB;
import com.syvaro.skytube.ApprovalCenter.model.ReviewPendingDataList;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;

import java.util.Map;

public class InterviewResultListFragment extends BaseReviewCenterSummaryFragment {

    @Override
    public void loadSummaryList() {
        Map<String, String> params = new ArrayMap<>();
        // Sends 30 where the interview records list sends 20; the rest of the request and callback
        // handling is the same.
        params.put("CategoryCode", "30");
        SimpleAPIClient.getInstance()
                .get(getContext(),  ReviewPendingDataList.class, params, new APICallbackFactory.SimpleRequestCallback<ReviewPendingDataList>(this) {

                    @Override
                    public void onSuccess(ReviewPendingDataList responseData) {
                        InterviewResultListFragment.this.ResultParserAndSetData(responseData);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        InterviewResultListFragment.this.loadSummaryItemFailure();
                    }

                });
    }

    @Override
    public BaseReviewCenterAdapter getAdapter() {
        return new InterviewResultListAdapter(this, 10, getString(R.string.RM_InterviewResult));
    }

    @Override
    public int getTitleResId(){
        return R.string.RM_InterviewResult;
    }

    @Override
    public Fragment getItemClickFragment(int position) {
        // A new ItvResultListDB is opened on each tap.
        ItvResultListDB db = new ItvResultListDB(getActivity());
        // The origin is looked up by list position, so the database rows must be in the same order
        // as the adapter's rows; origin CV opens ResumeOutsideFragment and any other value opens
        // ResumeInsideFragment, both given the row's pending id.
        return ( db.get(position).getOrigin().equals("CV"))?
                ResumeOutsideFragment.newInstance(mBaseAdapter.getPendingID(position)):
                ResumeInsideFragment.newInstance(mBaseAdapter.getPendingID(position));
    }
}
