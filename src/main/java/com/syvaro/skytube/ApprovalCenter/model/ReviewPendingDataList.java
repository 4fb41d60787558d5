/*
 * Receives the items pending review from the ReviewPendingData path; the class is itself an
 * ArrayList, so the response data is a list of ReviewPendingDataSummary entries. Each summary
 * serves BaseReviewCenterAdapter as an item and exposes its pending id through getPendingID. Each
 * summary also builds an interview time range for display, parsing the start and end strings with
 * DateFormatterUtils on every call. Parse failures are printed and treated as a missing date
 * rather than thrown.
 */
package com.syvaro.skytube.ApprovalCenter.model;

import com.syvaro.skytube.ApprovalCenter.Adapter.BaseReviewCenterAdapter;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.utils.DateFormatterUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SimpleAPIClient.ApiRequest(get = ReviewPendingDataList.ReviewPendingDataResponse.class
        ,domain = SimpleAPIClient.DomainUrl.Tube
        ,path = "ReviewPendingData"
)
public class ReviewPendingDataList extends ArrayList<ReviewPendingDataList.ReviewPendingDataSummary>{

    public static class ReviewPendingDataSummary implements BaseReviewCenterAdapter.BaseReviewCenterAdapterItem{
        private List<ButtonEntity> button;
        private String CategoryCode;
        private String CategoryName;
        private String Contents;
        private String InterviewEndOn;
        private String InterviewStartOn;
        private String MainTitle;
        private String Origin;
        private String PendingDataId;
        private String PictureURL;

        /**
         * Numeric id kept alongside the text fields and changed only through setId.
         */
        private long _id;

        /**
         * Parses InterviewEndOn with the DATE_TIME_TZZZZZ_DASH formatter. Any exception thrown
         * while parsing is printed and becomes null, so callers treat null as absent or
         * unparsable.
         */
        private Date getInterviewEndOnDate() {
            Date date = null;
            try {
                date = DateFormatterUtils.getDate(DateFormatterUtils.Formatter.DATE_TIME_TZZZZZ_DASH, InterviewEndOn);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return date;
        }

        /**
         * Does the same as getInterviewEndOnDate, for InterviewStartOn.
         */
        private Date getInterviewStartOnDate() {
            Date date = null;
            try {
                date = DateFormatterUtils.getDate(DateFormatterUtils.Formatter.DATE_TIME_TZZZZZ_DASH, InterviewStartOn);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return date;
        }

        public List<ButtonEntity> getButton() {
            return button;
        }

        public String getCategoryCode() {
            return CategoryCode;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public String getContents() {
            return Contents;
        }

        public long getId() {
            return _id;
        }

        /**
         * Returns "" when neither date parses. Otherwise it returns a fullwidth colon, the
         * calendar date in DATE_SLASH form (from the start, or from the end when the start fails),
         * a space, the start time, "~" and the end time, leaving any unparsable time blank. With
         * only the end parsable, the result is the colon, the end date, a space, "~" and the end
         * time. Each call reparses both strings several times.
         */
        public String getInterviewDate() {
            if(getInterviewStartOnDate() == null &&  getInterviewEndOnDate() == null)
                return "";
            return new StringBuilder("：")
                    .append(getInterviewStartOnDate() != null ? (getInterviewStartOnDate() != null ? DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, getInterviewStartOnDate()) : "") : (getInterviewEndOnDate() != null ? DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, getInterviewEndOnDate()): ""))
                    .append(" ")
                    .append(getInterviewStartOnDate() != null ? DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.TIME, getInterviewStartOnDate()) : "")
                    .append("~")
                    .append(getInterviewEndOnDate() != null ? DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.TIME, getInterviewEndOnDate()) : "")
                    .toString();
        }

        public String getInterviewEndOn() {
            return InterviewEndOn;
        }

        public String getInterviewStartOn() {
            return InterviewStartOn;
        }

        public String getMainTitle() {
            return MainTitle;
        }

        public String getOrigin() {
            return Origin;
        }

        public String getPendingDataId() {
            return PendingDataId;
        }

        /**
         * The adapter identifies this item by its PendingDataId, not by the local _id.
         */
        @Override
        public String getPendingID() {
            return getPendingDataId();
        }

        public String getPictureURL() {
            return PictureURL;
        }

        public void setButton(List<ButtonEntity> button) {
            this.button = button;
        }

        public void setCategoryCode(String categoryCode) {
            CategoryCode = categoryCode;
        }

        public void setCategoryName(String categoryName) {
            CategoryName = categoryName;
        }

        public void setContents(String contents) {
            Contents = contents;
        }

        public void setId(long id) {
            this._id = id;
        }

        public void setInterviewEndOn(String interviewEndOn) {
            InterviewEndOn = interviewEndOn;
        }

        public void setInterviewStartOn(String interviewStartOn) {
            InterviewStartOn = interviewStartOn;
        }

        public void setMainTitle(String mainTitle) {
            MainTitle = mainTitle;
        }

        public void setOrigin(String origin) {
            Origin = origin;
        }

        public void setPendingDataId(String pendingDataId) {
            PendingDataId = pendingDataId;
        }

        public void setPictureURL(String pictureURL) {
            PictureURL = pictureURL;
        }

        /**
         * Title and Value pair for one action button, a type separate from
         * InternalResumeReviewDetail.ButtonEntity but shaped the same.
         */
        public static class ButtonEntity {

            private String Title;
            private String Value;

            public String getTitle() {
                return Title;
            }

            public String getValue() {
                return Value;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public void setValue(String value) {
                Value = value;
            }
        }
    }

    /**
     * Response wrapper named by the annotation's get attribute, typed with the list class itself.
     */
    public class ReviewPendingDataResponse extends SimpleAPIClient.Response<ReviewPendingDataList>{

    }
}
