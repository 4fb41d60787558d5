/*
 * Base for background API tasks run by the thread pool. run holds a lock on the concrete class, so
 * instances of the same subclass run one at a time. It then either answers from the local cache
 * or, when the device is online, calls hookRun. Subclasses report through onSucceed, onFailed and
 * onNetworkFailed, which post to the optional callback through a Handler bound at construction. A
 * successful fetch given a positive time is recorded in the fetch history under
 * mMethodDatabaseKey, which drives the ten-minute cache check.
 */
package com.syvaro.skytube.background.method;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.syvaro.skytube.data.DatabaseHelper;
import com.syvaro.skytube.model.DataCacheHistory;
import com.syvaro.skytube.utils.ModelHelper;
import com.syvaro.skytube.utils.ReturnableHttpClient;
import com.syvaro.skytube.utils.Utils;

import net.rentarex.RequestCallback;
import com.syvaro.skytube.model.ErrorLogger;

import java.util.Calendar;

/**
 * Abstract class to take care of the background process
 */
public abstract class APIMethod extends ReturnableHttpClient implements Runnable, iApiMethod {

	/**
	 * Defaults to the class name; subclasses append a suffix so each variant keeps its own fetch
	 * time.
	 */
	public String mMethodDatabaseKey;
	public Context mContext;
	private Handler mHandler;
	private Thread mCurrentThread;
	private RequestCallback mCallback;
	private boolean mUseCache;

	public APIMethod(Context context) {
		this(context, true, null);
	}

	public APIMethod(Context context, RequestCallback callback) {
		this(context, true, callback);
	}

	public APIMethod(Context context, boolean canUseCache, RequestCallback callback) {
		mContext = context;
		mUseCache = canUseCache;
		mCallback = callback;
		// The no-argument Handler binds to the constructing thread's Looper, so callbacks run on
		// that thread and construction needs a thread that has one.
		mHandler = new Handler();
		mMethodDatabaseKey = getClass().getName();
		setTimeOut(20000);
	}

	public abstract int getTask();

	/**
	 * Called inside run's lock; passing currentTime on to onSucceed is what records the fetch.
	 */
	public abstract void hookRun(long currentTime);

	@Override
	public Context getContext() {
		return mContext;
	}

	public void onFailed(final int statusCode, final String responseString) {
		if (mCallback != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mCallback.onRequestFailure(getTask(), statusCode, responseString);
				}
			});

		}

	}

	public void onNetworkFailed() {
		if (mCallback != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mCallback.onRequestNetworkFailure(getTask());
				}
			});
		}

	}

	public void onSucceed(Object data) {
		// The value -1 skips saving the fetch time, so cache hits and single-item results do not
		// extend the cache's life.
		onSucceed(data, -1);
	}

	public void onSucceed(final Object data, long currentTime) {
		if (mCallback != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mCallback.onRequestSuccess(getTask(), null, data);
				}
			});
		}
		if (currentTime > 0) {
			saveFetchTime(currentTime);
		}
	}

	public RequestCallback getAPICallbacks() {
		return mCallback;
	}

	private String getLogMessage(int statusCode, String responseString) {
		return new StringBuilder("Task:").append(getTask())
				.append(",StatusCode:").append(statusCode)
				.append(",Response:").append(responseString)
				.toString();
	}

	public long getLatestFetchTime() {
		DataCacheHistory dataCacheHistory = ModelHelper.DataCacheHistoryManager.getInstance().query(mContext, mMethodDatabaseKey);
		return dataCacheHistory.getLastGetTime();
	}

	public Object getCachedData() {
		return null;
		// to be override.
	}

	/**
	 * Cached data stays valid for 10 minutes after the last fetch.
	 */
	public boolean isCacheValid(long currentTime, long lastFetchTime) {
		// Times are epoch milliseconds: a last fetch at 1,000,000 stays valid through 1,600,000
		// and expires at 1,600,001.
		return lastFetchTime + 600000L >= currentTime;
	}

	/**
	 * check if network is available
	 *
	 * @param context {@link Context}
	 * @return true if network is available, false otherwise.
	 */
	public boolean isOnline(final Context context) {
		// With caching allowed, this returns true without checking the network.
		if (!mUseCache) {
			ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = mgr.getActiveNetworkInfo();
			if ((activeNetworkInfo != null) && (activeNetworkInfo.isConnectedOrConnecting())) {
				return true;
			} else {
				onNetworkFailed();
				return false;
			}
		}
		return true;
	}

	/**
	 * Reaches only the thread currently in run; before run starts or after it ends there is
	 * nothing to interrupt.
	 */
	@Override
	public void interrupt() {
		Thread currentThread = mCurrentThread;
		if (currentThread != null && !currentThread.isInterrupted()) {
			currentThread.interrupt();
		}
	}

	@Override
	public void run() {
		//lock it in class scope.
		synchronized (APIMethod.this.getClass()) {
			mCurrentThread = Thread.currentThread();
			try {
				long currentTime = Calendar.getInstance().getTime().getTime();
				if (mUseCache) {
					long lastFetchTime = getLatestFetchTime();
					Object cachedData = getCachedData();
					// Base getCachedData returns null, so a subclass that does not override it
					// always fetches.
					if (isCacheValid(currentTime, lastFetchTime) && cachedData != null) {
						onSucceed(cachedData);
						return;
					}
				}
				if (Utils.isOnline(mContext)) {
					hookRun(currentTime);
				} else {
					onNetworkFailed();
				}
			} finally {
				// Cleared in finally, so an interrupt after run ends reaches no thread.
				mCurrentThread = null;
			}
		}
	}

	public void saveFetchTime(long currentTime) {
		try {
			DataCacheHistory dataCacheHistory = new DataCacheHistory(mMethodDatabaseKey, currentTime);
			// The where clause selects the entry for this method key; failures are logged and
			// swallowed, and by then the success callback has already been posted.
			DatabaseHelper.getInstance(mContext).setObjectToSqlite("DataCacheHistory", dataCacheHistory, "TypeMethodName='" + mMethodDatabaseKey + "'");
		} catch (Exception e) {
			e.printStackTrace();
			ErrorLogger.log(e);
		}
	}

}
