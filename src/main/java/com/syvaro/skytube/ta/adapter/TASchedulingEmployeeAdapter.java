/*
 * Supplies employee rows to a spinner. setItems drops resigned employees, keeps active ones in
 * their given order, and appends leave-without-pay employees sorted by employee number. Unless
 * isFaked is true, position 0 is an extra "all employees" row: its getItem is null and its id is
 * 0, and real employees sit one position later. Before any setItems call, getCount reports 1 in
 * that mode and 0 in faked mode.
 */
package com.syvaro.skytube.ta.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.model.TADepartment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 人員排班表 spinner 適配器.
 */
public class TASchedulingEmployeeAdapter extends BaseAdapter {
    /**
     * When true, there is no "all employees" row and positions map directly onto mItems.
     */
    private boolean mIsFaked;
    /**
     * Null until setItems first runs.
     */
    private List<TADepartment.Employee> mItems;


    @Override
    public int getCount() {
        if (mIsFaked) {
            return mItems == null ? 0 : mItems.size();
        }
        // For example, 3 employees give 4 rows, with row 0 being the "all employees" entry.
        return mItems == null ? 1 : 1 + mItems.size();
    }

    @Override
    public TADepartment.Employee getItem(int position) {
        if (mIsFaked) {
            return mItems.get(position);
        }
        else if (position == 0) {
            return null;
        }
        else {
            return mItems.get(position - 1);
        }
    }

    @Override
    public long getItemId(int position) {
        if (mIsFaked) {
            // The id is the hashCode of the employee's getEmployeeId value.
            return mItems.get(position).getEmployeeId().hashCode();
        }
        else if (position == 0) {
            return 0;
        }
        else {
            return mItems.get(position - 1).getEmployeeId().hashCode();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view_root;
        if (convertView == null){
            view_root = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_custom_spinner_item, parent, false);
        }
        else {
            view_root = convertView;
        }
        // The "all employees" label appears only for row 0 outside faked mode. Other rows show the
        // employee name, or an empty string when getItem returns null.
        if (position == 0 && !mIsFaked) {
            ((TextView) view_root.findViewById(android.R.id.text1)).setText(R.string.SH_AllEmployees);
        }
        else {
            ((TextView) view_root.findViewById(android.R.id.text1)).setText(getItem(position) == null ? "" : getItem(position).getName());
        }
        return view_root;
    }

    public void setItems(List<TADepartment.Employee> items, boolean isFaked) {
        List<TADepartment.Employee> normal = new ArrayList<>();
        List<TADepartment.Employee> privateAffair = new ArrayList<>();
        // Splits employees into two buckets and skips resigned ones entirely. The normal bucket
        // keeps the input order.
        for (TADepartment.Employee employee : items) {
            if (employee.isResigned()) {
                //离职员工过滤
                continue;
            }
            else if (employee.isLeaveWithoutPay()) {
                privateAffair.add(employee);
            }
            else
                normal.add(employee);
        }
        //留停员工
        Collections.sort(privateAffair, new Comparator<TADepartment.Employee>() {
            @Override
            public int compare(TADepartment.Employee o1, TADepartment.Employee o2) {
                // Only the leave-without-pay bucket is sorted, ascending by the natural order of
                // getEmployeeNumber.
                return o1.getEmployeeNumber().compareTo(o2.getEmployeeNumber());
            }
        });

        // Leave-without-pay employees are therefore always listed after all the others.
        normal.addAll(privateAffair);

        mItems = normal;
        // The mode is stored together with the new list, so one refresh covers both.
        mIsFaked = isFaked;
        notifyDataSetChanged();
    }
}
