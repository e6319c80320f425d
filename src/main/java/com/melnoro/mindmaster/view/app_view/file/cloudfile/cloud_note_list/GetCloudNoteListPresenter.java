/*
 * Fetches the cloud note list one page at a time and publishes each result through a
 * SingleLiveData that the UI observes. loadNoteList either restarts paging or continues from the
 * pager's next page, then sends one request while isLoading blocks overlapping calls. The response
 * handler runs on an io thread. It rewrites unnamed titles, caches the page in the pager under the
 * presenter's lock, clears isLoading and posts the list, or null on failure or an empty body. The
 * pager, the current arguments and isLoading are shared with that handler, so the public methods
 * that touch them are synchronized.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.cloud_note_list;

import android.util.Pair;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.base.pager.PagerDataLoader;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.webfile.SuperNoteItemData;
import com.melnoro.ednet.retrofit.model.webfile.SuperNoteListData;
import com.melnoro.ednet.retrofit.service.file.SuperNoteApiService;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GetCloudNoteListPresenter {
    
    private static final String TAG = GetCloudNoteListPresenter.class.getSimpleName();
    
    // API 服务
    private SuperNoteApiService superNoteApiService;
    
    // 请求参数
    private String defaultOrderField = "updated_at"; // 默认按修改时间排序
    private String defaultOrderSort = "desc"; // 默认降序
    
    // 当前请求参数（用于刷新时重置）
    private String currentOrderField;
    private String currentOrderSort;

    private String defaultBindCoolType = "0";
    
    /**
     * Completes the last-used sort field, direction and bind type. A non-refresh call that differs
     * from them in any value resets the pager. All three start as null.
     */
    private String currentBindCoolType;
    
    // 加载状态
    private volatile boolean isLoading = false;
    
    // 使用PagerDataLoader进行分页加载
    private PagerDataLoader<SuperNoteItemData> pagerDataLoader;
    
    // 每页数量
    private int defaultPageSize = 30;

    /**
     * Always sent as the fifth request argument. The caller's scope argument goes in the sixth
     * position instead.
     */
    private String defaultScope = "2";
    
    // LiveData用于通知UI更新
    private SingleLiveData<SuperNoteListData> cloudNoteEvent;
    
    public GetCloudNoteListPresenter() {
        LogUtils.logInfo(TAG, "初始化GetCloudNotePresenter");
        this.superNoteApiService = ServiceFactory.getService(SuperNoteApiService.class);
        this.cloudNoteEvent = new SingleLiveData<>();
        // The pager is sized from defaultPageSize, which is already 30 here because field
        // initializers run before the constructor body. It is reused across refreshes through
        // reset.
        this.pagerDataLoader = PagerDataLoader.forPageSize(defaultPageSize);
    }
    
    /**
     * 加载云笔记列表
     *
     * @param isFresh true 重置分页后重新拉取；false 继续加载下一页
     */
    public synchronized void loadNoteList(String orderBy, String order, String scope, boolean isFresh) {
        // The lock makes the isLoading check and the pager changes below one step. The request is
        // asynchronous, so the lock is released long before the response arrives.
        LogUtils.logInfo(TAG, "开始获取云笔记列表 - orderField: " + orderBy + ", orderSort: " + order + ", bindCoolType: " + scope + ", isFresh: " + isFresh);
        
        // A refresh is dropped here too while a request is in flight, and the caller gets no event
        // for the dropped call.
        if (isLoading) {
            LogUtils.logInfo(TAG, "正在加载中，跳过本次请求");
            return;
        }
        
        // 使用PagerDataLoader处理分页状态
        if (isFresh) {
            LogUtils.logInfo(TAG, "刷新操作，重置分页数据");
            pagerDataLoader.reset();
            
            // 保存当前参数用于下次加载
            this.currentOrderField = orderBy;
            this.currentOrderSort = order;
            this.currentBindCoolType = scope;
        } else {
            // 检查参数是否发生变化（排序或筛选条件改变）
            if (!Objects.equals(orderBy, this.currentOrderField) || 
                !Objects.equals(order, this.currentOrderSort) || 
                !Objects.equals(scope, this.currentBindCoolType)) {
                // Example: a continue call with order "asc" after "desc" starts again from the
                // pager's first page instead of appending to the other ordering's results.
                LogUtils.logInfo(TAG, "排序参数发生变化，重置分页数据");
                pagerDataLoader.reset();
                this.currentOrderField = orderBy;
                this.currentOrderSort = order;
                this.currentBindCoolType = scope;
            } else if (!pagerDataLoader.hasMorePages()) {
                // 检查是否还有更多数据
                LogUtils.logInfo(TAG, "没有更多数据，停止加载");
                // Returns without posting, so observers receive nothing once the list is
                // exhausted.
                return;
            }
        }
        
        // 获取要加载的页码
        int nextPage = pagerDataLoader.getNextPage();
        LogUtils.logInfo(TAG, "开始加载第 " + nextPage + " 页数据");
        
        // The failure callback and each branch of the success callback clear this flag again.
        isLoading = true;
        
        // The request arguments are page number, page size, sort field, direction, defaultScope
        // and scope. Both scheduler calls use io, so the callbacks run off the main thread, and
        // results are therefore delivered with postValue.
        superNoteApiService.getSuperNoteList(
                nextPage, 
                pagerDataLoader.getPageSize(), 
                orderBy, 
                order,
                defaultScope,
                scope
        ).subscribeOn(Schedulers.io())
         .observeOn(Schedulers.io())
         .subscribe(new BaseDefaultObserver<BaseResponse<SuperNoteListData>>() {
             @Override
             public void onFail(BaseResponse response) {
                 isLoading = false;
                 super.onFail(response);

                 // 发送失败结果
                 postNoteListToUi(null, false);
             }
             
             @Override
             public void onSuccess(BaseResponse response) {
                 LogUtils.logInfo(TAG, "第 " + nextPage + " 页数据获取成功");
                 
                 SuperNoteListData data = (SuperNoteListData) response.data;
                 
                 if (data != null && data.getList() != null) {
                     List<SuperNoteItemData> noteItems = data.getList();

                     for (SuperNoteItemData noteData: noteItems) {
                         // 处理空名称
                         String note_name = noteData.getNoteName();
                         // Strips the asterisks around the localized unnamed-note label, so
                         // *label* becomes label while the rest of the name is kept. The cleaned
                         // name is written back into the same item.
                         note_name = note_name.replace("*"+ AppConfig.getLocalizedString(R.string.tip_cloud_note_unnamed) +"*",
                                 AppConfig.getLocalizedString(R.string.tip_cloud_note_unnamed));
                         noteData.noteName = note_name;
                     }
                     
                     LogUtils.logInfo(TAG, "第 " + nextPage + " 页获取到 " + noteItems.size() + " 条数据");
                     
                     // 将数据缓存到分页加载器中
                     synchronized (GetCloudNoteListPresenter.this) {
                         // Takes the presenter's lock because this runs on an io thread while
                         // loadNoteList, hasMoreData and resetPaging use the pager under that same
                         // lock.
                         pagerDataLoader.cachePage(nextPage, noteItems);
                         isLoading = false;
                     }
                     
                     // 判断是否还有更多：如果返回数量少于要求，则认为已到末页
                     boolean hasMore = (noteItems.size() >= pagerDataLoader.getPageSize());
                     
                     // hasMore compares the item count with the page size: 30 items gives true and
                     // 12 gives false. The value is only logged before posting.
                     LogUtils.logInfo(TAG, "第 " + nextPage + " 页数据是否还有更多: " + hasMore);
                     
                     // 发送数据到UI
                     postNoteListToUi(data, hasMore);
                 } else {
                     // 即使数据为空，也要缓存一个空列表
                     synchronized (GetCloudNoteListPresenter.this) {
                         // An empty list is cached under the requested page number, and null is
                         // then posted the same way as on failure.
                         pagerDataLoader.cachePage(nextPage, new ArrayList<>());
                         isLoading = false;
                     }
                     
                     postNoteListToUi(null, false);
                 }
             }
         });

    }
    
    /**
     * 简化调用：使用默认排序参数
     *
     * @param isFresh true 重置分页后重新拉取；false 继续加载下一页
     */
    public void loadNoteListWithDefaults(boolean isFresh) {
        Pair<String, String> result = CloudNoteHelper.getSortPair();
        loadNoteList(result.first, result.second, defaultBindCoolType, isFresh);
    }
    
    /**
     * 获取LiveData对象
     */
    public SingleLiveData<SuperNoteListData> getCloudNoteEvent() {
        return cloudNoteEvent;
    }
    
    /**
     * 检查是否还有更多数据
     */
    public synchronized boolean hasMoreData() {
        boolean hasMore = pagerDataLoader.hasMorePages();
        LogUtils.logInfo(TAG, "检查是否还有更多数据: " + hasMore);
        return hasMore;
    }
    
    /**
     * 重置分页数据
     */
    public synchronized void resetPaging() {
        LogUtils.logInfo(TAG, "重置分页数据");
        pagerDataLoader.reset();
        isLoading = false;
    }

    /**
     * 发送数据到UI
     */
    public final void postNoteListToUi(SuperNoteListData data, boolean hasMore) {
        LogUtils.logInfo(TAG, "发送云笔记数据到UI - hasMore: " + hasMore);
        
        // Null tells observers the load failed or returned no list, because both of those paths
        // pass null.
        if (data != null) {
            cloudNoteEvent.postValue(data);
        } else {
            cloudNoteEvent.postValue(null);
        }
    }
}
