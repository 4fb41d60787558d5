/*
 * Picks one department from a dialog on top of TABaseSingleChoiceFormView, with a PickerItem as
 * its value. setItems wraps each PickerItem in an Item whose int id is the hash code of the
 * PickerItem's id. The selection is held as that Item in selectedValue. setValue by int id serves
 * the dialog, and setValue by PickerItem matches with equals on getId(). Both clear the current
 * selection first and tell mOnValueChangedListener only when a match is found.
 */
package com.syvaro.skytube.ta.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.syvaro.skytube.R;
import com.syvaro.skytube.model.PickerItem;
import com.syvaro.skytube.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class TADepartmentAttendanceSelectorView extends TABaseSingleChoiceFormView<PickerItem,TADepartmentAttendanceSelectorView.Item> {
    public TADepartmentAttendanceSelectorView(Context context) {
        super(context);
    }

    public TADepartmentAttendanceSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TADepartmentAttendanceSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getDialogTitleResId() {
        return R.string.SH_SelectDept;
    }

    @NonNull
    @Override
    public List<Item> getItems() {
        return mItems;
    }

    @Override
    public int getSelectedItemId() {
        // -1 means nothing to preselect, the same value setValue(int, boolean) treats as a clear.
        return selectedValue == null ? -1: selectedValue.getId();
    }

    public List<Item> mItems = new ArrayList<>();
    public Item selectedValue;

    /**
     * Replacing the items leaves selectedValue alone, so getValue returns the old department until
     * the next setValue.
     */
    public void setItems(PickerItem ... departments){
        mItems.clear();
        if(mItems != null) {
            for (PickerItem d:departments
                    ) {
                mItems.add(new Item(d));
            }
        }
    }

    @Override
    public void setValue(int id, boolean fromUser){
        setWrong(false);
        selectedValue = null;
        setValueText(null);

        // An id of -1, or any id with no match, leaves the field empty without telling the
        // listener.
        if(id != -1) {
            for (int i = 0; i < mItems.size(); i++) {
                Item item = mItems.get(i);
                if (item.getId() == id) {
                    setValueText(item.getText().toString());
                    selectedValue = item;
                    if(mOnValueChangedListener != null) {
                        mOnValueChangedListener.OnValueChanged(item.getValue(), fromUser);
                    }

                    break;
                }
            }
        }
    }

    @Override
    public void setValue(PickerItem item){
        // A value set from code is reported with fromUser false.
        setValue(item, false);
    }

    public void setValue(PickerItem item, boolean fromUser){
        setWrong(false);
        selectedValue = null;
        setValueText(null);
        if(item != null) {
            for (int i = 0; i < mItems.size(); i++) {
                Item temp = mItems.get(i);
                // Items whose PickerItem id is null are skipped. Example: for an item with id
                // "D2", only a list entry whose own id equals "D2" is selected and reported.
                if (temp.getValue().getId() != null && temp.getValue().getId().equals(item.getId())) {
                    setValueText(temp.getText().toString());
                    selectedValue = temp;
                    if(mOnValueChangedListener != null) {
                        mOnValueChangedListener.OnValueChanged(temp.getValue(), fromUser);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public PickerItem getValue() {
        // Null when no department is selected: before any match and after a clear.
        PickerItem departmentId = selectedValue == null ? null : selectedValue.getValue();
        return departmentId;
    }

    @Override
    public void changeColor(ColorStateList colorStates) {
        setValueColor(colorStates);
    }

    public class Item implements DialogUtils.ChoiceItem{
        public PickerItem department;
        private int id;
        private CharSequence title;

        public Item(@NonNull PickerItem value){
            this.department = value;
            // department.getId() must not be null, since hashCode is called on it. Ids are
            // compared by hash in setValue(int, boolean), and the first match in list order wins.
            setId(this.department.getId().hashCode());
            setText(this.department.getTitle());
        }

        public PickerItem getValue(){
            return department;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public int getId() {
            return id;
        }

        public void setText(CharSequence text) {
            this.title = text;
        }

        @Override
        public CharSequence getText() {
            return title;
        }
    }
}
