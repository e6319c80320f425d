/*
 * Fetches the user's share list from the share-file service, converts each returned ShareFileData
 * into an EDShareFile and posts the list to shareEvent. The request and both callbacks run on the
 * io scheduler, so results go out with postValue from a background thread. After posting, a
 * successful response is also used on the active document. The code takes a clone of its MapFile
 * and looks for the share entry whose obj matches that document's path under the user's Share
 * folder. It stores that entry's id on the clone, or 0 when nothing matches, and writes the clone
 * through the file data store.
 */
package com.melnoro.mindmaster.view.app_view.file.share_cloud;

import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDShareFile;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.sharefile.ShareFileData;
import com.melnoro.ednet.retrofit.service.sharefile.ShareFileApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GetShareListPresenter {

    /**
     * Holds the converted list alongside the base success flag and message. Failures carry an
     * empty list, not null.
     */
    public class ShareListEvent extends PresenterBaseEvent {

        List<EDShareFile> shareFileList;

        public ShareListEvent(boolean success, String errorMsg, List<EDShareFile> shareFileList) {
            super(success, errorMsg);
            this.shareFileList = shareFileList;
        }

        public List getShareFileList() {
            return shareFileList;
        }
    }

    public SingleLiveData<ShareListEvent> shareEvent = new SingleLiveData<>();

    ShareFileApiService apiService;

    public GetShareListPresenter() {
        apiService = ServiceFactory.getService(ShareFileApiService.class);
    }

    public void loadShareList(int user_id) {
        apiService.getShareList(user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<List<ShareFileData>>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        // A failure still posts an event, so the UI can stop waiting. The empty
                        // list lets observers iterate without a null check.
                        shareEvent.postValue(new ShareListEvent(false, baseResponse.getMsg(), new ArrayList<>()));
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<ShareFileData>> shareFileBaseResponse) {
                        final List<ShareFileData> data = shareFileBaseResponse.data;
                        // Fields are copied one by one. An empty data list gives an empty
                        // fileList, which is still flagged as success when the status says so.
                        final List<EDShareFile> fileList = new ArrayList<>();
                        for (int j = 0;j<data.size();j++){
                            ShareFileData bean = data.get(j);

                            EDShareFile file = new EDShareFile();
                            file.id = bean.getId();
                            file.uuid = bean.getUuid();
                            file.title = bean.getTitle();
                            file.author = bean.getAuthor();
                            file.url =  bean.getUrl();
                            file.obj =  bean.getObj();
                            file.exp = bean.getExp();
                            file.sign =  bean.getSign();
                            file.allow_download = bean.getAllow_download();

                            file.like =  bean.getLike();
                            file.dislike =  bean.getDislike();
                            file.report = bean.getReport();
                            file.pv =  bean.getPv();
                            file.updated_at =  bean.getUpdated_at();
                            file.domain =  bean.getDomain();
                            fileList.add(file);
                        }
                        // The event flag compares status with the literal "success",
                        // case-sensitively, while the share-id step below is gated on isSuccess().
                        // The list is posted before the document is touched, so observers can see
                        // it before the stored share id changes.
                        shareEvent.postValue(new ShareListEvent("success".equals(shareFileBaseResponse.status), shareFileBaseResponse.getMsg(), fileList));
                        EDDocument activeDocument = DocManager.getActiveDocument();
                        // With no open document or no map file there is nothing to link, so only
                        // the list event is emitted.
                        if (activeDocument == null || activeDocument.getMapFile() == null) return;
                        MapFile mapFile = activeDocument.getMapFile().clone();
                        if (!shareFileBaseResponse.isSuccess()) return;
                        // The path joins the username, the localized Personal and Share folder
                        // names and the display name with File.separator. For example, if the
                        // folder names were "Personal" and "Share", user "ann" with file "Plan"
                        // gives "ann/Personal/Share/Plan".
                        final String path = AppConfig.getInstance().getUsername() +
                                File.separator +
                                AppConfig.getLocalizedString(R.string.Personal_str) +
                                File.separator +
                                AppConfig.getLocalizedString(R.string.Share_str) +
                                File.separator +
                                mapFile.getFileDisplayName();
                        // id stays 0 when no entry's obj equals the path, which clears any earlier
                        // share link. If several entries match, the first one wins.
                        int id = 0;
                        for (EDShareFile shareFile : fileList) {
                            if (shareFile.getObj().equals(path)) {
                                id = shareFile.getId();
                                break;
                            }
                        }
                        mapFile.setShareId(id);
                        // Persists the clone carrying the new share id.
                        Injection.getFileData().insertFile(mapFile);

                    }
                });
    }

}
