/*
 * A generic single-choice form field over caller-supplied ChoiceItems, whose value is the chosen
 * item itself. setItems replaces the list. A click opens a dialog titled by dialogTitleResId that
 * preselects selectedPosition, and the confirmed choice returns through setValue(int).
 * setValue(int) stores the matched item's id in selectedPosition. getValue finds the item again by
 * that id, so it returns null when no item in the current list carries it.
 */
package com.syvaro.skytube.ta.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.syvaro.skytube.R;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.view.BaseFormFieldTextView;

import java.util.ArrayList;
import java.util.List;

public class TABaseResourceSingleChoiceFormView extends BaseFormFieldTextView<DialogUtils.ChoiceItem> {


    public TABaseResourceSingleChoiceFormView(Context context) {
        super(context);
    }

    public TABaseResourceSingleChoiceFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TABaseResourceSingleChoiceFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void hookInitValueView(String dataSourceItems) {
        // The given string is shown as the value text as is, without touching selectedPosition.
        setValueText(dataSourceItems);
    }

    public List<DialogUtils.ChoiceItem> mItems = new ArrayList<>();
    public int selectedPosition = DEFAULT;
    /**
     * Stays -1 until setDialogTitleResId is called, and onClick passes it to the dialog as it
     * stands.
     */
    @StringRes public int dialogTitleResId = DEFAULT;


    public <T extends DialogUtils.ChoiceItem> void setItems(@NonNull List<T> items){
        mItems.clear();
        mItems.addAll(items);
    }

    /**
     * The field is cleared first, so an id with no match leaves it empty, and the listener is then
     * told null. Example: with item ids 3 and 7, setValue(7) stores 7, shows the trimmed text of
     * item 7 and reports that item.
     */
    public void setValue(int id){
        setWrong(false);
        selectedPosition = DEFAULT;
        setValueText(null);

        for(DialogUtils.ChoiceItem item: mItems){
            if(item.getId() == id) {
                selectedPosition = item.getId();
                setValueText(item.getText().toString().trim());
                if(mOnValueChangedListener != null)
                    mOnValueChangedListener.OnValueChanged(item, false);
                break;
            }
        }
        if(mOnValueChangedListener !=null && selectedPosition == DEFAULT) {
            mOnValueChangedListener.OnValueChanged(null, false);
        }
    }

    /**
     * Changes only the shown text: selectedPosition, getValue and the listener are untouched.
     */
    public void setValueByOnlyShow(@NonNull DialogUtils.ChoiceItem item) {
        setWrong(false);
        setValueText(item.getText().toString());
    }

    @Override
    public void setValue(@NonNull DialogUtils.ChoiceItem item){
        setWrong(false);
        setValue(item.getId());
    }

    public void setDialogTitleResId(@StringRes int dialogTitleResId) {
        this.dialogTitleResId = dialogTitleResId;
    }

    @Override
    public DialogUtils.ChoiceItem getValue() {
        DialogUtils.ChoiceItem item = null;
        for(DialogUtils.ChoiceItem t : mItems){
            if(t.getId() == selectedPosition) {
                item = t;
                break;
            }
        }
        return item;
    }

    @Override
    public void changeColor(ColorStateList colorStates) {
        setValueColor(colorStates);
    }

    @Override
    public void onClick(View v) {
        // Uses the view's own context rather than the clicked view's, and passes selectedPosition
        // as the preselected id.
        Dialog dialog = DialogUtils.showSingleChoiceDialog(getContext(), dialogTitleResId, mItems, selectedPosition, R.string.SH_Confirm,
                new DialogUtils.SingleChoiceDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, int position) {
                        setValue(position);
                    }

                    @Override
                    public void onNoChoiceClick(DialogInterface dialog, int which) {

                    }
                }, null);
        dialog.show();
    }

    private static final int DEFAULT = -1;
}
