/*
 * Finds the shift label view in a list row and stores it in the holder's tvShifts field, failing
 * if the row lacks it; unbind clears that field again.
 */
package com.syvaro.skytube.ta.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.syvaro.skytube.R;

public class TASchedulingShiftsBottomAdapter$ViewHolder$$ViewBinder<T extends TASchedulingShiftsBottomAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_shifts, "field 'tvShifts'");
    target.tvShifts = finder.castView(view, R.id.tv_shifts, "field 'tvShifts'");
  }

  @Override public void unbind(T target) {
    target.tvShifts = null;
  }
}
