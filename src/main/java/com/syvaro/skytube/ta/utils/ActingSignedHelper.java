/*
 * Supplies choice items for two pickers: a yes/no acting-signed choice and a form type choice.
 * Each is backed by an enum that pairs a value with a string resource. Items resolve their label
 * through a Context when constructed and expose an id and text through DialogUtils.ChoiceItem.
 * Form type items carry a code string, so a selection can be reduced to codes with
 * createActingSignedTypeCodes and rebuilt from those codes with newInstances.
 */
package com.syvaro.skytube.ta.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.syvaro.skytube.R;
import com.syvaro.skytube.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ActingSignedHelper {
    /**
     * Each code is the value matched in newInstances and collected by createActingSignedTypeCodes,
     * while the resource id supplies the visible label.
     */
    public enum ActingSignedFormType {
        FORGET_PUNCH("reCheckInApprovalForm", R.string.SH_ForgetCheckInForm),
        LEAVE_FORM("LeaveForm", R.string.SH_LeaveForm),
        OVERTIME_FORM("OvertimeForm", R.string.SH_Overtime),
        TRIP_FORM("TripForm", R.string.SH_Travel);

        private String mCode;
        private int mResId;

        ActingSignedFormType(String code, int resId) {
            this.mCode = code;
            this.mResId = resId;
        }

        public String getCode() {
            return mCode;
        }

        public int getResId() {
            return mResId;
        }
    }

    public enum ActingSigned {
        /**
         * YES carries true and NO carries false, and ActingSignedItem copies that value into
         * isAllow.
         */
        YES(true, R.string.SH_Yes),
        NO(false, R.string.SH_No);
        private boolean mAllow;
        private int mResId;

        ActingSigned(boolean allow, int resId) {
            this.mAllow = allow;
            this.mResId = resId;
        }

        public int getResId() {
            return mResId;
        }

        public boolean isAllow() {
            return mAllow;
        }
    }

    /**
     * Builds a new list on each call, always with YES first and NO second.
     */
    public static List<ActingSignedItem> createActingSignedItems(Context context) {
        List<ActingSignedItem> items = new ArrayList<>();
        items.add(new ActingSignedItem(context, ActingSigned.YES));
        items.add(new ActingSignedItem(context, ActingSigned.NO));
        return items;
    }

    /**
     * Items are listed in the same order as the enum constants are declared.
     */
    public static List<ActingSignedFormTypeItem> createFormTypeItems(Context context) {
        List<ActingSignedFormTypeItem> items = new ArrayList<>();
        items.add(new ActingSignedFormTypeItem(context, ActingSignedFormType.FORGET_PUNCH));
        items.add(new ActingSignedFormTypeItem(context, ActingSignedFormType.LEAVE_FORM));
        items.add(new ActingSignedFormTypeItem(context, ActingSignedFormType.OVERTIME_FORM));
        items.add(new ActingSignedFormTypeItem(context, ActingSignedFormType.TRIP_FORM));
        return items;
    }

    /**
     * A null list yields null rather than an empty list, and an empty list yields an empty one;
     * order and duplicates are kept as given.
     */
    public static List<String> createActingSignedTypeCodes(List<ActingSignedFormTypeItem> items) {
        List<String> codes = null;
        if (items != null) {
            codes = new ArrayList<>();
            for (ActingSignedFormTypeItem item : items) {
                codes.add(item.getCode());
            }
        }
        return codes;
    }

    public static class ActingSignedItem implements DialogUtils.ChoiceItem {
        private String mName;
        private boolean mAllow;

        public ActingSignedItem(@NonNull Context context, @NonNull ActingSigned signed) {
            // The label is resolved once here and stored as a String, so it keeps the language of
            // the Context used at construction.
            this.mName = context.getString(signed.getResId());
            this.mAllow = signed.isAllow();
        }

        public static ActingSignedItem newInstance(@NonNull Context context, boolean allow) {
            ActingSignedItem item;
            if (allow) {
                item = new ActingSignedItem(context, ActingSigned.YES);
            } else {
                item = new ActingSignedItem(context, ActingSigned.NO);
            }
            return item;
        }

        @Override
        public int getId() {
            // The id comes from the localized label's hash, so it can differ between languages,
            // unlike the code-based id of ActingSignedFormTypeItem.
            return mName.hashCode();
        }

        @Override
        public CharSequence getText() {
            return mName;
        }

        public boolean isAllow() {
            return mAllow;
        }
    }

    public static class ActingSignedFormTypeItem implements DialogUtils.ChoiceItem {
        private String mName;
        private String mCode;

        public ActingSignedFormTypeItem(@NonNull Context context, @NonNull ActingSignedFormType type) {
            this.mName = context.getString(type.getResId());
            this.mCode = type.getCode();
        }

        /**
         * Output follows the order of codes. Each code is checked against every enum constant, a
         * code matching none is skipped, and a repeated code gives a repeated item. For example,
         * codes TripForm, Unknown, LeaveForm give a trip item and then a leave item.
         */
        public static List<ActingSignedFormTypeItem> newInstances(@NonNull Context context, @NonNull List<String> codes) {
            List<ActingSignedFormTypeItem> items = new ArrayList<>();
            for (String code : codes) {
                for (ActingSignedFormType formType : ActingSignedFormType.values()) {
                    if (formType.getCode().equals(code)) {
                        items.add(new ActingSignedFormTypeItem(context, formType));
                    }
                }
            }
            return items;
        }

        public String getCode() {
            return mCode;
        }

        @Override
        public int getId() {
            return mCode.hashCode();
        }

        @Override
        public CharSequence getText() {
            return mName;
        }
    }
}
