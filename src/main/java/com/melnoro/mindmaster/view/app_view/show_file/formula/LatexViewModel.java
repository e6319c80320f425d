/*
 * Holds state shared by the formula editor. addCommonSymbol carries LaTeX items to insert, whether
 * they come from template taps or from image recognition, and updateDialogSize carries the width
 * the symbol fragments turn into column counts. recognizeImage uploads a picture to the AI service
 * as a multipart form, posts the recognized LaTeX and records the outcome as an analytics event.
 */
package com.melnoro.mindmaster.view.app_view.show_file.formula;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.aigc.RecognizeResultData;
import com.melnoro.ednet.retrofit.service.ai.AiService;
import com.melnoro.mathjax.LatexData;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LatexViewModel extends AndroidViewModel {

    public SingleLiveData<LatexData.LatexItem> addCommonSymbol = new SingleLiveData<>();
    public MutableLiveData<Integer> updateDialogSize = new MutableLiveData<>();
    private AiService aiService;
    /**
     * Source label for usage reports; a blank value falls back to a fixed default in reportUsage.
     */
    private String inputType;

    /**
     * LiveDataBus key on which the template adapter also publishes tapped items.
     */
    public static String KEY_UPDATE_SYMBOL = "key_update_symbol";

    public LatexViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * 创建上传图片的 Multipart 请求体
     */
    public final okhttp3.RequestBody buildImageBody(String filePath) {
        File file = new File(filePath);
        if (FileManage.getFileSize(file) >= 4 * 1024 * 1024) {
            BitmapUtil.shrinkFileToMaxPixels(filePath, 4 * 1024 * 1024);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body = RequestBody.create(file, okhttp3.MediaType.parse("image/*"));
        builder.addFormDataPart("image", file.getName(), body);
        return builder.build();
    }


    /**
     * Created on first use and reused for later requests.
     */
    public final AiService getAiService() {
        if (aiService == null) {
            aiService = ServiceFactory.getService(AiService.class);
        }
        return aiService;
    }

    /**
     * The request runs on the io scheduler and its results arrive on the main thread. A non-blank
     * result becomes a LatexItem with only its latex text set and goes out on addCommonSymbol, the
     * channel template taps also use. A blank result shows a toast instead but is still reported
     * as a success.
     */
    public void recognizeImage(String imagePath) {
        getAiService().recognizeFormula(buildImageBody(imagePath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDefaultObserver<BaseResponse<RecognizeResultData>>() {
                    @Override
                    public void onFail(BaseResponse<RecognizeResultData> response) {
                        super.onFail(response);
                        ToastUtils.showShortToast(R.string.tip_recognize_fail);
                        reportUsage(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse<RecognizeResultData> response) {
                        if (!StringUtils.isBlank(response.data.result)) {
                            LatexData.LatexItem latexItem = new LatexData.LatexItem();
                            latexItem.setLatex(response.data.result);
                            addCommonSymbol.postValue(latexItem);
                        } else {
                            ToastUtils.showShortToast(R.string.tip_recognize_empty);
                        }
                        reportUsage(true);
                    }
                });
    }

    /**
     * Sends one ai_use event with fixed action, type and model values, the success flag and the
     * input type.
     */
    public final void reportUsage(boolean isSuccess) {
        Map<String, String> eventParam = new HashMap<>();
        eventParam.put("ai_action", "编辑");
        eventParam.put("ai_type", "公式");
        eventParam.put("is_success", isSuccess ? "成功" : "失败");
        eventParam.put("model_type", "notuse");
        eventParam.put("input_type", StringUtils.isBlank(inputType) ? "相册" : inputType);
        BaseStatisticsUtils.reportEventWithParams("ai_use", eventParam);
    }

    public void setInputType(String type) {
        inputType = type;
    }
}
