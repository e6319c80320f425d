/*
 * Collects the app's analytics and crash-reporting calls in one place, covering Umeng through
 * UMData, the sensor analytics SDK through SensorData, and Bugly through CrashReport. The init
 * methods wire these SDKs at startup, and the lifecycle and login hooks forward to them. The rest
 * of the class tracks how the current canvas document was reached in static fields. Entry-source
 * setters and the open/create/import/template/AI paths record that route, and buildVisitParams
 * turns it into event parameters for the page-visit and edit events. A save flow goes through
 * reportSaveButtonClick, then reportSaveWindowClick, then reportSaveSuccess, sharing the pending
 * click type and timestamp so the success event can report the elapsed time.
 */
package com.melnoro.mindmaster.view.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.BuildConfig;
import com.melnoro.mindmaster.biz.ascribe.AscribeUploadHelper;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.flavor.adapters.UMData;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalPresenter;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;
import com.example.middleware.app.sensor.SensorData;
import com.example.middleware.app.sensor.SensorDataConfig;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * All members are static, so the tracking state below is shared by the whole process and every
 * caller sees the last value written by any other caller.
 */
public class StatisticsAppEvent extends BaseStatisticsUtils {

    /**
     * These strings are the values sent as event labels; only the value reaches the backend, so
     * constants with equal values, such as Label_More_Pay and Label_More (both More), produce
     * identical labels.
     */
    public static String Label_Click_Servive = "Click_Servive";

    public static String Label_Click_Feedback = "Click_Feedback";

    public static String Label_Click_Coupon = "Click_Coupon";

    public static String Label_Click_Exchange = "Click_Exchange";

    public static String Label_Click_Mission = "Click_Mission";

    public static String Label_Click_Checkin = "Click_Signin";

    public static String Label_Click_invite = "Click_invite";

    public static String Label_Buy_Page = "Buy_Page";

    public static String Label_More_Pay = "More";

    public static String Label_More_Pay_Color = "More_Color";

    public static String Label_Edit_Pay = "Edit";

    public static String Label_Edit_Pay_Color = "Edit_Color";

    public static String Label_More_Space = "More_Space";

    public static String Label_File_Pay = "File";

    public static String Label_OCR_Limit = "OCR_Limit";

    public static String Label_Clipart_Limit = "Clipart_Limit";

    public static String Label_Space_Limit = "Space_Limit";

    public static String Label_Page_Limit = "Page_Limit";

    public static String Label_Pen_Limit = "Pen_Limit";

    public static String Label_Revert_RecycleBIn_Limit = "RecycleBin_Limit";

    public static String Label_Subscription_Limit = "Label_Subscritpint_Limit";

    public static String Label_One_Stop = "OneStop";

    public static String Label_LATEX = "LaTeX";

    public static String Label_History_Version = "History_Version";

    public static String Label_QQ = "QQ";

    public static String Label_Wechat = "Wechat";

    public static String Label_Weibo = "Weibo";

    public static String Label_Tree_Map = "Tree_Map";

    public static String Label_Bind = "Bind";

    public static String Label_Password = "Password";

    public static String Label_Right_Map = "Right_Map";

    public static String Label_Verify_Code = "VerifyCode";

    public static String Label_Banner = "Banner";

    public static String Label_Enter_Input = "Enter_Input";

    public static String Label_Org_Chart_Map = "Org_Chart_Map";

    public static String Label_Sector_Map = "Sector_Map";

    public static String Label_Bubble_Map = "Bubble_Map";

    public static String Label_Horizontal_Timeline = "Horizontal_Timeline";

    public static String Label_Circle_Map = "Circle_Map";

    public static String Label_Vertical_Timeline = "Vertical_Timeline";

    public static String Label_Tablet = "Tablet";

    public static String Label_Theme_color = "Theme_color";

    public static String Label_Themes = "Themes";

    public static String Label_Winding_Timeline = "Winding_Timeline";

    public static String Label_Outline_Map = "Outline_Map";

    public static String Label_Community_Work = "Community_Work";

    public static String Label_Community = "Community";

    public static String Label_Coupon = "Coupon";

    public static String Label_Login = "Login";

    public static String Label_Export_PDF = "Export_PDF";

    public static String Label_Export_Graphics = "Export_Graphics";

    public static String Label_Export_No_Watermark = "Export_No_Watermark";

    public static String Label_Rainbow = "Rainbow";

    public static String Label_Fishbone_Right = "Fishbone_Right";

    public static String Label_Fishbone_Left = "Fishbone_Left";

    public static String Label_Style = "Style";

    public static String Label_Layout = "Layout";

    public static String Label_Background = "Background";

    public static String Label_Theme = "Theme";

    public static String Label_Mine = "Mine";

    public static String Label_Search = "search";

    public static String Label_More = "More";

    public static String Label_Preview_Page = "Preview_Page";

    public static String Label_Format = "Format";

    public static String Label_Save = "Save";

    public static String Label_Topic = "Topic";

    public static String Label_Topic_Style = "Topic_Style";

    public static String Label_Hand_Drawn_Style = "Hand_Drawn_Style";

    public static String Label_Document = "Document";

    public static String Label_Reset = "Reset";

    public static String Label_Encryption = "Encryption";

    public static String Label_Click_Share = "Click_Share";

    public static String Label_Click_Export = "Click_Export";

    public static String Label_Click_Like = "Click_Like";

    public static String Label_Click_Collect = "Click_Collect";

