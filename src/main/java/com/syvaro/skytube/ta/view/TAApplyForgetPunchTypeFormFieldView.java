/*
 * Lets the user choose one of four punch types (clock in, clock out, rest start, rest end) from a
 * single-choice dialog. init builds one choice item per entry of applyPunchedTypes, labelled
 * through TAPunchedTypeUtil's string resource, with the type's value as its id. The confirmed
 * choice returns through choiceListener into setValue. setValue shows the matching label or resets
 * selectedId to 0 with empty text, and tells mOnValueChangedListener either way.
 */
package com.syvaro.skytube.ta.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import app.ui.StyleableIds;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.utils.TAPunchedTypeUtil;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.view.BaseFormFieldTextView;

import java.util.ArrayList;
import java.util.List;

public class TAApplyForgetPunchTypeFormFieldView extends BaseFormFieldTextView<Integer> {

    public TAApplyForgetPunchTypeFormFieldView(Context context) {
        super(context);
        init(null);
    }

    public TAApplyForgetPunchTypeFormFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TAApplyForgetPunchTypeFormFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        Context context = getContext();
        if(attrs != null)
        {
            TypedArray attrArray = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.TAApplyForgetPunchTypeFormFieldView, 0, 0);

            try {
                int count = attrArray.getIndexCount();
                for (int i = 0; i < count; i++) {
                    int attr = attrArray.getIndex(i);
                    // Styleable index 0 is the colour, applied to both the title and the value
                    // text.
                    if (attr == 0) {
                        setTitleTextColor(attrArray.getColorStateList(attr));
                        setValueColor(attrArray.getColorStateList(attr));
                    }
                }
            } finally {
                attrArray.recycle();
            }

        }

        // mItems is already initialised here because field initialisers run after super() and
        // before the constructor body calls init.
        for(TAPunchedTypeUtil.PunchedType type: applyPunchedTypes){
            // The id is type.getValue(), so selectedId stores a punch type value rather than a
            // list position.
            DialogUtils.BaseChoiceItem item = new DialogUtils.BaseChoiceItem(getContext().getString(TAPunchedTypeUtil.getPunchTypeTextResId(type)), type.getValue());
            mItems.add(item);
        }

        choiceListener = new DialogUtils.SingleChoiceDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, int position) {
                // The dialog's position argument is matched against item ids in setValue;
                // dismissing without a choice changes nothing.
                setValue(position);
            }

            @Override
            public void onNoChoiceClick(DialogInterface dialog, int which) {

            }
        };
    }

    public List<DialogUtils.BaseChoiceItem> mItems = new ArrayList<>();
    @TAPunchedTypeUtil.PunchedTypeAnnotation
    public int selectedId = 0;
    public DialogUtils.SingleChoiceDialog.OnClickListener choiceListener;

    @Override
    public void changeColor(ColorStateList colorStates) {
        // Only the value text is recoloured here, not the title.
        setValueColor(colorStates);
    }


    @Override
    public void setValue(@TAPunchedTypeUtil.PunchedTypeAnnotation Integer integer){
        setWrong(false);
        selectedId = integer;

        // The listener is told in both branches with fromUser false, even for a pick made in the
        // dialog. Example: setValue(99) with no item of id 99 sets selectedId to 0, clears the
        // text and reports 0.
        boolean find = false;
        for(int i = 0 ;  i < mItems.size(); i++){
            DialogUtils.BaseChoiceItem item = mItems.get(i);

            if(item.getId() == integer) {
                setValueText(item.getText().toString());
                find = true;
                if(mOnValueChangedListener != null) {
                    mOnValueChangedListener.OnValueChanged(selectedId, false);
                }
                break;
            }
        }

        if(!find) {
            selectedId = 0;
            setValueText(null);
            if(mOnValueChangedListener != null) {
                mOnValueChangedListener.OnValueChanged(selectedId, false);
            }
        }
    }

    @Override
    @TAPunchedTypeUtil.PunchedTypeAnnotation
    public Integer getValue() {
        return selectedId;
    }

    @Override
    public void onClick(View v) {
        // The title is the fixed SH_Type01 string rather than the field's title text.
        Dialog dialog = DialogUtils.showSingleChoiceDialog(v.getContext(), R.string.SH_Type01, mItems, selectedId, R.string.SH_Confirm,
                choiceListener, null);
        dialog.show();
    }

    /**
     * The order of this array is the order of items in the dialog; it is static and shared by
     * every instance.
     */
    public static final TAPunchedTypeUtil.PunchedType[] applyPunchedTypes = new TAPunchedTypeUtil.PunchedType[] {TAPunchedTypeUtil.PunchedType.CLOCKED_IN,
            TAPunchedTypeUtil.PunchedType.CLOCKED_OUT,
            TAPunchedTypeUtil.PunchedType.REST_START,
            TAPunchedTypeUtil.PunchedType.REST_END};
}
