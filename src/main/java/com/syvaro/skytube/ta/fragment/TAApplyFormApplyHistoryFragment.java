/*
 * Lists the sign-off history of an apply form in a RecyclerView. newInstance stores an
 * ApprovalHistory parcelable in the arguments. onCreate requires that argument and builds the
 * adapter from it once, and each onCreateView binds a newly inflated list to that same adapter. On
 * resume the plus action becomes a close button that behaves like Back, and disableBack is called.
 */
package com.syvaro.skytube.ta.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.adapter.ApplyFormSignoffHistoryAdapter;
import com.syvaro.skytube.ta.model.ApprovalHistory;

/**
 * A fragment representing a list of Items.
 */
public class TAApplyFormApplyHistoryFragment extends BaseFragment {

    // region Constants
    //

    private static final String ARG_APPROVE_HISTORY = ApprovalHistory.ApprovalDetail.class.getName() + ".mApprovalHistory";


    //endregion Constants


    // region Members
    //

    private RecyclerView mRecyclerView;

    /**
     * Created in onCreate rather than onCreateView, so it keeps its data across view recreation.
     */
    private ApplyFormSignoffHistoryAdapter mApplyFormSignoffHistoryAdapter;

    private ApprovalHistory mApprovalHistory;


    //endregion Members


    // region Constructors
    //

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TAApplyFormApplyHistoryFragment() {
    }


    //endregion Constructors


    // region Hook methods
    //

    @Override
    public void hookOnResume() {

        setPlusAction(R.drawable.button_close_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the close button through the activity's normal back handling.
                getActivity().onBackPressed();
            }
        });

        disableBack();
    }


    //endregion Hook methods


    // region Inherit methods
    //

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fails fast when the fragment was created without newInstance, instead of building an
        // adapter over missing history.
        if(getArguments() == null) {
            throw new IllegalArgumentException("Arguments is null.");
        }

        if(!getArguments().containsKey(ARG_APPROVE_HISTORY)) {
            throw new IllegalArgumentException("Arguments does not contain approve mApprovalHistory.");
        }


        mApprovalHistory = getArguments().getParcelable(ARG_APPROVE_HISTORY);

        mApplyFormSignoffHistoryAdapter = new ApplyFormSignoffHistoryAdapter(mApprovalHistory, getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_examine_review_record, container, false);

        // Set the adapter
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Reuses the adapter from onCreate, so a rebuilt view shows the same history without
        // reading the arguments again.
        mRecyclerView.setAdapter(mApplyFormSignoffHistoryAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases any ButterKnife bindings held for this fragment once its view is gone.
        ButterKnife.unbind(this);
    }

    //endregion Inherit methods


    // region Customize methods
    //

    public static TAApplyFormApplyHistoryFragment newInstance(ApprovalHistory approvalHistory) {
        TAApplyFormApplyHistoryFragment fragment = new TAApplyFormApplyHistoryFragment();
        Bundle args = new Bundle();
        // The key is derived from the ApprovalDetail class name, which keeps it distinct from
        // other extras in the bundle.
        args.putParcelable(ARG_APPROVE_HISTORY, approvalHistory);
        fragment.setArguments(args);
        return fragment;
    }

    //endregion Customize methods


}
