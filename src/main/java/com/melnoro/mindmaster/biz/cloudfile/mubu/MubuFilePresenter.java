/*
 * Runs a Mubu share-link import. It parses the link and resolves the password, requests the file
 * data from the conversion service on an IO thread, and reports back to its view on the main
 * thread. Data that arrives is cached through MubuFileImporter under the share id, and the view
 * receives that id. A failed request shows a link-error or generic-failure message, or for the
 * needPwd message a password prompt.
 */
package com.melnoro.mindmaster.biz.cloudfile.mubu;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.cloudfile.MubuOriginData;
import com.melnoro.ednet.retrofit.service.file.ConvertApiService;
import com.melnoro.mindmaster.biz.base.BasePresenter;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.util.StringUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MubuFilePresenter extends BasePresenter implements MubuContract.IMubuFilePresenter {
    private static final String TAG = "MubuFilePresenter";
    private static final String NEED_PWD = "needPwd";
    private static final String ERROR_LINK = "errorLink";
    private ConvertApiService convertApiService;
    private MubuContract.IMubuFileView mubuFileView;
    private MubuOriginData mubuOriginData;

    public MubuFilePresenter(MubuContract.IMubuFileView mubuFileView) {
        this.mubuFileView = mubuFileView;
    }

    @Override
    public void importMubu(String link, String pwd) {
        MubuShareLinkData mubuShareLinkData = MubuHelper.parseShareLink(link);
        // Invalid links stop here with an error message, and no request is made.
        if (!mubuShareLinkData.isShareLink()) {
            mubuFileView.showMessageRes(R.string.tip_import_mubu_link_error);
            return;
        }
        // An explicit password wins over one parsed from the link; if both are blank, null is sent
        // rather than an empty string.
        if (StringUtils.isBlank(pwd)) {
            pwd = mubuShareLinkData.getSharePwd();
        }
        if (StringUtils.isBlank(pwd)) {
            pwd = null;
        }
        // Effectively final copy for the observer below, which uses it to tell a wrong password
        // from a missing one.
        String fPwd = pwd;
        // The view's callbacks show dialogs and set live data, so they run on the main thread.
        getConvertApiService().getMubuFileData(LoginConst.getInstance().getUserId(), mubuShareLinkData.getShareId(), pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDefaultObserver<BaseResponse<MubuOriginData>>() {
                    @Override
                    public void onStart(Disposable d) {
                        super.onStart(d);
                        // Tracked in BasePresenter's mDisposable so the subscription can be
                        // disposed from there.
                        mDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<MubuOriginData> mubuOriginDataBaseResponse) {
                        // A response whose data is null gets no view callback at all.
                        if (mubuOriginDataBaseResponse.data != null) {
                            saveImportedData(mubuShareLinkData.getShareId(), mubuOriginDataBaseResponse.data);
                        }
                    }

                    @Override
                    public void onFail(BaseResponse mubuOriginDataBaseResponse) {
                        super.onFail(mubuOriginDataBaseResponse);
                        if (ERROR_LINK.equals(mubuOriginDataBaseResponse.getMsg())) {
                            mubuFileView.showMessageRes(R.string.tip_import_mubu_link_error);
                        } else if (NEED_PWD.equals(mubuOriginDataBaseResponse.getMsg())) {
                            // The raw link is passed back, so the retry parses it again. If a
                            // non-blank password was already sent, the view also gets a
                            // wrong-password message.
                            mubuFileView.showPasswordInput(link);
                            if (!StringUtils.isBlank(fPwd)) {
                                mubuFileView.showMessageRes(R.string.tip_import_mubu_pwd_error);
                            }
                        } else {
                            mubuFileView.showMessageRes(R.string.tip_request_fail);
                        }
                    }
                });
    }

    public ConvertApiService getConvertApiService() {
        // Created on first use and reused for later imports by this presenter.
        if (this.convertApiService == null) {
            this.convertApiService = ServiceFactory.getService(ConvertApiService.class);
        }
        return convertApiService;
    }

    /**
     * The importer cache is cleared before this data is cached. The view then receives the share
     * id, not the data, as its success value.
     */
    public void saveImportedData(String shareId, MubuOriginData data) {
        this.mubuOriginData = data;
        MubuFileImporter.clearOriginDataCache();
        MubuFileImporter.cacheOriginData(shareId, data);
        mubuFileView.onImportSuccess(shareId);
    }


}
