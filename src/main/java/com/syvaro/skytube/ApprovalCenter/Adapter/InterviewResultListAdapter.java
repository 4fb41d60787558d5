/*
 * Pending-document list adapter whose rows are kept in an ItvResultListDB; row rendering, footer
 * buttons and the fromWhere and formTitle values passed to the footer all come from the shared
 * parent.
 */
package com.syvaro.skytube.ApprovalCenter.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.ApprovalCenter.DB.ItvResultListDB;
import com.syvaro.skytube.ApprovalCenter.model.ReviewPendingDataList;

public class InterviewResultListAdapter extends WaitProcessDocumentListAdapter
{
    public InterviewResultListAdapter(Fragment fragment, int fromWhere, String formTitle)
    {
        super(fragment, fromWhere, formTitle);
    }

    @Override
    public BaseReviewCenterAdapter.BaseReviewCenterAdapterDatabase<ReviewPendingDataList.ReviewPendingDataSummary> initDataBase(Context context)
    {
        return new ItvResultListDB(context);
    }
}
