/*
 * Shows a list of unused leave, fetched through TAAPIClient as soon as the fragment is created.
 * onCreate shows a loading dialog, builds the callback and sends the request, with an employee id
 * if the arguments hold one and without it otherwise. A success for request code 58 fills the
 * adapter, and both success and failure close the dialog. newInstance targets one employee and
 * hides the action bar; as a tab, the first selection redraws the list once, and scrolling turns
 * the adapter's animation off.
 */
package com.syvaro.skytube.ta.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvaro.baselibrary.view.CustomTabHost;
import com.syvaro.httpclient.model.BackendResponse;
import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.ta.adapter.TALeaveTypeUnusedRecyclerViewAdapter;
import com.syvaro.skytube.ta.controller.TAAPIClient;
import com.syvaro.skytube.ta.model.response.TALeaveTypeUnusedResponse;

import net.rentarex.RequestCallback;

import java.util.List;

public class TALeaveTypeUnusedFragment extends BaseFragment implements CustomTabHost.TabSelectedListener {

    /**
     * Argument key for the employee whose unused leave is requested; when it is absent, the
     * request is sent without an id.
     */
    private static final String KEY_EMPLOYEE_ID = "key_employee_id";
    /**
     * When true in the arguments, preAttach disables the action bar; newInstance always sets it to
     * true.
     */
    public static final String KEY_NO_ACTION_BAR = "key_no_action_bar";

    private RecyclerView mRecyclerView;

    private TALeaveTypeUnusedRecyclerViewAdapter mAdapter;
    private RequestCallback mApiCallBack;
    /**
     * Stays true until the first tab selection, so onSelected redraws the list only once.
     */
    private boolean mShowAnimation;

    public TALeaveTypeUnusedFragment() {
    }

    @Override
    public void hookOnResume() {
        setTitle(R.string.SH_CheckUnusedLeave);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShowAnimation = true;
        mApiCallBack = new APICallbackFactory.SimpleCallback(this){
            @Override
            public void onSuccess(int requestCode, Object data) {
                dismissLoadDialog();
                // Only the result for request code 58 goes into the adapter; other codes just
                // close the dialog.
                if(requestCode == 58){
                    BackendResponse response = (TALeaveTypeUnusedResponse)data;
                    mAdapter.setItems((List) response.getData());
                }
            }

            @Override
            public void onFailure(int requestCode, String responseContent) {
                dismissLoadDialog();
            }
        };
        // The adapter is created before the request is sent, so the success callback has an
        // adapter to fill.
        mAdapter = new TALeaveTypeUnusedRecyclerViewAdapter(getActivity());
        // This dialog is closed in both onSuccess and onFailure.
        showLoadDialog();
        Bundle bundle = getArguments();
        if(bundle != null && bundle.containsKey(KEY_EMPLOYEE_ID)){
            TAAPIClient.getInstance().getLeaveTypeUnused(
                    getContext(), mApiCallBack, bundle.getString(KEY_EMPLOYEE_ID));
        } else {
            TAAPIClient.getInstance().getLeaveTypeUnused(
                    getContext(), mApiCallBack);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ta_leave_type_unused, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            // The list is set up only when the inflated root is itself a RecyclerView.
            Context context = view.getContext();
            mRecyclerView = (RecyclerView) view;
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener(){
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Any vertical scroll (dy not 0) turns the adapter's item animation off.
                    if(dy != 0) mAdapter.showAnimator(false);
                }
            });
        }

        return view;
    }

    @Override
    public void preAttach() {
        super.preAttach();
        if(getArguments() != null && getArguments().containsKey(KEY_NO_ACTION_BAR) && getArguments().getBoolean(KEY_NO_ACTION_BAR)){
            unAllowedActionBar();
        }
    }

    @Override
    public void onSelected() {
        // Redraws the list the first time this tab is selected, then never again.
        if(mShowAnimation) {
            mAdapter.notifyDataSetChanged();
            mShowAnimation = false;
        }
    }

    /**
     * Builds the fragment for one employee and always hides its action bar.
     */
    public static TALeaveTypeUnusedFragment newInstance(String employeeId) {
        Bundle args = new Bundle();
        args.putString(KEY_EMPLOYEE_ID,  employeeId);
        args.putBoolean(KEY_NO_ACTION_BAR, true);
        TALeaveTypeUnusedFragment fragment = new TALeaveTypeUnusedFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
