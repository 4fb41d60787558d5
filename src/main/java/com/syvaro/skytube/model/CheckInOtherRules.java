/*
 * Check-in rule flags that SimpleAPIClient requests from the CheckInOtherRules path of the TA
 * domain and parses into the CheckInOtherRulesResponse wrapper named in the annotation.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.controller.SimpleAPIClient;

@SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.TA
		, get = CheckInOtherRules.CheckInOtherRulesResponse.class
		, path = "CheckInOtherRules")
public class CheckInOtherRules
{
	private boolean IsManagerDeleteCheckInRecord;
	private boolean IsBillingRecordQueryable;

	public boolean IsManagerDeleteCheckInRecord()
	{
		return IsManagerDeleteCheckInRecord;
	}

	public class CheckInOtherRulesResponse
			extends SimpleAPIClient.Response<CheckInOtherRules> {}
}
