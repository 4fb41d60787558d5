/*
 * Holds an employee's attendance settings, with each property mapped by Gson to a capitalized JSON
 * key and defaulting to false, 0 or the current time when absent. The isEnable helpers report a
 * punch feature as on only when both the isCheckIn master switch and that feature's own flag are
 * true. getAttendanceDate gives the start of the current attendance day, using the time of day
 * held in dayStartTime.
 */
package com.syvaro.skytube.data.model

import java.util.Calendar
import java.util.Date

//員工出勤設定
//attendance  出席，出勤
//attendant 出於禮貌陪侍的人
//punch   打卡
//compensatory 補償的
//clock 時鐘
//generate  生產，發電
//dimension 維度
//miss 沒打中
data class TAEmployeeAttendanceSettings(
    @com.google.gson.annotations.SerializedName("IsCheckIn")
    val isCheckIn: Boolean = false,//是否開啟同事打卡

    @com.google.gson.annotations.SerializedName("IsPositioning")
    val isPositioning: Boolean = false,//同事是否開啟定位打卡

    @com.google.gson.annotations.SerializedName("IsQRCode")
    val isQRCode: Boolean = false,//同事是否開啟QRCode打卡

    @com.google.gson.annotations.SerializedName("IsWebPunch")
    val isWebPunch: Boolean = false,//同事是否開啟Web Punch

    @com.google.gson.annotations.SerializedName("IsMissedClockingApplication")
    val isMissedClockingApplication: Boolean = false,//是否開啟補打卡

    @com.google.gson.annotations.SerializedName("IsMisClockingDeletion")
    val isMisClockingDeletion: Boolean = false,//是否開啟刪除打卡記錄

    @com.google.gson.annotations.SerializedName("IsLeaveRule")
    val isLeaveRule: Boolean = false,//是否開啟請假

    @com.google.gson.annotations.SerializedName("IsOvertimeRule")
    val isOvertimeRule: Boolean = false,//是否開啟加班

    @com.google.gson.annotations.SerializedName("IsShiftRules")
    val isShiftRules: Boolean = false,//是否開啟排班規則

    @com.google.gson.annotations.SerializedName("CheckInAttendanceDateRule")
    val checkInAttendanceDateRule: Int = 0,//考勤日期規則

    @com.google.gson.annotations.SerializedName("CheckInAttendanceDateRuleHour")
    val checkInAttendanceDateRuleHour: Int = 0,//考勤日期規則的时间段

    @com.google.gson.annotations.SerializedName("DayStartTime")
    var dayStartTime: Date = Date(),//一天的開始時間，會自動以當天來重設時間

    @com.google.gson.annotations.SerializedName("IsBillingRecordQueryable")
    val isBillingRecordQueryable: Boolean = false,//显示考勤信息计费

    @com.google.gson.annotations.SerializedName("IsManagerDeleteCheckInRecord")
    val isManagerDeleteCheckInRecord: Boolean = false,//管理者是否允许删除打卡记录

    @com.google.gson.annotations.SerializedName("IsTripRule")
    val isTripRule: Boolean = false,//外出规则

    @com.google.gson.annotations.SerializedName("IsSmartWorkingEnable")
    val isSmartWorkingEnable :Boolean = false//是否開啟智能排班
){

    /**
     * 取得一天的開始時間
     */
    fun getAttendanceDate():Date{
        // The current moment is read here only for its calendar date; the future check further
        // down reads the clock again.
        val now = Calendar.getInstance()
        val year = now.get(Calendar.YEAR)
        val month = now.get(Calendar.MONTH)
        // Calendar.DATE is the day of the month.
        val day = now.get(Calendar.DATE)


        // Starting from dayStartTime keeps its hour, minute, second and millisecond, while the
        // year, month and day are overwritten with today's in the default time zone.
        val attendanceDate = Calendar.getInstance().apply {
            time = dayStartTime
            set(Calendar.YEAR,year)
            set(Calendar.MONTH,month)
            set(Calendar.DATE,day)
        }
        /**
         * 當時間晚於現在時， 返回的值需減一天
         */
        if (attendanceDate.time.after(Calendar.getInstance().time)){
            // If today's start time has not yet arrived, the attendance day is still yesterday's.
            // For example, with a start time of 06:00, a call at 03:00 returns yesterday at 06:00,
            // and a call at 09:00 returns today at 06:00. Calendar.add carries the change across
            // month and year boundaries.
            attendanceDate.add(Calendar.DATE,-1)
        }
        // dayStartTime itself is left unchanged, and a new Date is returned.
        return attendanceDate.time
    }

    /**
     * 啟用補登卡
     */
    fun isEnableApplyMisClocking():Boolean = isCheckIn and isMissedClockingApplication

    /**
     * 啟用刪除打卡紀錄
     */
    fun isEnableDeleteMisClocking():Boolean = isCheckIn and isMisClockingDeletion

    /**
     * 啟用地圖打卡
     */
    fun isEnablePunchByPositioning():Boolean = isCheckIn and isPositioning

    /**
     * 啟用ＱＲ_Ｃｏｄｅ打卡
     */
    fun isEnablePunchByQRCode():Boolean = isCheckIn and isQRCode


}
