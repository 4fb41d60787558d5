/*
 * Binds the four view fields of TASchedulingDepartmentInfoView to views looked up by id in the
 * given source, and clears them again on unbind.
 */
package com.syvaro.skytube.ta.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvaro.baselibrary.view.WrapContentListView;
import com.syvaro.skytube.R;

public class TASchedulingDepartmentInfoView$$ViewBinder<T extends TASchedulingDepartmentInfoView> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is a required one, so a layout missing any of these ids fails here instead of
   * leaving a field null; three results are also cast to their field types.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.tvShift = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_shift, "field 'tvShift'"), R.id.tv_shift, "field 'tvShift'");
    target.tvShiftAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_shift_amount, "field 'tvShiftAmount'"), R.id.tv_shift_amount, "field 'tvShiftAmount'");
    target.rlShiftEmployeesType = (View) finder.findRequiredView(source, R.id.view_shift_employees_type, "field 'rlShiftEmployeesType'");
    target.glShift = (WrapContentListView) finder.castView((View) finder.findRequiredView(source, R.id.gl_shift, "field 'glShift'"), R.id.gl_shift, "field 'glShift'");
  }

  /**
   * Nulls the same four fields so the target no longer holds the layout's views.
   */
  @Override
  public void unbind(T target) {
    target.tvShift = null;
    target.tvShiftAmount = null;
    target.rlShiftEmployeesType = null;
    target.glShift = null;
  }
}
