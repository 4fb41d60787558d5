/*
 * Connects TAApplyFormRecordsListFragment's listView to the required view with id list during
 * bind, which fails if it is missing, and clears the field on unbind.
 */
package com.syvaro.skytube.ta.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syvaro.skytube.R;

public class TAApplyFormRecordsListFragment$$ViewBinder<T extends TAApplyFormRecordsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
