/*
 * Backs the web-file screens by sending network calls and publishing each result on a
 * SingleLiveData field that the UI observes. The calls create an online file, generate a kanban
 * from a cloud file, and copy a web file into cloud storage. Loading, searching and moving files
 * to the recycle bin are handed to public presenter fields. Search history is stored as a JSON
 * list in a per-user ACache and is migrated once from a legacy comma-separated file.
 * uploadDocumentJson turns the active document's pages and shape texts into JSON on a worker
 * thread and passes it to the upload presenter.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.GsonParser;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseRequest;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.webfile.WebFile2CloudFileData;
import com.melnoro.ednet.retrofit.model.webfile.WebFile2CloudFileRequest;
import com.melnoro.ednet.retrofit.model.webfile.WebFileCreateRequest;
import com.melnoro.ednet.retrofit.model.webfile.WebFileData;
import com.melnoro.ednet.retrofit.model.webfile.WebFileKanbanData;
import com.melnoro.ednet.retrofit.model.webfile.WebFileKanbanRequest;
import com.melnoro.ednet.retrofit.model.webfile.WebFileRecord;
import com.melnoro.ednet.retrofit.service.file.WebFileApiService;
import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.UploadJsonDataPresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.ACache;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WebFileViewModel extends AndroidViewModel {
    /**
     * Key in the search cache under which the history list is stored as a JSON string.
     */
    private static final String searchHistoryTagsKey = "searchHistoryTags";
    /**
     * Created lazily by getSearchCache and null until its first call.
     */
    private ACache searchCache;
    public UploadJsonDataPresenter uploadJsonDataPresenter = new UploadJsonDataPresenter();
    /**
     * Posted only when generateKanban succeeds with non-null data, so a failed request emits
     * nothing here.
     */
    public SingleLiveData<WebFileKanbanData> webFileKanbanEvent = new SingleLiveData<>();
    /**
     * Carries the created file on success and null on failure, so observers can tell the request
     * has ended. A success without data posts nothing.
     */
    public SingleLiveData<WebFileData> webFileCreateEvent = new SingleLiveData<>();
    /**
     * Shared by copyToCloud and copyToCloudUniqueName, and null marks a failed copy.
     */
    public SingleLiveData<WebFile2CloudFileData> webFile2CloudFileEvent = new SingleLiveData<>();
    public GetWebFilePresenter getWebFilePresenter = new GetWebFilePresenter();
    public DeleteToRecyclerPresenter deleteToRecyclerPresenter = new DeleteToRecyclerPresenter();
    public SearchWebFilePresenter searchWebFilePresenter = new SearchWebFilePresenter();
    public SingleLiveData<Boolean> sortStateEvent = new SingleLiveData<>();

    public WebFileViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 创建网络文件
     */
    public void createWebFile() {
        WebFileCreateRequest request = new WebFileCreateRequest();
        // The app's language code is sent in lower case.
        request.lang = AppConfig.getInstance().getLanguageCode().toLowerCase();
        // Callbacks run on the main thread because they show toasts.
        ServiceFactory.getService(WebFileApiService.class).createOnlineFile(request.toRequestBody())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDefaultObserver<BaseResponse<WebFileData>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        // The base failure handling runs first, then null is posted and the server
                        // message is shown.
                        super.onFail(baseResponse);
                        webFileCreateEvent.postValue(null);
                        ToastUtils.showShortToast(baseResponse.getMsg());
                    }

                    @Override
                    public void onSuccess(BaseResponse<WebFileData> baseResponse) {
                        if(baseResponse.getData()!=null) {
                            webFileCreateEvent.postValue(baseResponse.getData());
                        }
                    }
                });
    }

    /**
     * 移动至回收站
     */
    public void deleteToRecycler(List fileIds,List folderIds) {
        // Only forwards the ids. The presenter owns the request and reports its result.
        deleteToRecyclerPresenter.moveToRecycler(fileIds,folderIds);
    }

    /**
     * On the first call the directory is built from the current username plus a "search"
     * subfolder. The instance is then reused, so a later change of username does not move the
     * cache.
     */
    public final ACache getSearchCache() {
        if(searchCache==null) {
            File dir = new File(FileManage.getUserDirPath(AppConfig.getInstance().getUsername()) + "search" + File.separator);
            searchCache = ACache.get(dir);
        }
        return searchCache;
    }

    /**
     * 获取数据
     */
    public void loadWebFiles(int sortMode) {
        // The sort mode is passed on unchanged.
        getWebFilePresenter.loadWebFileList(sortMode);
    }

    public void searchWebFiles(String keyword) {
        searchWebFilePresenter.searchWebFile(keyword);
    }

    public void generateKanban(CloudMapFileVO cloudFile) {
        WebFileKanbanRequest request = new WebFileKanbanRequest();
        // The file is identified to the server by its cloud path.
        request.obj = cloudFile.fileCloudPath;
        ServiceFactory.getService(WebFileApiService.class).genKanban(request.toRequestBody())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDefaultObserver<BaseResponse<WebFileKanbanData>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        // A failure gets only the base handling: no event is posted and no toast
                        // is shown.
                        super.onFail(baseResponse);
                    }

                    @Override
                    public void onSuccess(BaseResponse<WebFileKanbanData> baseResponse) {
                        if(baseResponse.getData()!=null) {
                            webFileKanbanEvent.postValue(baseResponse.getData());
                        }
                    }
                });
    }

    /**
     * Reads the legacy file as one comma-separated string, e.g. "a,b,c" gives [a, b, c]. split
     * drops trailing empty parts, so "a,b," gives [a, b]. A missing, empty or unreadable file
     * gives an empty list, and the bytes are decoded with the platform default charset.
     */
    public final List readLegacySearchHistory(){
        List mapHistoryTags = null;
        mapHistoryTags = new ArrayList();
        File file = new File(FileManage.getLegacyHistoryPath());
        if (file.exists()) {
            try {
                byte[] buffer = FileManage.readFileBytes(file);
                String input = new String(buffer);
                if (TextUtils.isEmpty(input)) {
                    return mapHistoryTags;
                }
                String[] tags = input.split(",");
                Collections.addAll(mapHistoryTags, tags);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mapHistoryTags;
    }

    /**
     * Reads the JSON list from the cache. When parsing gives null, it migrates: the legacy list is
     * read, saved to the cache, and the legacy file is deleted, so later calls read the cache.
     * Exceptions are swallowed, and the method returns whatever list was assigned before the
     * failure, at first an empty one.
     */
    public List getSearchHistory(){
        List mapHistoryTags = new ArrayList();
        try {
            if(getSearchCache()==null)
                return mapHistoryTags;
            mapHistoryTags = (List) GsonParser.fromJson(getSearchCache().getAsString(searchHistoryTagsKey), List.class, String.class);
            if(mapHistoryTags==null) {// 尝试从本地读取历史数据
                mapHistoryTags = readLegacySearchHistory();
                saveSearchHistory(mapHistoryTags);
                FileManage.deleteFile(new File(FileManage.getLegacyHistoryPath()));
            }
        }catch (Exception ignore){}
        return mapHistoryTags;
    }

    /**
     * A null list is stored as an empty JSON list, and errors during the write are ignored.
     */
    public void saveSearchHistory(List mapHistoryTags) {
        try {
            if(mapHistoryTags==null)
                mapHistoryTags = new ArrayList();
            if(getSearchCache()!=null)
                getSearchCache().put(searchHistoryTagsKey,GsonParser.toJson(mapHistoryTags));
        }catch (Exception ignore){}
    }

    /**
     * 生成当前打开文档的json数据并上传
     */
    public void uploadDocumentJson() {
        // The traversal and the uploadJson call both run on a pool thread, not on the caller's
        // thread.
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Nothing is uploaded when no document is active.
                EDDocument document = DocManager.getActiveDocument();
                if (document == null) return;
                // Resulting shape: {"data":[{fileID, fileName, indexID, page:{PageID, pageName,
                // shapes:[{ID, text}]}}]}, with one data entry per page.
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                jsonObject.put("data", jsonArray);
                for(int i=0;i<document.getPageList().size();i++) {
                    EDPage base = document.getPageList().get(i);
                    JSONObject child = new JSONObject();
                    jsonArray.add(child);
                    MapFile mapFile = document.getMapFile();
                    child.put("fileID", String.valueOf(mapFile.getFileCloudId()));
                    child.put("fileName", mapFile.getFileDisplayName());
                    // Joins the file's cloud id and the page id, e.g. cloud id 42 and page 3 give
                    // "42_3", so each page of a file gets its own index id.
                    child.put("indexID", mapFile.getFileCloudId()+"_"+base.getId());
                    JSONObject page = new JSONObject();
                    child.put("page", page);
                    page.put("PageID",String.valueOf(base.getId()));
                    page.put("pageName",base.getName());
                    JSONArray shapes = new JSONArray();
                    page.put("shapes", shapes);
                    for(int j=0;j<base.getChildren().size();j++) {
                        EDObject object = base.getChild(j);
                        // Only objects that are mind-map shapes and not marks are exported, and
                        // each contributes its id and plain text.
                        if(object.asMMShape()!=null && object.asMark()==null) {
                            EDMMShape mmShape = object.asMMShape();
                            JSONObject shape = new JSONObject();
                            shapes.add(shape);
                            shape.put("ID",mmShape.getObjectId());
                            shape.put("text",mmShape.getOrCreateText().getTextBlock().getPlainText());

                        }
                    }

                }

                uploadJsonDataPresenter.uploadJson(jsonObject);
            }
        });


    }

    public void copyToCloud(WebFileRecord.RecordItem webFileData) {
        // The web record's own name and folder are sent, with an empty prefix.
        BaseRequest builderBaseRequest = WebFile2CloudFileRequest.Builder.newBuilder().withFileKey(webFileData.getFileKey()).withPrefix("")
                .withFolderId(webFileData.getFolderId()).withFileName(webFileData.getName()).build();
        ServiceFactory.getService(WebFileApiService.class).webFile2CloudFile(builderBaseRequest.toRequestBody())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDefaultObserver<BaseResponse<WebFile2CloudFileData>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        webFile2CloudFileEvent.postValue(null);
                        ToastUtils.showShortToast(baseResponse.getMsg());
                    }

                    @Override
                    public void onSuccess(BaseResponse<WebFile2CloudFileData> baseResponse) {
                        if(baseResponse.getData()!=null) {
                            webFile2CloudFileEvent.postValue(baseResponse.getData());
                            ToastUtils.showShortToast(R.string.tip_ope_success);
                        }
                    }
                });
    }

    /**
     * Gathers the display names of map files in the given listing, ignoring other entries. If the
     * web file's name is already taken, the new name becomes name-model-MMddHHmm, with model being
     * the device model without spaces and illegal file characters removed. If that is also taken,
     * "(1)", "(2)" and so on are appended until the name is free. For example, an existing "Plan"
     * leads to "Plan-<model>-<time>", and if that exists too, to "Plan-<model>-<time>(1)".
     */
    public void copyToCloudUniqueName(FileListVOData fileListData, WebFileData webFileData) {
        List<CloudMapFileVO> cmpFileListData = fileListData.cloudMapFileVOList;
        List<String> displayName = new ArrayList<>();
        if(cmpFileListData!=null) {
            for(CloudMapFileVO file : cmpFileListData) {
                if(file.isMapFile()) {
                    displayName.add(file.getFileDisplayName());
                }
            }
        }
        String newName = webFileData.getName();
        if(displayName.contains(newName)) {
            String deviceName = DeviceInfoUtils.getDeviceModel().replace(" ", "");
            String tempName = StringUtils.removeIllegalFileChars(webFileData.getName() + "-" + deviceName + "-" + StringUtils.formatNow("MMddHHmm"));
            newName = tempName;
            // Each suffix is added to tempName rather than to the previous attempt, so suffixes
            // never stack, as in "(1)(2)".
            int suf = 1;
            while (displayName.contains(newName)) {
                newName = tempName + "(" + suf + ")";
                suf++;
            }
        }
        BaseRequest builderBaseRequest = WebFile2CloudFileRequest.Builder.newBuilder().withFileKey(webFileData.getFileKey()).withPrefix("")
                .withFolderId(webFileData.getFolderId()).withFileName(newName).build();
        // The same copy request as copyToCloud, but it sends the computed unique name.
        ServiceFactory.getService(WebFileApiService.class).webFile2CloudFile(builderBaseRequest.toRequestBody())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDefaultObserver<BaseResponse<WebFile2CloudFileData>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        webFile2CloudFileEvent.postValue(null);
                        ToastUtils.showShortToast(baseResponse.getMsg());
                    }

                    @Override
                    public void onSuccess(BaseResponse<WebFile2CloudFileData> baseResponse) {
                        if(baseResponse.getData()!=null) {
                            webFile2CloudFileEvent.postValue(baseResponse.getData());
                            // On success a localized string is shown here, where copyToCloud
                            // passes the resource id directly.
                            ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_ope_success));
                        }
                    }
                });
    }
}
