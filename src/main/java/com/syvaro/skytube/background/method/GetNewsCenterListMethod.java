/*
 * Fetches the news center list and answers cache reads with every news item held in SQLite, under
 * a database key specific to this list.
 */
package com.syvaro.skytube.background.method;

import android.content.Context;

import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.model.BaseNews;

import net.rentarex.RequestCallback;

public class GetNewsCenterListMethod extends APIMethod {
	public GetNewsCenterListMethod(
			Context context
	){
		// This constructor keeps the database key inherited from APIMethod.
		super(context);
	}
	/**
	 * Callers that pass a callback get auto-save off and the more specific key set below.
	 */
	public GetNewsCenterListMethod(
			Context pContext,
			RequestCallback pCallback
	) {
		// Auto-save is off. Class.toString prefixes "class ", so the key set below is "class
		// com.syvaro.skytube.background.method.GetNewsCenterListMethod.getNewCenterList".
		super(pContext, false, pCallback);

		/*
		 * 以下代碼在各類的方法都要看情況改寫
		 * 改原因是繼承 APIMethod 繼承下來的 mMethodDatabaseKey 屬性要設定為更具體的值來判斷資料庫
		 * 否則只會是方法來判斷資料庫, 而各方法通常都是查詢不同資料, 所以必須更具體化
		 * 同時要做為統一在資料庫中紀錄資料所要用的鍵值
		 */
		mMethodDatabaseKey = String.valueOf(GetNewsCenterListMethod.class) + ".getNewCenterList";
	}
	@Override
	public int getTask() {
		return 13;
	}
	@Override
	public Object getCachedData() {
		// Reads all stored news through BaseNews, not just items from the last response.
		return BaseNews.getAllBySqlite(mContext);
	}
	@Override
	public void hookRun(final long pCurrentTime) {
		SimpleAPIClient.getInstance().get(
				mContext,
				BaseNews.BaseNewsList.class,
				new SimpleAPIClient.RequestCallback<BaseNews.BaseNewsList>() {
					@Override
					public void onRequestSuccess(BaseNews.BaseNewsList result) {
						// The raw list goes to onSucceed with the run's start time; nothing in
						// this method writes it to SQLite.
						onSucceed(result, pCurrentTime);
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
