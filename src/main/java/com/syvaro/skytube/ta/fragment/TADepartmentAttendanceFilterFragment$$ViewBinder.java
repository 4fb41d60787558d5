/*
 * Generated ButterKnife binder for the filter fragment's two form fields. bind looks up the
 * department selector and the date picker in the inflated view and casts them into the fragment's
 * public fields, and unbind clears those fields.
 */
package com.syvaro.skytube.ta.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.view.TADepartmentAttendanceSelectorView;
import com.syvaro.skytube.view.BaseDatePickerFormFieldView;

public class TADepartmentAttendanceFilterFragment$$ViewBinder<T extends TADepartmentAttendanceFilterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the layout, and castView fails when the view
   * has the wrong type; the quoted strings only name the field in those error messages.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.field_department, "field 'mFieldDepartmentView'");
    target.mFieldDepartmentView = (TADepartmentAttendanceSelectorView) finder.castView(view, R.id.field_department, "field 'mFieldDepartmentView'");
    view = finder.findRequiredView(source, R.id.field_date, "field 'mFieldDateView'");
    target.mFieldDateView = (BaseDatePickerFormFieldView) finder.castView(view, R.id.field_date, "field 'mFieldDateView'");
  }

  /**
   * Called from ButterKnife.unbind in onDestroyView, so the fragment drops its references to the
   * destroyed views.
   */
  @Override
  public void unbind(T target) {
    target.mFieldDepartmentView = null;
    target.mFieldDateView = null;
  }
}
