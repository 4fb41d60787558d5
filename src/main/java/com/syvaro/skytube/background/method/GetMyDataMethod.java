/*
 * Loads the signed-in user's data as an Employee from the API, never serves it from a stored copy,
 * and judges freshness against a fixed twelve-hour cutoff.
 */
package com.syvaro.skytube.background.method;

import android.content.Context;

import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.model.Employee;
import com.syvaro.skytube.model.MyData;

import net.rentarex.RequestCallback;

public class GetMyDataMethod extends APIMethod {
	/**
	 * 建構一個 GetMyDataMethod 實體
	 */
	public GetMyDataMethod(
			Context pContext,
			boolean pIsAutoSave,
			RequestCallback pCallback
	){
		super(pContext, pIsAutoSave, pCallback);
	}
	@Override
	public int getTask() {
		return 2;
	}
	/**
	 * 方法在呼叫上端傳進來時就已經是對應回應為 Employee 的格式了
	 */
	private Employee updateEmployee(Object pObject) {
		// The cast throws ClassCastException if anything other than an Employee is passed.
		Employee $result = (Employee) pObject;
		$result.GsonSetValue();
		return $result;
	}
	/**
	 * 取得快取資料(此方法不使用快取)
	 */
	@Override
	public Object getCachedData() {
		// With null returned there is no cached result to hand back, so every run goes to the
		// network.
		return null;
	}
	@Override
	public boolean isCacheValid(long pNowTime, long pTheTime) {
		// 轉換成毫秒
		final long _12HOURS = 43200000;
		// 以十二小時為週期的起點再往前推七小時
		long todaySixOClockTime = (pNowTime - (pNowTime % _12HOURS)) - 25200000L;
		// Flooring to a 43200000 ms block and subtracting 25200000 gives the cutoff; for pNowTime
		// 50000000 the block starts at 43200000 and the cutoff is 18000000, so pTheTime 20000000
		// is valid and 10000000 is not.
		return todaySixOClockTime <= pTheTime;
	}
	@Override
	public void hookRun(final long pCurrentTime) {
		SimpleAPIClient.getInstance().get(
				mContext,
				MyData.class,
				new SimpleAPIClient.RequestCallback<MyData>() {
					@Override
					public void onRequestSuccess(MyData result) {
						// pCurrentTime is passed with the result so the success is stamped with
						// the time the run began.
						onSucceed(updateEmployee(result.toEmployee()), pCurrentTime);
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
