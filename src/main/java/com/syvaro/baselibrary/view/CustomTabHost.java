/*
 * Combines a TabHost inside a horizontal scroll strip with a ViewPager and keeps the two in step.
 * Selecting a tab moves the pager without animation; selecting a page sets the tab and scrolls the
 * strip. One TabInfo list backs both the tabs and the adapter's pages, so a tab index equals a
 * page position. setup(fm) must run before any tab is added, because adding notifies the adapter
 * it creates. Pages are either given fragments or are instantiated lazily from a class.
 */
package com.syvaro.baselibrary.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvaro.baselibrary.R;

import java.util.ArrayList;
import java.util.List;

public class CustomTabHost extends LinearLayout implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
    /**
     * 请注意必须要有的id
     */
    public HorizontalScrollView tabScrollView;
    public final TabHost tabHost;
    /**
     * Position i here is both tab i and pager page i, so the order in which tabs are added fixes
     * both.
     */
    public final List<TabInfo> tabInfos = new ArrayList<>();
    public TabPagerAdapter tabPagerAdapter;
    public final ViewPager viewPager;
    public final Context context;
    /**
     * Starts at 0, which equals SCROLL_STATE_IDLE. It is updated only while a pageEventListener is
     * set.
     */
    public int lastScrollState;
    public PageEventListener pageEventListener;

    public CustomTabHost(Context context) {
        this(context, null);
    }

    public CustomTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attaching to this view is what makes the ids below findable.
        LayoutInflater.from(context).inflate(R.layout.custom_fragment_tab_host, this);
        setOrientation(VERTICAL);

        tabScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // TabHost.setup() must run before tabs can be added; setup(fm) calls it again.
        tabHost.setup();
        tabHost.setOnTabChangedListener(this);// 通过重写TabHost的接口设置tab切换滑动
        viewPager.addOnPageChangeListener(this);// 通过重写ViewPager的接口设置左右滑动对应tab切换及当前tab居中
    }

    /**
     * contains() uses TabInfo's default identity equality, so adding the same instance twice
     * throws. A TabInfo without a fragment is ignored silently. tabPagerAdapter must already exist
     * via setup(fm).
     */
    public <T extends Fragment> void addTab(TabInfo tabInfo) {
        if (tabInfos.contains(tabInfo))
            throw new RuntimeException("TabInfo Is Presence.");
        if (tabInfo.fragment == null)
            return;
        tabHost.addTab(tabInfo.tabSpec);
        tabInfos.add(tabInfo);
        tabPagerAdapter.notifyDataSetChanged();
    }

    /**
     * For lazily created pages: it records the class and arguments for TabPagerAdapter.getItem,
     * and rejects a TabInfo that already carries a fragment.
     */
    public <T extends Fragment> void addTabWithFragment(TabInfo tabInfo, Class<T> klass, Bundle args) {
        if (tabInfos.contains(tabInfo))
            throw new RuntimeException("TabInfo Is Presence.");
        if (tabInfo.fragment != null) {
            throw new RuntimeException("TabInfo Is Add To Other View.");
        }
        tabInfo.fragmentClass = klass;
        tabInfo.arguments = args;
        tabHost.addTab(tabInfo.tabSpec);
        tabInfos.add(tabInfo);
        tabPagerAdapter.notifyDataSetChanged();
    }

    public int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * At most three tabs share the width. With 1080 pixels, two tabs get 540 each, and five tabs
     * get 360 each, so the strip overflows and scrolls. count must be at least 1 and no more than
     * the number of tab views.
     */
    public void setTabWidths(Context context, int count, boolean isTabHostWrap) {
        int width = getScreenWidth(context);
        int widthPerTab = width;
        if (count > 2) {
            widthPerTab = width / 3;
        } else {
            widthPerTab = width / count;
        }
        for (int i = 0; i < count; i++) {
            getTabWidget().getChildAt(i).getLayoutParams().width = widthPerTab;
        }
        if (isTabHostWrap) {
            getTabWidget().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * 获得当前TabHostPosition
     */
    public int getCurrentTab() {
        return tabHost.getCurrentTab();
    }

    public String getCurrentTabTag() {
        return tabHost.getCurrentTabTag();
    }

    public TabWidget getTabWidget() {
        return tabHost.getTabWidget();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        tabHost.setCurrentTab(i);
        // This matches the three-tabs-per-screen width: page 3 or later scrolls the strip to its
        // right end, pages 0 to 2 to its left end.
        if (i > 2)
            tabScrollView.fullScroll(ScrollView.FOCUS_RIGHT);
        else
            tabScrollView.fullScroll(ScrollView.FOCUS_LEFT);
        if (pageEventListener != null)
            pageEventListener.onPageSelected(i);
        // Fragments that implement TabSelectedListener are told when their page becomes current.
        if (tabInfos.get(i).fragment instanceof TabSelectedListener)
            ((TabSelectedListener) tabInfos.get(i).fragment).onSelected();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        if (pageEventListener == null)
            return;

        // A swipe start is reported only on IDLE to DRAGGING. Any change out of a non-idle state
        // into IDLE or SETTLING reports an end. A drag-and-release (DRAGGING, SETTLING, IDLE)
        // therefore reports one start and two ends.
        if (lastScrollState == ViewPager.SCROLL_STATE_IDLE) {
            if (i == ViewPager.SCROLL_STATE_DRAGGING) {
                pageEventListener.onPageSwipeStart();
            }
        } else {
            if (i == ViewPager.SCROLL_STATE_IDLE || i == ViewPager.SCROLL_STATE_SETTLING) {
                pageEventListener.onPageSwipeEnd();
            }
        }
        lastScrollState = i;
    }

    @Override
    public void onTabChanged(String tabId) {
        // tab切换时同步切换ViewPager页面，不带动画
        viewPager.setCurrentItem(tabHost.getCurrentTab(), false);
    }

    public void setCurrentTab(int position) {
        tabHost.setCurrentTab(position);
    }

    public void setCurrentTabByTag(String tag) {
        tabHost.setCurrentTabByTag(tag);
    }

    public void setOnPageEventListener(PageEventListener pageEventListener) {
        this.pageEventListener = pageEventListener;
        // Reports position 0 straight away, whatever page is current; a null listener throws here.
        pageEventListener.onPageSelected(0);
    }

    public interface PageEventListener {
        void onPageSwipeStart();

        void onPageSelected(int position);

        void onPageSwipeEnd();
    }

    /**
     * Must precede addTab and addTabWithFragment, which call notifyDataSetChanged on the adapter
     * created here.
     */
    public void setup(FragmentManager fm) {
        tabHost.setup();
        tabPagerAdapter = new TabPagerAdapter(fm);
        viewPager.setAdapter(tabPagerAdapter);

    }

    public static interface TabSelectedListener {
        void onSelected();
    }

    /**
     * Holds either a ready fragment (four-argument constructor) or a class and arguments for lazy
     * creation. Its tab content points at the shared tabcontent id because the ViewPager shows the
     * real page.
     */
    public class TabInfo {
        public TabHost.TabSpec tabSpec;
        public Fragment fragment;

        public Class<?> fragmentClass;
        public Bundle arguments;

        public TabInfo(TabHost tabHost, String tag, View tagView, Fragment fragment) {
            this(tabHost, tag);
            tabSpec.setIndicator(tagView);
            this.fragment = fragment;
        }

        /**
         * This constructor sets no indicator; the caller must set one on tabSpec before adding the
         * tab.
         */
        public TabInfo(TabHost tabHost, String tag) {
            tabSpec = tabHost.newTabSpec(tag).setContent(android.R.id.tabcontent);
        }

    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo tabInfo = tabInfos.get(position);
            // The fragment is created once and cached in the TabInfo, so later calls for the same
            // position return the same instance.
            if (tabInfo.fragment == null) {
                tabInfo.fragment = Fragment.instantiate(context, tabInfo.fragmentClass.getName(), tabInfo.arguments);
            }
            return tabInfo.fragment;
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }
    }
}
