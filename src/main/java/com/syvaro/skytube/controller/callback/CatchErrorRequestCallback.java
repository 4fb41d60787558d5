/*
 * Request callback base that intercepts HTTP 401 failures before the normal failure path runs.
 * onRequestFailure offers only a 401 to onCatchError, and when that returns true the superclass
 * failure handling is skipped; every other code goes straight to the superclass. The activity is
 * kept at construction, taken from the fragment or passed directly, so the 401 branch can post
 * work to its UI thread.
 */
package com.syvaro.skytube.controller.callback;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;

import java.net.HttpURLConnection;

/**
 * 攔截回傳碼的 Callback
 */
public abstract class CatchErrorRequestCallback<T> extends APICallbackFactory.SimpleRequestCallback<T> implements IFilterErrorHandler {

    public CatchErrorRequestCallback(androidx.fragment.app.Fragment fragment) {
        super(fragment);
        this.activity = fragment.getActivity();
    }

    public CatchErrorRequestCallback(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Comes from fragment.getActivity() when built from a fragment, so it can be null for a
     * fragment not yet attached; the 401 branch checks for null and for a finishing activity.
     */
    private FragmentActivity activity;

    @Override
    public boolean onCatchError(int errorCode, String errorMessage) {
        boolean result = false;
        switch (errorCode) {
            case HttpURLConnection.HTTP_UNAUTHORIZED://401
                result = true;
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
                break;
        }
        return result;
    }

    @Override
    public void onRequestFailure(int errorCode, SimpleAPIClient.ErrorResponse errorResponse) {
        if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            if (onCatchError(errorCode, errorResponse.getErrorMessage())) return;
        }
        super.onRequestFailure(errorCode, errorResponse);
    }
}
