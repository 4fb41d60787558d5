package com.syvaro.skytube.model;

import com.syvaro.skytube.controller.SimpleAPIClient;

/**
 * Logout API.
 *
 */
@SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.PORTAL, path = "auth/logout")
public class AuthLogout {

}
