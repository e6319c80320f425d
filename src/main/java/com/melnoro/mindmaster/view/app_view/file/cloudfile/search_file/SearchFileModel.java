/*
 * ViewModel behind a cloud-file search screen that keeps paging, keyword, load-end and result
 * state for two kinds of search, and starts searches through SearchFilePresenter. performSearch
 * reads the keyword, page and page size of one state and sends them to the presenter, and
 * loadMoreData moves to the next page before doing the same. submitSearch looks up full file info
 * for a list of search hits, from one of two backends chosen by the global package flag, and posts
 * the collected list to the copy or delete event. The callbacks update local file records on move
 * and delete, and pass recycle-bin, share and liked-works events on as live data; liked works get
 * their thumbnails found in the cache or downloaded first. Search history is stored as JSON in a
 * per-user ACache, and an older comma-separated history file is moved into it on first read.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbase.GsonParser;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.data.ThumbCache;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.cloudfile.AwsCloudFileData;
import com.melnoro.ednet.retrofit.model.cloudfile.CloudFileData;
import com.melnoro.ednet.retrofit.model.webfile.SearchGlobalData;
import com.melnoro.mindmaster.presenter.callback.CloudCallback;
import com.melnoro.mindmaster.presenter.callback.CommunityCallback;
import com.melnoro.mindmaster.presenter.callback.ShareCallback;
import com.melnoro.mindmaster.view.app_view.file.FilePresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalPresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile.WebFileShowActivity;
import com.melnoro.mindmaster.view.app_view.file.recycle_bin.ClearRecycleBinPresenter;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.ACache;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.Device;
import com.melnoro.util.Encrypt;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SearchFileModel extends AndroidViewModel {
    /**
     * Search type codes. Only Search_Recent selects its own state in getSearchTypeState; the other
     * three share one.
     */
    public static final int Search_File = 0;
    public static final int Search_Recent = 1;
    public static final int Search_Collect = 2;
    public static final int Search_RecycleBind = 3;

    /**
     * Key under which the history list is stored in searchCache as a JSON string.
     */
    private static final String searchHistoryTagsKey = "searchHistoryTags";
    /**
     * Stays null until getSearchCache first builds it.
     */
    private ACache searchCache;
    public SearchFilePresenter searchFilePresenter = new SearchFilePresenter();
    public OssGetFileInfoPresenter ossGetFileInfoPresenter = new OssGetFileInfoPresenter();
    public AwsGetFileInfoPresenter awsGetFileInfoPresenter = new AwsGetFileInfoPresenter();
    public PersonalPresenter personalPresenter = new PersonalPresenter();
    public DeleteToRecyclerPresenterV2 deleteToRecyclerPresenterV2 = new DeleteToRecyclerPresenterV2();

    public MutableLiveData<String> searchHistoryEvent = new MutableLiveData<>();
    public MutableLiveData<String> searchEvent = new MutableLiveData<>();
    /**
     * Set to true by showLoading and to false by hideLoading through postValue, so either can be
     * called from a background thread.
     */
    public MutableLiveData<Boolean> loadingEvent = new MutableLiveData<>();
    public MutableLiveData<Integer> fileTypeEvent = new MutableLiveData<>();

    /**
     * Gets the file list built by loadOssFiles or loadAwsFiles when operateType is 1; the delete
     * event below gets it when operateType is 2, and no other value posts anything.
     */
    public MutableLiveData<List<CloudMapFileVO>> copyOperateFileEvent = new MutableLiveData<>();
    public MutableLiveData<List<CloudMapFileVO>> deleteOperateFileEvent = new MutableLiveData<>();

    public MutableLiveData<Integer> footerHeightEvent = new MutableLiveData<>();

    /**
     * Used only for Search_Recent. fullTextSearchState serves Search_File, Search_Collect,
     * Search_RecycleBind and any other code.
     */
    private final SearchTypeState fileNameSearchState = new SearchTypeState();
    private final SearchTypeState fullTextSearchState = new SearchTypeState();

    private final CloudCallback cloudCallback = new CloudCallback() {

        // Runs on an io thread from onDeleteToRecycleBin: recycles the local records under the
        // deleted prefix and raises shouldUpdateRecent.
        private static void markRecentUpdated(String prefix) {
            Injection.getFileData().recycleByPath(prefix);
            LoginConst.shouldUpdateRecent = true;
        }

        @Override
        public void onMoveFolder(EPersonal.EDMoveFolderEvent event) {
            MapFile folder = event.getMindFile();
            // The folder's parent id is rewritten and the folder reinserted only when it really
            // changes parent. The cloud record is replaced in every case, with the path built as
            // username + "/Personal/" + toPrefix; for example, "amy" and "a/b/" give
            // "amy/Personal/a/b/".
            if (event.getToFolderId() != folder.getParentId()) {
                folder.setParentId(event.getToFolderId());
                Injection.getFileData().insertFile(folder);
            }

            Injection.getFileData().replaceCloudFileRecord(event.getMindFile(), AppConfig.getInstance().getUsername() + "/Personal/" + event.getToPrefix());
            super.onMoveFolder(event);
        }

        @Override
        public void onMoveFile(EPersonal.EDMoveFileEvent event) {
            CloudMapFileVO mindFile = event.getMindFile();
            // For a file the parent id is changed only on the object. Unlike onMoveFolder,
            // updateCloudFileRecord receives toPrefix as given, without the user path in front.
            if (event.getToFolderId() != mindFile.getParentId()) {
                mindFile.setParentId(event.getToFolderId());
            }

            Injection.getFileData().updateCloudFileRecord(mindFile, event.getToPrefix());
            super.onMoveFile(event);
        }

        @Override
        public void onDeleteToRecycleBin(EPersonal.EDDeleteToRecycleBinEvent event) {
            //update user info
            LoginConst.getInstance().markUserInfoDirty();

            // The user info is marked dirty on every outcome, but local records are recycled only
            // on success, and that work runs on the io scheduler rather than the calling thread.
            if (event.isSuccess()) {
                Observable.just(event.getPrefix())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(prefix -> markRecentUpdated(prefix));
            }
            super.onDeleteToRecycleBin(event);
        }

        @Override
        public void onRecycleBinFileListV2(EPersonal.EDRecycleBinFileListEventV2 event) {
            // Passed on through postValue, so observers receive it on the main thread whatever
            // thread the callback runs on.
            getSearchRecycleBinEvent().postValue(event);
        }

    };
    private final ShareCallback shareCallback = new ShareCallback() {

        @Override
        public void onShareFileList(EPersonal.EDShareFileListEvent event) {
            getSearchShareEvent().postValue(event);
        }

    };

    private SingleLiveData<EPersonal.EDSearchFileEvent> searchFileEvent = new SingleLiveData<>();
    private SingleLiveData<EPersonal.EDRecentListEventV2> searchRecentEvent = new SingleLiveData<>();
    private SingleLiveData<EDCommunityEvent.EDObtainLikePublishEvent> searchCollectEvent = new SingleLiveData<>();
    private final CommunityCallback communityCallback = new CommunityCallback() {

        @Override
        public void onLikedWorks(EDCommunityEvent.EDObtainLikePublishEvent event) {
            // The counter starts at 1 so the loop holds it open while it runs. Each download with
            // a non-empty url adds one, and the decrement after the loop releases the hold.
            // Example with three publishes, one cached and two to download: the counter reaches 3,
            // drops to 2 after the loop, and the second download callback brings it to 0 and
            // posts. If every thumbnail is cached, the post after the loop happens at once.
            final AtomicInteger pending = new AtomicInteger(1);
            if (event.isSuccess()) {
                for (int i = 0; i < event.getPublishes().size(); i++) {
                    final int finalI = i;
                    // A one-element array lets the anonymous listener write the downloaded path
                    // back; a captured local must be effectively final.
                    final String[] localThumbPath = {findThumbPath(event.getPublishes().get(i))};

                    // With no usable local thumbnail, a download is started. Its callback fills in
                    // the size and local path later, and the event is posted once the last
                    // pending download has reported.
                    if (TextUtils.isEmpty(localThumbPath[0])) {
                        // downloadOnly never reports back for an empty url, so none is awaited.
                        if (!TextUtils.isEmpty(event.getPublishes().get(i).getThumbPath())) {
                            pending.incrementAndGet();
                        }
                        ImageLoader.downloadOnly(AppConfig.getApplication(), event.getPublishes().get(i).getThumbPath(), new ImageLoader.DownloadOnlyListener() {
                            @Override
                            public void onDownloaded(String imagePath) {
                                // When the downloaded file is missing, the publish keeps no local
                                // thumbnail and no size, but the counter is still decremented, so
                                // the event is still posted.
                                if (new File(imagePath).exists()) {
                                    localThumbPath[0] = imagePath;

                                    int[] wh = new int[2];
                                    BitmapUtil.readImageSize(imagePath, wh);
                                    event.getPublishes().get(finalI).setThumbWidth(wh[0]);
                                    event.getPublishes().get(finalI).setThumbHeight(wh[1]);
                                    ThumbCache cache = new ThumbCache();
                                    cache.setLastModified(System.currentTimeMillis());
                                    cache.setLocalPath(localThumbPath[0]);
                                    cache.setCloudPath(event.getPublishes().get(finalI).getThumbPath());
                                    // When the shared cache list is null the new entry is not
                                    // stored, but the publish still gets its size and local path.
                                    // The lock is the same list that findThumbPath locks.
                                    if (AppConfig.getInstance().getThumbCaches() != null)
                                        synchronized (AppConfig.getInstance().getThumbCaches()) {
                                            AppConfig.getInstance().getThumbCaches().add(cache);
                                        }
                                    event.getPublishes().get(finalI).setLocalThumbPath(localThumbPath[0]);
                                }
                                if (pending.decrementAndGet() == 0) {
                                    getSearchCollectEvent().postValue(event);
                                }
                            }

                        });
                    } else {
                        // For a cached thumbnail the size is read at once on the callback's
                        // thread.
                        int[] wh = new int[2];
                        BitmapUtil.readImageSize(localThumbPath[0], wh);
                        event.getPublishes().get(i).setThumbWidth(wh[0]);
                        event.getPublishes().get(i).setThumbHeight(wh[1]);
                        event.getPublishes().get(i).setLocalThumbPath(localThumbPath[0]);
                    }
                }
            }
            // This is posted on failure too; on success, once every pending thumbnail download has reported.
            if (pending.decrementAndGet() == 0) {
                getSearchCollectEvent().postValue(event);
            }
        }

    };

    /**
     * Moves each file-info request onto the io scheduler. concatMap in loadOssFiles subscribes to
     * these one at a time.
     */
    private ObservableSource ossSearchSource(SearchGlobalData.SearchData data) {
        return requestOssFileInfo(data)
                .subscribeOn(Schedulers.io());
    }

    private void loadOssFiles(List<SearchGlobalData.SearchData> searchData, List<CloudMapFileVO> results, int operateType) {
        // concatMap starts each request only after the previous one completes, so results keep the
        // order of searchData. Responses that are not successful, and conversions that give null,
        // are skipped without any notice.
        Observable.fromIterable(searchData)
                .concatMap(this::ossSearchSource)
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse<CloudFileData>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(BaseResponse<CloudFileData> response) {
                        if (response.isSuccess()) {
                            CloudFileData cloudFileData = response.getData();
                            CloudMapFileVO cloudMapFileVO = ossGetFileInfoPresenter.toCloudMapFileVO(cloudFileData);
                            if (cloudMapFileVO != null) {
                                results.add(cloudMapFileVO);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors post the same way completion does, so the observer gets the files
                        // collected before the failure rather than nothing.
                        if (operateType == 1) {
                            copyOperateFileEvent.postValue(results);
                        } else if (operateType == 2) {
                            deleteOperateFileEvent.postValue(results);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (operateType == 1) {
                            copyOperateFileEvent.postValue(results);
                        } else if (operateType == 2) {
                            deleteOperateFileEvent.postValue(results);
                        }
                    }
                });
    }

    private ObservableSource awsSearchSource(SearchGlobalData.SearchData data) {
        return requestAwsFileInfo(data)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same flow as loadOssFiles, but with the aws presenter and AwsCloudFileData responses.
     */
    private void loadAwsFiles(List<SearchGlobalData.SearchData> searchData, List<CloudMapFileVO> results, int operateType) {
        Observable.fromIterable(searchData)
                .concatMap(this::awsSearchSource)
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse<AwsCloudFileData>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(BaseResponse<AwsCloudFileData> response) {
                        if (response.isSuccess()) {
                            AwsCloudFileData cloudFileData = response.getData();
                            CloudMapFileVO cloudMapFileVO = awsGetFileInfoPresenter.toCloudMapFileVO(cloudFileData);
                            if (cloudMapFileVO != null) {
                                results.add(cloudMapFileVO);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (operateType == 1) {
                            copyOperateFileEvent.postValue(results);
                        } else if (operateType == 2) {
                            deleteOperateFileEvent.postValue(results);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (operateType == 1) {
                            copyOperateFileEvent.postValue(results);
                        } else if (operateType == 2) {
                            deleteOperateFileEvent.postValue(results);
                        }
                    }
                });
    }

    /**
     * Builds the editor url: the host comes from the global package flag, and in the test
     * environment a plain-http dev host replaces it. The document id, from=android and the encoded
     * user id and token follow. page_id and shape_id are appended only when positive; for example,
     * document "d1" with pageId 0 and nodeId 7 ends in "d1?from=android&id=…&token=…&shape_id=7".
     */
    public static void openWebEditor(Context context, String documentId, String shareTitle, long pageId, long nodeId, String eventSource) {
        Intent intent = new Intent(context, WebFileShowActivity.class);
        String url = Device.getInstance().isGlobalPackage() ? "https://www.editor-global.example/app/editor/" : "https://www.editor-cn.example/app/editor/";
        if (NetConst.isTestEnv()) {
            url = Device.getInstance().isGlobalPackage() ? "http://dev.editor-global.example/app/editor/" : "http://dev.editor-cn.example/app/editor/";
        }
        url = url + documentId + "?from=android&id=" + Encrypt.encode(String.valueOf(LoginConst.getInstance().getUserId())) +
                "&token=" + Encrypt.encode(String.valueOf(LoginConst.getInstance().getToken()));

        if (pageId > 0) {
            url += "&page_id=" + pageId;
        }

        if (nodeId > 0) {
            url += "&shape_id=" + nodeId;
        }

        // The extra keys are read from localized string resources, not fixed constants. The
        // statistics event is recorded after startActivity returns.
        intent.putExtra(AppConfig.getLocalizedString(R.string.url), url);
        intent.putExtra(AppConfig.getLocalizedString(R.string.title_str), shareTitle);
        intent.putExtra(AppConfig.getLocalizedString(R.string.hide_title_str), false);
        context.startActivity(intent);

        StatisticsAppEvent.onOpenCollaborativeDoc(eventSource);
    }

    public final FilePresenter filePresenter = new FilePresenter();
    public final ClearRecycleBinPresenter clearRecycleBinPresenter = new ClearRecycleBinPresenter();

    public SearchFileModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Boolean> getLoadEndEvent(int searchType) {
        return getSearchTypeState(searchType).getIsLoadEnd();
    }

    public LiveData<Boolean> getLoadingEvent() {
        return loadingEvent;
    }

    /**
     * Scans the shared thumbnail cache under its lock. It returns the local path of the first
     * entry whose cloud path equals the publish's thumb path and whose local file still exists.
     * Otherwise it returns an empty string, which onLikedWorks takes as a sign that a download is
     * needed.
     */
    public final String findThumbPath(EDPublish publish) {
        synchronized (AppConfig.getInstance().getThumbCaches()) {
        for (int i = 0; i < AppConfig.getInstance().getThumbCaches().size(); i++) {
            if (AppConfig.getInstance().getThumbCaches().get(i) != null && AppConfig.getInstance().getThumbCaches().get(i).getCloudPath().equals(publish.getThumbPath())) {
                if (new File(AppConfig.getInstance().getThumbCaches().get(i).getLocalPath()).exists()) {
                    return AppConfig.getInstance().getThumbCaches().get(i).getLocalPath();
                }
            }
        }
        }
        return "";
    }

    /**
     * The global package selects the aws presenter, and every other build uses the oss one.
     */
    public void requestFileInfo(String prefix, int pageType, int page, int pageSize) {
        if (Device.getInstance().isGlobalPackage()) {
            awsGetFileInfoPresenter.getFileInfo(LoginConst.getInstance().getUserId(), prefix, pageType, page, pageSize);
        } else {
            ossGetFileInfoPresenter.getFileInfo(LoginConst.getInstance().getUserId(), prefix, pageType, page, pageSize);
        }
    }

    /**
     * Each call makes its own result list, sized to the number of hits. The chain is started on
     * the thread pool, and each request then moves to io.
     */
    public final void submitOssLoad(List<SearchGlobalData.SearchData> searchData, int operateType) {
        List<CloudMapFileVO> fileList = new ArrayList<>(searchData.size());
        ThreadPoolManager.submit(() -> loadOssFiles(searchData, fileList, operateType));
    }

    public final void submitAwsLoad(List<SearchGlobalData.SearchData> searchData, int operateType) {
        List<CloudMapFileVO> fileList = new ArrayList<>(searchData.size());
        ThreadPoolManager.submit(() -> loadAwsFiles(searchData, fileList, operateType));
    }

    public LiveData<Integer> getPageSizeEvent(int searchType) {
        return getSearchTypeState(searchType).getPageSize();
    }

    /**
     * Built once per ViewModel and kept, even if the username changes later. The user dir string
     * is joined directly with "search" and a separator, so a user dir of "/u/amy/" gives
     * "/u/amy/search/".
     */
    public final ACache getSearchCache() {
        if (searchCache == null) {
            searchCache =
                    ACache.get(
                            new File(
                                    FileManage.getUserDir(
                                                    AppConfig.getInstance().getUsername())
                                            + "search"
                                            + File.separator));
        }
        return searchCache;
    }

    /**
     * Example: Search_Collect (2) and Search_RecycleBind (3) both get fullTextSearchState, the
     * same state as Search_File.
     */
    public SearchTypeState getSearchTypeState(int searchType) {
        return searchType == Search_Recent ? fileNameSearchState : fullTextSearchState;
    }

    public LiveData<String> getKeywordEvent(int searchType) {
        return getSearchTypeState(searchType).getSearchText();
    }

    public void hideLoading() {
        loadingEvent.postValue(false);
    }

    /**
     * Loads more only when load-end is explicitly false; a value never set (null) blocks it just
     * as true does. The page is advanced before performSearch, so the request asks for the next
     * page.
     */
    public void loadMoreData(int searchType) {
        SearchTypeState searchState = getSearchTypeState(searchType);
        Boolean isEnd = searchState.getIsLoadEnd().getValue();
        Integer currentPageNum = searchState.getCurrentPage().getValue();

        LogUtils.logInfo("SearchFile", "loadMoreData - searchType: " + searchType +
                ", loadEnd: " + isEnd + ", currentPage: " + currentPageNum);

        if (isEnd != null && !isEnd) {
            searchState.nextPage();
            LogUtils.logInfo("SearchFile", "Increment page to: " + searchState.getCurrentPage().getValue() + ", calling performSearch");
            performSearch(searchType);
        } else {
            LogUtils.logInfo("SearchFile", "Load more blocked - loadEnd: " + isEnd);
        }
    }

    /**
     * Does nothing if the keyword, page or page size has not been set. Scope 1 and mode 2 are
     * fixed here, and the result arrives later on the presenter's searchFileEvent.
     */
    public void performSearch(int searchType) {
        SearchTypeState searchState = getSearchTypeState(searchType);
        String keyword = searchState.getSearchText().getValue();
        Integer currentPageNum = searchState.getCurrentPage().getValue();
        Integer pageSize = searchState.getPageSize().getValue();
        if (keyword != null && currentPageNum != null && pageSize != null) {
            doSearch(1, 2, keyword, searchType, currentPageNum, pageSize);
        }
    }

    /**
     * When offline it skips the network and returns a locally built response with status "fail",
     * so the concatMap chain still moves on to the next item and completes.
     */
    public final Observable requestOssFileInfo(SearchGlobalData.SearchData data) {
        if (!NetUtil.isNetworkAvailable(getApplication())) {
            return createResultObservable(false);
        }
        return ossGetFileInfoPresenter.fetchCloudFileInfo(LoginConst.getInstance().getUserId(), data.getObj_path());
    }

    public final Observable requestAwsFileInfo(SearchGlobalData.SearchData data) {
        if (!NetUtil.isNetworkAvailable(getApplication())) {
            return createResultObservable(false);
        }
        return awsGetFileInfoPresenter.fetchCloudFileInfo(LoginConst.getInstance().getUserId(), data.getObj_path());
    }

    /**
     * Reads the old history file as one comma-separated string, so "a,b," gives [a, b] because
     * split drops trailing empty strings. A missing or empty file gives an empty list, and a read
     * error is printed and also gives an empty list. The bytes are decoded with the platform
     * default charset.
     */
    public final List readLegacyHistory() {
        List<String> historyTags = new ArrayList<>();
        File file = new File(FileManage.getSearchHistoryPath());
        if (file.exists()) {
            try {
                byte[] bytes = FileManage.readBytes(file);
                String record = new String(bytes);
                if (TextUtils.isEmpty(record)) {
                    return historyTags;
                }
                String[] tags = record.split(",");
                Collections.addAll(historyTags, tags);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return historyTags;
    }

    /**
     * When the cached JSON parses to null, the legacy file is read, saved into the cache and then
     * deleted. Any exception returns whatever list is held at that moment, which is empty if the
     * parse threw.
     */
    public List getSearchHistoryTags() {
        List<String> historyTags = new ArrayList<>();
        try {
            if (getSearchCache() == null) {
                return historyTags;
            }
            historyTags = GsonParser.fromJson(getSearchCache().getAsString(searchHistoryTagsKey), List.class, String.class);
            if (historyTags == null) {
                historyTags = readLegacyHistory();
                saveSearchHistoryTags(historyTags);
                FileManage.deleteFile(new File(FileManage.getSearchHistoryPath()));
            }
        } catch (Exception e) {
            return historyTags;
        }
        return historyTags;
    }

    /**
     * Posts the current keyword again so observers run a second time with the same value.
     */
    public void refreshSearchEvent() {
        searchEvent.postValue(searchEvent.getValue());
    }

    public void resetSearchState(int searchType) {
        getSearchTypeState(searchType).resetPage();
    }

    /**
     * A null list is saved as an empty one. Exceptions are swallowed, so a failed save gives no
     * sign.
     */
    public void saveSearchHistoryTags(List tags) {
        try {
            if (tags == null) tags = new ArrayList<>();
            if (getSearchCache() != null) {
                getSearchCache().put(searchHistoryTagsKey, GsonParser.toJson(tags));
            }
        } catch (Exception ignored) {
        }
    }

    public void postSearchKeyword(String searchKeyword) {
        searchEvent.postValue(searchKeyword);
    }

    public void doSearch(int fileScope, int searchMode, String searchKeyword, int searchType, int curPageIndex, int pageNum) {
        searchFilePresenter.globalSearch(fileScope, searchMode, searchKeyword, searchType, curPageIndex, pageNum);
    }

    public void postSearchHistory(String searchText) {
        searchHistoryEvent.postValue(searchText);
    }

    public void postFileType(int fileType) {
        fileTypeEvent.postValue(fileType);
    }

    public void setLoadEnd(int searchType, boolean loadEnd) {
        getSearchTypeState(searchType).setLoadEnd(loadEnd);
    }

    public void setKeyword(int searchType, String keyword) {
        getSearchTypeState(searchType).setSearchText(keyword);
    }

    public void showLoading() {
        loadingEvent.postValue(true);
    }

    public void addSearchResults(int searchType, List searchData) {
        getSearchTypeState(searchType).appendSearchData(searchData);
    }

    public void clearSearchResults(int searchType) {
        getSearchTypeState(searchType).clearSearchData();
    }

    /**
     * Builds a cold observable that emits one response, with status "success" or "fail", each time
     * it is subscribed, and then completes.
     */
    public Observable createResultObservable(boolean result) {
        return Observable.create(new ObservableOnSubscribe<BaseResponse>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<BaseResponse> emitter) {
                BaseResponse response = new BaseResponse();
                response.setStatus(result ? "success" : "fail");
                emitter.onNext(response);
                emitter.onComplete();
            }
        });
    }

    public void deleteToRecycler(List lists, List fileVOList, List folderVOList, int fromType) {
        deleteToRecyclerPresenterV2.deleteToRecycle(lists, fileVOList, folderVOList, fromType);
    }

    public LiveData<List<SearchGlobalData.SearchData>> getResultsEvent(int searchType) {
        return getSearchTypeState(searchType).getAllSearchDataList();
    }

    /**
     * operateType 1 sends the result to copyOperateFileEvent and 2 to deleteOperateFileEvent.
     * Other values still run the requests but post nothing.
     */
    public void submitSearch(List<SearchGlobalData.SearchData> searchData, int operateType) {
        if (Device.getInstance().isGlobalPackage()) {
            submitAwsLoad(searchData, operateType);
        } else {
            submitOssLoad(searchData, operateType);
        }
    }

    private SingleLiveData getSearchRecycleBinEvent() {
        return searchRecycleBinEvent;
    }

    private SingleLiveData getSearchShareEvent() {
        return searchShareEvent;
    }

    private SingleLiveData getSearchCollectEvent() {
        return searchCollectEvent;
    }

    /**
     * Declared after the callbacks that post to it. This works because the callbacks reach the
     * field through its getter only when they fire, after construction is complete.
     */
    private SingleLiveData<EPersonal.EDShareFileListEvent> searchShareEvent = new SingleLiveData<>();

    private SingleLiveData<EPersonal.EDRecycleBinFileListEventV2> searchRecycleBinEvent = new SingleLiveData<>();

    public FilePresenter getFilePresenter() {
        return filePresenter;
    }

    /**
     * Returns 0 when no type has been posted, and filterResults treats 0 as keeping every result.
     */
    public int getFileType() {
        return fileTypeEvent.getValue() != null ? fileTypeEvent.getValue() : 0;
    }

    /**
     * Always returns a new list and never changes the stored one. For example, fileType 3 over
     * results with types [1, 3, 3] keeps the two items of type 3. Each element is cast to
     * SearchData.
     */
    public List filterResults(int searchType) {
        List originList = getSearchTypeState(searchType).getAllSearchDataList().getValue();
        if (originList == null || originList.isEmpty()) {
            return new ArrayList<>();
        }
        int fileType = getFileType();

        List<SearchGlobalData.SearchData> filteredList = new ArrayList<>();
        for (Object o : originList) {
            SearchGlobalData.SearchData searchData = (SearchGlobalData.SearchData) o;
            // file type 0 keeps every result
            if (fileType == 0 || fileType == searchData.getFile_type()) {
                filteredList.add(searchData);
            }
        }
        return filteredList;
    }

}
