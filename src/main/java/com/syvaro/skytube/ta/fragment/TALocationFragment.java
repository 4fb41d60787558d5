/*
 * Runs a punch screen that records attendance at a place worked out from the device's position. It
 * loads the punch locations and the user's punch state from the backend, and takes position
 * updates from the platform LocationManager and from the Google fused location client.
 * mGetPunchedLocationSuccessFuture holds back position handling until the location list has
 * arrived. onCurrentLocationUpdated then picks the single-place, multi-place (the user chooses in
 * a dialog) or "other place" layout. mTAPunchedType sets the labels and enabled state of the work
 * and rest buttons. A click passes hasIncorrectCheck, then mUIHandler, then a TAAPIClient post
 * whose callback shows a result snackbar and may update the local punch state.
 */
package com.syvaro.skytube.ta.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;


import com.airbnb.lottie.LottieAnimationView;
import com.androidadvance.snackbar.TSnackbar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.snackbar.Snackbar;
import com.syvaro.baselibrary.utils.Logger;
import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.NetworkStatus;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.ta.controller.TAAPIClient;
import com.syvaro.skytube.ta.model.TACheckInExtendWorkHourRule;
import com.syvaro.skytube.ta.model.TALocation;
import com.syvaro.skytube.ta.model.TAPunchedType;
import com.syvaro.skytube.ta.model.request.TAPunchRequest;
import com.syvaro.skytube.ta.model.response.TACheckInExtendWorkHourRuleResponse;
import com.syvaro.skytube.ta.model.response.TAListLocationResponse;
import com.syvaro.skytube.ta.model.response.TAPunchedTypeResponse;
import com.syvaro.skytube.ta.model.response.TAPushResponse;
import com.syvaro.skytube.ta.utils.CheckInExtendWorkHourUtil;
import com.syvaro.skytube.utils.AttributeStringBuilder;
import com.syvaro.skytube.utils.DateFormatterUtils;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.utils.LanguageManager;
import com.syvaro.skytube.utils.PermissionHelper;
import com.syvaro.skytube.utils.ReportManager;
import com.syvaro.skytube.utils.SharedPreferencesHelper;
import com.syvaro.skytube.utils.TimerManager;
import com.syvaro.skytube.utils.Utils;
import com.syvaro.skytube.view.LocationPunchButton;

import app.log.text.WrappedCharSequence;
import net.rentarex.RequestCallback;

import lib.snackbar.builder.SnackbarBuilder;
import lib.snackbar.builder.SnackbarCallback;
import lib.snackbar.builder.TopSnackbarBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import java8.util.concurrent.CompletableFuture;

/**
 * Google client callbacks and the fused LocationListener are implemented on the fragment itself.
 * The fused onLocationChanged here only swaps the animation. Matching positions against punch
 * locations is done by gpsLocationListener and by the last-known location read in onConnected.
 */
public class TALocationFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {


    /**
     * Lottie asset shown while locating. It is switched between the two by the provider of the
     * latest position update.
     */
    private final String ANIMATION_IMAGE_WIFI = "locating_wifi.json";
    private final String ANIMATION_IMAGE_GPS = "locating_gps.json";
    /**
     * Minimum distance passed to LocationManager.requestLocationUpdates; 0 means updates are not
     * held back by how far the device moved.
     */
    private static final int LOCATION_INIT_DISTANCE = 0; // meters
    /**
     * Minimum time between platform updates, used for both the first registration and the
     * re-registration after the first position.
     */
    private static final int LOCATION_INIT_INTERVAL = 3000; // milliseconds
    /**
     * Delay before showRemindDialog opens if no position has arrived. Any platform update or a
     * Google connection cancels the timer first.
     */
    public static final int REMIND_DELAY_MILLISECONDS = 20000; // milliseconds
    /**
     * True from the moment the success snackbar is built until it is dismissed; onBackPressed
     * ignores back presses while it is set.
     */
    private boolean flag_ShowNormal = false;

    /**
     * Rebuilt from mNearLocations each time the selection dialog opens; getLocationItemIndex
     * searches this list.
     */
    private List<LocationItem> mLocationItems;

    /**
     * Set once the user refuses the location permission. After that, hookOnResume stops asking
     * again and onRequestPermissionsResult returns at once.
     */
    private boolean mUserHadDenyPermission = false;
    /**
     * Recomputed by every getNearByList call. It is true when the backend list holds an entry
     * whose isOthers() is true, which allows punching away from every listed place.
     */
    private boolean isGrantOtherPlacePunch = false;

    /**
     * Request codes that tell the permission results apart. They are handed to PermissionHelper
     * and to startActivityForResult.
     */
    private static final int REQUEST_CODE_LOCATION_PERMISSION_REGISTER = 0x65;
    private static final int REQUEST_CODE_LOCATION_PERMISSION_UNREGISTER = 0x66;
    private static final int REQUEST_CODE_LOCATION_SETTING = 0x67;

    /**
     * Adapts a TALocation to the choice-dialog item contract. The dialog reports the chosen item
     * by the id computed here.
     */
    public static class LocationItem implements DialogUtils.ChoiceItem{

        private TALocation mTALocation;

        private LocationItem(TALocation location){
            this.mTALocation = location;
        }

        @Override
        public int getId() {
            // The id is the hash of LocationCode, so LocationCode must be non-null. Lookups then
            // compare these hashes, not the codes themselves.
            return mTALocation.LocationCode.hashCode();
        }

        @Override
        public CharSequence getText() {
            return mTALocation.LocationName;
        }
    }

    /**
     * Each value maps to a message code in punch(): WORK to 0, REST to 1, OUT_OF_OFFICE to 2.
     */
    public enum PunchType {
        WORK,
        REST,
        OUT_OF_OFFICE
    }

    /**
     * Stays null when Google Play services is not reported available in onCreate, which is why
     * most uses check for null first.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Location the next punch request is built from. It is a nearby backend location, a place
     * picked in the dialog, or a fresh TALocation carrying the raw coordinates for "other place".
     * It is null while several places are near and none is picked.
     */
    private TALocation mPunchTALocation;
    private LocationPunchButton mGoToWorkButton;
    private LocationPunchButton mRestButton;
    private LocationPunchButton mPunchOutsideButton;
    private TextView mTvLocating;
    private TextView mTvApply;
    private TextView mLocationTextView;
    private TextView mTimeTextView;
    private TextView mDateTextView;
    private EditText mLocationDescriptionEditText;
    /**
     * Punch state from the is-attended call. The punch callbacks change WorkType and RestType
     * locally after a successful post, so the buttons advance without another fetch.
     */
    private TAPunchedType mTAPunchedType;
    /**
     * Countdown that opens the remind dialog. It is non-null only while the countdown is pending,
     * so registerLocationUpdate can tell whether one is already running.
     */
    private TimerManager mRemindTimerManager;
    /**
     * Rule handed to CheckInExtendWorkHourUtil. hasIncorrectCheck blocks every punch until
     * getRuleCallbacks has stored it.
     */
    private TACheckInExtendWorkHourRule mCheckInExtendWorkHourRule;

