/*
 * Backend response whose payload is a nested object holding one total work time value.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;
import com.syvaro.skytube.ta.utils.TATime;

import com.google.gson.annotations.SerializedName;

public class TATotalWorkHoursResponse
        extends BaseBackendResponse<TATotalWorkHoursResponse.TATotalWorkHours>{
    public class TATotalWorkHours {
        /**
         * Filled from the TotalWorkMinutes JSON key. The constructor sets a fresh TATime, so the
         * getter returns non-null unless the value is replaced.
         */
        @SerializedName("TotalWorkMinutes")
        private TATime TotalWorkTime;

        public TATotalWorkHours() {
            TotalWorkTime = new TATime();
        }

        public TATime getTotalWorkTime() {
            return TotalWorkTime;
        }
    }

}
