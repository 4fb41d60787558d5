/*
 * Attendance helpers built around shift segments and an offline punch queue. checkOfflineData
 * posts stored punch records one at a time until the queue is empty, and only then fetches the
 * latest clocked history with the caller's callback. Overlapping leave periods are merged into
 * single ranges. A shift is split into segments at partial-support boundaries, and each segment
 * becomes either a support scheduling or a copy of the shift. Rest time counts only its overlap
 * with work time. FormType pairs each form kind with its permission keys.
 */
package com.syvaro.skytube.ta.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.syvaro.skytube.ta.controller.TAAPIClient;
import com.syvaro.skytube.ta.data.TAOfflineDB;
import com.syvaro.skytube.ta.model.BaseEmployeeScheduling;
import com.syvaro.skytube.ta.model.SupportInfo;
import com.syvaro.skytube.ta.model.TAEmployeeAttendanceSettings;
import com.syvaro.skytube.ta.model.TAEmployeeRole;
import com.syvaro.skytube.ta.model.TAEmployeeScheduling;
import com.syvaro.skytube.ta.model.TALeaveMessage;
import com.syvaro.skytube.ta.model.TAOfflineRecord;
import com.syvaro.skytube.utils.DateFormatterUtils;
import com.syvaro.skytube.utils.Utils;

import net.rentarex.RequestCallback;

