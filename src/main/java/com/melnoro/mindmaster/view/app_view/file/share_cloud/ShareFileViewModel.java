/*
 * Holds the state of the cloud-share screen: one instance of each share presenter, whose LiveData
 * the view observes, plus loading and finish flags. Each request takes the logged-in user's id
 * from LoginConst. Where the global package and the other build use different endpoints, the
 * presenter is chosen with Device.isGlobalPackage(). The method parameters chain the steps:
 * signature events feed uploadShareOss or uploadGlobalShareOss, and an UploadSvgEvent feeds
 * loadSvgMsg.
 */
package com.melnoro.mindmaster.view.app_view.file.share_cloud;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.setting.CheckCanSharePresenter;
import com.melnoro.util.Device;

public class ShareFileViewModel extends AndroidViewModel {

    public MutableLiveData<Boolean> shareFileFinish = new MutableLiveData<>();

    /**
     * Updated with postValue, so showLoading and hideLoading can be called from background
     * threads.
     */
    public final MutableLiveData<Boolean> showLoading = new MutableLiveData<>();

    /**
     * The presenters are created with the ViewModel and live as long as it does, so their LiveData
     * outlives configuration changes of the observing screen.
     */
    public GetFirstSvgMsgPresenter getFirstSvgMsgPresenter = new GetFirstSvgMsgPresenter();
    public GetFirstSvgSignPresenter getFirstSvgSignPresenter = new GetFirstSvgSignPresenter();
    public GlobalGetFirstSvgSignPresenter globalGetFirstSvgSignPresenter = new GlobalGetFirstSvgSignPresenter();
    public GetSecondSvgMsgPresenter getSecondSvgMsgPresenter = new GetSecondSvgMsgPresenter();
    public GetSecondSvgSignPresenter getSecondSvgSignPresenter = new GetSecondSvgSignPresenter();
    public GlobalGetSecondSvgSignPresenter globalGetSecondSvgSignPresenter = new GlobalGetSecondSvgSignPresenter();
    public GetShareFileMsgPresenter getShareFileMsgPresenter = new GetShareFileMsgPresenter();
    public GetShareListPresenter getShareListPresenter = new GetShareListPresenter();
    public UploadSharePresenter uploadOssPresenter = new UploadSharePresenter();
    public UpdateShareFilePresenter updateShareFilePresenter = new UpdateShareFilePresenter();
    public CheckCanSharePresenter checkCanSharePresenter = new CheckCanSharePresenter();

    public ShareFileViewModel(@NonNull Application application) {
        super(application);
    }

    public void checkCanShare() {
        checkCanSharePresenter.checkCanShare(LoginConst.getInstance().getUserId());
    }

    public void loadFirstSvgSign() {
        if (Device.getInstance().isGlobalPackage()) {
            globalGetFirstSvgSignPresenter.loadFirstSvgSign(LoginConst.getInstance().getUserId());
        } else {
            getFirstSvgSignPresenter.requestFirstSvgSign(LoginConst.getInstance().getUserId());
        }

    }

    public void loadSecondSvgSign(int id) {
        if (Device.getInstance().isGlobalPackage()) {
            globalGetSecondSvgSignPresenter.loadSecondSvgSign(LoginConst.getInstance().getUserId(), id);
        } else {
            getSecondSvgSignPresenter.requestSecondSvgSign(LoginConst.getInstance().getUserId(), id);
        }
    }

    public void loadShareList() {
        getShareListPresenter.loadShareList(LoginConst.getInstance().getUserId());

    }

    /**
     * A positive id means the file already has a share entry, so the second signature is
     * requested. An id of 0 or below requests the first, for example the 0 stored when no share
     * entry matched the document's path.
     */
    public void loadSvgSign(int id) {
        if (id > 0) {
            loadSecondSvgSign(id);
        } else {
            loadFirstSvgSign();
        }
    }

    public void hideLoading() {
        showLoading.postValue(false);
    }

    public void showLoading() {
        showLoading.postValue(true);
    }

    public void loadSvgMsg(UploadSharePresenter.UploadSvgEvent event) {
        if (Device.getInstance().isGlobalPackage()) {
            // The global package picks the first or second message update according to the event.
            // The other build sends every case to UpdateShareFilePresenter.
            if (event.isFirst()) {
                getFirstSvgMsgPresenter.updateFirstShareMsg(LoginConst.getInstance().getUserId(), event);
            } else {
                getSecondSvgMsgPresenter.updateSecondShareMsg(LoginConst.getInstance().getUserId(), event);
            }
        } else {
            // The user uid is passed in updateShareFile's url parameter.
            updateShareFilePresenter.updateShareFile(LoginConst.getInstance().getUserId(),
                    LoginConst.getInstance().getUserUid(), event);
        }

    }

    /**
     * Takes the non-global signature event; global signatures go through uploadGlobalShareOss
     * instead.
     */
    public void uploadShareOss(GetFirstSvgSignPresenter.ShareSignEvent event, ShareFileDialog.ShareOptions options) {
        uploadOssPresenter.submitUpload(event, options);
    }

    public void uploadGlobalShareOss(GlobalGetFirstSvgSignPresenter.FirstSignEvent event, ShareFileDialog.ShareOptions options) {
        uploadOssPresenter.submitGlobalUpload(event, options);
    }
}
