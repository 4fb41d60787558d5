/*
 * Requests the department list for the user's team, fills in each department's values, and when an
 * ICacheDataLoader is given keeps the list there and answers cache reads from it. Without a loader
 * getCachedData is null and isCacheValid is false, so a successful run reports null.
 */
package com.syvaro.skytube.background.method;

import android.content.Context;

import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.data.cache.ICacheDataLoader;
import com.syvaro.skytube.model.MyTeamDepartment;

import net.rentarex.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class GetPositionDepartmentMethod extends APIMethod {
	/*
	 * 建構
	 */
	public GetPositionDepartmentMethod(
			Context context
	) {
		// Leaves cacheLoader null, so nothing is cached.
		super(context);
	}
	public GetPositionDepartmentMethod(
			Context context,
			RequestCallback call_back
	) {
		// Also leaves cacheLoader null; only the three-argument constructor sets it.
		super(context, call_back);
	}
	private ICacheDataLoader<List<MyTeamDepartment>> cacheLoader;
	public GetPositionDepartmentMethod(
			Context pContext,
			RequestCallback pCallback,
			ICacheDataLoader<List<MyTeamDepartment>> pCacheLoader
	) {
		// Unlike GetMyTeamMethod, this calls the two-argument super, without an explicit auto-save
		// flag.
		super(pContext, pCallback);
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
			long check_time, long modified_time
	) {
		if (cacheLoader == null)
			return false;

		// The time arguments play no part; the loader alone decides.
		return cacheLoader.isCacheValid();
	}
	@Override
	public int getTask() {
		return 29;
	}
	@Override
	public void hookRun(final long currentTime) {
		SimpleAPIClient.getInstance().get(
				mContext,
				MyTeamDepartment.MyTeamDepartments.class,
				new SimpleAPIClient.RequestCallback<MyTeamDepartment.MyTeamDepartments>() {
					@Override
					public void onRequestSuccess(MyTeamDepartment.MyTeamDepartments result) {
						// The ArrayList copy is shallow: it holds the same department objects, so
						// the GsonSetValue changes below show through it, and this copy, not
						// result, is what the loader keeps.
						ArrayList<MyTeamDepartment> _copy = new ArrayList<MyTeamDepartment>(result);
						/*
						 * 更新物件其中的值
						 */
						for (MyTeamDepartment department : result) {
							department.GsonSetValue(mContext, null);
						}
						/*
						 * 儲存快取
						 */
						if (cacheLoader != null)
							cacheLoader.keep(_copy);

						// The reported value is what the loader returns after keep.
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
