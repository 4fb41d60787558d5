/*
 * Feeds a list view from the unused-leave details handed to the constructor: getCount sizes the
 * list, and getView reuses or inflates a one-line platform row and fills its single TextView from
 * getItem. The list is kept as given, not copied.
 */
package com.syvaro.skytube.ta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvaro.skytube.ta.model.TALeaveTypeUnusedDetail;

import java.util.List;

/**
 * Rows of the unused-leave statement dialog (TALeaveTypeUnusedRecyclerViewAdapter): one row per detail,
 * its unused hours and minutes followed by its expiry date.
 */
public class TALeaveTypeUnusedDialogAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<TALeaveTypeUnusedDetail> mItems;

    public TALeaveTypeUnusedDialogAdapter(Context context, List<TALeaveTypeUnusedDetail> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so no position is requested and the null list is never
        // indexed by getItem.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public TALeaveTypeUnusedDetail getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; a new one comes from the platform's simple_list_item_1,
        // whose only TextView has the id text1.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        // The text is the formatted unused time, two spaces, then the expiry date; with a null
        // date only the time and the two trailing spaces remain.
        TALeaveTypeUnusedDetail detail = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(
                detail.getUnusedTime().getHourMinute(mContext) + "  " + (detail.getExpiryDate() == null ? "" : detail.getExpiryDate()));
        return view;
    }
}
