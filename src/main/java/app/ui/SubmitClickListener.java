/*
 * Confirms the filter: builds a result intent from the chosen employee and form types, hands it
 * straight to the target fragment, then leaves the screen.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syvaro.skytube.BehalfApplyRecordFilterFragment;
import com.syvaro.skytube.ta.fragment.TAApplyFormRecordsFragment;
import com.syvaro.skytube.ta.model.TAApplyFormSummaryFilter;

public class SubmitClickListener implements View.OnClickListener {
    public final BehalfApplyRecordFilterFragment fragment;

    @Override
    public void onClick(View v) {
        final BehalfApplyRecordFilterFragment fragment = this.fragment;

        // Mode 0 filters by the current user; any other mode uses the employee picked in the
        // employee view.
        Intent intent = TAApplyFormRecordsFragment.newIntent((fragment.delegateMode == 0 ? TAApplyFormSummaryFilter.MY_SELF_INFO : fragment.employeeView.getFilterEmployeeInfo()), fragment.getFilter().getSelectedItemIds());

        fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(), Activity.RESULT_OK, intent);
        // The back press comes after delivery, so the result is handed over before this screen
        // closes.
        fragment.getActivity().onBackPressed();
    }

    public SubmitClickListener(BehalfApplyRecordFilterFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
