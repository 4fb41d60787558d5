/*
 * Supplies the waiting-for-approval screen of the review center by giving its base summary
 * fragment a WaitReviewListAdapter, a title string and a fragment to open on row clicks, and by
 * fetching the list through SimpleAPIClient. On success the callback first gathers every summary's
 * waiting-approval id into approvedList and then passes the whole response to
 * ResultParserAndSetData. On failure it calls loadSummaryItemFailure instead. A row click opens
 * ACWaitApproveFragment with that row's pending id and the full id list.
 */
package com.syvaro.skytube.ApprovalCenter.Fragments;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.ApprovalCenter.Adapter.BaseReviewCenterAdapter;
import com.syvaro.skytube.ApprovalCenter.Adapter.WaitReviewListAdapter;
import com.syvaro.skytube.ApprovalCenter.model.ReviewWaitApprovedList;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;

import java.util.ArrayList;
import java.util.Iterator;

public class ReviewWaitApprovedListFragment extends BaseReviewCenterSummaryFragment
{
    private ArrayList<String> approvedList;

    @Override
    public BaseReviewCenterAdapter getAdapter()
    {
        return new WaitReviewListAdapter(this);
    }

    @Override
    public Fragment getItemClickFragment(int postion)
    {
        // approvedList stays null until the first successful load, so a click before then passes
        // null as the list.
        return ACWaitApproveFragment.newInstance(mBaseAdapter.getPendingID(postion), this.approvedList);
    }

    @Override
    public int getTitleResId()
    {
        return R.string.SH_WaittingApproval;
    }

    @Override
    public void loadSummaryList()
    {
        SimpleAPIClient.getInstance().get(getContext(), ReviewWaitApprovedList.class, new APICallbackFactory.SimpleRequestCallback<ReviewWaitApprovedList>(this) {
            @Override
            public void onFailure(String error)
            {
                ReviewWaitApprovedListFragment.this.loadSummaryItemFailure();
            }

            @Override
            public void onSuccess(ReviewWaitApprovedList res)
            {
                // Ids are collected into a fresh list, in response order, so one id exists for
                // each summary returned.
                ArrayList<String> tempList = new ArrayList<>();
                Iterator<ReviewWaitApprovedList.ReviewWaitApprovedSummary> i = res.iterator();
                while (i.hasNext())
                {
                    tempList.add(i.next().getWaitApprovedId());
                }
                // The whole list is replaced rather than appended, so after a reload it holds only
                // the latest response's ids.
                ReviewWaitApprovedListFragment.this.approvedList = tempList;
                // The ids are stored before the rows are set, so a row shown by this call already
                // has a matching id list for its click.
                ReviewWaitApprovedListFragment.this.ResultParserAndSetData(res);
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
