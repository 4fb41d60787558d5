/*
 * Shows a two-page team screen whose pager holds a direct-employee list at page 0 and a
 * department-employee list at page 1, with two text tabs above it. Tapping a tab jumps the pager
 * without animation. The page-change listener built in onCreate restyles both tabs whenever a page
 * is selected, so the tabs follow swipes as well as taps. The listener is attached in onCreateView
 * after the tab views exist and detached in onDestroyView.
 */
package com.syvaro.skytube;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 我的團隊。
 * 內容為直屬員工與部門員工兩個分頁
 */
public class MyTeamFragment extends BaseFragment implements View.OnClickListener {
    public TextView immediateTab;
    public TextView departmentTab;
    public ViewPager viewPager;
    public MyTeamPagerAdapter pagerAdapter;

    public ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Supplies the pager's child fragments; getCount is fixed at 2, so the pager asks getItem only
     * for positions 0 and 1.
     */
    public class MyTeamPagerAdapter extends FragmentPagerAdapter
    {

        public MyTeamPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            return 2;
        }

        @Override
        public Fragment getItem(int position)
        {
            switch (position)
            {
                case 0:
                    return new MyTeamImmediateEmployeeFragment();
                case 1:
                    return new MyTeamDepartmentEmployeeFragment();
            }

            return null;
        }
    }
    /**
     * Asks for the full-page network error display and names MY_TEAM as the restore target, which
     * NetworkStatus.restoreFragment maps back to this class.
     */
    @Override
    public NetworkStatus getNetworkStatus()
    {
        return new NetworkStatus(NetworkStatus.NetworkStatusType.FULL_PAGE,NetworkStatus.RefreshFragment.MY_TEAM);
    }

    @Override
    public void hookOnResume()
    {
        setTitle(R.string.SH_MyTeam);
    }

    @Override
    public void onClick(View v)
    {
        // Compares the clicked view against the stored tab views and ignores any other view; the
        // page switch fires onPageSelected, which does the restyling.
        if(v.equals(immediateTab))
            viewPager.setCurrentItem(0,false);
        else if(v.equals(departmentTab))
            viewPager.setCurrentItem(1,false);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Created before any view exists, so the same listener instance can be added in
        // onCreateView and removed in onDestroyView; its body uses the tab fields, which are set
        // only once the view is inflated.
        pageChangeListener = new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Page 0 gives the immediate tab the blue background and title colour and turns
                // the department tab grey; any other position, which with two pages means 1, swaps
                // the two styles.
                if(position == 0)
                {
                    immediateTab.setBackgroundResource(R.drawable.size_upcoming1_blue_09);
                    immediateTab.setTextColor(getResources().getColor(R.color.color_tittle_radius_textcolor));

                    departmentTab.setBackgroundResource(R.drawable.size_upcoming1_09);
                    departmentTab.setTextColor(getResources().getColor(R.color.color_text_gray_9B9B9B));
                }
                else
                {
                    immediateTab.setBackgroundResource(R.drawable.size_upcoming1_09);
                    immediateTab.setTextColor(getResources().getColor(R.color.color_text_gray_9B9B9B));

                    departmentTab.setBackgroundResource(R.drawable.size_upcoming1_blue_09);
                    departmentTab.setTextColor(getResources().getColor(R.color.color_tittle_radius_textcolor));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_myteam, null, false);

        immediateTab = (TextView)view.findViewById(R.id.tv_myteam_immediate_employee);
        departmentTab = (TextView)view.findViewById(R.id.tv_myteam_department_employee);

        // Only the text colours are set for the starting state, matching page 0 as the pager's
        // first page.
        immediateTab.setTextColor(getResources().getColor(R.color.color_tittle_radius_textcolor));
        departmentTab.setTextColor(getResources().getColor(R.color.color_text_gray_9B9B9B));

        immediateTab.setOnClickListener(this);
        departmentTab.setOnClickListener(this);

        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // Uses the child fragment manager so the two list fragments are owned by this fragment,
        // not by the activity.
        pagerAdapter = new MyTeamPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Registers both tabs with the tracker under this class, labelled by their current text.
        tracker.trackView(getClass(),departmentTab,departmentTab.getText());
        tracker.trackView(getClass(),immediateTab,immediateTab.getText());

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Detaches the listener from the pager of the view being destroyed; onCreateView adds it
        // again to the next pager.
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }


}
