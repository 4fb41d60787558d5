/*
 * A form field that shows a chosen leave category, with the leave type as its title and the hours
 * as its value. Tapping it opens a modal dialog that holds a TALeaveCategorySelectorView. The
 * dialog's confirm button reads the selector's value and passes it to the internal listener. That
 * listener stores the value through setValue and then forwards it to the listener set by
 * setOnSelectedListener. The leave types offered come from setLeaveTypes, and onClick reads the
 * current value, so both are expected to be set before the field is tapped.
 */
package com.syvaro.skytube.ta.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.model.TALeaveCategory;
import com.syvaro.skytube.ta.model.TALeaveType;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.view.BaseFormFieldTextView;

import java.util.ArrayList;
import java.util.List;

public class TALeaveCategoryItemView extends BaseFormFieldTextView<TALeaveCategory>  {

    private TALeaveCategory mValue;
    private List<TALeaveType> mItems = new ArrayList<>();
    private OnSelectedListener listener;

    public TALeaveCategoryItemView(Context context) {
        super(context);
    }

    public TALeaveCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TALeaveCategoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    private String getLeaveTitle() {
        String typeLabel = mValue.getType().getTitle();
        String leaveLabel = getContext().getString(R.string.PT_SelectLeaveType02);
        // When the type's title equals the "select leave type" prompt string, the generic
        // leave-type label is shown instead of the prompt.
        if (typeLabel.equals(leaveLabel)) {
            typeLabel = getContext().getString(R.string.SH_LeaveType);
        }
        return typeLabel;
    }

    @NonNull
    private String getLeaveHour() {
        String hoursLabel = mValue.getTimeToString(getContext());
        String selectHoursLabel = getContext().getString(R.string.PT_SelectHours);
        // When the hours text equals the "select hours" prompt, the generic hours label is shown
        // instead.
        if (hoursLabel.equals(selectHoursLabel)) {
            hoursLabel = getContext().getString(R.string.SH_Hours);
        }
        return hoursLabel;
    }

    /**
     * The cancel button does nothing. Touching outside and the back key are both disabled, so the
     * dialog closes only through its two buttons.
     */
    public static AlertDialog showSelectorDialog(Context context, List<TALeaveType> items, TALeaveCategory value, final OnSelectedListener listener) {
        final AlertDialog.Builder builder = DialogUtils.newBuilder(context);

        // getInstance loads the types into the selector before the value is applied, so the
        // selector can find the matching type.
        final TALeaveCategorySelectorView view = TALeaveCategorySelectorView.getInstance(context, items);
        // A null value leaves the selector's pickers at their initial selection, because the
        // selector's setValue returns early on null.
        view.setValue(value);

        // 按鈕
        builder.setPositiveButton(R.string.SH_Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The selector returns null when no known type is selected. The internal
                    // listener then clears this field with setValue(null).
                    listener.OnSelected(view.getValue());
                }
            }
        });
        builder.setNegativeButton(R.string.SH_Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        return dialog;
    }

    public static AlertDialog showSelectorDialog(Context context, List<TALeaveType> items, final OnSelectedListener listener) {
        return showSelectorDialog(context, items, null, listener);
    }

    @Override
    public void changeColor(ColorStateList textColor) {
        setValueColor(textColor);
    }

    @Override
    public TALeaveCategory getValue() {
        return mValue;
    }

    @Override
    public void onClick(View v) {
        // The list is copied so that inserting the current type does not change the list given to
        // setLeaveTypes.
        List<TALeaveType> items = new ArrayList<>(mItems);
        if (!mValue.getType().isEmpty()) {
            if (!items.contains(mValue.getType())) {
                // A current type missing from the list is inserted after the first entry. For
                // example, items [A, B] with current type C become [A, C, B]. The list needs at
                // least one entry, or add(1, ...) throws IndexOutOfBoundsException.
                items.add(1, mValue.getType());
            }
        }

        showSelectorDialog(getContext(), items, mValue, onSelectedListener);
    }

    public void setLeaveTypes(@NonNull final List<TALeaveType> types) {
        // The caller's list is kept by reference, not copied.
        mItems = types;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setValue(TALeaveCategory value) {
        setWrong(false);

        mValue = value;

        String hours = null;
        if (value != null) {
            setTitleText(getLeaveTitle());
            hours = getLeaveHour();
        } else {
            setTitleText(null);
        }
        // A null value leaves hours as null, which clears the value text along with the title.
        setValueText(hours);
    }

    /**
     * This listener updates this field first and only then notifies the external listener, so the
     * outside code sees the field already showing the new category.
     */
    private OnSelectedListener onSelectedListener = new OnSelectedListener() {
        @Override
        public void OnSelected(TALeaveCategory category) {
            setValue(category);
            if (listener != null) {
                listener.OnSelected(category);
            }
        }
    };

    public interface OnSelectedListener {
        void OnSelected(TALeaveCategory category);
    }
}
