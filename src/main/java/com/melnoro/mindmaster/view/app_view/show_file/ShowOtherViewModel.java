/*
 * Holds the Boolean event streams that screens in the file-display flow post to and observe: the
 * pen, alternative-operation and voice-input guidance, requests to create a topic, add a topic or
 * add a subtopic, and panel visibility. Each stream is a SingleLiveData that is created once per
 * view model. It is exposed through a plain getter, with no other logic.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.example.livedata_bus.SingleLiveData;

public class ShowOtherViewModel extends AndroidViewModel {
    /**
     * Every field is final, so anything obtained through a getter stays bound to the same instance
     * for the whole life of the view model.
     */
    private final SingleLiveData<Boolean> isShowPenTip = new SingleLiveData<>();

    // 是否显示替代操作的引导
    private final SingleLiveData<Boolean> isShowAltOpeTip = new SingleLiveData();
    // 是否显示语音输入引导
    private final SingleLiveData<Boolean> isShowAudioTip = new SingleLiveData<>();

    /**
     * These three topic streams and panelVisible carry requests or states only. Whatever posts or
     * reacts to them lives outside this class.
     */
    private final SingleLiveData<Boolean> createTopic = new SingleLiveData<>();

    private final SingleLiveData<Boolean> addTopic = new SingleLiveData<>();

    private final SingleLiveData<Boolean> addSubTopic = new SingleLiveData<>();

    private final SingleLiveData<Boolean> panelVisible = new SingleLiveData<>();

    public ShowOtherViewModel(@NonNull Application application) {
        super(application);
    }

    public SingleLiveData<Boolean> getPanelVisible() {
        return panelVisible;
    }

    public SingleLiveData<Boolean> getAddSubTopic() {
        return addSubTopic;
    }

    public SingleLiveData<Boolean> getAddTopic() {
        return addTopic;
    }

    public SingleLiveData<Boolean> getCreateTopic() {
        return createTopic;
    }

    public SingleLiveData<Boolean> getIsShowAltOpeTip() {
        return isShowAltOpeTip;
    }

    public SingleLiveData<Boolean> getIsShowAudioTip() {
        return isShowAudioTip;
    }

    public SingleLiveData<Boolean> getIsShowPenTip() {
        return isShowPenTip;
    }
}
