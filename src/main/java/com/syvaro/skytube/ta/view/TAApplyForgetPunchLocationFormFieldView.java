/*
 * Lets the user pick one punch location from a single-choice dialog. setItems wraps each
 * TALocation in an Item whose id is the hash code of its PunchesLocationId. A click opens the
 * dialog with those items and the current selectedId, and the confirmed choice returns through
 * choiceListener into setValue. setValue looks the id up, shows the matching location name and
 * tells the OnSelectedListener, or resets to DEFAULT and clears the text when nothing matches.
 * getLocation repeats the same lookup for the stored id.
 */
package com.syvaro.skytube.ta.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import app.ui.StyleableIds;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.model.TALocation;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.view.BaseFormFieldTextView;

import java.util.ArrayList;
import java.util.List;

public class TAApplyForgetPunchLocationFormFieldView extends BaseFormFieldTextView<Integer> {

    public TAApplyForgetPunchLocationFormFieldView(Context context) {
        super(context);
        init(null);
    }

    public TAApplyForgetPunchLocationFormFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TAApplyForgetPunchLocationFormFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * setItems changes this list in place, and the dialog is handed this same list.
     */
    public List<Item> mItems = new ArrayList<>();
    /**
     * Holds an item id (a hash code), not a list index; DEFAULT means nothing is selected.
     */
    public int selectedId = DEFAULT;
    public DialogUtils.SingleChoiceDialog.OnClickListener choiceListener;

    /**
     * Called only when setValue finds a matching item, never on a reset.
     */
    private OnSelectedListener listener;

    public void setOnSelectedListener(OnSelectedListener l){
        listener = l;
    }

    @Override
    public void changeColor(ColorStateList colorStates) {
        // Only the title is recoloured here, while the XML attribute path colours both title and
        // value.
        setTitleTextColor(colorStates);
    }

    private void init(AttributeSet attrs) {
        Context context = getContext();
        if(attrs != null)
        {
            Resources.Theme theme = context.getTheme();
            TypedArray attrArray = theme.obtainStyledAttributes(attrs, StyleableIds.TAApplyForgetPunchLocationFormFieldView, 0, 0);

            try {
                int count = attrArray.getIndexCount();
                for (int i = 0; i < count; i++) {
                    int attr = attrArray.getIndex(i);
                    // Styleable index 0 is the colour attribute, applied to both the title and the
                    // value text.
                    if (attr == 0) {
                        ColorStateList colorStateList = attrArray.getColorStateList(attr);
                        setTitleTextColor(colorStateList);
                        setValueColor(colorStateList);
                    }
                }
            } finally {
                attrArray.recycle();
            }

        }
        choiceListener = new DialogUtils.SingleChoiceDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, int position) {
                // The dialog's position argument goes straight to setValue, which matches it
                // against item ids. onNoChoiceClick is empty, so dismissing without a choice keeps
                // the old value.
                setValue(position);
            }

            @Override
            public void onNoChoiceClick(DialogInterface dialog, int which) {

            }
        };
    }

    /**
     * Replacing the items does not re-run setValue, so selectedId may name an id no longer in the
     * list. In that case getLocation returns null while getValue still returns the old id.
     */
    public void setItems(List<TALocation> items){
        List<Item> mList = new ArrayList<>();
        for (TALocation loc : items) {
            mList.add(new Item(loc));
        }
        mItems.clear();
        mItems.addAll(mList);
    }

    @Override
    public void setValue(Integer integer){
        setWrong(false);
        // Example: setValue(42) with no item of id 42 sets selectedId to -1, clears the text and
        // does not call the listener.
        selectedId = integer;

        Item mSeletedItem = null;
        for(int i = 0 ;  i < mItems.size(); i++){
            Item item = mItems.get(i);

            if(item.getId() == integer) {
                mSeletedItem = item;
                break;
            }
        }
        if(mSeletedItem != null) {
            setValueText(mSeletedItem.getText().toString());

            if(listener != null)
                listener.OnSelected(selectedId, mSeletedItem.getLocation());
        }
        else {
            selectedId = DEFAULT;
            setValueText(null);
        }
    }

    private void setLocation(TALocation shift) {
        setValue(shift.PunchesLocationId.hashCode());
    }

    public TALocation getLocation(){
        TALocation shift = null;
        for(int i = 0 ;  i < mItems.size(); i++){
            Item item = mItems.get(i);
            if(item.getId() == selectedId) {
                shift = item.getLocation();
                break;
            }
        }
        return shift;
    }

    @Override
    public Integer getValue() {
        return selectedId;
    }

    /**
     * Lookups stop at the first id match, so two locations whose PunchesLocationId values share a
     * hash code resolve to the earlier item in the list.
     */
    public class Item implements DialogUtils.ChoiceItem{
        public TALocation location;
        private int value;
        private CharSequence title;

        public Item(@NonNull TALocation value){
            location = value;
            setId(location.PunchesLocationId.hashCode());
            setText(this.location.LocationName);
        }

        public TALocation getLocation(){
            return location;
        }

        public void setId(int id) {
            this.value = id;
        }

        @Override
        public int getId() {
            return value;
        }

        public void setText(CharSequence text) {
            this.title = text;
        }

        @Override
        public CharSequence getText() {
            return title;
        }

    }

    @Override
    public void onClick(View v) {
        // The dialog is titled with this field's own title text and preselects the item whose id
        // equals selectedId.
        Dialog dialog = DialogUtils.showSingleChoiceDialog(v.getContext(), getTitleText(), mItems, selectedId, R.string.SH_Confirm , choiceListener, null);
        dialog.show();
    }

    public interface OnSelectedListener{
        void OnSelected(int id ,TALocation item);
    }

    private static final int DEFAULT = -1;
}
