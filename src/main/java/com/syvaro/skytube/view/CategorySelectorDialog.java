/*
 * Presents a two-level choice in a dialog: a first picker selects a category, and a second picker
 * shows the list mapped to that category's id. The Builder gathers titles, item lists, preselected
 * items, and button labels and listeners, and create builds a dialog holding a fresh SelectorView.
 * Changing the first picker, either by the user or through setFirstSelectedItem, reloads the
 * second list and reapplies the visibility strategy. show records both selections and cancel puts
 * them back, so a cancelled edit leaves the pickers as they were before the dialog opened.
 */
package com.syvaro.skytube.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.syvaro.baselibrary.view.ObjectPicker;
import com.syvaro.skytube.R;
import com.syvaro.skytube.model.PickerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategorySelectorDialog extends AlertDialog {
    private SelectorView mSelectorView;

    /**
     * Together with mSecondPickerItem, holds the selections recorded by show and restored by
     * cancel.
     */
    private PickerItem mFirstPickItem;

    private PickerItem mSecondPickerItem;

    public CategorySelectorDialog(Context context) {
        super(context, 0);
    }

    /**
     * Inflates the picker layout into itself; the second picker's list always follows the first
     * picker's current id.
     */
    public static class SelectorView extends LinearLayout {
        private ObjectPicker mFirstValuePicker;
        private ObjectPicker mSecondValuePicker;
        private TextView mFirstTitleTextView;
        private TextView mSecondTitleTextView;
        /**
         * Keyed by the first picker's value id. The id must equal a String key, so an id held as
         * the Integer 3 finds nothing under "3".
         */
        private Map<String, List<PickerItem>> mSecondItems = new HashMap<>();
        private ShowSecondPickerStrategy mShowSecondPickerStrategy;

        /**
         * A title of -1 keeps the layout's own text. A null first list becomes an empty one. A
         * null map hides the second title and picker and leaves the second list unfilled.
         */
        private SelectorView(Context context,
                             @StringRes int firstTitleStringResourceId,
                             List<PickerItem> firstItems,
                             @Nullable PickerItem selectedFirstItem,
                             @StringRes int secondTitleStringResourceId,
                             Map<String, List<PickerItem>> secondItems,
                             @Nullable PickerItem selectedSecondItem) {
            super(context);
            LayoutInflater.from(getContext()).inflate(R.layout.item_ta_view_leave_category_selector, this);
            findView();
            // The first listener is attached before items and selection are set, while the second
            // picker's listener is cleared, so only first-picker changes drive the reload.
            mFirstValuePicker.setOnValueChangedListener(getFirstOnValueChangeListener());

            if (firstTitleStringResourceId != -1) {
                mFirstTitleTextView.setText(firstTitleStringResourceId);
            }

            mFirstValuePicker.setItems(firstItems == null ? new ArrayList<PickerItem>() : firstItems);

            if (selectedFirstItem != null) {
                mFirstValuePicker.selectById(selectedFirstItem);
            }

            mSecondValuePicker.setOnValueChangedListener((ObjectPicker.OnObjectValueChangeListener) null);

            if (secondTitleStringResourceId != -1) {
                mSecondTitleTextView.setText(secondTitleStringResourceId);
            }

            if (secondItems == null) {
                setSecondViewVisibility(View.GONE);
            }

            mSecondItems = secondItems == null ? new HashMap<String, List<PickerItem>>() : secondItems;
            setSecondValueViewItems();

            if (selectedSecondItem != null) {
                mSecondValuePicker.selectById(selectedSecondItem);
            }
        }

        private void findView() {
            mFirstValuePicker = findViewById(R.id.np_leave_type);
            mSecondValuePicker = findViewById(R.id.np_time);
            mFirstTitleTextView = findViewById(R.id.include_leave_title);
            mSecondTitleTextView = findViewById(R.id.include_time_title);
        }

        private ObjectPicker.OnObjectValueChangeListener getFirstOnValueChangeListener() {
            return new ObjectPicker.OnObjectValueChangeListener() {
                @Override
                public void onValueChange(ObjectPicker picker, Object oldVal, Object newVal) {
                    // Goes on only when the event comes from the first picker and the ids differ.
                    // Both values are cast to PickerItem, so the picker must hold PickerItems.
                    if (!(picker == mFirstValuePicker && !((PickerItem) oldVal).getId().equals(((PickerItem) newVal).getId()))) {
                        return;
                    }

                    onFirstValueChanged();
                }
            };
        }

        private void onFirstValueChanged() {
            // With no strategy the second picker is always shown; a strategy returning false makes
            // it INVISIBLE, which keeps its space in the layout.
            final boolean showSecond = mShowSecondPickerStrategy == null || mShowSecondPickerStrategy.shouldShow(mFirstValuePicker.getValueId());
            setSecondViewVisibility(showSecond ? View.VISIBLE : View.INVISIBLE);
            setSecondValueViewItems();
        }

        private void setSecondViewVisibility(int visibility) {
            mSecondTitleTextView.setVisibility(visibility);
            mSecondValuePicker.setVisibility(visibility);
        }

        public PickerItem getSelectFirstItem() {
            return (PickerItem) mFirstValuePicker.getValueItem();
        }

        public PickerItem getSelectSecondItem() {
            return (PickerItem) mSecondValuePicker.getValueItem();
        }

        /**
         * Also reloads the second list, so a second selection made afterwards is looked up in the
         * new category's items.
         */
        public void setFirstSelectedItem(PickerItem item) {
            mFirstValuePicker.selectById(item);
            onFirstValueChanged();
        }

        public void setSecondSelectedItem(PickerItem item) {
            mSecondValuePicker.selectById(item);
        }

        /**
         * When the current first id is null or has no entry, the second picker keeps whatever list
         * it had before.
         */
        public void setSecondValueViewItems() {
            Object firstvalueId = mFirstValuePicker.getValueId();

            if (firstvalueId == null || !mSecondItems.containsKey(firstvalueId)) {
                return;
            }

            List<PickerItem> secondItems = mSecondItems.get(firstvalueId);
            mSecondValuePicker.setItems(secondItems);
        }

        /**
         * Applied at once to the current first value, not just on the next change.
         */
        public void setShowSecondValueStrategy(ShowSecondPickerStrategy showSecondPickerStrategy) {
            mShowSecondPickerStrategy = showSecondPickerStrategy;
            onFirstValueChanged();
        }

        public interface ShowSecondPickerStrategy {
            boolean shouldShow(Object firstId);
        }
    }

    /**
     * Stores every setting until create. Titles default to -1, and the buttons to the confirm and
     * cancel strings.
     */
    public static class Builder extends AlertDialog.Builder {
        @StringRes
        private int mFirstTitleRes = -1;

        private List<PickerItem> mFirstItems;

        private PickerItem mSelectedFirstPickerItem;

        @StringRes
        private int mSecondTitleRes = -1;

        private Map<String, List<PickerItem>> mSecondItems;

        private PickerItem mSelectedSecondPickerItem;

        @StringRes
        private int mPositiveButtonResourceId = R.string.SH_Confirm;

        private DialogInterface.OnClickListener mPositiveButtonOnClickListener;

        @StringRes
        private int mNegativeButtonResourceId = R.string.SH_Cancel;

        private DialogInterface.OnClickListener mNegativeButtonOnClickListener;

        public Builder(Context context) {
            super(context);
        }

        @Override
        public AlertDialog create() {
            super.create();
            // Each create builds a new dialog and a new SelectorView from the stored fields, so
            // later setter calls affect only dialogs created after them.
            CategorySelectorDialog categorySelectorDialog = new CategorySelectorDialog(getContext());
            categorySelectorDialog.setSelectorView(getSelectorView());
            categorySelectorDialog.setButton(BUTTON_POSITIVE, getContext().getString(mPositiveButtonResourceId)
                    , mPositiveButtonOnClickListener);
            categorySelectorDialog.setButton(BUTTON_NEGATIVE, getContext().getString(mNegativeButtonResourceId)
                    , mNegativeButtonOnClickListener);
            return categorySelectorDialog;
        }

        public SelectorView getSelectorView() {
            return new SelectorView(getContext(), mFirstTitleRes, mFirstItems, mSelectedFirstPickerItem,
                    mSecondTitleRes, mSecondItems, mSelectedSecondPickerItem);
        }

        public CategorySelectorDialog.Builder setFirstPickerItems(List<PickerItem> items) {
            mFirstItems = items;
            return this;
        }

        public CategorySelectorDialog.Builder setFirstPickerSelectedItem(PickerItem firstPickerSelectedItem) {
            mSelectedFirstPickerItem = firstPickerSelectedItem;
            return this;
        }

        public CategorySelectorDialog.Builder setFirstTitle(@StringRes int res) {
            mFirstTitleRes = res;
            return this;
        }

        @Override
        public AlertDialog.Builder setNegativeButton(@StringRes int stringResourceId, DialogInterface.OnClickListener onClickListener) {
            mNegativeButtonResourceId = stringResourceId;
            mNegativeButtonOnClickListener = onClickListener;
            return this;
        }

        @Override
        public AlertDialog.Builder setPositiveButton(@StringRes int stringResourceId, DialogInterface.OnClickListener onClickListener) {
            mPositiveButtonResourceId = stringResourceId;
            mPositiveButtonOnClickListener = onClickListener;
            return this;
        }

        public CategorySelectorDialog.Builder setSecondPickerItems(Map<String, List<PickerItem>> items) {
            mSecondItems = items;
            return this;
        }

        public CategorySelectorDialog.Builder setSecondPickerSelectedItem(PickerItem secondPickerSelectedItem) {
            mSelectedSecondPickerItem = secondPickerSelectedItem;
            return this;
        }

        public CategorySelectorDialog.Builder setSecondTitle(@StringRes int res) {
            mSecondTitleRes = res;
            return this;
        }
    }

    /**
     * Needs setSelectorView to have run first, as create does.
     */
    public PickerItem getSelectFirstItem() {
        return mSelectorView.getSelectFirstItem();
    }

    public PickerItem getSelectSecondItem() {
        return mSelectorView.getSelectSecondItem();
    }

    public CategorySelectorDialog setSelectorView(SelectorView selectorView) {
        mSelectorView = selectorView;
        setView(selectorView);
        return this;
    }

    @Override
    public void show() {
        // A snapshot is taken on every show, before the dialog appears, so cancel can return to
        // it.
        mFirstPickItem = getSelectFirstItem();
        mSecondPickerItem = getSelectSecondItem();
        // Neither a touch outside nor the back key can cancel the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
        // The first item is restored first because setFirstSelectedItem reloads the second list;
        // restoring the second item earlier could select within the wrong list.
        mSelectorView.setFirstSelectedItem(mFirstPickItem);
        mSelectorView.setSecondSelectedItem(mSecondPickerItem);
    }
}
