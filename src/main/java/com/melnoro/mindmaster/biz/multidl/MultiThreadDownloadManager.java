/*
 * Downloads a set of images concurrently with Glide and reports each outcome and the completed
 * set. Callers add keyed tasks and a listener, then call start. start moves the task map to an
 * RxJava io thread, which sizes each task with computeTargetSize and submits one Glide
 * downloadOnly request per task. Glide's success or failure callback, or an exception while
 * submitting, becomes a result copy with status and msg. That copy goes to onTaskFinished, which
 * stores it by key and fires onAllComplete once the result count matches the task count. Tasks
 * added after start are ignored.
 */
package com.melnoro.mindmaster.biz.multidl;

import android.util.Size;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MultiThreadDownloadManager {

    /**
     * Cap on the requested pixel area, 1,166,400 pixels.
     */
    private static final int MAX_BMP_SIZE = 1080 * 1080;

    private Map<String, DownloadImageData> taskMap = new ConcurrentHashMap<>();
    /**
     * Keyed by each result's getKey, so completion needs those keys to be distinct across tasks.
     */
    private Map<String, DownloadImageData> resultMap = new ConcurrentHashMap<>();
    private OnDownloadTaskListener onDownloadTaskListener;


    /**
     * Set by start; afterwards addTasks adds nothing.
     */
    private boolean hasSubmitTask = false;

    private MultiThreadDownloadManager() {
    }

    public static MultiThreadDownloadManager create() {
        return new MultiThreadDownloadManager();
    }


    public MultiThreadDownloadManager addTasks(Map<String, DownloadImageData> tasks) {
        if (hasSubmitTask) {
            return this;
        }
        if (tasks != null) {
            this.taskMap.putAll(tasks);
        }
        return this;
    }

    public MultiThreadDownloadManager setOnDownloadTaskListener(OnDownloadTaskListener onDownloadTaskListener) {
        this.onDownloadTaskListener = onDownloadTaskListener;
        return this;
    }


    public void start() {
        // Set before the subscription, so any later addTasks call is dropped.
        hasSubmitTask = true;
        MultiThreadDownloadManager manager = this;
        Observable.just(taskMap).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(tasks -> {
            manager.startDownloads(tasks);
        });
    }

    private void startDownloads(Map<String, DownloadImageData> tasks) {
        // Each call only submits a request; results arrive later through Glide callbacks.
        for (DownloadImageData task : tasks.values()) {
            downloadImage(task);
        }
    }


    /**
     * Synchronized so concurrent callbacks cannot interleave the put with the size check.
     * onTaskSuccess receives every result, including those with status fail. With an empty task
     * map no request runs, so neither listener method is called.
     */
    public final synchronized void onTaskFinished(DownloadImageData data) {
        resultMap.put(data.getKey(), data);
        if (onDownloadTaskListener != null) {
            onDownloadTaskListener.onTaskSuccess(data);
        }
        if (resultMap.size() >= taskMap.size()) {
            if (onDownloadTaskListener != null) {
                onDownloadTaskListener.onAllComplete(resultMap);
            }
        }
    }


    // Derives the missing dimension from the source aspect ratio and scales down to at most MAX_BMP_SIZE pixels.
    public final Size computeTargetSize(DownloadImageData data) {
        int targetWidth = data.getTargetWidth();
        int targetHeight = data.getTargetHeight();
        // A zero product means at least one target side is unset.
        if (targetWidth * targetHeight == 0) {
            int originWidth = data.getWidth();
            int originHeight = data.getHeight();
            if (targetWidth > 0) {
                // Target width 540 with a 1080×720 source gives height 720/1080×540 = 360.
                targetHeight = (int) (originHeight * 1.0f / originWidth * targetWidth);
            } else if (targetHeight > 0) {
                // Target height 300 with an 800×600 source gives width 800/600×300 = 400.
                targetWidth = (int) (originWidth * 1.0f / originHeight * targetHeight);
            } else {
                // Neither side is given, so the sizing starts from the source dimensions.
                targetWidth = originWidth;
                targetHeight = originHeight;
            }
        }
        int targetSize = targetWidth * targetHeight;

        // A size that is still zero means no usable size, so Glide is asked for the original size.
        if (targetSize == 0) {
            targetWidth = Target.SIZE_ORIGINAL;
            targetHeight = Target.SIZE_ORIGINAL;
        } else if (targetSize > MAX_BMP_SIZE) {
            // The square root of the area ratio scales each side, so the area lands at the cap.
            // 2160×2160 (4,665,600) gives ratio 0.5 and 1080×1080.
            float ratio = (float) Math.sqrt(MAX_BMP_SIZE * 1.0 / targetSize);
            // Truncation to int can leave the area slightly under the cap.
            targetWidth = (int) (targetWidth * ratio);
            targetHeight = (int) (targetHeight * ratio);
        }

        return new Size(targetWidth, targetHeight);
    }

    public final void downloadImage(DownloadImageData imageData) {
        // An exception here is recorded as a failed result, so that key still reaches resultMap
        // and onAllComplete can fire.
        try {
            Size size = computeTargetSize(imageData);
            // Written back so every result copy carries the size actually requested.
            imageData.setTargetWidth(size.getWidth());
            imageData.setTargetHeight(size.getHeight());
            // downloadOnly fetches the image as a File rather than decoding it, and submit starts
            // the request at the computed size.
            Glide.with(AppConfig.getApplication()).downloadOnly().load(imageData.getUrl()).listener(new RequestListener<File>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    LogUtils.logInfo("ImportMubuLogger", "onLoadFailed key=" + imageData.getKey() );
                    DownloadImageData result = DownloadImageData.newBuilder(imageData).withStatus("fail")
                            .withMsg(AppConfig.getLocalizedString(R.string.tip_download_fail))
                            .build();

                    onTaskFinished(result);
                    // Returning false lets Glide go on with its normal handling of the failure.
                    return false;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    LogUtils.logInfo("ImportMubuLogger", "onResourceReady success key=" + imageData.getKey() );
                    DownloadImageData result = DownloadImageData.newBuilder(imageData).withStatus("success")
                            .withMsg(AppConfig.getLocalizedString(R.string.tip_download_image_success))
                            .withPath(resource.getAbsolutePath())
                            .build();

                    onTaskFinished(result);
                    return false;
                }
            }).submit(size.getWidth(), size.getHeight());
        } catch (Exception e) {
            DownloadImageData result = DownloadImageData.newBuilder(imageData).withStatus("fail")
                    .withMsg(AppConfig.getLocalizedString(R.string.tip_download_fail))
                    .build();
            onTaskFinished(result);
        }
    }

    /**
     * onAllComplete receives the manager's own resultMap, not a snapshot.
     */
    public interface OnDownloadTaskListener {

        void onAllComplete(Map<String, DownloadImageData> resultMap);

        void onTaskSuccess(DownloadImageData result);

    }
}
