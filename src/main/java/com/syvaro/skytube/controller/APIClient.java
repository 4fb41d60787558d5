/*
 * Starts backend requests and reports each result through a task-id RequestCallback. Most methods
 * wrap their arguments in a background method object and hand it to BackgroundThread.handleState.
 * Deletes and token refresh instead go through SimpleAPIClient and turn its typed callbacks into
 * RequestCallback calls tagged with a TASK_ constant. Some paths also change local state: a delete
 * removes the matching PostNote row, and a token refresh stores the token and the database hash
 * key. getNewsWithId reuses the news-list fetch, filters it by id and reports under a task chosen
 * from the news type.
 */
package com.syvaro.skytube.controller;

import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.syvaro.skytube.background.BackgroundThread;
import com.syvaro.skytube.background.method.GetAllFieldMethod;
import com.syvaro.skytube.background.method.GetAnnouncementMethod;
import com.syvaro.skytube.background.method.GetAssignmentFromMeMethod;
import com.syvaro.skytube.background.method.GetAssignmentToMeMethod;
import com.syvaro.skytube.background.method.GetEmployeeByIdMethod;
import com.syvaro.skytube.background.method.GetMyDataMethod;
import com.syvaro.skytube.background.method.GetMyTeamMethod;
import com.syvaro.skytube.background.method.GetNewsCenterListMethod;
import com.syvaro.skytube.background.method.GetNoteFromMeMethod;
import com.syvaro.skytube.background.method.GetNoteToMeMethod;
import com.syvaro.skytube.background.method.GetOrderingMethod;
import com.syvaro.skytube.background.method.GetPositionDepartmentMethod;
import com.syvaro.skytube.data.DatabaseHelper;
import com.syvaro.skytube.data.cache.ICacheDataLoader;
import com.syvaro.skytube.data.model.NewsCenter;
import com.syvaro.skytube.model.MyTeamDepartment;
import com.syvaro.skytube.model.MyTeamEmployee;
import com.syvaro.skytube.model.PostNote;
import com.syvaro.skytube.model.RefreshToken;
import com.syvaro.skytube.utils.AccountUtils;

