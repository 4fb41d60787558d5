/*
 * Shows apply-form record summaries in a RecyclerView and can narrow them with an optional filter.
 * setItems or setFilter rebuilds mFilteredRecordSummaries through getFilteredRecordSummaries and
 * then refreshes the whole list. getItemCount and onBindViewHolder read only that filtered list.
 * Each ViewHolder fills an indicator and three text lines from one summary, and passes taps to the
 * adapter's single listener with that row's summary.
 */
package com.syvaro.skytube.ta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.model.TAApplyFormRecordSummary;
import com.syvaro.skytube.ta.model.TAApplyFormSummaryFilter;
import com.syvaro.skytube.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请单记录适配器.
 */
public class TAApplyFormRecordsListRecyclerViewAdapter extends RecyclerView.Adapter<TAApplyFormRecordsListRecyclerViewAdapter.ViewHolder> {
    /**
     * Full record list from the last setItems call. It starts empty, so filtering and counting
     * work before any data arrives.
     */
    private List<TAApplyFormRecordSummary> mRecordSummaries;
    /**
     * The list actually displayed. Positions from RecyclerView index into it, so it must be
     * rebuilt and notifyDataSetChanged called whenever the records or the filter change.
     */
    private List<TAApplyFormRecordSummary> mFilteredRecordSummaries;
    /**
     * Null means every record is shown.
     */
    private TAApplyFormSummaryFilter mTAApplyFormSummaryFilter;
    private Context mContext;

    /**
     * Read only at click time, so a listener set after rows were bound still receives taps. When
     * it is null, taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * 申請單紀錄項目點擊事件.
     */
    public interface OnItemClickListener {

        /**
         * 點擊觸發.
         *
         * @param summary 摘要
         */
        void onItemClick(TAApplyFormRecordSummary summary);
    }

    /**
     * Constructor.
     *
     * @param context context
     */
    public TAApplyFormRecordsListRecyclerViewAdapter(Context context) {
        mRecordSummaries = new ArrayList<>();
        mFilteredRecordSummaries = new ArrayList<>();

        // Kept so onBindViewHolder can pass it to summary.getApplyInfo.
        mContext = context;
    }

    /**
     * @return 取得篩選過的數據
     */
    private List<TAApplyFormRecordSummary> getFilteredRecordSummaries() {
        // With no filter, the stored list itself is returned, not a copy, so the shown list and
        // the full list are then the same object.
        if (this.mTAApplyFormSummaryFilter == null) {
            return mRecordSummaries;
        }
        // Otherwise a new list keeps the original order with failing records dropped. For example,
        // records A, B, C where only B fails isValid give A, C.
        List<TAApplyFormRecordSummary> tempSummary = new ArrayList<>();

        // 過濾
        for (TAApplyFormRecordSummary summary : mRecordSummaries) {
            if (mTAApplyFormSummaryFilter.isValid(summary)) {
                tempSummary.add(summary);
            }
        }
        return tempSummary;
    }

    @Override
    public int getItemCount() {
        return mFilteredRecordSummaries.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setSummary(mContext, mFilteredRecordSummaries.get(position));
    }

    @Override
    public TAApplyFormRecordsListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is only used
        // for layout params.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_center_summary, parent, false);

        return new ViewHolder(layoutView);
    }

    /**
     * 設定過濾方式.
     *
     * @param TAApplyFormSummaryFilter 過濾方式
     */
    public void setFilter(TAApplyFormSummaryFilter TAApplyFormSummaryFilter) {
        // The new filter is applied to the current records at once. Passing null brings back the
        // full list.
        this.mTAApplyFormSummaryFilter = TAApplyFormSummaryFilter;
        mFilteredRecordSummaries = getFilteredRecordSummaries();
        getFilteredRecordSummaries();
        // A full refresh is used because filtering can change both which rows exist and how many
        // there are.
        notifyDataSetChanged();
    }

    /**
     * 設置申請單摘要紀錄
     *
     * @param recordSummaries 摘要
     */
    public void setItems(@NonNull List<TAApplyFormRecordSummary> recordSummaries) {
        // The caller's list is stored as given and re-filtered with the filter already set, so a
        // data reload keeps the current filter.
        this.mRecordSummaries = recordSummaries;
        mFilteredRecordSummaries = getFilteredRecordSummaries();
        notifyDataSetChanged();
    }

    /**
     * 設置事件.
     *
     * @param onItemClickListener 項目點擊事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * An inner, non-static class, so click handlers can reach the adapter's mOnItemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View mIndicatorView;

        private TextView mApplyTypeTextView;

        private TextView mStatusTextView;

        private TextView mDetailTextView; // 詳細資訊

        private TextView mApplyInfoTextView;

        private ViewHolder(View itemView) {
            super(itemView);

            mIndicatorView = itemView.findViewById(R.id.item_review_center_summary_indicator_view);

            mApplyTypeTextView = (TextView) itemView.findViewById(R.id.item_review_center_summary_title_text_view);

            mStatusTextView = (TextView) itemView.findViewById(R.id.item_review_center_summary_sub_1_text_view);

            mDetailTextView = (TextView) itemView.findViewById(R.id.item_review_center_summary_sub_2_text_view);

            mApplyInfoTextView = (TextView) itemView.findViewById(R.id.item_review_center_summary_sub_3_text_view);
        }

        private void setSummary(final Context context, final TAApplyFormRecordSummary summary) {
            // UIHelper chooses the background resource from the summary, so the indicator colour
            // follows the record.
            mIndicatorView.setBackgroundResource(UIHelper.TAApplyFormRecordHelper.getTypeColor(summary));

            // getResId gives a string resource id, which setText(int) looks up.
            mApplyTypeTextView.setText(summary.getFormType().getResId());

            mStatusTextView.setText(summary.getStatusName());

            mDetailTextView.setText(summary.getContent());

            String applyInfo = summary.getApplyInfo(context);
            // When there is no apply info, the line is removed from layout. Otherwise it is made
            // visible again, because a recycled holder may have been hidden for an earlier row.
            if (applyInfo == null) {
                mApplyInfoTextView.setVisibility(View.GONE);
            } else {
                mApplyInfoTextView.setVisibility(View.VISIBLE);
                mApplyInfoTextView.setText(applyInfo);
            }
            // The click listener is replaced on each bind and captures this row's summary, so a
            // recycled view never reports the record it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(summary);
                    }
                }
            });
        }
    }
}
