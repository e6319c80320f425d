/*
 * Holds the template data for the new-document page: a hot-rank presenter, a normal-work presenter
 * and updateWorkEvent, which the fragment observes. loadWorks reuses a cached hot-rank list when
 * it already holds enough items, and otherwise fetches a new list into updateWorkEvent.
 */
package com.melnoro.mindmaster.view.app_view.file.create_doc;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.data.EDPublish;
import com.melnoro.mindmaster.view.app_view.community.presenter.GetNormalWorkPresenter;
import com.melnoro.mindmaster.view.app_view.community.template_list.GetHotRankPresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Device;

import java.util.List;

public class CreateDocumentViewModel extends AndroidViewModel {
    public GetHotRankPresenter getHotRankPresenter;
    public GetNormalWorkPresenter getNormalWorkPresenter;

    public MutableLiveData<List<EDPublish>> updateWorkEvent;

    public CreateDocumentViewModel(@NonNull Application application) {
        super(application);
        getHotRankPresenter = new GetHotRankPresenter();
        getNormalWorkPresenter = new GetNormalWorkPresenter();
        updateWorkEvent = new MutableLiveData<>();
    }


    public void loadWorks() {
        List<EDPublish> value = getHotRankPresenter.hotRankEvent.getValue();
        // A cached hot-rank list with at least six items is re-posted to hotRankEvent. A null or
        // shorter list triggers a fresh load. For example, 4 cached items reload, while 8 are
        // re-posted.
        if(null == value || value.size() < 6) {
            // 展示普通作品
            if (Device.getInstance().isGlobalPackage()){
                // Global builds load normal works with the fixed arguments shown, including the
                // app's language code. Other builds load the hot rank. Both results go to
                // updateWorkEvent, not hotRankEvent.
                getNormalWorkPresenter.loadNormalWorks(0, 6, "PV", "DESC", null, null, AppConfig.getInstance().getLanguageCode(),
                        0, 1, updateWorkEvent);
            }else {
                // 热门排行
                getHotRankPresenter.loadHotRank(updateWorkEvent);
            }
        }else{
            // 刷新热门排行
            getHotRankPresenter.hotRankEvent.postValue(value);
        }
    }
}
