/*
 * Shows an approval history as a list: one header row with the submit time, followed by one row
 * per approval step. The constructor flattens the history into mHolderDataList, adding the title
 * entry first and then one History entry per detail, so the header always sits at position 0. Each
 * entry's enum ordinal serves as the RecyclerView view type. onCreateViewHolder maps that number
 * back to a layout and holder class, and each holder reads its own payload from the shared list by
 * position when bound.
 */
package com.syvaro.skytube.ta.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.model.ApprovalHistory;
import com.syvaro.skytube.utils.DateFormatterUtils;

import app.text.TextBuilders;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApplyFormSignoffHistoryAdapter extends RecyclerView.Adapter<ApplyFormSignoffHistoryAdapter.ViewHolder> {

    /**
     * HistoryViewHolder uses this to load the on-behalf-of text.
     */
    private Context mContext;
    /**
     * Filled only in the constructor, so the row count is 1 plus the number of details; for
     * example, 3 details give 4 rows.
     */
    private List<HolderData> mHolderDataList = new ArrayList<>();

    public ApplyFormSignoffHistoryAdapter(ApprovalHistory mApprovalHistory,Context context) {
        mContext = context;
        addTitleHolderData(mApprovalHistory);
        addHistoryHolderData(mApprovalHistory);
    }

    private void addHistoryHolderData(ApprovalHistory mApprovalHistory) {
        // A null detail list leaves only the header row, and so does an empty one.
        if(mApprovalHistory.getApproveDetail() != null){
            for (ApprovalHistory.ApprovalDetail approvalDetail : mApprovalHistory.getApproveDetail()) {
                HolderData   mHolderData = new HolderData(HolderData.Type.History);
                mHolderData.setHistoryData(approvalDetail);
                mHolderDataList.add(mHolderData);
            }
        }
    }

    private void addTitleHolderData(ApprovalHistory mApprovalHistory) {
        HolderData mHolderData = new HolderData(HolderData.Type.Title);
        mHolderData.setTitleData(mApprovalHistory);
        mHolderDataList.add(mHolderData);
    }

    @Override
    public int getItemCount() {
        return mHolderDataList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Title maps to 0 and History to 1; onCreateViewHolder compares against the same ordinal()
        // values, so the two stay in step.
        return mHolderDataList.get(position).getType().ordinal();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding is handed to the holder, which looks up its data by this same position.
        holder.onBindViewHolder(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == HolderData.Type.Title.ordinal()){
            return new TitleViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_examine_review_record_title_cell, parent, false)
            );
        }else if(viewType == HolderData.Type.History.ordinal()){
            return new HistoryViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_record, parent, false)
            );
        }
        return new ViewHolder(null) {
            @Override
            public void onBindViewHolder(int position) {

            }
        };
    }

    /**
     * One row of the list. The setters fill only the payload that matches the type: title data for
     * Title, history data for History. The holders read only the payload of their own type, so
     * type and payload must agree for every entry.
     */
    public static class HolderData {
        private Type mType;
        private HistoryData mHistoryData;
        private TitleData mTitleData;

        public HolderData(Type type) {
            mType = type;
        }

        /**
         * The private constructors mean only HolderData creates these payloads, through its
         * setters.
         */
        public class TitleData{
            private Date SubmittalTime;

            private TitleData() {}
        }

        public class HistoryData{
            private ApprovalHistory.ApprovalDetail mApprovalDetail;

            private HistoryData() {}
        }

        public enum Type {
            Title,History
        }

        public Type getType() {
            return mType;
        }

        /**
         * Each call replaces the payload with a new one that wraps the given detail.
         */
        private void setHistoryData(ApprovalHistory.ApprovalDetail approvalDetail) {
            mHistoryData = new HistoryData();
            mHistoryData.mApprovalDetail = approvalDetail;
        }

        private void setTitleData(ApprovalHistory mApprovalHistory) {
            mTitleData = new TitleData();
            // Only the submit time is kept from the history for the header.
            mTitleData.SubmittalTime = mApprovalHistory.getSubmittalTime();
        }
    }

    /**
     * Non-static, so subclasses can read the adapter's list and context; a holder is bound by
     * position rather than by a data object.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onBindViewHolder(int position);
    }

    public class HistoryViewHolder extends ViewHolder{

        public TextView mIndexTextView,mTypeTextView,mNameTextView,mResultTextView,mCommentTextView,mApproveTimeTextView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            mIndexTextView = (TextView)itemView.findViewById(R.id.tv_order);
            mTypeTextView = (TextView)itemView.findViewById(R.id.tv_type);
            mNameTextView = (TextView)itemView.findViewById(R.id.name_text_view);
            mResultTextView = (TextView)itemView.findViewById(R.id.tv_result);
            mCommentTextView = (TextView)itemView.findViewById(R.id.item_review_record_in_review_progress_query_detail_comment_text_view);
            mApproveTimeTextView = (TextView)itemView.findViewById(R.id.item_review_record_in_review_progress_query_detail_time_text_view);
        }

        @Override
        public void onBindViewHolder(int position) {
            // The position must hold a History entry, since only those carry mHistoryData.
            ApprovalHistory.ApprovalDetail mApprovalDetail = mHolderDataList.get(position).mHistoryData.mApprovalDetail;
            // Turns the sort value into text by appending it to a builder started from an empty
            // string.
            mIndexTextView.setText(
                    TextBuilders.newBuilderString("")
                            .append(mApprovalDetail.getApproveSort())
                            .toString()
            );
            mTypeTextView.setText(mApprovalDetail.getApproveType());
            mNameTextView.setText(getName(mApprovalDetail));
            // An empty result is hidden with INVISIBLE and keeps its space, while an empty comment
            // is removed with GONE.
            if(TextUtils.isEmpty(mApprovalDetail.getIsAgree())){
                mResultTextView.setVisibility(View.INVISIBLE);
            }else{
                mResultTextView.setVisibility(View.VISIBLE);
                mResultTextView.setText(mApprovalDetail.getIsAgree());
            }
            if(TextUtils.isEmpty(mApprovalDetail.getComment())){
                mCommentTextView.setVisibility(View.GONE);
            }else{
                mCommentTextView.setVisibility(View.VISIBLE);
                mCommentTextView.setText(mApprovalDetail.getComment());
            }
            // With no approval time the view is hidden but keeps its space; otherwise the time
            // fills the format string resource.
            if(mApprovalDetail.getApproveTime() == null){
                mApproveTimeTextView.setVisibility(View.INVISIBLE);
            }else{
                mApproveTimeTextView.setVisibility(View.VISIBLE);
                mApproveTimeTextView.setText(
                        mApproveTimeTextView.getContext().getString(
                                R.string.fragment_ta_apply_records_detail_datetime_format,
                                mApprovalDetail.getApproveTime()
                        )
                );
            }
        }

        /**
         * For an agent signature this gives the agent's name followed by the on-behalf-of text in
         * parentheses, with the resource text formatted around the principal's name: for example,
         * agent X for Y gives X(...Y...). Otherwise it gives just the approver's name.
         */
        private String getName(ApprovalHistory.ApprovalDetail mApprovalDetail) {
            return mApprovalDetail.isAgentSign()?
                    TextBuilders.newBuilderString("")
                            .append(mApprovalDetail.getAgentChineseName())
                            .append("(")
                            .append(
                                    mContext.getString(
                                            R.string.SH_BehalfOf,
                                            mApprovalDetail.getChineseName()
                                    )
                            )
                            .append(")")
                            .toString()
                    :
                    mApprovalDetail.getChineseName();
        }
    }
    public class TitleViewHolder extends ViewHolder{

        public TextView mSubmitTitleTextView,mSubmitTimeTextView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // The title and value views sit inside a container view, so they are looked up within
            // it.
            View view = itemView.findViewById(R.id.fragment_review_record_content_text_view);
            mSubmitTitleTextView = (TextView) view.findViewById(R.id.apply_form_content_title);
            mSubmitTimeTextView = (TextView) view.findViewById(R.id.apply_form_content_value);
        }

        @Override
        public void onBindViewHolder(int position) {
            // The label comes from a fixed resource; the value is the submittal time in slash
            // date-time format.
            mSubmitTitleTextView.setText(R.string.SH_RequestSubmitTime);
            mSubmitTimeTextView.setText(
                    DateFormatterUtils.getFormattedDate(
                            DateFormatterUtils.Formatter.DATE_TIME_SLASH,
                            mHolderDataList.get(position).mTitleData.SubmittalTime
                    )
            );
        }
    }
}
