/*
 * Shows the pending-document menu with three entries, each with a red count badge. hookOnResume
 * first shows the counts cached under "getReviewNumbers", "getInvRecordNumbers" and
 * "getInvResultNumbers", which ACReviewCenterFragment writes. When online, it then fetches the
 * same ReviewWaitApprovedUnreadCount response and redraws the three badges. Unlike
 * ACReviewCenterFragment, this screen writes nothing back to preferences, ignores request
 * failures, and removes zero badges with GONE. onCreateView must run first so the badges' normal
 * widths and backgrounds are captured.
 */
package com.syvaro.skytube.ApprovalCenter.Fragments;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.syvaro.skytube.ApprovalCenter.model.ReviewWaitApprovedUnreadCount;
import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.utils.SharedPreferencesHelper;
import com.syvaro.skytube.utils.Utils;

public class ACWaitProcessDocFragment extends RmsFragment implements View.OnClickListener {


    /**
     * Counts longer than two characters get the wide badge: "99" stays normal, while "100" is
     * widened.
     */
    private static final int MORE_NUMBER_LENGTH = 2;
    /**
     * A badge whose text equals this string is removed from layout with GONE.
     */
    private static final String EMPTY_COUNT = "0";
    private View mResumeReviewView;
    private View mInterviewRecordView;
    private View mInterviewResultView;
    private TextView mResumeReviewCountTextView;
    private TextView mInterviewRecordCountTextView;
    private TextView mInterviewResultCountTextView;

    /**
     * Count strings come from preferences on resume and are replaced from the network response
     * when one arrives.
     */
    private String mResumeReviewCount;
    private String mInterviewRecordCount;
    private String mInterviewResultCount;

    /**
     * These are captured in onCreateView so checkNoticeCount can restore a badge after it was
     * widened for a long count.
     */
    private int mNormalResumeReviewWidth;
    private int mNormalInterviewRecordWidth;
    private int mNormalInterviewResultWidth;
    private Drawable mNormalResumeReviewBackground;
    private Drawable mNormalInterviewRecordBackground;
    private Drawable mNormalInterviewResultBackground;

