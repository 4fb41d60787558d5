/*
 * Shows an unstable-internet confirm dialog whose button may navigate up from the host activity.
 * Whether it does depends on the public fromWhere and status fields, which must be set before the
 * tap.
 */
package com.syvaro.skytube.ApprovalCenter.CustomDialog;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.syvaro.skytube.R;
import com.syvaro.skytube.utils.DialogUtils;

public class NetworkErrorDialog {
    private static final int fromOnResume = 0;
    private static final int fromSend = 1;


    public int status;
    public int fromWhere;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setText(int text) {
        this.fromWhere = text;
    }

    public void show(FragmentActivity activity) {
        DialogUtils.showConfirmDialog(
                activity,
                R.string.SH_InternetUnstable,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Navigates up only for fromWhere 12, 13 or 14, or for 8 when status
                        // equals fromOnResume (0); when both fields keep their default 0, the
                        // click does nothing.
                        if (fromWhere == 13 |
                                fromWhere == 12 |
                                ((fromWhere == 8) && (status == fromOnResume)) |
                                fromWhere == 14
                        ) {
                            activity.onNavigateUp();
                        }
                    }
                }, null
        );
    }
}
