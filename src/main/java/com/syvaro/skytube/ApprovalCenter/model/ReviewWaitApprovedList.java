/*
 * Models the list of items awaiting approval as an ArrayList of ReviewWaitApprovedSummary rows,
 * and its annotation ties the Tube domain and the ReviewWaitApproved path to
 * ReviewWaitApprovedListResponse. Each row has setters that return the row for chaining, and
 * getPendingID gives the review center adapter the row's WaitApprovedId.
 */
package com.syvaro.skytube.ApprovalCenter.model;

import com.syvaro.skytube.ApprovalCenter.Adapter.BaseReviewCenterAdapter;
import com.syvaro.skytube.controller.SimpleAPIClient;

import java.util.ArrayList;

@SimpleAPIClient.ApiRequest(
        domain = SimpleAPIClient.DomainUrl.Tube,
        path = "ReviewWaitApproved",
        get = ReviewWaitApprovedList.ReviewWaitApprovedListResponse.class)
public class ReviewWaitApprovedList extends ArrayList<ReviewWaitApprovedList.ReviewWaitApprovedSummary> {
    /**
     * Empty subclass that binds SimpleAPIClient.Response to this list as its payload type.
     */
    public class ReviewWaitApprovedListResponse extends SimpleAPIClient.Response<ReviewWaitApprovedList> {

    }

    /**
     * One pending row. Its fields match the progress summary, except that WaitApprovedId replaces
     * the progress query id and there is no status field; strings stay null and _id stays 0 until
     * set.
     */
    public static class ReviewWaitApprovedSummary implements BaseReviewCenterAdapter.BaseReviewCenterAdapterItem {
        private long _id;
        private String WaitApprovedId;
        private String CategoryCode;
        private String CategoryName;
        private String ColorCode;
        private String MainTitle;
        private String SecondTitle;

        public String getCategoryCode() {
            return CategoryCode;
        }

        public ReviewWaitApprovedSummary setCategoryCode(String categoryCode) {
            this.CategoryCode = categoryCode;
            return this;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public ReviewWaitApprovedSummary setCategoryName(String categoryName) {
            this.CategoryName = categoryName;
            return this;
        }

        public String getColorCode() {
            return ColorCode;
        }

        public ReviewWaitApprovedSummary setColorCode(String colorCode) {
            this.ColorCode = colorCode;
            return this;
        }

        public long getId() {
            return _id;
        }

        /**
         * Returns this for chaining, so setId(7).setWaitApprovedId("W1") on one row leaves getId
         * at 7 and getPendingID at W1.
         */
        public ReviewWaitApprovedSummary setId(long _id) {
            this._id = _id;
            return this;
        }

        public String getMainTitle() {
            return MainTitle;
        }

        public ReviewWaitApprovedSummary setMainTitle(String mainTitle) {
            this.MainTitle = mainTitle;
            return this;
        }

        public String getSecondTitle() {
            return SecondTitle;
        }

        public ReviewWaitApprovedSummary setSecondTitle(String secondTitle) {
            this.SecondTitle = secondTitle;
            return this;
        }

        public String getWaitApprovedId() {
            return WaitApprovedId;
        }

        public ReviewWaitApprovedSummary setWaitApprovedId(String waitApprovedId) {
            this.WaitApprovedId = waitApprovedId;
            return this;
        }

        /**
         * Delegates to getWaitApprovedId, so the adapter sees null until setWaitApprovedId runs.
         */
        @Override
        public String getPendingID() {
            return getWaitApprovedId();
        }
    }
}
