/*
 * Holds what a text-recognition presenter needs: an AiService obtained from ServiceFactory when it
 * is constructed, and a SingleLiveData channel for RecognizeEvent results. Each event carries a
 * success flag and an error message from PresenterBaseEvent, plus a list of recognized words.
 */
package com.melnoro.mindmaster.view.app_view.ocr;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.service.ai.AiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

import java.util.ArrayList;
import java.util.List;

public class OcrRecognizePresenter {

    public class RecognizeEvent extends PresenterBaseEvent {

        /**
         * Starts as an empty list rather than null, so readers can check its size without a null
         * check.
         */
        List<String> words = new ArrayList<>();

        public RecognizeEvent(boolean success, String errorMsg) {
            super(success, errorMsg);
        }
    }

    @NonNull
    protected AiService aiService;

    public OcrRecognizePresenter() {
        aiService = ServiceFactory.getService(AiService.class);
    }

    private SingleLiveData<RecognizeEvent> recognizeEvent = new SingleLiveData<>();
}
