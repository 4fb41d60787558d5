/*
 * Builds the read-only sections of a resume review screen by inflating one row layout per list
 * entry and adding the rows to a LinearLayout passed in by the caller. Two detail models are held:
 * one setResponseData overload stores the external detail and the other the internal detail. Each
 * section method reads only one of them, so the matching setResponseData call must come first.
 * Each list section clears its target layout, shows a placeholder tile when its list is empty,
 * fills labelled fields through UIHelper.LayerContentHelper.setView, and hides the divider of its
 * final row. Attachment rows also start a file download through DownloadFileHelper when tapped.
 */
package com.syvaro.skytube.ApprovalCenter.View;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.ApprovalCenter.Utils.Pub;
import com.syvaro.skytube.ApprovalCenter.model.ExternalResumeReviewDetail;
import com.syvaro.skytube.ApprovalCenter.model.InternalResumeReviewDetail;
import com.syvaro.skytube.R;
import com.syvaro.skytube.utils.CheckableHelper;
import com.syvaro.skytube.utils.DownloadFileHelper;
import com.syvaro.skytube.utils.UIHelper;

import java.util.List;

/**
 * Holds no views of its own; every call rebuilds the target layout from the stored detail, so
 * calling a section method again replaces its rows rather than appending to them.
 */
public class ViewCreateResume {

    /**
     * Full-width colon that concat places between a level label and its value.
     */
    private static final String LANGUAGE_SPACE = "：";
    /**
     * Joins a salary figure to its period label, for example 30000/ followed by the monthly label.
     */
    private static final String SLASH_SPACE = "/";
    /**
     * Separates the monthly and annual salary parts, and the four language level lines.
     */
    private static final String NEXT_LINE = "\n";

    /**
     * Fixed at construction; rows are inflated against mContainer with attachToRoot false, so they
     * take that parent's layout params but are attached only to the layout given to each section
     * method.
     */
    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    /**
     * Set by setResponseData(ExternalResumeReviewDetail) and read by the reference, work,
     * education, certificate, language, question, attachment and apply-record sections; null until
     * that call.
     */
    private ExternalResumeReviewDetail mExternalResumeReviewDetail;
    /**
     * Set by setResponseData(InternalResumeReviewDetail) and read by the job experience, inside
     * certificate, education, work experience and emergency sections; null until that call.
     */
    private InternalResumeReviewDetail mInternalResumeReviewDetail;

    public ViewCreateResume(LayoutInflater inflater, ViewGroup container) {
        mInflater = inflater;
        mContainer = container;
    }

    /**
     * Renders custom question blocks as one flat run of rows: a title header for a block, then
     * that block's answered questions, then the next header. A null block list leaves the layout
     * empty; no placeholder tile is added here.
     */
    public void setCustomQuestionBlock(Context context, LinearLayout layout) {
        layout.removeAllViews();
        List<ExternalResumeReviewDetail.ContentsEntity.CustomQuestionBlocksEntity>
            blocksList = mExternalResumeReviewDetail.getCustomQuestionBlocks();
        if (blocksList != null) {
            for (ExternalResumeReviewDetail.ContentsEntity.CustomQuestionBlocksEntity blocksEntity
                : blocksList) {
                // Header row for one block; its questions are appended straight after it into the
                // same layout.
                View blockView = mInflater.inflate(R.layout.wait_review_layer_2, mContainer, false);
                TextView title = blockView.findViewById(R.id.wait_review_layer_2_title);
                title.setText(blocksEntity.getTitle());
                layout.addView(blockView);

                // Questions go into the same layout as the header, not into the header view, so
                // block order is kept only by insertion order.
                setQuestions(context, blocksEntity.getQuestions(), layout);
            }
        }
    }

    /**
     * Inflates a new placeholder on each call because a single View can have only one parent, and
     * several sections may be empty at once.
     */
    private View getEmptyTileView() {
        View empty = mInflater.inflate(R.layout.item_empty_resume, mContainer, false);
        UIHelper.LayerContentHelper.setEmptyTileView(empty, R.id.empty_resume);
        return empty;
    }

