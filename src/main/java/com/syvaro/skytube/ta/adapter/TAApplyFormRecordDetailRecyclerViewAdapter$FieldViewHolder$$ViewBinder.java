/*
 * Attaches the title and value text views of a field row to its holder by id, and clears both on
 * unbind. findRequiredView fails with an error when a view is absent from the row, and castView
 * narrows each view it finds to the holder field's type.
 */
package com.syvaro.skytube.ta.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvaro.skytube.R;

public class TAApplyFormRecordDetailRecyclerViewAdapter$FieldViewHolder$$ViewBinder<T extends TAApplyFormRecordDetailRecyclerViewAdapter.FieldViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.apply_form_content_title, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.apply_form_content_title, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.apply_form_content_value, "field 'tvValue'");
        target.tvValue = finder.castView(view, R.id.apply_form_content_value, "field 'tvValue'");
    }

    @Override
    public void unbind(T target) {
        target.tvName = null;
        target.tvValue = null;
    }
}
