/*
 * Base attendance view model that asks the PT API service for the current punch type and the
 * extended-work-hour rule. It keeps the results in fields and preferences, and pushes button
 * enablement and label strings through BehaviorSubjects that a screen can observe. Results and
 * errors go to a delegate set with setDelegate. Every callback checks that delegate for null, so a
 * request may finish with no delegate attached. Every request subscription goes into one
 * CompositeDisposable, which clearResource empties.
 */
package com.syvaro.skytube.pt.viewModel;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.R;
import com.syvaro.skytube.api.APIServiceSupportFactory;
import com.syvaro.skytube.ta.model.TACheckInExtendWorkHourRule;
import com.syvaro.skytube.ta.model.TAPunchedType;
import com.syvaro.skytube.ta.model.response.TAEmployeeLatestClockedHistoryResponse;
import com.syvaro.skytube.ta.model.response.TAPunchedTypeResponse;
import com.syvaro.skytube.utils.SharedPreferencesHelper;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Extends ContextWrapper so getString, preferences and the API factory can use the view model
 * itself as the Context.
 */
public abstract class BaseAttendanceViewModel<T extends BaseAttendanceDelegate> extends ContextWrapper {
    public TACheckInExtendWorkHourRule rule;
    public TAPunchedType taPunchedType;

    public BehaviorSubject<Boolean> workEnableSubject = BehaviorSubject.create();
    public BehaviorSubject<Boolean> restWorkEnableSubject = BehaviorSubject.create();
    public BehaviorSubject<String> workText = BehaviorSubject.create();
    public BehaviorSubject<String> restWorkText = BehaviorSubject.create();

    public CompositeDisposable bag = new CompositeDisposable();
    public T delegate;

    public BaseAttendanceViewModel(Context base) {
        super(base);
        // Seeding false means an observer that subscribes before the first punch-type response
        // sees both buttons disabled; the text subjects get no seed and emit nothing until a punch
        // type is applied.
        workEnableSubject.onNext(false);
        restWorkEnableSubject.onNext(false);
    }

    public void clearResource(){
        // clear disposes every pending request but, unlike dispose, leaves the bag usable for
        // later requests.
        bag.clear();
    }

    public void requestCheckInExtendWorkHourRule(Fragment fragment){
        // On success the rule is cached before the delegate is told, so getRule already returns it
        // inside the callback; on error the field keeps its previous value.
        Disposable d =  callRule(fragment).subscribe(new Consumer<TACheckInExtendWorkHourRule>() {
            @Override
            public void accept(TACheckInExtendWorkHourRule data) throws Exception {
                rule = data;
                if (delegate != null) {
                    delegate.onCheckInExtendWorkHourRuleRequest(null, data);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                if (delegate != null) {
                    delegate.onCheckInExtendWorkHourRuleRequest(e, null);
                }

            }
        });
        bag.add(d);
    }

    public void requestEmployeeLatestClockedHistory(){
        Disposable d = APIServiceSupportFactory.createPTApiService(this, null)
                .getEmployeeLatestClockedHistory()
                .subscribe(new Consumer<TAEmployeeLatestClockedHistoryResponse>() {
                    @Override
                    public void accept(TAEmployeeLatestClockedHistoryResponse data) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
        bag.add(d);
    }


    public void requestPunchedType(Fragment fragment) {
        // The success consumer is empty because callGetIsAttended already stores the result and
        // notifies the delegate inside its flatMap; only errors are forwarded here.
        Disposable d = callGetIsAttended(fragment)
                .subscribe(new Consumer<TAPunchedTypeResponse>() {
                    @Override
                    public void accept(TAPunchedTypeResponse data) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (delegate != null) {
                            delegate.onPunchTypeRequest(e, null);
                        }
                    }
                });
        bag.add(d);
    }

    public Observable<TAPunchedTypeResponse> callGetIsAttended(Fragment fragment) {
        return APIServiceSupportFactory.createPTApiService(this, fragment)
                .getIsAttended()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<TAPunchedTypeResponse, ObservableSource<TAPunchedTypeResponse>>() {
                    @Override
                    public ObservableSource<TAPunchedTypeResponse> apply(TAPunchedTypeResponse response) throws Exception {
                        // Persists WorkType and RestType under those key names before updating
                        // in-memory state, so they are saved even when no delegate is attached.
                        SharedPreferencesHelper.getInstance(BaseAttendanceViewModel.this).putInt("WorkType", response.getData().WorkType).putInt("RestType", response.getData().RestType).commit();
                        taPunchedType = response.getData();
                        updateWorkAndRest(taPunchedType);
                        if (delegate != null) {
                            delegate.onPunchTypeRequest(null, response);
                        }
                        // Re-emits the same response so callers, such as the QR code punch chain,
                        // can continue after the state update.
                        return Observable.just(response);
                    }
                });
    }

    public Observable<TACheckInExtendWorkHourRule> callRule(Fragment fragment){
        return APIServiceSupportFactory.createPTApiService(this, fragment)
                .getCheckInExtendWorkHourRule()
                .observeOn(AndroidSchedulers.mainThread());
    }

    public TACheckInExtendWorkHourRule getRule(){
        return rule;
    }

    public TAPunchedType getTaPunchedType() {
        return taPunchedType;
    }

    public void setDelegate(T delegate) {
        this.delegate = delegate;
    }

    /**
     * WorkType 1 enables only check-in, 2 enables check-out with the break button driven by
     * RestType, and any other value disables both. Example: WorkType 2 with RestType 6 enables
     * both, labelled check-out and break-end; WorkType 2 with RestType 3 enables check-out,
     * disables break and leaves restWorkText unchanged.
     */
    public void updateWorkAndRest(TAPunchedType taPunchedType){
        switch (taPunchedType.WorkType) {
            case 1:
                workEnableSubject.onNext(true);
                restWorkEnableSubject.onNext(false);
                workText.onNext(getString(R.string.PT_CheckIn));
                break;
                case 2:
                    workEnableSubject.onNext(true);
                    restWorkEnableSubject.onNext(true);
                    workText.onNext(getString(R.string.PT_CheckOut));
                    switch (taPunchedType.RestType){
                        case 5:
                            restWorkText.onNext(getString(R.string.PT_BreakStart));
                            break;
                        case 6:
                            restWorkText.onNext(getString(R.string.PT_BreakEnd));
                            break;
                        default:
                            restWorkEnableSubject.onNext(false);
                    }
                    break;
                // No text is emitted here, so the labels keep whatever they last showed.
                default:
                    workEnableSubject.onNext(false);
                    restWorkEnableSubject.onNext(false);
                    break;
        }

    }


}
