/*
 * Fetches type 1 assignments in two modes, chosen by whether mAssignmentId is null. List mode
 * replaces all stored type 1 and type 3 rows with the response and returns the requested page read
 * back from the database. Single mode refreshes one assignment and returns it directly. Only list
 * mode records a fetch time or can be served from cache.
 */
package com.syvaro.skytube.background.method;

import android.content.Context;
import android.text.TextUtils;

import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.data.DatabaseHelper;
import com.syvaro.skytube.model.Assignment;

import net.rentarex.RequestCallback;

/**
 * 回傳 List<Assignment>
 */
public class GetAssignmentFromMeMethod extends APIMethod {
	private String mAssignmentId;
	/**
	 * The page number only affects the database read; the request itself is not paged.
	 */
	private int mPage;

	public GetAssignmentFromMeMethod(Context context) {
		super(context);
	}

	public GetAssignmentFromMeMethod(Context context, boolean canUseCache, RequestCallback callback, int page) {
		super(context, canUseCache, callback);
		mPage = page;
	}

	public GetAssignmentFromMeMethod(Context context, String assignmentId, RequestCallback callback) {
		super(context, callback);
		// A null or empty id becomes "", which still selects single mode because only null picks
		// list mode.
		if (TextUtils.isEmpty(assignmentId)) {
			assignmentId = "";
		}
		mAssignmentId = assignmentId;
		// A separate key keeps single-item runs from sharing list mode's fetch time.
		mMethodDatabaseKey = GetAssignmentFromMeMethod.class.getName() + "ById";
	}

	@Override
	public int getTask() {
		return 21;
	}

	@Override
	public void hookRun(final long currentTime) {
		if (mAssignmentId == null) {
			SimpleAPIClient.getInstance().get(mContext, Assignment.FromMeAssignments.class, new SimpleAPIClient.RequestCallback<Assignment.FromMeAssignments>() {
				@Override
				public void onRequestFailure(int statusCode, SimpleAPIClient.ErrorResponse errorResponse) {
					onFailed(statusCode, errorResponse.getErrorMessage());
				}

				@Override
				public void onRequestNetworkFailure() {
					onNetworkFailed();
				}

				@Override
				public void onRequestSuccess(Assignment.FromMeAssignments data) {
					// Type 3 rows are cleared here and by the to-me list refresh alike.
					DatabaseHelper.getInstance(mContext).delete("Assignment", "Type = 1 or Type = 3");
					for (Assignment assignment : data) {
						assignment.GsonSetValue(1).setObjectToSqlite(mContext);
					}
					// The callback gets the database page rather than the raw response.
					onSucceed(getCachedData(), currentTime);
				}
			});
		} else {
			SimpleAPIClient.getInstance().get(mContext, Assignment.FromMeAssignment.class, mAssignmentId, new SimpleAPIClient.RequestCallback<Assignment.FromMeAssignment>() {
				@Override
				public void onRequestFailure(int statusCode, SimpleAPIClient.ErrorResponse errorResponse) {
					onFailed(statusCode, errorResponse.getErrorMessage());
				}

				@Override
				public void onRequestNetworkFailure() {
					onNetworkFailed();
				}

				@Override
				public void onRequestSuccess(Assignment.FromMeAssignment data) {
					Assignment.deleteOldData(mContext, mAssignmentId, 1);
					data.GsonSetValue(1).setObjectToSqlite(mContext);
					// This runs after the write, so the copy is saved before fixAssignmentId is
					// applied.
					data.fixAssignmentId();

					onSucceed(data);
				}
			});
		}
	}

	@Override
	public Object getCachedData() {
		// Single mode has no cache, so run always fetches it.
		if (mAssignmentId != null) return null;
		return Assignment.getListBySqlite(mContext, 1, mPage);
	}

}
