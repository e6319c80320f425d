/*
 * Connects the mind-map screen's view model to the cloud, share, subscription, version-history and
 * user presenters, and handles their callbacks. When a share-sign event arrives, it takes the
 * files exported from the active document (thumbnails, SVG pages and a config.json), uploads each
 * one and counts completed uploads. When the count reaches the batch size, it either refreshes the
 * existing share (the map file's shareId is above zero) or creates a new share link. A share-list
 * result stores the link and preview URL in the view model and saves the matching share id with
 * the map file. Failure paths stop loading and post a share-failure toast.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDShareFile;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.edbean.event.ESubscription;
import com.melnoro.edbean.event.EWorkVersion;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.okhttp.ProgressRequestListener;
import com.melnoro.mindmaster.biz.subscription.Subscription;
import com.melnoro.mindmaster.biz.subscription.SubscriptionImpl;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.presenter.CloudPresenter;
import com.melnoro.mindmaster.presenter.CloudPresenterImpl;
import com.melnoro.mindmaster.presenter.SharePresenter;
import com.melnoro.mindmaster.presenter.SharePresenterImpl;
import com.melnoro.mindmaster.presenter.UserPresenterImpl;
import com.melnoro.mindmaster.presenter.WorkVersionPresenter;
import com.melnoro.mindmaster.presenter.WorkVersionPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.CloudCallback;
import com.melnoro.mindmaster.presenter.callback.ShareCallback;
import com.melnoro.mindmaster.presenter.callback.SubscriptionCallback;
import com.melnoro.mindmaster.presenter.callback.UserCallback;
import com.melnoro.mindmaster.presenter.callback.WorkVersionCallback;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.BusEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ShowMindFileNetPresenter {

    private final ShowMindFileViewModel viewModel;
    private final CloudPresenter cloudPresenter;
    private final SharePresenter sharePresenter;
    private final Subscription subscriptionPresenter;
    private final WorkVersionPresenter workVersionPresenter;

    public ShowMindFileNetPresenter(ShowMindFileViewModel viewModel) {
        this.viewModel = viewModel;
        // Instance field initializers, including the callback fields declared below, run before
        // this constructor body, so each callback is already non-null when handed to its
        // presenter.
        cloudPresenter = new CloudPresenterImpl(cloudCallback);
        sharePresenter = new SharePresenterImpl(shareCallback);
        subscriptionPresenter = new SubscriptionImpl(subscriptionCallback);
        workVersionPresenter = new WorkVersionPresenterImpl(workVersionCallback);
    }

    /**
     * Only a successful share-file upload event leads to further work here, and an upload-finish
     * event is ignored.
     */
    private final CloudCallback cloudCallback = new CloudCallback() {

        @Override
        public void onUploadFinish(EPersonal.EDUploadFinishEvent event) {
        }

        @Override
        public void onMoveFile(EPersonal.EDMoveFileEvent event) {
            super.onMoveFile(event);
        }

        @Override
        public void onUploadShareFile(EPersonal.EDUploadShareFileEvent event) {
            if (event.isSuccess()) {
                // The event's fields are passed by position to uploadToCloud with no progress
                // listener.
                uploadToCloud(event.getCloud(), event.getExp(), event.getSign(), event.getAccessId(), event.getFilePath(), null);
            }
        }

    };

    private final ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onShareSign(EPersonal.EDShareSignEvent event) {

            // With no active document or a failed event, the list stays empty and the else branch
            // reports failure.
            EDDocument eDDocument = DocManager.getActiveDocument();

            List<String> sharePathFiles = new ArrayList<>();
            if (eDDocument != null && event.isSuccess()) {
                sharePathFiles = eDDocument.exportThumbnailsAndConfig();
            }

            if (sharePathFiles.size() > 0) {

                String shareId = event.getSvgPath();
                String shareToken = event.getSvgUri();
                // The list can only be non-empty if the document was non-null, so eDDocument
                // cannot be null here.
                String shareFolder = MapFileUtil.getCacheFilePath(eDDocument.getMapFile()) + File.separator;

                // The upload folder name is the id followed by the token, e.g. id "a1" and token
                // "b2" give "a1b2". If either is empty, no upload starts and no toast is posted.
                if (!TextUtils.isEmpty(shareId) && !TextUtils.isEmpty(shareToken)) {
                    shareFiles(shareId + shareToken, shareFolder, sharePathFiles, event.getSvgPolicy(),
                            event.getSvgSign(), event.getSvgId(), event.getSvgHost(), event.getExp());
                }

            } else {
                viewModel.stopLoading();
                viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.share_fail), Gravity.CENTER));
            }
        }

        @Override
        public void onShareSignGlobal(EPersonal.EDShareSignGlobalEvent event) {

            EDDocument eDDocument = DocManager.getActiveDocument();

            List<String> sharePathFiles = new ArrayList<>();
            if (eDDocument != null && event.isSuccess()) {
                sharePathFiles = eDDocument.exportThumbnailsAndConfig();
            }

            if (sharePathFiles.size() > 0) {
                // Global variant: each exported file is uploaded with the sign event through
                // shareEachFile.
                shareEachFile(event, sharePathFiles);
            } else {
                viewModel.stopLoading();
                viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.share_fail), Gravity.CENTER));
            }
        }

        @Override
        public void onUpdateShareSign(EPersonal.EDUpdateShareSignEvent event) {
            EDDocument eDDocument = DocManager.getActiveDocument();
            // Bails out before any export if the sign failed or there is no document or map file
            // to take the cache path from.
            if (!event.isSuccess() || eDDocument == null || eDDocument.getMapFile() == null) {
                viewModel.stopLoading();
                viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.share_fail), Gravity.BOTTOM));
                return;
            }
            String shareId = event.getSvgPath();
            String shareToken = event.getSvgUri();

            List<String> sharePathFiles = new ArrayList<>();
            String shareFolder = MapFileUtil.getCacheFilePath(eDDocument.getMapFile()) + File.separator;
            File cacheFolder = new File(shareFolder);
            if (!cacheFolder.exists()) {
                if (!cacheFolder.mkdirs()) {
                    //文件夹创建失败直接返回
                    viewModel.stopLoading();
                    viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.share_fail), Gravity.CENTER));
                    return;
                }
            }
            // Holds one JSON object per page, in page order, so the i-th entry can later be paired
            // with the i-th SVG.
            JSONArray configNeedStore = new JSONArray();
            for (int i = 0; i < eDDocument.getPageList().size(); ++i) {
                JSONObject page = new JSONObject();
                configNeedStore.add(page);
                EDPage edPage = eDDocument.getPageList().get(i);

                // The first page gets no number: pages 0, 1 and 2 give "thumb.png", "thumb2.png"
                // and "thumb3.png".
                String cacheImgName = "thumb" + (i == 0 ? "" : (i + 1)) + ".png";
                page.put("thumb", cacheImgName);
                page.put("title", edPage.getName());

                int width = Math.round(edPage.getWidth2());
                int height = Math.round(edPage.getRawHeight());
                // A zero width or height becomes 300, so the division below never divides by zero.
                if (width == 0) {
                    width = 300;
                }
                if (height == 0) {
                    height = 300;
                }
                int cacheWidth = 300;
                // Fixed 300-pixel width and an aspect-preserving height in integer math, e.g. a
                // 1200x800 page gives 300*800/1200 = 200.
                int cacheHeight = 300 * height / width;
                Bitmap previewBitmap = edPage.exportBitmapSimple(Color.WHITE, cacheWidth, cacheHeight, 65536 | 80, 40, false);
                // A page whose bitmap fails to export keeps its config entry but adds no thumbnail
                // file to the upload list.
                if (previewBitmap != null) {
                    String previewPath = shareFolder + cacheImgName;
                    //保存预览
                    eDDocument.saveBitmapToFile(previewPath, previewBitmap, AppConfig.getLocalizedString(R.string.PNG), 100);
                    sharePathFiles.add(previewPath);
                    // The bitmap is recycled only after it has been written to disk.
                    BitmapUtil.recycleBitmap(previewBitmap);
                }
            }

            //导出svg
            List<String> svgPath = eDDocument.exportSvgPages(shareFolder, AppConfig.getLocalizedString(R.string.main_str));
            if (svgPath != null) {
                sharePathFiles.addAll(svgPath);
                // The i-th SVG name goes into the i-th page entry, so the SVG list must not be
                // longer than the page list or getJSONObject(i) has no entry to read.
                for (int i = 0; i < svgPath.size(); ++i) {
                    // Keeps only the file name, e.g. "/cache/m/page1.svg" gives "page1.svg".
                    int pos = svgPath.get(i).lastIndexOf(File.separator);
                    String svgName = svgPath.get(i).substring(pos + 1);
                    configNeedStore.getJSONObject(i).put("svg", svgName);
                }
            }

            String shareConfigPath = shareFolder + "config.json";
            String configContent = configNeedStore.toString();
            try {
                // The config goes into the same share folder as the images, so every upload comes
                // from one directory.
                FileManage.writeBytes(new File(shareConfigPath), configContent.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                viewModel.stopLoading();
                viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.share_fail), Gravity.CENTER));
                return;
            }
            // config.json is the last path in the list, so the list holds at least this entry from
            // here on.
            sharePathFiles.add(shareConfigPath);

            if (sharePathFiles.size() > 0) {

                if (!TextUtils.isEmpty(shareId) && !TextUtils.isEmpty(shareToken)) {
                    String uploadFolderName = shareId + shareToken;
                    shareFiles(uploadFolderName, shareFolder, sharePathFiles, event.getSvgPolicy(),
                            event.getSvgSign(), event.getSvgId(), event.getSvgHost(), event.getExp());
                    // The preview URL points at the first page's thumbnail inside the uploaded
                    // folder on the public cloud base URL.
                    viewModel.setPrePath(NetConst.getPublicCloudBaseUrl() + uploadFolderName + "thumb.png");
                }
            } else {
                viewModel.stopLoading();
                viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.share_fail), Gravity.BOTTOM));
            }

        }

        @Override
        public void onUpdateShareSignGlobal(EPersonal.EDUpdateShareSignGlobalEvent event) {
            EDDocument eDDocument = DocManager.getActiveDocument();

            List<String> sharePathFiles = new ArrayList<>();
            if (eDDocument != null && event.isSuccess()) {
                sharePathFiles = eDDocument.exportThumbnailsAndConfig();
            }

            if (sharePathFiles.size() > 0) {
                // Same flow as onShareSignGlobal, driven by the update event.
                shareEachFile(event, sharePathFiles);
            } else {
                viewModel.stopLoading();
                viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.share_fail), Gravity.CENTER));
            }
        }

        @Override
        public void onShareFileList(EPersonal.EDShareFileListEvent event) {
            EDDocument eDDocument = DocManager.getActiveDocument();
            if (eDDocument == null || eDDocument.getMapFile() == null) {
                return;
            }
            // The share id is set on this clone, and the clone is what gets saved.
            MapFile mapFile = eDDocument.getMapFile().clone();

            if (!event.isSuccess()) {
                return;
            }

            List<EDShareFile> shareFiles = event.getFiles();
            // Builds the expected server object path, e.g. user "u" and file "Plan" give
            // "u/<Personal>/<Share>/Plan" with localized folder names.
            String sharePath = AppConfig.getInstance().getUsername() + File.separator + AppConfig.getLocalizedString(R.string.Personal_str) + File.separator + AppConfig.getLocalizedString(R.string.Share_str)
                    + File.separator + mapFile.getFileDisplayName();
            // Only the first entry whose object path matches is applied. Non-matching entries
            // change nothing.
            for (EDShareFile shareFile : shareFiles) {
                if (!shareFile.getObj().equals(sharePath)) {
                    continue;
                }
                // The share link is the entry's domain followed by its uuid.
                viewModel.setShareLink(shareFile.getDomain() + shareFile.getUuid());
                viewModel.setPrePath(NetConst.getPublicCloudBaseUrl() + shareFile.getUrl() + AppConfig.getLocalizedString(R.string.preview_str));

                mapFile.setShareId(shareFile.getId());
                // 保存cloudKey
                Injection.getFileData().insertFile(mapFile);
                break;
            }
            // Reached whether or not a match was found, but not on the early returns for a missing
            // document or a failed event.
            super.onShareFileList(event);
        }
    };

    private final UserCallback userCallback = new UserCallback();
    private final UserPresenterImpl userPresenter = new UserPresenterImpl(userCallback);

    /** Reloads the signed-in user's info (membership, points) into the user callback. */
    public void loadUserInfo(int userId, String token) {
        userPresenter.obtainUserInfo(userId, token);
    }

    private final SubscriptionCallback subscriptionCallback = new SubscriptionCallback() {

        @Override
        public void onSubscription(ESubscription.SubscriptionEvent event) {
            // Clears the subscription flag whatever the event contents.
            LoginConst.subscriptionInfo = false;
        }
    };

    private final WorkVersionCallback workVersionCallback = new WorkVersionCallback() {
        @Override
        public void onAddVersion(EWorkVersion.AddVersionEvent event) {
            // Reposts the add-version event so its observers receive it.
            getAddVersionEvent().postValue(event);
        }
    };

    /**
     * Returns the same instance that was handed to the cloud presenter.
     */
    public CloudCallback getCloudCallback() {
        return cloudCallback;
    }

    public WorkVersionCallback getWorkVersionCallback() {
        return workVersionCallback;
    }

    public void cloudSync(int type, String id, String serviceToken, int uit, CloudMapFileVO cloudMapFileVO) {
        // Thin delegate: all arguments pass unchanged to the cloud presenter.
        cloudPresenter.onMapFileLoaded(type, id, serviceToken, uit, cloudMapFileVO);
    }

    public void requestSubscription(int id, String serviceToken) {
        subscriptionPresenter.setMemberInfo(id, serviceToken);
    }

    public void uploadToCloud(String cloudKey, int ossType, String token, String path, String fileToUpload, ProgressRequestListener progressRequestListener) {
        cloudPresenter.uploadFile(cloudKey, ossType, token, path, fileToUpload, progressRequestListener);
    }

    public void updateSubscription(int id, int userType){
        // Sends the current limits JSON from SubscriptionUtils along with the member id and type.
        subscriptionPresenter.updateSubscription(id, userType, SubscriptionUtils.getLimitsJson());
    }

    public void addWorkVersion(int category, CloudMapFileVO cloudMapFileVO, String serviceToken, int track, boolean isExport) {
        workVersionPresenter.addVersion(category, cloudMapFileVO, serviceToken, track, isExport);
    }

    /**
     * Starts one upload per path, all sharing one completion counter. Only the listener whose
     * completion brings the count to the list size registers the share, e.g. with three files, the
     * third "done" report triggers it.
     */
    public void shareEachFile(EPersonal.EDShareSignGlobalEvent sign, List<String> sharePathFiles) {

        // The counter is shared by every listener in this batch. Atomic increments keep the count
        // exact even if uploads report from different threads.
        AtomicInteger shareCount = new AtomicInteger(0);
        for (int i = 0; i < sharePathFiles.size(); ++i) {
            ProgressRequestListener progressRequestListener = new ProgressRequestListener() {
                @Override
                public void onUploadProgressDetailed(long bytesWrite, long contentLength, boolean done, String name, int index) {

                }

                @Override
                public void onFinished() {
                    // Whenever the upload layer calls onFinished, this posts the failure toast and
                    // stops loading.
                    viewModel.stopLoading();
                    viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.share_fail), Gravity.BOTTOM));
                }

                @Override
                public void onUploadProgress(long bytesWrite, long contentLength, boolean done, String name) {
                    // Progress reports without done are ignored, so each file adds to the count
                    // only on its done report.
                    if (done) {
                        int doneCount = shareCount.incrementAndGet();
                        EDDocument eDDocument = DocManager.getActiveDocument();
                        int userId = LoginConst.getInstance().getUserId();
                        // register the share only once every file has been uploaded
                        if (doneCount == sharePathFiles.size() && eDDocument != null && eDDocument.getMapFile() != null) {

                            String fileName = eDDocument.getMapFile().getFileDisplayName();
                            String userNickName = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", "");
                            // The display name is the stored nickname, falling back to the stored
                            // username when the nickname is empty.
                            String userName = TextUtils.isEmpty(userNickName) ? (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "username", "") : userNickName;

                            String sharePath = "Share" + File.separator + fileName + AppConfig.getLocalizedString(R.string.emmx);

                            // The sign's date is converted to a number of days until the share
                            // expires.
                            int shareDataeLimit = (int) MapFileUtil.toExpireDays(sign.getDate());

                            // A positive share id means a share already exists and is refreshed.
                            // Otherwise a new link is created under the key followed by the uri.
                            if (eDDocument.getMapFile().getShareId() > 0) {
                                sharePresenter.fetchShareFiles(userId, eDDocument.getMapFile().getShareId(), fileName, shareDataeLimit, 1, eDDocument.getPageList().size());
                            } else {
                                sharePresenter.createShareLink(userId, fileName, userName, sign.getKey() + sign.getUri(), sharePath, shareDataeLimit, 1, eDDocument.getPageList().size());
                            }
                        }
                    }

                }
            };

            sharePresenter.updateShareSignGlobal(sharePathFiles.get(i), sign, progressRequestListener);

        }
    }

    /**
     * Same counting pattern as shareEachFile, but files go into the folder uploadTo and expTime is
     * passed through as the share limit.
     */
    public final void shareFiles(String uploadTo, String shareFolder, List<String> sharePathFiles, String cloudKey, String token, String resId, String host, int expTime) {

        AtomicInteger shareCount = new AtomicInteger(0);
        for (int i = 0; i < sharePathFiles.size(); ++i) {

            // Splits the name at its last dot, e.g. "/c/m/thumb2.png" gives "thumb2" and "png". A
            // name without a dot makes substring(0, -1) throw.
            int pos = sharePathFiles.get(i).lastIndexOf(File.separator);
            String file = sharePathFiles.get(i).substring(pos + 1);
            int extPos = file.lastIndexOf(".");
            String middleName = file.substring(0, extPos);
            String extName = file.substring(extPos + 1);

            ProgressRequestListener progressRequestListener = new ProgressRequestListener() {
                @Override
                public void onUploadProgressDetailed(long bytesWrite, long contentLength, boolean done, String name, int index) {

                }

                @Override
                public void onFinished() {
                    viewModel.stopLoading();
                    viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.share_fail), Gravity.CENTER));
                }

                @Override
                public void onUploadProgress(long bytesWrite, long contentLength, boolean done, String name) {
                    if (done) {
                        int doneCount = shareCount.incrementAndGet();
                        EDDocument eDDocument = DocManager.getActiveDocument();
                        int userId = LoginConst.getInstance().getUserId();
                        // register the share only once every file has been uploaded
                        if (doneCount == sharePathFiles.size() && eDDocument != null && eDDocument.getMapFile() != null) {

                            String fileName = eDDocument.getMapFile().getFileDisplayName();
                            String userNickName = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", "");
                            String userName = TextUtils.isEmpty(userNickName) ? (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "username", "") : userNickName;

                            String sharePath = "Share" + File.separator + fileName + AppConfig.getLocalizedString(R.string.emmx);

                            // An existing share id refreshes the share. Otherwise a link is
                            // created that points at the uploadTo folder.
                            if (eDDocument.getMapFile().getShareId() > 0) {
                                sharePresenter.fetchShareFiles(userId, eDDocument.getMapFile().getShareId(), fileName, expTime, 1, eDDocument.getPageList().size());
                            } else {
                                sharePresenter.createShareLink(userId, fileName, userName, uploadTo, sharePath, expTime, 1, eDDocument.getPageList().size());
                            }
                        }
                    }

                }
            };

            // The name is rebuilt from its parts, with the extension also passed on its own.
            sharePresenter.uploadShareFile(uploadTo, cloudKey, token, resId, shareFolder, middleName + "." + extName, extName, host, progressRequestListener);

        }
    }
}
