/*
 * Shows a paged, pull-to-refresh list of T, with items, lastItems and page as the shared list
 * state. Subclasses supply the adapter, the click listener, a first batch from loadItems and the
 * paging in loadPage. reload restarts at page 0, while an idle scroll that reaches the last row
 * moves on to the next page. Results handed to appendResult replace the list on page 0 or extend
 * it on later pages, but only when they differ from the last snapshot. A ReloadHandler registered
 * with the app while resumed can raise a reload button, and an activity result with request code 1
 * forces a reload on the next resume.
 */
package com.syvaro.skytube;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.monitor.core.log.EventTracker;

import com.syvaro.skytube.model.MyTeamEmployee;
import com.syvaro.skytube.view.BaseSwipeRefreshLayout;

import app.ui.GlideApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class BaseListFragment<T> extends Fragment {

    public static final int defaultCode = 0;

    public EventTracker tracker = new EventTracker();
    public TubeApp app;
    public ListView listView;
    public ReloadHandler reloadHandler;
    public BaseAdapter adapter;
    public BaseSwipeRefreshLayout refreshLayout;
    /**
     * Rows the adapter shows; adapters read it by position.
     */
    public List<T> items = new ArrayList<>();
    /**
     * Snapshot of items after the last accepted change, compared against each incoming result in
     * appendResult.
     */
    public List<T> lastItems = new ArrayList<>();
    /**
     * Zero-based page index: reload sets it to 0 and loadNextPage advances it before calling
     * loadPage.
     */
    public int page = 0;
    public View reloadButton;
    /**
     * Keeps the reload button's shown state so onResume can show it again after the view is
     * recreated.
     */
    public boolean reloadVisible = false;
    public ScrollLoadListener scrollListener = new ScrollLoadListener();
    /**
     * Posted 200 ms after the first batch is loaded in onResume, returning the list to its first
     * row.
     */
    public Runnable scrollToTopTask = new Runnable() {
        @Override
        public void run() {
            listView.setSelection(0);
        }
    };

    public abstract AdapterView.OnItemClickListener createItemClickListener();

    public void disableRefreshLayout() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The default allows paging without end; override it to stop the scroll listener from
     * requesting more pages.
     */
    public boolean canLoadMore() {
        return true;
    }

    public abstract List<T> loadItems();

    public abstract BaseAdapter getAdapter();

    /**
     * isAppend is false from reload and true from loadNextPage; old is passed through from
     * reload's argument and is always true when scrolling.
     */
    public abstract void loadPage(boolean isAppend, boolean old);

    public void onRefreshStarted() { }

    /**
     * Resets paging to the first page and hides the reload button before any result arrives;
     * appendResult then clears items, because page is 0.
     */
    public void reload(boolean old) {
        page = 0;
        loadPage(false, old);
        reloadButton.setVisibility(View.GONE);
        reloadVisible = false;
    }

    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            onRefreshStarted();
            reload(true);
        }
    };

    public boolean resultReload = false;

    /**
     * Only List results are handled; anything else is ignored. The change test ignores order and
     * duplicates because it builds the symmetric difference of lastItems and data as sets. For
     * lastItems [a, b] and data [b, a], the union {a, b} minus the common part {a, b} is empty, so
     * nothing changes; for data [b, c] the difference is {a, c}, so the list updates.
     */
    public void appendResult(int resultCode, Object result) {
        if (result instanceof List) {
            boolean noUpdate;
            List<T> data = (List<T>) result;
            // With no snapshot, any non-empty result counts as new.
            if (lastItems == null || lastItems.isEmpty()) {
                noUpdate = data.isEmpty();
            } else {
                List<T> folded = new ArrayList<>(data);
                HashSet<T> upadted = new HashSet<>(lastItems);
                upadted.addAll(folded);
                HashSet<T> remained = new HashSet<>(lastItems);
                remained.retainAll(folded);
                upadted.removeAll(remained);
                noUpdate = upadted.isEmpty();
            }

            if (!noUpdate) {
                // Page 0 replaces the list; later pages append to it.
                if (page == 0) {
                    items.clear();
                }
                items.addAll(data);
                adapter.notifyDataSetChanged();
                // The snapshot is a copy, so later edits to items do not alter it.
                lastItems = new ArrayList<>(items);
            }
        }
    }

    public class ScrollLoadListener implements AbsListView.OnScrollListener {

        public ScrollLoadListener() { }

        public ScrollLoadListener(int value) { }

        public ScrollLoadListener(int value, int secondValue) { }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A stop in scrolling with the last row in view requests the next page. The other
            // guards are canLoadMore and a refresh already running.
            if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
                    && canLoadMore() && !refreshLayout.isRefreshing()) {
                loadNextPage();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) { }

        public final void loadNextPage() {
            // Incremented first, so loadPage sees the number of the page it should fetch.
            page += 1;
            loadPage(true, true);
        }
    };

    public class ReloadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message what -1 shows the reload button and records that in reloadVisible; every
            // other code is ignored.
            switch (msg.what) {
                case -1:
                    reloadButton.setVisibility(View.VISIBLE);
                    reloadVisible = true;
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the host activity's application to be TubeApp, or the cast fails.
        app = (TubeApp) getActivity().getApplication();
        reloadHandler = new ReloadHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View layout = inflater.inflate(R.layout.fragment_list, null, false);
        refreshLayout = layout.findViewById(R.id.laySwipe);
        refreshLayout.setOnRefreshListener(refreshListener);

        listView = (ListView) layout.findViewById(R.id.listview);
        // getAdapter is asked again each time the view is created, and the result is kept in
        // adapter for appendResult and onResume.
        adapter = getAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(createItemClickListener());
        listView.setOnItemLongClickListener(null);

        reloadButton = layout.findViewById(R.id.btn_list_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload(true);
            }
        });

        return layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is the value of Activity.RESULT_OK. Only request code 1 with that result marks the
        // list for reloading, and the reload happens on the next onResume, not here.
        if (requestCode == 1 && resultCode == -1) {
            // reload
            resultReload = true;
        }
    }


    /**
     * Binds rows from items as MyTeamEmployee, so it only works when T is MyTeamEmployee; any
     * other element type fails the cast in getView. Row views are reused when they carry the
     * EmployeeViewHolder tag.
     */
    public abstract class EmployeeListAdapter<E> extends BaseAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // An untagged recycled view is inflated anew, so the holder cast below has a tag to
            // read.
            if (convertView == null || convertView.getTag() == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.item_employee, null);
                MyTeamImmediateEmployeeFragment.EmployeeViewHolder holder =
                        new MyTeamImmediateEmployeeFragment.EmployeeViewHolder(convertView);
                // Tracking is registered once per inflated row, using the name text as it stands
                // before binding.
                tracker.trackView(MyTeamImmediateEmployeeFragment.class, convertView, holder.nameView.getText());
                convertView.setTag(holder);
            }

            MyTeamImmediateEmployeeFragment.EmployeeViewHolder holder =
                    (MyTeamImmediateEmployeeFragment.EmployeeViewHolder) convertView.getTag();
            MyTeamEmployee employee = (MyTeamEmployee) items.get(position);
            Context context = getContext();
            holder.nameView.setText(employee.getCombineName());
            GlideApp.with(context).load(employee.getUserPhotoUrl())
                    .placeholder(R.drawable.tube_peoplesearch_myteam_person_pic0_0318)
                    .into(holder.avatarView);
            holder.birthdayIndicator.setVisibility(employee.isBirthdayWeek() ? View.VISIBLE : View.GONE);

            // leaver icon takes precedence over the supervisor icon
            if (employee.isLeaver()) {
                holder.supervisorIndicator.setImageResource(R.drawable.myteam_icn_leave);
                holder.supervisorIndicator.setVisibility(View.VISIBLE);
            } else if (employee.isSupervisor()) {
                holder.supervisorIndicator.setImageResource(R.drawable.rectangle);
                holder.supervisorIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.supervisorIndicator.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the reload button again if ReloadHandler raised it before the view was rebuilt.
        if (reloadVisible) {
            reloadButton.setVisibility(View.VISIBLE);
        }

        // A pending activity result takes precedence: the list is reloaded without the first-batch
        // step.
        if (resultReload) {
            // init page data
            reload(false);
            resultReload = false;
        } else if (items == null || items.isEmpty()) {
            items.addAll(loadItems());
            lastItems = new ArrayList<>(items);
            adapter.notifyDataSetChanged();
            listView.postDelayed(scrollToTopTask, 200);

            reload(false);
        }

        // Paired with the removal in onPause, so the handler is registered only while the fragment
        // is resumed.
        app.addHandler(reloadHandler);
    }

    @Override
    public void onPause() {
        super.onPause();

        app.removeHandler(reloadHandler);
    }

}
