/*
 * Lists the user's direct reports in a single list with no further pages, fetched through
 * APIClient.getMyTeam with a cache loader from CacheDataLoaderFactory. The loader is released when
 * a refresh starts and when the fragment is destroyed. onResume turns on the refresh indicator
 * when the cache is no longer valid. Tapping a row opens MyTeamEmployeeProfileFragment with that
 * employee's id as its argument.
 */
package com.syvaro.skytube;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.ListFragmentCallback;

import com.syvaro.skytube.controller.APIClient;
import com.syvaro.skytube.data.cache.CacheDataLoaderFactory;
import com.syvaro.skytube.data.cache.ICacheDataLoader;
import com.syvaro.skytube.model.MyTeamEmployee;

import java.util.Collections;
import java.util.List;

/** 
 * 我的團隊直屬員工列表。
 */
public class MyTeamImmediateEmployeeFragment extends BaseListFragment<MyTeamEmployee>
{
    /**
     * Obtained once per fragment instance at construction; the lifecycle methods below null-check
     * it before use.
     */
    public ICacheDataLoader<List<MyTeamEmployee>> employeeCacheLoader = CacheDataLoaderFactory.getInstance().getMyTeamEmplyoeesCacheLoader();

    @Override
    public void loadPage(boolean refresh, boolean skipCache)
    {
        // The refresh flag is not used here; skipCache is handed to the ListFragmentCallback,
        // which reports results back to this fragment.
        APIClient.getInstance().getMyTeam(getActivity(), new ListFragmentCallback(this, this, skipCache), employeeCacheLoader);
    }

    @Override
    public AdapterView.OnItemClickListener createItemClickListener()
    {
        return new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                MainFragmentActivity activity = (MainFragmentActivity)getActivity();
                // The clicked position is used directly as an index into the base class's items
                // list.
                String employeeId = items.get(position).getEmployeeId();
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_employee_id", employeeId);
                Fragment fragment = new MyTeamEmployeeProfileFragment();
                fragment.setArguments(bundle);
                activity.navigateToFragment(fragment);
            }
        };
    }

    @Override
    public boolean canLoadMore()
    {
        // Reports that no further page exists, so the whole team comes from one load.
        return false;
    }

    public class MyTeamImmediateEmployeeAdapter extends BaseListFragment<MyTeamEmployee>.EmployeeListAdapter<EmployeeViewHolder>
    {
        /**
         * Private, so only code in this fragment creates it, through getAdapter.
         */
        private MyTeamImmediateEmployeeAdapter()
        {
            super();
        }
    }

    @Override
    public BaseAdapter getAdapter()
    {
        // Returns a new adapter on every call.
        return new MyTeamImmediateEmployeeAdapter();
    }

    @Override
    public List<MyTeamEmployee> loadItems()
    {
        // Starts from an empty list; rows arrive through the load started in loadPage.
        return Collections.emptyList();
    }

    @Override
    public void appendResult(int version, Object items)
    {
        super.appendResult(version, items);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ListView listView = (ListView)view.findViewById(R.id.listview);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // A transparent divider with a fixed height turns the dividers into plain gaps between
        // rows.
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.item_employee_divider));
    }

    @Override
    public void onRefreshStarted()
    {
        // Releases the cache loader as a refresh begins; onDestroy releases it the same way.
        if (employeeCacheLoader != null)
            employeeCacheLoader.release();
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (employeeCacheLoader != null)
            employeeCacheLoader.release();
    }    @Override
    public void onResume()
    {
        super.onResume();
        // An invalid cache shows the refresh spinner when the screen returns; a valid cache leaves
        // the list as it is.
        if (employeeCacheLoader != null && !employeeCacheLoader.isCacheValid())
            refreshLayout.setRefreshing(true);
    }

    /**
     * Holds the row's name, avatar, supervisor and birthday-indicator views, looked up once per
     * row view; the birthday indicator is kept as a plain View without a cast.
     */
    public static class EmployeeViewHolder
    {
        public TextView nameView;
        public ImageView avatarView;
        public ImageView supervisorIndicator;
        public View birthdayIndicator;

        public EmployeeViewHolder(View view)
        {
            nameView = (TextView)view.findViewById(R.id.tv_item_search_employee_name);
            avatarView = (ImageView)view.findViewById(R.id.iv_item_search_employee_avatar);
            birthdayIndicator = view.findViewById(R.id.birthday_week_indicator_image_view);
            supervisorIndicator = (ImageView)view.findViewById(R.id.supervisor_indicator_image_view);
        }
    }
}