    public static String Label_Click_Comment = "Click_Comment";

    public static String Label_Click_Like_Text = "Click_Like_Text";

    public static String Label_Click_Collect_Text = "Click_Collect_Text";

    public static String Label_Click_Comment_Text = "Click_Comment_Text";

    public static String Label_Click_Clone_Text = "Click_Clone_Text";

    public static String Label_Preview_Page_Text = "Preview_Page_Text";

    public static String Label_Click_Collect_Work = "Click_Collect";

    public static String Label_Click_Comment_Work = "Click_Comment";

    public static String Label_Add = "Add";

    public static String Label_Add_Attachment = "Add_Attachment";

    public static String Label_Add_Note = "Add_Note";

    public static String Label_Add_Relationship = "Add_Relationship";

    public static String Label_Add_Hyperlink = "Add_Hyperlink";

    public static String Label_Add_Generated_Text = "Add_Generated_Text";

    public static String Label_Add_Mark = "Add_Mark";

    public static String Label_Add_Picture = "Add_Picture";

    public static String Label_Add_Boundary = "Add_Boundary";

    public static String Label_Add_Todo = "Add_Todo";

    public static String Label_Add_Summary = "Add_Summary";

    public static String Label_Add_Callout = "Add_Callout";

    public static String Label_Add_Remind = "Add_Remind";

    public static String Label_Add_Comment = "Add_Comment";

    public static String Label_Click_Bin = "Click_Bin";

    public static String Label_Undo = "Undo";

    public static String Label_Redo = "Redo";

    public static String Label_Recent = "Recent";

    public static String Label_Radial_Map = "Radial_Map";

    public static String Label_Branch_Style = "Branch_Style";

    public static String Label_Text = "Text";

    public static String Label_Click_Font_Color = "Click_Font_Color";

    public static String Label_Click_Font_Erase = "Click_Font_Erase";

    public static String Label_Click_Font_Fill_Color = "Click_Font_Fill_Color";

    public static String Label_Click_Italic_Font = "Click_Italic_Font";

    public static String Label_Click_Click_Clone = "Click_Clone";

    public static String Label_Click_Clone_Success = "Clone_Success";

    public static String Label_Click_Clone_Success_Text = "Clone_Success_Text";

    public static String Label_Click_Underline_Font = "Click_Underline_Font";

    public static String Label_Click_Strikethrough_Font = "Click_Strikethrough_Font";

    public static String Label_Click_Bold_Font = "Click_Bold_Font";

    public static String Label_Click_Add_Font_Size = "Click_Add_Font_Size";

    public static String Label_Click_Sub_Font_Size = "Click_Sub_Font_Size";

    public static String Label_Export_Success = "Export_Success";

    public static final String Edit_Graffiti = "Edit_Graffiti";

    public static String SurveyEvent = "Survey";
    public static String LoginEvent = "Login";
    public static String LoginFail = "LoginFail";

    public static String Action_Mine = "Mind";

    public static String Action_Tab = "Tab";

    public static String Action_Topbar = "Topbar";

    public static String Action_Start = "Start";

    public static String Action_Start_Success = "Start_Success";

    public static String Action_New = "New";

    public static String Action_Radial_Map = "Radial_Map";

    public static String Action_Community = "Community";

    public static String Action_Add = "Add";

    public static String Action_Delete_History = "Delete_History";

    public static String Action_Buy_Limit = "Buy_Limit";

    public static String Action_Buy_Page_Enter = "Buy_Page_Enter";

    public static String Action_Buy_Pay_Success = "Buy_Pay_Success";

    public static String Action_Login_Click = "Login_Click";

    public static String Action_Login_Success = "Login_success";

    public static String Action_Login_Fail = "Login_fail";

    public static String Action_VerifyCode_Click = "VerifyCode_Click";

    public static String Action_SetPassword_Success = "SetPassword_Success";

    public static String Action_SetPassword_Skip = "SetPassword_Skip";

    public static String Action_BindPhone_Success = "BindPhone_Success";

    public static String Action_Bind_Skip = "Bind_Skip";

    public static String Action_Open_Cloud_File = "Open_Cloud_File";

    public static String Action_Document_Open_Cloud_File = "Document_Open_Cloud_File";

    public static String Action_Open_Cloud_File_Success = "Open_Cloud_File_Success";

    public static String Action_Document_Open_Cloud_File_Success = "Document_Open_Cloud_File_Success";

    public static String Action_Open_Recent_File = "Open_Recent_File";

    public static String Action_Save_File = "Document_Save_File";

    public static String Action_Save_File_Success = "Save_File_Success";

    public static String Action_Exit = "Exit";

    public static String Action_Share = "Share";

    public static String Action_Share_Success = "Share_Success";

    public static String Action_Input = "Input";

    public static String Action_Import_Click = "Import_Click";

    public static String Action_Import_Success = "Import_Success";

    public static String Action_Export = "Export";

    public static String Action_Clear_All_History = "Clear_All_History";

    public static String Action_Format = "Format";

    public static String Action_Document_Enter_Documents = "Document_Enter_Documents";

    public static String Action_Publish_Click_Publish = "Publish_Click_Publish";

    public static String Action_Publish_Success = "Publish_Success";

    public static String PenMode_Input = "PenMode_Input";

    public static String PenMode_Click = "PenMode_click";

    public static String NEED_UPDATE_PATCH = "phone_need_update_patch";

    public static String PATCH_UPDATE_FAIL = "phone_patch_update_fail";

