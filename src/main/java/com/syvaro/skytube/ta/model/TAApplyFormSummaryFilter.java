/*
 * Holds the current filter for apply-form summaries: a set of form types and one selected
 * department or employee, and decides for each record whether it passes. Callers open a change
 * with beginTransaction, apply setters that raise a pending-change flag only when the value really
 * differs, then call commit, which notifies java.util.Observable observers once with the filter
 * itself. FilterEmployeeInfo is the parcelable selection value. The MY_SELF_INFO and TOTAL_BEHALF
 * constants mark the two selections that let every record of a matching type through.
 */
package com.syvaro.skytube.ta.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.data.model.MyData;
import com.syvaro.skytube.ta.enums.TAApplyFormType;
import com.syvaro.skytube.utils.ApplicantInfoView;
import com.syvaro.skytube.utils.LanguageManager;

import java.util.EnumSet;
import java.util.Observable;

public class TAApplyFormSummaryFilter extends Observable {

    /**
     * A null set means isValid applies no restriction by form type.
     */
    private EnumSet<TAApplyFormType> mApplyFormTypes;
    private FilterEmployeeInfo mEmployeeInfo;
    /**
     * Pending-change flag: the setters raise it, and beginTransaction and commit clear it. It
     * decides whether commit notifies observers.
     */
    private boolean mIsChanged;

    private static final String PERSONAL_FORM_DEPARTMENT_ID = "PERSONAL_FORM_DEPARTMENT_ID";
    private static final String TOTAL_FORM_DEPARTMENT_ID = "";
    public static final String TOTAL_EMPLOYEE = "";
    /**
     * MY_SELF_INFO and TOTAL_BEHALF share the employee id and differ only in the department id
     * constant. Since equals compares department id and employee id, any distinction between the
     * two rests on department id alone.
     */
    public static final FilterEmployeeInfo MY_SELF_INFO = new FilterEmployeeInfo(PERSONAL_FORM_DEPARTMENT_ID, TOTAL_FORM_DEPARTMENT_ID, TOTAL_EMPLOYEE, TOTAL_EMPLOYEE);
    public static final FilterEmployeeInfo TOTAL_BEHALF = new FilterEmployeeInfo(TOTAL_FORM_DEPARTMENT_ID, TOTAL_FORM_DEPARTMENT_ID, TOTAL_EMPLOYEE, TOTAL_EMPLOYEE);

    /**
     * Selection value handed to ApplicantInfoView. Its identity under equals is department id plus
     * employee id; names are ignored.
     */
    public static class FilterEmployeeInfo implements Parcelable, ApplicantInfoView.ApplicantEmployeeInfo {
        private String mDepartmentId;
        private String mDepartmentName;
        private String mEmployeeId;
        private String mEmployeeName;

        public FilterEmployeeInfo(String departmentId, String departmentName, String employeeId, String employeeName) {
            mDepartmentId = departmentId;
            mDepartmentName = departmentName;
            mEmployeeId = employeeId;
            mEmployeeName = employeeName;
        }

        /**
         * Reads department and employee ids from the stored profile, and the employee name in the
         * current UI language code.
         */
        public FilterEmployeeInfo(MyData perData) {
            mDepartmentId = perData.getUserInfoProfile().getBasicInfo().getDepartmentId();
            mDepartmentName = perData.getUserInfoProfile().getBasicInfo().getDeptName();
            mEmployeeId = perData.getUserInfoProfile().getBasicInfo().getEmployeeId();
            mEmployeeName = perData.getNameWithCode(LanguageManager.getInstance().getCurrentLanguage().getCode());
        }

        @Override
        public String getDeptId() {
            return mDepartmentId;
        }

        @Override
        public String getDeptName() {
            return mDepartmentName;
        }

        @Override
        public String getEmployeeId() {
            return mEmployeeId;
        }

        @Override
        public String getEmployeeName() {
            return mEmployeeName;
        }

        @Override
        public boolean equals(Object obj) {
            boolean isEqualed = false;
            if (obj != null && obj instanceof FilterEmployeeInfo) {
                FilterEmployeeInfo object = (FilterEmployeeInfo) obj;
                // Two selections match when both ids match, even if their department or employee
                // names differ.
                if (object.getDeptId().equals(getDeptId())
                        && object.getEmployeeId().equals(getEmployeeId())) {
                    isEqualed = true;
                }
            }
            return isEqualed;
        }

        /**
         * Builds a fresh instance from the stored MyData profile on each call. It is not the
         * MY_SELF_INFO placeholder and equals it only if the ids happen to coincide.
         */
        public static FilterEmployeeInfo getSelfInfo() {
            return new FilterEmployeeInfo(TubeApp.Companion.getPreferencesHelper().getMyData());
        }

        /**
         * Has the same field values as TOTAL_BEHALF but is a new instance, so equals treats it as
         * TOTAL_BEHALF.
         */
        public static FilterEmployeeInfo getEmpty() {
            return new FilterEmployeeInfo(TOTAL_FORM_DEPARTMENT_ID, TOTAL_FORM_DEPARTMENT_ID, TOTAL_EMPLOYEE, TOTAL_EMPLOYEE);
        }

        public String getName() {
            // Example: department "Dept A" and employee "Emp B" give "Dept A/Emp B". If only one
            // name is empty, the slash still appears, as in "Dept A/".
            if (TextUtils.isEmpty(mDepartmentName) && TextUtils.isEmpty(mEmployeeName)) return "";
            else return mDepartmentName + "/" + mEmployeeName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mDepartmentId);
            dest.writeString(mDepartmentName);
            dest.writeString(mEmployeeId);
            dest.writeString(mEmployeeName);
        }

