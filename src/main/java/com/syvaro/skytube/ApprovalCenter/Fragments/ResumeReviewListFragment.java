/*
 * Shows the list of resumes waiting for second review and opens the matching detail screen when an
 * item is tapped. It plugs into BaseReviewCenterSummaryFragment by supplying the title, the
 * adapter, the fetch with category code "10" and the fragment chosen for each tapped position.
 * Success hands the response to the base class's ResultParserAndSetData, and failure goes to
 * loadSummaryItemFailure.
 */
package com.syvaro.skytube.ApprovalCenter.Fragments;

import android.os.Handler;
import android.os.Message;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.syvaro.skytube.ApprovalCenter.Adapter.BaseReviewCenterAdapter;
import com.syvaro.skytube.ApprovalCenter.Adapter.ResumeReviewListAdapter;
import com.syvaro.skytube.ApprovalCenter.DB.CVReviewListDB;
import com.syvaro.skytube.ApprovalCenter.model.ReviewPendingDataList;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;

import java.util.Map;

public class ResumeReviewListFragment extends BaseReviewCenterSummaryFragment {

    @Override
    public int getTitleResId() {
        return R.string.RM_ResumeSecondReview;
    }

    @Override
    public BaseReviewCenterAdapter getAdapter() {
        // The adapter gets the value 11 and the list title. The handler lets the adapter ask this
        // fragment to reload.
        return new ResumeReviewListAdapter(this, 11, getString(R.string.RM_ResumeSecondReview)).setHandler(getHandler());
    }

    @Override
    public void loadSummaryList() {
        Map<String, String> queryParameters = new ArrayMap<>();
        // Category code "10" limits the request to resume review entries.
        queryParameters.put("CategoryCode", "10");

        SimpleAPIClient.getInstance().get(getContext(),
                ReviewPendingDataList.class,
                queryParameters,
                new APICallbackFactory.SimpleRequestCallback<ReviewPendingDataList>(this) {
                    @Override
                    public void onFailure(String errorMessage) {
                        loadSummaryItemFailure();
                    }

                    @Override
                    public void onSuccess(ReviewPendingDataList response) {
                        ResultParserAndSetData(response);
                    }
                });
    }

    // Reloads the list when the adapter reports a removed item
    private Handler getHandler() {
        // The no-argument Handler binds to the Looper of the thread that calls getAdapter, so
        // messages are handled there.
        return new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Only what == 2 triggers the reload; any other message is ignored.
                    case 2:
                        onResume();
                        break;
                }
            }
        };
    }

    @Override
    public Fragment getItemClickFragment(int position) {
        // The database and the adapter are read at the same position, so this relies on their rows
        // sharing the same order. An origin of "CV" opens the external resume detail, and any
        // other origin opens the internal one.
        CVReviewListDB db = new CVReviewListDB(getContext());
        Fragment fragment;
        if (db.get(position).getOrigin().equals("CV")){
            fragment = ResumeOutsideFragment.newInstance(mBaseAdapter.getPendingID(position));
        }else {
            fragment = ResumeInsideFragment.newInstance(mBaseAdapter.getPendingID(position));
        }

        return  fragment;
    }
}
