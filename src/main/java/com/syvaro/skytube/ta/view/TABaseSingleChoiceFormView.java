/*
 * Runs the dialog flow for a single-choice form field, while subclasses supply the items, the
 * dialog title, the id to preselect and how an id becomes a value. A click shows the dialog built
 * from those four pieces. A confirmed choice calls setValue(id, true) to mark it as a user change,
 * and dismissing without a choice does nothing.
 */
package com.syvaro.skytube.ta.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.syvaro.skytube.R;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.view.BaseFormFieldTextView;

import java.util.List;

public abstract class TABaseSingleChoiceFormView<T,I extends DialogUtils.ChoiceItem> extends BaseFormFieldTextView<T> {

    public TABaseSingleChoiceFormView(Context context) {
        super(context);
        init();
    }

    public TABaseSingleChoiceFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TABaseSingleChoiceFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private DialogUtils.SingleChoiceDialog.OnClickListener choiceListener;

    /**
     * Runs in every constructor after super(), so choiceListener exists before any click can reach
     * onClick.
     */
    private void init(){
        choiceListener = new DialogUtils.SingleChoiceDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, int position) {
                setValue(position, true);
            }

            @Override
            public void onNoChoiceClick(DialogInterface dialog, int which) {

            }
        };
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = DialogUtils.showSingleChoiceDialog(v.getContext(),
                getDialogTitleResId(),
                getItems(),
                getSelectedItemId(),
                R.string.SH_Confirm ,
                choiceListener,
                null);
        dialog.show();
    }

    /**
     * Called on each click, so the dialog reflects the list as it is at that moment.
     */
    @NonNull
    public abstract List<I> getItems();

    @StringRes
    public abstract int getDialogTitleResId();

    public abstract int getSelectedItemId();

    /**
     * The dialog path always passes fromUser true; other callers choose the flag themselves.
     */
    public abstract void setValue(int id, boolean fromUser);
}
