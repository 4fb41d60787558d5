/*
 * List adapter that shows one row per salary summary from the list given to setItems. getView
 * inflates a row only when no recycled view is passed in and keeps the row's ViewHolder in the
 * view tag. It then fills the row from the item and registers it with an EventTracker. setItems
 * replaces the list and tells the list view to redraw.
 */
package com.syvaro.skytube.pr.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvaro.skytube.R;
import com.syvaro.skytube.pr.model.PRSalarySummary;

import common.monitor.core.log.EventTracker;
import app.log.text.WrappedCharSequence;

import java.util.List;

public class PRSalaryListAdapter extends BaseAdapter {
    private EventTracker tracker;
    private List<PRSalarySummary> items;

    public class ViewHolder {
        @Bind(R.id.tv_title) public TextView tvTitle;
        @Bind(R.id.tv_time) public TextView tvTime;
        @Bind(R.id.tv_message) public TextView tvMessage;
        @Bind(R.id.unread_circle_point) public ImageView unreadCirclePoint;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setItem(@NonNull PRSalarySummary item) {

            tvTitle.setText(item.getCombinedTitle());
            tvMessage.setText(item.getTitle());
            tvTime.setText(tvTime.getContext().getString(R.string.salary_day_format, item.getSalaryDay()));
            // Unread items show the dot; viewed ones use INVISIBLE, which keeps the dot's space so
            // the row layout does not shift.
            unreadCirclePoint.setVisibility(item.isViewed() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public PRSalarySummary getItem(int i) {
        // Expects a non-null list and an index below getCount.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row gets id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // A recycled view already carries its holder in the tag, so the view lookups happen once
        // per inflated row.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_salary_list, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The row must be filled first, because the tracker label below reads the texts set here.
        holder.setItem(getItem(i));

        // Register the row with the tracker, labelled by the message text followed by the salary day
        (tracker = new EventTracker())
                .track(getClass(), view, new WrappedCharSequence(holder.tvMessage.getText()) {
                    @Override public String suffix() { return new StringBuilder(" ").append(holder.tvTime.getText().toString()).toString(); }
                });
        return view;
    }

    /**
     * Stores the caller's list reference, then notifies so that getCount and getView are called
     * again.
     */
    public void setItems(List<PRSalarySummary> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
