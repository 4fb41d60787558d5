/*
 * Stores the employee's latest punch and break state in shared preferences and reads it back.
 * Dates are saved as text in the yyyy-MM-dd'T'HH:mm:ss pattern. Punch codes 1 and 2 mark work on
 * and off, while 5 and 6 mark rest on and off. updateWorkType stamps the current time for a punch
 * and advances the expected rest code. saveLatestClockedHistory runs it first and then overwrites
 * the date, time and type with the history's own values.
 */
package com.syvaro.skytube.ta.utils;

import android.content.Context;

import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.ta.model.response.TAEmployeeLatestClockedHistory;
import com.syvaro.skytube.utils.SharedPreferencesHelper;

import com.syvaro.skytube.model.ErrorLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TAEmployeeSharedPreference {
    private final int PUNCH_ON_TIME = 1;
    private final int PUNCH_OFF_TIME = 2;
    private final int REST_ON_TIME = 5;
    private final int REST_OFF_TIME = 6;
    /**
     * Holds the next expected rest code, 5 or 6, or 0 after a work-off punch.
     */
    private final String TAG_REST_TYPE = "RestType";
    private final String TAG_REST_TIME_DATE = "restTime";
    private Context mContext;
    /**
     * The pattern has no zone field, so dates are written and parsed in the device's default time
     * zone.
     */
    private SimpleDateFormat sharedPreferenceFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    public TAEmployeeSharedPreference(Context context) {
        this.mContext = context;
    }

    public static TAEmployeeSharedPreference newInstance(Context c) {
        return new TAEmployeeSharedPreference(c);
    }

    private SharedPreferencesHelper getSharedPreference() {
        return SharedPreferencesHelper.getInstance(mContext);
    }

    public void deleteLatestClockedHistory() {
        SharedPreferencesHelper helper = getSharedPreference();
        helper.remove(TAG_REST_TYPE);
        helper.remove(TAG_REST_TIME_DATE);
        helper.remove(TAEmployeeLatestClockedHistory.getAllTag());
    }

    public TAEmployeeLatestClockedHistory getLatestClockedHistory() {
        SharedPreferencesHelper preferenceHelper = getSharedPreference();
        TAEmployeeLatestClockedHistory latestClockedHistory = new TAEmployeeLatestClockedHistory();
        try {
            // If either stored date fails to parse, the whole method returns null, so a partly
            // filled history is never returned.
            latestClockedHistory.setAttendanceDate(sharedPreferenceFormatter.parse(preferenceHelper.getString(latestClockedHistory.TAG_ATTENDANCE_DATE)));
            latestClockedHistory.setAttendanceOn(sharedPreferenceFormatter.parse(preferenceHelper.getString(latestClockedHistory.TAG_ATTENDANCE_ON)));
        } catch (ParseException pe) {
            ErrorLogger.log(pe);
            pe.printStackTrace();
            return null;
        }

        latestClockedHistory.setAttendanceType(preferenceHelper.getInt(latestClockedHistory.TAG_ATTENDANCE_TYPE));
        return latestClockedHistory;
    }

    /**
     * Work codes 1 and 2 share the stored work punch time, rest codes 5 and 6 share the rest time,
     * and any other code returns null.
     */
    public String getPunchTime(int punchType){
        String punchTime = null;
        SharedPreferencesHelper preferenceHelper = getSharedPreference();
        switch (punchType) {
            case PUNCH_ON_TIME:
            case PUNCH_OFF_TIME:
                punchTime = preferenceHelper.getString(TAEmployeeLatestClockedHistory.TAG_ATTENDANCE_ON);
                break;
            case REST_ON_TIME:
            case REST_OFF_TIME:
                punchTime = preferenceHelper.getString(TAG_REST_TIME_DATE);
                break;
            default:
                break;
        }
        return punchTime;
    }

    public int getRestType(){
        // Defaults to 5 when nothing is stored, so rest on is expected first.
        return SharedPreferencesHelper.getInstance(mContext).getInt(TAG_REST_TYPE, REST_ON_TIME);
    }

    public void saveLatestClockedHistory(TAEmployeeLatestClockedHistory latestClockedHistory){
        // A null history clears the stored punch state instead of writing anything.
        if(latestClockedHistory == null){
            deleteLatestClockedHistory();
            return;
        }

        // The writes this call makes to the date, time and type keys are overwritten below; what
        // remains is the rest code and, for codes 5 and 6, the rest time.
        updateWorkType(latestClockedHistory.getAttendanceType());
        getSharedPreference()
                .putString(TAEmployeeLatestClockedHistory.TAG_ATTENDANCE_DATE, sharedPreferenceFormatter.format(latestClockedHistory.getAttendanceDate()))
                .putString(TAEmployeeLatestClockedHistory.TAG_ATTENDANCE_ON, sharedPreferenceFormatter.format(latestClockedHistory.getAttendanceOn()))
                .putInt(TAEmployeeLatestClockedHistory.TAG_ATTENDANCE_TYPE, latestClockedHistory.getAttendanceType())
                .commit();
    }

    /**
     * Any code other than 1, 2, 5 or 6 writes nothing, and each branch commits its own edits.
     */
    public void updateWorkType(int workType){
        SharedPreferencesHelper preferencesHelper = getSharedPreference();
        // Read once so every key written in one call shares the same timestamp.
        Date nowDate = Calendar.getInstance().getTime();
        switch (workType) {
            case PUNCH_ON_TIME:
                // Work on takes its attendance date from the app-wide attendance settings, not
                // from the current time.
                preferencesHelper
                        .putString(TAEmployeeLatestClockedHistory.TAG_ATTENDANCE_DATE, sharedPreferenceFormatter.format(TubeApp.Companion.getPreferencesHelper().getEmployeeAttendanceSettings().getAttendanceDate()))
                        .putString(TAEmployeeLatestClockedHistory.TAG_ATTENDANCE_ON, sharedPreferenceFormatter.format(nowDate))
                        .putInt(TAEmployeeLatestClockedHistory.TAG_ATTENDANCE_TYPE, PUNCH_ON_TIME)
                        .putInt(TAG_REST_TYPE, REST_ON_TIME)
                        .commit();
                break;
            // Work off leaves the stored attendance date as it was and resets the rest code to 0.
            case PUNCH_OFF_TIME:
                preferencesHelper
                        .putString(TAEmployeeLatestClockedHistory.TAG_ATTENDANCE_ON, sharedPreferenceFormatter.format(nowDate))
                        .putInt(TAEmployeeLatestClockedHistory.TAG_ATTENDANCE_TYPE, PUNCH_OFF_TIME)
                        .putInt(TAG_REST_TYPE, 0)
                        .commit();
                break;
            // The rest code alternates: after work on it is 5, a rest-on punch sets 6, and a
            // rest-off punch sets 5 again.
            case REST_OFF_TIME:
                preferencesHelper
                        .putString(TAG_REST_TIME_DATE, sharedPreferenceFormatter.format(nowDate))
                        .putInt(TAG_REST_TYPE, REST_ON_TIME)
                        .commit();
                break;
            case REST_ON_TIME:
                preferencesHelper
                        .putString(TAG_REST_TIME_DATE, sharedPreferenceFormatter.format(nowDate))
                        .putInt(TAG_REST_TYPE, REST_OFF_TIME)
                        .commit();
                break;
        }
    }
}
