/*
 * Builds the app's dialogs: progress dialogs, date and time pickers, message and confirm dialogs
 * on a custom layout, and single- or multiple-choice list dialogs. Most show* overloads fill in
 * defaults, usually -1 for a missing resource and null for a missing text or listener. They then
 * pass everything to the CharSequence showDialog, which inflates the layout, hides empty parts,
 * adds only the buttons it was given and shows the dialog. Choice dialogs go through
 * ChoiceDialog.create, where one list of ChoiceItemWrap objects holds the selection. The adapter,
 * the row-click listener and the positive-button listener all share that list. The static
 * sSelectedItemId is shared by every choice dialog and holds the last clicked or selected row
 * position.
 */
package com.syvaro.skytube.utils;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.ArrayRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.dialog.DateTimePickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialogUtils {
    /**
     * Last row position clicked or selected in any choice dialog. It is written by the
     * ChoiceDialog list listeners and read only by the boolean showSingleChoiceDialog overload,
     * which resets it to -1 first. Because it is static, two choice dialogs open at once overwrite
     * each other's value.
     */
    static private int sSelectedItemId;

    /**
     * Collects, in list order, the ids of the wraps flagged as chosen. For wraps with ids 0, 1 and
     * 2 where 0 and 2 are chosen it returns [0, 2]. With none chosen it returns an empty array,
     * which the positive listener treats as no choice.
     */
    private static int[] getCheckedItemIds(List<ChoiceItemWrap> choiceItemWraps) {
        List<Integer> checkedIds = new ArrayList<Integer>();
        for (ChoiceItemWrap choiceItemWrap : choiceItemWraps) {
            if (choiceItemWrap.isChose()) {
                checkedIds.add(choiceItemWrap.getId());
            }
        }

        // Copies into a primitive array because ChoiceDialog.OnClickListener takes int[].
        final int size = checkedIds.size();
        int[] ids = new int[size];
        for (int i = 0; i < size; i++) {
            ids[i] = checkedIds.get(i);
        }
        return ids;
    }

    /**
     * True when the text already wraps onto more than one line or holds more than 17 characters.
     * getLineCount reports 0 until the TextView has been laid out, so before layout only the
     * length test can fire.
     */
    private static boolean isOverLength(TextView content) {
        return content.getLineCount() > 1 || content.getText().length() > 17;
    }


    /**
     * Every dialog in this class starts from this builder, so a builder setting changed here
     * reaches all of them.
     */
    public static AlertDialog.Builder newBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * Adapts a plain date listener to DateTimePickerDialog's combined callback. Only the
     * DatePicker and the year, month and day are forwarded; the time picker, hour and minute are
     * dropped.
     */
    public static DateTimePickerDialog newDatePickerDialog(
            Context context,
            final DatePickerDialog.OnDateSetListener dateSetListener,
            int year, int monthOfYear, int dayOfMonth) {

        return new DateTimePickerDialog(
                context,
                new DateTimePickerDialog.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(DatePicker view, TimePicker timePicker, int year, int monthOfYear,
                                              int dayOfMonth, int hourOfDay, int minute) {
                        // dateSetListener is dereferenced without a null check, so a null listener
                        // fails only when the user confirms a date.
                        dateSetListener.onDateSet(view, year, monthOfYear, dayOfMonth);
                    }
                },
                year, monthOfYear, dayOfMonth
        );
    }

    public static ProgressDialog newProgressDialog(Context context, @StringRes int messageId, boolean isVisible) {
        return newProgressDialog(context, context.getString(messageId), isVisible);
    }

    /**
     * Returns a ProgressDialog that is not yet shown. isVisible controls both back-key
     * cancellation and cancellation by touching outside, so false leaves the dialog open until the
     * caller dismisses it.
     */
    public static ProgressDialog newProgressDialog(Context context, String str, boolean isVisible) {
        ProgressDialog cpd = new ProgressDialog(context);
        cpd.setMessage(str);
        cpd.setCancelable(isVisible);
        cpd.setCanceledOnTouchOutside(isVisible);
        // On API 21 and below, the spinner drawable is taken from a fresh ProgressBar and tinted
        // with R.color.color_main; newer API levels keep the theme's spinner.
        if (android.os.Build.VERSION.SDK_INT <= 21) {
            // mutate() gives this drawable its own state, so the colour filter does not spread to
            // other drawables sharing the same state.
            Drawable dra = new ProgressBar(context).getIndeterminateDrawable().mutate();
            dra.setColorFilter(ContextCompat.getColor(context, R.color.color_main), PorterDuff.Mode.SRC_IN);
            cpd.setIndeterminateDrawable(dra);
        }
        return cpd;
    }

    /**
     * Same adapter as the date variant, but for time: only the TimePicker, hour and minute reach
     * onTimeSetListener, and the date arguments are ignored.
     */
    public static DateTimePickerDialog newTimePickerDialog(
            Context context,
            final TimePickerDialog.OnTimeSetListener onTimeSetListener,
            int hourOfDay, int minute, boolean is24HourView) {

        return new DateTimePickerDialog(
                context,
                new DateTimePickerDialog.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(DatePicker view, TimePicker timePicker,
                                              int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
                        onTimeSetListener.onTimeSet(timePicker, hourOfDay, minute);
                    }
                },
                hourOfDay, minute, is24HourView
        );
    }

    /**
     * Passes a null title to the five-argument CharSequence overload; the final showDialog turns a
     * null title into a hidden title view.
     */
    public static AlertDialog showCenterMessageDialog(
            Context context,
            CharSequence message,
            int positiveResourceId,
            DialogInterface.OnClickListener onClickListener
    ) {
        return showCenterMessageDialog(context, null, message, positiveResourceId, onClickListener);
    }

    /**
     * Routes to the full showDialog with the given top image and only a positive button. The -1
     * values for negative and neutral fall below the button threshold, so those buttons are not
     * added.
     */
    public static AlertDialog showCenterMessageDialog(
            Context context,
            CharSequence title,
            CharSequence message,
            @DrawableRes int topDrawable,
            @StringRes int positive,
            DialogInterface.OnClickListener onClickListener
    ) {
        return showDialog(
                context,
                title,
                message,
                topDrawable,
                true,
                positive,
                onClickListener,
                -1,
                null,
                -1,
                null
        );
    }

    /**
     * Same as the image variant but passes -1 for the top image, so the code never sets the image
     * view.
     */
    public static AlertDialog showCenterMessageDialog(
            Context context,
            CharSequence title,
            CharSequence message,
            @StringRes int positive,
            DialogInterface.OnClickListener onClickListener
    ) {

        return showDialog(
                context,
                title,
                message,
                -1,
                true,
                positive,
                onClickListener,
                -1,
                null,
                -1,
                null
        );
    }

    /**
     * Confirm dialog built from string resources, with positive and negative buttons. A title of
     * -1 falls below 0x01000000 and becomes a null, hidden title in the int showDialog.
     */
    public static AlertDialog showConfirmDialog(Context context, @StringRes int title, @StringRes int message, @StringRes int confirm, DialogInterface.OnClickListener confirmClick, @StringRes int cancle, DialogInterface.OnClickListener cancleClick) {
        return showDialog(context, title, message, confirm, confirmClick, cancle, cancleClick, -1, null);
    }

    /**
     * Confirm dialog without a title: forwards -1 as the title resource.
     */
    public static AlertDialog showConfirmDialog(Context context, @StringRes int message, @StringRes int confirm, DialogInterface.OnClickListener confirmClick, @StringRes int cancle, DialogInterface.OnClickListener cancleClick) {
        return showConfirmDialog(context, -1, message, confirm, confirmClick, cancle, cancleClick);
    }

    /**
     * Uses the app's SH_Confirm and SH_Cancel strings for the two buttons. confirmClick goes to
     * the positive button and cancleClick to the negative one.
     */
    public static AlertDialog showConfirmDialog(Context context, @StringRes int message, DialogInterface.OnClickListener confirmClick, DialogInterface.OnClickListener cancleClick) {
        return showConfirmDialog(context, -1, message, R.string.SH_Confirm, confirmClick, R.string.SH_Cancel, cancleClick);
    }

    /**
     * Text-title variant. A null or empty title or message is hidden rather than shown blank.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, @StringRes int confirm, DialogInterface.OnClickListener confirmClick, @StringRes int cancle, DialogInterface.OnClickListener cancleClick) {
        return showDialog(context, title, message, confirm, confirmClick, cancle, cancleClick, -1, null);
    }

    /**
     * Like showDialog but on the debug layout, with no title and a single SH_Confirm button. It
     * also allows cancellation by both back key and outside touch.
     */
    public static AlertDialog showDebugDialog(
            Context context,
            CharSequence message,
            DialogInterface.OnClickListener confirmClick) {
        AlertDialog.Builder builder = newBuilder(context);
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.debug_alert_dialog_message, null);
        builder.setView(view);

        TextView mMessage = view.findViewById(android.R.id.message);

        // An empty or null message hides the text view instead of leaving an empty gap.
        boolean legalMessage = !TextUtils.isEmpty(message);
        mMessage.setVisibility(legalMessage ? View.VISIBLE : View.GONE);
        mMessage.setText(message);

        builder.setPositiveButton(R.string.SH_Confirm, confirmClick);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);

        // Shrinks the decor view's current right padding by 2 pixels, the same adjustment
        // showDialog makes.
        View dialogView = alertDialog.getWindow().getDecorView();
        dialogView.setPadding(dialogView.getPaddingLeft(), dialogView.getPaddingTop(), dialogView.getPaddingRight() - 2, dialogView.getPaddingBottom());
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Resource-id variant with a top image and two buttons. It fills outsideCancelable with false
     * and neutral with -1, so no neutral button is added.
     */
    public static AlertDialog showDialog(
            Context context,
            @StringRes int title,
            @StringRes int message,
            @DrawableRes int topDrawable,
            @StringRes int positive,
            DialogInterface.OnClickListener onPositive,
            @StringRes int negative,
            DialogInterface.OnClickListener onNegative
    ) {
        return showDialog(
                context,
                title,
                message,
                topDrawable,
                false,
                positive,
                onPositive,
                negative,
                onNegative,
                -1,
                null
        );
    }

    /**
     * Converts the title and message ids to text only when they reach 0x01000000. Smaller values
     * such as -1 become null and hide that view, so -1 is how a caller omits either. Example:
     * title -1 with a real message id gives a message-only dialog.
     */
    public static AlertDialog showDialog(
            Context context,
            @StringRes int title,
            @StringRes int message,
            @StringRes int positive,
            DialogInterface.OnClickListener onPositive,
            @StringRes int negative,
            DialogInterface.OnClickListener onNegative,
            @StringRes int neutral,
            DialogInterface.OnClickListener onNeutral
    ) {
        return showDialog(
                context,
                title >= 0x01000000 ? context.getText(title) : null,
                message >= 0x01000000 ? context.getText(message) : null,
                positive,
                onPositive,
                negative,
                onNegative,
                neutral,
                onNeutral
        );
    }

    /**
     * Same id-to-text conversion as the overload above, but keeps the caller's top image and
     * outsideCancelable.
     */
    public static AlertDialog showDialog(
            Context context,
            @StringRes int title,
            @StringRes int message,
            @DrawableRes int topDrawable,
            boolean outsideCancelable,
            @StringRes int positive,
            DialogInterface.OnClickListener onPositive,
            @StringRes int negative,
            DialogInterface.OnClickListener onNegative,
            @StringRes int neutral,
            DialogInterface.OnClickListener onNeutral
    ) {
        return showDialog(
                context,
                title >= 0x01000000 ? context.getText(title) : null,
                message >= 0x01000000 ? context.getText(message) : null,
                topDrawable,
                outsideCancelable,
                positive,
                onPositive,
                negative,
                onNegative,
                neutral,
                onNeutral
        );
    }

    /**
     * CharSequence variant without an image: passes -1 for topDrawable, so no image is set.
     */
    public static AlertDialog showDialog(Context context, CharSequence title, CharSequence message, @StringRes int positive,
                                         DialogInterface.OnClickListener onPositive, @StringRes int negative,
                                         DialogInterface.OnClickListener onNegative, @StringRes int neutral,
                                         DialogInterface.OnClickListener onNeutral) {
        return showDialog(context, title, message, -1, false, positive, onPositive,
                negative, onNegative, neutral, onNeutral);
    }

    /**
     * Builds and shows the dialog that the other message and confirm overloads end in. Any int
     * below 0x01000000, such as the -1 the overloads pass, means absent: no image, or no button.
     * Returns the shown dialog so the caller can dismiss it later.
     */
    @SuppressLint("InflateParams")
    public static AlertDialog showDialog(Context context, CharSequence title, CharSequence message,
                                         @DrawableRes int topDrawable, boolean outsideCancelable,
                                         @StringRes int positive, DialogInterface.OnClickListener onPositive,
                                         @StringRes int negative, DialogInterface.OnClickListener onNegative,
                                         @StringRes int neutral, DialogInterface.OnClickListener onNeutral) {
        AlertDialog.Builder builder = newBuilder(context);
        // Inflating with a null root gives no parent layout params, which is why InflateParams is
        // suppressed; the builder supplies the container.
        View view = View.inflate(context, R.layout.alert_dialog_top_background, null);
        builder.setView(view);

        // The image view is only ever made visible here. With no valid drawable, the code leaves
        // it as the layout defines it.
        if (topDrawable >= 0x01000000) {
            ImageView mTopDrawable = view.findViewById(R.id.alert_dialog_top_background_image_view);
            mTopDrawable.setImageResource(topDrawable);
            mTopDrawable.setVisibility(View.VISIBLE);
        }

        TextView mTitle = view.findViewById(android.R.id.title);
        // TextUtils.isEmpty treats null as empty, so a null title from the resource overloads
        // hides the title view.
        boolean legalTitle = !TextUtils.isEmpty(title);
        mTitle.setVisibility(legalTitle ? View.VISIBLE : View.GONE);
        mTitle.setText(title);

        TextView mMessage = view.findViewById(android.R.id.message);
        boolean legalMessage = !TextUtils.isEmpty(message);
        mMessage.setVisibility(legalMessage ? View.VISIBLE : View.GONE);
        mMessage.setText(message);

        // A button is added only for an id at or above the threshold. Passing -1 for negative and
        // neutral gives a single-button dialog; -1 for all three gives no buttons.
        if (positive >= 0x01000000) builder.setPositiveButton(positive, onPositive);
        if (negative >= 0x01000000) builder.setNegativeButton(negative, onNegative);
        if (neutral >= 0x01000000) builder.setNeutralButton(neutral, onNeutral);

        AlertDialog alertDialog = builder.create();
        // Back key and outside touch are both ignored, so a dialog without buttons can only be
        // closed from code through the returned instance.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        // Narrows the decor's right padding by 2 pixels before the dialog is shown.
        View dialogView = alertDialog.getWindow().getDecorView();
        dialogView.setPadding(dialogView.getPaddingLeft(), dialogView.getPaddingTop(), dialogView.getPaddingRight() - 2, dialogView.getPaddingBottom());
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Confirm-submit dialog with no title. limitCancelListener is the first parameter but is
     * attached to the SH_Cancel button. limitConfirmListener goes to the positive SH_Confirm
     * button.
     */
    public static AlertDialog showForgetPunchDialog(
            Context context,
            final DialogInterface.OnClickListener limitCancelListener,
            final DialogInterface.OnClickListener limitConfirmListener
    ) {
        return showDialog(
                context,
                -1,
                R.string.SH_ConfirmSubmit,
                R.string.SH_Confirm,
                limitConfirmListener,
                R.string.SH_Cancel,
                limitCancelListener,
                -1,
                null
        );
    }

    /**
     * Message dialog with one button; negative and neutral are -1 and therefore omitted.
     */
    public static AlertDialog showMessageDialog(Context context, @StringRes int title, @StringRes int message,
                                                @StringRes int positive, DialogInterface.OnClickListener onPositive) {
        return showDialog(context, title, message, positive, onPositive, -1, null, -1, null);
    }

    /**
     * A title of -1 gives a message-only dialog with one button.
     */
    public static AlertDialog showMessageDialog(Context context, int message,
                                                @StringRes int positive, DialogInterface.OnClickListener onPositive) {
        return showDialog(context, -1, message, positive, onPositive, -1, null, -1, null);
    }

    /**
     * The title goes through context.getText directly, so it must be a real string resource here.
     * A value of -1 throws Resources.NotFoundException instead of hiding the title.
     */
    public static AlertDialog showMessageDialog(Context context, @StringRes int title, String message,
                                                @StringRes int positive, DialogInterface.OnClickListener onPositive) {
        return showDialog(context, context.getText(title), message, positive, onPositive, -1, null, -1, null);
    }

    /**
     * A null or empty title or message is hidden by the final showDialog.
     */
    public static AlertDialog showMessageDialog(Context context, String title, String message,
                                                @StringRes int positive, DialogInterface.OnClickListener onPositive) {
        return showDialog(context, title, message, positive, onPositive, -1, null, -1, null);
    }

    /**
     * One SH_Confirm button whose click goes to onLog; a title of -1 hides the title.
     */
    public static AlertDialog showMessageOnlyDialog(Context context, @StringRes int message, DialogInterface.OnClickListener onLog) {
        return showDialog(context, -1, message, R.string.SH_Confirm, onLog, -1, null, -1, null);
    }

    /**
     * String variant; the null title is hidden.
     */
    public static AlertDialog showMessageOnlyDialog(Context context, String message, DialogInterface.OnClickListener onLog) {
        return showDialog(context, null, message, R.string.SH_Confirm, onLog, -1, null, -1, null);
    }

    /**
     * Builds through MultipleChoiceDialog from a string-array resource, where item ids equal array
     * positions, then shows it with nothing preselected.
     */
    public static AlertDialog showMultipleChoiceDialog(
            Context context,
            @StringRes int title,
            @ArrayRes int items,
            @StringRes int positive,
            ChoiceDialog.OnClickListener onClickListener,
            DialogInterface.OnClickListener onNoChoiceClick) {
        AlertDialog alertDialog = MultipleChoiceDialog.create(context, title, items, positive, onClickListener, onNoChoiceClick);
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Preselects the items whose ids, not positions, appear in checkedItemIds; null preselects
     * nothing. The listener receives the chosen ids in list order.
     */
    public static <T extends ChoiceItem> AlertDialog showMultipleChoiceDialog(
            Context context,
            @StringRes int title,
            List<T> choiceItems,
            @Nullable int[] checkedItemIds,
            @StringRes int positive,
            ChoiceDialog.OnClickListener onClickListener,
            DialogInterface.OnClickListener onNoChoiceClick) {
        AlertDialog alertDialog = MultipleChoiceDialog.create(context, title, choiceItems, checkedItemIds, positive, onClickListener, onNoChoiceClick);
        alertDialog.show();
        return alertDialog;
    }

    /**
     * checkedItem is matched against item ids. For an array resource those ids equal positions, so
     * 2 preselects the third entry and -1 preselects none.
     */
    public static AlertDialog showSingleChoiceDialog(
            Context context,
            @StringRes int title,
            @ArrayRes int items,
            int checkedItem,
            @StringRes int positive,
            SingleChoiceDialog.OnClickListener onClickListener,
            DialogInterface.OnClickListener onNoChoiceClick) {
        AlertDialog alertDialog = SingleChoiceDialog.create(context, title, items, checkedItem, positive, onClickListener, onNoChoiceClick);
        alertDialog.show();
        return alertDialog;
    }

    /**
     * No preselection: the SingleChoiceDialog path passes -1 as the checked item.
     */
    public static AlertDialog showSingleChoiceDialog(
            Context context,
            @StringRes int title,
            @ArrayRes int items,
            @StringRes int positive,
            SingleChoiceDialog.OnClickListener onClickListener,
            DialogInterface.OnClickListener onNoChoiceClick) {
        AlertDialog alertDialog = SingleChoiceDialog.create(context, title, items, positive, onClickListener, onNoChoiceClick);
        alertDialog.show();
        return alertDialog;
    }

    /**
     * checkedItem is compared with ChoiceItem.getId(), and the listener receives the chosen item's
     * id, not its row position.
     */
    public static <T extends ChoiceItem> AlertDialog showSingleChoiceDialog(
            Context context,
            @StringRes int title,
            List<T> choiceItems,
            int checkedItem,
            @StringRes int positive,
            SingleChoiceDialog.OnClickListener onClickListener,
            DialogInterface.OnClickListener onNoChoiceClick) {
        AlertDialog alertDialog = SingleChoiceDialog.create(context, title, choiceItems, checkedItem, positive, onClickListener, onNoChoiceClick);
        alertDialog.show();
        return alertDialog;
    }

    /**
     * positive is looked up with context.getText unconditionally, so it must be a real string
     * resource.
     */
    public static <T extends ChoiceItem> AlertDialog showSingleChoiceDialog(
            Context context,
            CharSequence title,
            List<T> choiceItems,
            int checkedItem,
            @StringRes int positive,
            SingleChoiceDialog.OnClickListener onClickListener,
            DialogInterface.OnClickListener onNoChoiceClick) {
        AlertDialog alertDialog = SingleChoiceDialog.create(context, title, choiceItems, checkedItem, context.getText(positive), onClickListener, onNoChoiceClick);
        alertDialog.show();
        return alertDialog;
    }

    /**
     * @param hasDefaultSelectedItemSelected when false, the positive button passes the last clicked or selected
     *                                       position (`sSelectedItemId`) to `onClickListener` and does not
     *                                       dismiss the dialog.
     * @param title                          title's string res id
     * @param items                          item's string array res id
     * @param positive                       positive button's title
     * @param onClickListener                callback will be invoked after you click positive button.
     * @param onNoChoiceClick                negative button's listener
     * @return the shown dialog
     */
    public static AlertDialog showSingleChoiceDialog(
            boolean hasDefaultSelectedItemSelected,
            Context context,
            @StringRes int title, @ArrayRes int items,
            @StringRes int positive,
            final SingleChoiceDialog.OnClickListener onClickListener,
            DialogInterface.OnClickListener onNoChoiceClick) {
        // Reset before the dialog is built, so a position left by an earlier choice dialog is not
        // reported if the user presses the button without touching a row.
        sSelectedItemId = -1;
        final AlertDialog ad = SingleChoiceDialog.create(context, title, items, positive, onClickListener, onNoChoiceClick);
        ad.show();
        // AlertDialog buttons exist only after show(), so the listener is replaced afterwards. A
        // View.OnClickListener set this way bypasses both automatic dismissal and the builder's
        // positive listener, so the caller must dismiss the dialog itself.
        if (!hasDefaultSelectedItemSelected) {
            ad.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes a row position, or -1 when nothing was clicked or selected, where the
                    // other single-choice paths pass an item id. The two agree for array resources
                    // because their ids are positions.
                    onClickListener.onClick(ad, DialogInterface.BUTTON_POSITIVE, sSelectedItemId);
                }
            });
        }
        return ad;
    }

    /**
     * Item contract for choice lists: getId identifies the item for preselection and results, and
     * getText supplies the row label. Ids should be unique within a list, because the adapter
     * reports stable ids from them and preselection matches on them.
     */
    public interface ChoiceItem {
        public int getId();

        public CharSequence getText();
    }

    /**
     * Plain ChoiceItem with public, mutable text and id.
     */
    public static class BaseChoiceItem implements ChoiceItem {
        public CharSequence text;
        public int id;

        public BaseChoiceItem(CharSequence text, int id) {
            this.text = text;
            this.id = id;
        }

        /**
         * Numbers the items from 0 in list order, so ids equal positions. For example, ["Day",
         * "Week"] gives ids 0 and 1. An empty list gives an empty result.
         */
        public static List<BaseChoiceItem> create(List<CharSequence> items) {
            List<BaseChoiceItem> list = new ArrayList<>();
            int id = 0;

            for (CharSequence text : items) {
                list.add(new BaseChoiceItem(text, id++));
            }

            return list;
        }

        public int getId() {
            return id;
        }

        public CharSequence getText() {
            return text;
        }

        @Override
        public String toString() {
            return "BaseChoiceItem{" +
                    "text=" + text +
                    ", id=" + id +
                    '}';
        }
    }

    /**
     * Pairs a ChoiceItem with the selection flag the choice dialog toggles. Id and text are read
     * through to the wrapped item on each call.
     */
    public static class ChoiceItemWrap implements ChoiceItem {
        private ChoiceItem mChoiceItem;
        private boolean mIsChose = false;

        public ChoiceItemWrap(ChoiceItem choiceItem) {
            mChoiceItem = choiceItem;
        }

        public int getId() {
            return mChoiceItem.getId();
        }

        public CharSequence getText() {
            return mChoiceItem.getText();
        }

        public boolean isChose() {
            return mIsChose;
        }

        /**
         * Returns this, so a wrap can be created and flagged in one expression.
         */
        public ChoiceItemWrap setChose(boolean isChose) {
            mIsChose = isChose;
            return this;
        }

        @Override
        public String toString() {
            return "ChoiceItemWrap{" +
                    "mChoiceItem=" + mChoiceItem +
                    ", mIsChose=" + mIsChose +
                    '}';
        }
    }

    /**
     * Shared builder for single and multiple choice. The returned dialog is not shown and cannot
     * be cancelled by back key or outside touch; callers show it.
     */
    public static class ChoiceDialog {
        static public <T extends ChoiceItem> AlertDialog create(
                Context context,
                CharSequence title,
                final boolean isSingleChoice,
                List<T> listItems,
                int[] checkedItemIds,
                CharSequence positive,
                final OnClickListener onClickListener,
                DialogInterface.OnClickListener onNoChoiceClick) {

            // The layout must contain android.R.id.title and a ListView with id list_group, since
            // both are looked up and used without null checks.
            View view = View.inflate(context, R.layout.dialog_ta_choice, null);

            TextView mTitle = view.findViewById(android.R.id.title);
            ListView mListView = view.findViewById(R.id.list_group);

            boolean legalTitle = !TextUtils.isEmpty(title);
            if (legalTitle) {
                mTitle.setText(title);
            } else {
                mTitle.setVisibility(View.GONE);
            }

            // Selection state lives only in these wraps. The adapter, the row listener and the
            // positive listener all hold this same list, so the positive button sees a row click
            // without any copying.
            List<ChoiceItemWrap> choiceItemWraps = createChoiceItemWraps(listItems, checkedItemIds);

            // Picks the row layout. getView then binds whichever android.R.id.text1 view that
            // layout provides.
            int item_resId = isSingleChoice ? R.layout.single_choice_item : R.layout.multiple_choice_item;
            ChoiceItemAdapter mListAdapter = new ChoiceItemAdapter(context, item_resId, android.R.id.text1, choiceItemWraps);
            mListView.setAdapter(mListAdapter);
            // Selection by keyboard or other focus navigation also updates sSelectedItemId, in
            // addition to touch clicks.
            mListView.setOnItemSelectedListener(getOnItemSelectedListener());
            mListView.setOnItemClickListener(getOnItemClickListener(isSingleChoice, choiceItemWraps));

            AlertDialog.Builder builder = newBuilder(context);
            // A null or empty positive text falls back to SH_Confirm.
            builder.setPositiveButton(TextUtils.isEmpty(positive) ? context.getText(R.string.SH_Confirm) : positive, getPositiveOnClickListener(onClickListener, choiceItemWraps));
            // Cancel always uses SH_Cancel. onNoChoiceClick here is the negative button's
            // listener, separate from the OnClickListener.onNoChoiceClick callback.
            builder.setNegativeButton(R.string.SH_Cancel, onNoChoiceClick);
            builder.setView(view);

            AlertDialog alertDialog = builder.create();// 根据Builder中得配置，构造Dialog实例
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            return alertDialog;
        }

        /**
         * Wraps every item in order and flags those whose id appears in checkedItemIds. For
         * example, ids 0, 1 and 2 with checked {2, 5} flag only the third item; unknown or
         * repeated ids change nothing. Null items give an empty list, and null checked ids flag
         * none.
         */
        @NonNull
        private static <T extends ChoiceItem> List<ChoiceItemWrap> createChoiceItemWraps(List<T> listItems, int[] checkedItemIds) {
            final List<ChoiceItemWrap> choiceItemWraps = new ArrayList<ChoiceItemWrap>();
            if (listItems != null) {
                for (T item : listItems) {
                    ChoiceItemWrap choiceItemWrap = new ChoiceItemWrap(item);
                    for (int id : checkedItemIds != null ? checkedItemIds : new int[0]) {
                        if (item.getId() == id) choiceItemWrap.setChose(true);
                    }
                    choiceItemWraps.add(choiceItemWrap);
                }
            }
            return choiceItemWraps;
        }

        /**
         * In single choice, clicking a row flags it and clears all others, so at most one row
         * stays chosen after a click. In multiple choice, the click toggles that row. Both modes
         * record the position in sSelectedItemId.
         */
        @NonNull
        private static AdapterView.OnItemClickListener getOnItemClickListener(final boolean isSingleChoice, final List<ChoiceItemWrap> choiceItemWraps) {
            return new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    sSelectedItemId = position;
                    ChoiceItemWrap newChoiceItem = choiceItemWraps.get(position);
                    if (isSingleChoice) {
                        for (ChoiceItemWrap choiceItem : choiceItemWraps) {
                            // Compares references, so only the clicked wrap is flagged even if
                            // another item shares its id.
                            choiceItem.setChose(newChoiceItem == choiceItem);
                        }
                    } else {
                        newChoiceItem.setChose(!newChoiceItem.isChose());
                    }
                    ((ChoiceItemAdapter) parent.getAdapter()).notifyDataSetChanged();
                }
            };
        }

        /**
         * Only records the position and leaves the wraps unchanged, so a selected but unclicked
         * row does not count as checked for the positive listener.
         */
        @NonNull
        private static AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
            return new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    sSelectedItemId = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            };
        }

        /**
         * Runs as the builder's button listener, so the dialog dismisses after the callback, and a
         * null listener only dismisses. Otherwise it gathers the checked ids in list order. An
         * empty result calls onNoChoiceClick instead of onClick with an empty array.
         */
        @NonNull
        private static DialogInterface.OnClickListener getPositiveOnClickListener(final OnClickListener onClickListener, final List<ChoiceItemWrap> choiceItemWraps) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onClickListener != null) {
                        final int[] checkedItemIds = DialogUtils.getCheckedItemIds(choiceItemWraps);
                        if (checkedItemIds.length > 0) {
                            onClickListener.onClick(dialog, which, checkedItemIds);
                        } else {
                            onClickListener.onNoChoiceClick(dialog, which);
                        }
                    }
                }
            };
        }

        /**
         * Results of a choice dialog's positive button: onClick receives at least one checked id,
         * and onNoChoiceClick is called when nothing is checked.
         */
        public interface OnClickListener {
            public void onNoChoiceClick(DialogInterface dialog, int which);

            public void onClick(DialogInterface dialog, int which, int[] checkedItemIds);
        }

        /**
         * Binds ChoiceItemWrap rows, taking each row's label and checked state from the wrap
         * rather than from the ListView's own choice mode.
         */
        public static class ChoiceItemAdapter extends ArrayAdapter<ChoiceItemWrap> {
            /**
             * Holds the text view id passed to the constructor (android.R.id.text1 from
             * ChoiceDialog), used to find the row's label and check view.
             */
            private int mItemResId;

            public ChoiceItemAdapter(Context context, @LayoutRes int resource, @IdRes int textViewResourceId, List<ChoiceItemWrap> objects) {
                super(context, resource, textViewResourceId, objects);
                mItemResId = textViewResourceId;
            }

            /**
             * Reports the ChoiceItem's id as the row id. Because hasStableIds returns true, ids
             * must be unique within a list.
             */
            @Override
            public final long getItemId(int position) {
                return getItem(position).getId();
            }

            @Override
            public boolean hasStableIds() {
                return true;
            }

            @Override
            @NonNull
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // super binds the wrap's toString into the text view first; the lines below
                // replace it with the item text.
                View view = super.getView(position, convertView, parent);
                ChoiceItemWrap item = getItem(position);
                View content = view.findViewById(mItemResId);
                if (content instanceof TextView) {
                    // The item text must not be null; calling toString on null throws.
                    final CharSequence str = item.getText();
                    final String s = str.toString();
                    // Leading and trailing whitespace is trimmed from the label, so " Day " shows
                    // as "Day".
                    CharSequence str2 = s.trim();
                    ((TextView) content).setText(str2);
                }
                // A view that is both a TextView and Checkable, such as CheckedTextView, gets both
                // label and check state. The check is set on every bind because recycled row views
                // keep their old state.
                if (content instanceof Checkable) {
                    ((Checkable) content).setChecked(item.isChose());
                }
                return view;
            }
        }
    }

    //**************************************Multiple Choice Start****************************************//

    public static class MultipleChoiceDialog extends ChoiceDialog {
        /**
         * An array resource becomes items whose ids equal positions, with nothing preselected. A
         * negative title gives "", which hides the title. positive must be a real string resource.
         */
        public static AlertDialog create(
                Context context,
                @StringRes int title,
                @ArrayRes int items,
                @StringRes int positive,
                OnClickListener onClickListener,
                DialogInterface.OnClickListener onNoChoiceClick) {
            return create(
                    context,
                    title < 0 ? "" : context.getText(title),
                    Arrays.asList(context.getResources().getTextArray(items)),
                    context.getText(positive),
                    onClickListener,
                    onNoChoiceClick
            );
        }

        /**
         * Same title rule as above; checkedItemIds are item ids.
         */
        public static <T extends ChoiceItem> AlertDialog create(
                Context context,
                @StringRes int title,
                List<T> listItems,
                int[] checkedItemIds,
                @StringRes int positive,
                OnClickListener onClickListener,
                DialogInterface.OnClickListener onNoChoiceClick) {
            return create(
                    context,
                    title < 0 ? "" : context.getText(title),
                    listItems,
                    checkedItemIds,
                    context.getText(positive),
                    onClickListener,
                    onNoChoiceClick
            );
        }

        /**
         * Numbers the texts from 0 through BaseChoiceItem.create and passes null checked ids, so
         * nothing is preselected.
         */
        public static AlertDialog create(
                Context context,
                CharSequence title,
                List<CharSequence> items,
                CharSequence positive,
                OnClickListener onClickListener,
                DialogInterface.OnClickListener onNoChoiceClick) {
            return create(
                    context, title,
                    BaseChoiceItem.create(items),
                    null,
                    positive,
                    onClickListener,
                    onNoChoiceClick
            );
        }

        /**
         * Multiple-choice entry point: passing false for isSingleChoice selects toggling rows and
         * the multiple_choice_item row layout.
         */
        public static <T extends ChoiceItem> AlertDialog create(
                Context context,
                CharSequence title,
                List<T> listItems,
                int[] checkedItemIds,
                CharSequence positive,
                OnClickListener onClickListener,
                DialogInterface.OnClickListener onNoChoiceClick) {
            return ChoiceDialog.create(
                    context,
                    title,
                    false,
                    listItems,
                    checkedItemIds,
                    positive,
                    onClickListener,
                    onNoChoiceClick
            );
        }
    }
    //**************************************Multiple Choice End****************************************//

    //**************************************Single Choice Start****************************************//

    public static class SingleChoiceDialog extends ChoiceDialog {
        /**
         * Array resource with preselection. Since ids are positions, checkedItem is the position
         * to preselect, or -1 for none.
         */
        public static AlertDialog create(
                Context context,
                @StringRes int title,
                @ArrayRes int items,
                int checkedItem,
                @StringRes int positive,
                OnClickListener onClickListener,
                DialogInterface.OnClickListener onNoChoiceClick) {
            return create(
                    context,
                    title < 0 ? "" : context.getText(title),
                    BaseChoiceItem.create(Arrays.asList(context.getResources().getTextArray(items))),
                    checkedItem,
                    context.getText(positive),
                    onClickListener,
                    onNoChoiceClick
            );
        }

        /**
         * No preselection: routes to the CharSequence list overload, which passes -1 as the
         * checked item.
         */
        public static AlertDialog create(
                Context context,
                @StringRes int title,
                @ArrayRes int items,
                @StringRes int positive,
                OnClickListener onClickListener,
                DialogInterface.OnClickListener onNoChoiceClick) {
            return create(
                    context,
                    title < 0 ? "" : context.getText(title),
                    Arrays.asList(context.getResources().getTextArray(items)),
                    context.getText(positive),
                    onClickListener,
                    onNoChoiceClick
            );
        }

        /**
         * A negative title becomes "", which hides the title; positive must be a real string
         * resource.
         */
        public static <T extends ChoiceItem> AlertDialog create(
                Context context,
                @StringRes int title,
                List<T> listItems,
                int checkedItem,
                @StringRes int positive,
                OnClickListener onClickListener,
                DialogInterface.OnClickListener onNoChoiceClick) {
            return create(
                    context,
                    title < 0 ? "" : context.getText(title),
                    listItems,
                    checkedItem,
                    context.getText(positive),
                    onClickListener,
                    onNoChoiceClick
            );
        }

        /**
         * Adapts the single-choice listener to ChoiceDialog's array-based one: the first checked
         * id becomes selectId. A null onClickListener passes null down, so the positive button
         * only dismisses.
         */
        public static <T extends ChoiceItem> AlertDialog create(
                Context context,
                CharSequence title,
                List<T> listItems,
                int checkedItem,
                CharSequence positive,
                OnClickListener onClickListener,
                DialogInterface.OnClickListener onNoChoiceClick) {
            ChoiceDialog.OnClickListener choiceDialogOnClickListener = null;
            if (onClickListener != null) {
                choiceDialogOnClickListener = new ChoiceDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, int[] checkedItemIds) {
                        // This null or empty check repeats the one in ChoiceDialog's positive
                        // listener, which already calls onNoChoiceClick directly for an empty
                        // result.
                        if (checkedItemIds != null && checkedItemIds.length > 0) {
                            onClickListener.onClick(dialog, which, checkedItemIds[0]);
                        } else {
                            onClickListener.onNoChoiceClick(dialog, which);
                        }
                    }

                    @Override
                    public void onNoChoiceClick(DialogInterface dialog, int which) {
                        onClickListener.onNoChoiceClick(dialog, which);
                    }
                };
            }
            // The checked item goes in as a one-element array. -1 matches nothing unless some item
            // has id -1.
            return ChoiceDialog.create(
                    context,
                    title,
                    true,
                    listItems,
                    new int[]{checkedItem},
                    positive,
                    choiceDialogOnClickListener,
                    onNoChoiceClick
            );
        }

        /**
         * BaseChoiceItem ids start at 0, so the -1 checked item leaves every row unchosen.
         */
        public static AlertDialog create(
                Context context,
                CharSequence title,
                List<CharSequence> items,
                CharSequence positive,
                OnClickListener onClickListener,
                DialogInterface.OnClickListener onNoChoiceClick) {
            return create(
                    context,
                    title,
                    BaseChoiceItem.create(items),
                    -1,
                    positive,
                    onClickListener,
                    onNoChoiceClick
            );
        }

        /**
         * selectId is the chosen item's id. On the boolean showSingleChoiceDialog path it is a row
         * position, or -1 when nothing was clicked or selected.
         */
        public interface OnClickListener {
            void onNoChoiceClick(DialogInterface dialog, int which);

            void onClick(DialogInterface dialog, int which, int selectId);
        }
    }
    //**************************************Single Choice End****************************************//

}
