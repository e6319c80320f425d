/*
 * Holds the UI state and one-off events that community template list screens exchange; it loads
 * nothing itself. Every LiveData is created when its field is initialised. Setters and notify
 * methods publish with postValue, so they can be called from any thread and observers receive the
 * value later on the main thread. Six getters return the plain LiveData type, so callers can only
 * observe through them. getCanFresh and getSearchFileSize return MutableLiveData, and the public
 * fields are exposed directly.
 */
package com.melnoro.mindmaster.view.app_view.community.template_list;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.data.EDPublish;
import com.example.livedata_bus.LazyLiveData;
import com.example.livedata_bus.SingleLiveData;
import com.example.livedata_bus.SingleMutableLiveData;

public class TemplateListViewModel extends AndroidViewModel {

    private final LazyLiveData<Integer> communityItemLayout = new LazyLiveData<>();
    private final SingleLiveData<Boolean> updateCommunityEvent = new SingleLiveData<>();
    public final SingleLiveData<EDPublish> viewWork = new SingleLiveData<>();
    public final MutableLiveData<EDPublish> viewWorkResult = new MutableLiveData<>();
    public final SingleLiveData<Boolean> freshData = new SingleLiveData<>();
    public final MutableLiveData<Boolean> freshShield = new MutableLiveData<>();

    private final SingleMutableLiveData<LabelEvent> updateLabelEvent = new SingleMutableLiveData<>();


    private final SingleMutableLiveData<Integer> updatePayIndexEvent = new SingleMutableLiveData<>();


    private final SingleLiveData<Boolean> obtainWorkEvent = new SingleLiveData<>();

    private final SingleLiveData<Boolean> updateAdapterEvent = new SingleLiveData<>();

    private final SingleLiveData<Boolean> refreshStateEvent = new SingleLiveData<>();


    private final SingleLiveData<Integer> scrollOffsetEvent = new SingleLiveData<>();

    private final MutableLiveData<Boolean> canFresh = new MutableLiveData<>();
    private final MutableLiveData<Integer> searchFileSize = new MutableLiveData<>();

    public TemplateListViewModel(@NonNull Application application) {
        super(application);
    }


    public LiveData<Boolean> getObtainWorkEvent() {
        return obtainWorkEvent;
    }

    public void setObtainWork(boolean isObtain) {
        obtainWorkEvent.postValue(isObtain);
    }

    public LiveData<Boolean> getRefreshStateEvent() {
        return refreshStateEvent;
    }

    public void setRefreshState(boolean isNeedShow) {
        refreshStateEvent.postValue(isNeedShow);
    }

    public LiveData<Boolean> getUpdateAdapterEvent() {
        return updateAdapterEvent;
    }

    /**
     * Posts the constant true; the value carries nothing beyond the fact that an update was
     * requested.
     */
    public void notifyAdapterUpdate() {
        updateAdapterEvent.postValue(true);
    }

    public SingleLiveData<Boolean> getUpdateCommunityEvent() {
        return updateCommunityEvent;
    }

    public void notifyCommunityUpdate() {
        updateCommunityEvent.postValue(true);
    }

    public LiveData<Integer> getCommunityItemLayout() {
        return communityItemLayout;
    }

    /**
     * showType is posted as given, with no range check.
     */
    public void setCommunityItemLayout(int showType) {
        communityItemLayout.postValue(showType);
    }

    public LiveData<LabelEvent> getUpdateLabelEvent() {
        return updateLabelEvent;
    }

    /**
     * Stores the enum's ordinal rather than the enum, so observers must map listType back through
     * ListType; for example, the third constant arrives as 2, and reordering the constants changes
     * these numbers.
     */
    public void setUpdateLabel(int id, ListType type) {
        updateLabelEvent.postValue(new LabelEvent(id, type.ordinal()));
    }

    /**
     * A mutable pair holding the class id and the ListType ordinal, exactly as passed to
     * setUpdateLabel.
     */
    public static class LabelEvent {
        public int classId;
        public int listType;

        public LabelEvent(int classId, int listType) {
            this.classId = classId;
            this.listType = listType;
        }
    }


    public LiveData<Integer> getUpdatePayIndexEvent() {
        return updatePayIndexEvent;
    }

    public void setPayIndex(int index) {
        updatePayIndexEvent.postValue(index);
    }

    /**
     * This class has no setter for this event; the event is reachable only through this getter.
     */
    public SingleLiveData<Integer> getScrollOffsetEvent() {
        return scrollOffsetEvent;
    }

    /**
     * Returned as MutableLiveData, so callers set the value themselves; nothing in this class
     * writes it, and the same holds for searchFileSize.
     */
    public MutableLiveData<Boolean> getCanFresh() {
        return canFresh;
    }

    public MutableLiveData<Integer> getSearchFileSize() {
        return searchFileSize;
    }
}
