/*
 * Binds the two text views of one shift-cycle row holder from the row layout by id, and clears
 * them on unbind.
 */
package com.syvaro.skytube.ta.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvaro.skytube.R;

public class TASchedulingDepartmentInfoView$ShiftCycleAdapter$ViewHolder$$ViewBinder<T extends TASchedulingDepartmentInfoView.ShiftCycleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Both ids are required lookups cast to TextView, so the row layout must contain both.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.tvShiftTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_shift_time, "field 'tvShiftTime'"), R.id.tv_shift_time, "field 'tvShiftTime'");
    target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name_text_view, "field 'tvName'"), R.id.name_text_view, "field 'tvName'");
  }

  /**
   * Drops both references so a discarded holder keeps no views.
   */
  @Override
  public void unbind(T target) {
    target.tvShiftTime = null;
    target.tvName = null;
  }
}
