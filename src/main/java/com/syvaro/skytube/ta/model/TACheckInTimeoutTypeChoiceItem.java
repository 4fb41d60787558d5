/*
 * Wraps a TACheckInTimeoutType as a dialog choice. The constructor maps the type to a string
 * resource, which serves as the item id and is resolved to text through the held Context on each
 * getText call.
 */
package com.syvaro.skytube.ta.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.enums.TACheckInTimeoutType;
import com.syvaro.skytube.utils.DialogUtils;

public class TACheckInTimeoutTypeChoiceItem implements DialogUtils.ChoiceItem {

    private final Context context;
    private final int resId;
    private final TACheckInTimeoutType type;

    public TACheckInTimeoutTypeChoiceItem(@NonNull Context context, @NonNull TACheckInTimeoutType type) {
        this.context = context;
        this.type = type;
        // Overtime maps to the business-matter string and Personal to the personal-matter string.
        // Any other type throws IllegalArgumentException carrying the enum class name, so a new
        // type needs its own case here.
        switch (type) {
            case Overtime:
                this.resId = R.string.PT_BusinessMatter;
                break;
            case Personal:
                this.resId = R.string.PT_PersonalMatter;
                break;
            default:
                throw new IllegalArgumentException(TACheckInTimeoutType.class.getName());
        }
    }

    @Override
    public int getId() {
        return resId;
    }

    @Override
    public CharSequence getText() {
        // Looks up the resource on every call instead of caching the text.
        return context.getText(resId);
    }

    public TACheckInTimeoutType getType() {
        return type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TACheckInTimeoutTypeChoiceItem{");
        sb.append("context=").append(context);
        sb.append(", resId=").append(resId);
        sb.append(", type=").append(type);
        sb.append('}');
        return sb.toString();
    }
}
