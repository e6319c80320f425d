/*
 * Holds one observable hideMenu flag. SpeechOptionsFragment sets it through requestHideMenu, and
 * AiOptionsDialog dismisses itself in response. Both get the instance from the activity.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc.speech;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.example.livedata_bus.SingleLiveData;

public class SpeechViewModel extends AndroidViewModel {
    public SingleLiveData<Boolean> hideMenu = new SingleLiveData<>();

    public SpeechViewModel(@NonNull Application application) {
        super(application);
    }

    public void requestHideMenu() {
        // postValue can be called from any thread; the observer is notified later rather than in
        // this call.
        hideMenu.postValue(true);
    }
}
