/*
 * Adapts network-callback results for UI code bound to an Activity or Fragment.
 * SimpleRequestCallback (typed SimpleAPIClient responses) and SimpleCallback (task-id
 * RequestCallback responses) can each own a CallbackHelper. Without a helper, every event goes
 * straight to the subclass hook on the calling thread. With a helper, success, failure and
 * network-failure events go through it. The helper skips an event once the host is gone, and
 * otherwise runs it on the main thread. Failures go through getErrorMessage to pick a display
 * message, and 401/403 or the fixed message literal open an auth dialog instead of calling the
 * subclass's onFailure.
 */
package com.syvaro.skytube.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syvaro.httpclient.utils.HttpStatusHelper;
import com.syvaro.skytube.BaseActionBarFragment;
import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.R;
import com.syvaro.skytube.utils.Utils;

import net.rentarex.RequestCallback;

import java.util.HashMap;

public class APICallbackFactory {

    /**
     * 400 或 500 才會顯示 ErrorResponse
     */
    public static String getErrorMessage(Context context, int code, String errorMessage) {
        // Starts empty, so the server text is ignored for any code other than 400 or 500. For
        // example, code 404 with "x" leaves msg empty and falls back to the localized generic
        // string, while code 500 with "x" returns "x". A 400 with an empty message also falls
        // back. With a null context and a non-400/500 code, the result is the empty string.
        String msg = "";

        if (code == 400 || code == 500) {
            msg = errorMessage;
        }
        if (TextUtils.isEmpty(msg) && context != null) {
            msg = context.getString(R.string.SH_SystemUnableOperate);
        }
        return msg;
    }

    public static class CallbackHelper {

        /**
         * True exactly when the constructor got a non-null host. When false, the instance
         * executeMethod runs callbacks inline on the calling thread with no lifecycle check.
         */
        private final boolean mForceMainThread;
        /**
         * Only one of mActivity and mFragment is set, depending on which constructor ran.
         */
        private Activity mActivity;
        private Fragment mFragment;

        private CallbackHelper(Activity activity) {
            mActivity = activity;
            mForceMainThread = mActivity != null;
        }

        private CallbackHelper(Fragment fragment) {
            mFragment = fragment;
            mForceMainThread = mFragment != null;
        }

        /**
         * Resolves the host Activity on every call, so a Fragment's current Activity is used.
         * Returns null when the Fragment is not attached or no host was given.
         */
        private Activity getActivity() {
            Activity activity;
            if (mActivity != null) {
                activity = mActivity;
            } else if (mFragment != null) {
                activity = mFragment.getActivity();
            } else {
                activity = null;
            }
            return activity;
        }

        /**
         * Treats a null Activity as destroyed, so callers can pass getActivity() directly and skip
         * work for unbound or detached hosts.
         */
        private static boolean isDestroy(Activity activity) {
            if (activity == null) {
                return true;
            }
            if (activity.isFinishing()) {
                return true;
            }
            if (activity.isDestroyed()) {
                return true;
            }
            return false;
        }

