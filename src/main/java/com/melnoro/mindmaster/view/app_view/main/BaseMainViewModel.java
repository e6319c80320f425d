/*
 * Holds the main screen's shared UI state as LiveData: the selected tab, the loading indicator,
 * the create-page state, the file-list footer height, the network state and the storage-permission
 * flag, plus the recent-files presenter. Callers change state through the small mutator methods,
 * which use postValue so they may be called from any thread. Observers receive the values later,
 * on the main thread.
 */
package com.melnoro.mindmaster.view.app_view.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.mindmaster.view.app_view.file.recent.IRecentPresenter;
import com.melnoro.mindmaster.view.app_view.file.recent.RecentPresenterV2;
import com.example.livedata_bus.LazyLiveData;
import com.example.livedata_bus.SingleLiveData;

public class BaseMainViewModel extends AndroidViewModel {
    private final SingleLiveData<Integer> tabIndexEvent = new SingleLiveData<>();
    /**
     * -1 means no tab has been chosen yet. The plain field sits next to the event so getTabIndex
     * answers at once, before the posted event is delivered.
     */
    private int tabIndex = -1;
    private final LazyLiveData<Boolean> showLoading = new LazyLiveData<>();
    private final MutableLiveData<Integer> showCreatePage = new MutableLiveData<>();
    private final MutableLiveData<Integer> fileFooterHeight = new MutableLiveData<>();
    public final IRecentPresenter.IRecentListPresenter recentPresenterV2;
    final MediatorLiveData<Boolean> loadOnce_community;
    final LazyLiveData<Boolean> networkState;
    public final LazyLiveData<Boolean> hasWriteStorePermission;
    int baseFootHeight;

    public BaseMainViewModel(@NonNull Application application) {
        super(application);
        this.recentPresenterV2 = new RecentPresenterV2(application);
        this.loadOnce_community = new MediatorLiveData<>();
        this.networkState = new LazyLiveData<>();
        this.hasWriteStorePermission = new LazyLiveData<>();
    }

    public MediatorLiveData<Boolean> getLoadOnceCommunity() {
        return this.loadOnce_community;
    }

    public LiveData<Boolean> getNetworkState() {
        return this.networkState;
    }

    public LiveData<Boolean> getShowLoading() {
        return this.showLoading;
    }

    public SingleLiveData<Integer> getTabIndexEvent() {
        return this.tabIndexEvent;
    }

    public MutableLiveData<Integer> getShowCreatePage() {
        return this.showCreatePage;
    }

    public void hideLoading() {
        this.showLoading.postValue(Boolean.valueOf(false));
    }

    public void selectCommunityTab() {
        resetCreatePage();
        setTabIndex(MainPageConst.COMMUNITY_INDEX);
    }

    /**
     * The field is updated first, then the one-shot event is posted. If several calls come before
     * delivery, observers see only the last index.
     */
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        this.tabIndexEvent.postValue(tabIndex);
    }

    public int getTabIndex() {
        return this.tabIndex;
    }

    /**
     * Heights add up and are clamped at zero: adding 120 and then -200 leaves 0, not -80.
     */
    public void addBaseFootHeight(int height) {
        baseFootHeight += height;
        if (baseFootHeight < 0) {
            baseFootHeight = 0;
        }
    }

    /**
     * Zero stands for the base height. With baseFootHeight at 120, passing 0 posts 120, while
     * passing 40 posts 40.
     */
    public void updateFileFooterHeight(int footerHeight) {
        if (footerHeight == 0) {
            footerHeight = baseFootHeight;
        }
        this.fileFooterHeight.postValue(footerHeight);
    }

    public LiveData<Integer> getFileFooterHeight() {
        return fileFooterHeight;
    }

    /**
     * The create-page state uses three values: 1 for expanded, 0 for reset and -1 for hidden.
     */
    public void expandCreatePage() {
        this.showCreatePage.postValue(1);
    }

    public void resetCreatePage() {
        this.showCreatePage.postValue(0);
    }

    public void hideCreatePage() {
        this.showCreatePage.postValue(-1);
    }

    public void showLoading() {
        this.showLoading.postValue(Boolean.valueOf(true));
    }

    public LiveData<Boolean> getHasWriteStorePermission() {
        return hasWriteStorePermission;
    }
}
