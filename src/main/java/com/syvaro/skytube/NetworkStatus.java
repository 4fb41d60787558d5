/*
 * Describes how a screen reacts to lost connectivity: a NetworkStatusType chooses the display
 * mode, and an optional RefreshFragment names the screen to restore. Screens return an instance
 * from getNetworkStatus, as MyTeamFragment does. Each type constant carries a mutable
 * pendingRestore flag, and since an enum constant is one shared instance, every screen using that
 * type shares the flag. restoreFragment sets the full-page error visibility and, when the flag is
 * set and the screen names a target, pops the navigation back stack and clears the flag;
 * applyNetworkStatus drives the top-message bar.
 */
package com.syvaro.skytube;

import android.content.BroadcastReceiver;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.syvaro.skytube.pr.fragments.PRSalaryListFragment;
import com.syvaro.skytube.ta.fragment.TAApplyForgetPunchFragment;
import com.syvaro.skytube.ta.fragment.TADepartmentAttendanceFragment;
import com.syvaro.skytube.ta.fragment.TADeptSchedulingFragment;
import com.syvaro.skytube.ta.fragment.TALeaveFormFragment;
import com.syvaro.skytube.ta.fragment.TALocationFragment;
import com.syvaro.skytube.ta.fragment.TAOvertimeFormFragment;
import com.syvaro.skytube.ta.fragment.TASchedulingFragment;
import com.syvaro.skytube.ta.fragment.TASelfAttendanceFragment;
import com.syvaro.skytube.ta.fragment.TASpecialLeaveFormFragment;
import com.syvaro.skytube.ui.profile.ProfileFragment;
import com.syvaro.skytube.ui.search.SearchEmployeeFragment;
import com.syvaro.skytube.ui.setting.SettingFragment;
import com.syvaro.skytube.ui.trip.TripFragment;

/**
 * 網路狀態。
 * 內容為顯示方式以及需重新載入的頁面
 *
 */
public class NetworkStatus
{
    /**
     * Each constant fixes fullPageMode and restoreMode at declaration; for example TOP_MESSAGE is
     * (true, false), and only FULL_PAGE has restoreMode true.
     */
    public enum NetworkStatusType
    {
        DO_NOTHING(false, false),
        FULL_PAGE(true, true),
        RESTORE(true, false),
        TOP_MESSAGE(true, false)
    ;
        public boolean fullPageMode;
        public boolean restoreMode;
        /**
         * Not set by the constructor, so it starts false for every constant; restoreFragment reads
         * it and clears it after a pop.
         */
        public boolean pendingRestore;

        NetworkStatusType(boolean fullPageMode, boolean restoreMode)
        {
            this.fullPageMode = fullPageMode;
            this.restoreMode = restoreMode;
        }

