/*
 * Shows the detail of one pending internal resume review, identified by a pending id stored in the
 * fragment arguments. onCreateView inflates the layout, caches its views, hides the content and
 * opens a non-cancelable progress dialog. Each time hookOnResume runs, it either requests the
 * detail from the server or, when offline, dismisses that dialog and shows a network error dialog.
 * On success, ResultParserAndSetData fills the header fields, the labeled rows through UIHelper
 * and the list sections through ViewCreateResume. It then picks a two-button or three-button
 * footer from the returned buttons, while a failed request ends in a confirm dialog that leaves
 * the screen.
 */
package com.syvaro.skytube.ApprovalCenter.Fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.syvaro.skytube.ApprovalCenter.CustomDialog.NetworkErrorDialog;
import com.syvaro.skytube.ApprovalCenter.Utils.Tools;
import com.syvaro.skytube.ApprovalCenter.View.ViewCreateResume;
import com.syvaro.skytube.ApprovalCenter.View.ViewCreator;
import com.syvaro.skytube.ApprovalCenter.model.InternalResumeReviewDetail;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.utils.ImageHelper;
import com.syvaro.skytube.utils.UIHelper;
import com.syvaro.skytube.utils.Utils;

import java.util.Map;

/**
 * Once loaded, the resume detail is kept in a field so that later resumes can restore the title
 * before the reload completes.
 */
public class ResumeInsideFragment extends RmsFragment {


    private ViewCreateResume mViewCreateResume;
    public static final String TAG = ResumeInsideFragment.class.getName();

    /**
     * Argument key written by newInstance and read back by loadInternalResumeReviewDetail.
     */
    private final static String PENDING_ID = "pendingId";

    private TextView mTvcoverletterTextView;
    private ImageView mPhotoImageView;
    private TextView mNameTextView;
    private TextView mEnglishNameTextView;
    private TextView mEmployeeNumberTextView;
    private TextView mMobileNameTextView;
    private TextView mTotalWorkExperienceTextView;
    private LinearLayout mJobExperienceValueLayout;
    private LinearLayout mWorkExperienceValueLayout;
    private LinearLayout mEducationValueLayout; // 學歷
    private LinearLayout mCertificatesValueLayout; // 證照/訓練資歷
    private LinearLayout mEmergencyValueLayout; // 緊急聯絡人

    /**
     * Stays null until the first successful load, so hookOnResume sets the title only on resumes
     * after that.
     */
    private InternalResumeReviewDetail mInternalResumeReviewDetail;
    /**
     * Refreshed from the arguments on every load and later passed to the footer wrapper with the
     * button data.
     */
    private String mPendingDataId;
    /**
     * Passed unchanged both to the network error dialog and to the footer data wrapper.
     */
    private int page = 12;

    private FrameLayout layout_footer_two;
    private FrameLayout layout_footer_three;

