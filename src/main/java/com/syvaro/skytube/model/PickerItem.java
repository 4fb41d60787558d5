/*
 * Picker entry made of a title and an id, with setters that return this so calls can be chained.
 * It also provides one shared empty item, which callers use as a "nothing selected" marker.
 */
package com.syvaro.skytube.model;

import com.syvaro.baselibrary.view.ObjectPicker;

import java.io.Serializable;

public class PickerItem implements Serializable, ObjectPicker.PickerItem2<String> {

    /**
     * One instance shared by every caller of getEmptyPickerItem.
     */
    private static final PickerItem EMPTY_PICKER_ITEM = new PickerItem("", "");

    private String mTitle;
    private String mId;

    public PickerItem() {
    }

    public PickerItem(String title, String id) {
        mTitle = title;
        mId = id;
    }

    public static PickerItem getEmptyPickerItem() {
        return EMPTY_PICKER_ITEM;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    /**
     * True when this item's id equals the shared empty item's id. Throws NullPointerException if
     * mId was never set, for example after the no-argument constructor.
     */
    public boolean isEmpty() {
        return this.getId().equals(EMPTY_PICKER_ITEM.getId());
    }

    public PickerItem setId(String id) {
        mId = id;
        return this;
    }

    public PickerItem setTitle(String title) {
        mTitle = title;
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PickerItem{");
        sb.append("mTitle='").append(mTitle).append('\'');
        sb.append(", mId='").append(mId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
