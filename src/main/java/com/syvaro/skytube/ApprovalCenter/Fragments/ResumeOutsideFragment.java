/*
 * Loads one pending external resume review and shows it with the footer buttons the server sends
 * for acting on it. newInstance stores the pending id in the arguments. onCreateView inflates and
 * binds the views, shows a non-cancelable progress dialog and hides the content. hookOnResume
 * fetches the detail when online, and a successful fetch reaches ResultParserAndSetData, which
 * fills each block, mostly through ViewCreateResume, and builds a two- or three-button footer.
 * Each button checks connectivity and then opens ACEditOpinionActivity or a ReviewUngradeDialog,
 * passing the pending id, the button's value and page.
 */
package com.syvaro.skytube.ApprovalCenter.Fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.syvaro.skytube.ApprovalCenter.ACEditOpinionActivity;
import com.syvaro.skytube.ApprovalCenter.CustomDialog.NetworkErrorDialog;
import com.syvaro.skytube.ApprovalCenter.CustomDialog.ReviewUngradeDialog;
import com.syvaro.skytube.ApprovalCenter.Utils.Tools;
import com.syvaro.skytube.ApprovalCenter.View.ViewCreateResume;
import com.syvaro.skytube.ApprovalCenter.model.ExternalResumeReviewDetail;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.utils.ImageHelper;
import com.syvaro.skytube.utils.UIHelper;
import com.syvaro.skytube.utils.Utils;

import java.util.Map;

public class ResumeOutsideFragment extends RmsFragment {
    /**
     * Arguments key written by newInstance and read back in loadExternalResumeReviewDetail.
     */
    private static final String PENDING_ID = "pendingId";
    public static final String TAG = ResumeOutsideFragment.class.getName();
    private View layout_all;
    /**
     * Last successfully loaded detail; stays null until the first success, and hookOnResume reads
     * it to restore the title before reloading.
     */
    private ExternalResumeReviewDetail mExternalResumeReviewDetail;
    /**
     * Sent as the WaitApprovedId path parameter and forwarded to every approval action; it stays
     * null if the arguments never carried PENDING_ID.
     */
    private String mPendingDataId;
    /**
     * Created and shown in onCreateView, then dismissed on success, on either failure callback, on
     * an offline hookOnResume and in onDestroy.
     */
    private ProgressDialog progressDialog;

    private TextView mCoverLetterTextView;
    private LinearLayout mAttachmentsValueLayout;
    private LinearLayout mJobApplyingRecordsValueLayout;

    private ImageView img_photo;
    private TextView mNameTextView, mEnglishNameTextView, mMobileTextView, tv_work_exp_total;

    private LinearLayout mEducationsValueLayout;
    private LinearLayout mCertificatesValueLayout;
    private LinearLayout mLanguageSkillValueLayout;
    private LinearLayout mWorkExperiencesValueLayout;
    private TextView mAutobiographyTextView;
    private LinearLayout mReferencesValueLayout;
    private LinearLayout mResumeAttachmentsValueLayout;
    private LinearLayout mCustomQuestionBlockLayout;

    /**
     * Passed unchanged as the request code for the opinion activity, as its "fromWhere" extra and
     * to the dialogs' setText.
     */
    private int page = 12;

    private TextView btn_1,btn_2,btn_3;
    private View mRootView;
    /**
     * The three names and three values are copied by index from the response's button list; a name
     * becomes a footer label and the matching value is sent as that button's sign result.
     */
    private String btn1_name;
    private String btn2_name;
    private String btn3_name;
    private String btn1_value;
    private String btn2_value;
    private String btn3_value;

    /**
     * Selects the footer layout: 2 wires footer_two, 3 wires footer_three, and any other count
     * wires neither.
     */
    private int btn_count;
    private FrameLayout layout_footer_three;
    private FrameLayout layout_footer_two;

    /**
     * Created in onCreateView; it must receive setResponseData before any of its set*View calls,
     * since those calls take only a container and a context.
     */
    private ViewCreateResume mViewCreateResume;

