/*
 * Turns the callback-based TAAPIClient attendance calls into RxJava Observables, so that callers
 * of APIServiceSupportFactory.createPTApiService can chain them. Each method returns a cold
 * ObservableCreate, and its subscribe body starts one TAAPIClient request. That request gets this
 * object as its Context, since the class wraps the context it was built with. A SimpleCallback or
 * CatchErrorSimpleCallback then relays the outcome: success emits the cast response, a server
 * failure emits ApolloHttpException with the message, and a transport failure emits
 * ApolloNetworkException. The held fragment is handed to the callbacks of three read requests,
 * while the three punch writes use the no-argument callback.
 */
package com.syvaro.skytube.api.pt;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.api.ApolloHttpException;
import com.syvaro.skytube.api.newsCenter.ApolloNetworkException;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.callback.CatchErrorSimpleCallback;
import com.syvaro.skytube.ta.controller.TAAPIClient;
import com.syvaro.skytube.ta.model.TACheckInExtendWorkHourRule;
import com.syvaro.skytube.ta.model.TAOfflineRecord;
import com.syvaro.skytube.ta.model.request.TAPunchRequest;
import com.syvaro.skytube.ta.model.response.TACheckInExtendWorkHourRuleResponse;
import com.syvaro.skytube.ta.model.response.TAEmployeeLatestClockedHistoryResponse;
import com.syvaro.skytube.ta.model.response.TAListLocationResponse;
import com.syvaro.skytube.ta.model.response.TAPunchedTypeResponse;
import com.syvaro.skytube.ta.model.response.TAPushResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.internal.operators.observable.ObservableCreate;

public class PTAttendanceSupportService extends ContextWrapper implements PTAttendanceService {

    /**
     * Passed to the fragment-taking callback constructors; the punch methods do not use it.
     */
    private final Fragment fragment;

