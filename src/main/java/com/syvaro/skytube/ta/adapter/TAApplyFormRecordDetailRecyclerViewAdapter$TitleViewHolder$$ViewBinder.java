/*
 * Attaches the colour indicator and the title text of a title row to its holder, and clears both
 * on unbind. The indicator is stored without castView because the holder field is a plain View. A
 * missing id makes binding fail.
 */
package com.syvaro.skytube.ta.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.syvaro.skytube.R;

public class TAApplyFormRecordDetailRecyclerViewAdapter$TitleViewHolder$$ViewBinder<T extends TAApplyFormRecordDetailRecyclerViewAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.apply_form_layer_1_indicator_view, "field 'panelView'");
        target.panelView = view;
        view = finder.findRequiredView(source, R.id.apply_form_layer_1_title_text_view, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.apply_form_layer_1_title_text_view, "field 'titleTextView'");
    }

    @Override
    public void unbind(T target) {
        target.panelView = null;
        target.titleTextView = null;
    }
}
