/*
 * Shows a one-row approval history for an abnormal clocking form: the creator's name and creation
 * time, labelled as entry 1. newInstance derives a type code, 2 for a mistake-clocking deletion
 * and 3 otherwise, and copies the creator fields from the detail into the arguments. onCreateView
 * reads them back and picks the title from the type. Each hookOnResume rebuilds the row from the
 * stored fields.
 */
package com.syvaro.skytube.ta.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.enums.TAApplyFormType;
import com.syvaro.skytube.ta.model.BaseTAApplyFormRecordDetail;
import com.syvaro.skytube.ta.model.TAAbnormalDetail;
import com.syvaro.skytube.ta.model.TAApplyFormRecordSummary;
import com.syvaro.skytube.utils.DateFormatterUtils;

import java.util.Date;

public class TAAbnormalApproveHistoryFragment extends BaseFragment {

    // region Fields
    //

    private static final String FIRST = "1";
    /**
     * Type code from the arguments; 2 and 3 choose the deletion and fill-in titles, and any other
     * value gives the general approval-records title.
     */
    private int type;
    private String name;
    private Date datetime;
    private LinearLayout mRecordListLinearLayout;
    private TextView mTitleTextView;

    //endregion Fields




    // region Inherit methods
    //

    @Override
    public void hookOnResume() {
        initDetailView();
    }


    //endregion Inherit methods

    // region UI actions
    //

    private int getTitle() {
        // Example: a MistakeClockingDeletion summary stores 2, giving PT_DeleteRecords; any other
        // form type stores 3, giving PT_FillDataRecords02.
        return type == 2 ? R.string.PT_DeleteRecords : type == 3 ? R.string.PT_FillDataRecords02 : R.string.SH_ApprovalRecords;
    }
    //endregion UI actions



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Needs the arguments bundle from newInstance; if there is none, the getInt call below
        // throws.
        View root = inflater.inflate(R.layout.fragment_examine_abnormal_record, null, false);
        Bundle bundle = getArguments();
        type = bundle.getInt(TAAbnormalDetailFragment.EXTRA_APPROVETYPE);
        // Yields an empty name when the key is absent or maps to null.
        name = bundle.getString(TAAbnormalDetailFragment.EXTRA_NAME , "");
        datetime = (Date)bundle.getSerializable(TAAbnormalDetailFragment.EXTRA_DATETIME);
        mRecordListLinearLayout = root.findViewById(R.id.ll_container);
        mTitleTextView = root.findViewById(R.id.fragment_review_abnormal_record_title_text_view);
        mTitleTextView.setText(getTitle());
        return root;
    }

    private void initDetailView() {

        // Clearing first stops repeated resumes from stacking duplicate rows.
        mRecordListLinearLayout.removeAllViews();

        View view = View.inflate(getActivity(), R.layout.item_abnormal_record, null);
        TextView itemAbnormalRecordOrderTextView = view.findViewById(R.id.item_abnormal_record_order_text_view);
        TextView itemAbnormalRecordNameTextView = view.findViewById(R.id.item_abnormal_record_name_text_view);
        TextView itemAbnormalRecordTimeTextView = view.findViewById(R.id.item_abnormal_record_time_text_view);

        // Only one entry is ever added, so its order label is constant.
        itemAbnormalRecordOrderTextView.setText(FIRST);
        itemAbnormalRecordNameTextView.setText(name);
        itemAbnormalRecordTimeTextView.setText(DateFormatterUtils
                .getFormattedDate(DateFormatterUtils.Formatter.DATE_TIME_SLASH,datetime));
        mRecordListLinearLayout.addView(view);
    }

    public static TAAbnormalApproveHistoryFragment newInstance(TAApplyFormRecordSummary summary, BaseTAApplyFormRecordDetail detail) {
        Bundle bundle = new Bundle();
        bundle.putInt(TAAbnormalDetailFragment.EXTRA_APPROVETYPE, summary.getFormType().equals(TAApplyFormType.MistakeClockingDeletion) ?
                 2 : 3);
        // The cast requires the detail to be a TAAbnormalDetail; any other subtype throws
        // ClassCastException.
        TAAbnormalDetail data = (TAAbnormalDetail)detail;
        bundle.putString(TAAbnormalDetailFragment.EXTRA_NAME, data.getCreaterName());
        bundle.putSerializable(TAAbnormalDetailFragment.EXTRA_DATETIME, data.getCreateOn());
        TAAbnormalApproveHistoryFragment fragment = new TAAbnormalApproveHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
