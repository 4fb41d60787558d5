/*
 * Models a resume awaiting approval as a nested tree and offers flat getters that read through
 * Contents and its BasicData. Most getters return a nested field unchanged; a few derive values:
 * the display name joins last and first name, skills are joined with slashes, and seniority goes
 * through DecimalFormatUtil. Attachments are split by type into interview and resume lists, each
 * built once and then cached. Most nested entities implement CheckableHelper.Checkable, and each
 * picks which of its own fields decide emptiness. Apart from getButton and getContents, every
 * getter dereferences Contents, and the personal-data ones also dereference BasicData, so both
 * must be set before those calls.
 */
package com.syvaro.skytube.ApprovalCenter.model;

import android.text.TextUtils;

import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.ta.utils.DecimalFormatUtil;
import com.syvaro.skytube.utils.CheckableHelper;
import com.syvaro.skytube.utils.DateFormatterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation ties this model to the ReviewWaitApproved path on the Tube domain and names
 * ExternalResumeReviewDetailResponse as the type for its get request.
 */
@SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, path = "ReviewWaitApproved", get = ExternalResumeReviewDetail.ExternalResumeReviewDetailResponse.class)
public class ExternalResumeReviewDetail {
    /**
     * The parentheses wrap a question's description in QuestionsEntity.getDescription. SLASH_SPACE
     * holds only "/" with no space, and getSkills puts it between skills.
     */
    private static final String OPEN_PARENTHESIS = "(";
    private static final String CLOSE_PARENTHESIS = ")";
    private static final String SLASH_SPACE = "/";
    private String WaitApprovedId;
    private String CategoryCode;
    private List<ContentsEntity.ButtonEntity> button;
    private ContentsEntity Contents;
    /**
     * Caches for the two attachment views, null until the matching getter first runs. They are
     * never reset, so later changes to Contents.Attachments do not show up in them.
     */
    private List<ContentsEntity.AttachmentsEntity> mInterviewAttachments;
    private List<ContentsEntity.AttachmentsEntity> mResumeAttachments;

    public List<ContentsEntity.ButtonEntity> getButton() {
        return button;
    }

    public ContentsEntity getContents() {
        return Contents;
    }

    /**
     * Returns the full, unsplit attachment list, which may be null. The split views are
     * getInterviewAttachments and getResumeAttachments.
     */
    public List<ContentsEntity.AttachmentsEntity> getAttachments() {
        return Contents.Attachments;
    }

    public String getAutobiography() {
        return Contents.Autobiography;
    }

    public String getBirthday() {
        return Contents.BasicData.Birthday;
    }

    public List<ContentsEntity.CertificatesEntity> getCertificates() {
        return Contents.Certificates;
    }

    public String getContactAddress() {
        return Contents.BasicData.ContactAddress;
    }

    /**
     * Returns LandlineNumber; the mobile number comes from getMobileNumber.
     */
    public String getContactNumber() {
        return Contents.BasicData.LandlineNumber;
    }

    public String getCoverLetter() {
        return Contents.CoverLetter;
    }

    public List<ContentsEntity.CustomQuestionBlocksEntity> getCustomQuestionBlocks() {
        return Contents.CustomQuestionBlocks;
    }

    public List<ContentsEntity.EducationsEntity> getEducations() {
        return Contents.Educations;
    }

    public String getEmail() {
        return Contents.BasicData.Email;
    }

    public String getEnglishName() {
        return Contents.BasicData.EnglishName;
    }

    public String getGenderName() {
        return Contents.BasicData.GenderName;
    }

    public String getHealthStatusName() {
        return Contents.BasicData.HealthStatusName;
    }

    public String getIDCategoryName() {
        return Contents.BasicData.IDCategoryName;
    }

    public String getIDNumber() {
        return Contents.BasicData.IDNumber;
    }

    /**
     * Returns only attachments whose CVAttachmentType equals INTERVIEW_TYPE. The same list
     * instance is returned on every call, so changes a caller makes to it persist.
     */
    public List<ContentsEntity.AttachmentsEntity> getInterviewAttachments() {

        if(mInterviewAttachments != null){
            return mInterviewAttachments;
        }

        // The cache is assigned before the null check, so a null Attachments list yields an empty
        // list that stays cached even if attachments arrive later.
        mInterviewAttachments = new ArrayList<>();
        if(Contents.Attachments == null){
            return mInterviewAttachments;
        }

        // Example: attachments with types "3", "1", "3" give this list the first and third;
        // getResumeAttachments gets the second.
        for(ContentsEntity.AttachmentsEntity cloud : getAttachments()){
            if(cloud.isInterviewAttachment()){
                mInterviewAttachments.add(cloud);
            }
        }

        return mInterviewAttachments;
    }