    private LottieAnimationView imgLocating;

    /**
     * Kept so a second out-of-range bar is not stacked on a visible one, and so it can be
     * dismissed once a later position finds nearby places.
     */
    private TSnackbar outOfRangeTopBar;
    /**
     * Latest error snackbar. enablePunchButton does nothing while it is shown, and a touch
     * anywhere on the page dismisses it.
     */
    private Snackbar snackbar;

    /**
     * Every punch location from the backend, refilled by getPunchLocsCallbacks. Entries flagged
     * isOthers() stay here but never enter mNearLocations.
     */
    private ArrayList<TALocation> mTALocations;
    /**
     * Subset of mTALocations near the latest position, rebuilt by getNearByList. Its size picks
     * the layout in onCurrentLocationUpdated.
     */
    private ArrayList<TALocation> mNearLocations;
    /**
     * Latest position from either source. updateButtonByPunchedType leaves the buttons alone while
     * it is null.
     */
    private Location mCurrentLocation;
    private CardView btnMultilocs;

    // Completed once mTALocations has been loaded from the backend.
    private CompletableFuture<Boolean> mGetPunchedLocationSuccessFuture;
    private LocationManager mLocationManager;
    private PermissionHelper mPermissionHelper;

    /**
     * Builds the fused-provider request with a one-second normal and fastest interval, used each
     * time onConnected subscribes.
     */
    private LocationRequest createLocationRequest() {
        LocationRequest mLocationRequest = LocationRequest.create();
        // 經過多少毫秒
        mLocationRequest.setInterval(1000);

        // 最快更新資料時間
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(100);

        return mLocationRequest;
    }


