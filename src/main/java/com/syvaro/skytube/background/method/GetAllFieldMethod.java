/*
 * Fetches field names with CurrentLanguageOnly set to true, for either the team profile or the
 * user's own data. Each returned field is stored in the BasicField table, keyed by its code.
 */
package com.syvaro.skytube.background.method;

import android.content.Context;

import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.data.DatabaseHelper;
import com.syvaro.skytube.model.BasicField;

import net.rentarex.RequestCallback;

import java.util.HashMap;

/**
 * 取得所有欄位名稱
 */
public class GetAllFieldMethod extends APIMethod {
	private static final String TAG_CODE = "code";
	private static final String TAG_MY_TEAM = "MyTeamProfile";
	private boolean mIsMyTeam;

	/**
	 * 請將你所需要使用的參數傳入
	 *
	 * @param context {@link Context}
	 */
	public GetAllFieldMethod(Context context, boolean isMyTeam, boolean canUseCache, RequestCallback callback) {
		super(context, canUseCache, callback);
		if (isMyTeam) {
			// The suffix gives the team variant its own fetch time, so the two variants expire
			// separately.
			mMethodDatabaseKey = mMethodDatabaseKey + TAG_MY_TEAM;
		}
		mIsMyTeam = isMyTeam;
	}

	@Override
	public int getTask() {
		// Task id 12 is passed to callbacks.
		return 12;
	}

	@Override
	public void hookRun(final long currentTime) {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("CurrentLanguageOnly", String.valueOf(true));
		SimpleAPIClient.getInstance().get(mContext, (Class<? extends BasicField.BasicFields>) (mIsMyTeam ? BasicField.MyTeamFields.class : BasicField.MyDataFields.class), hashMap, new SimpleAPIClient.RequestCallback<BasicField.BasicFields>() {
			@Override
			public void onRequestFailure(int statusCode, SimpleAPIClient.ErrorResponse errorResponse) {
				onFailed(statusCode, errorResponse.getErrorMessage());
			}

			@Override
			public void onRequestNetworkFailure() {
				onNetworkFailed();
			}

			@Override
			public void onRequestSuccess(BasicField.BasicFields basicFields) {
				for (BasicField data : basicFields) {
					DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);
					// Each returned code is deleted and rewritten; stored fields absent from the
					// response are left in place.
					databaseHelper.delete("BasicField", TAG_CODE, data.getCode());
					data.GsonSetValue().setObjectToSqlite(mContext);
				}
				// Hands the network list to the callback and saves the fetch time.
				onSucceed(basicFields, currentTime);
			}
		});


	}

	@Override
	public Object getCachedData() {
		// run reads this for the ten-minute cache check, for both variants alike.
		return BasicField.getMyBasicFields(mContext);
	}
}
