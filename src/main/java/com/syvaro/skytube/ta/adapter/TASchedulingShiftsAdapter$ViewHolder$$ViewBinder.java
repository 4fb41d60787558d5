/*
 * Connects TASchedulingShiftsAdapter.ViewHolder to its layout for ButterKnife. bind looks up the
 * colour image and the shift label by id in source and assigns them to the holder's fields. unbind
 * sets both fields back to null.
 */
package com.syvaro.skytube.ta.adapter;

import android.view.View;

import com.syvaro.skytube.R;

public class TASchedulingShiftsAdapter$ViewHolder$$ViewBinder<T extends com.syvaro.skytube.ta.adapter.TASchedulingShiftsAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when the id is missing from the row layout.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, T target, Object source) {
    target.ivShiftsColor = finder.castView((View) finder.findRequiredView(source, R.id.iv_shifts_color, "field 'ivShiftsColor'"), R.id.iv_shifts_color, "field 'ivShiftsColor'");
    target.tvShifts = finder.castView((View) finder.findRequiredView(source, R.id.tv_shifts, "field 'tvShifts'"), R.id.tv_shifts, "field 'tvShifts'");
  }

  @Override public void unbind(T target) {
    target.ivShiftsColor = null;
    target.tvShifts = null;
  }
}
