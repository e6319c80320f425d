/*
 * Copies a community work into the user's own files through the community service and reports the
 * result as a CopyToSelfEvent on useEvent. addUseCountAndCopy first raises the work's use count
 * and only on success goes on to copyToSelf, so both paths end in one event posted from the io
 * thread. On failure, two known server messages are turned into localized tips.
 */
package com.melnoro.mindmaster.view.app_view.community.presenter;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.community.CopyToSelfData;
import com.melnoro.ednet.retrofit.service.community.CommunityApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class GetCopyToSelfPresenter {

    /**
     * objPath, lastModify, eTag and size are filled only by a successful response that carries
     * data. Otherwise they stay null or 0.
     */
    public class CopyToSelfEvent extends PresenterBaseEvent {


        String objPath;
        String lastModify;
        String eTag;
        long size;

        public CopyToSelfEvent(boolean success, String errorMsg) {
            super(success, errorMsg);
        }

        public String getObjPath(){
            return objPath;
        }

        public long getSize(){
            return size;
        }

        public String getETag(){
            return eTag;
        }
    }

    CommunityApiService communityApiService;
    /**
     * One event per copy attempt, posted with postValue from the io thread.
     */
    public SingleLiveData<CopyToSelfEvent> useEvent = new SingleLiveData<>();

    public GetCopyToSelfPresenter(){
        communityApiService = ServiceFactory.getService(CommunityApiService.class);
    }

    public void copyToSelf(int userId, int workId, int member, String lang){
        // "mobile" is sent as a fixed argument with every copy request.
        communityApiService.copyToSelf(userId, workId, member, "mobile", lang)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<CopyToSelfData>>(){
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        // The message stays empty when a failure's data is not a String, or when
                        // it matches neither phrase below.
                        String errorMsg = "";
                        if((data.data != null) && (data.data instanceof String)){
                            // The server's raw text is checked for two phrases, one about running
                            // out of space and one about too many files. Each is mapped to a
                            // localized tip from the edbean resources.
                            if(((String)data.data).contains("You do not have enough space.")){
                                errorMsg = AppConfig.getLocalizedString(R.string.tip_upload_fail_not_enough_space);
                            }else if(((String)data.data).contains("file num is over limit")){
                                errorMsg = AppConfig.getLocalizedString(R.string.tip_free_file_over_count);
                            }
                        }
                        // Here success is always false, whereas addUseCountAndCopy's onFail passes
                        // on the response's own flag.
                        CopyToSelfEvent mEvent = new CopyToSelfEvent(false, errorMsg);
                        useEvent.postValue(mEvent);

                    }

                    @Override
                    public void onSuccess(BaseResponse<CopyToSelfData> data) {
                        CopyToSelfData copyData = data.data;
                        CopyToSelfEvent mEvent = new CopyToSelfEvent(data.isSuccess(), data.getMsg());
                        if(copyData != null){
                            mEvent.objPath = copyData.getObject();
                            mEvent.lastModify = copyData.getLastModified();
                            mEvent.eTag = copyData.geteTag();
                            // The size arrives as a string and is kept on the event as a long.
                            mEvent.size = StringUtils.parseLongSafe(copyData.getSize());
                        }
                        useEvent.postValue(mEvent);
                    }
                });
    }

    //copyToSelf附带添加work的使用量
    public void addUseCountAndCopy(int userId, int workId, int member, String lang){
        // The 1 is the amount added to the use count. The copy starts only after this request
        // succeeds, so a failed count update never leads to a copy.
        communityApiService.addUseCount(userId, 1, workId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>(){
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        // This failure posts the count response's flag and message, and copyToSelf
                        // is not called.
                        CopyToSelfEvent mEvent = new CopyToSelfEvent(data.isSuccess(), data.getMsg());
                        useEvent.postValue(mEvent);
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        copyToSelf(userId, workId, member, lang);
                    }
                });
    }

}
