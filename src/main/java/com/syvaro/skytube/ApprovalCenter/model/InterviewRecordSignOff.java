/*
 * Builds the request body for signing off a pending review at the ReviewWaitApproved/SignOff path.
 * The fluent setters return this, so the id, category code and question replies can be chained.
 * The annotation names no get response type.
 */
package com.syvaro.skytube.ApprovalCenter.model;

import com.syvaro.skytube.controller.SimpleAPIClient;

import java.util.List;

@SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube
        , path = "ReviewWaitApproved/SignOff"
)
public class InterviewRecordSignOff {
    private String WaitApprovedId;
    private String CategoryCode;
    private List<JsonParameter> JsonParameter;

    /**
     * Maps three category names, each compared exactly as written including its trailing space, to
     * "10", "20" and "30". For example, "Itv_Record " becomes "20", while any other text,
     * including "Itv_Record" without the space, is stored unchanged. categoryCode must not be
     * null, because equals is called on it.
     */
    public InterviewRecordSignOff setCategoryCode(String categoryCode) {
        if(categoryCode.equals("CVReview ")) categoryCode = "10";
        else if(categoryCode.equals("Itv_Record ")) categoryCode = "20";
        else if(categoryCode.equals("Itv_Result ")) categoryCode = "30";
        this.CategoryCode = categoryCode;
        return this;
    }

    public InterviewRecordSignOff setJsonParameter(List<JsonParameter> jsonParameter) {
        JsonParameter = jsonParameter;
        return this;
    }

    public InterviewRecordSignOff setWaitApprovedId(String waitApprovedId) {
        WaitApprovedId = waitApprovedId;
        return this;
    }

    /**
     * One answer to a question: the QuestionId it replies to, the Reply text and the Notes.
     */
    public static class JsonParameter {


        private String Notes;
        private String QuestionId;
        private String Reply;

        public String getNotes() {
            return Notes;
        }

        public String getQuestionId() {
            return QuestionId;
        }

        public String getReply() {
            return Reply;
        }

        public void setNotes(String notes) {
            Notes = notes;
        }

        public void setQuestionId(String questionId) {
            QuestionId = questionId;
        }

        public void setReply(String reply) {
            Reply = reply;
        }
    }
}