    public static String PATCH_UPDATE_SUCCESS = "phone_patch_update_success";

    public static String PATCH_FAST_CRASH = "phone_patch_fast_crash";

    public static String ClickOCR = "ClickOCR";

    public static String ClickPDF = "ClickPDF";

    public static String ClickAudio = "ClickAudio";

    public static String ShowUnlockTip = "ShowUnlockTip";

    public static String UnlockView = "UnlockView";

    public static String Update_Guide_Show = "Update_Guide_Show";

    public static String Update_Guide_Finish = "Update_Guide_Finish";

    public static String Update_Guide_Skip = "Update_Guide_Skip";

    public static String Label_Click_Switch_Map = "Switch_Map";
    public static String Label_Click_Switch_Map_Text = "Switch_Map_Text";
    public static String Label_Click_Switch_Outline = "Switch_Outline";
    public static String Label_Click_Switch_Outline_Text = "Switch_Outline_Text";

    public static final String EVENT_DOC_KIWI_FAIL = "Event_Doc_Kiwi_Fail";


    // How the document shown on the canvas was reached
    public static final int VISIT_SOUCE_TYPE_CREATE_FILE = 0;
    /**
     * buildVisitParams switches on these values to choose which *_type key gets the entry source;
     * any value outside 1 to 4 falls into the blank-document branch.
     */
    public static final int VISIT_SOUCE_TYPE_OPEN_FILE = 1;
    public static final int VISIT_SOUCE_TYPE_IMPORT_FILE = 2;
    public static final int VISIT_SOUCE_TYPE_TEMPLATE_FILE = 3;
    public static final int VISIT_SOUCE_TYPE_AI_GEN_FILE = 4;

    /**
     * Rewritten as a side effect of every buildVisitParams call and by setAiGenerateSource;
     * buildSaveParams reads it for manual and automatic saves, so it reflects the route of the
     * most recent visit or edit report.
     */
    public static String visitSource = "创建空白文档";
    /**
     * Holds the generate type given to setAiGenerateSource; sent as aigenerate_type when the visit
     * type is AI generation.
     */
    private static String aiGenerateType = "";
    /**
     * Filled by setTemplateEntrySource, or defaulted by reportTemplateEntry when blank; sent as
     * template_type for template visits.
     */
    private static String templateEntrySource = "";
    /**
     * Set by setImportEntrySource; sent both in importdoc_entry_click and as import_type for
     * import visits.
     */
    private static String importEntrySource = "";
    /**
     * Set by setOpenEntrySource or onOpenCollaborativeDoc; sent in opendoc_entry_click and as
     * open_type for open visits.
     */
    private static String openEntrySource = "";
    /**
     * Set by setCreateEntrySource, reportCreateEntry, or onOpenMindFile when the event carries a
     * template position or its own entry source; sent as create_type for blank-document visits.
     */
    private static String createEntrySource = "";
    /**
     * Written by setSaveEntrySource and reportSaveButtonClick, and sent as entry_source by every
     * buildSaveParams result.
     */
    private static String saveEntrySource = "";
    /**
     * Only used when the save source is a share; reportSaveButtonClick clears it, so a share type
     * must be set after the button click to appear in the save events.
     */
    private static String shareType = "";
    /**
     * Sent as doc_type only for open visits; onOpenCollaborativeDoc is the only place that sets
     * the collaborative value, and the other open, import, template and AI paths reset it to the
     * cloud value.
     */
    private static String docType = "云文档";
    private static String saveClickType = "";
    /**
     * Selects the branch of buildVisitParams and whether reportPageVisit sends document details;
     * it starts as blank-document creation.
     */
    private static int visitSourceType = VISIT_SOUCE_TYPE_CREATE_FILE;
    /**
     * Snapshot taken by recordOpenDuration and sent by reportPageVisit only for open visits, so a
     * stale value is sent if recordOpenDuration was not called for the current open.
     */
    private static long open_duration = 0;

    /**
     * Throttle window of 60,000 ms for canvas_edit events, applied separately to special and
     * normal edits.
     */
    private static final long editEventInterval = 60 * 1000;
    /**
     * Last report time of each edit kind; zero lets the next edit through at once, because the
     * current time minus zero always exceeds the window.
     */
    private static long lastSpecialEditTime = 0;
    private static long lastNormalEditTime = 0;

    /**
     * Time of the last save-window click; zero together with a blank saveClickType means no save
     * is pending, so reportSaveSuccess sends nothing.
     */
    private static long saveClickTime = 0;
    /**
     * Last save source recorded by the button or window click; buildSaveParams falls back to it
     * when called with a blank source.
     */
    private static String saveSource = "";

    /**
     * Starts the sensor SDK, then registers the static device and user properties, then registers
     * buildUserInfo as the supplier of dynamic properties. After that it sets the client id and,
     * for a user already logged in at startup, marks the profile as signed in. SensorData must be
     * initialised before the property calls that follow.
     */
    public static void initSensorStatistics() {
        SensorData.getInstance().init();
        uploadSensorDeviceInfo();
        SensorData.registerDynamicProperties(() -> buildUserInfo());
        SensorData.getInstance().setClientId(
                WonderData.getClientId(AppConfig.getApplication()));
        if(LoginConst.getInstance().isLoggedIn())
            setUserLogin(String.valueOf(LoginConst.getInstance().getUserId()), true);
    }

    /**
     * Passes the application from ApplicationHolder to UMData for the full Umeng initialisation;
     * initUmengWithAppKey handles the earlier pre-init step.
     */
    public static void initUmengSdk() {
        UMData.initUmeng(ApplicationHolder.getApplication());
    }