        /**
         * Reads the fields in the same order writeToParcel writes them. The two methods must stay
         * in step, or the values land in the wrong fields.
         */
        public FilterEmployeeInfo(Parcel in) {
            mDepartmentId = in.readString();
            mDepartmentName = in.readString();
            mEmployeeId = in.readString();
            mEmployeeName = in.readString();
        }

        public static final Creator<FilterEmployeeInfo> CREATOR = new Creator<FilterEmployeeInfo>() {
            @Override
            public FilterEmployeeInfo createFromParcel(Parcel in) {
                return new FilterEmployeeInfo(in);
            }

            @Override
            public FilterEmployeeInfo[] newArray(int size) {
                return new FilterEmployeeInfo[size];
            }
        };

        /**
         * True for a department-wide selection. This makes isValid match records by department
         * instead of by employee.
         */
        public boolean isTotalEmployee() {
            return TOTAL_EMPLOYEE.equals(getEmployeeId());
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("FilterEmployeeInfo{");
            sb.append("mDepartmentId='").append(mDepartmentId).append('\'');
            sb.append(", mDepartmentName='").append(mDepartmentName).append('\'');
            sb.append(", mEmployeeId='").append(mEmployeeId).append('\'');
            sb.append(", mEmployeeName='").append(mEmployeeName).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    private boolean isChanged() {
        return mIsChanged;
    }

    public TAApplyFormSummaryFilter(EnumSet<TAApplyFormType> applyFormTypes) {
        // mEmployeeInfo is assigned first because setPersonal calls equals on it. Because it
        // already holds MY_SELF_INFO, the setter returns early. mIsChanged is then cleared anyway,
        // so a new filter starts with nothing pending.
        this.mEmployeeInfo = MY_SELF_INFO;
        this.mApplyFormTypes = applyFormTypes;
        setPersonal();
        mIsChanged = false;
    }

    /**
     * Discards any pending change, so only setters called after this count toward the next commit.
     */
    public TAApplyFormSummaryFilter beginTransaction() {
        mIsChanged = false;
        return this;
    }

    public TAApplyFormSummaryFilter commit() {
        if (isChanged()) {
            // Observable ignores notifyObservers unless setChanged was called first. Observers
            // receive this filter as the argument.
            setChanged();
            notifyObservers(this);
        }
        mIsChanged = false;
        return this;
    }

    public FilterEmployeeInfo getEmployeeInfo() {
        return mEmployeeInfo;
    }

    /**
     * True for the MY_SELF_INFO placeholder. A value built by getSelfInfo with real ids does not
     * count.
     */
    public boolean isPersonForm() {
        return mEmployeeInfo.equals(MY_SELF_INFO);
    }

    /**
     * 判斷傳入的 TAApplyFormRecordSummary 是否有在這次過濾中
     *
     * @return true:有在此次過濾中,false:沒有在此次過濾中
     */
    public boolean isValid(TAApplyFormRecordSummary recordSummary) {
        // The type check runs first: a record whose type is outside a non-null set fails whatever
        // person is selected.
        if (mApplyFormTypes != null) {
            if (!mApplyFormTypes.contains(recordSummary.getFormType())) {
                return false;
            }
        }
        if (mEmployeeInfo.equals(MY_SELF_INFO)
                || mEmployeeInfo.equals(TOTAL_BEHALF)) {
            return true;
        } else {
            // For a department-wide pick, both sides are department ids; otherwise, despite the
            // variable names, both are employee ids. Example: a selection with employee id E7
            // passes a record whose employee id is E7 and rejects one with E8.
            String departmentId = mEmployeeInfo.isTotalEmployee() ? mEmployeeInfo.getDeptId() : mEmployeeInfo.getEmployeeId();
            String formDepartmentId = mEmployeeInfo.isTotalEmployee() ? recordSummary.getDepartmentId() : recordSummary.getEmployeeId();
            return departmentId.equals(formDepartmentId);
        }
    }

    /**
     * 設定要過濾的表單類型
     *
     * @return 過濾器本身
     */
    public TAApplyFormSummaryFilter setApplyFormTypes(EnumSet<TAApplyFormType> applyFormTypes) {
        // The same reference (including both null) or the same members counts as no change, so
        // commit does not notify. Going from null to non-null or back counts as a change.
        if (applyFormTypes == mApplyFormTypes || (applyFormTypes != null && mApplyFormTypes != null
                && applyFormTypes.containsAll(mApplyFormTypes) && mApplyFormTypes.containsAll(applyFormTypes)))
            return this;
        mApplyFormTypes = applyFormTypes;
        mIsChanged = true;
        return this;
    }

    /**
     * 設定要過濾指定的人員
     *
     * @return 過濾器本身
     */
    public TAApplyFormSummaryFilter setFilterEmployeeInfo(FilterEmployeeInfo filterEmployeeInfo) {
        // Compared with equals, so a new instance with the same ids but different names is not
        // stored and raises no change.
        if (mEmployeeInfo.equals(filterEmployeeInfo)) return this;
        mEmployeeInfo = filterEmployeeInfo;
        mIsChanged = true;
        return this;
    }

    public TAApplyFormSummaryFilter setPersonal() {
        return setFilterEmployeeInfo(MY_SELF_INFO);
    }
}
