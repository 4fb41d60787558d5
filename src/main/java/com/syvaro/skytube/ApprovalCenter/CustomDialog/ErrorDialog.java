/*
 * Shows a message dialog titled with the submit-failed string, using the text from setText as its
 * body and a single confirm button; call setText before show.
 */
package com.syvaro.skytube.ApprovalCenter.CustomDialog;

import androidx.fragment.app.FragmentActivity;

import com.syvaro.skytube.R;
import com.syvaro.skytube.utils.DialogUtils;

public class ErrorDialog {
    private FragmentActivity activity;
    private String text;

    public void setText(String text) {
        this.text = text;
    }
    
    public void show(FragmentActivity activity) {
        this.activity = activity;
        DialogUtils.showMessageDialog(activity, R.string.SH_SubmitFailed, text, R.string.SH_Confirm, null);
    }
}
