/*
 * Describes the external AD login call on the auth domain and the single Url its response carries,
 * which toString prints for logging.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.controller.SimpleAPIClient;

@SimpleAPIClient.ApiRequest(
    domain = SimpleAPIClient.DomainUrl.AUTH,
    path = "api/accountapi/ExternalADLogin",
    get = ExternalAccount.ExternalAccountResponse.class
)
public class ExternalAccount {

  public static class ExternalAccountResponse extends SimpleAPIClient.Response<ExternalAccount> {
  }

  /**
   * Has no setter, so it stays null until the response body is parsed into this object.
   */
  private String Url;

  public String getUrl() {
    return Url;
  }

  @Override
  public String toString() {
    String sb = "ExternalAccount{" +
        "Url='" + Url + '\'' +
        '}';
    return sb;
  }

}
