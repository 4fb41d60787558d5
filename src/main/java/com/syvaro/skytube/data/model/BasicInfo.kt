package com.syvaro.skytube.data.model

import com.google.gson.annotations.SerializedName
import com.syvaro.skytube.utils.DateFormatterUtils
import com.syvaro.skytube.model.ErrorLogger
import java.util.Date

data class BasicInfo(
    @SerializedName("ArmyEnd")
    val armyEnd: Date,
    @SerializedName("ArmyExemptReason")
    var armyExemptReason: String,
    @SerializedName("ArmyStart")
    val armyStart: Date,
    @SerializedName("ArmyStatus")
    val armyStatus: String,
    @SerializedName("ArmyStatusText")
    var armyStatusText: String,
    @SerializedName("ArmyTypeText")
    var armyTypeText: String,
    @SerializedName("BirthDay")
    val birthDay: String,
    @SerializedName("Contents")
    val contents: String,
    @SerializedName("DepartmentId")
    val departmentId: String,
    @SerializedName("DeptName")
    val deptName: String,
    @SerializedName("EmployeeId")
    val employeeId: String,
    @SerializedName("EmployeeNumber")
    val employeeNumber: String,
    @SerializedName("EmployeeStatus")
    val employeeStatus: String,
    @SerializedName("EnglishName")
    val englishName: String?,
    @SerializedName("EntryTime")
    val entryTime: Date,
    @SerializedName("FirstName")
    val firstName: String,
    @SerializedName("Gender")
    val gender: Int,
    @SerializedName("GenderText")
    val genderText: String,
    @SerializedName("IDExpiryDate")
    val idExpiryDate: Date?,
    @SerializedName("IDExpiryDate2")
    val idExpiryDate2: Date?,
    @SerializedName("IDExpiryDate3")
    val idExpiryDate3: Date?,
    @SerializedName("IDNumber")
    val idNumber: String,
    @SerializedName("IDNumber2")
    val idNumber2: String,
    @SerializedName("IDNumber3")
    val idNumber3: String,
    @SerializedName("IDType2")
    val idType2: String,
    @SerializedName("IDType3")
    val idType3: String,
    @SerializedName("IDTypeText")
    val idTypeText: String,
    @SerializedName("IsSupervisor")
    val isSupervisor: Boolean,
    @SerializedName("JobTitle")
    val jobTitle: String,
    @SerializedName("LastName")
    val lastName: String,
    @SerializedName("MaritalStatusText")
    val maritalStatusText: String,
    @SerializedName("NationText")
    val nationText: String,
    @SerializedName("PersonalPictureUrl")
    val personalPictureUrl: String,
    @SerializedName("UpperDirector")
    val upperDirector: String,
    @SerializedName("WorkLocation")
    val workLocation: String
) {

    companion object {

        /**
         * Sentinel marking a field as hidden; it is matched by value, so real text must never
         * equal it.
         */
        private const val NOT_SHOW = "notShow__~__notShow__~__notShow"

        private const val INVALID_DATE = "0001/01/01"

        private const val NOT_APPLICABLE = "N/A"

    }

    // These are declared above init so their "" initializers run first; declared below it, they
    // would overwrite the NOT_SHOW set there. Gson builds this class without running a constructor,
    // so neither the initializers nor init run then and both stay null.
    private var armyStartText: String? = ""
    private var armyEndText: String? = ""

    init {
        // Hide the military service fields that do not apply to this person
        val state = ServiceState.getServiceState(this)
        // Every non-serviced state hides type and period, but only FEMALE also hides the status
        // text.
        when (state) {
            ServiceState.FEMALE -> {
                armyStatusText = NOT_SHOW
                armyTypeText = NOT_SHOW
                armyStartText = NOT_SHOW
                armyEndText = NOT_SHOW
            }
            ServiceState.MALE_SERVICED -> {
            }
            ServiceState.MALE_UNSERVICED -> {
                armyTypeText = NOT_SHOW
                armyStartText = NOT_SHOW
                armyEndText = NOT_SHOW
            }
            ServiceState.MALE_EXEMPT -> {
                armyTypeText = NOT_SHOW
                armyStartText = NOT_SHOW
                armyEndText = NOT_SHOW
            }
        }
        // The exempt reason survives only for MALE_EXEMPT.
        when (state) {
            ServiceState.MALE_EXEMPT -> {
            }
            else -> armyExemptReason = NOT_SHOW
        }

    }

    // Null means hide the row. Hidden is checked before "N/A", so a hidden period never shows as
    // not applicable. Otherwise start and end join with "~", e.g. "2010/01/01" and "2011/12/31"
    // give "2010/01/01~2011/12/31".
    // A serviced period is formatted here from the dates, into locals, for Gson skips init (see
    // above): the texts that Gson writes back to the stored MyData stay as they were.
    fun getArmyDuration(): String? {
        val serviced = ServiceState.getServiceState(this) == ServiceState.MALE_SERVICED
        val startText = if (serviced) getFormatDate(armyStart) else armyStartText
        val endText = if (serviced) getFormatDate(armyEnd) else armyEndText
        return when {
            NOT_SHOW == startText || NOT_SHOW == endText -> {
                null
            }
            // An empty text or the INVALID_DATE text on either side yields NOT_APPLICABLE.
            INVALID_DATE == startText || INVALID_DATE == endText ||
                    startText.isNullOrEmpty() || endText.isNullOrEmpty() -> {
                NOT_APPLICABLE
            }
            else -> "$startText~$endText"
        }
    }

    // Any exception from formatting is reported and becomes null.
    fun getFormatDate(date: Date?): String? =
        try {
            DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, date)
        } catch (e: Exception) {
            ErrorLogger.log(e)
            null
        }

    enum class ServiceState {
        FEMALE, MALE_SERVICED, MALE_UNSERVICED, MALE_EXEMPT;

        companion object {
            private const val MALE: Int = 1

            fun getServiceState(basicInfo: BasicInfo): ServiceState {
                return when {
                    // Any gender value other than 1, including 0, counts as FEMALE.
                    MALE != basicInfo.gender -> FEMALE
                    // Status codes outside 1, 2, 3 and 5, including empty, fall through to
                    // MALE_UNSERVICED.
                    isExempt(basicInfo.armyStatus) -> MALE_EXEMPT
                    isServiced(basicInfo.armyStatus) -> MALE_SERVICED
                    else -> MALE_UNSERVICED
                }
            }

            fun isExempt(armyStatus: String) = "2" == armyStatus || "3" == armyStatus

            fun isServiced(armyStatus: String) = "1" == armyStatus || "5" == armyStatus
        }


    }
}
