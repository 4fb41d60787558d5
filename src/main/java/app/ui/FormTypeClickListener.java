/*
 * Lets the user pick the delegate mode in a single-choice dialog and applies it to the filter
 * fragment: the mode is stored and its label shown, and the employee picker is hidden for mode 0
 * and shown for any other mode.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import com.syvaro.skytube.BehalfApplyRecordFilterFragment;
import com.syvaro.skytube.R;
import com.syvaro.skytube.utils.DialogUtils;

public class FormTypeClickListener implements View.OnClickListener {
    public final BehalfApplyRecordFilterFragment fragment;

    @Override
    public void onClick(View v) {
        final BehalfApplyRecordFilterFragment fragment = this.fragment;

        int R_string_SHServerStringSH_Type01 = R.string.SH_Type01;
        // The fragment's current delegateMode is passed as the preselected choice.
        DialogUtils.showSingleChoiceDialog(fragment.getContext(), R_string_SHServerStringSH_Type01, fragment.getChoiceItems(), fragment.delegateMode, R.string.SH_Confirm, new DialogUtils.SingleChoiceDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position, int which) {
                fragment.delegateMode = which;
                fragment.filterTypeView.setValueText(fragment.getChoiceText(which));
                fragment.employeeView.setVisibility((fragment.delegateMode == 0 ? View.GONE : View.VISIBLE));
            }

            // Left empty, so closing the dialog without a choice leaves the previous mode and
            // views as they were.
            @Override
            public void onNoChoiceClick(DialogInterface dialog, int which) {

            }
        }, null);
    }

    public FormTypeClickListener(BehalfApplyRecordFilterFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
