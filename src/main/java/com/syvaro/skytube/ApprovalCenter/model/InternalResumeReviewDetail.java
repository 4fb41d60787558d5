/*
 * Holds one resume awaiting internal review, fetched by SimpleAPIClient from the
 * ReviewWaitApproved path of the Tube domain and wrapped in InternalResumeReviewDetailResponse.
 * The outer getters form a flat facade over the nested ContentsEntity. They reach through
 * Contents, BasicData and SeniorityInfo, turn float seniority values into text with
 * DecimalFormatUtil, and turn raw date strings into display text with DateFormatterUtils. The list
 * getters hand back the nested lists as stored. Each entry type in those lists implements
 * CheckableHelper.Checkable, so callers can ask whether a record carries content. Nothing in this
 * file assigns the fields the getters read, so the getters only make sense once the response has
 * filled them in.
 */
package com.syvaro.skytube.ApprovalCenter.model;

import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.ta.utils.DecimalFormatUtil;
import com.syvaro.skytube.utils.CheckableHelper;
import com.syvaro.skytube.utils.DateFormatterUtils;

import java.util.List;

/**
 * The get attribute names the response wrapper type for this request, and domain and path select
 * the endpoint.
 */
@SimpleAPIClient.ApiRequest(get = InternalResumeReviewDetail.InternalResumeReviewDetailResponse.class
        ,domain = SimpleAPIClient.DomainUrl.Tube
        ,path = "ReviewWaitApproved"
)
public class InternalResumeReviewDetail {
    private static final String DATE_SPACE = "-";
    private String WaitApprovedId;
    private String CategoryCode;
    /**
     * Action buttons offered for this review, each a Title and Value pair, handed back unchanged
     * by getButtons.
     */
    private List<ButtonEntity> button;
    /**
     * Root of all resume data. Every getter except getButtons dereferences it, and many also
     * dereference BasicData or SeniorityInfo, so none of these may be null when those getters run,
     * or a NullPointerException follows.
     */
    private ContentsEntity Contents;

    /**
     * Returns the raw BirthDay string with no formatting, unlike getOnBoard, which goes through
     * DateFormatterUtils.
     */
    public String geBirthDay() {
        return Contents.BasicData.BirthDay;
    }

    public List<ButtonEntity> getButtons() {
        return button;
    }

    /**
     * The list getters return the stored list reference itself, with no copy and no null check, so
     * entries whose isEmpty is true are left for callers to filter.
     */
    public List<ContentsEntity.CertificateEntity> getCertificates() {
        return Contents.Certificaties;
    }

    public List<ContentsEntity.ChangeRecordEntity> getChangeRecord() {
        return Contents.ChangeRecord;
    }

    /**
     * Each SeniorityInfo getter passes a float year count straight to
     * DecimalFormatUtil.getResumeSeniority; an unassigned float arrives as 0.
     */
    public String getCompanySeniorityOfYears() {
        return DecimalFormatUtil.getResumeSeniority(Contents.SeniorityInfo.CompanySeniorityOfYears);
    }

    public String getCoverLetter() {
        return Contents.CoverLetter;
    }

    public String getDepartmentSeniorityOfYears() {
        return DecimalFormatUtil.getResumeSeniority(Contents.SeniorityInfo.DepartmentSeniorityOfYears);
    }

    public String getDeptName() {
        return Contents.BasicData.DeptName;
    }

    public List<ContentsEntity.EducationDataEntity> getEducations() {
        return Contents.EducationDatas;
    }

    public List<ContentsEntity.EmergencyContactEntity> getEmergencyContacts() {
        return Contents.EmergencyContacts;
    }

    public String getEmployeeNumber() {
        return Contents.BasicData.EmployeeNumber;
    }

    public String getEnglishName() {
        return Contents.BasicData.EnglishName;
    }

    public String getGender() {
        return Contents.BasicData.Gender;
    }

    public String getJobGrade() {
        return Contents.BasicData.JobGrade;
    }

    public String getJobGradeSeniorityOfYears() {
        return DecimalFormatUtil.getResumeSeniority(Contents.SeniorityInfo.JobGradeSeniorityOfYears);
    }

    public String getJobGroupSeniorityOfYears() {
        return DecimalFormatUtil.getResumeSeniority(Contents.SeniorityInfo.JobGroupSeniorityOfYears);
    }

    public String getJobLevelSeniorityOfYears() {
        return DecimalFormatUtil.getResumeSeniority(Contents.SeniorityInfo.JobLevelSeniorityOfYears);
    }