    /**
     * Tries four channel sources in order and returns the first usable one: HumeSDK, then the
     * Walle channel info, then the UMENG_CHANNEL manifest meta-data. Empty, "null" and "Unknown"
     * count as unusable. If none of these qualifies, UMData.getChannel is returned without any
     * check.
     */
    public static String getChannelName() {
        String channelName = HumeSDK.getChannel(AppConfig.getApplication());
        if (!TextUtils.isEmpty(channelName) && !"null".equals(channelName) && !"Unknown".equals(channelName)) {
            return channelName;
        }
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(AppConfig.getApplication());
        if (channelInfo != null) {
            channelName = channelInfo.getChannel();
            if (!TextUtils.isEmpty(channelName) && !"null".equals(channelName) && !"Unknown".equals(channelName)) {
                return channelName;
            }
        }
        channelName = DeviceInfoUtils.getMetaDataString(AppConfig.getApplication(), "UMENG_CHANNEL");
        if (!TextUtils.isEmpty(channelName) && !"null".equals(channelName) && !"Unknown".equals(channelName)) {
            return channelName;
        }
        return UMData.getChannel(AppConfig.getApplication());
    }

    /**
     * Reads the UMENG_APPKEY value from the application's manifest meta-data and pre-initialises
     * Umeng with it and the resolved channel. A missing package only prints the stack trace, and
     * Umeng is then not pre-initialised.
     */
    public static void initUmengWithAppKey(Application application) {
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            String appKey = appInfo.metaData.getString("UMENG_APPKEY");
            UMData.preInit(application, appKey, getChannelName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the Bugly app id from the build's NETWORK_ENV: 0 gives one id, and any other value
     * gives the other.
     */
    public static String getBuglyAppId() {
        if (BuildConfig.NETWORK_ENV != 0) {
            return "YOUR_BUGLY_APP_ID_ALT";
        } else {
            return "YOUR_BUGLY_APP_ID";
        }
    }

    /**
     * Initialises Bugly with the device model and then sets the app version as
     * versionName.versionCode, for example 3.2.0.45. The device model falls back to Build.DISPLAY
     * when Build.MODEL is empty. The call ends by subscribing reportBusinessException to the
     * bus_key_exception LiveDataBus channel with observeForever, which keeps the observer active
     * regardless of any lifecycle.
     */
    public static void initCrashReport(Context context) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setDeviceModel(Build.MODEL);
        CrashReport.initCrashReport(context, getBuglyAppId(), true, strategy);
        CrashReport.setAppVersion(context, DeviceInfoUtils.getVersionName(context) + "." + DeviceInfoUtils.getVersionCode(context));
        CrashReport.setIsDevelopmentDevice(context, false);
        String phoneModel = Build.MODEL;
        CrashReport.setDeviceModel(context, TextUtils.isEmpty(phoneModel) ? Build.DISPLAY : phoneModel);
        CrashReport.setAppChannel(context, getChannelName());
        LiveDataBus.getInstance().with("bus_key_exception", Exception.class)
                .observeForever(StatisticsAppEvent::reportBusinessException);
    }

    // 上报业务异常到 Bugly
    public static void reportBusinessException(Exception e) {
        if (e != null) {
            e.printStackTrace();
            CrashReport.postException(8,
                "Business Exception",
                e.getClass().getSimpleName(),
                e.getMessage(),
                null
            );
        }
    }

    // 上报业务异常到 Bugly并设置异常类型
    public static void reportExceptionWithTag(String tag, Exception e) {
        if (e != null) {
            e.printStackTrace();
            CrashReport.postException(8,
                    tag,
                    e.getClass().getSimpleName(),
                    e.getMessage(),
                    null
            );
        }
    }

    /**
     * 自定义业务错误上报方法
     */
    public static void postBusinessError(String errorType, String errorMsg) {
        CrashReport.postException(8,
            "Business Exception",
            errorType,
            errorMsg,
            null
        );
    }

    /**
     * Hands the accumulated edit time to UMData.reportEditTime when the app is paused.
     */
    public static void onAppPause() {
        UMData.reportEditTime(AppConfig.getApplication());
    }

    public static void ignoreEvent(int tag, int type) {
    }

    /**
     * Must run before reportPageVisit when a cloud file is opened; otherwise open_duration carries
     * the previous snapshot or 0.
     */
    public static void recordOpenDuration() {
        open_duration = UMData.getEditElapsedMillis();
    }

    /**
     * Forwards a patch event with its from and to keys to UMData under the application context.
     */
    public static void reportUmengEvent(String eventKey, String fromKey, String toKey){
        UMData.reportPatchEvent(AppConfig.getApplication(), eventKey, fromKey, toKey);
    }

    /**
     * Delegates to setUserLogin with the flag set to false.
     */
    public static void onUserLogin(String userId) {
        setUserLogin(userId, false);
    }

    /**
     * Signs in the Umeng profile together with the account provider, sets the Bugly user id, and
     * then sends auto_login when an avatar URL is present.
     */
    public static void setUserIdWithAccount(String account, String userId) {
        UMData.onProfileSignInWithProvider(account, userId);
        CrashReport.setUserId(userId);
        reportAutoLogin();
    }

    /**
     * Signs in the Umeng profile, tags Bugly crashes with the user id, and then calls
     * reportAutoLogin.
     */
    public static void setUserLogin(String userId, boolean viaLogin) {
        UMData.onProfileSignIn(userId);
        CrashReport.setUserId(userId);
        reportAutoLogin();
    }

    /**
     * Only signs the Umeng profile off; no other SDK is touched here.
     */
    public static void onUserLogout() {
        UMData.onProfileSignOff();
    }

    /**
     * Classifies a file opened from the personal file list by its openType and records the route
     * for the later canvas visit. A create that was generated in one click, or that carries
     * content, switches to the AI route and returns before any event is sent. A plain create
     * prefers the event's own entry source and keeps it in createEntrySource. OpenType_Cloud
     * reports an open. Any other openType is treated as an import.
     */
    public static void onOpenMindFile(PersonalPresenter.OpenMindFileEvent fileEvent) {
        // A template position marks the document as created from a layout, even when a later
        // branch overrides the create entry source.
        if (fileEvent.templatePosition != null) {
            createEntrySource = "布局新建";
        }
        docType = "云文档";
        Map<String, String> params = new HashMap<>();
        int openType = fileEvent.mapFile.openType;
        if (openType == CloudMapFileVO.OpenType_Create) {
            //新建文件
            boolean isAiGnerateFile = fileEvent.oneClickGenerated || !StringUtils.isBlank(fileEvent.content);
            if (isAiGnerateFile) {
                visitSourceType = VISIT_SOUCE_TYPE_AI_GEN_FILE;
                return;
            }
            visitSourceType = VISIT_SOUCE_TYPE_CREATE_FILE;
            if (!StringUtils.isBlank(fileEvent.getEntrySource())) {
                createEntrySource = fileEvent.getEntrySource();
                params.put("entry_source", fileEvent.getEntrySource());
            } else {
                params.put("entry_source", createEntrySource);
            }
            reportEventWithParams("createdoc_entry_click", params);
        } else if (openType == CloudMapFileVO.OpenType_Cloud) {
            //打开文件
            params.put("doc_type", "云文档");
            params.put("entry_source", openEntrySource);
            reportEventWithParams("opendoc_entry_click", params);
            visitSourceType = VISIT_SOUCE_TYPE_OPEN_FILE;
        } else {
            //导入文件
            params.put("entry_source", importEntrySource);
            reportEventWithParams("importdoc_entry_click", params);
            visitSourceType = VISIT_SOUCE_TYPE_IMPORT_FILE;
        }
    }

    /**
     * A blank entry source returns before anything is reported or any state changes. Otherwise the
     * document is recorded as an opened collaborative document, so the next page visit sends the
     * collaborative doc_type.
     */
    public static void onOpenCollaborativeDoc(String entrySource) {
        if (StringUtils.isBlank(entrySource)) return;
        Map<String, String> params = new HashMap<>();
        params.put("entry_source", entrySource);
        params.put("doc_type", "协同文档");
        reportEventWithParams("opendoc_entry_click", params);
        openEntrySource = entrySource;
        visitSourceType = VISIT_SOUCE_TYPE_OPEN_FILE;
        docType = "协同文档";
    }

    /**
     * Clearing both throttle timestamps guarantees that the first edit of each kind after a visit
     * is reported. Document details are real values only for open visits; for example, opening a
     * cloud file with 12 valid objects sends node_num 12, while every other route sends notuse for
     * all three fields.
     */
    public static void reportPageVisit() {
        lastNormalEditTime = 0;
        lastSpecialEditTime = 0;
        Map<String, String> params = buildVisitParams();
        if (visitSourceType == VISIT_SOUCE_TYPE_OPEN_FILE) {
            params.put("doc_type", docType);
            params.put("open_duration", open_duration + "");
            params.put("node_num", EDDocument.countValidObjects() + "");
        } else {
            params.put("doc_type", "notuse");
            params.put("open_duration", "notuse");
            params.put("node_num", "notuse");
        }
        reportEventWithParams("page_canvas_visit", params);
    }

    /**
     * Fills all four limit and buy-now keys before delegating. Because reportPurchaseExpose checks
     * buynow_type last, expose_type stays the direct-purchase value.
     */
    public static void reportBuyNowExpose(String buynowType) {
        Map<String, String> params = new HashMap<>();
        params.put("expose_type", "直接购买触发");
        params.put("buynow_type", buynowType);
        params.put("AIfeature_limit_type", "notuse");
        params.put("feature_limit_type", "notuse");
        params.put("export_limit_type", "notuse");
        reportPurchaseExpose(params);
    }

    /**
     * An empty or null map returns without reporting. Each of the four keys is either filled with
     * notuse when absent or, when present, overwrites expose_type, and later checks win. For
     * example, a map holding feature_limit_type and export_limit_type ends with expose_type set to
     * the export-limit value. The caller's map is modified in place.
     */
    public static void reportPurchaseExpose(Map params) {
        if (params == null || params.size() == 0) return;
        if (!params.containsKey("AIfeature_limit_type")) {
            params.put("AIfeature_limit_type", "notuse");
        } else {
            params.put("expose_type", "AI功能限制");
        }
        if (!params.containsKey("feature_limit_type")) {
            params.put("feature_limit_type", "notuse");
        } else {
            params.put("expose_type", "功能限制触发");
        }
        if (!params.containsKey("export_limit_type")) {
            params.put("export_limit_type", "notuse");
        } else {
            params.put("expose_type", "导出限制");
        }
        if (!params.containsKey("buynow_type")) {
            params.put("buynow_type", "notuse");
        } else {
            params.put("expose_type", "直接购买触发");
        }
        reportEventWithParams("page_purchase_expose", params);
    }

    public static void setCreateEntrySource(String createEntrySource) {
        StatisticsAppEvent.createEntrySource = createEntrySource;
    }

    public static String getCreateEntrySource() {
        return createEntrySource;
    }

    public static String getSaveEntrySource() {
        return saveEntrySource;
    }

    /**
     * Passes the tag list to UMData.setFirstLaunchEvent together with the application context.
     */
    public static void setUmengTags(List tags) {
        UMData.setFirstLaunchEvent(AppConfig.getApplication(), tags);
    }

    /**
     * Setting an import source also switches the visit route to import and resets docType, so no
     * separate route call is needed before the visit is reported.
     */
    public static void setImportEntrySource(String importEntrySource) {
        StatisticsAppEvent.importEntrySource = importEntrySource;
        visitSourceType = VISIT_SOUCE_TYPE_IMPORT_FILE;
        docType = "云文档";
    }

    public static void setOpenEntrySource(String openEntrySource) {
        StatisticsAppEvent.openEntrySource = openEntrySource;
    }

    public static void setSaveEntrySource(String saveEntrySource) {
        StatisticsAppEvent.saveEntrySource = saveEntrySource;
    }

    public static void setShareType(String shareType) {
        StatisticsAppEvent.shareType = shareType;
    }

    public static void setTemplateEntrySource(String templateEntrySource) {
        StatisticsAppEvent.templateEntrySource = templateEntrySource;
    }

    /**
     * Starts UMData's edit timer; UMData.getEditElapsedMillis, read by recordOpenDuration, and
     * onAppPause's reportEditTime both depend on it.
     */
    public static void startUmengSession() {
        UMData.startEditTimer();
    }

    public static void endUmengSession() {
        UMData.pushTempTab();
    }

    public static void onUmengResume(Context context) {
        UMData.onResume(context);
    }

    public static void onUmengPause(Context context) {
        UMData.onPause(context);
    }

    public static void onUmengPageStart(String pagName) {
        UMData.onPageStart(pagName);
    }

    /**
     * Records the route as AI generation and sets visitSource at once, without waiting for
     * buildVisitParams.
     */
    public static void setAiGenerateSource(String generateType) {
        visitSourceType = VISIT_SOUCE_TYPE_AI_GEN_FILE;
        visitSource = "AI创建文档";
        aiGenerateType = generateType;
        docType = "云文档";
    }

    /**
     * Forwards the id to UMData.onPageStart, the same call onUmengPageStart makes.
     */
    public static void setUmengCustomId(String customId) {
        UMData.onPageStart(customId);
    }

    /**
     * Sends app_launch to the sensor SDK with the launch kind, its duration from AppConfig, and
     * the session_restart_flag preference, read with "0" as the default. The flag is then reset to
     * "0", so a non-default value is reported on only one launch. The stored value is cast to
     * String.
     */
    public static void reportAppLaunch(boolean isCold) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceInfo", Build.BRAND + " " + Build.MODEL);
        params.put("software_version", DeviceInfoUtils.getVersionName(AppConfig.getApplication()));
        String value = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "session_restart_flag", "0");
        params.put("session_restart_flag", value);
        params.put("launch_type", isCold ? "冷启动" : "热启动");
        params.put("duration", isCold ? AppConfig.getColdStartDuration() : AppConfig.getHotStartDuration());
        if (!StringUtils.isBlank(value)) {
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "session_restart_flag", "0");
        }
        reportEventToSensor("app_launch", params);
    }

    /**
     * A blank template source is replaced by the resource-centre default and kept in the field, so
     * later visits also send that default.
     */
    public static void reportTemplateEntry() {
        if (StringUtils.isBlank(templateEntrySource)) {
            templateEntrySource = "资源中心页";
        }
        Map<String, String> params = new HashMap<>();
        params.put("entry_source", templateEntrySource);
        reportEventWithParams("templatedoc_entry_click", params);
        visitSourceType = VISIT_SOUCE_TYPE_TEMPLATE_FILE;
        docType = "云文档";
    }

    /**
     * Sends auto_login only when getAvatarUrl returns a non-blank value, putting that value under
     * wsid.
     */
    public static void reportAutoLogin() {
        if (!StringUtils.isBlank(LoginConst.getInstance().getAvatarUrl())) {
            Map<String, String> params = new HashMap<>();
            params.put("wsid", LoginConst.getInstance().getAvatarUrl());
            reportEventWithParams("auto_login", params);
        }
    }

    /**
     * Unlike reportCanvasEdit, this is not throttled and leaves the throttle timestamps untouched,
     * so every undo or redo sends a canvas_edit event.
     */
    public static void reportCanvasUndoRedo(boolean isUndo) {
        Map<String, String> params = buildVisitParams();
        params.put("special_edit_source", "notuse");
        params.put("is_special_edit", "false");
        params.put("undo_type", isUndo ? "撤销" : "重做");
        reportEventWithParams("canvas_edit", params);
    }

    /**
     * A non-blank editSource marks a special edit. Special and normal edits are throttled
     * independently with the 60-second window. For example, a special edit at 0 s is sent, another
     * at 30 s is dropped without updating the timestamp, and one at 61 s is sent. A blank source
     * is sent as notuse with is_special_edit false.
     */
    public static void reportCanvasEdit(String editSource) {
        long currentTime = System.currentTimeMillis();
        boolean isSpecialEdit = false;
        if (!StringUtils.isBlank(editSource)) {
            isSpecialEdit = true;
            if (currentTime - lastSpecialEditTime < editEventInterval) {
                return;
            } else {
                lastSpecialEditTime = currentTime;
            }
        } else {
            editSource = "notuse";
            if (currentTime - lastNormalEditTime < editEventInterval) {
                return;
            } else {
                lastNormalEditTime = currentTime;
            }
        }
        Map<String, String> params = buildVisitParams();
        params.put("special_edit_source", editSource);
        params.put("is_special_edit", isSpecialEdit ? "true" : "false");
        reportEventWithParams("canvas_edit", params);
    }

    /**
     * Registers the super properties attached to sensor events. The property set covers the login
     * state, the subscription state, the channel, the version, the locale as language-country (for
     * example en-US), and the platform type, which is Android_HD on tablets. Any exception while
     * building the object is only printed, and nothing is registered then.
     */
    public static void uploadSensorDeviceInfo() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("tid", SensorDataConfig.getAnalyticsProjectKey());
            properties.put("uid", LoginConst.getInstance().getAvatarUrl());
            properties.put("ytid", LoginConst.getInstance().getUserId());
            properties.put("pid", WonderData.getInstance().getChannelId());
            properties.put("pver", DeviceInfoUtils.getVersionName(AppConfig.getApplication()));
            // getTimezoneOffset parses the default time zone's short display name into whole
            // hours.
            properties.put("oszone", getTimezoneOffset());
            properties.put("pbrand", SensorDataConfig.getProductName());
            properties.put("psource", WonderData.getInstance().getChannel());
            properties.put("plang", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
            properties.put("osbit", 64);
            properties.put("ostype", SensorDataConfig.getAbTestPlatform());
            properties.put("oslang", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
            properties.put("platform_type", Device.getInstance().isTablet() ? "Android_HD" : "Android");
            properties.put("is_login", LoginConst.getInstance().isLoggedIn());
            properties.put("is_pro", SubscriptionUtils.isSubscribed());
            properties.put("current_vip_type", SubscriptionUtils.getMemberType());
            SensorData.registerSuperProperties2(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the sensor SDK through the supplier registered in initSensorStatistics. Occupation
     * and industry are added only when the stored values are non-empty. Any exception is
     * swallowed, and the object is returned with whatever keys were added before it.
     */
    public static JSONObject buildUserInfo() {
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("uid", LoginConst.getInstance().getAvatarUrl());
            userInfo.put("ytid", LoginConst.getInstance().getUserId());
            userInfo.put("is_login",LoginConst.getInstance().isLoggedIn());
            userInfo.put("is_pro", SubscriptionUtils.isSubscribed());
            userInfo.put("current_vip_type", SubscriptionUtils.getMemberType());
            userInfo.put("adid", AscribeUploadHelper.getInstance().getAscribeKey());
            String occupation = (String) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "user_occupation", "");
            String industry = (String) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "user_industry", "");
            if (!TextUtils.isEmpty(occupation)) {
                userInfo.put("user_occupation", occupation);
            }
            if (!TextUtils.isEmpty(industry)) {
                userInfo.put("user_industry", industry);
            }
        } catch (Exception e) {
        }
        return userInfo;
    }

    /**
     * Unlike onOpenMindFile, this always reports the given source, even a blank one, and switches
     * the route to blank-document creation without touching docType.
     */
    public static void reportCreateEntry(String createEntrySource) {
        StatisticsAppEvent.createEntrySource = createEntrySource;
        Map<String, String> params = new HashMap<>();
        params.put("entry_source", createEntrySource);
        reportEventWithParams("createdoc_entry_click", params);
        visitSourceType = VISIT_SOUCE_TYPE_CREATE_FILE;
    }

    /**
     * Forwards to UMData.restoreTempTab, the counterpart of endUmengSession's pushTempTab.
     */
    public static void flushUmengData() {
        UMData.restoreTempTab();
    }

    /**
     * Starts a save flow. It stores the source and entry source, and it clears the pending click
     * type and share type so that values from an earlier flow cannot pair with this one. For
     * manual and automatic saves there is no separate window choice, so the source doubles as the
     * click type and starts the success timer at once.
     */
    public static void reportSaveButtonClick(String saveSource, String entrySource) {
        Map<String, String> params = new HashMap<>();
        params.put("save_source", saveSource);
        params.put("entry_source", entrySource);
        StatisticsAppEvent.saveSource = saveSource;
        StatisticsAppEvent.saveEntrySource = entrySource;
        StatisticsAppEvent.saveClickType = "";
        shareType = "";
        reportEventWithParams("export_save_button_click", params);
        if (Objects.equals(saveSource, "手动保存") || Objects.equals(saveSource, "自动保存")) {
            reportSaveWindowClick(saveSource, saveSource);
        }
    }

    /**
     * Uses the stored save source and click type from the latest click.
     */
    public static void reportSaveSuccessLast() {
        reportSaveSuccess(saveSource, saveClickType);
    }

    public static void reportSaveSuccessBySource(String source) {
        reportSaveSuccess(source, saveClickType);
    }

    /**
     * Reports only when a window click is pending, which is checked against the stored
     * saveClickType rather than the clickType argument. The pending state is cleared before
     * sending, so one click yields at most one success event. elaspe_time is the milliseconds
     * since the click; for example, a click at 1,000 and success at 4,500 send 3500. The layout
     * fields are added only when an active document exists.
     */
    public static void reportSaveSuccess(String source, String clickType) {
        if (!StringUtils.isBlank(saveClickType) && saveClickTime > 0) {
            Map<String, String> params = buildSaveParams(source, clickType, true);
            long duration = System.currentTimeMillis() - saveClickTime;
            saveClickType = "";
            saveClickTime = 0;
            params.put("elaspe_time", duration + "");
            EDDocument doc = DocManager.getActiveDocument();
            if (doc != null) {
                params.put("is_mixed_layout", doc.hasMultipleLayouts() ? "是" : "否");
                params.put("is_fullfree_layout", !doc.isFullfreeLayout() ? "否" : "是");
                params.put("mindmap_mode", doc.getViewModeName());
            }
            reportEventWithParams("save_success", params);
        }
    }

    /**
     * Arms the success timer by storing the source, the click type and the current time that
     * reportSaveSuccess later reads.
     */
    public static void reportSaveWindowClick(String saveSource, String clickType) {
        StatisticsAppEvent.saveSource = saveSource;
        StatisticsAppEvent.saveClickType = clickType;
        StatisticsAppEvent.saveClickTime = System.currentTimeMillis();
        Map<String, String> params = buildSaveParams(saveSource, clickType, false);
        reportEventWithParams("export_save_window_click", params);
    }

    /**
     * Blank arguments fall back to the stored source and click type. Every key starts as notuse,
     * and the switch then fills only the field matching the source: the share channel and type,
     * the publish type, or the export type. For manual and automatic saves, visit_source is filled
     * when addVisitSource is true, and it uses visitSource as last set by buildVisitParams.
     */
    public static Map buildSaveParams(String saveSource, String saveClickType, boolean addVisitSource) {
        if (StringUtils.isBlank(saveSource)) {
            saveSource = StatisticsAppEvent.saveSource;
        }
        if (StringUtils.isBlank(saveClickType)) {
            saveClickType = StatisticsAppEvent.saveClickType;
        }
        Map<String, String> params = new HashMap<>();
        params.put("save_source", saveSource);
        params.put("entry_source", saveEntrySource);
        params.put("export_type", "notuse");
        params.put("share_channel", "notuse");
        params.put("share_type", "notuse");
        params.put("publish_type", "notuse");
        if (addVisitSource) {
            params.put("visit_source", "notuse");
        }
        switch (saveSource) {
            case "分享":
                params.put("share_channel", saveClickType);
                params.put("share_type", shareType);
                break;
            case "发布":
                params.put("publish_type", saveClickType);
                break;
            case "导出":
                params.put("export_type", saveClickType);
                break;
            case "手动保存":
            case "自动保存":
                if (addVisitSource) {
                    params.put("visit_source", visitSource);
                }
                break;
        }
        return params;
    }

    /**
     * All five type keys start as notuse, and only the key matching the current route receives its
     * entry source. For example, an open route sends open_type set to openEntrySource and the
     * open-existing visit_source. The blank-document branch keeps the initial create_type key.
     * Each call also rewrites the static visitSource, which later save events read.
     */
    public static Map buildVisitParams() {
        Map<String, String> params = new HashMap<>();
        String typeKey = "create_type";
        String createEntrySource = "";
        params.put("create_type", "notuse");
        params.put("aigenerate_type", "notuse");
        params.put("open_type", "notuse");
        params.put("import_type", "notuse");
        params.put("template_type", "notuse");
        switch (visitSourceType) {
            case VISIT_SOUCE_TYPE_OPEN_FILE:
                createEntrySource = openEntrySource;
                typeKey = "open_type";
                visitSource = "打开已有文档";
                break;
            case VISIT_SOUCE_TYPE_IMPORT_FILE:
                createEntrySource = importEntrySource;
                typeKey = "import_type";
                visitSource = "导入文档";
                break;
            case VISIT_SOUCE_TYPE_TEMPLATE_FILE:
                createEntrySource = templateEntrySource;
                typeKey = "template_type";
                visitSource = "模板创建文档";
                break;
            case VISIT_SOUCE_TYPE_AI_GEN_FILE:
                createEntrySource = aiGenerateType;
                typeKey = "aigenerate_type";
                visitSource = "AI创建文档";
                break;
            case VISIT_SOUCE_TYPE_CREATE_FILE:
            default:
                createEntrySource = StatisticsAppEvent.createEntrySource;
                visitSource = "创建空白文档";
                break;
        }
        params.put(typeKey, createEntrySource);
        params.put("visit_source", visitSource);
        return params;
    }

    public static String getVisitSource() {
        return visitSource;
    }

    /**
     * Returns the whole-hour offset parsed from the short display name, or 8 when the name does
     * not match the expected form.
     */
    public static int getTimezoneOffset() {
        TimeZone timeZone = TimeZone.getDefault();

        // For a name like GMT+08:00, splitting on the colon gives GMT+08 and 00. Dropping the
        // first three characters leaves +08, which parseInt reads as 8. Minutes are discarded, so
        // GMT+05:30 gives 5.
        String[] parsedID = timeZone.getDisplayName(false, TimeZone.SHORT).split("[:]");
        // A name without a colon, such as plain GMT, has only one part, and 8 is returned.
        if (parsedID.length > 1 && parsedID[0].contains("GMT")) {
            try {
                return Integer.parseInt(parsedID[0].substring(3));
            } catch (Throwable e) {
                return 8;
            }
        } else {
            return 8;
        }
    }
}