    public List<ContentsEntity.JobApplyingRecordsEntity> getJobApplyingRecords() {
        return Contents.JobApplyingRecords;
    }

    public String getMilitaryServiceStatusName() {
        return Contents.BasicData.MilitaryServiceStatusName;
    }

    public String getMobileNumber() {
        return Contents.BasicData.MobileNumber;
    }

    /**
     * Joins last name then first name with no separator. BasicDataEntity's getters turn null parts
     * into "", so LastName "Lin" with FirstName null gives "Lin", and both null give "".
     */
    public String getName() {
        return Contents.BasicData.getLastName() + Contents.BasicData.getFirstName();
    }

    public String getPersonalPictureFile() {
        return Contents.BasicData.PersonalPictureFile;
    }

    public List<ContentsEntity.ReferencesEntity> getReferences() {
        return Contents.References;
    }

    public List<ContentsEntity.RequirementLanguagesEntity> getRequirementLanguages() {
        return Contents.RequirementLanguages;
    }

    /**
     * The complement of getInterviewAttachments: every attachment that is not of the interview
     * type lands here. That includes ones with a null or unknown CVAttachmentType. It is built
     * lazily and cached in the same way.
     */
    public List<ContentsEntity.AttachmentsEntity> getResumeAttachments() {

        if(mResumeAttachments != null){
            return mResumeAttachments;
        }

        mResumeAttachments = new ArrayList<>();
        if(Contents.Attachments == null){
            return mResumeAttachments;
        }

        for(ContentsEntity.AttachmentsEntity cloud : getAttachments()){
            if(!cloud.isInterviewAttachment()){
                mResumeAttachments.add(cloud);
            }
        }

        return mResumeAttachments;
    }

    /**
     * Passes the raw float Seniority to DecimalFormatUtil.getResumeSeniority and returns the text
     * it produces.
     */
    public String getSeniority() {
        return DecimalFormatUtil.getResumeSeniority(Contents.Seniority);
    }

    /**
     * Joins all skills with "/" and no trailing separator. For example, ["Java", "SQL", "Git"]
     * becomes "Java/SQL/Git".
     */
    public String getSkills() {

        String builder = "";
        // Both a null and an empty skill list return null, not "", so callers must handle null.
        if(Contents.Skills == null || Contents.Skills.size() == 0){
            return null;
        }

        // i is the 1-based position of the current item; the separator is left out when i reaches
        // the list size, i.e. after the last item.
        int i = 1;

        for(String item : Contents.Skills){
            // String concatenation turns a null item into the text "null".
            builder = builder + item +
                    (i == Contents.Skills.size() ? "" : SLASH_SPACE);
            i++;
        }

        return builder;
    }

    public List<ContentsEntity.WorkExperiencesEntity> getWorkExperiences() {
        return Contents.WorkExperiences;
    }

    /**
     * Holds the resume sections. Its list fields may be null, and the outer getters pass them on
     * unchanged, except Attachments, which the split getters treat as empty when null.
     */
    public static class ContentsEntity {

        private BasicDataEntity BasicData;
        private String Autobiography;
        private String CoverLetter;
        private float Seniority;
        private List<String> Skills;

        private List<CustomQuestionBlocksEntity> CustomQuestionBlocks;

        private List<AttachmentsEntity> Attachments;
        private List<JobApplyingRecordsEntity> JobApplyingRecords;

        private List<EducationsEntity> Educations;

        private List<WorkExperiencesEntity> WorkExperiences;
        // Read by getCertificates/getReferences/getRequirementLanguages; the declarations were missing.
        private List<CertificatesEntity> Certificates;
        private List<ReferencesEntity> References;
        private List<RequirementLanguagesEntity> RequirementLanguages;

        /**
         * One past application by the candidate. Only the four displayed values decide emptiness;
         * PoolId, Stage, Status and the other fields do not.
         */
        public static class JobApplyingRecordsEntity implements CheckableHelper.Checkable{

