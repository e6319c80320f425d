/*
 * Backs the cloud note screens through SuperNoteApiService. It creates a note bound to the active
 * mind-map shape, deletes selected notes one after another, and renames and shares notes. It also
 * refreshes a file's note links. Requests run on the io scheduler, and the UI hears of outcomes
 * through LiveData fields or toasts. createNote may first upload a map file that has no cloud id,
 * then call itself again with the uploaded file. Deletion feeds DeleteNoteObserver results into a
 * concatMap chain whose subscription is held in compositeDisposable and dropped in onCleared.
 * Static accessors hand an instance's LiveData to callers, including this class's anonymous
 * observers.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.cloudnote;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseRequest;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.ednet.retrofit.model.webfile.SuperNoteCreateData;
import com.melnoro.ednet.retrofit.model.webfile.SuperNoteItemData;
import com.melnoro.ednet.retrofit.model.webfile.SuperNoteRefreshRequest;
import com.melnoro.ednet.retrofit.model.webfile.SuperNoteRequest;
import com.melnoro.ednet.retrofit.service.file.SuperNoteApiService;
import com.melnoro.mindmaster.biz.cloudfile.CloudMapFileHelper;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.biz.oss.CloudTaskManager;
import com.melnoro.mindmaster.biz.oss.DefaultOssTaskObserver;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.view.app_view.show_file.MindFragment;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SuperNoteViewModel extends ViewModel {
    private static final String TAG = "SuperNoteViewModel";
    private static final int PAGE_SIZE = 50;

    /**
     * Page counter for loadNotes; a refresh resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Static, so it is shared by every instance. It is set to true after a successful create and
     * is not reset in this class.
     */
    public static boolean hasChangedData = false;
    /**
     * Together with isLoading, gates loadNotes. A load-more call is skipped once this is false,
     * while a refresh sets it back to true.
     */
    private boolean hasMoreData = true;
    private boolean isLoading = false;
    private final MutableLiveData<List<SuperNoteItemData>> superNoteListLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> errorLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> refreshingLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> emptyStateLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> toastMessageLiveData = new MutableLiveData<>();
    private final SingleLiveData<SuperNoteCreateData> createSuperNoteData = new SingleLiveData<>();
    private final SingleLiveData<Boolean> createSuperNumLimitData = new SingleLiveData<>();
    private final MutableLiveData<SuperNoteCreateData> updateSuperNoteData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showNotePageMenuLiveData = new MutableLiveData<>();
    private final SingleLiveData<ActionData> shareLiveData = new SingleLiveData<>();

    private final List<SuperNoteItemData> cachedNoteList = new ArrayList<>();
    private final MutableLiveData<DeleteResult> deleteResultLiveData = new MutableLiveData<>();

    private final SuperNoteApiService apiService;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public MutableLiveData<SuperNoteCreateData> getUpdateSuperNoteLiveData() {
        return updateSuperNoteData;
    }

    public SuperNoteViewModel() {
        // One service proxy per view model, reused by every request below.
        this.apiService = ServiceFactory.getService(SuperNoteApiService.class);
        LogUtils.logInfo(TAG, "SuperNoteViewModel created");
    }

    /**
     * A refresh resets paging and raises refreshingLiveData, while a load-more raises
     * loadingLiveData. isLoading, set at the end, is the flag the first check reads, so a second
     * call while it is true returns before touching any LiveData.
     */
    public void loadNotes(boolean isRefresh) {
        if (isLoading) {
            LogUtils.logInfo(TAG, "Already loading, skip request");
            return;
        }
        if (isRefresh) {
            currentPage = 1;
            hasMoreData = true;
            refreshingLiveData.setValue(true);
        } else {
            if (!hasMoreData) {
                LogUtils.logInfo(TAG, "No more data to load");
                return;
            }
            loadingLiveData.setValue(true);
        }
        isLoading = true;
        LogUtils.logInfo(TAG, "Loading super note list, page: " + currentPage + ", isRefresh: " + isRefresh);
    }


    /**
     * Acts only when there is an active document with a doc aider and an active shape. If the
     * shape already has a super note, that note is opened: a MindFragment gets the in-app menu and
     * any other fragment gets the web URL. Otherwise a new note is created for the shape and the
     * document's map file.
     */
    public void openNoteForCurrentShape(EDBaseFragment fragmentBase) {
        EDDocument document = DocManager.getActiveDocument();
        if (document != null && document.getDocAider() != null) {
            EDMMShape eDMMShape = document.getDocAider().getActiveShape();
            if (eDMMShape == null) {
                return;
            }
            boolean isMindMap = fragmentBase instanceof MindFragment;
            if (eDMMShape.hasSuperNotes()) {
                String noteKey = eDMMShape.getSuperNote().getNoteId();
                openSuperNote(fragmentBase.requireActivity(), this.getShowNotePageMenuLiveData(), noteKey, eDMMShape.getSuperNote().getNoteName(), isMindMap);
                return;
            }
            createNote(eDMMShape, document.getMapFile());
        }
    }

    /**
     * In the mind map branch only liveData is touched; noteKey and title are used only for the URL
     * route.
     */
    public static void openSuperNote(Context context, MutableLiveData liveData, String noteKey,String title, boolean isMindMap) {
        if (isMindMap) {
            postTrueValue(liveData);
        } else {
            // Passes an empty parameter map, so the URL carries only the note key, iscef and lang.
            SuperNoteViewModel.openSuperNoteUrl(context, noteKey, title, new HashMap<>());
        }
    }

    public static void postTrueValue(MutableLiveData liveData) {
        // postValue lets this be called off the main thread; observers receive true later on the
        // main thread.
        liveData.postValue(true);
    }

    public static void openSuperNoteUrl(Context context, String noteKey, String title, Map params) {
        // A null map is replaced so that the query-append call always gets a map.
        if (params == null) {
            params = new HashMap<>();
        }
        // The URL is built as the base plus noteKey plus "?iscef=1&lang=" plus the lower-cased
        // language code, and then params are appended. For example, key "k1" with language "EN"
        // gives the base followed by "k1?iscef=1&lang=en".
        String url = RouterManager.appendQueryParamsToUrl(NetConst.SUPER_NOTE_FULL_ONLINE + noteKey + "?iscef=1&lang=" 
               + AppConfig.getInstance().getLanguageCode().toLowerCase(), params);
        ActionData actionData = ActionData.newBuilder()
                .withUrl(url)
                .withTitle(title)
                .build();
        RouterManager.routeAction(context, actionData);
    }

    /**
     * These static accessors return the instance's private LiveData as raw types. The anonymous
     * observers in this class call them with SuperNoteViewModel.this.
     */
    public static SingleLiveData getShareLiveData(SuperNoteViewModel viewModel) {
        return viewModel.shareLiveData;
    }

    public static MutableLiveData getLoadingLiveData(SuperNoteViewModel viewModel) {
        return viewModel.loadingLiveData;
    }

    public static SingleLiveData getCreateSuperNoteData(SuperNoteViewModel viewModel) {
        return viewModel.createSuperNoteData;
    }

    public static SingleLiveData getCreateSuperNumLimitData(SuperNoteViewModel viewModel) {
        return viewModel.createSuperNumLimitData;
    }

    public static MutableLiveData getUpdateSuperNoteData(SuperNoteViewModel viewModel) {
        return viewModel.updateSuperNoteData;
    }

    public static CompositeDisposable getCompositeDisposable(SuperNoteViewModel viewModel) {
        return viewModel.compositeDisposable;
    }

    public static MutableLiveData getDeleteResultLiveData(SuperNoteViewModel viewModel) {
        return viewModel.deleteResultLiveData;
    }

    /**
     * Create new note; a map file not yet in the cloud is uploaded first
     */
    public void createNote(EDMMShape eDMMShape, MapFile mapFile) {
        // Empty ids are sent when there is no shape, so the request can still be built.
        String pageId = "";
        String shapeId = "";
        if (eDMMShape != null) {
            pageId = "" + eDMMShape.getPage().getId();
            shapeId = "" + eDMMShape.getShapeId();
        }
        String fileCloudId = "";
        String fileCloudPath = "";
        if (mapFile != null) {
            fileCloudId = mapFile.fileCloudId;
            fileCloudPath = MapFileUtil.trimPersonalPrefix(mapFile.fileCloudPath, 0);
        }
        // A blank cloud id or "-1" means the map file is not yet in the cloud. It is backed up
        // first, and on completion createNote runs again with task.originRequest as the map file.
        if (mapFile != null && (StringUtils.isBlank(fileCloudId) || Objects.equals(fileCloudId, "-1"))) {
            CloudMapFileVO cloudMapFileVO = FileDataConverters.toCloudMapFileVO(mapFile);
            CloudTaskManager.getInstance().startBackupUploadTask(cloudMapFileVO, new DefaultOssTaskObserver() {
                @Override
                public void onTaskComplete(CloudTaskManager.OssTask task) {
                    createNote(eDMMShape, task.originRequest);
                }

                @Override
                public void onTaskError(CloudTaskManager.OssTask task, int errorCode, String message) {
                    // An upload error ends the flow with a toast only; no create request is sent.
                    ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_note_create_fail));
                }
            });

            // Returning here stops the create request from going out before the upload finishes.
            return;
        }
        // The note name and file key are sent empty; the file's cloud id and path and the shape's
        // page and shape ids tie the note to its place.
        BaseRequest request = SuperNoteRequest.Builder.newBuilder()
                .withNoteName("")
                .withFileKey("")
                .withFileCloudId(fileCloudId)
                .withFileCloudPath(fileCloudPath)
                .withPageId(pageId)
                .withShapeId(shapeId)
                .withLang(AppConfig.getInstance().getLanguageCode().toLowerCase())
                .build();

        apiService.createSuperNote(request.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDefaultObserver<BaseResponse<SuperNoteCreateData>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        LogUtils.logDebug(TAG, "Create note request failed: " +
                                (baseResponse != null ? baseResponse.msg : "unknown error"));
                        // Response code 333018 shows the server's message and posts true to
                        // createSuperNumLimitData. Any other failure shows the generic
                        // create-failure toast.
                        if (baseResponse != null && baseResponse.getCode() == 333018) {
                            ToastUtils.showShortToast(baseResponse.getMsg());
                            getCreateSuperNumLimitData(SuperNoteViewModel.this).postValue(true);
                        } else {
                            ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_note_create_fail));

                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (baseResponse != null && baseResponse.isSuccess()) {
                            // On success the static flag is set and the created data is posted.
                            // The note key and name are then bound to the shape in whichever
                            // document is active when the response arrives.
                            hasChangedData = true;
                            getCreateSuperNoteData(SuperNoteViewModel.this).postValue((SuperNoteCreateData) baseResponse.data);
                            EDDocument document = DocManager.getActiveDocument();
                            if (document != null && document.getDocAider() != null) {
                                document.getDocAider().bindSuperNote(eDMMShape, ((SuperNoteCreateData) baseResponse.data).getNoteKey(), ((SuperNoteCreateData) baseResponse.data).getNote_name());
                            }
                        } else {
                            LogUtils.logDebug(TAG, "Create note failed: " +
                                    (baseResponse != null ? baseResponse.msg : "null response"));
                            // A delivered but unsuccessful response gets the same 333018 handling
                            // as onFail.
                            if (baseResponse.getCode() == 333018) {
                                ToastUtils.showShortToast(baseResponse.getMsg());
                                getCreateSuperNumLimitData(SuperNoteViewModel.this).postValue(true);
                            } else {
                                ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_note_create_fail));
                            }

                        }
                    }
                });
    }


    /**
     * Delete multiple notes one after another
     * @param notesToDelete List of notes to delete
     */
    public void deleteNotes(List<SuperNoteItemData> notesToDelete) {

        if (notesToDelete == null || notesToDelete.isEmpty()) {
            LogUtils.logInfo(TAG, "Delete notes list is empty");
            return;
        }

        LogUtils.logInfo(TAG, "Start deleting " + notesToDelete.size() + " notes serially");

        // A single list gathers results across all onNext calls. Every DeleteResult posted below
        // keeps a reference to this same list, so earlier snapshots see later additions.
        final List<DeleteItemResult> deleteResults = new ArrayList<>(notesToDelete.size());

        // concatMap subscribes to a note's delete only after the previous one completes, so
        // requests go out one at a time in list order. Results are handed to the main thread.
        Observable.fromIterable(notesToDelete)
                .concatMap(note -> deleteNoteAsync(note)) // 使用concatMap确保按顺序执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeleteItemResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Keeping the disposable lets onCleared stop the chain if the view model
                        // goes away mid-deletion.
                        compositeDisposable.add(d);
                        LogUtils.logInfo(TAG, "Delete operation subscribed");
                    }

                    @Override
                    public void onNext(@NonNull DeleteItemResult result) {

                        deleteResults.add(result);
                        LogUtils.logInfo(TAG, "Delete result: " + result.getNote().getNoteName() +
                                " - " + (result.isSuccess() ? "SUCCESS" : "FAILED: " + result.getErrorMessage()));


                        // A progress snapshot with finish set to false. With three notes, after
                        // the second result it reports 2 results out of a total size of 3.
                        DeleteResult currentResult = new DeleteResult(deleteResults, notesToDelete.size(), false);
                        getDeleteResultLiveData(SuperNoteViewModel.this).postValue(currentResult);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.logDebug(TAG, "Delete operation error: " + e.getMessage());

                        // An error ends the chain, so this posts finish set to true with only the
                        // results gathered so far; no reload follows.
                        DeleteResult finalResult = new DeleteResult(deleteResults, notesToDelete.size(), true);
                        getDeleteResultLiveData(SuperNoteViewModel.this).postValue(finalResult);
                    }

                    @Override
                    public void onComplete() {

                        DeleteResult finalResult = new DeleteResult(deleteResults, notesToDelete.size(), true);
                        getDeleteResultLiveData(SuperNoteViewModel.this).postValue(finalResult);
                        // The list is reloaded only if at least one note was deleted. For example,
                        // 1 success and 2 failures still triggers loadNotes(true).
                        if (finalResult.getSuccessCount() > 0) {
                            loadNotes(true);
                        }
                    }
                });
    }

    /**
     * Asynchronous method to delete a single note
     * @param note Note to delete
     * @return Observable for delete operation
     */
    private ObservableSource<DeleteItemResult> deleteNoteAsync(SuperNoteItemData note) {    
        // subscribeOn(io) makes the create block, and so the request call, start off the main
        // thread.
        return createDeleteObservable(note)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Create delete operation observable
     * @param note Note to delete
     * @return Observable for delete operation
     */
    public final Observable<DeleteItemResult> createDeleteObservable(SuperNoteItemData note) {
        // Observable.create defers the work until subscription, so each note's request starts only
        // when concatMap reaches it.
        return Observable.create(emitter -> {
            deleteNote(note, emitter);
        });
    }

    /**
     * Delete a single note by calling API
     * @param note Note to delete
     * @param emitter Emitter to signal the result and completion
     */
    private void deleteNote(SuperNoteItemData note, @NonNull ObservableEmitter<DeleteItemResult> emitter) {
        LogUtils.logInfo(TAG, "Deleting note: " + note.getNoteName() + " (key: " + note.getNoteKey() + ")");
        // The delete request carries only the note key.
        BaseRequest request = SuperNoteRequest.Builder.newBuilder().withNoteKey(note.getNoteKey()).build();
        // The response is observed on io; the outer chain in deleteNotes moves results to the main
        // thread. This inner subscription is not added to compositeDisposable.
        apiService.deleteSuperNote(request.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DeleteNoteObserver(SuperNoteViewModel.this, note, emitter));

    }

    public void refreshFileNotes(String noteCloudId, List noteItemList) {
        // With no file cloud id, no request is made.
        if (StringUtils.isBlank(noteCloudId)) {
            return;
        }
        BaseRequest request = SuperNoteRefreshRequest.Builder.newBuilder()
                .withFileCloudId(noteCloudId)
                .withNoteKeys(noteItemList)
                .build();

        // The server is sent the file's cloud id and the given note keys. The outcome is only
        // logged, and no LiveData changes.
        apiService.refreshFileSuperNote(request.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        LogUtils.logDebug(TAG, "SuperNoteViewModel refreshSuperNote failed: " +
                                (baseResponse != null ? baseResponse.getErrorMsg() : "null response"));
                        super.onFail(baseResponse);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (baseResponse != null && baseResponse.isSuccess()) {
                            LogUtils.logInfo(TAG, "SuperNoteViewModel refreshSuperNote success");
                        } else {
                            LogUtils.logDebug(TAG, "SuperNoteViewModel refreshSuperNote failed: " +
                                    (baseResponse != null ? baseResponse.msg : "null response"));
                        }
                    }
                });
    }

    public void renameNote(String noteKey, String title) {
        // Titles longer than 80 characters are refused with a toast before any request is made.
        if (title.length() > 80) {
            ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_too_long_file_name));
            return;
        }
        // check special char
        if (StringUtils.containsIllegalFileChars(title)) {
            ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_title_no_has_especially));
            return;
        }
       // The title is passed through toSafeFileName after it passes both checks, and the result is
       // sent as the new name with a word count of 0.
       String newFileName= CloudMapFileHelper.toSafeFileName(title);
        BaseRequest request = SuperNoteRequest.Builder.newBuilder()
                .withNoteName(newFileName)
                .withNoteKey(noteKey)
                .withCount_words(0)
                .build();


        apiService.updateSuperNote(request.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDefaultObserver<BaseResponse<SuperNoteCreateData>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        LogUtils.logDebug(TAG, "Rename request failed: " +
                                (baseResponse != null ? baseResponse.msg : "unknown error"));
                        ToastUtils.showShortToast(R.string.tip_rename_fail);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (baseResponse != null && baseResponse.isSuccess()) {

                            ToastUtils.showShortToast(R.string.tip_rename_success);
                            // The server's returned note data is posted so observers can update
                            // the renamed item.
                            getUpdateSuperNoteData(SuperNoteViewModel.this).postValue((SuperNoteCreateData) baseResponse.data);

                        } else {
                            LogUtils.logDebug(TAG, "Rename failed: " +
                                    (baseResponse != null ? baseResponse.msg : "null response"));
                            ToastUtils.showShortToast(R.string.tip_rename_fail);
                        }
                    }
                });
    }

    public void shareNote( SuperNoteItemData itemData) {
        // A null item or an empty note key fails at once with the share-failure toast.
        if (itemData == null || TextUtils.isEmpty(itemData.noteKey)) {
            LogUtils.logDebug(TAG, "Invalid itemData for sharing");
            ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.share_fail));
            return;
        }
        // Loading is raised here and lowered in both onFail and onSuccess, so the indicator is
        // cleared whatever the outcome.
        loadingLiveData.postValue(true);
        apiService.shareSuperNote("viewer", itemData.noteKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDefaultObserver<BaseResponse<String>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        LogUtils.logDebug(TAG, "Share request failed: " +
                                (baseResponse != null ? baseResponse.msg : "unknown error"));
                        ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.share_fail));
                        getLoadingLiveData(SuperNoteViewModel.this).postValue(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (baseResponse != null && baseResponse.isSuccess()) {
                            LogUtils.logInfo(TAG, "SuperNoteViewModel shareSuperNote success");
                            // The share URL format receives the note key and then the returned
                            // data string, in that order. The result is posted with the note name
                            // as the title.
                            String url = String.format(NetConst.SUPER_NOTE_SHARE_ONLINE, itemData.noteKey, baseResponse.data);
                            getShareLiveData(SuperNoteViewModel.this).postValue(ActionData.newBuilder()
                                    .withUrl(url)
                                    .withTitle(itemData.noteName)
                                    .build());
                        } else {
                            LogUtils.logDebug(TAG, "Share response failed: " +
                                    (baseResponse != null ? baseResponse.msg : "null response"));
                            ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.share_fail));
                        }
                        getLoadingLiveData(SuperNoteViewModel.this).postValue(false);
                    }
                });


    }


    @Override
    public void onCleared() {
        super.onCleared();
        // clear disposes every held subscription, including any deletion chain still running.
        compositeDisposable.clear();
        LogUtils.logInfo(TAG, "SuperNoteViewModel cleared");
    }

    public SingleLiveData<SuperNoteCreateData> getCreateSuperNoteLiveData() {
        return createSuperNoteData;
    }

    public SingleLiveData<Boolean> getCreateSuperNumLimitLiveData() {
        return createSuperNumLimitData;
    }

    public LiveData<DeleteResult> getDeleteResultData() {
        return deleteResultLiveData;
    }

    public LiveData<Boolean> getLoadingData() {
        return loadingLiveData;
    }

    public LiveData<Boolean> getRefreshingLiveData() {
        return refreshingLiveData;
    }

    public SingleLiveData<ActionData> getShareData() {
        return shareLiveData;
    }
    public MutableLiveData<Boolean> getShowNotePageMenuLiveData() {
        return showNotePageMenuLiveData;
    }

    /**
     * The outcome of deleting one note; errorMessage is null on success.
     */
    public static class DeleteItemResult {
        private final SuperNoteItemData note;
        private final boolean isSuccess;
        private final String errorMessage;

        public DeleteItemResult(SuperNoteItemData note, boolean isSuccess, String errorMessage) {
            this.note = note;
            this.isSuccess = isSuccess;
            this.errorMessage = errorMessage;
        }

        /**
         * Static form of isSuccess, used by DeleteResult when counting.
         */
        public static boolean isSuccessOf(DeleteItemResult result) {
            return result.isSuccess;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public SuperNoteItemData getNote() {
            return note;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }

    /**
     * A snapshot of a deletion run. totalSize is the number of notes requested, which can exceed
     * the result count while the run is in progress or after an error.
     */
    public static class DeleteResult {
        private final boolean finish;
        private final List<DeleteItemResult> results;
        private final int successCount;
        private final int failCount;
        private final boolean allSuccess;
        private final int totalSize;

        public DeleteResult(List<DeleteItemResult> results, int totalSize, boolean deleteFinish) {
            this.finish = deleteFinish;
            this.totalSize = totalSize;
            // The list is stored, not copied, so getResultCount can grow afterwards while the
            // counts below stay as computed here.
            this.results = results;

            // 统计成功和失败数量
            int success = 0;
            for (DeleteItemResult r : results) {
                if (DeleteItemResult.isSuccessOf(r)) success++;
            }
            this.successCount = success;
            // Failures are derived as size minus successes. For example, 3 results with 2
            // successes give failCount 1 and allSuccess false. An empty list gives 0 and 0, with
            // allSuccess true.
            this.failCount = results.size() - success;
            this.allSuccess = (failCount == 0);

            LogUtils.logInfo(TAG,
                "Delete operation. Total: " + results.size() +
                ", Success: " + successCount +
                ", Failed: " + failCount
            );
        }

        public int getResultCount() {
            return results.size();
        }

        public int getSuccessCount() {
            return successCount;
        }

        public int getTotalSize() {
            return totalSize;
        }

        public boolean isAllSuccess() {
            return allSuccess;
        }

        public boolean isFinish() {
            return finish;
        }
    }
}
