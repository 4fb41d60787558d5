/*
 * A search-employee screen whose row tap reports the chosen employee and then closes the screen.
 * It reuses the parent fragment's list and adapter. It replaces the item click listener with one
 * that passes the selected employee to an optional callback and then triggers back navigation. If
 * the fragment arguments carry an employee, that employee is added to the list once the parent has
 * built its view.
 */
package com.syvaro.skytube.ta.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.syvaro.skytube.model.Employee;
import com.syvaro.skytube.ui.search.SearchEmployeeFragment;

public class TASearchEmployeeFragment extends SearchEmployeeFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent must build the view first. mListView, mEmployees and mBaseAdapter are used
        // right after this call.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listener != null){
                    // The tap position is used directly as an index into mEmployees, so the
                    // adapter's rows must follow that list's order.
                    listener.OnSelected(mEmployees.get(position));
                }
                // The screen closes on every tap, even when no listener is set. In that case the
                // tap simply dismisses the screen.
                getActivity().onBackPressed();
            }
        });


        // Adds one employee from the arguments and refreshes the adapter so it shows at once. If
        // this view is created again, the add runs again.
        if (getArguments() != null && getArguments().containsKey(TAG_ARGS_EMPLOYEE)) {
            mEmployees.add((Employee) getArguments().getSerializable(TAG_ARGS_EMPLOYEE));
            mBaseAdapter.notifyDataSetChanged();
        }

        return view;
    }



    @Override
    public void onResume() {
        super.onResume();


    }

    public static final String TAG_ARGS_EMPLOYEE = "Employee";
    /**
     * Stays null until setOnSelectedListener is called. When it is null, a selection only closes
     * the screen.
     */
    public OnSelectedListener listener;
    public void setOnSelectedListener(OnSelectedListener listener){
        this.listener = listener;
    }
    public interface OnSelectedListener {
        public void OnSelected(Employee employee);
    }
}
