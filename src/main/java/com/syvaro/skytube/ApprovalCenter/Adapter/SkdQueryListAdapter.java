/*
 * Renders progress-query summaries from an SKDQueryListDB into the shared review-center summary
 * row. Each row is inflated once and its child views are cached in a ViewHolder stored as the view
 * tag. Every call to getView then rebinds those cached views from the item at that position.
 */
package com.syvaro.skytube.ApprovalCenter.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.ApprovalCenter.DB.SKDQueryListDB;
import com.syvaro.skytube.ApprovalCenter.model.ReviewProgressQueryList;
import com.syvaro.skytube.R;
import com.syvaro.skytube.utils.UIHelper;

public class SkdQueryListAdapter
        extends BaseReviewCenterAdapter<ReviewProgressQueryList.ReviewProgressQuerySummary>
{
    public SkdQueryListAdapter(Fragment fragment) {
        super(fragment);
    }

    /**
     * Holds the five child views found once per inflated row; here the sub_2 view carries the
     * second title and the sub_3 view the progress status.
     */
    public static class ViewHolder
    {
        public View mIndicatorView;
        public TextView mTitleTextView;
        public TextView mSubTextView;
        public TextView mEmployeeTextView;
        public TextView mProgressStatusTextView;

        public ViewHolder(View convertView)
        {
            mIndicatorView = convertView.findViewById(R.id.item_review_center_summary_indicator_view);
            mTitleTextView = (TextView) convertView.findViewById(R.id.item_review_center_summary_title_text_view);
            mSubTextView = (TextView) convertView.findViewById(R.id.item_review_center_summary_sub_1_text_view);
            mEmployeeTextView = (TextView) convertView.findViewById(R.id.item_review_center_summary_sub_2_text_view);
            mProgressStatusTextView = (TextView) convertView.findViewById(R.id.item_review_center_summary_sub_3_text_view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder tag, so lookups by id happen only for
        // freshly inflated rows.
        if (convertView == null)
        {
            convertView = getLayoutInflater().inflate(R.layout.item_review_center_summary, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        ReviewProgressQueryList.ReviewProgressQuerySummary item = getItem(position);
        // The same category code picks the indicator background and is passed to
        // setSecondTitleView along with the second title, which fills the employee text view.
        holder.mIndicatorView.setBackgroundResource(UIHelper.ReviewCenterListHelper.getColor(item.getCategoryCode()));
        holder.mTitleTextView.setText(item.getCategoryName());
        holder.mSubTextView.setText(item.getMainTitle());
        UIHelper.ReviewCenterListHelper.setSecondTitleView(item.getCategoryCode(), item.getSecondTitle(), holder.mEmployeeTextView);
        // Every field is set on each bind, so a recycled row never keeps text from the item it
        // showed before.
        holder.mProgressStatusTextView.setText(item.getProgressStatus());

        return convertView;
    }

    @Override
    public BaseReviewCenterAdapterDatabase<ReviewProgressQueryList.ReviewProgressQuerySummary> initDataBase(Context context)
    {
        return new SKDQueryListDB(context);
    }
}
