/*
 * Keeps the views of one summary list row so an adapter can fill them without looking each one up
 * again.
 */
package com.syvaro.skytube.model;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SummaryViewHolder {
    public TextView title;
    public TextView content;
    public View indicatorView;
    public TextView date;
    public RelativeLayout layout;
    public TextView status;
}
