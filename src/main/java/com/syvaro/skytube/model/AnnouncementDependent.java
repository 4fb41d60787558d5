/*
 * Holds one person entered in an announcement enrollment: name, ID number, birthday, relationship
 * code and phone. Two constructors fill it from a MyData profile or from an Employee. Both pass a
 * name code to getNameWithCode and record the relationship as code 0, which the nested
 * DependentRelationship enum maps to SELF. The relationship is kept as an int and converted
 * through the enum on read and write, and getBirthday reformats the stored string only for
 * display.
 */
package com.syvaro.skytube.model;

import androidx.annotation.StringRes;

import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.data.model.MyData;
import com.syvaro.skytube.utils.DateFormatterUtils;

import com.syvaro.skytube.model.ErrorLogger;

import java.io.Serializable;

@SimpleAPIClient.ApiRequest(path = "NewsCompany/Enrollment/GetMyDataBasic",
        get = AnnouncementDependent.AnnouncementDependentResponse.class, domain = SimpleAPIClient.DomainUrl.Tube)
public class AnnouncementDependent implements Serializable {
    private static final transient long serialVersionUID = 1L;

    private String Name;
    private String IDNumber;
    private String Birthday;
    /**
     * Raw relationship code as sent and stored; the default 0 maps to SELF.
     */
    private int Relationship = 0;
    private String Phone;

    public AnnouncementDependent() {
    }

    /**
     * Walks the profile getters for ID number, birthday and mobile number, so the basic info and
     * contact parts of the profile must be present.
     */
    public AnnouncementDependent(MyData data, String dataCode) {
        Name = data.getNameWithCode(dataCode);
        IDNumber = data.getUserInfoProfile().getBasicInfo().getIdNumber();
        setBirthday(data.getUserInfoProfile().getBasicInfo().getBirthDay());
        Relationship = 0;
        Phone = data.getUserInfoProfile().getContact().getMobileNumber();
    }

    /**
     * Same filling as the MyData constructor, taken from the Employee's own getters.
     */
    public AnnouncementDependent(Employee e, String nameCode) {
        Name = e.getNameWithCode(nameCode);
        IDNumber = e.getIdNumber();
        setBirthday(e.getBirthday());
        Relationship = 0;
        Phone = e.getCellPhone();
    }


    /**
     * Reformats Birthday for display without changing the field, so toString, serialization and
     * later calls see the stored value. Because of the return in finally, a failed reformat
     * returns the stored value unchanged.
     */
    public String getBirthday() {
        String birthday = Birthday;
        try {
            try {
                birthday = DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, Birthday, DateFormatterUtils.Formatter.DATE_TIME_TZ_DASH);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        } finally {
            return birthday;
        }

    }

    public String getId() {
        return IDNumber;
    }

    public String getName() {
        return Name;
    }

    public String getPhone() {
        return Phone;
    }

    /**
     * Codes with no matching constant come back as SELF rather than failing.
     */
    public DependentRelationship getRelationshipNumber() {
        return DependentRelationship.fromCode(Relationship);
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public void setId(String id) {
        IDNumber = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    /**
     * Stores only the numeric code; getRelationshipNumber rebuilds the enum from it.
     */
    public void setRelationNumber(DependentRelationship relationship) {
        Relationship = relationship.getCode();
    }

    @Override
    public String toString() {
        return "AnnouncementDependent{" +
                "Name='" + Name + '\'' +
                ", IDNumber='" + IDNumber + '\'' +
                ", Birthday='" + Birthday + '\'' +
                ", Relationship=" + Relationship +
                ", Phone='" + Phone + '\'' +
                '}';
    }

    public class AnnouncementDependentResponse extends SimpleAPIClient.Response<AnnouncementDependent> {}

    /**
     * Pairs each relationship code with a string resource id; the codes 0 to 7 are the values
     * Relationship holds.
     */
    public enum DependentRelationship {
        SELF(0, R.string.SH_Self),
        PARENT(1, R.string.SH_Parent),
        CHILD(2, R.string.SH_Child),
        SIBLING(3, R.string.SH_Sibling),
        GRAND_PARENT(4, R.string.SH_Grandparent),
        FRIEND(5, R.string.FD_Friend),
        RELATIVE(6, R.string.FD_Relative),
        SPOUSE(7, R.string.SH_Spouse);

        private int mCode, mResourceId;

        DependentRelationship(int code, @StringRes int resourceId) {
            mCode = code;
            mResourceId = resourceId;
        }

        /**
         * Searches the eight constants in order; an unknown code such as 9 falls back to SELF.
         */
        public static DependentRelationship fromCode(int code) {
            for (DependentRelationship r : values()) {
                if (r.mCode == code) return r;
            }
            return SELF;
        }

        public int getCode() {
            return mCode;
        }

        @StringRes
        public int getResourceId() {
            return mResourceId;
        }

    }
}