import net.rentarex.RequestCallback;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class APIClient {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static APIClient mInstance;

    /**
     * Task ids come back as the task argument, so one callback can tell requests apart. The values
     * are not contiguous, and all listed here are distinct.
     */
    public static final int TASK_POST_LOGIN = 0;
    public static final int TASK_GET_MYDATA = 2;
    public static final int TASK_GET_FROM_ME = 21;
    public static final int TASK_GET_TO_ME = 22;
    public static final int TASK_GET_ANNOUNCEMENT = 16;
    public static final int TASK_GET_EMPLOYEE_BY_ID = 7;
    public static final int TASK_GET_MY_POST = 35;
    public static final int TASK_GET_POST_TO_ME = 34;
    public static final int TASK_DELETE_MY_POST = 38;
    public static final int TASK_DELETE_POST_TO_ME = 37;
    public static final int TASK_GET_ALL_FIELD = 12;
    public static final int TASK_GET_LIST = 13;
    public static final int TASK_PUT_ENTROLLMENT = 19;
    public static final int TASK_DELETE_REGISTRATION = 18;
    @Deprecated
    public static final int TASK_GET_SENIORITY = 33;
    public static final int TASK_GET_MY_TEAM = 28;
    public static final int TASK_GET_POSITION_DEPARTMENT = 29;
    public static final int TASK_POST_USER_REGISTRATION = 30;
    public static final int TASK_DELETE_USER_REGISTRATION = 31;
    public static final int TASK_GET_WITH_PRODUCT = 41;
    public static final int TASK_POST_ORDER = 43;
    public static final int TASK_REFRESH_TOKEN = 44;
    public static final int TASK_POST_PASS_ORDER = 58;
    public static final int TASK_POST_CANCEL_ORDER = 59;
    public static final int TASK_GET_FILESTREAM = 60;
    public static final int TASK_GET_CHECK_TICKET = 62;
    public static final int TASK_GET_USER_INFO = 63;

    public static final int TASK_POST_UPDATE_PASSWORD = 64;

    public static APIClient getInstance() {
        if (mInstance == null) {
            mInstance = new APIClient();
        }
        return mInstance;
    }

    //region 有請假 or 出差列表-被要求
    public void getToMe(Context context, int type, RequestCallback callback, boolean forceRefresh) {
        // Builds the assignment method from a type and a refresh flag; the overload below passes
        // an id instead.
        BackgroundThread.handleState(new GetAssignmentToMeMethod(context, forceRefresh, callback, type));
    }

    /**
     * Passes an id in place of the type and the refresh flag.
     */
    public void getToMe(Context context, String id, RequestCallback callback) {
        BackgroundThread.handleState(new GetAssignmentToMeMethod(context, id, callback));
    }
    //endregion

    //region 有請假 or 出差列表-要求
    public void getFromMe(Context context, int type, RequestCallback callback, boolean forceRefresh) {
        BackgroundThread.handleState(new GetAssignmentFromMeMethod(context, forceRefresh, callback, type));
    }

    public void getFromMe(Context context, String id, RequestCallback callback) {
        BackgroundThread.handleState(new GetAssignmentFromMeMethod(context, id, callback));
    }
    //endregion

    //region 公告
    public void getAnnouncement(Context context, String whatDate, String number, RequestCallback callback) {
        // whatDate and number are passed to GetAnnouncementMethod unchanged.
        BackgroundThread.handleState(new GetAnnouncementMethod(context, whatDate, number, callback));
    }
    //endregion

    //region 我的主管
    public void getMyTeam(Context context, RequestCallback callback, ICacheDataLoader<List<MyTeamEmployee>> cacheDataLoader) {
        // cacheDataLoader is handed to the background method together with the callback.
        BackgroundThread.handleState(new GetMyTeamMethod(context, callback, cacheDataLoader));
    }
    //endregion

    //region 員工編號取得使用者資料
    public void getEmployeeById(Context context, String id, RequestCallback callback) {
        BackgroundThread.handleState(new GetEmployeeByIdMethod(context, id, callback));
    }
    //endregion

    //region 我的資料
    public void getUserInfoApp(Context context, boolean forceRefresh, RequestCallback callback) {
        // The anonymous callback forwards each of the three events unchanged, including the task
        // id and header map from GetMyDataMethod.
        BackgroundThread.handleState(new GetMyDataMethod(context, forceRefresh, new RequestCallback() {
            @Override
            public void onRequestFailure(int task, int code, String errorMessage) {
                callback.onRequestFailure(task, code, errorMessage);
            }

            @Override
            public void onRequestNetworkFailure(int task) {
                callback.onRequestNetworkFailure(task);
            }

            @Override
            public void onRequestSuccess(int task, HashMap<String, String> header, Object result) {
                callback.onRequestSuccess(task, header, result);
            }
        }));
    }
    //endregion

    //region 人事著實歷核定紀錄-要求
    public void getMyPost(Context context, int type, RequestCallback callback, boolean forceRefresh) {
        // Sent-notes counterpart of getPostToMe; both take type and forceRefresh in the same order
        // as getToMe.
        BackgroundThread.handleState(new GetNoteFromMeMethod(context, forceRefresh, callback, type));
    }
    //endregion

    //region 人事著實歷核定紀錄-被要求
    public void getPostToMe(Context context, int type, RequestCallback callback, boolean forceRefresh) {
        BackgroundThread.handleState(new GetNoteToMeMethod(context, forceRefresh, callback, type));
    }
    //endregion

    public void getAllField(Context context, boolean isActivity, boolean checkFirst, RequestCallback callback) {
        // isActivity and checkFirst are passed through as given.
        BackgroundThread.handleState(new GetAllFieldMethod(context, isActivity, checkFirst, callback));
    }

    //region 刪除人事著實歷核定紀錄-要求
    public void deleteMyPost(final Context context, final String id, final RequestCallback callback) {
        // Asks the server to delete the sent note; the local PostNote row is removed only after
        // the server reports success.
        SimpleAPIClient.getInstance().delete(context, PostNote.SentPostNotes.class, new SimpleAPIClient.RequestCallback<SimpleAPIClient.EmptyResponse>() {
            @Override
            public void onRequestSuccess(SimpleAPIClient.EmptyResponse rawResponse) {
                // sqlEscapeString quotes the id as a SQL string literal, so an id like a'b becomes
                // 'a''b' in the where clause. The row is deleted even when callback is null.
                DatabaseHelper.getInstance(context).delete("PostNote", "PostNoteId=" + DatabaseUtils.sqlEscapeString(id));

                if (callback == null) {
                    return;
                }
                // Reports the deleted id as the result, with a null header map.
                callback.onRequestSuccess(TASK_DELETE_MY_POST, null, id);
            }

            @Override
            public void onRequestFailure(int code, SimpleAPIClient.ErrorResponse response) {
                if (callback == null) {
                    return;
                }
                // Server errors keep their code and message; only the task id is added.
                callback.onRequestFailure(TASK_DELETE_MY_POST, code, response.getErrorMessage());
            }

            @Override
            public void onRequestNetworkFailure() {
                if (callback == null) {
                    return;
                }
                // A network failure leaves the local row in place.
                callback.onRequestNetworkFailure(TASK_DELETE_MY_POST);
            }
        }, id);
    }
    //endregion

    //region 刪除人事著實歷核定紀錄-被要求
    public void deletePostToMe(final Context context, final String id, final RequestCallback callback) {
        // Same flow as deleteMyPost, but against the received-notes resource and reporting
        // TASK_DELETE_POST_TO_ME.
        SimpleAPIClient.getInstance().delete(context, PostNote.ReceivedPostNotes.class, new SimpleAPIClient.RequestCallback<SimpleAPIClient.EmptyResponse>() {
            @Override
            public void onRequestSuccess(SimpleAPIClient.EmptyResponse rawResponse) {
                DatabaseHelper.getInstance(context).delete("PostNote", "PostNoteId=" + DatabaseUtils.sqlEscapeString(id));
                if (callback == null) {
                    return;
                }
                callback.onRequestSuccess(TASK_DELETE_POST_TO_ME, null, id);
            }

            @Override
            public void onRequestFailure(int code, SimpleAPIClient.ErrorResponse response) {
                if (callback == null) {
                    return;
                }
                callback.onRequestFailure(TASK_DELETE_POST_TO_ME, code, response.getErrorMessage());
            }

            @Override
            public void onRequestNetworkFailure() {
                if (callback == null) {
                    return;
                }
                callback.onRequestNetworkFailure(TASK_DELETE_POST_TO_ME);
            }
        }, id);
    }
    //endregion

    //region 消息列表查詢全部

    public void getNewsCenterList(Context context, RequestCallback callback) {
        // getNewsWithId wraps this same background method to look up a single item.
        BackgroundThread.handleState(new GetNewsCenterListMethod(context, callback));
    }

    /**
     * "announcement" or "deptannouncement" in any case map to TASK_GET_ANNOUNCEMENT (16), and
     * "ordering" maps to TASK_GET_WITH_PRODUCT (41). Any other value, including null or empty,
     * maps to TASK_GET_LIST (13).
     */
    public void getNewsWithId(Context context, String type, final String id, final RequestCallback callback) {
        int task;
        if (type != null && !type.isEmpty()) {
            if (type.equalsIgnoreCase("announcement") || type.equalsIgnoreCase("deptannouncement")) {
                task = TASK_GET_ANNOUNCEMENT;
            } else if (type.equalsIgnoreCase("ordering")) {
                task = TASK_GET_WITH_PRODUCT;
            } else {
                task = TASK_GET_LIST;
            }
        } else {
            task = TASK_GET_LIST;
        }

        final int finalTask = task;
        // Fetches the whole news list and filters it below. All three events are reported under
        // finalTask instead of the list method's own task id.
        BackgroundThread.handleState(new GetNewsCenterListMethod(context, new RequestCallback() {
            @Override
            public void onRequestSuccess(int task, HashMap<String, String> header, Object result) {
                ArrayList<NewsCenter> data = (ArrayList<NewsCenter>) result;
                // Linear scan where the first item whose id, as a string, equals the requested id
                // wins. For example, type "ordering" with id "7" reports task 41 and that item. If
                // no item matches, a 404 failure is reported.
                for (NewsCenter newsCenter : data) {
                    if (TextUtils.equals(id, newsCenter.getId().toString())) {
                        callback.onRequestSuccess(finalTask, header, newsCenter);
                        return;
                    }
                }

                // 找不到符合的
                callback.onRequestFailure(finalTask, HttpURLConnection.HTTP_NOT_FOUND, "Can't find target");
            }

            @Override
            public void onRequestFailure(int task, int code, String errorMessage) {
                callback.onRequestFailure(finalTask, code, errorMessage);
            }

            @Override
            public void onRequestNetworkFailure(int task) {
                callback.onRequestNetworkFailure(finalTask);
            }
        }));
    }

    //endregion

    //region 取得部門組織資料
    public void getPositionDepartment(Context context, RequestCallback callback) {
        // Passes only context and callback; the overload below also supplies a cache loader.
        BackgroundThread.handleState(new GetPositionDepartmentMethod(context, callback));
    }

    public void getPositionDepartment(Context context, RequestCallback callback, ICacheDataLoader<List<MyTeamDepartment>> iCacheDataLoader) {
        BackgroundThread.handleState(new GetPositionDepartmentMethod(context, callback, iCacheDataLoader));
    }
    //endregion

    //region 更新Token
    public void getRefreshToken(final Context context, final RequestCallback callback) {
        // Sent as the parameter map of the RefreshToken request, asking for response_type
        // id_token.
        HashMap<String, String> data = new HashMap<>();
        data.put("response_type", "id_token");

        SimpleAPIClient.getInstance().get(context, RefreshToken.class, data, new SimpleAPIClient.RequestCallback<RefreshToken>() {
            @Override
            public void onRequestFailure(int code, SimpleAPIClient.ErrorResponse response) {
                if (callback == null) {
                    return;
                }
                callback.onRequestFailure(TASK_REFRESH_TOKEN, code, response.getErrorMessage());
            }

            @Override
            public void onRequestNetworkFailure() {
                if (callback == null) {
                    return;
                }
                callback.onRequestNetworkFailure(TASK_REFRESH_TOKEN);
            }

            @Override
            public void onRequestSuccess(RefreshToken rawResponse) {
                // A successful response with an empty token becomes a failure with code
                // REFRESH_TOKEN_NO_MODULE_SESSION_COOKIE (10003) and an empty message, and nothing
                // is stored.
                if (TextUtils.isEmpty(rawResponse.getToken())) {
                    if (callback == null) {
                        return;
                    }
                    callback.onRequestFailure(TASK_REFRESH_TOKEN, REFRESH_TOKEN_NO_MODULE_SESSION_COOKIE, "");
                } else {
                    // Token and hash key are saved before the null-callback check, so a refresh
                    // with no callback still updates them.
                    AccountUtils.setTokenInfo(rawResponse.getToken());
                    DatabaseHelper.setHashKey(rawResponse.getApphash());
                    if (callback == null) {
                        return;
                    }
                    callback.onRequestSuccess(TASK_REFRESH_TOKEN, null, rawResponse);
                }
            }
        });
    }
    //endregion

    public void getWithProduct(Context context, String type, RequestCallback callback) {
        // type is passed to GetOrderingMethod unchanged.
        BackgroundThread.handleState(new GetOrderingMethod(context, type, callback));
    }

    /**
     * Lies above the standard HTTP status range, so it cannot match a real server status code.
     */
    private static final int REFRESH_TOKEN_NO_MODULE_SESSION_COOKIE = 10003;

}
