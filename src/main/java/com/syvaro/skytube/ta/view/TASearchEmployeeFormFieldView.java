/*
 * Form field for choosing an employee through a SearchLeaveAssigneeFragment and showing the chosen
 * name. A selection arrives through OnSelected and goes to setValue, which stores the employee,
 * clears the error state, shows the localized name and notifies mOnValueChangedListener. getValue
 * reports the stored employee.
 */
package com.syvaro.skytube.ta.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.model.Employee;
import com.syvaro.skytube.ta.fragment.TASearchEmployeeFragment;
import com.syvaro.skytube.ui.search.SearchLeaveAssigneeFragment;
import com.syvaro.skytube.utils.UIHelper;
import com.syvaro.skytube.view.BaseSelectorFormFieldView;

public class TASearchEmployeeFormFieldView extends BaseSelectorFormFieldView.BaseSelectorFormFieldTextView<Employee> implements TASearchEmployeeFragment.OnSelectedListener {

    //select employee result
    private Employee employee;
    /**
     * Built on the first getFragment call and then reused.
     */
    private SearchLeaveAssigneeFragment selectorFragment;
    private SearchLeaveAssigneeFragment.PickEmployeeListener mSearchCallback;

    public TASearchEmployeeFormFieldView(Context context) {
        super(context);
    }

    public TASearchEmployeeFormFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TASearchEmployeeFormFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Fragment getFragment() {
        // The fragment is built only once, so only the employee held at that moment goes into its
        // arguments under "employee"; with no employee, the arguments stay null.
        if (selectorFragment == null) {
            Employee selected = employee;
            SearchLeaveAssigneeFragment fragment = new SearchLeaveAssigneeFragment();
            Bundle args = null;
            if (selected != null) {
                args = new Bundle();
                args.putSerializable("employee", selected);

            }
            fragment.setArguments(args);
            selectorFragment = fragment;
        }
        return selectorFragment;
    }

    @Override
    public void OnSelected(Employee employee) {
        setValue(employee);
    }

    @Override
    public void changeColor(ColorStateList color) {
        // Applies the given colour to the value text only.
        setValueColor(color);
    }

    @Override
    public Employee getValue() {
        return employee;
    }

    public void setCallback(SearchLeaveAssigneeFragment.PickEmployeeListener mSearchCallback) {
        this.mSearchCallback = mSearchCallback;
    }

    /**
     * Null clears both the stored employee and the shown text, and the listener still fires with
     * the null value and false.
     */
    @Override
    public void setValue(Employee employee) {
        setWrong(false);
        this.employee = employee;
        String text = null;
        if (employee != null) {
            text = UIHelper.getEmployeeNameWithLocal(employee);
        }
        setValueText(text);
        if (mOnValueChangedListener != null) {
            mOnValueChangedListener.OnValueChanged(employee, false);
        }
    }
}
