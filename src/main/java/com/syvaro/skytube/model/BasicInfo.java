/*
 * Holds one employee's personal profile, read by Gson and mapped to SQLite columns through
 * SqliteDataAnnotation, and prepares it for display. After deserialization a caller runs
 * GsonSetValue. It first reformats the military and ID dates through getParseDate. It then uses
 * ServiceState to classify the Gender and ArmyStatus codes and overwrites military fields that do
 * not apply with the NOT_SHOW marker. The army getters turn that marker into null and a missing
 * value into an empty string, so a null result means the row is hidden rather than blank.
 */
package com.syvaro.skytube.model;

import android.text.TextUtils;

import com.syvaro.skytube.annotation.SqliteDataAnnotation;
import com.syvaro.skytube.utils.DateFormatterUtils;

import com.google.gson.annotations.SerializedName;
import com.syvaro.skytube.model.ErrorLogger;

import java.io.Serializable;
import java.text.ParseException;

public class BasicInfo implements Serializable
{

	/**
	 * Annotated fields are stored under the literal column name given here, and these literals
	 * match the public constants below; IDTypeText, for instance, uses the column BankAccount, the
	 * same value as ID_TYPE_TEXT, so a rename must change both places.
	 */
	@SqliteDataAnnotation(columnname = "Contents")
	private       String  Contents;
	/**
	 * Fields without SerializedName are matched by Gson on their own field names, so renaming one
	 * of them changes which JSON key fills it.
	 */
	@SerializedName(PERSONAL_PICTURE)
	private       String  mPhotoUrl;
	private       boolean IsSupervisor;
	private       String  JobTitle;
	private       String  UpperDirector;
	private       String  WorkLocation;

	@SqliteDataAnnotation(columnname = "Nation")
	private String NationText;
	/**
	 * Raw gender code read by ServiceState, where "1" counts as male and any other value as
	 * female; GenderText holds the text that is shown.
	 */
	private String Gender;
	@SqliteDataAnnotation(columnname = "Gender")
	private String GenderText;
	@SqliteDataAnnotation(columnname = "MaritalStatus")
	private String MaritalStatusText;

	@SqliteDataAnnotation(columnname = "ArmyType")
	private String ArmyTypeText;
	@SqliteDataAnnotation(columnname = ARMY_START)
	private String ArmyStart;
	@SqliteDataAnnotation(columnname = ARMY_END)
	private String ArmyEnd;
	@SqliteDataAnnotation(columnname = "ExemptReason")
	private String ArmyExemptReason;

	@SqliteDataAnnotation(columnname = "BankAccount")
	private String IDTypeText;
	@SqliteDataAnnotation(columnname = "IDNumber")
	private String IDNumber;
	@SqliteDataAnnotation(columnname = "IDExpiryDate")
	private String IDExpiryDate;
	@SqliteDataAnnotation(columnname = "ID_Type2")
	private String IDType2;
	@SqliteDataAnnotation(columnname = "IDNumber2")
	private String IDNumber2;
	@SqliteDataAnnotation(columnname = "IDExpiryDate2")
	private String IDExpiryDate2;
	@SqliteDataAnnotation(columnname = "IDType3")
	private String IDType3;
	@SqliteDataAnnotation(columnname = "IDNumber3")
	private String IDNumber3;
	@SqliteDataAnnotation(columnname = "IDExpiryDate3")
	private String IDExpiryDate3;
	@SqliteDataAnnotation(columnname = "EntryTime")
	private String EntryTime;

	/**
	 * Raw military status code classified by ServiceState, while ArmyStatusText is the display
	 * text that GsonSetValue may hide.
	 */
	private String ArmyStatus;
	@SqliteDataAnnotation(columnname = "ArmyStatus")
	private String ArmyStatusText;

	@SqliteDataAnnotation(columnname = "Birthday")
	private String BirthDay;

	private String DeptName;
	private String LastName;
	private String FirstName;
	private String EmployeeNumber;
	private String EnglishName;

	private String EmployeeId;
	private String DepartmentId;
	private String EmployeeStatus;

	private String ExtensionNumber;
	private String BusinessMobileNumber;
	private String BusinessEmail;


	public String getContents()
	{
		return Contents;
	}



