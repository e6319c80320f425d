/*
 * Tracks the pages fetched so far and the next page number to request. Pages are stored in a
 * SparseArray keyed by page number. currPage marks the end of the unbroken run of cached pages
 * starting at page 1, so a page that arrives early waits until the gap before it is filled.
 * hasMorePages treats a full current page as a sign that another exists. Most methods synchronize
 * on the instance, so one loader can be filled and read from different threads.
 */
package com.melnoro.ednet.retrofit.base.pager;

import android.util.SparseArray;

import java.util.List;

/**
 * @param <ListItemData> 转换后可直接使用的数据
 * @desc 分页请求，根据PageIndex(pageNum/pageSize),自动过滤出数据的下一次有效请求(PageIndex)
 * <p>
 * 请求-请求结果分页参数对应解析：
 * A. 常用策略：
 * 1, 根据最后一次PageNum+1，请求下一页
 * 2, 无分页PageNum,但传递lastId,根据最后一页数据ID作为下一页的请求
 * 3, 分页总数， 总条数 / 每页请求条数 = 总页数
 * <p>
 * 非常用策略：
 * 1, 根据最后一次返回总条数，请求下一页・
 * 2, 有pageSize但无页索引页， 递增pageSize
 */
public class PagerDataLoader<ListItemData> {

    private int pageSize = 20; // init def page size
    private SparseArray<List<ListItemData>> cacheData; // 缓存每页数据
    private int currPage = 0; // 当前最新页数 currPage = 0 ->表示未缓存过数据页 currPage >= 1

    private PagerDataLoader() {
        cacheData = new SparseArray<>();
    }

    public static PagerDataLoader forPageSize(int pageSize) {
        return new PagerDataLoader().setPageSize(pageSize);
    }

    /**
     * 缓存数据
     */
    public synchronized void cachePage(int page, List data) {
        // 缓存服务端已处理当前页数
        cacheData.put(page, data);

        // 更新currPage
        if (page > currPage) {
            int untilPage = getNextPage();
            // Example: with pages 1 and 3 cached, currPage is 1 because page 2 is missing; caching
            // page 2 then scans 2 and 3 and sets currPage to 3.
            currPage = cacheData.get(untilPage) != null ? findLastLoadedPage(untilPage) : currPage;
        }
    }

    /**
     * 从startPage开始查找最后已映射数据页
     */
    public final synchronized int findLastLoadedPage(int startPage) {
        int lastLoadedPage = startPage;
        // The scan is capped at the number of cached pages, which equals the highest key when
        // pages 1 to n are all present.
        while (startPage <= cacheData.size()) {
            List<ListItemData> page = cacheData.get(startPage);
            if (page != null) {
                lastLoadedPage = startPage;
                startPage += 1;
            } else {
                break;
            }
        }
        return lastLoadedPage;
    }


    public synchronized List getCurrentPageData() {
        return cacheData.get(currPage);
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * 当前页加载数据数是否满页请求加载次数，是则表示还可加载下一页数据
     * 首次肯定是可加载的
     */
    public synchronized boolean hasMorePages() {
        if (currPage < 1) return true;

        List<ListItemData> currPageData = getCurrentPageData();
        if (currPageData != null) {
            // With pageSize 20, a current page of 20 items allows another request, while 13 items
            // means the last page was reached.
            return currPageData.size() >= pageSize;
        }

        return false;
    }

    public synchronized boolean isFirstPage() {
        return currPage == 0;
    }

    /**
     * 获取下一次加载页数
     * 如果当前页未有加载，仍返回为此下一次加载页
     */
    public synchronized int getNextPage() {
        return currPage + 1;
    }

    public synchronized void reset() {
        currPage = 0;
        cacheData.clear();
    }

    public PagerDataLoader setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
