package com.melnoro.mindmaster.view.app_view.show_file.search;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.example.livedata_bus.SingleLiveData;

/**
 * Carries the search dialog's bottom edge as LiveData, plus an update event that the outline
 * dialog observes to refresh its result label. setDialogBottom uses postValue, so any thread may
 * call it. Observers receive the value later on the main thread, and quick successive posts may
 * reach them only as the last value.
 */
public class SearchViewModel extends AndroidViewModel {
    //对话框底部位置
    private final MutableLiveData<Integer> dialogBottom = new MutableLiveData<>();
    //需要立即更新搜索状态
    private final SingleLiveData<Boolean> updateSearchResultEvent = new SingleLiveData<>();

    public SearchViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Integer> getDialogBottom() {
        return dialogBottom;
    }

    public SingleLiveData<Boolean> getUpdateSearchResultEvent() {
        return updateSearchResultEvent;
    }

    public void setDialogBottom(int dialogBottom) {
        this.dialogBottom.postValue(dialogBottom);
    }
}
