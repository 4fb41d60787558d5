/*
 * Loads the department tree through APIClient using a cache loader, and shows the refresh spinner
 * while loading is true. onCreate sets loading and starts the request; DepartmentEmployeeCallback
 * receives the result. onResume either stops the spinner or shows it after a 500 ms delay.
 * onDestroy releases the loader.
 */
package com.syvaro.skytube;

import android.os.Bundle;
import android.view.View;

import com.syvaro.skytube.controller.APIClient;
import com.syvaro.skytube.data.cache.CacheDataLoaderFactory;
import com.syvaro.skytube.data.cache.ICacheDataLoader;
import com.syvaro.skytube.model.MyTeamDepartment;

import app.ui.DepartmentEmployeeCallback;

import java.util.ArrayList;
import java.util.List;

public class MyTeamDepartmentEmployeeFragment extends BaseMyTeamDepartmentFragment {
    public ICacheDataLoader<List<MyTeamDepartment>> departmentLoader = CacheDataLoaderFactory.getInstance().getMyTeamDepartmentCacheLoader();
    public List<MyTeamDepartment> departments = new ArrayList<>();
    public boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading = true;
        APIClient.getInstance().getPositionDepartment(getActivity(), new DepartmentEmployeeCallback(this, this),
                departmentLoader);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loading) {
            stopRefreshing(this);
        } else {
            // Reads loading when the delay ends, so if the request finishes within the 500 ms the
            // spinner is never shown.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(loading);
                }
            }, 500);
        }
    }

    /**
     * Static and given the fragment so that callers outside it can end loading; the null check
     * covers calls made before the view exists, and it also disables pull-to-refresh.
     */
    public static void stopRefreshing(MyTeamDepartmentEmployeeFragment fragment) {
        fragment.loading = false;
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setRefreshing(fragment.loading);
            fragment.refreshLayout.setEnabled(fragment.loading);
        }
    }

    @Override
    public void setupContent(View root) {
        // Hides the department-name header that this list does not use.
        root.findViewById(R.id.tv_myteam_department_to).setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (departmentLoader != null) {
            departmentLoader.release();
        }
    }
}
