/*
 * Loads the user's recent files for the home-screen widgets and caches the outcome for later
 * lookup by position. loadRecentData zips the local recent-map query with the web record request,
 * merges both through RecentViewModel.mergeRecentLists and keeps at most four entries.
 * loadLocalRecentData does the same with local files only. The trimmed list is stored in the
 * shared result field, which getResultOrWarn and getCombinedRecentData read back, so lookups only
 * see data once a load has emitted.
 */
package com.melnoro.mindmaster.view.provider;

import com.melnoro.eddata2.FileDataSource;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.webfile.WebFileRecord;
import com.melnoro.ednet.retrofit.service.file.WebFileApiService;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.view.app_view.file.recent.CombinedRecentData;
import com.melnoro.mindmaster.view.app_view.file.recent.RecentViewModel;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class RecentFileManager {

    private FileDataSource fileDataSource;
    /**
     * Created from ServiceFactory once, when the singleton is constructed, and reused by every
     * getWebRecords call.
     */
    WebFileApiService webFileApiService = ServiceFactory.getService(WebFileApiService.class);

    private RecentFileManager() {
    }

    public static RecentFileManager getInstance() {
        return RecentFileManager.RecentFileManagerHolder.getInstance();
    }

    /**
     * The nested holder defers creating INSTANCE until getInstance first touches it. Class
     * initialisation makes that creation happen exactly once, even across threads.
     */
    public static class RecentFileManagerHolder {

        private static final RecentFileManager INSTANCE = new RecentFileManager();

        public static RecentFileManager getInstance() {
            return INSTANCE;
        }

        private RecentFileManagerHolder() {
        }
    }

    /**
     * Latest merged list of at most four entries, overwritten by each load and null until a load
     * has emitted.
     */
    private List<CombinedRecentData> result;

    public List<CombinedRecentData> getResultOrWarn() {
        if (result == null) {
            LogUtils.logError("WIDGETS", "getResult, result is null");
            return result;
        }
        return result;
    }

    /**
     * Parses a decimal index string into a position in result. It returns null and logs when the
     * string does not parse, when the list is null or empty, or when the index is past the end.
     * For a three-entry list, "2" returns the third entry, while "3" fails the check because 3 < 3
     * + 1.
     */
    public CombinedRecentData getCombinedRecentData(String indexStr) {
        int index = 0;
        try {
            index = Integer.valueOf(indexStr);
        }catch (Exception e){
            LogUtils.logError("WIDGETS", "getCombinedRecentData, invalid indexStr");
            return null;
        }

        if (!(result == null || result.size() == 0)) {
            if (result.size() < index + 1) {
                LogUtils.logError("WIDGETS", "getCombinedRecentData, index/size: " + indexStr + "/" + result.size());
                return null;
            } else {
                return result.get(index);
            }
        } else {
            LogUtils.logError("WIDGETS", "getCombinedRecentData, result is empty");
            return null;
        }
    }

    /**
     * Created lazily on first use from the application context, then reused.
     */
    public FileDataSource getFileDataSource() {
        if (fileDataSource == null) {
            fileDataSource = Injection.createFileData(AppConfig.getApplication());
        }

        return fileDataSource;
    }

    /**
     * Local recent files for the user id currently held by LoginConst.
     */
    public final Single getLocalMapFiles() {
        return getFileDataSource().queryRecentRx(LoginConst.getInstance().getUserId());
    }

    public final Observable getWebRecords() {
        return webFileApiService.getRecord();
    }

    /**
     * Zip waits for one local list and one web response and pairs them. If either source fails,
     * the combined stream errors, and RecentlyFileWidgetProvider answers that by falling back to
     * loadLocalRecentData.
     */
    public Observable loadRecentData() {
        return Observable.zip(getLocalMapFiles().toObservable(),
                getWebRecords(), new BiFunction<List<MapFile>, BaseResponse<WebFileRecord>, List<CombinedRecentData>>() {
                    @Override
                    public List apply(List mapFiles, BaseResponse baseResponse) throws Throwable {
                        List<CloudMapFileVO> localList = FileDataConverters.toCloudMapFiles(mapFiles);
                        for (CloudMapFileVO cloudMapFileVO : localList) {
                            // Local entries are tagged with cloud type 1 in the global package and
                            // 0 otherwise, before merging.
                            if (Device.getInstance().isGlobalPackage()) {
                                cloudMapFileVO.setCloudType(1);
                            } else {
                                cloudMapFileVO.setCloudType(0);
                            }
                        }


                        // A missing response body or file list becomes an empty web list, so
                        // merging still proceeds with local entries alone.
                        WebFileRecord webFileRecord = (WebFileRecord) baseResponse.data;
                        List webList = new ArrayList<>();
                        if (webFileRecord != null && webFileRecord.getFile() != null) {
                            webList = webFileRecord.getFile();
                        }

                        // Replaces the cached list that getCombinedRecentData reads, so later
                        // index lookups resolve against this latest merge.
                        result = RecentViewModel.mergeRecentLists(localList, webList);

                        // Keeps only the first four merged entries, matching the four rows the
                        // widget can show. subList returns a view backed by the merged list.
                        if (result.size() > 4){
                            result = result.subList(0, 4);
                        }

                        return result;
                    }
                });
    }

    /**
     * Merges local files with an empty web list, applies the same four-entry cap and caches the
     * list in result. Unlike loadRecentData, it sets no cloud type on the local entries.
     */
    public Observable loadLocalRecentData() {
        return getLocalMapFiles().toObservable()  // 获取 Observable<List<MapFile>>
                .flatMap(new Function<List<MapFile>, ObservableSource<List<CombinedRecentData>>>() {
                    @Override
                    public ObservableSource<List<CombinedRecentData>> apply(List<MapFile> mapFiles) throws Throwable {
                        List<CloudMapFileVO> localList = FileDataConverters.toCloudMapFiles(mapFiles);
                        result = RecentViewModel.mergeRecentLists(localList, new ArrayList<>());

                        if (result.size() > 4){
                            result = result.subList(0, 4);
                        }

                        return Observable.just(result);
                    }
                });
    }

}
