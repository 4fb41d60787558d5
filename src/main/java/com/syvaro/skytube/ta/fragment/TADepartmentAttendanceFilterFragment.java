/*
 * Filter screen for department attendance: the user picks a date and an employee type with its
 * department, and the choice is reported to the parent fragment. newInstance packs the starting
 * values into arguments, onCreate unpacks them into fields, and onCreateView binds the views and
 * shows those values. If no subordinate-department list was passed in, onActivityCreated fetches
 * it from the API. Tapping the department field opens a lazily built two-level selector dialog.
 * The action-bar button sends the date and selection to the parent through OnSelectedListener and
 * then leaves the screen.
 */
package com.syvaro.skytube.ta.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.model.PickerItem;
import com.syvaro.skytube.ta.model.TADepartment;
import com.syvaro.skytube.ta.view.TADepartmentAttendanceSelectorView;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.utils.UIHelper;
import com.syvaro.skytube.view.BaseDatePickerFormFieldView;
import com.syvaro.skytube.view.BaseFormFieldView;
import com.syvaro.skytube.view.CategorySelectorDialog;

import com.syvaro.skytube.model.ErrorLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * <pre>
 *     TA部門出勤 フィルター表示
 * </pre>
 */
public class TADepartmentAttendanceFilterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in onCreate; each key must match on both
     * sides.
     */
    public static final String PARAM_DEPARTMENT_ITEMS = "departmentItems";
    public static final String PARAM_DATE = "selectedDate";
    public static final String PARAM_TITLE_ITEM = "titleItem";
    public static final String PARAM_VALUE_ITEM = "valueItem";
    /**
     * Separator placed between the two label strings in the department field's title.
     */
    public static final String DEPARTMENT_SPACE = "/";
    /**
     * The two employee-type ids are the values of the first picker and also the keys of the
     * second-picker map built in getValueItems.
     */
    public static final String UNDER_TITLE_ID = "2";
    public static final String DIRECT_TITLE_ID = "1";

    /**
     * Set in onAttach from the parent fragment and cleared in onDetach.
     */
    private OnSelectedListener mOnSelectedListener;

    //日付フィールド
    @Bind(R.id.field_date)
    public BaseDatePickerFormFieldView mFieldDateView;

    //部門フィールド
    @Bind(R.id.field_department)
    public TADepartmentAttendanceSelectorView mFieldDepartmentView;

    /**
     * Starts as the argument date and follows every change made in the date field.
     */
    private Date selectedDate;
    /**
     * Stays null until the department field is first tapped; after that one dialog is reused, so
     * its selections last for the life of the fragment.
     */
    private CategorySelectorDialog mCategorySelectorDialog;
    /**
     * Either passed in through the arguments or filled by the API call in onActivityCreated; a
     * non-null value stops that call from being made.
     */
    private ArrayList<PickerItem> mUnderDepartmentItems;
    /**
     * These defaults are replaced in onCreate by the argument values, which may be null.
     */
    private PickerItem mTitlePickerItem = new PickerItem();
    private PickerItem mValuePickerItem = new PickerItem();


    /**
     * Must be implemented by the parent fragment, or onAttach throws.
     */
    public interface OnSelectedListener {
        /**
         * 確定ボタンを押下された場合
         *
         * @param selectedDate    選択した日付
         * @param titleItem       選択した従業員種別アイテム
         * @param selectValueItem 選択した部門アイテム
         */
        void OnSelected(Date selectedDate, PickerItem titleItem, PickerItem selectValueItem);

        /**
         * 取得した配下部門のリストを通知する
         */
        void OnBackPressed(ArrayList<PickerItem> mUnderDepartmentItems);
    }

    /**
     * 従業員種別＆部門選択 Builder
     */
    public class CategorySelectorDialogBuilder extends CategorySelectorDialog.Builder {

        public CategorySelectorDialogBuilder(Context context) {
            super(context);
        }

        @Override
        public CategorySelectorDialog.SelectorView getSelectorView() {
            CategorySelectorDialog.SelectorView selectorView = super.getSelectorView();
            // Controls whether the second (department) picker is shown for a given first-picker
            // value.
            selectorView.setShowSecondValueStrategy(new CategorySelectorDialog.SelectorView.ShowSecondPickerStrategy() {
                @Override
                public boolean shouldShow(Object categorySelectedValue) {
                    // The second picker is hidden only when the value is the DIRECT_TITLE_ID
                    // object itself; note that this compares references with != rather than
                    // calling equals.
                    return categorySelectedValue != DIRECT_TITLE_ID;
                }
            });
            return selectorView;
        }

    }

    /**
     * 従業員種別＆部門選択ダイアログに必要なパラメータを設定する
     */
    private CategorySelectorDialogBuilder getBuilder() {
        // A new builder is made on each call, but the click handler calls this only once, when the
        // dialog does not exist yet.
        CategorySelectorDialogBuilder builder = new CategorySelectorDialogBuilder(getContext());
        builder.setFirstTitle(R.string.SH_EmployeeType);
        builder.setSecondTitle(R.string.SH_Unit02);
        // The first selections come from the argument items, or from the field listener if the
        // value has changed since.
        builder.setFirstPickerSelectedItem(mTitlePickerItem);
        builder.setSecondPickerSelectedItem(mValuePickerItem);
        builder.setFirstPickerItems(getTitleItems());
        // The second picker's choices depend on the first: direct employees get a single blank
        // entry, and subordinates get the fetched department list.
        builder.setSecondPickerItems(getValueItems(mUnderDepartmentItems));
        builder.setPositiveButton(R.string.SH_Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm only updates the displayed text; the chosen items are read later from
                // the dialog, in onClick.
                if (dialog instanceof CategorySelectorDialog) {
                    CategorySelectorDialog dialog1 = (CategorySelectorDialog) dialog;
                    String firstEDT = dialog1.getSelectFirstItem().getTitle();
                    String secondEDT = UIHelper.DepartmentAttendanceFilterHelper.getUnit(dialog1.getSelectSecondItem());
                    // The label joins the employee-type title with the unit text that the helper
                    // builds from the department item.
                    mFieldDepartmentView.setValueText(firstEDT + secondEDT);
                }
            }
        });
        return builder;
    }

    /**
     * 種別選択のアイテムを取得する
     */
    private List<PickerItem> getTitleItems() {
        // Ids match the map keys in getValueItems, so each employee type gets its own
        // second-picker list.
        List<PickerItem> pickerItems = new ArrayList<>();
        pickerItems.add(new PickerItem(getContext().getString(R.string.SH_DirectEmployee), DIRECT_TITLE_ID));
        pickerItems.add(new PickerItem(getContext().getString(R.string.SH_SubordinateEmployee), UNDER_TITLE_ID));
        return pickerItems;
    }

    /**
     * 種別と部門のアイテムの対応を取得する
     */
    private Map<String, List<PickerItem>> getValueItems(List<PickerItem> mUnderDepartmentItems) {
        Map<String, List<PickerItem>> pickerItemMap = new HashMap<>();
        pickerItemMap.put(DIRECT_TITLE_ID, getDirectlyDepartment());
        pickerItemMap.put(UNDER_TITLE_ID, mUnderDepartmentItems);
        return pickerItemMap;
    }

    /**
     * 直属の従業員のアイテムを取得する
     */
    private List<PickerItem> getDirectlyDepartment() {
        // One placeholder entry with a blank title, so the department picker has something to show
        // when direct employees are selected.
        PickerItem pickerItem = new PickerItem();
        pickerItem.setId("null_null_null_null_null_null");
        pickerItem.setTitle(" ");
        List<PickerItem> pickerItemList = new ArrayList<>();
        pickerItemList.add(pickerItem);
        return pickerItemList;
    }

    public TADepartmentAttendanceFilterFragment() {
    }

    /**
     * インスタンスを作成する
     *
     * @param mDepartmentPickerItemsList 条件 部門
     * @param selectedDate               検索条件 日付
     * @param mUnderPickerItem           種別のアイテム
     * @param mDepartmentItemId          部門のアイテム
     */
    public static TADepartmentAttendanceFilterFragment newInstance(ArrayList<PickerItem> mDepartmentPickerItemsList, @NonNull Date selectedDate, PickerItem mUnderPickerItem, PickerItem mDepartmentItemId) {
        // Values go in as Serializable arguments, so they come back in onCreate when the fragment
        // is recreated.
        TADepartmentAttendanceFilterFragment fragment = new TADepartmentAttendanceFilterFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_DATE, selectedDate);
        args.putSerializable(PARAM_DEPARTMENT_ITEMS, mDepartmentPickerItemsList);
        args.putSerializable(PARAM_TITLE_ITEM, mUnderPickerItem);
        args.putSerializable(PARAM_VALUE_ITEM, mDepartmentItemId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void hookOnResume() {
        // Puts the finish button in the action bar and routes its click to onClick.
        setPlusAction(R.drawable.button_finish_selector, this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 画面が再生成される時に直属の部門を再取得しない
        if (mUnderDepartmentItems != null) {
            return;
        }
        // The loading dialog is dismissed on both success and failure.
        showLoadDialog();
        SimpleAPIClient.getInstance().get(getContext(), TADepartment.UnderDepartment.class, new APICallbackFactory.SimpleRequestCallback<TADepartment.UnderDepartment>(this) {
            @Override
            public void onFailure(String error) {
                TADepartmentAttendanceFilterFragment.this.dismissLoadDialog();
                DialogUtils.showCenterMessageDialog(TADepartmentAttendanceFilterFragment.this.getContext(), error, R.string.SH_Confirm, null);
            }

            @Override
            public void onSuccess(TADepartment.UnderDepartment result) {
                mUnderDepartmentItems = new ArrayList<PickerItem>();
                // The parent receives the new list object before the loop below fills it.
                mOnSelectedListener.OnBackPressed(mUnderDepartmentItems);
                for (TADepartment deptItem : result) {
                    // Each department becomes a picker item, using its name as the title and its
                    // department id as the id.
                    PickerItem pickerItem = new PickerItem(deptItem.getDeptCName(), deptItem.getDepartmentId());
                    mUnderDepartmentItems.add(pickerItem);
                }
                TADepartmentAttendanceFilterFragment.this.dismissLoadDialog();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws NullPointerException when the fragment is not hosted inside a parent fragment.
        Fragment parentFragment = getParentFragment();
        Objects.requireNonNull(parentFragment, "Parent fragment is null.");

        try {
            mOnSelectedListener = (OnSelectedListener) parentFragment;
        } catch (ClassCastException e) {
            ErrorLogger.log(e);
            // The cast error is logged and then thrown again with a message naming the parent.
            throw new ClassCastException(parentFragment.toString() + " must implement OnSelectedListener");
        }
    }

    @Override
    public void onBackPressed() {
        // Closing is handed to the activity's back handling, which leaves this screen.
        getActivity().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_plus:
                // If the dialog was never opened, the stored items are reported; otherwise the
                // dialog's current selections are reported, even when Confirm was not pressed.
                if (mCategorySelectorDialog == null) {
                    mOnSelectedListener.OnSelected(selectedDate, mTitlePickerItem, mValuePickerItem);
                } else {
                    mOnSelectedListener.OnSelected(selectedDate, mCategorySelectorDialog.getSelectFirstItem(), mCategorySelectorDialog.getSelectSecondItem());
                }
                // The screen closes right after the parent has been told the result.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The fragment depends on newInstance; creating it without arguments fails here.
        if (arguments == null) {
            throw new IllegalArgumentException("Fragment's arguments is null.");
        }
        // Any of these four values may be null if the caller passed null.
        mUnderDepartmentItems = (ArrayList<PickerItem>) getArguments().getSerializable(PARAM_DEPARTMENT_ITEMS);
        selectedDate = (Date) getArguments().getSerializable(PARAM_DATE);
        mTitlePickerItem = (PickerItem) getArguments().getSerializable(PARAM_TITLE_ITEM);
        mValuePickerItem = (PickerItem) getArguments().getSerializable(PARAM_VALUE_ITEM);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ta_department_attendance_filter, container, false);
        // Must run before the listeners below, because the @Bind fields are null until the view is
        // bound.
        ButterKnife.bind(this, view);
        mFieldDepartmentView.setOnValueChangedListener(new BaseFormFieldView.OnValueChangedListener<PickerItem>() {
            @Override
            public void OnValueChanged(PickerItem itemId, boolean isCancel) {
                // Updates the stored department item that onClick reports when no dialog was ever
                // opened.
                mValuePickerItem = itemId;
            }
        });
        mFieldDateView.setOnValueChangedListener(new BaseFormFieldView.OnValueChangedListener<Date>() {
            @Override
            public void OnValueChanged(Date value, boolean isCancel) {
                selectedDate = value;
            }
        });
        mFieldDepartmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once, on the first tap, using whatever subordinate list
                // exists at that moment.
                if (mCategorySelectorDialog == null) {
                    mCategorySelectorDialog = (CategorySelectorDialog) getBuilder().create();
                }
                mCategorySelectorDialog.show();
            }
        });

        //表示文言を設定
        mFieldDateView.setValue(selectedDate);
        //mValuePickerItemとmTitlePickerItemのどちらかて空文字の場合、直属の従業員に見える
        if (TextUtils.isEmpty(mValuePickerItem.getTitle()) || TextUtils.isEmpty(mTitlePickerItem.getTitle())) {
            mFieldDepartmentView.setValueText(getContext().getString(R.string.SH_DirectEmployee));
        } else {
            // Produces the same employee-type-plus-unit text that the dialog's Confirm button
            // writes.
            mFieldDepartmentView.setValueText((mTitlePickerItem.getTitle() + UIHelper.DepartmentAttendanceFilterHelper.getUnit(mValuePickerItem)));
        }

        //部門セレクターの左側のタイトルを設定
        mFieldDepartmentView.setTitleText(getContext().getString(R.string.SH_EmployeeType) + DEPARTMENT_SPACE + getContext().getString(R.string.SH_Unit02));

        // 統計トラッキング
        tracker.track(getClass(), mFieldDateView, mFieldDateView.getTitleText());
        tracker.track(getClass(), mFieldDepartmentView, mFieldDepartmentView.getTitleText());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references when the view is destroyed; the view must be bound again in
        // onCreateView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the parent reference so it is not kept after the fragment detaches.
        mOnSelectedListener = null;
    }
}
