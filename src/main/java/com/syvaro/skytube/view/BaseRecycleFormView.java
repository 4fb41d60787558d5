/*
 * Builds a vertical RecyclerView form in which each row shows a title and a formatted value, and
 * opens an editor when tapped. Rows are Item objects held by ItemAdapter. Built-in items use
 * negative view types and share one row layout. CustomItem subclasses supply positive view types
 * and create their own holders; they are registered in a map keyed by view type. When an editor
 * returns, the item stores the value and calls notifyItemChanged on the enclosing view, which
 * finds the item's position so the adapter can rebind that row. The adapter is installed during
 * construction, so items can be added as soon as the view exists.
 */
package com.syvaro.skytube.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.dialog.DateTimePickerDialog;
import com.syvaro.skytube.utils.DialogUtils;

import app.ui.StyleableIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Items reach the list through addItem or addCustomItem. The create methods build built-in items
 * that are bound to this view, because those items are inner classes that refresh their rows
 * through it.
 */
public class BaseRecycleFormView extends RecyclerView {

    /* ************************************************
     *                 Basic
     ************************************************ */

    /** ViewHolder**/

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Inflates the shared row layout without attaching it to parent, because RecyclerView
         * attaches rows itself. Every negative view type uses this layout.
         */
        public static ViewHolder create(@NonNull ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return new ViewHolder(inflater.inflate(R.layout.item_base_recycle_form_view, parent, false));
        }

        /**
         * Form Item Views
         */

        public TextView mTitle;

        public TextView mValue;

        /**
         * Looks up the title and value TextViews once, so binding does not repeat findViewById.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_title);
            mValue = itemView.findViewById(R.id.value_text_view);
        }

        /**
         * Replaces any earlier listener on the whole row, which matters because holders are
         * recycled between items.
         */
        public void setOnItemClickListener(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }

        public void setTitle(String title) {
            mTitle.setText(title);
        }

