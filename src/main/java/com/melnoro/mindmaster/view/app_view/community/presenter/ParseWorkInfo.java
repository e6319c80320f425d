/*
 * Turns server WorkInfoData records into EDPublish objects and fetches their thumbnail images to
 * local files. Conversion builds each publish's thumbnail URL, merges tags and domain tags into
 * one comma-separated string, writes an embedded avatar to disk and splits medals into official
 * and normal lists. loadThumbnails looks each thumbnail up in the ThumbCache list held by
 * AppConfig, downloads those with no local file, records new downloads back into that list, and
 * posts the whole list when a shared countdown reaches zero. writeResponseToFile streams a
 * response to disk and reports through DownloadFileListener.
 */
package com.melnoro.mindmaster.view.app_view.community.presenter;

import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.data.EDMedal;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.data.ThumbCache;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.melnoro.ednet.retrofit.model.community.MedalInfoData;
import com.melnoro.ednet.retrofit.model.community.WorkInfoData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.MD5;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/***
 * 用于接收集合或者单个作品
 *
 */
public class ParseWorkInfo {
    /**
     * One request object is shared by every loadThumbnails call.
     */
    private static final NetRequestOKHttp request = new NetRequestOKHttp();

    /**
     * isDone marks the final call of a download, and calls with isDone false report progress.
     * isError is true for a non-200 status or an IOException while writing, which is caught and
     * reported as a final call with isError set.
     */
    public interface DownloadFileListener {

        void onDownloadResult(boolean isError, boolean isDone, String url);

    }

    /**
     * The third argument is used as the local file path to write, not as a download URL, and is
     * also the value reported to the listener.
     */
    public static void downloadFile(Response response, ResponseBody bodyResponse, String urlString, DownloadFileListener downloadFileListener) throws IOException {
        writeResponseToFile(response, bodyResponse, urlString, downloadFileListener);
    }

