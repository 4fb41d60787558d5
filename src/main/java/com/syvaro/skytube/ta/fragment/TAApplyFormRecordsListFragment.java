/*
 * Shows the apply-form record summaries for one year and month in a RecyclerView: either the
 * user's own records or records applied on behalf of others. It observes the parent's filter; a
 * filter change picks the mode, reuses that mode's cached list or triggers loadSummary, and hands
 * the filter to the adapter. loadSummary runs only while mIsNeedToReloadData is set. The flag
 * starts true and is set again by filter changes and detail-item changes. A tapped item is
 * observed until this fragment resumes, so edits made on the detail screen cause a reload.
 */
package com.syvaro.skytube.ta.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.ta.adapter.TAApplyFormRecordsListRecyclerViewAdapter;
import com.syvaro.skytube.ta.controller.TAAPIClient;
import com.syvaro.skytube.ta.model.TAApplyFormRecordSummary;
import com.syvaro.skytube.ta.model.TAApplyFormSummaryFilter;
import com.syvaro.skytube.ta.model.response.TAApplyFormRecordSummaryResponse;
import com.syvaro.skytube.utils.DialogUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TAApplyFormRecordsListFragment extends Fragment implements Observer {

    public static final String ARG_YEAR = "year";
    public static final String ARG_MONTH = "month";

    /**
     * Year and zero-based Calendar month of the records shown.
     */
    private int year, month;

    /**
     * Mode of the current list; it decides which request loadSummary makes.
     */
    private boolean mIsPersonalForm = true;
    /**
     * Per-mode caches filled by successful loads and reused when the filter switches mode.
     */
    private List<TAApplyFormRecordSummary> mPersonalSummaries;
    private List<TAApplyFormRecordSummary> mBehalfSummaries;

    private TAApplyFormRecordsListRecyclerViewAdapter.OnItemClickListener mListener;
    private TAApplyFormRecordSummary mDetailItem;

    /**
     * Starts true so the first loadSummary call requests data. loadSummary clears it before the
     * request, and the observers set it again.
     */
    private boolean mIsNeedToReloadData = true;

    @Bind(R.id.list)
    public RecyclerView listView;

    private TAApplyFormRecordsFragment parentFragment;

    public TAApplyFormRecordsListFragment() {
    }

    /**
     * The month is expected to be zero-based, matching the values TAApplyFormRecordsFragment puts
     * in ARG_MONTH.
     */
    public static TAApplyFormRecordsListFragment newInstance(int year, int month) {
        TAApplyFormRecordsListFragment fragment = new TAApplyFormRecordsListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_MONTH, month);
        fragment.setArguments(args);
        return fragment;
    }

    private TAApplyFormRecordsListRecyclerViewAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Missing arguments fall back to the current year and month.
            year = getArguments().getInt(ARG_YEAR, Calendar.getInstance().get(Calendar.YEAR));
            month = getArguments().getInt(ARG_MONTH, Calendar.getInstance().get(Calendar.MONTH));
        } else {
            year = Calendar.getInstance().get(Calendar.YEAR);
            month = Calendar.getInstance().get(Calendar.MONTH);
        }

        // Keeps the tapped item and observes it, so changes made while the detail screen is shown
        // trigger a reload; onResume removes this observer.
        mListener = new TAApplyFormRecordsListRecyclerViewAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(TAApplyFormRecordSummary item) {
                mDetailItem = item;
                mDetailItem.addObserver(mDetailItemChangedObserver);

                TAApplyFormRecordDetailFragment fragment = TAApplyFormRecordDetailFragment.newInstance(mDetailItem);
                ((MainFragmentActivity)getActivity()).navigateToFragment(fragment);
            }
        };

        // Created here rather than in onCreateView, so the adapter and its items survive view
        // recreation.
        adapter = new TAApplyFormRecordsListRecyclerViewAdapter(getContext());
        adapter.setOnItemClickListener( mListener );

        // Registers with the hosting records fragment's filter; addFilterObserver creates that
        // filter if it does not exist yet.
        if (getParentFragment() != null && getParentFragment() instanceof TAApplyFormRecordsFragment)
            parentFragment = (TAApplyFormRecordsFragment) getParentFragment();

        if (parentFragment != null)
            parentFragment.addFilterObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ta_apply_form_records_list, container, false);
        ButterKnife.bind(this, view);

        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs once the activity exists, after the view and adapter are attached.
        loadSummary();
    }

    @Override
    public void onDestroy() {
        // Unregisters in onDestroy, matching the registration made in onCreate.
        if (parentFragment != null)
            parentFragment.deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning from the detail screen stops observing the item.
        if (mDetailItem != null) {
            mDetailItem.deleteObserver(mDetailItemChangedObserver);
        }
    }

    private Observer mDetailItemChangedObserver = new Observer() {

        @Override
        public void update(Observable observable, Object o) {
            // Marks the data stale so loadSummary goes ahead.
            mIsNeedToReloadData = true;

            loadSummary();
        }
    };

    @Override
    public void update(Observable observable, Object data) {
        if (!(observable instanceof TAApplyFormSummaryFilter))
            return;

        TAApplyFormSummaryFilter filter = (TAApplyFormSummaryFilter) observable;

        // This is an assignment, not a comparison: it stores the filter's mode and branches on it.
        // A cached list for that mode is shown directly; otherwise a reload is forced.
        if (mIsPersonalForm = filter.isPersonForm()) {
            if (mPersonalSummaries != null)
                adapter.setItems(mPersonalSummaries);
            else {
                mIsNeedToReloadData = true;
                loadSummary();
            }
        } else {
            if (mBehalfSummaries != null)
                adapter.setItems(mBehalfSummaries);
            else {
                mIsNeedToReloadData = true;
                loadSummary();
            }
        }

        // The adapter receives the filter after its items are set or the load has started.
        adapter.setFilter(filter);
    }

    private ProgressDialog pd;
    private void loadSummary() {
        // Skips the call when nothing has marked the data stale.
        if (!mIsNeedToReloadData)
            return;

        this.pd = DialogUtils.newProgressDialog(getContext(), R.string.SH_Load, false);
        pd.show();

        // Cleared before the request, so calls made while it runs do not start another one; a
        // failed request leaves it cleared.
        mIsNeedToReloadData = false;

        // Personal records come from TAAPIClient, with the zero-based month passed as stored.
        if (mIsPersonalForm)
            TAAPIClient.getInstance().getApplyFormRecordSummaryList(getContext(), this.year, this.month, new APICallbackFactory.SimpleCallback(this) {
                @Override
                public void onSuccess(int ResultCode, Object data) {
                    pd.dismiss();
                    mPersonalSummaries = ((TAApplyFormRecordSummaryResponse) data).getData();
                    adapter.setItems(mPersonalSummaries);
                }

                @Override
                public void onNetworkFailed(int ResultCode) {
                    pd.dismiss();
                }

                @Override
                public void onFailure(int ResultCode, String message) {
                    pd.dismiss();
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            });
        else {
            // The behalf query sends a one-based month as text, so MONTH 0 becomes "1".
            HashMap<String, String> getArguments = new HashMap<>();
            getArguments.put("Year", "" + this.year);
            getArguments.put("Month", "" + (this.month + 1));

            SimpleAPIClient.getInstance().get(getContext(),
                    TAApplyFormRecordSummary.TABehalfApplyFormRecords.class,
                    getArguments,
                    new APICallbackFactory.SimpleRequestCallback<TAApplyFormRecordSummary.TABehalfApplyFormRecords>(this) {
                        @Override
                        public void onSuccess(TAApplyFormRecordSummary.TABehalfApplyFormRecords data) {
                            pd.dismiss();
                            // Cached for later mode switches, then shown.
                            mBehalfSummaries = data;
                            adapter.setItems(data);
                        }

                        @Override
                        public void onNetworkFailed() {
                            pd.dismiss();
                        }

                        @Override
                        public void onFailure(String message) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            pd.dismiss();
                        }
                    });
        }
    }
}
