/*
 * Holds the mind-file editor's screen state in LiveData fields exposed through getters, and runs a
 * few actions on the document that DocManager reports as active. The constructor builds the
 * presenters and hands this instance to the net and doc presenters. docPresenter owns saving:
 * refreshDocPresenter starts its auto-save and onCleared cancels it. Menu text and background
 * colours come from the page fill: a solid colour's lightness, a fixed texture style index, or a
 * Palette of the background bitmap. The chosen shade goes to updateDarkMode, which also writes the
 * global DarkConst flags. Load events, flag saves and upload-conflict handling run as
 * ThreadPoolManager tasks and publish with postValue.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.palette.graphics.Palette;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDImage;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.edobject.theme.EDThemeColor;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateConfig;
import com.melnoro.mindmaster.biz.cloudfile.AwsFileListPresenter;
import com.melnoro.mindmaster.biz.cloudfile.FileListPresenter;
import com.melnoro.mindmaster.biz.cloudfile.dropbox.DropboxFileListPresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalPresenter;
import com.melnoro.mindmaster.view.app_view.ocr.AudioRecognizePresenter;
import com.melnoro.mindmaster.view.app_view.show_file.idling_resource.ShowFileIdlingResource;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.FileManage;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LazyLiveData;
import com.example.livedata_bus.SingleLiveData;
import com.melnoro.mindmaster.view.app_view.member.presenter.SubscriptionPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowMindFileViewModel extends AndroidViewModel {

    /**
     * Built in the constructor; the net and doc presenters receive this ViewModel, while
     * PagePresenter is created without it.
     */
    private final ShowMindFileNetPresenter netPresenter;
    private final ShowMindFileDocPresenter docPresenter;
    private final PagePresenter pagePresenter;
    /**
     * Public and non-final, unlike the presenters above; the constructor calls setShowDoc(true) on
     * this one and on awsFileListPresenter, but not on dropboxFileFistPresenter.
     */
    public FileListPresenter fileListPresenter;
    public AwsFileListPresenter awsFileListPresenter;
    public DropboxFileListPresenter dropboxFileFistPresenter;
    private final MutableLiveData<Integer> mindFileMode = new MutableLiveData<>();
    public MutableLiveData<EDItem> switchModeScrollActive = new MutableLiveData<>();
    public final MutableLiveData<Boolean> toScrollCenter = new MutableLiveData<>();
    /**
     * Always one of the fill_color_000000 and fill_color_ffffff resources; updateMenuColorsByPaint
     * and updateColorsFromBitmap post it together with currentMenuBackgroundColor.
     */
    public final MutableLiveData<Integer> currentMenuColor = new MutableLiveData<>();
    /**
     * Holds the page's own solid colour, the palette's dominant swatch colour, or one of the two
     * fill_color resources; a solid colour with zero alpha is first replaced by opaque white or
     * black.
     */
    public final MutableLiveData<Integer> currentMenuBackgroundColor = new MutableLiveData<>();

    public final MutableLiveData<Integer> contentWidth = new MutableLiveData<>();
    private final MutableLiveData<Integer> pageMenuWidth = new MutableLiveData<>();
    /**
     * Written only through setOutlineInsertPage and handed out by getOutlineInsertPage as plain
     * LiveData, so readers cannot set it.
     */
    private final LazyLiveData<Integer> outlineInsertPage = new LazyLiveData<>();
    private String prePath;
    /**
     * Posted by resolveUploadConflict with the trimmed cloud paths of the conflicting file and of
     * the free name chosen for its copy.
     */
    public final SingleLiveData<CopyEvent> copyFileEvent = new SingleLiveData<>();
    public final SingleLiveData<Boolean> getShareSignEvent = new SingleLiveData<>();
    public final MutableLiveData<Boolean> showMark = new MutableLiveData<>();

    public final MutableLiveData<Boolean> showPickPicture = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showPickPictureOutline = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showClipartGroup = new MutableLiveData<>();
    public final SingleLiveData<Boolean> exportImagePermission = new SingleLiveData<>();
    public final SingleLiveData<Boolean> toExportImage = new SingleLiveData<>();
    public final SingleLiveData<InsertImgEvent> outlineInsertImag = new SingleLiveData<>();
    private final SingleLiveData<Integer> uploadConflictEvent = new SingleLiveData<>();
    private final SingleLiveData<Boolean> ttsVcnChangeEvent = new SingleLiveData<>();
    private final SingleLiveData<Integer> showTraversalEvent = new SingleLiveData<>();
    private final MutableLiveData<MemoryModeViewHolder.MemoryModeEvent> showAddCoverEvent = new MutableLiveData<>();

    private String shareLink;
    public AudioRecognizePresenter audioRecognizePresenter;
    private final SubscriptionPresenter subscriptionPresenter = new SubscriptionPresenter();

    // sheet状态控制
    private final SheetStateController sheetStateController = new SheetStateController();

    // 激活index
    private final MutableLiveData<Integer> activePageIndex = new MutableLiveData<>();
    // 激活的图层
    private final MutableLiveData<EDItem> activeShape = new MutableLiveData<>();

    // pageFillFormat 变化
    private final MutableLiveData<EDPaint> pageFillFormat = new MutableLiveData<>();

    /**
     * Pairs an image with the id of the shape it belongs to; this is the payload type of
     * outlineInsertImag.
     */
    public static class InsertImgEvent {
        EDImage image;
        int shapeId;

        public InsertImgEvent(EDImage image, int shapeId) {
            this.image = image;
            this.shapeId = shapeId;
        }

        public EDImage getImage() {
            return image;
        }

        public int getShapeId() {
            return shapeId;
        }
    }

    // 页面主题变动的监听
    private final MutableLiveData<EDTheme> pageTheme = new MutableLiveData<>();
    private final MutableLiveData<EDThemeColor> themeColor = new MutableLiveData<>();

    // page Layout 变换
    private final MutableLiveData<Integer> pageLayout = new MutableLiveData<>();

    // 使用 LiveData 发送 DocmentAction 变换事件
    private final MutableLiveData<BusEvent.ActionManagerState> docActionState = new MutableLiveData<>();

    // 使用 LiveData 发送 PageAction 变换事件
    private final MutableLiveData<BusEvent.ActionManagerState> pageActionState = new MutableLiveData<>();


    /**
     * Mirrors the global mode that setEditMode stores in EditModeConst; both are written there,
     * the global one first.
     */
    private final MutableLiveData<Integer> isEditMode = new MutableLiveData<>();
    /**
     * Null until updateDarkMode first posts; updateDarkMode treats that null as never reported and
     * posts even when the global flag already matches.
     */
    private final MutableLiveData<Boolean> isDarkMode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isEncrypt = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showLoading = new MutableLiveData<>();
    private final MutableLiveData<String> loadingText = new MutableLiveData<>();
    /**
     * Set by setDocumentLoading: false while a save is running, then the active document's
     * cloud-save-running state, or false when no document is active.
     */
    private final MutableLiveData<Boolean> docSaveState = new MutableLiveData<>();
    private final MutableLiveData<Rect> visibleRect = new MutableLiveData<>();
    private final MutableLiveData<BusEvent.EditState> editState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showIntro = new MutableLiveData<>();
    private final MutableLiveData<String> showWorkHistory = new MutableLiveData<>();
    private final MutableLiveData<Boolean> finishEdit = new MutableLiveData<>();

    private final MutableLiveData<Boolean> isPenMode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> storeWritePermission = new MutableLiveData<>();
    private final MutableLiveData<BusEvent.StatusBarColorEvent> statusBarColor = new MutableLiveData<>();


    private final MutableLiveData<Boolean> bluetoothKeyboardConnected = new MutableLiveData<>();
    // Bind state handed to the outline's input controller (TabletOutlineFragment observes it).
    private final MutableLiveData<Boolean> bindState = new MutableLiveData<>();
    // inputMethod 相关，inputMethod投影层高度数据
    private final MutableLiveData<Integer> inputMethodHeight = new MutableLiveData<>();
    // inputMethod 输入法更改
    private final SingleLiveData<InputChangeEvent> inputMethodChange = new SingleLiveData<>();
    // inputMethod 输入法切换成功
    private final SingleLiveData<Integer> inputMethodObserverFlag = new SingleLiveData<>();

    private final MutableLiveData<Boolean> isGlobalWriting = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isExternalInput = new MutableLiveData<>();
    private final MutableLiveData<Boolean> penConnected = new MutableLiveData<>();
    private final MutableLiveData<Boolean> pageToolsVisible = new MutableLiveData<>();
    private final MutableLiveData<Integer> layoutType = new MutableLiveData<>();
    private final MutableLiveData<Integer> colorRefresh = new MutableLiveData<>();
    private final MutableLiveData<Integer> pageSpanEvent = new MutableLiveData<>();
    private final SingleLiveData<Integer> showPickEvent = new SingleLiveData<>();
    private final MutableLiveData<Boolean> backFromHistory = new MutableLiveData<>();
    private final SingleLiveData<BusEvent.ToastEvent> toastEvent = new SingleLiveData<>();
    /**
     * A plain MutableLiveData, not a SingleLiveData, so the last LoadEvent stays held and is
     * delivered again to each new observer.
     */
    private final MutableLiveData<LoadEvent> loadFinishEvent = new MutableLiveData<>();
    private final SingleLiveData<Boolean> finishTaskEvent = new SingleLiveData<>();
    private final SingleLiveData<Boolean> calendarPermission = new SingleLiveData<>();
    private final SingleLiveData<Boolean> encryptFileEvent = new SingleLiveData<>();


    private final SingleLiveData<Boolean> shareFileEvent = new SingleLiveData<>();

    private final SingleLiveData<Boolean> publishFileEvent = new SingleLiveData<>();

    private final MutableLiveData<Integer> exportFileEvent = new MutableLiveData<>();


    private final SingleLiveData<Boolean> renameFileEvent = new SingleLiveData<>();

    public SingleLiveData<Boolean> getFinishTaskEvent() {
        return finishTaskEvent;
    }

    // 一键成图成功
    private boolean oneClickGenerated = false;
    // 一键成图配置
    private AiGenerateConfig aiGenerateConfig = null;

    /**
     * The next postLoadEvent copies this flag into its LoadEvent and then clears it to false;
     * updateOneClickGenerated writes the same field.
     */
    public void setOneClickGenerated(boolean oneClickGenerated) {
        this.oneClickGenerated = oneClickGenerated;
    }

    public SingleLiveData<InputChangeEvent> getInputMethodChange() {
        return inputMethodChange;
    }

    /**
     * Old and new input-method ids; the payload of inputMethodChange.
     */
    public static class InputChangeEvent {
        public String oldMethodId;
        public String newMethodId;

        public InputChangeEvent(String oldMethodId, String newMethodId) {
            this.oldMethodId = oldMethodId;
            this.newMethodId = newMethodId;
        }
    }

    public void setOutlineInsertPage(int page) {
        outlineInsertPage.postValue(page);
    }

    public MutableLiveData<Integer> getInputMethodHeight() {
        return inputMethodHeight;
    }


    public void setPageMenuWidth(int width) {
        // postValue lets this be called from any thread; if several widths are posted before the
        // main thread applies them, observers get only the last one.
        pageMenuWidth.postValue(width);
    }

    public SingleLiveData<Integer> getInputMethodObserverFlag() {
        return this.inputMethodObserverFlag;
    }

    public void setPrePath(String path) {
        this.prePath = path;
    }

    /**
     * Builds every presenter field except subscriptionPresenter and personalPresenter, which use
     * field initialisers; only the net and doc presenters receive this instance.
     */
    public ShowMindFileViewModel(@NonNull Application application) {
        super(application);
        netPresenter = new ShowMindFileNetPresenter(this);
        docPresenter = new ShowMindFileDocPresenter(this);
        pagePresenter = new PagePresenter();
        fileListPresenter = new FileListPresenter();
        fileListPresenter.setShowDoc(true);
        awsFileListPresenter = new AwsFileListPresenter();
        awsFileListPresenter.setShowDoc(true);
        dropboxFileFistPresenter = new DropboxFileListPresenter();
        audioRecognizePresenter = new AudioRecognizePresenter();
    }

    public MutableLiveData<Boolean> getIsDarkMode() {
        return isDarkMode;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public MutableLiveData<Integer> getIsEditMode() {
        return isEditMode;
    }

    /**
     * Uses postValue, so it works off the main thread; stopLoading posts the matching false.
     */
    public void startLoading() {
        showLoading.postValue(true);
    }

    public MutableLiveData<Boolean> getIsEncrypt() {
        return isEncrypt;
    }

    /** Posted by the input-method receiver: true while input comes from a hardware keyboard. */
    public MutableLiveData<Boolean> getIsExternalInput() {
        return isExternalInput;
    }

    public MutableLiveData<Boolean> getPenConnected() {
        return penConnected;
    }

    public MutableLiveData<Boolean> getPageToolsVisible() {
        return pageToolsVisible;
    }

    /** Layout (LayoutMode ordinal) of the active page's main idea, or of the page without one. */
    public MutableLiveData<Integer> getLayoutType() {
        return layoutType;
    }

    public MutableLiveData<Integer> getColorRefresh() {
        return colorRefresh;
    }

    public MutableLiveData<Integer> getPageSpanEvent() {
        return pageSpanEvent;
    }

    public SingleLiveData<Integer> getShowPickEvent() {
        return showPickEvent;
    }

    public MutableLiveData<Boolean> getIsGlobalWriting() {
        return isGlobalWriting;
    }

    /**
     * Despite its name it calls showSheet on the controller; dismissSheet is the matching hide.
     */
    public void resetSheetState(){
        sheetStateController.showSheet();
    }

    public MutableLiveData<Boolean> getIsPenMode() {
        return isPenMode;
    }

    /**
     * Starts the doc presenter's auto-save; onCleared cancels it and clearDocPresenter calls
     * finishSave instead.
     */
    public void refreshDocPresenter() {
        docPresenter.startAutoSave();
    }

    public MutableLiveData<LoadEvent> getLoadFinishEvent() {
        return loadFinishEvent;
    }

    /**
     * 根据EDPaint对象更新菜单颜色
     */
    public void updateMenuColorsByPaint(EDPaint pageFillFormat) {
        // With no paint the menu gets the default black-on-white pair and dark mode is turned off,
        // the same as PT_None below.
        if (pageFillFormat == null) {
            // 默认黑色前景+白色背景
            currentMenuColor.postValue(AppConfig.getColor(R.color.fill_color_000000));
            currentMenuBackgroundColor.postValue(AppConfig.getColor(R.color.fill_color_ffffff));
            updateDarkMode(false);
            return;
        }

        // 实色时，计算颜色
        if (pageFillFormat.getType() == PaintType.PT_SolidColor) {
            // ColorUtil.toHexRgbOrBlack turns the first colour into a hex RGB string, which is
            // parsed back, and its HSL lightness (outHsl[2], from 0 to 1) picks the text colour.
            // For #FFFFFF the lightness is 1.0, giving black text on white; for #202020 it is
            // about 0.125, giving white text and dark mode.
            String solidColor = ColorUtil.toHexRgbOrBlack(pageFillFormat.getFirstColor().getColorValue());
            float[] outHsl = new float[3];
            ColorUtils.colorToHSL(ColorUtil.parseColorString(solidColor), outHsl);
            if (outHsl[2] > 0.5) {
                currentMenuColor.postValue(AppConfig.getColor(R.color.fill_color_000000));
                int color = ColorUtil.parseColorString(solidColor);
                // A zero-alpha colour would give a see-through menu background, so this light
                // branch uses opaque white instead and the dark branch below uses opaque black.
                if (Color.alpha(color) == 0) {
                    color = Color.WHITE;
                }
                currentMenuBackgroundColor.postValue(color);
            } else {
                currentMenuColor.postValue(AppConfig.getColor(R.color.fill_color_ffffff));
                int color = ColorUtil.parseColorString(solidColor);
                if (Color.alpha(color) == 0) {
                    color = Color.BLACK;
                }
                currentMenuBackgroundColor.postValue(color);
            }

            // The text colour uses > 0.5 but dark mode uses < 0.5, so a lightness of exactly 0.5
            // gives white text with dark mode off.
            updateDarkMode(outHsl[2] < 0.5);

        } else if (pageFillFormat.getType() == PaintType.PT_None) {

            currentMenuColor.postValue(AppConfig.getColor(R.color.fill_color_000000));
            currentMenuBackgroundColor.postValue(AppConfig.getColor(R.color.fill_color_ffffff));

            updateDarkMode(false);
        } else if (pageFillFormat.getType() == PaintType.PT_Texture) {
            // Texture handling needs an active document with an active page; without one, only
            // dark mode is turned off and the menu colours keep their previous values.
            if (DocManager.getActiveDocument() != null
                    && DocManager.getActiveDocument().getDocAider().getActivePage() != null
            ) {
                EDPage activePage = DocManager.getActiveDocument().getDocAider().getActivePage();
                // 不可调整大小的页面，按页面格式判断背景颜色
                // (a texture not fitted to the page is a built-in one; its style index is the code)
                if (!activePage.getFormat().getFill().isFitToShape()) {
                    // The style index is compared against eight fixed values; a match posts white
                    // text on black, turns dark mode on and returns before any bitmap is loaded,
                    // so the Palette path is skipped.
                    int sizeCode = activePage.getFormat().getFill().getStyleIndex();
                    if (
                            sizeCode == 3
                                    || sizeCode == 6
                                    || sizeCode == 9
                                    || sizeCode == 12
                                    || sizeCode == 15
                                    || sizeCode == 18
                                    || sizeCode == 24
                                    || sizeCode == 27
                    ) {
                        // 白色
                        currentMenuColor.postValue(AppConfig.getColor(R.color.fill_color_ffffff));
                        currentMenuBackgroundColor.postValue(AppConfig.getColor(R.color.fill_color_000000));
                        updateDarkMode(true);
                        return;
                    }
                }

                // Textures without a matching index, and fitted ones, are sampled from the page's
                // background bitmap; when loadBackgroundBitmap returns null nothing is posted and
                // dark mode keeps its state.
                Bitmap backgroundBitmap = activePage.loadBackgroundBitmap();
                if (backgroundBitmap != null) {
                    // Palette generation is asynchronous, so the colours arrive after this method
                    // has returned.
                    updateColorsFromBitmap(backgroundBitmap);
                }
            } else {
                updateDarkMode(false);
            }
        }

    }

    public MutableLiveData<String> getLoadingText() {
        return loadingText;
    }

    public void clearDocPresenter() {
        docPresenter.finishSave();
    }

    public MutableLiveData<Integer> getMindFileMode() {
        return mindFileMode;
    }

    /**
     * Pairs docPresenter.setSaving with the loading indicator: true shows it and reports
     * docSaveState false; false hides it and reports whether the active document still has a cloud
     * save running, or false when no document is active.
     */
    public void setDocumentLoading(boolean isSaving) {
        docPresenter.setSaving(isSaving);
        if (isSaving) {
            startLoading();
            docSaveState.postValue(false);
        } else {
            stopLoading();
            EDDocument document = DocManager.getActiveDocument();
            if (document != null) {
                docSaveState.postValue(document.isCloudSaveRunning());
            } else {
                docSaveState.postValue(false);
            }
        }
    }

    /**
     * Refreshes the member's subscription when the editor comes back to the front.
     */
    public SubscriptionPresenter getSubscriptionInfo() {
        return subscriptionPresenter;
    }

    public ShowMindFileNetPresenter getNetPresenter() {
        return netPresenter;
    }

    public LiveData<Integer> getOutlineInsertPage() {
        return outlineInsertPage;
    }

    public MutableLiveData<BusEvent.ActionManagerState> getPageActionState() {
        return pageActionState;
    }

    public MutableLiveData<Boolean> getBindState() {
        return bindState;
    }

    /**
     * After the outline switched pages, undo/redo follow the new page's action manager.
     */
    public void onPageSwitched() {
        // Posts only when there is an active document, an active page and an action manager;
        // otherwise pageActionState keeps the previous undo/redo state.
        EDDocument document = DocManager.getActiveDocument();
        EDPage page = document != null ? document.getDocAider().getActivePage() : null;
        if (page != null && page.getActionManager() != null) {
            pageActionState.postValue(new BusEvent.ActionManagerState(page.getActionManager().canUndo(), page.getActionManager().canRedo()));
        }
    }

    /**
     * The outline ends its edit on pause and the keyboard closes unreported, so its height is
     * posted as 0, as MindFragment does when its edit bar closes.
     */
    public void onOutlinePause() {
        inputMethodHeight.postValue(0);
    }

    public MutableLiveData<EDPaint> getPageFillFormat() {
        return pageFillFormat;
    }

    public MutableLiveData<Integer> getPageLayout() {
        return pageLayout;
    }

    public LiveData<Integer> getPageMenuWidth() {
        return pageMenuWidth;
    }

    public PagePresenter getPagePresenter() {
        return pagePresenter;
    }

    public MutableLiveData<EDTheme> getPageTheme() {
        return pageTheme;
    }

    public PersonalPresenter getPersonalPresenter() {
        return personalPresenter;
    }

    /**
     * Declared below its getter, but Java runs all field initialisers before the constructor body,
     * so the getter sees the presenter on any constructed instance.
     */
    private final PersonalPresenter personalPresenter = new PersonalPresenter();

    public SingleLiveData<Boolean> getPublishFileEvent() {
        return publishFileEvent;
    }

    public SingleLiveData<Boolean> getRenameFileEvent() {
        return renameFileEvent;
    }

    public SingleLiveData<Boolean> getShareFileEvent() {
        return shareFileEvent;
    }

    public MutableLiveData<MemoryModeViewHolder.MemoryModeEvent> getShowAddCoverEvent() {
        return showAddCoverEvent;
    }

    public MutableLiveData<Boolean> getShowIntro() {
        return showIntro;
    }

    public MutableLiveData<Boolean> getShowLoading() {
        return showLoading;
    }

    /**
     * Returns the sheet controller's getShowSearch LiveData as a raw type, so observers receive
     * untyped values.
     */
    public MutableLiveData getSheetState() {
        return sheetStateController.getShowSearch();
    }

    public SingleLiveData<Integer> getShowTraversalEvent() {
        return showTraversalEvent;
    }

    public MutableLiveData<String> getShowWorkHistory() {
        return showWorkHistory;
    }

    public MutableLiveData<BusEvent.StatusBarColorEvent> getStatusBarColor() {
        return statusBarColor;
    }

    public MutableLiveData<Boolean> getStoreWritePermission() {
        return storeWritePermission;
    }

    @Override
    public void onCleared() {
        // Pairs with the startAutoSave that refreshDocPresenter triggers.
        super.onCleared();
        // 取消定时器
        docPresenter.cancelAutoSave();
    }

    public MutableLiveData<EDThemeColor> getThemeColor() {
        return themeColor;
    }

    public SingleLiveData<BusEvent.ToastEvent> getToastEvent() {
        return toastEvent;
    }

    public SingleLiveData<Boolean> getTtsVcnChangeEvent() {
        return ttsVcnChangeEvent;
    }

    public SingleLiveData<Integer> getUploadConflictEvent() {
        return uploadConflictEvent;
    }

    public MutableLiveData<Rect> getVisibleRect() {
        return visibleRect;
    }

    public void stopLoading() {
        showLoading.postValue(false);
    }

    public void dismissSheet() {
        sheetStateController.hideSheet();
    }

    public MutableLiveData<Integer> getActivePageIndex() {
        return activePageIndex;
    }

    /**
     * Reads docPresenter's isSaving field directly; setDocumentLoading passes its flag to
     * docPresenter.setSaving.
     */
    public boolean isDocumentSaving() {
        return this.docPresenter.isSaving;
    }

    public MutableLiveData<EDItem> getActiveShape() {
        return activeShape;
    }

    public void postLoadEvent(boolean isLoadFinish) {
        // The lookup runs on a ThreadPoolManager task, so the method returns at once and the event
        // is published with postValue.
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                EDDocument activeDocument = DocManager.getActiveDocument();
                // With no active document the task ends without posting, and oneClickGenerated is
                // left as it is.
                if(activeDocument == null) return;
                DownloadRecord downloadRecord;
                // The cloud type picks the store: a value of 2 reads from
                // getDropboxDownloadRecord, any other value from getDownloadRecord; both look up
                // the map file's id.
                if (activeDocument.getMapFile().getCloudType() == 2) {
                    downloadRecord = Injection.getDropboxDownloadRecord().findByFileId(activeDocument.getMapFile().getFileId());
                } else {
                    downloadRecord = Injection.getDownloadRecord().findByFileId(activeDocument.getMapFile().getFileId());
                }
                // A file without a download record reports a modify flag of 0.
                long modify = downloadRecord == null ? 0 : downloadRecord.getModifyFlag();
                // The event copies the current oneClickGenerated and aiGenerateConfig, but only
                // the flag is reset afterwards, so a later load reports false with the same
                // config.
                getLoadFinishEvent().postValue(new
                        LoadEvent(modify, isLoadFinish, oneClickGenerated, aiGenerateConfig));
                // 修改为false
                oneClickGenerated = false;
            }
        });
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth.postValue(contentWidth);
    }

    /**
     * Payload of loadFinishEvent; its fields are package-private and have no getters here.
     */
    public static class LoadEvent {
        long modify;
        boolean isLoadFinish;
        // 是否AI成图
        boolean oneClickGenerated;
        // ai 成图配置
        AiGenerateConfig aiGenerateConfig;

        public LoadEvent(long modify, boolean isLoadFinish, boolean oneClickGenerated, AiGenerateConfig aiGenerateConfig) {
            this.modify = modify;
            this.isLoadFinish = isLoadFinish;
            this.oneClickGenerated = oneClickGenerated;
            this.aiGenerateConfig = aiGenerateConfig;
        }
    }

    public AiGenerateConfig getAiGenerateConfig() {
        return aiGenerateConfig;
    }

    public void setAiGenerateConfig(AiGenerateConfig aiGenerateConfig) {
        this.aiGenerateConfig = aiGenerateConfig;
    }

    public MutableLiveData<Boolean> getBackFromHistory() {
        return backFromHistory;
    }

    public void updateColorsFromBitmap(Bitmap bitmap) {
        // Palette.generate with a listener computes the palette in the background and calls
        // onGenerated once it is done.
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                // With a null palette only dark mode is turned off; the menu colours are left
                // unchanged.
                if (palette == null) {
                    updateDarkMode(false);
                    return;
                }

                Palette.Swatch dominantSwatch = palette.getDominantSwatch();
                if (dominantSwatch != null) {
                    // getHsl returns hue, saturation and lightness, so hsv[2] is the lightness
                    // from 0 to 1. For example, a #F0F0F0 swatch has a lightness of about 0.94,
                    // giving black text on that swatch colour with dark mode off.
                    float[] hsv = dominantSwatch.getHsl();

                    // For a non-null dominantSwatch the menu background is always the swatch
                    // colour. A third HSV component above 0.5 gives black text. At exactly 0.5 the
                    // text is white and dark mode stays off.
                    if (hsv[2] > 0.5) {
                        currentMenuColor.postValue(AppConfig.getColor(R.color.fill_color_000000));
                        currentMenuBackgroundColor.postValue(dominantSwatch.getRgb());
                    } else {
                        currentMenuColor.postValue(AppConfig.getColor(R.color.fill_color_ffffff));
                        currentMenuBackgroundColor.postValue(dominantSwatch.getRgb());
                    }

                    updateDarkMode(hsv[2] < 0.5);
                } else {
                    // With no dominant swatch the menu falls back to the default black-on-white
                    // pair with dark mode off.
                    currentMenuColor.postValue(AppConfig.getColor(R.color.fill_color_000000));
                    currentMenuBackgroundColor.postValue(AppConfig.getColor(R.color.fill_color_ffffff));
                    updateDarkMode(false);
                }
            }
        });
    }

    public MutableLiveData<Boolean> getBluetoothKeyboardConnected() {
        return bluetoothKeyboardConnected;
    }

    public void manualSave() {
        // Reports the save click with two fixed labels, then asks docPresenter to save with the
        // value 10.
        StatisticsAppEvent.reportSaveButtonClick("\u624b\u52a8\u4fdd\u5b58", "\u753b\u5e03\u7f16\u8f91\u9875\u9876\u90e8\u83dc\u5355\u680f");
        docPresenter.saveDocument(10);
    }

    public SingleLiveData<Boolean> getCalendarPermission() {
        return calendarPermission;
    }

    public void grantExportImagePermission() {
        exportImagePermission.postValue(true);
    }

    public MutableLiveData<BusEvent.ActionManagerState> getDocActionState() {
        return docActionState;
    }

    public void updateDocumentFlags(int flags) {

        // The flag save runs as a ThreadPoolManager task, so this returns before saveWithFlag
        // finishes and gives the caller no result.
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                docPresenter.saveWithFlag(flags);
            }
        });
    }

    /**
     * Saves the active document with the flag as the editor's flag saves do, and the result comes
     * through the doc presenter's save result. The publish sheet asks for it from the Files tab
     * too, where no editor has marked the document saveable, so it is marked here.
     */
    public void requestSave(int flag) {
        // Requires an active document, since getActiveDocument() is dereferenced without a null
        // check. The mark is set on the calling thread before updateDocumentFlags queues the task,
        // so the queued save sees it.
        DocManager.getActiveDocument().getDocAider().setCanSaveDoc(true);
        updateDocumentFlags(flag);
    }

    public ShowMindFileDocPresenter getDocPresenter() {
        return docPresenter;
    }

    public void resolveUploadConflict(List mapFiles) {
        // Runs on a pool thread. Entries of the raw list are cast to MapFile to collect display
        // names and to CloudMapFileVO to compare paths and ETags, so every entry must fit both
        // casts.
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                EDDocument activeDocument = DocManager.getActiveDocument();

                // With no active document or no map file nothing happens, not even the final save.
                if (activeDocument == null

                        || activeDocument.getMapFile() == null) {
                    return;
                }
                // needSaveFile is the clone used for comparing and renaming; the ETag update below
                // goes to the active document's own map file instead.
                final MapFile needSaveFile = activeDocument.getMapFile().clone();
                // 名字库
                List<String> fileNames = new ArrayList<>();
                // Display names of all listed cloud files, checked when a free name for the copy
                // is picked.
                for (int i = 0; i < mapFiles.size(); i++) {
                    MapFile mapFile = (MapFile) mapFiles.get(i);
                    fileNames.add(mapFile.getFileDisplayName());
                }

                // A conflict is the first entry whose cloud path equals the local one, ignoring
                // case, and whose ETag differs, or any entry with a matching path when the local
                // ETag is empty. The break after it means later matches are ignored.
                for (int i = 0; i < mapFiles.size(); i++) {
                    // 如果云端的一个新文件名称相同，而且修改时间不同，
                    if (mapFiles.get(i) != null
                            && ((CloudMapFileVO) mapFiles.get(i)).getFileCloudPath().equalsIgnoreCase(needSaveFile.getFileCloudPath())
                            && (TextUtils.isEmpty(needSaveFile.getETag()) ||
                            !((CloudMapFileVO) mapFiles.get(i)).getETag().equalsIgnoreCase(needSaveFile.getETag()))
                    ) {
                        MapFile currentMapfile;
                        // The stored record is looked up by file id, from getDropboxFileData when
                        // the cloud type is 2 and from getFileData otherwise, the same choice
                        // postLoadEvent makes.
                        if (activeDocument.getMapFile().getCloudType() == 2) {
                            currentMapfile = Injection.getDropboxFileData().getFileById(needSaveFile.getFileId());
                        } else {
                            currentMapfile = Injection.getFileData().getFileById(needSaveFile.getFileId());
                        }
                        // 本地记录的Etag与云端相同时，更新当前文档的Etag
                        if (currentMapfile != null
                                && ((CloudMapFileVO) mapFiles.get(i)).getETag() != null
                                && ((CloudMapFileVO) mapFiles.get(i)).getETag().equalsIgnoreCase(currentMapfile.getETag())
                        ) {
                            // The stored ETag already equals the cloud one, so only the document's
                            // ETag is brought up to date and no copy is made.
                            activeDocument.getMapFile().setETag(currentMapfile.getETag());
                        } else {
                            // Otherwise a free name for a copy is searched for. With the cloud
                            // path dir/Plan.x, startIdx and endIdx mark the last slash and the
                            // last dot. The candidates are then Plan(1), Plan(2) and so on, each
                            // paired with the cloud path dir/Plan(n) plus the R.string.emmx
                            // string.
                            String cloudName = needSaveFile.getFileCloudPath();
                            // 复制一份文件，并使用新名称，
                            int endIdx = needSaveFile.getFileCloudPath().lastIndexOf(".");
                            int startIdx = needSaveFile.getFileCloudPath().lastIndexOf("/");

                            String displayName = needSaveFile.getFileDisplayName();

                            String targetFile = FileManage.getCloudFileRoot();
                            // Counting starts at 1. The search stops at the first candidate whose
                            // display name is not in fileNames and whose cloudName does not exist
                            // under FileManage.getCloudFileRoot(). The first test uses the
                            // unchanged display name and path, so no suffix is added when both are
                            // already free.
                            int index = 1;

                            // 数据库存在文件名，或者本地文件存在，创建一个新的文件名+（index），
                            while (fileNames.contains(displayName) || new File(targetFile + cloudName).exists()) {
                                displayName = needSaveFile.getFileCloudPath().substring(startIdx + 1, endIdx) + "(" + index + ")";
                                cloudName = needSaveFile.getFileCloudPath().substring(0, startIdx) + "/" + displayName + AppConfig.getLocalizedString(R.string.emmx);
                                index++;
                            }
                            // The copy is not made here; the posted CopyEvent carries the old and
                            // new cloud paths after MapFileUtil.trimPersonalPrefix has been
                            // applied with the file's cloud type.
                            copyFileEvent.postValue(new
                                    CopyEvent(MapFileUtil.trimPersonalPrefix(needSaveFile.getFileCloudPath(), needSaveFile.getCloudType()), MapFileUtil.trimPersonalPrefix(cloudName, needSaveFile.getCloudType())));

                        }
                        break;
                    }
                }
                // Reached after the loop whether or not a conflict was found, so every run that
                // passes the null check ends with a save.
                getDocPresenter().saveCurrentDocument();
            }
        });

    }

    public MutableLiveData<Boolean> getDocSaveState() {
        return docSaveState;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to this ViewModel; it is the
     * payload of copyFileEvent.
     */
    public class CopyEvent {
        String from;
        String to;

        public CopyEvent(String from, String to) {
            this.from = from;
            this.to = to;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }
    }

    public MutableLiveData<BusEvent.EditState> getEditState() {
        return editState;
    }

    public SingleLiveData<Boolean> getEncryptFileEvent() {
        return encryptFileEvent;
    }

    /**
     * When DarkConst allows dark mode, the flag changes only if the new value differs or
     * isDarkMode was never posted; then the old value goes to PRE_IS_DARK and the new one is
     * posted. An unchanged value returns without posting. When dark mode is not allowed,
     * IS_DARK_MODE is forced to false and false is posted on every call, leaving PRE_IS_DARK
     * untouched. For example, with IS_DARK_MODE false, updateDarkMode(true) sets PRE_IS_DARK false
     * and IS_DARK_MODE true and posts true; a second call with true returns early.
     */
    public void updateDarkMode(boolean darkMode) {

        if (DarkConst.getCanDarkMode()) {
            // isDarkMode.getValue() changes only when the main thread applies a posted value, so
            // calls made before the first post is delivered all see null and all post.
            if (darkMode != DarkConst.IS_DARK_MODE || isDarkMode.getValue() == null) {
                DarkConst.PRE_IS_DARK = DarkConst.IS_DARK_MODE;
                DarkConst.IS_DARK_MODE = darkMode;
            } else {
                return;
            }
        } else {
            DarkConst.IS_DARK_MODE = false;
        }
        isDarkMode.postValue(DarkConst.IS_DARK_MODE);
    }

    public MutableLiveData<Integer> getExportFileEvent() {
        return exportFileEvent;
    }

    public void setEditMode(int editMode) {
        // EditModeConst is written before the post, so code that reads the global mode already
        // sees the new value when observers are notified.
        EditModeConst.setEditMode(editMode);
        isEditMode.postValue(editMode);
    }

    public MutableLiveData<Boolean> getFinishEdit() {
        return finishEdit;
    }

    public void setLoadingText(String text) {
        this.loadingText.postValue(text);
    }

    /**
     * These static accessors read and write the private fields of a given instance;
     * updateOneClickGenerated returns the value it assigned.
     */
    public static boolean isOneClickGenerated(ShowMindFileViewModel viewModel) {
        return viewModel.oneClickGenerated;
    }

    public static boolean updateOneClickGenerated(ShowMindFileViewModel viewModel, boolean generated) {
        return viewModel.oneClickGenerated = generated;
    }

    public static AiGenerateConfig getAiGenerateConfigOf(ShowMindFileViewModel viewModel) {
        return viewModel.aiGenerateConfig;
    }

    public static ShowMindFileDocPresenter getDocPresenterOf(ShowMindFileViewModel viewModel) {
        return viewModel.docPresenter;
    }


    @VisibleForTesting
    private ShowFileIdlingResource idlingResource;
    /**
     * 保存流程
     */
    public static void autoSaveDocument() {
        // Static, so it needs no ViewModel. It saves only when the active document has a cloud
        // save running, passing savePage a clone of the document's map file, and otherwise does
        // nothing.
        EDDocument document = DocManager.getActiveDocument();

        if (document != null && document.isCloudSaveRunning()) {
            ShowMindFileDocPresenter.savePage(document, document.getMapFile().clone());
        }
    }

}
