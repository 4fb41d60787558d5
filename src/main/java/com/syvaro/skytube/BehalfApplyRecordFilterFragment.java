/*
 * Builds a filter screen for apply-form records from what the previous page chose: a delegate
 * employee and an array of form-type ids, both read from the arguments. Whether that employee
 * equals MY_SELF_INFO decides delegateMode, the filter-type label, and whether the
 * department/employee field is shown. The selected ids are stored in a lazily created Filter, and
 * their names are joined for display in the form-type field. The click listeners receive this
 * fragment, so the public fields are the state they share with it. Employee picker loading is
 * bracketed by the load dialog through FormFieldLoadingCallback.
 */
package com.syvaro.skytube;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvaro.skytube.ta.fragment.TAApplyFormRecordsFragment;
import com.syvaro.skytube.ta.model.TAApplyFormSummaryFilter;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.view.ApplicantFormFieldTextView;
import com.syvaro.skytube.view.BaseFormFieldTextView;

import app.text.TextBuilders;
import app.ui.FilterItemsClickListener;
import app.ui.FormTypeClickListener;
import app.ui.SubmitClickListener;

import java.util.ArrayList;
import java.util.List;

public class BehalfApplyRecordFilterFragment extends BaseFragment {
    public BaseFormFieldTextView filterTypeView;
    public ApplicantFormFieldTextView employeeView;
    public BaseFormFieldTextView formTypeView;
    /**
     * Created on first use by getFilter; onCreateView declares a local of the same name, but it
     * gets this same object through getFilter.
     */
    public TAApplyFormRecordsFragment.Filter filter;
    /**
     * 0 (DEFAULT_DELEGATE_MODE, personal) when the chosen employee is MY_SELF_INFO, otherwise 1;
     * these values double as indexes into choiceItems.
     */
    public int delegateMode;

    /**
     * Built once by getChoiceItems; the position of each item equals the mode value it stands for.
     */
    public List<DialogUtils.BaseChoiceItem> choiceItems;
    public static final int DEFAULT_DELEGATE_MODE = 0; // 個人

    @Override
    public void hookOnResume() {
        setTitle(R.string.PT_Filter);

        // The finish action is set again on each resume.
        setPlusAction(R.drawable.button_finish_selector, new SubmitClickListener(this));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_behalf_apply_record_filter, container, false);
        filterTypeView = rootView.findViewById(R.id.behalf_filter_type);
        employeeView = rootView.findViewById(R.id.behalf_filter_department_employee);
        formTypeView = rootView.findViewById(R.id.behalf_filter_form_type);

        // 上一個頁面選取的代理員工
        TAApplyFormSummaryFilter.FilterEmployeeInfo selectedDelegateEmployee;
        // Without arguments or without the key, the empty FilterEmployeeInfo is used instead.
        if (getArguments() != null && getArguments().containsKey("key_filter_employee_info")) {
            selectedDelegateEmployee = getArguments().getParcelable("key_filter_employee_info");
        } else {
            selectedDelegateEmployee = TAApplyFormSummaryFilter.FilterEmployeeInfo.getEmpty();
        }

        // 上一個頁面選取的表單類型
        TAApplyFormRecordsFragment.Filter filter = getFilter();
        // Without the key the selection is an empty array, so the form-type field later shows an
        // empty string.
        int[] selectFormTypeIds = getArguments() != null && getArguments().containsKey("key_form_type_ids") ?
                getArguments().getIntArray("key_form_type_ids") : new int[]{};
        // This must come before getSelectedFormTypeNames at the end of this method, which reads
        // the ids back from the same Filter.
        filter.setSelectedItemIds(selectFormTypeIds);

        delegateMode = selectedDelegateEmployee.equals(TAApplyFormSummaryFilter.MY_SELF_INFO) ? DEFAULT_DELEGATE_MODE : 1;

        // 標籤選單
        filterTypeView.setOnClickListener(new FormTypeClickListener(this));
        // Mode 0 shows the personal-record label and mode 1 the by-delegate label.
        filterTypeView.setValueText(selectedDelegateEmployee.equals(TAApplyFormSummaryFilter.MY_SELF_INFO) ?
                getChoiceText(DEFAULT_DELEGATE_MODE) : getChoiceText(1));



