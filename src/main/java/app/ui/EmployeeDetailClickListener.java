/*
 * On click, turns the bound department member into an Employee and opens a new
 * SearchDetailFragment for it through the hosting activity's navigation.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.SearchDetailFragment;
import com.syvaro.skytube.model.DepartmentMembers;
import com.syvaro.skytube.model.Employee;

public class EmployeeDetailClickListener implements View.OnClickListener {
        public final SearchDetailFragment fragment;
        public final DepartmentMembers.DepartmentMember member;

        public EmployeeDetailClickListener(SearchDetailFragment fragment, DepartmentMembers.DepartmentMember member) {
            this.fragment = fragment;
            this.member = member;
        }

        @Override
        public void onClick(View view) {
            // Each click builds a new Employee and a new fragment, so nothing is shared between
            // clicks.
            Employee employee = member.toEmployee();
            Fragment employeeDetailFragment = new SearchDetailFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("Arguments_EMPLOYEE", employee);
            // The host must be a MainFragmentActivity for the cast that follows, and getActivity
            // returns null if the fragment is detached.
            employeeDetailFragment.setArguments(arguments);
            ((MainFragmentActivity) fragment.getActivity()).navigateToFragment(employeeDetailFragment);
        }
}
