/*
 * Backend response whose nested form payload exposes one flag through the outer class.
 */
package com.syvaro.skytube.ta.model.response;

import com.syvaro.httpclient.model.BaseBackendResponse;

public class SpecialLeaveFromResponse extends BaseBackendResponse<SpecialLeaveFromResponse.SpecialLeaveForm>{
    /**
     * Calls the payload's private getter, which the outer class is allowed to reach; a null
     * getData() result throws NullPointerException.
     */
    public boolean isEnableApplyLeaveRequestForm(){
        return this.getData().isEnableApplyLeaveRequestForm();
    }
    public class SpecialLeaveForm{
        private boolean EnableApplyLeaveRequestForm;

        private boolean isEnableApplyLeaveRequestForm() {
            return EnableApplyLeaveRequestForm;
        }
    }
}
