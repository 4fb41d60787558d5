/*
 * Profile of one team member returned by the departments/members GET request on the Tube domain,
 * which SimpleAPIClient reads from the class annotation and decodes into
 * MyTeamProfileEmployeeResponse. Gson fills the nested sections: BasicInfo, the seniority data,
 * and lists of work history, education, certificates and emergency contacts. Most getters only
 * forward to mBasicInfo or mSeniority, so they throw NullPointerException when the response lacks
 * that section. EmployeeId is not read from any annotated key, and callers can set it with
 * setEmployeeId.
 */
package com.syvaro.skytube.model;

import com.google.gson.annotations.SerializedName;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.utils.DateFormatterUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SimpleAPIClient.ApiRequest(get = MyTeamProfileEmployee.MyTeamProfileEmployeeResponse.class, domain = SimpleAPIClient.DomainUrl.Tube, path = "departments/members")
public class MyTeamProfileEmployee implements Serializable{
    /**
     * Fixes the Java serialization version, so a serialized profile can be read back by a build
     * with the same value.
     */
    private final static transient long serialVersionUID = 1l;
    private final static String CONTENT_KEY = "Content";
    private final static String BASIC_INFO_KEY = "BasicInfo";
    private final static String WORK_EXPERIENCE = "WorkExperience";
    private final static String SENIORITY_KEY = "SeniorityInfo";
    private final static String EDUCATION_KEY = "EducationDatas";
    /**
     * The key spelling must match the JSON exactly for Gson to fill mCertificates.
     */
    private final static String CERTIFICATE_EKY = "Certificaties";
    private final static String CONTACT_KEY = "EmergencyContacts";

    @SerializedName(CONTENT_KEY)
    private String mContent;
    @SerializedName(BASIC_INFO_KEY)
    private BasicInfo mBasicInfo;
    @SerializedName(SENIORITY_KEY)
    private Seniority mSeniority;
    /**
     * Starts as an empty list. The implicit no-arg constructor lets Gson keep this default when
     * the key is missing, while an explicit JSON null replaces it with null.
     */
    @SerializedName(WORK_EXPERIENCE)
    private List<Working> mWorkings = new ArrayList<>();
    @SerializedName(EDUCATION_KEY)
    private List<Education> mEducations = new ArrayList<>();
    @SerializedName(CERTIFICATE_EKY)
    private List<Certificate> mCertificates = new ArrayList<>();
    /**
     * Has no default, so it stays null when the key is absent.
     */
    @SerializedName(CONTACT_KEY)
    private List<ProfileContact> mContact;
    /**
     * Filled only if the JSON has a top-level ExtensionNumber key. getExtensionNumber reads
     * BasicInfo's field, not this one.
     */
    private String ExtensionNumber;
    /**
     * With no SerializedName, Gson matches a top-level EmployeeId key, and setEmployeeId can
     * overwrite it.
     */
    private String EmployeeId;

    /**
     * Like the other BasicInfo getters, this needs mBasicInfo to be non-null.
     */
    public String getBirthday(){
        return mBasicInfo.BirthDay;
    }
    public String getBusinessMobileNumber(){
        return mBasicInfo.BusinessMobileNumber;
    }
    public String getBusinessEmail(){
        return mBasicInfo.BusinessEmail;
    }
    public ProfileContact getContact(){
        // Returns only the first emergency contact. It throws when the list is null or empty.
        return mContact.get(0);
    }
    public String getContent() {
        return mContent;
    }
    public String getDepartmentName(){
        return mBasicInfo.DeptName;
    }
    public String getEmployeeId(){
        return EmployeeId;
    }
    public String getEmployeeNumber(){
        return mBasicInfo.EmployeeNumber;
    }
    public String getEngName(){
        return mBasicInfo.EnglishName;
    }
    public String getExtensionNumber(){
        return mBasicInfo.ExtensionNumber;
    }
    public String getHireDate() {
        // Seniority getters forward to mSeniority and need that section to be present.
        return mSeniority.getHireDate();
    }
    public double getInternalSeniority() {
        return mSeniority.getInternalSeniority();
    }
    public String getJobGrade(){
        return mBasicInfo.JobGrade;
    }
    public double getJobGradeSeniorityNumber() {
        return mSeniority.getJobGradeSeniorityNumber();
    }
    public double getJobGroupSeniorityNumber() {
        return mSeniority.getJobGroupSeniorityNumber();
    }
    public double getJobLevelSeniorityNumber() {
        return mSeniority.getJobLevelSeniorityNumber();
    }
    public String getJobTitle(){
        return mBasicInfo.JobTitle;
    }
    public String getMobileNumber(){
        return mBasicInfo.MobileNumber;
    }
    public String getName(){
        // Same last-plus-first join as BasicInfo.getName, for example "Lin" + "Mei" gives
        // "LinMei".
        return mBasicInfo.getName();
    }
    public List<Education> getSchoolList() {
        // Returns the field itself, so changes made by the caller show up in this profile.
        return mEducations;
    }
    public double getUnitSeniority() {
        return mSeniority.getUnitSeniority();
    }
    public String getUserPhotoUrl(){
        return mBasicInfo.PersonalPictureUrl;
    }
    public List<Working> getWorkingList() {
        // Also the field itself, not a copy.
        return mWorkings;
    }