    /**
     * Stores both arguments as given, with no null check on either.
     */
    public PTAttendanceSupportService(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * Nothing is sent until subscription, and each new subscriber triggers its own postPunch call,
     * so several observers sharing one result need an operator such as share(). Success emits one
     * TAPushResponse and then completes.
     */
    @Override
    public Observable<TAPushResponse> punchLocation(final TAPunchRequest punchRequest) {
        return new ObservableCreate<>(new ObservableOnSubscribe<TAPushResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<TAPushResponse> emitter) throws Exception {
                // The request object goes last, after the callback. onFailure keeps only the
                // message and drops the code, so subscribers cannot tell server failures apart by
                // status.
                TAAPIClient.getInstance().postPunch(PTAttendanceSupportService.this, new APICallbackFactory.SimpleCallback() {

                    @Override
                    public void onSuccess(int code, Object response) {
                        // The cast expects postPunch to deliver a TAPushResponse; any other type
                        // throws ClassCastException inside the callback.
                        emitter.onNext((TAPushResponse) response);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ApolloHttpException exception = new ApolloHttpException(message);
                        emitter.onError(exception);
                        emitter.onComplete();
                    }

                    @Override
                    public void onNetworkFailed(int code) {
                        // Because ApolloNetworkException extends ApolloHttpException, a subscriber
                        // that checks both must test ApolloNetworkException first, or the broader
                        // check matches it.
                        ApolloNetworkException exception = new ApolloNetworkException();
                        emitter.onError(exception);
                        emitter.onComplete();
                    }
                }, punchRequest);
            }
        });
    }

    /**
     * Same flow as punchLocation, but the payload is a TAOfflineRecord that is sent unchanged
     * through postQRCode.
     */
    @Override
    public Observable<TAPushResponse> punchQRCode(final TAOfflineRecord offlineRecord) {
        return new ObservableCreate<>(new ObservableOnSubscribe<TAPushResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<TAPushResponse> emitter) throws Exception {
                TAAPIClient.getInstance().postQRCode(PTAttendanceSupportService.this, new APICallbackFactory.SimpleCallback() {

                    @Override
                    public void onSuccess(int code, Object response) {
                        emitter.onNext((TAPushResponse) response);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ApolloHttpException exception = new ApolloHttpException(message);
                        emitter.onError(exception);
                        emitter.onComplete();
                    }

                    @Override
                    public void onNetworkFailed(int code) {
                        // Same mapping as punchLocation: the network code is discarded, and the
                        // exception has no message.
                        ApolloNetworkException exception = new ApolloNetworkException();
                        emitter.onError(exception);
                        emitter.onComplete();
                    }
                }, offlineRecord);
            }
        });
    }

    /**
     * Takes the same TAPunchRequest type as punchLocation but routes it through postTravel; the
     * emitted outcomes are identical.
     */
    @Override
    public Observable<TAPushResponse> punchTravel(final TAPunchRequest locationRequest) {
        return new ObservableCreate<>(new ObservableOnSubscribe<TAPushResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<TAPushResponse> emitter) throws Exception {
                TAAPIClient.getInstance().postTravel(PTAttendanceSupportService.this, new APICallbackFactory.SimpleCallback() {

                    @Override
                    public void onSuccess(int code, Object response) {
                        emitter.onNext((TAPushResponse) response);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ApolloHttpException exception = new ApolloHttpException(message);
                        emitter.onError(exception);
                        emitter.onComplete();
                    }

                    @Override
                    public void onNetworkFailed(int code) {
                        ApolloNetworkException exception = new ApolloNetworkException();
                        emitter.onError(exception);
                        emitter.onComplete();
                    }
                }, locationRequest);
            }
        });
    }

    /**
     * Sends no request body. Unlike the punch methods, its callback is built with the stored
     * fragment, and success emits one TAListLocationResponse and then completes.
     */
    @Override
    public Observable<TAListLocationResponse> getPunchedLocationsByCompany() {
        return new ObservableCreate<>(new ObservableOnSubscribe<TAListLocationResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<TAListLocationResponse> emitter) throws Exception {
                TAAPIClient.getInstance().getPunchLocations(PTAttendanceSupportService.this, new APICallbackFactory.SimpleCallback(fragment) {
                    @Override
                    public void onSuccess(int code, Object response) {
                        emitter.onNext((TAListLocationResponse) response);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ApolloHttpException exception = new ApolloHttpException(message);
                        emitter.onError(exception);
                        emitter.onComplete();
                    }

                    @Override
                    public void onNetworkFailed(int code) {
                        ApolloNetworkException exception = new ApolloNetworkException();
                        emitter.onError(exception);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Uses CatchErrorSimpleCallback with the fragment instead of SimpleCallback. Its success path
     * calls onNext without onComplete, so operators that wait for completion, such as toList, do
     * not finish after a success.
     */
    @Override
    public Observable<TAPunchedTypeResponse> getIsAttended() {
        return new ObservableCreate<>(new ObservableOnSubscribe<TAPunchedTypeResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<TAPunchedTypeResponse> emitter) throws Exception {
                TAAPIClient.getInstance().getIsAttended(PTAttendanceSupportService.this, new CatchErrorSimpleCallback(fragment) {
                    @Override
                    public void onSuccess(int code, Object response) {
                        emitter.onNext((TAPunchedTypeResponse) response);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // onError is the only terminal event this method sends, so a failure is
                        // what ends the stream.
                        ApolloHttpException exception = new ApolloHttpException(message);
                        emitter.onError(exception);
                    }

                    @Override
                    public void onNetworkFailed(int code) {
                        ApolloNetworkException exception = new ApolloNetworkException();
                        emitter.onError(exception);
                    }
                });
            }
        });
    }

    /**
     * Because the callback is null, no item or error from the request ever reaches the emitter.
     * Subscribers only observe completion, or an error if the call itself throws.
     */
    @Override
    public Observable<TAEmployeeLatestClockedHistoryResponse> getEmployeeLatestClockedHistory() {
        return new ObservableCreate<>(new ObservableOnSubscribe<TAEmployeeLatestClockedHistoryResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<TAEmployeeLatestClockedHistoryResponse> emitter) throws Exception {
                // Fires the request without a callback and completes right away.
                TAAPIClient.getInstance().getEmployeeLatestClockedHistory(PTAttendanceSupportService.this, null);
                // Reached only if the call above returns normally; a synchronous exception skips
                // this line, and ObservableCreate turns it into onError.
                emitter.onComplete();
            }
        });
    }

    /**
     * Unlike the other methods, this one emits the unwrapped rule rather than the response object.
     */
    @Override
    public Observable<TACheckInExtendWorkHourRule> getCheckInExtendWorkHourRule() {
        return new ObservableCreate<>(new ObservableOnSubscribe<TACheckInExtendWorkHourRule>() {
            @Override
            public void subscribe(final ObservableEmitter<TACheckInExtendWorkHourRule> emitter) throws Exception {
                TAAPIClient.getInstance().getCheckInExtendWorkHourRule(PTAttendanceSupportService.this, new APICallbackFactory.SimpleCallback(fragment) {
                    @Override
                    public void onSuccess(int code, Object response) {
                        // If getData() returns null, onNext receives null, which RxJava 2 turns
                        // into a NullPointerException delivered through onError instead of an
                        // item.
                        TACheckInExtendWorkHourRule checkInExtendWorkHourRule = ((TACheckInExtendWorkHourRuleResponse) response).getData();
                        emitter.onNext(checkInExtendWorkHourRule);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ApolloHttpException exception = new ApolloHttpException(message);
                        emitter.onError(exception);
                        emitter.onComplete();
                    }

                    @Override
                    public void onNetworkFailed(int code) {
                        ApolloNetworkException exception = new ApolloNetworkException();
                        emitter.onError(exception);
                        emitter.onComplete();
                    }
                });
            }
        });
    }
}
