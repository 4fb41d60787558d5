/*
 * Lists the approval items whose progress can be checked and opens a detail query screen for a
 * tapped item. It supplies the title, the adapter and a fetch without parameters to
 * BaseReviewCenterSummaryFragment. Results go to the base class's ResultParserAndSetData or
 * loadSummaryItemFailure.
 */
package com.syvaro.skytube.ApprovalCenter.Fragments;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.ApprovalCenter.Adapter.BaseReviewCenterAdapter;
import com.syvaro.skytube.ApprovalCenter.Adapter.SkdQueryListAdapter;
import com.syvaro.skytube.ApprovalCenter.model.ReviewProgressQueryList;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;

public class ReviewProgressQueryListFragment extends BaseReviewCenterSummaryFragment {
    @Override
    public int getTitleResId() {
        return R.string.SH_CheckApprovalProgress;
    }

    @Override
    public BaseReviewCenterAdapter getAdapter() {
        return new SkdQueryListAdapter(this);
    }

    @Override
    public void loadSummaryList() {
        // Unlike the resume list, this request sends no query parameters.
        SimpleAPIClient.getInstance().get(getContext(),
                ReviewProgressQueryList.class,
                new APICallbackFactory.SimpleRequestCallback<ReviewProgressQueryList>(this) {
                    @Override
                    public void onFailure(String errorMessage) {
                        loadSummaryItemFailure();
                    }

                    @Override
                    public void onSuccess(ReviewProgressQueryList response) {
                        ResultParserAndSetData(response);
                    }
                });
    }

    @Override
    public Fragment getItemClickFragment(int position) {
        // Only summary rows open a detail screen; a tap on any other item type returns null.
        if (mBaseAdapter.getItem(position) instanceof ReviewProgressQueryList.ReviewProgressQuerySummary) {
            ReviewProgressQueryList.ReviewProgressQuerySummary displayData = (ReviewProgressQueryList.ReviewProgressQuerySummary) mBaseAdapter.getItem(position);

            // The detail screen receives the item's pending id and category name.
            return ACSkdQueryFragment.newInstance(displayData.getPendingID(), displayData.getCategoryName());
        }
        return null;
    }
}
