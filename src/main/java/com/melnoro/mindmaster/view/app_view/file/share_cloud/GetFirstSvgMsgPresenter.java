/*
 * Sends a share's first-stage details (name, author, key, object, expiry, download setting, page
 * size) to the share service, then posts one FirstSignEvent to firstShareMsgEvent whatever the
 * outcome. The expiry sent is the event's date plus 3650 days, in seconds. The request runs on the
 * io scheduler, and its result is observed there too, so the event is posted from a background
 * thread. A success event carries the link from the response, while a failure event carries only
 * the message.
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

public class GetFirstSvgMsgPresenter {

    /**
     * Single-delivery LiveData holding the last result of updateFirstShareMsg.
     */
    public SingleLiveData<FirstSignEvent> firstShareMsgEvent = new SingleLiveData<>();
    ShareFileApiService apiService = ServiceFactory.getService(ShareFileApiService.class);

    public void updateFirstShareMsg(int shareSvgId, UploadSharePresenter.UploadSvgEvent event) {
        // 3650 days in milliseconds: 3650 × 86,400,000 = 315,360,000,000.
        long daysToMillisExp = SystemUtil.daysToMillis(3650);
        long parseDateToMillis = MapFileUtil.parseDateToMillis(event.getExp());
        // Milliseconds to seconds: a parsed value of 1,000,000,000,000 gives (1,000,000,000,000 +
        // 315,360,000,000) / 1000 = 1,315,360,000.
        long exp = (parseDateToMillis + daysToMillisExp) / 1000;
        // The last argument is always the fixed string "aws".
        apiService.updateFirstSvgMsg(shareSvgId, event.getFileName(), event.getAuthor(),
                        event.getKey(), event.getObj(), exp, event.getDownload(), event.getPageSize(), "aws")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<GlobalShareMsgData>>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        GlobalShareMsgData globalShareMsgData = (GlobalShareMsgData) response.getData();
                        boolean success = "success".equals(response.status);
                        int shareId = event.getShareId();
                        // The link is empty, not null, when the status is not "success" or the
                        // data is missing; the failure path uses null instead.
                        String link = success && globalShareMsgData != null ? globalShareMsgData.getUrl() : "";
                        // Title, thumbnail path and share id come from the request event, not the
                        // response.
                        firstShareMsgEvent.postValue(new FirstSignEvent(success, response.getMsg(),
                                link, event.getFileName(), event.getLocalThump(), shareId));
                    }

                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        // Failure events carry no link, title, path, and a share id of 0.
                        firstShareMsgEvent.postValue(new FirstSignEvent(false, response.getMsg(), null, null, null, 0));
                    }
                });
    }


    /**
     * Non-static inner class, so each event holds a reference to this presenter.
     */
    public class FirstSignEvent extends PresenterBaseEvent {
        String link;
        String title;
        String localThump;
        int shareId;

        public FirstSignEvent(boolean success, String msg, String link, String title, String path, int shareId) {
            super(success, msg);
            this.link = link;
            this.title = title;
            // The path argument is stored as localThump.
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
