/*
 * Punches attendance with a scanned QR code, either online or offline. A screen stores the code
 * with initQRCode and picks the punch with preparePunchWork or preparePunchRest. It then calls
 * punchWorkWithOnline, which posts the record and refreshes the punch type, or
 * punchWorkWithOffline, which enforces a ten-minute gap, stores the record locally and recomputes
 * the buttons. One TAOfflineRecord holds the pending punch for all these methods. Until an online
 * punch type arrives, the prepare methods use types derived from the latest stored clock history.
 */
package com.syvaro.skytube.pt.viewModel;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.R;
import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.api.APIServiceSupportFactory;
import com.syvaro.skytube.api.newsCenter.ApolloNetworkException;
import com.syvaro.skytube.ta.data.TAOfflineDB;
import com.syvaro.skytube.ta.enums.TACheckInTimeoutType;
import com.syvaro.skytube.ta.model.TACheckInExtendWorkHourRule;
import com.syvaro.skytube.ta.model.TAOfflineRecord;
import com.syvaro.skytube.ta.model.response.TAEmployeeLatestClockedHistory;
import com.syvaro.skytube.ta.model.response.TAPunchedTypeResponse;
import com.syvaro.skytube.ta.model.response.TAPushResponse;
import com.syvaro.skytube.ta.utils.CheckInExtendWorkHourUtil;
import com.syvaro.skytube.ta.utils.TAEmployeeSharedPreference;
import com.syvaro.skytube.ta.utils.TAPunchTypeDetector;
import com.syvaro.skytube.ta.utils.TAUtil;
import com.syvaro.skytube.utils.DateFormatterUtils;
import com.syvaro.skytube.utils.SharedPreferencesHelper;

import common.network.data.json.JsonHelper;
import app.ids.StringBytesHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Calendar;
import java.util.Date;

public class QRCodeViewModel extends BaseAttendanceViewModel<QRCodeAttendanceDelegate> {
    /**
     * Pending punch; changed in place by the setup and punch methods and replaced as a whole by
     * updateOfflineRecord.
     */
    private TAOfflineRecord record = new TAOfflineRecord();
    /**
     * Set by updateOfflinePunchData and used only while taPunchedType is still null; 0 until that
     * method runs.
     */
    private int offlineWorkType = 0;
    private int offlineRestWorkType = 0;

    public QRCodeViewModel(Context base) {
        super(base);
    }

