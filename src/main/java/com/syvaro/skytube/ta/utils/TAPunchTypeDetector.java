/*
 * Works out which punch to offer next from the attendance settings and the last recorded punch.
 * getTAAttendance picks FirstAttendance when there is no history, InvalidAttendance when the last
 * punch lies later than the current clock, and ValidAttendance otherwise. ValidAttendance compares
 * the current time with the next day start. When the off-time rule is on and the last punch was
 * work on, it also compares against a deadline a set number of hours after that punch. The clock
 * is read on each call, so answers change over time.
 */
package com.syvaro.skytube.ta.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvaro.skytube.data.model.TAEmployeeAttendanceSettings;
import com.syvaro.skytube.ta.model.response.TAEmployeeLatestClockedHistory;

import java.util.Calendar;
import java.util.Date;

public class TAPunchTypeDetector {
    /**
     * These are the same codes as the stored attendance type: 1 for work on and 2 for work off.
     */
    private static final int PUNCH_ON = 1;
    private static final int PUNCH_OFF = 2;

    public static class ValidAttendance implements TAAttendance {
        private Date lastPunchTime;
        private Date dayStartTime;
        private int lastPunchType;
        private int offtimeRuleHour;
        private boolean offtimeRuleEnabled;
        private Date lastPunchAttendanceDate;
        private Date currentAttendanceDate;

        public ValidAttendance(@NonNull TAEmployeeAttendanceSettings settings, @NonNull TAEmployeeLatestClockedHistory history) {
            this.lastPunchTime = history.getAttendanceOn();
            this.lastPunchType = history.getAttendanceType();
            this.dayStartTime = settings.getDayStartTime();
            this.offtimeRuleHour = settings.getCheckInAttendanceDateRuleHour();
            // The rule counts as enabled only when the setting is exactly 1.
            this.offtimeRuleEnabled = settings.getCheckInAttendanceDateRule() == 1;
            this.lastPunchAttendanceDate = history.getAttendanceDate();
            this.currentAttendanceDate = settings.getAttendanceDate();
        }

        /**
         * Places the day start time of day on the last punch's calendar date, then moves it one
         * day later when the punch came after it. With a 05:00 day start, a punch at 03:00 on the
         * 10th gives 05:00 on the 10th, and a punch at 22:00 on the 10th gives 05:00 on the 11th.
         */
        private Date getNextDayStartTime() {
            Calendar dayStartCalendar = Calendar.getInstance();
            dayStartCalendar.setTime(this.lastPunchTime);
            int year = dayStartCalendar.get(Calendar.YEAR);
            int month = dayStartCalendar.get(Calendar.MONTH);
            int date = dayStartCalendar.get(Calendar.DAY_OF_MONTH);

            dayStartCalendar.setTime(this.dayStartTime);
            dayStartCalendar.set(Calendar.YEAR, year);
            dayStartCalendar.set(Calendar.MONTH, month);
            dayStartCalendar.set(Calendar.DAY_OF_MONTH, date);

            Calendar lastPunchDate = Calendar.getInstance();
            lastPunchDate.setTime(lastPunchTime);
            if (lastPunchDate.getTime().after(dayStartCalendar.getTime())) {
                dayStartCalendar.add(Calendar.DATE, 1);
            }
            return dayStartCalendar.getTime();
        }

        /**
         * Adds offtimeRuleHour hours to the last punch only when it was work on; for example,
         * 09:00 with 12 hours gives 21:00.
         */
        private Date getNextPunchOffTimeDate() {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(lastPunchTime);
            if (this.lastPunchType == PUNCH_ON) {
                calendar.add(Calendar.HOUR, offtimeRuleHour);
            }
            return calendar.getTime();
        }