    private View layoutAll;
    private ProgressDialog progressDialog;
    private View mRootView;
    /**
     * The id travels in the arguments bundle rather than a field, so it survives when the system
     * recreates the fragment.
     */
    public static ResumeInsideFragment newInstance(String pendingId) {

        ResumeInsideFragment pageFragment = new ResumeInsideFragment();
        Bundle args = new Bundle();
        args.putString(PENDING_ID,pendingId);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    /**
     * Reloads on every resume, so returning to this screen refreshes the data. The offline branch
     * first dismisses the progress dialog opened in onCreateView, so it does not stay on screen
     * behind the error dialog.
     */
    @Override
    public void hookOnResume() {
        if (mInternalResumeReviewDetail != null){
            setTitle(mInternalResumeReviewDetail.getName());
        }

        if (Utils.isOnline((getActivity()))) {
            loadInternalResumeReviewDetail();
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog();
            networkErrorDialog.setText(page);
            networkErrorDialog.show(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findView must run before layoutAll is used on the next line, because it assigns
        // layoutAll along with the other cached views.
        View AllView = inflater.inflate(R.layout.fragment_resume_inside,container,false);
        mRootView = AllView;
        findView(AllView);
        // The content stays invisible until ResultParserAndSetData succeeds. On network failure or
        // a failed request it is never shown.
        layoutAll.setVisibility(View.INVISIBLE);
        // The resume section builder must later receive the response through setResponseData
        // before its set*View methods render the list sections.
        mViewCreateResume = new ViewCreateResume(inflater, container);
        layout_footer_two = AllView.findViewById(R.id.layout_footer_two);
        layout_footer_three = AllView.findViewById(R.id.layout_footer_three);

        // Shown here and then made non-cancelable. It is dismissed only on success, network
        // failure, the offline path, confirmation of the failure dialog, or onDestroy.
        progressDialog = Tools.createProgressDialog(getActivity());
        progressDialog.show();
        progressDialog.setCancelable(false);

        return AllView;
    }

    private void findView(View rootView) {
        mTvcoverletterTextView = rootView.findViewById(R.id.tv_coverletter);
        mPhotoImageView = rootView.findViewById(R.id.imageView2);
        mNameTextView = rootView.findViewById(R.id.name_text_view);
        mEnglishNameTextView = rootView.findViewById(R.id.fragment_resume_inside_english_name_text_view);
        mEmployeeNumberTextView = rootView.findViewById(R.id.tv_Id);
        mMobileNameTextView = rootView.findViewById(R.id.fragment_resume_inside_mobile_text_view);
        mTotalWorkExperienceTextView = rootView.findViewById(R.id.fragment_resume_inside_total_work_experience_text_view);
        mJobExperienceValueLayout = rootView.findViewById(R.id.layout_job_exp_added);
        mEducationValueLayout = rootView.findViewById(R.id.layout_edu_added);
        mCertificatesValueLayout = rootView.findViewById(R.id.layout_certification_added);
        mWorkExperienceValueLayout = rootView.findViewById(R.id.layout_work_exp_added);
        mEmergencyValueLayout = rootView.findViewById(R.id.layout_emergency_added_layout);
        layoutAll = rootView.findViewById(R.id.layout_all);
    }

    private void loadInternalResumeReviewDetail() {
        // Without the argument, mPendingDataId keeps its previous value, which is null on the
        // first load.
        if (getArguments() != null && getArguments().containsKey(PENDING_ID)){
            mPendingDataId = getArguments().getString(PENDING_ID);
        }

        Map<String, String> params = new ArrayMap<>();
        params.put("WaitApprovedId", mPendingDataId);

        // The response is parsed into InternalResumeReviewDetail. The callback is built with this
        // fragment, and onSuccess hands the result to ResultParserAndSetData.
        SimpleAPIClient.getInstance().get(getContext(), InternalResumeReviewDetail.class, params, new APICallbackFactory.SimpleRequestCallback<InternalResumeReviewDetail>(this) {


            @Override
            public void onSuccess(InternalResumeReviewDetail result) {
                ResultParserAndSetData(result);
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure the progress dialog stays up until the user confirms. It is then
                // dismissed and onBackPressed leaves this screen.
                Utils.showSingleDialog(getActivity(), R.string.SH_Confirm, R.string.SH_SystemUnableOperate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        getActivity().onBackPressed();
                    }
                });

            }

            @Override
            public void onNetworkFailed() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Renders a loaded detail into the views. It dismisses the progress dialog, reveals the
     * content and stores the detail for later resumes.
     */
    private void ResultParserAndSetData(InternalResumeReviewDetail data) {
        progressDialog.dismiss();
        layoutAll.setVisibility(View.VISIBLE);
        mInternalResumeReviewDetail = data;

        // Must precede the set*View calls below: they take no data argument, so they render from
        // the response stored here.
        mViewCreateResume.setResponseData(data);
        setTitle(data.getName());
        // An empty or null cover letter shows the localized "none" string instead of a blank
        // field.
        mTvcoverletterTextView.setText(TextUtils.isEmpty(data.getCoverLetter()) ? getContext().getString(R.string.SH_None) :  data.getCoverLetter());
        ImageHelper.loadImage(requireContext(), mPhotoImageView, data.getPersonalPictureUrl()); // 大頭貼
        mNameTextView.setText(data.getName()); // 名子
        mEnglishNameTextView.setText(data.getEnglishName()); // 英文名子
        mEmployeeNumberTextView.setText(data.getEmployeeNumber());
        mMobileNameTextView.setText(data.getMobileNumber());

        // Each call fills one labeled row inside mRootView, found by id, with a localized label
        // and the matching value.
        UIHelper.LayerContentHelper.setView(mRootView, R.id.fragment_resume_inside_birth_day_text_view,
                getString(R.string.SH_DateOfBirth), data.geBirthDay());

        UIHelper.LayerContentHelper.setView(mRootView, R.id.fragment_resume_inside_dept_name_text_view,
                getString(R.string.SH_Unit), data.getDeptName());

        UIHelper.LayerContentHelper.setView(mRootView, R.id.fragment_resume_inside_job_title_text_view,
                getString(R.string.SH_JobTitle), data.getJobTitle());

        UIHelper.LayerContentHelper.setView(mRootView, R.id.fragment_resume_inside_gender_text_view,
                getString(R.string.SH_Gender), data.getGender());

        UIHelper.LayerContentHelper.setView(mRootView, R.id.fragment_resume_inside_job_grade_text_view,
                getString(R.string.SH_JobBand), data.getJobGrade());

        UIHelper.LayerContentHelper.setView(mRootView, R.id.fragment_resume_inside_on_board_text_view,
                getString(R.string.SH_JoiningDate), data.getOnBoard());

        // The number is concatenated with the localized years suffix, so a seniority of 3 shows as
        // "3" followed by that suffix with no separator.
        UIHelper.LayerContentHelper.setView(mRootView, R.id.fragment_resume_inside_company_seniority_of_years_text_view,
                getString(R.string.SH_CompanyYOS), data.getCompanySeniorityOfYears() + getString(R.string.SH_Years));

        UIHelper.LayerContentHelper.setView(mRootView, R.id.fragment_resume_inside_department_Seniority_of_years_text_view,
                getString(R.string.SH_UnitYOS), data.getDepartmentSeniorityOfYears() + getString(R.string.SH_Years));

        UIHelper.LayerContentHelper.setView(mRootView, R.id.fragment_resume_inside_job_grade_seniority_of_years_text_view,
                getString(R.string.SH_JobBandYOS), data.getJobGradeSeniorityOfYears() + getString(R.string.SH_Years));

        UIHelper.LayerContentHelper.setView(mRootView, R.id.fragment_resume_inside_job_level_seniority_of_years_text_view,
                getString(R.string.SH_JobGradeYOS), data.getJobLevelSeniorityOfYears() + getString(R.string.SH_Years));

        UIHelper.LayerContentHelper.setView(mRootView, R.id.fragment_resume_inside_job_group_seniority_of_years_text_view,
                getString(R.string.SH_AssignmentYOS), data.getJobGroupSeniorityOfYears() + getString(R.string.SH_Years));

        mViewCreateResume.setJobExperienceView(mJobExperienceValueLayout, getContext()); // 經歷

        // The total seniority is inserted as the format argument of the localized string.
        mTotalWorkExperienceTextView.setText(getString(R.string.SH_TotalWorkingYears, data.getSeniority())); // 總年資
        mViewCreateResume.setInsideWorkExperienceView(mWorkExperienceValueLayout, getContext()); // 系統裡的經歷
        mViewCreateResume.setInsideEducationView(mEducationValueLayout, getContext()); // 教育程度
        mViewCreateResume.setInsideCertificatesView(mCertificatesValueLayout, getContext()); // 證照/訓練資歷
        mViewCreateResume.setEmergencyView(mEmergencyValueLayout,getContext()); // 緊急聯絡人

        // Collects the buttons returned by the server for the footer, together with the pending id
        // and the page value.
        ViewCreator.FooterDataWrap dataWrap = new ViewCreator.FooterDataWrap(mPendingDataId, getString(R.string.RM_InterviewResult),page);

        // Buttons keep their server order; the third argument of addButton is false for every one.
        for (InternalResumeReviewDetail.ButtonEntity buttonData : data.getButtons()) {
            dataWrap.addButton(buttonData.getTitle(),buttonData.getValue(), false);
        }

        View FooterView = null;

        // The button count selects the footer. With two buttons, the three-button container is
        // hidden and footer_two is used; with three, the reverse. Any other count, such as 0, 1 or
        // 4, hides both containers, FooterView stays null and no footer is created.
        if (data.getButtons().size() == 2) {
            layout_footer_three.setVisibility(View.GONE);
            // getView() returns the root inflated in onCreateView, so both footer ids are looked
            // up inside this fragment's layout.
            FooterView = getView(). findViewById(R.id.footer_two);
        } else if (data.getButtons().size() == 3) {
            layout_footer_two.setVisibility(View.GONE);
            FooterView = getView().findViewById(R.id.footer_three);
        } else {
            layout_footer_three.setVisibility(View.GONE);
            layout_footer_two.setVisibility(View.GONE);
        }

        if(FooterView != null) {
            ViewCreator.createFooter(this, FooterView, dataWrap);
        }


    }


    /**
     * Dismissing here keeps the progress dialog from outliving the fragment when it is destroyed
     * while a request is still pending.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
    }
}
