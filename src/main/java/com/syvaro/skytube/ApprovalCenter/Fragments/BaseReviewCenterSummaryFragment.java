/*
 * Shows a pull-to-refresh list of pending review items whose loading, adapter, title and click
 * target come from subclasses. On resume and on each refresh it requests data when online, or else
 * just attaches the existing adapter; subclasses report back through ResultParserAndSetData or
 * loadSummaryItemFailure, which stop the spinner. Item clicks are switched off while the network
 * is down and open a subclass-chosen fragment otherwise.
 */
package com.syvaro.skytube.ApprovalCenter.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syvaro.skytube.ApprovalCenter.Adapter.BaseReviewCenterAdapter;
import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.NetworkStatus;
import com.syvaro.skytube.R;
import com.syvaro.skytube.utils.Utils;
import com.syvaro.skytube.view.BaseSwipeRefreshLayout;

import java.util.ArrayList;

public abstract class BaseReviewCenterSummaryFragment extends RmsFragment {

    public static final String TAG = BaseReviewCenterSummaryFragment.class.getName();

    private BaseSwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    private View mEmptyView;
    public BaseReviewCenterAdapter mBaseAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.review_center_list, container, false);

        mSwipeRefreshLayout = (BaseSwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mListView = (ListView) rootView.findViewById(R.id.review_center_list_content_list_view);
        mEmptyView = rootView.findViewById(R.id.review_center_list_empty_text_view);

        mSwipeRefreshLayout.setOnRefreshListener(newOnRefreshListener());
        mListView.setOnItemClickListener(newOnItemClickListener());
        mListView.setEmptyView(mEmptyView);
        // Until an adapter is attached the ListView counts as empty and would show the empty view,
        // so it starts hidden.
        mEmptyView.setVisibility(View.INVISIBLE);

        // Built here, while the fragment is attached, so subclasses can read resources in
        // getAdapter; a new adapter is made each time the view is created.
        mBaseAdapter = getAdapter();

        return rootView;
    }

    @Override
    public NetworkStatus getNetworkStatus() {
        return new NetworkStatus(NetworkStatus.NetworkStatusType.TOP_MESSAGE);
    }

    @Override
    public void hookHasNetworkBroadcast() {
        mListView.setOnItemClickListener(newOnItemClickListener());
    }

    @Override
    public void hookNotNetworkBroadcast() {
        // A null listener makes rows ignore taps while offline.
        mListView.setOnItemClickListener(null);
    }

    @Override
    public void hookOnResume() {
            setTitle(getTitleResId());
            showSummaryList();
    }

    private AdapterView.OnItemClickListener newOnItemClickListener() {
        // Requires the host activity to be a MainFragmentActivity; the tapped position is passed
        // straight to the subclass.
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MainFragmentActivity) getActivity()).navigateToFragment(getItemClickFragment(position));
            }
        };
    }

    private SwipeRefreshLayout.OnRefreshListener newOnRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Offline, the spinner started by the gesture is stopped here; showSummaryList
                // then falls back to the existing adapter.
                if (!Utils.isOnline(getActivity())) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                showSummaryList();
            }
        };
    }

    private void showSummaryList(){
        if (Utils.isOnline(getActivity())) {
            mSwipeRefreshLayout.setRefreshing(true);
            loadSummaryList();
        }else{
            // Offline, whatever data the adapter already holds is shown without a request.
            mListView.setAdapter(mBaseAdapter);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public abstract void loadSummaryList();
    public abstract BaseReviewCenterAdapter getAdapter();
    public abstract int getTitleResId();
    public abstract Fragment getItemClickFragment(int position);

    /**
     * Replies can arrive after the fragment has been detached, and isAdded skips touching views
     * then. The adapter is set again so the list redraws with the new data.
     */
    public void ResultParserAndSetData(ArrayList responseData){
        if(isAdded()){
            mBaseAdapter.setResponseData(responseData);
            mListView.setAdapter(mBaseAdapter);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public void loadSummaryItemFailure() {
        if(isAdded()){
            mSwipeRefreshLayout.setRefreshing(false);
            // Confirming the dialog leaves the screen through the activity's back handling.
            Utils.showSingleDialog(getActivity(), R.string.SH_Confirm, R.string.SH_SystemUnableOperate, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().onBackPressed();
                }
            });
        }
    }
}
