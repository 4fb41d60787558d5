/*
 * Shows the centered confirmation dialog after a successful punch, with either a composed summary
 * or a caller-supplied message.
 */
package com.syvaro.skytube.ta.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.utils.TAPunchedTypeUtil;
import com.syvaro.skytube.utils.DialogUtils;

public class PunchDialog {

    public static AlertDialog showSuccessDialog(Context context, String name, @TAPunchedTypeUtil.PunchedTypeAnnotation int punchType, String timeStr, String message,
                                                DialogInterface.OnClickListener listener) {
        final CharSequence title = context.getText(R.string.SH_CheckInSuccess);
        // When message is null or empty, the body is built as the name, a space, the localized
        // punch-type label, a newline and timeStr. Otherwise message is shown as given. The title
        // and confirm button are the same either way.
        if (TextUtils.isEmpty(message)) {
            final StringBuilder punched = new StringBuilder().append(name).append(" ");
            punched.append(context.getString(TAPunchedTypeUtil.getPunchTypeTextResId(punchType)));
            punched.append("\n").append(timeStr);
            return DialogUtils.showCenterMessageDialog(context, title, punched.toString(), R.string.SH_Confirm, listener);
        } else {
            return DialogUtils.showCenterMessageDialog(context, title, message, R.string.SH_Confirm, listener);
        }
    }



}
