/*
 * Fetches the user's collected publishes through CommunityPresenterImpl and fills in each one's
 * local thumbnail. refreshCollectList asks for the collect tab using the current login and
 * language, and the presenter answers through communityCallback. Its onLikedWorks resolves each
 * thumbnail from AppConfig's cache, or starts a download, then passes the event on via super.
 * Downloads update the same publishes later, and when the last one reports back,
 * finishRefreshEvent fires so the fragment redraws.
 */
package com.melnoro.mindmaster.view.app_view.file.collect;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.data.ThumbCache;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.mindmaster.presenter.CommunityPresenter;
import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.CommunityCallback;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.ImageLoader;
import com.example.livedata_bus.SingleLiveData;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class CollectViewModel extends AndroidViewModel {

    private final CommunityCallback communityCallback = new CommunityCallback() {
        @Override
        public void onLikedWorks(EDCommunityEvent.EDObtainLikePublishEvent event) {
            if (event.isSuccess()) {
                // This counts downloads still pending and is shared with the download callbacks.
                // It is decremented whether or not the file ended up on disk.
                AtomicInteger imageCount = new AtomicInteger(0);
                for (int i = 0; i < event.getPublishes().size(); i++) {
                    String localPath = findLocalThumbPath(event.getPublishes().get(i));
                    // The one-element array lets the anonymous listener write the path.
                    final String[] finalThumbFileName = {localPath};
                    if (TextUtils.isEmpty(localPath)) {
                        //待下载的图片数+1
                        imageCount.incrementAndGet();
                        int finalIndex = i;
                        // Downloads may report back after super.onLikedWorks has already passed
                        // the event on, and they edit the same EDPublish objects.
                        ImageLoader.downloadOnly(AppConfig.getApplication(), event.getPublishes().get(i).getThumbPath(), new ImageLoader.DownloadOnlyListener() {
                            @Override
                            public void onDownloaded(String thumbFileName) {
                                File newFile = new File(thumbFileName);
                                // Only an existing file updates the publish and adds a ThumbCache
                                // entry mapping its cloud path to the local file. That entry lets
                                // findLocalThumbPath find it on the next fetch.
                                if (newFile.exists()) {
                                    finalThumbFileName[0] = thumbFileName;
                                    int[] size = new int[2];
                                    BitmapUtil.readImageSize(thumbFileName, size);
                                    event.getPublishes().get(finalIndex).setThumbWidth(size[0]);
                                    event.getPublishes().get(finalIndex).setThumbHeight(size[1]);
                                    ThumbCache thumbCache = new ThumbCache();
                                    thumbCache.setLastModified(System.currentTimeMillis());
                                    thumbCache.setLocalPath(finalThumbFileName[0]);
                                    thumbCache.setCloudPath(event.getPublishes().get(finalIndex).getThumbPath());
                                    if (AppConfig.getInstance().getThumbCaches() != null) {
                                        AppConfig.getInstance().getThumbCaches().add(thumbCache);
                                    }
                                    event.getPublishes().get(finalIndex).setLocalThumbPath(finalThumbFileName[0]);
                                }
                                //下载完成的，待下载图片数-1
                                if (imageCount.decrementAndGet() == 0) {
                                    notifyRefreshFinished();
                                }
                            }
                        });
                    } else {
                        // The size of a cached thumbnail is read immediately: size[0] holds the
                        // width and size[1] the height.
                        int[] size = new int[2];
                        BitmapUtil.readImageSize(finalThumbFileName[0], size);
                        event.getPublishes().get(i).setThumbWidth(size[0]);
                        event.getPublishes().get(i).setThumbHeight(size[1]);
                        event.getPublishes().get(i).setLocalThumbPath(finalThumbFileName[0]);

                    }
                }


            }
            // This runs for failures as well as successes, before any download completes.
            super.onLikedWorks(event);
        }

    };
    private final CommunityPresenter communityPresenter = new CommunityPresenterImpl(communityCallback);

    private final SingleLiveData<Boolean> finishRefreshEvent = new SingleLiveData<>();

    public CollectViewModel(@NonNull Application application) {
        super(application);

    }

    public void notifyRefreshFinished() {
        // postValue is used rather than setValue, so calls from download callbacks off the main
        // thread are allowed.
        finishRefreshEvent.postValue(Boolean.TRUE);
    }

    public CommunityCallback getCommunityCallback() {
        return communityCallback;
    }

    public LiveData<Boolean> getFinishRefreshEvent() {
        return finishRefreshEvent;
    }

    public void fetchCollectList(int userId, String token, String tabType, String languageCode) {
        communityPresenter.loadWorkList(userId, token, tabType, languageCode);
    }

    /**
     * 读取本地保存的文件，跟云端记录作比较
     */
    public final String findLocalThumbPath(EDPublish publish) {
        // Returns the local path of the first entry, skipping null ones, whose cloud path equals
        // the publish's thumbnail path and whose file still exists. An empty string means there is
        // no usable copy, which makes onLikedWorks download it.
        for (int j = 0; j < AppConfig.getInstance().getThumbCaches().size(); j++) {
            if (AppConfig.getInstance().getThumbCaches().get(j) != null &&
                    AppConfig.getInstance().getThumbCaches().get(j).getCloudPath().equals(publish.getThumbPath())) {
                File newFile = new File(AppConfig.getInstance().getThumbCaches().get(j).getLocalPath());
                if (newFile.exists()) {
                    return AppConfig.getInstance().getThumbCaches().get(j).getLocalPath();
                }
            }
        }
        return "";
    }

    public void updateCollectState(int user, int workId, String type, int state) {
        // The fragment passes the localized like or collect string as type, and 1 or 0 as state.
        communityPresenter.likeWork(user, workId, type, state);
    }


    public void refreshCollectList() {
        // This always requests the collect tab, using the current user id, token and language
        // code.
        fetchCollectList(LoginConst.getInstance().getUserId(),
                LoginConst.getInstance().getToken(),
                AppConfig.getLocalizedString(R.string.collect_str),
                AppConfig.getInstance().getLanguageCode());
    }


}