    @Override
    public void onLocationChanged(Location location) {

        tracker.track(getClass(), "============= gms Listener");
        tracker.track(getClass(), location.toString());
        // A provider name that is neither network nor GPS leaves the current animation unchanged.
        String provider = location.getProvider();
        if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
            imgLocating.setAnimation(ANIMATION_IMAGE_WIFI);
        } else if (LocationManager.GPS_PROVIDER.equals(provider)) {
            imgLocating.setAnimation(ANIMATION_IMAGE_GPS);
        }
    }

    /**
     * Runs only after the location list has loaded, through the future or getPunchLocsCallbacks.
     * Example: list {A near, B far, C isOthers} gives near = {A} and isGrantOtherPlacePunch =
     * true, so the single-place layout shows A and A becomes the punch location.
     */
    public final void onCurrentLocationUpdated(Location currentLocation) {
        getNearByList(currentLocation);
        // No listed place is near, so the punch is tied to the raw coordinates as "other place".
        if (mNearLocations.isEmpty()) {
            // 附近地點空空如也，顯示其他地點
            // Nothing is near here. —— show "other place"
            setOtherLocationUI();
            mLocationTextView.setText(R.string.SH_Other);
            // A new object is made when none is held or the held one is a backend entry.
            // Coordinates are therefore never written into a listed location, and an existing
            // ad-hoc place is reused.
            if (mPunchTALocation == null || mTALocations.contains(mPunchTALocation)) {
                mPunchTALocation = new TALocation();
            }

            mPunchTALocation.Latitude = currentLocation.getLatitude();
            mPunchTALocation.Longitude = currentLocation.getLongitude();

            // Without an isOthers() entry the user is out of range. The method returns before the
            // buttons update, so they keep their current state.
            if(!isGrantOtherPlacePunch) {
                showOutOfRangeErrorMessage();
                return;
            }
        } else if (mNearLocations.size() == 1) {
            // 更新位置，也要更新 topbar
            // Update location, we must update UI.
            if (outOfRangeTopBar != null) {
                outOfRangeTopBar.dismiss();
            }

            // Exactly one place is near, and it is chosen without asking the user.
            setSingleLocationUI();

            // 只提供此一地點
            // What the location will punch —— This location
            // Just this one.
            mPunchTALocation = mNearLocations.get(0);
            mLocationTextView.setText(mPunchTALocation.LocationName);
        } else {
            if (outOfRangeTopBar != null) {
                outOfRangeTopBar.dismiss();
            }

            // Several places are near, so the user must pick one through btnMultilocs. This branch
            // returns early, and the dialog's confirm handler updates the buttons instead.
            setMultiLocationUI();

            // 附近不只一個地點
            // Nearby locations more than one
            boolean isSelectExist = false;

            // 確認選取的點是不是還在附近
            // Confirm this location is still nearby or not.
            if (mPunchTALocation != null) {
                // Matched by LocationCode and not by object, because the held location may have
                // come from a different list refill.
                for (int i = 0; i < mNearLocations.size(); i++) {
                    final TALocation nearLocation = mNearLocations.get(i);
                    if (mPunchTALocation.LocationCode.equals(nearLocation.LocationCode)) {
                        isSelectExist = true;
                        break;
                    }
                }
            }

            // Clearing the choice makes hasIncorrectCheck ask the user to select a place before a
            // punch is sent.
            if (isSelectExist == false) {
                // 選取的地點不在附近，就把選項清掉。
                // This location is not nearby —— clean it.
                mPunchTALocation = null;
            } else {
                // 還在附近，更新文案就好。
                // It is nearby, update the UI, that is all.
                mLocationTextView.setText(mPunchTALocation.LocationName);
            }
            return;
        }

        updateButtonByPunchedType();
    }

    /**
     * Shows the description box. hasIncorrectCheck then requires text in it and copies it into
     * LocationDetails.
     */
    private void setOtherLocationUI() {
        if (!imgLocating.isAnimating()) {
            imgLocating.playAnimation();
        }

        mTvLocating.setVisibility(View.GONE);

        imgLocating.setVisibility(View.VISIBLE);
        mLocationTextView.setVisibility(View.VISIBLE);
        mLocationDescriptionEditText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a failure snackbar that stays until dismissed and disables all three punch buttons
     * meanwhile. Dismissal restores work and rest through updateButtonByPunchedType and re-enables
     * the outside button.
     */
    private void showErrorMessage(final String message) {
        // 顯示錯誤訊息
        tracker.track(getClass(), message);
        SnackbarBuilder builder = new SnackbarBuilder();
        builder.autoDismiss = false;
        builder.icon = R.mipmap.close_circle;
        builder.message = message;
        builder.title = getString(R.string.PT_CheckInFailed01);
        builder.duration = -2;
        builder.callback = new SnackbarCallback<Snackbar>() {

            @Override
            public void onShown(Snackbar sb) {
            }

            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                // 按鈕設回原文
                updateButtonByPunchedType();
                mPunchOutsideButton.setEnabled(true);
            }
        };
        // 將該頁頁面傳至snakbar，這樣才可以客制化
        View v = getView();
        // Needs the fragment's view, so this must run between onCreateView and onDestroyView. The
        // result is kept in the snackbar field that enablePunchButton checks.
        snackbar = builder.build((CoordinatorLayout) v.findViewById(R.id.bottomPlace));

        snackbar.show();
        // Disabled after show(), and enablePunchButton refuses to re-enable them until the bar is
        // gone.
        mGoToWorkButton.setEnabled(false);
        mRestButton.setEnabled(false);
        mPunchOutsideButton.setEnabled(false);
    }

    /**
     * Success path. On dismissal it backs out of the page, and right away it stops position
     * updates and disables the buttons so a second punch cannot start.
     */
    private void showNormalMessage(String title, final String message) {
        // 顯示打卡成功
        tracker.track(getClass(), message);

        // Set before the bar is shown so back presses are ignored at once, not only after onShown.
        flag_ShowNormal = true;

        SnackbarBuilder builder = new SnackbarBuilder();
        builder.icon = R.mipmap.check_circle;
        builder.title = title;
        builder.message = message;
        builder.duration = -1;
        builder.callback = new SnackbarCallback<Snackbar>() {

            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                flag_ShowNormal = false;
                if (getActivity() != null) {
                    ((MainFragmentActivity) getActivity()).onBackPressed();
                }
            }

            @Override
            public void onShown(Snackbar sb) {
                flag_ShowNormal = true;
            }

        };
        // 將該頁頁面傳至snakbar，這樣才可以客制化

        View v = getView();
        // Held in a local, not the snackbar field, so the page touch listener does not dismiss it
        // and enablePunchButton does not look at it.
        Snackbar snackbar = builder.build((CoordinatorLayout) v.findViewById(R.id.bottomPlace));

        snackbar.show();

        unregisterLocationUpdate();
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        }
        unregisterLocationUpdate();
        mGoToWorkButton.setEnabled(false);
        mRestButton.setEnabled(false);
        mPunchOutsideButton.setEnabled(false);
    }

    /**
     * Top bar telling the user they are outside every punch location. It is shown once at a time
     * and dismissed by onCurrentLocationUpdated when nearby places appear.
     */
    private void showOutOfRangeErrorMessage() {
        // 已經顯示中就不再顯示
        if (outOfRangeTopBar != null) {
            boolean isCurrent = outOfRangeTopBar.isShown();
            if (isCurrent) {
                return;
            }
        }

        // 顯示錯誤訊息
        tracker.track(getClass(), getString(R.string.PT_PleaseCheckWithinTheSetRange));
        TopSnackbarBuilder builder = new TopSnackbarBuilder();
        builder.icon = R.mipmap.exclamation_triangle;
        builder.message = getString(R.string.PT_PleaseCheckWithinTheSetRange);
        builder.duration = -2;

        // The bar anchors from bottomPlace, the same container the bottom snackbars use.
        View view = (ViewGroup) getView().findViewById(R.id.bottomPlace);
        String message = builder.message;
        int duration = builder.duration;

        // TSnackbar.make walks up from bottomPlace to a CoordinatorLayout or the content frame (its body was
        // inlined here).
        final TSnackbar result = TSnackbar.make(view, message, duration);

        // The existing layout params are read and set back after the gravity change, so the bar
        // keeps its size.
        ViewGroup.LayoutParams layoutParams = result.getView().getLayoutParams();
        result.getView().setGravity(Gravity.CENTER);

        result.getView().setLayoutParams(layoutParams);
        result.getView().setBackgroundColor(builder.backgroundColor);

        TextView v = result.getView().getMessageView();
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        v.setTextColor(Color.WHITE);
        // A drawable is added to the left of the message when the icon id is positive.
        if (builder.icon > 0) {
            v.setCompoundDrawablesWithIntrinsicBounds(builder.icon, 0, 0, 0);
        }
        v.setCompoundDrawablePadding(20);

        // Stored before show so the next call can check isShown() and return.
        outOfRangeTopBar = result;

        // 顯示 top bar (TSnackbar.show: its manager bookkeeping was inlined here)
        result.show();
    }

    @Override
    public void onConnected(Bundle bundle) {
        tracker.track(getClass(), "============= 已經連線到Google Services");

        GoogleApiClient googleApiClient = mGoogleApiClient;
        LocationRequest locationRequest = createLocationRequest();
        // The update request must be made on a thread with a prepared Looper.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);

        // Once Google services connect, the no-position reminder is no longer scheduled.
        cancelRemindTimerManager();

        Location location = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            LocationAvailability availability = null;
            try {
                availability = LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient);
            } catch (Exception e) {
            }
            stringBuilder.append(availability).append("");
            String s = stringBuilder.toString();
            Map<String, Long> map = Logger.eventTimes;
            try {
                // Any exception leaves location null, and the block below is then skipped.
                location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            } catch (Exception e) {
            }
        } catch (SecurityException e) {
            tracker.track(getClass(), e.toString());
            e.printStackTrace();
        }

        if (location != null) {
            String s = location + "1111111";
            Map<String, Long> map = Logger.eventTimes;
            tracker.track(getClass(), "gms 最後位置 "+location);
            mCurrentLocation = location;
            // thenAccept runs at once if the list has already loaded, and otherwise when
            // getPunchLocsCallbacks completes the future. It reads mCurrentLocation at run time,
            // so a newer platform position wins.
            mGetPunchedLocationSuccessFuture.thenAccept((success) -> {
                onCurrentLocationUpdated(mCurrentLocation);
            });
        }
    }

    /**
     * Registered for ACTION_TIME_TICK in hookOnResume, which the system sends each minute, and
     * removed in onPause. It keeps the clock and date text current.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            setDateTimeText();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // system api
        mLocationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);

        // GMS
        mTALocations = new ArrayList<>();
        mNearLocations = new ArrayList<>();
        mCurrentLocation = null;
        // Completed in getPunchLocsCallbacks after the first successful list load. Position
        // handlers queue work on it until then.
        mGetPunchedLocationSuccessFuture = new CompletableFuture<>();

        // Build the Google API client with the location API and this fragment as listener.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS) {
            Context appContext = getContext();
            // 位置 (GoogleApiClient.Builder: its build() body was inlined here)
            mGoogleApiClient = new GoogleApiClient.Builder(appContext)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }

        // 一進入找線上員工
        TAAPIClient.getInstance().getIsAttended(getActivity(),
                createIsAttendedCallbacks(false));

        // With both GPS and network providers off, it shows the state toast and opens the system
        // location settings. Coming back runs hookOnResume, which registers updates again.
        if (notLocationFunctionWork()) {
            showLocateFunctionState();

            Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

            startActivityForResult(settingsIntent, REQUEST_CODE_LOCATION_SETTING);
        }

        // Created here so registerLocationUpdate, first called from hookOnResume, can check and
        // request the permission.
        mPermissionHelper = new PermissionHelper(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_talocation_v2, container, false);

        mTimeTextView = (TextView) root.findViewById(R.id.tv_time);
        mDateTextView = (TextView) root.findViewById(R.id.tv_date);
        mPunchOutsideButton = (LocationPunchButton) root.findViewById(R.id.btn_punchoutside);
        mGoToWorkButton = (LocationPunchButton) root.findViewById(R.id.btn_gotowork);
        mRestButton = (LocationPunchButton) root.findViewById(R.id.btn_rest);
        mLocationTextView = (TextView) root.findViewById(R.id.tv_location);
        mTvLocating = (TextView) root.findViewById(R.id.tv_locating);
        mLocationDescriptionEditText = (EditText) root.findViewById(R.id.et_locdesc);
        imgLocating = root.findViewById(R.id.lottieLocatingImage);
        btnMultilocs = (CardView) root.findViewById(R.id.btnMultilocs);
        mTvApply = (TextView) root.findViewById(R.id.tvApplyPunchForm);

        // 設置 lottie anim
        imgLocating.setAnimation(ANIMATION_IMAGE_GPS);
        imgLocating.setRepeatCount(-1);
        imgLocating.playAnimation();


        // Needs the apply strings to contain one another; see initApplyTipClickable.
        initApplyTipClickable(this.mTvApply);

        setDateTimeText();

        mPunchOutsideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                punch(PunchType.OUT_OF_OFFICE);
            }
        });

        mRestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                punch(PunchType.REST);
            }
        });

        // This listener can later be replaced by the overlapping-punch listener in
        // updateButtonByPunchedType.
        mGoToWorkButton.setOnClickListener(createGoToWorkOnClickListener());

        btnMultilocs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLocationSelectionDialog();
            }
        });

        // Work and rest wait for updateButtonByPunchedType. The outside punch is allowed from the
        // start.
        disablePunchButton(mGoToWorkButton);
        disablePunchButton(mRestButton);
        enablePunchButton(mPunchOutsideButton);

        // Loads every punch location. Its callback completes mGetPunchedLocationSuccessFuture and
        // handles any position already received.
        TAAPIClient.getInstance().getPunchLocations(getActivity(),
                getPunchLocsCallbacks);

        // A touch anywhere on the page dismisses the error snackbar. Returning false lets the
        // touch reach the views beneath.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (snackbar != null) {
                    snackbar.dismiss();
                }
                return false;
            }
        });

        tracker.trackClick(getClass(), btnMultilocs, "多打卡點擊");
        // The label is read when tracking happens, not now, because the button text changes
        // between check-in and check-out.
        tracker.trackClick(getClass(), mRestButton, new WrappedCharSequence("") {
            @Override
            public String toString() {
                return mRestButton.getText().toString();
            }
        });
        tracker.trackClick(getClass(), mGoToWorkButton, new WrappedCharSequence("") {
            @Override
            public String toString() {
                return mGoToWorkButton.getText().toString();
            }
        });
        tracker.trackClick(getClass(), mPunchOutsideButton, mPunchOutsideButton.getText());
        return root;
    }

    @NonNull
    private View.OnClickListener createGoToWorkOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTAPunchedType != null
                        && mTAPunchedType.WorkType == 2) {
                    // The local checks run before the network call so input errors show at once.
                    // punch() runs them again after the server replies.
                    if (hasIncorrectCheck()) return;

                    TAAPIClient.getInstance().getIsAttended(getContext(),
                            OffWorkPunchCallback);
                } else {
                    punch(PunchType.WORK);
                }
            }
        };
    }

    /**
     * Handles the re-check before a check-out. A server error message blocks the punch and shows
     * the message; otherwise the WORK punch goes ahead.
     */
    private RequestCallback OffWorkPunchCallback = new APICallbackFactory.SimpleCallback(this) {
        private void setUI() {
            updateButtonByPunchedType();
        }

        @Override
        public void onSuccess(int punchType, Object receivedObject) {
            TAPunchedType tapConnected = ((TAPunchedTypeResponse) receivedObject).getData();
            if(tapConnected.existErrorMessage()) {
                setUI();
                showErrorMessage(tapConnected.getErrorMessage());
            } else {
                punch(PunchType.WORK);
            }
        }

        @Override
        public void onFailure(int statusCode, String responseString) {
            setUI();
            apiFailure(responseString, null);
        }

        @Override
        public void onNetworkFailed(int punchType) {
            setUI();
        }

    };

    /**
     * Layout after the user picks one of several places: the chosen name shows, and the pick
     * button and description box are hidden.
     */
    private void setMultiLocationSelectedUI() {
        imgLocating.cancelAnimation();
        imgLocating.setProgress(0.f);
        imgLocating.setVisibility(View.VISIBLE);
        mLocationDescriptionEditText.setVisibility(View.GONE);
        mTvLocating.setVisibility(View.GONE);
        mLocationTextView.setVisibility(View.VISIBLE);
        btnMultilocs.setVisibility(View.GONE);
    }

    /**
     * Layout while several places are near and none is picked: only the pick button is visible.
     */
    private void setMultiLocationUI() {
        imgLocating.cancelAnimation();
        imgLocating.setProgress(0.f);
        imgLocating.setVisibility(View.GONE);
        mTvLocating.setVisibility(View.GONE);
        mLocationTextView.setVisibility(View.GONE);
        mLocationDescriptionEditText.setVisibility(View.GONE);
        btnMultilocs.setVisibility(View.VISIBLE);
    }

    /**
     * Layout for one nearby place: name and still animation, no description box. btnMultilocs is
     * left as it was.
     */
    private void setSingleLocationUI() {
        imgLocating.cancelAnimation();
        imgLocating.setProgress(0.f);
        imgLocating.setVisibility(View.VISIBLE);
        mLocationDescriptionEditText.setVisibility(View.GONE);
        mTvLocating.setVisibility(View.GONE);
        mLocationTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            GoogleApiClient googleApiClient = mGoogleApiClient;
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }

        // Unregistering throws if the receiver was never registered, so the error is reported, not
        // raised.
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            ReportManager.getInstance().reportLog(e.getMessage());
        }

        unregisterLocationUpdate();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        }
    }

    @Override
    public NetworkStatus getNetworkStatus() {
        return new NetworkStatus(NetworkStatus.NetworkStatusType.FULL_PAGE,
                NetworkStatus.RefreshFragment.LOCATE_PUNCH);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Result of a work punch. For code 46 it saves the punch time, shows success and increments
     * WorkType, e.g. 1 to 2 so the button reads check-out. 2 goes to 3, which
     * updateButtonByPunchedType handles in its default branch.
     */
    private RequestCallback postPunchWorkCallbacks = new APICallbackFactory.SimpleCallback(this) {
        private void setUI() {
            updateButtonByPunchedType();
        }

        @Override
        public void onSuccess(int punchType, Object receivedObject) {
            dismissLoadDialog();
            if (punchType == 46) {
                SharedPreferencesHelper.getInstance(getContext())
                        .putLong("ta_punchworktime", Calendar.getInstance().getTimeInMillis())
                        .commit();
                // onPunchSuccess runs before the increment, so it still sees the state the punch
                // was sent with.
                onPunchSuccess((TAPushResponse) receivedObject, mTAPunchedType.WorkType);
                mTAPunchedType.WorkType++;
            }
            setUI();
        }

        @Override
        public void onFailure(int statusCode, String responseString) {
            setUI();
            dismissLoadDialog();
            showErrorMessage(responseString);
        }

        @Override
        public void onNetworkFailed(int punchType) {
            setUI();
        }

    };

    /**
     * Result of a rest punch. For code 46 it saves the time, shows success and toggles RestType
     * between 5 (break start) and 6 (break end); other values are left as they are.
     */
    private RequestCallback postPunchRestCallbacks = new APICallbackFactory.SimpleCallback(this) {
        private void setUI() {
            updateButtonByPunchedType();
        }

        @Override
        public void onSuccess(int punchType, Object receivedObject) {
            dismissLoadDialog();
            if (punchType == 46) {
                SharedPreferencesHelper.getInstance(getContext())
                        .putLong("ta_punchofftime", Calendar.getInstance().getTimeInMillis())
                        .commit();
                onPunchSuccess((TAPushResponse) receivedObject, mTAPunchedType.RestType);

                switch (mTAPunchedType.RestType) {
                    case 5: {
                        mTAPunchedType.RestType = 6;
                        break;
                    }
                    case 6: {
                        mTAPunchedType.RestType = 5;
                        break;
                    }
                }
            }
            setUI();
        }

        @Override
        public void onFailure(int statusCode, String responseString) {
            setUI();
            dismissLoadDialog();
            showErrorMessage(responseString);
        }

        @Override
        public void onNetworkFailed(int punchType) {
            setUI();
        }

    };

    /**
     * Result of an outside punch. It re-enables the outside button and leaves mTAPunchedType
     * untouched.
     */
    private RequestCallback postPunchOutsideCallbacks = new APICallbackFactory.SimpleCallback(this) {
        private void setUI() {
            mPunchOutsideButton.setEnabled(true);
        }

        @Override
        public void onSuccess(int punchType, Object receivedObject) {
            setUI();
            dismissLoadDialog();
            if (punchType == 46) {
                onPunchSuccess((TAPushResponse) receivedObject, 4);
            }
        }

        @Override
        public void onFailure(int statusCode, String responseString) {
            setUI();
            dismissLoadDialog();
            showErrorMessage(responseString);
        }

        @Override
        public void onNetworkFailed(int punchType) {
            setUI();
        }

    };

    /**
     * Builds the success message from the server's Note, or an empty message when Note is null or
     * empty. Needs mPunchTALocation to be non-null.
     */
    private void onPunchSuccess(TAPushResponse data, int punchType) {
        Calendar punchCal = Calendar.getInstance();
        punchCal.setTime(data.getData().punchDate);

        if (mPunchTALocation.LocationName.length() == 0) {
            String locationname = mPunchTALocation.LocationDetails;
        }

        if(data.getData().Note != null && !data.getData().Note.isEmpty()) {
            showNormalMessage(getString(R.string.SH_CheckInSuccess),
                    data.getData().Note);
        } else {
            showNormalMessage(getString(R.string.SH_CheckInSuccess),
                    "");
        }
    }

    /**
     * Turns punch() messages into requests. The request is built from mPunchTALocation when the
     * message is handled. The no-argument Handler binds to the Looper of the thread that creates
     * the fragment.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TAPunchRequest punchObj = new TAPunchRequest(mPunchTALocation);

            switch (msg.what) {
                // Work punches go through sendPunch for the extended-hours rule; rest and outside
                // punches post directly.
                case 0: {
                    punchObj.setAttendanceType(mTAPunchedType.WorkType);
                    sendPunch(punchObj);
                    break;
                }
                case 1: {
                    punchObj.setAttendanceType((mTAPunchedType.RestType));
                    showLoadDialog();
                    TAAPIClient.getInstance().postPunch(getActivity(),
                            postPunchRestCallbacks, punchObj);
                    break;
                }
                // Outside punches set no attendance type on the request.
                case 2: {
                    showLoadDialog();
                    TAAPIClient.getInstance().postTravel(getActivity(),
                            postPunchOutsideCallbacks, punchObj);
                    break;
                }
            }
        }
    };

    /**
     * Loads punch locations. For code 45 it replaces the list and completes the future, then
     * handles a stored position. complete() also runs callbacks queued by earlier positions.
     */
    private RequestCallback getPunchLocsCallbacks = new APICallbackFactory.SimpleCallback(this) {
        private void clearListener() {
            mLocationTextView.setText(R.string.PT_CannotReadLocationList);
            unregisterLocationUpdate();
        }

        @Override
        public void onSuccess(int punchType, Object resp) {
            if (punchType == 45) {
                mTALocations.clear();
                mTALocations.addAll(((TAListLocationResponse) resp).getData());
                mGetPunchedLocationSuccessFuture.complete(true);
                if(mCurrentLocation != null) {
                    onCurrentLocationUpdated(mCurrentLocation);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, String responseString) {
            // On failure it stops position updates and shows a message. The future is never
            // completed, so later positions are not matched.
            clearListener();
            showErrorMessage(getString(R.string.SH_SystemUnableOperate));
        }

        @Override
        public void onNetworkFailed(int punchType) {
            clearListener();
        }

        // false keeps the callback factory from showing its own network toast, since clearListener
        // already sets an error text.
        @Override
        public boolean autoShowNetworkFailedToast(int punchType) {
            return false;
        }
    };

    /**
     * Stores the extended-hours rule. Until it arrives, hasIncorrectCheck blocks every punch.
     */
    private RequestCallback getRuleCallbacks = new APICallbackFactory.SimpleCallback(this) {

        @Override
        public void onSuccess(int punchType, Object jsonObject) {
                mCheckInExtendWorkHourRule = ((TACheckInExtendWorkHourRuleResponse)jsonObject).getData();
        }

        @Override
        public void onFailure(int statusCode, String responseString) {
            apiFailure(responseString, null);
        }

    };

    /**
     * Runs the local checks, then hands the punch to mUIHandler as message code 0, 1 or 2.
     */
    private void punch(PunchType punchType) {
        if(hasIncorrectCheck()) return;

        Message msg = new Message();
        switch (punchType) {
            case WORK: {
                msg.what = 0;
                break;
            }
            case REST: {
                msg.what = 1;
                break;
            }
            case OUT_OF_OFFICE: {
                msg.what = 2;
                break;
            }
        }
        mUIHandler.sendMessage(msg);
    }

    /**
     * Returns true to block a punch. Order: a chosen place (an error shows only when several are
     * near), then punch type and rule, then the description when the box is visible. As a side
     * effect it writes LocationDetails, e.g. "" for a single nearby place.
     */
    private boolean hasIncorrectCheck() {
        if (mPunchTALocation == null) {
            // With zero or one nearby place and no chosen location, the punch is blocked without a
            // message.
            if (mNearLocations != null && mNearLocations.size() > 1)
                showErrorMessage(getString(R.string.PT_PlsSelectCheckInLocation));

            return true;
        }
        if(mTAPunchedType == null
                || mCheckInExtendWorkHourRule == null) {
            return true;
        }

        if (mLocationDescriptionEditText.getVisibility() == View.VISIBLE) {
            String description = mLocationDescriptionEditText.getEditableText().toString();
            if (TextUtils.isEmpty(description)) {
                showErrorMessage(getString(R.string.SH_NoRequiredData));
                return true;
            }
            mPunchTALocation.LocationDetails = description;
        } else {
            mPunchTALocation.LocationDetails = "";
        }

        return false;
    }

    /**
     * Posts only when checkExtendWorkHour returns true; onActivityResult with code 272 posts the
     * returned request itself.
     */
    private void sendPunch(TAPunchRequest punchObj) {
        // The request is posted here when the util returns true. The other path is
        // onActivityResult with code 272.
        if(CheckInExtendWorkHourUtil.checkExtendWorkHour(this,
                mCheckInExtendWorkHourRule,
                punchObj)) {
            showLoadDialog();
            TAAPIClient.getInstance().postPunch(getActivity(),
                    postPunchWorkCallbacks, punchObj);
        }
    }

    /**
     * Wraps each location for the choice dialog, keeping list order.
     */
    private static List<LocationItem> createLocationItems(List<TALocation> locations) {
        ArrayList<LocationItem> items = new ArrayList<>();
        for (TALocation location : locations) {
            items.add(new LocationItem(location));
        }
        return items;
    }

    /**
     * First item whose hashed id matches, or null when none does.
     */
    private TALocation getLocationItemIndex(int id) {
        for (LocationItem item : mLocationItems) {
            if (item.getId() == id) {
                return item.mTALocation;
            }
        }
        return null;
    }

    /**
     * Rebuilds mNearLocations from mTALocations using each entry's isNearBy test. isOthers()
     * entries never count as near and only set isGrantOtherPlacePunch.
     */
    private void getNearByList(Location location) {
        isGrantOtherPlacePunch = false;
        mNearLocations.clear();
        for (int i = 0; i < mTALocations.size(); i++) {
            TALocation taLocation = mTALocations.get(i);
            if (taLocation.isOthers()) {
                isGrantOtherPlacePunch = true;
            } else if (taLocation.isNearBy(location)) {
                mNearLocations.add(taLocation);
            }
        }
    }

    /**
     * Lists the current nearby places with no preselection (-1). Confirming a place fixes it as
     * the punch location and stops both position sources, so later movement cannot change the
     * choice.
     */
    private void showLocationSelectionDialog() {
        mLocationItems = createLocationItems(mNearLocations);
        DialogUtils.showSingleChoiceDialog(getContext(), R.string.SH_Location02, mLocationItems, -1,
                R.string.SH_Confirm, new DialogUtils.SingleChoiceDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, int selectedId) {
                        for (LocationItem item : mLocationItems) {
                            if (item.getId() != selectedId) {
                                continue;
                            }
                            TALocation newLoc = getLocationItemIndex(selectedId);
                            if (newLoc == null) {
                                // Shown when the chosen id no longer maps to an item, leaving the
                                // punch location unchanged.
                                Toast.makeText(getActivity(), R.string.SH_NearbyLocationsListChanged,
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                            mPunchTALocation = newLoc;
                            mLocationTextView.setText(mPunchTALocation.LocationName);
                            // 改變 UI
                            setMultiLocationSelectedUI();
                            // 改變按鍵狀態
                            updateButtonByPunchedType();

                            // The Google client is disconnected and platform updates removed, so
                            // no further position can reset the choice.
                            if (mGoogleApiClient != null) {
                                if (mGoogleApiClient.isConnected()) {
                                    mGoogleApiClient.disconnect();
                                }
                            }
                            unregisterLocationUpdate();
                            break;
                        }
                    }

                    @Override
                    public void onNoChoiceClick(DialogInterface dialog, int which) {
                    }
                }, null).show();
    }

    /**
     * Shown when no position arrives within REMIND_DELAY_MILLISECONDS. With Wi-Fi on it asks the
     * user to keep waiting; with it off it offers Wi-Fi settings. Cancel leaves the page.
     */
    private void showRemindDialog() {
        final boolean isWifiEnabled = Utils.isWifiEnabled(getContext());
        DialogUtils.showConfirmDialog(getContext(),
                isWifiEnabled ? R.string.PT_HaventGotGPSKeepWaiting
                        : R.string.PT_HaventGotGPSTurnOnWifi,
                isWifiEnabled ? R.string.SH_Confirm
                        : R.string.SH_GoToSetting,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isWifiEnabled) {
                            // The dialog can outlive the fragment, so the settings screen opens
                            // only while it is attached.
                            if (isAdded()) {
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        }
                    }
                },
                R.string.SH_Cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                });
    }

    /**
     * Styles the tip text and makes the bold phrase open TAApplyForgetPunchFragment. boldStr must
     * appear in normalStr, or indexOf gives -1 and substring throws. Example: "Forgot? Apply form"
     * with "Apply form" gives plain "Forgot? " then the clickable phrase.
     */
    private void initApplyTipClickable(TextView applyTextView) {
        AttributeStringBuilder builder = new AttributeStringBuilder();
        String normalStr = getString(R.string.PT_ForgetPunchRemindApply);
        String boldStr = getString(R.string.PT_ApplyForgetCheckInForm);
        SpannableStringBuilder spanString = builder
                .nextText(normalStr.substring(0, normalStr.indexOf(boldStr)))
                .putSize(17, getContext())
                .putColor(Color.parseColor("#61000000"))
                .nextText(boldStr)
                .putSize(17, getContext())
                .putColor(ContextCompat.getColor(getContext(), R.color.color_main_login))
                .build();

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (getActivity() != null) {
                    ((MainFragmentActivity) getActivity()).navigateToFragment(new TAApplyForgetPunchFragment());
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        spanString.setSpan(clickableSpan, normalStr.indexOf(boldStr),
                normalStr.indexOf(boldStr) + boldStr.length(), 0);
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        applyTextView.setMovementMethod(new LinkMovementMethod());
        applyTextView.setText(spanString, TextView.BufferType.SPANNABLE);
    }

    /**
     * True when both the GPS and network providers are off, the case where no platform position
     * can come.
     */
    private boolean notLocationFunctionWork() {
        // 判斷是不是 gps 開啟了
        final boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 網路定位
        final boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return (!isGPSEnabled && !isNetworkEnabled);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION_REGISTER
                || requestCode == REQUEST_CODE_LOCATION_PERMISSION_UNREGISTER) {
            if (mUserHadDenyPermission) {
                // do nothing
                return;
            }

            boolean granted = false;
            for (int grantResult: grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                    break;
                }
            }
            if (granted) {
                if (requestCode == REQUEST_CODE_LOCATION_PERMISSION_REGISTER) {
                    registerLocationUpdate(LOCATION_INIT_INTERVAL, LOCATION_INIT_DISTANCE);
                } else {
                    unregisterLocationUpdate();
                }
            } else {
                mUserHadDenyPermission = true;
                onBackPressed();
            }
        }
    }

    /**
     * Returns at once when both providers are off. Without permission it either explains and
     * leaves (the user denied before) or requests it. With permission it starts the remind
     * countdown if none runs, registers platform updates and connects the Google client.
     */
    public void registerLocationUpdate(long milliseconds, float distance) {
        if (notLocationFunctionWork()) {
            return;
        }

        if (getContext() != null) {
            // 已經有 request permission 功能
            if (!mPermissionHelper.hasPermission(PermissionHelper.Permission.LOCATE)) {
                if (mPermissionHelper.isUserDenyPermission(PermissionHelper.Permission.LOCATE)) {
                    DialogUtils.showMessageDialog(getContext(), R.string.SH_Message, R.string.SH_NoTurnOnLocatingAuthorized,
                            R.string.SH_Confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (getActivity() != null) {
                                        ((MainFragmentActivity) getActivity()).onBackPressed();
                                    }
                                }
                            });
                } else {
                    mPermissionHelper.reqeustPermission(PermissionHelper.Permission.LOCATE,
                            REQUEST_CODE_LOCATION_PERMISSION_REGISTER);
                }
                return;
            }

            // Checked so repeat calls, such as the one after the first position, do not start a
            // second countdown.
            if (mRemindTimerManager == null) {
                mRemindTimerManager = new TimerManager();
                mRemindTimerManager.countdownTask(this, REMIND_DELAY_MILLISECONDS, new TimerManager.TimerCallback() {
                    @Override
                    public void doTask() {
                        showRemindDialog();
                    }
                });
            }

            // Repeat registration with the same listener replaces the earlier LocationManager
            // request for that provider.
            registerLocationManagerLocationUpdate(milliseconds, distance);

            if (mGoogleApiClient != null) {
                if (!mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
            }
        }
    }

    /**
     * Registers one listener on both GPS and network providers. Each is skipped by
     * requestLocationUpdates when absent or disabled.
     */
    private void registerLocationManagerLocationUpdate(long milliseconds, float distance) {
        requestLocationUpdates(LocationManager.GPS_PROVIDER, milliseconds, distance);
        requestLocationUpdates(LocationManager.NETWORK_PROVIDER, milliseconds, distance);
    }

    /**
     * Skips a provider the device lacks or the user turned off. Otherwise requestLocationUpdates
     * would fail or deliver nothing.
     */
    private void requestLocationUpdates(String provider, long milliseconds, float distance) {
        if (!mLocationManager.getAllProviders().contains(provider)) {
            return;
        }

        if (!mLocationManager.isProviderEnabled(provider)) {
            return;
        }

        mLocationManager.requestLocationUpdates(
                provider,
                milliseconds,
                distance,
                gpsLocationListener);
    }

    private void unregisterLocationManagerLocationUpdate() {
        mLocationManager.removeUpdates(gpsLocationListener);
    }

    /**
     * Stops platform updates and the remind countdown. The Google client is handled separately by
     * its callers.
     */
    private void unregisterLocationUpdate() {
        tracker.track(getClass(), "unregisterLocationUpdate");

        unregisterLocationManagerLocationUpdate();
        cancelRemindTimerManager();
    }

    private void cancelRemindTimerManager() {
        // cancel
        if (mRemindTimerManager != null) {
            mRemindTimerManager.cancel();
            mRemindTimerManager = null;
        }
    }

    /**
     * Sets the buttons from WorkType and needs both a punch type and a position. 1 shows check-in
     * with rest disabled; 2 shows check-out and sets rest from RestType. Other values disable rest
     * and make both buttons open the overlapping-punch dialog.
     */
    private void updateButtonByPunchedType() {
        if (mTAPunchedType == null) {
            return;
        }

        if(mCurrentLocation == null) {
            return;
        }

        // enablePunchButton does nothing while an error snackbar is shown.
        enablePunchButton(mGoToWorkButton);
        switch (mTAPunchedType.WorkType) {
            case 1: {
                mGoToWorkButton.setText(R.string.PT_CheckIn);
                disablePunchButton(mRestButton);
                break;
            }
            case 2: {
                mGoToWorkButton.setText(R.string.PT_CheckOut);
                enablePunchButton(mRestButton);
                setRestButtonView(mTAPunchedType, mRestButton);
                break;
            }
            default: {
                disablePunchButton(mRestButton);

                // Opens the new-record page for the current user and the present time.
                final DialogInterface.OnClickListener mGoToRemoveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TANewRecordFragment fragment =
                                TANewRecordFragment.newInstance(Utils.getCurrentUserId(),
                                        Calendar.getInstance().getTime());
                        ((MainFragmentActivity) getActivity()).navigateToFragment(fragment);
                    }
                };

                final DialogInterface.OnClickListener mCloseListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() != null) {
                            ((MainFragmentActivity) getActivity()).onBackPressed();
                        }
                    }
                };

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showDialog(getActivity(), -1,
                                R.string.PT_OverlappingCheckIn,
                                R.string.PT_GoToCheckInRecords,
                                mGoToRemoveListener,
                                R.string.SH_Confirm,
                                mCloseListener,
                                -1,
                                null);
                    }
                };
                // Cases 1 and 2 do not reinstall the original listeners, so this replacement lasts
                // until the view is recreated.
                mGoToWorkButton.setOnClickListener(listener);
                mRestButton.setOnClickListener(listener);
                break;
            }
        }
    }

    /**
     * 5 enables rest as break start, 6 as break end, and any other value disables it.
     */
    private void setRestButtonView(TAPunchedType TAPunchedType, Button mRestButton) {
            switch (TAPunchedType.RestType) {
                case 5: {
                    mRestButton.setEnabled(true);
                    mRestButton.setText(R.string.PT_BreakStart);
                    break;
                }
                case 6: {
                    mRestButton.setEnabled(true);
                    mRestButton.setText(R.string.PT_BreakEnd);
                    break;
                }
                default: {
                    mRestButton.setEnabled(false);
                }
        }
    }

    /**
     * While the error snackbar is visible the button stays as it is. The snackbar's dismissal
     * re-enables it through updateButtonByPunchedType.
     */
    private void enablePunchButton(LocationPunchButton button) {
        if ((snackbar == null) || !snackbar.isShown()) {
            button.setEnabled(true);
            button.enableUIEffect();
        }
    }

    /**
     * Disables both the click and the button's visual state.
     */
    private void disablePunchButton(LocationPunchButton button) {
        button.setEnabled(false);
        button.disableUIEffect();
    }

    @Override
    public void hookOnResume() {
        setTitle(R.string.PT_LocatingCheckIn);
        setDateTimeText();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        getActivity().registerReceiver(receiver, filter);

        if (!mUserHadDenyPermission) {
            showLocateFunctionState();

            registerLocationUpdate(LOCATION_INIT_INTERVAL, LOCATION_INIT_DISTANCE);
        }

        if(mTAPunchedType != null) {
            updateButtonByPunchedType();
        }
    }

    /**
     * Time uses the app's TIME formatter. The date uses "MM/dd E" in the app language, giving
     * month/day then the short weekday.
     */
    private void setDateTimeText() {
        Calendar nowCal = Calendar.getInstance();
        String timeText = DateFormatterUtils.getFormattedDate(
                DateFormatterUtils.Formatter.TIME,
                nowCal.getTime());
        mTimeTextView.setText(timeText);

        String dateText = new SimpleDateFormat("MM/dd E",
            LanguageManager.getInstance().getCurrentLanguage().toLocale()).format(nowCal.getTime());

        mDateTextView.setText(dateText);
    }

    /**
     * Toasts which providers are on: GPS only, network only, or neither. With both on, no toast is
     * shown.
     */
    private void showLocateFunctionState() {
        // 判斷是不是 gps 開啟了
        final boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 網路定位
        final boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        int success_message = -1;
        if (isGPSEnabled && !isNetworkEnabled) {
            success_message = R.string.SH_OnlyUseGPSLocate;
            tracker.track(getClass(), getString(R.string.SH_OnlyUseGPSLocate));
        } else if (!isGPSEnabled && isNetworkEnabled) {
            success_message = R.string.SH_OnlyUseGPSInternetLocate;
            tracker.track(getClass(), getString(R.string.SH_OnlyUseGPSInternetLocate));
        } else if (isGPSEnabled || isNetworkEnabled) {
        } else {
            success_message = R.string.SH_NoOpenLocatingService;
            tracker.track(getClass(), getString(R.string.SH_NoOpenLocatingService));
        }

        if (success_message != -1) {
            Toast.makeText(getActivity(), success_message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Main platform listener. Each update disconnects the Google client, swaps the animation,
     * cancels the reminder and queues onCurrentLocationUpdated for this exact position until the
     * list loads.
     */
    private LocationListener gpsLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // New location has now been determined
            // disconnects the connects google services.
            if (mGoogleApiClient != null) {
                mGoogleApiClient.disconnect();
            }

            // Any provider other than GPS, network included, gets the Wi-Fi animation.
            if (location.getProvider().equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
                imgLocating.setAnimation(ANIMATION_IMAGE_GPS);
            } else {
                imgLocating.setAnimation(ANIMATION_IMAGE_WIFI);
            }

            cancelRemindTimerManager();

            tracker.track(getClass(), "GPS["+location.getProvider()+"]");
            tracker.track(getClass(), "******************");
            tracker.track(getClass(), location.toString());
            tracker.track(getClass(), "Lat:" + location.getLatitude() + ", Lng:" + location.getLongitude());

            // First location received: register for the next location updates.
            if (mCurrentLocation == null) {
                mCurrentLocation = location;
                registerLocationUpdate(LOCATION_INIT_INTERVAL, LOCATION_INIT_DISTANCE);
            }
            mCurrentLocation = location;
            // The lambda captures this update's location, not the field, so each queued call
            // handles its own position.
            mGetPunchedLocationSuccessFuture.thenAccept((success) -> {
                onCurrentLocationUpdated(location);
            });
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
                case LocationProvider.AVAILABLE:
                    tracker.track(getClass(), provider + "GPS available again\n");
                    break;
                case LocationProvider.OUT_OF_SERVICE:
                    tracker.track(getClass(), provider + "GPS out of service\n");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    tracker.track(getClass(), provider + "GPS temporarily unavailable\n");
                    break;
            }

        }

        @Override
        public void onProviderEnabled(String provider) {
            tracker.track(getClass(), "GPS Provider Enabled");

        }

        @Override
        public void onProviderDisabled(String provider) {
            tracker.track(getClass(), "GPS Provider Disabled");

        }
    };

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        tracker.track(getClass(), "Google Services連線失敗");
        tracker.track(getClass(), connectionResult.toString());

    }

    @Override
    public void onConnectionSuspended(int i) {
        tracker.track(getClass(), "Google Services連線中斷(" + i + ")");
        mGoogleApiClient.connect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 272 && resultCode == Activity.RESULT_OK) {
            TAPunchRequest punchObj = (TAPunchRequest) data.getSerializableExtra("ResultPunchObj");
            // do new postPunch(): the reason is given, so the punch is posted without asking again
            // (sendPunch's rule check would open the reason screen once more)
            showLoadDialog();
            TAAPIClient.getInstance().postPunch(getActivity(), postPunchWorkCallbacks, punchObj);
        }
    }

    @Override
    public void onBackPressed() {
        if (flag_ShowNormal) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Shows the error bar. With a listener, it also runs the listener as a positive click when the
     * bar is dismissed while the fragment is resumed.
     */
    private void apiFailure(String message, final DialogInterface.OnClickListener listener) {
        showErrorMessage(message);
        if (listener != null && snackbar != null) {
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    // The bar is also dismissed when this page's view is detached (back, another
                    // screen); only a dismissal on the shown page leaves it.
                    if (isResumed()) {
                        listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
        }
    }

    /**
     * Loads the punch type. For code 48 it updates the buttons, then requests the extended-hours
     * rule. Work and rest stay disabled until a position exists.
     */
    private RequestCallback createIsAttendedCallbacks(boolean showNetworkErrorDialog) {
        return new APICallbackFactory.SimpleCallback(this) {
            @Override
            public void onSuccess(int punchType, Object jsonObject) {
                if(punchType == 48) {
                    mTAPunchedType = ((TAPunchedTypeResponse)jsonObject).getData();
                    updateButtonByPunchedType();

                    TAAPIClient.getInstance().getCheckInExtendWorkHourRule(getActivity(), getRuleCallbacks);

                    if(mCurrentLocation == null) {
                        tracker.track(getClass(), "還沒有座標位址，不得打卡");
                        disablePunchButton(mGoToWorkButton);
                        disablePunchButton(mRestButton);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString) {
                // A failure shows the error and backs out of the page once the bar is dismissed on
                // a resumed page.
                apiFailure(responseString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                });
            }

            @Override
            public void onNetworkFailed(int punchType) {
                // A network failure is reported through onFailure only when the flag is true; the
                // onCreate call passes false.
                if (showNetworkErrorDialog)
                    onFailure(punchType, getString(R.string.SH_InternetUnstable));
            }

            @Override
            public boolean autoShowNetworkFailedToast(int punchType) {
                return false;
            }
        };
    }

}
