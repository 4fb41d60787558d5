/*
 * Builds styled text fluently. nextText appends a segment and remembers where it starts. putColor
 * and putSize then style only the span from that start to the current end.
 */
package com.syvaro.skytube.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

public class AttributeStringBuilder {
    private SpannableStringBuilder attrText = new SpannableStringBuilder();
    private int index;

    public final SpannableStringBuilder build() {
        return this.attrText;
    }

    public final AttributeStringBuilder nextText(String str) {
        // index marks the start of the newest segment, so later styles cover just that segment.
        // Without a prior nextText, index is 0 and a style covers all text so far.
        this.index = this.attrText.length();
        this.attrText.append(str);
        return this;
    }

    public final AttributeStringBuilder putColor(int i) {
        // EXCLUSIVE_EXCLUSIVE keeps text appended later by nextText from taking on this color.
        this.attrText.setSpan(new ForegroundColorSpan(i), this.index, this.attrText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public final AttributeStringBuilder putSize(int i, Context context) {
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so i is in sp and is scaled to pixels by the
        // display's font scale; for example, 14 sp at a scaled density of 3 gives 42 px.
        this.attrText.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(2, (float) i, context.getResources().getDisplayMetrics())), this.index, this.attrText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
