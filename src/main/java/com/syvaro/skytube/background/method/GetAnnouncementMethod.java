/*
 * Fetches one announcement by id and stores it locally. For a registration announcement with a
 * known type, it first fetches the dependents from the matching endpoint, attaches them and then
 * stores the whole. There is no getCachedData override and no fetch time is saved, so each run
 * goes to the network.
 */
package com.syvaro.skytube.background.method;

import android.content.Context;

import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.model.Announcement;
import com.syvaro.skytube.model.AnnouncementDependent;

import net.rentarex.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 回傳新的公告
 */
public class GetAnnouncementMethod extends APIMethod {
	private String mId;
	private String mType;

	/**
	 * 請將你所需要使用的參數傳入
	 *
	 * @param context
	 */
	public GetAnnouncementMethod(Context context, String id, String type, RequestCallback callback) {
		super(context, callback);
		mId = id;
		mType = type;
	}

	@Override
	public int getTask() {
		return 16;
	}

	@Override
	public void hookRun(long currentTime) {
		SimpleAPIClient.getInstance().get(mContext, Announcement.class, mId, new SimpleAPIClient.RequestCallback<Announcement>() {
			@Override
			public void onRequestFailure(int statusCode, SimpleAPIClient.ErrorResponse errorResponse) {
				onFailed(statusCode, errorResponse.getErrorMessage());
			}

			@Override
			public void onRequestNetworkFailure() {
				onNetworkFailed();
			}

			@Override
			public void onRequestSuccess(final Announcement announcement) {
				// Non-registration announcements, or any announcement with a null type, are stored
				// and returned without dependents.
				if (!announcement.isRegistration() || mType == null) {
					announcement.GsonSetValue().setObjectToSqlite(mContext);
					onSucceed(announcement);
					return;
				}
				SimpleAPIClient.RequestCallback<ArrayList<AnnouncementDependent>> dependentRequestCallback = new SimpleAPIClient.RequestCallback<ArrayList<AnnouncementDependent>>() {
					@Override
					public void onRequestSuccess(ArrayList<AnnouncementDependent> datas) {
						// Dependents are attached before the single write, so the stored
						// announcement includes them.
						announcement.GsonSetValue().setAnnouncementDependentList(datas).setObjectToSqlite(mContext);
						onSucceed(announcement);
					}

					@Override
					public void onRequestFailure(int statusCode, SimpleAPIClient.ErrorResponse errorResponse) {
						// If the dependent fetch fails, the announcement itself is never stored.
						onFailed(statusCode, errorResponse.getErrorMessage());
					}

					@Override
					public void onRequestNetworkFailure() {
						onNetworkFailed();
					}
				};

				HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
				// Both dependent endpoints take the announcement id as the AnnouncementId
				// parameter.
				stringStringHashMap.put("AnnouncementId", mId);
				// mType is non-null here because of the earlier check, and matching is
				// case-sensitive.
				switch (mType) {
					case "deptannouncement":
						SimpleAPIClient.getInstance().get(mContext, Announcement.DeptAnnouncementDependents.class, stringStringHashMap, dependentRequestCallback);
						break;
					case "announcement":
						SimpleAPIClient.getInstance().get(mContext, Announcement.AnnouncementDependents.class, stringStringHashMap, dependentRequestCallback);
						break;
					default:
						// An unrecognized type falls back to storing the announcement as is.
						announcement.GsonSetValue().setObjectToSqlite(mContext);
						onSucceed(announcement);
						break;
				}

			}
		});
	}
}
