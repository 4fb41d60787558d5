/*
 * A form field whose value is the id of one item picked from a list. A click opens a single-choice
 * dialog over mItems, and the dialog's listener feeds the chosen id to setValue. setValue then
 * shows that item's text and notifies the OnSelectedListener. The id -1 stands for no selection,
 * and getItem maps the current id back to its item.
 */
package com.syvaro.skytube.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import com.syvaro.skytube.R;
import com.syvaro.skytube.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceFormFieldView<T extends DialogUtils.ChoiceItem> extends BaseFormFieldTextView<Integer> {
    private List<T> mItems = new ArrayList<>();
    /**
     * -1 means nothing is selected, and setValue resets to it whenever an id matches no item.
     */
    private int mSelectedId = -1;
    private DialogUtils.SingleChoiceDialog.OnClickListener mChoiceListener;
    private OnSelectedListener mListener;

    public SingleChoiceFormFieldView(Context context) {
        super(context);
        init();
    }

    public SingleChoiceFormFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SingleChoiceFormFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mChoiceListener = new DialogUtils.SingleChoiceDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which, int id) {
                // Going through setValue means the text and the listener update the same way as
                // for a programmatic change.
                setValue(id);
            }

            @Override
            public void onNoChoiceClick(DialogInterface di, int which) {

            }
        };
    }

    /**
     * Scans the list linearly by id and returns null when nothing is selected or the id is not in
     * mItems.
     */
    public T getItem() {
        for (int i = 0; i < mItems.size(); i++) {
            DialogUtils.ChoiceItem item = mItems.get(i);
            if (item.getId() == mSelectedId) {
                return (T) item;
            }
        }
        return null;
    }

    @Override
    public Integer getValue() {
        return mSelectedId;
    }

    @Override
    public void onClick(View v) {

        //下拉清單option
        DialogUtils.showSingleChoiceDialog(v.getContext(), getTitleText(), mItems, mSelectedId, R.string.SH_Confirm, mChoiceListener, null).show();
    }

    /**
     * Copies the items into the owned list. mSelectedId and the shown text are left as they are,
     * so the selection is only re-resolved against the new items by a later setValue.
     */
    public void setItems(List<T> items) {
        mItems.clear();
        mItems.addAll(items);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    public void setValue(DialogUtils.ChoiceItem item) {
        setValue(item == null ? -1 : item.getId());
    }

    //依id選取清單中的item，找不到時清除選取
    @Override
    public void setValue(Integer value) {
        setWrong(false);
        mSelectedId = value;
        for (int i = 0; i < mItems.size(); i++) {
            DialogUtils.ChoiceItem item = mItems.get(i);
            if (item.getId() == value) {
                setValueText(item.getText().toString());
                // The listener fires only on a match, not when the selection is cleared below.
                if (mListener != null) mListener.OnSelected((T) item);
                return;
            }
        }
        mSelectedId = -1;
        setValueText(null);
    }

    //回傳選到的item
    public interface OnSelectedListener<T extends DialogUtils.ChoiceItem> {
        void OnSelected(T item);
    }
}