        // 部門/員工
        employeeView.setTitleText(getString(R.string.SH_Unit02) + "/" + getString(R.string.SH_Name));
        // In personal mode the field holds the name of an "all employees" entry built from SH_All
        // and SH_AllEmployees, but the next line hides it.
        employeeView.setValueText(selectedDelegateEmployee.equals(TAApplyFormSummaryFilter.MY_SELF_INFO) ?
                new TAApplyFormSummaryFilter.FilterEmployeeInfo("", getString(R.string.SH_All),
                        "", getString(R.string.SH_AllEmployees)).getName() :
                selectedDelegateEmployee.getName());
        employeeView.setVisibility(selectedDelegateEmployee.equals(TAApplyFormSummaryFilter.MY_SELF_INFO) ? View.GONE : View.VISIBLE);
        // The picker starts on the same "all" entry in personal mode, or on the passed employee
        // otherwise.
        employeeView.setSelectedPickerItem(selectedDelegateEmployee.equals(TAApplyFormSummaryFilter.MY_SELF_INFO) ?
                new TAApplyFormSummaryFilter.FilterEmployeeInfo("", getString(R.string.SH_All),
                        "", getString(R.string.SH_AllEmployees)) : selectedDelegateEmployee);
        employeeView.setLoadingCallback(new FormFieldLoadingCallback());
        // The default picker entry uses the same two strings, and the next call lets the user pick
        // it.
        employeeView.setDefaultPickerName(getString(R.string.SH_All), getString(R.string.SH_AllEmployees));
        employeeView.allowSelectDefaultItem(true);


        // 申請單類型
        formTypeView.setOnClickListener(new FilterItemsClickListener(this));
        formTypeView.setValueText(getSelectedFormTypeNames());
        return rootView;
    }

    /**
     * The list order is fixed: index 0 is the personal record and index 1 is the record by
     * delegate. getChoiceText depends on this order, and any other index throws
     * IndexOutOfBoundsException.
     */
    public final List<DialogUtils.BaseChoiceItem> getChoiceItems() {
        if (choiceItems != null) return choiceItems;

        choiceItems = new ArrayList<>();
        choiceItems.add(new DialogUtils.BaseChoiceItem(getString(R.string.SH_PersonalRecord), 0));
        choiceItems.add(new DialogUtils.BaseChoiceItem(getString(R.string.SH_ApplyRecordByDelegate), 1));
        return choiceItems;
    }

    public final String getChoiceText(int index) {
        DialogUtils.BaseChoiceItem choiceItem = getChoiceItems().get(index);
        return choiceItem.getText().toString();
    }

    @NonNull
    public final String getSelectedFormTypeNames() {
        // Each selected id is used as a string resource id and followed by the "、" separator; for
        // example, two ids giving "A" and "B" build "A、B、".
        String formType = "";
        int[] selectedFormTypeIds = getFilter().getSelectedItemIds();
        for (int id : selectedFormTypeIds) {
            formType = TextBuilders.newBuilderString(formType).append(getString(id)).append("、").toString();
        }
        // The last character is the one-character separator, so "A、B、" becomes "A、B"; with no ids
        // the empty string is returned unchanged.
        if (!TextUtils.isEmpty(formType)) formType = formType.substring(0, formType.length() - 1);
        return formType;
    }

    /**
     * The Filter is created once from the current context and reused, so ids set in onCreateView
     * stay visible to later readers.
     */
    public final TAApplyFormRecordsFragment.Filter getFilter() {
        if (filter == null) {
            filter = new TAApplyFormRecordsFragment.Filter(getContext());
        }
        return filter;
    }

    public class FormFieldLoadingCallback implements ApplicantFormFieldTextView.LoadingCallback {
        @Override
        public void onPreLoading() {
            showLoadDialog();
        }

        @Override
        public void onPostLoaded() {
            dismissLoadDialog();
        }

        @Override
        public boolean isAdded() {
            // Lets the field ask whether the outer fragment is still attached before it uses it.
            return BehalfApplyRecordFilterFragment.this.isAdded();
        }
    }
}
