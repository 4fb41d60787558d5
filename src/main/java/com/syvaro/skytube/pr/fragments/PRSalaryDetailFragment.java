/*
 * Shows one salary detail record as a set of sections. newInstance stores the PRSalaryDetail in
 * the arguments bundle, onCreate reads it back into detail, and onCreateView inflates the layout,
 * binds the views, sets the title lines and calls setDetailView to fill or hide each section.
 * Amount rows hide when their value is zero; the able, debit and remnant leave lists hide when
 * empty; and the remark block hides when both notes are empty. Tapping a section header collapses
 * or expands its item container and flips its arrow.
 */
package com.syvaro.skytube.pr.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.R;
import com.syvaro.skytube.pr.model.PRSalaryDetail;

import java.util.List;

public class PRSalaryDetailFragment extends BaseFragment {

    /**
     * Bundle key shared by newInstance and onCreate; both must use this same constant.
     */
    private static final String KEY_SALARY_DETAIL = "KEY_SALARY_DETAIL";

    /**
     * Each bound field is assigned by PRSalaryDetailFragment$$ViewBinder.bind and set to null by
     * its unbind, so it is usable only between onCreateView and onDestroyView.
     */
    @Bind(R.id.tv_title)
    public TextView tvTitle;
    @Bind(R.id.tv_salary_day)
    public TextView tvSalaryDay;
    @Bind(R.id.inner_title)
    public TextView mInnerTitleTextView;
    @Bind(R.id.payment_text_view)
    public TextView paymentTextView;
    @Bind(R.id.payment_layout)
    public RelativeLayout paymentLayout;
    @Bind(R.id.tax_text_view)
    public TextView taxTextView;
    @Bind(R.id.tax_layout)
    public RelativeLayout taxLayout;
    @Bind(R.id.year_tax_text_view)
    public TextView yearTaxTextView;
    @Bind(R.id.year_tax_layout)
    public RelativeLayout yearTaxLayout;
    @Bind(R.id.labor_text_view)
    public TextView laborTextView;
    @Bind(R.id.labor_layout)
    public RelativeLayout laborLayout;
    @Bind(R.id.rl_able_header)
    public RelativeLayout rlAbleHeader;
    @Bind(R.id.ll_able_added)
    public LinearLayout llAbleAdded;
    @Bind(R.id.tv_able_sum)
    public TextView tvAbleSum;
    @Bind(R.id.ll_able)
    public LinearLayout llAble;
    @Bind(R.id.ll_able_items)
    public LinearLayout llAbleItems;
    @Bind(R.id.iv_able_arrow)
    public ImageView ivAbleArrow;
    @Bind(R.id.rl_debit_header)
    public RelativeLayout rlDebitHeader;
    @Bind(R.id.ll_debit_added)
    public LinearLayout llDebitAdded;
    @Bind(R.id.tv_debit_sum)
    public TextView tvDebitSum;
    @Bind(R.id.ll_debit)
    public LinearLayout llDebit;
    @Bind(R.id.ll_debit_items)
    public LinearLayout llDebitItems;
    @Bind(R.id.iv_debit_arrow)
    public ImageView ivDebitArrow;
    @Bind(R.id.layout_remark_items)
    public LinearLayout mRemarkItemsLinearLayout;
    @Bind(R.id.layout_remark)
    public LinearLayout mRemarkLinearLayout;
    @Bind(R.id.common_remark)
    public TextView mCommonRemarkTextView;
    @Bind(R.id.personal_remark)
    public TextView mPersonalRemarkTextView;
    @Bind(R.id.remark_arrow)
    public ImageView mRemarkArrowImageView;
    @Bind(R.id.layout_remnant_leave)
    public LinearLayout mRemnantLeaveLinearLayout;
    @Bind(R.id.layout_remnant_leave_items)
    public LinearLayout mRemnantLeaveItemsLinearLayout;
    @Bind(R.id.remnant_leave_description_text_view)
    public TextView mRemnantLeaveDescriptionTextView;
    @Bind(R.id.remnant_leave_arrow)
    public ImageView mUnusedLeaveArrowImageView;

    /**
     * Set in onCreate and read by every view setup step. A fragment made without newInstance has
     * no arguments, so getArguments() returns null and onCreate throws.
     */
    private PRSalaryDetail detail;


