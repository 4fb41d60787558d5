/*
 * Holds the response body of the request to the TripRequestForm/BeforeAgent path named by its
 * ApiRequest annotation. That body carries the agent-signing flag, a description, the agent's
 * number, name and id, and the form types the agent may cover.
 */
package com.syvaro.skytube.ta.model;

import com.syvaro.skytube.controller.SimpleAPIClient;

import java.util.List;

@SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.TA, get = BeforeAgent.BeforeAgentResponse.class, path = "TripRequestForm/BeforeAgent")
public class BeforeAgent {
    private Setting setting;
    private boolean IsAgentSign;
    private String Description;
    private String AgentNumber;
    private String AgentName;
    private String AgentId;

    private List<String> DeputyFormTypes;

    public String getAgentId() {
        return AgentId;
    }

    public String getAgentName() {
        return AgentName;
    }

    public List<String> getDeputyFormTypes() {
        return DeputyFormTypes;
    }

    public String getDescription() {
        return Description;
    }

    public boolean isAgentSign() {
        return IsAgentSign;
    }

    /**
     * Delegates to setting, so it throws NullPointerException when the response carried no
     * setting.
     */
    public boolean isRequiredAgent() {
        return setting.isRequired();
    }

    public class BeforeAgentResponse extends SimpleAPIClient.Response<BeforeAgent> {
    }
}