            private String RequireDepartmentName;
            private String Status;
            private String PoolId;
            private String ApplyDate;
            private String StageName;
            private String HireManagerName;
            private String Stage;
            private String JobRequirementTitle;
            private String StatusName;

            public String getApplyDate() {
                // Hands the raw ApplyDate to DateFormatterUtils together with the DATE_SLASH and
                // DATE_TIME_Tz_DASH formatters and returns the resulting text.
                return DateFormatterUtils.getSimpleFormattedDate(
                        DateFormatterUtils.Formatter.DATE_SLASH, ApplyDate,
                        DateFormatterUtils.Formatter.DATE_TIME_Tz_DASH);
            }

            public String getJobRequirementTitle() {
                return JobRequirementTitle;
            }

            public String getStageName() {
                return StageName;
            }

            public String getStatusName() {
                return StatusName;
            }

            @Override
            public boolean isEmpty() {
                // Checks the formatted date rather than the raw ApplyDate, so emptiness depends on
                // what getApplyDate returns.
                return CheckableHelper.isEmpty(getApplyDate(), JobRequirementTitle, StageName, StatusName);
            }
        }

        public static class AttachmentsEntity implements CheckableHelper.Checkable{

            /**
             * The CVAttachmentType value that marks an attachment as interview material and
             * decides how the outer getters split attachments.
             */
            public static final String INTERVIEW_TYPE = "3"; //面試用

            private String CVAttachmentType;
            private String FileName;
            private String File;
            private String FileUrl;
            private String UploadOn;
            private String UploaderEmployeeId;
            private String UploaderName;

            public String getCVAttachmentType() {
                return CVAttachmentType;
            }

            public String getFileName() {
                return FileName;
            }

            public String getFileUrl() {
                return FileUrl;
            }

            @Override
            public boolean isEmpty() {
                return CheckableHelper.isEmpty(FileUrl, FileName, CVAttachmentType);
            }

            public boolean isInterviewAttachment(){
                // Calling equals on the constant means a null CVAttachmentType returns false
                // instead of throwing.
                return INTERVIEW_TYPE.equals(CVAttachmentType);
            }
        }

        /**
         * Personal data of the candidate. Only the birthday and name parts have getters here; the
         * outer class reads the other fields directly.
         */
        public static class BasicDataEntity {
            private String MobileNumber;
            private String PersonalPictureFile;
            private String IDCategory;
            private String IDCategoryName;
            private String IDNumber;
            private String Gender;
            private String GenderName;
            private String Birthday;
            private String MilitaryServiceStatus;
            private String MilitaryServiceStatusName;
            private String HealthStatus;
            private String HealthStatusName;
            private String HealthStatusNote;
            private String Email;
            private String LandlineNumber;
            private String ContactAddress;
            private String LastName;
            private String FirstName;
            private String EnglishName;

            public String getBirthday() {
                return Birthday;
            }

            public String getFirstName() {
                // Returns "" for a null name part so that concatenations in getName never produce
                // "null".
                return FirstName == null ? "" : FirstName;
            }

            public String getLastName() {
                return LastName == null ? "" : LastName;
            }

            /**
             * Puts first name before last name, the reverse of the outer getName. FirstName "Mei"
             * with LastName "Lin" gives "MeiLin" here but "LinMei" there.
             */
            public String getName() {
                return getFirstName() + getLastName();
            }
        }

        public static class CustomQuestionBlocksEntity {
            public String Title;

            public List<QuestionsEntity> Questions;

            public List<QuestionsEntity> getQuestions() {
                return Questions;
            }

            public String getTitle() {
                // Null Title reads as "". Questions are returned as is and may be null.
                return Title == null ? "" : Title;
            }

        }

        /**
         * One custom question and the candidate's reply. The fields are public, but the title and
         * description are read through null-safe getters.
         */
        public static class QuestionsEntity implements CheckableHelper.Checkable{
            public String Title;
            public String Description;
            public String Reply;

            private String getTitle() {
                return Title == null ? "" : Title;
            }

            private String getDescription() {
                // Adds nothing when Description is null or "". Otherwise it wraps it: Title "Age"
                // with Description "years" gives "Age(years)" through getTitleAndDescription.
                return TextUtils.isEmpty(Description) ?
                        "" : OPEN_PARENTHESIS + Description + CLOSE_PARENTHESIS;
            }

