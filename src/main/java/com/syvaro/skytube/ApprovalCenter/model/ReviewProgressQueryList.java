/*
 * Models the list result of a review progress query as an ArrayList of summary rows, and its
 * annotation ties the Tube domain and the ReviewProgressQuery path to the response type named in
 * get. Each row is a ReviewProgressQuerySummary whose setters return the row, so calls can be
 * chained. Each row also gives the review center adapter its progress query id through
 * getPendingID. The nested response class only fixes the generic payload type to this list.
 */
package com.syvaro.skytube.ApprovalCenter.model;

import com.syvaro.skytube.ApprovalCenter.Adapter.BaseReviewCenterAdapter;
import com.syvaro.skytube.controller.SimpleAPIClient;

import java.util.ArrayList;

@SimpleAPIClient.ApiRequest(
        domain = SimpleAPIClient.DomainUrl.Tube,
        path = "ReviewProgressQuery",
        get = ReviewProgressQueryList.ReviewProgressQueryListResponse.class)
public class ReviewProgressQueryList extends ArrayList<ReviewProgressQueryList.ReviewProgressQuerySummary> {
    /**
     * Declares no members; its only role is to bind SimpleAPIClient.Response to
     * ReviewProgressQueryList as the payload type.
     */
    public class ReviewProgressQueryListResponse extends SimpleAPIClient.Response<ReviewProgressQueryList> {
    }

    /**
     * One mutable row of the list, with each string field null and _id 0 until its setter runs.
     */
    public static class ReviewProgressQuerySummary implements BaseReviewCenterAdapter.BaseReviewCenterAdapterItem {
        private long _id;
        private String ProgressQueryId;
        private String CategoryCode;
        private String CategoryName;
        private String ColorCode;
        private String MainTitle;
        private String SecondTitle;
        private String ProgressStatus;


        public String getCategoryCode() {
            return CategoryCode;
        }

        public ReviewProgressQuerySummary setCategoryCode(String categoryCode) {
            this.CategoryCode = categoryCode;
            return this;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public ReviewProgressQuerySummary setCategoryName(String categoryName) {
            this.CategoryName = categoryName;
            return this;
        }

        public String getColorCode() {
            return ColorCode;
        }

        public ReviewProgressQuerySummary setColorCode(String colorCode) {
            this.ColorCode = colorCode;
            return this;
        }

        public long get_id() {
            return _id;
        }

        /**
         * Returns this so setters chain: new
         * ReviewProgressQuerySummary().setId(5).setMainTitle("A") yields one row with _id 5 and
         * MainTitle A, and get_id reads the 5 back.
         */
        public ReviewProgressQuerySummary setId(long _id) {
            this._id = _id;
            return this;
        }

        public String getMainTitle() {
            return MainTitle;
        }

        public ReviewProgressQuerySummary setMainTitle(String mainTitle) {
            this.MainTitle = mainTitle;
            return this;
        }

        public String getProgressQueryId() {
            return ProgressQueryId;
        }

        public ReviewProgressQuerySummary setProgressQueryId(String progressQueryId) {
            ProgressQueryId = progressQueryId;
            return this;
        }

        public String getProgressStatus() {
            return ProgressStatus;
        }

        public ReviewProgressQuerySummary setProgressStatus(String progressStatus) {
            ProgressStatus = progressStatus;
            return this;
        }

        public String getSecondTitle() {
            return SecondTitle;
        }

        public ReviewProgressQuerySummary setSecondTitle(String secondTitle) {
            this.SecondTitle = secondTitle;
            return this;
        }

        /**
         * The adapter's pending id is the progress query id, so it is null whenever
         * setProgressQueryId was never called.
         */
        @Override
        public String getPendingID() {
            return getProgressQueryId();
        }

        @Override
        public String toString() {
            // Builds a one-line dump with string fields in single quotes, and a null field is
            // appended as the text null. For example, a row with _id 5 and only MainTitle A set
            // gives ReviewProgressQueryList{_id=5, ProgressQueryId='null', ..., MainTitle='A',
            // ...}.
            StringBuilder sb = new StringBuilder("ReviewProgressQueryList{");
            sb.append("_id=").append(_id);
            sb.append(", ProgressQueryId='").append(ProgressQueryId).append('\'');
            sb.append(", CategoryName='").append(CategoryName).append('\'');
            sb.append(", ColorCode='").append(ColorCode).append('\'');
            sb.append(", MainTitle='").append(MainTitle).append('\'');
            sb.append(", SecondTitle='").append(SecondTitle).append('\'');
            sb.append(", ProgressStatus='").append(ProgressStatus).append('\'');
            sb.append('}');
            return sb.toString();
        }

    }
}
