/*
 * Builds display text, colors, view states and fragments from scheduling, punch, form, filter and
 * news model objects plus string and color resources. The code is grouped into static nested
 * helper classes that hold no mutable state. Each method reads its arguments and returns a string,
 * a resource id or a fragment, or writes directly into a given view. Scheduling text puts
 * EMPLOYEE_SPACE between items on one line and a newline between employees, and trip text first
 * filters employees through pickTripSheet. Dates are converted from DATE_TIME_Tz_DASH to
 * DATE_SLASH through DateFormatterUtils.
 */
package com.syvaro.skytube.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.syvaro.skytube.R;
import com.syvaro.skytube.data.model.NewsCenter;
import com.syvaro.skytube.model.Employee;
import com.syvaro.skytube.model.PickerItem;
import com.syvaro.skytube.ta.model.BaseEmployeeScheduling;
import com.syvaro.skytube.ta.model.SupportInfo;
import com.syvaro.skytube.ta.model.TAApplyFormRecordSummary;
import com.syvaro.skytube.ta.model.TAEmployeeScheduling;
import com.syvaro.skytube.ta.model.TALeaveMessage;
import com.syvaro.skytube.ta.model.TripMessage;
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentFragment;
import com.syvaro.skytube.ui.newsCenter.ordering.OrderingFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class UIHelper {

    /**
     * The name is chosen by the code of the language LanguageManager currently holds, so the same
     * employee can display differently after the language changes.
     */
    public static String getEmployeeNameWithLocal(Employee employee) {
        return employee.getNameWithCode(LanguageManager.getInstance().getCurrentLanguage().getCode());
    }

    /**
     * Treats the literal text "null" like a real null, so "null" gives "" and "Ann" gives "Ann";
     * the check is case-sensitive, so "NULL" comes back unchanged.
     */
    public static String getEmptyIfNull(String str) {
        return (str == null || "null".equals(str)) ? "" : str;
    }

    /**
     * The string builders here loop over their list arguments without a null check, so callers
     * must pass non-null lists; only the two sort methods accept null.
     */
    public static class BaseSchedulingHelper {

        /**
         * Separates names, or time ranges, within one line; lines for different employees are
         * separated by "\n" instead.
         */
        public static final String EMPLOYEE_SPACE = " 、 ";

        /**
         * Counts distinct employee numbers, so several entries for one employee count once:
         * numbers [A1, A1, B2] give 2. Entries with a null number together count as one value,
         * because HashSet stores a single null.
         */
        public static int getEmployeeCount(List<? extends BaseEmployeeScheduling> employees) {
            HashSet<String> hashSet = new HashSet<>();
            for (BaseEmployeeScheduling employee : employees) {
                hashSet.add(employee.getEmployeeNumber());
            }
            return hashSet.size();
        }

        public static String getLeaveMessage(List<BaseEmployeeScheduling> employees) {
            StringBuilder stringBuilder = new StringBuilder();
            // The flag puts the separator before every name except the first, so [Ann, Bob, Cy]
            // gives "Ann 、 Bob 、 Cy" and an empty list gives "".
            boolean firstNamed = true;
            for (BaseEmployeeScheduling baseEmployeeScheduling : employees) {
                String employeeName;
                if (!firstNamed) {
                    stringBuilder.append(EMPLOYEE_SPACE);
                }
                employeeName = baseEmployeeScheduling.getEmployeeName();
                firstNamed = false;
                stringBuilder.append(employeeName);
            }
            return stringBuilder.toString();
        }


        /**
         * Produces one line per employee: the formatted name followed by that employee's leave
         * time ranges joined with EMPLOYEE_SPACE. Lines are joined with "\n" and there is no
         * trailing newline. An employee with no leave sheets still gets a name-only line.
         */
        public static String getLeaveSheetMessage(Context context, List<TAEmployeeScheduling> tEmployees) {
            StringBuilder stringBuilder = new StringBuilder();
            boolean firstNamed = true;
            for (TAEmployeeScheduling tEmployee : tEmployees) {
                if (!firstNamed) {
                    stringBuilder.append("\n");
                }
                // The time ranges appended in the inner loop continue on this same line, right
                // after the formatted name.
                stringBuilder.append(context.getString(R.string.fragment_ta_scheduling_leave_shift_name_string, tEmployee.getEmployeeName()));

                boolean firstLeave = true;
                for (int j = 0; j < tEmployee.getLeaveSheets().size(); j++) {
                    if (!firstLeave) {
                        stringBuilder.append(EMPLOYEE_SPACE);
                    }
                    stringBuilder.append(context.getString(R.string.ta_department_attendance_status_time_format, tEmployee.getLeaveSheets().get(j).getStartTime(), tEmployee.getLeaveSheets().get(j).getEndTime()));
                    firstLeave = false;
                }
                firstNamed = false;
            }
            return stringBuilder.toString();
        }

        /**
         * Sorts in place, so the caller's list is reordered. The same list object is returned
         * unless it is null or empty, in which case Collections.emptyList() is returned; that list
         * is immutable, so callers must not add to the result.
         */
        public static List<TALeaveMessage> getSortedLeaveSheets(List<TALeaveMessage> leaveMessages) {
            if (leaveMessages != null) {
                Collections.sort(leaveMessages, new Comparator<TALeaveMessage>() {
                    @Override
                    public int compare(TALeaveMessage leaveMessage, TALeaveMessage t1) {
                        // Orders by start time and falls back to end time only when the starts
                        // compare equal. For example, ranges 09-12, 09-10 and 08-17 come out as
                        // 08-17, 09-10, 09-12. compareTo is called on each start and end time, so
                        // a null time in the list throws.
                        return leaveMessage.getStartTime().compareTo(t1.getStartTime()) == 0 ?
                                leaveMessage.getEndTime().compareTo(t1.getEndTime()) : leaveMessage.getStartTime().compareTo(t1.getStartTime());
                    }
                });
            }
            if (leaveMessages != null && !leaveMessages.isEmpty()) {
                return leaveMessages;
            }
            return Collections.emptyList();
        }

        /**
         * Applies the same start-then-end ordering and the same in-place sort and return rules as
         * getSortedLeaveSheets, here to trip messages.
         */
        public static List<TripMessage> getSortedTripSheets(List<TripMessage> tripMessages) {
            if (tripMessages != null) {
                Collections.sort(tripMessages, new Comparator<TripMessage>() {
                    @Override
                    public int compare(TripMessage tripMessage, TripMessage t1) {
                        return tripMessage.getStartTime().compareTo(t1.getStartTime()) == 0 ?
                                tripMessage.getEndTime().compareTo(t1.getEndTime()) : tripMessage.getStartTime().compareTo(t1.getStartTime());
                    }
                });
            }
            if (tripMessages != null && !tripMessages.isEmpty()) {
                return tripMessages;
            }
            return Collections.emptyList();
        }

        /**
         * The name resource receives four arguments: employee name, the PT_Support label, the
         * support department name and the shift schedule name. The time range is appended only
         * when both start and end are non-null; if either is missing, the message has no time
         * part.
         */
        public static String getSupportMessage(Context context, BaseEmployeeScheduling baseEScheduling) {
            String supportMsg = context.getString(R.string.fragment_ta_scheduling_support_name_string,
                    baseEScheduling.getEmployeeName(),
                    context.getString(R.string.PT_Support),
                    baseEScheduling.getSupportDeptName(),
                    baseEScheduling.getShiftScheduleName());
            if (baseEScheduling.getStartTime() != null && baseEScheduling.getEndTime() != null) {
                supportMsg = new StringBuilder(supportMsg).append(
                        context.getString(R.string.ta_department_attendance_status_time_format,
                                baseEScheduling.getStartTime(),
                                baseEScheduling.getEndTime())).toString();
            }
            return supportMsg;
        }

        /**
         * Only employees kept by pickTripSheet get a line. Each kept employee then lists all of
         * its trip sheets, including sheets of the other form type, because pickTripSheet selects
         * whole employees and not single sheets.
         */
        public static String getTripSheetMessage(Context context, List<TAEmployeeScheduling> tEmployees, boolean isSmartWorking) {
            StringBuilder stringBuilder = new StringBuilder();
            boolean firstNamed = true;
            for (TAEmployeeScheduling tEmployee : pickTripSheet(tEmployees, isSmartWorking)) {
                if (!firstNamed) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(context.getString(R.string.fragment_ta_scheduling_leave_shift_name_string, tEmployee.getEmployeeName()));

                boolean firstLeave = true;
                for (int i = 0; i < tEmployee.getTripSheets().size(); i++) {
                    if (!firstLeave) {
                        stringBuilder.append(EMPLOYEE_SPACE);
                    }
                    stringBuilder.append(context.getString(R.string.ta_department_attendance_status_time_format, tEmployee.getTripSheets().get(i).getStartTime(), tEmployee.getTripSheets().get(i).getEndTime()));
                    firstLeave = false;
                }
                firstNamed = false;
            }
            return stringBuilder.toString();
        }

        public static String getTripSheetTitle(Context context, List<TAEmployeeScheduling> tEmployees) {
            for (TAEmployeeScheduling tEScheduling : tEmployees) {

            }
            return "";
        }

        /**
         * Keeps an employee when at least one trip has a matching form type: exactly
         * "SmartWorking" when isSmartWorking is true, and any other type when it is false. The
         * break stops at the first match, so each employee is added at most once, and input order
         * is kept. An employee with trips of both kinds is returned for either flag value.
         */
        public static List<TAEmployeeScheduling> pickTripSheet(List<TAEmployeeScheduling> tEmployees, boolean isSmartWorking) {
            List<TAEmployeeScheduling> employeeSchedulingList = new ArrayList<>();
            for (TAEmployeeScheduling tEScheduling : tEmployees) {
                List<TripMessage> tripList = tEScheduling.getTripSheets();
                for (int i = 0; i < tripList.size(); i++) {
                    // equals is called on getFormType(), so a trip with a null form type throws
                    // here.
                    if ((tripList.get(i).getFormType().equals("SmartWorking") && isSmartWorking) ||
                            (!tripList.get(i).getFormType().equals("SmartWorking") && !isSmartWorking)) {
                        employeeSchedulingList.add(tEScheduling);
                        break;
                    }
                }
            }

            return employeeSchedulingList;
        }

        /**
         * Writes one line per scheduling entry into tvScheduling; a null or empty list just clears
         * the view.
         */
        public static void updateSchedulingToTextView(Context context, TextView tvScheduling, List<BaseEmployeeScheduling> baseSchedulingList) {
            if (baseSchedulingList != null && !baseSchedulingList.isEmpty()) {
                boolean first = true;
                for (BaseEmployeeScheduling scheduling : baseSchedulingList) {
                    // Only the first entry replaces the old text through setText(""), so the later
                    // appends build on fresh content; every other entry starts with "\n".
                    if (first) {
                        tvScheduling.setText("");
                        first = false;
                    } else {
                        tvScheduling.append("\n");
                    }
                    String shiftScheduling;
                    // With an original time, the line has the shape "<original range>
                    // (<PT_FlexibleWork>：<current range>)"; without one, it is just the current
                    // range.
                    if (scheduling.hasOriginalTime()) {
                        shiftScheduling =
                                context.getString(R.string.fragment_ta_scheduling_time_format,
                                        scheduling.getOriginalStartTime(),
                                        scheduling.getOriginalEndTime()) +
                                        " (" + context.getString(R.string.PT_FlexibleWork) + "：" +
                                        context.getString(R.string.fragment_ta_scheduling_time_format,
                                                scheduling.getStartTime(),
                                                scheduling.getEndTime()) + ")";
                    } else {
                        shiftScheduling =
                                context.getString(R.string.fragment_ta_scheduling_time_format,
                                        scheduling.getStartTime(),
                                        scheduling.getEndTime());
                    }
                    tvScheduling.append(shiftScheduling);
                    // SupportInfo entries get a space, the PT_Support label and the department
                    // name appended. Because of the else-if, only non-support entries can receive
                    // the red asterisk for a changed work time.
                    if (scheduling instanceof SupportInfo) {
                        // This is support!
                        tvScheduling.append(
                                new StringBuilder()
                                        .append(" ")
                                        .append(context.getString(R.string.PT_Support))
                                        .append(scheduling.getSupportDeptName())
                                        .toString()
                        );
                    } else if (scheduling.isWorkTimeChanged()) {
                        // This is changed!
                        tvScheduling.append(Html.fromHtml("<font color=\"red\">*</font>"));
                    }
                }
            } else {
                tvScheduling.setText("");
            }
        }
    }

    public static class OvertimeHelper {

        /**
         * The result has the shape "<PT_CheckInRecords> : <date> <PT_CheckIn> <time> ~
         * <PT_CheckOut> <time>", and a missing time shows as "-". When both times are null, only
         * the title and "-" are returned and the date is not parsed at all.
         */
        public static String getPunchRecord(Context context, String date, Date checkIn, Date checkOut) {
            String titleCheckInfo = context.getString(R.string.PT_CheckInRecords) + " : ";
            String defaultInfo = "-";
            if (checkIn == null && checkOut == null) {
                return titleCheckInfo + defaultInfo;
            }
            String formattedCheckIn = defaultInfo;
            if (checkIn != null) {
                formattedCheckIn = DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.TIME, checkIn);
            }
            String checkInInfo = new StringBuilder(" ")
                    .append(context.getString(R.string.PT_CheckIn)).append(" ")
                    .append(formattedCheckIn)
                    .toString();
            String formattedCheckOut = defaultInfo;
            if (checkOut != null) {
                formattedCheckOut = DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.TIME, checkOut);
            }
            String checkOutInfo = new StringBuilder(" ")
                    .append(context.getString(R.string.PT_CheckOut)).append(" ")
                    .append(formattedCheckOut)
                    .toString();
            // The date string is read as DATE_TIME_Tz_DASH and rewritten as DATE_SLASH; it is
            // placed directly after " : ".
            String dateWithCheckInOutInfo = DateFormatterUtils.getSimpleFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, date, DateFormatterUtils.Formatter.DATE_TIME_Tz_DASH);
            StringBuilder punchRecord = new StringBuilder(titleCheckInfo)
                    .append(dateWithCheckInOutInfo)
                    .append(checkInInfo).append(" ~")
                    .append(checkOutInfo);
            return punchRecord.toString();
        }
    }

    public static class ReviewCenterListHelper {
        /**
         * Each category pairs a string code with a color resource. Codes in the same numeric
         * series share one color, for example 51, 52 and 53 all use color_bgn_36BBD5.
         * DEFAULT_CATEGORY is the fallback used for codes that do not match.
         */
        public enum Category {
            DEFAULT_CATEGORY("-1", R.color.color_text_black),
            PRE_JOB_VACANCY("11", R.color.color_bgn_157FCC),
            POST_JOB_VACANCY("12", R.color.color_bgn_157FCC),
            TRANSFER("21", R.color.color_bgn_4747B3),
            HIRE("31", R.color.color_bgn_4747B3),
            OLD_FORGET_PUNCH("41", R.color.color_bgn_68BC7E),
            NEW_FORGET_PUNCH("42", R.color.color_bgn_68BC7E),
            PRE_OVERTIME("51", R.color.color_bgn_36BBD5),
            POST_OVERTIME("52", R.color.color_bgn_36BBD5),
            REVOKE_OVERTIME("53", R.color.color_bgn_36BBD5),
            LEAVE("61", R.color.color_bgn_E95543),
            REVOKE_LEAVE("62", R.color.color_bgn_E95543),
            TRIP("71", R.color.color_bgn_f5a623),
            REVOKE_TRIP("72", R.color.color_bgn_f5a623);

            private String code;
            private int color;

            Category(String code, int color) {
                this.code = code;
                this.color = color;
            }
        }

        /**
         * The view is hidden for the transfer ("21") and hire ("31") codes, or when content is
         * null or empty; otherwise it is shown with the content. categoryCode must be non-null,
         * because equals is called on it.
         */
        public static void setSecondTitleView(String categoryCode, String content, TextView contentView) {
            if (categoryCode.equals(Category.TRANSFER.code) || categoryCode.equals(Category.HIRE.code)
                    || TextUtils.isEmpty(content)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(content);
            }
        }

        /**
         * Searches the enum in declaration order. For example, "52" returns color_bgn_36BBD5,
         * while an unknown "99" falls through to color_text_black. The code "-1" matches
         * DEFAULT_CATEGORY directly inside the loop.
         */
        public static int getColor(String categoryCode) {
            for (Category category : Category.values()) {
                if (categoryCode.equals(category.code)) {
                    return category.color;
                }
            }
            return Category.DEFAULT_CATEGORY.color;
        }
    }

    public static class LayerContentHelper {
        /**
         * viewResId must refer to a view inside root that itself contains the title and value
         * TextViews. A null or empty contentText is displayed as the SH_None string.
         */
        public static void setView(View root, int viewResId, String keyText, String contentText) {
            View contentView = root.findViewById(viewResId);
            TextView key = (TextView) contentView.findViewById(R.id.apply_form_content_title);
            key.setText(keyText);

            boolean isEmpty = TextUtils.isEmpty(contentText);
            TextView content = (TextView) contentView.findViewById(R.id.apply_form_content_value);
            if (isEmpty) {
                content.setText(R.string.SH_None);
            } else {
                content.setText(contentText);
            }
        }

        /**
         * Only the title is set to SH_None; the value TextView keeps whatever text it already had.
         */
        public static void setEmptyTileView(View root, int viewResId) {
            View contentView = root.findViewById(viewResId);
            TextView key = (TextView) contentView.findViewById(R.id.apply_form_content_title);
            key.setText(R.string.SH_None);
        }
    }

    public static class DepartmentAttendanceFilterHelper {
        /**
         * A title of exactly one space means no unit and gives "". Any other title is prefixed
         * with "/", so "kg" gives "/kg" and an empty title gives "/".
         */
        public static String getUnit(PickerItem cpi) {
            return " ".equals(cpi.getTitle()) ? ""
                    : new StringBuilder("/")
                            .append(cpi.getTitle())
                            .toString();
        }
    }
    public static class TAApplyFormRecordHelper{

        /**
         * Form types are grouped by color, and these color values also appear in the categories of
         * ReviewCenterListHelper. Any type not listed returns the platform transparent color.
         */
        public static int getTypeColor(TAApplyFormRecordSummary mAFormRecord) {
            switch (mAFormRecord.getFormType()) {
                case reCheckInApprovalForm:
                case ManualEntryforMissedClocking:
                case MistakeClockingDeletion:
                    return R.color.color_bgn_68BC7E;
                case LeaveForm:
                case SpecialRequestForm:
                    return R.color.color_bgn_E95543;
                case OvertimeForm:
                    return R.color.color_bgn_36BBD5;
                case TripForm:
                    return R.color.color_bgn_f5a623;
                default:
                    return android.R.color.transparent;
            }
        }
    }

    public static class ResumeHelper {
        private static final String DATE_SPACE = "-";

        /**
         * Both dates are converted from DATE_TIME_Tz_DASH to DATE_SLASH and joined with "-". If
         * either conversion yields empty text, the method returns null rather than "", so callers
         * must handle null.
         */
        public static String getIntervalDate(String formattedStartDate, String formattedEndDate) {
            String startDate = DateFormatterUtils.getSimpleFormattedDate(
                    DateFormatterUtils.Formatter.DATE_SLASH, formattedStartDate,
                    DateFormatterUtils.Formatter.DATE_TIME_Tz_DASH);
            String endDate = DateFormatterUtils.getSimpleFormattedDate(
                    DateFormatterUtils.Formatter.DATE_SLASH, formattedEndDate,
                    DateFormatterUtils.Formatter.DATE_TIME_Tz_DASH);
            if(TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) return null;
            return startDate + DATE_SPACE + endDate;
        }

    }

    public static class NewsCenterHelper {

        /**
         * Each constant carries the resources for an item icon, an app bar icon and a title.
         */
        public enum NewsCenterType {
            ANNOUNCEMENT(R.drawable.info_news, R.drawable.in_speaker, R.string.FD_LatestNews),
            DEPT_ANNOUNCEMENT(R.drawable.info_adm, R.drawable.in_announcement, R.string.FD_DeptAnnouncement),
            ORDERING(R.drawable.info_shop, R.drawable.in_shop, R.string.FD_LatestOrder),
            /**
             * NULL uses -1 for all three ids, so callers must check for this constant before
             * passing any of its ids to a resource lookup.
             */
            NULL(-1, -1, -1);

            private int mItemIconResourceID;
            private int mAppBarIconResourceID;
            private int mTitleResourceID;

            NewsCenterType(int itemIconResourceID, int appBarIconResourceID, int titleResourceID) {
                mItemIconResourceID = itemIconResourceID;
                mAppBarIconResourceID = appBarIconResourceID;
                mTitleResourceID = titleResourceID;
            }

            public int getItemIconResourceID() {
                return mItemIconResourceID;
            }

            public int getAppBarIconResourceID() {
                return mAppBarIconResourceID;
            }

            public int getTitleResourceID() {
                return mTitleResourceID;
            }
        }

        @NonNull
        public static NewsCenterType getType(NewsCenter newsCenter) {
            if (newsCenter.getType() == null) return NewsCenterType.NULL;
            else {
                String type = newsCenter.getType().toLowerCase();
                switch (type) {
                    case "announcement":
                        return NewsCenterType.ANNOUNCEMENT;
                    case "deptannouncement":
                        return NewsCenterType.DEPT_ANNOUNCEMENT;
                    case "ordering":
                        return NewsCenterType.ORDERING;
                    default:
                        return NewsCenterType.NULL;
                }
            }
        }

        /**
         * Unlike getType, matching here is exact, so only the lowercase type strings produce a
         * fragment. Any other type returns null and leaves newsCenter unchanged. When a fragment
         * is created, the passed item is marked read before it is stored under the "args" key, so
         * the caller's object also shows as read.
         */
        public static Fragment getFragment(Context context, NewsCenter newsCenter) {
            Fragment fragment = null;
            // getEmptyIfNull turns a null type into "", because a switch on a null String throws;
            // "" matches no case and yields a null fragment.
            switch (getEmptyIfNull(newsCenter.getType())) {
                case "ordering":
                    fragment = new OrderingFragment();
                    break;
                case "deptannouncement":
                case "announcement":
                    fragment = new NewsDepartmentFragment();
                    break;
            }
            if (fragment != null) {
                newsCenter.setIsRead(true);
                Bundle bundle = new Bundle();
                bundle.putParcelable("args", newsCenter);
                fragment.setArguments(bundle);
            }

            return fragment;
        }
    }
}
