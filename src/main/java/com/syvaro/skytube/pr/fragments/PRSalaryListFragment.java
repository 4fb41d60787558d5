/*
 * Lists salary summaries fetched through PRAPIClient and opens a password screen for the tapped
 * entry. onCreate builds the adapter once, onCreateView binds the list, empty view and click
 * listener, then refreshData posts a request that starts the swipe spinner. Each callback path
 * stops the spinner and disables the swipe layout. The success path with code 1 fills the adapter
 * and toggles the header tips action on response.findNotView(). hookOnResume sets the title and a
 * tips action that, once confirmed, calls IsViewedAll and reloads the list when the response is
 * successful.
 */
package com.syvaro.skytube.pr.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.NetworkStatus;
import com.syvaro.skytube.R;
import com.syvaro.skytube.api.APIServiceSupportFactory;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.pr.adapters.PRSalaryListAdapter;
import com.syvaro.skytube.pr.controller.PRAPIClient;
import com.syvaro.skytube.pr.model.response.PRSalarySummaryResponse;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.view.BaseSwipeRefreshLayout;

import net.rentarex.RequestCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows PR salary summary(bonus and operation) list.
 */
public class PRSalaryListFragment extends BaseFragment {

    /**
     * Captured in onAttach and used as the context of the mark-all confirmation dialog.
     */
    private Context mContext;
    private PRSalaryListAdapter mAdapter;
    private BaseSwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    private TextView mEmptyView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onCreateView, so one adapter instance is reused whenever
        // the view is rebuilt while the fragment lives.
        mAdapter = new PRSalaryListAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_pr_salary_list, container, false);
        findView(view);
        mListView.setAdapter(mAdapter);
        // The ListView shows mEmptyView instead of rows while the adapter reports no items.
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(getListViewOnClickListener());
        // Runs on every view creation, so returning to this screen from the back stack reloads the
        // summaries.
        refreshData();
        return view;
    }

    /**
     * Hands the summary at the tapped position to PRSalaryPasswordFragment; the cast requires the
     * host activity to be a MainFragmentActivity.
     */
    private AdapterView.OnItemClickListener getListViewOnClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MainFragmentActivity) getActivity())
                        .navigateToFragment(
                                PRSalaryPasswordFragment.newInstance(mAdapter.getItem(position)));
            }
        };
    }

    private void findView(View view) {
        mListView = view.findViewById(R.id.list_view);
        mEmptyView = view.findViewById(R.id.tv_empty);
        mSwipeRefreshLayout = view.findViewById(R.id.laySwipe);
    }

    /**
     * Besides stopping the spinner it turns pull-to-refresh off, so after the first response the
     * layout works only as a loading indicator for later refreshData calls.
     */
    private void disableSwipeRefreshLayout() {
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(false);
    }

    private void refreshData() {
        // Posting to the view queues the work on the UI thread until the layout is attached, so
        // setRefreshing(true) takes visible effect even when called from onCreateView.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                PRAPIClient.getInstance()
                        .getSalarySummary(getContext(), createApiCallback());
            }
        });
    }

    private RequestCallback createApiCallback() {
        return new APICallbackFactory.SimpleCallback(this) {
            @Override
            public boolean autoShowNetworkFailedToast(int code) {
                return false;
            }

            @Override
            public void onNetworkFailed(int code) {
                // Guarded so the layout is only touched while a refresh is actually showing.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    disableSwipeRefreshLayout();
                }
            }

            @Override
            public void onSuccess(int code, Object data) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    disableSwipeRefreshLayout();
                }
                // Only code 1 carries a PRSalarySummaryResponse; any other success code leaves the
                // list and tips unchanged.
                switch (code) {
                    case 1:
                        PRSalarySummaryResponse response = (PRSalarySummaryResponse) data;
                        mAdapter.setItems(response.getData());
                        // The header tips action is shown when findNotView() is true and hidden
                        // otherwise.
                        if (response.findNotView()) {
                            enableTips();
                        } else {
                            disableTips();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    disableSwipeRefreshLayout();
                }
                // Shows the error text in a dialog with no click handler, so dismissing it does
                // nothing more.
                DialogUtils.showMessageOnlyDialog(getActivity(), errorMsg, null);
            }
        };
    }

    @Override
    public void hookOnResume() {
        setTitle(R.string.SH_MyPayslip);
        // Re-registered on every resume together with its click listener.
        setTips(R.string.SH_ReadAll);
        setTipsOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(mContext,
                        -1,
                        R.string.SH_Markallasread, R.string.SH_Cancel, null,
                        R.string.SH_Confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The load dialog is shown before enqueueing; both Retrofit
                                // callbacks dismiss it on every path.
                                showLoadDialog();
                                APIServiceSupportFactory.createPYService(getActivity())
                                        .IsViewedAll()
                                        .enqueue(new Callback<Void>() {
                                            @Override
                                            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                                                // A 2xx response reloads the summaries so the list
                                                // and the tips state reflect the change.
                                                if (response.isSuccessful()) {
                                                    dismissLoadDialog();
                                                    refreshData();
                                                    return;
                                                }
                                                dismissLoadDialog();
                                                // Non-2xx responses show a generic unable-to-operate
                                                // message and keep the current list.
                                                DialogUtils.showMessageDialog(getContext(),
                                                        R.string.SH_Message,
                                                        R.string.SH_SystemUnableOperate,
                                                        R.string.SH_Confirm,
                                                        null);
                                            }

                                            @Override
                                            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                                                // Transport failures such as no connection end here
                                                // with the unstable-internet message.
                                                dismissLoadDialog();
                                                DialogUtils.showMessageDialog(getContext(),
                                                        R.string.SH_Message,
                                                        R.string.SH_InternetUnstable,
                                                        R.string.SH_Confirm,
                                                        null);
                                            }
                                        });
                            }
                        },
                        -1, null);
            }
        });
    }

    @Override
    public NetworkStatus getNetworkStatus() {
        // Reports a full-page network status tied to the SALARY refresh target.
        return new NetworkStatus(NetworkStatus.NetworkStatusType.FULL_PAGE, NetworkStatus.RefreshFragment.SALARY);
    }
}
