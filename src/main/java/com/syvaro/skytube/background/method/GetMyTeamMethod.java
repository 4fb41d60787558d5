/*
 * Requests the user's direct team members and, when an ICacheDataLoader is supplied, stores the
 * response through it and answers both cache questions from it. With no loader there is no cache:
 * getCachedData is null and the cache is never valid.
 */
package com.syvaro.skytube.background.method;

import android.content.Context;

import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.data.cache.ICacheDataLoader;
import com.syvaro.skytube.model.MyTeam;
import com.syvaro.skytube.model.MyTeamEmployee;

import net.rentarex.RequestCallback;

import java.util.List;

public class GetMyTeamMethod extends APIMethod {
	private ICacheDataLoader<List<MyTeamEmployee>> cacheLoader;
	/*
	 * 建構(不做快取)
	 */
	public GetMyTeamMethod(
			Context context
	) {
		// This constructor leaves cacheLoader null, so no cache is read or written.
		super(context);
	}

	@Override
	public int getTask() {
		return
				28
				;
	}
	/**
	 * 建構(使用快取載入器)
	 */
	public GetMyTeamMethod(
			Context pContext,
			RequestCallback pCallback,
			ICacheDataLoader<List<MyTeamEmployee>> pCacheLoader
	) {
		// Auto-save is on for this constructor, unlike the single-argument one.
		super(pContext, true, pCallback);
		cacheLoader = pCacheLoader;
	}
	@Override
	public Object getCachedData() {
		if (cacheLoader == null)
			return null;

		return cacheLoader.retrieve();
	}
	@Override
	public boolean isCacheValid(
			long check_time,
			long modified_time
	) {
		if (cacheLoader == null)
			return false;

		// Both time arguments are ignored; freshness is decided entirely by the loader.
		return cacheLoader.isCacheValid();
	}
	@Override
	public void hookRun(final long currentTime) {
		SimpleAPIClient.getInstance().get(
				mContext,
				MyTeam.DirectMembers.class,
				new SimpleAPIClient.RequestCallback<MyTeam.DirectMembers>() {
					@Override
					public void onRequestSuccess(MyTeam.DirectMembers result) {
						/*
						 * 儲存快取
						 */
						if (cacheLoader != null)
							cacheLoader.keep(result);

						/*
						 * 更新物件
						 */
						for (MyTeamEmployee employee : result) {
							employee.GsonSetValue();
						}

						// The value sent to onSucceed is read back from the loader after keep, not
						// taken from result directly, so without a loader a successful response
						// reports null.
						onSucceed(getCachedData());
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
