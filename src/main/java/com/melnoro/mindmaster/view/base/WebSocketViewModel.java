/*
 * View model that creates one GeneratedTextPresenter with itself and keeps it for its lifetime.
 * generateText passes each config straight to that presenter's startGenerate.
 */
package com.melnoro.mindmaster.view.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.ednet.retrofit.model.aigc.AiGenerateConfig;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextPresenter;

public class WebSocketViewModel extends AndroidViewModel {
    public GeneratedTextPresenter generatedTextPresenter;

    public WebSocketViewModel(@NonNull Application application) {
        super(application);
        this.generatedTextPresenter = new GeneratedTextPresenter();
    }

    public void generateText(@NonNull AiGenerateConfig aiGenerateConfig) {
        generatedTextPresenter.startGenerate(aiGenerateConfig);
    }
}
