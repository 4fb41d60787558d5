/*
 * Shows a form field where the user picks a department and then an employee in a two-level
 * selector dialog, and keeps that choice as a FilterEmployeeInfo. A click shows a dialog that was
 * already built. If there is no dialog yet, it builds one from cached department data, or first
 * fetches the list through SimpleAPIClient. The fetched list may get the current user's own
 * department inserted first. Confirming writes the pick into mFilterEmployeeInfo, the field text
 * and the SelectedListener. The selection, department list and default-item flag are saved to and
 * restored from a Bundle with the view state.
 */
package com.syvaro.skytube.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.model.PickerItem;
import com.syvaro.skytube.ta.model.TAApplyFormSummaryFilter;
import com.syvaro.skytube.ta.model.TADepartment;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申請人單據共用選項元件
 */
public class ApplicantFormFieldTextView<T> extends BaseFormFieldTextView<T> {
    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; both methods must use
     * the same key for each value.
     */
    private static final String KEY_BEHALF_DEPARTMENT = "key_behalf_department";
    private static final String KYE_FILTER_EMPLOYEE_INFO = "kye_filter_employee_info";
    private static final String KEY_SUPER_STATE = "key_super_state";
    private static final String KEY_ALLOW_SELECT_DEFAULT_ITEM = "key_allow_select_default_item";

    /**
     * Current selection; every constructor starts it as the empty info, so getEmployeeId and the
     * equals check in the confirm handler have an object to read.
     */
    private TAApplyFormSummaryFilter.FilterEmployeeInfo mFilterEmployeeInfo;
    private String mFormType;
    /**
     * Built on the first click that has department data and shown again on every later click, so
     * the picker items are not rebuilt after that.
     */
    private CategorySelectorDialog mCategorySelectorDialog;
    /**
     * When false, confirming an entry whose employee id equals the empty info's employee id
     * cancels the dialog and keeps the old selection.
     */
    private boolean mAllowSelectDefaultItem;
    private LoadingCallback mLoadingCallback;
    /**
     * Department list from the server, possibly with a self entry at index 0; it stays null until
     * the first successful load or a restore, and that null check decides whether a request is
     * sent.
     */
    private TADepartment.BehalfDepartment mBehalfDepartment;
    private List<PickerItem> mTitlePickerItems;
    /**
     * Employee items per department id; the key "" holds the list for the default first-level
     * item.
     */
    private Map<String, List<PickerItem>> mValueItemsMap;
    private SelectedListener mSelectedListener;
    /**
     * Labels of the default entries placed first in both pickers; they are read when the picker
     * items are built, so set them before the first click.
     */
    private String mDefaultFirstPickerItemName;
    private String mDefaultSecondPickerItemName;
    private boolean mAddSelfPickerItem;


    public ApplicantFormFieldTextView(Context context) {
        super(context);
        mFilterEmployeeInfo = TAApplyFormSummaryFilter.FilterEmployeeInfo.getEmpty();
        // Each constructor wires the same click handling.
        setOnClickListener(getOnClickListener());
    }

