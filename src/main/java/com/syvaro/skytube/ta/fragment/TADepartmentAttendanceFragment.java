/*
 * Shows one department's attendance for one day as six tabbed employee lists (expected, attended,
 * absent, on leave, overtime and trip), each showing a head count. Each loaded result is cached in
 * mDeptAttendanceList, matched by TADepartmentAttendance equality against the current key object
 * mTADepartmentAttendance. A load starts from the first post after the view is created, from
 * pull-to-refresh or from a filter selection; the API callback caches the result and calls
 * notifyListView. notifyListView pushes the matching entry to the registered listeners (the child
 * list fragments), updates the tab counts and clears the loading state. Tapping an employee opens
 * their record, and an OK result from it makes the next view creation reload instead of reusing
 * the cache.
 */
package com.syvaro.skytube.ta.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syvaro.baselibrary.view.CustomArrowTabHost;
import com.syvaro.baselibrary.view.CustomTabHost;
import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.NetworkStatus;
import com.syvaro.skytube.R;
import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.model.PickerItem;
import com.syvaro.skytube.ta.controller.TAAPIClient;
import com.syvaro.skytube.ta.model.TADepartmentAttendance;
import com.syvaro.skytube.ta.model.response.TADepartmentAttendanceResponse;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.view.BaseSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 部門出勤明細
 */
