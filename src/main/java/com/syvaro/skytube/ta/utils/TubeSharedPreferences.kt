/*
 * Clears and queries stored permission data for the form types. clear removes the entries for four
 * time-scale types. It also removes the behalf key and the permission key for four form types,
 * then commits once. The two queries read TubeApp.preferencesHelper. One asks the employee role
 * whether it is a behalf role for the form. The other maps a form type's permission key to a flag
 * in the employee attendance settings.
 */
package com.syvaro.skytube.ta.utils

import android.content.Context
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.data.local.PreferencesHelper
import com.syvaro.skytube.model.TimeScales
import com.syvaro.skytube.ta.model.TAEmployeeAttendanceSettings
import com.syvaro.skytube.ta.utils.TAUtil.FormType
import com.syvaro.skytube.utils.SharedPreferencesHelper
import java.util.EnumSet

object TubeSharedPreferences {


    @JvmStatic
    fun clear(context: Context) {
        val prefs = SharedPreferencesHelper.getInstance(context)
        prefs.remove(
            TimeScales.ScaleType.LEAVE_FORM.getName(),
            TimeScales.ScaleType.OVERTIME.getName(),
            TimeScales.ScaleType.SCHEDULE.getName(),
            TimeScales.ScaleType.TRIP.getName()
        )
        // EnumSet iterates in declaration order. Each of the four form types adds two keys to
        // remove.
        val set = EnumSet.of(
            FormType.LEAVE, FormType.FORGET_PUNCH,
            FormType.OVERTIME, FormType.TRIP
        )
        for (formType in set) {
            prefs.remove(formType.behalfPermissionKey)
            prefs.remove(formType.permissionKey)
        }
        // Commit is called once, after every removal above.
        prefs.commit()
    }

    @JvmStatic
    fun hasBehalfPermission(formType: FormType, prefs: PreferencesHelper = TubeApp.preferencesHelper): Boolean {
        return prefs.employeeRole.isBehalf(formType.getName())
    }

    @JvmStatic
    fun hasPermission(formType: FormType): Boolean {
        val taEmployeeAttendanceSettings = TubeApp.preferencesHelper.employeeAttendanceSettings
        val taEmployeeAttendanceSettingsKey = formType.permissionKey
        // The key is compared by value against the four settings tags. Any other key yields false
        // rather than throwing.
        return when (taEmployeeAttendanceSettingsKey) {
            TAEmployeeAttendanceSettings.TAG_LEAVE_RULE -> taEmployeeAttendanceSettings.isLeaveRule
            TAEmployeeAttendanceSettings.TAG_OVERTIME_RULE -> taEmployeeAttendanceSettings.isOvertimeRule
            TAEmployeeAttendanceSettings.TAG_MISSED_CLOCKING_APPLICATION -> taEmployeeAttendanceSettings.isEnableApplyMisClocking()
            TAEmployeeAttendanceSettings.KEY_TRIP -> taEmployeeAttendanceSettings.isTripRule
            else -> false
        }
    }
}