    /**
     * Only a 200 response writes a file; any other status reports a final error without touching
     * the disk. On a 200 the listener gets one isDone-false call per chunk and then one
     * isDone-true call after the flush.
     */
    public static void writeResponseToFile(Response response, ResponseBody body, String fullFileName, DownloadFileListener downloadFileListener) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[1024];
        int len = 0;
        FileOutputStream fos = null;
        try {
            if (HttpURLConnection.HTTP_OK == response.code()) {
                is = body.byteStream();
                if (!TextUtils.isEmpty(fullFileName)) {
                    // Cuts the path at its last separator to get the parent directory, so
                    // "/a/b/c.png" gives "/a/b"; with no separator lastIndexOf gives -1, Math.max
                    // turns it into 0 and the parent is the empty string.
                    String fileParent = fullFileName.substring(0, Math.max(fullFileName.lastIndexOf(File.separator), 0));
                    File paDir = new File(fileParent);
                    boolean mkdirs = paDir.mkdirs();
                }
                File file = new File(fullFileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                fos = new FileOutputStream(file);
                long total = body.contentLength();
                // Copies in 1024-byte chunks; a 3000-byte body gives chunks of 1024, 1024 and 952,
                // so three progress calls.
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    downloadFileListener.onDownloadResult(false, false, fullFileName);
                }
                fos.flush();
                downloadFileListener.onDownloadResult(false, true, fullFileName);
            } else if (HttpURLConnection.HTTP_NOT_FOUND == response.code()) {
                downloadFileListener.onDownloadResult(true, true, fullFileName);
            } else {
                downloadFileListener.onDownloadResult(true, true, fullFileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is deleted only when the output stream was opened; fos is then
            // nulled so the finally block does not close it again.
            if (fos != null) {
                fos.close();
                fos = null;
                new File(fullFileName).delete();
            }
            // Even after an IOException the listener gets a final call, so callers counting
            // finished downloads still see this one.
            downloadFileListener.onDownloadResult(true, true, fullFileName);
        } finally {
            if (fos != null) {
                fos.close();
            }
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * downloadSize starts at the list size and drops by one when a work's thumbnail is found on
     * disk, when its request fails, or when its download reports isDone; the callback that brings
     * it to zero posts the whole list to updateWorkEvent. With an empty list the loop never runs
     * and nothing is posted.
     */
    public static void loadThumbnails(List<EDPublish> listPublishes, MutableLiveData updateWorkEvent) {
        AtomicInteger downloadSize = new AtomicInteger(listPublishes.size());// 线程安全的int类型原子类
        for (int i = 0; i < listPublishes.size(); i++) {
            final EDPublish edPublish = listPublishes.get(i);


            String localThumbPath = ParseWorkInfo.findCachedThumbPath(edPublish);
            if (TextUtils.isEmpty(localThumbPath)) {
                // With no cache hit, the file name is the MD5 of the cloud thumbnail URL inside
                // the thumbnail directory, so one URL always maps to the same local file.
                localThumbPath = FileManage.getThumbDir() + MD5.getStringMd5(listPublishes.get(i).getThumbPath());
            }
            final String finalLocalThumbPath = localThumbPath;

            File thumbFile = new File(finalLocalThumbPath);
            // A file already at this path skips the download even when it was not listed in the
            // cache.
            if (!thumbFile.exists()) {
                // 未找到缓存文件,下载首图并获取大小
                request.enqueueGet(edPublish.getThumbPath(), new NetCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        //图片下载失败
                        if (downloadSize.decrementAndGet() == 0) {
                            updateWorkEvent.postValue(listPublishes);
                        }
                    }

                    @Override
                    public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {

                        if (!call.isCanceled()) {
                            ParseWorkInfo.downloadFile(response, body, finalLocalThumbPath, new DownloadFileListener() {
                                @Override
                                public void onDownloadResult(boolean isError, boolean isDone, String url) {

                                    File upThumbFile = new File(url);
                                    // Only a finished, error-free download whose file exists is
                                    // recorded; progress calls also reach this listener but fall
                                    // through to the isDone check.
                                    if (!isError && isDone && upThumbFile.exists()) {
                                        //此时已经下载了
                                        ThumbCache thumbCache = new ThumbCache();
                                        thumbCache.setLocalPath(url);
                                        thumbCache.setLastModified(System.currentTimeMillis());
                                        thumbCache.setLocalPath(url);
                                        thumbCache.setCloudPath(edPublish.getThumbPath());
                                        if (AppConfig.getInstance().getThumbCaches() != null) {
                                            AppConfig.getInstance().addThumbCache(thumbCache);
                                        }
                                        // The setters below read index 0 as the width and index 1
                                        // as the height.
                                        int[] sizeParams = new int[2];

                                        BitmapUtil.readImageSize(url, sizeParams);
                                        edPublish.setThumbWidth(sizeParams[0]);
                                        edPublish.setThumbHeight(sizeParams[1]);

                                        edPublish.setLocalThumbPath(url);
                                    }

                                    // Errors also arrive with isDone true, so a failed write still
                                    // counts the work as finished.
                                    if (isDone) {
                                        if (downloadSize.decrementAndGet() == 0) {
                                            updateWorkEvent.postValue(listPublishes);
                                        }
                                    }
                                }

                            });
                        }

                    }
                });
            } else {
                // Size and path are set synchronously inside the loop, so when every thumbnail is
                // already on disk the list is posted from the calling thread before loadThumbnails
                // returns.
                int[] sizeParams = new int[2];

                BitmapUtil.readImageSize(finalLocalThumbPath, sizeParams);
                listPublishes.get(i).setThumbWidth(sizeParams[0]);
                listPublishes.get(i).setThumbHeight(sizeParams[1]);
                listPublishes.get(i).setLocalThumbPath(finalLocalThumbPath);
                if (downloadSize.decrementAndGet() == 0) {
                    updateWorkEvent.postValue(listPublishes);
                }
            }

        }


    }

    /**
     * The id prefers work_id when it is positive and falls back to id.
     */
    public static EDPublish convertWorkInfo(WorkInfoData workInfoData) {
        EDPublish publish = new EDPublish();

        publish.setTitle(workInfoData.getTitle());
        publish.setAuthor(workInfoData.getAuthor());
        publish.setUrl(workInfoData.getUrl());

        publish.setPrice(workInfoData.getPrice());
        publish.setObj(workInfoData.getObj());
        publish.setDescription(workInfoData.getDescription());
        publish.setFuser(workInfoData.getFuser());
        publish.setMemberFree(workInfoData.getMember_free());
        publish.setId(workInfoData.getWork_id() > 0 ? workInfoData.getWork_id() : workInfoData.getId());
        publish.setAllowCopy(workInfoData.getAllow_copy());
        publish.setPv(workInfoData.getPv());
        publish.setThumbCount(workInfoData.getPage_num());
        publish.setLike(workInfoData.getLike());
        publish.setCollect(workInfoData.getCollect());
        publish.setUserId(workInfoData.getUser_id());
        publish.setVip(workInfoData.getMaster_vip());
        publish.setDislike(workInfoData.getDislike());
        publish.setCreateAt(workInfoData.getCreated_at());
        publish.setNiceName(workInfoData.getNick_name());
        publish.setBgColor(workInfoData.getBg_color());

        publish.setChooseWatermark(workInfoData.getChooseWatermark());


        String avatarDecorated = workInfoData.getAvatar();
        String avatarUrl = workInfoData.getAvatar_url();

        if (!TextUtils.isEmpty(avatarDecorated)) {
            // The avatar file name is the SHA-256 hex of the device id, the publish id and ".png",
            // plus a ".0" suffix, so it depends on the id set above; the Base64-decoded bytes are
            // written there and the path stored on the publish.
            String avatarImageName = StringUtils.sha256Hex(DeviceInfoUtils.getDeviceId() + publish.getId() + ".png") + ".0";
            byte[] btt = Base64.decode(avatarDecorated, Base64.DEFAULT);
            String writeFile = FileManage.getAvatarDir() + avatarImageName;
            BitmapUtil.writeBytesToFile(btt, writeFile);
            publish.setLocalAvatarPath(writeFile);
        }
        publish.setAvatarUrl(avatarUrl);
        // Base URL, then the work's url, then "thumb.png"; this cloud path is what ThumbCache
        // entries are matched against and what gets hashed into local file names.
        publish.setThumbPath(NetConst.getPublicCloudBaseUrl() + publish.getUrl() + "thumb.png");

        String tagStr = "";
        if (workInfoData.getTags() != null) {
            for (int i = 0; i < workInfoData.getTags().length; i++) {
                String tagItem = workInfoData.getTags()[i];
                // A tag is skipped when it already occurs as a whole entry in the string. For
                // example, [a, b] gives "a,b".
                if (!("," + tagStr + ",").contains("," + tagItem + ",")) {
                    if (!tagStr.isEmpty()) {
                        tagStr += ",";
                    }
                    tagStr += tagItem;
                }
            }
            publish.setTags(tagStr);
        }

        // 将domain也添加进去
        if (workInfoData.getTag_domain() != null) {
            String oldTags = publish.getTags();
            String[] newTempTags = oldTags.split(",");
            List<String> newTags = new ArrayList<>(Arrays.asList(newTempTags));

            if (!TextUtils.isEmpty(oldTags)) {
                if (oldTags.length() > 0) {
                    oldTags += ",";
                }
            }

            for (int i = 0; i < workInfoData.getTag_domain().length; i++) {
                String tagItem = workInfoData.getTag_domain()[i];
                if (!newTags.contains(tagItem)) {
                    newTags.add(tagItem);
                    oldTags += tagItem;
                    if (i != workInfoData.getTag_domain().length - 1) {
                        oldTags += ",";
                    }
                }
            }
            if (oldTags.endsWith(",")) {
                oldTags = oldTags.substring(0, oldTags.length() - 1);
            }

            publish.setTags(oldTags);
        }

        List<MedalInfoData> medalInfoDataList = workInfoData.getMedalInfoDataList();
        // A medal object is attached only when the list has at least one entry; type 1 goes to the
        // official list and every other type to the normal list.
        if (medalInfoDataList != null) {
            if (medalInfoDataList.size() > 0) {
                EDMedal edMedal = new EDMedal();
                List<EDMedal.MedalItem> normalList = new ArrayList<>();
                List<EDMedal.MedalItem> officialList = new ArrayList<>();
                edMedal.setNormalList(normalList);
                edMedal.setOfficialList(officialList);
                for (int i = 0; i < medalInfoDataList.size(); i++) {
                    MedalInfoData medalInfoData = medalInfoDataList.get(i);
                    EDMedal.MedalItem medalItem = new EDMedal.MedalItem();
                    medalItem.setTitle(medalInfoData.getTitle());
                    medalItem.setCreatedAt(medalInfoData.getCreated_at());
                    medalItem.setImgUrl(medalInfoData.getImage_url());
                    medalItem.setType(medalInfoData.getType());
                    if (medalItem.getType() == 1) {
                        officialList.add(medalItem);
                    } else {
                        normalList.add(medalItem);
                    }
                }
                edMedal.setUserId(publish.getUserId());
                publish.setMedal(edMedal);
            }
        }

        return publish;
    }

    /**
     * Converts in order, so index i of the result matches index i of the input.
     */
    public static List convertWorkInfoList(List<WorkInfoData> workInfoDataList) {
        List<EDPublish> publishList = new ArrayList<>();
        for (int i = 0; i < workInfoDataList.size(); i++) {

            WorkInfoData workInfoData = workInfoDataList.get(i);
            publishList.add(convertWorkInfo(workInfoData));

        }
        return publishList;
    }


    //    查找与云端首图对应且本地文件存在的缓存路径，未找到返回空字符串
    public static String findCachedThumbPath(EDPublish edPublish) {
        // Scans a copy of the cache list and returns the first entry whose cloud path matches and
        // whose local file still exists; matching entries whose file is gone are passed over.
        List<ThumbCache> cacheList = new ArrayList<>(AppConfig.getInstance().getThumbCaches());

        for (int i = 0; i < cacheList.size(); i++) {
            if (cacheList.get(i) != null) {
                if (cacheList.get(i).getCloudPath().equals(edPublish.getThumbPath())) {
                    File cachedThumb = new File(cacheList.get(i).getLocalPath());
                    if (cachedThumb.exists()) {
                        //说明已经下载了
                        return cacheList.get(i).getLocalPath();
                    }
                }
            }

        }

        return "";
    }
}
