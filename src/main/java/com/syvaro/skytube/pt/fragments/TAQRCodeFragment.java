/*
 * Runs a camera QR-code scanner for attendance punches. ZBarView decodes a code and calls
 * onScanQRCodeSuccess, which beeps, vibrates, stops scanning and opens a choice dialog. The chosen
 * option prepares a work or rest punch on QRCodeViewModel, which then sends the punch online or
 * stores it offline. The view model reports back through the QRCodeAttendanceDelegate set in
 * onCreate: each callback dismisses the loading dialog, then shows a failure snackbar (scanning
 * resumes when it is dismissed) or a success snackbar (the screen is left when it is dismissed).
 * hookOnResume allows scanning only once camera permission is held, and it also checks the
 * automatic time setting.
 */
package com.syvaro.skytube.pt.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.google.android.material.snackbar.Snackbar;
import com.syvaro.baselibrary.utils.Logger;
import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.R;
import com.syvaro.skytube.api.newsCenter.ApolloNetworkException;
import com.syvaro.skytube.pt.viewModel.QRCodeAttendanceDelegate;
import com.syvaro.skytube.pt.viewModel.QRCodeViewModel;
import com.syvaro.skytube.ta.fragment.TAApplyForgetPunchFragment;
import com.syvaro.skytube.ta.fragment.TANewRecordFragment;
import com.syvaro.skytube.ta.model.TACheckInExtendWorkHourRule;
import com.syvaro.skytube.ta.model.TAOfflineRecord;
import com.syvaro.skytube.ta.model.TAPunchedType;
import com.syvaro.skytube.ta.model.response.TAPunchedTypeResponse;
import com.syvaro.skytube.ta.model.response.TAPushResponse;
import com.syvaro.skytube.utils.AttributeStringBuilder;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.utils.PermissionHelper;
import com.syvaro.skytube.utils.Utils;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import lib.snackbar.builder.SnackbarBuilder;
import lib.snackbar.builder.SnackbarCallback;

import com.syvaro.skytube.model.ErrorLogger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import androidx.fragment.app.Fragment;

/**
 * Scans QR codes
 */
public class TAQRCodeFragment extends BaseFragment implements QRCodeView.Delegate,EasyPermissions.PermissionCallbacks {
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    /**
     * Left and right channel volume for MediaPlayer.setVolume, on its 0.0 to 1.0 scale.
     */
    private static final float BEEP_VOLUME = 0.5f;
    /**
     * Vibration length in milliseconds used by playBeepSoundAndVibrate.
     */
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Request code for the camera request made through PermissionHelper in hookOnResume;
     * onRequestPermissionsResult records a denial only for this code.
     */
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 0x67;

    /**
     * Both flags are set in hookOnResume once camera permission is held; playBeep is false
     * whenever the ringer is not in normal mode, so silent and vibrate modes get no beep.
     */
    private boolean vibrate, playBeep;

    /**
     * Created lazily by initBeepSound and released and nulled in onDestroy; it stays null if
     * preparing the sound fails, and playBeepSoundAndVibrate checks for that.
     */
    private MediaPlayer mediaPlayer;

    public TAQRCodeFragment() {
    }

    /**
     * Positive action of the overlapping-check-in dialog in handleDecode: opens a new record
     * screen for the current user at the current moment; it casts getActivity() to
     * MainFragmentActivity, so the host must be that activity.
     */
    public DialogInterface.OnClickListener mGoToRemoveListener = new DialogInterface.OnClickListener(){

        @Override
        public void onClick(DialogInterface dialog, int which) {
            TANewRecordFragment fragment = TANewRecordFragment.newInstance(Utils.getCurrentUserId(), Calendar.getInstance().getTime());
            ((MainFragmentActivity) getActivity()).navigateToFragment(fragment);
        }
    };

    /**
     * Last failure snackbar built by showErrorMessage; it is kept so that a touch on the root view
     * can dismiss it, and its callback then resumes scanning.
     */
    private Snackbar snackbar;

    /**
     * Position and size of a crop area, read and written only through the public accessors below;
     * all four start at zero.
     */
    private int x = 0;
    private int y = 0;

    private int cropWidth = 0;
    private int cropHeight = 0;

    private ViewGroup mContainer = null;
    private View mCropLayout = null;

    /**
     * Flag exposed through isNeedCapture and setNeedCapture; it starts as false.
     */
    private boolean isNeedCapture = false;

