/*
 * ButterKnife view binder for PRSalaryListAdapter.ViewHolder: bind looks up each view of a row by
 * id and assigns it to the matching holder field, and unbind clears those fields.
 */
package com.syvaro.skytube.pr.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvaro.skytube.R;

public class PRSalaryListAdapter$ViewHolder$$ViewBinder<T extends PRSalaryListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails and names the quoted field when the id is missing from the layout,
    // and castView names it when the view has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = (TextView) finder.castView(view, R.id.tv_message, "field 'tvMessage'");
    view = (View) finder.findRequiredView(source, R.id.unread_circle_point, "field 'unreadCirclePoint'");
    target.unreadCirclePoint = (ImageView) finder.castView(view, R.id.unread_circle_point, "field 'unreadCirclePoint'");
  }

  @Override 
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row views.
    target.tvTitle = null;
    target.tvTime = null;
    target.tvMessage = null;
    target.unreadCirclePoint = null;
  }
}
