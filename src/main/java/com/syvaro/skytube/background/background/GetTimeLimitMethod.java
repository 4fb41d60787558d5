/*
 * Fetches the TA time-limit settings and replaces the stored copy in the local database.
 */
package com.syvaro.skytube.background.background;

import android.content.Context;

import com.syvaro.skytube.background.method.APIMethod;
import com.syvaro.skytube.data.DatabaseHelper;
import com.syvaro.skytube.ta.controller.TAAPIClient;
import com.syvaro.skytube.ta.model.TATimeLimit;
import com.syvaro.skytube.ta.model.response.TATimeLimitResponse;

import net.rentarex.RequestCallback;

import java.util.HashMap;

/**
 * 取得 TA 時間限制參數並存入資料庫
 */
public class GetTimeLimitMethod extends APIMethod {

	/**
	 * 請將你所需要使用的參數傳入
	 * Default Constructor
	 *
	 * @param context {@link Context}
	 */
	public GetTimeLimitMethod(Context context) {
		super(context);
	}

	@Override
	public int getTask() {
		// Callbacks receive task id 57, which tells this request apart from others.
		return 57;
	}

	@Override
	public void hookRun(final long currentTime) {
		TAAPIClient.getInstance().getTimeLimit(getContext(), new RequestCallback() {
			@Override
			public void onRequestSuccess(int task, HashMap<String, String> stringStringHashMap, Object data) {
				TATimeLimitResponse response = (TATimeLimitResponse) data;
				TATimeLimit tATimeLimit = response.getData();
				// The deletion runs before the write, so the fresh values are not removed along
				// with the old ones.
				DatabaseHelper.getInstance(mContext).delete("TimeLimit", "TAInvalidityOfRepeatedPunchRecords");
				tATimeLimit.GsonSetValue().setObjectToSqlite(mContext);
				// Passing null with currentTime records the fetch time; with the one-argument
				// constructor there is no callback, so the database write is the only result.
				onSucceed(null, currentTime);
			}

			@Override
			public void onRequestFailure(int task, int statusCode, String responseString) {
				onFailed(statusCode, responseString);
			}

			@Override
			public void onRequestNetworkFailure(int task) {
				onNetworkFailed();
			}
		});
	}

	@Override
	public Object getCachedData() {
		// run serves this instead of fetching while it is non-null and the last fetch is under ten
		// minutes old.
		return TATimeLimit.getAllBySqlite(mContext);
	}
}