    /**
     * Becomes true when the user declines the camera request; from then on hookOnResume leaves the
     * screen at once instead of asking again.
     */
    private boolean mUserHadDenyCameraPermission = false;
    /**
     * Host activity cached in onCreate and used by callbacks for back navigation.
     */
    private MainFragmentActivity mMainFragmentActivity;

    /**
     * Built in onCreate together with its delegate; holds the scanned code, the work/rest
     * availability subjects and the punch requests.
     */
    private QRCodeViewModel viewModel;
    private PermissionHelper mPermissionHelper;


    public boolean isNeedCapture() {
        return isNeedCapture;
    }

    public void setNeedCapture(boolean needCapture) {
        isNeedCapture = needCapture;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    /**
     * Registered with TAPunchedType in onCreate and unregistered in onDestroy; each change
     * notification asks the view model for fresh punch types, and the answer arrives in
     * onPunchTypeRequest.
     */
    public DataSetObserver punchedTypeObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            Map<String, Long> eventTimes = Logger.eventTimes;
            viewModel.requestPunchedType(TAQRCodeFragment.this);
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    /**
     * Camera preview and decoder; this fragment is its delegate from onCreateView until onDestroy
     * clears it.
     */
    private ZBarView mZBarView;
    private SurfaceView surfaceView;
    /**
     * True while the success snackbar is showing; showNormalMessage and its callbacks set and
     * clear it.
     */
    private boolean flag_ShowNormal = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast is unchecked, so any other host activity fails here with a ClassCastException.
        mMainFragmentActivity = (MainFragmentActivity) getActivity();
        // Locks the host activity to portrait while this fragment is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        TAPunchedType.registerObserver(punchedTypeObserver);

        /// set the view model
        this.viewModel = new QRCodeViewModel(getContext());
        // Each callback first dismisses the loading dialog shown by onCreateView or sendPunch, so
        // every request path ends the spinner whatever the outcome.
        viewModel.setDelegate(new QRCodeAttendanceDelegate() {
            @Override
            public void onCheckInExtendWorkHourRuleRequest(Throwable e, TACheckInExtendWorkHourRule rule) {
                dismissLoadDialog();
                // A failed rule request is reported in a plain message dialog; this callback does
                // not read the rule itself.
                if (e != null) {
                    DialogUtils.showMessageOnlyDialog(getActivity(), e.getMessage(), null);
                }
            }

            @Override
            public void onPunchTypeRequest(Throwable e, TAPunchedTypeResponse response) {
                dismissLoadDialog();
                if (e != null) {
                    // A network failure falls back to locally stored punch data; any other error
                    // is shown as a failure snackbar.
                    if (e instanceof ApolloNetworkException) {
                        viewModel.updateOfflinePunchData();
                    } else {
                        showErrorMessage(e.getMessage());
                    }
                }
            }

            @Override
            public void onPostQrCode(Throwable e, TAPushResponse response) {
                dismissLoadDialog();
                if (e != null) {
                    showErrorMessage(e.getMessage());
                } else {
                    // On success the response goes to punchSuccess, which refreshes the history
                    // and shows the success snackbar.
                    punchSuccess(response);
                }
            }

            @Override
            public void onAttendanceError(String message) {
                dismissLoadDialog();
                showErrorMessage(message);
            }
        });

        // Wraps this fragment for the camera permission check and request made in hookOnResume.
        mPermissionHelper = new PermissionHelper(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the container argument is not used and layout params of
        // the XML root are not applied.
        View view = inflater.inflate(R.layout.fragment_taqrcode_v2, null, false);

        mZBarView = (ZBarView) view.findViewById(R.id.zbarview);
        mZBarView.setDelegate(this);

        // Any touch dismisses an open failure snackbar, whose onDismissed restarts scanning;
        // returning false lets the touch reach other handlers.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (snackbar != null) {
                    snackbar.dismiss();
                }
                return false;
            }
        });

        // Two requests start under one loading dialog, and whichever delegate callback runs first
        // dismisses it.
        showLoadDialog();
        viewModel.requestCheckInExtendWorkHourRule(this);
        viewModel.requestPunchedType(TAQRCodeFragment.this);

        initApplyTipClickable(view);
        return view;
    }

    /**
     * The outer check skips everything when camera and storage permissions are both held. Inside,
     * a second check through the EasyPermissions requester chooses between asking for the
     * permissions and reporting them as granted.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
            pub.devrel.easypermissions.helper.PermissionHelper<Fragment> requester = null;
            // Below API 23 there are no runtime permissions, so a different requester is used
            // (PermissionHelper.newInstance picks it by Build.VERSION.SDK_INT).
            requester = pub.devrel.easypermissions.helper.PermissionHelper.newInstance(this);
            // If the permissions are still not held, it shows a rationale when any permission
            // needs one and otherwise requests directly, then returns; the outcome arrives through
            // the system permission callback.
            if (!EasyPermissions.hasPermissions(requester.getContext(), perms)) {
                boolean shouldShowRequestPermissionRationale = false;
                // Stops at the first permission that needs a rationale, since one is enough to
                // show the explanation.
                for (int i = 0, len = perms.length; i < len; i++) {
                    if (requester.shouldShowRequestPermissionRationale(perms[i])) {
                        shouldShowRequestPermissionRationale = true;
                        break;
                    }
                }

                if (shouldShowRequestPermissionRationale) {
                    // The rationale dialog uses the platform's OK and Cancel strings as its button
                    // labels.
                    requester.showRequestPermissionRationale("扫描二维码需要打开相机和散光灯的权限", getString(android.R.string.ok), getString(android.R.string.cancel), -1, REQUEST_CODE_QRCODE_PERMISSIONS, perms);
                } else {
                    requester.directRequestPermissions(REQUEST_CODE_QRCODE_PERMISSIONS, perms);
                }
                return;
            }

            /// permissions are already granted: report them to the host
            Object host = requester.getHost();
            int[] grantResults = new int[perms.length];
            for (int i = 0; i < perms.length; i++) {
                grantResults[i] = PackageManager.PERMISSION_GRANTED;
            }
            Object[] receivers = {host};
            ArrayList<String> granted = new ArrayList<>();
            ArrayList<String> denied = new ArrayList<>();
            // Splits the permissions into granted and denied lists; with the results built above,
            // denied stays empty, so only onPermissionsGranted is called.
            for (int i = 0; i < perms.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(perms[i]);
                } else {
                    denied.add(perms[i]);
                }
            }
            // The only receiver is the host fragment; it implements PermissionCallbacks, so its
            // empty onPermissionsGranted is called.
            for (int i = 0; i < receivers.length; i++) {
                Object receiver = receivers[i];
                if (!granted.isEmpty() && receiver instanceof EasyPermissions.PermissionCallbacks) {
                    ((EasyPermissions.PermissionCallbacks) receiver).onPermissionsGranted(REQUEST_CODE_QRCODE_PERMISSIONS, granted);
                }
                if (!denied.isEmpty() && receiver instanceof EasyPermissions.PermissionCallbacks) {
                    ((EasyPermissions.PermissionCallbacks) receiver).onPermissionsDenied(REQUEST_CODE_QRCODE_PERMISSIONS, denied);
                }
                // Annotated methods run only when every permission was granted.
                if (!granted.isEmpty() && denied.isEmpty()) {
                    /// run the methods annotated for this request code
                    Class clazz = receiver.getClass();
                    boolean usesAndroidAnnotations;
                    // Classes generated by AndroidAnnotations end in an underscore and implement
                    // HasViews. For those the search starts at the superclass, where the annotated
                    // methods are declared. Looking HasViews up with Class.forName means that
                    // library does not have to be present.
                    if (receiver.getClass().getSimpleName().endsWith("_")) {
                        try {
                            usesAndroidAnnotations = Class.forName("org.androidannotations.api.view.HasViews").isInstance(receiver);
                        } catch (ClassNotFoundException e) {
                            usesAndroidAnnotations = false;
                        }
                    } else {
                        usesAndroidAnnotations = false;
                    }
                    if (usesAndroidAnnotations) {
                        clazz = clazz.getSuperclass();
                    }
                    // Walks up the whole class hierarchy, so annotated methods in base classes
                    // also run, and so does requestCodeQRCodePermissions in this class.
                    while (clazz != null) {
                        for (Method method : clazz.getDeclaredMethods()) {
                            AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
                            if (annotation != null && annotation.value() == REQUEST_CODE_QRCODE_PERMISSIONS) {
                                // An annotated method must take no parameters; if it has any, a
                                // RuntimeException is thrown.
                                if (method.getParameterTypes().length > 0) {
                                    throw new RuntimeException("Cannot execute method " + method.getName()
                                            + " because it is non-void method and/or has input parameters.");
                                }
                                try {
                                    // Needed here because requestCodeQRCodePermissions is private.
                                    if (!method.isAccessible()) {
                                        method.setAccessible(true);
                                    }
                                    method.invoke(receiver);
                                } catch (IllegalAccessException e) {
                                    Log.e("EasyPermissions", "runDefaultMethod:IllegalAccessException", e);
                                } catch (InvocationTargetException e) {
                                    Log.e("EasyPermissions", "runDefaultMethod:InvocationTargetException", e);
                                }
                            }
                        }
                        clazz = clazz.getSuperclass();
                    }
                }
            }
        }
    }

    /**
     * Shows a failure snackbar in the bottomPlace CoordinatorLayout and pauses scanning while it
     * is visible; dismissing it restarts scanning. getView() must be non-null, so this can run
     * only while the fragment has its view.
     */
    private void showErrorMessage(String message) {
        /// make snack bar
        final SnackbarBuilder snackbarBuilder = new SnackbarBuilder();
        snackbarBuilder.autoDismiss = false;
        snackbarBuilder.icon = R.mipmap.close_circle;
        snackbarBuilder.title = getString(R.string.PT_CheckInFailed01);
        snackbarBuilder.message = message;
        // -2 is the value of Snackbar.LENGTH_INDEFINITE; together with autoDismiss being false,
        // the snackbar stays until a touch dismisses it.
        snackbarBuilder.duration = -2;
        snackbarBuilder.callback = new SnackbarCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                mZBarView.startSpotAndShowRect();
            }

            @Override
            public void onShown(Snackbar sb) {

            }
        };

        snackbar = snackbarBuilder
                .build((CoordinatorLayout) getView().findViewById(R.id.bottomPlace));

        // Scanning stops before the snackbar shows, so no further code is decoded while the error
        // is on screen.
        mZBarView.stopSpot();

        /// show snack bar
        snackbar.show();
    }

    /**
     * Shows a success snackbar for LENGTH_LONG. When it closes, scanning restarts and the activity
     * navigates back, so each successful punch leaves the scanner.
     */
    private void showNormalMessage(final String title, final String message) {

        flag_ShowNormal = true;

        /// make snack bar
        SnackbarBuilder snackbarBuilder = new SnackbarBuilder();
        snackbarBuilder.icon = R.mipmap.check_circle;
        snackbarBuilder.title = title;
        snackbarBuilder.message = message;
        snackbarBuilder.duration = Snackbar.LENGTH_LONG;
        snackbarBuilder.callback = new SnackbarCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                mZBarView.startSpotAndShowRect();
                flag_ShowNormal = false;
                mMainFragmentActivity.onBackPressed();
            }

            @Override
            public void onShown(Snackbar sb) {
                flag_ShowNormal = true;
            }
        };

        /// show snack bar
        snackbarBuilder
                .build((CoordinatorLayout) getView().findViewById(R.id.bottomPlace))
                .show();
    }

    @Override
    public void onPause() {
        // Releases the camera and shows the navigation bar again, undoing the hiding done in
        // hookOnResume.
        mZBarView.stopCamera();

        super.onPause();


        if(getActivity() instanceof MainFragmentActivity){
            ((MainFragmentActivity) getActivity()).setNavigationVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void hookOnResume() {
        setTitle(R.string.PT_QRCodeCheckIn);

        // A denial recorded by onRequestPermissionsResult sends the user back instead of asking
        // again.
        if(mUserHadDenyCameraPermission){
            mMainFragmentActivity.onBackPressed();
            return;
        }


        // The scan box overlay is hidden before scanning starts.
        if(null != mZBarView.getScanBoxView()){
            mZBarView.getScanBoxView().setVisibility(View.GONE);
        }

        mZBarView.startSpotAndShowRect();
        // Without camera permission, a user who has already denied it gets a dialog whose confirm
        // button goes back. Otherwise the permission is requested, and the result reaches
        // onRequestPermissionsResult.
        int permissionCheck = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // camera permission is not granted
            if (mPermissionHelper.isUserDenyPermission(PermissionHelper.Permission.CAMERA)) {
                DialogUtils.showMessageDialog(getContext(), R.string.SH_Message, R.string.SH_NoTurnOnCameraAuthorized, R.string.SH_Confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mMainFragmentActivity.onBackPressed();
                    }
                });
            } else {
                mPermissionHelper.reqeustPermission(PermissionHelper.Permission.CAMERA, REQUEST_CODE_CAMERA_PERMISSION);
            }
        } else {

            // Beeping depends on the ringer mode being normal, while vibration is turned on
            // unconditionally once permission is held.
            playBeep = true;
            AudioManager audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                playBeep = false;
            }
            initBeepSound();
            vibrate = true;

            /// check time, if auto time is not enabled, notify to go to setting
            boolean enableAutoDateAndTime = android.provider.Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;

            if(!enableAutoDateAndTime) {
                DialogUtils.showConfirmDialog(this.getContext(), R.string.PT_NoSettingAutoDateAndTime, R.string.SH_GoToSetting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                        TAQRCodeFragment.this.getContext().startActivity(intent);
                    }
                }, R.string.SH_Cancel, null);
            }

            // The navigation bar is hidden only in the branch where the camera is usable; onPause
            // and onDestroy make it visible again.
            if (getActivity() instanceof MainFragmentActivity) {
                ((MainFragmentActivity) getActivity()).setNavigationVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0x110 with RESULT_OK carries a serialized offline record under
        // "ResultPunchObj"; the record replaces the view model's offline record and the punch is
        // sent. data is assumed to be non-null on that path.
        if(requestCode == 0x110 && resultCode == Activity.RESULT_OK) {
            TAOfflineRecord tpr = (TAOfflineRecord) data.getSerializableExtra("ResultPunchObj");
            viewModel.updateOfflineRecord(tpr);
            sendPunch();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_CAMERA_PERMISSION:
                /// once the user has denied the permission, keep it denied
                if (mUserHadDenyCameraPermission) {
                    return;
                }

                // Only the first result is checked, and an empty result array counts as not
                // denied, so the next resume asks again.
                mUserHadDenyCameraPermission = grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED;

                break;
        }

    }

    @Override
    public void onDestroy() {
        // Stops the camera and detaches the delegate before anything is released, so no decode
        // callback reaches a destroyed fragment.
        mZBarView.stopCamera();
        mZBarView.setDelegate(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();

        // Pairs with the registration in onCreate, so TAPunchedType no longer notifies this
        // fragment.
        TAPunchedType.unregisterObserver(punchedTypeObserver);

        if (getActivity() instanceof MainFragmentActivity) {
            ((MainFragmentActivity) getActivity()).setNavigationVisibility(View.VISIBLE);
        }

    }

    /**
     * Empty: grants and denials reported through EasyPermissions cause no action in this class.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Appends a darkness hint to the scan box tip when the scene is dark and cuts it off when it
     * is light. The contains checks keep repeated callbacks from stacking the hint: tip "A"
     * becomes "A" plus the hint, stays unchanged on a second dark callback, and returns to "A" on
     * a light callback.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String message = mZBarView.getScanBoxView().getTipText();
        if (isDark) {
            if (!message.contains("\n环境过暗，请打开闪光灯")) {
                mZBarView.getScanBoxView().setTipText(message + "\n环境过暗，请打开闪光灯");
            }
        } else {
            if (message.contains("\n环境过暗，请打开闪光灯")) {
                // Cuts at the first occurrence, so any text after the hint is dropped as well.
                message = message.substring(0, message.indexOf("\n环境过暗，请打开闪光灯"));
                mZBarView.getScanBoxView().setTipText(message);
            }
        }
    }

    /**
     * handleDecode opens the choice dialog, vibrate() then buzzes for 200 ms, and scanning stays
     * stopped until the dialog is cancelled or a snackbar is dismissed.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i("quinn", "result:" + result);
        handleDecode(result);
        vibrate();

        mZBarView.stopSpot();
    }


    /**
     * Prepares the player once, only when beeping is allowed and no player exists yet; an
     * IOException is logged and leaves mediaPlayer null, so later beeps are skipped.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // play the beep on the music stream
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor is closed once setDataSource has taken the data.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                ErrorLogger.logException(e);
                mediaPlayer = null;
            }
        }
    }

    /**
     * Beeps only if a prepared player exists; vibrates for VIBRATE_DURATION when the vibrate flag
     * is set.
     */
    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };


    /**
     * Refreshes the latest clocked history and shows a success snackbar with the response note, or
     * an empty message when the note is blank; getData() must be non-null.
     */
    private void punchSuccess(TAPushResponse tapush) {
        viewModel.requestEmployeeLatestClockedHistory();
        showNormalMessage(getString(R.string.SH_CheckInSuccess)
                , TextUtils.isEmpty(tapush.getData().Note) ? "" : tapush.getData().Note);

    }

    /// send the punch online, or save it offline when not connected
    private void sendPunch() {
        // Offline, the result is known at once, so the dialog is dismissed here; online, it stays
        // up until onPostQrCode dismisses it.
        showLoadDialog();
        /// detect if can send online
        if(!Utils.isOnline(getContext())) {

            /// dismiss dialog
            dismissLoadDialog();

            /// save data offline, an error message means punching failed
            String errorMessage = viewModel.punchWorkWithOffline();
            if(errorMessage != null) {
                showErrorMessage(errorMessage);
            }

            /// show normal message if punch success
            else
            {
                showNormalMessage(getString(R.string.SH_CheckInSuccess), getString(R.string.PT_GoToAttendanceRecordsOnline));
            }

        }

        /// punch online
        else
        {
            this.viewModel.punchWorkWithOnline(this);
        }

    }

    /**
     * Beeps, then builds a choice dialog from the view model's availability. With both work and
     * rest enabled it shows two items, where index 0 prepares work and index 1 prepares rest. With
     * work disabled it shows the overlapping dialog and returns before storing the code. Otherwise
     * it shows only the work item. The subjects' values are unboxed, so null values would throw.
     */
    public void handleDecode(String result) {
        playBeepSoundAndVibrate();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(getString(R.string.SH_PleaseSelect));

        if (viewModel.workEnableSubject.getValue() && viewModel.restWorkEnableSubject.getValue()) {
            builder.setItems(new String[]{viewModel.workText.getValue(), viewModel.restWorkText.getValue()}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            viewModel.preparePunchWork();
                            break;

                        case 1:
                            viewModel.preparePunchRest();
                            break;
                    }
                    // checkExtendWorkHour decides whether to send now; when it returns false, no
                    // punch is sent from here.
                    if (viewModel.checkExtendWorkHour(TAQRCodeFragment.this)) {
                        sendPunch();
                    }

                }
            });
        } else if (!viewModel.workEnableSubject.getValue()) {
            // From this dialog the user can open the record screen or go back; scanning is not
            // restarted on either path.
            DialogUtils.showDialog(getContext(), -1, R.string.PT_OverlappingCheckIn, R.string.PT_GoToCheckInRecords, mGoToRemoveListener, R.string.SH_Confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mMainFragmentActivity.onBackPressed();
                        }
                    }
                    , -1, null
            );

            return;
        } else {
            builder.setItems(new String[]{viewModel.workText.getValue()}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    viewModel.preparePunchWork();
                    if (viewModel.checkExtendWorkHour(TAQRCodeFragment.this)) {
                        sendPunch();
                    }

                }
            });
        }

        /// init qr code
        viewModel.initQRCode(result);

        Dialog dialog = builder.create();
        // Cancelling by touching outside or pressing back restarts scanning. Picking an item
        // dismisses the dialog without cancelling it, so scanning stays stopped until a snackbar
        // is dismissed.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new Dialog.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mZBarView.startSpotAndShowRect();
            }
        });
        dialog.show();
    }

    /**
     * Camera open failures are only logged.
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("quinn", "打开相机出错");
    }

    /**
     * Vibrates for a fixed 200 ms whatever the vibrate flag says.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Builds the reminder from the text before the first occurrence of the link text (grey, size
     * 17) followed by the link text itself (main color), then makes the link text open the
     * forget-punch form. The reminder string must contain the link text, otherwise substring(0,
     * -1) throws. For example, "Forgot? Apply here" with link "Apply here" gives the prefix
     * "Forgot? " and a span from 8 to 18.
     */
    private void initApplyTipClickable(View base) {
        TextView tvApply = (TextView) base.findViewById(R.id.tvApply);

        AttributeStringBuilder builder = new AttributeStringBuilder();
        String text = getString(R.string.PT_ForgetPunchRemindApply);
        String text1 = getString(R.string.PT_ApplyForgetCheckInForm);
        builder.nextText(text.substring(0, text.indexOf(text1))).putSize(17, this.getContext()).putColor(Color.parseColor("#d5d5d5"))
                .nextText(text1).putSize(17, getContext()).putColor(ContextCompat.getColor(getContext(), R.color.color_main_login));


        SpannableStringBuilder ssb = builder.build();
        ClickableSpan click = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                BaseFragment baseFragment = new TAApplyForgetPunchFragment();
                ((MainFragmentActivity) getActivity()).navigateToFragment(baseFragment);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link styled only by color, without an underline.
                ds.setUnderlineText(false);
            }

        };

        ssb.setSpan(click, text.indexOf(text1), text.indexOf(text1) + text1.length(), 0);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        tvApply.setMovementMethod(new LinkMovementMethod());
        tvApply.setText(ssb, TextView.BufferType.SPANNABLE);
    }

}
