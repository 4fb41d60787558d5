/*
 * Adds paged loading to the swipe-refresh list. The first executeApi call waits until the fragment
 * is both resumed and visible to the user. Later calls come from scrolling near the end of the
 * list or from a pull-to-refresh. Subclasses implement executeApi and read mPage to choose the
 * page, while onScroll compares item counts to tell when a requested page has arrived.
 */
package com.syvaro.baselibrary;

import android.widget.AbsListView;

/**
 * scroll to load next page
 */
public abstract class BaseApiListFragment extends BaseListFragment {
    /**
     * Page index for subclasses: each scroll-triggered load adds one and onRefresh resets it to 0;
     * it is kept apart from currentPage, which only onScroll touches.
     */
    public int mPage = 0;
    private boolean isFirstExecuteApi = true;
    private boolean isResume = false;
    //region 當距離指定的次數時載入資料
    private int visibleThreshold = 3; // 透過目前資料量及剩餘可見的Item數量,決定要不要載入下一頁的資料
    private int currentPage = 0; // 用來記錄已讀取的頁數
    private int previousTotalItemCount = 0; // 上次資料的總数
    private boolean loading = true; // 是否正在加載的狀態旗標
    private int startingPageIndex = 0; // 初始页面索引值, 資料被重建時會被重設為起始頁
    //endregion

    private void firstExecuteApi() {
        // onResume and setUserVisibleHint can arrive in either order, so both call this and the
        // flag makes the first load happen once.
        if (getUserVisibleHint() && isFirstExecuteApi && isResume) {
            isFirstExecuteApi = false;
            executeApi();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        firstExecuteApi();
    }

    /**
     * 滑動載入資料
     *
     * @param view             主要的view返回onScroll
     * @param firstVisibleItem 目前可見的第一個item
     * @param visibleItemCount 當前顯示的Item數量
     * @param totalItemCount   列表中的項目總數
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 如果目前資料總數比上次獲取頁面時的資料總數要少時,表示資料已經被重建，所以重設成最初的狀態
        if (totalItemCount < previousTotalItemCount) {
            // The count shrank, as when the list data was replaced, so page tracking restarts from
            // the current count.
            currentPage = this.startingPageIndex;
            previousTotalItemCount = totalItemCount;
            // 如果資料總數為0的話,繼續加載
            if (totalItemCount == 0) {
                // With an empty list, loading stays on so the next non-zero count is taken as a
                // page arriving.
                loading = true;
            }
        }
        // 如果正在加載中,且資料總數已經大於上次的總數,就代表資料已經更新,結束加載狀態
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }

        // 若目前剩餘的顯示頁面小於等於閥值時,就加載下一頁資料進來
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            mPage++;
            executeApi();
            loading = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public abstract void executeApi();

    @Override
    public void onRefresh() {
        //region 當上下滑動更新畫面時
        this.mPage = 0; // 指定page為起始頁
        // Only mPage is reset here; the scroll counters reset themselves in onScroll when the new
        // data is shorter.
        executeApi(); // 重新執行API
        //endregion
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        firstExecuteApi();
    }
}
