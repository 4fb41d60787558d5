/*
 * Binds the department scheduling fragment's five extra views onto its public fields after the
 * parent binder has bound the shared scheduling views, and clears them on unbind.
 */
package com.syvaro.skytube.ta.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.syvaro.skytube.R;

public class TADeptSchedulingFragment$$ViewBinder<T extends TADeptSchedulingFragment> extends TASchedulingFragment$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent views bind first, so the target has every inherited field before the
    // department-specific ones are set.
    super.bind(finder, target, source);
    // findRequiredView reports a missing id using the quoted field name, and castView then checks
    // the view's type.
    target.selectDepartment = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.select_department, "field 'selectDepartment'"), R.id.select_department, "field 'selectDepartment'");
    target.selectEmployee = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.select_employee, "field 'selectEmployee'"), R.id.select_employee, "field 'selectEmployee'");
    target.rlSelectEmployee = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_select_employee, "field 'rlSelectEmployee'"), R.id.rl_select_employee, "field 'rlSelectEmployee'");
    target.filterIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.filter_icon, "field 'filterIcon'"), R.id.filter_icon, "field 'filterIcon'");
    target.llDeptPanel = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_dept_panel, "field 'llDeptPanel'"), R.id.ll_dept_panel, "field 'llDeptPanel'");
  }

  @Override
  public void unbind(T target) {
    // The fields are nulled after the parent unbind so the fragment keeps no references to views
    // that have been torn down.
    super.unbind(target);
    target.selectDepartment = null;
    target.selectEmployee = null;
    target.rlSelectEmployee = null;
    target.filterIcon = null;
    target.llDeptPanel = null;
  }
}
