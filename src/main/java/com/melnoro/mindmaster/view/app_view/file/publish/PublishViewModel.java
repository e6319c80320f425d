/*
 * Drives the publish, share, speech and poster flows for one mind map file, turning a cloud file
 * entry into exported pages and uploads. A flow starts at startPublishFromFile, which runs
 * loadMindFile on the thread pool; that method chooses between downloading, syncing local edits up
 * first, or using the local copy, and its successful branches lead to prepareMindFile, which
 * unzips the package, screens encrypted files and calls openDocumentAndExport. Export either
 * builds speech or poster data and posts it, or writes thumbnails, SVG pages, outline.json and
 * config.json into a cache folder and records their paths in publishFilePaths. Those paths are
 * uploaded one by one by uploadToAws or by the publishCallback handlers, and a shared counter
 * posts one UploadFinishEvent when as many uploads have finished as there are paths. Results reach
 * the UI only through LiveData fields, and background tasks are kept in futures so resetPublish
 * and onCleared can cancel them.
 */
package com.melnoro.mindmaster.view.app_view.file.publish;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.data.TreeNode;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.edbean.event.EDPublishEvent;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.okhttp.ProgressRequestListener;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.community.PriceRangeData;
import com.melnoro.ednet.retrofit.model.community.PublishPathInfoData;
import com.melnoro.ednet.retrofit.service.community.CommunityApiService;
import com.melnoro.mindmaster.biz.cloudfile.AwsFileListPresenter;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.biz.cloudfile.FileListPresenter;
import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;
import com.melnoro.mindmaster.biz.oss.CloudTaskManager;
import com.melnoro.mindmaster.biz.oss.DefaultOssTaskObserver;
import com.melnoro.mindmaster.presenter.CommunityPresenter;
import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.presenter.PublishPresenter;
import com.melnoro.mindmaster.presenter.PublishPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.CommunityCallback;
import com.melnoro.mindmaster.presenter.callback.PublishCallback;
import com.melnoro.mindmaster.view.app_view.file.EncryptEvent;
import com.melnoro.mindmaster.view.app_view.file.share_cloud.ShareFileDialog;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.flutter.PosterHelper;
import com.melnoro.util.Device;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;
import com.melnoro.util.ZipUtil;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LazyLiveData;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class PublishViewModel extends AndroidViewModel {
    /**
     * Log tag taken from the runtime class name.
     */
    private final String TAG = getClass().getName();
    /**
     * Values posted to pageIndex: showListPage posts PAGE_LIST, while showContentPage and
     * startPublishFromFile post PAGE_CONTENT.
     */
    static final int PAGE_LIST = 0;
    static final int PAGE_CONTENT = 1;
    /**
     * Built lazily by communityApiService() on first use and reused afterwards.
     */
    private CommunityApiService communityApiService;
    /**
     * Static, so the price range is shared by every instance of this view model and outlives any
     * one of them; it starts at 3 to 20 with one decimal place and is replaced by
     * requestPriceRange or setPriceRange.
     */
    private static PriceRangeData priceRangeData = PriceRangeData.newBuilder()
            .minPrice(3f)
            .maxPrice(20f)
            .decimalPlaces(1)
            .build();
    private final SingleLiveData<PriceRangeData> priceRangeSingleLiveData = new SingleLiveData<>();
    /**
     * Result of requestOffLineWork: false on failure, otherwise the response's success flag.
     */
    private final SingleLiveData<Boolean> offLineWorkEvent = new SingleLiveData<>();
    private final MutableLiveData<String> currFolderState = new MutableLiveData<>();
    private final SingleLiveData<Boolean> toContentEvent = new SingleLiveData<>();
    private final SingleLiveData<Boolean> publishEvent = new SingleLiveData<>();
    private final MutableLiveData<Boolean> darkMode = new MutableLiveData<>();
    private final SingleLiveData<Boolean> dismissEvent = new SingleLiveData<>();
    /**
     * Starts false; exportPages posts whether the outline weight ratio reaches 0.6.
     */
    private final MutableLiveData<Boolean> isCopyFromCommunity = new MutableLiveData<>(false);
    private final MutableLiveData<Integer> pageIndex = new MutableLiveData<>();
    /**
     * Holds the height posted by setPageHeight.
     */
    private final LazyLiveData<Integer> pageHeight = new LazyLiveData<>();
    private final MutableLiveData<String> title = new MutableLiveData<>();
    private final MutableLiveData<List<String>> hotTagList = new MutableLiveData<>();
    private final MutableLiveData<Integer> wrapWidth = new MutableLiveData<>();
    private final SingleLiveData<Integer> slideEvent = new SingleLiveData<>();
    /**
     * Carries the title, content and burialEntrance map built by generateSpeechContent.
     */
    final SingleLiveData<Map> speechGeneratedEvent = new SingleLiveData<>();
    /**
     * Carries the map from PosterHelper.buildPosterData plus burialEntrance, posted by
     * generatePosterContent.
     */
    final SingleLiveData<Map> posterGeneratedEvent = new SingleLiveData<>();

    /**
     * Posted true when speech generation is asked for while dotEnough is false.
     */
    final SingleLiveData<Boolean> showRecharge = new SingleLiveData<>();
    final SingleLiveData<Boolean> enableToContentPage = new SingleLiveData<>();
    public final SingleLiveData<ShareFileDialog.SaveShareEvent> saveShareFileEvent = new SingleLiveData<>();

    /**
     * Receives the url passed to navigateToPage.
     */
    public final SingleLiveData<String> routePage = new SingleLiveData<>();

    /**
     * Cloud path of the file last exported, set by exportPages and exportShareFiles and copied
     * into each UploadFinishEvent.
     */
    private String obj = "";

    @Nullable
    private CloudMapFileVO publishMindFile = null;

    /**
     * DocManager index of the document this view model opened, or -1 when none; volatile because
     * openDocumentAndExport may write it on a pool thread while onCleared reads it on the main
     * thread.
     */
    private volatile int documentIndex = -1;
    @Nullable
    private EDPublish pendingEditWorkInfo = null;
    /**
     * Cloud path of the last file prepareMindFile sent back to download after a failed unzip; a
     * second failure on the same path with the local file present stops there instead of
     * downloading again.
     */
    private String preDownloadPrefix = "";
    int emptyPageHeight = 0;
    /**
     * Entrance tag stored by setBurialEntrance; startPublishFromFile passes it into loadMindFile,
     * and from there it ends up in the speech and poster maps.
     */
    private String burialEntrance;

    /**
     * Replaces the shared range for all instances and returns the value just stored; storing null
     * makes getPriceRangeOrDefault rebuild the default later.
     */
    public static PriceRangeData setPriceRange(PriceRangeData priceRangeData) {
        return PublishViewModel.priceRangeData = priceRangeData;
    }

    public static PriceRangeData getPriceRange() {
        return priceRangeData;
    }

    /**
     * Unlike getPriceRange this never returns null: a null range is replaced by the 3 to 20, one
     * decimal default, which is also stored for later callers.
     */
    public static PriceRangeData getPriceRangeOrDefault() {
        if (priceRangeData == null)
            priceRangeData = PriceRangeData.newBuilder()
                    .minPrice(3f)
                    .maxPrice(20f)
                    .decimalPlaces(1)
                    .build();

        return priceRangeData;
    }


    /**
     * Handles publish path results; each accepted result submits one pool task that uploads every
     * path in publishFilePaths, so exportPages or exportShareFiles must have filled that list
     * before the path request is made.
     */
    private final PublishCallback publishCallback = new PublishCallback() {
        @Override
        public void onUpdatePublish(EDPublishEvent.EDUpdatePublishEvent event) {
            LogUtils.logDebug(TAG, "updatePublishWork result = " + event.toString());
            // Both path and uri are needed to build the bucket string; without them nothing is
            // uploaded and only the spinner is cleared.
            if (!TextUtils.isEmpty(event.getPath()) && !TextUtils.isEmpty(event.getUri())) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // The bucket is the plain concatenation of path and uri.
                        String bucket = event.getPath() + event.getUri();
                        for (int i = 0; i < publishFilePaths.size(); i++) {
                            String file = publishFilePaths.get(i);
                            // Splits a path into folder, base name and extension: for
                            // "/cache/a/thumb.png" index points past the last separator, giving
                            // folder "/cache/a/", name "thumb" and ext "png". Each file name is
                            // expected to contain a dot.
                            int index = file.lastIndexOf(File.separator) + 1;
                            String fileName = file.substring(index); //123.jpg
                            int dotIndex = fileName.lastIndexOf(".");
                            String filePath = file.substring(0, index);
                            String name = fileName.substring(0, dotIndex);
                            String ext = fileName.substring(dotIndex + 1);
                            // Update results use getSvgId as the remote folder, whereas new
                            // publish paths in onObtainPublishPath use getId.
                            String ossDir = event.getSvgId();
                            String policy = event.getPolicy();
                            String credential = event.getSign();
                            uploadOssFile(bucket, ossDir, policy, credential, filePath, name, ext, event.getHost());
                        }
                    }
                };
                // Kept in futures so resetPublish and onCleared can cancel the upload loop.
                futures.add(ThreadPoolManager.submit(task));
            } else {
                hideLoading();
            }
        }

        @Override
        public void onObtainPublishPath(EDPublishEvent.EDObtainPublishPath event) {
            LogUtils.logDebug(TAG, "request callback success, we need do other operated in the below = " + event.toString() + " & publishFilePaths size = " + publishFilePaths.size());
            // Unlike the update handler, this one also requires isSuccess before uploading.
            if (event.isSuccess() && !TextUtils.isEmpty(event.getPath()) && !TextUtils.isEmpty(event.getUri())) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        String bucket = event.getPath() + event.getUri();
                        for (int i = 0; i < publishFilePaths.size(); i++) {
                            String file = publishFilePaths.get(i);
                            int index = file.lastIndexOf(File.separator) + 1;
                            String fileName = file.substring(index); //123.jpg
                            int dotIndex = fileName.lastIndexOf(".");
                            String filePath = file.substring(0, index);
                            String name = fileName.substring(0, dotIndex);
                            String ext = fileName.substring(dotIndex + 1);
                            String ossDir = event.getId();
                            String policy = event.getPolicy();
                            String credential = event.getSign();
                            uploadOssFile(bucket, ossDir, policy, credential, filePath, name, ext, event.getHost());
                        }
                    }
                };
                futures.add(ThreadPoolManager.submit(task));
            } else {
                LogUtils.logDebug(TAG, "isSuccess = " + event.isSuccess() + " path = " + event.getPath() + " uri = " + event.getUri());
                hideLoading();
            }
        }
    };

    /**
     * Collects hot tags as plain strings; a failed event posts nothing, so observers keep the
     * previous list.
     */
    private final CommunityCallback communityCallback = new CommunityCallback() {
        @Override
        public void onHotTags(EDCommunityEvent.EDHotTagEvent event) {
            if (event.isSuccess()) {
                List<String> tags = new ArrayList<>();
                for (int i = 0; i < event.getJsonArray().size(); i++) {
                    tags.add(event.getJsonArray().getString(i));
                }
                // postValue may be called from any thread, so the callback does not need to be on
                // the main thread.
                hotTagList.postValue(tags);
            }
        }
    };
    /**
     * Receives publishCallback at construction, so publish path results land in the handlers
     * above.
     */
    private final PublishPresenter publishPresenter = new PublishPresenterImpl(publishCallback);

    /**
     * getFileListLiveData, getCurrentMapFile and refreshFileList pick between this presenter and
     * awsFileListPresenter by Device.isGlobalPackage.
     */
    public FileListPresenter fileListPresenter = new FileListPresenter();
    public AwsFileListPresenter awsFileListPresenter = new AwsFileListPresenter();
    private final CommunityPresenter communityPresenter = new CommunityPresenterImpl(communityCallback);

    /**
     * showLoading posts true and hideLoading posts false; many exits of the load and export flow
     * call hideLoading.
     */
    private final LazyLiveData<Boolean> showLoading = new LazyLiveData<>();
    private final SingleLiveData<Boolean> encryptTipEvent = new SingleLiveData<>();
    private final SingleLiveData<EncryptEvent> encryptMapFileEvent = new SingleLiveData<>();

    /**
     * Posted once per upload batch, when the count of finished uploads reaches the size of
     * publishFilePaths.
     */
    private final SingleLiveData<UploadFinishEvent> uploadFinishEvent = new SingleLiveData<>();

    private final SingleLiveData<BusEvent.ToastEvent> toastEvent = new SingleLiveData<>();
    /**
     * Ordered list of files to upload, rebuilt by exportPages or exportShareFiles; the upload
     * loops read it on pool threads and its size is the finish target, so it must not change while
     * a batch is uploading.
     */
    private final List<String> publishFilePaths = new ArrayList<>();
    /**
     * Finished uploads in the current batch; set back to 0 when it reaches
     * publishFilePaths.size(), just before the finish event is posted.
     */
    private final AtomicInteger uploadNum = new AtomicInteger(0);
    /**
     * Copy on write because tasks are added from pool threads, such as prepareMindFile and the
     * publish callbacks, while resetPublish and onCleared iterate it.
     */
    private final List<Future<?>> futures = new CopyOnWriteArrayList<>();
    /**
     * Only loadMindFile touches this, removing a file whose local data has gone.
     */
    private final List<MapFile> fileList = new CopyOnWriteArrayList<>();
    /**
     * Page count of the exported document, copied into UploadFinishEvent.
     */
    private int page_num;
    /**
     * Flow type set by setType; downloadMindFile reads this field, not a parameter, when it hands
     * off to prepareMindFile.
     */
    private int type;

    /**
     * Result of one upload batch: page count, the remote key or bucket, and the cloud path held in
     * obj when the batch finished.
     */
    public static class UploadFinishEvent {
        public int page_num;
        public String key;
        public String obj;

        public UploadFinishEvent(int page_num, String key, String obj) {
            this.page_num = page_num;
            this.key = key;
            this.obj = obj;
        }
    }

    public PublishViewModel(@NonNull Application application) {
        super(application);

    }

    /**
     * Fetches a new publish path on global packages, used by requestPublishPath.
     */
    public AwsGetPublishPathPresenter awsGetPublishPath = new AwsGetPublishPathPresenter();
    /**
     * Fetches an update publish path on global packages, used by requestUpdatePublishPath.
     */
    public AwsGetUpdatePublishPathPresenter awsGetUpdatePublishPath = new AwsGetUpdatePublishPathPresenter();

    /**
     * Opens the file into a document and routes it by type: speech and poster types build text or
     * poster data, share types export thumbnails and config, and any other type exports full pages
     * for publishing. Edit types reuse DocManager's active document instead of opening the file.
     */
    public void openDocumentAndExport(CloudMapFileVO mapFile, int type, boolean isAddBlankPage, String burialEntrance) {
        EDDocument doc;
        if (type == PublishConst.PUBLISH_TYPE_EDIT || type == PublishConst.SHARE_TYPE_EDIT) {
            doc = DocManager.getActiveDocument();
        } else {
            // Closes the document opened by an earlier call, so this view model keeps at most one
            // document of its own open.
            if (documentIndex != -1) {
                DocManager.closeDocument(documentIndex);
            }
            doc = DocManager.createDocument(AppConfig.getApplication());
            // Taken as the active index right after createDocument and used later to close this
            // document.
            documentIndex = DocManager.getInstance().getActiveDocIndex();
            boolean suc = doc.openDocument(mapFile, isAddBlankPage);
            // On failure the new document stays under documentIndex and is closed by the next call
            // or by onCleared.
            if (!suc) {
                hideLoading();
                return;
            }
            // Copies the share id onto the document's map file, which exportShareFiles reads back.
            doc.getMapFile().setShareId(mapFile.getShareId());
            // Pages are laid out, refreshed and page 0 selected before any export reads them.
            doc.getDocAider().layoutPages();
            doc.getDocAider().refreshPage();
            doc.getDocAider().setSelectedPage(0);
        }
        if (type == PublishConst.PUBLISH_TYPE_SPEECH) {
            generateSpeechContent(doc, burialEntrance);
            return;
        }
        if (type == PublishConst.PUBLISH_TYPE_POSTER) {
            generatePosterContent(doc, burialEntrance);
            return;
        }
        if (type == PublishConst.SHARE_TYPE_EDIT || type == PublishConst.SHARE_TYPE_FILE) {
            exportShareFiles(doc);
        } else {
            exportPages(doc, mapFile);
        }
    }

    /**
     * Uses only the first page; a main idea with blank text posts a centered toast and stops.
     */
    public final void generatePosterContent(EDDocument doc, String burialEntrance) {
        EDPage page = doc.getPageList().get(0);
        EDMMShape mainIdea = page.getMainIdea();
        String mainidea = mainIdea.getTextBlock().getPlainText();
        String toast = null;
        // trim means text made only of whitespace counts as empty.
        if (mainidea.trim().length() == 0) {
            toast = doc.getContext().getString(R.string.tip_input_mainidea);
        }
        if (!TextUtils.isEmpty(toast)) {
            toastEvent.postValue(new BusEvent.ToastEvent(toast, Gravity.CENTER));
            hideLoading();
            return;
        }

        Map msItemMap = new HashMap<>();
        List imgs = new ArrayList<>();
        // Fills msItemMap and imgs from the main idea's subtree for buildPosterData.
        PosterHelper.fillShapeTree(mainIdea, msItemMap, 5, 1, imgs);
        Map data = PosterHelper.buildPosterData(doc.getMapFile(), mainidea, msItemMap, imgs);
        data.put("burialEntrance", burialEntrance);
        posterGeneratedEvent.postValue(data);
        hideLoading();
    }

    /**
     * Builds a plain text outline of the first page and posts it with the main idea as title,
     * after checking dotEnough, a blank title and a size cap.
     */
    public final void generateSpeechContent(EDDocument doc, String burialEntrance) {
        EDPage page = doc.getPageList().get(0);
        StringBuilder sb = new StringBuilder();
        EDMMShape maxIdea = page.getMainIdea();
        // The main idea is passed with index 0; appendShapeText skips its own text, so only
        // descendants are written into sb.
        appendShapeText(maxIdea, sb, 0);

        String mainidea = maxIdea.getTextBlock().getPlainText();
        // The dot check comes after the text is built but before the title and size checks, so
        // with dotEnough false the recharge prompt wins even for an empty or oversized map.
        if (!dotEnough) {
            showRecharge.postValue(true);
            hideLoading();
            return;
        }
        boolean isGlobal = Device.getInstance().isGlobalPackage();
        // The cap applies to title plus body length: a 100 character title with a 750 character
        // body totals 850, which passes the 1200 global cap but exceeds the 800 cap and posts a
        // toast.
        int maxSize = isGlobal ? 1200 : 800;
        String toast = null;
        if (mainidea.trim().length() == 0) {
            toast = doc.getContext().getString(R.string.tip_input_mainidea);
        } else if (mainidea.length() + sb.length() > maxSize) {
            toast = doc.getContext().getString(R.string.tip_support_text_size_generated);
        }
        if (!TextUtils.isEmpty(toast)) {
            toastEvent.postValue(new BusEvent.ToastEvent(toast, Gravity.CENTER));
            hideLoading();
            return;
        }
        // A body made only of whitespace and newlines is sent as an empty string.
        if (sb.toString().trim().length() == 0) {
            sb.delete(0, sb.length());
        }
        Map map = new HashMap();
        map.put("title", mainidea);
        map.put("content", sb.toString());
        map.put("burialEntrance", burialEntrance);
        speechGeneratedEvent.postValue(map);
        hideLoading();
    }

    /**
     * Depth first walk that writes each non main idea shape's text on its own line into builder; i
     * is the shape's 1 based position among its siblings.
     */
    public void appendShapeText(EDMMShape shape, StringBuilder builder, int i) {

        if (shape == null) return;
        String text = shape.getTextBlock().getPlainText();
        // Leading spaces are stripped so they do not mix with the indentation added below.
        while (text != null && text.length() > 0 && text.charAt(0) == ' ') {
            text = text.substring(1);
        }
        if (!shape.isMainIdea() && !TextUtils.isEmpty(text)) {
            // Level 0 lines get the sibling number as prefix, deeper lines get one space per
            // level; a level 0 shape in second place gives "2.Idea" and a level 1 child gives "
            // Detail".
            int level = shape.countAncestorLevels(false) - 1;
            // The newline goes only between entries, so the result never starts with one.
            if (builder.length() > 0) {
                builder.append("\n");
            }
            if (level == 0) {
                builder.append(i);
                builder.append(".");
            } else {
                for (int j = 0; j < level; j++) {
                    builder.append(" ");
                }
            }
            builder.append(text);
        }
        // Children are visited even when this shape's text is empty, so they still appear; their
        // ids are resolved on the host page.
        for (int j = 0; j < shape.getSubShapeIdList().size(); j++) {
            EDMMShape s = shape.getHostPage().getShapeById((Integer) shape.getSubShapeIdList().get(j));
            appendShapeText(s, builder, j + 1);
        }
    }

    public void navigateToPage(String url) {
        routePage.postValue(url);
    }

    public void setPendingEditWorkInfo(EDPublish info) {
        this.pendingEditWorkInfo = info;
    }

    public EDPublish getPendingEditWorkInfo() {
        return pendingEditWorkInfo;
    }

    public void setBurialEntrance(String burialEntrance) {
        this.burialEntrance = burialEntrance;
    }


    public SingleLiveData<BusEvent.ToastEvent> getToastLiveData() {
        return toastEvent;
    }

    /**
     * Share export: replaces publishFilePaths with the document's thumbnails and config, records
     * the cloud path and page count, then posts a SaveShareEvent; no upload starts here.
     */
    public final void exportShareFiles(EDDocument doc) {
        publishFilePaths.clear();
        publishFilePaths.addAll(doc.exportThumbnailsAndConfig());
        obj = doc.getMapFile().getFileCloudPath();
        page_num = doc.getPageList().size();
        saveShareFileEvent.postValue(new ShareFileDialog.SaveShareEvent(publishFilePaths, doc.getMapFile().getShareId(), doc.getMapFile().getFileCloudId(), obj, page_num));
    }


    /**
     * Publish export into the file's cache folder, which is emptied first so each run starts with
     * only this document's files. publishFilePaths ends up as thumbnails, outline.json, SVG pages,
     * then config.json.
     */
    public final void exportPages(EDDocument doc, CloudMapFileVO mapFile) {
        publishFilePaths.clear();
        String path = MapFileUtil.getCacheFilePath(mapFile);
        File file = new File(path);
        if (file.exists()) {
            FileManage.cleanDirectory(file);
        }
        file.mkdirs();

        JSONArray array = new JSONArray();
        // Accumulated by buildTreeNode across all pages; their ratio decides isCopyFromCommunity
        // at the end.
        AtomicInteger smallWeightCount = new AtomicInteger(0);
        AtomicInteger sumWeightCount = new AtomicInteger(0);
        ArrayList<TreeNode> rootList = new ArrayList<>();
        // Root of outline.json, titled with the file's display name; each page adds one child.
        TreeNode rootNode = new TreeNode(rootList);
        rootNode.setContentText(new SpannableStringBuilder(mapFile.getFileDisplayName()));
        for (int i = 0; i < doc.getPageList().size(); i++) {
            JSONObject json = new JSONObject();
            // The entry is added before the null page check so array index j always matches page
            // index j, which the SVG loop below relies on.
            array.add(json);
            EDPage page = doc.getPageList().get(i);
            if (page == null) {
                continue;
            }
            // The first page always becomes thumb.png; later pages are named by their title, so a
            // page titled "Plan" writes "Plan.png".
            String pageName = (i == 0 ? "thumb" : page.getTitle()) + ".png";
            json.put("thumb", pageName);
            json.put("title", page.getTitle());
            String filePath = path + File.separator + pageName;
            Bitmap bmp = page.renderThumbnail(65616);
            // A failed render stops the export, leaving publishFilePaths with only the thumbnails
            // saved so far and no config.
            if (bmp == null) {
                LogUtils.logDebug(TAG, "bmp result is null");
                hideLoading();
                return;
            }
            doc.saveBitmapToFile(filePath, bmp, AppConfig.getLocalizedString(R.string.PNG), 100);
            publishFilePaths.add(filePath);

            // 生成outline.json
            EDMMShape mainIdea;
            mainIdea = page.getMainIdea();
            // A hidden main idea is replaced by the page's first topic; if that is null too, the
            // page adds nothing to the outline.
            if (!mainIdea.isVisibleWithFlags(0)) {
                mainIdea = page.getFirstTopic();
            }
            if (mainIdea != null) {
                ArrayList<TreeNode> subList = new ArrayList<>();
                TreeNode treeNode = new TreeNode(subList);
                mainIdea.buildTreeNode(treeNode, smallWeightCount, sumWeightCount);
                rootList.add(treeNode);
            }
        }
        String outlinePath = path + File.separator + "outline.json";
        File ff = new File(outlinePath);
        // A failed write clears the spinner and stops the export.
        try {
            FileManage.writeBytes(ff, rootNode.toJson().toJSONString().getBytes());
        } catch (IOException e) {
            hideLoading();
            e.printStackTrace();
            return;
        }
        publishFilePaths.add(outlinePath);

        // SVG names are matched to config entries by position, so the j th returned SVG is written
        // into the j th page entry.
        List<String> list = doc.exportSvgPages(path + File.separator, AppConfig.getLocalizedString(R.string.main_str));
        if (list != null) {
            publishFilePaths.addAll(list);
            for (int j = 0; j < list.size(); j++) {
                int index = list.get(j).lastIndexOf(File.separator);
                array.getJSONObject(j).put("svg", list.get(j).substring(index + 1));
            }
        }
        //[{"thumb": "xxx.png", "svg": "xxx.svg"}]
        String configPath = path + File.separator + "config.json";
        LogUtils.logInfo(TAG, "configPath = " + configPath);
        File cfFile = new File(configPath);
        try {
            FileManage.writeBytes(cfFile, array.toString().getBytes());
        } catch (IOException e) {
            hideLoading();
            e.printStackTrace();
            return;
        }

        publishFilePaths.add(configPath);
        obj = mapFile.getFileCloudPath();
        page_num = doc.getPageList().size();
        //计算是否是社区下载来的文件  逻辑：计算所有节点文本字数总和，然后计算其中有没有超过自己编辑部分的60%，如果有，那就算
        double v = smallWeightCount.get() * 1.0f / sumWeightCount.get();
        isCopyFromCommunity.postValue(v >= 0.6f);
        hideLoading();
    }

    /**
     * Uploads every path in publishFilePaths on one pool task, each as a signed form post built
     * from obj; completion is counted in uploadWithParams.
     */
    public void uploadToAws(PublishPathInfoData obj) {

        Runnable task = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < publishFilePaths.size(); i++) {
                    String file = publishFilePaths.get(i);
                    // LinkedHashMap keeps the form fields in the order they are put.
                    Map<String, String> form = new LinkedHashMap();
                    File ff = new File(file);
                    String fileName = ff.getName();
                    int dotIndex = fileName.lastIndexOf(".");
                    // This holds the extension and feeds the Content-Type. It
                    // stays empty when the file name has no dot.
                    String ext = "";
                    if (dotIndex >= 0) {
                        ext = fileName.substring(dotIndex + 1);
                    }
                    //[Policy, Content-Type, X-Amz-Algorithm, X-Amz-Credential, X-Amz-Date, X-Amz-Signature, acl, key]
                    form.put("Policy", obj.getPolicy());
                    form.put("Content-Type", StringUtils.getMimeTypeFromExtension(ext));
                    form.put("X-Amz-Algorithm", obj.getAlgorithm());
                    form.put("X-Amz-Credential", obj.getCredential());
                    form.put("X-Amz-Date", obj.getDate());
                    form.put("X-Amz-Signature", obj.getSignature());
                    form.put("acl", obj.getAcl());
                    // Each file keeps its own name under the remote path plus uri.
                    form.put("key", obj.getPath() + obj.getUri() + ff.getName());
                    // Passed on as the key of the UploadFinishEvent.
                    String dir = obj.getPath() + obj.getUri();
                    uploadWithParams(obj.getAction(), file, form, dir);
                }
            }
        };
        futures.add(ThreadPoolManager.submit(task));
    }

    /**
     * Posts one file with its form fields; only a done progress callback counts it toward the
     * batch, and the batch event carries page_num, key and the current obj.
     */
    public final void uploadWithParams(String action, String file, Map<String, String> form, String key) {
        publishPresenter.uploadFile(action, file, form, new ProgressRequestListener() {

            @Override
            public void onUploadProgressDetailed(long bytesWrite, long contentLength, boolean done, String response, int index) {
                LogUtils.logDebug(TAG, "onDownloadProgress callBack bytesWrite = " + bytesWrite + " & contentLength = " + contentLength + " & done = " + done);
            }

            @Override
            public void onFinished() {
                LogUtils.logDebug(TAG, "savePublishSvg fail");
            }

            @Override
            public void onUploadProgress(long bytesWrite, long contentLength, boolean done, String eTag) {
                if (done) {
                    // incrementAndGet lets concurrent callbacks count without losing updates; only
                    // the call that lands exactly on the list size posts, then resets the counter
                    // for the next batch.
                    if (uploadNum.incrementAndGet() == publishFilePaths.size()) {
                        uploadNum.set(0);
                        uploadFinishEvent.postValue(new UploadFinishEvent(page_num, key, obj));
                    }
                }
            }

        });
    }

    /**
     * Uploads one file with bucket, remote folder, policy token and signature; the file name is
     * rebuilt from name and ext, so "thumb" and "png" send "thumb.png". The batch finish event
     * uses bucket as its key.
     */
    public final void uploadOssFile(String bucket, String key, String token, String credential, String filePath, String fileName, String ext, String domain) {
        LogUtils.logDebug(TAG, "request upload ossFile");
        publishPresenter.uploadPublish(bucket, key, token, credential, filePath, fileName + "." + ext, ext, domain, new ProgressRequestListener() {

            @Override
            public void onUploadProgressDetailed(long bytesWrite, long contentLength, boolean done, String response, int index) {
                LogUtils.logDebug(TAG, "onDownloadProgress callBack bytesWrite = " + bytesWrite + " & contentLength = " + contentLength + " & done = " + done);
            }

            @Override
            public void onFinished() {
                LogUtils.logDebug(TAG, "savePublishSvg fail");
            }

            @Override
            public void onUploadProgress(long bytesWrite, long contentLength, boolean done, String eTag) {
                LogUtils.logDebug(TAG, "onUploadProgress callBack bytesWrite = " + bytesWrite + " & contentLength = " + contentLength + " & done = " + done + " & eTag = " + eTag);
                if (done) {
                    if (uploadNum.incrementAndGet() == publishFilePaths.size()) {
                        uploadNum.set(0);
                        uploadFinishEvent.postValue(new UploadFinishEvent(page_num, bucket, obj));
                    }
                }
            }

        });
    }

    public LiveData<UploadFinishEvent> getUploadFinishLiveData() {
        return uploadFinishEvent;
    }

    public LazyLiveData<Integer> getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(int pageH) {
        pageHeight.postValue(pageH);
    }

    public LiveData<String> getTitle() {
        return title;
    }

    /**
     * Global packages read from awsFileListPresenter, others from fileListPresenter.
     */
    public MutableLiveData<FileListVOData> getFileListLiveData() {
        if (Device.getInstance().isGlobalPackage()) {
            return awsFileListPresenter.getFileListLiveData();
        } else {
            return fileListPresenter.getFileListLiveData();
        }
    }

    public void requestSlideReset() {
        slideEvent.postValue(0);
    }

    public LiveData<Integer> getSlideEvent() {
        return slideEvent;
    }

    public void showLoading() {
        showLoading.postValue(true);
    }

    /**
     * postValue lets the pool threads that run most of the flow clear the spinner.
     */
    public void hideLoading() {
        showLoading.postValue(false);
    }

    public LiveData<Boolean> getShowLoading() {
        return showLoading;
    }

    public LiveData<String> getCurrFolderState() {
        return currFolderState;
    }

    public SingleLiveData<Boolean> getEncryptTipLiveData() {
        return encryptTipEvent;
    }

    public SingleLiveData<EncryptEvent> getEncryptMapFileLiveData() {
        return encryptMapFileEvent;
    }

    public CloudMapFileVO getCurrentMapFile() {
        if (Device.getInstance().isGlobalPackage()) {
            return awsFileListPresenter.getCurrParentFile();
        } else {
            return fileListPresenter.getCurrParentFile();
        }
    }

    public SingleLiveData<Boolean> getToContentEvent() {
        return toContentEvent;
    }

    public void toContentPage() {
        toContentEvent.postValue(true);
    }

    public SingleLiveData<Boolean> getPublishEvent() {
        return publishEvent;
    }

    public void startPublish() {
        publishEvent.postValue(true);
    }

    public LiveData<Boolean> getIsCopyFromCommunity() {
        return isCopyFromCommunity;
    }

    public LiveData<Boolean> getDismissEvent() {
        return dismissEvent;
    }

    public void dismiss() {
        dismissEvent.postValue(true);
    }

    public LiveData<Boolean> getDarkMode() {
        return darkMode;
    }

    public void setDarkMode(boolean isDark) {
        darkMode.postValue(isDark);
    }

    public void refreshFileList() {
        if (Device.getInstance().isGlobalPackage()) {
            awsFileListPresenter.goBack();
        } else {
            fileListPresenter.goBack();
        }
    }

    /**
     * Non global packages use fileListPresenter except for folders with cloudType 1, which go to
     * awsFileListPresenter; global packages always use awsFileListPresenter. A null folder on a
     * non global package goes to fileListPresenter.
     */
    public void openFolder(CloudMapFileVO folder) {
        showLoading();
        if (!Device.getInstance().isGlobalPackage() && (folder == null || folder.getCloudType() != 1)) {
            fileListPresenter.openFolder(folder, true);
        } else {
            awsFileListPresenter.enterFolder(folder, true);
        }
    }

    /**
     * Also clears the spinner.
     */
    public void showContentPage() {
        pageIndex.postValue(PAGE_CONTENT);
        hideLoading();
    }

    public void showListPage() {
        pageIndex.postValue(PAGE_LIST);
    }

    public MutableLiveData<Integer> getPageIndex() {
        return pageIndex;
    }

    /**
     * Decides how to get a usable local copy before prepareMindFile; it runs on a pool thread when
     * called from startPublishFromFile. Records for cloudType 2 come from
     * getDropboxDownloadRecord, all others from getDownloadRecord.
     */
    public void loadMindFile(CloudMapFileVO mapFile, int type, String burialEntrance) {
        LogUtils.logInfo(TAG, "loadMindFile params type = " + type);
        showLoading();
        DownloadRecord record;
        if (mapFile.getCloudType() == 2) {
            record = Injection.getDropboxDownloadRecord().findByFileId(mapFile.getFileId());
        } else {
            record = Injection.getDownloadRecord().findByFileId(mapFile.getFileId());
        }
        //1.需要本地编辑的时候，不需要更新和下载
        if (type == PublishConst.PUBLISH_TYPE_EDIT) {
            prepareMindFile(mapFile, type, record, burialEntrance);
        } else {   //分享(编辑和转存)，发布，海报，生成需要更新或下载
            // Speech and poster skip sync and download whenever a local path is set, even if the
            // record shows unsynced edits.
            if ((type == PublishConst.PUBLISH_TYPE_SPEECH || type == PublishConst.PUBLISH_TYPE_POSTER) && !TextUtils.isEmpty(mapFile.getFileLocalPath())) {
                prepareMindFile(mapFile, type, record, burialEntrance);
                return;
            }
            if (TextUtils.isEmpty(mapFile.getFileLocalPath())) {
                downloadMindFile(mapFile, burialEntrance);
            } else {
                File file = new File(mapFile.getFileLocalPath());
                // A modifyFlag above 0 marks local edits that syncAndUploadMapFile must push
                // first; it clears the flag after uploading.
                if (record != null && record.getModifyFlag() > 0) {
                    // With neither the package nor its extracted folder on disk, the entry is
                    // deleted from the store matching cloudType and the recent list is flagged for
                    // refresh instead of syncing.
                    if (!file.exists() && !(new File(MapFileUtil.getFileBasePath(mapFile)).exists())) {
                        if (mapFile.getCloudType() == 2) {
                            Injection.getDropboxFileData().deleteFile(mapFile.getFileId());
                        } else {
                            Injection.getFileData().deleteFile(mapFile.getFileId());
                        }
                        fileList.remove(mapFile);
                        toastEvent.postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.tip_file_not_exits), Gravity.BOTTOM));
                        LoginConst.shouldUpdateRecent = true;
                        hideLoading();
                    } else {
                        //本地文件有修改，先同步上传
                        syncAndUploadMapFile(mapFile, type, burialEntrance);
                    }
                } else {
                    //无下载记录
                    if (!file.exists()) {//或者本地文件不存在，直接从云端下载
                        downloadMindFile(mapFile, burialEntrance);
                    } else {//否则直接用本地文件
                        prepareMindFile(mapFile, type, record, burialEntrance);
                    }
                }
            }
        }
    }

    /**
     * Only files whose trimmed cloud path is empty or ends with the emmx string are downloaded;
     * any other file gets a toast and the spinner is cleared.
     */
    public final void downloadMindFile(CloudMapFileVO mapFile, String burialEntrance) {
        String prefix = MapFileUtil.trimPersonalPrefix(mapFile.getFileCloudPath(), mapFile.getCloudType());
        if (TextUtils.isEmpty(prefix) || prefix.endsWith(AppConfig.getLocalizedString(R.string.emmx))) {
            showLoading();
            // A file with no local path gets one built from its cloud type and is saved through
            // getFileData before the download starts.
            if (TextUtils.isEmpty(mapFile.getFileLocalPath())) {
                mapFile.setFileLocalPath(FileDataConverters.buildMindMasterFilePath(mapFile.getCloudType()));
                Injection.getFileData().saveFileGetId(mapFile);
            }
            CloudTaskManager.getInstance().startDownloadTask(mapFile, new DefaultOssTaskObserver() {
                @Override
                public void onTaskComplete(CloudTaskManager.OssTask task) {
                    // type here is the field set by setType; record is null because the copy was
                    // just downloaded.
                    prepareMindFile(mapFile, type, null, burialEntrance);
                }

                @Override
                public void onTaskError(CloudTaskManager.OssTask task, int errorCode, String errorMsg) {
                    super.onTaskError(task, errorCode, errorMsg);
                    toastEvent.postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.tip_download_fail),
                            Gravity.BOTTOM));
                    hideLoading();
                }
            });
        } else {
            toastEvent.postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.can_no_ope_this_file),
                    Gravity.BOTTOM));
            LogUtils.logInfo(TAG, "Don't operated this file type");
            hideLoading();
        }
    }

    /**
     * Uploads local edits first; on success stores the returned ETag, saves the entry, clears the
     * modify flag in the store matching cloudType and then prepares the file.
     */
    public final void syncAndUploadMapFile(CloudMapFileVO mapFile, int type, String burialEntrance) {
        CloudTaskManager.getInstance().startBackupUploadTask(mapFile, new DefaultOssTaskObserver() {
            @Override
            public void onTaskComplete(CloudTaskManager.OssTask task) {
                super.onTaskComplete(task);
                mapFile.setETag(task.originRequest.getETag());
                if (mapFile.getCloudType() == 2) {
                    Injection.getDropboxFileData().saveFileGetId(mapFile);
                    Injection.getDropboxDownloadRecord().updateModifyFlag(mapFile.getFileId(), false);
                } else {
                    Injection.getFileData().saveFileGetId(mapFile);
                    Injection.getDownloadRecord().updateModifyFlag(mapFile.getFileId(), false);
                }
                prepareMindFile(mapFile, type, null, burialEntrance);
            }

            @Override
            public void onTaskError(CloudTaskManager.OssTask task, int errorCode, String errorMsg) {
                super.onTaskError(task, errorCode, errorMsg);
                // Share types also receive a failed SaveShareEvent carrying the file's share id.
                if (type == PublishConst.SHARE_TYPE_EDIT || type == PublishConst.SHARE_TYPE_FILE) {
                    saveShareFileEvent.postValue(new ShareFileDialog.SaveShareEvent(false, "", mapFile.getShareId()));
                }

                // Toast choice: an empty message, or one that the localized sync failure or free
                // file limit text ends with, shows that localized text; any other message is shown
                // as received.
                if (TextUtils.isEmpty(errorMsg)) {
                    toastEvent.postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.tip_sync_upload_fail),
                            Gravity.BOTTOM));
                } else if (AppConfig.getLocalizedString(R.string.tip_sync_upload_fail).endsWith(errorMsg)) {
                    toastEvent.postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.tip_sync_upload_fail),
                            Gravity.BOTTOM));
                } else if (AppConfig.getLocalizedString(R.string.tip_free_file_over_count).endsWith(errorMsg)) {
                    toastEvent.postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.tip_free_file_over_count),
                            Gravity.BOTTOM));
                } else {
                    toastEvent.postValue(new BusEvent.ToastEvent(errorMsg, Gravity.BOTTOM));
                }
            }
        });
    }

    /**
     * Unpacks the file into its base folder when needed, stops on encrypted files for the types
     * that cannot use them, and otherwise opens and exports it. record only decides whether failed
     * or encrypted extracts are deleted.
     */
    public final void prepareMindFile(CloudMapFileVO mindFile, int type, DownloadRecord record, String burialEntrance) {
        if (mindFile == null) {
            LogUtils.logDebug(TAG, "mindFile is null");
            hideLoading();
            return;
        }
        title.postValue(mindFile.getFileDisplayName());

        boolean needUnZip = false;
        String fileBasePath = MapFileUtil.getFileBasePath(mindFile);
        boolean isSuccess;
        // Content already extracted skips the synchronous unzip.
        if (MapFileUtil.hasPageContent(mindFile)) {
            isSuccess = true;
        } else {
            isSuccess = ZipUtil.unzipFile(mindFile.getFileLocalPath(), fileBasePath);
            needUnZip = true;
        }
        // A failed unzip triggers a fresh download; preDownloadPrefix remembers the path so that a
        // repeat failure with the file present ends here rather than looping through
        // downloadMindFile.
        if (!isSuccess) {
            LogUtils.logInfo(TAG, "preDownloadPrefix = " + preDownloadPrefix + " & getPrefix = " + mindFile.getFileCloudPath());
            if (preDownloadPrefix.equals(mindFile.getFileCloudPath()) && new File(mindFile.getFileLocalPath()).exists()) {
                hideLoading();
                return;
            }

            downloadMindFile(mindFile, burialEntrance);
            preDownloadPrefix = mindFile.getFileCloudPath();
            return;
        }
        // Reached when the unzip reported success but page content is still missing; the folder is
        // wiped and the unzip retried on a pool thread.
        if (!MapFileUtil.hasPageContent(mindFile)) {
            File ff = new File(mindFile.getFileLocalPath());
            long fileSize = FileManage.getFileSize(ff);
            // An empty package cannot be extracted, so the flow stops here.
            if (fileSize == 0) {
                LogUtils.logDebug(TAG, "file size is 0");
                hideLoading();
                return;
            }
            FileManage.deleteFile(fileBasePath);
            // Copy for use inside the anonymous task, which needs an effectively final value.
            boolean finalNeedUnZip = needUnZip;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    boolean isSuccess;
                    isSuccess = ZipUtil.unzipFile(mindFile.getFileLocalPath(), fileBasePath);
                    LogUtils.logDebug(TAG, "unZipFile isSuccess = " + isSuccess);
                    if (!isSuccess) {
                        // The extract and the package are deleted only for records with unsynced
                        // edits.
                        if (record != null && record.getModifyFlag() > 0) {
                            FileManage.deleteFile(fileBasePath);
                            FileManage.deleteFile(mindFile.getFileLocalPath());
                        }
                        hideLoading();
                        return;
                    }
                    // Poster and speech flows get an EncryptEvent; every other type gets the
                    // encrypt tip.
                    if (MapFileUtil.isEncrypted(mindFile)) {
                        if (record != null && record.getModifyFlag() > 0)
                            FileManage.deleteRecursively(new File(fileBasePath));
                        if (type == PublishConst.PUBLISH_TYPE_POSTER || type == PublishConst.PUBLISH_TYPE_SPEECH) {
                            encryptMapFileEvent.postValue(new EncryptEvent(mindFile, finalNeedUnZip));
                        } else {
                            hideLoading();
                            encryptTipEvent.postValue(true);
                        }
                        hideLoading();
                        return;
                    }
                    openDocumentAndExport(mindFile, type, false, burialEntrance);
                }
            };
            futures.add(ThreadPoolManager.submit(task));
        } else {
            // With content present, encryption is checked only for these five types;
            // PUBLISH_TYPE_EDIT and PUBLISH_TYPE_COMMUNITY go straight to export.
            if ((type == PublishConst.PUBLISH_TYPE_FILE || type == PublishConst.SHARE_TYPE_FILE || type == PublishConst.SHARE_TYPE_EDIT || type == PublishConst.PUBLISH_TYPE_POSTER || type == PublishConst.PUBLISH_TYPE_SPEECH) && MapFileUtil.isEncrypted(mindFile)) {
                if (type == PublishConst.PUBLISH_TYPE_POSTER || type == PublishConst.PUBLISH_TYPE_SPEECH) {
                    encryptMapFileEvent.postValue(new EncryptEvent(mindFile, needUnZip));
                } else {
                    hideLoading();
                    encryptTipEvent.postValue(true);
                }
                return;
            }
            openDocumentAndExport(mindFile, type, false, burialEntrance);
        }
    }

    /**
     * Passes every argument through to the presenter unchanged.
     */
    public void publishWork(int fileId, String title, String description, String key, String obj, float price,
            String lang, boolean isCharge, List tags, String siteId, int pageNum, boolean isOriginal,
            boolean isPrivate) {
        publishPresenter.publishWork(fileId, title, description, key, obj, price, lang, isCharge, tags, siteId,
                pageNum, isOriginal, isPrivate);
    }

    public void updatePublishWork(int communityId, int fileId, String title, String description, float price,
            boolean isCharge, List tags, String siteId, int pageNum, boolean isOriginal, boolean isPrivate) {
        publishPresenter.updatePublish(communityId, fileId, title, description, price, isCharge, tags, siteId,
                pageNum, isOriginal, isPrivate);
    }

    /**
     * Runs on the io scheduler and reports on the main thread; failure posts false and shows the
     * server error as a toast, success posts the response's isSuccess.
     */
    public void requestOffLineWork(int pageCount, int id) {
        communityApiService().offLineWork(pageCount, id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseDefaultObserver<BaseResponse>() {
            @Override
            public void onFail(BaseResponse model) {
                super.onFail(model);
                offLineWorkEvent.postValue(false);
                ToastUtils.showShortToast(model.getErrorMsg());
            }

            @Override
            public void onSuccess(BaseResponse model) {
                offLineWorkEvent.postValue(model.isSuccess());
            }
        });
    }

    /**
     * On failure posts a copy of the shared range, storing the 3 to 20 default first if none is
     * held; on success stores the response data for all instances and posts it.
     */
    public void requestPriceRange() {
        communityApiService().getPriceRange().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseDefaultObserver<BaseResponse<PriceRangeData>>() {
            @Override
            public void onFail(BaseResponse model) {
                super.onFail(model);

                if (getPriceRange() == null) {
                    setPriceRange(PriceRangeData.newBuilder()
                            .minPrice(3f)
                            .maxPrice(20f)
                            .decimalPlaces(1)
                            .build());
                }

                // A new object built from the stored values is posted rather than the shared
                // instance itself.
                priceRangeSingleLiveData.postValue(PriceRangeData.newBuilder()
                        .minPrice(getPriceRange().getMinPrice())
                        .maxPrice(getPriceRange().getMaxPrice())
                        .decimalPlaces(getPriceRange().getDecimalPlaces())
                        .build());
            }

            @Override
            public void onSuccess(BaseResponse model) {
                setPriceRange((PriceRangeData) model.data);
                priceRangeSingleLiveData.postValue((PriceRangeData) model.data);
            }
        });
    }

    /**
     * Creates the service on the first call and caches it in the field.
     */
    public final CommunityApiService communityApiService() {
        if (communityApiService == null) {
            communityApiService = ServiceFactory.getService(CommunityApiService.class);
        }

        return communityApiService;
    }

    /**
     * Asks for 5 hot tags in the app language; results arrive in communityCallback.
     */
    public void requestHotTags() {
        communityPresenter.loadHotTags(5, AppConfig.getInstance().getLanguageCode());
    }

    public LiveData<List<String>> getHotTags() {
        return hotTagList;
    }

    public PublishCallback getPublishCallback() {
        return publishCallback;
    }

    public SingleLiveData<PriceRangeData> getPriceRangeLiveData() {
        return priceRangeSingleLiveData;
    }

    public SingleLiveData<Boolean> getOffLineWork() {
        return offLineWorkEvent;
    }

    public int getPublishType() {
        return type;
    }

    public CloudMapFileVO getPublishMindFile() {
        return publishMindFile;
    }

    public void setWrapWidth(int wrap) {
        wrapWidth.postValue(wrap);
    }

    public LiveData<Integer> getWrapWidth() {
        return wrapWidth;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Cancels pending pool tasks with interruption and closes the document this view model opened,
     * if any.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        for (int i = 0; i < futures.size(); i++) {
            futures.get(i).cancel(true);
        }
        if (documentIndex != -1) {
            DocManager.closeDocument(documentIndex);
        }
    }

    /**
     * Ends the running share when its dialog closes: pending tasks are cancelled and the file is
     * forgotten, so nothing is posted to a closed dialog.
     */
    public void resetPublish() {
        // Unlike onCleared this also empties futures so the next flow starts with a fresh list;
        // documentIndex and its open document stay as they are.
        for (int i = 0; i < futures.size(); i++) {
            futures.get(i).cancel(true);
        }
        futures.clear();
        publishMindFile = null;
    }

    /**
     * Read by generateSpeechContent before it builds anything for the speech flow.
     */
    public void setDotEnough(boolean dotEnough) {
        this.dotEnough = dotEnough;
    }

    /**
     * False by default, so speech generation shows the recharge prompt until setDotEnough(true) is
     * called.
     */
    boolean dotEnough;

    public SingleLiveData<Map> getPosterGeneratedEvent() {
        return posterGeneratedEvent;
    }

    /**
     * Entry point of a flow: for file, community and edit publish types the content page is shown
     * at once, then the file is loaded on a pool thread with the current type and burialEntrance
     * fields, so setType and setBurialEntrance must be called first.
     */
    public void startPublishFromFile(CloudMapFileVO mapFileVO) {
        if (type == PublishConst.PUBLISH_TYPE_FILE || type == PublishConst.PUBLISH_TYPE_COMMUNITY || type == PublishConst.PUBLISH_TYPE_EDIT)
            pageIndex.postValue(PAGE_CONTENT);

        publishMindFile = mapFileVO;
        futures.add(ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                loadMindFile(mapFileVO, type, burialEntrance);
            }
        }));
    }

    /**
     * Global packages fetch the path through awsGetPublishPath and ignore both arguments; others
     * ask the presenter to copy the publish to the given file and site.
     */
    public void requestPublishPath(int toFileId, String siteId) {
        if (Device.getInstance().isGlobalPackage()) {
            awsGetPublishPath.fetchPublishPath();
            return;
        }
        publishPresenter.copyPublishToSelf(toFileId, siteId);
    }

    /**
     * Same split for updates; the global branch passes only fromFileId.
     */
    public void requestUpdatePublishPath(int communityId, int fromFileId, String siteId) {
        if (Device.getInstance().isGlobalPackage()) {
            awsGetUpdatePublishPath.fetchUpdatePublishPath(fromFileId);
            return;
        }
        publishPresenter.reportPublish(communityId, fromFileId, siteId);
    }

}
