/*
 * Lists shift filters in a RecyclerView where only one row is selected. checkedPosition marks the
 * highlighted row, and setItems resets it to the first row. A tap calls setChecked, which stores
 * the new position and rebinds the old and new rows, then reports getSelectedItem to the listener.
 * onBindViewHolder also registers each row with EventTracker using the row's label text.
 */
package com.syvaro.skytube.ta.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.model.PTGlobalConfigs;
import com.syvaro.skytube.ta.model.TAShiftScheduling;

import common.monitor.core.log.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 排班表 - 班別篩選 adapter.
 */
public class TASchedulingShiftsAdapter extends RecyclerView.Adapter<TASchedulingShiftsAdapter.ViewHolder> {

    /**
     * A new EventTracker is created on every bind, and only the latest one stays in this field.
     */
    private EventTracker tracker;
    // data
    public List<TAShiftScheduling> mItems = new ArrayList<>();
    /**
     * Index into mItems of the highlighted row.
     */
    public int checkedPosition = 0;

    // listener
    public synchronized void setListener(OnItemClickListener listener) {
        // The listener is read back through getListener when a row is tapped.
        this.listener = listener;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public synchronized boolean hasListener() {
        return listener != null;
    }

    public OnItemClickListener listener;

    // business logic
    public List<TAShiftScheduling> getItems() {
        // Returns the internal list itself, not a copy.
        return mItems;
    }

    public void setItems(List<TAShiftScheduling> items) {
        // Selection goes back to the first row. Null items leave the list empty.
        checkedPosition = 0;
        mItems.clear();
        if (null != items) mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * With an empty list, ALL_SHEET is reported as the selection. Otherwise the item at
     * checkedPosition is returned.
     */
    public TAShiftScheduling getSelectedItem() {
        if (null != mItems && !mItems.isEmpty()) {
            return mItems.get(checkedPosition);
        }
        return TAShiftScheduling.ALL_SHEET;
    }

    public void setChecked(TAShiftScheduling item) {
        int lastCheckedPosition = checkedPosition;
        // indexOf finds the item by equals. When the position does not change, nothing is redrawn.
        // Otherwise both rows are rebound so only one keeps the highlight. For example, moving
        // from 0 to 3 rebinds rows 3 and 0.
        int currentCheckedPosition = mItems.indexOf(item);
        checkedPosition = currentCheckedPosition;
        if (lastCheckedPosition == currentCheckedPosition) {
            return;
        }
        notifyItemChanged(currentCheckedPosition);
        notifyItemChanged(lastCheckedPosition);
    }

    // Adapter
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ta_scheduling_shifts, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A row is drawn as selected only when its position equals checkedPosition.
        holder.bind(mItems.get(position), checkedPosition == position);

        tracker = new EventTracker();
        // Runs after bind, so tvShifts already holds this row's label for the tracker.
        tracker.trackView(this.getClass(), holder.itemView, holder.tvShifts.getText());

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    // ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Lets onClick know which entry this holder currently shows.
         */
        public TAShiftScheduling item;

        @Bind(R.id.iv_shifts_color)
        public ImageView ivShiftsColor;

        @Bind(R.id.tv_shifts)
        public TextView tvShifts;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields below from itemView.
            ButterKnife.bind(this, itemView);
            // The holder is its own click listener, set once here. The item field changes on each
            // bind.
            itemView.setOnClickListener(this);
        }

        /**
         * ALL_SHEET hides the colour dot. Other items tint it from getColorCode, and the drawable
         * is mutated first so the tint does not change other rows sharing it. Special constants
         * are matched by identity to fixed labels; the TRIP label depends on PTGlobalConfigs, and
         * other items use their shift name. Unselected rows get a null background, which clears a
         * highlight left on a recycled view.
         */
        public void bind(TAShiftScheduling item, boolean isSeleted) {
            this.item = item;

            // 班別顏色
            if (item == TAShiftScheduling.ALL_SHEET) {
                ivShiftsColor.setVisibility(View.GONE);
            } else if (item == TAShiftScheduling.LEAVE_SHEET) {
                ivShiftsColor.setVisibility(View.VISIBLE);
                GradientDrawable drawable = (GradientDrawable)ivShiftsColor.getDrawable().mutate();
                drawable.setColor(Color.parseColor(item.getColorCode()));
            } else {
                ivShiftsColor.setVisibility(View.VISIBLE);
                GradientDrawable drawable = (GradientDrawable)ivShiftsColor.getDrawable().mutate();

                drawable.setColor(Color.parseColor(item.getColorCode()));
            }

            // 文字
            if (item == TAShiftScheduling.ALL_SHEET) {
                tvShifts.setText(R.string.SH_All);
            } else if (item == TAShiftScheduling.LEAVE_SHEET) {
                tvShifts.setText(R.string.PT_OnLeave);
            } else if (item == TAShiftScheduling.LEAVE) {
                tvShifts.setText(R.string.PT_DayOff);
            } else if (item == TAShiftScheduling.SUPPORT) {
                tvShifts.setText(R.string.PT_Support);
            } else if (item == TAShiftScheduling.TRIP) {
                tvShifts.setText(PTGlobalConfigs.getSmartWorkingOrTravel()? R.string.PT_SmartWorking : R.string.SH_Travel);
            } else {
                tvShifts.setText(item.getShiftScheduleName());
            }

            //背景
            itemView.setBackground((isSeleted) ?
                    tvShifts.getContext().getResources().getDrawable(R.drawable.item_ta_scheduling_shifts_selected_background) :
                    null);
        }

        @Override
        public void onClick(View v) {
            // setChecked runs first so getSelectedItem returns the tapped item when the listener
            // is called.
            setChecked(item);
            dispatchOnItemClicked();
        }
    }

    private void dispatchOnItemClicked() {
        OnItemClickListener listener = getListener();
        if (listener != null) {
            listener.onClick(getSelectedItem());
        }
    }

    public static interface OnItemClickListener {
        void onClick(TAShiftScheduling shiftScheduling);
    }

}
