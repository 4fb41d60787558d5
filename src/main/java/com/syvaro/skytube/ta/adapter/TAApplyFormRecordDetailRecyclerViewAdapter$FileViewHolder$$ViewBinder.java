/*
 * Attaches the name text view and the file-link container of an attachment row to its holder, and
 * fails when either id is absent. Unbind clears both references so the holder no longer keeps the
 * row's views.
 */
package com.syvaro.skytube.ta.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.syvaro.skytube.R;

public class TAApplyFormRecordDetailRecyclerViewAdapter$FileViewHolder$$ViewBinder<T extends TAApplyFormRecordDetailRecyclerViewAdapter.FileViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name_text_view, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.name_text_view, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.ll_value, "field 'llValue'");
        target.llValue = finder.castView(view, R.id.ll_value, "field 'llValue'");
    }

    @Override
    public void unbind(T target) {
        target.tvName = null;
        target.llValue = null;
    }
}
