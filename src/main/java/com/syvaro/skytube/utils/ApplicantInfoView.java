/*
 * Binds the applicant picker field of a form screen to the user's behalf permissions.
 * ApplicantInfoWrap bundles the host fragment, the form type, an optional preset applicant and the
 * selection listener. The constructor finds the field in the root view.
 * initApplicantFormFieldTextView then has to be called to set visibility, the default applicant,
 * the self entry and the loading-dialog hooks. The remaining methods read the selection or set
 * state on the field.
 */
package com.syvaro.skytube.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.R;
import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.ta.model.TAApplyFormSummaryFilter.FilterEmployeeInfo;
import com.syvaro.skytube.ta.utils.TAUtil;
import com.syvaro.skytube.ta.utils.TubeSharedPreferences;
import com.syvaro.skytube.view.ApplicantFormFieldTextView;
import com.syvaro.skytube.view.ApplicantFormFieldTextView.LoadingCallback;

public class ApplicantInfoView {
    private ApplicantFormFieldTextView mApplicantFormFieldTextView;
    private ApplicantInfoWrap mApplicantInfoWrap;

    /**
     * Minimal department and employee data that a caller supplies to preset the applicant.
     */
    public interface ApplicantEmployeeInfo {
        String getDeptId();

        String getDeptName();

        String getEmployeeId();

        String getEmployeeName();
    }

    /**
     * Holds the inputs for initApplicantFormFieldTextView. Its getters are private, so only the
     * enclosing ApplicantInfoView reads them.
     */
    public static class ApplicantInfoWrap {
        private ApplicantEmployeeInfo mApplicantEmployeeInfo;
        private BaseFragment mBaseFragment;
        private TAUtil.FormType mFormType;
        private ApplicantFormFieldTextView.SelectedListener mSelectedListener;

        public ApplicantInfoWrap(BaseFragment baseFragment, TAUtil.FormType formType, @Nullable ApplicantEmployeeInfo applicantEmployeeInfo, @NonNull ApplicantFormFieldTextView.SelectedListener selectedListener) {
            mBaseFragment = baseFragment;
            mFormType = formType;
            // A null applicant means the field starts from the current user's own info, and only
            // when the user has permission for this form type.
            mApplicantEmployeeInfo = applicantEmployeeInfo;
            mSelectedListener = selectedListener;
        }

        private ApplicantEmployeeInfo getApplicantEmployeeInfo() {
            return mApplicantEmployeeInfo;
        }

        private BaseFragment getBaseFragment() {
            return mBaseFragment;
        }

        private TAUtil.FormType getFormType() {
            return mFormType;
        }

        private ApplicantFormFieldTextView.SelectedListener getSelectedListener() {
            return mSelectedListener;
        }
    }

    public ApplicantInfoView(View root, ApplicantInfoWrap applicantInfoWrap) {
        this.mApplicantFormFieldTextView = (ApplicantFormFieldTextView) root.findViewById(R.id.fragment_applicant);
        this.mApplicantInfoWrap = applicantInfoWrap;
    }

    /**
     * Copies the preset applicant's department and employee fields into a FilterEmployeeInfo.
     * Without a preset it falls back to FilterEmployeeInfo.getSelfInfo().
     */
    private FilterEmployeeInfo createDefaultEmployeeInfo(ApplicantEmployeeInfo applicantEmployeeInfo) {
        return applicantEmployeeInfo != null ? new FilterEmployeeInfo(applicantEmployeeInfo.getDeptId(), applicantEmployeeInfo.getDeptName(), applicantEmployeeInfo.getEmployeeId(), applicantEmployeeInfo.getEmployeeName()) : FilterEmployeeInfo.getSelfInfo();
    }

    public ApplicantFormFieldTextView getApplicantFormFieldTextView() {
        return this.mApplicantFormFieldTextView;
    }

    public String getEmployeeId() {
        return this.mApplicantFormFieldTextView.getEmployeeId();
    }

    public FilterEmployeeInfo getSelectedItem() {
        return this.mApplicantFormFieldTextView.getFilterEmployeeInfo();
    }

    public void initApplicantFormFieldTextView(Context context) {
        // Only behalf permission for this form type makes the field visible; otherwise its
        // visibility stays as the layout set it.
        if (TubeSharedPreferences.hasBehalfPermission(this.mApplicantInfoWrap.getFormType(), TubeApp.Companion.getPreferencesHelper())) {
            this.mApplicantFormFieldTextView.setVisibility(View.VISIBLE);
        }
        // A preset applicant disables the field, so the user cannot pick another person.
        if (this.mApplicantInfoWrap.getApplicantEmployeeInfo() != null) {
            this.mApplicantFormFieldTextView.setEnabled(false);
        }
        // A default value is filled in when a preset exists or the user has permission for this
        // form type; otherwise the field starts with no selection.
        if (this.mApplicantInfoWrap.getApplicantEmployeeInfo() != null || TubeSharedPreferences.hasPermission(this.mApplicantInfoWrap.getFormType())) {
            FilterEmployeeInfo defaultEmployeeInfo = createDefaultEmployeeInfo(this.mApplicantInfoWrap.getApplicantEmployeeInfo());
            this.mApplicantFormFieldTextView.setValueText(defaultEmployeeInfo.getName());
            this.mApplicantFormFieldTextView.setSelectedPickerItem(defaultEmployeeInfo);
        }
        // The picker offers a self entry only when the user has permission for this form type.
        this.mApplicantFormFieldTextView.addSelfPickerItem(TubeSharedPreferences.hasPermission(this.mApplicantInfoWrap.getFormType()));
        // Ties the field's loading to the host fragment. isAdded reports whether the fragment is
        // still attached, and the fragment's load dialog is shown before loading and dismissed
        // after it.
        this.mApplicantFormFieldTextView.setLoadingCallback(new LoadingCallback() {
            @Override
            public boolean isAdded() {
                return mApplicantInfoWrap.getBaseFragment().isAdded();
            }

            @Override
            public void onPostLoaded() {
                mApplicantInfoWrap.getBaseFragment().dismissLoadDialog();
            }

            @Override
            public void onPreLoading() {
                mApplicantInfoWrap.getBaseFragment().showLoadDialog();
            }
        });
        // Placeholder labels for the department picker and the employee picker.
        this.mApplicantFormFieldTextView.setDefaultPickerName(context.getString(R.string.SH_SelectDept), context.getString(R.string.SH_SelectEmployee));
        this.mApplicantFormFieldTextView.setFormType(this.mApplicantInfoWrap.getFormType().getName());
        this.mApplicantFormFieldTextView.setSelectedListener(this.mApplicantInfoWrap.getSelectedListener());
    }

    public void setEnabled(boolean enabled) {
        this.mApplicantFormFieldTextView.setEnabled(enabled);
    }

    public void setWrong(boolean wrong) {
        this.mApplicantFormFieldTextView.setWrong(wrong);
    }
}
