/*
 * Hosts two month tabs, previous and current, each a TAApplyFormRecordsListFragment, and owns the
 * shared Filter those tabs observe. The filter is created lazily by getFilter, and child tabs
 * register through addFilterObserver and leave through deleteObserver. Filter changes start from
 * the action-bar button. If the employee role's isBehalfApplication is true, a separate filter
 * fragment opens and returns its choice through onActivityResult; otherwise a multiple-choice
 * dialog of form types is shown. Both paths end in loadFilter, which updates the filter and the
 * title.
 */
package com.syvaro.skytube.ta.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvaro.baselibrary.view.CustomTabHost;
import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.BehalfApplyRecordFilterFragment;
import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.R;
import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.ta.enums.TAApplyFormType;
import com.syvaro.skytube.ta.model.TAApplyFormSummaryFilter;
import com.syvaro.skytube.utils.DateFormatterUtils;
import com.syvaro.skytube.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;
import java.util.Observer;

/**
 * 出勤異常表單申請紀錄 Summary 基本列表
 */
public class TAApplyFormRecordsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tags of the two tabs built in onCreateView; the previous-month tab is added first, so it
     * sits at index 0.
     */
    private static final String TAG_PREVIOUS = "Previous";
    private static final String TAG_NOW = "Now";

    /**
     * Tab selected when the view is created; 1 is the current-month tab, and onDestroyView stores
     * the last selected tab here so a recreated view reopens it.
     */
    public int tabIndex = 1;

    /**
     * Request code passed to the behalf filter fragment as its target request code;
     * onActivityResult acts only on this code.
     */
    private static final int REQUEST_CODE_FILTER = 0;

    /**
     * Form-type filter that keeps the string-resource ids of the selected dialog items and turns
     * them into the superclass's TAApplyFormType set.
     */
    public static class Filter extends TAApplyFormSummaryFilter {

        private static final int FILTER_PUNCH = R.string.PT_MaintainingCheckInRecords;
        private static final int FILTER_LEAVE = R.string.SH_LeaveForm;
        private static final int FILTER_SPECIAL_LEAVE = R.string.SH_SpecialLeaveForm;
        private static final int FILTER_OVERTIME = R.string.SH_OvertimeForm ;
        private static final int FILTER_TRIP = R.string.SH_Travel;
        /**
         * These resource ids serve as the item ids in the choice dialog and as the values switched
         * on in getFilteredType; their order matches the order of mFilterItems.
         */
        public static final int[] SRC_ITEMS = {
                FILTER_PUNCH,
                FILTER_LEAVE,
                FILTER_SPECIAL_LEAVE,
                FILTER_OVERTIME,
                FILTER_TRIP,
        };

        private int[] mSelectedItems;

        private List<DialogUtils.ChoiceItem> mFilterItems;
        /**
         * Subtitle shown only under the punch item.
         */
        private final int SUB_TITLE_FILTER_PUNCH = R.string.PT_ApplyForgetCheckIn;

        public Filter(Context context) {
            // The superclass starts with the EnumSet range from reCheckInApprovalForm to
            // OvertimeForm, inclusive. Nothing here calls setApplyFormTypes, so selecting all
            // items below does not recompute that set.
            super(EnumSet.range(TAApplyFormType.reCheckInApprovalForm, TAApplyFormType.OvertimeForm));
            mFilterItems = new ArrayList<>();
            mFilterItems.add(new BlackChoiceItem(context.getText(R.string.PT_MaintainingCheckInRecords), context.getText(SUB_TITLE_FILTER_PUNCH), FILTER_PUNCH));
            mFilterItems.add(new BlackChoiceItem(context.getText(R.string.SH_LeaveForm), FILTER_LEAVE));
            mFilterItems.add(new BlackChoiceItem(context.getText(R.string.SH_SpecialLeaveForm), FILTER_SPECIAL_LEAVE));
            mFilterItems.add(new BlackChoiceItem(context.getText(R.string.SH_OvertimeForm), FILTER_OVERTIME));
            mFilterItems.add(new BlackChoiceItem(context.getText(R.string.SH_Travel), FILTER_TRIP));
            // Starts with all five items selected.
            mSelectedItems = SRC_ITEMS;
        }

        /**
         * Maps the selected item ids to form types. A null selection gives an empty set, and
         * unknown ids are skipped by continue. Punch adds three types and each other item adds
         * one: selecting FILTER_PUNCH and FILTER_TRIP yields reCheckInApprovalForm,
         * MistakeClockingDeletion, ManualEntryforMissedClocking and TripForm.
         */
        private EnumSet<TAApplyFormType> getFilteredType() {
            EnumSet<TAApplyFormType> set = EnumSet.noneOf(TAApplyFormType.class);
            if (mSelectedItems == null)
                return set;
            for (int filterType : mSelectedItems) {
                TAApplyFormType formType;
                switch (filterType) {
                    case FILTER_PUNCH:
                        set.add(TAApplyFormType.reCheckInApprovalForm);
                        set.add(TAApplyFormType.MistakeClockingDeletion);
                        formType = TAApplyFormType.ManualEntryforMissedClocking;
                        break;
                    case FILTER_LEAVE:
                        formType = TAApplyFormType.LeaveForm;
                        break;
                    case FILTER_SPECIAL_LEAVE:
                        formType = TAApplyFormType.SpecialRequestForm;
                        break;
                    case FILTER_OVERTIME:
                        formType = TAApplyFormType.OvertimeForm;
                        break;
                    case FILTER_TRIP:
                        formType = TAApplyFormType.TripForm;
                        break;
                    default: continue;
                }
                set.add(formType);
            }
            return set;
        }

        public List<DialogUtils.ChoiceItem> getItems() { return mFilterItems; }
        public int[] getSelectedItemIds() { return mSelectedItems; }
        /**
         * Does nothing only when both the new and the current selections are null. Otherwise it
         * stores the ids and rebuilds the form-type set, so an empty array, or null replacing a
         * selection, leaves no types.
         */
        public void setSelectedItemIds(int[] selectedItems) {
            if (selectedItems == null && mSelectedItems == null)
                return;
            mSelectedItems = selectedItems;
            setApplyFormTypes(getFilteredType());
        }

        /**
         * Choice-dialog row whose id is a string-resource id and whose text is built as HTML.
         */
        public static class BlackChoiceItem implements DialogUtils.ChoiceItem {

            private final int id;
            private final CharSequence title;
            private final CharSequence subTitle;

            public BlackChoiceItem(CharSequence title, int id) {
                this(title, null, id);
            }

            public BlackChoiceItem(CharSequence title, CharSequence subTitle, int id) {
                this.title = title;
                this.subTitle = subTitle;
                this.id = id;
            }

            @Override
            public int getId() { return id; }

            @Override
            public CharSequence getText() {
                // The title is black; a non-null subtitle goes on a second line in smaller gray
                // text. The markup is then parsed by Html.fromHtml.
                StringBuilder sb = new StringBuilder("<font color=\"black\">");
                sb.append(title);
                sb.append("</font>");
                if (subTitle != null) {
                    sb.append("<br>");
                    sb.append("<font color=\"gray\">");
                    sb.append("<small>");
                    sb.append(subTitle);
                    sb.append("</small>");
                    sb.append("</font>");
                }
                return Html.fromHtml(sb.toString());
            }
        }
    }

    @Bind(R.id.view_tab_host)
    public CustomTabHost viewTabHost;
    public Filter mFilter;

    /**
     * Opens the behalf filter screen with the current employee info and selected ids. The bundle
     * keys match those written by newIntent and read in onActivityResult, and the target fragment
     * plus REQUEST_CODE_FILTER send the answer back to onActivityResult.
     */
    private void switchBehalfApplyRecordFilterFragment() {
        TAApplyFormSummaryFilter.FilterEmployeeInfo filterEmployeeInfo = getFilter().getEmployeeInfo();
        int[] formTypeIds = getFilter().getSelectedItemIds();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_filter_employee_info", filterEmployeeInfo);
        bundle.putIntArray("key_form_type_ids", formTypeIds);
        Fragment afragment = new BehalfApplyRecordFilterFragment();
        afragment.setArguments(bundle);
        afragment.setTargetFragment(this, REQUEST_CODE_FILTER);
        ((MainFragmentActivity) getActivity()).navigateToFragment(afragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taapply_form_records, container, false);
        ButterKnife.bind(this, view);

        // Uses the child fragment manager so the month tabs are children of this fragment and can
        // reach it through getParentFragment.
        viewTabHost.setup(getChildFragmentManager());

        Bundle args;
        Calendar calendar;
        CustomTabHost.TabInfo tabInfo;
        DateFormatterUtils.Formatter dateFormatter = DateFormatterUtils.Formatter.YEAR_MONTH_SLASH;
        String formattedDate;
        View tabView;
        {
            args = new Bundle();
            calendar = Calendar.getInstance();
            // Moves to the first of the month before stepping back, so the month arithmetic does
            // not depend on the day of the month. The year is read after the step, so in January
            // (MONTH 0) this tab gets MONTH 11 of the prior year.
            calendar.set(Calendar.DATE, 1);
            calendar.add(Calendar.MONTH, -1);
            // MONTH is zero-based, as Calendar stores it; the list fragment adds one only for the
            // behalf request.
            args.putInt(TAApplyFormRecordsListFragment.ARG_YEAR, calendar.get(Calendar.YEAR));
            args.putInt(TAApplyFormRecordsListFragment.ARG_MONTH, calendar.get(Calendar.MONTH));
            tabInfo = viewTabHost.new TabInfo(viewTabHost.tabHost, TAG_PREVIOUS);
            formattedDate = DateFormatterUtils.getFormattedDate(dateFormatter, calendar.getTime());
            tabView = getTabView(formattedDate);
            tabInfo.tabSpec.setIndicator(tabView);
            viewTabHost.addTabWithFragment(tabInfo, TAApplyFormRecordsListFragment.class, args);
        }

        {
            args = new Bundle();
            // Reuses the calendar from the previous block and moves it back to the current month,
            // so the two blocks must stay in this order.
            calendar.add(Calendar.MONTH, 1);
            args.putInt(TAApplyFormRecordsListFragment.ARG_YEAR, calendar.get(Calendar.YEAR));
            args.putInt(TAApplyFormRecordsListFragment.ARG_MONTH, calendar.get(Calendar.MONTH));
            tabInfo = viewTabHost.new TabInfo(viewTabHost.tabHost, TAG_NOW);
            formattedDate = DateFormatterUtils.getFormattedDate(dateFormatter, calendar.getTime());
            tabView = getTabView(formattedDate);
            tabInfo.tabSpec.setIndicator(tabView);
            viewTabHost.addTabWithFragment(tabInfo, TAApplyFormRecordsListFragment.class, args);
        }

        // Selects the saved tab, then sizes the tab indicators for the number of tabs in the
        // widget, which is two here.
        viewTabHost.setCurrentTab(tabIndex);
        viewTabHost.setTabWidths(getActivity(), viewTabHost.getTabWidget().getChildCount(), false);

        return view;
    }

    /**
     * Created on first use because it needs a Context; child tabs also reach it through
     * addFilterObserver, so whichever call comes first creates it.
     */
    private Filter getFilter() {
        if (mFilter == null)
            mFilter = new Filter(getContext());
        return mFilter;
    }

    /**
     * Inflates a tab indicator whose title is the formatted year and month.
     */
    private View getTabView(String month) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_view, null);
        ((TextView) view.findViewById(R.id.item_tab_view_title_text_view)).setText(month);
        return view;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }

    public void addFilterObserver(Observer observer) {
        getFilter().addObserver(observer);
    }

    /**
     * Does not create the filter, so removing an observer before any filter exists does nothing.
     */
    public void deleteObserver(Observer observer) {
        if (mFilter != null)
            mFilter.deleteObserver(observer);
    }

    @Override
    public void setTitle(@StringRes int titleRes) {
        super.setTitle(titleRes);
    }

    @Override
    public void hookOnResume() {
        // The title follows the filter mode, and clicks on the plus action go to onClick with this
        // fragment as the listener.
        setTitle(getFilter().isPersonForm() ? R.string.SH_PersonalRecord : R.string.SH_ApplyRecordByDelegate);
        setPlusAction(R.drawable.button_filter_selector, this);
    }

    /**
     * Applies the form-type ids and the employee info between the filter's beginTransaction and
     * commit, then refreshes the title for the new mode. Null ids leave the types unchanged only
     * when the current selection is also null.
     */
    private void loadFilter(int[] filterItems, TAApplyFormSummaryFilter.FilterEmployeeInfo filterEmployeeInfoId) {
        getFilter().beginTransaction();
        getFilter().setSelectedItemIds(filterItems);
        getFilter().setFilterEmployeeInfo(filterEmployeeInfoId);
        getFilter().commit();
        setTitle(getFilter().isPersonForm() ? R.string.SH_PersonalRecord : R.string.SH_ApplyRecordByDelegate);
    }

    @Override
    public void onClick(View v) {
        // Behalf applicants choose the employee and form types on a separate screen. Everyone else
        // gets a multi-choice dialog of the five items, pre-checked with the current ids, and the
        // choice always applies to themselves.
        if (v.getId() == R.id.iv_actionbar_plus) {
            if (TubeApp.Companion.getPreferencesHelper().getEmployeeRole().isBehalfApplication())
                switchBehalfApplyRecordFilterFragment();
            else
                DialogUtils.showMultipleChoiceDialog(getContext(), R.string.SH_FormType, getFilter().getItems(), getFilter().getSelectedItemIds(), R.string.SH_Confirm, new DialogUtils.ChoiceDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, int[] selectItems) {
                        loadFilter(selectItems, TAApplyFormSummaryFilter.MY_SELF_INFO);
                    }

                    @Override
                    public void onNoChoiceClick(DialogInterface dialog, int which) {
                        // Choosing nothing passes an empty array, which clears all form types.
                        loadFilter(new int[0], TAApplyFormSummaryFilter.MY_SELF_INFO);
                    }
                }, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FILTER:
                // Returns only when both extras are missing. If just one is present, the other is
                // read as null, and null ids then go to setSelectedItemIds.
                if (!data.hasExtra("key_filter_employee_info")
                        && !data.hasExtra("key_form_type_ids"))
                    return;
                int[] formTypeIds = data.getIntArrayExtra("key_form_type_ids");
                TAApplyFormSummaryFilter.FilterEmployeeInfo filterEmployeeInfo
                        = data.getParcelableExtra("key_filter_employee_info");
                loadFilter(formTypeIds, filterEmployeeInfo);
        }
    }

    /**
     * Builds the result intent under the same keys that onActivityResult reads.
     */
    public static Intent newIntent(TAApplyFormSummaryFilter.FilterEmployeeInfo filterEmployeeInfo, int[] formTypeIds) {
        Intent intent = new Intent();
        intent.putExtra("key_filter_employee_info", filterEmployeeInfo);
        intent.putExtra("key_form_type_ids", formTypeIds);
        return intent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saved before unbind, because unbind sets viewTabHost to null.
        tabIndex = viewTabHost.getCurrentTab();
        ButterKnife.unbind(this);
    }

}
