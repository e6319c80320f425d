/*
 * Routes AI text requests and account lookups to presenters and exposes one-shot LiveData events
 * for the dialogs that share it. polishText and condenseText follow the same path: they read the
 * active item of the active document and stop silently if either is missing. They then set static
 * event parameters on GeneratedTextPresenter and call generateText with the item's plain text.
 * They differ only in the mode number (3 or 8) and the event type label. The load methods forward
 * the current user id or app settings to their presenters, whose LiveData callers such as
 * RechargeDotDialog observe through this model.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateConfig;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.member.presenter.GetAIDotPresenter;
import com.melnoro.mindmaster.view.app_view.member.presenter.GetMaxSendAIDotPresenter;
import com.melnoro.mindmaster.view.app_view.member.presenter.SubscriptionPresenter;
import com.melnoro.mindmaster.view.app_view.ocr.RecognizeConfigPresenter;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.example.livedata_bus.SingleLiveData;
import com.example.livedata_bus.SingleMutableLiveData;

public class GeneratedTextViewModel extends AndroidViewModel {

    /**
     * 关闭生成的dialog
     */
    public SingleLiveData<Boolean> closeGeneratedDialog = new SingleLiveData<>();
    /**
     * 关闭Ai Options Dialog
     */
    SingleLiveData<Boolean> closeOptionsDialog = new SingleLiveData<>();

    /**
     * 执行一键生成导图
     */
    public SingleLiveData<String> generatedOneClick = new SingleLiveData<>();

    public SingleMutableLiveData<AiGenerateConfig> aiGenerateConfigLiveData = new SingleMutableLiveData<>();
    public SingleLiveData<String> aiActionEvent = new SingleLiveData<>();
    /**
     * 文本生成算法
     */
    public GeneratedTextPresenter generatedTextPresenter = new GeneratedTextPresenter();
    public GetAIDotPresenter getAIDotPresenter = new GetAIDotPresenter();
    RecognizeConfigPresenter recognizeConfigPresenter = new RecognizeConfigPresenter();

    public SubscriptionPresenter subscriptionPresenter = new SubscriptionPresenter();

    /**
     * Package-private so RechargeDotDialog can observe its getMaxSendAIDot LiveData after calling
     * loadMaxSendAiDot.
     */
    GetMaxSendAIDotPresenter getMaxSendAIDotPresenter = new GetMaxSendAIDotPresenter();

    public GeneratedTextViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 润色文案
     */
    public void polishText(String aiAction) {
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null) {
            return;
        }
        // Both null checks return before any event parameter is set, so a missing document or item
        // leaves the presenter's static values unchanged and sends no request.
        EDItem edItem = edDocument.getDocAider().getActiveItem();
        if (edItem == null) {
            return;
        }

        //设置 Event 所需要的参数
        GeneratedTextPresenter.setEventAiAction(aiAction);
        // These values are static on GeneratedTextPresenter, so every caller shares them; they are
        // set before generateText so they describe this request.
        GeneratedTextPresenter.setEventAiType("润色文案");

        //调用润色接口
        generatedTextPresenter.generateText(edItem.getOrCreateText().getTextBlock().getPlainText(), 3,
                null, true, false);
    }

    /**
     * 精简文案
     */
    public void condenseText(String aiAction) {
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null) {
            return;
        }
        // Same guard as polishText: nothing happens without an active document and item.
        EDItem edItem = edDocument.getDocAider().getActiveItem();
        if (edItem == null) {
            return;
        }

        //设置 Event 所需要的参数
        GeneratedTextPresenter.setEventAiAction(aiAction);
        GeneratedTextPresenter.setEventAiType("精简文案");

        //调用精简接口
        generatedTextPresenter.generateText(edItem.getOrCreateText().getTextBlock().getPlainText(), 8,
                null, true, false);
    }

    public void loadAiDot() {
        // The user id comes from the LoginConst singleton at call time.
        getAIDotPresenter.fetchAIDot(LoginConst.getInstance().getUserId());
    }

    public void loadMaxSendAiDot() {
        getMaxSendAIDotPresenter.fetchMaxSendAIDot();
    }

    /**
     * Requests a text config for the fixed platform "android" and key "ai_point_toast", using the
     * current app language and channel id.
     */
    public void loadRecognizeConfig() {
        recognizeConfigPresenter.loadTextConfig("android",
                AppConfig.getInstance().getLanguageCode(),
                WonderData.getInstance().getChannelId(),
                "ai_point_toast"
        );
    }

    public void loadSubscription() {
        // Refreshes subscription state for the current user; RechargeDotDialog calls this on
        // resume.
        subscriptionPresenter.fetchSubscription(LoginConst.getInstance().getUserId());
    }

}
