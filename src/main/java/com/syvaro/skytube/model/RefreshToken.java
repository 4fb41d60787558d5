/*
 * Response of the portal "auth/refreshtoken" call. The class serves as its own response type, and
 * its field names are the JSON keys.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.controller.SimpleAPIClient;

@SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.PORTAL, path = "auth/refreshtoken", get = RefreshToken.class)
public class RefreshToken extends SimpleAPIClient.SourceResponse<RefreshToken> {
    private String id_token;
    private String apphash;

    public String getApphash() {
        return apphash;
    }

    public String getToken() {
        return id_token;
    }
}
