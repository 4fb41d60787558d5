/*
 * Shows one employee's records in two tabs: attendance records and unused leave. newInstance packs
 * the employee id, optional title and selection date into the arguments. onActivityCreated reads
 * them back and builds each tab's child fragment inside a CustomTabHost that uses the child
 * fragment manager. The selected tab index is stored in onDestroyView and reapplied when the view
 * is rebuilt, so the choice survives view recreation while this instance lives.
 */
package com.syvaro.skytube.ta.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.syvaro.baselibrary.view.CustomTabHost;
import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.R;

import java.util.Date;

/**
 * A simple {@link Fragment} subclass.
 */
public class DepartmentEmployeeRecordFragment extends BaseFragment {

    // region Constants
    //

    private final static String KEY_EMPLOYEE_ID = "key_employee_id";
    /**
     * Key for the optional screen title; hookOnResume checks for its presence rather than for a
     * null value.
     */
    private final static String KEY_TITLE = "key_title";
    /**
     * Key for the Date that the attendance tab opens on.
     */
    private final static String KEY_SELECTION_DATE = "key_selection_date";

    private final static String TAG_ATTENDANCE_RECORD = "tag_attendance_record";
    private final static String TAG_UNUSED_LEAVE = "tag_unused_leave";

    private final static int REQUEST_CODE_MODIFY_RECORD = 0;


    //endregion Constants


    // region Members
    //

    private CustomTabHost mCustomTabHost;

    /**
     * Selected tab; it stays 0 (attendance records) until onDestroyView first copies the host's
     * current tab into it.
     */
    private int mTabIndex;


    //endregion Members


    public DepartmentEmployeeRecordFragment() {
        // Required empty public constructor
    }

    public static DepartmentEmployeeRecordFragment newInstance(@NonNull String employeeId, String title, @NonNull Date selectionDate) {

        DepartmentEmployeeRecordFragment fragment = new DepartmentEmployeeRecordFragment();

        Bundle arguments = new Bundle();
        arguments.putString(KEY_EMPLOYEE_ID, employeeId);
        // Leaving the key out when there is no title lets hookOnResume skip setTitle entirely.
        if(title != null) {
            arguments.putString(KEY_TITLE, title);
        }
        // Date is Serializable, so it is stored with putSerializable and cast back to Date when
        // read.
        arguments.putSerializable(KEY_SELECTION_DATE, selectionDate);

        fragment.setArguments(arguments);

        return fragment;
    }


    // region Hook methods
    //

    @Override
    public void hookOnResume() {

        Bundle arguments = getArguments();

        if(arguments != null && arguments.containsKey(KEY_TITLE)) {
            setTitle(arguments.getString(KEY_TITLE));
        }
    }

    //endregion Hook methods


    // region Inherit methods
    //

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Only locates the tab host here; tabs are added later in onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_taapply_form_records, container, false);

        mCustomTabHost = view.findViewById(R.id.view_tab_host);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        Bundle arguments = getArguments();

        // setup must run before addTab so the host can attach tab fragments through the child
        // fragment manager, which keeps them nested in this fragment.
        mCustomTabHost.setup(getChildFragmentManager());

        // Adding order fixes the indices that mTabIndex refers to: 0 is attendance records and 1
        // is unused leave.
        mCustomTabHost.addTab(createNewRecordTabInfo(arguments));
        mCustomTabHost.addTab(createUnusedLeaveTabInfo(arguments));

        mCustomTabHost.setCurrentTab(mTabIndex);

        // Widths are computed from the tab widget's child count, which is 2 after the two addTab
        // calls.
        mCustomTabHost.setTabWidths(getActivity(), mCustomTabHost.getTabWidget().getChildCount(), false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Reads the old view's host before a new one is created, keeping the selection for the
        // next onActivityCreated.
        mTabIndex = mCustomTabHost.getCurrentTab();
    }


    //endregion inherit methods


    // region Customize methods
    //

    private CustomTabHost.TabInfo createNewRecordTabInfo(Bundle arguments) {

        // Requires the bundle set by newInstance; a null arguments bundle throws here. The
        // trailing true is passed through unchanged.
        TANewRecordFragment attendanceRecordFragment = TANewRecordFragment.newInstance(
                arguments.getString(KEY_EMPLOYEE_ID)
                , (Date) arguments.getSerializable(KEY_SELECTION_DATE)
                , arguments.getString(KEY_TITLE)
                , true);

        // TabInfo is an inner class of CustomTabHost, so it is created through the host instance.
        return mCustomTabHost.new TabInfo(mCustomTabHost.tabHost, TAG_ATTENDANCE_RECORD, getTabView(R.string.PT_AttendanceRecord), attendanceRecordFragment);
    }

    private CustomTabHost.TabInfo createUnusedLeaveTabInfo(Bundle arguments) {

        // This tab receives only the employee id, not the date or title.
        TALeaveTypeUnusedFragment applyFormRecordsFragment = TALeaveTypeUnusedFragment.newInstance(
                arguments.getString(KEY_EMPLOYEE_ID));

        return mCustomTabHost.new TabInfo(mCustomTabHost.tabHost, TAG_UNUSED_LEAVE, getTabView(R.string.SH_CheckUnusedLeave), applyFormRecordsFragment);
    }

    private View getTabView(@StringRes int hintRes) {
        // Inflated with no parent, so each tab view is a detached view that the tab host takes
        // ownership of.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_view, null);
        TextView textView = view.findViewById(R.id.item_tab_view_title_text_view);
        textView.setText(hintRes);
        return view;
    }

    //endregion Customize methods


}