    /**
     * Sets each badge's text, then hides it only when the text is exactly "0"; any other string,
     * including an empty one, stays visible. Both callers run checkNoticeCount first, so the size
     * is already right.
     */
    private void ResetData() {
        mResumeReviewCountTextView.setText(mResumeReviewCount);
        mInterviewRecordCountTextView.setText(mInterviewRecordCount);
        mInterviewResultCountTextView.setText(mInterviewResultCount);

        mResumeReviewCountTextView.setVisibility(EMPTY_COUNT.equals(mResumeReviewCount) ? View.GONE : View.VISIBLE);
        mInterviewRecordCountTextView.setVisibility(EMPTY_COUNT.equals(mInterviewRecordCount) ? View.GONE : View.VISIBLE);
        mInterviewResultCountTextView.setVisibility(EMPTY_COUNT.equals(mInterviewResultCount) ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads only three of the response's counts; the other fields are ignored here.
     */
    private void ResultParserAndSetData(ReviewWaitApprovedUnreadCount reviewWaitApprovedUnreadCount) {
        mResumeReviewCount = new StringBuilder("").append(reviewWaitApprovedUnreadCount.getReviewNumbers()).toString();
        mInterviewRecordCount = new StringBuilder("").append(reviewWaitApprovedUnreadCount.getInvRecordNumbers()).toString();
        mInterviewResultCount = new StringBuilder("").append(reviewWaitApprovedUnreadCount.getInvResultNumbers()).toString();

        checkNoticeCount();
        ResetData();
    }

    /**
     * Applies the same rule to each of the three badges. For example, "7" restores the captured
     * width and background, while "123" takes the dimen width and the wide border drawable. The
     * restoring branch is what shrinks a badge again after its count drops.
     */
    private void checkNoticeCount() {
        Resources resources1 = mResumeReviewCountTextView.getContext().getResources();
        Resources resources2 = mInterviewRecordCountTextView.getContext().getResources();
        Resources resources3 = mInterviewResultCountTextView.getContext().getResources();
        ViewGroup.LayoutParams layoutParams1 = mResumeReviewCountTextView.getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = mInterviewRecordCountTextView.getLayoutParams();
        ViewGroup.LayoutParams layoutParams3 = mInterviewResultCountTextView.getLayoutParams();
        // TextUtils.isEmpty also treats null as empty, so a missing count takes the normal-size
        // branch.
        if (!TextUtils.isEmpty(mResumeReviewCount) && mResumeReviewCount.length() > MORE_NUMBER_LENGTH) {
            layoutParams1.width = (int) resources1.getDimension(R.dimen.item_home_unread_more_number_text_length);
            mResumeReviewCountTextView.setLayoutParams(layoutParams1);
            mResumeReviewCountTextView.setBackground(ContextCompat.getDrawable(mResumeReviewCountTextView.getContext(), R.drawable.item_home_border_more_unread));
        } else {
            layoutParams1.width = mNormalResumeReviewWidth;
            mResumeReviewCountTextView.setLayoutParams(layoutParams1);
            mResumeReviewCountTextView.setBackground(mNormalResumeReviewBackground);
        }

        if (!TextUtils.isEmpty(mInterviewRecordCount) && mInterviewRecordCount.length() > MORE_NUMBER_LENGTH) {
            layoutParams2.width = (int) resources2.getDimension(R.dimen.item_home_unread_more_number_text_length);
            mInterviewRecordCountTextView.setLayoutParams(layoutParams2);
            mInterviewRecordCountTextView.setBackground(ContextCompat.getDrawable(mInterviewRecordCountTextView.getContext(), R.drawable.item_home_border_more_unread));
        } else {
            layoutParams2.width = mNormalInterviewRecordWidth;
            mInterviewRecordCountTextView.setLayoutParams(layoutParams2);
            mInterviewRecordCountTextView.setBackground(mNormalInterviewRecordBackground);
        }

        if (!TextUtils.isEmpty(mInterviewResultCount) && mInterviewResultCount.length() > MORE_NUMBER_LENGTH) {
            layoutParams3.width = (int) resources3.getDimension(R.dimen.item_home_unread_more_number_text_length);
            mInterviewResultCountTextView.setLayoutParams(layoutParams3);
            mInterviewResultCountTextView.setBackground(ContextCompat.getDrawable(mInterviewResultCountTextView.getContext(), R.drawable.item_home_border_more_unread));
        } else {
            layoutParams3.width = mNormalInterviewResultWidth;
            mInterviewResultCountTextView.setLayoutParams(layoutParams3);
            mInterviewResultCountTextView.setBackground(mNormalInterviewResultBackground);
        }
    }


    @Override
    public void hookOnResume() {
        setTitle(getString(R.string.SH_PendingDocument));
        super.onStart();

        SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance(getContext());
        // The "0" defaults hide every badge when nothing has been cached yet.
        mResumeReviewCount = sp.getString("getReviewNumbers", "0");
        mInterviewRecordCount = sp.getString("getInvRecordNumbers", "0");
        mInterviewResultCount = sp.getString("getInvResultNumbers", "0");

        checkNoticeCount();
        ResetData();

        // Offline, no request is made, and the cached values stay on screen.
        if (Utils.isOnline(getActivity())) {
            SimpleAPIClient.getInstance().get(getContext(), ReviewWaitApprovedUnreadCount.class, new APICallbackFactory.SimpleRequestCallback<ReviewWaitApprovedUnreadCount>(this) {
                @Override
                public void onFailure(String message) {

                }

                @Override
                public void onSuccess(ReviewWaitApprovedUnreadCount result) {
                    ResultParserAndSetData(result);
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        // Each id is one of the three entry containers given this listener in onCreateView; any
        // other view does nothing.
        switch (view.getId()) {
            case R.id.layout_resume_review:
                ((MainFragmentActivity) getActivity()).navigateToFragment(new ResumeReviewListFragment());
                return;
            case R.id.layout_interview_record:
                ((MainFragmentActivity) getActivity()).navigateToFragment(new InterviewRecordListFragment());
                return;
            case R.id.layout_interview_result:
                ((MainFragmentActivity) getActivity()).navigateToFragment(new InterviewResultListFragment());
                return;
            default:
                return;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each entry is an included layout with a tv_form label and a tv_notice_red badge, which
        // are looked up inside it.
        View view = inflater.inflate(R.layout.fragment_wait_process_doc, container, false);
        mResumeReviewView = view.findViewById(R.id.layout_resume_review);
        mInterviewRecordView = view.findViewById(R.id.layout_interview_record);
        mInterviewResultView = view.findViewById(R.id.layout_interview_result);

        TextView resume_view_tv = mResumeReviewView.findViewById(R.id.tv_form);
        resume_view_tv.setText(getString(R.string.RM_ResumeSecondReview));

        TextView interview_record_view_tv = mInterviewRecordView.findViewById(R.id.tv_form);
        interview_record_view_tv.setText(getString(R.string.RM_InterviewRecord));

        TextView interview_result_view_tv = mInterviewResultView.findViewById(R.id.tv_form);
        interview_result_view_tv.setText(getString(R.string.RM_InterviewResult));

        mResumeReviewCountTextView = mResumeReviewView.findViewById(R.id.tv_notice_red);
        mInterviewRecordCountTextView = mInterviewRecordView.findViewById(R.id.tv_notice_red);
        mInterviewResultCountTextView = mInterviewResultView.findViewById(R.id.tv_notice_red);

        // These reads must come before any checkNoticeCount call, otherwise a widened width or
        // background would be saved as the normal one.
        mNormalResumeReviewWidth = mResumeReviewCountTextView.getLayoutParams().width;
        mNormalInterviewRecordWidth = mInterviewRecordCountTextView.getLayoutParams().width;
        mNormalInterviewResultWidth = mInterviewResultCountTextView.getLayoutParams().width;
        mNormalResumeReviewBackground = mResumeReviewCountTextView.getBackground();
        mNormalInterviewRecordBackground = mInterviewRecordCountTextView.getBackground();
        mNormalInterviewResultBackground = mInterviewResultCountTextView.getBackground();



        // The listener is set on the whole entry container, so a tap anywhere on the row opens the
        // matching list fragment.
        mResumeReviewView.setOnClickListener(this);
        mInterviewRecordView.setOnClickListener(this);
        mInterviewResultView.setOnClickListener(this);

        // Registers each entry view with the inherited tracker under the same label text shown on
        // screen.
        tracker.trackView(getClass(), mResumeReviewView, getString(R.string.RM_ResumeSecondReview));
        tracker.trackView(getClass(), mInterviewRecordView, getString(R.string.RM_InterviewRecord));
        tracker.trackView(getClass(), mInterviewResultView, getString(R.string.RM_InterviewResult));

        return view;
    }


}
