/*
 * Fetches one order by id, replaces that order's row in the local database with the fresh copy and
 * reports the order to the caller with the run's start time.
 */
package com.syvaro.skytube.background.method;

import android.content.Context;

import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.data.DatabaseHelper;
import com.syvaro.skytube.model.Ordering;

import net.rentarex.RequestCallback;

/**
 * 取得單筆訂單資料
 */

public class GetOrderingMethod extends APIMethod {
	/**
	 * Used both as the API path argument and in the delete clause below.
	 */
	private String mOrderId;
	/*
	 * 建構
	 */
	public GetOrderingMethod(
			Context context,
			String pOrderingId,
			RequestCallback call_back
	) {
		super(context, call_back);
		mOrderId = pOrderingId;
	}
	@Override
	public int getTask() {
		return 41;
	}

	@Override
	public void hookRun(final long currentTime) {
		SimpleAPIClient.getInstance().get(
				mContext,
				Ordering.class,
				mOrderId,
				new SimpleAPIClient.RequestCallback<Ordering>() {
					// Any single quote in the id is doubled before it goes into the delete clause,
					// so id O'7 gives OrderingId='O''7'; the old row for this id is cleared before
					// the new one is written, and String.valueOf turns a null id into "null".
					@Override
					public void onRequestSuccess(Ordering result) {
						/*
						 * 清除資料(單引號跳脫以免破壞 SQL 字串)
						 */
						DatabaseHelper.getInstance(mContext).delete(
								"Ordering",
								new StringBuilder("OrderingId='")
								.append(String.valueOf(mOrderId).replace("'", "''"))
								.append("'")
								.toString()
						);

						/*
						 * 更新物件並存入資料庫
						 */
						result.GsonSetValue(mOrderId)
								.setObjectToSqlite(mContext);

						onSucceed(result, currentTime);
					}

					@Override
					public void onRequestNetworkFailure() {
						onNetworkFailed();
					}

					@Override
					public void onRequestFailure(int statusCode, SimpleAPIClient.ErrorResponse error) {
						onFailed(statusCode, error.getErrorMessage());
					}
				}
		);
	}
}