public class TADepartmentAttendanceFragment extends BaseFragment
        implements View.OnClickListener, TADepartmentAttendanceFilterFragment.OnSelectedListener, CustomTabHost.PageEventListener {
    /**
     * Argument key for the tab to select after the first successful load.
     */
    private static final String KEY_TAB_INDEX = "keyTabIndex";

    /**
     * Request code given to the employee record fragment so onActivityResult can tell its result
     * apart.
     */
    private static final int REQUEST_CODE_MODIFY_RECORD = 0;

    public static final String TAG_ALL = "All";
    public static final String TAG_WORKING = "Working";
    public static final String TAG_OVERTIME = "OverTime";

    /**
     * Sentinel for mTabIndex meaning no pending tab switch.
     */
    private static final int NO_CHANGE_TAB = -1;
    private CustomArrowTabHost mTabHost;
    /**
     * Tab headers in the order they are added, ALL, WORKING, NONWORKING, LEAVE, OVERTIME, TRIP;
     * notifyListView sets counts by position 0 to 5, so this order must not change.
     */
    private List<TabView> mTabViews;

    /**
     * Department picker items handed back by the filter through OnBackPressed and passed to it
     * again on the next open; null until the filter first returns them.
     */
    private ArrayList<PickerItem> mUnderDepartmentItems;

    /**
     * Equals the position of the NONWORKING tab in mTabViews.
     */
    public static final int ATTENDANCE_ABSENCE_INDEX = 2;
    public static final String DIRECTLY_DEPARTMENT_ID = "null_null_null_null_null_null";
    public static final String DIRECTLY_DEPARTMENT_NAME = " ";

    /**
     * Receivers of every cache hit pushed by notifyListView; the child list fragments add and
     * remove themselves here.
     */
    private List<OnTADepartmentAttendanceUpdatedListener> mItemChangedListeners = new ArrayList<>();

    /**
     * Cache of loaded results; contains and indexOf find entries through TADepartmentAttendance
     * equality with mTADepartmentAttendance.
     */
    private List<TADepartmentAttendance> mDeptAttendanceList = new ArrayList<>();
    /**
     * Key for the department and date currently shown; it is replaced, not mutated, when the
     * filter picks a new combination.
     */
    private TADepartmentAttendance mTADepartmentAttendance = new TADepartmentAttendance();
    private BaseSwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * True from the start of a request until notifyListView (while attached) or onFailure clears
     * it; refresh is ignored while it is set, and hookOnResume shows the dialog again if it is
     * set.
     */
    private boolean mIsLoading = false;

    /**
     * Whether the next view creation should request data instead of reusing the cache; starts true
     * and is set by the employee record result.
     */
    private boolean mLoadRecord = true;

    /**
     * Selected department picker item; its title is the subtitle sent to listeners.
     */
    private PickerItem mValuePickerItem = new PickerItem();
    private PickerItem mTitlePickerItem = new PickerItem();

    /**
     * Holds the views of one tab header: type label, person count and selection indicator.
     */
    public class TabView {
        private View mRootView;
        private TextView mTypeView;
        private TextView mCountView;
        private View mIndicatorView;

        public TabView(View rootView) {
            mRootView = rootView;
            mTypeView = mRootView.findViewById(R.id.TextView_Title_type);
            mCountView = mRootView.findViewById(R.id.TextView_Title_count);
            mIndicatorView = mRootView.findViewById(R.id.indicator);
        }

        public View getRootView() {
            return mRootView;
        }

        /**
         * The count is formatted through the SH_Person string with the number as text, so 3 is
         * passed as "3".
         */
        private void updateView(String type, int count) {
            mTypeView.setText(type);
            mCountView.setText(getString(R.string.SH_Person, "" + count));
        }

        private void setCount(int count) {
            mCountView.setText(getString(R.string.SH_Person, "" + count));
        }

        /**
         * Unselected look: label and count at half alpha, indicator hidden but still taking up
         * space.
         */
        private void setInitTitleText() {
            mTypeView.setAlpha(0.5f);
            mCountView.setAlpha(0.5f);
            mIndicatorView.setVisibility(View.INVISIBLE);
        }

        private void setSelectedTitleText() {
            mTypeView.setAlpha(1f);
            mCountView.setAlpha(1f);
            mIndicatorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // calendar.clear() before set drops the time of day, so 14:35 today becomes 00:00:00.000
        // today; OnSelected compares this date with the picked date by equals.
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        mTADepartmentAttendance.setDate(calendar.getTime());
        mTADepartmentAttendance.setDeptId(DIRECTLY_DEPARTMENT_ID);

        mValuePickerItem.setId(DIRECTLY_DEPARTMENT_ID);

        // Starts with the signed-in user's own department name and the directly-managed department
        // id, before any filter choice.
        String deptName = TubeApp.Companion.getPreferencesHelper().getMyData().getUserInfoProfile().getBasicInfo().getDeptName();

        mTADepartmentAttendance.setDeptCName(deptName);


        // Must run after the defaults above; it only sets the pending tab index.
        getArgumentsValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_department_attendance, container, false);
        mSwipeRefreshLayout = (BaseSwipeRefreshLayout) rootView.findViewById(R.id.laySwipe);
        mSwipeRefreshLayout.setEnabled(true);
        // Returning true consumes every touch event delivered to this listener.
        mSwipeRefreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once because progress is shown with the load dialog
                // instead.
                mSwipeRefreshLayout.setRefreshing(false);
                if (mIsLoading) {
                    return;
                }
                loadDepartmentAttendance(mTADepartmentAttendance.getDate(),
                        mTADepartmentAttendance.getDeptId(), true);

            }
        });

        // Posted so the load starts once the layout is attached. The first creation always loads;
        // a later one reloads only if mLoadRecord was set again, and otherwise re-pushes the
        // cached entry.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadRecord) {
                    mLoadRecord = false;
                    loadDepartmentAttendance(mTADepartmentAttendance.getDate(),
                            mTADepartmentAttendance.getDeptId(), false);
                } else if (mDeptAttendanceList.contains(mTADepartmentAttendance)) {
                    notifyListView();
                }
            }
        });


        mTabHost = (CustomArrowTabHost) rootView.findViewById(R.id.tab_department_attendance);
        // The tab host must be set up with the child fragment manager before initTabView adds tabs
        // to it.
        mTabHost.setup(getChildFragmentManager());

        mTabViews = new ArrayList<>();
        mTabViews.add(initTabView(TADepartmentAttendanceListFragment.ALL, TAG_ALL));
        mTabViews.add(initTabView(TADepartmentAttendanceListFragment.WORKING, TAG_WORKING));
        // Several tabs share TAG_WORKING; the tab type travels in each tab's bundle, not in its
        // tag.
        mTabViews.add(initTabView(TADepartmentAttendanceListFragment.NONWORKING, TAG_WORKING));
        mTabViews.add(initTabView(TADepartmentAttendanceListFragment.LEAVE, TAG_WORKING));
        mTabViews.add(initTabView(TADepartmentAttendanceListFragment.OVERTIME, TAG_OVERTIME));
        mTabViews.add(initTabView(TADepartmentAttendanceListFragment.TRIP, TAG_WORKING));


        mTabHost.leftArrow.setImageResource(R.drawable.icon_filter_left);
        mTabHost.rightArrow.setImageResource(R.drawable.icon_filter_right);
        // Widths are computed from the number of tabs already added, so this must come after the
        // six initTabView calls.
        mTabHost.setTabWidths(getActivity(), mTabHost.getTabWidget().getChildCount(), true);

        mTabHost.setOnPageEventListener(this);


        mTabHost.setTitleBlockBackground(R.color.color_white_bgn);

        // Added here and removed in onDestroyView, so each view lifetime registers the listener
        // exactly once.
        mTabHost.tabScrollView.getViewTreeObserver().addOnScrollChangedListener(mTabHost.scrollListener);

        for (TabView tabView : mTabViews) {
            tracker.trackView(getClass(), tabView.getRootView(), tabView.mTypeView.getText());
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTabHost.tabScrollView.getViewTreeObserver().removeOnScrollChangedListener(mTabHost.scrollListener);
    }

    private void getArgumentsValue() {
        // Without arguments, or without the key, mTabIndex keeps NO_CHANGE_TAB and no tab switch
        // happens.
        if (getArguments() != null && getArguments().containsKey(KEY_TAB_INDEX)) {
            mTabIndex = getArguments().getInt(KEY_TAB_INDEX);
        }
    }


    private int mTabIndex = NO_CHANGE_TAB;

    /**
     * Creates a header view labelled for the type with a count of 0, and adds a tab whose list
     * fragment receives the type under PARAM_TYPE.
     */
    private TabView initTabView(int type, String tag) {
        Bundle bundle = new Bundle();
        bundle.putInt(TADepartmentAttendanceListFragment.PARAM_TYPE, type);
        TabView tabView = getTabView(TADepartmentAttendanceListFragment.getTextIdByType(type));
        CustomTabHost.TabInfo tabEntry = mTabHost.new TabInfo(mTabHost.tabHost, tag);
        tabEntry.tabSpec.setIndicator(tabView.getRootView());
        mTabHost.addTabWithFragment(tabEntry, TADepartmentAttendanceListFragment.class, bundle);
        return tabView;
    }

    private TabView getTabView(@StringRes int textResId) {
        return getTabView(textResId, 0);
    }

    private TabView getTabView(@StringRes int textResId, @IntRange(from = 0) int count) {
        return getTabView(getString(textResId), count);
    }

    private TabView getTabView(String type, @IntRange(from = 0) int count) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Inflated with a null parent because the view becomes a tab indicator, not part of a
        // container here.
        View rootView = layoutInflater.inflate(R.layout.item_ta_department_attendance_tab, null);
        TabView tabView = new TabView(rootView);
        tabView.updateView(type, count);
        return tabView;
    }

    /**
     * Zeroes every count while a new department or date loads, so old numbers are not shown.
     */
    private void initTabViewCount() {
        for (TabView tabView : mTabViews) {
            tabView.setCount(0);
        }
    }

    /**
     * The flag chooses whether network failures show the automatic toast: true for refresh and
     * filter loads, false for the first load.
     */
    private APICallbackFactory.SimpleCallback createApiCallback(boolean displayErrNetToast) {
        return new APICallbackFactory.SimpleCallback(this) {
            @Override
            public void onSuccess(int actionType, Object obj) {
                switch (actionType) {
                    // department attendance request
                    case 81:
                        TADepartmentAttendance result = ((TADepartmentAttendanceResponse) obj).getData();

                        // Removes an equal stale entry first so the cache holds one result per
                        // department and date.
                        if (mDeptAttendanceList.contains(result)) {
                            mDeptAttendanceList.remove(result);
                        }
                        mDeptAttendanceList.add(result);
                        notifyListView();
                        // Applies the pending tab once, on the first success only, because
                        // switchTab then resets mTabIndex.
                        switchTab();
                        break;
                }
            }

            private void switchTab() {
                if (mTabIndex != NO_CHANGE_TAB) {
                    mTabHost.setCurrentTab(mTabIndex);
                    mTabIndex = NO_CHANGE_TAB;
                }
            }

            @Override
            public boolean autoShowNetworkFailedToast(int statusCodeType) {
                return displayErrNetToast;
            }

            @Override
            public void onFailure(int failureResultType, String message) {
                // Failure clears the loading state here, since notifyListView is not reached.
                mIsLoading = false;
                dismissLoadDialog();
                DialogUtils.showMessageOnlyDialog(getActivity(), message, null);
            }
        };
    }

    private void loadDepartmentAttendance(Date date, String deptId, boolean displayErrNetToast) {
        // Sets the flag and shows the dialog before the request so a refresh during the call is
        // ignored.
        mIsLoading = true;
        showLoadDialog();
        TAAPIClient.getInstance().getDepartmentAttendance(getContext(), createApiCallback(displayErrNetToast)
                , date, deptId);
    }

    public static TADepartmentAttendanceFragment newInstance() {
        // Passes 0, so the first successful load selects the first tab.
        return newInstance(0);
    }

    public static TADepartmentAttendanceFragment newInstance(int allowedTabIndex) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_TAB_INDEX, allowedTabIndex);
        TADepartmentAttendanceFragment fragment = new TADepartmentAttendanceFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void saveCache(PickerItem titlePickerItem, PickerItem pickerItem) {
        mTitlePickerItem = titlePickerItem;
        mValuePickerItem = pickerItem;
    }

    /**
     * Title of the selected department picker item, used as the list subtitle.
     */
    public String getSubtitle() {
        return mValuePickerItem.getTitle();
    }

    @Override
    public void OnSelected(Date date, PickerItem titlePickerItem, PickerItem pickerItem) {
        onResume();
        // The picker items are stored before the early return, so the title and value choices are
        // kept even when department and date match the current ones.
        saveCache(titlePickerItem, pickerItem);
        // Same department id and same date means the data is already shown, so nothing is
        // reloaded.
        if (mTADepartmentAttendance.getDeptId().equals(pickerItem.getId()) && mTADepartmentAttendance.getDate().equals(date)) {
            return;
        }
        mTADepartmentAttendance = new TADepartmentAttendance();
        mTADepartmentAttendance.setDate(date);
        mTADepartmentAttendance.setDeptId(pickerItem.getId());
        mTADepartmentAttendance.setDeptCName(pickerItem.getTitle());
        setTitle(R.string.ta_department_attendance_action_bar_title_no_department, "", mTADepartmentAttendance.getDate());
        // A cached result for the new key is shown at once; otherwise the pages are hidden and
        // counts zeroed until the request returns.
        if (mDeptAttendanceList.contains(mTADepartmentAttendance)) {
            notifyListView();
        } else {
            mTabHost.viewPager.setVisibility(View.INVISIBLE);
            initTabViewCount();
            loadDepartmentAttendance(date, pickerItem.getId(), true);
        }
    }

    public interface OnTADepartmentAttendanceUpdatedListener {
        void onUpdated(TADepartmentAttendance newItem, String subtitle);
    }

    public void notifyListView() {
        // Does nothing until a result equal to the current key is cached, so a result for another
        // key leaves the screen unchanged.
        if (!mDeptAttendanceList.contains(mTADepartmentAttendance)) {
            return;
        }
        TADepartmentAttendance newItem = mDeptAttendanceList.get(mDeptAttendanceList.indexOf(mTADepartmentAttendance));
        for (OnTADepartmentAttendanceUpdatedListener listener : mItemChangedListeners) {
            listener.onUpdated(newItem, mValuePickerItem.getTitle());
        }
        mTabViews.get(0).setCount(newItem.getAllNumber());
        mTabViews.get(1).setCount(newItem.getAttendedNumber());
        mTabViews.get(2).setCount(newItem.getAbsenceNumber());
        mTabViews.get(3).setCount(newItem.getLeaveNumber());
        mTabViews.get(4).setCount(newItem.getOvertimeNumber());
        mTabViews.get(5).setCount(newItem.getTripNumber());
        // The loading state is cleared only while attached; a detached fragment keeps mIsLoading
        // set.
        if (isAdded()) {
            mIsLoading = false;
            dismissLoadDialog();
            mTabHost.viewPager.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_actionbar_plus:
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // The filter starts from the current date, the stored picker items and any
                // department list it returned before.
                TADepartmentAttendanceFilterFragment filterFragment
                        = TADepartmentAttendanceFilterFragment.newInstance(mUnderDepartmentItems, mTADepartmentAttendance.getDate(), mTitlePickerItem, mValuePickerItem);
                transaction.replace(R.id.fl_filter, filterFragment);
                // Put on the child back stack so onBackPressed can close the filter without
                // leaving this screen.
                transaction.addToBackStack(null);
                transaction.commit();
                break;
        }
    }

    @Override
    public void OnBackPressed(ArrayList<PickerItem> underDepartmentItems) {
        mUnderDepartmentItems = underDepartmentItems;
    }

    @Override
    public NetworkStatus getNetworkStatus() {
        // Registers a full-page network status tied to this screen's refresh target.
        return new NetworkStatus(NetworkStatus.NetworkStatusType.FULL_PAGE, NetworkStatus.RefreshFragment.DEPARTMENT_ATTENDANCE);
    }

    public void addOnItemChangedListener(@NonNull OnTADepartmentAttendanceUpdatedListener listener) {
        mItemChangedListeners.add(listener);
    }

    public void removeOnItemChangedListener(@NonNull OnTADepartmentAttendanceUpdatedListener listener) {
        mItemChangedListeners.remove(listener);
    }

    @Override
    public void hookOnResume() {
        // Re-applies the title, the filter action and, if a request is still running, the load
        // dialog each time this hook runs.
        setTitle(R.string.ta_department_attendance_action_bar_title_no_department, "", mTADepartmentAttendance.getDate());
        setPlusAction(R.drawable.button_filter_selector, this);
        if (mIsLoading) {
            showLoadDialog();
        }
    }

    public TADepartmentAttendance getCurrentDepartmentAttendance() {
        // Returns null when the current key has no cached result yet.
        if (!mDeptAttendanceList.contains(mTADepartmentAttendance)) {
            return null;
        }
        return mDeptAttendanceList.get(mDeptAttendanceList.indexOf(mTADepartmentAttendance));
    }

    public void onEmployeeSelected(TADepartmentAttendance.Employee employee) {
        // Expects the current result to be cached; getCurrentDepartmentAttendance returns null
        // otherwise, and getDate would then fail.
        Fragment fragment = DepartmentEmployeeRecordFragment.newInstance(employee.getEmployeeId(),
                employee.getName(), getCurrentDepartmentAttendance().getDate());

        fragment.setTargetFragment(this, REQUEST_CODE_MODIFY_RECORD);
        ((MainFragmentActivity) getActivity()).navigateToFragment(fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_MODIFY_RECORD:
                // Any result other than OK, cancel included, keeps the cache, so returning from a
                // record reloads only after a change was confirmed.
                mLoadRecord = resultCode == Activity.RESULT_OK;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The child back stack holds the filter; popping it immediately and then calling onResume
        // keeps this screen and its title and actions.
        if (getChildFragmentManager().getBackStackEntryCount() != 0) {
            getChildFragmentManager().popBackStackImmediate();
            onResume();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageSwipeStart() {
        // Pull-to-refresh is turned off during a horizontal page swipe so the two gestures do not
        // both act.
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onPageSwipeEnd() {
        mSwipeRefreshLayout.setEnabled(true);
    }

    /**
     * Dims all headers and hides their indicators, then highlights only the selected one.
     */
    private void setTextAndIndicatorColor(int selectedPosition) {
        for (TabView tabView : mTabViews) {
            tabView.setInitTitleText();
        }
        mTabViews.get(selectedPosition).setSelectedTitleText();
    }

    @Override
    public void onPageSelected(int position) {
        setTextAndIndicatorColor(position);
    }
}
