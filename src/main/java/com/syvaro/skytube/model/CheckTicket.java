/*
 * Response to the auth/CheckTicket request on the PORTAL domain. The class is its own response
 * type and exposes the returned id_token and apphash values.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.controller.SimpleAPIClient;

@SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.PORTAL
		, get = CheckTicket.class
		, path = "auth/CheckTicket"
)
public class CheckTicket extends SimpleAPIClient.SourceResponse<CheckTicket>
{
    private String id_token;
    private String apphash;

    public String getToken()
    {
        return id_token;
    }
    public String getApphash(){
    	return apphash;
	}

}
