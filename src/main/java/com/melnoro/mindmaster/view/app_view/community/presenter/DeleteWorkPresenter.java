/*
 * Wraps the community service's delete-work request in an Observable that runs on the RxJava io
 * scheduler.
 */
package com.melnoro.mindmaster.view.app_view.community.presenter;

import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.service.community.CommunityApiService;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class DeleteWorkPresenter {

    CommunityApiService communityApiService;

    public DeleteWorkPresenter(){
        communityApiService = ServiceFactory.getService(CommunityApiService.class);
    }

    /**
     * Nothing is sent until the caller subscribes. Results also arrive on an io thread, so a
     * subscriber must switch threads before touching views.
     */
    public Observable deleteWork(int userId, int workId){
        return communityApiService.deleteWork(userId, workId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }


}
