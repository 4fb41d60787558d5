/*
 * Fetches one employee's detail record by id through SimpleAPIClient, converts it to an Employee
 * and reports it through the success, network-failure or failure path that APIMethod provides.
 */
package com.syvaro.skytube.background.method;

import android.content.Context;

import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.model.Employee;
import com.syvaro.skytube.model.EmployeeDetail;

import net.rentarex.RequestCallback;

public class GetEmployeeByIdMethod extends APIMethod {
	/**
	 * 傳入 uid 時, 作為查詢的關鍵字
	 */
	private String mEmployeeId;
	/**
	 * 建構一個 GetEmployeeByIdMethod 實體
	 * @param pCallback 當有呼叫者作為處理回應時使用
	 */
	public GetEmployeeByIdMethod(Context pContext, String pEmployeeId, RequestCallback pCallback) {
		// super runs first, so mMethodDatabaseKey already holds the parent's value when ":id="
		// plus the lowercased id is appended; "AB12" and "ab12" therefore share one key, and a
		// null id throws NullPointerException here.
		super(pContext, pCallback);
		/**
		 * 設定此次方法的資料鍵值(若要精細化快取規則的時後才會用到, 不是用自帶的類別方法名稱)
		 */
		mMethodDatabaseKey += ":id=" + pEmployeeId.toLowerCase();
		mEmployeeId = pEmployeeId;
	}
	@Override
	public int getTask() {
		return 7;
	}
	@Override
	public void hookRun(final long pCurrentTime) {
		SimpleAPIClient.getInstance().get(
				mContext,
				EmployeeDetail.class,
				mEmployeeId,
				new SimpleAPIClient.RequestCallback<EmployeeDetail>() {
					@Override
					public void onRequestSuccess(EmployeeDetail result) {
						// The response type is EmployeeDetail but callers receive an Employee,
						// with GsonSetValue applied before onSucceed.
						Employee $result = result.toEmployee();
						$result.GsonSetValue();
						onSucceed($result);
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
