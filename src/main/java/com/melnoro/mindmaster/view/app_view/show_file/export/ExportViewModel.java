/*
 * Runs every export path for a map document from one Android ViewModel: local image and PDF
 * rendering, server-side conversion followed by a download, copying or downloading the source file
 * for sharing, batch export zipped into one archive, and poster data. Results reach the UI only
 * through the SingleLiveData fields via postValue, with loadingEvent raised before work starts and
 * cleared when it ends. The setters for type, docMode, mapFile, the editing-file flag and the
 * permission checker must be called before exportCurrent, exportBatch or exportConverted, because
 * those methods read the fields rather than take them as arguments. Batch export is an RxJava
 * pipeline: each file becomes a FileExportResult, mergeResults folds them into a
 * MultiExportResult, and compressExportFiles zips the successes.
 */
package com.melnoro.mindmaster.view.app_view.show_file.export;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.AppConst;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.GsonParser;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.event.EDNotifyEvent;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.cloudfile.ConvertFileData;
import com.melnoro.ednet.retrofit.service.file.ConvertApiService;
import com.melnoro.mindmaster.biz.base.IView;
import com.melnoro.mindmaster.biz.base.ViewMessageHelper;
import com.melnoro.mindmaster.biz.oss.CloudTaskManager;
import com.melnoro.mindmaster.biz.oss.DefaultOssTaskObserver;
import com.melnoro.mindmaster.presenter.DownloadFilePresenter;
import com.melnoro.mindmaster.presenter.DownloadFilePresenterImpl;
import com.melnoro.mindmaster.view.app_view.file.EncryptEvent;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.show_file.file_loader.MapFileLoader;
import com.melnoro.mindmaster.view.app_view.show_file.outline.OutlineExportAdapter;
import com.melnoro.mindmaster.view.app_view.show_file.outline_adapter.NodeHolder;
import com.melnoro.mindmaster.view.app_view.show_file.outline_adapter.OutlineNode;
import com.melnoro.mindmaster.view.app_view.show_file.outline_adapter.OutlineNodeContainer;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.flutter.PosterHelper;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.FileUtil;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.melnoro.util.ZipUtil;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import okhttp3.RequestBody;

/**
 * 导出ViewModel
 * 负责处理导出文件的逻辑
 * 统一处理单文件和多文件导出
 */
public class ExportViewModel extends AndroidViewModel {
    /**
     * shareFile cuts the trimmed base name to this many characters before it appends a timestamp.
     * For example, a 20-character name keeps only its first 15 characters.
     */
    private static final int SHARE_MAX_FILE_NAME_LENGTH = 15;

    /**
     * Compared with ExportConfig.getRangeType(). RANGE_CURRENT limits local rendering, and the
     * server pageIndex when the editing file is exported, to the active page. Any other value
     * exports all pages.
     */
    public static final int RANGE_ALL = 1;
    public static final int RANGE_CURRENT = 2;
    /**
     * Stored under the "doc_export_pdf_size" document preference. In exportAsPdf only
     * PAGE_SIZE_FIXED selects EDDocument.exportPdfPages. Any other value, including
     * PAGE_SIZE_AUTO, selects exportPdfShapes.
     */
    public static final int PAGE_SIZE_AUTO = 1;
    public static final int PAGE_SIZE_FIXED = 2;

    /**
     * File that MapFileLoader loads when exportCurrent is not exporting the document being edited.
     * It is set through setMapFile and is not read on the editing path.
     */
    private CloudMapFileVO mapFile;
    /**
     * An AppConst.TYPE_EXPORT_* code. runDocumentExport and exportLoadedDocument render only image
     * or PDF. For any other code they just clear loading and report a PDF success label.
     */
    private int type = AppConst.TYPE_EXPORT_PDF;
    /**
     * Created lazily by getDownloadFilePresenter so that its single callback always goes to
     * onDownloadEvent. Only exportConverted uses it; batch downloads build their own presenters.
     */
    private DownloadFilePresenter downloadFilePresenter;
    /**
     * When true, exportCurrent uses DocManager.getActiveDocument() instead of loading mapFile.
     * buildRequestBody and buildPptParams then also put the active page index into the server
     * request.
     */
    private boolean exportEditingFile;
    /**
     * 0 selects map rendering through the EDDocument exporters. Any other value selects outline
     * rendering through exportPagesAsImages or exportPdfPages. getExportFormats and
     * buildWordParams treat 1 as flow mode.
     */
    private int docMode;
    private int entryType;
    /**
     * Minimum width of every rendered outline row. renderContainerToCache fills it from the device
     * screen only while it is still 0 or negative, so a value passed to setScreenWidth takes
     * precedence.
     */
    private int screenWidth;
    /**
     * Built once by getConvertApiService and reused for every single and batch conversion request.
     */
    private ConvertApiService convertApiService;
    /**
     * Read from preferences in the constructor and kept in step with the stored value by
     * savePdfPageSize.
     */
    private int pdfPageSize;
    private int pageCount = 1;
    /**
     * While this is null, every storage-permission check in this class is skipped and the export
     * goes ahead.
     */
    private EDPermissionChecker permissionChecker = null;

    /**
     * Receives the path of a written PDF, alongside the Uri list posted to exportResult, from
     * exportAsPdf and exportPdfPages.
     */
    public SingleLiveData<String> pdfPath = new SingleLiveData<>();
    /**
     * Receives null when a target folder cannot be created, when exportPdfPages finds no pages, or
     * when writing the PDF throws. Otherwise it receives the list of Uris that were produced.
     */
    public SingleLiveData<ArrayList<Uri>> exportResult = new SingleLiveData<>();
    public SingleLiveData<Map> posterGeneratedEvent = new SingleLiveData<>();
    public SingleLiveData<String> errorEvent = new SingleLiveData<>();
    public SingleLiveData<Boolean> loadingEvent = new SingleLiveData<>();
    public SingleLiveData<String> fileEvent = new SingleLiveData<>();
    public SingleLiveData<EncryptEvent> encryptEvent = new SingleLiveData<>();
    /**
     * Gets the zipped batch result on success. It gets the all-failed result from mergeResults, or
     * a no-argument MultiExportResult when the pipeline errors.
     */
    public SingleLiveData<MultiExportResult> multiExportResult = new SingleLiveData<>();

    public ExportViewModel(@NonNull Application application) {
        super(application);
        // Defaults to PAGE_SIZE_AUTO when nothing has been stored yet. The value is cast to int
        // before it is kept.
        pdfPageSize = (int) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_export_pdf_size", ExportViewModel.PAGE_SIZE_AUTO);
    }

    // 统一处理多文件导出成功
    private void handleMultiExportSuccess(int exportType, MultiExportResult multiResult) {
        // Loading is cleared before the empty check, so the spinner also stops when every file
        // failed.
        loadingEvent.postValue(false);
        // An empty zip path comes only from the all-failed branch of mergeResults.
        // compressExportFiles passes that result through unchanged because it has no success
        // paths.
        if (TextUtils.isEmpty(multiResult.getZipPath())) {
            // All files failed; mergeResults has already posted this result.
            return;
        }
        multiExportResult.postValue(multiResult);

        // 统一统计上报
        StatisticsAppEvent.reportSaveSuccess("导出", exportTypeLabel(exportType));

        LogUtils.logDebug("EXPORT_SET", "批量导出指定格式文件并压缩成功: " + multiResult.getZipPath());
    }

    // 统一处理多文件导出失败
    private void handleMultiExportError(Throwable error) {
        LogUtils.logDebug("EXPORT_SET", "批量导出指定格式文件失败: " + error.getMessage());
        loadingEvent.postValue(false);
        // A no-argument result tells observers the whole pipeline failed. This differs from the
        // all-failed case, whose result still lists the names of the failed files.
        multiExportResult.postValue(new MultiExportResult());
    }

    /**
     * Same success handling as handleMultiExportSuccess, but it reports the fixed EMMX label
     * because source export carries no format code.
     */
    private void onSourceExportSuccess(MultiExportResult multiResult) {
        loadingEvent.postValue(false);
        if (TextUtils.isEmpty(multiResult.getZipPath())) {
            // All files failed; mergeResults has already posted this result.
            return;
        }
        multiExportResult.postValue(multiResult);

        StatisticsAppEvent.reportSaveSuccess("导出", "导出EMMX源文件");

        LogUtils.logDebug("EXPORT_SET", "批量导出源文件并压缩成功: " + multiResult.getZipPath());
    }

    /**
     * Error counterpart for source batches. It clears loading and posts a no-argument result, just
     * like handleMultiExportError.
     */
    private void onSourceExportError(Throwable error) {
        LogUtils.logDebug("EXPORT_SET", "批量导出源文件失败: " + error.getMessage());
        loadingEvent.postValue(false);
        multiExportResult.postValue(new MultiExportResult());
    }

