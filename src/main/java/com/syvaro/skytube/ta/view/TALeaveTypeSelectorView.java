/*
 * A single-choice form field for leave types. setItems wraps each TALeaveType in an Item whose int
 * id is the hash code of the type's id. A selection can be set either by that int id or by a
 * TALeaveType matched on equal ids. Both setters first clear the previous selection and text. They
 * notify mOnValueChangedListener only when they find a match. setValueByOnlyShow changes the
 * displayed text alone.
 */
package com.syvaro.skytube.ta.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.model.TALeaveType;
import com.syvaro.skytube.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class TALeaveTypeSelectorView extends TABaseSingleChoiceFormView<TALeaveType, TALeaveTypeSelectorView.Item> {



    public List<Item> mItems = new ArrayList<>();

    /**
     * Null means nothing is selected, and the two getters then return -1 and null.
     */
    public Item selectedValue;

    public TALeaveTypeSelectorView(Context context) {
        super(context);
    }

    public TALeaveTypeSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TALeaveTypeSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void changeColor(ColorStateList textColor) {
        setValueColor(textColor);
    }

    @Override
    public void clear(int id) {
        super.clear(id);
        // The selected item is dropped along with whatever the base class clears.
        selectedValue = null;
    }

    @Override
    public int getDialogTitleResId() {
        return R.string.PT_SelectLeaveType02;
    }

    @Override
    @NonNull
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public List<Item> getItems() {
        return mItems;
    }

    @Override
    public int getSelectedItemId() {
        if (selectedValue == null)
            return -1;
        return selectedValue.getId();
    }

    @Override
    public TALeaveType getValue() {
        if (selectedValue == null)
            return null;
        return selectedValue.getValue();
    }

    /**
     * setItems does not reset selectedValue, so an earlier selection can remain after the items
     * are replaced.
     */
    public void setItems(List<TALeaveType> types) {
        List<Item> items = new ArrayList<>();
        for (TALeaveType type : types) {
            items.add(new Item(type));
        }

        mItems.clear();
        mItems.addAll(items);
    }

    @Override
    public void setValue(int id, boolean ignoreEvent) {
        setWrong(false);

        // Resetting first means an unmatched id leaves the field empty without notifying the
        // listener.
        selectedValue = null;
        setValueText(null);

        if (id == -1) {
            return;
        }

        // The first item with an equal hash-based id wins, so two type ids with the same hash code
        // resolve to the earlier item.
        for (int i = 0; i < mItems.size(); i ++) {
            Item item = mItems.get(i);
            if (item.getId() == id) {
                setValueText(item.getText().toString());
                selectedValue = item;
                if (mOnValueChangedListener != null)
                    mOnValueChangedListener.OnValueChanged(item.getValue(), ignoreEvent);
                break;
            }
        }
    }

    @Override
    public void setValue(TALeaveType value) {
        setWrong(false);

        selectedValue = null;
        setValueText(null);

        if (value == null) {
            return;
        }

        for (int i = 0; i < mItems.size(); i ++) {
            Item item = mItems.get(i);
            // This matches on the type ids themselves, not on their hash codes. Items whose type
            // id is null are skipped.
            if (item.getValue().getId() != null && item.getValue().getId().equals(value.getId())) {
                setValueText(item.getText().toString());
                selectedValue = item;
                if (mOnValueChangedListener != null)
                    mOnValueChangedListener.OnValueChanged(item.getValue(), false);
                break;
            }
        }
    }

    /**
     * selectedValue is left untouched, so getValue can return a different type from the title
     * shown.
     */
    public void setValueByOnlyShow(TALeaveType value) {
        setWrong(false);
        setValueText(value.getTitle());
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public class Item implements DialogUtils.ChoiceItem {
        private int id;
        private CharSequence title;
        public TALeaveType leaveType;

        public Item(@NonNull TALeaveType leaveType){
            this.leaveType = leaveType;
            // The type's id must be non-null, since calling hashCode on null throws a
            // NullPointerException.
            setId(leaveType.getId().hashCode());
            setText(this.leaveType.getTitle());
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public CharSequence getText() {
            return title;
        }

        public TALeaveType getValue(){
            return leaveType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setText(CharSequence title) {
            this.title = title;
        }
    }
}
