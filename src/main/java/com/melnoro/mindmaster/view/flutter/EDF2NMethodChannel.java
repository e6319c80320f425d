/*
 * Bridges calls from a Flutter page to native Android behaviour. Each call name picks one branch
 * in onMethodCall, which reads the argument map and acts on the active document, the host
 * activity, dialogs, statistics or the event bus. It then fills a reply map. A host must first be
 * attached with attachContainer, which also resolves the menu view model on mind-file screens.
 * Most branches reply once at the end of the switch. showShareWindow replies later, from the
 * share-link callback, and showImportPoster keeps its Result until replyResult is called. The
 * share position saved by that callback is used by the next sharePoster call and then reset.
 */
package com.melnoro.mindmaster.view.flutter;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.GsonParser;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.eddata2.FileDataSource;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.RequestManager;
import com.melnoro.ednet.retrofit.base.RefreshTokenWorker;
import com.melnoro.ednet.retrofit.model.cloudfile.CloudFileData;
import com.melnoro.mindmaster.biz.base.IView;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.view.ShareUtils;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishConst;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishWorkDialog;
import com.melnoro.mindmaster.view.app_view.file.share_cloud.ShareFileDialog;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileActivity;
import com.melnoro.mindmaster.view.app_view.show_file.TabletShowMindFileActivity;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.speech.AiCustomOptionsDialog;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.speech.AiOptionsDialog;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.AppConfigMiddleWare;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.LiveDataBus;
import com.example.middleware.app.sensor.SensorDataConfig;
import com.tencent.bugly.crashreport.CrashReport;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The constructor registers the instance as the handler of its own channel, so one object both
 * owns the channel and answers every call on it.
 */
public class EDF2NMethodChannel extends MethodChannel implements MethodChannel.MethodCallHandler {


    /**
     * Log tag for the info messages written by the share and poster paths.
     */
    private static final String TAG = "EDF2NMethodChannel";

    /**
     * Host that supplies the activity and back navigation. It is null before attachContainer and
     * after a matching detachContainer. The branches that open dialogs assume a host is attached.
     */
    private IEDFlutterContainer edFlutterContainer;
    /**
     * Result held back by showImportPoster. replyResult answers it once and clears it;
     * clearCacheResult drops it without answering.
     */
    private MethodChannel.Result cacheResult;
    /**
     * Activity-scoped view model. It is non-null only while the attached host is one of the two
     * mind-file screens, and it decides whether inserted images and closing go through the page
     * menu or straight to the document or page.
     */
    private PageMenuViewModel pageMenuViewModel;
    /**
     * Share target remembered from the share dialog; -1 means none. It is set after a share link
     * is generated, read by the next sharePoster call, and reset to -1 there.
     */
    private int sharePosition = -1;

    /**
     * Kept so that repeated showAIOperateMenu calls update the open dialog instead of stacking new
     * ones. It is set back to null when Flutter asks to close it.
     */
    AiCustomOptionsDialog aiCustomOptionsDialog;

    /**
     * Registers this instance as the call handler as soon as the channel exists.
     */
    public EDF2NMethodChannel(@NonNull BinaryMessenger messenger, @NonNull String name) {
        super(messenger, name);
        setMethodCallHandler(this);
    }

    /**
     * Builds the channel on the engine's Dart executor messenger. The name must match the channel
     * name used on the Dart side, or calls never arrive.
     */
    public static EDF2NMethodChannel create(FlutterEngine flutterEngine, String name) {
        BinaryMessenger binaryMessenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        return new EDF2NMethodChannel(binaryMessenger, name);
    }


    /**
     * Replaces the host. The view model comes from ViewModelProvider on the activity, so this
     * channel shares the instance that the activity's own menu code uses. Passing null clears the
     * host but leaves pageMenuViewModel at its previous value.
     */
    public void attachContainer(IEDFlutterContainer edFlutterContainer) {
        this.edFlutterContainer = edFlutterContainer;
        if (edFlutterContainer != null) {
            FragmentActivity activity = edFlutterContainer.getActivity();
            if (activity instanceof TabletShowMindFileActivity || activity instanceof ShowMindFileActivity) {
                pageMenuViewModel = new ViewModelProvider(activity).get(PageMenuViewModel.class);
            } else {
                pageMenuViewModel = null;
            }
        }
    }

