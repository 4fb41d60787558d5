/*
 * Shows shift schedules as rounded colored labels with one row selected, drawn opaque while the
 * rest are half transparent. setItems replaces the rows, settles the selected index and reports
 * the selection to the listener. A row tap runs setChecked, which redraws the old and new rows,
 * and then reports again. The selected index is the state shared by binding, tapping and
 * reloading. In leave-arrangement mode each label also shows the shift's quota.
 */
package com.syvaro.skytube.ta.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.model.TAShiftScheduling;

import java.util.ArrayList;
import java.util.List;

public class TASchedulingShiftsBottomAdapter extends RecyclerView.Adapter<TASchedulingShiftsBottomAdapter.ViewHolder> {
    private List<TAShiftScheduling> mItems = new ArrayList<>();

    /**
     * Index into mItems of the selected row; getSelectedItem and onBindViewHolder both read it.
     */
    private int checkedPosition = 0;
    private boolean isArrangeLeave;
    private OnItemClickListener listener;
    public interface OnItemClickListener {
        public void onClick(TAShiftScheduling item);
    }
    public TAShiftScheduling getSelectedItem() {
        // Returns null for an empty list, so listeners must accept a null item.
        if (mItems == null || mItems.isEmpty()) return null;
        return mItems.get(checkedPosition);
    }
    private void dispatchOnItemClicked() {
        OnItemClickListener onCheckListener = getListener();
        if (onCheckListener != null)
            onCheckListener.onClick(getSelectedItem());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(mItems.get(position), position == checkedPosition);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ta_scheduling_bottom_shifts, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.tv_shifts)
        public TextView tvShifts;
        public TAShiftScheduling item;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(TAShiftScheduling item, boolean isChecked) {
            this.item = item;
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(10f);
            // The color code must be a string Color.parseColor accepts, such as a #RRGGBB value.
            drawable.setColor(Color.parseColor(item.getColorCode()));
            tvShifts.setBackground(drawable);
            // In leave mode a shift named Day with quota 2 reads Day(2); otherwise it reads just
            // Day.
            tvShifts.setText(isArrangeLeave ? item.getShiftScheduleName() + "(" + item.getQuota() + ")" : item.getShiftScheduleName());
            tvShifts.setAlpha(isChecked ? 1.0f : 0.5f);
        }

        @Override
        public void onClick(View v) {
            setChecked(item);
            dispatchOnItemClicked();
        }
    }

    public void setChecked(TAShiftScheduling item) {
        int lastPosition = checkedPosition;
        checkedPosition = mItems.indexOf(item);
        // Tapping the selected row again stops here with no redraw; otherwise both rows are
        // rebound so only the new one is opaque.
        if (lastPosition == checkedPosition) return;

        notifyItemChanged(lastPosition);
        notifyItemChanged(checkedPosition);
    }

    public void setItems(List<TAShiftScheduling> list, boolean isLeave) {
        // The selection resets to the first row when the mode switches. A reload in the same
        // mode keeps the old index unless it is past the end of the new list.
        if (isArrangeLeave != isLeave) {
            checkedPosition = 0;
        }
        mItems.clear();
        if (list != null) {
            mItems.addAll(list);
        }
        // Example: index 4 is kept from the last load and the new list has 3 rows, so the
        // selection falls back to row 0.
        if (checkedPosition >= mItems.size()) {
            checkedPosition = 0;
        }
        this.isArrangeLeave = isLeave;
        notifyDataSetChanged();
        // Reports the selection even without a tap, so the listener sees the first or kept row
        // after every load, or null when the list is empty.
        dispatchOnItemClicked();
    }

    public List<TAShiftScheduling> getItems() {
        return mItems;
    }

    public boolean isArrangeLeave() {
        return isArrangeLeave;
    }

    public synchronized void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public OnItemClickListener getListener() {
        return listener;
    }
    public synchronized boolean hasListener() {
        return listener != null;
    }
}
