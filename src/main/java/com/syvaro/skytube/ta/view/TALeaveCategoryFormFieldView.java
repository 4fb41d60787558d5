/*
 * A form field whose value is a whole TALeaveCategoryList chosen in a
 * TALeaveCategorySelectorFragment rather than a dialog. getFragment hands the fragment the leave
 * types and the current list as arguments and registers this view as its listener. The fragment's
 * OnSelected result flows into setValue, which stores the list, shows its detail text when it has
 * a valid item and tells mOnValueChangedListener.
 */
package com.syvaro.skytube.ta.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.syvaro.skytube.ta.fragment.TALeaveCategorySelectorFragment;
import com.syvaro.skytube.ta.model.TALeaveCategory.TALeaveCategoryList;
import com.syvaro.skytube.ta.model.TALeaveType;
import com.syvaro.skytube.view.BaseSelectorFormFieldView;

import java.util.ArrayList;

public class TALeaveCategoryFormFieldView extends BaseSelectorFormFieldView.BaseSelectorFormFieldTextView<TALeaveCategoryList> implements TALeaveCategorySelectorFragment.OnSelectedListener {

    /**
     * Starts as an empty list, so getValue returns an empty list before any selection.
     */
    private TALeaveCategoryList mList = new TALeaveCategoryList();

    public TALeaveCategoryFormFieldView(Context context) {
        super(context);
    }

    public TALeaveCategoryFormFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TALeaveCategoryFormFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ArrayList<TALeaveType> mLeaveTypeList = new ArrayList<>();

    public void setLeaveTypes(@NonNull ArrayList<TALeaveType> leaveTypes){
        // The caller's list is stored as is and later passed to the fragment in getFragment.
        mLeaveTypeList = leaveTypes;
    }

    @Override
    public TALeaveCategoryList getValue() {
        return mList;
    }

    @Override
    public void setValue(@NonNull TALeaveCategoryList value){
        setWrong(false);
        mList = value;
        // The text is cleared when the list has no valid item, yet the list is still stored and
        // reported.
        setValueText(mList.hasValidItem(getContext())? mList.getDetailInfo(getContext()) : null);
        if(mOnValueChangedListener != null)
            mOnValueChangedListener.OnValueChanged(mList, false);
    }

    @Override
    public void OnSelected(TALeaveCategoryList value) {
        setValue(value);
    }

    @Override
    public void changeColor(ColorStateList colorStates) {
        setValueColor(colorStates);
    }

    /**
     * Leaves one empty leave type as the only choice, then sets an empty category list, which also
     * tells the listener.
     */
    public void clear(int newVisibility) {
        setVisibility(newVisibility);
        setWrong(false);
        ArrayList<TALeaveType> list = new ArrayList<>();
        list.add(TALeaveType.createEmpty(getContext()));
        setLeaveTypes(list);
        setValue(new TALeaveCategoryList());
    }

    @Override
    public Fragment getFragment(){
        // One fragment is reused across calls, and its listener and arguments are set again each
        // time from the current fields.
        if(selectorFragment == null)
            selectorFragment = new TALeaveCategorySelectorFragment();

        selectorFragment.setOnSelectedListener(this);
        Bundle args = new Bundle();
        args.putParcelableArrayList("LeaveTypes", mLeaveTypeList);
        // putParcelableArrayList accepts mList, so TALeaveCategoryList is an ArrayList of
        // Parcelable items.
        args.putParcelableArrayList("Categories", mList);
        selectorFragment.setArguments(args);

        return selectorFragment;
    }


    private TALeaveCategorySelectorFragment selectorFragment;
}
