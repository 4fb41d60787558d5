/*
 * Wires the salary detail fragment to its inflated layout. bind looks up each view by id in
 * source, casts it to the type of the matching public field and stores it on the target. It also
 * attaches a debounced click listener to four header views, all of which call the target's
 * onItemHeaderClick. unbind clears every field that bind assigned, so the fragment holds no view
 * references once they are released. bind must run before the fragment reads any of these fields:
 * PRSalaryDetailFragment.onCreateView triggers it through ButterKnife.bind, and onDestroyView
 * triggers unbind through ButterKnife.unbind.
 */
package com.syvaro.skytube.pr.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvaro.skytube.R;

/**
 * The type parameter lets the same binder serve the fragment or any subclass, since it only
 * touches fields and the click method declared on PRSalaryDetailFragment.
 */
public class PRSalaryDetailFragment$$ViewBinder<T extends PRSalaryDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if source lacks one of the ids, findRequiredView throws and binding
   * stops, so a layout that drops an id breaks the whole screen rather than leaving one field
   * null. The quoted strings only feed those error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup; each listener is attached to whatever view this holds right after
    // the matching lookup.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // castView casts to the field's declared type, for example TextView here and RelativeLayout
    // for payment_layout, and reports the description if the layout's view has another type.
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_salary_day, "field 'tvSalaryDay'");
    target.tvSalaryDay = finder.castView(view, R.id.tv_salary_day, "field 'tvSalaryDay'");
    view = finder.findRequiredView(source, R.id.inner_title, "field 'mInnerTitleTextView'");
    target.mInnerTitleTextView = finder.castView(view, R.id.inner_title, "field 'mInnerTitleTextView'");
    view = finder.findRequiredView(source, R.id.payment_text_view, "field 'paymentTextView'");
    target.paymentTextView = finder.castView(view, R.id.payment_text_view, "field 'paymentTextView'");
    view = finder.findRequiredView(source, R.id.payment_layout, "field 'paymentLayout'");
    target.paymentLayout = finder.castView(view, R.id.payment_layout, "field 'paymentLayout'");
    view = finder.findRequiredView(source, R.id.tax_text_view, "field 'taxTextView'");
    target.taxTextView = finder.castView(view, R.id.tax_text_view, "field 'taxTextView'");
    view = finder.findRequiredView(source, R.id.tax_layout, "field 'taxLayout'");
    target.taxLayout = finder.castView(view, R.id.tax_layout, "field 'taxLayout'");
    view = finder.findRequiredView(source, R.id.year_tax_text_view, "field 'yearTaxTextView'");
    target.yearTaxTextView = finder.castView(view, R.id.year_tax_text_view, "field 'yearTaxTextView'");
    view = finder.findRequiredView(source, R.id.year_tax_layout, "field 'yearTaxLayout'");
    target.yearTaxLayout = finder.castView(view, R.id.year_tax_layout, "field 'yearTaxLayout'");
    view = finder.findRequiredView(source, R.id.labor_text_view, "field 'laborTextView'");
    target.laborTextView = finder.castView(view, R.id.labor_text_view, "field 'laborTextView'");
    view = finder.findRequiredView(source, R.id.labor_layout, "field 'laborLayout'");
    target.laborLayout = finder.castView(view, R.id.labor_layout, "field 'laborLayout'");
    view = finder.findRequiredView(source, R.id.rl_able_header, "field 'rlAbleHeader' and method 'onItemHeaderClick'");
    target.rlAbleHeader = finder.castView(view, R.id.rl_able_header, "field 'rlAbleHeader'");
    // DebouncingOnClickListener ignores further clicks until a runnable posted at the first click
    // has run, so a fast double tap on a header toggles its section once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onItemHeaderClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_able_added, "field 'llAbleAdded'");
    target.llAbleAdded = finder.castView(view, R.id.ll_able_added, "field 'llAbleAdded'");
    view = finder.findRequiredView(source, R.id.tv_able_sum, "field 'tvAbleSum'");
    target.tvAbleSum = finder.castView(view, R.id.tv_able_sum, "field 'tvAbleSum'");
    view = finder.findRequiredView(source, R.id.ll_able, "field 'llAble'");
    target.llAble = finder.castView(view, R.id.ll_able, "field 'llAble'");
    view = finder.findRequiredView(source, R.id.ll_able_items, "field 'llAbleItems'");
    target.llAbleItems = finder.castView(view, R.id.ll_able_items, "field 'llAbleItems'");
    view = finder.findRequiredView(source, R.id.iv_able_arrow, "field 'ivAbleArrow'");
    target.ivAbleArrow = finder.castView(view, R.id.iv_able_arrow, "field 'ivAbleArrow'");
    // The debit header is both stored in a field and given the same click method as the able
    // header; onItemHeaderClick tells them apart by view id.
    view = finder.findRequiredView(source, R.id.rl_debit_header, "field 'rlDebitHeader' and method 'onItemHeaderClick'");
    target.rlDebitHeader = finder.castView(view, R.id.rl_debit_header, "field 'rlDebitHeader'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onItemHeaderClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_debit_added, "field 'llDebitAdded'");
    target.llDebitAdded = finder.castView(view, R.id.ll_debit_added, "field 'llDebitAdded'");
    view = finder.findRequiredView(source, R.id.tv_debit_sum, "field 'tvDebitSum'");
    target.tvDebitSum = finder.castView(view, R.id.tv_debit_sum, "field 'tvDebitSum'");
    view = finder.findRequiredView(source, R.id.ll_debit, "field 'llDebit'");
    target.llDebit = finder.castView(view, R.id.ll_debit, "field 'llDebit'");
    view = finder.findRequiredView(source, R.id.ll_debit_items, "field 'llDebitItems'");
    target.llDebitItems = finder.castView(view, R.id.ll_debit_items, "field 'llDebitItems'");
    view = finder.findRequiredView(source, R.id.iv_debit_arrow, "field 'ivDebitArrow'");
    target.ivDebitArrow = finder.castView(view, R.id.iv_debit_arrow, "field 'ivDebitArrow'");
    // The remark and remnant leave containers are bound so the fragment can hide them or fill
    // their item lists.
    view = finder.findRequiredView(source, R.id.layout_remark_items, "field 'mRemarkItemsLinearLayout'");
    target.mRemarkItemsLinearLayout = finder.castView(view, R.id.layout_remark_items, "field 'mRemarkItemsLinearLayout'");
    view = finder.findRequiredView(source, R.id.layout_remark, "field 'mRemarkLinearLayout'");
    target.mRemarkLinearLayout = finder.castView(view, R.id.layout_remark, "field 'mRemarkLinearLayout'");
    view = finder.findRequiredView(source, R.id.common_remark, "field 'mCommonRemarkTextView'");
    target.mCommonRemarkTextView = finder.castView(view, R.id.common_remark, "field 'mCommonRemarkTextView'");
    view = finder.findRequiredView(source, R.id.personal_remark, "field 'mPersonalRemarkTextView'");
    target.mPersonalRemarkTextView = finder.castView(view, R.id.personal_remark, "field 'mPersonalRemarkTextView'");
    view = finder.findRequiredView(source, R.id.remark_arrow, "field 'mRemarkArrowImageView'");
    target.mRemarkArrowImageView = finder.castView(view, R.id.remark_arrow, "field 'mRemarkArrowImageView'");
    view = finder.findRequiredView(source, R.id.layout_remnant_leave, "field 'mRemnantLeaveLinearLayout'");
    target.mRemnantLeaveLinearLayout = finder.castView(view, R.id.layout_remnant_leave, "field 'mRemnantLeaveLinearLayout'");
    view = finder.findRequiredView(source, R.id.layout_remnant_leave_items, "field 'mRemnantLeaveItemsLinearLayout'");
    target.mRemnantLeaveItemsLinearLayout = finder.castView(view, R.id.layout_remnant_leave_items, "field 'mRemnantLeaveItemsLinearLayout'");
    view = finder.findRequiredView(source, R.id.remnant_leave_description_text_view, "field 'mRemnantLeaveDescriptionTextView'");
    target.mRemnantLeaveDescriptionTextView = finder.castView(view, R.id.remnant_leave_description_text_view, "field 'mRemnantLeaveDescriptionTextView'");
    // The id and field name differ here (remnant_leave_arrow versus mUnusedLeaveArrowImageView);
    // the pairing is fixed by this line, not derived from either name.
    view = finder.findRequiredView(source, R.id.remnant_leave_arrow, "field 'mUnusedLeaveArrowImageView'");
    target.mUnusedLeaveArrowImageView = finder.castView(view, R.id.remnant_leave_arrow, "field 'mUnusedLeaveArrowImageView'");
    // No field for this header: only the listener is attached, so the view is reached through the
    // click callback alone.
    view = finder.findRequiredView(source, R.id.rl_remark_header, "method 'onItemHeaderClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onItemHeaderClick(clicked);
      }
    });
    // Last header listener; its click also shows or hides the remnant leave description, which is
    // handled in onItemHeaderClick.
    view = finder.findRequiredView(source, R.id.rl_unused_leave_header, "method 'onItemHeaderClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onItemHeaderClick(clicked);
      }
    });
  }

  /**
   * Clears exactly the fields that bind assigned; the listeners set by bind are not removed from
   * the views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvSalaryDay = null;
    target.mInnerTitleTextView = null;
    target.paymentTextView = null;
    target.paymentLayout = null;
    target.taxTextView = null;
    target.taxLayout = null;
    target.yearTaxTextView = null;
    target.yearTaxLayout = null;
    target.laborTextView = null;
    target.laborLayout = null;
    target.rlAbleHeader = null;
    target.llAbleAdded = null;
    target.tvAbleSum = null;
    target.llAble = null;
    target.llAbleItems = null;
    target.ivAbleArrow = null;
    target.rlDebitHeader = null;
    target.llDebitAdded = null;
    target.tvDebitSum = null;
    target.llDebit = null;
    target.llDebitItems = null;
    target.ivDebitArrow = null;
    target.mRemarkItemsLinearLayout = null;
    target.mRemarkLinearLayout = null;
    target.mCommonRemarkTextView = null;
    target.mPersonalRemarkTextView = null;
    target.mRemarkArrowImageView = null;
    target.mRemnantLeaveLinearLayout = null;
    target.mRemnantLeaveItemsLinearLayout = null;
    target.mRemnantLeaveDescriptionTextView = null;
    target.mUnusedLeaveArrowImageView = null;
  }
}
