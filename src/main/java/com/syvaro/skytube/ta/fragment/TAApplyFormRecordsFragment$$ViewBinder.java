/*
 * Connects TAApplyFormRecordsFragment's viewTabHost field to the required view_tab_host view
 * during bind, which fails if it is missing, and sets the field back to null on unbind.
 */
package com.syvaro.skytube.ta.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syvaro.skytube.R;

public class TAApplyFormRecordsFragment$$ViewBinder<T extends TAApplyFormRecordsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_tab_host, "field 'viewTabHost'");
    target.viewTabHost = finder.castView(view, R.id.view_tab_host, "field 'viewTabHost'");
  }

  @Override public void unbind(T target) {
    target.viewTabHost = null;
  }
}
