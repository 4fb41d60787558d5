/*
 * Holds six int counters and is tied by its annotation to the ReviewWaitApproved/GetCount path of
 * the Tube domain. It offers getters only, plus a toString that prints every counter by name.
 */
package com.syvaro.skytube.ApprovalCenter.model;

import com.syvaro.skytube.controller.SimpleAPIClient;

@SimpleAPIClient.ApiRequest(
        domain = SimpleAPIClient.DomainUrl.Tube,
        path = "ReviewWaitApproved/GetCount",
        get = ReviewWaitApprovedUnreadCount.ReviewWaitApprovedUnreadCountResponse.class)
public class ReviewWaitApprovedUnreadCount {
    /**
     * No setters exist, so each counter keeps the int default 0 until it is assigned.
     */
    private int FormNumbers;
    private int Inprocessing;
    private int ReviewNumbers;
    private int InvRecordNumbers;
    private int InvResultNumbers;
    private int ProgressQueryCount;

    public int getFormNumbers() {
        return FormNumbers;
    }

    public int getInprocessing() {
        return Inprocessing;
    }

    public int getInvRecordNumbers() {
        return InvRecordNumbers;
    }

    public int getInvResultNumbers() {
        return InvResultNumbers;
    }

    public int getProgressQueryCount() {
        return ProgressQueryCount;
    }

    public int getReviewNumbers() {
        return ReviewNumbers;
    }

    @Override
    public String toString() {
        // Prints all six counters in declaration order; a fresh instance gives
        // ReviewWaitApprovedUnreadCount{FormNumbers=0, Inprocessing=0, ...}.
        StringBuilder sb = new StringBuilder("ReviewWaitApprovedUnreadCount{");
        sb.append("FormNumbers=").append(FormNumbers);
        sb.append(", Inprocessing=").append(Inprocessing);
        sb.append(", ReviewNumbers=").append(ReviewNumbers);
        sb.append(", InvRecordNumbers=").append(InvRecordNumbers);
        sb.append(", InvResultNumbers=").append(InvResultNumbers);
        sb.append(", ProgressQueryCount=").append(ProgressQueryCount);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Empty subclass that binds SimpleAPIClient.Response to this counter object as its payload
     * type.
     */
    public class ReviewWaitApprovedUnreadCountResponse extends SimpleAPIClient.Response<ReviewWaitApprovedUnreadCount> {
    }
}
