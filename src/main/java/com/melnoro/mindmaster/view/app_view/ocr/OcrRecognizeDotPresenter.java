/*
 * Sends images to two AI recognition endpoints and publishes results on one SingleLiveData of
 * RecognizeEvent. recognizeTextFromImage uploads the file under its detected MIME type and yields
 * a single result string. recognizeOcr uploads a possibly shrunk image with a screen rate and
 * yields a list of recognized word lines. Both requests run on the io scheduler and call back on
 * the Android main thread, where the failure path of recognizeTextFromImage also shows a toast.
 * Observers tell the two kinds of result apart only by whether result or words is filled.
 */
package com.melnoro.mindmaster.view.app_view.ocr;

import androidx.annotation.NonNull;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.aigc.RecognizeOcrData;
import com.melnoro.ednet.retrofit.model.aigc.RecognizeResultData;
import com.melnoro.ednet.retrofit.service.ai.AiOcrService;
import com.melnoro.ednet.retrofit.service.ai.AiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.FileManage;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class OcrRecognizeDotPresenter {
    public static final String TAG = "OcrRecognizeDotPresenter";
    /**
     * The one-argument constructor marks success and stores a single text. The two-argument one is
     * used for errors and for the word-list result, where words starts empty and is appended to.
     */
    public class RecognizeEvent extends PresenterBaseEvent {
        List<String> words = new ArrayList<>();
        String result;

        public RecognizeEvent(String result) {
            this.result = result;
            setSuccess(true);
        }

        public RecognizeEvent(boolean isSuccess, String errMsg) {
            super(isSuccess, errMsg);
        }
    }

    /**
     * Shared by both recognition methods, so events from overlapping calls arrive on the same
     * stream.
     */
    private SingleLiveData<RecognizeEvent> recognizeEvent = new SingleLiveData<>();
    protected AiService aiService = ServiceFactory.getService(AiService.class);

    @NonNull
    protected AiOcrService aiOcrService = ServiceFactory.getService(AiOcrService.class);

    public RequestBody buildImageRequestBody(String path) {
        File imageFile = new File(path);

        // Shrink images of 4 MB or more before uploading
        if (FileManage.getFileSize(imageFile) >= 4 * 1024 * 1024) {
            BitmapUtil.shrinkFileToMaxPixels(path, 4 * 1024 * 1024);
        }

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        RequestBody file = RequestBody.create(imageFile, MediaType.parse("image/*"));
        builder.addFormDataPart("image_file", imageFile.getName(), file);
        builder.addFormDataPart("platform", "mobile");
        return builder.build();
    }

    public SingleLiveData<RecognizeEvent> getRecognizeEvent() {
        return recognizeEvent;
    }

    /**
     * Unlike buildImageRequestBody, this path never shrinks the file; it names the part "image"
     * and takes the MIME type from FileManage.getMimeType.
     */
    public void recognizeTextFromImage(String path) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        File imageFile = new File(path);
        RequestBody file = RequestBody.create(imageFile, MediaType.parse(FileManage.getMimeType(path)));
        builder.addFormDataPart("image", imageFile.getName(), file);
        builder.addFormDataPart("platform", "mobile");

        aiService.ocrImageToTxt(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDefaultObserver<BaseResponse<RecognizeResultData>>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        // On failure both a toast and an event fire; the toast uses the fixed fail
                        // string, and the event carries the response message.
                        ToastUtils.showShortToast(R.string.tip_recognize_fail);
                        recognizeEvent.postValue(new RecognizeEvent(false, response.getMsg()));
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Only the result text is carried; words stays empty for this endpoint.
                        recognizeEvent.postValue(new RecognizeEvent(((RecognizeResultData) response.data).result));
                    }
                });

    }

    /**
     * screenRate is passed to the service unchanged, alongside the image body.
     */
    public void recognizeOcr(int screenRate, String picPath) {
        aiOcrService.recognizeOcr(screenRate, buildImageRequestBody(picPath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDefaultObserver<BaseResponse<RecognizeOcrData>>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        recognizeEvent.postValue(new RecognizeEvent(false, response.getMsg()));
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        RecognizeOcrData data = (RecognizeOcrData)response.data;
                        RecognizeEvent event = new RecognizeEvent(true, response.getMsg());
                        // Word lines keep the server's order; an empty words_result posts a
                        // success event with an empty list.
                        for (int i = 0 ; i < data.words_result.size(); i++) {
                            event.words.add(data.words_result.get(i).words);
                        }
                        recognizeEvent.postValue(event);
                    }
                });
    }
}