    /**
     * Runs only from the success callback, so the views bound in onCreateView already exist; it
     * reveals the content, fills every block from the response, then configures the footer
     * buttons.
     */
    private void ResultParserAndSetData(ExternalResumeReviewDetail response) {

        // The content was set INVISIBLE in onCreateView, so it is revealed only together with the
        // dismissal of the loading dialog.
        progressDialog.dismiss();
        layout_all.setVisibility(View.VISIBLE);

        // Kept so later calls to hookOnResume can set the title again without waiting for the
        // reload.
        mExternalResumeReviewDetail = response;
        // View Creator
        mViewCreateResume.setResponseData(response);

        // Set Title
        setTitle(response.getName());

        // TextUtils.isEmpty treats null and "" alike, so either shows the SH_None text instead of
        // a blank field.
        mCoverLetterTextView.setText(
                TextUtils.isEmpty(response.getCoverLetter()) ? getString(R.string.SH_None) : response.getCoverLetter());

        // 圖片!

        ImageHelper.loadImage(requireContext(),img_photo,response.getPersonalPictureFile());

        // Profile Block
        mNameTextView.setText(response.getName());
        mEnglishNameTextView.setText(response.getEnglishName());
        mMobileTextView.setText(response.getMobileNumber());

        // Each call fills the labelled row found by this layout id under mRootView with a
        // localized label and the response value.
        UIHelper.LayerContentHelper.setView(mRootView,R.id.fragment_resume_outside_email_layout,getString(R.string.SH_Email),response.getEmail());
        UIHelper.LayerContentHelper.setView(mRootView,R.id.fragment_resume_outside_id_category_name_layout,getString(R.string.SH_IdentificationDocumentType),response.getIDCategoryName());
        UIHelper.LayerContentHelper.setView(mRootView,R.id.fragment_resume_outside_id_number_layout,getString(R.string.SH_IdentificationDocumentNumber),response.getIDNumber());
        UIHelper.LayerContentHelper.setView(mRootView,R.id.fragment_resume_outside_gender_layout,getString(R.string.SH_Gender),response.getGenderName());
        UIHelper.LayerContentHelper.setView(mRootView,R.id.fragment_resume_outside_military_service_status_name_layout,getString(R.string.SH_MilitaryServiceStatus),response.getMilitaryServiceStatusName());
        UIHelper.LayerContentHelper.setView(mRootView,R.id.fragment_resume_outside_contact_address_layout,getString(R.string.SH_PresentAddress),response.getContactAddress());
        UIHelper.LayerContentHelper.setView(mRootView,R.id.fragment_resume_outside_birthday_layout,getString(R.string.SH_DateOfBirth),response.getBirthday());
        UIHelper.LayerContentHelper.setView(mRootView,R.id.fragment_resume_outside_contact_number_layout,getString(R.string.SH_Phone02),response.getContactNumber());
        UIHelper.LayerContentHelper.setView(mRootView,R.id.fragment_resume_outside_health_status_name_layout,getString(R.string.SH_DisabilityManual),response.getHealthStatusName());
        // Attachments Block
        mViewCreateResume.setInterviewAttachmentsView(mAttachmentsValueLayout,this);

        // Job Applying Records Block
        mViewCreateResume.setJobApplyingRecordsView(mJobApplyingRecordsValueLayout);


        // SH_TotalWorkingYears is a format string and the seniority value fills its placeholder.
        tv_work_exp_total.setText(getString(R.string.SH_TotalWorkingYears, response.getSeniority()));

        // Work Experiences Block
        mViewCreateResume.setOutsideWorkExperiencesView(mWorkExperiencesValueLayout,getContext());


        // Education Block
        mViewCreateResume.setOutsideEducationsView(mEducationsValueLayout,getContext());

        // Language Skill Block
        mViewCreateResume.setLanguageSkillView(mLanguageSkillValueLayout,getContext());

        // Certificate Block
        mViewCreateResume.setOutsideCertificateView(mCertificatesValueLayout,getContext());
        // Autobiography Block
        mAutobiographyTextView.setText(TextUtils.isEmpty(response.getAutobiography()) ? getString(R.string.SH_None) : response.getAutobiography());

        // References Block
        mViewCreateResume.setReferencesView(mReferencesValueLayout,getContext());
        // Attached Resumes Block
        mViewCreateResume.setResumeAttachmentsView(mResumeAttachmentsValueLayout,this);

        // Custom Question Block
        mViewCreateResume.setCustomQuestionBlock(getContext(),mCustomQuestionBlockLayout);


        // The server decides how many actions this review offers.
        btn_count = response.getButton().size();

        // With an empty list no footer is wired, and both footers keep their inflated visibility.
        if (btn_count != 0) {
            // The first two buttons are read for any nonzero count; the third is read only when
            // the count is 3. For example, with three buttons btn3_name and btn3_value are filled
            // and initThirdBtn runs.
            btn1_name = response.getButton().get(0).getTitle();
            btn2_name = response.getButton().get(1).getTitle();
            if (btn_count == 3)  btn3_name = response.getButton().get(2).getTitle();
            btn1_value = response.getButton().get(0).getValue();
            btn2_value = response.getButton().get(1).getValue();
            if (btn_count == 3)   btn3_value = response.getButton().get(2).getValue();

            // Only one footer may remain: with two buttons the three-button footer is hidden, and
            // with three the two-button one is. getView() returns the mRootView inflated in
            // onCreateView.
            if (btn_count == 2) {
                layout_footer_three.setVisibility(View.GONE);
                initTwoBtn(getView());
            } else if (btn_count == 3) {
                layout_footer_two.setVisibility(View.GONE);
                initThirdBtn(getView());
            }
        }
    }



