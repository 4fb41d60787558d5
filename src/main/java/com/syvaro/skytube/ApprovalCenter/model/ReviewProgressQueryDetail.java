/*
 * Holds the progress of one review from the ReviewProgressQuery path: titles, type and name, the
 * approval steps taken so far, and title-value content lines. Both lists start as empty
 * ArrayLists, so their getters return a list even when nothing assigns them, unless
 * setApproveDetail or the response replaces one with null. toString renders the titles and both
 * lists as one line.
 */
package com.syvaro.skytube.ApprovalCenter.model;

import com.syvaro.skytube.controller.SimpleAPIClient;

import java.util.ArrayList;
import java.util.List;

@SimpleAPIClient.ApiRequest(get = ReviewProgressQueryDetail.ReviewProgressQueryDetailResponse.class
        ,domain = SimpleAPIClient.DomainUrl.Tube
        ,path = "ReviewProgressQuery"
)
public class ReviewProgressQueryDetail {
    private List<ApproveDetailEntity> ApproveDetail = new ArrayList<>();
    private String CategoryCode;
    private List<ContentEntity> Content = new ArrayList<>();
    private String MainTitle;
    private String Name;
    private String SecondTitle;
    private String Title;
    private String Type;

    /**
     * Returns the live list, so changes a caller makes show up in this object.
     */
    public List<ApproveDetailEntity> getApproveDetails() {
        return ApproveDetail;
    }

    public String getCategoryCode() {
        return CategoryCode;
    }

    public List<ContentEntity> getContent() {
        return Content;
    }

    public String getMainTitle() {
        return MainTitle;
    }

    public String getName() {
        return Name;
    }

    public String getSecondTitle() {
        return SecondTitle;
    }

    public String getTitle() {
        return Title;
    }

    public String getType() {
        return Type;
    }

    /**
     * Replaces the list outright, so passing null undoes the empty default.
     */
    public void setApproveDetail(List<ApproveDetailEntity> approveDetail) {
        ApproveDetail = approveDetail;
    }

    public void setMainTitle(String mainTitle) {
        MainTitle = mainTitle;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSecondTitle(String secondTitle) {
        SecondTitle = secondTitle;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setType(String type) {
        Type = type;
    }

    @Override
    public String toString() {
        // CategoryCode is not part of the output. Lists print through their elements' toString,
        // which ContentEntity overrides but ApproveDetailEntity does not, so approval steps appear
        // in Object's default form.
        return new StringBuilder("ReviewProgressQueryDetail{Title='").append(Title).append('\'').append(", MainTitle='").append(MainTitle).append('\'').append(", SecondTitle='").append(SecondTitle).append('\'').append(", Type='").append(Type).append('\'').append(", Name='").append(Name).append('\'').append(", ApproveDetail=").append(ApproveDetail).append(", Content=").append(Content).append('}').toString();
    }

    /**
     * One approval step: who acted, the step and category, the comment, the completion time
     * string, and agreement given as text rather than a boolean.
     */
    public static class ApproveDetailEntity {
        private String ApproveCompleteOn;
        private String Category;
        private String Comment;
        private String EmployeeName;
        private String IsAgree;
        private String Step;

        public String getApproveCompleteOn() {
            return ApproveCompleteOn;
        }

        public String getCategory() {
            return Category;
        }

        public String getComment() {
            return Comment;
        }

        public String getEmployeeName() {
            return EmployeeName;
        }

        public String getIsAgree() {
            return IsAgree;
        }

        public String getStep() {
            return Step;
        }

        public void setCategory(String category) {
            Category = category;
        }

        public void setComment(String comment) {
            Comment = comment;
        }

        public void setEmployeeName(String employeeName) {
            EmployeeName = employeeName;
        }

        public void setIsAgree(String isAgree) {
            IsAgree = isAgree;
        }

        public void setStep(String step) {
            Step = step;
        }
    }

    public static class ContentEntity {
        private String Title;
        private String Value;

        public String getTitle() {
            return Title;
        }

        public String getValue() {
            return Value;
        }

        @Override
        public String toString() {
            // Null fields print as the text null; for example, Title "A" with no Value gives
            // ContentEntity{Title='A', Value='null'}.
            return new StringBuilder("ContentEntity{Title='").append(Title).append('\'')
                    .append(", Value='").append(Value).append('\'').append('}').toString();
        }
    }

    /**
     * Response wrapper named by the get attribute of the ApiRequest annotation above.
     */
    public class ReviewProgressQueryDetailResponse extends SimpleAPIClient.Response<ReviewProgressQueryDetail>{

    }
}