        /**
         * Runs inline when already on the main looper, which keeps the call synchronous. Otherwise
         * it posts to the Activity's UI thread, so the runnable runs after this method returns.
         */
        private static void execute(Activity activity, final Runnable runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runnable.run();
                    }
                });
            }
        }

        private static void executeMethod(Activity activity, Runnable callback){
            if (activity != null && !isDestroy(activity)) {
                execute(activity, callback);
            }
        }

        /**
         * Also requires isAdded(), so a Fragment removed from its Activity gets no callback even
         * while that Activity is alive.
         */
        private static void executeMethod(Fragment fragment, Runnable callback){
            FragmentActivity activity = fragment.getActivity();
            if (fragment.isAdded() && activity != null && !isDestroy(activity)) {
                execute(activity, callback);
            }
        }

        /**
         * 未綁定 Activity / Fragment 時直接執行，否則在其 UI Thread 執行。
         */
        private void executeMethod(Activity activity, Fragment fragment, Runnable callback) {
            // Callers in this class pass at most one non-null host, so the callback is dispatched
            // once.
            if (mForceMainThread) {
                if (activity != null) {
                    executeMethod(activity, callback);
                }
                if (fragment != null) {
                    executeMethod(fragment, callback);
                }
            } else {
                callback.run();
            }
        }

        /**
         * Only a MainFragmentActivity host can report an existing network error. Fragment-bound
         * helpers have a null mActivity and always get false here, so their toast is never
         * suppressed.
         */
        private boolean isShowingErrorNetwork() {
            boolean isShowing = false;
            if (mActivity instanceof MainFragmentActivity) {
                MainFragmentActivity activity = ((MainFragmentActivity) mActivity);
                isShowing = activity.isNetworkErrorShowing();
                if (!isShowing) {
                    isShowing = activity.binding.container.getVisibility() == View.VISIBLE;
                }
            }
            return isShowing;
        }

        /**
         * onSuccess()打在這裡做UI Thread才執行，再呼叫使用方 required implement method。
         */
        public final void onSuccess(Runnable actionAfterFilter) {
            executeMethod(mActivity, mFragment, actionAfterFilter);
        }

        /**
         * onNetworkFailure()打在這裡做UI Thread才執行，再呼叫使用方 required implement method。
         */
        public final void onNetworkFailure(Runnable runInCurrentThread, boolean autoShowNetworkFailedToast) {
            // Returns before both the UI cleanup and the subclass hook when the host is gone, so
            // neither touches a dead Activity.
            if (isDestroy(getActivity())) {
                return;
            }

            // Queued before the caller's runnable. Both go to the same UI-thread queue, or both
            // run inline on the main thread. The load dialog is therefore dismissed and the toast
            // shown before the subclass's onNetworkFailed runs.
            executeMethod(getActivity(), null, new Runnable() {
                @Override
                public void run() {
                    if (mFragment != null && mFragment instanceof BaseActionBarFragment) {
                        BaseActionBarFragment fragment = (BaseActionBarFragment) mFragment;
                        fragment.dismissLoadDialog();
                    }

                    if (autoShowNetworkFailedToast) {
                        if (!isShowingErrorNetwork()) {
                            Utils.noticeNetWorkFailure(getActivity());
                        }
                    }
                }
            });

            executeMethod(mActivity, mFragment, runInCurrentThread);
        }

        /**
         * onFailure()打在這裡做UI Thread才執行，再呼叫使用方 required implement method。
         */
        public final void onFailure(int code, String errorMessage, Runnable runInCurrentThread) {

            // OK means the failure is handed to the subclass; any other status replaces that with
            // a dialog.
            HttpStatusHelper.AuthResult status = HttpStatusHelper.AuthResult.OK;

            // A helper built with a null host continues past this check. Any auth error then
            // returns at the isDestroy check below.
            if (isDestroy(getActivity()) && mForceMainThread) {
                return;
            }

            // An auth failure is detected either by status 401/403 or by the message equalling the
            // fixed literal, which gives MESSAGE_ERROR instead of CODE_ERROR.
            if (code == 401 ||
                    code == 403) {
                status = HttpStatusHelper.AuthResult.CODE_ERROR;
            } else if ("企業驗證失敗".equals(errorMessage)) {
                status = HttpStatusHelper.AuthResult.MESSAGE_ERROR;
            }

            if (status != HttpStatusHelper.AuthResult.OK) {

                Activity activity = getActivity();

                if (isDestroy(activity)) {
                    return;
                }

                // runInCurrentThread never runs on this path. MESSAGE_ERROR opens the logout
                // dialog and CODE_ERROR opens the auth-error dialog.
                final HttpStatusHelper.AuthResult finalStatus = status;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalStatus == HttpStatusHelper.AuthResult.MESSAGE_ERROR) {
                            Utils.showLogoutDialog(activity);
                        } else {
                            Utils.showAuthErrorDialog(activity);
                        }
                    }
                });
            } else {
                executeMethod(mActivity, mFragment, runInCurrentThread);
            }
        }
    }

    /**
     * Fragment-bound typed callback for Integer results; it has no Activity or unbound
     * constructor.
     */
    public static abstract class IntegerRequestCallback extends SimpleRequestCallback<Integer> {

        public IntegerRequestCallback(Fragment fragment) {
            super(fragment);
        }

    }

    public static abstract class EmptyRequestCallback extends SimpleRequestCallback<SimpleAPIClient.EmptyResponse> {
        public EmptyRequestCallback(Activity activity) {
            super(activity);
        }

        public EmptyRequestCallback(Fragment fragment) {
            super(fragment);
        }
    }

    /**
     * The no-arg constructor leaves mCallbackHelper null. Hooks then run on whatever thread
     * delivered the response, with no lifecycle check or auth handling.
     */
    public static abstract class SimpleRequestCallback<T> implements SimpleAPIClient.RequestCallback<T> {

        private CallbackHelper mCallbackHelper;

        public SimpleRequestCallback() {
        }

        public SimpleRequestCallback(Activity activity) {
            mCallbackHelper = new CallbackHelper(activity);
        }

        public SimpleRequestCallback(Fragment fragment) {
            mCallbackHelper = new CallbackHelper(fragment);
        }

        @Override
        public final void onRequestSuccess(final T data) {
            if (mCallbackHelper == null) {
                onSuccess(data);
            } else {
                mCallbackHelper.onSuccess(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(data);
                    }
                });
            }
        }

        @Override
        public void onRequestFailure(int code, SimpleAPIClient.ErrorResponse response ) {
            // The display message is resolved up front, while the helper receives the raw server
            // message, so the literal match sees the original text. onFailure gets the response
            // after setErrorMessage(message) is applied to it.
            String message = APICallbackFactory.getErrorMessage(mCallbackHelper != null ? mCallbackHelper.getActivity() : null, code, response.getErrorMessage());

            if (mCallbackHelper == null) {
                onFailure(response.setErrorMessage(message));
            } else {
                mCallbackHelper.onFailure(code, response.getErrorMessage(), new Runnable() {
                    @Override
                    public void run() {
                        onFailure(response.setErrorMessage(message));
                    }
                });
            }
        }

        @Override
        public final void onRequestNetworkFailure() {
            if (mCallbackHelper == null) {
                onNetworkFailed();
            } else {
                mCallbackHelper.onNetworkFailure(new Runnable() {
                    @Override
                    public void run() {
                        onNetworkFailed();
                    }
                }, autoShowNetworkFailedToast());
            }
        }

        /**
         * Override to return false to suppress the network toast; a BaseActionBarFragment's load
         * dialog is still dismissed.
         */
        public boolean autoShowNetworkFailedToast() {
            return true;
        }

        /**
         * 成功才打在這
         */
        public abstract void onSuccess(T data);

        /**
         * 失敗打在這
         */
        public void onFailure(String errorMessage) {
        }

        /**
         * Default bridge to the String overload, so subclasses may override either one; overriding
         * this one bypasses the String form.
         */
        public void onFailure(SimpleAPIClient.ErrorResponse response) {
            onFailure(response.getErrorMessage());
        }

        /**
         * 連線失敗打在這
         */
        public void onNetworkFailed() {
        }
    }

    /**
     * Counterpart for the task-id RequestCallback: the task value is carried to each hook and the
     * response header map is dropped.
     */
    public static abstract class SimpleCallback implements RequestCallback {

        private CallbackHelper mCallbackHelper;

        public SimpleCallback() {
        }

        public SimpleCallback(Activity activity) {
            mCallbackHelper = new CallbackHelper(activity);
        }

        public SimpleCallback(Fragment fragment) {
            mCallbackHelper = new CallbackHelper(fragment);
        }

        /**
         * 成功才打在這
         */
        public abstract void onSuccess(int task, Object result);

        /**
         * 失敗打在這
         */
        public void onFailure(int task, String errorMessage) {
        }

        /**
         * 連線失敗打在這
         */
        public void onNetworkFailed(int task) {
        }

        @Override
        public final void onRequestSuccess(int task, HashMap<String, String> header, Object result) {
            if (mCallbackHelper == null) {
                onSuccess(task, result);
            } else {
                mCallbackHelper.onSuccess(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(task, result);
                    }
                });
            }
        }

        @Override
        public void onRequestFailure(int task, int code, String errorMessage) {
            // Without a helper, the raw errorMessage reaches onFailure unchanged. With one, it is
            // first mapped by getErrorMessage, so code 404 becomes the localized generic message.
            if (mCallbackHelper == null) {
                onFailure(task, errorMessage);
            } else {
                String message = APICallbackFactory.getErrorMessage(mCallbackHelper.getActivity(), code, errorMessage);
                mCallbackHelper.onFailure(code, errorMessage, new Runnable() {
                    @Override
                    public void run() {
                        onFailure(task, message);
                    }
                });
            }
        }

        @Override
        public final void onRequestNetworkFailure(int task) {
            if (mCallbackHelper == null) {
                onNetworkFailed(task);
            } else {
                mCallbackHelper.onNetworkFailure(new Runnable() {
                    @Override
                    public void run() {
                        onNetworkFailed(task);
                    }
                }, autoShowNetworkFailedToast(task));
            }
        }

        /**
         * Receives the task, so the toast can be suppressed for particular requests.
         */
        public boolean autoShowNetworkFailedToast(int task) {
            return true;
        }

    }

}
