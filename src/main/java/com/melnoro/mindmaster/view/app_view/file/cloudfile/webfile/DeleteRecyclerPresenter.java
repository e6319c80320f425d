/*
 * Sends one deleteRecycler request with three id lists and reports the outcome once through
 * deleteEvent. Observers receive a PresenterBaseEvent carrying a success flag and the server's
 * message.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.file.WebFileApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * 删除回收站功能Presenter
 */
public class DeleteRecyclerPresenter {
    /**
     * Written with postValue, since results arrive on an io thread.
     */
    public SingleLiveData<PresenterBaseEvent> deleteEvent = new SingleLiveData<>();
    
    private WebFileApiService webFileApiService =
            ServiceFactory.getService(WebFileApiService.class);

    /**
     * 删除回收站文件
     * 
     * @param fileIds 文件id集合
     * @param folderIds 文件夹id集合
     * @param emmxFileIds emmx文件id集合
     */
    public void deleteRecyclerItems(List fileIds, List folderIds, List emmxFileIds) {
        // The three lists go to the service as given, untyped.
        Observable<BaseResponse> observable = webFileApiService
                .deleteRecycler(fileIds, folderIds, emmxFileIds);
        
        observable.observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse>() {
            @Override
            public void onFail(BaseResponse baseResponse) {
                super.onFail(baseResponse);
                // Failure is always reported as false, with the message from the failed response.
                deleteEvent.postValue(new PresenterBaseEvent(false, baseResponse.getMsg()));
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Even in onSuccess the flag comes from the response body, so an event posted here
                // can still be false.
                deleteEvent.postValue(new PresenterBaseEvent(baseResponse.isSuccess(), baseResponse.getMsg()));
            }
        });
    }
}
