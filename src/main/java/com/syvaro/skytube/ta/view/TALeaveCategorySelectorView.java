/*
 * A compound view with two ObjectPickers, one for leave type and one for hours. setTypes fills the
 * type picker and a map keyed by leave code. Whenever the type selection changes, the time picker
 * is refilled with that type's time list. getValue builds a new TALeaveCategory from the two
 * current selections. setTypes must run before setValue, because setValue selects among the items
 * already loaded.
 */
package com.syvaro.skytube.ta.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvaro.baselibrary.view.ObjectPicker;
import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.model.TALeaveCategory;
import com.syvaro.skytube.ta.model.TALeaveType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TALeaveCategorySelectorView extends LinearLayout implements ObjectPicker.OnObjectValueChangeListener{

    @Bind(R.id.np_leave_type)
    public ObjectPicker mTypeView;
    @Bind(R.id.np_time)
    public ObjectPicker mTimeView;
    @Bind(R.id.include_leave_title)
    public TextView tvLeaveTypeTitle;
    @Bind(R.id.include_time_title)
    public TextView tvTimeTitle;

    /**
     * Keyed by leave code. When two types share a code, the later one in the list replaces the
     * earlier one.
     */
    public Map<String, TALeaveType> mTypes = new HashMap<>();

    public TALeaveCategorySelectorView(Context context) {
        super(context);
        init();
    }

    public static TALeaveCategorySelectorView getInstance(@NonNull Context context, @NonNull List<TALeaveType> types) {
        TALeaveCategorySelectorView view = new TALeaveCategorySelectorView(context);
        view.setTypes(types);
        return view;
    }

    public static TALeaveCategorySelectorView getInstance(@NonNull Context context, @NonNull List<TALeaveType> types, @NonNull TALeaveCategory value) {
        TALeaveCategorySelectorView view = getInstance(context, types);
        view.setValue(value);
        return view;
    }

    private void init() {
        inflate(getContext(), R.layout.item_ta_view_leave_category_selector, this);
        ButterKnife.bind(this, this);
        tvLeaveTypeTitle.setText(R.string.SH_LeaveType);
        tvTimeTitle.setText(R.string.SH_Hours);
        // The listener makes the time picker follow every change of leave type.
        mTypeView.setOnValueChangedListener(this);
    }

    private void setTimeItems() {
        // The lookup succeeds only when the type picker's value id equals one of the leave codes
        // used as map keys. Otherwise the time picker keeps its current items.
        Object code = mTypeView.getValueId();
        if (code == null) {
            return;
        }

        if (!mTypes.containsKey(code)) {
            return;
        }

        TALeaveType type = mTypes.get(code);
        mTimeView.setItems(type.getTimeList(getContext()));
    }

    public TALeaveCategory getValue() {
        TALeaveCategory category = new TALeaveCategory();

        Object code = mTypeView.getValueId();
        if (code == null) {
            // Both early returns yield null, meaning no usable leave type is selected.
            return null;
        }

        if (!mTypes.containsKey(code)) {
            return null;
        }

        TALeaveType type = mTypes.get(code);
        category.setType(type);
        // The time picker's value is used as an index into a time list rebuilt from the selected
        // type, and the element is cast to TALeaveTypeTime.
        category.setLeaveTime((TALeaveType.TALeaveTypeTime) type.getTimeList(getContext()).get(mTimeView.getValue()));
        return category;
    }

    @Override
    public void onValueChange(ObjectPicker picker, Object oldValue, Object newValue) {
        setTimeItems();
    }

    public void setTypes(@NonNull List<TALeaveType> types) {
        mTypeView.setItems(types);
        mTypes.clear();
        for (TALeaveType type : types) {
            mTypes.put(type.getLeaveCode(), type);
        }
        setTimeItems();
    }

    public void setValue(TALeaveCategory value) {
        if (value == null) {
            return;
        }
        TALeaveType type = value.getType();
        if (type == null) {
            return;
        }
        mTypeView.selectById(type);
        // Refilling the time items directly makes sure the time picker holds the new type's list
        // before the time id is selected on the next line.
        setTimeItems();
        mTimeView.setValue(value.getLeaveTimeId());
    }

}
