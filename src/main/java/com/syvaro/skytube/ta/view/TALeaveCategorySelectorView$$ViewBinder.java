/*
 * A ButterKnife binder that finds the four child views of a TALeaveCategorySelectorView by id and
 * assigns them to its public fields. unbind sets those fields back to null. findRequiredView fails
 * when an id is absent from the inflated layout, and the quoted field name is used in that failure
 * message.
 */
package com.syvaro.skytube.ta.view;

import android.view.View;

import butterknife.ButterKnife;

import com.syvaro.skytube.R;

public class TALeaveCategorySelectorView$$ViewBinder<T extends com.syvaro.skytube.ta.view.TALeaveCategorySelectorView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.np_leave_type, "field 'mTypeView'");
    target.mTypeView = finder.castView(view, R.id.np_leave_type, "field 'mTypeView'");
    view = finder.findRequiredView(source, R.id.np_time, "field 'mTimeView'");
    target.mTimeView = finder.castView(view, R.id.np_time, "field 'mTimeView'");
    view = finder.findRequiredView(source, R.id.include_leave_title, "field 'tvLeaveTypeTitle'");
    target.tvLeaveTypeTitle = finder.castView(view, R.id.include_leave_title, "field 'tvLeaveTypeTitle'");
    view = finder.findRequiredView(source, R.id.include_time_title, "field 'tvTimeTitle'");
    target.tvTimeTitle = finder.castView(view, R.id.include_time_title, "field 'tvTimeTitle'");
  }

  /**
   * Dropping the references lets the child views be released once the target no longer needs them.
   */
  @Override public void unbind(T target) {
    target.mTypeView = null;
    target.mTimeView = null;
    target.tvLeaveTypeTitle = null;
    target.tvTimeTitle = null;
  }
}