    /**
     * Passes the record through the arguments bundle rather than a field, so it is restored with
     * the fragment when the system recreates it; putSerializable requires PRSalaryDetail to be
     * Serializable.
     */
    public static PRSalaryDetailFragment newInstance(PRSalaryDetail detail) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_SALARY_DETAIL, detail);

        PRSalaryDetailFragment fragment = new PRSalaryDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Nothing to refresh on resume: all content is written once in onCreateView from the fixed
     * record.
     */
    @Override
    public void hookOnResume() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detail = (PRSalaryDetail) getArguments().getSerializable(KEY_SALARY_DETAIL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root's own layout parameters from the XML are not
        // applied; the fragment manager attaches the returned view.
        View v = inflater.inflate(R.layout.fragment_pr_salary_detail, null);
        // Binding must come before the setText calls below, which would otherwise hit null fields.
        ButterKnife.bind(this, v);

        tvTitle.setText(detail.getCombinedTitle());
        mInnerTitleTextView.setText(detail.getTitle());
        tvSalaryDay.setText(getString(R.string.salary_day_format, detail.getSalaryDay()));

        setDetailView();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; setDetailView and onItemHeaderClick must not run again until
        // onCreateView binds a new view.
        ButterKnife.unbind(this);
    }

    /**
     * One handler serves all four headers: the switch picks the tapped section's item container
     * and arrow, and the description text for the unused leave section only. An id outside the
     * four cases leaves items null, so the method returns with no change. The current visibility
     * of items decides the direction: for a collapsed debit section, a tap shows llDebitItems and
     * sets the up arrow, and the next tap hides it and sets the down arrow.
     */
    @OnClick({R.id.rl_able_header, R.id.rl_debit_header, R.id.rl_remark_header, R.id.rl_unused_leave_header})
    public void onItemHeaderClick(View view) {
        ImageView arrowImageView = null;
        LinearLayout items = null;
        TextView description = null;
        switch (view.getId()) {
            case R.id.rl_able_header:
                arrowImageView = ivAbleArrow;
                items = llAbleItems;
                break;
            case R.id.rl_debit_header:
                items = llDebitItems;
                arrowImageView = ivDebitArrow;
                break;
            case R.id.rl_remark_header:
                items = mRemarkItemsLinearLayout;
                arrowImageView = mRemarkArrowImageView;
                break;
            case R.id.rl_unused_leave_header:
                items = mRemnantLeaveItemsLinearLayout;
                arrowImageView = mUnusedLeaveArrowImageView;
                description = mRemnantLeaveDescriptionTextView;
                break;
        }

        if (items == null) {
            return;
        }

        if (items.getVisibility() == View.VISIBLE) {
            items.setVisibility(View.GONE);
            // The description follows the items, so the remnant leave explanation is shown only
            // while its list is expanded.
            if (description != null) {
                description.setVisibility(View.GONE);
            }
            if (arrowImageView == null) {
                return;
            }
            arrowImageView.setImageResource(R.drawable.fragment_pr_salary_item_arrow_down);
        } else {
            items.setVisibility(View.VISIBLE);
            if (description != null) {
                description.setVisibility(View.VISIBLE);
            }
            if (arrowImageView == null) {
                return;
            }
            arrowImageView.setImageResource(R.drawable.fragment_pr_salary_item_arrow_up);
        }
    }

    public void setDetailView() {
        // Four single-amount rows, each hidden when its getter returns 0.
        setDetailViewStatus(paymentLayout, paymentTextView, detail.getActualAmount());
        setDetailViewStatus(taxLayout, taxTextView, detail.getIncomeTaxable());
        setDetailViewStatus(yearTaxLayout, yearTaxTextView, detail.getIncomeTax());
        setDetailViewStatus(laborLayout, laborTextView, detail.getLaborPensionUnit());

        setItemLayout(llAble, llAbleAdded, tvAbleSum, detail.getAbleAmountItem(), detail.getAbleAmountItemSum());
        setItemLayout(llDebit, llDebitAdded, tvDebitSum, detail.getDebitAmountItem(), detail.getDebitAmountItemSum());
        setRemarkItemLayout(mRemarkLinearLayout, mCommonRemarkTextView, mPersonalRemarkTextView, detail.getCommonNote(), detail.getPersonalNote());
        setRemnantLeaveLayout(mRemnantLeaveLinearLayout, mRemnantLeaveItemsLinearLayout, detail.getLeaveRemnantItems(),
                mRemnantLeaveDescriptionTextView, detail.getCalculateLeaveRemnantTime(getContext()));
    }

    /**
     * Only exactly 0 hides the row; negative amounts are shown. For money = 1500 the row becomes
     * visible and its text is salary_detail_money_format formatted with 1500.
     */
    private void setDetailViewStatus(RelativeLayout payment, TextView tvMoney, int money) {
        if (money == 0) {
            payment.setVisibility(View.GONE);
            return;
        }
        payment.setVisibility(View.VISIBLE);
        tvMoney.setText(getString(R.string.salary_detail_money_format, money));
    }

    /**
     * A null or empty list hides the whole section, sum included. Otherwise existing children are
     * removed first so a repeated call does not append duplicates. One row is inflated per entry,
     * and the divider is hidden on the last row only: with three entries, index reaches 2 = size -
     * 1 on the third row.
     */
    private void setItemLayout(LinearLayout llLayout, LinearLayout itemsParent, TextView tvSum, List<PRSalaryDetail.SalaryAmountDetail> detailList, int sumMoney) {
        if (detailList == null || detailList.isEmpty()) {
            llLayout.setVisibility(View.GONE);
            return;
        }
        llLayout.setVisibility(View.VISIBLE);
        itemsParent.removeAllViews();
        int index = 0;
        for (PRSalaryDetail.SalaryAmountDetail salaryAmountDetail : detailList) {
            View v = View.inflate(getContext(), R.layout.item_salary_detail, null);
            ((TextView) v.findViewById(R.id.name_text_view)).setText(salaryAmountDetail.getItem());
            ((TextView) v.findViewById(R.id.tv_money)).setText(salaryAmountDetail.getMoney());
            // is last item
            if (index == detailList.size() - 1) {
                // hide between line
                v.findViewById(R.id.between_line).setVisibility(View.GONE);
            }
            itemsParent.addView(v);
            index++;
        }
        // The sum comes from the record, not from adding up the row amounts, so it shows whatever
        // sumMoney holds.
        tvSum.setText(getString(R.string.salary_detail_money_format, sumMoney));
    }

    /**
     * When at least one note is present, each note view is shown or hidden on its own and the
     * outer layout's visibility is left as it already is. When both notes are empty, the whole
     * block is hidden.
     */
    public void setRemarkItemLayout(LinearLayout layout, TextView commonRemark, TextView personalRemark, String commonRemarkText, String personalRemarkText) {
        if (isRemarkExist(commonRemarkText, personalRemarkText)) {
            setRemarkFieldStatus(commonRemarkText, personalRemarkText, commonRemark, personalRemark);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * check if remark(commonRemark or personalRemark) exists
     *
     * @return true if remark exists in common or personal
     */
    private boolean isRemarkExist(String commonRemark, String personalRemark) {
        // TextUtils.isEmpty is true for null as well as for an empty string, so a null note counts
        // as absent.
        return !TextUtils.isEmpty(commonRemark) || !TextUtils.isEmpty(personalRemark);
    }

    /**
     * reset visibility of remark field related views by corresponding content
     *
     * @param commonRemark        common remark content
     * @param personalRemark      personal remark content
     * @param commonRemarkView    common remark view
     * @param personalRemarkView  personal remark view
     */
    private void setRemarkFieldStatus(String commonRemark, String personalRemark,
                                      TextView commonRemarkView, TextView personalRemarkView) {

        if (TextUtils.isEmpty(commonRemark)) {
            commonRemarkView.setVisibility(View.GONE);
        } else {
            commonRemarkView.setVisibility(View.VISIBLE);
            commonRemarkView.setText(commonRemark);
        }

        if (TextUtils.isEmpty(personalRemark)) {
            personalRemarkView.setVisibility(View.GONE);
        } else {
            personalRemarkView.setVisibility(View.VISIBLE);
            personalRemarkView.setText(personalRemark);
        }
    }

    /**
     * Expects a non-null list, since isEmpty is called without a null check. When items exist, the
     * container is cleared, one row is added per entry and the description text is set. With an
     * empty list, the section is hidden and the description is left untouched.
     */
    private void setRemnantLeaveLayout(LinearLayout linearLayout, LinearLayout items, List<PRSalaryDetail.LeaveRemnantItem> leaveRemnantItems, TextView description, String descriptionText) {
        if (leaveRemnantItems.isEmpty()) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            items.removeAllViews();
            for (PRSalaryDetail.LeaveRemnantItem leaveRemnantItem : leaveRemnantItems) {
                View leaveRemnant = View.inflate(getContext(), R.layout.item_salary_leave_remnant, null);
                ((TextView) leaveRemnant.findViewById(R.id.leave_name_text_view)).setText(leaveRemnantItem.getLeaveName());
                ((TextView) leaveRemnant.findViewById(R.id.leave_available_text_view)).setText(leaveRemnantItem.getAvailableTime());
                ((TextView) leaveRemnant.findViewById(R.id.leave_used_text_view)).setText(leaveRemnantItem.getUsedTime());
                ((TextView) leaveRemnant.findViewById(R.id.leave_remnant_text_view)).setText(leaveRemnantItem.getRemnantTime());
                items.addView(leaveRemnant);
            }
            // Only the text is set here; onItemHeaderClick switches the description's visibility
            // along with the list.
            description.setText(descriptionText);
        }
    }
}
