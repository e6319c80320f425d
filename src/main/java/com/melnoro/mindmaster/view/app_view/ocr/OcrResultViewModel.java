/*
 * Android ViewModel that builds subscription and user presenters with their callbacks, plus the
 * OCR presenter that the activity observes for recognize events. recognize routes a request by
 * type. The AI-generate type calls the presenter directly on the caller's thread. Every other type
 * is submitted to ThreadPoolManager, which runs recognizeOcr in the background.
 */
package com.melnoro.mindmaster.view.app_view.ocr;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.mindmaster.biz.subscription.Subscription;
import com.melnoro.mindmaster.biz.subscription.SubscriptionImpl;
import com.melnoro.mindmaster.presenter.UserPresenter;
import com.melnoro.mindmaster.presenter.UserPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.SubscriptionCallback;
import com.melnoro.mindmaster.presenter.callback.UserCallback;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;

public class OcrResultViewModel extends AndroidViewModel {

    private final SubscriptionCallback subscriptionCallback;
    private final Subscription subscriptionPresenter;

    private final UserCallback userCallback;
    private final UserPresenter userPresenter;

    public OcrRecognizeDotPresenter ocrRecognizePresenter;

    public OcrResultViewModel(@NonNull Application application) {
        super(application);
        subscriptionCallback = new SubscriptionCallback();
        subscriptionPresenter = new SubscriptionImpl(subscriptionCallback);

        userCallback = new UserCallback();
        userPresenter = new UserPresenterImpl(userCallback);
        ocrRecognizePresenter = new OcrRecognizeDotPresenter();
    }

    public void recognize(String type, final String path) {
        if ("ocr_ai_generate".equals(type)) {
            ocrRecognizePresenter.recognizeTextFromImage(path);
            return;
        }
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                // The user id is read from LoginConst when the task runs, not when recognize was
                // called.
                ocrRecognizePresenter.recognizeOcr(LoginConst.getInstance().getUserId(), path);
            }
        });
    }
}