        public void setValue(String value) {
            mValue.setText(value);
        }

    }

    /** Adapter & ItemData **/

    public abstract static class Item<T> {

        /**
         * Built-in view types are negative so they cannot collide with custom types, which
         * chkCustomItem requires to be 1 or more. ItemAdapter.onCreateViewHolder uses the sign to
         * choose the shared layout.
         */
        public static final int Type_DatePicker = -1;
        public static final int Type_TimePicker = -2;
        public static final int Type_EditText = -3;
        public static final int Type_DateTimePicker = -9;

        public String mTitle;

        public Item(@NonNull String title) {
            setTitle(title);
        }

        /**
         * ItemAdapter reports this value as the row's view type, and it decides how the row's
         * holder is created.
         */
        public abstract int getItemViewType();

        /**
         * Runs on every bind of this item's row. It must set the title, value and click listener
         * again, because the holder may have shown another item before.
         */
        public abstract void onBindViewHolder(ViewHolder holder);

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(@NonNull String title) {
            mTitle = title;
        }

        /**
         * Each implementation in this file stores the value and then refreshes its own row through
         * notifyItemChanged.
         */
        public abstract void setData(T data);

        public abstract T getData();

    }

    /**
     * A custom item is also the factory for its own holders. The first instance registered for a
     * view type creates the holders for every item of that type.
     */
    public abstract static class CustomItem<T> extends Item<T> implements CustomItemListener {

        public CustomItem(@NonNull String title) {
            super(title);
        }

    }

    /**
     * Delegates view type and binding to each Item, so rows of different kinds can share one list.
     */
    public class ItemAdapter extends Adapter<ViewHolder> {

        /**
         * Uses the raw Item type so items holding any data type can share the list.
         */
        private final List<Item> mItemList;

        public ItemAdapter() {
            this(new ArrayList<Item>());
        }

        /**
         * Stores the given list without copying it, so later adds also change the caller's list.
         */
        public ItemAdapter(@NonNull List<Item> itemList) {
            mItemList = itemList;
        }

        /**
         * Inserts at position and shifts later rows down. Position must be between 0 and the
         * current size, otherwise List.add throws.
         */
        public void add(int position, @NonNull Item item) {
            mItemList.add(position, item);
            notifyItemInserted(position);
        }

        public void add(@NonNull Item item) {
            mItemList.add(item);
            // The new item is last, so its index is size minus one. For example, a fourth item is
            // reported at position 3.
            notifyItemInserted(mItemList.size() - 1);
        }

        @Override
        public int getItemCount() {
            return mItemList.size();
        }

        /**
         * Returns -1 when the item is not in the list. Matching uses equals, so the first matching
         * entry wins.
         */
        public int getItemIndex(@NonNull Item item) {
            return mItemList.indexOf(item);
        }

        @Override
        public int getItemViewType(int position) {
            return mItemList.get(position).getItemViewType();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            mItemList.get(position).onBindViewHolder(holder);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Negative types are the built-in items. Any other type is looked up in
            // mCustomItemListener, which chkCustomItem filled when the custom item was added.
            if (viewType < 0) {
                return ViewHolder.create(parent);
            } else {
                return mCustomItemListener.get(viewType).onCreateViewHolder(parent);
            }
        }

    }

    /* ************************************************
     *                 Members
     ************************************************ */

    private final Map<Integer, CustomItemListener> mCustomItemListener = new HashMap<>();

    /**
     * Kept the same as the RecyclerView's adapter by setAdapter, so the item methods can reach the
     * list.
     */
    private ItemAdapter mItemAdapter;

    /**
     * Row height in pixels, taken in init from 75dp or from the styled attribute.
     */
    public float mItemHeight = 0f;

    /**
     * Value text size in pixels, taken in init from 15sp or from the styled attribute.
     */
    public float mItemTextSize = 0f;

    /* ************************************************
     *                 Constructors
     ************************************************ */

    public BaseRecycleFormView(Context context) {
        super(context);
        init(context, null);
    }

    public BaseRecycleFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseRecycleFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Shared by all constructors. It computes pixel defaults, applies styled attributes when the
     * view is inflated from XML, then installs a vertical linear layout and an empty ItemAdapter.
     */
    private void init(Context context, AttributeSet attrs) {

        /**
         * Init Default
         */

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converts to pixels for this screen. At density 2.0 and font scale 1, 75dp becomes 150px
        // and 15sp becomes 30px.
        mItemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, metrics);
        mItemTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, metrics);

        /**
         * Custom Styles
         */

        if (attrs != null) {

            // Reads only the attributes in StyleableIds.baseRecycleFormView. The indexes that
            // getIndex returns are positions in that list.
            TypedArray typedArray = this.getContext().getTheme().obtainStyledAttributes(attrs, StyleableIds.baseRecycleFormView, 0, 0);

            try {

                // getIndexCount counts only the attributes actually set, so unset ones keep the
                // defaults computed above.
                final int size = typedArray.getIndexCount();

                for (int i = 0; i < size; i++) {

                    final int key = typedArray.getIndex(i);

                    // The case labels are indexes into the styleable list, and any other index is
                    // ignored.
                    switch (key) {

                        // item height
                        case 0: {
                            mItemHeight = typedArray.getDimension(key, mItemHeight);
                            break;
                        }

                        // item text size
                        case 1: {
                            mItemTextSize = typedArray.getDimension(key, mItemTextSize);
                            break;
                        }

                    }

                }

            } finally {
                // Recycling in finally returns the TypedArray even when reading an attribute
                // throws.
                typedArray.recycle();
            }

        }

        /**
         * Special Settings
         */

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        setLayoutManager(linearLayoutManager);

        setItemAnimator(new DefaultItemAnimator());

        // Goes through the overloaded setAdapter, so mItemAdapter is set before any item can be
        // added.
        setAdapter(new ItemAdapter());
    }

    /* ************************************************
     *                 Privates
     ************************************************ */

    private void chkCustomItem(@NonNull CustomItem customItem) {

        // Checks a custom item's view type before it is added. Values below 1 are rejected so they
        // cannot clash with the negative built-in types.
        if (customItem.getItemViewType() < 1) {
            throw new IllegalArgumentException("ItemViewType less than 1.");
        }

        // A view type may be reused only by items of exactly the same class, and the first
        // instance stays registered. For example, two instances of one class that both return 5
        // pass, but an item of another class returning 5 throws.
        if (mCustomItemListener.containsKey(customItem.getItemViewType())) {

            CustomItemListener listener = mCustomItemListener.get(customItem.getItemViewType());

            if (listener.getClass() != customItem.getClass()) {
                throw new IllegalArgumentException("ItemViewType has been used.");
            }

        } else {
            mCustomItemListener.put(customItem.getItemViewType(), customItem);
        }

    }

    /* ************************************************
     *                    Publics
     ************************************************ */

    public <T extends CustomItem> void addCustomItem(@NonNull T customItem) {
        // Validation runs first, so a rejected item never enters the list.
        chkCustomItem(customItem);
        mItemAdapter.add(customItem);
    }

    public <T extends Item> void addItem(@NonNull T item) {
        // Sends custom items through validation, so their view type is registered before the
        // adapter asks for a holder.
        if (item instanceof CustomItem) {
            addCustomItem((CustomItem) item);
        } else {
            mItemAdapter.add(item);
        }
    }

    /**
     * The item constructors are private and the items are inner classes, so they are built through
     * these methods. Each returned item is not shown until it is passed to addItem.
     */
    public DatePickerItem createDatePickerItem(@NonNull String title) {
        return new DatePickerItem(title);
    }

    public DateTimePickerItem createDateTimePickerItem(@NonNull String title) {
        return new DateTimePickerItem(title);
    }

    /**
     * minuteInterval reaches DateTimePickerDialog when that dialog is first built.
     */
    public DateTimePickerItem createDateTimePickerItem(@NonNull String title, int minuteInterval) {
        return new DateTimePickerItem(title, minuteInterval);
    }

    public EditTextItem createEditTextItem(@NonNull String title) {
        return new EditTextItem(title);
    }

    public TimePickerItem createTimePickerItem(@NonNull String title) {
        return new TimePickerItem(title);
    }

    /**
     * Returns false and refreshes nothing when the item has not been added. Items call this after
     * every value change.
     */
    public boolean notifyItemChanged(@NonNull Item item) {
        int index = mItemAdapter.getItemIndex(item);

        if (index != -1) {
            mItemAdapter.notifyItemChanged(index);
        }

        return index != -1;
    }

    /**
     * Accepts only ItemAdapter, so mItemAdapter and the RecyclerView's adapter stay the same
     * object.
     */
    public void setAdapter(ItemAdapter adapter) {
        mItemAdapter = adapter;
        super.setAdapter(adapter);
    }

    /* ************************************************
     *                 Items
     ************************************************ */

    /**
     * DatePickerItem
     */

    public class DatePickerItem extends Item<Date> {

        /**
         * Default display pattern. setFormat replaces it, and the change shows on the next bind.
         */
        private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy/MM/dd");

        /**
         * Stays null until a date is set. getData then returns null, and binding shows empty text.
         */
        private Calendar mCalendar;

        /**
         * Built on the first tap and reused after that. Later taps only move it to the current
         * value.
         */
        private DatePickerDialog datePickerDialog;

        private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                setData(y, m, d);
            }

        };

        private DatePickerItem(@NonNull String title) {
            super(title);
        }

        /**
         * The month is zero-based, as DatePickerDialog reports it, so m=0 is January and m=11 is
         * December. The time fields keep the midnight set by setInstanceCalendar.
         */
        private void setData(int y, int m, int d) {
            setInstanceCalendar();
            mCalendar.set(y, m, d);
            notifyItemChanged(DatePickerItem.this);
        }

        /**
         * Creates the calendar lazily at the current date with the time cleared to midnight, so a
         * date picked in the dialog carries no time of day.
         */
        private void setInstanceCalendar() {
            if (mCalendar == null) {
                mCalendar = Calendar.getInstance();
                mCalendar.set(Calendar.HOUR_OF_DAY, 0);
                mCalendar.set(Calendar.MINUTE, 0);
                mCalendar.set(Calendar.SECOND, 0);
                mCalendar.set(Calendar.MILLISECOND, 0);
            }
        }

        @Override
        public int getItemViewType() {
            return Type_DatePicker;
        }

        @Override
        public Date getData() {
            return mCalendar == null ? null : mCalendar.getTime();
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder) {
            viewHolder.setOnItemClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no value yet, the picker opens at the current date without storing it,
                    // and cancelling leaves the item empty.
                    Calendar calendar = mCalendar;

                    if (calendar == null) {
                        calendar = Calendar.getInstance();
                    }

                    if (datePickerDialog == null) {
                        datePickerDialog = new DatePickerDialog(viewHolder.itemView.getContext(),
                                dateSetListener,
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH));
                    } else {
                        datePickerDialog.updateDate(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH));
                    }

                    datePickerDialog.show();
                }
            });

            viewHolder.setTitle(getTitle());

            if (getData() != null) {
                viewHolder.setValue(mFormat.format(getData()));
            } else {
                viewHolder.setValue("");
            }
        }

        @Override
        public void setData(Date data) {
            setInstanceCalendar();
            // setTime replaces every field, including any time of day carried by data.
            mCalendar.setTime(data);
            BaseRecycleFormView.this.notifyItemChanged(DatePickerItem.this);
        }

        public DatePickerItem setFormat(@NonNull String pattern) {
            mFormat = new SimpleDateFormat(pattern);
            return this;
        }

    }

    /**
     * TimePickerItem
     */

    public class TimePickerItem extends Item<Date> {

        /**
         * Pairs with the 24-hour dialog below. For example, h=14 and m=5 show as 14:05.
         */
        private SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm");

        private Calendar mCalendar;

        private TimePickerDialog timePickerDialog;

        private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int h, int m) {
                setData(h, m);
            }

        };

        private TimePickerItem(@NonNull String title) {
            super(title);
        }

        /**
         * Changes only the hour and minute. The date part stays the day the calendar was first
         * created, with seconds and milliseconds zero.
         */
        private void setData(int h, int m) {
            setInstanceCalendar();
            mCalendar.set(Calendar.HOUR_OF_DAY, h);
            mCalendar.set(Calendar.MINUTE, m);
            notifyItemChanged(TimePickerItem.this);
        }

        private void setInstanceCalendar() {
            if (mCalendar == null) {
                mCalendar = Calendar.getInstance();
                mCalendar.set(Calendar.HOUR_OF_DAY, 0);
                mCalendar.set(Calendar.MINUTE, 0);
                mCalendar.set(Calendar.SECOND, 0);
                mCalendar.set(Calendar.MILLISECOND, 0);
            }
        }

        @Override
        public int getItemViewType() {
            return Type_TimePicker;
        }

        @Override
        public Date getData() {
            return mCalendar == null ? null : mCalendar.getTime();
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder) {
            viewHolder.setOnItemClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = mCalendar;

                    if (calendar == null) {
                        calendar = Calendar.getInstance();
                    }

                    if (timePickerDialog == null) {
                        // The final true selects the 24-hour view.
                        timePickerDialog = new TimePickerDialog(viewHolder.itemView.getContext(),
                                timeSetListener,
                                calendar.get(Calendar.HOUR_OF_DAY),
                                calendar.get(Calendar.MINUTE),
                                true);
                    } else {
                        timePickerDialog.updateTime(calendar.get(Calendar.HOUR_OF_DAY),
                                calendar.get(Calendar.MINUTE));
                    }

                    timePickerDialog.show();
                }
            });

            viewHolder.setTitle(getTitle());

            if (getData() != null) {
                viewHolder.setValue(mFormat.format(getData()));
            } else {
                viewHolder.setValue("");
            }
        }

        @Override
        public void setData(Date data) {
            setInstanceCalendar();
            mCalendar.setTime(data);
            BaseRecycleFormView.this.notifyItemChanged(TimePickerItem.this);
        }

        public TimePickerItem setFormat(@NonNull String pattern) {
            mFormat = new SimpleDateFormat(pattern);
            return this;
        }

    }

    /**
     * DateTimePickerItem
     */

    public class DateTimePickerItem extends Item<Date> {

        private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        /**
         * Minute step passed to the dialog. The default of 1 lets every minute be chosen.
         */
        private int mMinuteInterval = 1;

        private Calendar mCalendar;

        private DateTimePickerDialog dateTimePickerDialog;

        private DateTimePickerDialog.OnDateTimeSetListener dateTimeSetListener = new DateTimePickerDialog.OnDateTimeSetListener() {

            @Override
            public void onDateTimeSet(DatePicker view, TimePicker timeView, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minuteOfHour) {
                setData(year, monthOfYear, dayOfMonth, hourOfDay, minuteOfHour);
            }

        };

        private DateTimePickerItem(@NonNull String title) {
            super(title);
        }

        private DateTimePickerItem(@NonNull String title, int minuteInterval) {
            super(title);
            mMinuteInterval = minuteInterval;
        }

        private void setData(int y, int m, int d, int h, int min) {
            setInstanceCalendar();
            // Sets all five fields at once with a zero-based month. Seconds and milliseconds stay
            // zero from setInstanceCalendar.
            mCalendar.set(y, m, d, h, min);
            BaseRecycleFormView.this.notifyItemChanged(DateTimePickerItem.this);
        }

        /**
         * Hour and minute are not cleared here, because both setData paths overwrite them.
         */
        private void setInstanceCalendar() {
            if (mCalendar == null) {
                mCalendar = Calendar.getInstance();
                mCalendar.set(Calendar.SECOND, 0);
                mCalendar.set(Calendar.MILLISECOND, 0);
            }
        }

        @Override
        public int getItemViewType() {
            return Type_DateTimePicker;
        }

        @Override
        public Date getData() {
            return mCalendar == null ? null : mCalendar.getTime();
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder) {
            viewHolder.setOnItemClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = mCalendar;

                    if (calendar == null) {
                        calendar = Calendar.getInstance();
                    }

                    if (dateTimePickerDialog == null) {
                        // mMinuteInterval is fixed when the dialog is first built. updateDateTime
                        // later only moves the values shown.
                        dateTimePickerDialog = new DateTimePickerDialog(viewHolder.itemView.getContext(),
                                dateTimeSetListener,
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH),
                                calendar.get(Calendar.HOUR_OF_DAY),
                                calendar.get(Calendar.MINUTE),
                                true,
                                mMinuteInterval);
                    } else {
                        dateTimePickerDialog.updateDateTime(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH),
                                calendar.get(Calendar.HOUR_OF_DAY),
                                calendar.get(Calendar.MINUTE));
                    }

                    dateTimePickerDialog.show();
                }
            });

            viewHolder.setTitle(getTitle());

            if (getData() != null) {
                viewHolder.setValue(mFormat.format(getData()));
            } else {
                viewHolder.setValue("");
            }
        }

        @Override
        public void setData(Date data) {
            setInstanceCalendar();
            mCalendar.setTime(data);
            BaseRecycleFormView.this.notifyItemChanged(DateTimePickerItem.this);
        }

        public DateTimePickerItem setFormat(@NonNull String pattern) {
            mFormat = new SimpleDateFormat(pattern);
            return this;
        }

    }

    /**
     * EditTextItem
     */

    public class EditTextItem extends Item<String> {

        /**
         * Each item creates one EditText and reuses it as the dialog's content every time the
         * dialog opens.
         */
        public EditText mEditText;

        public AlertDialog mDialog;

        public String mValue;

        /**
         * Creates the EditText from the form view's context, so hint and line settings can be made
         * before the row is ever shown.
         */
        public EditTextItem(@NonNull String title) {
            super(title);
            mEditText = new EditText(getContext());
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mEditText.setLayoutParams(param);
        }

        public String getHint() {
            CharSequence hint = mEditText.getHint();
            return hint == null ? null : hint.toString();
        }

        public int getMaxLines() {
            return mEditText.getMaxLines();
        }

        public int getMinLines() {
            return mEditText.getMinLines();
        }

        public void setHint(String hint) {
            mEditText.setHint(hint);
        }

        public void setMaxLines(int maxLines) {
            mEditText.setMaxLines(maxLines);
        }

        public void setMinLines(int minLines) {
            mEditText.setMinLines(minLines);
        }

        public void setSingleLine(boolean singleLine) {
            mEditText.setSingleLine(singleLine);
        }

        @Override
        public int getItemViewType() {
            return Type_EditText;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder) {
            holder.setOnItemClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Resets the field to the stored value on each opening, so text typed before a
                    // cancel is discarded.
                    mEditText.setText(mValue);

                    // Builds the dialog only on the first tap, taking its title from getTitle at
                    // that moment.
                    if (mDialog == null) {
                        TextView title = (TextView) View.inflate(getContext(), R.layout.base_alert_dialog_title, null);
                        title.setText(getTitle());
                        mDialog = DialogUtils.newBuilder(v.getContext())
                                .setCustomTitle(title)
                                .setView(mEditText)
                                .setPositiveButton(R.string.SH_Confirm,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Confirm is the only place the text is stored, and
                                                // storing it refreshes the row.
                                                setData(mEditText.getText().toString());
                                            }

                                        }
                                )
                                .setNegativeButton(R.string.SH_Cancel, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        mDialog.cancel();
                                    }

                                })
                                .create();
                    }

                    mDialog.show();
                }

            });

            holder.setTitle(getTitle());
            // Shows the stored string as is. It is null until a value is set.
            holder.setValue(getData());
        }

        @Override
        public String getData() {
            return mValue;
        }

        @Override
        public void setData(String data) {
            mValue = data;
            BaseRecycleFormView.this.notifyItemChanged(EditTextItem.this);
        }

    }

    /**
     * Holder factory for custom view types. CustomItem implements it, and
     * ItemAdapter.onCreateViewHolder looks it up by view type.
     */
    public interface CustomItemListener {
        ViewHolder onCreateViewHolder(ViewGroup parent);
    }

}
