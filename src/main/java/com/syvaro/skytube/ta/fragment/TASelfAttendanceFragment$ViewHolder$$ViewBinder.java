/*
 * Connects a self-attendance menu holder to its label and container views inside one item layout.
 * Lookups are required: a missing id or a wrong view type throws at bind time. unbind releases
 * both references.
 */
package com.syvaro.skytube.ta.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvaro.skytube.R;

public class TASelfAttendanceFragment$ViewHolder$$ViewBinder<T extends com.syvaro.skytube.ta.fragment.TASelfAttendanceFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the single menu item view that the holder passes to ButterKnife.bind, not the
     * whole fragment layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_item_tamenu_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_item_tamenu_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.rl_item_tamenu_container, "field 'rlContainer'");
        target.rlContainer = finder.castView(view, R.id.rl_item_tamenu_container, "field 'rlContainer'");
    }

    /**
     * The holder's unbind method calls this when the fragment's view is destroyed.
     */
    @Override public void unbind(T target) {
        target.tvName = null;
        target.rlContainer = null;
    }
}
