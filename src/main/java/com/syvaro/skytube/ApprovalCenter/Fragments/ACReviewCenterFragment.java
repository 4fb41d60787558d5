/*
 * Shows the approval center menu with three entries, two of which carry red count badges.
 * hookOnResume first shows the counts cached in shared preferences under "getFormNumbers" and
 * "getInprocessing". When online, it then requests a fresh ReviewWaitApprovedUnreadCount; on
 * success all six counts are written back to preferences before the two badges are redrawn.
 * onCreateView must run before any badge update, because it captures each badge's layout width and
 * background, which checkNoticeCount restores for short counts. Tapping an entry pushes the
 * matching fragment through MainFragmentActivity.
 */
package com.syvaro.skytube.ApprovalCenter.Fragments;

import android.content.DialogInterface;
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
import com.syvaro.skytube.NetworkStatus;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.utils.SharedPreferencesHelper;
import com.syvaro.skytube.utils.Utils;

public class ACReviewCenterFragment extends RmsFragment implements View.OnClickListener {

    /**
     * A count string longer than this many characters gets the wide badge: "99" keeps the normal
     * size and "100" switches to the wide one.
     */
    private static final int MORE_NUMBER_LENGTH = 2;
    /**
     * A badge whose text equals this string is hidden with INVISIBLE, so it still keeps its space
     * in the row.
     */
    private static final String ZERO = "0";
    private TextView mReviewWaitApprovedCountTextView;
    private TextView mWaitProcessDocCountTextView;
    private String mReviewWaitApprovedCount;
    private String mWaitProcessDocCount;
    /**
     * Captured in onCreateView before anything changes the badge, so checkNoticeCount can shrink
     * it back after it has been widened.
     */
    private int mReviewWaitApprovedCountNormalWidth;
    private Drawable mReviewWaitApprovedCountNormalBackground;
    private int mWaitProcessDocCountNormalWidth;
    private Drawable mWaitProcessDocCountNormalBackground;




    /**
     * Turns the two counts into strings and then resizes the badges before setting their text. It
     * runs only after SaveResponseToSP has stored the same response.
     */
    private void ResultParserAndSetData(ReviewWaitApprovedUnreadCount reviewWaitApprovedUnreadCount) {
        mReviewWaitApprovedCount = new StringBuilder("").append(reviewWaitApprovedUnreadCount.getFormNumbers()).toString();
        mWaitProcessDocCount = new StringBuilder("").append(reviewWaitApprovedUnreadCount.getInprocessing()).toString();

        checkNoticeCount();
        updateNoticeCount();

    }

    /**
     * Stores all six counts as strings, including four that this screen never shows.
     * ACWaitProcessDocFragment reads "getReviewNumbers", "getInvRecordNumbers" and
     * "getInvResultNumbers" from these keys on its own resume.
     */
    private void SaveResponseToSP(ReviewWaitApprovedUnreadCount reviewWaitApprovedUnreadCount) {
        SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance(getContext());
        sp.putString("getFormNumbers", new StringBuilder("").append(reviewWaitApprovedUnreadCount.getFormNumbers()).toString());
        sp.putString("getInprocessing", "" + reviewWaitApprovedUnreadCount.getInprocessing());
        sp.putString("getProgressQueryCount", "" + reviewWaitApprovedUnreadCount.getProgressQueryCount());
        sp.putString("getReviewNumbers", "" + reviewWaitApprovedUnreadCount.getReviewNumbers());
        sp.putString("getInvRecordNumbers", "" + reviewWaitApprovedUnreadCount.getInvRecordNumbers());
        sp.putString("getInvResultNumbers", "" + reviewWaitApprovedUnreadCount.getInvResultNumbers());
        sp.apply();
    }

