/*
 * Builds multipart form requests from AiGenerateParams, posts them to the AI service's
 * doc-parse-and-points call, and publishes the outcome through SingleMutableLiveData fields that a
 * dialog observes. The value of aiGenerateOption decides which form parts buildRequestBody adds.
 * doSmartAnalysis runs the request off the main thread, so results and error texts are handed over
 * with postValue. A static, volatile field remembers the last clipboard URL across instances so
 * one link is reported only once.
 */
package com.melnoro.mindmaster.view.app_view.file.create_doc;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melnoro.edbase.GsonParser;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateParams;
import com.melnoro.ednet.retrofit.model.aigc.SmartAnalysisData;
import com.melnoro.ednet.retrofit.service.ai.AiService;
import com.melnoro.mindmaster.biz.riskmgr.SensitiveInfoFilterHelper;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextPresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.ClipboardUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.SingleMutableLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.net.URLConnection;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AiGeneratePresenter {
    public static final String TAG = "AiGeneratePresenter";
    /**
     * Error text posted by showResponse; the dialog observes it and shows it as a toast.
     */
    public SingleMutableLiveData<String> showMessage = new SingleMutableLiveData<>();

    /**
     * Written only through setAiGenerateOption with postValue, read by observers through
     * getAiGenerateOption.
     */
    private SingleMutableLiveData<Integer> aiGenerateOption = new SingleMutableLiveData<>();
    /**
     * Holds the analysis data on success; null is posted on failure or a non-success response, so
     * observers must treat null as "no result".
     */
    public SingleMutableLiveData<SmartAnalysisData> smartAnalysisDataLiveData = new SingleMutableLiveData<>();
    @NonNull
    protected AiService aiService = ServiceFactory.getService(AiService.class);
    private static volatile String lastClipboardShareLink;

    /**
     * 从剪切板检查是否存在有效的"粘贴快速导入"
     *
     * @return true：存在有效的"粘贴快速导入"
     */
    public synchronized boolean checkClipboardShareLink() {
        LogUtils.logInfo("AiGeneratePresenter", "获取剪贴板数据");
        final String clipText = ClipboardUtils.getClipboardText(AppConfig.getApplication());
        if (StringUtils.isBlank(clipText)) {
            return false;
        }
        String url = StringUtils.extractUrl(clipText);
        if (Objects.equals(url, getLastClipboardShareLink())) {
            return false;
        }
        if (url.startsWith("https://") || url.startsWith("http://")) {
            lastClipboardShareLink = url;
            return true;
        }
        return false;
    }

    public static String getLastClipboardShareLink() {
        return lastClipboardShareLink;
    }

    /**
     * At most one option block runs, because each test is for a different value. Options outside 0
     * to 6 get only session_id and platform. Options 0, 4 and 5 read a local file from filePath.
     */
    public final RequestBody buildRequestBody(AiGenerateParams aiGenerateParams) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (aiGenerateParams.aiGenerateOption == 0) {
            File file = new File(aiGenerateParams.filePath);
            String mineType = FileManage.getMimeType(aiGenerateParams.filePath);
            RequestBody multipartBody = RequestBody.create(file, MediaType.parse(mineType));
            builder.addFormDataPart("file", file.getName(), multipartBody);
            builder.addFormDataPart("file_type", "image");
        }
        if (aiGenerateParams.aiGenerateOption == 4 || aiGenerateParams.aiGenerateOption == 5) {
            File file = new File(aiGenerateParams.filePath);
            MediaType mediaType = MediaType.parse("application/octet-stream");
            try {
                // The type is guessed from the file name's extension. When it is null or empty, or
                // the guess throws, the part is sent as application/octet-stream.
                String contentType = URLConnection.guessContentTypeFromName(file.getName());
                if (null != contentType && !contentType.isEmpty()) {
                    mediaType = MediaType.parse(contentType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestBody multipartBody = RequestBody.create(file, mediaType);
            builder.addFormDataPart("file", file.getName(), multipartBody);
        }
        if (aiGenerateParams.aiGenerateOption == 1) {
            String text = aiGenerateParams.input_text;
            // A null text becomes "" so the input_text part is always present for recordings.
            if (null == text) {
                text = "";
            }
            RequestBody emptyBody = RequestBody.create(text, MediaType.parse("text/plain"));
            // A null file name makes this a plain form field whose body carries a text/plain
            // content type.
            builder.addFormDataPart("input_text", null, emptyBody);
            builder.addFormDataPart("recording_duration", String.valueOf(aiGenerateParams.recording_duration));
            builder.addFormDataPart("file_type", "context_recording");
            builder.addFormDataPart("need_coast", String.valueOf(aiGenerateParams.need_coast));

        }
        if (aiGenerateParams.aiGenerateOption == 2 || aiGenerateParams.aiGenerateOption == 3) {
            builder.addFormDataPart("input_text", aiGenerateParams.input_text);
            builder.addFormDataPart("user_mode", aiGenerateParams.user_mode + "");
            //是否开启联网搜索
            builder.addFormDataPart("enable_search", aiGenerateParams.enable_search + "");
        }
        if (aiGenerateParams.aiGenerateOption == 6) {
            builder.addFormDataPart("url", aiGenerateParams.url);
            builder.addFormDataPart("file_type", "file_url");
        }
        // Added last and for every option.
        builder.addFormDataPart("session_id", aiGenerateParams.session_id);
        builder.addFormDataPart("platform", "android");
        return builder.build();
    }


    public void setAiGenerateOption(int option) {
        if (option == 4) {
            // Option 4 also records the import entry source before the option is posted.
            StatisticsAppEvent.setImportEntrySource("文件页顶部");
        }
        // postValue allows calls from any thread; observers receive the value later on the main
        // thread.
        aiGenerateOption.postValue(option);

    }

    public void startSmartAnalysis(AiGenerateParams aiGenerateParams) {
        doSmartAnalysis(aiGenerateParams, true);
    }

    public void doSmartAnalysis(AiGenerateParams aiGenerateParams, boolean showToast) {
        // subscribeOn and observeOn both use the io scheduler, so both callbacks run off the main
        // thread and must post rather than set values.
        aiService.docParseAndCalculatePoints(buildRequestBody(aiGenerateParams)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse<SmartAnalysisData>>() {
            @Override
            public void onFail(BaseResponse<SmartAnalysisData> data) {
                super.onFail(data);
                LogUtils.logDebug(TAG, GsonParser.toJson(data));
                // Null tells the dialog that analysis failed, and the dialog then closes.
                smartAnalysisDataLiveData.postValue(null);
                showResponse(data, showToast);
            }

            @Override
            public void onSuccess(BaseResponse<SmartAnalysisData> data) {
                LogUtils.logDebug(TAG, GsonParser.toJson(data));
                if (data.isSuccess()) {
                    smartAnalysisDataLiveData.postValue(data.data);
                } else {
                    smartAnalysisDataLiveData.postValue(null);
                    showResponse(data, showToast);
                }
            }
        });
    }

    /**
     * With showToast false nothing is shown, but the null result has already been posted. A mapped
     * text for the filtered error code wins over the server's errorMsg.
     */
    public final void showResponse(BaseResponse<SmartAnalysisData> data, boolean showToast) {
        if (!showToast) return;
        String errorText = GeneratedTextPresenter.getErrorText(SensitiveInfoFilterHelper.getErrorCode(data));
        if (!TextUtils.isEmpty(errorText)) {
            showMessage.postValue(errorText);
        } else {
            showMessage.postValue(data.getErrorMsg());
        }
    }

    /**
     * Gives the label used in analytics events. Options 4 and 5 share a label, and an unknown
     * option gives "".
     */
    public static String getOptionName(int aiGenerateOption) {
        if (aiGenerateOption == 0) {
            return "拍摄";
        }
        if (aiGenerateOption == 2) {
            return "一句话";
        }
        if (aiGenerateOption == 3) {
            return "长文本";
        }
        if (aiGenerateOption == 6) {
            return "链接转脑图";
        }
        if (aiGenerateOption == 4) {
            return "文件/音视频";
        }
        if (aiGenerateOption == 5) {
            return "文件/音视频";
        }

        if (aiGenerateOption == 1) {
            return "录音";
        }

        return "";
    }

    public SingleMutableLiveData<Integer> getAiGenerateOption() {
        return aiGenerateOption;
    }

}
