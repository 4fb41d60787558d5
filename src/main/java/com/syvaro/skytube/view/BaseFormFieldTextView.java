/*
 * Shows a read-only text value as the value area of a form field. The base constructor calls
 * getValueView, which this class sends to a lazily created BaseFormFieldTextViewWrap. The wrapper
 * inflates the text layout once and keeps its inner TextView. The text and color methods all
 * forward to that wrapper, so they depend on getValueView having run, which the base constructor
 * ensures.
 */
package com.syvaro.skytube.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvaro.skytube.R;

/**
 * 文本显示，不具备编辑功能的表单
 *
 */
public class BaseFormFieldTextView<T> extends BaseFormFieldView<T> {

    public BaseFormFieldTextView(Context context) {
        super(context);
    }

    public BaseFormFieldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFormFieldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void changeColor(ColorStateList color) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public T getValue() {
        return null;
    }

    @Override
    public void setValue(T value) {

    }

    /**
     * Resets the field for reuse: applies the given visibility, drops the error coloring and
     * empties the text.
     */
    public void clear(int visibility) {
        setVisibility(visibility);
        setWrong(false);
        setValueText("");
    }

    public String getValueText() {
        return getBaseFormFieldTextViewWrap().getValueText();
    }

    public void setValueColor(ColorStateList color) {
        getBaseFormFieldTextViewWrap().setValueColor(color);
    }

    public void setValueText(String value) {
        getBaseFormFieldTextViewWrap().setValueText(value, getTitleTextView());
    }

    private BaseFormFieldTextViewWrap mBaseFormFieldTextViewWrap;

    public BaseFormFieldTextViewWrap getBaseFormFieldTextViewWrap() {
        // Lazy creation matters here. A field initializer would run after the base constructor has
        // already called getValueView, and would replace the wrapper that holds the inflated view.
        if (mBaseFormFieldTextViewWrap == null) {
            mBaseFormFieldTextViewWrap = new BaseFormFieldTextViewWrap();
        }
        return mBaseFormFieldTextViewWrap;
    }

    public static class BaseFormFieldTextViewWrap {

        private View mValueView;
        private TextView mValueTextView;

        public String getValueText() {
            // Requires getValueView to have inflated the view first; before that mValueTextView is
            // null.
            return mValueTextView.getText().toString();
        }

        public View getValueView(Context context, int orientation) {
            // Inflated only once, so later calls return the same view and ignore their arguments.
            // This lets the base class re-add it after every initView rebuild.
            if (mValueView == null) {
                mValueView = LayoutInflater.from(context).inflate(R.layout.item_base_field_text_view, null);
                mValueTextView = mValueView.findViewById(R.id.value_text_view);
                // For any orientation other than horizontal, the text gets the screen width minus
                // 60dp. For example, a 1080 px wide screen at density 3 gives 1080 - 180 = 900 px.
                if (orientation != LinearLayout.HORIZONTAL) {
                    WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = manager.getDefaultDisplay();
                    Point point = new Point();
                    display.getSize(point);

                    mValueTextView.getLayoutParams().width = (int) (point.x - context.getResources().getDimension(R.dimen.dimen_60dp));
                }
            }
            return mValueView;
        }

        public void setValueColor(ColorStateList color) {
            mValueTextView.setTextColor(color);
        }

        public void setValueText(String value, TextView titleTextView) {
            // TextUtils.isEmpty treats null as empty, so a null value is shown as an empty string.
            value = TextUtils.isEmpty(value) ? "" : value;
            mValueTextView.setText(value);
            // The left padding equals the width of a star in the title's paint. That matches the
            // title's red star or its star-width padding, so title and value text start at the
            // same x.
            mValueTextView.setPadding((int) titleTextView.getPaint().measureText("*"), 0, 0, 0);
        }
    }

    @Override
    public final View getValueView() {
        // Passes the orientation that init already read from XML before calling this method.
        return getBaseFormFieldTextViewWrap().getValueView(getContext(), mLayoutOrientation);
    }
}