        /**
         * Passing both moments wins over the last punch type. With a 09:00 work on, a 12 hour rule
         * and a 05:00 day start, 18:00 gives WORK_OFF, 23:00 gives WORK_OFF_OVER_WORK_TIME, and
         * 06:00 the next day gives WORK_ON.
         */
        private TAAttendanceType getNextPunchType(@NonNull Date nextPunchOffTime, @NonNull Date nextPunchOnTime) {
            Date nowTime = Calendar.getInstance().getTime();

            if (nowTime.after(nextPunchOffTime) && nowTime.after(nextPunchOnTime)) {
                return TAAttendanceType.WORK_ON;
            }

            if (lastPunchType == PUNCH_OFF) {
                // After a work off, a new work on is blocked while the attendance date is still
                // the same calendar day.
                if (isSameCalanderDate(lastPunchAttendanceDate, currentAttendanceDate)) {
                    return TAAttendanceType.WORK_ON_DISABLE;
                } else {
                    return TAAttendanceType.WORK_ON;
                }
            } else if (nextPunchOnTime.after(nowTime) && nextPunchOffTime.before(nowTime)) {
                // Reached when now lies after the off deadline but before the next day start. When
                // the rule is off, both moments are equal, so this case cannot occur and only
                // WORK_OFF remains.
                return TAAttendanceType.WORK_OFF_OVER_WORK_TIME;
            } else {
                return TAAttendanceType.WORK_OFF;
            }
        }

        /**
         * Compares year, month and day in the default time zone and ignores the time of day.
         */
        private boolean isSameCalanderDate(@NonNull Date date1, @NonNull Date date2) {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(date1);
            cal2.setTime(date2);
            boolean sameDay = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                    cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                    cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
            return sameDay;
        }

        @Override
        public TAAttendanceType getNextPunchType() {
            // Without the rule, or after a work off, the off deadline is the next day start
            // itself.
            Date offTimeDate = (offtimeRuleEnabled && lastPunchType == PUNCH_ON) ? getNextPunchOffTimeDate() : getNextDayStartTime();
            Date onTimeDate = getNextDayStartTime();
            return getNextPunchType(offTimeDate, onTimeDate);
        }


        @Override
        public String toString() {
            return "ValidAttendance{" +
                    "lastPunchTime=" + lastPunchTime +
                    ", dayStartTime=" + dayStartTime +
                    ", lastPunchType=" + lastPunchType +
                    ", offtimeRuleHour=" + offtimeRuleHour +
                    ", offtimeRuleEnabled=" + offtimeRuleEnabled +
                    '}';
        }
    }

    public static class InvalidAttendance implements TAAttendance {
        private int lastPunchType;

        public InvalidAttendance(int lastPunchType) {
            this.lastPunchType = lastPunchType;
        }

        @Override
        public TAAttendanceType getNextPunchType() {
            // A last work on still offers a work off, flagged as invalid, while any other last
            // type blocks work on.
            if (lastPunchType == PUNCH_ON) {
                return TAAttendanceType.WORK_OFF_LAST_PUNCH_INVALID;
            } else {
                return TAAttendanceType.WORK_ON_DISABLE;
            }
        }

        @Override
        public String toString() {
            return "InvalidAttendance{" +
                    "lastPunchType=" + lastPunchType +
                    '}';
        }
    }

    public static class FirstAttendance implements TAAttendance {
        private FirstAttendance() {
        }

        @Override
        public TAAttendanceType getNextPunchType() {
            return TAAttendanceType.WORK_ON;
        }
    }

    public interface TAAttendance {
        TAAttendanceType getNextPunchType();
    }

    public enum TAAttendanceType {
        WORK_ON,
        WORK_ON_DISABLE,
        WORK_OFF,
        WORK_OFF_LAST_PUNCH_INVALID,
        WORK_OFF_OVER_WORK_TIME
    }

    public static TAAttendance getTAAttendance(@NonNull TAEmployeeAttendanceSettings employeeAttendanceSettings, @Nullable TAEmployeeLatestClockedHistory latestClockedHistory) {

        if (latestClockedHistory == null) {
            return new FirstAttendance();
        }

        Date nowDate = Calendar.getInstance().getTime();
        // Equal times are not before each other, so a last punch stamped exactly now counts as
        // valid.
        if (nowDate.before(latestClockedHistory.getAttendanceOn())) {
            return new InvalidAttendance(latestClockedHistory.getAttendanceType());
        }
        return new ValidAttendance(employeeAttendanceSettings, latestClockedHistory);
    }


}
