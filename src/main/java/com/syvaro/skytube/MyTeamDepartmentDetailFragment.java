/*
 * Shows one department's child departments followed by its employees in the base class's adapter.
 * The department comes from the arguments as a Serializable, and the list is built in onCreate.
 * setupContent disables pull-to-refresh, adds a 7dp top margin and shows the department name.
 */
package com.syvaro.skytube;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvaro.skytube.model.MyTeamDepartment;
import com.syvaro.skytube.model.MyTeamDepartmentEmployee;
import com.syvaro.skytube.utils.Utils;

public class MyTeamDepartmentDetailFragment extends BaseMyTeamDepartmentFragment {
    public TextView departmentNameView;
    public static final int DEFAULT_VALUE = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments that contain this key; the department is read before the lists below
        // use it.
        department = (MyTeamDepartment) getArguments().getSerializable("key_department");
        // Dept list
        adapter.items.clear();
        if (department.getChildren() != null) {
            for (MyTeamDepartment dept : department.getChildren()) {
                adapter.items.add(new DepartmentListItem(dept));
            }
        }
        // Employee list
        if (department.getEmployee() != null) {
            for (MyTeamDepartmentEmployee emp : department.getEmployee()) {
                adapter.items.add(new DepartmentListItem(emp));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setupContent(View root) {
        refreshLayout = root.findViewById(R.id.laySwipe);
        // The list comes fully from the arguments, so there is nothing to refresh.
        refreshLayout.setEnabled(false);
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // These new full-size params replace any params the layout had, with 7dp converted to
        // pixels for the top margin.
        linearLayoutParams.topMargin = Utils.dp2px(getActivity(), 7);
        refreshLayout.setLayoutParams(linearLayoutParams);
        departmentNameView = root.findViewById(R.id.tv_myteam_department_to);
        departmentNameView.setText(department.getName());
    }
}