    /**
     * Clears the host only if it is the same instance that is attached. A late detach from an old
     * host therefore cannot drop a newer one.
     */
    public void detachContainer(IEDFlutterContainer edFlutterContainer) {
        if (this.edFlutterContainer == edFlutterContainer) {
            this.edFlutterContainer = null;
        }
    }

    /**
     * Forgets a pending import-poster Result without replying to it.
     */
    public void clearCacheResult() {
        this.cacheResult = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        try {
            LogUtils.logDebug("flutter_debug", "onMethodCall：" + call.method);
            Map map = (Map) call.arguments();
            // Reply map. It stays empty for branches that only trigger an action.
            Map m = new HashMap();

            // Current document, or null when none is open. The insert, topic and comment branches
            // check it before use.
            EDDocument document = DocManager.getActiveDocument();

            switch (call.method) {
                case "getNetStatus":
                    // Sent as 1 or 0 rather than a boolean; the same encoding is used for
                    // aiEnable, showDeepSeek and darkMode below.
                    m.put("netStatus", NetUtil.isNetworkAvailable(AppConfig.getApplication()) ? 1 : 0);
                    break;
                case "getNativeBaseInfo":
                    m.put("aiEnable", ConfigBizHelper.isAIEnable() ? 1 : 0);
                    m.put("showDeepSeek", ConfigBizHelper.canShowDeepSeek() ? 1 : 0);
                    m.put("netType", "" + NetConst.getNetworkEnv());
                    m.put("userId", "" + LoginConst.getInstance().getUserId());
                    m.put("userToken", "" + LoginConst.getInstance().getToken());
                    m.put("pid", "" + WonderData.getInstance().getChannelId());
                    m.put("tid", SensorDataConfig.getAnalyticsProjectKey());
                    m.put("userInfo", LoginConst.getUserInfoMap());
                    m.put("isOverseas", Device.getInstance().isGlobalPackage() ? "1" : "0");
                    m.put("language", "" + AppConfig.getInstance().getLanguageCode());
                    // Converts the status bar height from pixels to density-independent units. For
                    // example, 72 px at density 3.0 gives 24.0.
                    m.put("statusBarHeight", DeviceInfoUtils.getStatusBarHeight(AppConfig.getApplication()) / DensityUtil.getDensity(AppConfig.getApplication()));
                    // A fixed 74.0 tab bar height for the global package and 0.0 otherwise.
                    m.put("tabBarHeight", Device.getInstance().isGlobalPackage() ? 74.0 : 0.0);
                    m.put("netHeaders", RequestManager.getHeaderMap());
                    m.put("deviceType", Device.getInstance().isTablet() ? "1" : "0");//是否平板
                    m.put("androidSdkInt", Build.VERSION.SDK_INT);
                    // Multiplying by 1.0 sends the screen sizes as doubles rather than ints.
                    m.put("screenWidth", DeviceInfoUtils.getScreenWidth(AppConfig.getApplication()) * 1.0);
                    m.put("screenHeight", DeviceInfoUtils.getScreenHeight(AppConfig.getApplication()) * 1.0);
                    m.put("darkMode", AppConfig.isNightMode() ? 1 : 0);
                    break;
                // Reports a Flutter-side error to the crash reporter. The message defaults to an
                // empty string, and nothing is posted when no detail text is given.
                case "postFlutterException":
                    String crashMessage = "";
                    if(call.hasArgument("crash_message")){
                        crashMessage = call.argument("crash_message");
                    }
                    String crashDetail = null;
                    if(call.hasArgument("crash_detail")){
                        crashDetail = call.argument("crash_detail");
                    }
                    if(TextUtils.isEmpty(crashDetail)){
                        break;
                    }
                    CrashReport.postException(8, "Flutter Exception", crashMessage,
                            crashDetail, null);
                    break;
                case "refreshToken":
                    String refreshToken = (String) map.get("refresh_token");
                    String token = (String) map.get("token");
                    // Only the refresh token is handed to RefreshTokenWorker.
                    RefreshTokenWorker.setRefreshToken(refreshToken);
                    break;
                // The path may carry a "router" query parameter that is itself a URL. If that
                // inner URL has isPopupWindow=1, it is dispatched as an AI route event with its
                // burialEntrance. Otherwise the whole path goes to RouterManager.
                case "router":
                    if (this.edFlutterContainer != null && this.edFlutterContainer.getActivity() != null) {
                        String path = (String) map.get("path");
                        Uri uri = Uri.parse(path);
                        if (uri != null) {
                            String routerUrl = uri.getQueryParameter("router");
                            if (!StringUtils.isBlank(routerUrl)) {
                                Uri parse = Uri.parse(routerUrl);
                                if (parse != null) {
                                    String isPopupWindow = parse.getQueryParameter("isPopupWindow");
                                    String burialEntrance = parse.getQueryParameter("burialEntrance");
                                    if (Objects.equals(isPopupWindow, "1")) {
                                        InsertFileOpe.dispatchAiRouteEvent(this.edFlutterContainer.getActivity(), routerUrl, burialEntrance);
                                        // This break leaves the switch, so routeUrl is skipped for
                                        // popup routes.
                                        break;
                                    }
                                }
                            }
                        }
                        RouterManager.routeUrl(this.edFlutterContainer.getActivity(), path);
                    }
                    break;
                // With no host attached, the back request is posted on the event bus so that
                // another listener can handle it.
                case "backToNative":
                    if (this.edFlutterContainer != null) {
                        this.edFlutterContainer.onBackPressed();
                    } else {
                        LiveDataBus.getInstance().with("bus_key_flutter_back").post("backToNative");
                    }
                    break;
                // Opens a share dialog for a link. The title is the stored nick name followed by
                // fixed text, and the given image becomes the thumbnail.
                case "share":
                    if (this.edFlutterContainer != null && this.edFlutterContainer.getActivity() != null) {
                        String shareUrl = (String) map.get("url");
                        String currentNickName = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", "");
                        String shareTitle = currentNickName+ "创作的脑图AI绘画作品";
                        String image = (String) map.get("image");

                        ShareFileDialog dialog = ShareFileDialog.newInstance(0);
                        dialog.setShareTitle(shareTitle);
                        dialog.withShareUrl(shareUrl);
                        dialog.withThumpPath(image);
                        dialog.show(edFlutterContainer.getActivity().getSupportFragmentManager(), "");
                    }
                    break;
                // With request "setBackground", only the first image path is used, as the document
                // texture, and any exception is swallowed. Otherwise the images go to the page
                // menu when there is one, or are inserted directly into the document. Nothing
                // happens without an active document.
                case "insertToMap":
                    List<String> imagePaths = (List<String>) map.get("imgPaths");
                    String setType = (String) map.get("request");
                    if (document != null) {
                        if ("setBackground".equals(setType)) {
                            try {
                                if (imagePaths != null && imagePaths.size() > 0) {
                                    String picPath = imagePaths.get(0);
                                    if (TextUtils.isEmpty(picPath)) {
                                        // A break inside the try still leaves the switch, so an
                                        // empty first path ends the call with an empty reply.
                                        break;
                                    }
                                    long fileSize = FileManage.getFileSize(new File(picPath));
                                    // The limit is 1,048,576 bytes. A 2,000,000-byte image is
                                    // compressed in place before it becomes the texture; a
                                    // 500,000-byte image is used as is.
                                    if (fileSize > 1024 * 1024) {
                                        BitmapUtil.compressImageFile(picPath);
                                    }
                                    document.getDocAider().setTextureFromFile(picPath);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // On mind-file screens the page menu takes the image list, so insertion
                        // follows the menu's flow rather than the document aider.
                        if (pageMenuViewModel != null) {
                            pageMenuViewModel.setInsertImgList(imagePaths);
                        } else {
                            document.getDocAider().insertFiles(imagePaths);
                        }
                        EDObject curObj = document.getDocAider().getActiveItem();
                        if (curObj == null) {
                            break;
                        }
                        if (curObj.getType() == ID_Schema4.ID4_Image) {

                        }
                    }
                    break;
                // With non-empty extras, propKey and propValue are added into extras, overwriting
                // any same key, and reported as one event. Otherwise the single key and value are
                // reported.
                case "flutterNewBurialPoint":
                    String eventID = (String) map.get("eventID");
                    String propKey = (String) map.get("propKey");
                    String propValue = (String) map.get("propValue");
                    Map<String, String> extras = (Map<String, String>) map.get("extras");
                    if(extras != null && extras.size() > 0) {
                        if(propKey != null) {
                            extras.put(propKey, propValue);
                        }
                        BaseStatisticsUtils.reportEventWithParams(eventID, extras);
                    } else {
                        BaseStatisticsUtils.reportEventWithParam(eventID, propKey, propValue);
                    }
                    break;
                case "flutterBurialPoint":
                    eventID = (String) map.get("eventID");
                    propKey = (String) map.get("propKey");
                    propValue = (String) map.get("propValue");
                    extras = (Map<String, String>) map.get("extras");
                    break;
                // Records the AI source and the click before opening the options dialog. This
                // needs an attached host.
                case "showAiCreateList":
                    StatisticsAppEvent.setAiGenerateSource("脑图AI页");
                    BoardEventHelper.getInstance().setBoardAiFunctionSource("脑图AI页");
                    BoardEventHelper.getInstance().trackAiFunctionClick("演讲稿");
                    String burialEntranceStr = (String) map.get("burialEntrance");
                    AiOptionsDialog.newInstance(1, 0.25f, "AI", burialEntranceStr, "演讲稿")
                            .show(edFlutterContainer.getActivity().getSupportFragmentManager(), "speechOptionsDialog");
                    break;
                // A "close" key dismisses the dialog whatever its value. setShouldDismiss is
                // called first, then the reference is cleared so the next call opens a fresh
                // dialog. While the dialog is open, later calls forward the new image URL and
                // title to it.
                case "showAIOperateMenu":
                    String imgUrl = (String) map.get("imgUrl");
                    String prompt = (String) map.get("title");
                    if (map.containsKey("close")) {
                        if (aiCustomOptionsDialog != null) {
                            aiCustomOptionsDialog.setShouldDismiss(true);
                            aiCustomOptionsDialog.dismiss();
                            aiCustomOptionsDialog = null;
                        }
                        break;
                    }
                    if (aiCustomOptionsDialog == null) {
                        aiCustomOptionsDialog = AiCustomOptionsDialog.newInstance(1, 0.0f, imgUrl, prompt);
                        aiCustomOptionsDialog.show(edFlutterContainer.getActivity().getSupportFragmentManager(), "aiOptionsDialog2");
                    } else {
                        aiCustomOptionsDialog.sendCommand(imgUrl);
                        aiCustomOptionsDialog.sendPrompt(prompt);
                    }
                    break;
                // Records the source and the click, then opens the one-click generation dialog
                // with the caller's burialEntrance.
                case "AIOneKeyGenerate":
                    StatisticsAppEvent.setAiGenerateSource("脑图AI页");
                    BoardEventHelper.getInstance().setBoardAiFunctionSource("脑图AI页");
                    BoardEventHelper.getInstance().trackAiFunctionClick("一键导图");
                    String burialEntranceAi = (String) map.get("burialEntrance");
                    InsertFileOpe.showOneClickGenerateDialog(edFlutterContainer.getActivity().getSupportFragmentManager(), 1, burialEntranceAi);
                    break;
                // Tablets dispatch a route event with code "4", and phones open the text page
                // directly. Both pass the burialEntrance.
                case "showAITranslate":
                    BoardEventHelper.getInstance().setBoardAiFunctionSource("脑图AI页");
                    BoardEventHelper.getInstance().trackAiFunctionClick("全能翻译");
                    String bElTranslate = (String) map.get("burialEntrance");
                    if (Device.getInstance().isTablet()) {
                        InsertFileOpe.dispatchAiRouteEvent(edFlutterContainer.getActivity(), String.valueOf(4), bElTranslate);
                    } else {
                        InsertFileOpe.openGeneratedTextType4(edFlutterContainer.getActivity(), bElTranslate);
                    }
                    break;
                // Rebroadcasts the event to the other Flutter channels through EDFlutterHelper.
                // refreshPoster below works the same way.
                case "refreshCustomScene":
                    EDFlutterHelper.sendMessageToAll("refreshCustomScene");
                    break;
                case "refreshPoster":
                    EDFlutterHelper.sendMessageToAll("refreshPoster");
                    break;
                // Without storage permission, the call replies with an empty map and returns.
                // Otherwise the whole argument map is posted for file creation and the page is
                // closed.
                case "insertGeneratedText":
                    if (!EDPermissionChecker.arePermissionsGranted(this.edFlutterContainer.getActivity(), EDPermissionChecker.getStoragePermissions())) {
                        result.success(m);
                        return;
                    }
                    LiveDataBus.getInstance().with("key_create_file_content").post(map);
                    this.edFlutterContainer.onBackPressed();
                    break;
                case "showDotNotEnough": {
                    // The unboxing cast needs a non-null Integer. Any other value throws and leads
                    // to the empty reply in the catch.
                    int nType = (int) map.get("type");
                    InsertFileOpe.showRechargeDotDialog(edFlutterContainer.getActivity().getSupportFragmentManager(), nType);
                }
                break;
                case "showAIChat":
                    BoardEventHelper.getInstance().setBoardAiFunctionSource("脑图AI页");
                    String burialEl = (String) map.get("burialEntrance");
                    if (Device.getInstance().isTablet()) {
                        InsertFileOpe.dispatchAiRouteEvent(edFlutterContainer.getActivity(), String.valueOf(12), burialEl);
                    } else {
                        InsertFileOpe.openFlutterPage(edFlutterContainer.getActivity(), burialEl);
                    }
                    break;
                // Calls within the fast-click window are ignored; setLastClickTime starts a new
                // window only after a dialog opens. entryType defaults to "Poster". With AI
                // enabled the options dialog opens; otherwise the publish dialog does.
                case "showCreatePoster":
                    if (!SystemUtil.isFastClick600()) {
                        String burial = (String) map.get("burialEntrance");
                        if (ConfigBizHelper.isAIEnable()) {
                            String entryType = "Poster";
                            if (call.hasArgument("entryType")) {
                                entryType = call.argument("entryType");
                            }
                            PosterHelper.recordPosterExpose(entryType);
                            AiOptionsDialog.newInstance(2, 0.25f, entryType, burial, "海报生成")
                                    .show(edFlutterContainer.getActivity().getSupportFragmentManager(), "createPosterDialog");
                        } else {
                            PublishWorkDialog.showPublishDialog(edFlutterContainer.getActivity().getSupportFragmentManager(),
                                    PublishConst.PUBLISH_TYPE_POSTER, burial);
                        }
                        SystemUtil.setLastClickTime(System.currentTimeMillis());
                    }
                    break;
                // Parses fileInfo into a cloud file and takes its cloud path. The map file is
                // loaded on an IO thread and the dialog is shown on the main thread. The method
                // returns without replying; the reply is sent from onLinkGenerated in
                // showShareDialog.
                case "showShareWindow": {
                    String fileInfo = (String) map.get("fileInfo");
                    String posterShareId = (String) map.get("posterShareId");
                    CloudFileData cloudFileData = GsonParser.fromJson(fileInfo, CloudFileData.class);
                    String cloudPath = cloudFileData.fileCloudPath;
                    FileDataSource dataSource = Injection.createFileData(AppConfig.getApplication());
                    Observable.just(cloudPath)
                            .subscribeOn(Schedulers.io())
                            .map(document1 -> loadMapFile(dataSource, cloudPath, document1))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(mapFile -> showShareDialog(map, posterShareId, m, result, mapFile));
                    return;
                }
                // Replies 1 when the package is global or the current user needs binding.
                // Otherwise it opens login and replies 0.
                case "showBindPhoneWindow":
                    if (Device.getInstance().isGlobalPackage() || LoginConst.getInstance().getCurrUser().needsBinding()) {
                        m.put("result", 1);
                    } else {
                        AppConfigMiddleWare.launchLogin(edFlutterContainer.getActivity());
                        m.put("result", 0);
                    }
                    break;
                // If a share target was remembered from the share dialog, the poster goes straight
                // to that target. Otherwise a type-3 share dialog is opened with the poster data.
                case "sharePoster":
                    String imagePath = (String) map.get("imagePath");
                    String posterShareId = (String) map.get("posterShareId");
                    String posterName = (String) map.get("posterName");
                    String thumbPath = (String) map.get("thumbPath");
                    String entry_source = (String) map.get("entry_source");
                    String visit_source = (String) map.get("visit_source");
                    String shareUrl = (String) map.get("shareUrl");
                    LogUtils.logInfo(TAG, "flutter_share 调用了sharePoster=" + map);
                    if(sharePosition >= 0){
                        if(Device.getInstance().isGlobalPackage()){
                            //海外版本分享是链接
                            String shareLink = NetConst.POSTER_SHARE_URL+"&posterShareId="+posterShareId;
                            ShareUtils.shareToGlobalApp(edFlutterContainer.getActivity(), sharePosition, shareLink, posterName, thumbPath);
                        }else{
                            ShareUtils.shareImage(edFlutterContainer.getActivity(), imagePath, posterName, shareUrl, thumbPath, sharePosition);
                        }
                    }else{
                        ShareFileDialog.newInstance(3)
                                .withArguments(map)
                                .withShareUrl(NetConst.POSTER_SHARE_URL+"&posterShareId="+posterShareId)
                                .withPosterImagePath(imagePath)
                                .withThumpPath(thumbPath)
                                .withPosterName(posterName)
                                .show(edFlutterContainer.getActivity().getSupportFragmentManager(), "ShareFileDialog");
                    }
                    // Reset on both paths, so a remembered target applies to one share only.
                    sharePosition = -1;
                    break;
                case "getPosterJson":
                    // Returns the poster JSON from PosterHelper under posterJson.
                    String pJson = PosterHelper.getPosterJson();
                    m.put("posterJson", pJson);
                    break;
                case "createPosterFromAI": {
                    createPosterFromAi(map);
                }
                break;
                // Writes fixed visit_source and import_type values into the call's own argument
                // map, overwriting any sent values, then takes the same path as
                // createPosterFromAI.
                case "createPosterFromLocal": {
                    map.put("visit_source", "导入文档");
                    map.put("import_type", "海报长图页");
                    createPosterFromAi(map);
                }
                break;
                // Only acknowledged, with an empty reply.
                case "flutterHasShowed":

                    break;
                // Relays a named message and its argument map to the other Flutter channels. args
                // must be a HashMap, or the cast throws.
                case "flutter2flutter":
                    String name = (String) map.get("name");
                    HashMap<String, Object> args = (HashMap<String, Object>) map.get("args");
                    EDFlutterHelper.sendMessageWithArgs(name, args);
                    break;
                case "showNativeLoading": {
                    // The loading message is shown only when the host activity implements IView;
                    // the dismiss branch below uses the same check.
                    if (edFlutterContainer.getActivity() instanceof IView) {
                        String text = (String) map.get("text");
                        ((IView) edFlutterContainer.getActivity()).showMessage(text);
                    }
                }
                break;
                case "dismissNativeLoading": {
                    if (edFlutterContainer.getActivity() instanceof IView) {
                        ((IView) edFlutterContainer.getActivity()).hideLoading();
                    }
                }
                break;
                case "showImportPoster":
                    // The cached result is answered later through replyResult
                    this.cacheResult = result;
                    // Returns without replying. A second call before replyResult replaces the
                    // stored Result, and the earlier one is never answered.
                    LiveDataBus.getInstance().with("bus_key_import_file_convert_poster").post(true);
                    return;
                // Uses content when treeData is blank. With an open document the text is inserted
                // into it. Without one, the map is posted for a new file, with a title key added
                // if missing. The reply is true in both cases.
                case "createTopic": {
                    //创建一个新主题并切换
                    String treeData = (String) map.get("treeData");
                    if (StringUtils.isBlank(treeData)) {
                        treeData = (String) map.get("content");
                    }
                    if (document != null) {
                        document.getDocAider().insertText("", treeData);
                    } else {
                        String title = "";
                        if (!map.containsKey("title")) {
                            map.put("title", title);
                        }
                        LiveDataBus.getInstance().with("key_create_file_content").post(map);
                    }
                    // When hosted in its own EDFlutterActivity the page closes. Embedded in a
                    // mind-file screen, the menu is closed instead.
                    if (this.edFlutterContainer.getActivity() instanceof EDFlutterActivity) {
                        this.edFlutterContainer.onBackPressed();
                    } else {
                        if (pageMenuViewModel != null) {
                            pageMenuViewModel.closeMenu(true);
                        }
                    }
                    m.put("result", true);
                }
                break;
                // Needs an active shape when a document is open. Without one it shows a toast,
                // replies false and leaves the page open. With no document, no comment is added,
                // but the page still closes and the reply is true.
                case "addToComments": {
                    String content = (String) map.get("content");
                    if (document != null) {
                        if (document.getDocAider().getActiveShape() == null) {
                            ToastUtils.showShortToast(R.string.tip_select_shape);
                            m.put("result", false);
                            break;
                        } else {
                            // subscribe() starts the returned operation; its outcome is not passed
                            // back to Flutter.
                            document.getDocAider().addComment(content).subscribe();
                        }
                    }
                    if (this.edFlutterContainer.getActivity() instanceof EDFlutterActivity) {
                        this.edFlutterContainer.onBackPressed();
                    } else {
                        if (pageMenuViewModel != null) {
                            pageMenuViewModel.closeMenu(true);
                        }
                    }
                    m.put("result", true);
                }
                break;
                default:
                    break;
            }
            // The single reply for every branch that ended with break.
            result.success(m);
        } catch (Exception e) {
            // Any exception in a branch still completes the Dart call, with an empty map.
            result.success(new HashMap<>());
        }
    }

    /**
     * Blocking lookup of the map file by cloud path. It runs on the IO thread inside the
     * showShareWindow chain, and its third parameter is not read.
     */
    public static MapFile loadMapFile(FileDataSource dataSource, String cloudPath, String document1) {
        return dataSource.getFileByPath(cloudPath);
    }

    /**
     * Static setter used from the share dialog callback through the outer instance. It returns the
     * value it stored.
     */
    public static int setSharePosition(EDF2NMethodChannel edF2NMethodChannel, int sharePosition) {
        edF2NMethodChannel.sharePosition = sharePosition;
        return sharePosition;
    }

    /**
     * Converts the loaded map file and opens a type-3 share dialog. Once a link is generated, the
     * callback puts it under "url", sends the reply that showShareWindow deferred, and saves the
     * dialog's share position for the next sharePoster call.
     */
    private void showShareDialog(Map map, String posterShareId, Map m, Result result, MapFile mapFile){

        CloudMapFileVO variable = FileDataConverters.toCloudMapFileVO(mapFile);
        ShareFileDialog dialog = ShareFileDialog.newInstance(3);
        dialog.withMapFile(variable)
                .withArguments(map)
                .withPosterShareId(posterShareId)
                .withShareLinkListener(new ShareFileDialog.OnShareLinkGetListener() {
                    @Override
                    public void onLinkGenerated(String shareUrl) {
                        m.put("url", shareUrl);
                        LogUtils.logInfo(TAG, "flutter_share callback url="+shareUrl);
                        dialog.withShareUrl(shareUrl);
                        result.success(m);
                        setSharePosition(EDF2NMethodChannel.this, dialog.getSharePosition());
                    }

                    @Override
                    public void onShieldToggled(boolean isChecked) {
                    }

                    @Override
                    public void onAuthorShared() {
                    }
                })
                .show(edFlutterContainer.getActivity().getSupportFragmentManager(), "ShareFileDialog");
    }

    /**
     * Takes "title" as the poster title and parses "content" as a JSON map. It builds the poster
     * data with a null first argument and an empty list, serializes it, and opens the preview.
     * Unlike createTopic, it presses back only when the host is not an EDFlutterActivity. Nothing
     * opens without a host.
     */
    public final void createPosterFromAi(Map map) {
        String jsonArgs = (String) map.get("title");
        String iCovers = (String) map.get("content");
        String burialEntrance = (String) map.get("burialEntrance");
        LogUtils.logInfo(TAG, "createPosterFromAI content=" + iCovers);
        Map text = GsonParser.fromJson(iCovers, Map.class);
        List<Map> data = new ArrayList<>();
        Map posterBean = PosterHelper.buildPosterData(null, jsonArgs, text, data);
        String pData = GsonParser.toJson(posterBean);
        LogUtils.logInfo(TAG, "createPosterFromAI pData=" + pData);

        if (edFlutterContainer != null) {
            PosterHelper.openPosterPreview(edFlutterContainer.getActivity(), pData, burialEntrance, map);
            if (!(edFlutterContainer.getActivity() instanceof EDFlutterActivity)) {
                edFlutterContainer.onBackPressed();
            }
        }
    }

    /**
     * Stops this object from receiving further calls and drops the view model. The host and any
     * cached Result are left as they are.
     */
    public void release() {
        this.setMethodCallHandler(null);
        pageMenuViewModel = null;
    }

    /**
     * Answers the Result kept by showImportPoster, then clears it so it is answered only once.
     * Calls with nothing pending are ignored.
     */
    public void replyResult(Map map) {
        if (cacheResult == null) {
            return;
        }
        cacheResult.success(map);
        cacheResult = null;
    }
}
