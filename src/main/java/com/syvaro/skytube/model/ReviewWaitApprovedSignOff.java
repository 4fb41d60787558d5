/*
 * Request body for signing off a review item that is waiting for approval, sent through
 * SimpleAPIClient to the Tube domain at the path in the annotation. The constructor fills every
 * outgoing field and turns a review category name into its numeric code on the way. Error is not
 * set by the constructor, so it stays null unless something else fills it. toString prints all the
 * fields, including the nested error, for logging.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.controller.SimpleAPIClient;

@SimpleAPIClient.ApiRequest(domain = SimpleAPIClient.DomainUrl.Tube, path = "ReviewWaitApproved/SignOff")
public class ReviewWaitApprovedSignOff {
    private String Comment;
    private String CategoryCode;
    private String SignResult;
    private String WaitApprovedId;
    private ErrorEntity Error;

    /**
     * category must be non-null, because equals is called on it directly and a null would throw
     * NullPointerException. For example, "Itv_Record" gives CategoryCode "20", while "10" or any
     * unknown name is stored as given.
     */
    public ReviewWaitApprovedSignOff(String signerComment, String category, String signOffResult, String waitApprovedID) {
        Comment = signerComment;
        // Known review categories map to their numeric codes; anything else is passed through unchanged
        if (category.equals("CVReview")) {
            CategoryCode = "10";
        } else if (category.equals("Itv_Record")) {
            CategoryCode = "20";
        } else if (category.equals("Itv_Result")) {
            CategoryCode = "30";
        } else {
            CategoryCode = category;
        }
        SignResult = signOffResult;
        WaitApprovedId = waitApprovedID;
    }

    /**
     * Error details carried alongside the sign-off; the private constructor keeps outside code
     * from creating one directly.
     */
    public class ErrorEntity {
        public String Status;
        public String Title;
        public String Detail;
        public String MulitiDetail;

        private ErrorEntity() {
        }

        public String getDetail() {
            return Detail;
        }

        public String getMulitiDetail() {
            return MulitiDetail;
        }

        public String getStatus() {
            return Status;
        }

        public String getTitle() {
            return Title;
        }

        @Override
        public String toString() {
            return new StringBuilder("ErrorEntity{")
                    .append("Status='").append(Status).append('\'')
                    .append(", Title='").append(Title).append('\'')
                    .append(", Detail='").append(Detail).append('\'')
                    .append(", MulitiDetail='").append(MulitiDetail).append('\'').append('}')
                    .toString();
        }
    }

    /**
     * Null fields print as the text null, and Error is appended through its own toString.
     */
    @Override
    public String toString() {
        return new StringBuilder("ReviewWaitApprovedSignOff{")
                .append("Comment='").append(Comment).append('\'')
                .append(", CategoryCode='").append(CategoryCode).append('\'')
                .append(", SignResult='").append(SignResult).append('\'')
                .append(", WaitApprovedId='").append(WaitApprovedId).append('\'')
                .append(", Error=").append(Error).append('}')
                .toString();
    }
}