        /**
         * Passes visibility to the activity's network-error view and clickable to the plus action;
         * each step is skipped when the fragment or its activity is not of the needed type, so the
         * two steps apply independently.
         */
        public final void restoreFragment(Fragment fragment,int visibility,boolean clickable)
        {
            if(fragment.getActivity() instanceof MainFragmentActivity)
            {
                MainFragmentActivity activity = (MainFragmentActivity)fragment.getActivity();
                activity.setNetworkErrorVisibility(visibility);
            }
            if(fragment instanceof BaseFragment)
            {
                BaseFragment f = (BaseFragment)fragment;
                f.setPlusActionClickable(clickable);
            }
            if(pendingRestore)
            {
                if(fragment instanceof BaseActionBarFragment)
                {
                    // Stays null when the screen gives no refresh target, which skips the pop and
                    // leaves pendingRestore set.
                    Fragment newFragment = null;

                    BaseActionBarFragment f = (BaseActionBarFragment)fragment;
                    // The target is read from the fragment's own getNetworkStatus, not from this
                    // constant.
                    NetworkStatus.RefreshFragment refreshFragment = f.getNetworkStatus().refreshFragment;
                    if(refreshFragment != null)
                    {
                        // Resets the scheduling note-changed flag for any non-null target, before
                        // choosing a fragment.
                        TASchedulingFragment.setNoteChanged(false);
                        // Each of the sixteen RefreshFragment constants has a case, so a non-null
                        // target always yields a fragment.
                        switch(refreshFragment)
                        {
                            case SEARCH_EMPLOYEE:
                                newFragment = new SearchEmployeeFragment();
                                break;
                            case PROFILE:
                                newFragment = new ProfileFragment();
                                break;
                            case SETTING:
                                newFragment = new SettingFragment();
                                break;
                            case DEPARTMENT_ATTENDANCE:
                                newFragment = new TADepartmentAttendanceFragment();
                                break;
                            case SALARY:
                                newFragment = new PRSalaryListFragment();
                                break;
                            case FORGET_PUNCH_FORM:
                                newFragment = new TAApplyForgetPunchFragment();
                                break;
                            case LEAVE_FORM:
                                newFragment = new TALeaveFormFragment();
                                break;
                            case OVERTIME_FORM:
                                newFragment = new TAOvertimeFormFragment();
                                break;
                            case SPECIAL_LEAVE_FORM:
                                newFragment = new TASpecialLeaveFormFragment();
                                break;
                            case SCHEDULING:
                                newFragment = new TASchedulingFragment();
                                break;
                            case SIGN_SCHEDULING:
                                newFragment = new TADeptSchedulingFragment();
                                break;
                            case SELF_ATTENDANCE:
                                newFragment = new TASelfAttendanceFragment();
                                break;
                            case MY_TEAM:
                                newFragment = new MyTeamFragment();
                                break;
                            case LOCATE_PUNCH:
                                newFragment = new TALocationFragment();
                                break;
                            case TRIP:
                                newFragment = new TripFragment();
                                break;
                            case PUNCH_PHOTO:
                                newFragment = new SearchPunchPhotoFragment();
                                break;
                        }
                    }

                    // The created instance serves only as the go-ahead; the step itself pops the
                    // current destination and clears pendingRestore, so a second call does not pop
                    // again.
                    if(newFragment != null)
                    {
                        NavController navController = FragmentKt.findNavController(fragment);
                        navController.popBackStack();
                        pendingRestore = false;
                    }
                }
            }
        }

        /**
         * Same pattern as restoreFragment but sets the activity's top-message bar and never
         * touches pendingRestore or navigation.
         */
        public final void applyNetworkStatus(Fragment fragment,int visibility,boolean clickable)
        {
            if(fragment.getActivity() instanceof MainFragmentActivity)
            {
                MainFragmentActivity activity = (MainFragmentActivity)fragment.getActivity();
                activity.setTopMessageVisibility(visibility);
            }
            if(fragment instanceof BaseFragment)
            {
                BaseFragment f = (BaseFragment)fragment;
                f.setPlusActionClickable(clickable);
            }
        }
    };
    /**
     * Names the screens restoreFragment can map to a fragment; a screen passes one through the
     * two-argument constructor.
     */
    public enum RefreshFragment
    {
        SEARCH_EMPLOYEE,
        PROFILE,
        SETTING,
        DEPARTMENT_ATTENDANCE,
        SALARY,
        FORGET_PUNCH_FORM,
        LEAVE_FORM,
        OVERTIME_FORM,
        SPECIAL_LEAVE_FORM,
        SCHEDULING,
        SIGN_SCHEDULING,
        SELF_ATTENDANCE,
        MY_TEAM,
        LOCATE_PUNCH,
        TRIP,
        PUNCH_PHOTO
        ;
    }

    public NetworkStatusType statusType;
    public RefreshFragment refreshFragment;
    /**
     * Both callbacks are empty, so a listener reacts only in the methods it overrides.
     */
    public static class NetworkStatusCallbacks
    {
        public void onConnected()
        {
        }
        public void onDisconnected()
        {
        }
    }
    public BroadcastReceiver receiver;

    /**
     * Leaves refreshFragment null, so restoreFragment does not pop for a screen built with this
     * constructor.
     */
    public NetworkStatus(NetworkStatusType type)
    {
        statusType = type;
    }
    public NetworkStatus(NetworkStatusType type, RefreshFragment refreshFragment)
    {
        this.statusType = type;
        this.refreshFragment = refreshFragment;
    }


}
