/*
 * A NumberPicker whose values 0 to n-1 index a list of items and display their titles. It maps the
 * current value back to an item or its id. It wraps the integer change callback into one that
 * passes the old and new items.
 */
package com.syvaro.baselibrary.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ObjectPicker extends NumberPicker {
    public interface PickerItem2<T> {
        String getTitle();

        T getId();
    }

    public interface OnObjectValueChangeListener {
        void onValueChange(ObjectPicker picker, Object oldItem, Object newItem);
    }

    /**
     * Picker value i always refers to items.get(i); the minimum value stays at the picker's
     * default of 0.
     */
    public List<PickerItem2> items = new ArrayList<>();

    public OnObjectValueChangeListener listener;

    public ObjectPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ObjectPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObjectPicker(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ObjectPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Example: three items give titles ["a","b","c"] and lenMax 2. Shrinking from a max of 4
     * lowers the max before setting the three titles; growing sets the titles first. An empty list
     * clears items but leaves the picker's range and titles unchanged.
     */
    public <T extends PickerItem2> void setItems(@NonNull List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        String[] str = new String[this.items.size()];
        int lenMax = str.length;
        for (int i = 0; i < str.length; i++) {
            str[i] = this.items.get(i).getTitle();
        }
        if (lenMax - 1 >= 0) {
            lenMax--;
        }
        if (str.length != 0) {
            // 调整顺序，保证显示值的数量始终不少于取值范围
            if (getMaxValue() > lenMax) {
                setMaxValue(lenMax);
                setDisplayedValues(str);
            } else {
                setDisplayedValues(str);
                setMaxValue(lenMax);
            }
        }
    }

    /**
     * Linear search comparing ids with equals(); the stored items' ids must be non-null. It
     * returns false and keeps the value when no id matches.
     */
    public boolean selectById(PickerItem2 pickerItem) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(pickerItem.getId())) {
                super.setValue(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setFocusable(false);
    }

    public Object getValueId() {
        if (items.isEmpty()) return null;
        // getValue() is the item index because the range was set to 0..size-1.
        return items.get(super.getValue()).getId();
    }

    public Object getValueItem() {
        if (items.isEmpty()) return null;
        return items.get(super.getValue());
    }

    public void setOnValueChangedListener(OnObjectValueChangeListener listener) {
        this.listener = listener;
        // The internal adapter is installed only when an object-level listener is given, and
        // removed when null is passed.
        super.setOnValueChangedListener(listener != null ? valueChangeListener : null);
    }

    public OnValueChangeListener valueChangeListener = new OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // The old and new picker indexes are mapped to their items before the listener is
            // called.
            if (listener != null && !items.isEmpty())
                listener.onValueChange((ObjectPicker) picker, items.get(oldVal), items.get(newVal));
        }
    };

    @Override
    public boolean performClick() {
        return true;
    }
}
