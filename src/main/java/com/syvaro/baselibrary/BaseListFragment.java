/*
 * Base fragment whose view is a SwipeRefreshLayout around a ListView, with header, footer and
 * empty-view containers. It registers itself as the refresh, item-click, long-click and scroll
 * listener. Subclasses supply the adapter and may override the view hooks; a hook returning null
 * leaves its container as the layout defines it. CustomAdapter is a list-backed BaseAdapter for
 * subclasses to extend.
 */
package com.syvaro.baselibrary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

/**
 * swipe refresh
 */
public abstract class BaseListFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the root is not attached here.
        View root = inflater.inflate(R.layout.fragment_base_list, null);
        // SwipeRefreshLayout
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.laySwipe);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        // ListView
        mListView = (ListView) root.findViewById(R.id.list_view);

        View headerView = getHeaderView();
        if (headerView != null) {
            LinearLayout listHeader = (LinearLayout) root.findViewById(R.id.list_header);
            listHeader.addView(headerView);
        }

        View footerView = getFooterView();
        if (footerView != null) {
            LinearLayout listFooter = (LinearLayout) root.findViewById(R.id.list_footer);
            listFooter.addView(footerView);
        }

        FrameLayout emptyLayout = (FrameLayout) root.findViewById(R.id.list_empty);
        // The ListView shows this container by itself whenever the adapter reports zero items.
        mListView.setEmptyView(emptyLayout);

        View emptyView = getEmptyView();
        if (emptyView != null) {
            // Replaces whatever the layout put in the empty container with the subclass's view.
            emptyLayout.removeAllViews();
            emptyLayout.addView(emptyView);
        }

        // getAdapter is called once per view creation; later data changes go through the adapter's
        // ChangeData methods.
        mListView.setAdapter(getAdapter());

        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);

        mListView.setOnScrollListener(this);
        return root;
    }

    public View getHeaderView() {
        return null;
    }

    public View getFooterView() {
        return null;
    }

    public View getEmptyView() {
        return null;
    }

    public abstract CustomAdapter getAdapter();

    /**
     * The null check covers calls made before onCreateView has run.
     */
    public void enableRefreshLayout() {
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(true);
    }

    public void disableRefreshLayout() {
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * An inner, non-static class, so each adapter needs an enclosing fragment instance; mList must
     * be non-null because getCount calls size on it.
     */
    public abstract class CustomAdapter<T> extends BaseAdapter {
        public Context mContext;
        public List<T> mList;

        public CustomAdapter(Context pContext, List<T> pList) {
            this.mContext = pContext;
            this.mList = pList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        public void ChangeData() {
            notifyDataSetChanged();
        }

        public void ChangeData(List<T> pList) {
            // The list reference is swapped in as given, so later changes to the caller's list
            // show up after the next ChangeData call.
            this.mList = pList;
            notifyDataSetChanged();
        }
    }
}