    public String getJobTitle() {
        return Contents.BasicData.JobTitle;
    }

    public String getMobileNumber() {
        return Contents.BasicData.MobileNumber;
    }

    /**
     * Builds the display name as last name followed directly by first name, with no separator. The
     * BasicData getters turn null parts into empty strings, so LastName "X" with FirstName null
     * yields "X" rather than "Xnull".
     */
    public String getName() {
        return  Contents.BasicData.getLastName() + Contents.BasicData.getFirstName();
    }

    /**
     * Reformats the onboarding date string through DateFormatterUtils.getSimpleFormattedDate with
     * the DATE_SLASH and DATE_TIME_Tz_DASH formatters. The certificate issuing date and the change
     * record effective date use the same call.
     */
    public String getOnBoard() {
        return DateFormatterUtils.getSimpleFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, Contents.SeniorityInfo.OnBoard, DateFormatterUtils.Formatter.DATE_TIME_Tz_DASH);
    }

    public String getPersonalPictureUrl() {
        return Contents.BasicData.PersonalPictureUrl;
    }

    /**
     * Overall seniority sits directly on ContentsEntity rather than in SeniorityInfo, but it is
     * formatted the same way as the SeniorityInfo values.
     */
    public String getSeniority() {
        return DecimalFormatUtil.getResumeSeniority(Contents.Seniority);
    }

    public List<ContentsEntity.WorkExperienceEntity> getWorkExperience() {
        return Contents.WorkExperience;
    }

    /**
     * Title and Value pair for one action button; the setters let callers build or change entries
     * locally.
     */
    public static class ButtonEntity {
        private String Title;
        private String Value;

        public String getTitle() {
            return Title;
        }

        public String getValue() {
            return Value;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public void setValue(String value) {
            Value = value;
        }
    }

    /**
     * Mirrors the Contents object of the response. Its fields have no setters and are read only
     * through the outer class getters. The entry types below are inner rather than static classes,
     * so each instance belongs to an enclosing ContentsEntity.
     */
    public static class ContentsEntity {
        private BasicDataEntity BasicData;
        private List<CertificateEntity> Certificaties;
        private String CoverLetter;
        private List<EducationDataEntity> EducationDatas;
        private List<EmergencyContactEntity> EmergencyContacts;
        private float Seniority;
        private SeniorityInfoEntity SeniorityInfo;
        private List<WorkExperienceEntity> WorkExperience;
        private List<ChangeRecordEntity> ChangeRecord;

        /**
         * Personal and position fields for the reviewed employee. Only the two name parts get
         * null-safe getters; the outer class reads every other field directly, so those can come
         * back null.
         */
        public class BasicDataEntity {
            private String DeptName;
            private String EmployeeNumber;
            private String EnglishName;
            private String FirstName;
            private String Gender;
            private String JobGrade;
            private String JobTitle;
            private String LastName;
            private String MobileNumber;
            private String PersonalPictureUrl;
            private String BirthDay;

            /**
             * Private, so no code outside InternalResumeReviewDetail can call it, and nothing in
             * this file does.
             */
            private BasicDataEntity() {}

            public String getFirstName() {
                return FirstName == null ? "" : FirstName;
            }

            public String getLastName() {
                return LastName == null ? "" : LastName;
            }
        }

        /**
         * Float year counts for each kind of seniority, plus the raw OnBoard date string, all read
         * only by the outer class getters.
         */
        public class SeniorityInfoEntity {
            private float CompanySeniorityOfYears;
            private float DepartmentSeniorityOfYears;
            private float JobGradeSeniorityOfYears;
            private float JobGroupSeniorityOfYears;
            private float JobLevelSeniorityOfYears;
            private String OnBoard;

            private SeniorityInfoEntity() {}
        }

        /**
         * One certificate record; its getter reformats the issuing date on every call.
         */
        public class CertificateEntity implements CheckableHelper.Checkable {
            private String CertificateIssuingDate;
            private String CertificateIssuingUnit;
            private String CertificateName;

            public String getCertificateIssuingDate() {
                return DateFormatterUtils.getSimpleFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, CertificateIssuingDate, DateFormatterUtils.Formatter.DATE_TIME_Tz_DASH);
            }

            public String getCertificateIssuingUnit() {
                return CertificateIssuingUnit;
            }

            public String getCertificateName() {
                return CertificateName;
            }

            @Override
            public boolean isEmpty() {
                // Passes the formatted issuing date rather than the raw field, so emptiness is
                // judged on the same text that getCertificateIssuingDate returns.
                return CheckableHelper.isEmpty(CertificateName, CertificateIssuingUnit, getCertificateIssuingDate());
            }
        }

        /**
         * One education record. Unlike the certificate date, the attendance dates are returned raw
         * by getStartDate and getEndDate.
         */
        public class EducationDataEntity implements CheckableHelper.Checkable {
            private String AcademicDegree;
            private String AcademicDeptName;
            private String AcademyName;
            private String AttendanceEnd;
            private String AttendanceStart;
            private String CompletionStatus;
            private boolean IsHighestDegree;

            public String getAcademicDegree() {
                return AcademicDegree;
            }

            public String getAcademicDeptName() {
                return AcademicDeptName;
            }

            public String getAcademyName() {
                return AcademyName;
            }

            public String getCompletionStatus() {
                return CompletionStatus;
            }

            public String getEndDate() {
                return AttendanceEnd;
            }

            public String getStartDate() {
                return AttendanceStart;
            }

            @Override
            public boolean isEmpty() {
                // IsHighestDegree takes no part in the check; only the six text fields do.
                return CheckableHelper.isEmpty(AcademicDegree, AcademyName, CompletionStatus, AcademicDeptName, AttendanceStart, AttendanceEnd);
            }

            public boolean isHighestDegree() {
                return IsHighestDegree;
            }
        }

        /**
         * One prior job; getStartDate and getEndDate return the raw employment strings without
         * formatting.
         */
        public class WorkExperienceEntity implements CheckableHelper.Checkable {
            private String CompanyName;
            private String DepartmentName;
            private String EmployeementEnd;
            private String EmployeementStart;
            private String JobTitle;

            public String getCompanyName() {
                return CompanyName;
            }

            public String getDepartmentName() {
                return DepartmentName;
            }

            public String getEndDate() {
                return EmployeementEnd;
            }

            public String getJobTitle() {
                return JobTitle;
            }

            public String getStartDate() {
                return EmployeementStart;
            }

            @Override
            public boolean isEmpty() {
                return CheckableHelper.isEmpty(CompanyName, DepartmentName, JobTitle, EmployeementStart, EmployeementEnd);
            }
        }

        /**
         * One emergency contact. Getter names differ from the fields: getEmergencyName reads
         * Emergency and getEmergencyTelephoneNumber reads EmergencyLandlineNumber.
         */
        public class EmergencyContactEntity implements CheckableHelper.Checkable {
            private String Emergency;
            private String EmergencyLandlineNumber;
            private String EmergencyMobileNumber;
            private String EmergencyRelationship;

            public String getEmergencyMobileNumber() {
                return EmergencyMobileNumber;
            }

            public String getEmergencyName() {
                return Emergency;
            }

            public String getEmergencyRelationship() {
                return EmergencyRelationship;
            }

            public String getEmergencyTelephoneNumber() {
                return EmergencyLandlineNumber;
            }

            @Override
            public boolean isEmpty() {
                return CheckableHelper.isEmpty(Emergency, EmergencyRelationship, EmergencyLandlineNumber, EmergencyMobileNumber);
            }
        }

        /**
         * One change of position. Only ChangeActionCategory, Department, EffectiveDate and
         * JobTitle have getters, and only these four take part in isEmpty.
         */
        public class ChangeRecordEntity implements CheckableHelper.Checkable {
            private String ChangeActionCategory;
            private String Country;
            private String County;
            private String Department;
            private String EffectiveDate;
            private String EmployeeGroup;
            private String EmployeeSubGroupName;
            private String JobGrade;
            private String JobLevel;
            private String JobTitle;

            public String getChangeActionCategory() {
                return ChangeActionCategory;
            }

            public String getDepartment() {
                return Department;
            }

            public String getEffectiveDate() {
                return DateFormatterUtils.getSimpleFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, EffectiveDate, DateFormatterUtils.Formatter.DATE_TIME_Tz_DASH);
            }

            public String getJobTitle() {
                return JobTitle;
            }

            @Override
            public boolean isEmpty() {
                // Uses the formatted effective date, as CertificateEntity does with its issuing
                // date.
                return CheckableHelper.isEmpty(getEffectiveDate(), ChangeActionCategory, Department, JobTitle);
            }
        }
    }

    /**
     * Wrapper type named by the get attribute of this class's ApiRequest annotation; it adds
     * nothing to SimpleAPIClient.Response.
     */
    public class InternalResumeReviewDetailResponse extends SimpleAPIClient.Response<InternalResumeReviewDetail>{

    }
}
