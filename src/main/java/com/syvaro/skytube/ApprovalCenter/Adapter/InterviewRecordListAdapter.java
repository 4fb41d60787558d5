/*
 * Row adapter for pending items that reuses the shared pending-document row layout and footer
 * handling, and differs only in storing its rows in an ItvRecordListDB built from the fragment's
 * context.
 */
package com.syvaro.skytube.ApprovalCenter.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.ApprovalCenter.DB.ItvRecordListDB;
import com.syvaro.skytube.ApprovalCenter.model.ReviewPendingDataList;

public class InterviewRecordListAdapter extends WaitProcessDocumentListAdapter
{

    public InterviewRecordListAdapter(Fragment fragment, int fromWhere, String formTitle)
    {
        super(fragment, fromWhere, formTitle);
    }


    @Override
    public BaseReviewCenterAdapter.BaseReviewCenterAdapterDatabase<ReviewPendingDataList.ReviewPendingDataSummary> initDataBase(Context context)
    {
        return new ItvRecordListDB(context);
    }
}
