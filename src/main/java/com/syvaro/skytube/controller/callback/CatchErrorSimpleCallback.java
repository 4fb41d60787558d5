/*
 * Simple callback base with the same 401 interception as the request-callback variant, but for
 * failures reported as request code, error code and message. A 401 is offered to onCatchError
 * first and, when it returns true, the superclass onRequestFailure is not called; any other code
 * passes straight through.
 */
package com.syvaro.skytube.controller.callback;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syvaro.skytube.controller.APICallbackFactory;

import java.net.HttpURLConnection;

/**
 *  Description : 攔截回傳碼的 Callback
 */
public abstract class CatchErrorSimpleCallback extends APICallbackFactory.SimpleCallback implements IFilterErrorHandler{

    private FragmentActivity activity;

    public CatchErrorSimpleCallback(Fragment fragment) {
        super(fragment);
        this.activity = fragment.getActivity();
    }

    public CatchErrorSimpleCallback(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public boolean onCatchError(int errorCode, String errorMessage) {
        boolean result = false;
        switch (errorCode) {
            case HttpURLConnection.HTTP_UNAUTHORIZED://401
                result = true;
                // The activity is dereferenced directly here, so it must be non-null whenever a
                // 401 arrives.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                break;
        }
        return result;
    }

    @Override
    public void onRequestFailure(int requestCode, int errorCode, String errorMessage) {
        if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            if (onCatchError(errorCode, errorMessage)) return;
        }
        super.onRequestFailure(requestCode, errorCode, errorMessage);
    }

}
