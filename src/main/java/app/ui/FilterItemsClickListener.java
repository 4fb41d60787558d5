/*
 * Opens a multiple-choice dialog of form types for the filter fragment and writes the user's
 * choice back into its filter. Confirmed choices are put in SRC_ITEMS order before they are
 * stored, and then the fragment's form type view is refreshed with the selected names; choosing
 * nothing stores an empty selection.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import com.syvaro.skytube.BehalfApplyRecordFilterFragment;
import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.fragment.TAApplyFormRecordsFragment;
import com.syvaro.skytube.utils.DialogUtils;

public class FilterItemsClickListener implements View.OnClickListener {
    public final BehalfApplyRecordFilterFragment fragment;

    @Override
    public void onClick(View v) {
        BehalfApplyRecordFilterFragment fragment = this.fragment;

        // The dialog opens with the filter's current selection already checked, so reopening it
        // shows the previous choice.
        DialogUtils.showMultipleChoiceDialog(fragment.getContext(), R.string.SH_FormType, fragment.getFilter().getItems(), fragment.getFilter().getSelectedItemIds(), R.string.SH_Confirm, new DialogUtils.ChoiceDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, int[] checkedItemIds) {
                TAApplyFormRecordsFragment.Filter filter = fragment.getFilter();
                // 按照SRC_ITEMS的顺序排列选中的项
                int[] sortedItemIds = new int[checkedItemIds.length];
                int count = 0;
                // Walks SRC_ITEMS in order and copies each id found among the checked ids, so the
                // stored order does not depend on click order; for example, if SRC_ITEMS were {1,
                // 2, 3} and the checked ids {3, 1}, the result would be {1, 3}.
                for (int itemId : TAApplyFormRecordsFragment.Filter.SRC_ITEMS) {
                    boolean checked = false;
                    for (int checkedItemId : checkedItemIds) {
                        if (checkedItemId == itemId) {
                            checked = true;
                            break;
                        }
                    }
                    if (checked) {
                        sortedItemIds[count] = itemId;
                        count++;
                    }
                }
                filter.setSelectedItemIds(sortedItemIds);
                fragment.formTypeView.setValueText(fragment.getSelectedFormTypeNames());
            }

            @Override
            public void onNoChoiceClick(DialogInterface dialog, int which) {
                // Clears the selection with a new empty array instead of keeping the old ids.
                fragment.getFilter().setSelectedItemIds(new int[]{});
                fragment.formTypeView.setValueText(fragment.getSelectedFormTypeNames());
            }
        }, null);
    }

    public FilterItemsClickListener(BehalfApplyRecordFilterFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
