package com.syvaro.skytube.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import com.syvaro.skytube.R;
import com.syvaro.skytube.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The formField is used multiple choice and pick up serval options.
 * @param <T> Must implement DialogUtils.ChoiceItem
 */
public class MultipleChoiceFormFieldView<T extends DialogUtils.ChoiceItem> extends BaseFormFieldTextView<int[]> {
    /**
     * This element is used to set options data.
     */
    private List<T> mItems = new ArrayList<>();

    /**
     * This item is used to store selected options data.
     */
    private List<T> mSelectedItem = new ArrayList<>();

    /**
     * This interface is used to listen value change or selected.
     * @param <T> Must implement DialogUtils.ChoiceItem
     */
    public interface OnSelectedListener<T extends DialogUtils.ChoiceItem> {
        /**
         * When user picks up one item or more, the method will be callback.
         * @param items User has picked item or items.
         */
        void OnSelected(List<T> items);
    }

    /**
     * Listener notified with the selected items whenever the value is set.
     */
    private OnSelectedListener mListener;

    /**
     * Receives the ids chosen in the multiple choice dialog.
     */
    private DialogUtils.ChoiceDialog.OnClickListener mChoiceListener;

    public MultipleChoiceFormFieldView(Context context) {
        super(context);
        init();
    }

    public MultipleChoiceFormFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultipleChoiceFormFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Ids follow the order of mSelectedItem, which follows the order of the options.
     */
    private int[] getItemIds() {
        int[] results = new int[mSelectedItem.size()];

        for (int i = 0; i < mSelectedItem.size(); ++i) {
            results[i] = mSelectedItem.get(i).getId();
        }

        return results;
    }

    /**
     * All selected items header display format.
     * @return All of selection item, it separate with " 、 " symbol.
     */
    private String getText() {
        if (null == mSelectedItem) {
            return "";
        }

        String text = "";

        for (T item : mSelectedItem) {
            // Items "A" and "B" give "A 、 B".
            if (!text.isEmpty()) {
                text = text + " 、 ";
            }

            text = text + item.getText();
        }
        return text;
    }

    private void init() {
        mChoiceListener = new DialogUtils.ChoiceDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, int[] ids) {
                setValue(ids);
            }

            @Override
            public void onNoChoiceClick(DialogInterface dialog, int which) {
                // Confirming with no choice clears the selection.
                setValue(new int[0]);
            }
        };
    }

    /**
     * Returns the selected items, not the options. The list is replaced on each setValue.
     */
    public List<T> getItems() {
        return mSelectedItem;
    }

    @Override
    public int[] getValue() {
        return getItemIds();
    }

    @Override
    public void onClick(View v) {
        // The current selection's ids preselect the dialog's checkboxes.
        DialogUtils.showMultipleChoiceDialog(getContext(),
                R.string.SH_FormType,
                mItems,
                getItemIds(),
                R.string.SH_Confirm,
                mChoiceListener,
                null);
    }

    /**
     * Set the data in the items as options.
     * @param items Which have all data.
     */
    public void setItems(List<T> items) {
        // The list is copied and must be non-null. The selection is not recomputed until the next
        // setValue.
        mItems.clear();
        mItems.addAll(items);
    }

    /**
     * The listener will be callback when there selected or selected values have changed.
     * @param l Which you implemented.
     */
    public void setOnSelectedListener(OnSelectedListener l) {
        mListener = l;
    }

    public void setValue(List<T> items) {
        // A null list clears the selection.
        if (null == items) {
            setValue(new int[0]);
        } else {
            int[] ids = new int[items.size()];

            for (int i = 0; i < items.size(); ++i) {
                ids[i] = items.get(i).getId();
            }

            setValue(ids);
        }
    }

    /**
     * Ids are matched against the current options, so set the items first. Unknown ids are dropped
     * and duplicates count once. Order follows the options: with options 1, 2, 3 and ids {3, 1,
     * 9}, items 1 and 3 are selected.
     */
    @Override
    public void setValue(int[] ids) {
        setWrong(false);

        mSelectedItem = new ArrayList<>();

        // Create selected item list.
        for (int i = 0; i < mItems.size(); ++i) {
            T item = mItems.get(i);

            for (int id : ids) {
                if (item.getId() == id) {
                    mSelectedItem.add(item);
                    break;
                }
            }
        }

        // An empty selection passes null rather than an empty string.
        setValueText(mSelectedItem.isEmpty() ? null: getText());
        if (null != mListener) {
            mListener.OnSelected(mSelectedItem);
        }
    }
}