    /**
     * Shares setAttachmentsView with the resume attachments; only the source list differs.
     */
    public void setInterviewAttachmentsView(LinearLayout layout, final Fragment fragment) {
        setAttachmentsView(layout, fragment, mExternalResumeReviewDetail.getInterviewAttachments());
    }

    public void setResumeAttachmentsView(LinearLayout layout, final Fragment fragment) {
        setAttachmentsView(
            layout, fragment, mExternalResumeReviewDetail.getResumeAttachments());
    }

    /**
     * One row per reference with name, unit, job title, phone and email; an empty or missing list
     * shows the placeholder tile instead.
     */
    public void setReferencesView(LinearLayout layout, Context context) {
        layout.removeAllViews();
        List<ExternalResumeReviewDetail.ContentsEntity.ReferencesEntity> referencesList =
            mExternalResumeReviewDetail.getReferences();

        if (CheckableHelper.isEmpty(referencesList)) {
            layout.addView(getEmptyTileView());
            return;
        }

        // One-based counter, so it equals the list size exactly on the final entry; for a list of
        // 3, rows 1 and 2 keep their divider and row 3 drops it.
        int index = 1;
        for (ExternalResumeReviewDetail.ContentsEntity.ReferencesEntity referencesEntity : referencesList) {

            boolean isLast = index == referencesList.size();
            View view = mInflater.inflate(R.layout.item_resume_references, mContainer, false);

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_references_name,
                    context.getString(R.string.SH_Name), referencesEntity.getReferenceName());

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_references_servicing_unit,
                    context.getString(R.string.SH_ServiceInstitute), referencesEntity.getServiceUnit());

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_references_job_title,
                    context.getString(R.string.SH_JobTitle), referencesEntity.getJobTitle());

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_references_contact_phone,
                    context.getString(R.string.SH_Phone03), referencesEntity.getContactPhone());

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_references_email,
                    context.getString(R.string.SH_Email), referencesEntity.getEmail());

            // The last row has nothing below it, so its divider line is removed.
            if (isLast) {
                hideLineView(view, R.id.item_resume_references_line);
            }

            layout.addView(view);
            index++;
        }
    }

    /**
     * One row per external work experience, combining fixed fields with a derived salary text and
     * a service interval computed from the start and end dates.
     */
    public void setOutsideWorkExperiencesView(LinearLayout layout, Context context) {
        layout.removeAllViews();
        List<ExternalResumeReviewDetail.ContentsEntity.WorkExperiencesEntity> workExperiencesList =
            mExternalResumeReviewDetail.getWorkExperiences();

        if (CheckableHelper.isEmpty(workExperiencesList)) {
            layout.addView(getEmptyTileView());
            return;
        }

        int index = 1;
        for (ExternalResumeReviewDetail.ContentsEntity.WorkExperiencesEntity workExperiencesEntity : workExperiencesList) {

            View view = mInflater.inflate(R.layout.item_resume_work_experiences, mContainer, false);

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_work_experiences_company_name,
                    context.getString(R.string.SH_CompanyName), workExperiencesEntity.getCompanyName());

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_work_experiences_industry_category_name,
                    context.getString(R.string.SH_IndustryType), workExperiencesEntity.getIndustryCategoryName());

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_work_experiences_department_name,
                    context.getString(R.string.SH_Department), workExperiencesEntity.getDepartmentName());

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_work_experiences_job_title,
                    context.getString(R.string.SH_JobTitle), workExperiencesEntity.getJobTitle());

            // A salary of -1 leaves this part out. Otherwise it reads value, slash, monthly label,
            // line break; for example 30000 gives 30000/ plus the monthly label, then a new line.
            String salary = workExperiencesEntity.getSalary() == -1 ? "" :
                    workExperiencesEntity.getSalary() + SLASH_SPACE +
                            context.getString(R.string.SH_AverageMonthlyScore) + NEXT_LINE;

            // Same -1 rule for the annual figure, with no trailing line break; 400000 gives
            // 400000/ plus the annual label.
            String annualSalary = workExperiencesEntity.getAnnualSalary() == -1 ? "" :
                    workExperiencesEntity.getAnnualSalary() + SLASH_SPACE +
                            context.getString(R.string.SH_TotalAnnualSalary);

            // Both parts are shown in one field. If only the monthly figure is -1, the text is
            // just the annual part; if both are -1, the field value is an empty string.
            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_work_experiences_salary_annual_salary,
                    context.getString(R.string.SH_Salary), salary + annualSalary);

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_work_experiences_direct_supervisor_name,
                    context.getString(R.string.SH_DirectManager), workExperiencesEntity.getDirectSupervisorName());

            // The service duration is not stored; it is derived from the entry's start and end
            // dates by UIHelper.ResumeHelper.getIntervalDate.
            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_work_experiences_year_of_service,
                    context.getString(R.string.SH_YearOfService), UIHelper.ResumeHelper.getIntervalDate(
                    workExperiencesEntity.getStartDate(), workExperiencesEntity.getEndDate()));

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_work_experiences_job_duties,
                    context.getString(R.string.SH_WorkContents), workExperiencesEntity.getJobDuties());

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_work_experiences_separation_reason,
                    context.getString(R.string.SH_TerminationReason), workExperiencesEntity.getSeperationReason());

            // Counter equal to the list size marks the final row, whose divider is hidden.
            if (index == workExperiencesList.size()) {
                hideLineView(view, R.id.item_resume_work_experiences_line);
            }

            layout.addView(view);
            index++;
        }
    }

    /**
     * Education rows carry a degree sub-block handled by hand, with its own title, value and mark
     * views, before the plain labelled fields are filled.
     */
    public void setOutsideEducationsView(LinearLayout layout, Context context) {
        layout.removeAllViews();
        List<ExternalResumeReviewDetail.ContentsEntity.EducationsEntity> educationList =
            mExternalResumeReviewDetail.getEducations();

        if (CheckableHelper.isEmpty(educationList)) {
            layout.addView(getEmptyTileView());
            return;
        }

        int index = 1;
        for (ExternalResumeReviewDetail.ContentsEntity.EducationsEntity educationEntity : educationList) {

            View view = mInflater.inflate(R.layout.item_resume_outside_educations, mContainer, false);

            // The degree area is a nested include; its title, value and mark views are looked up
            // inside it rather than in the row root.
            View academicDegree = view.findViewById(R.id.item_resume_outside_educations_academic_degree);
            TextView contentTitle =
                academicDegree.findViewById(R.id.content_mark_title_text_view);
            TextView contentValue =
                academicDegree.findViewById(R.id.resume_mark_content_last_value_text_view);

            // With no degree name, both the label and the value are hidden so no bare label is
            // shown.
            if (TextUtils.isEmpty(educationEntity.getAcademicDegreeName())) {
                contentTitle.setVisibility(View.GONE);
                contentValue.setVisibility(View.GONE);
            } else {
                TextView title =
                    academicDegree.findViewById(R.id.content_mark_title_text_view);
                TextView value =
                    academicDegree.findViewById(R.id.resume_mark_content_last_value_text_view);

                title.setText(context.getString(R.string.SH_EducationDegree));
                value.setText(educationEntity.getAcademicDegreeName());
            }

            // The mark view is shown only on the entry flagged as the highest degree; on every
            // other row it is removed with GONE.
            View markIcon =
                academicDegree.findViewById(R.id.content_mark_mark_text_view);
            markIcon.setVisibility(
                    educationEntity.isHighestDegree() ? View.VISIBLE : View.GONE);

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_outside_educations_school,
                    context.getString(R.string.SH_SchoolName), educationEntity.getSchool());

            UIHelper.LayerContentHelper.setView(view,
                    R.id.item_resume_outside_educations_department_category_name,
                    context.getString(R.string.SH_MajorType), educationEntity.getDepartmentCategoryName());

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_outside_educations_department_name,
                    context.getString(R.string.SH_MajorName), educationEntity.getDepartmentName());

            UIHelper.LayerContentHelper.setView(view,
                    R.id.item_resume_outside_educations_schooling_category_name,
                    context.getString(R.string.SH_StudyType), educationEntity.getSchoolingCategoryName());

            UIHelper.LayerContentHelper.setView(view,
                    R.id.item_resume_outside_educations_schooling_status_name,
                    context.getString(R.string.SH_GraduationStatus), educationEntity.getSchoolingStatusName());

            // Study duration is derived from the start and end dates, the same way as the service
            // years.
            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_outside_educations_duration_of_study,
                    context.getString(R.string.SH_DurationOfStudy), UIHelper.ResumeHelper.getIntervalDate(
                    educationEntity.getStartDate(), educationEntity.getEndDate()));

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_outside_educations_school_location,
                    context.getString(R.string.SH_SchoolLocation), educationEntity.getSchoolLocation());

            if (index == educationList.size()) {
                hideLineView(view, R.id.item_resume_outside_educations_line);
            }

            layout.addView(view);
            index++;
        }
    }

    /**
     * External certificates: name, issuing unit, issue date and notes per row, with the usual
     * empty tile and last-divider handling.
     */
    public void setOutsideCertificateView(LinearLayout layout, Context context) {
        layout.removeAllViews();
        List<ExternalResumeReviewDetail.ContentsEntity.CertificatesEntity> certificateList =
            mExternalResumeReviewDetail.getCertificates();

        if (CheckableHelper.isEmpty(certificateList)) {
            layout.addView(getEmptyTileView());
            return;
        }

        int index = 1;
        for (ExternalResumeReviewDetail.ContentsEntity.CertificatesEntity certificatesEntity : certificateList) {

            boolean isLast = index == certificateList.size();
            View view = mInflater.inflate(R.layout.item_resume_certificate, mContainer, false);

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_certificate_name,
                    context.getString(R.string.SH_LicenseName), certificatesEntity.getCertificateName());

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_certificate_issuing_unit,
                    context.getString(R.string.SH_IssuingAuthority), certificatesEntity.getCertificateIssuingUnit());

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_certificate_issuing_date,
                    context.getString(R.string.SH_IssueDate), certificatesEntity.getCertificateIssuingDate());

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_certificate_notes,
                    context.getString(R.string.SH_Remark), certificatesEntity.getNotes());

            if (isLast) {
                hideLineView(view, R.id.item_resume_certificate_line);
            }

            layout.addView(view);
            index++;
        }
    }

    /**
     * Mixes two sources into one section: a row per required language, then a single free-text
     * skills row.
     */
    public void setLanguageSkillView(LinearLayout layout, Context context) {
        layout.removeAllViews();
        List<ExternalResumeReviewDetail.ContentsEntity.RequirementLanguagesEntity>
            requirementLanguagesList = mExternalResumeReviewDetail.getRequirementLanguages();
        String skills = mExternalResumeReviewDetail.getSkills();

        // The placeholder is used only when both sources are absent; if either is present, the
        // rows below are built.
        if (CheckableHelper.isEmpty(requirementLanguagesList) && TextUtils.isEmpty(skills)) {
            layout.addView(getEmptyTileView());
            return;
        }

        // The null check is needed here because the guard above passes when the list is empty but
        // skills text exists.
        if (requirementLanguagesList != null) {
            int indexLanguage = 1;
            for (ExternalResumeReviewDetail.ContentsEntity.RequirementLanguagesEntity
                requirementLanguagesEntity : requirementLanguagesList) {

                // A language row is treated as last only if it ends the list and skills is null;
                // otherwise the skills row follows and the divider stays.
                boolean isLast = indexLanguage == requirementLanguagesList.size() && skills == null;
                View view = mInflater.inflate(R.layout.item_resume_skill, mContainer, false);

                // Four lines, one per level, each built by concat; a missing speaking level yields
                // the speaking label, a full-width colon and the none text on that line.
                final String LEVEL_CONTENT =
                    new StringBuilder("")
                        .append(concat(context, R.string.RM_Listening,
                            requirementLanguagesEntity.getLanguageRequirementLevelListeningName()))
                        .append(NEXT_LINE)
                        .append(concat(context, R.string.RM_Speaking,
                            requirementLanguagesEntity.getLanguageRequirementLevelSpeakingName()))
                        .append(NEXT_LINE)
                        .append(concat(context, R.string.RM_Reading,
                            requirementLanguagesEntity.getLanguageRequirementLevelReadingName()))
                        .append(NEXT_LINE)
                        .append(concat(context, R.string.RM_Writing,
                            requirementLanguagesEntity.getLanguageRequirementLevelWritingName()))
                        .toString();

                // The language name itself is used as the field label, with the four level lines
                // as its value.
                UIHelper.LayerContentHelper.setView(view, R.id.item_resume_skill_layout,
                    requirementLanguagesEntity.getLanguageRequirementName(), LEVEL_CONTENT);

                if (isLast) {
                    hideLineView(view, R.id.item_resume_skill_line);
                }

                layout.addView(view);
                indexLanguage++;
            }
        }

        // Appended whenever skills is non-null, after all language rows.
        if (skills != null) {
            View viewSkills = mInflater.inflate(R.layout.item_resume_skill, mContainer, false);

            UIHelper.LayerContentHelper.setView(viewSkills, R.id.item_resume_skill_layout,
                context.getString(R.string.SH_Skills), skills);

            // The skills row always comes after every language row, so its divider is hidden
            // unconditionally.
            hideLineView(viewSkills, R.id.item_resume_skill_line);
            layout.addView(viewSkills);

        }
    }

    /**
     * Internal change records: effective date, action category, unit and job title per row, read
     * from the internal detail.
     */
    public void setJobExperienceView(LinearLayout layout, Context context) {
        layout.removeAllViews();

        List<InternalResumeReviewDetail.ContentsEntity.ChangeRecordEntity> changeRecordList =
            mInternalResumeReviewDetail.getChangeRecord();

        if (CheckableHelper.isEmpty(changeRecordList)) {
            layout.addView(getEmptyTileView());
            return;
        }

        int index = 1;
        for (InternalResumeReviewDetail.ContentsEntity.ChangeRecordEntity changeRecordEntity : changeRecordList) {

            boolean isLast = index == changeRecordList.size();
            View view = mInflater.inflate(R.layout.item_resume_job_experience, mContainer, false);

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_job_experience_effective_date,
                    context.getString(R.string.SH_EffectiveDate), changeRecordEntity.getEffectiveDate());

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_job_experience_change_action_category,
                    context.getString(R.string.SH_ChangeBehavior), changeRecordEntity.getChangeActionCategory());

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_job_experience_department,
                    context.getString(R.string.SH_Unit), changeRecordEntity.getDepartment());

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_job_experience_job_title,
                    context.getString(R.string.SH_JobTitle), changeRecordEntity.getJobTitle());

            if (isLast) {
                hideLineView(view, R.id.item_resume_job_experience_line);
            }

            layout.addView(view);
            index++;
        }
    }

    /**
     * Internal certificates have no notes field, unlike the external certificate section.
     */
    public void setInsideCertificatesView(LinearLayout layout, Context context) {
        layout.removeAllViews();
        List<InternalResumeReviewDetail.ContentsEntity.CertificateEntity> certificateList =
            mInternalResumeReviewDetail.getCertificates();

        if (CheckableHelper.isEmpty(certificateList)) {
            layout.addView(getEmptyTileView());
            return;
        }

        int index = 1;
        for (InternalResumeReviewDetail.ContentsEntity.CertificateEntity certificateEntity : certificateList) {

            boolean isLast = index == certificateList.size();
            View view = mInflater.inflate(R.layout.item_resume_inside_certificate, mContainer, false);

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_inside_certificate_name,
                    context.getString(R.string.SH_LicenseName), certificateEntity.getCertificateName());

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_inside_certificate_issuing_unit,
                    context.getString(R.string.SH_IssuingAuthority), certificateEntity.getCertificateIssuingUnit());

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_inside_certificate_issuing_date,
                    context.getString(R.string.SH_IssueDate), certificateEntity.getCertificateIssuingDate());

            if (isLast) {
                hideLineView(view, R.id.item_resume_inside_certificate_line);
            }

            layout.addView(view);
            index++;
        }
    }

    /**
     * Mirrors the external education section, but reads the internal entity's degree, school,
     * major, completion status and dates.
     */
    public void setInsideEducationView(LinearLayout layout, Context context) {
        layout.removeAllViews();
        List<InternalResumeReviewDetail.ContentsEntity.EducationDataEntity> educationList =
            mInternalResumeReviewDetail.getEducations();

        if (CheckableHelper.isEmpty(educationList)) {
            layout.addView(getEmptyTileView());
            return;
        }

        int index = 1;
        for (InternalResumeReviewDetail.ContentsEntity.EducationDataEntity educationEntity : educationList) {

            boolean isLast = index == educationList.size();
            View view = mInflater.inflate(R.layout.item_resume_inside_education, mContainer, false);

            View academicDegree = view.findViewById(R.id.item_resume_inside_education_academic_degree);
            TextView contentTitle =
                academicDegree.findViewById(R.id.content_mark_title_text_view);
            TextView contentValue =
                academicDegree.findViewById(R.id.resume_mark_content_last_value_text_view);

            // Empty degree text hides both the degree label and the value.
            if (TextUtils.isEmpty(educationEntity.getAcademicDegree())) {
                contentTitle.setVisibility(View.GONE);
                contentValue.setVisibility(View.GONE);
            } else {
                TextView title =
                    academicDegree.findViewById(R.id.content_mark_title_text_view);
                TextView value =
                    academicDegree.findViewById(R.id.resume_mark_content_last_value_text_view);

                title.setText(context.getString(R.string.SH_EducationDegree));
                value.setText(educationEntity.getAcademicDegree());
            }

            // Highest-degree mark is shown only when the entity's flag is set.
            View markIcon =
                academicDegree.findViewById(R.id.content_mark_mark_text_view);
            markIcon.setVisibility(
                    educationEntity.isHighestDegree() ? View.VISIBLE : View.GONE);

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_inside_education_academy_name,
                    context.getString(R.string.SH_SchoolName), educationEntity.getAcademyName());

            UIHelper.LayerContentHelper.setView(view,
                    R.id.item_resume_inside_education_academic_dept_name,
                    context.getString(R.string.SH_MajorName), educationEntity.getAcademicDeptName());

            UIHelper.LayerContentHelper.setView(view,
                    R.id.item_resume_inside_education_completion_status,
                    context.getString(R.string.SH_GraduationStatus), educationEntity.getCompletionStatus());

            // Duration is computed from the start and end dates rather than read from the entity.
            UIHelper.LayerContentHelper.setView(view,
                    R.id.item_resume_inside_education_duration_of_study,
                    context.getString(R.string.SH_DurationOfStudy), UIHelper.ResumeHelper.
                            getIntervalDate(educationEntity.getStartDate(), educationEntity.getEndDate()));

            if (isLast) {
                hideLineView(view, R.id.item_resume_inside_education_line);
            }

            layout.addView(view);
            index++;
        }
    }

    /**
     * Internal work history: company, department, job title and a service interval derived from
     * the dates.
     */
    public void setInsideWorkExperienceView(LinearLayout layout, Context context) {
        layout.removeAllViews();
        List<InternalResumeReviewDetail.ContentsEntity.WorkExperienceEntity> workExperienceList =
            mInternalResumeReviewDetail.getWorkExperience();

        if (CheckableHelper.isEmpty(workExperienceList)) {
            layout.addView(getEmptyTileView());
            return;
        }

        int index = 1;
        for (InternalResumeReviewDetail.ContentsEntity.
                WorkExperienceEntity workExperienceEntity : workExperienceList) {

            boolean isLast = index == workExperienceList.size();
            View view = mInflater.inflate(R.layout.item_resume_inside_work_experience, mContainer, false);

            UIHelper.LayerContentHelper.setView(view,
                    R.id.item_resume_inside_work_experience_company_name,
                    context.getString(R.string.SH_CompanyName), workExperienceEntity.getCompanyName());

            UIHelper.LayerContentHelper.setView(view,
                    R.id.item_resume_inside_work_experience_department_name,
                    context.getString(R.string.SH_Department), workExperienceEntity.getDepartmentName());

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_inside_work_experience_job_title,
                    context.getString(R.string.SH_JobTitle), workExperienceEntity.getJobTitle());

            UIHelper.LayerContentHelper.setView(view,
                    R.id.item_resume_inside_work_experience_year_of_service,
                    context.getString(R.string.SH_YearOfService),
                    UIHelper.ResumeHelper.getIntervalDate(workExperienceEntity.getStartDate(),
                            workExperienceEntity.getEndDate()));

            if (isLast) {
                hideLineView(view, R.id.item_resume_inside_work_experience_line);
            }

            layout.addView(view);
            index++;
        }
    }

    /**
     * Emergency contacts, one row each, with separate fields for the telephone number and the
     * mobile number.
     */
    public void setEmergencyView(LinearLayout layout, Context context) {
        layout.removeAllViews();
        List<InternalResumeReviewDetail.ContentsEntity.EmergencyContactEntity> emergencyList =
            mInternalResumeReviewDetail.getEmergencyContacts();

        if (CheckableHelper.isEmpty(emergencyList)) {
            layout.addView(getEmptyTileView());
            return;
        }

        int index = 1;
        for (InternalResumeReviewDetail.ContentsEntity.
                EmergencyContactEntity emergencyContactEntity : emergencyList) {

            boolean isLast = index == emergencyList.size();
            View view = mInflater.inflate(R.layout.item_resume_inside_emergency, mContainer, false);

            UIHelper.LayerContentHelper.setView(view, R.id.item_resume_inside_emergency_name,
                    context.getString(R.string.SH_Name), emergencyContactEntity.getEmergencyName());

            UIHelper.LayerContentHelper.setView(view,
                    R.id.item_resume_inside_emergency_relationship,
                    context.getString(R.string.SH_Relationship),
                    emergencyContactEntity.getEmergencyRelationship());

            UIHelper.LayerContentHelper.setView(view,
                    R.id.item_resume_inside_emergency_telephone_number,
                    context.getString(R.string.SH_Phone02),
                    emergencyContactEntity.getEmergencyTelephoneNumber());

            UIHelper.LayerContentHelper.setView(view,
                    R.id.item_resume_inside_emergency_mobile_number,
                    context.getString(R.string.SH_Phone),
                    emergencyContactEntity.getEmergencyMobileNumber());

            if (isLast) {
                hideLineView(view, R.id.item_resume_inside_emergency_line);
            }

            layout.addView(view);
            index++;
        }
    }

    /**
     * Must be called before any external section method, since those read this field directly.
     */
    public void setResponseData(ExternalResumeReviewDetail externalResumeReviewDetail) {
        mExternalResumeReviewDetail = externalResumeReviewDetail;
    }

    /**
     * Must be called before any internal section method, since those read this field directly.
     */
    public void setResponseData(InternalResumeReviewDetail internalResumeReviewDetail) {
        mInternalResumeReviewDetail = internalResumeReviewDetail;
    }

    /**
     * Adds one row per question into the given layout, skipping a question whose title and reply
     * are both empty.
     */
    private void setQuestions(Context context,
                              List<ExternalResumeReviewDetail.ContentsEntity.QuestionsEntity> questionsList,
                              LinearLayout layout) {
        if (questionsList != null) {
            for (ExternalResumeReviewDetail.ContentsEntity.QuestionsEntity questionsEntity : questionsList) {
                View contentView = mInflater.inflate(R.layout.apply_form_content, mContainer, false);

                // A row is added if either text is present, so a titled question with no reply
                // still appears.
                if (!TextUtils.isEmpty(questionsEntity.getTitleAndDescription()) ||
                    !TextUtils.isEmpty(questionsEntity.getReply())) {
                    TextView title = contentView.findViewById(R.id.apply_form_content_title);
                    TextView value = contentView.findViewById(R.id.apply_form_content_value);

                    title.setText(questionsEntity.getTitleAndDescription());
                    // An empty reply is shown as the none string rather than as a blank.
                    value.setText(TextUtils.isEmpty(questionsEntity.getReply()) ?
                        context.getString(R.string.SH_None) : questionsEntity.getReply());

                    layout.addView(contentView);
                }
            }
        }
    }

    /**
     * Shared by both attachment sections. Each row gets an underlined file name, an icon chosen by
     * attachment type and a tap handler that downloads the file.
     */
    private void setAttachmentsView(LinearLayout layout, final Fragment fragment,
                                    List<ExternalResumeReviewDetail.ContentsEntity.AttachmentsEntity>
                                        attachmentsList) {
        layout.removeAllViews();

        if (CheckableHelper.isEmpty(attachmentsList)) {
            layout.addView(getEmptyTileView());
            return;
        }

        int index = 1;
        for (final ExternalResumeReviewDetail.
                ContentsEntity.AttachmentsEntity attachmentsEntity : attachmentsList) {

            View view = mInflater.inflate(R.layout.list_item_resume_attach_file, mContainer, false);
            TextView fileNameText = view.findViewById(R.id.tv_file_name);
            ImageView fileImg = view.findViewById(R.id.img_file);

            // Builds an anchor whose href is the file URL and whose underlined text is the file
            // name; for example, a.pdf gives an underlined a.pdf.
            final String FILE_CONTENT =
                new StringBuilder("<a href='")
                    .append(attachmentsEntity.getFileUrl())
                    .append("'><u>")
                    .append(attachmentsEntity.getFileName())
                    .append("</u></a>")
                    .toString();

            // Html.fromHtml turns the markup into styled text, so the name shows as an underlined
            // link.
            fileNameText.setText(Html.fromHtml(FILE_CONTENT));

            // The attachment type is used as the index into Pub.fileImg to pick the icon resource
            // for this row.
            fileImg.setImageResource(
                Pub.fileImg[Integer.valueOf(attachmentsEntity.getCVAttachmentType())]);

            // The entity is final so the listener can capture it; each row downloads its own URL
            // and name through the fragment passed in.
            fileNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadFileHelper.EnhancedDownloadFileHelper.
                            download(fragment, attachmentsEntity.getFileUrl(), attachmentsEntity.getFileName());
                }
            });

            // The last row shows a trailing spacer instead of hiding a divider.
            if (index == attachmentsList.size()) {
                View lastSpace = view.findViewById(R.id.list_item_resume_attach_file_last_space);
                lastSpace.setVisibility(View.VISIBLE);
            }

            layout.addView(view);
            index++;
        }
    }

    /**
     * Returns the label text, the full-width colon, then the value, using the none string when the
     * value is empty; for example, a reading label with value B2 gives the label, the colon and
     * B2.
     */
    private static String concat(Context context, int keyID, String value) {
        String result = TextUtils.isEmpty(value) ? context.getString(R.string.SH_None) : value;
        return new StringBuilder()
                .append(context.getString(keyID))
                .append(LANGUAGE_SPACE)
                .append(result)
                .toString();
    }

    /**
     * Sets the view to GONE rather than INVISIBLE, so the divider also stops taking up space.
     */
    private void hideLineView(View target, int lineID) {
        View line = target.findViewById(lineID);
        line.setVisibility(View.GONE);
    }

    /**
     * Apply records skip entries whose isEmpty returns true; a list that is empty as a whole gets
     * the placeholder tile.
     */
    public void setJobApplyingRecordsView(LinearLayout layout) {
        layout.removeAllViews();
        List<ExternalResumeReviewDetail.ContentsEntity.JobApplyingRecordsEntity>
            jobApplyingRecordsList = mExternalResumeReviewDetail.getJobApplyingRecords();

        if (CheckableHelper.isEmpty(jobApplyingRecordsList)) {
            layout.addView(getEmptyTileView());
        } else {
            int index = 1;
            for (ExternalResumeReviewDetail.ContentsEntity.JobApplyingRecordsEntity entity
                : jobApplyingRecordsList) {

                // Only entries with content get a row; skipped entries add nothing to the layout.
                if (!entity.isEmpty()) {
                    View view = mInflater.inflate(R.layout.item_resume_apply_record, mContainer, false);
                    TextView dateTextView = view.findViewById(R.id.tv_date);
                    TextView contentTextView = view.findViewById(R.id.tv_content);
                    TextView stateTextView = view.findViewById(R.id.tv_state);
                    TextView resultTextView = view.findViewById(R.id.tv_result);

                    dateTextView.setText(entity.getApplyDate());
                    contentTextView.setText(entity.getJobRequirementTitle());
                    stateTextView.setText(entity.getStageName());
                    resultTextView.setText(entity.getStatusName());

                    // Compared against the full list size, so the divider is hidden on the row
                    // whose entry is last in the list.
                    if (index == jobApplyingRecordsList.size()) {
                        hideLineView(view, R.id.item_resume_apply_record_line);
                    }

                    layout.addView(view);
                }

                // Advances for every entry, skipped or not, so index stays equal to the entry's
                // position in the full list.
                index++;
            }
        }
    }
}
