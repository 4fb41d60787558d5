/*
 * Holds an interview record form fetched from the ReviewWaitApproved path, made of free-text
 * comment questions, numeric rating questions and an option-based conclusion. Each section has an
 * enable flag that the ContentsEntity getters check. A disabled section reads as an empty list or,
 * for the conclusion, as null, whatever data the response carried.
 */
package com.syvaro.skytube.ApprovalCenter.model;

import com.syvaro.skytube.controller.SimpleAPIClient;

import java.util.Collections;
import java.util.List;

@SimpleAPIClient.ApiRequest(get = InterviewRecordDetail.InterviewRecordDetailResponse.class
        , domain = SimpleAPIClient.DomainUrl.Tube
        , path = "ReviewWaitApproved"
)
public class InterviewRecordDetail {
    private ContentsEntity Contents;

    public ContentsEntity getContents() {
        return Contents;
    }

    /**
     * String fields start as empty strings, so their getters return "" when nothing assigns them.
     */
    public static class ContentsEntity {
        private String FormTitle = "";
        private String Name = "";
        private String Notes = "";
        //填寫記錄
        private boolean CommentEnable;
        private List<QuestionCommentEntity> QuestionComment;
        //評分
        private boolean RatingEnable;
        private List<QuestionRatingEntity> QuestionRating;
        //評分結論
        private boolean ConclusionEnable;
        private QuestionConclusionEntity QuestionConclusion;
        private String InterviewFormType = "";

        public String getFormTitle() {
            return FormTitle;
        }

        public String getName() {
            return Name;
        }

        public String getNotes() {
            return Notes;
        }

        /**
         * Returns an immutable empty list when CommentEnable is false. When it is true, it returns
         * the stored list, which can still be null, which is why getQuestionCommentSize checks for
         * null.
         */
        public List<QuestionCommentEntity> getQuestionComment() {
            return CommentEnable ? QuestionComment : Collections.<QuestionCommentEntity>emptyList();
        }

        /**
         * Counts through getQuestionComment, so a disabled section counts 0 even when the stored
         * list has entries.
         */
        public int getQuestionCommentSize() {
            return getQuestionComment() != null ? getQuestionComment().size() : 0;
        }

        /**
         * Returns null when ConclusionEnable is false, whatever the stored value is.
         */
        public QuestionConclusionEntity getQuestionConclusion() {
            if( ConclusionEnable )
                return QuestionConclusion;
            else
                return null;
        }

        public List<QuestionRatingEntity> getQuestionRating() {
            return RatingEnable ? QuestionRating : Collections.<QuestionRatingEntity>emptyList();
        }

        public int getQuestionRatingSize() {
            return getQuestionRating() != null ? getQuestionRating().size() : 0;
        }

        /**
         * True only when the conclusion is enabled, present and has at least one option. For
         * example, an enabled conclusion with an empty Question_Option list yields false.
         */
        public boolean hasQuestionConclusion() {
            return getQuestionConclusion() != null && getQuestionConclusion().getQuestion_Option() != null && getQuestionConclusion().getQuestion_Option().size() > 0;
        }

        public static class QuestionCommentEntity {
            private String QuestionId = "";
            private String Title = "";

            public String getQuestionId() {
                return QuestionId;
            }

            public String getTitle() {
                return Title;
            }
        }

        public static class QuestionConclusionEntity {
            private String QuestionId = "";

            private List<QuestionOptionEntity> Question_Option;

            public String getQuestionId() {
                return QuestionId;
            }

            public List<QuestionOptionEntity> getQuestion_Option() {
                return Question_Option;
            }

            public static class QuestionOptionEntity {
                private String Reply = "";
                private String Title = "";

                public String getReply() {
                    return Reply;
                }

                public String getTitle() {
                    return Title;
                }
            }
        }

        public static class QuestionRatingEntity {
            /**
             * Bounds of the rating scale, each 0 unless set from the response.
             */
            private int Max = 0;
            private int Min = 0;
            private String QuestionId = "";
            private String Title = "";

            public int getMax() {
                return Max;
            }

            public int getMin() {
                return Min;
            }

            public String getQuestionId() {
                return QuestionId;
            }

            public String getTitle() {
                return Title;
            }
        }
    }

    /**
     * Response wrapper named by the get attribute of the ApiRequest annotation above.
     */
    public class InterviewRecordDetailResponse extends SimpleAPIClient.Response<InterviewRecordDetail>{

    }
}