    /**
     * Reads the pending id from the arguments and requests the review detail. Success fills the
     * screen, a server failure forces the user back, and a network failure only removes the
     * loading dialog.
     */
    private void loadExternalResumeReviewDetail() {
        // If the key is absent, the previous mPendingDataId is kept, which is null on a first
        // call.
        if (getArguments() != null && getArguments().containsKey(PENDING_ID)) {
            mPendingDataId = getArguments().getString(PENDING_ID);
        }

        Map<String, String> pathParameters = new ArrayMap<>();
        pathParameters.put("WaitApprovedId", mPendingDataId);

        SimpleAPIClient.getInstance().get(getContext(),
                ExternalResumeReviewDetail.class,
                pathParameters,
                new APICallbackFactory.SimpleRequestCallback<ExternalResumeReviewDetail>(this) {
                    @Override
                    public void onFailure(String errorMessage) {
                        // The user must acknowledge the failure; the click dismisses any loading
                        // dialog still showing and leaves the screen through the activity's back
                        // handling.
                        Utils.showSingleDialog(getActivity(), R.string.SH_Confirm, R.string.SH_SystemUnableOperate, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface paramDialogInterface, int arg1) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                getActivity().onBackPressed();
                            }
                        });
                    }

                    @Override
                    public void onNetworkFailed() {
                        // The content stays INVISIBLE here because layout_all is revealed only in
                        // ResultParserAndSetData.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(ExternalResumeReviewDetail response) {
                        ResultParserAndSetData(response);
                    }
                });
    }

    /**
     * The pending id goes through the arguments Bundle, so loadExternalResumeReviewDetail can read
     * it back whenever it runs.
     */
    public static ResumeOutsideFragment newInstance(String pendingId) {
        ResumeOutsideFragment fragment = new ResumeOutsideFragment();

        Bundle args = new Bundle();
        args.putString(PENDING_ID, pendingId);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restores the title from any earlier detail, then fetches again on every call when online.
     * Offline, it drops the loading dialog and shows a NetworkErrorDialog with page instead.
     */
    @Override
    public void hookOnResume() {
        if (mExternalResumeReviewDetail != null) {
            setTitle(mExternalResumeReviewDetail.getName());
        }

        if (Utils.isOnline(getActivity())) {
            loadExternalResumeReviewDetail();
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog();
            networkErrorDialog.setText(page);
            networkErrorDialog.show(getActivity());
        }
    }

    /**
     * Wires all three buttons inside footer_three. Each one opens ACEditOpinionActivity through
     * startForResult with page, the pending id, category "30" and its own value, and they differ
     * only in label and value.
     */
    public void initThirdBtn(View view) {
        View petitionSpecifyOperator = view.findViewById(R.id.footer_three);
        btn_1 = (TextView) petitionSpecifyOperator
                .findViewById(R.id.footer_btn1);
        btn_1.setText(btn1_name);
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked at click time, not at setup; offline, the
                // NetworkErrorDialog gets page through setText.
                if (Utils.isOnline(getActivity())) {
                    ACEditOpinionActivity.startForResult(ResumeOutsideFragment.this,
                            page,
                            mPendingDataId,
                            "30",
                            btn1_value,
                            false);
                } else {
                    NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog();
                    networkErrorDialog.setText(page);
                    networkErrorDialog.show(getActivity());
                }
            }
        });

        btn_2 = (TextView) petitionSpecifyOperator
                .findViewById(R.id.footer_btn2);
        btn_2.setText(btn2_name);
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isOnline(getActivity())) {
                    ACEditOpinionActivity.startForResult(ResumeOutsideFragment.this,
                            page,
                            mPendingDataId,
                            "30",
                            btn2_value,
                            false);
                }else {
                    NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog();
                    networkErrorDialog.setText(page);
                    networkErrorDialog.show(getActivity());
                }
            }
        });

        btn_3 = (TextView) petitionSpecifyOperator
                .findViewById(R.id.footer_btn3);
        btn_3.setText(btn3_name);
        btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isOnline(getActivity())) {
                    ACEditOpinionActivity.startForResult(ResumeOutsideFragment.this,
                            page,
                            mPendingDataId,
                            "30",
                            btn3_value,
                            false);

                } else {
                    NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog();
                    networkErrorDialog.setText(page);
                    networkErrorDialog.show(getActivity());
                }
            }
        });

    }
    /**
     * Wires footer_two. Its first button opens ACEditOpinionActivity through an explicit Intent
     * with category "10" and the review title, and its second asks for confirmation in a
     * ReviewUngradeDialog. Both offline branches show a NetworkErrorDialog without calling
     * setText.
     */
    public void initTwoBtn(View view) {
        View approvalHeaderTransfer = view.findViewById(R.id.footer_two);
        btn_1 = (TextView) approvalHeaderTransfer
                .findViewById(R.id.footer_btn1);
        btn_1.setText(btn1_name);
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isOnline(getActivity())) {
                    // These extras repeat startForResult's arguments under named keys, plus a
                    // formTitle taken from the second-review string.
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromWhere", page);
                    bundle.putString("CategoryCode", "10");
                    bundle.putString("PendingDataId",mPendingDataId);
                    bundle.putString("SignResult",btn1_value);
                    bundle.putBoolean("isCommentNecessary",false);
                    bundle.putString("formTitle", getString(R.string.RM_ResumeSecondReview));
                    Intent intent = new Intent(getActivity(), ACEditOpinionActivity.class);
                    intent.putExtras(bundle);
                    // page doubles as the request code, so any result arrives tagged with the same
                    // number passed as fromWhere.
                    startActivityForResult(intent, page);
                } else {
                    NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog();
                    networkErrorDialog.show(getActivity());
                }
            }
        });
        btn_2 = (TextView) approvalHeaderTransfer
                .findViewById(R.id.footer_btn2);
        btn_2.setText(btn2_name);
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isOnline(getActivity())) {
                    // The dialog is configured with the "CVReview" category, the pending id, the
                    // second button's value as sign result and an empty comment before it is
                    // shown.
                    ReviewUngradeDialog reviewUngrade = new ReviewUngradeDialog();
                    reviewUngrade.setText(getString(R.string.RM_ConfirmDisqualifyApplication),page);
                    reviewUngrade.SetApiParams_CategoryCode_PendingDataId("CVReview",mPendingDataId);
                    reviewUngrade.SetApiParams_SignResult_Comment(btn2_value,"");
                    reviewUngrade.show(getActivity());
                } else {
                    NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog();
                    networkErrorDialog.show(getActivity());
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        mRootView = inflater.inflate(R.layout.fragment_resume_outside, container, false);
        // Shown at once and made non-cancelable, so the user cannot dismiss it before the load
        // finishes or fails.
        progressDialog = Tools.createProgressDialog(getActivity());
        progressDialog.show();
        progressDialog.setCancelable(false);
        layout_all = mRootView.findViewById(R.id.layout_all);
        // INVISIBLE rather than GONE keeps the layout measured while the data is still missing.
        layout_all.setVisibility(View.INVISIBLE);

        // Built with the same inflater and container as the fragment's root, and used later to
        // inflate the repeated rows for each block.
        mViewCreateResume = new ViewCreateResume(inflater,container);

        mCoverLetterTextView = (TextView) mRootView.findViewById(R.id.tv_coverletter);

        mAttachmentsValueLayout = (LinearLayout) mRootView.findViewById(R.id.layout_attach_be_added);

        mJobApplyingRecordsValueLayout = (LinearLayout) mRootView.findViewById(R.id.layout_apply_record_added);

        img_photo = (ImageView) mRootView.findViewById(R.id.img_photo);
        mNameTextView = (TextView) mRootView.findViewById(R.id.name_text_view);
        mEnglishNameTextView = (TextView) mRootView.findViewById(R.id.tv_eng_name);
        mMobileTextView = (TextView) mRootView.findViewById(R.id.tv_mobile);

        mEducationsValueLayout = (LinearLayout) mRootView.findViewById(R.id.layout_edu_added);
        mCertificatesValueLayout = (LinearLayout) mRootView.findViewById(R.id.layout_certificate_added);
        mLanguageSkillValueLayout = (LinearLayout) mRootView.findViewById(R.id.layout_lang_skill_added);
        tv_work_exp_total = (TextView) mRootView.findViewById(R.id.tv_work_exp_total);
        mWorkExperiencesValueLayout = (LinearLayout) mRootView.findViewById(R.id.layout_work_exp_added);
        mAutobiographyTextView = (TextView) mRootView.findViewById(R.id.tv_Autobiography);

        mReferencesValueLayout = (LinearLayout) mRootView.findViewById(R.id.layout_commend_added);
        mResumeAttachmentsValueLayout = (LinearLayout) mRootView.findViewById(R.id.layout_resume_attach_added);
        mCustomQuestionBlockLayout = (LinearLayout)mRootView.findViewById(R.id.fragment_resume_outside_custom_question_blocks_layout);
        // Both footers are bound here so ResultParserAndSetData can hide whichever one the button
        // count rules out.
        layout_footer_two = (FrameLayout) mRootView.findViewById(R.id.layout_footer_two);
        layout_footer_three = (FrameLayout) mRootView.findViewById(R.id.layout_footer_three);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A load still in flight when the fragment is destroyed would otherwise leave the dialog
        // showing.
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