    /**
     * Applies the same rule to each badge. A count longer than MORE_NUMBER_LENGTH gets the dimen
     * width and the wide border drawable; otherwise the captured width and background are put
     * back. The else branch matters when a count drops, for example from "120" to "5", so the
     * badge shrinks again.
     */
    private void checkNoticeCount() {
        Resources resources1 = mReviewWaitApprovedCountTextView.getContext().getResources();
        Resources resources2 = mWaitProcessDocCountTextView.getContext().getResources();
        ViewGroup.LayoutParams layoutParams1 = mReviewWaitApprovedCountTextView.getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = mWaitProcessDocCountTextView.getLayoutParams();
        // TextUtils.isEmpty treats null as empty, so a missing count falls to the normal-size
        // branch.
        if (!TextUtils.isEmpty(mReviewWaitApprovedCount) && mReviewWaitApprovedCount.length() > MORE_NUMBER_LENGTH) {
            layoutParams1.width = (int) resources1.getDimension(R.dimen.item_home_unread_more_number_text_length);
            mReviewWaitApprovedCountTextView.setLayoutParams(layoutParams1);
            mReviewWaitApprovedCountTextView.setBackground(ContextCompat.getDrawable(mReviewWaitApprovedCountTextView.getContext(), R.drawable.item_home_border_more_unread));
        } else {
            layoutParams1.width = mReviewWaitApprovedCountNormalWidth;
            mReviewWaitApprovedCountTextView.setLayoutParams(layoutParams1);
            mReviewWaitApprovedCountTextView.setBackground(mReviewWaitApprovedCountNormalBackground);
        }
        if (!TextUtils.isEmpty(mWaitProcessDocCount) && mWaitProcessDocCount.length() > MORE_NUMBER_LENGTH) {
            layoutParams2.width = (int) resources2.getDimension(R.dimen.item_home_unread_more_number_text_length);
            mWaitProcessDocCountTextView.setLayoutParams(layoutParams2);
            mWaitProcessDocCountTextView.setBackground(ContextCompat.getDrawable(mWaitProcessDocCountTextView.getContext(), R.drawable.item_home_border_more_unread));
        } else {
            layoutParams2.width = mWaitProcessDocCountNormalWidth;
            mWaitProcessDocCountTextView.setLayoutParams(layoutParams2);
            mWaitProcessDocCountTextView.setBackground(mWaitProcessDocCountNormalBackground);
        }
    }

    /**
     * Requests the counts without parameters. On failure, a single-button dialog is shown, and its
     * confirm button calls onBackPressed, which leaves this screen.
     */
    private void loadReviewWaitApprovedUnreadCount() {
        SimpleAPIClient.getInstance().get(getContext(), ReviewWaitApprovedUnreadCount.class, new APICallbackFactory.SimpleRequestCallback<ReviewWaitApprovedUnreadCount>(this) {

            @Override
            public void onFailure(String message) {
                Utils.showSingleDialog(ACReviewCenterFragment.this.getActivity(), R.string.SH_Confirm, R.string.SH_SystemUnableOperate,
                        (dialog, which) -> ACReviewCenterFragment.this.getActivity().onBackPressed());
            }

            @Override
            public void onSuccess(ReviewWaitApprovedUnreadCount result) {
                // Saving before rendering means the next hookOnResume, here or in
                // ACWaitProcessDocFragment, starts from these fresh values.
                SaveResponseToSP(result);
                ResultParserAndSetData(result);
            }
        });
    }

    private void updateNoticeCount() {
        updateNoticeView(mReviewWaitApprovedCountTextView, mReviewWaitApprovedCount);
        updateNoticeView(mWaitProcessDocCountTextView, mWaitProcessDocCount);
    }

