/*
 * Shows the employees of one attendance category for the parent screen's current department and
 * date. The category comes from the PARAM_TYPE argument and selects which employee list setItems
 * copies into the adapter. Attached under a TADepartmentAttendanceFragment, it registers a
 * listener to receive each newly shown result, and it unregisters in onDetach. It also pulls the
 * parent's current cached result when its view is created. Row taps are forwarded to the parent,
 * which opens the employee record.
 */
package com.syvaro.skytube.ta.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.syvaro.baselibrary.view.EmptyRecyclerView;
import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.adapter.DepartmentAttendanceRecyclerViewAdapter;
import com.syvaro.skytube.ta.model.PTGlobalConfigs;
import com.syvaro.skytube.ta.model.TADepartmentAttendance;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 部門出勤明細
 * 左滑tag
 */
public class TADepartmentAttendanceListFragment extends Fragment implements DepartmentAttendanceRecyclerViewAdapter.OnItemClickListener {

    @Retention(RetentionPolicy.RUNTIME)
    @SuppressLint("UniqueConstants")
    public @interface DepartmentAttendanceListType {
    }

    /**
     * Starts as ALL when there are no arguments; it must be one of the type constants for setItems
     * to pick a list.
     */
    @DepartmentAttendanceListType
    private int mType = ALL;
    private DepartmentAttendanceRecyclerViewAdapter mAdapter;
    private EmptyRecyclerView recyclerView;
    private TextView mEmptyTextView;

    public static final String PARAM_TYPE = "DepartmentAttendanceType";

    /**
     * Values 1 to 6 match the order of the parent's tabs; 0 is not a type.
     */
    public static final int ALL = 1;
    public static final int WORKING = 2;
    public static final int NONWORKING = 3;
    public static final int LEAVE = 4;
    public static final int OVERTIME = 5;
    public static final int TRIP = 6;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new DepartmentAttendanceRecyclerViewAdapter();
        mAdapter.setOnItemClickListener(this);



        if (getArguments() != null) {
            // With arguments but no PARAM_TYPE, getInt returns 0, which matches no type, so
            // setItems then shows an empty list.
            setType(getArguments().getInt(PARAM_TYPE));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_tadepartment_attendance_list, container, false);

        mEmptyTextView = rootView.findViewById(R.id.tv_empty);
        recyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.recyclerView_department_attendance);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // The empty view is attached to the list so it can be shown when the adapter has no rows.
        recyclerView.setEmptyView(mEmptyTextView);
        return rootView;
    }

    /**
     * Label resource for a tab type; an unknown type returns -1, which is not a valid resource id.
     */
    public static
    @StringRes
    int getTextIdByType(@DepartmentAttendanceListType int type) {
        switch (type) {
            case ALL:
                return R.string.PT_ExpectedAttendence;
            case WORKING:
                return R.string.PT_ActualAttendence;
            case NONWORKING:
                return R.string.PT_Absence;
            case LEAVE:
                return R.string.PT_OnLeave;
            case OVERTIME:
                return R.string.SH_Overtime;
            case TRIP:
                // The trip label depends on a global config flag choosing between the
                // travel-and-smart-working text and the plain travel text.
                return PTGlobalConfigs.getSmartWorkingOrTravel() ? R.string.SH_TravelSmartWorking : R.string.SH_Travel2;
        }
        return -1;
    }

    private TADepartmentAttendanceFragment parentFragment;
    private TADepartmentAttendanceFragment.OnTADepartmentAttendanceUpdatedListener mOnTADepartmentAttendanceUpdatedListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof TADepartmentAttendanceFragment) {
            this.parentFragment = (TADepartmentAttendanceFragment) parentFragment;

            // The listener is created once and reused, so the same instance that was added can be
            // removed in onDetach.
            if (mOnTADepartmentAttendanceUpdatedListener == null) {
                mOnTADepartmentAttendanceUpdatedListener = new TADepartmentAttendanceFragment.OnTADepartmentAttendanceUpdatedListener() {
                    @Override
                    public void onUpdated(TADepartmentAttendance newItem, String subtitle) {
                        setItems(newItem, subtitle);
                    }
                };
            }

            this.parentFragment.addOnItemChangedListener(mOnTADepartmentAttendanceUpdatedListener);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Pulls the parent's current result because it may have been cached before this page was
        // created; nothing is shown when the parent has none yet.
        if (parentFragment != null) {
            TADepartmentAttendance department = parentFragment.getCurrentDepartmentAttendance();
            String subtitle = parentFragment.getSubtitle();
            if (department != null) {
                setItems(department, subtitle);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof TADepartmentAttendanceFragment) {
            // Removes the registered listener from the parent so it stops receiving updates for
            // this detached page.
            if (mOnTADepartmentAttendanceUpdatedListener != null) {
                this.parentFragment.removeOnItemChangedListener(mOnTADepartmentAttendanceUpdatedListener);
            }
        }
    }

    public void setItems(TADepartmentAttendance department, String subtitle) {
        // Copies the chosen list into a new list before it goes to the adapter; a type outside ALL
        // to TRIP leaves it empty.
        ArrayList<TADepartmentAttendance.Employee> employees = new ArrayList<>();
        List<TADepartmentAttendance.Employee> employeeList;

        if (mType == ALL) {
            employeeList = department.getEmployeeList();
            employees.addAll(employeeList);
        } else if (mType == WORKING) {
            employeeList = department.getAttendedEmployeeList();
            employees.addAll(employeeList);
        } else if (mType == NONWORKING) {
            employeeList = department.getAbsenceEmployeeList();
            employees.addAll(employeeList);
        } else if (mType == LEAVE) {
            employeeList = department.getLeaveEmployeeList();
            employees.addAll(employeeList);
        } else if (mType == OVERTIME) {
            employeeList = department.getOvertimeEmployeeList();
            employees.addAll(employeeList);
        } else if (mType == TRIP) {
            employeeList = department.getTripList();
            employees.addAll(employeeList);
        }


        mAdapter.setItems(employees, subtitle);

        // Shows the empty text when no employee matches this category.
        if (employees.size() == 0) {
            mEmptyTextView.setVisibility(View.VISIBLE);
        }

    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public void onItemClick(TADepartmentAttendance.Employee employee) {
        // Assumes a TADepartmentAttendanceFragment parent; parentFragment is only set in onAttach
        // when the parent is one.
        parentFragment.onEmployeeSelected(employee);
    }

}
