/*
 * Looks up the list and overtime-confirm views in the fragment's layout and assigns them to its
 * public fields, and unbind sets both fields back to null so the fragment holds no views after its
 * view is gone.
 */
package com.syvaro.skytube.ta.fragment;

import android.view.View;

import com.syvaro.skytube.R;

// Generated code from Butter Knife. Do not modify!
public class TAApplyFormRecordDetailFragment$$ViewBinder<T extends com.syvaro.skytube.ta.fragment.TAApplyFormRecordDetailFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when the id is absent, and castView converts
   * the found view to the field's declared type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_overtime_confirm, "field 'btn_overtime_confirm'");
    target.btn_overtime_confirm = finder.castView(view, R.id.btn_overtime_confirm, "field 'btn_overtime_confirm'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.btn_overtime_confirm = null;
  }
}
