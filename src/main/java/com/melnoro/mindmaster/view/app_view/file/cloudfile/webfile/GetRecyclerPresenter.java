/*
 * Loads the recycle bin, folds it into one list and posts it as a RecyclerEvent. fetchRecyclerData
 * requests the data on an io thread. On a successful body it first runs linkFolderFiles, which
 * attaches each emmx folder entry to the coop folder with the same full path and removes it from
 * the emmx folder list. Then buildRecyclerList wraps what remains in CombinedRecyclerData, drops
 * entries deleted more than 90 days ago and sorts newest first. The linking must come first, or
 * linked emmx entries would also appear as separate items. Every path posts an event, with an
 * empty list on failure.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.webfile.AllRecyclerData;
import com.melnoro.ednet.retrofit.service.file.WebFileApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class GetRecyclerPresenter {

    /**
     * Posted from io threads with postValue.
     */
    public SingleLiveData<RecyclerEvent> recyclerEvent = new SingleLiveData<>();
    WebFileApiService webFileApiService =
            ServiceFactory.getService(WebFileApiService.class);

    public void fetchRecyclerData() {
        // 获取回收文件
        Observable<BaseResponse<AllRecyclerData>> allRecyclerDataObservable
                = webFileApiService.getRecyclerFile();

        allRecyclerDataObservable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<AllRecyclerData>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        // Failures carry an empty list, never null, so observers can iterate
                        // without checks.
                        recyclerEvent.postValue(
                                new RecyclerEvent(false, baseResponse.getMsg(), new ArrayList<>()));
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // A response delivered to onSuccess can still carry a failure flag, which
                        // is handled in the else branch.
                        if (baseResponse.isSuccess()) {
                            // onSuccess receives a raw BaseResponse, so the data is cast back.
                            AllRecyclerData data = (AllRecyclerData) baseResponse.getData();
                            // 先关联emmx文件到coop文件夹
                            linkFolderFiles(data);
                            // 数据转换为统一格式
                            List<CombinedRecyclerData> recyclerDataList = buildRecyclerList(data);
                            recyclerEvent.postValue(new RecyclerEvent(
                                    true,
                                    baseResponse.getMsg(),
                                    recyclerDataList
                            ));
                        } else {
                            recyclerEvent.postValue(new RecyclerEvent(
                                    false,
                                    baseResponse.getMsg(),
                                    new ArrayList<>()
                            ));
                        }
                    }
                });
    }

    /**
     * A non-static inner class, so each event keeps a reference to the presenter that made it.
     */
    public class RecyclerEvent extends PresenterBaseEvent {
        List<CombinedRecyclerData> recyclerDataList;

        public RecyclerEvent(boolean isSuccess, String msg, List<CombinedRecyclerData> recyclerDataList) {
            super(isSuccess, msg);
            this.recyclerDataList = recyclerDataList;
        }

        public List<CombinedRecyclerData> getRecyclerDataList() {
            return recyclerDataList;
        }
    }

    // 统一数据处理逻辑
    public final List<CombinedRecyclerData> buildRecyclerList(AllRecyclerData allRecyclerData) {
        // Reads four sections in turn, each skipped when null or empty: emmx files and emmx
        // folders as type 0, coop files as type 1, and coop folders as type 2.
        List<CombinedRecyclerData> combinedList = new ArrayList<>();
        
        // 添加emmx文件数据
        if (allRecyclerData.getFile() != null
                && allRecyclerData.getFile().getEmmx() != null
                && allRecyclerData.getFile().getEmmx().size() > 0) {
            for (int i = 0; i < allRecyclerData.getFile().getEmmx().size(); i++) {
                AllRecyclerData.EmmxFileData fileData = allRecyclerData.getFile().getEmmx().get(i);
                //90天
                long deletedTimeMillis = parseTimeMillis(fileData.getDeleted_at());
                // Age must exceed 90 days to be dropped, so an entry exactly 90 days old stays and
                // one deleted 91 days ago is skipped.
                if (System.currentTimeMillis() - deletedTimeMillis > SystemUtil.daysToMillis(90)) {
                    continue;
                }
                CombinedRecyclerData combinedData = new CombinedRecyclerData();
                combinedData.type = 0;
                combinedData.emmxFileData = fileData;
                combinedList.add(combinedData);
            }
        }
        
        // 添加emmx文件夹数据
        if (allRecyclerData.getFolder() != null
                && allRecyclerData.getFolder().getEmmx() != null
                && allRecyclerData.getFolder().getEmmx().size() > 0) {
            for (int i = 0; i < allRecyclerData.getFolder().getEmmx().size(); i++) {
                AllRecyclerData.EmmxFileData folderData = allRecyclerData.getFolder().getEmmx().get(i);

                //90天
                long deletedTimeMillis = parseTimeMillis(folderData.getDeleted_at());
                if (System.currentTimeMillis() - deletedTimeMillis > SystemUtil.daysToMillis(90)) {
                    continue;
                }

                CombinedRecyclerData combinedData = new CombinedRecyclerData();
                // Folders share type 0 with emmx files; CombinedRecyclerData tells them apart by
                // isFile.
                combinedData.type = 0;
                combinedData.emmxFileData = folderData;
                combinedList.add(combinedData);
            }
        }
        
        // 添加coop文件数据
        if (allRecyclerData.getFile() != null
                && allRecyclerData.getFile().getCoop() != null
                && allRecyclerData.getFile().getCoop().size() > 0) {
            // coop deletedAt is in seconds, so it is multiplied by 1000 before the same 90-day
            // test.
            for (int i = 0; i < allRecyclerData.getFile().getCoop().size(); i++) {
                AllRecyclerData.CoopFileData coopFileData = allRecyclerData.getFile().getCoop().get(i);

                //90天
                if (System.currentTimeMillis() - coopFileData.getDeletedAt() * 1000L > SystemUtil.daysToMillis(90)) {
                    continue;
                }

                CombinedRecyclerData combinedData = new CombinedRecyclerData();
                combinedData.type = 1;
                combinedData.coopFileData = coopFileData;
                combinedList.add(combinedData);
            }
        }
        
        // 添加coop文件夹数据
        if (allRecyclerData.getFolder() != null
                && allRecyclerData.getFolder().getCoop() != null
                && allRecyclerData.getFolder().getCoop().size() > 0) {
            for (int i = 0; i < allRecyclerData.getFolder().getCoop().size(); i++) {
                AllRecyclerData.CoopFolderData coopFolderData =
                        allRecyclerData.getFolder().getCoop().get(i);

                //90天
                if (System.currentTimeMillis() - coopFolderData.getDeletedAt() * 1000L > SystemUtil.daysToMillis(90)) {
                    continue;
                }

                CombinedRecyclerData combinedData = new CombinedRecyclerData();
                combinedData.type = 2;
                combinedData.coopFolderData = coopFolderData;
                combinedList.add(combinedData);
            }
        }
        
        // 按删除时间排序（从大到小）
        Collections.sort(combinedList, new Comparator<CombinedRecyclerData>() {
            @Override
            public int compare(CombinedRecyclerData o1, CombinedRecyclerData o2) {
                long time1 = o1.getDeletedTimeMillis();
                long time2 = o2.getDeletedTimeMillis();

                // Returns -1, 0 or 1 directly instead of casting a long difference to int, which
                // could overflow.
                if (time1 == time2) {
                    return 0;
                } else if (time1 > time2) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        
        return combinedList;
    }

    /**
     * 连接文件夹的文件
     *
     * @param allRecyclerData 包含数据
     */
    public final void linkFolderFiles(AllRecyclerData allRecyclerData) {
        // Nothing to link without a folder section or when either folder list is absent or empty.
        if (allRecyclerData.getFolder() == null
                || allRecyclerData.getFolder().getCoop() == null
                || allRecyclerData.getFolder().getEmmx() == null
                || allRecyclerData.getFolder().getCoop().size() == 0
                || allRecyclerData.getFolder().getEmmx().size() == 0) {
            return;
        }
        // Both lists belong to the response object and are changed in place: each matched emmx
        // entry is removed from its list and set on its folder.
        List<AllRecyclerData.CoopFolderData> folders = allRecyclerData.getFolder().getCoop();
        List<AllRecyclerData.EmmxFileData> emmxFiles = allRecyclerData.getFolder().getEmmx();
        // Walks both lists from the end, so remove(j) never shifts an entry not yet visited. If
        // several emmx entries match one folder, each is removed, and the last one set, the one
        // with the lowest index, stays linked.
        for (int i = folders.size() - 1; i > -1; i--) {
            AllRecyclerData.CoopFolderData folder = folders.get(i);
            for (int j = emmxFiles.size() - 1; j > -1; j--) {
                AllRecyclerData.EmmxFileData emmxFile = emmxFiles.get(j);
                // Matching is by exact string equality of the two full paths.
                if (folder.getFullFolderPath().equals(emmxFile.getFull_folder_path())) {
                    //移除这个文件
                    emmxFiles.remove(j);
                    //这个文件连接到这个文件夹
                    folder.setEmmxFileData(emmxFile);
                }
            }
        }
    }

    // 解析时间字符串为时间戳（毫秒）
    public long parseTimeMillis(String dateStr) {
        // Uses the same pattern and locale as CombinedRecyclerData; any failure, including a null
        // string, returns the current time.
        try {
            SimpleDateFormat sdf =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AppConfig.getInstance().getCurrentLocale());
            Date parsedDate = sdf.parse(dateStr);
            return parsedDate != null ? parsedDate.getTime() : System.currentTimeMillis();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }
}