import com.syvaro.skytube.model.ErrorLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class TAUtil {

    /**
     * This is the view of a shift that getShiftTime consumes. copy() must return a scheduling
     * whose times can be replaced for each segment.
     */
    public interface ShiftTimeHelper {
        Date getStartTime();

        Date getEndTime();

        Date getOriginalStartTime();

        Date getOriginalEndTime();

        List<SupportInfo> getPartialSupport(boolean addSupportBoundary);

        boolean isLeaveSheet(Date startAt, Date endAt);

        TAEmployeeScheduling copy();

        BaseEmployeeScheduling getTargetPartialSupportEmployeeScheduling(boolean append, Date from, Date end);
    }

    /**
     * A float, so getTimeInterval yields fractional minutes; 90,000 ms gives 1.5.
     */
    private static final float MILLIONS_SECOND_PER_MINUTE = 1000 * 60;

    @IntDef(value = {
            TA_RECORDS_TYPE_ERROR,
            TA_RECORDS_TYPE_WORK,
            TA_RECORDS_TYPE_OUTSIDE,
            TA_RECORDS_TYPE_REST})
    @Retention(RetentionPolicy.RUNTIME)
    @SuppressLint("UniqueConstants")
    public @interface RecordType {
    }

    public static final int TA_RECORDS_TYPE_ERROR = 1;
    public static final int TA_RECORDS_TYPE_WORK = 2;
    public static final int TA_RECORDS_TYPE_OUTSIDE = 3;
    public static final int TA_RECORDS_TYPE_REST = 4;

    /**
     * Drains the offline queue recursively, taking the head record each time. The record is
     * deleted and the next one sent after success with subCode 55, or after a server failure. Any
     * other success subCode ends the chain without calling the caller's callback. Each
     * Thread.interrupted() check clears the interrupt flag, so an interrupt is seen by only the
     * first check that runs after it.
     */
    public static void checkOfflineData(final Context context, final RequestCallback callback) {
        ArrayList<TAOfflineRecord> allRecords = TAOfflineDB.getAllRecords(context);

        if (allRecords.size() == 0) {
            TAAPIClient.getInstance().getEmployeeLatestClockedHistory(context, callback);
            return;
        }

        final TAOfflineRecord record = allRecords.get(0);

        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onRequestFailure(final int subCode, final int serverCode, final String errorMessage) {
                // A record the server rejects is dropped rather than retried, so the queue cannot
                // stall on it.
                TAOfflineDB.deleteRecord(context, record);
                if (!Thread.interrupted()) {
                    checkOfflineData(context, callback);
                }
            }

            @Override
            public void onRequestNetworkFailure(final int subCode) {
                // A network failure keeps the record and retries it after 5 seconds, sleeping on
                // the current thread. The retry chain keeps the caller's callback.
                if (!Thread.interrupted()) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        ErrorLogger.logException(e);
                        e.printStackTrace();
                        return;
                    }
                    if (!Thread.interrupted()) {
                        checkOfflineData(context, callback);
                    }
                }
            }

            @Override
            public void onRequestSuccess(final int subCode, final HashMap<String, String> customParams, final Object object) {
                if (subCode == 55) {
                    TAOfflineDB.deleteRecord(context, record);
                    if (!Thread.interrupted()) {
                        checkOfflineData(context, callback);
                    }
                }
            }
        };
        if (!Thread.interrupted()) {
            TAAPIClient.getInstance().postQRCode(context, requestCallback, record);
        }
    }

    public static List<TALeaveMessage> createCombineLeaveMessage(List<TALeaveMessage> src) {
        ArrayList<TALeaveMessage> resultList = new ArrayList<>();
        if (src != null && !src.isEmpty()) {
            if (src.size() == 1) {
                resultList.add(src.get(0));
            } else {
                // Sorts the caller's list in place by start time. Merging relies on this order so
                // that each message only has to be checked against the current merged range.
                Collections.sort(src, new Comparator<TALeaveMessage>() {
                    @Override
                    public int compare(TALeaveMessage left, TALeaveMessage right) {
                        return left.getStartTime().compareTo(right.getStartTime());
                    }
                });
                TALeaveMessage leaveMessage = src.get(0);
                // Copies the first message so that extending the end date below never changes an
                // element of src.
                TALeaveMessage combineLeaveMessage = new TALeaveMessage(leaveMessage.getStartTime(), leaveMessage.getEndTime());
                for (int i = 1; i < src.size(); i++) {
                    TALeaveMessage oldLeaveMessage = combineLeaveMessage;
                    TALeaveMessage msg = src.get(i);
                    // A message starting exactly at the current end is not "before", so touching
                    // ranges merge. For example, 9–11, 10–12 and 13–14 become 9–12 and 13–14.
                    if (oldLeaveMessage.getEndTime().before(src.get(i).getStartTime())) {
                        resultList.add(oldLeaveMessage);
                        combineLeaveMessage = new TALeaveMessage(msg.getStartTime(), msg.getEndTime());
                    } else if (msg.getEndTime().after(oldLeaveMessage.getEndTime())) {
                        combineLeaveMessage.setLeaveEndDatetime(msg.getEndTime());
                    }

                }
                resultList.add(combineLeaveMessage);

            }

        }

        return resultList;
    }

    public static String getAttendanceOn() {
        return DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_TIME_TZ_DASH, Calendar.getInstance().getTime());
    }

    public static void getEmployeeLatestClockedHistory(@NonNull Context context, final RequestCallback callback) {
        ArrayList<TAOfflineRecord> allRecords = TAOfflineDB.getAllRecords(context);

        // With no queued records the history is fetched directly. Otherwise the queue is drained
        // first, and that chain ends with the same fetch.
        if (allRecords.isEmpty()) {
            TAAPIClient.getInstance().getEmployeeLatestClockedHistory(context, callback);
        } else {
            checkOfflineData(context, callback);
        }

    }

    /**
     * Returns in milliseconds the overlap of the work range and the rest range. Work 9:00–18:00
     * with rest 12:00–13:00 gives one hour, and rest 17:30–19:00 gives 30 minutes. No overlap, or
     * a missing rest bound, gives 0.
     */
    public static long getRestTime(long startWorkTime, long endWOrkTime, Date startRestTime, Date endRestTime) {
        if (startRestTime == null || endRestTime == null) {
            return 0;
        }
        long higherBoundary = Math.max(startWorkTime, startRestTime.getTime());
        long lowerBoundary = Math.min(endWOrkTime, endRestTime.getTime());
        if (lowerBoundary <= higherBoundary) {
            return 0;
        }
        return lowerBoundary - higherBoundary;
    }

    public static List<BaseEmployeeScheduling> getShiftTime(ShiftTimeHelper shiftTimeHelper) {
        return getShiftTime(shiftTimeHelper, true, false, "", "");
    }

    /**
     * Cuts the shift at every boundary from getShiftTimes and turns each consecutive pair into a
     * segment. For example, shift 8–17 with support 10–12 gives 8–10, 10–12 and 12–17. If the
     * helper returns null for a segment, it is regular work and becomes a copy of the shift. A
     * non-null support scheduling is kept only when includeSupportInfo is true.
     */
    public static List<BaseEmployeeScheduling> getShiftTime(
            ShiftTimeHelper shiftTimeHelper, boolean includeSupportInfo, boolean skipTripShiftSheet,
            String chineseName,
            String employeeNumber
    ) {
        if (shiftTimeHelper == null ||
                shiftTimeHelper.getStartTime() == null ||
                shiftTimeHelper.getEndTime() == null) {
            return Collections.emptyList();
        }
        List<Date> shiftTimes = getShiftTimes(shiftTimeHelper);
        List<BaseEmployeeScheduling> result = new ArrayList<>();
        // When start equals end and there is no support, the set holds one date and the loop makes
        // no segments.
        for (int i = 0; i < shiftTimes.size() - 1; i++) {
            Date start = shiftTimes.get(i), end = shiftTimes.get(i + 1);
            if (skipTripShiftSheet && shiftTimeHelper.isLeaveSheet(start, end)) {
                continue;
            }
            BaseEmployeeScheduling result1 = shiftTimeHelper.getTargetPartialSupportEmployeeScheduling(
                    includeSupportInfo, start, end);
            if (result1 == null) {
                TAEmployeeScheduling newS = shiftTimeHelper.copy();
                result1 = newS;
                // The flag only ever turns on. It becomes true if the copy's own times differ from
                // the segment, compared before they are overwritten below.
                newS.setWorkTimeChanged(newS.isWorkTimeChanged() || (!newS.getStartTime().equals(start)) || (!newS.getEndTime().equals(end)));
                newS.setStartTime(start);
                newS.setEndTime(end);
                // Original times come from the whole shift, not the segment, so every segment
                // keeps the same originals.
                newS.setOriginalStartTime(shiftTimeHelper.getOriginalStartTime());
                newS.setOriginalEndTime(shiftTimeHelper.getOriginalEndTime());
                newS.setChineseName(chineseName);
                newS.setEmployeeNumber(employeeNumber);
            } else if (!includeSupportInfo) {
                continue;
            }
            result.add(result1);

        }
        return result;
    }

    private static List<Date> getShiftTimes(ShiftTimeHelper shiftTimeHelper) {
        // A TreeSet sorts the dates and collapses shared boundaries, so a support range that
        // starts at the shift start adds no zero-length segment. Support times are not clipped to
        // the shift, so one outside it adds segments beyond the shift's bounds.
        TreeSet<Date> tree = new TreeSet<>();
        tree.add(shiftTimeHelper.getStartTime());
        tree.add(shiftTimeHelper.getEndTime());

        for (SupportInfo s : shiftTimeHelper.getPartialSupport(false)) {
            tree.add(s.getStartTime());
            tree.add(s.getEndTime());
        }

        return new ArrayList<>(tree);
    }

    /**
     * Returns the minutes of the rest range that fall inside startTime–endTime. A 30-minute
     * overlap is 1,800,000 ms, which divided by 60,000 gives 30.0.
     */
    public static float getTimeInterval(@NonNull Date startTime, @NonNull Date endTime, Date startRestTime, Date endRestTime) {
        return getRestTime(startTime.getTime(), endTime.getTime(), startRestTime, endRestTime) / MILLIONS_SECOND_PER_MINUTE;
    }

    public static boolean isBehalf(String otherUserId, boolean isBehalf) {
        // Returns false only when isBehalf is true and otherUserId is the current user. The
        // short-circuit means otherUserId is dereferenced only when isBehalf is true.
        return !(isBehalf && otherUserId.equals(Utils.getCurrentUserId()));
    }

    /**
     * Sorts in place by employee number as strings, so "10" sorts before "9". A null number throws
     * NullPointerException.
     */
    public static void sortBaseEmployeeSchedulings(List<? extends BaseEmployeeScheduling> datas) {
        Collections.sort(datas, new Comparator<BaseEmployeeScheduling>() {
            @Override
            public int compare(BaseEmployeeScheduling left, BaseEmployeeScheduling
                    right) {
                return left.getEmployeeNumber().compareTo(right.getEmployeeNumber());
            }
        });
    }

    /**
     * SPECIAL_LEAVE and LEAVE share a permission key but have different behalf keys.
     */
    public enum FormType {
        SPECIAL_LEAVE(TAEmployeeAttendanceSettings.TAG_LEAVE_RULE, TAEmployeeRole.KEY_BEHALF_SPECIAL_LEAVE, "SpecialLeaveForm"),
        OVERTIME(TAEmployeeAttendanceSettings.TAG_OVERTIME_RULE, TAEmployeeRole.KEY_BEHALF_OVERTIME, "OvertimeForm"),
        LEAVE(TAEmployeeAttendanceSettings.TAG_LEAVE_RULE, TAEmployeeRole.KEY_BEHALF_LEAVE, "LeaveForm"),
        FORGET_PUNCH(TAEmployeeAttendanceSettings.TAG_MISSED_CLOCKING_APPLICATION, TAEmployeeRole.KEY_BEHALF_RE_CHECK_IN, "reCheckInApprovalForm"),
        TRIP(TAEmployeeAttendanceSettings.KEY_TRIP, TAEmployeeRole.KEY_BEHALF_TRIP, "TripForm");

        private String mPermissionKey;
        private String mBehalfPermissionKey;
        private String mName;

        FormType(String permissionKey, String behalfKey, String name) {
            this.mPermissionKey = permissionKey;
            this.mBehalfPermissionKey = behalfKey;
            this.mName = name;
        }

        public String getPermissionKey() {
            return mPermissionKey;
        }

        public String getBehalfPermissionKey() {
            return mBehalfPermissionKey;
        }

        /**
         * Returns the form name passed in, which differs from Enum.name(); for example,
         * FORGET_PUNCH gives "reCheckInApprovalForm".
         */
        public String getName() {
            return mName;
        }
    }

}
