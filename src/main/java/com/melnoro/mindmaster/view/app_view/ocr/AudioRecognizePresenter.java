/*
 * Turns recorded audio files into text by uploading them one at a time to the AI recognition
 * service and posting each result on a SingleLiveData. Paths are queued in a list guarded by the
 * presenter's monitor, and atomicBoolean marks that a request is in flight. addPath appends a path
 * and starts work only when idle. startRecognition sets the flag and removes the path, and each
 * callback clears the flag and calls recognizeNextPath under the same lock. So paths entering
 * through addPath drain in arrival order, with one upload running at a time.
 */
package com.melnoro.mindmaster.view.app_view.ocr;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.aigc.RecognizeResultData;
import com.melnoro.ednet.retrofit.service.ai.AiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AudioRecognizePresenter {
    public class RecognizeEvent extends PresenterBaseEvent {
        String words;

        public RecognizeEvent(boolean isSuccess, String errMsg) {
            super(isSuccess, errMsg);
        }

        public String getWords() {
            return words;
        }
    }
    /**
     * True from startRecognition until its callback finishes; addPath reads it to avoid starting a
     * second upload.
     */
    AtomicBoolean atomicBoolean = new AtomicBoolean(false);
    /**
     * Pending file paths in arrival order; the head is the next upload.
     */
    List<String> paths = new ArrayList<>();
    private SingleLiveData<RecognizeEvent> recognizeEvent = new SingleLiveData<>();
    @NonNull
    protected AiService aiService = ServiceFactory.getService(AiService.class);
    /**
     * Defaults read by recognizeNextPath. startRecognition overwrites format, rate and deviceId
     * with its arguments, so later queued files reuse the last values passed in; product never
     * changes.
     */
    String format = "pcm";
    int rate = 16000;
    String deviceId = AppConfig.getInstance().getDeviceId();
    String product = "mind";

    /**
     * Drops queued paths only; an upload already started still finishes, and its callback then
     * finds the list empty.
     */
    public synchronized void clearPaths() {
        paths.clear();
    }

    /**
     * The file is streamed from disk as application/octet-stream under the part name "file" with
     * its own file name; rate is sent as its decimal string, so 16000 becomes "16000".
     */
    public RequestBody buildAudioRequestBody(String path, String format, int rate, String deviceId, String product) {
        File imageFile = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        RequestBody file = RequestBody.create(imageFile, MediaType.parse("application/octet-stream"));
        builder.addFormDataPart("product", product);
        builder.addFormDataPart("device_id", deviceId);
        builder.addFormDataPart("format", format);
        builder.addFormDataPart("rate", String.valueOf(rate));
        builder.addFormDataPart("file", imageFile.getName(), file);
        return builder.build();
    }

    public SingleLiveData<RecognizeEvent> getRecognizeEvent() {
        return recognizeEvent;
    }

    // Uploads queued recordings one at a time; the next one starts when the current request finishes
    public final synchronized void recognizeNextPath() {
        // An empty queue ends the chain; the flag is already false, so the next addPath starts a
        // fresh upload.
        if (paths.size() == 0) {
            return;
        }
        // Does not remove the head itself; startRecognition removes it by value.
        startRecognition(paths.get(0), format, rate, deviceId);
    }

    /**
     * Example: adding A while idle uploads A at once. Adding B during A's upload only queues it,
     * and B starts from A's callback.
     */
    public synchronized void addPath(String path) {
        paths.add(path);
        if (atomicBoolean.get()) {
            return;
        }
        recognizeNextPath();
    }

    /**
     * Can also be called directly with any path; the path is removed from the queue if present.
     */
    public final synchronized void startRecognition(String path, String format, int rate, String deviceId) {
        atomicBoolean.set(true);
        this.format = format;
        this.rate = rate;
        this.deviceId = deviceId;
        // remove drops only the first equal entry, so a path queued twice is uploaded twice.
        paths.remove(path);
        LogUtils.logInfo("AudioRecorder", "请求接口：" + path);
        aiService.recognizeAudio(buildAudioRequestBody(path, format, rate, deviceId, product))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<RecognizeResultData>>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        LogUtils.logDebug("AudioRecorder", response.getMsg());
                        // A failed file is not retried; its error event is posted and the queue
                        // moves on.
                        recognizeEvent.postValue(new RecognizeEvent(false, response.getMsg()));
                        // The callback runs on an io thread, so it takes the presenter lock before
                        // clearing the flag and picking the next path. This keeps addPath from
                        // starting a parallel upload in between.
                        synchronized (AudioRecognizePresenter.this) {
                            atomicBoolean.set(false);
                            recognizeNextPath();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {

                        RecognizeResultData result = (RecognizeResultData) response.data;
                        RecognizeEvent event = new RecognizeEvent(true, response.getMsg());
                        // The words are the server text with trailing punctuation stripped by
                        // StringUtils; the log line below keeps the unstripped text.
                        event.words = StringUtils.stripTrailingPunctuation(result.result);
                        recognizeEvent.postValue(event);
                        LogUtils.logInfo("AudioRecorder", result.result);
                        synchronized (AudioRecognizePresenter.this) {
                            atomicBoolean.set(false);
                            recognizeNextPath();
                        }
                    }
                });

    }
}
