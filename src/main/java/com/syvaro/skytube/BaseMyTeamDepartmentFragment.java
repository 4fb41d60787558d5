/*
 * Shows one department's content as a single list mixing sub-departments and employees, each
 * wrapped in a DepartmentListItem. The adapter is created in onCreate. onCreateView wires it to
 * the list, spaces the rows with a transparent divider, and then calls setupContent on the
 * inflated view, the hook subclasses use for their content. Tapping a row opens
 * MyTeamDepartmentDetailFragment for a department item or MyTeamEmployeeProfileFragment for an
 * employee item, through the host MainFragmentActivity.
 */
package com.syvaro.skytube;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import common.monitor.core.log.EventTracker;

import app.ui.GlideApp;

import com.syvaro.skytube.model.MyTeamDepartment;
import com.syvaro.skytube.model.MyTeamDepartmentEmployee;
import com.syvaro.skytube.utils.Utils;
import com.syvaro.skytube.view.BaseSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMyTeamDepartmentFragment extends Fragment {

    public BaseSwipeRefreshLayout refreshLayout;
    public ListView listView;
    public MyTeamDepartment department;
    public DepartmentListAdapter adapter;

    public abstract void setupContent(View target);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new DepartmentListAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_myteam_department, null, false);

        refreshLayout = (BaseSwipeRefreshLayout) view.findViewById(R.id.laySwipe);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // A transparent divider whose height comes from Utils.dp2px with 7 leaves empty space
        // between the rows.
        listView.setDividerHeight(Utils.dp2px(getActivity(), 7));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Requires the host to be MainFragmentActivity, since navigation goes through its
                // navigateToFragment.
                MainFragmentActivity act = (MainFragmentActivity) getActivity();
                DepartmentListItem item = (DepartmentListItem) adapter.getItem(position);
                MyTeamDepartment d = item.department;
                Fragment fragment;
                // A non-null department marks a department row; otherwise the item came from an
                // employee and only its employeeId is passed on.
                if (d != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_department", d);
                    fragment = new MyTeamDepartmentDetailFragment();
                    fragment.setArguments(bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_employee_id", item.employeeId);
                    fragment = new MyTeamEmployeeProfileFragment();
                    fragment.setArguments(bundle);
                }
                act.navigateToFragment(fragment);
            }
        });

        // Called last, once the list, adapter and click handling are in place.
        setupContent(view);

        return view;
    }

    /**
     * Rows live in the public items list; whoever fills it must call notifyDataSetChanged for the
     * list to show the change.
     */
    public class DepartmentListAdapter extends BaseAdapter {

        public Context context;
        public EventTracker tracker = new EventTracker();
        public List<DepartmentListItem> items = new ArrayList<>();

        public DepartmentListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler looks items up by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DepartmentListItem item = items.get(position);
            View view;

            // Inflates a new row on every call without using convertView, and picks the department
            // or the employee layout by whether item.department is set.
            if (item.department != null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_myteam_department, null);

                TextView nameView = (TextView) view.findViewById(R.id.tv_item_myteam_employee_name);
                nameView.setText(item.name);

                tracker.trackView(getClass(), view, nameView.getText());
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_employee, null);

                ImageView imageView = (ImageView) view.findViewById(R.id.iv_item_search_employee_avatar);
                TextView nameView = (TextView) view.findViewById(R.id.tv_item_search_employee_name);
                ImageView supervisorIndicator = (ImageView) view.findViewById(R.id.supervisor_indicator_image_view);
                GlideApp.with(context).load(item.photoUrl)
                        .placeholder(R.drawable.tube_peoplesearch_myteam_person_pic0_0318)
                        .into(imageView);
                nameView.setText(item.name);

                // The leaver icon wins over the supervisor icon, as in the employee rows of
                // BaseListFragment.
                if (item.leaver) {
                    supervisorIndicator.setImageResource(R.drawable.myteam_icn_leave);
                    supervisorIndicator.setVisibility(View.VISIBLE);
                } else if (item.supervisor) {
                    supervisorIndicator.setImageResource(R.drawable.rectangle);
                    supervisorIndicator.setVisibility(View.VISIBLE);
                } else {
                    supervisorIndicator.setVisibility(View.GONE);
                }

                tracker.trackView(getClass(), view, nameView.getText());
            }

            return view;
        }
    }

    /**
     * Holder for one row, where the constructor that built it decides the row kind. Only the
     * department constructor sets department; only the employee constructor sets employeeId,
     * supervisor, leaver and photoUrl.
     */
    public static class DepartmentListItem {

        public String employeeId;
        public MyTeamDepartment department;
        public String name;
        public boolean supervisor;
        public boolean leaver;
        public String photoUrl;

        /**
         * Needs a non-null department, since its name is read at once.
         */
        public DepartmentListItem(MyTeamDepartment department) {
            this.department = department;
            this.name = department.getName();
        }

        public DepartmentListItem(MyTeamDepartmentEmployee employee) {
            this.employeeId = employee.getEmployeeId();
            this.name = employee.getAllName();
            this.supervisor = employee.isSupervisor();
            this.leaver = employee.isLeaver();
            this.photoUrl = employee.getUserPhotoUrl();
        }
    }
}
