/*
 * Connects the reason screen's layout to its activity. bind looks up four required views by id and
 * casts them into the activity's public fields. For three of them it attaches click listeners that
 * forward to the activity's handler methods. unbind clears those fields again.
 */
package com.syvaro.skytube.ta;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvaro.skytube.R;

public class TAPunchExendReasonActivity$$ViewBinder<T extends TAPunchExendReasonActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local view is reused for every lookup, so for each id the find, cast and listener
        // steps must stay together and in this order.
        View view;
        view = finder.findRequiredView(source, R.id.btn_overtime, "field 'btnOvertime' and method 'onOvertimeClick'");
        target.btnOvertime = (Button) finder.castView(view, R.id.btn_overtime, "field 'btnOvertime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOvertimeClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_personal, "field 'btnPersonal' and method 'onPersonalClick'");
        target.btnPersonal = (Button) finder.castView(view, R.id.btn_personal, "field 'btnPersonal'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPersonalClick(v);
            }
        });
        // The note view gets no listener; the activity only sets its text.
        view = finder.findRequiredView(source, R.id.tv_note, "field 'tvNote'");
        target.tvNote = (TextView) finder.castView(view, R.id.tv_note, "field 'tvNote'");
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onCancelClick'");
        target.btnCancel = (Button) finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick(v);
            }
        });
    }

    /**
     * Clearing the fields drops the references to the views, so any later handler that touches
     * them would find null.
     */
    @Override
    public void unbind(T target) {
        target.btnOvertime = null;
        target.btnPersonal = null;
        target.tvNote = null;
        target.btnCancel = null;
    }
}