	// marker for a field that must not be shown
	private static final String  NOT_SHOW               = "notShow__~__notShow__~__notShow";
	public static final String ARMY_EXEMPT_REASON     = "ExemptReason";
	public static final String ARMY_STATUS_TEXT       = "ArmyStatus";
	public static final String ARMY_TYPE_TEXT         = "ArmyType";
	public static final String ARMY_START             = "ArmyStart";
	public static final String ARMY_END               = "ArmyEnd";
	public static final String BIRTHDAY               = "Birthday";
	public static final String CONTENTS               = "Contents";
	public static final String DISABILITY_STATUS      = "DisabilityStatus";
	public static final String ENTRY_TIME             = "EntryTime";
	public static final String GENDER_TEXT            = "Gender";
	public static final String ID_EXPIRY_DATE         = "IDExpiryDate";
	public static final String ID_EXPIRY_DATE2        = "IDExpiryDate2";
	public static final String ID_EXPIRY_DATE3        = "IDExpiryDate3";
	public static final String ID_NUMBER              = "IDNumber";
	public static final String ID_NUMBER2             = "IDNumber2";
	public static final String ID_NUMBER3             = "IDNumber3";
	public static final String ID_TYPE2               = "ID_Type2";
	public static final String ID_TYPE3               = "IDType3";
	public static final String ID_TYPE_TEXT           = "BankAccount";
	public static final String MARITAL_STATUS         = "MaritalStatus";
	public static final String NATION_TEXT            = "Nation";
	public static final String PERSONAL_PICTURE       = "PersonalPictureUrl";
	/**
	 * getArmyDuration returns NOT_APPLICABLE when a service date is missing or equals
	 * INVALID_DATE, a slash-formatted placeholder that is treated as no date.
	 */
	private static final String NOT_APPLICABLE              = "N/A";
	private static final String INVALID_DATE           = "0001/01/01";

