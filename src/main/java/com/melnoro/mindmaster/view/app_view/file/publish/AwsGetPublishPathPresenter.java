/*
 * Requests the publish path for the logged-in user from the community API on an IO thread. The
 * outcome is posted as an AwsPublishEvent on awsPublishPathEvent for observers to read. Both the
 * failure and the success callbacks post an event, so a call to fetchPublishPath does not end
 * silently in either path.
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

public class AwsGetPublishPathPresenter {

    /**
     * Results are posted here from a background thread, which is why postValue is used.
     */
    public SingleLiveData<AwsPublishEvent> awsPublishPathEvent = new SingleLiveData<>();
    protected final CommunityApiService communityApiService = ServiceFactory.getService(CommunityApiService.class);


    public void fetchPublishPath() {
         // Both the subscription and its callbacks stay on the IO scheduler, and nothing here
         // touches views.
         communityApiService.getAwsPublishPath(LoginConst.getInstance().getUserId())
                 .subscribeOn(Schedulers.io())
                 .observeOn(Schedulers.io())
                 .subscribe(new BaseDefaultObserver<BaseResponse<PublishPathInfoData>>() {

                     @Override
                     public void onFail(BaseResponse response) {
                         super.onFail(response);
                         // Failures carry the server message and null data.
                         awsPublishPathEvent.postValue(new AwsPublishEvent(false, response.getMsg(), null));
                     }

                     @Override
                     public void onSuccess(BaseResponse data) {
                         BaseResponse<PublishPathInfoData> rsp = data;
                         PublishPathInfoData rspData = rsp.data;
                         // A delivered response still counts as failed unless its status is
                         // exactly "success". The returned data is passed along either way.
                         boolean result = "success".equals(data.status);
                         AwsPublishEvent event = new AwsPublishEvent(result, rsp.getMsg(), rspData);
                         awsPublishPathEvent.postValue(event);
                     }
                 });
    }


    /**
     * Adds the returned path data to the base event's result flag and message. The data is null
     * when the request failed.
     */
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
