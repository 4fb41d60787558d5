/*
 * A form field for choosing how overtime is compensated. It keeps every payment item from
 * PaymentTypeItem.createItems, plus a filtered list of choices set from an overtime rule's two
 * flags. A tap opens a single-choice dialog over the choices. The selection is stored as the
 * payment type's id. setValue(int) reports the new type, or null, to mOnValueChangedListener.
 * After setRule the selection can be picked automatically, kept, or cleared.
 */
package com.syvaro.skytube.ta.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.enums.TAOvertimePaymentType;
import com.syvaro.skytube.ta.model.TAOverTimeRule;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.view.BaseFormFieldTextView;

import java.util.ArrayList;
import java.util.List;

public class TAOvertimePaymentTypeFormFieldView extends BaseFormFieldTextView<TAOvertimePaymentType> {
    
    /**
     * getValue and setValue(int) search this full list, not the choices, so setValue accepts an id
     * even when the current rule does not offer it.
     */
    private List<PaymentTypeItem> mItems = new ArrayList<>();
    private List<PaymentTypeItem> mChoiceItems = new ArrayList<>();
    /**
     * -1 means no payment type is selected.
     */
    private int selectedId = -1;
    /**
     * Both flags start true, so every item is a choice until setRule is called.
     */
    private boolean canDeferredLeave = true;
    private boolean canOvertimeSalary = true;
    
    public TAOvertimePaymentTypeFormFieldView(Context context) {
        super(context);
        init();
    }

    public TAOvertimePaymentTypeFormFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TAOvertimePaymentTypeFormFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void setChoiceItems() {
        mChoiceItems.clear();
        boolean hasValue = false;
        // Only DeferredLeave and OvertimeSalary items can become choices, and only when their flag
        // allows it.
        for (PaymentTypeItem item : mItems) {
            TAOvertimePaymentType type = item.getType();
            if (type == TAOvertimePaymentType.DeferredLeave) {
                if (!canDeferredLeave) {
                    continue;
                }
                mChoiceItems.add(item);
                if (!hasValue && selectedId == type.getId()) {
                    hasValue = true;
                }
            } else if (type == TAOvertimePaymentType.OvertimeSalary) {
                if (!canOvertimeSalary) {
                    continue;
                }
                mChoiceItems.add(item);
                if (!hasValue && selectedId == type.getId()) {
                    hasValue = true;
                }
            }
        }

        // If the rule allows only OvertimeSalary, that one choice is selected. If both are allowed
        // and the current id is among them, the method returns and the selection is unchanged. If
        // both are allowed with nothing selected, or none are allowed, setValue(-1) clears the
        // field and reports null.
        int defValue = -1;
        if (mChoiceItems.size() == 1) {
            // 加班只有1種補償方式 -> 自動選取
            defValue = mChoiceItems.get(0).getId();
        } else if (hasValue) {
            // 可選的補償方法中 包含原先選取的補償方式 -> 維持原樣
            return;
        }

        setValue(defValue);
    }
    
    @Override
    public void changeColor(ColorStateList textColor) {
        setValueColor(textColor);
    }
    
    public void clear(){
        // mItems gets every item again; the choices stay empty until the next setRule picks
        // them. The listener is not notified here.
        mItems = PaymentTypeItem.createItems(getContext());
        mChoiceItems = new ArrayList<>();
        selectedId = -1;
        setValueText("");
    }

    @Override
    public TAOvertimePaymentType getValue() {
        // This returns null when selectedId is -1 or no item has that id.
        for (PaymentTypeItem item : mItems) {
            if (item.getId() == selectedId) {
                return item.getType();
            }
        }
        return null;
    }

    public void init() {
        mItems.addAll(PaymentTypeItem.createItems(getContext()));
        // The choices start as a copy of every item.
        mChoiceItems.addAll(mItems);
    }

    @Override
    public void onClick(View v) {
        // The current selectedId is passed so the dialog opens with that choice preselected.
        DialogUtils.showSingleChoiceDialog(getContext(), R.string.PT_CompensateMethod,
                mChoiceItems, selectedId, R.string.SH_Confirm,
                new DialogUtils.SingleChoiceDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, int id) {
                        setValue(id);
                    }

                    @Override
                    public void onNoChoiceClick(DialogInterface dialog, int which) {

                    }
                },
                null);
    }

    public void setRule(@NonNull TAOverTimeRule rule) {
        canDeferredLeave = rule.canDeferredLeave();
        canOvertimeSalary = rule.canOvertimeSalary();
        // The choices are recomputed only after both flags are updated, so the filter sees the new
        // rule as a whole.
        setChoiceItems();
    }

    public void setValue(int id) {
        setWrong(false);

        // Resetting first means an unknown id leaves the field empty and is reported as null.
        selectedId = -1;
        setValueText(null);

        if (id != -1) {
            for (PaymentTypeItem item : mItems) {
                if (item.getId() == id) {
                    selectedId = item.getId();
                    setValueText(item.getText().toString());
                    if (mOnValueChangedListener != null)
                        mOnValueChangedListener.OnValueChanged(item.getType(), false);
                    return;
                }
            }
        }

        // no matching item: report the cleared value
        if (mOnValueChangedListener != null) {
            mOnValueChangedListener.OnValueChanged(null, false);
        }
    }

    @Override
    public void setValue(@NonNull TAOvertimePaymentType value) {
        // The value must be non-null because its id is read directly.
        setValue(value.getId());
    }

    public static class PaymentTypeItem implements DialogUtils.ChoiceItem {
        private final CharSequence title;
        /**
         * This holds the enum's id and serves as the choice id that selectedId compares against.
         */
        private final int position;
        private TAOvertimePaymentType type;

        private PaymentTypeItem(Context context, TAOvertimePaymentType type) {
            // The title is resolved once, with the context given at creation.
            this.title = type.getTitle(context);
            this.position = type.getId();
            this.type = type;
        }

        public static List<PaymentTypeItem> createItems(Context context) {
            List<PaymentTypeItem> items = new ArrayList<>();
            TAOvertimePaymentType[] types = TAOvertimePaymentType.values();
            // only the first two payment types are offered
            for (int i = 0; i < 2; i ++) {
                // The enum must declare at least two constants, or this index throws
                // ArrayIndexOutOfBoundsException.
                TAOvertimePaymentType type = types[i];
                PaymentTypeItem item = new PaymentTypeItem(context, type);
                items.add(item);
            }
            return items;
        }

        @Override
        public int getId() {
            return this.position;
        }

        @Override
        public CharSequence getText() {
            return this.title;
        }

        public TAOvertimePaymentType getType() {
            return this.type;
        }
    }
}
