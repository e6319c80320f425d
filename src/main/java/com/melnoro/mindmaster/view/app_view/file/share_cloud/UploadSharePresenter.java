/*
 * Uploads the files chosen for a share to cloud storage and reports the outcome to observers
 * through a single live-data event. Each submit method runs its upload on a pool thread, keeps the
 * returned future in a shared list, and then starts one upload per file path with a progress
 * listener. A shared atomic counter is set to the file count, and the listener that brings it to
 * zero builds the success event from the share options, the active document's display name and the
 * stored user name. Failure paths post a failure event, and every outcome then cancels the futures
 * still in the list.
 */
package com.melnoro.mindmaster.view.app_view.file.share_cloud;

import android.text.TextUtils;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.melnoro.ednet.okhttp.ProgressRequestListener;
import com.melnoro.ednet.retrofit.model.sharefile.GlobalShareSignData;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.SingleLiveData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadSharePresenter {


    /**
     * Observers receive exactly one event per outcome: a failure carrying the localized
     * share-failure text, or a success carrying the share details.
     */
    public SingleLiveData<UploadSvgEvent> uploadSvgEvent = new SingleLiveData<>();

    /**
     * Holds how many files of the current batch have not yet reported a finished upload; it is
     * reset at the start of each batch.
     */
    AtomicInteger uploadSize = new AtomicInteger();

    /**
     * 上传线程
     */
    List<Future> futureList = Collections.synchronizedList(new ArrayList<>());

    /**
     * Walks the list backwards so that removing index i never shifts an entry that has not been
     * visited yet, and holds the list's lock because a synchronized list only guards single calls,
     * not a whole loop. Each future is cancelled with interruption allowed, then dropped.
     */
    private void cancelFutures(){
        synchronized (futureList) {
            for (int i = futureList.size() - 1; i >= 0; i--) {
                Future future = futureList.get(i);
                future.cancel(true);
                futureList.remove(i);
            }
        }
    }


    /**
     * One client instance serves every upload this presenter starts, in both the regional and the
     * global path.
     */
    NetRequestOKHttp netRequestOKHttp = new NetRequestOKHttp();
    /**
     * 上传文件
     */
    private void uploadSvgFiles(GetFirstSvgSignPresenter.ShareSignEvent getSignEvent, ShareFileDialog.ShareOptions  parameter) {

        // The signed data's path and uri are joined further down into the object key prefix, so
        // both must be non-empty.
        String baseUrl = getSignEvent.getShareSignData().getPath();

        String policy = getSignEvent.getShareSignData().getUri();

        EDDocument activeDocument = DocManager.getActiveDocument();

        // Stops before any request is made when there is no open document or the signed location
        // is incomplete, because the cache folder and the key cannot be built without them.
        if (activeDocument == null || TextUtils.isEmpty(baseUrl)  || TextUtils.isEmpty(policy)) {
            uploadSvgEvent.postValue( new UploadSvgEvent(false,  AppConfig.getLocalizedString(R.string.share_fail)));
            cancelFutures();
            return;
        }
        // Directory that holds the files to upload; each request combines it with the bare file
        // name split out below.
        String cFilePath = MapFileUtil.getCacheFilePath(activeDocument.getMapFile()) + File.separator;

        String key = baseUrl + policy;

        // Armed before any request starts, so a fast upload cannot decrement it below the true
        // remaining count. For three files it goes 3, 2, 1, 0, and only the call that reaches 0
        // posts success.
        uploadSize.set( parameter.publishFilePaths.size());

        String localThump = null;
        // If several paths end in "thumb.png", the last one in list order is kept.
        for (String path : parameter.publishFilePaths) {
            if (path.substring(path.lastIndexOf(File.separator) + 1).equals("thumb.png")) {
                localThump = path;
            }
        }

        for (int i = 0; i < parameter.publishFilePaths.size(); i++) {

            // Takes the part after the last separator and splits it at its last dot, so
            // "/cache/page1.svg" gives base "page1" and extension "svg". The extension is also
            // passed as its own argument to the upload call.
            int separatorIndex = parameter.publishFilePaths.get(i).lastIndexOf(File.separator);
            String name =  parameter.publishFilePaths.get(i).substring(separatorIndex + 1);

            int i1 = name.lastIndexOf(".");
            String docId = name.substring(0, i1);
            String suffix = name.substring(i1 + 1);

            // Each callback captures the thumbnail path found before the loop, so the success
            // event carries it whichever upload finishes last.
            String finalLocalThump = localThump;
            netRequestOKHttp.uploadToOss(key, getSignEvent.getShareSignData().getId(),
                    getSignEvent.getShareSignData().getPolicy(), getSignEvent.getShareSignData().getSign(), cFilePath, docId + "." + suffix, suffix, getSignEvent.getShareSignData().getHost(), new ProgressRequestListener() {
                        @Override
                        public void onUploadProgress(long writeBytes, long totalBytes, boolean finish, String uploadFileName) {
                            // Only a finished upload counts, and decrementAndGet makes exactly one
                            // callback see zero, even when uploads finish on different threads.
                            if (finish && uploadSize.decrementAndGet() == 0) {

                                // The document is looked up again here because the active document
                                // may have changed or closed while the uploads ran.
                                EDDocument activeDocument = DocManager.getActiveDocument();
                                if (activeDocument ==  null || activeDocument.getMapFile() == null){
                                    uploadSvgEvent.postValue(new UploadSvgEvent(false, AppConfig.getLocalizedString(R.string.share_fail)));
                                    cancelFutures();
                                    return;
                                }
                                String fileName  = activeDocument.getMapFile().getFileDisplayName();

                                // Uses the stored nickname as the author, falling back to the
                                // login name when the nickname is missing or empty.
                                String nickName = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", "");
                                 if (TextUtils.isEmpty(nickName)){
                                     nickName = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "username", "");
                                 }

                                // A success event has no error message. Most fields are copied
                                // unchanged from the share options, so the receiver gets back the
                                // same share id, access settings and source file it asked for.
                                UploadSvgEvent successEvent = new UploadSvgEvent(true, null);

                                successEvent.setShareId(parameter.getShareId());

                                successEvent.setAuthor(nickName);

                                successEvent.setDownload(parameter.getCanDownload());

                                successEvent.setExp(parameter.getExp());

                                successEvent.setFileId(parameter.getFileId());

                                // The key is the shared prefix for the whole batch, not any single
                                // file's object name.
                                successEvent.setKey(key);

                                successEvent.setSrcFile(parameter.getSrcFile());

                                successEvent.setSrcFolder(parameter.getSrcFolder());

                                successEvent.setFileName(fileName);

                                successEvent.setPassword(parameter.getPassword());

                                successEvent.setPageSize(parameter.getPageSize());

                                successEvent.setShareActivity(parameter.getShareActivity());

                                successEvent.setLocalThump(finalLocalThump);

                                uploadSvgEvent.postValue( successEvent);

                                // Runs after the event is posted, so observers are notified even
                                // though the batch's futures are then cancelled.
                                cancelFutures();


                            }
                        }

                        @Override
                        public void onUploadProgressDetailed(long currentBytes, long totalBytes, boolean isIndeterminate, String fileName, int progressPercentage) {

                        }

                        @Override
                        public void onFinished() {
                            // Any call to this method posts failure and cancels the batch,
                            // whatever the progress callbacks reported before it.
                            uploadSvgEvent.postValue( new UploadSvgEvent(false,  AppConfig.getLocalizedString(R.string.share_fail)));
                            cancelFutures();
                        }


                    });
        }

    }



    /**
     * Global variant: each file goes up as a multipart form post built from the signed policy
     * fields rather than through the regional upload call, and no document check is made before
     * the uploads start.
     */
    private void uploadGlobalSvgFiles(GlobalGetFirstSvgSignPresenter.FirstSignEvent getSignEvent, ShareFileDialog.ShareOptions  parameter) {

        String baseUrl = getSignEvent.getShareSignData().getPath();

        String policy = getSignEvent.getShareSignData().getUri();

        // Unlike the regional path, this check does not need an open document, because no local
        // cache folder is used here; each path in the options is uploaded as is.
        if (TextUtils.isEmpty(baseUrl)  || TextUtils.isEmpty(policy)) {
            uploadSvgEvent.postValue( new UploadSvgEvent(false,  AppConfig.getLocalizedString(R.string.share_fail)));
            cancelFutures();
            return;
        }

        String key = baseUrl + policy;

        // Same countdown as the regional path: armed to the file count before any upload can
        // report back.
        uploadSize.set( parameter.publishFilePaths.size());

        String localThump = null;
        for (String path : parameter.publishFilePaths) {
            if (path.substring(path.lastIndexOf(File.separator) + 1).equals("thumb.png")) {
                localThump = path;
            }
        }

        for (int i = 0; i < parameter.publishFilePaths.size(); i++) {

            int separatorIndex = parameter.publishFilePaths.get(i).lastIndexOf(File.separator);
            String name =  parameter.publishFilePaths.get(i).substring(separatorIndex + 1);

            int i1 = name.lastIndexOf(".");
            // Only the extension is needed here. It picks the Content-Type sent with the file, so
            // "page1.svg" is sent with the MIME type found for "svg".
            String suffix = name.substring(i1 + 1);

            String finalLocalThump = localThump;


            GlobalShareSignData shareSignData = getSignEvent.getShareSignData();

            // A LinkedHashMap returns the form fields in the order they are put, so the policy and
            // signature fields are handed to the upload in this fixed sequence, with the object
            // key last.
            Map<String,String> map = new LinkedHashMap<>();
            map.put("Policy", shareSignData.getPolicy());
            map.put("Content-Type", StringUtils.getMimeTypeFromExtension(suffix));
            map.put("X-Amz-Algorithm", shareSignData.getAlgorithm());
            map.put("X-Amz-Credential", shareSignData.getCredential());
            map.put("X-Amz-Date", shareSignData.getDate());
            map.put("X-Amz-Signature", shareSignData.getSign());
            map.put("acl", shareSignData.getAcl());

            // Each object name is the shared prefix plus the file's own name, for example prefix +
            // "page1.svg", so files in one batch differ only by their name.
            String key1 = key + name;
            map.put("key", key1);
            netRequestOKHttp.uploadMultipart(shareSignData.getAction(),
                     parameter.publishFilePaths.get(i),  map, new ProgressRequestListener() {
                @Override
                public void onUploadProgress(long writeBytes, long totalBytes, boolean finish, String uploadFileName) {

                    // Exactly one finished callback sees the counter reach zero and builds the
                    // success event.
                    if (finish && uploadSize.decrementAndGet() == 0) {

                        EDDocument activeDocument = DocManager.getActiveDocument();
                        if (activeDocument ==  null || activeDocument.getMapFile() == null){
                            uploadSvgEvent.postValue(new UploadSvgEvent(false, AppConfig.getLocalizedString(R.string.share_fail)));
                            cancelFutures();
                            return;
                        }
                        String fileName  = activeDocument.getMapFile().getFileDisplayName();

                        String nickName = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", "");
                        if (TextUtils.isEmpty(nickName)){
                            nickName = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "username", "");
                        }

                        // Relative label made of the "Share" folder, the document's display name
                        // and the localized file extension; it goes to observers through the
                        // event's obj field.
                        String shareUrl = "Share" + File.separator + fileName + AppConfig.getLocalizedString(R.string.emmx);

                        UploadSvgEvent successEvent = new UploadSvgEvent(true, null);
                        successEvent.setShareId(parameter.getShareId());
                        successEvent.setAuthor(nickName);
                        successEvent.setDownload(parameter.getCanDownload());
                        // In this path the expiry field is filled from the signed data's date
                        // value, not from the share options.
                        successEvent.setExp(shareSignData.getDate());
                        successEvent.setFileId(parameter.getFileId());
                        successEvent.setKey(key);
                        successEvent.setSrcFile(parameter.getSrcFile());
                        successEvent.setSrcFolder(parameter.getSrcFolder());
                        successEvent.setFileName(fileName);
                        successEvent.setPassword(parameter.getPassword());
                        successEvent.setPageSize(parameter.getPageSize());
                        successEvent.setShareActivity(parameter.getShareActivity());
                        successEvent.setLocalThump(finalLocalThump);
                        // Only the global path passes the first-share flag and the obj value;
                        // regional success events keep false and an empty string for these.
                        successEvent.setFirst(parameter.isFirst());
                        successEvent.setObj(shareUrl);

                        uploadSvgEvent.postValue( successEvent);

                        cancelFutures();
                    }

                }

                @Override
                public void onUploadProgressDetailed(long currentBytes, long totalBytes, boolean isIndeterminate, String fileName, int progressPercentage) {

                }

                // As in the regional path, this posts failure and cancels the batch whenever it is
                // called.
                @Override
                public void onFinished() {
                    uploadSvgEvent.postValue( new UploadSvgEvent(false,  AppConfig.getLocalizedString(R.string.share_fail)));
                    cancelFutures();
                }
            });
        }
    }



    /**
     * Entry point for the regional upload. Sending nothing counts as a failed share; the paths are
     * checked on the pool thread, so the caller never blocks.
     */
    public void submitUpload(GetFirstSvgSignPresenter.ShareSignEvent shareSignEvent, ShareFileDialog.ShareOptions shareOptions){
        Future<?> future = ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if ( shareOptions.getPublishFilePaths().size() > 0) {
                    uploadSvgFiles(shareSignEvent, shareOptions);
                } else {
                    uploadSvgEvent.postValue( new UploadSvgEvent(false,  AppConfig.getLocalizedString(R.string.share_fail)));
                }
            }
        });
        // Stored so that a later cancel can stop this task; the list is shared with every other
        // batch this presenter starts.
        futureList.add(future);
    }

    /**
     * Entry point for the global upload; it matches submitUpload apart from the upload method it
     * runs.
     */
    public void submitGlobalUpload(GlobalGetFirstSvgSignPresenter.FirstSignEvent shareSignEvent, ShareFileDialog.ShareOptions shareOptions){
        Future<?> future = ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if ( shareOptions.getPublishFilePaths().size() > 0) {
                    uploadGlobalSvgFiles(shareSignEvent, shareOptions);
                } else {
                    uploadSvgEvent.postValue( new UploadSvgEvent(false,  AppConfig.getLocalizedString(R.string.share_fail)));
                }
            }
        });
        futureList.add(future);
    }



    /**
     * Result handed to observers. Text fields start empty so readers of a failure event find ""
     * rather than null; fileId is the only text field that can stay null, and the int fields
     * default to 0.
     */
    public static class UploadSvgEvent extends PresenterBaseEvent {

        String fileName = "";
        String author = "";
        String key = "";
        String obj = "";
        int download;
        String exp = "";
        String srcFile = "";
        String srcFolder = "";
        String password = "";
        String localThump = "";
        String fileId;
        int shareActivity;
        int pageSize;
        int shareId;
        boolean isFirst;

        /**
         * The success flag and error text are handled by the base event; every other field is
         * filled through the setters below.
         */
        public UploadSvgEvent(boolean isSuccess, String errorMsg) {
            super(isSuccess, errorMsg);
        }

        public String getAuthor() {
            return author;
        }

        public int getDownload() {
            return download;
        }

        public String getExp() {
            return exp;
        }

        public String getFileId() {
            return fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public String getKey() {
            return key;
        }

        public String getLocalThump() {
            return localThump;
        }

        public String getObj() {
            return obj;
        }

        public int getPageSize() {
            return pageSize;
        }

        public String getPassword() {
            return password;
        }

        public int getShareActivity() {
            return shareActivity;
        }

        public int getShareId() {
            return shareId;
        }

        public String getSrcFile() {
            return srcFile;
        }

        public String getSrcFolder() {
            return srcFolder;
        }

        public boolean isFirst() {
            return isFirst;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setDownload(int download) {
            this.download = download;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFirst(boolean first) {
            isFirst = first;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLocalThump(String localThump) {
            this.localThump = localThump;
        }

        public void setObj(String obj) {
            this.obj = obj;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setShareActivity(int shareActivity) {
            this.shareActivity = shareActivity;
        }

        public void setShareId(int shareId) {
            this.shareId = shareId;
        }

        public void setSrcFile(String srcFile) {
            this.srcFile = srcFile;
        }

        public void setSrcFolder(String srcFolder) {
            this.srcFolder = srcFolder;
        }
    }
}
