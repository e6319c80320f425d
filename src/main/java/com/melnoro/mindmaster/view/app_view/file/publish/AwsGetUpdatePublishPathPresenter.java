/*
 * Asks the community API for the publish path used to update an existing article, keyed by the
 * logged-in user and the article id. The outcome is posted as an AwsPublishEvent on
 * awsPublishPathEvent. The call and its callbacks run on the IO scheduler, so results reach
 * observers only through postValue.
 */
package com.melnoro.mindmaster.view.app_view.file.publish;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.community.PublishPathInfoData;
import com.melnoro.ednet.retrofit.service.community.CommunityApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class AwsGetUpdatePublishPathPresenter {

    /**
     * Holds the latest update-path result for observers.
     */
    public SingleLiveData<AwsPublishEvent> awsPublishPathEvent = new SingleLiveData<>();
    protected final CommunityApiService communityApiService = ServiceFactory.getService(CommunityApiService.class);


    /**
     * articleId selects which article the path is for. It is sent unchanged together with the
     * current user id.
     */
    public void fetchUpdatePublishPath(int articleId) {
         communityApiService.getUpdateAwsPublishPath(LoginConst.getInstance().getUserId(), articleId)
                 .subscribeOn(Schedulers.io())
                 .observeOn(Schedulers.io())
                 .subscribe(new BaseDefaultObserver<BaseResponse<PublishPathInfoData>>() {

                     @Override
                     public void onFail(BaseResponse response) {
                         super.onFail(response);
                         // A failed request still posts an event with result false, the server
                         // message and null data, so observers are not left waiting.
                         awsPublishPathEvent.postValue(new AwsPublishEvent(false, response.getMsg(), null));
                     }

                     @Override
                     public void onSuccess(BaseResponse data) {
                         BaseResponse<PublishPathInfoData> rsp = data;
                         PublishPathInfoData rspData = rsp.data;
                         // The status must equal "success" exactly. Any other value, or null,
                         // gives result false while still passing the returned data along.
                         boolean result = "success".equals(data.status);
                         AwsPublishEvent event = new AwsPublishEvent(result, rsp.getMsg(), rspData);
                         awsPublishPathEvent.postValue(event);
                     }
                 });
    }


    public class AwsPublishEvent extends PresenterBaseEvent {

        PublishPathInfoData publishPathInfoData;

        public AwsPublishEvent(boolean result, String msg, PublishPathInfoData publishPathInfoData) {
            super(result, msg);
            this.publishPathInfoData = publishPathInfoData;
        }

        public PublishPathInfoData getPublishPathInfoData() {
            return publishPathInfoData;
        }
    }
}
