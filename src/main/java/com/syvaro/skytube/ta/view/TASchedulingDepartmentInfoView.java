/*
 * Shows one shift as a vertical block: a coloured header with the shift name and an employee
 * count, above a list with one row per group of scheduling entries that share a shift code.
 * Nothing is displayed until setEmployees runs. It groups the entries into shiftCycles, sorts each
 * group, caches the row count and employee count, fills the header and notifies the adapter. The
 * inner adapter then reads shiftCycles, shiftCycleSize and shift to draw each row, so those fields
 * must be set together before the notify.
 */
package com.syvaro.skytube.ta.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvaro.baselibrary.view.WrapContentListView;
import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.model.BaseEmployeeScheduling;
import com.syvaro.skytube.ta.model.TAEmployeeScheduling;
import com.syvaro.skytube.ta.model.TAShiftScheduling;
import com.syvaro.skytube.ta.utils.TAUtil;
import com.syvaro.skytube.utils.UIHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TASchedulingDepartmentInfoView extends LinearLayout{
    /**
     * Row position is an index into shiftCycles, which LongSparseArray keeps in ascending key
     * order.
     */
    public class ShiftCycleAdapter extends BaseAdapter {

        public class ViewHolder{

            @Bind(R.id.tv_shift_time)
            public TextView tvShiftTime;

            @Bind(R.id.name_text_view)
            public TextView tvName;

            public ViewHolder(View convertView) {
                ButterKnife.bind(this,convertView);
            }
        }

        @Override
        public int getCount() {
            // Returns the count cached by setEmployees, so the list is empty until that call, and
            // shiftCycles must not change without updating this value.
            return shiftCycleSize;
        }

        @Override
        public List<BaseEmployeeScheduling> getItem(int position) {
            // valueAt follows ascending shift-code order, so rows are sorted by code, not by input
            // order; for example, codes 2, 1, 2 give the group for 1 first.
            return shiftCycles.valueAt(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A row's holder is built once at inflation and kept in the view tag, so recycled rows
            // reuse it.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_fragment_tascheduling_shift_employees, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            List<BaseEmployeeScheduling> baseEmployeeSchedulings = getItem(position);
            // Groups are never empty, because setEmployees only creates a list while adding an
            // entry to it, so index 0 exists; its times describe the whole row.
            BaseEmployeeScheduling scheduling = baseEmployeeSchedulings.get(0);

            // shift is the first entry of the full input, so this leave check applies to every row
            // alike.
            if (shift.isLeave()) {
                holder.tvShiftTime.setVisibility(GONE);
            } else {
                holder.tvShiftTime.setVisibility(VISIBLE);
            }
                // Cleared before appending because a recycled row still holds the previous row's
                // names.
                holder.tvName.setText("");
                for (int i=0; i<baseEmployeeSchedulings.size(); i++) {
                    BaseEmployeeScheduling employeeScheduling = baseEmployeeSchedulings.get(i);
                    if (employeeScheduling.getEmployeeName() != null) {
                        holder.tvName.append(employeeScheduling.getEmployeeName());
                        // Entries with an original time get their current start and end times in
                        // parentheses after the name.
                        if (employeeScheduling.hasOriginalTime()) {
                            holder.tvName.append (new StringBuilder("(").append(
                                    getContext().getString(R.string.fragment_ta_scheduling_time_format,
                                            employeeScheduling.getStartTime(), employeeScheduling.getEndTime()))
                                    .append(")")
                                    .toString());
                        }
                        if (i < baseEmployeeSchedulings.size()-1)
                            holder.tvName.append(" 、 ");
                    }
                }

            if (!shift.isLeave()) {
                if (scheduling.getStartTime() != null && scheduling.getEndTime() != null) {
                    // The row time prefers the original times when present, while the names carry
                    // the current ones.
                    if (scheduling.hasOriginalTime()) {
                        holder.tvShiftTime.setText (getContext().getString(R.string.fragment_ta_scheduling_time_format,
                                scheduling.getOriginalStartTime(), scheduling.getOriginalEndTime()));
                    } else {
                        holder.tvShiftTime.setText (getContext().getString(R.string.fragment_ta_scheduling_time_format,
                                scheduling.getStartTime(), scheduling.getEndTime()));
                    }

                    if (scheduling.isWorkTimeChanged()) {
                        holder.tvShiftTime.append(Html.fromHtml("<font color=\"red\">*</font>"));
                    }
                } else {
                    // Blanks the time so a recycled row does not show stale text when this group
                    // has no full time range.
                    holder.tvShiftTime.setText("");
                }
            }
            return convertView;
        }
    }

    public OnWorkTimeChangedItemClickListener listener;
    public TAShiftScheduling shift;
    /**
     * Number of shift-code groups, which is the list's row count.
     */
    public int shiftCycleSize;
    /**
     * Employee count from UIHelper, shown in the header; it is computed separately from the number
     * of entries.
     */
    public int schedulingSize;

    @Bind(R.id.tv_shift)
    public TextView tvShift;
    @Bind(R.id.tv_shift_amount)
    public TextView tvShiftAmount;
    @Bind(R.id.view_shift_employees_type)
    public View rlShiftEmployeesType;
    @Bind(R.id.gl_shift)
    public WrapContentListView glShift;

    /**
     * Groups of entries keyed by shift code; cleared and rebuilt on each non-empty setEmployees
     * call.
     */
    public LongSparseArray<List<BaseEmployeeScheduling>> shiftCycles = new LongSparseArray<>();
    public ShiftCycleAdapter adapter = new ShiftCycleAdapter();

    public TASchedulingDepartmentInfoView(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Inflates the layout into this view itself before binding, so the bound fields exist when the
     * adapter is attached.
     */
    private void init() {

        ButterKnife.bind(this,
                LayoutInflater.from(getContext()).inflate(R.layout.fragment_tascheduling_shift_employees, this, true));
        setOrientation(LinearLayout.VERTICAL);
        glShift.setAdapter(adapter);
        glShift.setEnabled(false);
    }

    private void setHeaderBackgroundColor() {
        // Color.parseColor throws on a colour code it cannot parse.
        rlShiftEmployeesType.setBackgroundColor(Color.parseColor(shift.getColorCode()));
    }

    private void setTitle() {
        tvShift.setText(shift.getShiftScheduleName());
        tvShiftAmount.setText(new StringBuilder("").append(schedulingSize).toString());
    }

    /**
     * For example, entries with codes 2, 1, 2 give two groups: code 1 with one entry and code 2
     * with two, so shiftCycleSize is 2. An empty list hides the view and returns before touching
     * any state.
     */
    public void setEmployees(@NonNull List<BaseEmployeeScheduling> baseEmployeeSchedulings) {
        if (baseEmployeeSchedulings.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        shiftCycles.clear();
        // The first entry is stored as the shift, and its name, colour and leave flag drive the
        // header and every row.
        shift = baseEmployeeSchedulings.get(0);
        for (int i = 0; i < baseEmployeeSchedulings.size(); i++) {
            BaseEmployeeScheduling baseEmployeeScheduling = baseEmployeeSchedulings.get(i);
            List<BaseEmployeeScheduling> baseEmployeeSchedulingList = shiftCycles.get(baseEmployeeScheduling.getShiftCode());
            if ( baseEmployeeSchedulingList== null) {
                baseEmployeeSchedulingList = new ArrayList<>();
                shiftCycles.put(baseEmployeeScheduling.getShiftCode(), baseEmployeeSchedulingList);
            }
            baseEmployeeSchedulingList.add(baseEmployeeScheduling);
        }

        for (int i = 0;i < shiftCycles.size(); i ++) {
            // get(keyAt(i)) returns the stored list itself, so sorting it in place reorders the
            // group that rows later display.
            List<BaseEmployeeScheduling> list = shiftCycles.get(shiftCycles.keyAt(i));
            TAUtil.sortBaseEmployeeSchedulings(list);
        }
        shiftCycleSize = shiftCycles.size();
        schedulingSize = UIHelper.BaseSchedulingHelper.getEmployeeCount(baseEmployeeSchedulings);
        setTitle();
        setHeaderBackgroundColor();
        // Notified last, so getCount and getView see the new size, groups and shift.
        adapter.notifyDataSetChanged();
    }

    /**
     * Varargs form that forwards to the list version, with the same empty-input handling.
     */
    public void setEmployees(@NonNull BaseEmployeeScheduling... baseEmployeeSchedulings) {
        setEmployees(Arrays.asList(baseEmployeeSchedulings));
    }

    public void setListener(OnWorkTimeChangedItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnWorkTimeChangedItemClickListener {
        void OnWorkTimeChangedItemClick(TAEmployeeScheduling taEmployeeScheduling);
    }
}