            public String getReply() {
                return Reply == null ? "" : Reply;
            }

            public String getTitleAndDescription(){
                return getTitle() + getDescription();
            }

            @Override
            public boolean isEmpty() {
                // Emptiness depends only on Reply, so an unanswered question counts as empty even
                // with a title and description.
                return TextUtils.isEmpty(Reply);
            }

            @Override
            public String toString() {
                // Appends the raw fields, so null values print as null rather than the "" the
                // getters return.
                final StringBuilder builder = new StringBuilder("QuestionsEntity{Title='");
                builder.append(Title).append('\'').append(", Description='")
                        .append(Description).append('\'').append(", Reply='");
                return builder.append(Reply).append('\'').append('}').toString();
            }
        }

        /**
         * One education entry. Emptiness checks the displayed name and date fields only;
         * IsHighestDegree and the code fields such as SchoolingCategory do not affect it.
         */
        public static class EducationsEntity implements CheckableHelper.Checkable{

            private boolean IsHighestDegree;
            private String SchoolingCategory;
            private String SchoolingCategoryName;
            private String StartDate;
            private String EndDate;
            private String SchoolingStatus;
            private String SchoolingStatusName;
            private String SchoolLocation;
            private String School;
            private String DepartmentCategory;
            private String DepartmentCategoryName;
            private String AcademicDegree;
            private String AcademicDegreeName;
            private String DepartmentName;

            public String getAcademicDegreeName() {
                return AcademicDegreeName;
            }

            public String getDepartmentCategoryName() {
                return DepartmentCategoryName;
            }

            public String getDepartmentName() {
                return DepartmentName;
            }

            public String getEndDate() {
                return EndDate;
            }

            public String getSchool() {
                return School;
            }

            public String getSchoolLocation() {
                return SchoolLocation;
            }

            public String getSchoolingCategoryName() {
                return SchoolingCategoryName;
            }

            public String getSchoolingStatusName() {
                return SchoolingStatusName;
            }

            public String getStartDate() {
                return StartDate;
            }

            public boolean isHighestDegree() {
                return IsHighestDegree;
            }

            @Override
            public boolean isEmpty() {
                return CheckableHelper.isEmpty(AcademicDegreeName, School, DepartmentCategoryName,
                        DepartmentName, SchoolingCategoryName, SchoolingStatusName, SchoolLocation, StartDate, EndDate);
            }
        }

        public static class CertificatesEntity implements CheckableHelper.Checkable{

            private String Notes;
            private String CertificateName;
            private String CertificateIssuingUnit;
            private String CertificateIssuingDate;

            public String getCertificateIssuingDate() {
                // Hands the raw CertificateIssuingDate to DateFormatterUtils with the same two
                // formatters used for ApplyDate.
                return DateFormatterUtils.getSimpleFormattedDate(
                        DateFormatterUtils.Formatter.DATE_SLASH, CertificateIssuingDate,
                        DateFormatterUtils.Formatter.DATE_TIME_Tz_DASH);
            }

            public String getCertificateIssuingUnit() {
                return CertificateIssuingUnit;
            }

            public String getCertificateName() {
                return CertificateName;
            }

            public String getNotes() {
                return Notes;
            }


            @Override
            public boolean isEmpty() {
                // Uses the formatted issuing date, like JobApplyingRecordsEntity, rather than the
                // raw field.
                return CheckableHelper.isEmpty(CertificateName, CertificateIssuingUnit,
                        getCertificateIssuingDate(), Notes);
            }
        }

        /**
         * One reference contact; all five fields it exposes decide emptiness.
         */
        public static class ReferencesEntity implements CheckableHelper.Checkable{

            private String JobTitle;
            private String ContactPhone;
            private String Email;
            private String ReferenceName;
            private String ServiceUnit;

            public String getContactPhone() {
                return ContactPhone;
            }

            public String getEmail() {
                return Email;
            }

            public String getJobTitle() {
                return JobTitle;
            }

            public String getReferenceName() {
                return ReferenceName;
            }

            public String getServiceUnit() {
                return ServiceUnit;
            }

            @Override
            public boolean isEmpty() {
                return CheckableHelper.isEmpty(ReferenceName, ServiceUnit, JobTitle, ContactPhone, Email);
            }
        }