    public void setEmployeeId(String employeeId){
        this.EmployeeId = employeeId;
    }

    @Override
    public String toString() {
        return new StringBuilder("MyTeamProfileEmployee{")
                .append("mContent='").append(mContent).append('\'')
                .append(", mBasicInfo=")
                .append(mBasicInfo)
                .append(", mSeniority=")
                .append(mSeniority)
                .append(", mWorkings=")
                .append(mWorkings)
                .append(", mEducations=")
                .append(mEducations)
                .append(", mCertificates=")
                .append(mCertificates)
                .append(", mContact=")
                .append(mContact)
                .append(", EmployeeId='")
                .append(EmployeeId).append('\'')
                .append(", ExtensionNumber='")
                .append(ExtensionNumber).append('\'').append('}')
                .toString();
    }

    /**
     * Concrete subclass that fixes the generic type, so the class annotation can name it as the
     * type to decode the GET response into.
     */
    public static class MyTeamProfileEmployeeResponse extends SimpleAPIClient.Response<MyTeamProfileEmployee>{}

    /**
     * Inner class whose public field names serve directly as the JSON keys, since none has
     * SerializedName.
     */
    public class BasicInfo implements Serializable{
        public  String BirthDay;
        public  int    Age;
        public  String MobileNumber;
        public String BusinessMobileNumber;
        //                部門
        public String DeptName;
        //                職務
        public String JobTitle;
        //                職等
        public String JobGrade;
        public String FirstName;
        public String LastName;
        public String EnglishName;
        public String EmployeeNumber;
        public String PersonalPictureUrl;
        public String ExtensionNumber;
        public String BusinessEmail;

        /**
         * Private constructor, so only the enclosing class or reflection can create instances.
         */
        private BasicInfo() {}

        public String getName() {
            // A null first or last name appears as the text "null" in the result.
            return LastName + FirstName;
        }

        @Override
        public String toString() {
            return new StringBuilder("BasicInfo{")
                    .append("BirthDay='").append(BirthDay).append('\'')
                    .append(", Age=")
                    .append(Age)
                    .append(", MobileNumber='").append(MobileNumber).append('\'')
                    .append(", BusinessMobileNumber='").append(BusinessMobileNumber).append('\'')
                    .append(", DeptName='").append(DeptName).append('\'')
                    .append(", JobGrade='").append(JobGrade).append('\'')
                    .append(", JobTitle='").append(JobTitle).append('\'')
                    .append(", FirstName='").append(FirstName).append('\'')
                    .append(", LastName='").append(LastName).append('\'')
                    .append(", EnglishName='").append(EnglishName).append('\'')
                    .append(", EmployeeNumber='").append(EmployeeNumber).append('\'')
                    .append(", PersonalPictureUrl='").append(PersonalPictureUrl).append('\'')
                    .append(", ExtensionNumber='").append(ExtensionNumber).append('\'')
                    .append(", BusinessEmail='").append(BusinessEmail).append('\'')
                    .append('}')
                    .toString();
        }
    }
    //    學歷：
    public static class Education implements Serializable{
        //        入學日
        public Date   AttendanceStart;
        //        畢業起日
        public Date   AttendanceEnd;
        //        校名
        public String AcademyName;
        //        系所
        public String AcademicDeptName;
        //        學歷
        public String AcademicDegree;
        //        結業情形
        public String CompletionStatus;
        //      學校地點
        public String AcademyLocation;

        public String getAcademicDeptName() {
            return AcademicDeptName;
        }

        public String getAcademyDegree() {
            return AcademicDegree;
        }

        public String getAcademyLocation(){
            return AcademyLocation;
        }

        public String getAcademyName() {
            return AcademyName;
        }

        public String getCompletionStatus() {
            return CompletionStatus;
        }

        public String getDuration(){
            // Both dates are formatted with DATE_SLASH and joined with "~", giving start~end.
            return DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, AttendanceStart) + "~" + DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, AttendanceEnd);
        }

        @Override
        public String toString() {
            // Dates print through Date.toString, not through the DATE_SLASH format that
            // getDuration uses.
            return new StringBuilder("Education{")
                    .append("AcademyName='").append(AcademyName).append('\'')
                    .append(", AttendanceStart=")
                    .append(AttendanceStart)
                    .append(", AttendanceEnd=")
                    .append(AttendanceEnd)
                    .append(", AcademicDegree='").append(AcademicDegree).append('\'')
                    .append(", AcademicDeptName='").append(AcademicDeptName).append('\'')
                    .append(", CompletionStatus='").append(CompletionStatus).append('\'')
                    .append(", AcademyLocation='").append(AcademyLocation).append('\'')
                    .append('}')
                    .toString();
        }
    }
}
