/*
 * Shared constants for the approval center: content-type and category codes, the numeric request
 * parameters for those categories, integer screen numbers, preference keys for notice counts,
 * database and table names, and file-type icons. getAllNoticePrefKeys gathers all six notice keys
 * so callers can walk them together. Several values repeat across groups, so a bare value does not
 * always show which constant it came from.
 */
package com.syvaro.skytube.ApprovalCenter.Utils;

import com.syvaro.skytube.R;

public class Pub {

    /**
     * These content types are Strings, so callers compare them with equals rather than ==.
     */
    public static final String WA_CONTENT_TYPE_1 = "10001";
    public static final String WA_CONTENT_TYPE_2 = "10002";


    /**
     * category
     */
    public static final String CATEGORY_CODE_CV_REVIEW = "CVReview";
    public static final String CATEGORY_CODE_ITV_RECORD = "Itv_Record";
    public static final String CATEGORY_CODE_ITV_RESULT = "Itv_Result";

    /**
     * Each PARAMS_ code shares its suffix with one CATEGORY_CODE name, for example CV review maps
     * to "10".
     */
    public static final String PARAMS_CATEGORY_CODE_CV_REVIEW = "10";
    public static final String PARAMS_CATEGORY_CODE_ITV_RECORD = "20";
    public static final String PARAMS_CATEGORY_CODE_ITV_RESULT = "30";

    /**
     * 99 lies outside 0 to 15, the range the NO_ screen numbers use.
     */
    public static final int SPINNER_RESULT = 99;

    /**
     * Each NO_ value differs from the others. NO_INTERVIEW_RESULT (10) and NO_RESUME_REVIEW (11)
     * equal the two fromWhere values that RmsFragment leaves on the back stack.
     */
    public static final int NO_REVIEW_CENTER = 0;
    public static final int NO_WAIT_APPROVE = 1;

    public static final int NO_SKD_QUERY_SUB_THREE = 15;
    public static final int NO_WAIT_APPROVE_SUB_FOUR = 14;


    public static final int NO_INTERVIEW_RESULT_IN_OUT = 13;
    public static final int NO_RESUME_REVIEW_IN_OUT = 12;


    public static final int NO_WAIT_REVIEW_LIST = 2;
    public static final int NO_RESUME_REVIEW = 11;

    public static final int NO_REVIEW_SKD_CHECK = 3;
    public static final int NO_INTERVIEW_RESULT = 10;
    public static final int NO_INTERVIEW_RECORD = 9;
    public static final int NO_INTERVIEW_RECORD_DETAIL = 8;

    /**
     * This equals NO_WAIT_REVIEW_LIST (2), so one switch cannot hold both as separate cases.
     */
    public static final int API_SUSESS_NOTIFY_RESUME_REVIEW_LIST = 2;


    // 进行中申请个数 notice
    public static final String NOTICE_IN_PROCESSING = "getInprocessing";
    // 待审阅表单个数 notice
    public static final String NOTICE_REVIEW_NUMBERS = "getReviewNumbers";
    // 表单个数 notice
    public static final String NOTICE_FORM_NUMBERS = "getFormNumbers";
    // 面试信息填写数 notice
    public static final String NOTICE_INV_RECORD_NUMBERS = "getInvRecordNumbers";
    // 面试结果审批数 notice
    public static final String NOTICE_INV_RESULT_NUMBERS = "getInvResultNumbers";
    // 进度查询件数 notice
    public static final String NOTICE_PROGRESS_QUERY_COUNT = "getProgressQueryCount";

    // 全部通知的共享参数的键
    public static String[] getAllNoticePrefKeys()
    {
        // The keys are listed in constant-name order. A new array is built on each call, so a
        // caller can change it without touching other callers.
        String[] all = {NOTICE_FORM_NUMBERS, NOTICE_IN_PROCESSING, NOTICE_INV_RECORD_NUMBERS, NOTICE_INV_RESULT_NUMBERS, NOTICE_PROGRESS_QUERY_COUNT, NOTICE_REVIEW_NUMBERS};
        return all;
    }



    /**
     * 数据库名
     */
    public static final String DB_DATABASSE_NAME = "tubehrm";
    /**
     * 数据库表名
     */
    public static final String DB_TABLE_NAME_WAIT_APPROVE = "waitapprove";
    public static final String DB_TABLE_NAME_PROGRESS_QUERY = "progressquery";
    /**
     * This has the same text as CATEGORY_CODE_CV_REVIEW, while the two Itv table names drop the
     * underscore used in their category codes.
     */
    public static final String DB_TABLE_NAME_PENDIN_GDATA_CV_REVIEW = "CVReview";
    public static final String DB_TABLE_NAME_PENDING_DATA_ITV_RECORD = "ItvRecord";
    public static final String DB_TABLE_NAME_PENDING_DATA_ITV_RESULT = "ItvResult";


    /**
     * 文件类型图标
     */
    public static final int[] fileImg = {R.drawable.ic_microsoft, R.drawable.ic_microsoft, R.drawable.ic_pdf, R.drawable.ic_txt, R.drawable.ic_zip, R.drawable.ic_image};

}
