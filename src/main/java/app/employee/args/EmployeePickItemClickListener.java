/*
 * Handles a tap on a row of the assignee search list. It sends the employee at that row back as a
 * fragment result under key_pick_employee, then pops the search screen off the navigation back
 * stack.
 */
package app.employee.args;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentKt;

import com.syvaro.skytube.ui.search.BaseSearchFragment;
import com.syvaro.skytube.ui.search.SearchLeaveAssigneeFragment;

import kotlin.Pair;

public final class EmployeePickItemClickListener implements AdapterView.OnItemClickListener {
    public final SearchLeaveAssigneeFragment fragment;
    
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        BaseSearchFragment searchFragment = this.fragment;
        // The tapped position is used directly as an index into mEmployees, so that list must be
        // in the same order as the rows on screen.
        Bundle result = BundleKt.bundleOf(new Pair[] { new Pair<>("key_employee", searchFragment.mEmployees.get(position)) });
        FragmentKt.setFragmentResult(searchFragment, "key_pick_employee", result);
        // The result is set before popping, so it waits for the previous screen and reaches it
        // once that screen is started again.
        androidx.navigation.fragment.FragmentKt.findNavController(this.fragment).popBackStack();
    }
    
    public EmployeePickItemClickListener(SearchLeaveAssigneeFragment fragment) {
        this.fragment = fragment;
    }
}