    /**
     * Only the exact string "0" hides the badge. Any other string, including an empty one, leaves
     * it visible.
     */
    private void updateNoticeView(TextView noticeCount, String count) {
        noticeCount.setText(count);
        noticeCount.setVisibility(ZERO.equals(count) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public NetworkStatus getNetworkStatus() {
        return new NetworkStatus(NetworkStatus.NetworkStatusType.TOP_MESSAGE);
    }

    @Override
    public void hookOnResume() {
        setTitle(getString(R.string.SH_ApprovalCenter));
        SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance(getContext());
        // The "0" defaults hide both badges on a first run when nothing is cached yet.
        mReviewWaitApprovedCount = sp.getString("getFormNumbers", "0");
        mWaitProcessDocCount = sp.getString("getInprocessing", "0");

        // Resizing happens before the text is set, so the badge already has the right width when
        // the new text appears.
        checkNoticeCount();
        updateNoticeCount();
        // When offline, no request is made, and the cached counts stay on screen.
        if (Utils.isOnline(getActivity())) {
            loadReviewWaitApprovedUnreadCount();
        }
    }

    @Override
    public void onClick(View view) {
        // The three ids are the entry containers wired in onCreateView; clicks from any other view
        // are ignored.
        switch (view.getId()) {
            case R.id.wait_review_list_onclick_listen:
                ((MainFragmentActivity) getActivity()).navigateToFragment(new com.syvaro.skytube.ApprovalCenter.Fragments.ReviewWaitApprovedListFragment());
                return;
            case R.id.wait_process_doc_onclick_listen:
                ((MainFragmentActivity) getActivity()).navigateToFragment(new com.syvaro.skytube.ApprovalCenter.Fragments.ACWaitProcessDocFragment());
                return;
            case R.id.review_skd_check_onclick_listen:
                ((MainFragmentActivity) getActivity()).navigateToFragment(new com.syvaro.skytube.ApprovalCenter.Fragments.ReviewProgressQueryListFragment());
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ac_fragment_review_center, container, false);
        // Each entry is an included layout with a tv_form label and a tv_notice_red badge; only
        // the first two entries have their badge looked up.
        View ac_wait_form_view = view.findViewById(R.id.wait_review_list_onclick_listen);
        TextView ac_wait_form_view_tv = ac_wait_form_view.findViewById(R.id.tv_form);
        ac_wait_form_view_tv.setText(getString(R.string.SH_WaittingApproval));
        ac_wait_form_view.setOnClickListener(this);

        View wait_process_doc_view = view.findViewById(R.id.wait_process_doc_onclick_listen);
        TextView wait_process_doc_view_tv = wait_process_doc_view.findViewById(R.id.tv_form);
        wait_process_doc_view_tv.setText(getString(R.string.SH_PendingDocument));
        wait_process_doc_view.setOnClickListener(this);


        View review_skd_check_view = view.findViewById(R.id.review_skd_check_onclick_listen);
        TextView review_skd_check_view_tv = review_skd_check_view.findViewById(R.id.tv_form);
        review_skd_check_view_tv.setText(getString(R.string.SH_CheckApprovalProgress));
        review_skd_check_view.setOnClickListener(this);

        mReviewWaitApprovedCountTextView = ac_wait_form_view.findViewById(R.id.tv_notice_red);
        mWaitProcessDocCountTextView = wait_process_doc_view.findViewById(R.id.tv_notice_red);
        // These reads must come before any checkNoticeCount call, otherwise a widened size would
        // be saved as the normal one.
        mReviewWaitApprovedCountNormalWidth = mReviewWaitApprovedCountTextView.getLayoutParams().width;
        mReviewWaitApprovedCountNormalBackground = mReviewWaitApprovedCountTextView.getBackground();
        mWaitProcessDocCountNormalWidth = mWaitProcessDocCountTextView.getLayoutParams().width;
        mWaitProcessDocCountNormalBackground = mWaitProcessDocCountTextView.getBackground();


        // Registers each entry view with the inherited tracker under its visible label text.
        tracker.trackView(getClass(), ac_wait_form_view, getString(R.string.SH_WaittingApproval));
        tracker.trackView(getClass(), wait_process_doc_view, getString(R.string.SH_PendingDocument));
        tracker.trackView(getClass(), review_skd_check_view, getString(R.string.SH_CheckApprovalProgress));

        return view;
    }
}