	/**
	 * Reformats one date string with DateFormatterUtils between the DATE_TIME_Tz_DASH and
	 * DATE_SLASH formatters. When the formatter returns null or throws ParseException, which is
	 * also logged through ErrorLogger, the input string comes back unchanged.
	 */
	private String getParseDate(String date)
	{
		try
		{
			String def = DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH
					, date, DateFormatterUtils.Formatter.DATE_TIME_Tz_DASH);
			if (def != null)
			{
				return def;
			}
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			ErrorLogger.log(e);
		}
		return date;
	}

	/**
	 * A Gender other than "1" is FEMALE. For male codes, ArmyStatus "2" or "3" is MALE_EXEMPT, "1"
	 * or "5" is MALE_SERVICED, and any other status, including null, is MALE_UNSERVICED.
	 */
	public static enum ServiceState
	{
		FEMALE, MALE_SERVICED, MALE_UNSERVICED, MALE_EXEMPT;

		private static final String MALE     = "1";

		public static boolean isServiced(String armyStatus)
		{
			return "1".equals(armyStatus) || "5".equals(armyStatus);
		}

		public static boolean isExempt(String armyStatus)
		{
			return "2".equals(armyStatus) || "3".equals(armyStatus);
		}

		/**
		 * The exempt and serviced code sets do not overlap, so the order of the two checks does
		 * not change the result; for Gender "1" and ArmyStatus "5" the exempt check fails and
		 * MALE_SERVICED is returned.
		 */
		public static ServiceState getServiceState(BasicInfo basicInfo)
		{
			if (!MALE.equals(basicInfo.Gender))
				return FEMALE;

			if (isExempt(basicInfo.ArmyStatus))
				return MALE_EXEMPT;

			if (isServiced(basicInfo.ArmyStatus))
				return MALE_SERVICED;

			return MALE_UNSERVICED;
		}
	}

	/**
	 * Must run after Gson fills the object and before the army getters are read, since those
	 * getters hide only fields that carry the NOT_SHOW marker set here. Returns this, allowing
	 * chaining.
	 */
	public BasicInfo GsonSetValue()
	{
		//日期處理
		ArmyStart = getParseDate(ArmyStart);
		ArmyEnd = getParseDate(ArmyEnd);
		IDExpiryDate = getParseDate(IDExpiryDate);
		IDExpiryDate2 = getParseDate(IDExpiryDate2);
		IDExpiryDate3 = getParseDate(IDExpiryDate3);
		EntryTime = getParseDate(EntryTime);

		// Without a gender code no service state is computed and every military field keeps its
		// value, even though getServiceState alone would call a null gender FEMALE.
		if (Gender == null)
			return this;

		// hide the military-service fields that do not apply
		switch (ServiceState.getServiceState(this))
		{
			// Example: Gender "1" with ArmyStatus "3" gives MALE_EXEMPT, so the type and both
			// dates are hidden while the status text and exemption reason stay visible.
			case MALE_EXEMPT:
				this.ArmyTypeText = NOT_SHOW;
				this.ArmyStart = NOT_SHOW;
				this.ArmyEnd = NOT_SHOW;
				break;
			// An unserviced man has neither service dates nor an exemption, so only ArmyStatusText
			// stays visible.
			case MALE_UNSERVICED:
				this.ArmyTypeText = NOT_SHOW;
				this.ArmyStart = NOT_SHOW;
				this.ArmyEnd = NOT_SHOW;
				this.ArmyExemptReason = NOT_SHOW;
				break;
			// A serviced man keeps type, dates and status; only the exemption reason is hidden.
			case MALE_SERVICED:
				this.ArmyExemptReason = NOT_SHOW;
				break;
			// Every military field is hidden here, including the status text that all three male
			// cases keep.
			case FEMALE:
				this.ArmyStatusText = NOT_SHOW;
				this.ArmyTypeText = NOT_SHOW;
				this.ArmyStart = NOT_SHOW;
				this.ArmyEnd = NOT_SHOW;
				this.ArmyExemptReason = NOT_SHOW;
				break;
		}

		return this;
	}

	/**
	 * Returns null when either date was hidden by GsonSetValue, "N/A" when a date is empty or
	 * equals INVALID_DATE, and otherwise the two dates joined as "start~end". The INVALID_DATE
	 * test sees each value as getParseDate left it.
	 */
	public String getArmyDuration()
	{
		if (NOT_SHOW.equals(ArmyStart) || NOT_SHOW.equals(ArmyEnd))
			return null;
		else if (INVALID_DATE.equals(ArmyStart)
				|| INVALID_DATE.equals(ArmyEnd)
				|| TextUtils.isEmpty(ArmyStart)
				|| TextUtils.isEmpty(ArmyEnd))
			return NOT_APPLICABLE;
		else
			return ArmyStart + "~" + ArmyEnd;
	}

	/**
	 * Null means the reason was hidden and must not be shown, while a missing reason becomes an
	 * empty string, so callers can tell the two cases apart.
	 */
	public String getArmyExemptReason()
	{
		if (NOT_SHOW.equals(ArmyExemptReason))
			return null;
		else if (ArmyExemptReason == null)
			return "";
		else
			return ArmyExemptReason;
	}

	public String getGenderText()
	{
		return GenderText;
	}

	/**
	 * Birthday is not passed through getParseDate, so it keeps the format it arrived in.
	 */
	public String getBirthday()
	{
		return BirthDay;
	}

	public String getJobTitle()
	{
		return JobTitle;
	}

	public String getNationText()
	{
		return NationText;
	}

	public String getLastName()
	{
		return LastName;
	}

	public String getFirstName()
	{
		return FirstName;
	}

	/**
	 * Same null-versus-empty contract as getArmyExemptReason; the status text is hidden only in
	 * the FEMALE state.
	 */
	public String getArmyStatusText()
	{
		if (NOT_SHOW.equals(ArmyStatusText))
			return null;
		else if (ArmyStatusText == null)
			return "";
		else
			return ArmyStatusText;

	}

	/**
	 * Same contract again; the type text is hidden in every state except MALE_SERVICED.
	 */
	public String getArmyTypeText()
	{
		if (NOT_SHOW.equals(ArmyTypeText))
			return null;
		else if (ArmyTypeText == null)
			return "";
		else
			return ArmyTypeText;
	}

	/**
	 * This and the ID expiry date getters return values reformatted by GsonSetValue once it has
	 * run, and the raw strings before that.
	 */
	public String getEntryTime()
	{
		return EntryTime;
	}

	public String getIDExpiryDate()
	{
		return IDExpiryDate;
	}

	public String getIDExpiryDate2()
	{
		return IDExpiryDate2;
	}

	public String getIDExpiryDate3()
	{
		return IDExpiryDate3;
	}

	public String getIDNumber2()
	{
		return IDNumber2;
	}

	public String getIDNumber3()
	{
		return IDNumber3;
	}

	public String getIDType2()
	{
		return IDType2;
	}

	public String getIDType3()
	{
		return IDType3;
	}
	public String getDeptName()
	{
		return DeptName;
	}

	public boolean isSupervisor() {return IsSupervisor;}

	public String getUpperDirector() {return UpperDirector;}

	public String getWorkLocation() {return WorkLocation;}

	public String getEnglishName() {return EnglishName;}

	public String getEmployeeNumber() {return EmployeeNumber;}

	public String getExtensionNumber() {return ExtensionNumber;}

	public String getBusinessMobileNumber() {return BusinessMobileNumber;}

	public String getBusinessEmail() {return BusinessEmail;}

	public String getEmployeeId() {return EmployeeId;}

	public String getDepartmentId() {return DepartmentId;}

	public String getEmployeeStatus() {return EmployeeStatus;}

	/**
	 * getPersonalPictureUrl and getPhotoUrl read the same field, which setPhotoUrl replaces.
	 */
	public String getPersonalPictureUrl() {return mPhotoUrl;}

	public BasicInfo setPhotoUrl(String url)
	{
		mPhotoUrl = url;
		return this;
	}

	public String getPhotoUrl() {
		return mPhotoUrl;
	}

	public String getMaritalStatus()
	{
		return MaritalStatusText;
	}

	public String getIdNumber()
	{
		return IDNumber;
	}

	public String getIdTypeText()
	{
		return IDTypeText;
	}

	/**
	 * Prints the raw fields, so after GsonSetValue the hidden ones show the NOT_SHOW marker and
	 * the dates appear in their reformatted form.
	 */
	@Override
	public String toString()
	{
		return "BasicInfo{" +
				"EmployeeNumber='" + EmployeeNumber + '\'' +
				", LastName='" + LastName + '\'' +
				", FirstName='" + FirstName + '\'' +
				", EnglishName='" + EnglishName + '\'' +
				", DeptName='" + DeptName + '\'' +
				", JobTitle='" + JobTitle + '\'' +
				", UpperDirector='" + UpperDirector + '\'' +
				", WorkLocation='" + WorkLocation + '\'' +
				", Contents='" + Contents + '\'' +
				", NationText='" + NationText + '\'' +
				", Gender='" + Gender + '\'' +
				", GenderText='" + GenderText + '\'' +
				", ArmyStatus='" + ArmyStatus + '\'' +
				", ArmyStatusText='" + ArmyStatusText + '\'' +
				", ArmyTypeText='" + ArmyTypeText + '\'' +
				", ArmyStart='" + ArmyStart + '\'' +
				", ArmyEnd='" + ArmyEnd + '\'' +
				", ArmyExemptReason='" + ArmyExemptReason + '\'' +
				", IDTypeText='" + IDTypeText + '\'' +
				", IDNumber='" + IDNumber + '\'' +
				", IDExpiryDate='" + IDExpiryDate + '\'' +
				", IDType2='" + IDType2 + '\'' +
				", IDNumber2='" + IDNumber2 + '\'' +
				", IDExpiryDate2='" + IDExpiryDate2 + '\'' +
				", IDType3='" + IDType3 + '\'' +
				", IDNumber3='" + IDNumber3 + '\'' +
				", IDExpiryDate3='" + IDExpiryDate3 + '\'' +
				", EntryTime='" + EntryTime + '\'' +
				", BirthDay='" + BirthDay + '\'' +
				", MaritalStatusText='" + MaritalStatusText + '\'' +
				", DepartmentId='" + DepartmentId + '\'' +
				", EmployeeId='" + EmployeeId + '\'' +
				", EmployeeStatus='" + EmployeeStatus + '\'' +
				", IsSupervisor=" + IsSupervisor +
				", mPhotoUrl='" + mPhotoUrl + '\'' +
				'}';
	}
}