    public ApplicantFormFieldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFilterEmployeeInfo = TAApplyFormSummaryFilter.FilterEmployeeInfo.getEmpty();
        setOnClickListener(getOnClickListener());
    }

    public ApplicantFormFieldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFilterEmployeeInfo = TAApplyFormSummaryFilter.FilterEmployeeInfo.getEmpty();
        setOnClickListener(getOnClickListener());
    }

    /**
     * 取得點擊事件
     */
    @NonNull
    private OnClickListener getOnClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reusing the dialog keeps its last picker position and skips loading.
                if (mCategorySelectorDialog != null) {
                    mCategorySelectorDialog.show();
                    return;
                }
                // Without a LoadingCallback the click does nothing, since the load path calls it
                // before and after the request.
                if (mLoadingCallback == null) {
                    return;
                }

                loadBehalfDepartment();
            }
        };
    }

    /**
     * 取得 dialog builder
     */
    @NonNull
    private CategorySelectorDialog.Builder getBuilder() {
        initPickerItems();
        CategorySelectorDialog.Builder builder = new CategorySelectorDialog.Builder(getContext());
        builder.setFirstTitle(R.string.SH_Unit02);
        builder.setSecondTitle(R.string.SH_Personnel);
        // Preselect the stored department and employee so the dialog opens on the current choice.
        builder.setFirstPickerSelectedItem(getSelectedFirstPickerSelectedItem());
        builder.setSecondPickerSelectedItem(getSelectedSecondPickerSelectedItem());
        builder.setFirstPickerItems(mTitlePickerItems);
        builder.setSecondPickerItems(mValueItemsMap);
        builder.setPositiveButton(R.string.SH_Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!(dialog instanceof CategorySelectorDialog)) {
                    return;
                }
                CategorySelectorDialog categorySelectorDialog = (CategorySelectorDialog)dialog;

                TAApplyFormSummaryFilter.FilterEmployeeInfo newFilterEmployeeInfo = new TAApplyFormSummaryFilter.FilterEmployeeInfo(
                        categorySelectorDialog.getSelectFirstItem().getId(), categorySelectorDialog.getSelectFirstItem().getTitle(),
                        categorySelectorDialog.getSelectSecondItem().getId(), categorySelectorDialog.getSelectSecondItem().getTitle()
                        );

                // Picking the same department and employee again changes nothing and fires no
                // listener.
                if (mFilterEmployeeInfo.equals(newFilterEmployeeInfo)) {
                    return;
                }

                if (!mAllowSelectDefaultItem &&
                        newFilterEmployeeInfo.getEmployeeId().equals(TAApplyFormSummaryFilter.FilterEmployeeInfo.getEmpty().getEmployeeId())) {
                    mCategorySelectorDialog.cancel();
                    return;
                }

                // Clears any error mark on the field before showing the new name and telling the
                // listener.
                setWrong(false);
                setValueText(newFilterEmployeeInfo.getName());
                mFilterEmployeeInfo = newFilterEmployeeInfo;
                if (mSelectedListener != null) {
                    mSelectedListener.onSelected(newFilterEmployeeInfo);
                }
            }
        });
        builder.setNegativeButton(R.string.SH_Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        return builder;
    }

    /**
     * 初始化 picker items
     */
    private void initPickerItems() {
        // The lists are rebuilt from scratch on each call, so items are never duplicated. Example:
        // one department with id D1 and employees E1 and E2 gives first-level items [default(""),
        // dept(D1)] and a map of "" -> [default2] and D1 -> [default2, E1, E2].
        mTitlePickerItems = new ArrayList<>();
        mValueItemsMap = new HashMap<>();
        addDefaultItem();
        for (TADepartment beHalfDepartment : mBehalfDepartment) {
            addTitleItems(beHalfDepartment);
            addValueItems(beHalfDepartment);
        }
    }

    private void addValueItems(TADepartment tads) {
        List<PickerItem> valueItems = new ArrayList<>();
        // Each employee list starts with the default second-level entry, whose id is the empty
        // string.
        valueItems.add(new PickerItem(mDefaultSecondPickerItemName, ""));

        for (TADepartment.Employee employee : tads.getEmployees()) {
            valueItems.add(new PickerItem(employee.getName(), employee.getEmployeeId()));
        }

        // Keyed by department id, the same id given to the first-level item in addTitleItems, so
        // each first-level item has its own entry in the map.
        mValueItemsMap.put(tads.getDepartmentId(), valueItems);
    }

    private void addTitleItems(TADepartment tads) {
        mTitlePickerItems.add(new PickerItem(tads.getDeptCName(), tads.getDepartmentId()));
    }

    /**
     * 加入第一個預設 picker item
     */
    private void addDefaultItem() {
        mTitlePickerItems.add(new PickerItem(mDefaultFirstPickerItemName, ""));

        List<PickerItem> defaultValueItems = new ArrayList<>(Arrays.asList(new PickerItem(mDefaultSecondPickerItemName, "")));
        mValueItemsMap.put("", defaultValueItems);
    }

    /**
     * 是否加入自己
     */
    private boolean isAddSelfPickerItem() {
        // True only when the caller asked for the self entry and no loaded department already
        // contains the current user.
        return mAddSelfPickerItem && !hasSelfBehalfDepartment();
    }

    private boolean hasSelfBehalfDepartment() {
        for (TADepartment tads : mBehalfDepartment) {
            for (TADepartment.Employee employee : tads.getEmployees()) {
                // Matching is by employee id against the logged-in user's id.
                if (employee.getEmployeeId().equals(Utils.getCurrentUserId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 設置 mBehalfDepartment 代理人列表
     */
    private void setBehalfDepartment(TADepartment.BehalfDepartment behalfDepartment) {
        mBehalfDepartment = behalfDepartment;
        // Insertion happens once per loaded response; a list restored from saved state does not
        // pass through here, so it is not changed again.
        addSelfBehalfDepartment();
    }

    /**
     * 加入自己在代理人列表
     */
    private void addSelfBehalfDepartment() {
        if (isAddSelfPickerItem()) {
            // Index 0 makes the user's own department the first real department, right after the
            // default entry that initPickerItems adds ahead of the list.
            mBehalfDepartment.add(0, createSelfBehalfDepartment());
        }
    }

    @NonNull
    private TADepartment createSelfBehalfDepartment() {
        TAApplyFormSummaryFilter.FilterEmployeeInfo selfFilterEmployeeInfo = TAApplyFormSummaryFilter.FilterEmployeeInfo.getSelfInfo();
        ArrayList<TADepartment.Employee> selfEmployees = new ArrayList<>(Arrays.asList(new TADepartment.Employee(selfFilterEmployeeInfo.getEmployeeId(), selfFilterEmployeeInfo.getEmployeeName())));
        // A department holding only the current user, built from the user's own info.
        return new TADepartment(selfFilterEmployeeInfo.getDeptId(), selfFilterEmployeeInfo.getDeptName(), selfEmployees);
    }

    private PickerItem getSelectedSecondPickerSelectedItem() {
        return new PickerItem(mFilterEmployeeInfo.getEmployeeName(), mFilterEmployeeInfo.getEmployeeId());
    }

    private PickerItem getSelectedFirstPickerSelectedItem() {
        return new PickerItem(mFilterEmployeeInfo.getDeptName(), mFilterEmployeeInfo.getDeptId());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        Parcelable parcelable = super.onSaveInstanceState();
        bundle.putParcelable(KEY_SUPER_STATE, parcelable);
        // Only the selection, the department list and the default-item flag are saved; the other
        // fields come from the owner's setters.
        bundle.putParcelable(KYE_FILTER_EMPLOYEE_INFO, mFilterEmployeeInfo);
        bundle.putSerializable(KEY_BEHALF_DEPARTMENT, mBehalfDepartment);
        bundle.putBoolean(KEY_ALLOW_SELECT_DEFAULT_ITEM, mAllowSelectDefaultItem);

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Non-Bundle state goes to super unchanged; a Bundle is unpacked, and super gets the
        // wrapped state stored under KEY_SUPER_STATE.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle)state;
            Parcelable parcelable = bundle.getParcelable(KEY_SUPER_STATE);
            mFilterEmployeeInfo = bundle.getParcelable(KYE_FILTER_EMPLOYEE_INFO);
            // With the list restored, the next click builds the dialog straight away without a
            // network request.
            mBehalfDepartment = (TADepartment.BehalfDepartment) bundle.getSerializable(KEY_BEHALF_DEPARTMENT);
            mAllowSelectDefaultItem = bundle.getBoolean(KEY_ALLOW_SELECT_DEFAULT_ITEM);

            state = parcelable;
            // Restores the shown text from the saved selection.
            setValueText(mFilterEmployeeInfo.getName());
        }

        super.onRestoreInstanceState(state);
    }

    /**
     * 讀取代理人資訊時的回呼，isAdded 表示畫面是否仍存在
     */
    public interface LoadingCallback {
        /**
         * onPreLoading runs before the request and onPostLoaded after any result; each response
         * checks isAdded before doing any UI work.
         */
        void onPreLoading();
        void onPostLoaded();
        boolean isAdded();
    }

    public interface SelectedListener {
        void onSelected(TAApplyFormSummaryFilter.FilterEmployeeInfo FilterEmployeeInfo);
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        mSelectedListener = selectedListener;
    }

    /**
     * 讀取我的代理人資訊
     */
    private void loadBehalfDepartment() {
        // Cached-data path: no callback calls and no request.
        if (mBehalfDepartment != null) {
            mCategorySelectorDialog = (CategorySelectorDialog) getBuilder().create();
            mCategorySelectorDialog.show();
            return;
        }
        mLoadingCallback.onPreLoading();

        HashMap<String, String> queryParams = new HashMap<>();
        // formType is sent only when it is set and non-empty.
        if (!TextUtils.isEmpty(mFormType)) {
            queryParams.put("formType", mFormType);
        }

        SimpleAPIClient.getInstance().get(getContext(), TADepartment.BehalfDepartment.class, queryParams, new SimpleAPIClient.RequestCallback<TADepartment.BehalfDepartment>() {
            @Override
            public void onRequestFailure(final int statusCode, final SimpleAPIClient.ErrorResponse errorResponse) {
                // A response that arrives after the screen is gone is dropped, including its
                // onPostLoaded call.
                if (!mLoadingCallback.isAdded()) {
                    return;
                }
                // post runs the UI work on the view's message queue, the main thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingCallback.onPostLoaded();
                        DialogUtils.showMessageOnlyDialog(getContext(), APICallbackFactory.getErrorMessage(getContext(), statusCode, errorResponse.getErrorMessage()), null);
                    }
                });
            }

            @Override
            public void onRequestNetworkFailure() {
                if (!mLoadingCallback.isAdded()) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingCallback.onPostLoaded();
                        Utils.noticeNetWorkFailure(getContext());
                    }
                });
            }

            @Override
            public void onRequestSuccess(final TADepartment.BehalfDepartment data) {
                if (!mLoadingCallback.isAdded()) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingCallback.onPostLoaded();
                        // Stores the data, possibly inserting the self entry, before building,
                        // because getBuilder reads mBehalfDepartment.
                        setBehalfDepartment(data);
                        mCategorySelectorDialog = (CategorySelectorDialog) getBuilder().create();
                        mCategorySelectorDialog.show();
                    }
                });
            }
        });
    }

    /**
     * Read only when a response is stored, so set it before the first click.
     */
    public void addSelfPickerItem(boolean addSelfPickerItem) {
        mAddSelfPickerItem = addSelfPickerItem;
    }

    /**
     * Changes only the stored selection, not the shown text; it becomes the dialog's preselection
     * when the dialog is first built.
     */
    public ApplicantFormFieldTextView setSelectedPickerItem(TAApplyFormSummaryFilter.FilterEmployeeInfo filterEmployeeInfo) {
        mFilterEmployeeInfo = filterEmployeeInfo;
        return this;
    }

    public ApplicantFormFieldTextView setLoadingCallback(LoadingCallback loadingCallback) {
        mLoadingCallback = loadingCallback;
        return this;
    }

    public ApplicantFormFieldTextView setFormType(String formType) {
        mFormType = formType;
        return this;
    }

    public void setDefaultPickerName(String defaultFirstPickerItemName, String defaultSecondPickerItemName) {
        mDefaultFirstPickerItemName = defaultFirstPickerItemName;
        mDefaultSecondPickerItemName = defaultSecondPickerItemName;
    }

    public String getEmployeeId() {
        return mFilterEmployeeInfo.getEmployeeId();
    }

    public void allowSelectDefaultItem(boolean allowSelectDefaultItem) {
        mAllowSelectDefaultItem = allowSelectDefaultItem;
    }

    public TAApplyFormSummaryFilter.FilterEmployeeInfo getFilterEmployeeInfo() {
        return mFilterEmployeeInfo;
    }
}
