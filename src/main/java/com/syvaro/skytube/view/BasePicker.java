/*
 * Holds the items to select first in a picker's first and second columns, and shows a dialog. show
 * gets its builder from the overridable preShow, then creates the dialog, blocks dismissal by back
 * press or outside touch, and displays it.
 */
package com.syvaro.skytube.view;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.syvaro.skytube.model.PickerItem;
import com.syvaro.skytube.utils.DialogUtils;

/**
 * 选择器，保存第一列和第二列的初始选中项
 *
 */

public class BasePicker {

    private PickerItem mInitFirstPickerItem;

    private PickerItem mInitSecondPickerItem;

    public PickerItem getInitFirstPickerItem() {
        return mInitFirstPickerItem;
    }

    public PickerItem getInitSecondPickerItem() {
        return mInitSecondPickerItem;
    }

    public AlertDialog.Builder preShow(Context context) {

        // Subclasses can override preShow to add content to this builder before show creates the
        // dialog.
        AlertDialog.Builder builder = DialogUtils.newBuilder(context);

        return builder;
    }

    public BasePicker setInitFirstPickerItem(PickerItem pickerItem) {
        this.mInitFirstPickerItem = pickerItem;
        // Returns this so the setters can be chained.
        return this;
    }

    public BasePicker setInitSecondPickerItem(PickerItem pickerItem) {
        this.mInitSecondPickerItem = pickerItem;
        return this;
    }

    public AlertDialog show(Context context) {

        AlertDialog.Builder builder = preShow(context);

        AlertDialog dialog = builder.create();

        // Together with setCancelable(false), the dialog closes only through its own buttons or a
        // dismiss call.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setCancelable(false);

        dialog.show();

        return dialog;
    }
}
