/*
 * Holds the direct-members call on the Tube domain, whose response body DirectMembersResponse
 * parses as a list of MyTeamEmployee records.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.controller.SimpleAPIClient;

import java.util.ArrayList;

public class MyTeam {

  @SimpleAPIClient.ApiRequest(
      domain = SimpleAPIClient.DomainUrl.Tube,
      path = "departments/directmemebers",
      get = DirectMembers.DirectMembersResponse.class
  )
  public static class DirectMembers extends ArrayList<MyTeamEmployee> {

    public class DirectMembersResponse extends SimpleAPIClient.Response<DirectMembers> {
    }

  }

}
