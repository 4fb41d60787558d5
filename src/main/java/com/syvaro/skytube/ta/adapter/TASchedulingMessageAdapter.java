/*
 * Feeds a list of scheduling change messages, each drawn by a ViewHolder kept in the row view's
 * tag. Apart from the messages, the list can hold one shared insert-leave item of type 2, which
 * setAddInsertLeaveItem adds at the end or removes. setItems replaces the whole list, which also
 * drops that item; calling setAddInsertLeaveItem(true) afterwards appends it again. setMessage
 * clears a row, then picks its icon, label and time text from getType.
 */
package com.syvaro.skytube.ta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.model.TAEmployeeScheduling;
import com.syvaro.skytube.ta.model.TASchedulingMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 排班異動提醒 adapter.
 */
public class TASchedulingMessageAdapter extends BaseAdapter {
    private List<TASchedulingMessage> items;
    private Context context;

    /**
     * One static instance shared by every adapter. Its start and end times are null and its type
     * is 2.
     */
    private static final TASchedulingMessage insertLeaveItem = new TASchedulingMessage() {

        @Override
        public Date getEndTime() {
            return null;
        }

        @Override
        public Date getStartTime() {
            return null;
        }

        // setMessage has no branch for type 2, so this row keeps the cleared, empty icon, label
        // and time.
        @Override
        public int getType() {
            // 插入請假
            return 2;
        }
    };
    private boolean addInsertLeaveItem = true;


    /**
     * Constructor.
     *
     * @param context context
     */
    public TASchedulingMessageAdapter(Context context) {
        super();
        items = new ArrayList<>();
        // A new adapter therefore starts with the insert-leave item as its only row.
        setAddInsertLeaveItem(true);
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TASchedulingMessage getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params from the item root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.ta_scheduling_message_adapter_item, null);
            viewHolder = new ViewHolder(convertView);
            // The holder rides in the view tag so reused views skip the findViewById calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TASchedulingMessageAdapter.ViewHolder) convertView.getTag();
        }
        viewHolder.setMessage(context, getItem(position));
        return convertView;
    }

    /**
     * 是否顯示插入請假事件.
     *
     * @param addInsertLeaveItem true：顯示；否則：false
     */
    public void setAddInsertLeaveItem(boolean addInsertLeaveItem) {
        this.addInsertLeaveItem = addInsertLeaveItem;
        // Adds the item only when absent, so it never appears twice. When nothing changes, the
        // early returns skip the refresh.
        if (addInsertLeaveItem) {
            if (items.contains(insertLeaveItem)) {
                return;
            }
            items.add(insertLeaveItem);
        } else {
            if (!items.contains(insertLeaveItem)) {
                return;
            }
            items.remove(insertLeaveItem);
        }
        notifyDataSetChanged();
    }

    /**
     * Items are copied into the adapter's own list. Because the list is cleared first, the
     * insert-leave item is gone afterwards.
     */
    public void setItems(@NonNull List<? extends TASchedulingMessage> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        private TextView tvTime;
        private TextView tvType;
        private ImageView ivIcon;

        public ViewHolder(View convertView) {
            ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            tvType = (TextView) convertView.findViewById(R.id.tv_type);
            tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        }

        @SuppressWarnings("deprecation")
        public void setMessage(Context context, TASchedulingMessage message) {
            // 0：排班, 1：請假, 5：差旅, 6：智慧工作
            tvTime.setVisibility(View.VISIBLE);
            // Icon and texts are reset first because each branch below sets only some views, and a
            // recycled row would otherwise keep earlier content. Types other than 0, 1, 5 and 6
            // stay blank.
            ivIcon.setImageDrawable(null);
            tvType.setText(null);
            tvTime.setText(null);
            if (message.getType() == 0) {
                // Type 0 messages are cast to TAEmployeeScheduling. The time text gets a leading
                // "*" when isWorkTimeChanged is true.
                TAEmployeeScheduling scheduling = (TAEmployeeScheduling) message;
                //假日不顯示時段
                if (scheduling.isLeave() || scheduling.isCycleLeave()) {
                    // On leave or cycle-leave days, the time is made INVISIBLE rather than GONE,
                    // so the row keeps its space, and the icon and label stay empty.
                    tvTime.setVisibility(View.INVISIBLE);
                    return;
                }
                else
                    tvTime.setText((scheduling.isWorkTimeChanged() ? "*" : "") + context.getString(R.string.fragment_ta_scheduling_time_format, scheduling.getStartTime(), scheduling.getEndTime()));
            }
            else if (message.getType() == 1) {
                // Types 1, 5 and 6 each set their own icon and label, and format the message's
                // start and end through the same time format string.
                ivIcon.setImageResource(R.drawable.icn_leave_eform);
                tvType.setText(context.getString(R.string.PT_OnLeave));
                tvTime.setText(context.getString(R.string.fragment_ta_scheduling_time_format, message.getStartTime(), message.getEndTime()));
            }
            else if (message.getType() == 5) {
                ivIcon.setImageResource(R.drawable.bound);
                tvType.setText(context.getString(R.string.SH_Travel));
                tvTime.setText(context.getString(R.string.fragment_ta_scheduling_time_format, message.getStartTime(), message.getEndTime()));
            }
            else if (message.getType() == 6) {
                ivIcon.setImageResource(R.drawable.icon_smart_woking);
                tvType.setText(context.getString(R.string.PT_SmartWorking));
                tvTime.setText(context.getString(R.string.fragment_ta_scheduling_time_format, message.getStartTime(), message.getEndTime()));
            }
        }
    }
}
