/*
 * Shows wait-for-approval summaries from a WaitApproveListDB in the shared review-center summary
 * row, with its third sub text view hidden. After binding each row, it hands the row view to an
 * EventTracker. With the view goes the title text, wrapped in a WrappedCharSequence whose suffix
 * is built from the sub title and employee text.
 */
package com.syvaro.skytube.ApprovalCenter.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.ApprovalCenter.DB.WaitApproveListDB;
import com.syvaro.skytube.ApprovalCenter.model.ReviewWaitApprovedList;
import com.syvaro.skytube.R;
import com.syvaro.skytube.utils.UIHelper;

import app.log.text.WrappedCharSequence;
import common.monitor.core.log.EventTracker;

public class WaitReviewListAdapter
        extends BaseReviewCenterAdapter<ReviewWaitApprovedList.ReviewWaitApprovedSummary>
{
    public WaitReviewListAdapter(Fragment fragment) {
        super(fragment);
    }

    public static class ViewHolder
    {
        public View mIndicatorView;
        public TextView mTitleTextView;
        public TextView mSubTextView;
        public TextView mEmployeeTextView;
        /**
         * Bound to the sub_3 view of the shared layout, which this adapter hides on every bind.
         */
        public TextView mUnusedTextView;

        public ViewHolder(View convertView)
        {
            mIndicatorView = convertView.findViewById(R.id.item_review_center_summary_indicator_view);
            mTitleTextView = (TextView) convertView.findViewById(R.id.item_review_center_summary_title_text_view);
            mSubTextView = (TextView) convertView.findViewById(R.id.item_review_center_summary_sub_1_text_view);
            mEmployeeTextView = (TextView) convertView.findViewById(R.id.item_review_center_summary_sub_2_text_view);
            mUnusedTextView = (TextView) convertView.findViewById(R.id.item_review_center_summary_sub_3_text_view);
        }
    }

    /**
     * One tracker per adapter instance, reused for every row that getView binds.
     */
    private EventTracker tracker = new EventTracker();

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder tag, so the view lookups run only for
        // freshly inflated rows.
        if (convertView == null)
        {
            convertView = getLayoutInflater().inflate(R.layout.item_review_center_summary, null, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        ReviewWaitApprovedList.ReviewWaitApprovedSummary data = getItem(position);
        holder.mIndicatorView.setBackgroundResource(UIHelper.ReviewCenterListHelper.getColor(data.getCategoryCode()));
        holder.mTitleTextView.setText(data.getCategoryName());
        holder.mSubTextView.setText(data.getMainTitle());
        holder.mEmployeeTextView.setText(data.getSecondTitle());
        // The third sub view of the shared layout is not filled here and is hidden on each bind.
        holder.mUnusedTextView.setVisibility(View.GONE);

        final ViewHolder holder1 = holder;
        // 以标题为标签，副标题和员工信息作为后缀
        tracker.track(getClass(), convertView,
                new WrappedCharSequence(holder.mTitleTextView.getText()){
                    @Override
                    public String suffix()
                    {
                        return new StringBuilder(": ")
                                .append(holder1.mSubTextView.getText().toString())
                                .append(",")
                                .append(holder1.mEmployeeTextView.getText().toString())
                                .toString();
                    }
                }
        );

        return convertView;
    }

    @Override
    public BaseReviewCenterAdapterDatabase<ReviewWaitApprovedList.ReviewWaitApprovedSummary> initDataBase(Context context)
    {
        return new WaitApproveListDB(context);
    }
}
