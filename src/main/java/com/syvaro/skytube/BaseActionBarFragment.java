/*
 * A base fragment for screens that use a custom action bar. It also shows a shared progress dialog
 * and tracks lifecycle events. Subclasses choose offline behaviour by overriding getNetworkStatus.
 * When the status type's fullPageMode is set, a connectivity receiver is registered in onResume
 * and unregistered in onPause. Its callbacks show or hide the offline view by the type's ordinal
 * and then call the empty hook methods. onAttach must run first, because it caches the action bar
 * and the activity that the dialog and action bar methods use.
 */
package com.syvaro.skytube;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;

import com.syvaro.skytube.model.PanelIcon;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.utils.ReportManager;

import net.rentarex.NetworkUtils;
import app.ui.NetworkChangeReceiver;
import common.monitor.core.log.EventTracker;

/**
 * 擁有 android fragment 共同的 actionBar 特徵。
 */
public abstract class BaseActionBarFragment extends Fragment {

    private ProgressDialog mProgressDialog;
    private ActionBar mActionBar;
    /**
     * Logs each lifecycle callback with the concrete subclass's class.
     */
    public EventTracker tracker = new EventTracker();
    /**
     * Created once per onCreate and shared by onPause, onResume and the callbacks.
     */
    private NetworkStatus mNetworkStatus;
    /**
     * Cached in onAttach and used as the Context for new progress dialogs.
     */
    private AppCompatActivity mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNetworkStatus = getNetworkStatus();

        // Show the offline state right away when starting without a connection
        mNetworkStatus.statusType.pendingRestore = false;
        // pendingRestore is cleared first, so it ends true only when restoreMode is set, there is
        // no connection and the type has ordinal 1. Because statusType is an enum constant, this
        // flag sits on the constant and is shared by every fragment that uses that type.
        if (mNetworkStatus.statusType.restoreMode && !NetworkUtils.isConnected(getContext())
                && mNetworkStatus.statusType.ordinal() == 1) {
            mNetworkStatus.statusType.applyNetworkStatus(this, View.VISIBLE, false);
            mNetworkStatus.statusType.pendingRestore = true;
        }

        tracker.track(getClass(), "onCreate");
    }

    @Override
    public void onPause() {
        super.onPause();
        Context context = getContext();
        if (mNetworkStatus.statusType.fullPageMode) { // the first enum flag: true for every type but DO_NOTHING
            BroadcastReceiver receiver = mNetworkStatus.receiver;
            if (receiver != null) {
                try {
                    // Unregistering a receiver that is not registered throws. The exception is
                    // reported instead of crashing the pause.
                    context.unregisterReceiver(receiver);
                } catch (Exception e) {
                    ReportManager.getInstance().reportLog(e.getMessage());
                }
            }
        }
        tracker.track(getClass(), "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        // New callbacks are built on every resume, but only the ones passed when the receiver is
        // first created are used. Later ones are dropped.
        NetworkStatus.NetworkStatusCallbacks callbacks = createNetworkStatusBroadcastCallback();
        if (mNetworkStatus.statusType.fullPageMode) { // the first enum flag: true for every type but DO_NOTHING
            if (mNetworkStatus.receiver == null) {
                mNetworkStatus.receiver = new NetworkChangeReceiver(mNetworkStatus, callbacks);
            }
            // Registered on each resume and balanced by the unregister in onPause.
            context.registerReceiver(mNetworkStatus.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
        tracker.track(getClass(), "onResume");
    }

    private NetworkStatus.NetworkStatusCallbacks createNetworkStatusBroadcastCallback() {
        return new NetworkStatus.NetworkStatusCallbacks() {
            @Override
            public void onConnected() {
                NetworkStatus.NetworkStatusType statusType = mNetworkStatus.statusType;
                int ordinal = statusType.ordinal();
                // Ordinal 1 only hides its status view through applyNetworkStatus. Ordinal 3
                // restores the fragment, and other ordinals change no view.
                if (ordinal == 1) {
                    statusType.applyNetworkStatus(BaseActionBarFragment.this, View.GONE, true);
                } else if (ordinal == 3) {
                    statusType.restoreFragment(BaseActionBarFragment.this, View.GONE, true);
                }
                hookHasNetworkBroadcast();
            }

            @Override
            public void onDisconnected() {
                NetworkStatus.NetworkStatusType statusType = mNetworkStatus.statusType;
                // Only ordinal 3 reacts to a lost connection here. Ordinal 1 shows its offline
                // view only from onCreate.
                if (statusType.ordinal() == 3) {
                    statusType.restoreFragment(BaseActionBarFragment.this, View.VISIBLE, false);
                }
                hookNotNetworkBroadcast();
            }
        };
    }

    /**
     * Called after the connected view change. Subclasses override it, and it is empty by default.
     */
    public void hookHasNetworkBroadcast() {

    }

    public void hookNotNetworkBroadcast() {
    }


    public NetworkStatus getNetworkStatus() {
        // The default has no receiver. Subclasses return a different type to get connectivity
        // handling.
        return new NetworkStatus(NetworkStatus.NetworkStatusType.DO_NOTHING, null);
    }

    public final void showLoadDialog() {
        showProgressDialog(R.string.SH_Load, false);
    }

    /**
     * dismiss the loading dialog;
     */
    public final void dismissLoadDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public final void showProgressDialog(int msgId, boolean cancelable) {
        // A dialog that is already showing is reused with the new message, so cancelable only
        // applies when a new dialog is created.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(getString(msgId));
        } else {
            // Needs mActivity, so this must be called after onAttach.
            mProgressDialog = DialogUtils.newProgressDialog(mActivity, msgId, cancelable);
            mProgressDialog.show();
        }
    }

    public void onBackPressed() {
        // Not a framework override: it pops the navigation stack, and subclasses may replace it.
        FragmentKt.findNavController(BaseActionBarFragment.this).popBackStack();
    }

    /**
     * Get ActionBar after this fragment is attached done, and return the ActionBar made by
     * getSupportActionBar()
     */
    public ActionBar getActionBar() {
        return mActionBar;
    }

    public PanelIcon getBottomPanelIndex() {
        return PanelIcon.HOME;
    }

    /**
     * Set the actionBar's custom view with the default elevation.
     */
    public View initActionBar(@LayoutRes int layoutId) {
        float defElevation = getResources().getDimension(R.dimen.action_bar_elevation);
        return initActionBar(layoutId, defElevation);
    }

    /**
     * Set the actionBar's custom view and elevation, and remove the toolbar's insets.
     */
    public View initActionBar(@LayoutRes int layoutId, float elevation) {
        // Uses the action bar cached in onAttach, so this must be called after attachment.
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(layoutId);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); // 设置自定义格式
        actionBar.setElevation(elevation);
        // 去除padding 距離
        View customView = actionBar.getCustomView();
        // The cast expects the custom view's parent to be a Toolbar. Zeroing the insets and
        // padding lets the layout span the full bar width.
        Toolbar toolbar = (Toolbar) customView.getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setPadding(0, 0, 0, 0);
        return customView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity that has a support action bar, or this line fails.
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActivity = (AppCompatActivity) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps a showing dialog from outliving the fragment's view.
        dismissLoadDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the fragment is destroyed while the host MainFragmentActivity stays alive, its top
        // message and network error views are hidden.
        if (!getActivity().isFinishing() && getActivity() instanceof MainFragmentActivity) {
            ((MainFragmentActivity) getActivity()).setTopMessageVisibility(View.GONE);
            ((MainFragmentActivity) getActivity()).setNetworkErrorVisibility(View.GONE);
        }
    }

}
