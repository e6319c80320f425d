/*
 * Sends the share metadata held in an UploadSvgEvent to the share-file service and posts a
 * ShareFileEvent on shareFileMsgEvent. The request runs on the io scheduler, and both callbacks
 * post from there. On success the event combines the server's link with the title and local
 * thumbnail path taken from the same UploadSvgEvent. The observer therefore gets link and display
 * data together without a second lookup.
 */
package com.melnoro.mindmaster.view.app_view.file.share_cloud;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.sharefile.ShareMsgData;
import com.melnoro.ednet.retrofit.service.sharefile.ShareFileApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class UpdateShareFilePresenter {

    /**
     * Failure events carry a null link, title and thumbnail.
     */
    public class ShareFileEvent extends PresenterBaseEvent {

        String link;
        String title;
        String localThump;

        public ShareFileEvent(boolean success, String errorMsg, String link, String title, String localThump) {
            super(success, errorMsg);
            this.link = link;
            this.title = title;
            this.localThump = localThump;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }

    public SingleLiveData<ShareFileEvent> shareFileMsgEvent = new SingleLiveData<>();

    ShareFileApiService apiService;

    public UpdateShareFilePresenter() {
        apiService = ServiceFactory.getService(ShareFileApiService.class);
    }

    /**
     * ShareFileViewModel passes the user's uid as url.
     */
    public void updateShareFile(int user_id,
                                String url,
                                UploadSharePresenter.UploadSvgEvent e) {
        // Java arguments are positional, so this order must match the declaration of
        // updateShareFileMsg.
        apiService.updateShareFileMsg(user_id, url,
                        e.getFileName(),
                        e.getKey(),
                        e.getExp(),
                        e.getAuthor(),
                        e.getDownload(),
                        e.getShareActivity(),
                        e.getFileId(),
                        e.getSrcFile(),
                        e.getSrcFolder(),
                        e.getPassword())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<ShareMsgData>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        shareFileMsgEvent.postValue(new ShareFileEvent(false, baseResponse.getMsg(), null, null, null));
                    }

                    @Override
                    public void onSuccess(BaseResponse<ShareMsgData> shareFileBaseResponse) {
                        final ShareMsgData data = shareFileBaseResponse.getData();
                        // The flag compares status with the literal "success". The title and
                        // thumbnail come from the captured request event e, not from the response.
                        shareFileMsgEvent.postValue(new ShareFileEvent("success".equals(shareFileBaseResponse.status), shareFileBaseResponse.getMsg(), data.getLink(), e.getFileName(), e.getLocalThump()));

                    }
                });
    }

}
