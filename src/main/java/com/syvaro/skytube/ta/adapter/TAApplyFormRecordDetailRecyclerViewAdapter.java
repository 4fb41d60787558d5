/*
 * Shows the details of one apply-form record in a RecyclerView. setValue loads every field of a
 * detail into mValues and copies those whose isShow holds into mShowValues, keeping their order.
 * It also records the overtime detail and the summary. Rows come from mShowValues, plus one
 * trailing row when the overtime is in the confirm state. Fields notify the adapter as an
 * Observer, which redraws a shown row or inserts a newly shown field in its mValues order. Each
 * row picks a holder by view type: plain field, title, file list, withdrawal reason or actual
 * overtime times.
 */
package com.syvaro.skytube.ta.adapter;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.model.BaseTAApplyFormRecordDetail;
import com.syvaro.skytube.ta.model.BaseTAApplyFormRecordDetail.BaseTAApplyFormRecordDetailField;
import com.syvaro.skytube.ta.model.BaseTAApplyFormRecordDetail.DetailFieldType;
import com.syvaro.skytube.ta.model.TAApplyFormRecordSummary;
import com.syvaro.skytube.ta.model.TAOverTime;
import com.syvaro.skytube.ta.model.TAOverTimeSummary;
import com.syvaro.skytube.ta.model.UploadFileModel;
import com.syvaro.skytube.utils.UIHelper;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TAApplyFormRecordDetailRecyclerViewAdapter extends RecyclerView.Adapter<TAApplyFormRecordDetailRecyclerViewAdapter.BaseViewHolder> implements Observer {
    /**
     * Every field of the current detail, in the order given. It is used to find fields by title
     * and to place a field that becomes shown.
     */
    private final List<BaseTAApplyFormRecordDetailField> mValues;
    /**
     * Subset of mValues whose isShow held at load time, plus fields that later notified. Adapter
     * positions index into this list, and any extra overtime row comes after its last entry.
     */
    private final List<BaseTAApplyFormRecordDetailField> mShowValues = new ArrayList<>();
    private static final String NEXT_LINE = "<br>";
    private OnAttachmentSelectedListener mOnAttachmentSelectedListener;

    private Context mContext;

    /**
     * Set only when the loaded detail is a TAOverTime, otherwise null. It decides whether the
     * trailing actual-overtime row exists.
     */
    private TAOverTime taOverTime;
    private TAApplyFormRecordSummary mTAApplyFormRecordSummary;

    public TAApplyFormRecordDetailRecyclerViewAdapter(Context context, OnAttachmentSelectedListener listener) {
        mContext = context;
        mValues = new ArrayList<>();
        mOnAttachmentSelectedListener = listener;
    }

    /**
     * Returns the first field whose title resource ids equal the given ids element by element, or
     * null when none does. Callers compare the result by identity.
     */
    private BaseTAApplyFormRecordDetailField findField(int... titleResIds) {
        for (BaseTAApplyFormRecordDetailField it : mValues) {
            if (Arrays.equals(it.getTitleResIds(), titleResIds)) {
                return it;
            }
        }

        return null;
    }

    /**
     * Overtime and withdrawal checks come first, and other rows use the ordinal of their field
     * type. That ordinal must not equal TYPE_ITEM_VIEW or TYPE_ITEM_CANCEL, or onCreateViewHolder
     * would build those layouts for the row.
     */
    @Override
    public int getItemViewType(int position) {
        if (isTAOverTimeConfirm(position)) {
            return TAOverTimeActualViewHolder.TYPE_ITEM_VIEW;
        } else if (isWithdrawalReason(position)) {
            return TAOverTimeCancelViewHolder.TYPE_ITEM_CANCEL;
        } else {
            return mShowValues.get(position).getFieldType().ordinal();
        }
    }

    /**
     * With no shown withdrawal reason, the actual-overtime row is the extra one at position size.
     * When a withdrawal reason is shown, this row takes that field's own position instead and the
     * cancel row moves to the end. Example: shown [A, W, C] in the confirm state gives fields at 0
     * and 2, actual overtime at 1, and withdrawal reason at 3.
     */
    private boolean isTAOverTimeConfirm(int position) {
        if (hasTAOverTimeConfirm()) {
            if (!hasWithdrawalReason()) {
                return mShowValues.size() == position;
            } else {
                return position < mShowValues.size() && mShowValues.get(position) == findField(R.string.SH_WithdrawalReason01);
            }
        } else {
            return false;
        }
    }

    /**
     * Mirror of isTAOverTimeConfirm. When the overtime row exists, the cancel row is the trailing
     * extra row; otherwise it replaces the withdrawal field's own row. Without the overtime row
     * the position is always below the list size, so get stays in range.
     */
    private boolean isWithdrawalReason(int position) {
        if (hasWithdrawalReason()) {
            if (hasTAOverTimeConfirm()) {
                return mShowValues.size() == position;
            } else {
                return mShowValues.get(position) == findField(R.string.SH_WithdrawalReason01);
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the withdrawal reason field only while it is in mShowValues, so a hidden one counts
     * as absent.
     */
    private BaseTAApplyFormRecordDetailField getWithdrawalReasonField() {
        for (BaseTAApplyFormRecordDetailField it : mShowValues) {
            if (it == findField(R.string.SH_WithdrawalReason01)) {
                return it;
            }
        }

        return null;
    }

    /**
     * True only for an overtime detail in the before-type confirm state. This adds one row to
     * getItemCount.
     */
    private boolean hasTAOverTimeConfirm() {
        return taOverTime != null && taOverTime.isBeforeTypeConfirm();
    }

    private boolean hasWithdrawalReason() {
        return getWithdrawalReasonField() != null;
    }

    /**
     * Both special holders ignore position. The actual row binds the whole overtime detail, and
     * the cancel row binds the withdrawal field wherever it sits. The TAOverTime overload is
     * reached through the cast, since the base onBindViewHolder takes a field.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof TAOverTimeActualViewHolder) {
            ((TAOverTimeActualViewHolder)holder).onBindViewHolder(taOverTime);
        } else if (holder instanceof TAOverTimeCancelViewHolder) {
            holder.onBindViewHolder(getWithdrawalReasonField());
        } else {
            if (holder instanceof TitleViewHolder) {
                ((TitleViewHolder) holder).mTAApplyFormRecordSummary = mTAApplyFormRecordSummary;
            }
            holder.onBindViewHolder(mShowValues.get(position));
        }
    }

    /**
     * Any unrecognised view type falls through to the file layout. A title holder is given the
     * current summary again each time it is bound.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        if (viewType == TAOverTimeActualViewHolder.TYPE_ITEM_VIEW) {
            View viewOvertimeActual = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_ta_apply_form_record_overtime_actual, parent, false);
            viewHolder = new TAOverTimeActualViewHolder(viewOvertimeActual);
        } else if (viewType == TAOverTimeCancelViewHolder.TYPE_ITEM_CANCEL) {
            View viewOvertimeCancel = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_ta_apply_form_record_overtime_cancel, parent, false);
            viewHolder = new TAOverTimeCancelViewHolder(viewOvertimeCancel);
        } else if (viewType == DetailFieldType.Field.ordinal()) {
            View viewField = LayoutInflater.from(parent.getContext()).inflate(R.layout.apply_form_content, parent, false);
            viewHolder = new FieldViewHolder(viewField);
        } else if (viewType == DetailFieldType.Title.ordinal()) {
            View viewApplyFormlayer = LayoutInflater.from(parent.getContext()).inflate(R.layout.apply_form_layer_1, parent, false);
            viewHolder = new TAApplyFormRecordDetailRecyclerViewAdapter.TitleViewHolder(viewApplyFormlayer, mTAApplyFormRecordSummary);
        } else {
            View viewFile = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_ta_apply_form_record_detail_file, parent, false);
            viewHolder = new FileViewHolder(viewFile, mOnAttachmentSelectedListener);
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mShowValues.size() + (hasTAOverTimeConfirm() ? 1 : 0);
    }

    /**
     * Must be called before any rows appear, since both lists start empty. Old fields are removed
     * as observers before the lists are cleared, so a stale field cannot change rows of the new
     * data.
     */
    public void setValue(BaseTAApplyFormRecordDetail baseTAApplyFormRecordDetail, TAApplyFormRecordSummary tmpTAApplyFormRecordSummary) {
        if (!mValues.isEmpty()) {
            for (BaseTAApplyFormRecordDetailField field : mValues) {
                field.deleteObserver(this);
            }
        }
        mValues.clear();
        mShowValues.clear();
        try {
            // The adapter is handed to getFields; field notifications arrive in update below.
            mValues.addAll(baseTAApplyFormRecordDetail.getFields(TAApplyFormRecordDetailRecyclerViewAdapter.this));
            for (BaseTAApplyFormRecordDetailField baseTAApplyFormRecordDetailField : mValues) {
                if (baseTAApplyFormRecordDetailField.isShow(mContext)) {
                    mShowValues.add(baseTAApplyFormRecordDetailField);
                }
            }

            // The overtime total field gets the description with restInclude false; the trailing
            // actual row uses true.
            if (baseTAApplyFormRecordDetail instanceof TAOverTime) {
                taOverTime = (TAOverTime) baseTAApplyFormRecordDetail;

                BaseTAApplyFormRecordDetailField field = findField(R.string.SH_Total02);
                if (field != null) {
                    field.setValue(getOverTimeDescription(mContext, taOverTime, false));
                }
            } else {
                taOverTime = null;
            }
        } catch (RuntimeException e) {
            throw e;
        }

        mTAApplyFormRecordSummary = tmpTAApplyFormRecordSummary;

        // A full refresh is needed because the row count and view types may all change, including
        // the trailing overtime row.
        notifyDataSetChanged();
    }

    /**
     * Only field notifications are handled. A shown field just has its row redrawn. A field not
     * yet shown is inserted right after the nearest earlier field of mValues that is shown, or at
     * the top when there is none. Example: mValues [A, B, C, D], shown [A, D]; when C notifies, B
     * is skipped and A is at 0, so C goes in at 1, giving [A, C, D]. Fields are never removed
     * here; a hidden field's row is collapsed by its holder.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof BaseTAApplyFormRecordDetailField) {
            int shownViewIndex = mShowValues.indexOf(observable);
            if (shownViewIndex != -1) {
                notifyItemChanged(shownViewIndex);
            } else {
                int iValueIndex = mValues.indexOf(observable);
                for (int i = iValueIndex - 1; i >= 0; i--) {
                    BaseTAApplyFormRecordDetailField itemField = mValues.get(i);
                    if (mShowValues.contains(itemField)) {
                        int insertIndex = mShowValues.indexOf(itemField) + 1;
                        mShowValues.add(insertIndex, (BaseTAApplyFormRecordDetailField) observable);
                        notifyItemInserted(insertIndex);
                        return;
                    }
                }
                // Also reached when the field is not in mValues at all, since indexOf gives -1 and
                // the loop does not run.
                mShowValues.add(0, (BaseTAApplyFormRecordDetailField) observable);
                notifyItemInserted(0);
            }
        }
    }

    public interface OnAttachmentSelectedListener {
        void onSelected(String url, String title);
    }


    /**
     * Binds the annotated views of the concrete subclass in the constructor, so every annotated id
     * must exist in the inflated layout.
     */
    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseTAApplyFormRecordDetailField mItem;
        public Context mContext;

        public BaseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mContext = view.getContext();
        }

        /**
         * A field whose isShow fails keeps its position but its row is set GONE. Visibility is
         * reset on every bind because holders are reused.
         */
        public final void onBindViewHolder(BaseTAApplyFormRecordDetailField item) {
            mItem = item;
            itemView.setVisibility(mItem.isShow(mContext) ? View.VISIBLE : View.GONE);

            bindView();
        }

        /**
         * bind item with data display
         * invoke by onBindViewHolder, make sure you just need to override it
         */
        public abstract void bindView();
    }

    public static class FieldViewHolder extends BaseViewHolder {
        @Bind(R.id.apply_form_content_title)
        public TextView tvName;
        @Bind(R.id.apply_form_content_value)
        public TextView tvValue;

        public FieldViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindView() {
            // A null title hides the label so only the value shows.
            tvName.setVisibility(mItem.getTitleText(mContext) == null ? View.GONE : View.VISIBLE);
            tvName.setText(mItem.getTitleText(mContext));
            tvValue.setText(mItem.getValue(mContext));
        }
    }

    public static class FileViewHolder extends BaseViewHolder {
        @Bind(R.id.name_text_view)
        public TextView tvName;
        @Bind(R.id.ll_value)
        public LinearLayout llValue;

        private TAApplyFormRecordDetailRecyclerViewAdapter.OnAttachmentSelectedListener mListener;

        public FileViewHolder(View view, TAApplyFormRecordDetailRecyclerViewAdapter.OnAttachmentSelectedListener listener) {
            super(view);
            mListener = listener;
        }

        @Override
        public void bindView() {
            tvName.setText(mItem.getTitleText(mContext));

            // Cleared first because a reused holder still holds the previous field's file links.
            llValue.removeAllViews();
            Collection<UploadFileModel> fileModels = mItem.getFiles();
            if (fileModels != null && !fileModels.isEmpty()) {
                for (final UploadFileModel model : fileModels) {
                    TextView tvUrl = new TextView(mContext);
                    tvUrl.setText(model.getUploadFileName());
                    tvUrl.setTextColor(mContext.getResources().getColor(R.color.Content_File));
                    tvUrl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    tvUrl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps are ignored when the adapter was built without a listener.
                            if (mListener != null) {
                                mListener.onSelected(model.getFileURL(), model.getUploadFileName());
                            }
                        }
                    });
                    llValue.addView(tvUrl);
                }
            }
        }
    }

    public static class TitleViewHolder extends BaseViewHolder {
        @Bind(R.id.apply_form_layer_1_title_text_view)
        public TextView titleTextView;
        @Bind(R.id.apply_form_layer_1_indicator_view)
        public View panelView;

        private TAApplyFormRecordSummary mTAApplyFormRecordSummary;

        public TitleViewHolder(View view, TAApplyFormRecordSummary tmpTAApplyFormRecordSummary) {
            super(view);
            mTAApplyFormRecordSummary = tmpTAApplyFormRecordSummary;
        }

        @Override
        public void bindView() {
            // With no summary, both the title text and the colour panel are hidden.
            if (mTAApplyFormRecordSummary == null) {
                titleTextView.setVisibility(View.GONE);
                panelView.setVisibility(View.GONE);
            } else {
                titleTextView.setText(mTAApplyFormRecordSummary.getFormType().getResId());
                panelView.setBackgroundResource(UIHelper.TAApplyFormRecordHelper.getTypeColor(mTAApplyFormRecordSummary));
            }
        }
    }

    public static class TAOverTimeCancelViewHolder extends BaseViewHolder {
        /**
         * Uses a string resource id as the view-type value instead of a field-type ordinal.
         */
        public final static transient int TYPE_ITEM_CANCEL = R.string.SH_WithdrawalReason01;

        private TextView tvCancelReasonValue;

        public TAOverTimeCancelViewHolder(View view) {
            super(view);
            // Looked up directly here rather than bound by annotation.
            tvCancelReasonValue = (TextView) view.findViewById(R.id.value_text_view);
        }

        @Override
        public void bindView() {
            tvCancelReasonValue.setText(mItem.getValue(mContext));
        }
    }

    public static class TAOverTimeActualViewHolder extends BaseViewHolder {
        public final static transient int TYPE_ITEM_VIEW = 4;
        public TextView tvActualStartName;
        public TextView tvActualStartValue;
        public TextView tvActualEndName;
        public TextView tvActualEndValue;
        public TextView tvActualTotalName;
        public TextView tvActualTotalValue;

        /**
         * Hides the base field-typed mItem. bindView here reads this overtime detail, and the
         * adapter binds this holder only through the TAOverTime overload below.
         */
        public TAOverTime mItem;

        public TAOverTimeActualViewHolder(View itemView) {
            super(itemView);

            // The three rows reuse one content layout, so each title and value id is searched
            // inside its own container. The titles are fixed, so they are set once here.
            View llActualStart = itemView.findViewById(R.id.ll_actual_start);
            tvActualStartName = ButterKnife.findById(llActualStart, R.id.apply_form_content_title);
            tvActualStartName.setText(R.string.PT_ActualOvertimeStartTime);
            tvActualStartValue = ButterKnife.findById(llActualStart, R.id.apply_form_content_value);
            View llActualEnd = itemView.findViewById(R.id.ll_actual_end);
            tvActualEndName = ButterKnife.findById(llActualEnd, R.id.apply_form_content_title);
            tvActualEndName.setText(R.string.PT_ActualOvertimeEndTime);
            tvActualEndValue = ButterKnife.findById(llActualEnd, R.id.apply_form_content_value);
            View llActualTotal = itemView.findViewById(R.id.ll_actual_total);
            tvActualTotalName = ButterKnife.findById(llActualTotal, R.id.apply_form_content_title);
            tvActualTotalName.setText(R.string.SH_Total02);
            tvActualTotalValue = ButterKnife.findById(llActualTotal, R.id.apply_form_content_value);
        }

        @Override
        public void bindView() {
            tvActualStartValue.setText(tvActualStartValue.getContext().getString(R.string.fragment_ta_apply_records_detail_datetime_format, mItem.getActualStartDatetime()));
            tvActualEndValue.setText(tvActualEndValue.getContext().getString(R.string.fragment_ta_apply_records_detail_datetime_format, mItem.getActualEndDatetime()));
            tvActualTotalValue.setText(getOverTimeDescription(mContext, mItem, true));
        }

        /**
         * Shown only for a non-null overtime detail in the confirm state, checked again at bind
         * time.
         */
        public final void onBindViewHolder(TAOverTime item) {
            mItem = item;
            itemView.setVisibility(mItem != null && mItem.isBeforeTypeConfirm() ? View.VISIBLE : View.GONE);

            bindView();
        }
    }

    /**
     * Builds two HTML lines. The first gives the apply time and rest time as absolute hours and
     * minutes from the summary; after a <br>, the second gives the total time in red. restInclude
     * is passed to the summary: true for the actual row and false for the total field.
     */
    private static CharSequence getOverTimeDescription(Context context, TAOverTime taOverTime, boolean restInclude) {
        TAOverTimeSummary taOverTimeSummary = TAOverTimeSummary.newInstance(taOverTime, restInclude);

        return Html.fromHtml(context.getString(R.string.PT_TotalHourAndMinutesForDeductBreakTime,
                taOverTimeSummary.getApplyTATime().getAbsHour(), taOverTimeSummary.getApplyTATime().getAbsMinute(),
                taOverTimeSummary.getRestTime().getAbsHour(), taOverTimeSummary.getRestTime().getAbsMinute())
                + "<font color=\"red\">" + NEXT_LINE + context.getString(R.string.PT_TotalApplyHourAndMinutes,
                taOverTimeSummary.getTotalTATime().getAbsHour(), taOverTimeSummary.getTotalTATime().getAbsMinute()) + "</font>");
    }
}
