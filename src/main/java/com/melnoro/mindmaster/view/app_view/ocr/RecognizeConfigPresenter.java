/*
 * Fetches the AI text configuration through ConfigService and stores it in static fields shared by
 * every instance. isActive is -1 until a successful response arrives, then 1 or 0 from the
 * response's is_active flag. At that point the VIP toast, free toast and tips strings are filled
 * from the same response.
 */
package com.melnoro.mindmaster.view.app_view.ocr;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.aigc.RecognizeConfig;
import com.melnoro.ednet.retrofit.service.config.ConfigService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.util.LogUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class RecognizeConfigPresenter {

    @NonNull
    protected ConfigService aiService;
    /**
     * Volatile so that a write from the IO thread in onSuccess is visible to readers on other
     * threads.
     */
    public static volatile int isActive = -1;
    public static String vipToast;
    public static String freeToast;
    public static String tips;

    public RecognizeConfigPresenter() {
        aiService = ServiceFactory.getService(ConfigService.class);
    }

    public class RecognizeEvent extends PresenterBaseEvent {


        public RecognizeEvent(boolean success, String errorMsg) {
            super(success, errorMsg);
        }
    }

    public void loadTextConfig(String userId, String domain, int language, String version) {
        // Once a successful response has set isActive to 0 or 1, later calls return without a
        // request. A failed or unsuccessful response leaves it at -1, so the next call tries
        // again.
        if (isActive > -1) {
            return;
        }
        // Both subscription and observation use the IO scheduler, so onSuccess writes the statics
        // on a background thread, not the main thread.
        aiService.readAITextConfig(userId, domain, language, version).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse<RecognizeConfig>>() {
                    @Override
                    public void onFail(BaseResponse responseData) {
                        super.onFail(responseData);
                    }

                    @Override
                    public void onSuccess(BaseResponse responseData) {
                        if(responseData.isSuccess()){
                            RecognizeConfig data = (RecognizeConfig) responseData.data;
                            vipToast = data.text.vip;
                            freeToast = data.text.free;
                            tips = data.tips;
                            isActive = data.is_active ? 1 : 0;
                        }
                        // Logs on every onSuccess call, including unsuccessful responses, where it
                        // shows whatever values the fields already held.
                        LogUtils.logInfo("RecognizeConfigPresenter", "readAITextConfig isActive:" + isActive + ";vipToast=" + vipToast + ";freeToast=" + freeToast);

                    }
                });
    }
}
