/*
 * Leave-type list response whose payload is an ArrayList of TALeaveType. Its meta section is a
 * custom class holding work time, deputy form types, agent details, an overlap flag and a Setting.
 * All of the outer getters read through Meta, so they need Meta to be non-null. The shared empty
 * instance is built in the static block with a fresh meta and an empty list, so its getters run
 * without a null Meta. isRequiredAgent chains from the outer class to the meta and then to
 * Setting.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BackendResponse;
import com.syvaro.httpclient.model.BaseBackendResponseMeta;
import com.syvaro.skytube.ta.model.Setting;
import com.syvaro.skytube.ta.model.TALeaveType;
import com.syvaro.skytube.ta.utils.TATime;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TALeaveTypeResponse extends BackendResponse<ArrayList<TALeaveType>, TALeaveTypeResponse.TALeaveTypeResponseMeta> implements Serializable {

    /**
     * One instance is shared by every caller. Its Data list and the meta's public WorkTime can
     * still be changed, and any such change is seen everywhere.
     */
    public static final TALeaveTypeResponse EMPTY_TA_LEAVE_TYPE_RESPONSE;

    public static class TALeaveTypeResponseMeta
            extends BaseBackendResponseMeta {
        @SerializedName("WorkMinutes")
        public TATime WorkTime;
        /**
         * Has no default, so it stays null unless filled. The getter returns the stored list
         * itself, not a copy.
         */
        private List<String> DeputyFormTypes;
        private boolean IsAgentSign;
        /**
         * Agent id and name start as empty strings rather than null, so the LastTimeAgent getters
         * return non-null values until these are overwritten.
         */
        private String AgentId = "";
        private String AgentName = "";
        private boolean IsOverlapTrip;
        private Setting setting;

        /**
         * Gives WorkTime a fresh TATime, so it is non-null unless later replaced. The WorkMinutes
         * JSON key maps onto this field.
         */
        public TALeaveTypeResponseMeta() {
            WorkTime = new TATime();
        }

        public String getAgentId() {
            return AgentId;
        }

        public String getAgentName() {
            return AgentName;
        }

        public List<String> getDeputyFormTypes() {
            return DeputyFormTypes;
        }

        public Setting getSetting() {
            return setting;
        }

        public boolean isAgentSign() {
            return IsAgentSign;
        }

        /**
         * Returns false when setting is null. The shared empty instance leaves it null.
         */
        public boolean isRequiredAgent() {
            return getSetting() != null && getSetting().isRequired();
        }

        @Override
        public String toString() {
            // Prints only the work time and the agent id and name. The flags, the deputy form
            // types and the setting are left out.
            StringBuilder sb = new StringBuilder();
            sb.append("TALeaveTypeResponseMeta{");
            sb.append("WorkTime=").append(WorkTime);
            sb.append(", AgentId='").append(AgentId).append('\'');
            sb.append(", AgentName='").append(AgentName).append('\'');
            sb.append('}');
            return sb.toString();
        }


    }

    /**
     * Each delegating getter dereferences Meta, so a response whose Meta is null throws
     * NullPointerException here.
     */
    public List<String> getDeputyFormTypes() {
        return Meta.getDeputyFormTypes();
    }

    public String getLastTimeAgentId() {
        return Meta.getAgentId();
    }

    public String getLastTimeAgentName() {
        return Meta.getAgentName();
    }

    public boolean isAgentSign() {
        return Meta.isAgentSign();
    }

    public boolean isRequiredAgent() {
        return Meta.isRequiredAgent();
    }

    public boolean isOverlapTrip(){
        // Reads the meta's private field directly, which Java allows within the same top-level
        // class.
        return this.Meta.IsOverlapTrip;
    }

    static {
        // The fresh meta and empty list give the empty response non-null parts for every
        // delegating getter. Meta's constructor also sets WorkTime.
        EMPTY_TA_LEAVE_TYPE_RESPONSE = new TALeaveTypeResponse();
        EMPTY_TA_LEAVE_TYPE_RESPONSE.Meta = new TALeaveTypeResponseMeta();
        EMPTY_TA_LEAVE_TYPE_RESPONSE.Data = new ArrayList<>();
    }
}
