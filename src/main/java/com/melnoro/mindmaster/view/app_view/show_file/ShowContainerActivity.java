/*
 * Turns an intent into an open mind-map document and wires the editor's view models, event-bus
 * channels and dialogs around it. Static factories put a CloudMapFileVO, a template and AI options
 * into a Bundle. openDocument runs on the show-mind executor and creates, unzips or imports the
 * document according to its open type. It then hands the document to loadDocument, which posts
 * state to ShowMindFileViewModel and shows the pages through showDocumentPages on the UI thread.
 * initView and initParams subscribe bus keys and view-model LiveData, so save results, conflicts,
 * sharing, publishing, export and page changes come back to handlers here. The handlers read
 * DocManager's active document rather than keeping their own copy, and finishEdit clears caches,
 * sets the result and finishes.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.TransitionSet;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.DocSuperNoteManager;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDShareFile;
import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDCover;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.ShowWithSvg;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.text.LinkNode;
import com.melnoro.edbean.edobject.theme.EDThemeColor;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.edbean.event.EWorkVersion;
import com.melnoro.edbean.importer.FileImporter;
import com.melnoro.edbean.importer.XMindImporter;
import com.melnoro.edbean.importer.XMindZenImporter;
import com.melnoro.edbean.view.StyleFollowUtil;
import com.melnoro.edbean.view.controller.AudioPlayController;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateConfig;
import com.melnoro.ednet.retrofit.model.webfile.WebFileKanbanData;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;
import com.melnoro.mindmaster.biz.cloudfile.mubu.MubuFileImporter;
import com.melnoro.mindmaster.biz.desktop_diversion.EditDurationTracker;
import com.melnoro.mindmaster.biz.oss.CloudTaskManager;
import com.melnoro.mindmaster.biz.oss.DefaultOssTaskObserver;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.dialog.ToRemindHeightDocFragment;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.CopyFileViewModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.RenameMapFileFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.cloudnote.SuperNoteViewModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file.SearchFileModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile.WebFileViewModel;
import com.melnoro.mindmaster.view.app_view.file.publish.ExportSetDialog;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishConst;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishWorkDialog;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishWorkListener;
import com.melnoro.mindmaster.view.app_view.file.publish.TabletPublishWorkDialog;
import com.melnoro.mindmaster.view.app_view.file.share_cloud.GetShareListPresenter;
import com.melnoro.mindmaster.view.app_view.file.share_cloud.ShareFileDialog;
import com.melnoro.mindmaster.view.app_view.file.share_cloud.ShareFileViewModel;
import com.melnoro.mindmaster.view.app_view.file.work_version.WorkVersionActivity;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.device.AddDevicePresenter;
import com.melnoro.mindmaster.view.app_view.mine.device.DeviceDialog;
import com.melnoro.mindmaster.view.app_view.mine.device.DeviceViewModel;
import com.melnoro.mindmaster.view.app_view.mine.task.FinishTaskListener;
import com.melnoro.mindmaster.view.app_view.mine.task.TaskUtil;
import com.melnoro.mindmaster.view.app_view.mine.task.TipPublishDialog;
import com.melnoro.mindmaster.view.app_view.setting.CheckCanSharePresenter;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedChatFragment;
import com.melnoro.mindmaster.view.app_view.show_file.export.ExportContainerDialogFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.AppConfigMiddleWare;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.ContainerDialogActivity;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.melnoro.util.ZipUtil;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * 编辑页面基类
 */
public abstract class ShowContainerActivity extends ShowBaseActivity implements EDPermissionChecker.PermissionReceiver {
    /**
     * Created lazily by the first loadDocument call, so a repeated load reuses one tracker.
     * onDestroy stops it and sets it back to null.
     */
    private EditDurationTracker editDurationTracker;

    /**
     * Updated by the checkCanShare request that onResume sends each time. The share-file handler
     * only consults it outside the Zh package, where false sends the user to the login screen
     * instead of sharing.
     */
    public boolean canShare;

    public DeviceViewModel deviceViewModel;
    public ShowMindFileViewModel viewModel;
    public ShowOtherViewModel showOtherViewModel;
    public PageMenuViewModel pageMenuViewModel;
    public CopyFileViewModel copyFileViewModel;
    public ShareFileViewModel shareFileViewModel;
    public WebFileViewModel webFileViewModel;
    public SuperNoteViewModel superNoteViewModel;
    /**
     * Set by saveAndExit just before it requests a save on exit. While it is set, any later
     * successful share-list load makes the observer in observeShareEvents call finishEdit(false).
     */
    public boolean isFinishEdit;
    /**
     * Bundle key shared by createIntentWithOptions, which writes it only for values above 0, and
     * openDocument, which copies it into isUseTemplate.
     */
    public static final String FLAG_USE_TEMPLATE = "isUseTemplate";

