/*
 * Pending-document list adapter backed by a CVReviewListDB; it adds nothing else, so rows, the
 * interview time line and footer buttons are built exactly as in the shared parent adapter.
 */
package com.syvaro.skytube.ApprovalCenter.Adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.syvaro.skytube.ApprovalCenter.DB.CVReviewListDB;
import com.syvaro.skytube.ApprovalCenter.model.ReviewPendingDataList;

public class ResumeReviewListAdapter extends WaitProcessDocumentListAdapter
{

    public ResumeReviewListAdapter(@NonNull Fragment fragment, int fromWhere, String formTitle)
    {
        super(fragment, fromWhere, formTitle);
    }


    @Override
    public BaseReviewCenterAdapter.BaseReviewCenterAdapterDatabase<ReviewPendingDataList.ReviewPendingDataSummary> initDataBase(Context context) {
        return new CVReviewListDB(context);
    }
}