    /**
     * Callback of the shared presenter used by exportConverted. Events that are not finished yet
     * are ignored, so loading stays visible until the last event. On success the local path goes
     * out through fileEvent.
     */
    private void onDownloadEvent(EDNotifyEvent.EDNotifyDownloadEvent event) {
        if (event.isFinish()) {
            loadingEvent.postValue(false);
            if (event.isSuccess()) {
                ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_export_success));
                fileEvent.postValue(event.getLocalFilePath());
            } else {
                ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_download_fail));
            }
        }
    }

    /**
     * Runs on a ThreadPoolManager worker started by exportCurrent. In map mode (docMode 0) it
     * passes solution and page to the EDDocument exporters. In outline mode it renders through
     * views created with viewRoot as their parent. For example, type PDF with docMode 1 and range
     * RANGE_CURRENT calls exportPdfPages with currentPage true.
     */
    private void runDocumentExport(EDDocument edDoc, CloudMapFileVO file, int solution, int range, int page, ViewGroup viewRoot) {
        if (type == AppConst.TYPE_EXPORT_IMAGE) { //图片
            if (docMode == 0) {
                exportAsImages(edDoc, file, solution, range == RANGE_CURRENT, page);
            } else {
                exportPagesAsImages(edDoc, file, range == RANGE_CURRENT, viewRoot);
            }
        } else if (type == AppConst.TYPE_EXPORT_PDF) {
            if (docMode == 0) {
                exportAsPdf(edDoc, file, pdfPageSize == ExportViewModel.PAGE_SIZE_FIXED, range == RANGE_CURRENT, page);
            } else {
                exportPdfPages(edDoc, file, range == RANGE_CURRENT, viewRoot);
            }
        }

        // Every export method above is synchronous and posts its own result. Clearing loading here
        // therefore happens only after the files are written.
        loadingEvent.postValue(false);
        StatisticsAppEvent.reportSaveSuccess("导出", AppConst.TYPE_EXPORT_IMAGE == type ? "导出图片" : "导出PDF");
    }

    /**
     * Success callback of MapFileLoader in exportCurrent. Unlike runDocumentExport it ignores the
     * range setting and docMode. A loaded file therefore always exports in map mode over all
     * pages, apart from the single-shape case chosen by page.
     */
    private void exportLoadedDocument(int solution, int page, EDDocument document) {
        StatisticsAppEvent.reportSaveWindowClick("导出", AppConst.TYPE_EXPORT_IMAGE == type ? "导出图片" : "导出PDF");

        CloudMapFileVO file = document.getMapFile();
        if (type == AppConst.TYPE_EXPORT_IMAGE) { //图片
            exportAsImages(document, file, solution, false, page);
        } else if (type == AppConst.TYPE_EXPORT_PDF) {
            exportAsPdf(document, file, pdfPageSize == ExportViewModel.PAGE_SIZE_FIXED, false, page);
        }

        loadingEvent.postValue(false);
        StatisticsAppEvent.reportSaveSuccess("导出", AppConst.TYPE_EXPORT_IMAGE == type ? "导出图片" : "导出PDF");
    }

    /**
     * Hands a file that MapFileLoader reported through its encrypt listener to the UI, wrapped in
     * an EncryptEvent with the flag set to true.
     */
    private void postEncryptEvent(CloudMapFileVO loadedFile) {
        encryptEvent.postValue(new EncryptEvent(loadedFile, true));
    }

    // 统一的压缩方法
    public static void compressExportFiles(MultiExportResult fileInfos, ObservableEmitter<MultiExportResult> emitter) {
        try {
            List<String> filePathsToCompress = fileInfos.getSuccessPaths();
            // This branch is how the all-failed result from mergeResults, with its empty zip path,
            // reaches the success handlers that then skip reposting it.
            if (filePathsToCompress == null || filePathsToCompress.isEmpty()) {
                LogUtils.logDebug("EXPORT_SET", "没有文件需要压缩，直接返回结果");
                emitter.onNext(fileInfos);
                emitter.onComplete();
                return;
            }

            // 记录要压缩的文件列表
            for (int i = 0; i < filePathsToCompress.size(); i++) {
                LogUtils.logDebug("EXPORT_SET", "将压缩文件" + (i + 1) + ": " + filePathsToCompress.get(i));
            }

            // 创建临时目录，将所有需要压缩的文件复制到这里
            String tempDir = FileManage.getTempPath() + MapFileUtil.generateRandomId();
            // A new unique folder means the zip holds only these files, flat by file name. Two
            // exports with the same file name get numbered names inside it.
            LogUtils.logDebug("EXPORT_SET", "准备创建临时目录: " + tempDir);

            // If mkdirs returns false, whether because the folder exists or because it cannot be
            // made, the whole batch fails with an error and nothing is zipped.
            File tempDirFile = new File(tempDir);
            if (!tempDirFile.mkdirs()) {
                LogUtils.logDebug("EXPORT_SET", "临时目录创建失败: " + tempDir);
                emitter.onError(new RuntimeException("创建临时目录失败"));
                return;
            }
            LogUtils.logDebug("EXPORT_SET", "临时目录创建成功: " + tempDir);

            // 复制文件到临时目录
            for (String filePath : filePathsToCompress) {
                File sourceFile = new File(filePath);
                // A path whose file no longer exists is left out of the archive. The emitted names
                // still come from fileInfos, so that file remains listed among the successes.
                if (sourceFile.exists()) {
                    String destPath = FileUtil.getUniqueFilePath(tempDir, sourceFile.getName());
                    FileManage.copyFile(filePath, destPath);
                }
            }

            // 压缩文件
            String zipFileName = AppConfig.getLocalizedString(R.string.multi_export).replace(" ", "") + "_" +
                    new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".zip";
            // The archive name is the localized multi-export label with its spaces removed, then
            // "_" and the local time in yyyyMMdd_HHmmss format, then ".zip". It is placed directly
            // in the temp path rather than in the copy folder.
            String zipFilePath = FileManage.getTempPath() + zipFileName;

            // Both the return value of zipFolder and the existence check must pass before the
            // result is emitted. Either failure becomes a RuntimeException for the subscriber.
            boolean zipSuccess = ZipUtil.zipFolder(tempDir, zipFilePath);

            if (zipSuccess) {
                File zipFile = new File(zipFilePath);
                if (zipFile.exists()) {
                    // 创建新的结果对象，包含压缩文件路径
                    MultiExportResult compressedResult = new MultiExportResult(
                            zipFilePath,
                            fileInfos.getSuccessFileNames(),
                            fileInfos.getFailedFileNames());
                    emitter.onNext(compressedResult);
                    emitter.onComplete();
                } else {
                    emitter.onError(new RuntimeException("压缩文件不存在"));
                }
            } else {
                emitter.onError(new RuntimeException("文件压缩失败"));
            }
        } catch (Exception e) {
            // Any exception thrown during copying or zipping is rewrapped. Subscribers see only a
            // RuntimeException whose message contains the original message.
            emitter.onError(new RuntimeException("压缩文件异常: " + e.getMessage()));
        }
    }

    // 下载转换后的文件
    public static void onConvertDownloaded(ObservableEmitter<String> emitter, String filePath, String exportUrl, EDNotifyEvent.EDNotifyDownloadEvent event) {
        if (event.isFinish()) {
            if (event.isSuccess()) {
                emitter.onNext(filePath);
                emitter.onComplete();
                LogUtils.logDebug("EXPORT_SET", "下载转换文件成功: " + exportUrl);
            } else {
                LogUtils.logDebug("EXPORT_SET", "下载转换文件失败: " + exportUrl);
                emitter.onError(new RuntimeException("下载转换文件失败: " + exportUrl));
            }
        }
    }

    /**
     * Turns a conversion response into a download. The last path segment of the returned URL
     * becomes the file name inside a random temp folder, so a URL path ending in /out/report.docx
     * is saved as <temp>/<randomId>/report.docx. Each call creates its own presenter, whose
     * callback captures this emitter and savePath, so concurrent batch downloads finish into their
     * own streams. An unsuccessful response, a null response or a missing data field fails at
     * once, using the server message when there is one.
     */
    public static void downloadConvertedFile(BaseResponse<ConvertFileData> response, ObservableEmitter<String> emitter) {
        if (response != null && response.isSuccess() && response.data != null) {
            String exportUrl = response.data.getDownUrl();

            // 解析 URL 并提取文件名
            Uri uri = Uri.parse(exportUrl);
            String filename = uri.getLastPathSegment(); // 获取路径的最后部分作为文件名
            String savePath = FileManage.getTempPath() + MapFileUtil.generateRandomId() + File.separator + filename;

            // 使用文件下载方法
            DownloadFilePresenter presenter = new DownloadFilePresenterImpl(event -> {
                onConvertDownloaded(emitter, savePath, exportUrl, event);
            });
            LogUtils.logDebug("EXPORT_SET", "转换接口调用成功，开始下载: " + exportUrl);
            presenter.downloadFile(exportUrl, savePath);
        } else {
            emitter.onError(new RuntimeException("接口导出失败: " + (response != null ? response.getMsg() : "响应为空")));
        }
    }

    /**
     * Defers zipping until subscription. Because it is called from flatMapObservable, it runs on
     * the io scheduler that the batch pipelines set with subscribeOn.
     */
    public final Observable<MultiExportResult> compressAsObservable(MultiExportResult result) {
        return Observable.create(emitter -> compressExportFiles(result, emitter));
    }

    /**
     * Per-file step of exportSourceBatch. onErrorReturn turns a copy or download error into a
     * failure entry, so one bad file does not end the flatMap and every file still reaches toList.
     */
    private ObservableSource<FileExportResult> exportSourceFile(CloudMapFileVO mapFile) {
        LogUtils.logError("EXPORT_SET", "导出源文件: " + mapFile.getFileDisplayName());

        return copySourceObservable(mapFile)
                .map(path -> newExportSuccess(mapFile, path))
                .onErrorReturn(error -> newExportFailure(mapFile, error));
    }

    /**
     * Success entry for a converted file: the display name, the downloaded local path and no error
     * message.
     */
    public static FileExportResult newConvertSuccess(CloudMapFileVO s, String str) {
        return new FileExportResult(s.getFileDisplayName(), str, null);
    }

    /**
     * Failure entry: the display name, a null path and the throwable's message, which mergeResults
     * records by name only.
     */
    public static FileExportResult newConvertFailure(CloudMapFileVO m, Throwable s) {
        return new FileExportResult(m.getFileDisplayName(), null, s.getMessage());
    }

    /**
     * Per-file step of exportConvertedBatch. It requests conversion, downloads the returned URL
     * through startDownload, and maps the local path to a success entry. Any error along that
     * chain, whether from the request, the response or the download, becomes a failure entry so
     * the batch continues.
     */
    private ObservableSource<FileExportResult> convertAndExport(int exportType, CloudMapFileVO mapFile) {
        LogUtils.logError("EXPORT_SET", "调用文件转换接口: " + mapFile.getFileDisplayName());

        return getConvertApiService()
                .export(LoginConst.getInstance().getUserId(), buildRequestBody(mapFile, exportType))
                .flatMap(this::startDownload)
                .map(path -> newConvertSuccess(mapFile, path))
                .onErrorReturn(error -> newConvertFailure(mapFile, error));
    }

    private ObservableSource<String> startDownload(BaseResponse<ConvertFileData> convertResponse) {
        return downloadObservable(convertResponse);
    }

    /**
     * Static bridge to exportTypeLabel, used from the anonymous observer in exportConverted.
     */
    public static String exportTypeName(ExportViewModel exportViewModel, int exportType) {
        return exportViewModel.exportTypeLabel(exportType);
    }

    /**
     * Success entry for a copied source file. Its content is the same as newConvertSuccess.
     */
    public static FileExportResult newExportSuccess(CloudMapFileVO m, String str) {
        return new FileExportResult(m.getFileDisplayName(), str, null);
    }

    public static FileExportResult newExportFailure(CloudMapFileVO mapFile, Throwable error) {
        return new FileExportResult(mapFile.getFileDisplayName(), null, error.getMessage());
    }

    /**
     * Static bridge that returns the lazily created shared presenter, used inside the anonymous
     * observer in exportConverted.
     */
    public static DownloadFilePresenter downloadPresenterOf(ExportViewModel vm) {
        return vm.getDownloadFilePresenter();
    }

    /**
     * Writes images into a new folder under the image export path, named after the file. A blank
     * display name falls back to the localized untitled text. page 1 with an active shape exports
     * just that shape. Otherwise exportPictures exports all pages, or only the current one when
     * currentPage is true.
     */
    public final void exportAsImages(EDDocument edDoc, CloudMapFileVO file, int solution, boolean currentPage, int page) {

        String imageName = file.getFileDisplayName();
        if (StringUtils.isBlank(imageName)) {
            imageName = AppConfig.getLocalizedString(R.string.tip_unname);
        }
        String rootPath = FileManage.getImageExportPath(edDoc.getContext());
        File imageDir = new File(rootPath + imageName);
        int i = 1;
        // Numbers the folder on a clash. If "Plan" exists the loop tries "Plan(1)", then
        // "Plan(2)", and stops at the first free name.
        while (imageDir.exists()) {
            imageDir = new File(rootPath + imageName + "(" + i + ")");
            i++;
        }
        // If the folder cannot be created, null is posted and nothing is rendered.
        if (!imageDir.mkdirs()) {
            exportResult.postValue(null);
            return;
        }

        ArrayList<Uri> uris = new ArrayList<>();
        String exportPath = imageDir.getPath();
        EDMMShape mmRootShape = edDoc.getDocAider().getActiveShape();
        // page is the content type from ExportConfig. A value of 1 with no active shape falls
        // through to whole-page export rather than failing.
        if (page == 1 && mmRootShape != null) { // 当前主题
            Uri uri = edDoc.exportShapePicture(exportPath, mmRootShape, solution);
            uris.add(uri);
        } else { //全部页面
            uris = edDoc.exportPictures(exportPath, solution, currentPage, false);
        }
        exportResult.postValue(uris);
    }

    /**
     * Picks a free file name in the PDF export folder by using the same numbering as the image
     * folders, with the localized pdf suffix appended. For example, "Plan" plus the suffix becomes
     * "Plan(1)" plus the suffix when the first name is taken. Both the one-element Uri list and
     * the chosen path are posted.
     */
    public final void exportAsPdf(EDDocument edDoc, CloudMapFileVO file, boolean fixwidth, boolean currentPage, int page) {

        String pdfName = file.getFileDisplayName();
        if (StringUtils.isBlank(pdfName)) {
            pdfName = AppConfig.getLocalizedString(R.string.tip_unname);
        }
        String rootPath = FileManage.getPdfExportPath(edDoc.getContext());
        File pdfFile = new File(rootPath + pdfName + AppConfig.getLocalizedString(R.string.pdf));
        int i = 1;
        while (pdfFile.exists()) {
            pdfFile = new File(rootPath + pdfName + "(" + i + ")" + AppConfig.getLocalizedString(R.string.pdf));
            i++;
        }
        String exportPath = pdfFile.getPath();

        EDMMShape mmRootShape = edDoc.getDocAider().getActiveShape();
        Uri resultPath;
        if (page == 1 && mmRootShape != null) { // 当前主题
            resultPath = edDoc.exportShapePdf(exportPath, mmRootShape);
        } else { //全部页面
            // fixwidth comes from pdfPageSize being PAGE_SIZE_FIXED and chooses between the two
            // EDDocument PDF exporters.
            if (fixwidth) {
                resultPath = edDoc.exportPdfPages(exportPath, currentPage);
            } else {
                resultPath = edDoc.exportPdfShapes(exportPath, currentPage);
            }
        }

        ArrayList<Uri> data = new ArrayList<>();
        data.add(resultPath);
        exportResult.postValue(data);
        pdfPath.postValue(exportPath);
    }

    /**
     * Deferred wrapper over downloadConvertedFile, used by startDownload inside the
     * convertAndExport chain.
     */
    public final Observable<String> downloadObservable(BaseResponse<ConvertFileData> response) {
        return Observable.create(emitter -> downloadConvertedFile(response, emitter));
    }

    /**
     * When a local copy exists, it is copied synchronously to
     * <temp>/<randomId>/<displayName>.emmx. Otherwise a cloud download task runs, and its local
     * result is copied the same way in onTaskComplete. Either route emits one path and completes,
     * or emits one error.
     */
    private void copyLocalOrDownloadFile(CloudMapFileVO mapFile, ObservableEmitter<String> emitter) {
        if (mapFile != null && !StringUtils.isBlank(mapFile.getFileLocalPath()) && new File(mapFile.getFileLocalPath()).exists()) {
            try {
                String fileName = mapFile.getFileDisplayName();
                String savePath = FileManage.getTempPath() + MapFileUtil.generateRandomId() + File.separator + fileName + ".emmx";
                FileManage.copyFile(mapFile.getFileLocalPath(), savePath);
                emitter.onNext(savePath);
                emitter.onComplete();
                LogUtils.logDebug("EXPORT_SET", "本地文件复制成功: " + mapFile.getFileDisplayName());
            } catch (Exception e) {
                LogUtils.logDebug("EXPORT_SET", "本地文件复制失败: " + mapFile.getFileDisplayName());
                emitter.onError(new RuntimeException("本地文件复制失败: " + e.getMessage()));
            }
        } else {
            // The emitter stays open until the task observer calls back, so this file holds one of
            // the ten flatMap slots for the whole download.
            CloudTaskManager.getInstance().startDownloadTask(mapFile, new DefaultOssTaskObserver() {
                @Override
                public void onTaskComplete(CloudTaskManager.OssTask task) {
                    String fileName = task.originRequest.getFileDisplayName();
                    String savePath = FileManage.getTempPath() + MapFileUtil.generateRandomId() + File.separator + fileName + ".emmx";
                    FileManage.copyFile(task.originRequest.getFileLocalPath(), savePath);
                    emitter.onNext(savePath);
                    emitter.onComplete();
                    LogUtils.logDebug("EXPORT_SET", "下载源文件成功: " + mapFile.getFileDisplayName());
                }

                @Override
                public void onTaskError(CloudTaskManager.OssTask task, int code, String msg) {
                    LogUtils.logDebug("EXPORT_SET", "下载源文件失败: " + mapFile.getFileDisplayName());
                    emitter.onError(new RuntimeException("下载源文件失败: " + msg));
                }
            });
        }
    }

    public final Observable<String> copySourceObservable(CloudMapFileVO mapFile) {
        return Observable.create(emitter -> copyLocalOrDownloadFile(mapFile, emitter));
    }

    /**
     * Outline-mode image export. For each page, or only the active page, it builds an
     * OutlineNodeContainer from the page's shapes rooted at its main idea. It renders the
     * container to one bitmap and saves it as a PNG named after the page. Pages that have no
     * main-idea shape produce no image.
     */
    public final void exportPagesAsImages(EDDocument edDoc, CloudMapFileVO file, boolean currentPage, ViewGroup viewRoot) {
        EDPage page = edDoc.getDocAider().getActivePage();
        // With no active page the method returns without posting a result. runDocumentExport still
        // clears loading afterwards.
        if (page == null) {
            return;
        }

        String rootPath = FileManage.getImageExportPath(edDoc.getContext());
        String imageName = file.getFileDisplayName();
        if (StringUtils.isBlank(imageName)) {
            imageName = AppConfig.getLocalizedString(R.string.tip_unname);
        }

        // 检查同名目录并自增后缀
        int i = 0;
        File imageDir = new File(rootPath + imageName);
        // Pre-increment leaves i equal to the last suffix tried. If "Plan" and "Plan(1)" both
        // exist, the loop ends with i 2, so dirName becomes "Plan(2)", matching imageDir.
        while (imageDir.exists()) {
            imageDir = new File(rootPath + imageName + "(" + ++i + ")");
        }
        String dirName = i != 0 ? imageName + "(" + i + ")" : imageName;

        if (!imageDir.mkdirs()) {
            exportResult.postValue(null);
            return;
        }
        // Rebuilt from rootPath and dirName, so it names the same folder that imageDir points to.
        String exportPath = rootPath + dirName;

        ArrayList<Uri> data = new ArrayList<>();

        // 获取用户订阅状态，判断是否需要绘制水印
        boolean isSubscribed = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0) == 1;

        // The page list is read again on every pass and on every access inside the loop.
        for (int j = 0; j < edDoc.getPageList().size(); j++) {
            EDPage edPage = edDoc.getPageList().get(j);
            // A null page entry ends the method at once, and the Uris collected so far are not
            // posted.
            if (edPage == null) {
                return;
            }

            // In current-page mode pages are matched by identity against the active page, so
            // exactly that one page is rendered.
            if (!currentPage || edPage == page) {
                OutlineNodeContainer container = new OutlineNodeContainer();
                Vector<EDMMShape> allShape = new Vector<>();
                edPage.collectShapes(allShape);

                // 根节点
                EDMMShape rootShape = null;
                // Only the first shape whose type is main idea becomes the root, even if a page
                // holds more than one.
                for (EDMMShape s : allShape) {
                    if (s.getType() == ID_Schema4.ID4_MainIdea) {
                        rootShape = s;
                        break;
                    }
                }

                if (rootShape != null) {
                    // Determine page dark/light theme
                    boolean darkTheme = hasDarkBackground(edPage);

                    // 根节点
                    OutlineNode rootNode = container.buildChildNode(null, rootShape, false, rootShape.isToggler(), darkTheme);
                    // 子节点
                    for (EDMMShape shape : allShape) {
                        // The root was already added with a null parent, so it is skipped here to
                        // avoid adding it twice.
                        if (shape == rootShape) {
                            continue;
                        }
                        // Every other shape is passed with rootNode as the parent argument and
                        // with the root's toggler flag. How the shapes nest below the root is
                        // decided by buildChildNode.
                        container.buildChildNode(rootNode, shape, false, rootShape.isToggler(), darkTheme);
                    }

                    Bitmap bitmap = renderBitmap(edDoc, container, viewRoot, isSubscribed, darkTheme);
                    // A null bitmap means the rendered size was zero. That stops the loop, but the
                    // Uris gathered so far are still posted after it.
                    if (bitmap == null) {
                        break;
                    }

                    Uri pageUri;
                    // Android 10+ 使用 MediaStore API
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // 添加文件路径前缀
                        String relativePath = File.separator + dirName;
                        // Saves through MediaStore into a relative folder made from File.separator
                        // and dirName, at quality 100, with the page name as the display name.
                        pageUri = FileManage.saveImageToMediaStore(
                            AppConfig.getApplication(),
                            relativePath,
                            edPage.getName(),
                            bitmap,
                            100
                        );
                    } else {
                        // Android 9 及以下使用原有逻辑
                        String pagePath = exportPath + "/" + edPage.getName() + "." + AppConfig.getLocalizedString(R.string.png);
                        // Writes directly to a file in the new folder, then turns the path into a
                        // Uri with FileManage.getFileUri.
                        edDoc.saveBitmapToFile(pagePath, bitmap, AppConfig.getLocalizedString(R.string.PNG), 100);
                        pageUri = FileManage.getFileUri(AppConfig.getApplication(), new File(pagePath));
                    }
                    data.add(pageUri);
                    // Each page bitmap is full size and is released right after saving, before the
                    // next page renders.
                    BitmapUtil.recycleBitmap(bitmap);
                }
            }
        }

        exportResult.postValue(data);
    }

    public void setMapFile(CloudMapFileVO mapFile) {
        this.mapFile = mapFile;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 批量导出方法
     *
     * @param files    要导出的文件列表
     * @param exportType 导出类型
     */
    public void exportBatch(FragmentActivity activity, List<CloudMapFileVO> files, int exportType) {
        // The check runs only when a checker has been set. When permission is missing, the
        // rationale is shown and no loading or export starts.
        if (permissionChecker != null && !EDPermissionChecker.isStoragePermissionGranted(activity)) {
            permissionChecker.showPermissionRationale(activity, "permission_storage");
            return;
        }
        loadingEvent.postValue(true);

        // EMMX goes through copying or downloading the source file. Every other code goes through
        // server conversion.
        if (exportType == AppConst.TYPE_EXPORT_EMMX) {
            exportSourceBatch(activity, files);
        } else {
            exportConvertedBatch(activity, files, exportType);
        }
    }

    /**
     * Converts using the format stored by setType rather than taking the format as an argument.
     */
    public void exportWithCurrentType(CloudMapFileVO file) {
        exportConverted(file, type);
    }

    /**
     * Reads range, resolution and content type from the saved ExportConfig. It then exports either
     * the active editing document on a pool thread, or loads mapFile asynchronously and exports it
     * in the loader's success callback. Below Android 10, a null activity or a missing storage
     * permission stops it before loading is shown.
     */
    public void exportCurrent(ViewGroup containerView, FragmentActivity activity) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {//新版读写不需要判断这个
            if (activity == null) {
                return;
            }
            if (permissionChecker != null && !EDPermissionChecker.isStoragePermissionGranted(activity)) {
                permissionChecker.showPermissionRationale(activity, "permission_storage");
                return;
            }

        }

        ExportConfig config = ExportConfig.loadExportConfig();
        int range = config.getRangeType();
        int solution = config.getResolutionType();
        int page = config.getContentType();

        loadingEvent.postValue(true);//先展示loading

        if (isExportEditingFile()) {
            StatisticsAppEvent.reportSaveWindowClick("导出", AppConst.TYPE_EXPORT_IMAGE == type ? "导出图片" : "导出PDF");

            // The document and its file are captured on the calling thread, so the worker exports
            // the document that was active when this method ran.
            EDDocument edDoc = DocManager.getActiveDocument();
            CloudMapFileVO file = edDoc.getMapFile();
            ThreadPoolManager.submit(() -> {
                runDocumentExport(edDoc, file, solution, range, page, containerView);
            });
        } else {
            // The loader's view callbacks only control loading and toasts. showMessage ignores its
            // text and just keeps loading visible.
            MapFileLoader.create()
                    .setMapFile(mapFile)
                    .setView(new IView() {
                        @Override
                        public void showError(String s) {
                            ViewMessageHelper.showToast(this, s);
                        }

                        @Override
                        public void showMessage(String s) {
                            loadingEvent.postValue(true);
                        }

                        @Override
                        public void showMessageRes(int i) {
                            ViewMessageHelper.showToastRes(this, i);
                        }

                        @Override
                        public void hideLoading() {
                            loadingEvent.postValue(false);
                        }

                        @Override
                        public void showLoading() {
                            loadingEvent.postValue(true);
                        }

                    })
                    .setOnSuccessListener(edDoc -> exportLoadedDocument(solution, page, edDoc))
                    .setOnEncryptEventListener(loadedFile -> postEncryptEvent(loadedFile))
                    .loadFileAsync();
        }
    }

    /**
     * 使用指定格式导出单个文件
     *
     * @param file 要导出的文件
     * @param page 导出类型
     */
    public void exportConverted(CloudMapFileVO file, int page) {

        // Conversion needs the server. Without a network, only a toast is shown and loading never
        // starts.
        if (!NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
            ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_please_try_again_at_network));
            return;
        }

        StatisticsAppEvent.reportSaveWindowClick("导出", exportTypeLabel(page));

        loadingEvent.postValue(true);

        // buildRequestBody also reads isExportEditingFile and the saved range to decide the
        // pageIndex that is sent.
        RequestBody requestBody = buildRequestBody(file, page);
        // The request both subscribes and observes on io, so onFail and onSuccess run on a
        // background thread.
        getConvertApiService().export(LoginConst.getInstance().getUserId(), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<ConvertFileData>>() {

                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        ToastUtils.showShortToast(response.getMsg());
                        loadingEvent.postValue(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse<ConvertFileData> response) {
                        // The file name comes from the last URL path segment, as in
                        // downloadConvertedFile. Completion, the success toast and fileEvent
                        // arrive later through onDownloadEvent on the shared presenter.
                        String url = response.data.getDownUrl();
                        LogUtils.logInfo("exportToFormat", "exportToFormat url=" + url);

                        Uri uri = Uri.parse(url);
                        String filename = uri.getLastPathSegment(); // 获取路径的最后部分作为文件名
                        String filePath = FileManage.getTempPath() + MapFileUtil.generateRandomId() + File.separator + filename;
                        LogUtils.logInfo("exportToFormat", "exportToFormat filePath=" + filePath);
                        downloadPresenterOf(ExportViewModel.this).downloadFile(url, filePath);

                        // Success is reported as soon as the download starts, before
                        // onDownloadEvent learns whether it finished.
                        StatisticsAppEvent.reportSaveSuccess("导出", exportTypeName(ExportViewModel.this, page));

                    }
                });
    }

    /**
     * Maps a format code to its statistics label. Any code not matched above, including
     * TYPE_EXPORT_WORD, falls through to the Word label.
     */
    public final String exportTypeLabel(int exportType) {
        if (AppConst.TYPE_EXPORT_EXCEL == exportType) {
            return "导出Excel";
        } else if (AppConst.TYPE_EXPORT_PPT == exportType) {
            return "导出PPT";
        } else if (AppConst.TYPE_EXPORT_MARKDOWN == exportType) {
            return "导出Markdown";
        } else if (AppConst.TYPE_EXPORT_SVG == exportType) {
            return "导出SVG";
        } else if (AppConst.TYPE_EXPORT_TXT == exportType) {
            return "导出TXT";
        } else if (AppConst.TYPE_EXPORT_IMAGE == exportType) {
            return "导出图片";
        } else if (AppConst.TYPE_EXPORT_PDF == exportType) {
            return "导出PDF";
        } else if (AppConst.TYPE_EXPORT_EMMX == exportType) {
            return "导出EMMX源文件";
        }
        return "导出Word";
    }

    /**
     * Builds the JSON body from a format-specific map plus "file_path" set to the cloud path. An
     * unrecognised type leaves only file_path. When exporting the editing file, pageIndex in
     * export_params is overwritten: 0 for all pages, otherwise the active index plus 1. For
     * example, active index 2 with RANGE_CURRENT gives pageIndex 3.
     */
    public final RequestBody buildRequestBody(CloudMapFileVO file, int type) {
        Map<String, Object> paramMap = new HashMap<>();
        if (AppConst.TYPE_EXPORT_WORD == type) {
            paramMap = buildWordParams();
        } else if (AppConst.TYPE_EXPORT_EXCEL == type) {
            paramMap = buildExcelParams();
        } else if (AppConst.TYPE_EXPORT_PPT == type) {
            paramMap = buildPptParams();
        } else if (AppConst.TYPE_EXPORT_MARKDOWN == type) {
            paramMap = buildMarkdownParams();
        } else if (AppConst.TYPE_EXPORT_SVG == type) {
            paramMap = buildSvgParams();
        } else if (AppConst.TYPE_EXPORT_TXT == type) {
            paramMap = buildTxtParams();
        } else if (AppConst.TYPE_EXPORT_PDF == type) {
            paramMap = buildPdfParams();
        } else if (AppConst.TYPE_EXPORT_IMAGE == type) {
            paramMap = buildImageParams();
        }
        paramMap.put("file_path", file.getFileCloudPath());

        // This override also replaces the active index that buildPptParams set. For example, a PPT
        // export of the editing file with range all ends with pageIndex 0.
        if (isExportEditingFile()) {
            int pageIndex = 0;
            int range = ExportConfig.loadExportConfig().getRangeType();
            if (range == RANGE_CURRENT) {
                EDDocument doc = DocManager.getActiveDocument();
                pageIndex = doc.getDocAider().getActivePageIndex() + 1;
            }
            // Every builder above includes export_params. The map is null only for an unrecognised
            // type, whose parameter map stays empty.
            Map paramsInfoMap = (Map) paramMap.get("export_params");
            if (paramsInfoMap != null) {
                paramsInfoMap.put("pageIndex", pageIndex);
            }
        }

        String json = GsonParser.toJson(paramMap);
        return RequestBody.create(NetRequestOKHttp.JSON_TYPE, json);
    }

    /**
     * Shares a copy with a shorter name rather than the file itself. The trimmed base name is cut
     * to 15 characters, followed by "_", the current millis and the original extension, and the
     * copy sits in the same folder. For example, "Quarterly planning review.emmx" is shared as
     * "Quarterly plann_<millis>.emmx". The EMMX success label is reported whatever the extension
     * is.
     */
    public void shareFile(Activity activity, String saveFilePath) {
        if (permissionChecker != null && !EDPermissionChecker.isStoragePermissionGranted(activity)) {
            permissionChecker.showPermissionRationale((FragmentActivity) activity, "permission_storage");
            return;
        }
        File f = new File(saveFilePath);
        if (f.exists()) {
            int index = saveFilePath.lastIndexOf(".");
            // The parent directory is joined directly to the new name, so that helper's result is
            // expected to end with a separator.
            String path = MapFileUtil.getParentDirectory(saveFilePath);
            String fileName = MapFileUtil.getFileNameWithoutExtension(saveFilePath).trim();
            if (fileName.length() > SHARE_MAX_FILE_NAME_LENGTH) {
                fileName = fileName.substring(0, SHARE_MAX_FILE_NAME_LENGTH);
            }

            String fileExt = saveFilePath.substring(index);
            String targetFile = path + fileName + "_" + System.currentTimeMillis() + fileExt;
            FileManage.copyFile(saveFilePath, targetFile);
            Uri file = FileManage.getFileUri(activity, new File(targetFile));
            FileManage.shareFile(activity, file);

            StatisticsAppEvent.reportSaveSuccess("导出", "导出EMMX源文件");
        } else {
            ToastUtils.showShortToast(R.string.tip_file_not_exits);
        }
        // Loading is cleared in both the shared and the missing-file branches, but not on the
        // permission return above.
        loadingEvent.postValue(false);
    }

    /**
     * When a local copy exists, it is copied to a temp .emmx and shared. Otherwise the file is
     * downloaded first, and then this method calls itself with task.originRequest, which takes the
     * local branch once the download has filled in the local path.
     */
    public void exportAndShareEmmx(Activity activity, CloudMapFileVO file) {
        if (file != null && !StringUtils.isBlank(file.getFileLocalPath()) && new File(file.getFileLocalPath()).exists()) {
            StatisticsAppEvent.reportSaveWindowClick("导出", "导出EMMX源文件");
            String fileName = file.getFileDisplayName();
            String savePath = FileManage.getTempPath() + MapFileUtil.generateRandomId() + File.separator + fileName + ".emmx";
            FileManage.copyFile(file.getFileLocalPath(), savePath);
            shareFile(activity, savePath);
        } else {
            if (!NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
                ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_please_try_again_at_network));
                return;
            }
            loadingEvent.postValue(true);
            CloudTaskManager.getInstance().startDownloadTask(file, new DefaultOssTaskObserver() {
                @Override
                public void onTaskComplete(CloudTaskManager.OssTask task) {
                    StatisticsAppEvent.reportSaveWindowClick("导出", "导出EMMX源文件");
                    exportAndShareEmmx(activity, task.originRequest);
                }

                @Override
                public void onTaskError(CloudTaskManager.OssTask task, int code, String msg) {
                    // A failed download only shows a toast and clears loading. No share or result
                    // event is posted.
                    super.onTaskError(task, code, msg);
                    ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_download_fail));
                    loadingEvent.postValue(false);
                }
            });
        }
    }

    /**
     * 批量导出源文件
     */
    public final void exportSourceBatch(FragmentActivity activity, List<CloudMapFileVO> files) {
        // The pipeline processes up to 10 files concurrently through flatMap, and toList waits for
        // all of them, so the merged lists follow completion order rather than input order. The
        // work runs on io, and the final handlers run on the main thread.
        StatisticsAppEvent.reportSaveWindowClick("导出", "导出EMMX源文件");

        // 1. 处理所有文件：复制或下载
        // 2. 合并所有结果
        // 3. 压缩所有文件
        // 4. 发送最终结果
        Observable.fromIterable(files)
                .flatMap(mapFile -> exportSourceFile(mapFile), 10)
                .toList()
                .map(results -> mergeResults(results))
                .flatMapObservable(result -> compressAsObservable(result))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onSourceExportSuccess,
                        this::onSourceExportError);
    }

    /**
     * 批量导出转换格式文件
     */
    public final void exportConvertedBatch(FragmentActivity activity, List<CloudMapFileVO> files, int exportType) {
        StatisticsAppEvent.reportSaveWindowClick("导出", exportTypeLabel(exportType));

        // Same shape as the source pipeline: up to 10 concurrent conversions, each already turned
        // into a FileExportResult, merged once all are done, then zipped. Only an error in merging
        // or zipping reaches handleMultiExportError.
        Observable.fromIterable(files)
                .flatMap(mapFile -> convertAndExport(exportType, mapFile), 10)
                .toList()
                .map(this::mergeResults)
                .flatMapObservable(result -> compressAsObservable(result))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        multiResult -> handleMultiExportSuccess(exportType, multiResult),
                        throwable -> handleMultiExportError(throwable));
    }

    /**
     * Splits entries into success paths with their names and a list of failed names. For example,
     * three files with one failure give two paths, two names and one failed name. When nothing
     * succeeded, it posts a result with an empty zip path right away and returns that result,
     * which later passes through compression unchanged.
     */
    public final MultiExportResult mergeResults(List<FileExportResult> results) {
        List<String> exportedFilePaths = new ArrayList<>();
        List<String> originalFileNames = new ArrayList<>();
        List<String> failedFiles = new ArrayList<>();

        for (FileExportResult result : results) {
            if (result.isSuccess()) {
                exportedFilePaths.add(result.getFilePath());
                originalFileNames.add(result.getFileName());
            } else {
                failedFiles.add(result.getFileName());
            }
        }

        if (exportedFilePaths.isEmpty()) {
            // 所有文件都导出失败
            MultiExportResult emptyResult = new MultiExportResult("", originalFileNames, failedFiles);
            multiExportResult.postValue(emptyResult);
            return emptyResult;
        } else {
            // 有成功导出的文件，进行压缩
            return new MultiExportResult(exportedFilePaths, originalFileNames, failedFiles);
        }
    }

    /**
     * Stacks the cached row bitmaps top to bottom, in index order, into one ARGB_8888 bitmap of
     * the measured size. Returns null when the measured width or height is zero. Unsubscribed
     * users always get the built-in watermark. Subscribed users get the document's own watermark
     * only when it is set.
     */
    public final Bitmap renderBitmap(EDDocument edDoc, OutlineNodeContainer container, ViewGroup viewRoot, boolean isSubscribed, boolean pageIsDarkTheme) {
        int nodeCount = container.getSize();
        // LruCache counts each entry as size 1 by default, so its capacity equals the node count.
        // Rows are keyed by holder index.
        LruCache<Integer, Bitmap> viewCache = new LruCache<>(nodeCount);
        Point viewSize = new Point();
        renderContainerToCache(viewCache, container, viewRoot, viewSize, pageIsDarkTheme);

        if (viewSize.x <= 0 || viewSize.y <= 0) {
            for (int i = 0; i < viewCache.size(); i++) {
                Bitmap bt = viewCache.get(i);
                bt.recycle();
            }
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(viewSize.x, viewSize.y, Bitmap.Config.ARGB_8888);
        Canvas rootCanvas = new Canvas(bitmap);
        Paint mPaint = new Paint();
        int top = 0;
        // The top offset advances by each bitmap's height, so rows stack without gaps. Heights 40,
        // 60 and 50 are drawn at 0, 40 and 100, for 150 in total. Each row is recycled once drawn.
        for (int i = 0; i < nodeCount; i++) {
            Bitmap bt = viewCache.get(i);
            if (bt != null) {
                rootCanvas.drawBitmap(bt, 0, top, mPaint);
                top += bt.getHeight();
                bt.recycle();
            }
        }

        // 对未订阅用户绘制水印
        if (!isSubscribed) {
            // The watermark rectangle covers the whole bitmap.
            EDPage.drawWatermark(rootCanvas, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        } else {
            if (edDoc.getWatermark() != null) {
                LogUtils.logInfo("EXPORT_SET", "exportToBitmap, Outline drawWatermark");
                RectF rc = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                edDoc.getWatermark().drawWatermark(rc, rootCanvas, 0, 1f, 0);
            }
        }

        return bitmap;
    }

    /**
     * 渲染 outline 容器到缓存并计算整体尺寸
     *
     * @param pageIsDarkTheme 页面背景是否为深色
     */
    public final void renderContainerToCache(LruCache<Integer, Bitmap> viewCache, OutlineNodeContainer container, ViewGroup viewRoot, Point outMaxSize, boolean pageIsDarkTheme) {
        // 获取屏幕宽度（如果之前未设置）
        if (screenWidth <= 0) {
            // Filled from the device only when setScreenWidth has not supplied a positive width.
            screenWidth = DeviceInfoUtils.getScreenWidth(AppConfig.getApplication());
        }

        OutlineExportAdapter adapter = new OutlineExportAdapter(container, UnitUtil.getDpiScale(), screenWidth, pageIsDarkTheme);
        int itemCount = adapter.getItemCount();
        // Starting at the screen width means no row is laid out narrower than the screen, even
        // when every row's content is shorter.
        int maxWidth = screenWidth;
        List<NodeHolder> nodeHolders = new ArrayList<>();

        // The first pass measures each row without constraints to find the widest content among
        // all rows.
        for (int position = 0; position < itemCount; position++) {
            int type = adapter.getItemViewType(position);
            RecyclerView.ViewHolder vh = adapter.createViewHolder(viewRoot, type);
            // View holders that are not NodeHolders are dropped. They neither widen the output nor
            // appear in it.
            if (vh instanceof NodeHolder) {
                NodeHolder holder = (NodeHolder) vh;
                nodeHolders.add(holder);
                adapter.onBindViewHolder(holder, position);

                // 计算item的期望宽度
                holder.itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // The larger of the holder's own content width and its measured width is taken.
                // For example, on a 1080-wide screen, a row needing 1300 raises maxWidth to 1300
                // for every row.
                int neededWidth = Math.max(holder.measureContentWidth(), holder.itemView.getMeasuredWidth());
                // 更新最大宽度
                maxWidth = Math.max(neededWidth, maxWidth);
            }
        }

        // 第二次遍历：使用统一宽度重新测量所有item并生成缓存
        int totalHeight = 0;
        // The second pass measures each row at exactly maxWidth, so all rows share one width and
        // only their heights differ.
        for (int i = 0; i < nodeHolders.size(); i++) {
            NodeHolder holder = nodeHolders.get(i);
            holder.itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Layout must happen before the drawing cache is built, or the view would draw at its
            // previous, unmeasured bounds.
            holder.itemView.layout(0, 0, maxWidth, holder.itemView.getMeasuredHeight());
            // The expand icon is aligned after layout, once the final row width is known.
            holder.alignExpandIcon();

            holder.itemView.setDrawingCacheEnabled(true);
            holder.itemView.buildDrawingCache();
            Bitmap bitmap = holder.itemView.getDrawingCache();

            if (null != bitmap) {
                // 复制绘制缓存后再释放
                Bitmap viewBitmap = Bitmap.createBitmap(bitmap);
                if (viewBitmap != null) {
                    // Rows are keyed by the holder index i, which is the index that renderBitmap
                    // and renderPdfPage iterate.
                    viewCache.put(i, viewBitmap);
                }

                holder.itemView.setDrawingCacheEnabled(false);
                holder.itemView.destroyDrawingCache();

                // Only rows whose cache was built add their height, so the total matches the
                // heights of the bitmaps that are later stacked.
                totalHeight += holder.itemView.getMeasuredHeight();
            }
        }

        outMaxSize.set(maxWidth, totalHeight);
    }

    /**
     * Enables every Word export option. exportType is 2 when docMode is 1 and 0 otherwise, and
     * watermark is 1.
     */
    public final Map<String, Object> buildWordParams() {
        Map<String, Object> header = new HashMap<>();
        header.put("isExpBkg", true);
        header.put("isExpToggle", true);
        header.put("isExpRelation", true);
        header.put("isExpAttachment", true);
        header.put("isExpHyplink", true);
        header.put("isExpComment", true);
        header.put("isExpNote", true);
        header.put("isExpImage", true);
        header.put("isExpMark", true);
        header.put("isExpTag", true);
        header.put("isExpFloating", true);
        header.put("isExpSummary", true);
        header.put("isExpThumbnail", true);

        Map<String, Object> extra = new HashMap<>();
        extra.put("exportInfo", header);
        extra.put("pageIndex", 0);//为0时，表示导出所有页面
        extra.put("exportType", getDocMode() == 1 ? 2 : 0);
        extra.put("watermark", 1);

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("export_type", "word");
        paramMap.put("export_params", extra);
        return paramMap;
    }

    /**
     * Excel sends the current docMode directly as exportType, along with row mode and task info.
     */
    public final Map<String, Object> buildExcelParams() {
        Map<String, Object> header = new HashMap<>();
        header.put("isExpRowMode", true);
        header.put("isExpTaskInfo", true);

        Map<String, Object> extra = new HashMap<>();
        extra.put("exportInfo", header);
        extra.put("pageIndex", 0);//为0时，表示导出所有页面
        extra.put("exportType", getDocMode());

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("export_type", "excel");
        paramMap.put("export_params", extra);
        return paramMap;
    }

    /**
     * When exporting the editing file, pageIndex starts at the active index plus 1.
     * buildRequestBody may then replace it according to the saved range.
     */
    public final Map<String, Object> buildPptParams() {
        Map<String, Object> extra = new HashMap<>();
        int pageIndex = 0; //0表示全部页面
        if (isExportEditingFile()) {
            EDDocument doc = DocManager.getActiveDocument();
            pageIndex = doc.getDocAider().getActivePageIndex() + 1;
        }
        extra.put("pageIndex", pageIndex);
        extra.put("exportType", 0);
        extra.put("watermark", 1);

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("export_type", "ppt");
        paramMap.put("export_params", extra);
        return paramMap;
    }

    /**
     * Markdown sends only the all-pages pageIndex.
     */
    public final Map<String, Object> buildMarkdownParams() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("pageIndex", 0);//为0时，表示导出所有页面

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("export_type", "markdown");
        paramMap.put("export_params", extra);
        return paramMap;
    }

    /**
     * SVG sends the all-pages pageIndex and watermark 1.
     */
    public final Map<String, Object> buildSvgParams() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("pageIndex", 0);//为0时，表示导出所有页面
        extra.put("watermark", 1);

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("export_type", "svg");
        paramMap.put("export_params", extra);
        return paramMap;
    }

    /**
     * TXT sends only the all-pages pageIndex.
     */
    public final Map<String, Object> buildTxtParams() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("pageIndex", 0);//为0时，表示导出所有页面

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("export_type", "txt");
        paramMap.put("export_params", extra);
        return paramMap;
    }

    /**
     * PDF conversion sends background on, toggles off, sizeType 0, portrait orientation and
     * watermark 1.
     */
    public final Map<String, Object> buildPdfParams() {
        Map<String, Object> header = new HashMap<>();
        header.put("isExpBkg", true);
        header.put("isExpToggle", false);
        header.put("sizeType", 0);
        header.put("landscape", false);//是否横向

        Map<String, Object> extra = new HashMap<>();
        extra.put("exportInfo", header);
        extra.put("pageIndex", 0);//为0时，表示导出所有页面
        extra.put("watermark", 1);

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("export_type", "pdf");
        paramMap.put("export_params", extra);
        return paramMap;
    }

    /**
     * Image conversion sends background on, toggles off, an opaque background, zoom 1 and
     * solutionType 2, which is independent of the solution chosen for local export.
     */
    public final Map<String, Object> buildImageParams() {
        Map<String, Object> header = new HashMap<>();
        header.put("isExpBkg", true);
        header.put("isExpToggle", false);
        header.put("isTransparent", false);
        header.put("zoom", 1);
        //solutionType 分辨率
        header.put("solutionType", 2);

        Map<String, Object> extra = new HashMap<>();
        extra.put("exportInfo", header);
        extra.put("pageIndex", 0);//为0时，表示导出所有页面
        extra.put("watermark", 1);

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("export_type", "image");
        paramMap.put("export_params", extra);
        return paramMap;
    }

    /**
     * For a solid fill, the page is dark when its HSL lightness is below 0.5. For a texture, a
     * built-in id in the fixed list counts as dark; otherwise the dominant Palette swatch of the
     * background bitmap decides. A null page, a missing fill, no fill and any other paint type all
     * return false.
     */
    public boolean hasDarkBackground(EDPage edPage) {
        if (edPage == null) {
            return false;
        }

        EDPaint paint = edPage.getFormat().getFill();
        if (paint == null) {
            return false;
        }

        if (paint.getPaintType() == PaintType.PT_SolidColor) {//纯色
            // The color is round-tripped through a string to get an int that ColorUtils accepts.
            // For example, grey 0x404040 has lightness of about 0.25 and counts as dark, while
            // 0x808080 is about 0.50 and counts as light.
            String colorString = ColorUtil.toColorString(paint.getFirstColor().getColorValue());
            int color = ColorUtil.parseColor(colorString);

            float[] hsl = new float[3];
            ColorUtils.colorToHSL(color, hsl); // HSL[2] 为亮度，用于判断深浅
            if (hsl[2] < 0.5) {
                return true;
            }
        } else if (paint.getPaintType() == PaintType.PT_None) {//无颜色
            return false;
        } else if (paint.getPaintType() == PaintType.PT_Texture) {//纹理
            if (paint.isAssets()) {//非自定义纹理时按内置深色纹理编号判断
                int textureType = paint.getTextureId();
                // A listed id returns at once, without loading the background bitmap.
                Integer[] darkType = {74, 80, 81, 64, 65, 66, 67, 68, 69, 70, 71, 72, 3, 6, 9, 12, 15, 18, 24, 27};
                List<Integer> list = new ArrayList<Integer>(Arrays.asList(darkType));
                if (list.contains(textureType)) {
                    return true;
                }
            }

            // Custom textures, and built-in textures not in the list, are judged by the pixels of
            // the background image.
            Bitmap bitmap = edPage.loadBackgroundBitmap();
            Palette palette = Palette.from(bitmap).generate();
            Palette.Swatch swatch = palette.getDominantSwatch();
            if (swatch != null && swatch.getHsl()[2] < 0.5) {
                return true;
            }
        }

        return false;
    }

    /**
     * Outline-mode PDF export. Each selected page becomes one PDF page sized to its rendered
     * content. The document is written through a content Uri and MediaStore on Android 10 and
     * later, or through a plain file stream on older versions. A one-element Uri list and the file
     * path are posted.
     */
    public final void exportPdfPages(EDDocument edDoc, CloudMapFileVO file, boolean currentPage, ViewGroup viewRoot) {
        EDPage page = edDoc.getDocAider().getActivePage();
        if (page == null) {
            return;
        }

        String rootPath = FileManage.getPdfExportPath(edDoc.getContext());
        String pdfName = file.getFileDisplayName();
        if (StringUtils.isBlank(pdfName)) {
            pdfName = AppConfig.getLocalizedString(R.string.tip_unname);
        }

        File pdfFile = new File(rootPath + pdfName + AppConfig.getLocalizedString(R.string.pdf));
        int i = 0;
        while (pdfFile.exists()) {
            // Pre-increment leaves i equal to the suffix of the free name, as in
            // exportPagesAsImages.
            pdfFile = new File(rootPath + pdfName + "(" + ++i + ")" + AppConfig.getLocalizedString(R.string.pdf));
        }

        // Despite its name, this holds the base name without a folder. It forms pdfPath and is
        // also the display name given to MediaStore.
        String exportPath = i != 0 ? pdfName + "(" + i + ")" : pdfName;

        Uri uri = null;
        List<EDPage> pageList = edDoc.getPageList();
        // An empty or null page list posts null and writes nothing.
        if (pageList == null || edDoc.getPageList().size() == 0) {
            exportResult.postValue(null);
            return;
        }

        String pdfPath = rootPath + exportPath + AppConfig.getLocalizedString(R.string.pdf);
        int pageSize = edDoc.getPageList().size();
        PdfDocument document = new PdfDocument();

        // 获取用户订阅状态，判断是否需要绘制水印
        boolean isSubscribed = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0) == 1;

        for (int j = 0; j < pageSize; j++) {
            EDPage edPage = edDoc.getPageList().get(j);
            // A null page entry closes the document and returns without posting, discarding any
            // pages already rendered.
            if (edPage == null) {
                document.close();
                return;
            }

            if (!currentPage || edPage == page) {
                OutlineNodeContainer container = new OutlineNodeContainer();
                Vector<EDMMShape> allShape = new Vector<>();
                edPage.collectShapes(allShape);

                // 根节点
                EDMMShape rootShape = null;
                for (EDMMShape s : allShape) {
                    if (s.getType() == ID_Schema4.ID4_MainIdea) {
                        rootShape = s;
                        break;
                    }
                }

                if (rootShape != null) {
                    // Determine page dark/light theme
                    boolean darkTheme = hasDarkBackground(edPage);

                    // 根节点
                    OutlineNode rootNode = container.buildChildNode(null, rootShape, false, rootShape.isToggler(), darkTheme);
                    // 子节点
                    for (EDMMShape shape : allShape) {
                        if (shape == rootShape) {
                            continue;
                        }
                        container.buildChildNode(rootNode, shape, false, rootShape.isToggler(), darkTheme);
                    }

                    renderPdfPage(edDoc, document, container, viewRoot, (currentPage ? 1 : pageSize), isSubscribed, darkTheme);
                }
            }
        }

        try {
            // When no page produced output, for example because no page has a main idea, nothing
            // is written and the posted list holds a null Uri.
            if (document.getPages().size() > 0) {
                // Android 10+ 使用 MediaStore API
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 首先获取一个文件 URI 来写入 PDF 内容
                    uri = FileManage.getFileUri(AppConfig.getApplication(), new File(pdfPath));
                    OutputStream outputStream = null;
                    try {
                        // The PDF content is written through the content resolver first; the
                        // MediaStore entry is created from that path afterwards.
                        outputStream = AppConfig.getApplication().getContentResolver().openOutputStream(uri);
                        if (outputStream != null) {
                            document.writeTo(outputStream);
                            outputStream.flush();
                        }
                    } finally {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                    // 将文件插入 MediaStore 并获取最终的 URI
                    uri = FileManage.savePdfToMediaStore(AppConfig.getApplication(), pdfPath, exportPath);
                } else {
                    // Android 9 及以下使用原有逻辑
                    try (FileOutputStream fos = new FileOutputStream(pdfPath)) {
                        document.writeTo(fos);
                    }
                    uri = FileManage.getFileUri(AppConfig.getApplication(), new File(pdfPath));
                }
            }
        } catch (Exception e) {
            // Any write failure posts null. The finally block still closes the document after this
            // return.
            e.printStackTrace();
            exportResult.postValue(null);
            return;
        } finally {
            // Closing in finally releases the PdfDocument on every route past the page loop.
            document.close();
        }

        ArrayList<Uri> data = new ArrayList<>();
        data.add(uri);
        exportResult.postValue(data);
        this.pdfPath.postValue(pdfPath);
    }

    /**
     * Works like renderBitmap, but draws into a new PdfDocument page whose size in points equals
     * the pixel size, so a 1300 by 900 render becomes a 1300 by 900 point page. A zero width or
     * height adds no page.
     */
    public final void renderPdfPage(EDDocument edDoc, PdfDocument document, OutlineNodeContainer container, ViewGroup viewRoot, int pageNumber, boolean isSubscribed, boolean pageIsDarkTheme) {
        int nodeCount = container.getSize();
        LruCache<Integer, Bitmap> viewCache = new LruCache<>(nodeCount);
        Point viewSize = new Point();
        renderContainerToCache(viewCache, container, viewRoot, viewSize, pageIsDarkTheme);

        if (viewSize.x <= 0 || viewSize.y <= 0) {
            for (int i = 0; i < viewCache.size(); i++) {
                Bitmap bt = viewCache.get(i);
                bt.recycle();
            }
            return;
        }

        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(viewSize.x, viewSize.y, pageNumber).create();
        PdfDocument.Page page = document.startPage(pageInfo);

        Canvas rootCanvas = page.getCanvas();
        Paint mPaint = new Paint();
        int top = 0;
        for (int i = 0; i < nodeCount; i++) {
            Bitmap bt = viewCache.get(i);
            if (bt != null) {
                rootCanvas.drawBitmap(bt, 0, top, mPaint);
                top += bt.getHeight();
                bt.recycle();
            }
        }

        // 对未订阅用户绘制水印
        if (!isSubscribed) {
            EDPage.drawWatermark(rootCanvas, new RectF(0, 0, viewSize.x, viewSize.y));
        } else {
            // 对于已订阅用户，检查是否有水印对象需要绘制
            if (edDoc.getWatermark() != null) {
                LogUtils.logInfo("EXPORT_SET", "exportToPDF, Outline drawWatermark");
                RectF rc = new RectF(0, 0, viewSize.x, viewSize.y);
                edDoc.getWatermark().drawWatermark(rc, rootCanvas, 0, 1f, 0);
            }
        }

        // PdfDocument allows one open page at a time, so the page must be finished before the next
        // call to startPage.
        document.finishPage(page);
    }

    /**
     * Chooses between exporting the document currently open for editing and loading mapFile. It
     * also decides whether requests carry an active page index.
     */
    public void setExportEditingFile(boolean second) {
        this.exportEditingFile = second;
    }

    /**
     * Selects map rendering for 0 and outline rendering for any other value, and changes which
     * formats getExportFormats lists.
     */
    public void setDocMode(int mode) {
        docMode = mode;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    /**
     * Builds poster data from the active page's main-idea tree. A blank title posts errorEvent
     * instead. If the file has no cloud id it is uploaded first, and poster data is posted whether
     * or not the upload succeeds. With no map file, no poster event is posted.
     */
    public void generatePoster() {
        loadingEvent.postValue(true);

        EDDocument doc = DocManager.getActiveDocument();
        EDPage page = doc.getDocAider().getActivePage();

        // 获取中心节点
        EDMMShape centerNode = page.getMainIdea();
        String title = centerNode.getText().getTextBlock().getPlainText();

        String error = null;
        // A title made only of whitespace counts as empty.
        if (title.trim().length() == 0) {
            error = doc.getContext().getString(R.string.tip_input_mainidea);
        }
        if (!TextUtils.isEmpty(error)) {
            errorEvent.postValue(error);
            return;
        }

        CloudMapFileVO file = doc.getMapFile();
        if (file != null) {
            Map<String, Object> posterList = new HashMap<>();
            List imgs = new ArrayList<>();
            // Fills posterList and imgs from the shape tree. These are captured by both upload
            // callbacks below.
            PosterHelper.fillShapeTree(centerNode, posterList, 5, 1, imgs);
            if (StringUtils.isBlank(file.fileCloudId)) {
                //文件未上传时先上传
                CloudTaskManager.getInstance().startBackupUploadTask(file, new DefaultOssTaskObserver() {
                    @Override
                    public void onTaskComplete(CloudTaskManager.OssTask task) {
                        super.onTaskComplete(task);
                        Map<String, Object> data = PosterHelper.buildPosterData(task.originRequest, title, posterList, imgs);
                        posterGeneratedEvent.postValue(data);
                    }

                    @Override
                    public void onTaskError(CloudTaskManager.OssTask task, int code, String msg) {
                        // Even a failed backup still produces a poster, built from the original
                        // request.
                        super.onTaskError(task, code, msg);
                        // backup 上传失败，仍然生成海报
                        Map<String, Object> data = PosterHelper.buildPosterData(task.originRequest, title, posterList, imgs);
                        posterGeneratedEvent.postValue(data);
                    }

                });
            } else {
                Map<String, Object> data = PosterHelper.buildPosterData(file, title, posterList, imgs);
                posterGeneratedEvent.postValue(data);
            }
        }
    }

    /**
     * Builds the format tiles in a fixed order: poster, image, PDF, EMMX, Excel, Word, PPT, TXT,
     * Markdown, SVG. The poster is left out when hidePoster is true. Excel, PPT, Markdown and SVG
     * are left out in flow mode (docMode 1).
     */
    public List getExportFormats(boolean hidePoster) {
        boolean isFlowMode = docMode == 1;
        List list = new ArrayList<>();
        if (!hidePoster) {
            list.add(ExportMultiFormatViewData.newBuilder().setTitle(AppConfig.getLocalizedString(R.string.tip_export_poster))
                    .setDesc(AppConfig.getLocalizedString(R.string.tip_export_poster_desc))
                    .setIconResId(com.melnoro.mindmaster.R.drawable.ic_export_format_poster).setBgColor(-918785).setFormatType(AppConst.TYPE_EXPORT_POSTER).build());
        }
        list.add(ExportMultiFormatViewData.newBuilder().setTitle(AppConfig.getLocalizedString(R.string.tip_export_image))
                .setIconResId(com.melnoro.mindmaster.R.drawable.ic_export_format_image).setBgColor(-1114881).setFormatType(AppConst.TYPE_EXPORT_IMAGE).build());
        list.add(ExportMultiFormatViewData.newBuilder().setTitle("PDF").setIconResId(com.melnoro.mindmaster.R.drawable.ic_export_format_pdf)
                .setBgColor(-2317).setFormatType(AppConst.TYPE_EXPORT_PDF).build());
        list.add(ExportMultiFormatViewData.newBuilder().setTitle(AppConfig.getLocalizedString(R.string.tip_export_emmx))
                .setIconResId(com.melnoro.mindmaster.R.drawable.ic_export_format_emmx).setBgColor(-1114117).setFormatType(AppConst.TYPE_EXPORT_EMMX).build());
        if (!isFlowMode) {
            list.add(ExportMultiFormatViewData.newBuilder().setTitle("Excel")
                    .setIconResId(com.melnoro.mindmaster.R.drawable.ic_export_format_excel).setBgColor(-983050).setFormatType(AppConst.TYPE_EXPORT_EXCEL).build());
        }
        list.add(ExportMultiFormatViewData.newBuilder().setTitle("Word").setIconResId(com.melnoro.mindmaster.R.drawable.ic_export_format_word)
                .setBgColor(-918785).setFormatType(AppConst.TYPE_EXPORT_WORD).build());
        if (!isFlowMode) {
            list.add(ExportMultiFormatViewData.newBuilder().setTitle("PPT").setIconResId(com.melnoro.mindmaster.R.drawable.ic_export_format_ppt)
                    .setBgColor(-657665).setFormatType(AppConst.TYPE_EXPORT_PPT).build());
        }
        list.add(ExportMultiFormatViewData.newBuilder().setTitle("TXT").setIconResId(com.melnoro.mindmaster.R.drawable.ic_export_format_txt)
                .setBgColor(-722433).setFormatType(AppConst.TYPE_EXPORT_TXT).build());
        if (!isFlowMode) {
            list.add(ExportMultiFormatViewData.newBuilder().setTitle("Markdown")
                    .setIconResId(com.melnoro.mindmaster.R.drawable.ic_export_format_markdown).setBgColor(-460552).setFormatType(AppConst.TYPE_EXPORT_MARKDOWN).build());
            list.add(ExportMultiFormatViewData.newBuilder().setTitle("SVG").setIconResId(com.melnoro.mindmaster.R.drawable.ic_export_format_svg)
                    .setBgColor(-2072).setFormatType(AppConst.TYPE_EXPORT_SVG).build());
        }
        return list;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getType() {
        return type;
    }

    public CloudMapFileVO getMapFile() {
        return mapFile;
    }

    public int getDocMode() {
        return docMode;
    }

    public final ConvertApiService getConvertApiService() {
        if (convertApiService == null) {
            // Created once per ViewModel, with 30 passed to the factory as the timeout.
            convertApiService = (ConvertApiService) ServiceFactory.createServiceWithTimeout(ConvertApiService.class, 30);
        }
        return convertApiService;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public boolean isExportEditingFile() {
        return exportEditingFile;
    }

    public void savePdfPageSize(int pageSize) {
        // Updates both the field and the stored preference, so the next ViewModel's constructor
        // starts with this size.
        this.pdfPageSize = pageSize;
        SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_export_pdf_size", pageSize);
    }

    public int getPdfPageSize() {
        return pdfPageSize;
    }

    public final DownloadFilePresenter getDownloadFilePresenter() {
        if (downloadFilePresenter == null) {
            // The presenter is created once and kept, so every exportConverted download reports
            // through the same onDownloadEvent callback.
            downloadFilePresenter = new DownloadFilePresenterImpl(event -> onDownloadEvent(event));
        }
        return downloadFilePresenter;
    }

    public SingleLiveData<String> getFileEvent() {
        return fileEvent;
    }

    /**
     * Passing null turns off every storage-permission check in this class.
     */
    public void setPermissionChecker(EDPermissionChecker permissionChecker) {
        this.permissionChecker = permissionChecker;
    }

    public SingleLiveData<Boolean> getLoadingEvent() {
        return loadingEvent;
    }

    public SingleLiveData<EncryptEvent> getEncryptEvent() {
        return encryptEvent;
    }
}