        /**
         * One language requirement. Emptiness checks only the four skill-level names, so an entry
         * with a LanguageRequirementName but no levels counts as empty.
         */
        public static class RequirementLanguagesEntity implements CheckableHelper.Checkable{

            private String LanguageRequirement;
            private String LanguageRequirementName;
            private String LanguageRequirementLevelListeningName;
            private String LanguageRequirementLevelSpeakingName;
            private String LanguageRequirementLevelReadingName;
            private String LanguageRequirementLevelWritingName;
            private String LanguageRequirementLevelListening;
            private String LanguageRequirementLevelSpeaking;
            private String LanguageRequirementLevelReading;
            private String LanguageRequirementLevelWriting;

            public String getLanguageRequirementLevelListeningName() {
                return LanguageRequirementLevelListeningName;
            }

            public String getLanguageRequirementLevelReadingName() {
                return LanguageRequirementLevelReadingName;
            }

            public String getLanguageRequirementLevelSpeakingName() {
                return LanguageRequirementLevelSpeakingName;
            }


            public String getLanguageRequirementLevelWritingName() {
                return LanguageRequirementLevelWritingName;
            }

            public String getLanguageRequirementName() {
                return LanguageRequirementName;
            }


            @Override
            public boolean isEmpty() {
                return CheckableHelper.isEmpty(LanguageRequirementLevelListeningName, LanguageRequirementLevelSpeakingName,
                        LanguageRequirementLevelReadingName, LanguageRequirementLevelWritingName);
            }
        }

        /**
         * One work experience. Text fields are checked through CheckableHelper, and the two
         * salaries through a sentinel value.
         */
        public static class WorkExperiencesEntity implements CheckableHelper.Checkable{
            /**
             * Sentinel meaning "no salary given". A real value of 0 is not empty.
             */
            public static final int EMPTY = -1;
            private String CompanyName;
            private String DepartmentName;
            private String JobTitle;
            private String DirectSupervisorName;
            private String JobDuties;
            private String SeperationReason;
            private String StartDate;
            private String EndDate;
            /**
             * Both salaries start at EMPTY, so a salary never set reads as -1 from getAnnualSalary
             * and getSalary and counts as empty.
             */
            private int AnnualSalary = -1;
            private int Salay = -1;
            private String IndustryCategory;
            private String IndustryCategoryName;
            private String JobCategory;
            private String JobCategoryName;

            private boolean isEmptyAnnualSalary(){
                return AnnualSalary == EMPTY;
            }
            private boolean isEmptySalary(){
                return Salay == EMPTY;
            }

            public int getAnnualSalary() {
                return AnnualSalary;
            }

            public String getCompanyName() {
                return CompanyName;
            }

            public String getDepartmentName() {
                return DepartmentName;
            }

            public String getDirectSupervisorName() {
                return DirectSupervisorName;
            }

            public String getEndDate() {
                return EndDate;
            }

            public String getIndustryCategoryName() {
                return IndustryCategoryName;
            }

            public String getJobDuties() {
                return JobDuties;
            }

            public String getJobTitle() {
                return JobTitle;
            }

            public int getSalary() {
                return Salay;
            }

            public String getSeperationReason() {
                return SeperationReason;
            }

            public String getStartDate() {
                return StartDate;
            }

            @Override
            public boolean isEmpty() {
                // Empty only when the helper reports all text fields empty and both salaries still
                // equal EMPTY. Any single salary value makes the entry non-empty. The
                // non-short-circuit & evaluates all three parts.
                return CheckableHelper.isEmpty(CompanyName, IndustryCategoryName, DepartmentName, JobTitle,
                        DirectSupervisorName, JobDuties, SeperationReason, StartDate, EndDate)
                        & this.isEmptyAnnualSalary() & this.isEmptySalary();

            }
        }

        public static class ButtonEntity {
            /**
             * Title and Value start as "", so a button with no data returns "" rather than null
             * unless a setter is passed null.
             */
            private String Title = "";
            private String Value = "";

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

    }

    /**
     * Response type named in the class annotation; it adds nothing and only fixes
     * ExternalResumeReviewDetail as the type argument of SimpleAPIClient.Response.
     */
    public class ExternalResumeReviewDetailResponse extends SimpleAPIClient.Response<ExternalResumeReviewDetail> {

    }
}
