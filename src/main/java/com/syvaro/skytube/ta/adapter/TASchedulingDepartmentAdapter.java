/*
 * Backs a department spinner whose list starts empty and is replaced whole through setItems.
 * getView reuses or inflates the app's simple_custom_spinner_item and writes each department's
 * getDeptCName value into its text1.
 */
package com.syvaro.skytube.ta.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.model.TADepartment;

import java.util.List;

/**
 * 部門排班表 spinner 適配器: one row per department, showing its name, in the order given.
 */
public class TASchedulingDepartmentAdapter extends BaseAdapter {
    /**
     * Stays null until setItems runs; getCount reports no rows until then.
     */
    private List<TADepartment> mItems;

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public TADepartment getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * BaseAdapter's drop-down view defaults to this method, so the closed spinner and its open
     * list show the same row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view_root;
        if (convertView == null) {
            view_root = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_custom_spinner_item, parent, false);
        } else {
            view_root = convertView;
        }
        ((TextView) view_root.findViewById(android.R.id.text1)).setText(getItem(position).getDeptCName());
        return view_root;
    }

    public void setItems(List<TADepartment> items) {
        mItems = items;
        // Without this call the spinner keeps its old rows and count after the list is swapped.
        notifyDataSetChanged();
    }
}
