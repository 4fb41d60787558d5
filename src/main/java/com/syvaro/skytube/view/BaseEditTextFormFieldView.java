/*
 * Form field that shows a string and edits it in an alert dialog holding an EditText. init
 * inflates the dialog's content view once, applies the layout attributes to the EditText and then
 * installs the length limit. onClick copies the current text into the EditText and shows the
 * dialog, which is built on the first click. The dialog's confirm button writes the edited text
 * back through setValue. The field's value is simply the text it displays.
 */
package com.syvaro.skytube.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syvaro.skytube.R;
import com.syvaro.skytube.utils.DialogUtils;

import app.ui.StyleableIds;

import java.util.ArrayList;
import java.util.Arrays;

public class BaseEditTextFormFieldView extends BaseFormFieldTextView<String> {

    /**
     * Used when the layout gives no maxLength attribute.
     */
    public final static int DEFAULT_MAX_LENGTH = 250;

    private View mRootView;
    private EditText mInputView;
    private AlertDialog mDialog;
    private int maxLength = DEFAULT_MAX_LENGTH;

    public BaseEditTextFormFieldView(Context context) {
        super(context);
        init(null);
    }

    public BaseEditTextFormFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BaseEditTextFormFieldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(final AttributeSet attrs) {
        // layout
        Context context = getContext();
        // Inflated once and reused every time the dialog is shown, so the EditText keeps its
        // filters and attributes between openings.
        mRootView = View.inflate(getContext(), R.layout.base_alert_dialog_edit_text, null);
        mInputView = mRootView.findViewById(R.id.base_alert_dialog_input_edit_text);

        // styleable
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, StyleableIds.editTextFormFieldAttrs, 0, 0);
            try {
                int n = a.getIndexCount();
                for(int i = 0; i < n; i++) {
                    int attr = a.getIndex(i);
                    // Indexes follow the order of StyleableIds.editTextFormFieldAttrs; index 0
                    // colors both the title and the value, and the other indexes configure the
                    // dialog's EditText.
                    switch (attr) {
                        case 0: /* textColor */ {
                            ColorStateList textColor = a.getColorStateList(attr);
                            setTitleTextColor(textColor);
                            setValueColor(textColor);
                            break;
                        }

                        case 2: /* hint */
                            mInputView.setHint(a.getString(attr));
                            break;

                        case 3: /* maxLines */
                            mInputView.setMaxLines(a.getInt(attr, 1));
                            break;

                        case 4: /* minLines */
                            mInputView.setMinLines(a.getInt(attr, 1));
                            break;

                        case 5: /* singleLine */
                            mInputView.setSingleLine(a.getBoolean(attr, false));
                            break;

                        case 1: /* textColorHint */
                            mInputView.setHintTextColor(
                                    a.getColor(attr, context.getResources().getColor(android.R.color.darker_gray))
                            );
                            break;

                        case 6: /* maxLength */
                            // An attribute that is present replaces the default of 250; a value of
                            // 0 or less leaves no length limit once setMaxLength runs.
                            maxLength = a.getInt(attr, 0);
                            break;
                    }
                }
            } finally {
                a.recycle();
            }
        }
        // isInEditMode()用於IDE預覽/編輯 layout用
        if(isInEditMode())
            this.setValue("Value");
        // Runs after the attribute loop so a maxLength from XML is applied, and runs even without
        // attributes so the default limit of 250 is installed.
        setMaxLength(maxLength);
    }

    /**
     * Change color.
     *
     * @param colorStateList the value color
     */
    @Override
    public void changeColor(ColorStateList colorStateList) {
        setValueColor(colorStateList);
    }

    @Override
    public String getValue() {
        // Returns whatever text the field shows, including the placeholder set in edit mode.
        return getValueText();
    }

    @Override
    public void onClick(View v) {
        // The shown value is reloaded on every opening, so text typed and then cancelled last time
        // is thrown away.
        mInputView.setText(getValueText());
        if (mDialog == null) {
            // The title is read only when the dialog is first built, so a later title change does
            // not reach this dialog.
            TextView titleView = (TextView) View.inflate(getContext(), R.layout.base_alert_dialog_title, null);
            titleView.setText(getTitleText());
            mDialog = DialogUtils.newBuilder(v.getContext())
                    .setCustomTitle(titleView)
                    .setView(mRootView)
                    .setPositiveButton(R.string.SH_Confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirm stores the edited text through setValue, which also clears
                            // the wrong flag and notifies the listener.
                            BaseEditTextFormFieldView.this.setValue(mInputView.getText().toString());
                        }
                    })
                    .setNegativeButton(R.string.SH_Cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDialog.cancel();
                        }
                    })
                    .create();
        }
        mDialog.show();
    }

    /**
     * Drops any LengthFilter on the EditText and keeps every other filter in its order; a limit of
     * 0 or less leaves no length filter at all. Example: filters [AllCaps, LengthFilter(250)]
     * become [AllCaps, LengthFilter(100)] after setMaxLength(100), and [AllCaps] after
     * setMaxLength(0).
     */
    public void setMaxLength(int maxLength) {
        ArrayList<InputFilter> filters = new ArrayList<>(Arrays.asList(mInputView.getFilters()));
        ArrayList<InputFilter> needless = new ArrayList<>();
        for (InputFilter filter : filters) {
            if (!(filter instanceof InputFilter.LengthFilter))
                needless.add(filter);
        }
        if (maxLength > 0)
            needless.add(new InputFilter.LengthFilter(maxLength));
        mInputView.setFilters(needless.toArray(new InputFilter[needless.size()]));
    }

    @Override
    public void setValue(String object) {
        setWrong(false);
        // Only the displayed text changes; the EditText is refreshed from it the next time onClick
        // runs.
        setValueText(object);
        if(mOnValueChangedListener != null) {
            // fromUser is false on every call, including the one from the dialog's confirm button.
            mOnValueChangedListener.OnValueChanged(object, false);
        }
    }
}