    @Override
    public Observable<TACheckInExtendWorkHourRule> callRule(Fragment fragment) {
        // Without network, fall back to the rule cached in preferences
        return super.callRule(fragment)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends TACheckInExtendWorkHourRule>>() {
                    @Override
                    public ObservableSource<? extends TACheckInExtendWorkHourRule> apply(Throwable e) throws Exception {
                        // Only a network failure with a non-empty cached rule JSON yields a cached
                        // rule; any other error, or an empty cache, passes the original error on
                        // to the subscriber.
                        if (e instanceof ApolloNetworkException) {
                            String ruleJson = SharedPreferencesHelper.getInstance(QRCodeViewModel.this)
                                    .getString(TACheckInExtendWorkHourRule.TAG);
                            if (!StringBytesHelper.isEmpty(ruleJson)) {
                                return Observable.just((TACheckInExtendWorkHourRule) JsonHelper.fromJson(ruleJson,
                                        TACheckInExtendWorkHourRule.class));
                            }
                        }
                        return Observable.error(e);
                    }
                });
    }

    public void punchWorkWithOnline(final Fragment fragment) {
        // getAttended only describes the request: for a check-out it runs once before the post,
        // and it runs again after every successful post.
        final Observable<TAPunchedTypeResponse> getAttended = super.callGetIsAttended(fragment);
        final Observable<TAPushResponse> punchCall = APIServiceSupportFactory
                .createPTApiService(QRCodeViewModel.this, fragment)
                .punchQRCode(record);

        // AttendanceType 2 (labelled check-out by updateWorkAndRest) refreshes the punch type
        // first. If the server reports an error message, the delegate gets onAttendanceError and
        // the chain completes empty, so nothing is posted and onPostQrCode is not called. Other
        // types post directly.
        Disposable d = (record.AttendanceType == 2 ?
                getAttended.flatMap(new Function<TAPunchedTypeResponse, ObservableSource<TAPushResponse>>() {
                    @Override
                    public ObservableSource<TAPushResponse> apply(final TAPunchedTypeResponse response) throws Exception {
                        if (response.getData().existErrorMessage()) {
                            if (delegate != null) {
                                delegate.onAttendanceError(response.getData().getErrorMessage());
                            }

                            return Observable.empty();
                        } else {
                            return punchCall;
                        }
                    }
                }) :
                punchCall)
                .flatMap(new Function<TAPushResponse, ObservableSource<TAPushResponse>>() {
                    // After a successful post, getAttended is subscribed again so preferences,
                    // taPunchedType and the buttons reflect the new punch; the original push
                    // response is then passed on, and a failure of this refresh reaches the error
                    // consumer.
                    @Override
                    public ObservableSource<TAPushResponse> apply(final TAPushResponse response) throws Exception {
                        return getAttended.map(new Function<TAPunchedTypeResponse, TAPushResponse>() {
                            @Override
                            public TAPushResponse apply(TAPunchedTypeResponse punchedTypeResponse) throws Exception {
                                return response;
                            }
                        });
                    }
                })
                .subscribe(new Consumer<TAPushResponse>() {
                    @Override
                    public void accept(TAPushResponse response) throws Exception {
                        if (delegate != null) {
                            delegate.onPostQrCode(null, response);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (delegate != null) {
                            // Clears the prepared type so a retry must call a prepare method
                            // again.
                            record.AttendanceType = 0;
                            delegate.onPostQrCode(e, null);
                        }
                    }
                });
        bag.add(d);
    }

    /**
     * Returns the whole minutes still left of a window of the given length since date2, or -1 once
     * a day, an hour or the full window has passed. Example: date1 3 min 40 s after date2 with
     * minute 10 gives 220000 ms, days 0, hours 0, min 3, so it returns 7.
     */
    private int computingTime(Date date1, Date date2, long minute){
        long difference = date1.getTime() - date2.getTime();
        long days = difference / (24 * 60 * 60 * 1000);
        long hours = difference / (60 * 60 * 1000);
        long min;
        hours = hours - (24 * days);
        min = difference / (60 * 1000) - (60 * 24 * days) - (60 * hours);
        if(days < 1 && hours < 1 && min < minute){
            return (int)(minute - min);
        }else{
            return -1;
        }
    }

    /**
     * Uses the last punch time stored for this attendance type with a ten-minute window; a
     * missing, empty or unparseable time returns -1, which callers read as no wait.
     */
    private int getWaitTime(int attendanceType){
        String timeString = TAEmployeeSharedPreference.newInstance(this).getPunchTime(attendanceType);
        if(timeString != null && timeString.length() > 0) {
            Date punchDate = null;
            try {
                punchDate = DateFormatterUtils.getDate(DateFormatterUtils.Formatter.DATE_TIME_T_DASH, timeString);
            }catch (Exception e){
                return -1;
            }
            Date current = Calendar.getInstance().getTime();
            return computingTime(current, punchDate, 10);
        }
        return -1;
    }

    /**
     * Saves the pending record to the offline database and records the punched type in the
     * employee preferences.
     */
    private void storeOfflinePunchRecord(int attendanceType){
        TAOfflineDB.storeOfflinePunchRecord(this, record);
        TAEmployeeSharedPreference
                .newInstance(this)
                .updateWorkType(attendanceType);
    }


    public boolean checkExtendWorkHour(Fragment view) {
        // Passes the cached rule, which stays null until a rule request succeeds, together with
        // the pending record.
        return CheckInExtendWorkHourUtil.checkExtendWorkHour(view, rule, record);
    }

    public int getAttendanceType(){
        return record.AttendanceType;
    }

    public TACheckInTimeoutType getCheckInTimeoutType(){
        return record.getCheckInTimeoutType();
    }

    public void initQRCode(String qrCodeString){
        record.QRCode = qrCodeString;
    }

    /**
     * Prefers the RestType from the last online punch-type response; without one, it uses the rest
     * type derived offline.
     */
    public void preparePunchRest() {
        if (taPunchedType == null) {
            record.AttendanceType = offlineRestWorkType;
        } else {
            record.AttendanceType = taPunchedType.RestType;
        }
    }

    /**
     * Same choice for the work button; the offline value may be 7 or 8, which punchWorkWithOffline
     * then rejects.
     */
    public void preparePunchWork() {
        if (taPunchedType == null) {
            record.AttendanceType = offlineWorkType;
        } else {
            record.AttendanceType = taPunchedType.WorkType;
        }
    }

    /**
     *
     * @return Error string or success with null
     */
    public String punchWorkWithOffline(){
        // A positive value means this type was punched less than ten minutes ago; the remaining
        // count goes into the message and nothing is stored.
        int seconds = getWaitTime(record.AttendanceType);
        if(seconds > 0) {
            return getString(R.string.PT_PlsDonotContinuousCheckIn, "" + seconds);
        }else {
            record.AttendanceOn = TAUtil.getAttendanceOn();
            // Types 7 and 8 come from updateOfflinePunchData's invalid-last-punch and
            // over-work-time states; they reset the pending type and recompute the buttons without
            // storing a record.
            if (getAttendanceType() == 7) {//QRCODE Offline:檢查下班時間是否大於上班時間
                record.AttendanceType = 0;
                updateOfflinePunchData();
                return getString(R.string.PT_CheckOutTimeMoreThenCheckInTimeError);
            } else if (getAttendanceType() == 8) {//QRCODE Offline:檢查現在時間跟下班時間是否相隔一天
                record.AttendanceType = 0;
                updateOfflinePunchData();
                return getString(R.string.PT_OverCheckOutTime);
            } else {
                storeOfflinePunchRecord(record.AttendanceType);
                updateOfflinePunchData();
                return null;
            }
        }
    }

    /**
     * Rebuilds button state and offline punch types through TAPunchTypeDetector, from the stored
     * latest clock history and the employee attendance settings, for use when no server response
     * is available.
     */
    public void updateOfflinePunchData(){
        int restType;

        TAEmployeeLatestClockedHistory latestClockedHistory = TAEmployeeSharedPreference
                .newInstance(this)
                .getLatestClockedHistory();

        TAPunchTypeDetector.TAAttendance taAttendance = TAPunchTypeDetector.getTAAttendance(TubeApp.Companion.getPreferencesHelper().getEmployeeAttendanceSettings(),latestClockedHistory);

        // The stored rest type feeds both the offline rest type for the check-out states and the
        // break label below.
        restType = TAEmployeeSharedPreference
                .newInstance(this)
                .getRestType();

        //workbtn text and event
        switch (taAttendance.getNextPunchType()) {
            case WORK_ON:
                workEnableSubject.onNext(true);
                restWorkEnableSubject.onNext(false);
                workText.onNext(getString(R.string.PT_CheckIn));
                break;
            case WORK_ON_DISABLE:
                workEnableSubject.onNext(false);
                restWorkEnableSubject.onNext(false);
                workText.onNext(getString(R.string.PT_CheckIn));
                break;
            case WORK_OFF:
            case WORK_OFF_LAST_PUNCH_INVALID:
            case WORK_OFF_OVER_WORK_TIME:
                workEnableSubject.onNext(true);
                restWorkEnableSubject.onNext(true);
                workText.onNext(getString(R.string.PT_CheckOut));
                break;
            default:
        }

        //worktype to post
        switch (taAttendance.getNextPunchType()) {
            case WORK_ON:
                offlineWorkType = 1;
                offlineRestWorkType = 0;
                break;
            case WORK_ON_DISABLE:
                offlineWorkType = 0;
                offlineRestWorkType = 0;
                break;
            case WORK_OFF:
                offlineWorkType = 2;
                offlineRestWorkType = restType;
                break;
            case WORK_OFF_LAST_PUNCH_INVALID:
                // 7 and 8 are check-out variants that punchWorkWithOffline refuses with an error
                // message.
                offlineWorkType = 7;
                offlineRestWorkType = restType;
                break;
            case WORK_OFF_OVER_WORK_TIME:
                offlineWorkType = 8;
                offlineRestWorkType = restType;
                break;
            // Any other next-punch type leaves the earlier buttons and offline types unchanged in
            // both switches.
            default:
                break;
        }

        //break btn text
        if(restType == 5) {
            restWorkText.onNext(getString(R.string.PT_BreakStart));
        } else {
            restWorkText.onNext(getString(R.string.PT_BreakEnd));
        }

    }

    public void updateOfflineRecord(TAOfflineRecord record){
        // Later prepare, punch and getter calls act on the passed object.
        this.record = record;
    }
}