    /**
     * Stays 0 unless the intent bundle holds FLAG_USE_TEMPLATE. A value above 0 starts the
     * use-template task after loading and sends saveAndExit down its save path. It is also passed
     * to loadDocumentFiles.
     */
    protected int isUseTemplate;
    /**
     * Index handed to controller.isShareTargetInstalled by shareToPlatform to pick the share
     * target. It stays 0 unless something assigns it.
     */
    protected int sharePosition;
    /**
     * Built once by showCloudConflictTip and reused. Its agree and cancel listeners are replaced
     * on every show, so they carry the latest uploadFlag.
     */
    private TipDetermineFragment conflictTip;
    /**
     * Set to true when a successful save result with flag 22 arrives, just before shareToPlatform
     * runs.
     */
    protected boolean isShareTo;
    /**
     * Set to true by loadDocument and reloadDocument once the pages are laid out. saveAndExit only
     * calls refreshView while it is true.
     */
    protected boolean hasProcessDoc; // 在文件加载过程中finish，此值为false
    /**
     * Handed to TaskUtil for the share, use-template, new-user and write tasks. onDestroy clears
     * TaskUtil's listeners before setting this field to null.
     */
    public FinishTaskListener finishTaskListener = new FinishTaskListener() {
        @Override
        public void onFinishTaskData(int[] shareTask, int[] shareOuter, int[] shareUrl, int[] shareWeb, int[] upload, int[] fav) {
        }

        @Override
        public void onFinishTaskMessage(String task) {
            // A task message of WRITE is dropped when the stored subscription preference is above
            // 0. Any other message, and WRITE with the default 0, posts true to the finish-task
            // event. Example: spid 3 with WRITE returns early, while spid 0 with WRITE posts.
            // postValue lets the callback arrive on any thread.
            int spid = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0);
            if ("WRITE".equals(task) && spid > 0) {
                return;
            }
            viewModel.getFinishTaskEvent().postValue(true);
        }
    };

    /**
     * Builds an intent for a brand-new document. The caller's mapFileVO is stamped OpenType_Create
     * in place before it is parcelled. CreateDoc template 0 is attached when it exists, and
     * openDocument falls back to that same template 0 when the bundle has none. The target class
     * follows isTabletScreen.
     */
    public static Intent createNewDocIntent(Context context, CloudMapFileVO mapFileVO) {
        Intent intent = new Intent(context, isTabletScreen(context) ? TabletShowMindFileActivity.class
                : ShowMindFileActivity.class);
        // The adjacent-launch flag is added only from API 24 (N) through API 32. On API 33 and
        // above, and below 24, the intent carries no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
        }
        Bundle bundle = new Bundle();
        if (CreateDoc.getInstance().getTemplate(0) != null)
            bundle.putParcelable(AppConfig.getLocalizedString(R.string.Template_str), CreateDoc.getInstance().getTemplate(0));
        mapFileVO.setOpenType(CloudMapFileVO.OpenType_Create);
        bundle.putParcelable(AppConfig.getLocalizedString(R.string.MapFile_str), mapFileVO);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
        }
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 判断是否为平板
     *
     * @param context 上下文
     * @return true：是， false：否
     */
    public static boolean isTabletScreen(Context context) {
        // Needs both a device classed as a tablet and a current width of at least 600dp. Example:
        // a tablet in a 552dp-wide window returns false, so the factories choose
        // ShowMindFileActivity; the same tablet at 960dp gets TabletShowMindFileActivity.
        // screenWidthDp follows the current configuration, so the answer can change with rotation
        // or resizing.
        if (Device.getInstance().isTablet()) {
            Configuration configuration = context.getResources().getConfiguration();
            return configuration.screenWidthDp >= 600;
        }
        return false;
    }

    /**
     * 接收到OSS的上传成功消息后，
     * 若当前文件与上传前的请求是同一个文件，则替换为最新的文件信息
     *
     * @param ossTask 任务
     */
    private void onFileUploadSuccess(CloudTaskManager.OssTask ossTask) {
        LogUtils.logInfo("CrashTwoFiles", "收到文件上传成功消息");
        EDDocument document = getCurrentDocument();
        if (document != null) {
            MapFile mapFile = document.getMapFile();
            if (mapFile != null && ossTask.oldRequest != null) {
                // Objects.equals treats two null cloud paths as equal, so a document and a request
                // that both lack a path still take the replacement. The document receives
                // originRequest, while the comparison uses oldRequest.
                if (Objects.equals(mapFile.getFileCloudPath(), ossTask.oldRequest.getFileCloudPath())) {
                    document.setMapFile(ossTask.originRequest);
                    LogUtils.logInfo("CrashTwoFiles", "收到文件上传成功消息：" + document.getMapFile().getFileCloudPath());
                }
            }
        }
    }

    /**
     * 收到封面返回值后，更新文件的封面
     *
     * @param cover 封面
     */
    public static void updateCover(String cover) {
        // Static, and it works on DocManager's active document rather than on this activity, which
        // lets initParams pass it as a method reference. If the cover manager has a last selected
        // cover, only that cover's colour changes. Otherwise the colour becomes the document's
        // in-memory cover and the manager's selected colour. Either way the view refreshes, and
        // nothing happens without an active document and doc aider.
        EDDocument document = DocManager.getActiveDocument();
        if (document != null && document.getDocAider() != null) {
            EDCover edCover = CoverManager.getInstance().getLastSelectedCover();
            if (edCover != null) {
                edCover.setColor(cover);
            } else {
                document.setMemoryFormatCover(cover);
                CoverManager.getInstance().setSelectedColor(cover, true);
            }
            document.getDocAider().refreshView();
        }
    }

    private void handleWebFileKanban(WebFileKanbanData kanbanData) {
        // Stops the loading indicator before leaving for the web editor. The editor opens with the
        // kanban file key and empty or zero values for the other arguments.
        viewModel.stopLoading();
        SearchFileModel.openWebEditor(this, kanbanData.fileKey, "", 0L, 0L, "");
    }

    private void onCloudConflict(Integer uploadFlag) {
        // Passes the conflict event's upload flag on to the prompt, so the save flag chosen later
        // can depend on it.
        showCloudConflictTip(uploadFlag);
    }

    private void onAddVersion(EWorkVersion.AddVersionEvent addVersionEvent) {
        // Only events marked auto-save store a version; all others are ignored.
        if (addVersionEvent.getAutoSave()) {
            viewModel.getDocPresenter().saveVersion();
        }
    }

    /**
     * 选择备份
     */
    private void onConflictBackup(int uploadFlag) {
        // Dismisses the prompt and clears the document-loading flag before saving. uploadFlag 0
        // selects SAVE_FLAG_EXIT_BACKUP, and any other value selects SAVE_FLAG_BACKUP.
        conflictTip.dismiss();
        viewModel.setDocumentLoading(false);
        viewModel.getDocPresenter().saveWithFlag(uploadFlag == 0 ? ShowMindFileDocPresenter.SAVE_FLAG_EXIT_BACKUP : ShowMindFileDocPresenter.SAVE_FLAG_BACKUP);
    }

    /**
     * 选择覆盖保存
     */
    private void onConflictOverwrite(int uploadFlag) {
        // Mirrors onConflictBackup with the overwrite flags: 0 selects SAVE_FLAG_EXIT_OVERWRITE
        // and anything else selects SAVE_FLAG_OVERWRITE.
        conflictTip.dismiss();
        viewModel.setDocumentLoading(false);
        viewModel.getDocPresenter().saveWithFlag(uploadFlag == 0 ? ShowMindFileDocPresenter.SAVE_FLAG_EXIT_OVERWRITE : ShowMindFileDocPresenter.SAVE_FLAG_OVERWRITE);
    }

    /**
     * Installed as the conflict prompt's dismiss listener and does nothing.
     */
    public static void onConflictDismiss() {
    }

    /**
     * 通过MapFile创建云端打开intent
     *
     * @param context    上下文对象
     * @param mapFileVO  云端文件元数据结构
     * @param pageId     页ID
     * @param shapeColor 形状ID
     * @return Intent
     */
    public static Intent createOpenCloudIntent(Context context, CloudMapFileVO mapFileVO, long pageId,
                                               long shapeColor) {
        // Marks the map file OpenType_Cloud, which sends openDocument down its unzip-and-load
        // branch. pageId and shapeColor are stored with putInt because openDocument reads them
        // back with getInt under the same localized keys. It then passes them on to loadDocument
        // and showPageWithItem.
        Intent intent = new Intent(context,
                isTabletScreen(context) ? TabletShowMindFileActivity.class : ShowMindFileActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
        }
        Bundle bundle = new Bundle();
        mapFileVO.setOpenType(CloudMapFileVO.OpenType_Cloud);
        bundle.putParcelable(AppConfig.getLocalizedString(R.string.MapFile_str), mapFileVO);
        bundle.putInt(AppConfig.getLocalizedString(R.string.PageID_str), (int) pageId);
        bundle.putInt(AppConfig.getLocalizedString(R.string.ShapeID_str), (int) shapeColor);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * @param context        context
     * @param templateIndex1 模板标记
     * @param templateIndex2 模板索引
     * @param mapFileVO      文件
     * @param hasImportXMind 是否导入XMind文件
     * @param importFile     导入文件路径
     * @param mainIdeaString ai生成脑图时的根节点
     * @param content        ai生成脑图时的输入内容
     * @param aiTemplate     是否一键生成
     * @return Intent
     */
    public static Intent createIntent(Context context, int templateIndex1, int templateIndex2, CloudMapFileVO mapFileVO,
                                      boolean hasImportXMind, String importFile, String mainIdeaString, String content,
                                      boolean aiTemplate) {
        // Delegates with no AI configuration and editMode -1. createIntentWithOptions leaves a
        // negative editMode out of the bundle, so openDocument uses the stored default edit mode.
        return ShowContainerActivity.createIntentWithOptions(context, templateIndex1, templateIndex2, mapFileVO,
                hasImportXMind, importFile, mainIdeaString, content, aiTemplate, null, -1);
    }

    /**
     * 跳转编辑器
     *
     * @param templateIndex1   模板标记
     * @param templateIndex2   模板索引
     * @param mapFileVO        文件
     * @param hasImportXMind   是否导入XMind文件
     * @param importFile       导入文件路径
     * @param mainIdeaString   ai生成脑图时的根节点
     * @param content          ai生成脑图时的输入内容
     * @param aiTemplate       是否一键生成
     * @param aiGenerateConfig ai生成配置
     * @param editMode         编辑模式
     * @return Intent
     */
    public static Intent createIntentWithOptions(Context context, int templateIndex1, int templateIndex2, CloudMapFileVO mapFileVO,
                                                 boolean hasImportXMind, String importFile, String mainIdeaString, String content,
                                                 boolean aiTemplate, AiGenerateConfig aiGenerateConfig, int editMode) {
        // Optional keys are written only when they carry a value, so openDocument finds them
        // absent through containsKey, a null check or getInt's default. The map file is written
        // last and is not re-stamped here, so its open type must already be set by the caller.
        Intent intent = new Intent(context,
                isTabletScreen(context) ? TabletShowMindFileActivity.class : ShowMindFileActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
        }
        Bundle bundle = new Bundle();
        // openDocument copies this value into isUseTemplate. A value above 0 starts the
        // use-template task after loading and forces saveAndExit onto its save path.
        if (templateIndex1 > 0) {
            bundle.putInt(FLAG_USE_TEMPLATE, templateIndex1);
        }
        // templateIndex2 picks which CreateDoc template travels with the intent. With -1, or an
        // index that has no template, the key is left out and a create falls back to template 0 in
        // openDocument.
        if (templateIndex2 > -1 && CreateDoc.getInstance().getTemplate(templateIndex2) != null)
            bundle.putParcelable(AppConfig.getLocalizedString(R.string.Template_str),
                    CreateDoc.getInstance().getTemplate(templateIndex2));
        if (hasImportXMind) { // 导入XMind文件
            bundle.putString("xmind_path", importFile);
        }
        if (!TextUtils.isEmpty(mainIdeaString)) { // ai生成脑图时的根节点
            bundle.putString("mainIdeaString", mainIdeaString);
        }
        if (!TextUtils.isEmpty(content)) { // ai生成脑图时的输入内容
            bundle.putString("content", content);
        }
        // A value of 0 is written here, but openDocument lets only values above 0 replace the
        // stored default edit mode, so 0 and an absent key behave alike there.
        if (editMode >= 0) {
            bundle.putInt("editMode", editMode);
        }
        // The AI configuration is attached only when oneClickGenerated is true. openDocument
        // empties mainIdeaString whenever a configuration arrives and switches the edit mode to
        // ModeAI when oneClickGenerated is set.
        if (aiTemplate) {
            bundle.putBoolean("oneClickGenerated", aiTemplate);
            if (aiGenerateConfig != null) {
                bundle.putSerializable("aiGenerateConfig", aiGenerateConfig);
            }
        }
        bundle.putParcelable(AppConfig.getLocalizedString(R.string.MapFile_str), mapFileVO);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Subscribes, with this activity as lifecycle owner, to the share view model's list, can-share
     * and finish events and to the page menu's style-window signal. initParams calls it last,
     * after shareFileViewModel and pageMenuViewModel have been assigned; an earlier call would
     * dereference them before they exist.
     */
    public final void observeShareEvents() {
        shareFileViewModel.getShareListPresenter.shareEvent.observe(this,
                new Observer<GetShareListPresenter.ShareListEvent>() {
                    @Override
                    public void onChanged(GetShareListPresenter.ShareListEvent shareListEvent) {
                        // Without an active document and map file the event is dropped, including
                        // the isFinishEdit follow-up further down.
                        EDDocument edDocument = DocManager.getActiveDocument();
                        if (edDocument == null || edDocument.getMapFile() == null)
                            return;
                        MapFile mapFile = (MapFile) edDocument.getMapFile().clone();
                        if (shareListEvent.isSuccess()) {
                            List<EDShareFile> shareFiles = shareListEvent.getShareFileList();
                            // Shared entries are matched by an object path made of the username,
                            // the localized Personal and Share folder names and the display name.
                            // Example: user u1, folders Personal and Share, and file Plan give
                            // u1/Personal/Share/Plan. The first match supplies the share link
                            // (domain plus uuid) and the preview path; no match leaves both
                            // unchanged.
                            String path = AppConfig.getInstance().getUsername()
                                    + File.separator + AppConfig.getLocalizedString(R.string.Personal_str)
                                    + File.separator + AppConfig.getLocalizedString(R.string.Share_str) +
                                    File.separator + mapFile.getFileDisplayName();
                            for (EDShareFile shareFile : shareFiles) {
                                if (shareFile.getObj().equals(path)) {
                                    viewModel.setShareLink(shareFile.getDomain() + shareFile.getUuid());
                                    viewModel.setPrePath(NetConst.getPublicCloudBaseUrl() + shareFile.getUrl() + AppConfig.getLocalizedString(R.string.preview_str));
                                    break;
                                }
                            }
                            // Runs after any successful list, matched or not, so a save-and-exit
                            // that set isFinishEdit ends here once the list arrives.
                            if (isFinishEdit) {
                                finishEdit(false);
                            }
                        }
                    }
                });

        shareFileViewModel.checkCanSharePresenter.canShareEvent.observe(this,
                new Observer<CheckCanSharePresenter.CanShareEvent>() {
                    @Override
                    public void onChanged(CheckCanSharePresenter.CanShareEvent canShareEvent) {
                        canShare = canShareEvent.isSuccess();
                        // If the server says sharing is not allowed, the locally cached user
                        // data decides (a bound mobile number allows it, as in ShareFileDialog).
                        if (!canShare) { // 先用本地数据恢复
                            canShare = LoginConst.getInstance().getUserInfo().hasPhone();
                        }
                    }
                });

        shareFileViewModel.shareFileFinish.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean finish) {
                // Each finished share starts the share task, which reports back through
                // finishTaskListener.
                TaskUtil.getInstance().startShareTask(finishTaskListener);
            }
        });

        pageMenuViewModel.initStyleWindow.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // showDocumentPages posts this signal once pages are shown. The base
                // onInitStyleWindow is empty, so the effect comes from subclass overrides.
                onInitStyleWindow();
            }
        });
    }

    @Override
    public void initView() {
        // Every channel below is observed with this activity as lifecycle owner. Most handlers
        // forward the bus value into ShowMindFileViewModel through postValue, so producers may
        // post from any thread. An AI route event opens ContainerDialogActivity with type 0, the
        // route path and the AI action name.
        LiveDataBus.getInstance().with("bus_key_ai_route_path_mind_activity",
                InsertFileOpe.GeneratedAiRouteEvent.class).observe(this,
                new Observer<InsertFileOpe.GeneratedAiRouteEvent>() {
                    @Override
                    public void onChanged(InsertFileOpe.GeneratedAiRouteEvent generatedAiRouteEvent) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 0);
                        bundle.putString("router", generatedAiRouteEvent.path);
                        bundle.putString("eventAiAction",
                                generatedAiRouteEvent.eventAiAction);
                        ContainerDialogActivity.startDialog(ShowContainerActivity.this, null,
                                bundle);
                    }
                });
        // Upload completions from the cloud task manager arrive here, so an open document can take
        // the server's file record; see onFileUploadSuccess.
        LiveDataBus.getInstance().with("bus_key_file_upload_success", CloudTaskManager.OssTask.class)
                .observe(this, (ossTask) -> onFileUploadSuccess(ossTask));

        /**
         * 当前页的撤销、恢复状态返回
         */
        LiveDataBus.getInstance().with("bus_key_doc_page_action_manager_change",
                BusEvent.ActionManagerState.class).observe(this, new Observer<BusEvent.ActionManagerState>() {
            @Override
            public void onChanged(BusEvent.ActionManagerState actionManagerState) {
                viewModel.getPageActionState().postValue(actionManagerState);
            }
        });

        /**
         * 文档的撤销、恢复状态返回
         */
        LiveDataBus.getInstance().with("bus_key_doc_action_manager_change",
                BusEvent.ActionManagerState.class).observe(this,
                new Observer<BusEvent.ActionManagerState>() {
                    @Override
                    public void onChanged(BusEvent.ActionManagerState pageActionState) {
                        viewModel.getDocActionState().postValue(pageActionState);
                    }
                });
        // 当前页的修改，切换页时候需要重新判断
        LiveDataBus.getInstance().with("bus_key_doc_active_page_change", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer currentPosition) {
                // The bus only republishes the index. The view-model observer in initParams does
                // the bounds check, sets the document's active index and refreshes page state.
                viewModel.getActivePageIndex().postValue(currentPosition);
            }
        });
        // 当前页数据变化的时候
        LiveDataBus.getInstance().with("bus_key_doc_active_page_data_change", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer currentPosition) {
                // Unlike an active-page change, a data change refreshes the page's theme, layout
                // and undo state without changing the document's active index. An index at or past
                // the page count is ignored; example: index 3 with pages 0 to 2 returns early.
                EDDocument currentDocument = DocManager.getActiveDocument();
                if (currentDocument == null || currentDocument.getPageList().isEmpty())
                    return;
                EDPage page = currentPosition < currentDocument.getPageList().size() ? currentDocument.getPageList().get(currentPosition) : null;
                if (page == null)
                    return;
                updatePageViewModel(page);
            }
        });

        LiveDataBus.getInstance().with("bus_key_doc_active_shape_change", EDItem.class).observe(this, new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem selectShape) {
                viewModel.getActiveShape().postValue(selectShape);
            }
        });

        LiveDataBus.getInstance().with("bus_key_doc_delete_shape_link_tip", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Shows a two-button confirmation, and only agreeing deletes. Before the selection
                // is removed, every item in the active shape's subtree has the ids from both its
                // to and from link lists passed to the personal presenter's loadFolder, and then
                // has its text links cleared.
                TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(2);
                tipDetermineFragment.setTitleText(getString(R.string.tip_document_delete_topic_link));
                tipDetermineFragment.setCancelText(getString(R.string.cancel));
                tipDetermineFragment.setDetermineText(getString(R.string.tip_determine));
                tipDetermineFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                    @Override
                    public void onAgree() {
                        EDObject edObject = DocManager.getActiveDocument().getDocAider().getActiveShape();
                        Vector<EDObject> ObjectGroup = new Vector<>();
                        // collectDescendants fills the vector and the shape itself is appended
                        // after it, so the loop covers the whole subtree. Entries that are null or
                        // not items are skipped.
                        edObject.collectDescendants(ObjectGroup, true);
                        ObjectGroup.add(edObject);
                        for (int i = 0; i < ObjectGroup.size(); i++) {
                            EDObject edObject1 = ObjectGroup.get(i);
                            if (edObject1 == null || edObject1.asItem() == null) {
                                continue;
                            }
                            EDItem edItem = edObject1.asItem();
                            List<LinkNode> extLinkNodes = edItem.getText().getTextLink().getToLinkList();
                            extLinkNodes.addAll(edItem.getText().getTextLink().getFromLinkList());
                            for (int j = 0; j < extLinkNodes.size(); j++) {
                                viewModel.getPersonalPresenter().loadFolder(extLinkNodes.get(j).getId());
                            }
                            edItem.getText().getTextLink().clearLinks();
                        }
                        // Each item's links are cleared after its linked ids have been passed on.
                        // deleteSelection then runs once for the whole selection.
                        DocManager.getActiveDocument().getDocAider().deleteSelection();
                    }
                });
                tipDetermineFragment.show(getSupportFragmentManager(), "linkTipFragment");
            }
        });

        LiveDataBus.getInstance().with("bus_key_doc_delete_current_shape_link_tip", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Same kind of prompt with a different title, but it touches only the active
                // shape. Its links are cleared and the selection is reattached rather than
                // deleted, so the shape stays in the document.
                TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(2);
                tipDetermineFragment.setTitleText(getString(R.string.tip_document_delete_curr_topic_link));
                tipDetermineFragment.setCancelText(getString(R.string.cancel));
                tipDetermineFragment.setDetermineText(getString(R.string.tip_determine));
                tipDetermineFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                    @Override
                    public void onAgree() {
                        EDItem edItem = DocManager.getActiveDocument().getDocAider().getActiveShape();
                        if (edItem != null && edItem.asItem() != null) {
                            List<LinkNode> extLinkNodes = edItem.getText().getTextLink().getToLinkList();
                            extLinkNodes.addAll(edItem.getText().getTextLink().getFromLinkList());
                            for (int i = 0; i < extLinkNodes.size(); i++) {
                                viewModel.getPersonalPresenter().loadFolder(extLinkNodes.get(i).getId());
                            }
                            edItem.getText().getTextLink().clearLinks();
                        }
                        DocManager.getActiveDocument().getDocAider().reattachSelection();
                    }
                });
                tipDetermineFragment.show(getSupportFragmentManager(), "linkTipFragment");
            }
        });

        LiveDataBus.getInstance().with("bus_key_doc_delete_link_tip", List.class).observe(this, new Observer<List>() {
            @Override
            public void onChanged(List list) {
                // Each element goes through String.valueOf before loadFolder, so the list may hold
                // numeric ids or strings.
                for (int i = 0; i < list.size(); i++) {
                    viewModel.getPersonalPresenter().loadFolder(String.valueOf(list.get(i)));
                }
            }
        });

        LiveDataBus.getInstance().with("bus_key_doc_style_follow_tip", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The toast is routed through runOnUiThread, which runs it at once on the main
                // thread and posts it otherwise. Its vertical offset is the width_size_default_50
                // dimension.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(ShowContainerActivity.this,
                                AppConfig.getLocalizedString(R.string.tip_style_follow_close_tip), true,
                                (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_50));
                    }
                });
            }
        });
        LiveDataBus.getInstance().with("bus_key_parse_doc_error", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
            }
        });

        LiveDataBus.getInstance().with("bus_key_generated_map_finish",
                Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // openDocument's create branch returns before loadDocument when a template page
                // was built from AI content. This handler calls loadDocument for the active
                // document with pages shown, no version prompt, and page and shape 0. It then
                // requests document flag 21, as the create branch does.
                EDDocument document = DocManager.getActiveDocument();
                if (document == null) {
                    return;
                }
                loadDocument(document, document.getMapFile(), true, false,
                        0, 0);
                GeneratedChatFragment.emptyHook();
                viewModel.updateDocumentFlags(21);
            }
        });
    }

    /**
     * 当完成初始化时，初始化样式样式窗口
     */
    public void onInitStyleWindow() {
    }

    @Override
    public void initParams() {
        // Every view model comes from this activity's ViewModelProvider, so fragments that ask the
        // activity for the same classes share these instances. All of them must be assigned before
        // the observers below are registered, which is why observeShareEvents is called only at
        // the end.
        deviceViewModel = new ViewModelProvider(this).get(DeviceViewModel.class);

        viewModel = new ViewModelProvider(this).get(ShowMindFileViewModel.class);
        viewModel.refreshDocPresenter();

        showOtherViewModel = new ViewModelProvider(this).get(ShowOtherViewModel.class);
        pageMenuViewModel = new ViewModelProvider(this).get(PageMenuViewModel.class);
        pageMenuViewModel.setFragmentManager(getSupportFragmentManager());
        copyFileViewModel = new ViewModelProvider(this).get(CopyFileViewModel.class);
        shareFileViewModel = new ViewModelProvider(this).get(ShareFileViewModel.class);
        webFileViewModel = new ViewModelProvider(this).get(WebFileViewModel.class);
        superNoteViewModel = new ViewModelProvider(this).get(SuperNoteViewModel.class);

        // updateCover is static and reads DocManager's active document, so it can be passed as a
        // method reference.
        pageMenuViewModel.getCoverColor().observe(this, ShowContainerActivity::updateCover);
        webFileViewModel.webFileKanbanEvent.observe(this, this::handleWebFileKanban);
        viewModel.getUploadConflictEvent().observe(this, this::onCloudConflict);
        viewModel.getNetPresenter().getWorkVersionCallback().getAddVersionEvent().observe(this, this::onAddVersion);
        viewModel.getNetPresenter().getCloudCallback().getUploadFileEvent().observe(
                this, new Observer<EPersonal.EDUploadFileEvent>() {
                    @Override
                    public void onChanged(EPersonal.EDUploadFileEvent event) {
                        // Successful uploads are ignored. A failure counts as low storage only
                        // when its message equals the localized tip_sync_upload_fail text; other
                        // errors pass silently.
                        if (event.isSuccess()) {
                            return;
                        }
                        //附件上传失败弹出弹窗
                        String msg = AppConfig.getLocalizedString(R.string.tip_sync_upload_fail);
                        if (msg.equals(event.getErrorMsg())) {
                            onStorageLow();
                        }
                    }
                });
        deviceViewModel.addDevicePresenter.addDeviceEvent.observe(this, new Observer<AddDevicePresenter.AddDeviceEvent>() {
            @Override
            public void onChanged(AddDevicePresenter.AddDeviceEvent event) {
                // Success or an already handled event does nothing. A gateway timeout sets
                // DeviceViewModel.checkDevice, so onResume and onLoginResult try checkDeviceSync
                // again. An unauthorized result does nothing here. Any other failure shows
                // DeviceDialog, and closing it logs the user out unless DeviceDialog.canLogin is
                // true.
                if (event.isSuccess() || event.isHandled()) {
                    return;
                }
                if (event.isGatewayTimeout()) {
                    DeviceViewModel.checkDevice = true;
                    return;
                }
                if (event.isUnauthorized()) {
                    return;
                }
                DeviceDialog deviceDialog = new DeviceDialog();
                deviceDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!DeviceDialog.canLogin) {
                            AppConfig.getInstance().logoutUser();
                        }
                    }
                });
                deviceDialog.show(getSupportFragmentManager(), "deviceDialog");
            }
        });

        viewModel.getStatusBarColor().observe(this, new Observer<BusEvent.StatusBarColorEvent>() {
            @Override
            public void onChanged(BusEvent.StatusBarColorEvent statusBarColorEvent) {
                // The status bar becomes transparent, with dark font and dark navigation icons
                // only when the background is light (isDark false). The navigation bar takes the
                // event's colour.
                ImmersionBar.with(ShowContainerActivity.this)
                        .transparentStatusBar()
                        .statusBarDarkFont(!statusBarColorEvent.isDark)
                        .navigationBarColorInt(statusBarColorEvent.color)
                        .navigationBarDarkIcon(!statusBarColorEvent.isDark)
                        .init();
            }
        });

        viewModel.getActivePageIndex().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer pageIndex) {
                EDDocument currentDocument = DocManager.getActiveDocument();
                if (currentDocument == null || currentDocument.getPageList().isEmpty())
                    return;
                // an index the bus kept from another map's pages names no page of this one
                EDPage page = pageIndex < currentDocument.getPageList().size() ? currentDocument.getPageList().get(pageIndex) : null;
                if (page == null)
                    return;
                // The active index is set before updatePageViewModel, so the document and the
                // posted page state point at the same page.
                currentDocument.setActiveIndex(pageIndex);
                updatePageViewModel(page);
            }
        });

        viewModel.getToastEvent().observe(this, new Observer<BusEvent.ToastEvent>() {
            @Override
            public void onChanged(BusEvent.ToastEvent toastEvent) {
                // The gravity picks the toast style. CENTER shows a message, TOP shows a toast
                // placed at the event's offsets, and BOTTOM shows a plain toast. Any other gravity
                // shows nothing.
                switch (toastEvent.gravity) {
                    case Gravity.CENTER:
                        showMessage(toastEvent.msg);
                        break;
                    case Gravity.TOP:
                        showPositionToast(toastEvent.msg, toastEvent.xOffset, toastEvent.yOffset);
                        break;
                    case Gravity.BOTTOM:
                        showToast(toastEvent.msg);
                        break;
                }
            }
        });

        viewModel.getShowWorkHistory().observe(this,
                new Observer<String>() {
                    @Override
                    public void onChanged(String id) {
                        // The version id goes to workHistoryLauncher, whose result later decides
                        // whether the document is reloaded.
                        workHistoryLauncher.launch(id);
                    }
                });

        viewModel.getDocPresenter().getFileSaveResult().observe(this, new Observer<BusEvent.FileSaveResult>() {
            @Override
            public void onChanged(BusEvent.FileSaveResult event) {
                // Every save result first stops the loading indicator. A flag of 0 or below
                // finishes the editor whatever the upload outcome; saveAndExit requests flag 0.
                // Otherwise only a successful upload acts, and only for flag 22 (shareToPlatform)
                // and flag 23 (publish dialog). A failed upload reacts only to the
                // file-count-exceeded message.
                viewModel.stopLoading();
                if (event.flag <= 0) {
                    finishEdit(false);
                    return;
                }
                if (event.uploadSuccess) {
                    if (event.flag == 22) {
                        isShareTo = true;
                        EDDocument edDocument = DocManager.getActiveDocument();
                        if (edDocument == null || edDocument.getMapFile() == null)
                            return;
                        // The map file's share id becomes shareToPlatform's fileId, which it
                        // forwards to loadSvgSign.
                        shareToPlatform(edDocument.getMapFile().getShareId());
                    } else if (event.flag == 23) { // 发布作品
                        EDDocument edDocument = DocManager.getActiveDocument();
                        if (edDocument == null || edDocument.getMapFile() == null)
                            return;
                        // The dialog is chosen by Device.isTablet alone, not by isTabletScreen, so
                        // a tablet in a narrow window still gets TabletPublishWorkDialog. Both
                        // dialogs use PUBLISH_TYPE_EDIT and the current map file. Their publish
                        // callback shows the tip_publish_when_decrypt_file notice and dismisses
                        // the publish dialog.
                        if (Device.getInstance().isTablet()) { // 处于平板状态
                            TabletPublishWorkDialog publishWorkDialog = TabletPublishWorkDialog.newInstance(PublishConst.PUBLISH_TYPE_EDIT);
                            publishWorkDialog.setPublishMindFile(edDocument.getMapFile());
                            publishWorkDialog.setPublishWorkListener(new PublishWorkListener() {
                                @Override
                                public void onPublish() {
                                    TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(0);
                                    tipDetermineFragment.setTitleText(getString(R.string.tip_publish_when_decrypt_file));
                                    tipDetermineFragment.setDetermineText(getString(R.string.confirm));
                                    tipDetermineFragment.show(getSupportFragmentManager(), "tipDetermineFragment");

                                    publishWorkDialog.dismiss();
                                }
                            });
                            publishWorkDialog.show(getSupportFragmentManager(), "tabletPublishWorkDialog");
                        } else {
                            PublishWorkDialog publishWorkDialog = PublishWorkDialog.newInstance(PublishConst.PUBLISH_TYPE_EDIT, "新建");
                            publishWorkDialog.setPublishMindFile(edDocument.getMapFile());
                            publishWorkDialog.setPublishListener(new PublishWorkListener() {
                                @Override
                                public void onPublish() {
                                    TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(0);
                                    tipDetermineFragment.setTitleText(getString(R.string.tip_publish_when_decrypt_file));
                                    tipDetermineFragment.setDetermineText(getString(R.string.confirm));
                                    tipDetermineFragment.show(getSupportFragmentManager(), "tipDetermineFragment");

                                    publishWorkDialog.dismiss();
                                }
                            });
                            publishWorkDialog.show(getSupportFragmentManager(), "publishWorkDialog");
                        }
                    }
                } else {
                    if (event.hasError) {
                        // The error text is compared with the localized tip_free_file_over_count
                        // string, so only that exact message reaches onFileCountExceeded.
                        if (event.errorMsg.equals(getString(R.string.tip_free_file_over_count))) {
                            onFileCountExceeded();
                        }
                    }
                }
            }
        });

        viewModel.getInputMethodObserverFlag().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // 1 and 2 (dialog mode) restart the keyboard listener, 0 stops it and 3 also
                // removes its layout listener. Other values are ignored.
                if (integer == 1) {
                    keyboardHeightListener.dismiss();
                    keyboardHeightListener.initialize();
                } else if (integer == 2) {
                    keyboardHeightListener.dismiss();
                    keyboardHeightListener.initialize();
                } else if (integer == 0) {
                    keyboardHeightListener.dismiss();
                } else if (integer == 3) {
                    keyboardHeightListener.unregisterAndDismiss();
                }
            }
        });
        viewModel.getRenameFileEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Nothing is shown without a current document and map file. The rename listener is
                // attached after show.
                EDDocument currentDocument = getCurrentDocument();
                if (currentDocument == null || currentDocument.getMapFile() == null)
                    return;
                RenameMapFileFragment renameMapFileFragment = new RenameMapFileFragment();
                renameMapFileFragment.setHintText(getString(R.string.tip_menu_rename_hint));
                renameMapFileFragment.setMindFile(currentDocument.getMapFile());
                renameMapFileFragment.show(getSupportFragmentManager(), "renameFragment");
                renameMapFileFragment.setRenameListener(new RenameMapFileFragment.OnRenameListener() {
                    @Override
                    public void onRenamed(String newName) {
                    }
                });
            }
        });
        viewModel.getEncryptFileEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                EDDocument currentDocument = getCurrentDocument();
                // The subscription check runs first and may itself show an upgrade prompt. The
                // dialog is built only when the feature is allowed and a map file exists. An
                // encrypted file gets dialog type 7 with extra content text, and a plain one gets
                // type 6. Success posts the new encryption state and reports app_encryptfile_edit.
                if (!SubscriptionUtils.checkFeatureOrShowUpgrade(23,
                        getSupportFragmentManager()) || currentDocument == null
                        || currentDocument.getMapFile() == null) {
                    return;
                }
                CloudMapFileVO mapFile = currentDocument.getMapFile();
                boolean aBoolean1 = MapFileUtil.isEncrypted(mapFile);
                TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(aBoolean1 ? 7 : 6);
                tipDetermineFragment.setTitleText(getString(aBoolean1 ? R.string.tip_decrypt_file : R.string.tip_encrypt_file));
                if (aBoolean1)
                    tipDetermineFragment.setContentText(getString(R.string.tip_tip_decrypt_file_title));
                tipDetermineFragment.setDetermineText(getString(R.string.confirm));
                tipDetermineFragment.setCancelText(getString(R.string.cancel));
                tipDetermineFragment.setMapFile(mapFile);
                tipDetermineFragment.setDecryptFileListener(new TipDetermineFragment.OnDecryptFileListener() {
                    @Override
                    public void onDecryptSuccess() {
                        viewModel.getIsEncrypt().postValue(false);
                        StatisticsAppEvent.reportCanvasEdit("app_encryptfile_edit");
                    }

                    @Override
                    public void onDecryptWithPassword(String password) {

                    }
                });
                tipDetermineFragment.setEncryptFileListener(new TipDetermineFragment.OnEncryptFileListener() {
                    @Override
                    public void onEncryptSuccess() {
                        viewModel.getIsEncrypt().postValue(true);
                        StatisticsAppEvent.reportCanvasEdit("app_encryptfile_edit");
                    }
                });
                tipDetermineFragment.show(getSupportFragmentManager(), "tipDetermineFragment");
            }
        });

        viewModel.getShareFileEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The checks run in order, and each one can stop the flow: network, then login
                // (checkLogin), then an active document. Outside the Zh package, a false canShare
                // opens the login screen. An encrypted map file only shows a notice; any other
                // goes to checkShareCover.
                if (!checkNetwork())
                    return;
                EDDocument document = DocManager.getActiveDocument();
                if (!LoginConst.getInstance().isLogin()) {
                    checkLogin();
                    return;
                } else if (document == null) {
                    return;
                }
                if (!Device.getInstance().isZhPackage() && !canShare) {
                    AppConfigMiddleWare.launchLogin(ShowContainerActivity.this);
                    return;
                }
                CloudMapFileVO mapFile = document.getMapFile();
                if (mapFile == null) {
                    return;
                }
                if (MapFileUtil.isEncrypted(mapFile)) {
                    TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(0);
                    tipDetermineFragment.setTitleText(getString(R.string.tip_share_when_decrypt_file));
                    tipDetermineFragment.setDetermineText(getString(R.string.confirm));
                    tipDetermineFragment.show(getSupportFragmentManager(), "tipDetermineFragment");
                } else {
                    checkShareCover(mapFile);
                }
            }
        });

        viewModel.getPublishFileEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (!checkNetwork())
                    return;
                EDDocument document = DocManager.getActiveDocument();
                if (document == null || document.getMapFile() == null) {
                    return;
                }
                if (MapFileUtil.isEncrypted(document.getMapFile())) {
                    TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(0);
                    tipDetermineFragment.setTitleText(getString(R.string.tip_publish_when_decrypt_file));
                    tipDetermineFragment.setDetermineText(getString(R.string.confirm));
                    tipDetermineFragment.show(getSupportFragmentManager(), "tipDetermineFragment");
                } else {
                    // Publishing needs at least 10 items and at least 100 characters of plain text
                    // across them. Pages are counted in order, and counting stops as soon as both
                    // limits are reached. Example: items of 9 characters give 90 characters at the
                    // tenth item and 108 at the twelfth, where the check passes. Setting i to the
                    // page count ends the outer loop after the inner break.
                    int nodeCount = 0;
                    int ellipseCount = 0;
                    boolean contentTooShort = true;
                    for (int i = 0; i < document.getPageList().size(); i++) {
                        EDPage page = document.getPageList().get(i);
                        Vector<EDObject> ObjectGroup = page.getAllObjects();
                        for (int j = 0; j < ObjectGroup.size(); j++) {
                            EDItem edItem = ObjectGroup.get(j).asItem();
                            if (edItem == null) {
                                continue;
                            }
                            nodeCount++;
                            ellipseCount += edItem.getText().getTextBlock().getPlainText().length();
                            if (nodeCount >= 10
                                    && ellipseCount >= 100) {
                                i = document.getPageList().size();
                                contentTooShort = false;
                                break;
                            }
                        }
                    }

                    if (contentTooShort) { // 不能发布
                        TipPublishDialog tipPublishDialog = new TipPublishDialog();
                        tipPublishDialog.show(getSupportFragmentManager(), "tipPublishDialog");
                    } else { // 可正常发布
                        // A logged-out user passes the content check but nothing follows. When
                        // logged in, flag 23 is requested, and the save-result observer opens the
                        // publish dialog for a successful result carrying flag 23.
                        if (LoginConst.getInstance().isLogin()) {
                            viewModel.startLoading();
                            viewModel.updateDocumentFlags(23);
                        }
                    }
                }
            }
        });

        viewModel.getExportFileEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer type) {
                // Type 0 never opens the export dialog. It reuses the current menu background
                // colour, or fill_color_000000 when none is set.
                if (type.intValue() == 0) { // 恢复状态栏的颜色
                    int statusBarColor = viewModel.currentMenuBackgroundColor.getValue() != null
                            ? viewModel.currentMenuBackgroundColor.getValue()
                            : AppConfig.getColor(R.color.fill_color_000000);
                    viewModel.getStatusBarColor().postValue(new BusEvent.StatusBarColorEvent(true,
                            statusBarColor, 255,
                            DarkConst.isDarkMode()));
                    return;
                }
                EDDocument document = DocManager.getActiveDocument();
                // Other types need export permission. hasExportPermission may start a permission
                // request, and while it returns false no dialog appears, so export has to be
                // triggered again after permission is granted.
                if (!hasExportPermission() || document == null || document.getMapFile() == null) {
                    return;
                }
                showExportDialog(type);
            }
        });

        // Registered only when no load event is held yet, so a recreated activity whose view model
        // already holds one does not schedule the tasks again. The observer removes itself on the
        // first event, so the tasks are scheduled once.
        if (viewModel.getLoadFinishEvent().getValue() == null) {
            viewModel.getLoadFinishEvent().observe(this, new Observer<ShowMindFileViewModel.LoadEvent>() {
                @Override
                public void onChanged(ShowMindFileViewModel.LoadEvent loadEvent) {
                    viewModel.getLoadFinishEvent().removeObserver(this);
                    // After the delay the tasks run only if a document is still active and the
                    // activity is not destroyed. The write task then starts every time, the use
                    // task only for template opens, and the new-user task only for created files.
                    ThreadPoolManager.schedule(new Runnable() {
                        @Override
                        public void run() {
                            if (DocManager.getActiveDocument() == null || isDestroyed())
                                return;
                            if (isUseTemplate > 0) {
                                TaskUtil.getInstance().startUseTask(finishTaskListener);
                            }
                            if (DocManager.getActiveDocument().getMapFile().getOpenType() == CloudMapFileVO.OpenType_Create) {
                                TaskUtil.getInstance().startNewUserTask(finishTaskListener);
                            }
                            TaskUtil.getInstance().startWriteTask(finishTaskListener);
                        }
                    }, 5000L);
                }
            });
        }
        // User info is loaded once during setup; onResume loads it again while
        // LoginConst.subscriptionInfo is set.
        viewModel.getNetPresenter().loadUserInfo(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());

        // On API 31 and above (greater than R), the keyboard check runs only when the Bluetooth
        // connect permission is granted. Below that it runs without a check. Non-tablets never
        // post a value.
        if (Device.getInstance().isTablet()) { // 是平板
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                if (EDPermissionChecker.isPermissionGranted(this, EDPermissionChecker.getBluetoothConnectPermission())) {
                    // 具有蓝牙权限
                    viewModel.getBluetoothKeyboardConnected().postValue(controller.isKeyboardConnected(this));
                }
            } else {
                viewModel.getBluetoothKeyboardConnected().postValue(controller.isKeyboardConnected(this));
            }
        }

        viewModel.getPersonalPresenter().getCloudCallback().getTwoWayLinkEvent().observe(this, new Observer<EPersonal.EDTwoWayLinkEvent>() {
            @Override
            public void onChanged(EPersonal.EDTwoWayLinkEvent event) {
                // Only a successful, non-empty result updates link nodes, keyed by the result's
                // file id and page id.
                if (event.isSuccess() && !event.getList().isEmpty()) {
                    EDDocument currentDocument = DocManager.getActiveDocument();
                    if (currentDocument == null)
                        return;
                    currentDocument.getDocAider().updateLinkNodes(event.getList(), event.getFileId(), event.getPageId());
                }
            }
        });

        // Whichever cloud presenter loads a file list, the list is used to resolve upload
        // conflicts and then triggers uploadDocumentJson. The three observers differ only in their
        // source presenter.
        viewModel.fileListPresenter.getFileListLiveData().observe(this, new Observer<FileListVOData>() {
            @Override
            public void onChanged(FileListVOData data) {
                viewModel.resolveUploadConflict(data.cloudMapFileVOList);
                webFileViewModel.uploadDocumentJson();
            }
        });

        viewModel.awsFileListPresenter.getFileListLiveData().observe(this, new Observer<FileListVOData>() {
            @Override
            public void onChanged(FileListVOData data) {
                viewModel.resolveUploadConflict(data.cloudMapFileVOList);
                webFileViewModel.uploadDocumentJson();
            }
        });

        viewModel.dropboxFileFistPresenter.getFileListLiveData().observe(this, new Observer<FileListVOData>() {
            @Override
            public void onChanged(FileListVOData data) {
                viewModel.resolveUploadConflict(data.cloudMapFileVOList);
                webFileViewModel.uploadDocumentJson();
            }
        });

        viewModel.copyFileEvent.observe(this, new Observer<ShowMindFileViewModel.CopyEvent>() {
            @Override

            public void onChanged(ShowMindFileViewModel.CopyEvent event) {
                // The active document's map file is converted with FileDataConverters before the
                // copy. subscribe() with no consumer starts the request and ignores its result.
                copyFileViewModel.copyFile(LoginConst.getInstance().getUserId(), event.getFrom(), event.getTo(),
                        FileDataConverters.toCloudMapFileVO(DocManager.getActiveDocument().getMapFile())).subscribe();
            }
        });

        viewModel.getShareSignEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // shareId stays 0 when no document is active, and loadSvgSign is still called with
                // it.
                int shareId = 0;
                EDDocument document = DocManager.getActiveDocument();
                if (document != null) {
                    shareId = document.getMapFile().getShareId();
                }
                shareFileViewModel.loadSvgSign(shareId);
            }
        });

        viewModel.exportImagePermission.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The request is tagged with ExportSetDialog's class name, and that tag is what
                // onPermissionResult receives.
                permissionChecker.requestPermissions(ShowContainerActivity.this, ExportSetDialog.class.getName(),
                        EDPermissionChecker.getMediaPermissions());
            }
        });

        observeShareEvents();
    }

    /**
     * Required by PermissionReceiver. This class ignores every result, including the export and
     * storage requests it starts.
     */
    @Override
    public void onPermissionResult(String tag, boolean isGranted, List<String> failList,
                                   List<String> forbidList) {

    }

    @Override
    public void onLoginResult() {
        // After a successful login, a device check left pending by a gateway timeout runs now, and
        // a success toast is posted at the bottom.
        if (LoginConst.getInstance().isLogin()) {
            if (DeviceViewModel.checkDevice) {
                checkDeviceSync();
            }
            viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.login_success),
                    Gravity.BOTTOM));
        }
    }

    /**
     * 导入XMind文件
     *
     * @param document document
     * @param xMind    XMind
     * @param mapFile  文件
     * @return true or false
     */
    public final boolean importXMind(EDDocument document, String xMind, MapFile mapFile) {
        // Only paths ending in .xmind are accepted, so lastIndexOf always finds the extension and
        // destDir is the path without it. Example: /data/in/plan.xmind unzips into /data/in/plan.
        // A failed unzip returns false before any importer is built.
        if (TextUtils.isEmpty(xMind) || !xMind.endsWith(".xmind")) {
            return false;
        }

        String destDir = xMind.substring(0,
                xMind.lastIndexOf(".") < 0 ? xMind.length() : xMind.lastIndexOf("."));
        if (!ZipUtil.unzipFile(xMind, destDir)) {
            return false;
        }

        FileImporter importer;
        String contentFile = destDir + "/content.json";
        // A content.json at the top of the extracted folder selects XMindZenImporter; otherwise
        // XMindImporter is used.
        if (new File(contentFile).exists()) {
            importer = new XMindZenImporter(xMind);
        } else {
            importer = new XMindImporter(xMind);
        }
        boolean success = importer.importFile(destDir);
        // The extracted folder is deleted whether the import succeeded or not.
        FileManage.deletePath(destDir);
        if (success) {
            for (int i = 0; i < document.getPageList().size(); i++) {
                EDPage edPage = document.getPageList().get(i);
                // Each page is scrolled by half the screen width and height at the current DPI
                // scale. Example: a 1080x2340 screen gives offsets of -540 and -1170. The map file
                // record then goes to the getDropboxFileData store for cloud type 2 and to
                // getFileData otherwise.
                edPage.updateScroll(UnitUtil.getDpiScale(), -screenWidth * 0.5f, -screenHeight * 0.5f);
            }
            // 记录导入的文件
            if (mapFile.getCloudType() == 2)
                Injection.getDropboxFileData().insertFile(mapFile);
            else
                Injection.getFileData().insertFile(mapFile);

        } else {
            // An encrypted file finishes the editor and posts bus_key_import_encryption_file.
            // Other failures only return false, and openDocument then cleans up and finishes.
            if (importer.isEncrypt()) { // 是加密文件
                finishEdit(false);
                LiveDataBus.getInstance().get("bus_key_import_encryption_file")
                        .post(true);
            }
        }
        return success;
    }

    /**
     * Opens WorkVersionActivity with the version id under the version_mind_obj key and passes the
     * raw result code through unchanged. Example: a cancelled activity returns RESULT_CANCELED
     * (0), which skips the reload, while RESULT_OK arrives as -1, which triggers one.
     */
    public class WorkHistoryContract extends ActivityResultContract<String, Integer> {
        @Override
        public Intent createIntent(Context context, String s) {
            Intent intent = new Intent(ShowContainerActivity.this, WorkVersionActivity.class);
            intent.putExtra(getString(R.string.version_mind_obj), s);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
            }
            return intent;
        }

        @Override
        public Integer parseResult(int i, Intent intent) {
            return i;
        }
    }

    /**
     * Registered in a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. Every return posts backFromHistory, and a null or 0
     * result stops there. Otherwise the active page is marked unloaded and reloadDocument runs on
     * the show-mind executor, because it unzips and rebuilds the document from disk.
     */
    ActivityResultLauncher<String> workHistoryLauncher = registerForActivityResult(new WorkHistoryContract(),
            new ActivityResultCallback<Integer>() {
                @Override
                public void onActivityResult(Integer result) {
                    viewModel.getBackFromHistory().postValue(true);
                    if (result == null || result == 0) {
                        return;
                    }
                    viewModel.startLoading();
                    EDPage page = getCurrentDocument().getDocAider().getActivePage();
                    if (page != null) {
                        page.setLoaded(false);
                    }
                    ThreadPoolManager.getShowMindExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            reloadDocument();
                        }
                    });
                }
            });

    /**
     * Runs on the show-mind executor from onCreate. Static editor state (cover count, layout
     * manager, style follow, SVG ids) is reset and DocManager initialised before a document is
     * built, so nothing from a previous map carries over. It needs an intent with a map file and a
     * logged-in user; without them, or on a failure below, finishEdit(false) ends the activity.
     * The open type picks create, archive load, XMind import or MubuFileImporter. The Mubu path
     * and an AI-content create return before the final loadDocument.
     */
    public final void openDocument() {
        EDPage.setCoverNums(0);
        EDLayoutManager.reset();
        StyleFollowUtil.resetStyleFollow(this);
        DocManager.initialize(this);
        hasProcessDoc = false;
        ShowWithSvg.resetIds();
        Intent it = getIntent();
        if (it != null && LoginConst.getInstance().isLogin()) {
            int pageIndex = 0;
            int shapeColor = 0;
            int editMode = -1;
            boolean aiTemplate = false;
            CloudMapFileVO intentMapFile = null;
            String mainIdeaString = "";
            AiGenerateConfig aiGenerateConfig = null;
            // setFlags replaces every flag the intent had with the two URI grant flags.
            it.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            String type = it.getType();
            // A map file is read only from an intent with no MIME type and no data URI. Any other
            // intent leaves intentMapFile null and reaches finishEdit at the check below.
            if (type == null && it.getData() == null) {
                Bundle bundle = it.getExtras();
                if (bundle != null) {
                    intentMapFile = bundle.getParcelable(getString(R.string.MapFile_str));
                    if (bundle.containsKey(FLAG_USE_TEMPLATE)) {
                        isUseTemplate = bundle.getInt(FLAG_USE_TEMPLATE);
                    }
                } else {
                    intentMapFile = it.getParcelableExtra(getString(R.string.MapFile_str));
                }
                if (intentMapFile == null) {
                    finishEdit(false);
                    return;
                }
                LoginConst.freshLocalFiles = true;
            }

            if (intentMapFile == null) {
                finishEdit(false);
                return;
            }
            boolean showDocPages = true;
            boolean checkDocVersion = true;
            // Works on a clone, so setOpenType and the other mutations below do not change the
            // parcelable held by the intent.
            CloudMapFileVO mapFile = intentMapFile.clone();
            // Open documents are cached and the super-note manager emptied before the new document
            // is created. The load branch later stops if DocManager has no active document.
            DocManager.cacheAllDocuments();
            DocSuperNoteManager.getInstance().clearAll();
            EDDocument edDocument = DocManager.createDocument(this);
            String mediaDir = MapFileUtil.getFileBasePath(mapFile) + File.separator
                    + getString(R.string.media_str) + File.separator;
            // Media resolves to the map file's base path, then the media_str folder, then a
            // trailing separator.
            edDocument.setMediaPath(mediaDir);
            // The stored doc_edit_mode_default (0 when unset) is used unless the bundle's editMode
            // is above 0. Example: stored 2 with bundle -1 gives 2, and bundle 3 gives 3.
            int editMode1 = (int) SharedPreferenceUtil.getDocumentConfig(this, "doc_edit_mode_default", 0);
            Bundle bundle = it.getExtras();
            if (bundle != null) {
                // Missing PageID or ShapeID keys read as 0 through getInt's default.
                pageIndex = bundle.getInt(getString(R.string.PageID_str));
                shapeColor = bundle.getInt(getString(R.string.ShapeID_str));
                //优先判断bundle中的editMode，若设置过editMode，则取该editMode
                editMode = bundle.getInt("editMode", -1);
            }
            if (editMode > 0) {
                editMode1 = editMode;
            }

            // A create uses document version 12.9 and can be saved at once. The template comes
            // from the bundle, or from CreateDoc template 0 when the bundle has none. One-click
            // generation switches the edit mode to ModeAI. Version checking is turned off for
            // created files.
            if (mapFile.getOpenType() == CloudMapFileVO.OpenType_Create) {
                mapFile.setOpenType(CloudMapFileVO.OpenType_Create);
                edDocument.setMapFile(mapFile);
                edDocument.setDocVersion("12.9");
                edDocument.getDocAider().setCanSaveDoc(true);
                Template template = null;
                String aiContentStr = "";
                if (bundle != null) {
                    template = bundle.getParcelable(getString(R.string.Template_str));
                    if (template == null) {
                        template = CreateDoc.getInstance().getTemplate(0);
                    }
                    mainIdeaString = bundle.getString("mainIdeaString");
                    aiContentStr = bundle.getString("content");
                    aiTemplate = bundle.getBoolean("oneClickGenerated");
                    aiGenerateConfig = (AiGenerateConfig) bundle.getSerializable("aiGenerateConfig");
                    if (aiGenerateConfig != null) {
                        mainIdeaString = "";
                    }
                }
                viewModel.setEditMode(aiTemplate ? EditModeConst.ModeAI : editMode1);
                viewModel.setOneClickGenerated(aiTemplate);
                viewModel.setAiGenerateConfig(aiGenerateConfig);
                if (template != null) {
                    // Pages are built from the template only when both theme ids are non-zero.
                    // With AI content the method returns here, before loadDocument; the
                    // bus_key_generated_map_finish observer in initView calls loadDocument for the
                    // active document.
                    if (template.themeId != 0 && template.darkThemeId != 0) {
                        edDocument.getDocAider().createPageFromTemplate(template, mainIdeaString, aiContentStr, screenWidth, screenHeight);
                        if (!TextUtils.isEmpty(aiContentStr)) {
                            return;
                        }
                    }
                    // An outline template sets showDocPages false, so loadDocument posts mind-file
                    // mode 1 instead of 0.
                    if (template.isOutline != 0) {
                        showDocPages = false;
                    }
                }
                viewModel.updateDocumentFlags(21);
                checkDocVersion = false;
            } else if (mapFile.getOpenType() == CloudMapFileVO.OpenType_Cloud
                    || mapFile.getOpenType() == CloudMapFileVO.OpenType_Import
                    || mapFile.getOpenType() == CloudMapFileVO.OpenType_Local) {
                viewModel.setEditMode(editMode1);
                boolean encrypted;
                // A file type above 0 is not unzipped, and a missing local file marks the document
                // modified. Type 0 or below is unzipped into its base folder after the old
                // extraction is deleted, and an empty archive (size 0) ends the editor.
                if (mapFile.getFileType() > 0) {
                    File file = new File(mapFile.getFileLocalPath());
                    if (!file.exists()) {
                        edDocument.markModified(true);
                    }
                    encrypted = false;
                } else {
                    long size = FileManage.getFileSize(new File(mapFile.getFileLocalPath()));
                    if (size == 0) {
                        finishEdit(false);
                        return;
                    }
                    FileManage.deletePath(MapFileUtil.getFileBasePath(mapFile));
                    boolean unzipped = ZipUtil.unzipFile(mapFile.getFileLocalPath(), MapFileUtil.getFileBasePath(mapFile));
                    if (!unzipped) {
                        DownloadRecord record;
                        if (mapFile.getCloudType() == 2) {
                            record = Injection.getDropboxDownloadRecord().findByFileId(mapFile.getFileId());
                        } else {
                            record = Injection.getDownloadRecord().findByFileId(mapFile.getFileId());
                        }
                        // On unzip failure, the local copy and its extraction are deleted unless a
                        // download record marks the file as modified. Modified files stay on
                        // disk.
                        if (record == null || !record.isModified()) {
                            FileManage.deletePath(MapFileUtil.getFileBasePath(mapFile));
                            FileManage.deletePath(mapFile.getFileLocalPath());
                            LoginConst.getInstance().setNeedRefresh(true);
                        }
                        viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.tip_open_fail),
                                Gravity.BOTTOM));
                        finishEdit(false);
                        return;
                    }
                    encrypted = MapFileUtil.isEncrypted(mapFile);
                }
                // The load stops when DocManager has no active document.
                if (DocManager.getActiveDocument() == null) {
                    finishEdit(false);
                    return;
                }
                // A failed load deletes the extraction and the local archive whatever the download
                // record says, unlike the unzip failure above. It also sets LoginConst's
                // need-refresh flag.
                if (!edDocument.loadDocumentFiles(mapFile, encrypted, isUseTemplate, pageIndex, shapeColor)) {
                    FileManage.deletePath(MapFileUtil.getFileBasePath(mapFile));
                    FileManage.deletePath(mapFile.getFileLocalPath());
                    LoginConst.getInstance().setNeedRefresh(true);
                    finishEdit(false);
                    return;
                }
                // Cloud opens skip flag 21 here; import and local opens request it.
                if (mapFile.getOpenType() != CloudMapFileVO.OpenType_Cloud) {
                    viewModel.updateDocumentFlags(21);
                }

                // The page view comes from the loaded document's own outline mode.
                showDocPages = !edDocument.isOutlineMode();
                viewModel.clearDocPresenter();
            } else if (mapFile.getOpenType() == CloudMapFileVO.OpenType_XMind) {
                viewModel.setEditMode(editMode1);
                // The path comes from the xmind_path extra written by createIntentWithOptions, and
                // a missing path or file ends the editor. On import failure, the download record
                // and file entry for the map file id are deleted, ignoring any exception. A
                // failure toast is then posted and the editor finishes.
                String xmindPath = it.getStringExtra("xmind_path");
                if (StringUtils.isEmpty(xmindPath)) {
                    finishEdit(false);
                    return;
                }
                File file = new File(xmindPath);
                if (!file.exists()) {
                    finishEdit(false);
                    return;
                }
                edDocument.getDocAider().setCanSaveDoc(true);
                edDocument.setMapFile(mapFile);
                boolean importResult = importXMind(edDocument, xmindPath, mapFile);
                if (!importResult) {
                    try {
                        Injection.getDownloadRecord().delete(mapFile.fileId);
                        Injection.getFileData().deleteFile(mapFile.fileId);
                    } catch (Exception ignored) {
                    }
                    viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.tip_open_fail),
                            Gravity.BOTTOM));
                    LoginConst.getInstance().setNeedRefresh(true);
                    finishEdit(false);
                    return;
                }
                viewModel.updateDocumentFlags(21);
                checkDocVersion = false;
            } else if (mapFile.getOpenType() == CloudMapFileVO.OpenType_Mubu) {
                viewModel.setEditMode(editMode1);
                edDocument.setDocVersion("12.9");
                edDocument.getDocAider().setCanSaveDoc(true);
                edDocument.setMapFile(mapFile);
                String path = mapFile.getImportFilePath();
                // 开始解析
                MubuFileImporter importer = new MubuFileImporter();
                // The importer reports progress as loading text and finishes through this
                // listener, so openDocument returns right after starting it. Success loads the
                // document from the callback with pages shown and no version check. Failure cleans
                // up the same way as a failed XMind import.
                importer.startImport(path, new MubuFileImporter.OnImporterListener() {
                    @Override
                    public void onProgress(String progress) {
                        viewModel.setLoadingText(progress);
                    }

                    @Override
                    public void onFinished(boolean success) {
                        if (success) {
                            viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.tip_import_mubu_success), Gravity.BOTTOM));
                            viewModel.updateDocumentFlags(21);
                            loadDocument(edDocument, mapFile, true, false, 0, 0);
                        } else {
                            try {
                                Injection.getDownloadRecord().delete(mapFile.fileId);
                                Injection.getFileData().deleteFile(mapFile.fileId);
                            } catch (Exception ignored) {
                            }
                            viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.tip_import_mubu_parse_fail), Gravity.BOTTOM));
                            LoginConst.getInstance().setNeedRefresh(true);
                            finishEdit(false);
                        }
                    }
                });
                return;
            } else {
                // Any other open type loads without a version check, using the defaults set above.
                checkDocVersion = false;
            }

            loadDocument(edDocument, mapFile, showDocPages, checkDocVersion, pageIndex, shapeColor);
            GeneratedChatFragment.emptyHook();
        } else {
            // Without an intent or a login the editor closes at once.
            this.finishEdit(false);
        }
    }

    public void checkShareCover(CloudMapFileVO mapFile) {
        if (LoginConst.getInstance().isLogin()) {
            // A file that was already shared asks before overwriting. Choosing cancel only closes
            // the prompt.
            if (Device.getInstance().isZhPackage() && mapFile.getShareId() > 0) {
                TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(2);
                tipDetermineFragment.setTitleText(getString(R.string.tip_cover_share));
                tipDetermineFragment.setDetermineText(getString(R.string.tip_cover));
                tipDetermineFragment.setCancelText(getString(R.string.cancel));
                tipDetermineFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                    @Override
                    public void onAgree() {
                        openCloudFile(mapFile);
                    }
                });
                tipDetermineFragment.setCancelListener(new TipDetermineFragment.OnCancelListener() {
                    @Override
                    public void cancel() {
                        tipDetermineFragment.dismiss();
                    }
                });
                tipDetermineFragment.show(getSupportFragmentManager(), "tipDetermineFragment");
            } else {
                openCloudFile(mapFile);
            }
        } else {
            // Without a login, sharing stops here and the subclass's onLoginRequired handles it.
            onLoginRequired();
        }
    }

    /**
     * 重新加载document
     */
    public void reloadDocument() {
        // Called from the work-history result on the show-mind executor. File types 0 and below
        // are unzipped again. The file record is written back, the active document is replaced by
        // one opened from disk, and a fresh download record is stored before the method returns to
        // the UI thread. Pages are shown through showActivePage(1), not through showDocumentPages.
        hasProcessDoc = false;
        viewModel.startLoading();
        ShowWithSvg.resetIds();
        CloudMapFileVO mapFile = getCurrentDocument().getMapFile().clone();
        if (mapFile.getFileType() <= 0) {
            long size = FileManage.getFileSize(new File(mapFile.getFileLocalPath()));
            if (size == 0) {
                finishEdit(false);
                return;
            }
            FileManage.deletePath(MapFileUtil.getFileBasePath(mapFile));
            boolean mSuccess = ZipUtil.unzipFile(mapFile.getFileLocalPath(),
                    MapFileUtil.getFileBasePath(mapFile));
            if (!mSuccess) {
                finishEdit(false);
                return;
            }
        }
        // The file is marked idle (no pending upload or download, as after a version restore in
        // WorkVersionViewModel) and written back before the document is rebuilt from disk.
        mapFile.setProgress(CloudMapFileVO.Progress_Idle);
        if (mapFile.getCloudType() == 2) {
            Injection.getDropboxFileData().insertFile(mapFile);
        } else {
            Injection.getFileData().insertFile(mapFile);
        }
        DocManager.cacheAllDocuments();
        DocSuperNoteManager.getInstance().clearAll();
        final EDDocument finalDocument = DocManager.createDocument(this);
        EDPage.setCoverNums(0);
        finalDocument.openDocument(mapFile, true);
        finalDocument.getDocAider().layoutPages();
        finalDocument.getDocAider().refreshPage();
        finalDocument.getDocAider().setCanSaveDoc(true);
        String mediaDir = MapFileUtil.getFileBasePath(mapFile) + File.separator
                + getString(R.string.media_str) + File.separator;
        finalDocument.setMediaPath(mediaDir);

        viewModel.clearDocPresenter();
        hasProcessDoc = true;
        if (EDPermissionChecker.arePermissionsGranted(ShowContainerActivity.this,
                EDPermissionChecker.getStoragePermissions())) {
            shareFileViewModel.loadShareList();
        }
        viewModel.getActiveShape().postValue(finalDocument.getDocAider().getActiveShape());
        viewModel.getIsEncrypt().postValue(mapFile.getEncrypt() > 0);
        // The new download record carries the current time, eTag, file id and local path. It goes
        // to the getDropboxDownloadRecord store for cloud type 2 and to getDownloadRecord
        // otherwise.
        DownloadRecord record = new DownloadRecord();
        record.setUpdateTime(System.currentTimeMillis());
        record.setETag(mapFile.getETag());
        record.setFileId(mapFile.getFileId());
        record.setFileLocalPath(mapFile.getFileLocalPath());
        if (mapFile.getCloudType() == 2) {
            Injection.getDropboxDownloadRecord().insert(record);
        } else {
            Injection.getDownloadRecord().insert(record);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // remind_open_doc_height defaults to true. When the document reports
                // isCurrentDocVersion, a height-version notice appears and the page is shown only
                // after it is dismissed; without the notice the page is shown at once.
                boolean tipRemind = (boolean) SharedPreferenceUtil.getDefaultPreference(ShowContainerActivity.this,
                        "remind_open_doc_height", true);
                if (tipRemind && finalDocument.isCurrentDocVersion()) {
                    ToRemindHeightDocFragment toRemindHeightDocFragment = new ToRemindHeightDocFragment();
                    toRemindHeightDocFragment.show(getSupportFragmentManager(), "ToRemindHeightDocFragment");
                    toRemindHeightDocFragment.setRemindInterface(new ToRemindHeightDocFragment.RemindInterface() {
                        @Override
                        public void dismiss() {
                            finalDocument.getDocAider().showActivePage(1);
                        }
                    });
                } else {
                    finalDocument.getDocAider().showActivePage(1);
                }
            }
        });
    }

    /**
     * A transition is set only where none exists, so a fragment passed again keeps its first
     * transitions even with a different pos. Ordering 0 is TransitionSet.ORDERING_TOGETHER, so
     * fade and slide run at the same time, and pos is the Gravity edge that Slide moves along.
     */
    public void setFragmentTransitions(Fragment fragment, int pos) {
        if (fragment.getEnterTransition() == null) {
            // 设置进入时的过渡动画,首次显示时做动画效果
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.addTransition(new Fade());
            transitionSet.addTransition(new Slide(pos));
            transitionSet.setOrdering(0);
            fragment.setEnterTransition(transitionSet);
        }
        if (fragment.getExitTransition() == null) {
            // 设置退出时的过渡动画
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.addTransition(new Fade());
            transitionSet.addTransition(new Slide(pos));
            transitionSet.setOrdering(0);
            fragment.setExitTransition(transitionSet);
        }
    }

    /**
     * 更新当前页的状态
     */
    public final void updatePageViewModel(EDPage page) {
        // Posts the page's layout, theme, resolved theme colour, layout type and undo and redo
        // state. The layout type comes from the main idea's layout2, or from the page's layout3
        // when the page has no main idea. Every value goes through postValue, so callers on the
        // bus or the show-mind executor need not switch threads.
        viewModel.getPageLayout().postValue(page.getLayout3().ordinal());
        viewModel.getPageTheme().postValue(page.getTheme());
        EDThemeColor themeColor = page.getTheme().getColorTheme(page.getDocument().getThemeManager());
        // The page effect tab's theme-colour list loads on this refresh, before its selection.
        viewModel.getColorRefresh().postValue(0);
        viewModel.getThemeColor().postValue(themeColor);
        EDMMShape mmShape = page.getMainIdea();
        viewModel.getLayoutType().postValue((mmShape != null ? mmShape.getLayout2() : page.getLayout3()).ordinal());
        viewModel.getPageActionState().postValue(
                new BusEvent.ActionManagerState(page.getActionManager().canUndo(), page.getActionManager().canRedo()));
    }

    /**
     * 分享到其他平台
     */
    public final void shareToPlatform(int fileId) {
        // Sharing goes ahead only if controller.isShareTargetInstalled reports the target for
        // sharePosition. Otherwise the loading indicator is stopped and a no_install_app toast is
        // posted.
        if (controller.isShareTargetInstalled(this, sharePosition)) { //能分享
            shareFileViewModel.loadSvgSign(fileId);
        } else {
            viewModel.stopLoading();
            viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.no_install_app)
                    , Gravity.BOTTOM));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An exception thrown while dispatching a touch is posted to bus_key_exception and printed
        // instead of propagating. The event is then reported as consumed by returning true.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LiveDataBus.getInstance().with("bus_key_exception", Exception.class)
                    .post(e);
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Needs an active document, whose display name fills the title. setCancelable(false) blocks
     * back and outside touches, so the user must choose backup (the determine button) or overwrite
     * (the cancel button).
     */
    public final void showCloudConflictTip(int uploadFlag) {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return;
        }
        MapFile mapFile = document.getMapFile();
        if (conflictTip == null) {
            conflictTip = TipDetermineFragment.newInstance(2);
            conflictTip.setDetermineText(AppConfig.getLocalizedString(R.string.tip_cloud_conflict_backup));
            conflictTip.setCancelText(AppConfig.getLocalizedString(R.string.tip_cloud_conflict_overwrite));
            conflictTip.setDismissListener(() -> onConflictDismiss());
        }
        // These listeners are rebound on every call, after the one-time setup above, so a reused
        // prompt saves with the latest conflict's uploadFlag.
        conflictTip.setAgreeListener(() -> onConflictBackup(uploadFlag));
        conflictTip.setCancelListener(() -> onConflictOverwrite(uploadFlag));

        String tipText = AppConfig.getLocalizedString(R.string.tip_cloud_conflict, mapFile.getFileDisplayName());
        conflictTip.setCancelable(false);
        conflictTip.setTitleText(tipText);

        conflictTip.show(getSupportFragmentManager(), "CloudConflictTip");
    }

    /**
     * 打开全部页
     */
    public final void showDocumentPages(EDDocument document, boolean isFirstInstall, int pageIndex, int shapeColor) {
        // An empty document shows nothing and does not post initStyleWindow. The starting page is
        // the document's active index, reset to 0 when out of range; example: index 7 with 3 pages
        // starts at page 0.
        List<EDPage> list = new ArrayList<>();
        list.addAll(document.getPageList());
        if (!list.isEmpty()) {
            int editDocPage = document.getActiveIndex(); // 文档的初始页
            if (editDocPage < 0 || editDocPage >= list.size()) {
                editDocPage = 0;
            }
            EDPage activePage = list.get(editDocPage); // 初始的活跃页
            // can_show_shape_limit_tip defaults to 1, and choosing never remind stores 0, which
            // silences the warning for later opens. The title depends on the object count: 6000
            // objects with 10 shapes picks the shape message, and 100 objects with 60 shapes picks
            // the image message.
            boolean showDocPageTip = (int) SharedPreferenceUtil.getDefaultPreference(this,
                    "can_show_shape_limit_tip", 1) == 1 ? true : false;
            // 当前页的对象个数达到5000或图片个数达到50时，给予提示
            if (activePage != null && (activePage.getObjectCount() >= 5000
                    || activePage.countShapes() >= 50) && showDocPageTip) {
                TipDetermineFragment performanceTip = TipDetermineFragment.newInstance(2);
                performanceTip.setTitleText(AppConfig.getLocalizedString(activePage.getObjectCount() >= 5000 ?
                        R.string.tip_page_shape_performance_limit : R.string.tip_page_img_performance_limit));
                performanceTip.setDetermineText(getString(R.string.tip_determine));
                performanceTip.setCancelText(getString(R.string.tip_never_remind));
                performanceTip.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                    @Override
                    public void onAgree() {
                        performanceTip.dismiss();
                    }
                });
                performanceTip.setCancelListener(new TipDetermineFragment.OnCancelListener() {
                    @Override
                    public void cancel() {
                        performanceTip.dismiss();
                        SharedPreferenceUtil.putDefaultPreference(ShowContainerActivity.this,
                                "can_show_shape_limit_tip", 0);
                    }
                });
                // In this branch pages are shown only from the dismiss listener, so display waits
                // for the warning to close. Unlike the branch without a warning, this path does
                // not call fetchFiles for the pages.
                performanceTip.setDismissListener(new TipDetermineFragment.OnDismissListener() {
                    @Override
                    public void dismiss() {
                        document.getDocAider().setCanSaveDoc(true);
                        document.getDocAider().showPageWithItem(0, pageIndex, shapeColor);
                        controller.showIntro(viewModel, isFirstInstall);
                    }
                });
                performanceTip.show(getSupportFragmentManager(), "PerformanceTip");
            } else {
                document.getDocAider().setCanSaveDoc(true);
                document.getDocAider().showPageWithItem(0, pageIndex, shapeColor);
                controller.showIntro(viewModel, isFirstInstall);
                // Linked file data is fetched for every page, using the map file's cloud id and
                // each page id.
                String modelCode = document.getMapFile().getFileCloudId();
                for (int i = 0; i < list.size(); i++) {
                    EDPage page = list.get(i);
                    viewModel.getPersonalPresenter().fetchFiles(modelCode, page.getPageId());
                }
            }
            // Posted in both branches, even while the warning is still open. The observer in
            // observeShareEvents turns it into onInitStyleWindow.
            pageMenuViewModel.initStyleWindow.postValue(true);
        }
    }

    // 说明文档切换到编辑布局提示
    public final void showEditModeTip() {
        // Skipped in mind mode, when MindMode is 1, in AI mode, and once show_to_editmode_tip
        // holds 1. Only the confirm button stores 1, so the tip keeps reappearing until it is
        // confirmed once.
        if (EditModeConst.isMindModeDefault() || EditModeConst.MindMode == 1 || EditModeConst.isAIMode()) {
            return;
        }
        int show = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(),
                "show_to_editmode_tip", 0);
        if (show == 1) {
            return;
        }
        TipDetermineFragment tip = TipDetermineFragment.newInstance(0);
        tip.setTitleText(getString(R.string.tip_editmode_to_edit));
        tip.setDetermineText(getString(R.string.confirm));
        tip.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
            @Override
            public void onAgree() {
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),
                        "show_to_editmode_tip", 1);
            }
        });
        tip.show(getSupportFragmentManager(), "tipDetermineFragment");
    }

    public final void showShareFileDialog() {
        // Called by openCloudFile, including after a failed upload.
        ShareFileDialog common = ShareFileDialog.newInstance(1);
        common.show(getSupportFragmentManager(), "ShareFileDialog");
    }

    public final void openCloudFile(CloudMapFileVO mapFile) {
        if (mapFile == null) {
            return;
        }
        // A map file without a cloud id is uploaded first. The share dialog opens when that upload
        // completes or fails, so it still appears for files that are not yet synced, only later.
        if (StringUtils.isEmpty(mapFile.fileCloudId)) {
            // 尚未上传到云端时，先上传
            CloudTaskManager.getInstance().startUploadTask(mapFile, CloudTaskManager.UPLOAD_TYPE_UNSPECIFIED, new DefaultOssTaskObserver() {
                @Override
                public void onTaskComplete(CloudTaskManager.OssTask task) {
                    super.onTaskComplete(task);
                    showShareFileDialog();
                }

                @Override
                public void onTaskError(CloudTaskManager.OssTask task, int code, String error) {
                    super.onTaskError(task, code, error);
                    showShareFileDialog();
                }
            });
        } else {
            showShareFileDialog();
        }
    }

    /**
     * 显示导出弹窗
     *
     * @param type 导出类型
     */
    public final void showExportDialog(int type) {
        StatisticsAppEvent.reportSaveButtonClick("导出", "画布编辑页顶部菜单栏");
        // An empty file list is passed along with the export type. If newInstanceForFiles returns
        // null, nothing is shown.
        EDBaseDialogFragment dialog = ExportContainerDialogFragment.newInstanceForFiles(new ArrayList<>(), type);
        if (dialog != null) {
            dialog.show(getSupportFragmentManager(), "ExportContainerBottomDialogFragment");
        }
    }

    /**
     * Returns DocManager's active document, which can be null; callers here check for that before
     * use.
     */
    public EDDocument getCurrentDocument() {
        return DocManager.getActiveDocument();
    }

    /**
     * 加载文档
     *
     * @param document        文档
     * @param mapFile         文件
     * @param showDocPages    显示文档页
     * @param checkDocVersion 检查文档版本
     * @param pageIndex       页ID
     * @param shapeColor      形状ID
     */
    public final void loadDocument(EDDocument document, CloudMapFileVO mapFile,
                                   boolean showDocPages, boolean checkDocVersion,
                                   int pageIndex, int shapeColor) {
        // A document without an active page or map file counts as failed. The local copy is
        // removed unless its download record is marked modified, with cloud type 2 reading the
        // getDropboxDownloadRecord store. A refresh is flagged and the editor closes.
        if (document.getDocAider().getActivePage() == null || document.getMapFile() == null) {
            DownloadRecord record;
            if (mapFile.getCloudType() == 2) {
                record = Injection.getDropboxDownloadRecord().findByFileId(mapFile.getFileId());
            } else {
                record = Injection.getDownloadRecord().findByFileId(mapFile.getFileId());
            }
            if (record == null || !record.isModified()) {
                FileManage.deletePath(MapFileUtil.getFileBasePath(mapFile));
                FileManage.deletePath(mapFile.getFileLocalPath());
            }
            LoginConst.getInstance().setNeedRefresh(true);
            finishEdit(false);
            return;
        }
        // Pages are laid out and refreshed before the temp folder is deleted and hasProcessDoc is
        // set, so saveAndExit only refreshes a laid-out document.
        document.getDocAider().layoutPages();
        document.getDocAider().refreshPage();
        FileManage.deletePath(MapFileUtil.getTempDir(mapFile));
        int fileId = mapFile.getFileId();
        hasProcessDoc = true;
        if (editDurationTracker == null) {
            editDurationTracker = new EditDurationTracker(ShowContainerActivity.this, getSupportFragmentManager());
        }
        // loadDocument runs on the show-mind executor; the tracker observes a LiveData, which only
        // the main thread may do.
        runOnUiThread(editDurationTracker::start);
        // The share list loads only when storage permission is granted. Its result fills the share
        // link through observeShareEvents.
        if (EDPermissionChecker.arePermissionsGranted(ShowContainerActivity.this,
                EDPermissionChecker.getStoragePermissions())) {
            shareFileViewModel.loadShareList();
        }
        viewModel.getIsEncrypt().postValue(MapFileUtil.isEncrypted(mapFile));
        viewModel.getActiveShape().postValue(document.getDocAider().getActiveShape());
        String fileName = mapFile.getFileDisplayName();
        viewModel.getPagePresenter().setFileName(fileName);
        viewModel.getMindFileMode().postValue(showDocPages ? 0 : 1);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Subscription id, used and maximum storage and the intro flag all default to 0.
                // Storage counts as low when at most 1 MiB remains for a non-subscriber. Example:
                // the defaults give 0 - 0 = 0 bytes, so a user with no stored storage figures gets
                // onStorageLow and no intro.
                int spid = (int) SharedPreferenceUtil.getDefaultPreference(ShowContainerActivity.this,
                        "user_spid", 0);
                long usedStorage = (long) SharedPreferenceUtil.getDefaultPreference(ShowContainerActivity.this,
                        "used_stroge", 0L);
                long maxStorage = (long) SharedPreferenceUtil.getDefaultPreference(ShowContainerActivity.this,
                        "max_storage", 0L);
                int isShowIntro = (int) SharedPreferenceUtil.getDefaultPreference(ShowContainerActivity.this,
                        "is_show_intro_edit", 0);
                boolean showIntro = false;
                if (isShowIntro == 0) { // 还未打开过编辑页
                    showIntro = true;
                }
                long remainSize = maxStorage - usedStorage;
                if (remainSize <= 1 * 1024 * 1024L && spid == 0) { // 剩余空间不足, 且不是订阅用户
                    onStorageLow();
                }

                boolean tipRemind = (boolean) SharedPreferenceUtil.getDefaultPreference(ShowContainerActivity.this,
                        "remind_open_doc_height", true);
                // With version checking on and remind_open_doc_height true, a document reporting
                // isCurrentDocVersion waits behind a prompt. Opening (with no-ask, which stores
                // false) or dismissing shows the pages, and cancelling finishes the editor. The
                // intro shows only if it was never seen and storage is not low or the user
                // subscribes.
                if (tipRemind && checkDocVersion && document.isCurrentDocVersion()) {
                    TipDetermineFragment tipHeightVersionFragment = TipDetermineFragment.newInstance(4);
                    tipHeightVersionFragment.setTitleText(getString(R.string.tip_open_hign_version_doc));
                    tipHeightVersionFragment.setDetermineText(getString(R.string.tip_open_file));
                    tipHeightVersionFragment.setCancelText(getString(R.string.tip_cancel));
                    boolean finalShowIntro = showIntro;
                    tipHeightVersionFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                        @Override
                        public void onAgree() {
                            if (tipHeightVersionFragment.isNoAsk()) {
                                SharedPreferenceUtil.putDefaultPreference(ShowContainerActivity.this,
                                        "remind_open_doc_height", false);
                            }
                            boolean show = finalShowIntro && (remainSize > 1 * 1024 * 1024L || spid > 0);
                            showDocumentPages(document, show, pageIndex, shapeColor);
                        }
                    });
                    tipHeightVersionFragment.setCancelListener(new TipDetermineFragment.OnCancelListener() {
                        @Override
                        public void cancel() {
                            finishEdit(false);
                        }
                    });
                    final boolean finalShowIntro1 = showIntro;
                    tipHeightVersionFragment.setDismissListener(new TipDetermineFragment.OnDismissListener() {
                        @Override
                        public void dismiss() {
                            boolean show = finalShowIntro1 && (remainSize > 1 * 1024 * 1024L || spid > 0);
                            showDocumentPages(document, show, pageIndex, shapeColor);
                        }
                    });
                    tipHeightVersionFragment.show(getSupportFragmentManager(), "tipHeightVersionFragment");
                } else {
                    boolean show = showIntro && (remainSize > 1 * 1024 * 1024L || spid > 0);
                    showDocumentPages(document, show, pageIndex, shapeColor);
                    // The edit-mode tip follows only on the path without the version prompt, and
                    // never on the app's first install.
                    if (!LoginConst.isFirstInstallInApp) {
                        showEditModeTip();
                    }
                }
                // A stored show_error_file_last_id that matches this file id marks the document
                // modified and shows a recovery toast near the top. It then resets the error
                // markers, so the toast appears once. Example: at DPI scale 2.75 the y offset is
                // 50 * 2.75 = 137.5, cast to 137.
                int errorFile = (int) SharedPreferenceUtil.getDefaultPreference(ShowContainerActivity.this,
                        "show_error_file_last_id", -1);
                if (errorFile > 0 && errorFile == fileId) { // 异常文件恢复提示
                    document.markModified(true);
                    viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.tip_recover_error_file),
                            Gravity.TOP, 0, (int) (50 * UnitUtil.getDpiScale())));
                    SharedPreferenceUtil.putDefaultPreference(ShowContainerActivity.this,
                            "show_error_file_last_id", -1);
                    SharedPreferenceUtil.putDefaultPreference(ShowContainerActivity.this,
                            "show_error_file_recover_tip", 1);
                    SharedPreferenceUtil.putDefaultPreference(ShowContainerActivity.this,
                            "show_error_file_cloud_type", -1);
                }
            }
        });
    }

    public boolean hasEditPermission() {
        // requestPermissions starts a permission request when storage access is missing. The
        // result arrives in onPermissionResult.
        if (permissionChecker.requestPermissions(this, "",
                EDPermissionChecker.getStoragePermissions())) {
            return true;
        }
        return false;
    }

    /**
     * Media permission alone is enough. Otherwise the method falls back to the storage request in
     * hasEditPermission and returns whatever that request returns.
     */
    public boolean hasExportPermission() {
        if (EDPermissionChecker.arePermissionsGranted(ShowContainerActivity.this,
                EDPermissionChecker.getMediaPermissions())) {
            return true;
        }
        return hasEditPermission();
    }

    /**
     * Returns at once while the view model reports a save in progress. Otherwise it records exit
     * statistics, deletes the cache and temp folders, and opens the main screen when no main
     * container exists. It then returns result code 1 with the map file rebuilt through
     * CloudMapFileVO.builderFrom.
     */
    public void finishEdit(boolean hasEditDocument) {
        if (viewModel.isDocumentSaving()) {
            return;
        }
        BoardEventHelper.getInstance().trackCanvasExit();
        StatisticsAppEvent.flushUmengData();
        StatisticsAppEvent.onAppPause();
        LoginConst.hasEditDocument = hasEditDocument;
        File cacheDir = new File(FileManage.getCacheDir());
        FileManage.deleteDir(cacheDir);
        File documentDir = new File(FileManage.getTempDir());
        FileManage.deleteDir(documentDir);
        boolean hasMain = AppConfig.getInstance().hasMainActivityContainer();
        if (!hasMain) {
            gotoMain();
        }
        LoginConst.updateUserInfo = true;
        LoginConst.isFinishShow = true;
        Intent intent = new Intent();
        if (getCurrentDocument() != null && getCurrentDocument().getMapFile() != null) {
            intent.putExtra("mapfile", CloudMapFileVO.builderFrom(getCurrentDocument().getMapFile()).build());
        }
        DocManager.cacheAllDocuments();
        setResult(1, intent);
        finish();
        // These preference writes still run after finish(), which only schedules the activity's
        // end.
        SharedPreferenceUtil.putDefaultPreference(ShowContainerActivity.this, "show_error_file_next_id", 0);
        SharedPreferenceUtil.putDefaultPreference(ShowContainerActivity.this,
                "show_error_file_cloud_type", -1);
        GeneratedChatFragment.emptyHook();
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A device check left pending by a gateway timeout runs here only when the main container
        // exists; onLoginResult runs it without that condition.
        if (LoginConst.getInstance().isLogin() && DeviceViewModel.checkDevice && AppConfig.getInstance().hasMainActivityContainer()) {
            checkDeviceSync();
        }
        if (LoginConst.getInstance().isLogin() && LoginConst.subscriptionInfo) {
            viewModel.getNetPresenter().loadUserInfo(LoginConst.getInstance().getUserId(),
                    LoginConst.getInstance().getToken());
        }
        if (!FileManage.hasEnoughSpace()) { // 本地存储空间不足
            viewModel.getToastEvent().postValue(new BusEvent.ToastEvent(getString(R.string.tip_local_space_not_enougn), Gravity.BOTTOM));
        }
        // A stored main_page_tab_index above -1 triggers saveAndExit with the auto-save label on
        // resume.
        int tabIndex = (int) SharedPreferenceUtil.getDefaultPreference(this, "main_page_tab_index", -1);
        if (tabIndex > -1) {
            saveAndExit("自动保存", "画布编辑页顶部菜单栏");
        }
        // Sharing permission is asked again on every resume, and the answer updates canShare.
        shareFileViewModel.checkCanShare();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent. openDocument reads it only from
        // onCreate, so a new intent alone does not reopen a document.
        setIntent(intent);
    }

    public void checkDeviceSync() {
        if (LoginConst.getInstance().isLogin()) {
            deviceViewModel.loadDeviceList();
        }
    }

    /**
     * 存储空间不足
     */
    public abstract void onStorageLow();

    /**
     * 文件数量超标，由子activity实现
     */
    public abstract void onFileCountExceeded();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen size is read again because importXMind and createPageFromTemplate use screenWidth
        // and screenHeight for page scroll and layout.
        screenWidth = DeviceInfoUtils.getScreenWidth(this);
        screenHeight = DeviceInfoUtils.getScreenHeight(this);
        keyboardHeightListener.updateScreenHeight();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.initLayout(ShowContainerActivity.this, viewModel);
        screenWidth = DeviceInfoUtils.getScreenWidth(ShowContainerActivity.this);
        screenHeight = DeviceInfoUtils.getScreenHeight(ShowContainerActivity.this);
        // The document is opened on the show-mind executor, so unzipping and parsing stay off the
        // main thread. loadDocument switches back with runOnUiThread for dialogs and page display.
        // DocManager.clearCacheDelayed runs after openDocument returns, including after an early
        // finishEdit.
        ThreadPoolManager.getShowMindExecutor().submit(new Runnable() {
            @Override
            public void run() {
                openDocument();
                DocManager.clearCacheDelayed();
            }
        });
        StatisticsAppEvent.startUmengSession();
        StatisticsAppEvent.endUmengSession();
        // Asks for storage permission up front; the result goes to onPermissionResult.
        hasEditPermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        keyboardHeightListener.dismiss();
        keyboardHeightListener.unregisterAndDismiss();
        // TaskUtil's listeners and timer are cleared before finishTaskListener is set to null.
        TaskUtil.getInstance().clearListener();
        TaskUtil.getInstance().cancelTimer();
        finishTaskListener = null;
        AudioPlayController.getInstance().close2();
        if (editDurationTracker != null) {
            editDurationTracker.stop();
            editDurationTracker = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the panel and the soft keyboard whenever the editor leaves the foreground.
        showOtherViewModel.getPanelVisible().postValue(false);
        hideSoftInput(0);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called by checkShareCover when sharing is started without a login.
     */
    public abstract void onLoginRequired();

    /**
     * Without a map file the editor finishes straight away. Otherwise a pool task decides. A
     * running cloud save or a template open goes through the save path. A create, import, XMind or
     * Mubu file sets isFinishEdit and requests flag 0. Any other file finishes, marked edited when
     * its download record's modify flag is above 0. uploadDocumentJson starts on the calling
     * thread without waiting for the task.
     */
    public void saveAndExit(String statisticsName, String pageName) {
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null || edDocument.getMapFile() == null) {
            finishEdit(false);
            return;
        }
        viewModel.startLoading();
        ThreadPoolManager.submit(
                new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.logInfo("CopyFile", "tipToSave runnable开始执行");
                        CloudMapFileVO mapFile = edDocument.getMapFile();
                        if (edDocument.isCloudSaveRunning()
                                || isUseTemplate > 0) {
                            // When a save is already in progress, the file record is stored as it
                            // stands and finishEdit(true) is called.
                            if (viewModel.isDocumentSaving()) {
                                LogUtils.logInfo("CopyFile", "isSaving，退出页面");
                                if (mapFile.getCloudType() == 2) {
                                    Injection.getDropboxFileData().insertFile(edDocument.getMapFile());
                                } else {
                                    Injection.getFileData().insertFile(edDocument.getMapFile());
                                }
                                refreshView();
                                finishEdit(true);
                            } else {
                                LogUtils.logInfo("CopyFile", "开始保存，flag=SAVE_FLAG_EXIT");
                                isFinishEdit = true;
                                StatisticsAppEvent.reportSaveButtonClick(statisticsName, pageName);
                                // Counted as saving until the upload ends, so a second back meanwhile
                                // takes the branch above instead of uploading the file a second time.
                                viewModel.setDocumentLoading(true);
                                viewModel.updateDocumentFlags(0);
                            }
                            return;
                        }
                        boolean hasEditDocument = false;
                        if (mapFile.getOpenType() == CloudMapFileVO.OpenType_Create || mapFile.getOpenType() == CloudMapFileVO.OpenType_Import
                                || mapFile.getOpenType() == CloudMapFileVO.OpenType_XMind
                                || mapFile.getOpenType() == CloudMapFileVO.OpenType_Mubu) {
                            LogUtils.logInfo("CopyFile", "OpenType=Import | XMind | Mubu");
                            isFinishEdit = true;
                            StatisticsAppEvent.reportSaveButtonClick(statisticsName, pageName);
                            viewModel.updateDocumentFlags(0);
                        } else {
                            LogUtils.logInfo("CopyFile", "未修改直接退出编辑页");
                            if (hasProcessDoc) {
                                refreshView();
                            }
                            DownloadRecord record;
                            if (mapFile.getCloudType() == 2) {
                                record = Injection.getDropboxDownloadRecord().findByFileId(mapFile.getFileId());
                            } else {
                                record = Injection.getDownloadRecord().findByFileId(mapFile.getFileId());
                            }
                            // Any modify flag above 0 marks the document as edited for the
                            // caller.
                            if (record != null && record.getModifyFlag() > 0) {
                                hasEditDocument = true;
                            }
                            finishEdit(hasEditDocument);
                        }
                    }
                });
        webFileViewModel.uploadDocumentJson();

    }

    /**
     * Clears the doc presenter. saveAndExit calls it only after the document has been processed.
     */
    public final void refreshView() {
        viewModel.clearDocPresenter();
    }
}
