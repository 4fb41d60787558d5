/*
 * Checks that a BaseFormFieldTextView built from XML attributes under the app theme shows a star
 * before its title while getTitleText still returns the bare title, and that turning the star off
 * and setting a value updates the shown title and the value.
 */
package com.syvaro.skytube.view;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.syvaro.skytube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A form field built from XML attributes: a required field shows a star before its title. */
@RunWith(RobolectricTestRunner.class)
public class BaseFormFieldTextViewTest {

    @Test
    public void requiredFieldShowsStarBeforeTitleAndKeepsTitleWithoutIt() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fieldTitle, "申請人")
                .addAttribute(R.attr.fieldShowStar, "true")
                .build();
        BaseFormFieldTextView<String> field = new BaseFormFieldTextView<>(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme), attrs);

        assertEquals("*申請人", field.getTitleTextView().getText().toString());
        assertEquals("申請人", field.getTitleText());

        field.setShowStar(false);
        field.setValueText("王小明");
        // Turning the star off changes the displayed title at once, without building the field
        // again.
        assertEquals("申請人", field.getTitleTextView().getText().toString());
        assertEquals("王小明", field.getValueText());
    }
}
