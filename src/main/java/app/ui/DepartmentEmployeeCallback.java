/*
 * Handles the reply to a department list request made for a team department employee fragment. On
 * success it replaces the fragment's department list and rebuilds the adapter rows from it. On any
 * failure it only ends the fragment's refreshing state, and a plain failure also shows a
 * network-failure notice.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.BaseMyTeamDepartmentFragment;
import com.syvaro.skytube.MyTeamDepartmentEmployeeFragment;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.model.MyTeamDepartment;
import com.syvaro.skytube.utils.Utils;

import java.util.List;

public class DepartmentEmployeeCallback extends APICallbackFactory.SimpleCallback {
    public final MyTeamDepartmentEmployeeFragment employeeFragment;

    public DepartmentEmployeeCallback(MyTeamDepartmentEmployeeFragment myTeamDepartmentEmployeeFragment, Fragment fragment) {
        super(fragment);
        this.employeeFragment = myTeamDepartmentEmployeeFragment;
    }

    @Override
    public void onSuccess(int i, Object obj) {
        MyTeamDepartmentEmployeeFragment.stopRefreshing(this.employeeFragment);
        // The list is stored unchecked; the loop below casts each element to MyTeamDepartment and
        // throws ClassCastException on any other type.
        this.employeeFragment.departments = (List) obj;
        // Clearing first makes each success replace the rows rather than append to them.
        this.employeeFragment.adapter.items.clear();
        for (MyTeamDepartment it : (List<MyTeamDepartment>) obj) {
            this.employeeFragment.adapter.items.add(new BaseMyTeamDepartmentFragment.DepartmentListItem(it));
        }
        // The adapter is told once, after the whole rebuild.
        this.employeeFragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int i, String str) {
        Utils.noticeNetWorkFailure(this.employeeFragment.getActivity());
        MyTeamDepartmentEmployeeFragment.stopRefreshing(this.employeeFragment);
    }

    @Override
    public void onNetworkFailed(int i) {
        MyTeamDepartmentEmployeeFragment.stopRefreshing(this.employeeFragment);
    }

    /**
     * Returning false keeps the factory's network-failed toast from showing on its own, so
     * onNetworkFailed stays silent.
     */
    @Override
    public boolean autoShowNetworkFailedToast(int i) {
        return false;
    }
}
