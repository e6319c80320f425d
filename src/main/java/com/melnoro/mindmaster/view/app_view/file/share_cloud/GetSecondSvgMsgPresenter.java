/*
 * Sends a share's second-stage details (share id, file name, expiry, download setting, page size)
 * to the share service and posts one SecondSignEvent to secondShareMsgEvent on each outcome. The
 * expiry is computed as in the first stage: the event's date in milliseconds plus 3650 days,
 * divided by 1000 to give seconds. The call and its result both run on the io scheduler. The
 * thumbnail path and share id in the event are taken from the UploadSvgEvent passed in.
 */
package com.melnoro.mindmaster.view.app_view.file.share_cloud;

import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.sharefile.GlobalShareMsgData;
import com.melnoro.ednet.retrofit.service.sharefile.ShareFileApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class GetSecondSvgMsgPresenter {
    /**
     * Single-delivery LiveData holding the last result of updateSecondShareMsg.
     */
    public SingleLiveData<SecondSignEvent> secondShareMsgEvent = new SingleLiveData<>();
    ShareFileApiService apiService = ServiceFactory.getService(ShareFileApiService.class);

    public void updateSecondShareMsg(int shareSvgId, UploadSharePresenter.UploadSvgEvent event) {
        long daysToMillisExp = SystemUtil.daysToMillis(3650);
        long parseDateToMillis = MapFileUtil.parseDateToMillis(event.getExp());
        // For example, a parsed 2,000,000,000,000 ms gives (2,000,000,000,000 + 315,360,000,000) /
        // 1000 = 2,315,360,000 seconds.
        long exp = (parseDateToMillis + daysToMillisExp) / 1000;
        // Unlike the first stage, the share id from the event is sent, while author, key and
        // object are not; "aws" is fixed.
        apiService.updateSecondSvgMsg(shareSvgId, event.getShareId(), event.getFileName(), exp,
                        event.getDownload(), event.getPageSize(), "aws")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<GlobalShareMsgData>>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        GlobalShareMsgData globalShareMsgData = (GlobalShareMsgData) response.getData();
                        boolean success = "success".equals(response.status);
                        int shareId = event.getShareId();
                        // Empty string when the status is not "success" or no data came back.
                        String link = success && globalShareMsgData != null ? globalShareMsgData.getUrl() : "";
                        secondShareMsgEvent.postValue(new SecondSignEvent(success, response.getMsg(),
                                link, event.getFileName(), event.getLocalThump(), shareId));
                    }

                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        // Failure events carry null link, title and path, and share id 0.
                        secondShareMsgEvent.postValue(new SecondSignEvent(false, response.getMsg(), null, null, null, 0));
                    }
                });
    }

    /**
     * Inner class, so creating it needs an instance of the enclosing presenter.
     */
    public class SecondSignEvent extends PresenterBaseEvent {
        String link;
        String title;
        String localThump;
        int shareId;

        public SecondSignEvent(boolean success, String msg, String link, String title, String path, int shareId) {
            super(success, msg);
            this.link = link;
            this.title = title;
            this.localThump = path;
            this.shareId = shareId;
        }

        public String getLink() {
            return link;
        }

        public String getLocalThump() {
            return localThump;
        }

        public int getShareId() {
            return shareId;
        }

        public String getTitle() {
            return title;
        }
    }
}
