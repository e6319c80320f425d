/*
 * Holds the string constants for analytics tracking: event names, the attribute keys attached to
 * an event, and the fixed values placed under those keys. The interface declares no methods, and
 * every field is implicitly public, static and final, so callers read them as SensorDataEvent.X,
 * or unqualified inside an implementing class. Each value is a compile-time constant, so it is
 * copied into every class that references it when that class is compiled; a changed value reaches
 * a caller only after that caller is recompiled. Several values are shared by more than one name,
 * and many values are Chinese labels whose exact characters make up the value.
 */
package com.example.middleware.app.sensor;

/**
 * 数据埋点上报事件
 */
public interface SensorDataEvent {
    /**
     * The EVENT_ID constants are event names and the EVENT_ATTR constants are attribute keys.
     * EVENT_ATTR_BUTTON_NAME holds button_name, the same string as BUTTON_NAME and AI_BUTTON_NAME,
     * so an attribute put under any of the three ends up under one key.
     */
    String EVENT_ID_MEMORY_ENTRANCE = "memory_entrance";
    String EVENT_ID_MEMORY_DETAILPAGE_CLICK = "memory_detailpage_click";
    String EVENT_ID_MEMORY_EXIT = "memory_exit";

    String EVENT_ATTR_ENTRANCE_CLICK = "entrance_click";
    String EVENT_ATTR_EXIT_CLICK = "exit_click";
    String EVENT_ATTR_BUTTON_NAME = "button_name";
    String EVENT_ATTR_MEMORY_NUM = "memory_num";
    String EVENT_ATTR_MEMORY_COVER_TOTAL = "memory_cover_total";

    /**
     * 导图页面布局点击
     */
    String Mixed_Layout_Click = "mixed_layout_click";


    // 第一段 DevEvent
    String S_DEV_EVENT = "dev_event";
    /**
     * These event names are lowercase snake case, like S_DEV_EVENT, even though the constant names
     * carry the S_ prefix. A constant's prefix does not tell you its value's prefix;
     * S_CANVAS_VISIT and S_SAVE_SUCCESS follow the same pattern further down.
     */
    String S_APP_LAUNCH = "app_launch";
    String S_AUTO_LOGIN = "auto_login";
    String S_MIND_ENTRY = "mind_entry";
    String S_CANVAS_EDIT = "canvas_edit";

    //第二段 Navigation
    String S_Navigation = "S_Navigation";

    String S_Collect_Map = "S_Collect_Map";

    String File_RightTop = "File_RightTop";
    /**
     * The value is 9M_Limit without the File_ part of the name, so searching the code for the
     * value text will not find this constant by its name.
     */
    String File_9M_Limit = "9M_Limit";
    String Community_FloatingBanner = "Community_FloatingBanner";
    String S_HomePage = "S_HomePage";
    String S_Cloud = "S_Cloud";
    String S_Community = "S_Community";
    String S_Community_Method = "S_Community_Method";
    String S_AI = "S_AI";

    /**
     * Note shares its value with Menu_Edit_Topic_Note. In the same way, Graffiti matches
     * Menu_Edit_Topic_Graffiti and PDF matches EXPORT_LIMIT_TYPE_PDF, so the reported string alone
     * cannot show which constant was used.
     */
    String Note = "Note";

    String Encryption = "Encryption";
    String PDF = "PDF";
    String OCR = "OCR";

    String Recently = "Recently";
    String Personal_Cloud = "Personal_Cloud";
    String Layout = "Layout";

    String Photo = "Photo";
    String Album = "Album";
    String Theme = "Theme";
    String Graffiti = "Graffiti";

    // 第三段：S_Community

    String Button_In_Pay_Template = "Button_In_Pay_Template";

    String CommunityTemplates = "CommunityTemplates";

    String Community_Template = "Community_Template";

    //分享与发布
    String S_Share_Map = "S_Share_Map";
    String S_Up_Map = "S_Up_Map";
    String S_Share_Method = "S_Share_Method";

    String S_Edit_Method_Soft_Keyboard = "S_Edit_Method_Soft_Keyboard";
    String S_Edit_Method_Stylus = "S_Edit_Method_Stylus";
    String S_Edit_Method_Bluetooth_Keyboard = "S_Edit_Method_Bluetooth_Keyboard";

    /**
     * 数据上报公共参数
     */
    String ENTRY_SOURCE = "entry_source";//入口来源
    /**
     * These are common attribute keys. BUTTON_NAME below repeats button_name, the value already
     * held by EVENT_ATTR_BUTTON_NAME.
     */
    String VISIT_SOURCE = "visit_source";
    String PAGE_TYPE = "page_type";
    String BUTTON_NAME = "button_name";

    /**
     * These short uppercase codes are compared as whole strings, and String.equals is
     * case-sensitive, so for example cn1 would not equal CN1. CN1 and CN2 are distinct values even
     * though both start with CN.
     */
    String CN1 = "CN1";
    String CN2 = "CN2";
    String BR = "BR"; //巴西
    String DE = "DE"; //德国
    String EN = "EN"; //英语
    String ES = "ES"; // 西班牙
    String FR = "FR"; // 法国
    String GPT = "GPT";
    String IT = "IT"; // 意大利
    String JP = "JP"; //日本
    String KO = "KO"; //韩语

    String QUCIKMENU_DISPLAYBUTTON_CLICK = "quickmenu_displaybutton_click";
    /**
     * FUNCTION_SOURCE holds function_source, the same key as NOTE_FUNCTION_SOURCE and
     * AI_FUNCTION_SOURCE.
     */
    String FUNCTION_SOURCE = "function_source";
    String DURATION = "duration";

    /**
     * 创作页面——横版无限画布
     */
    String CANVASEDIT_CUSTOMBUTTON_CLICK = "canvasedit_custombutton_click";
    /**
     * These two click event names sit next to PAGE_CANVAS_EXIT and the attribute keys
     * CREATE_DURATION and DOC_TYPE. Of these, only PHONE_QUICK holds a plain word value rather
     * than an event or key name.
     */
    String CANVASEDIT_PRIMARYBUTTON_CLICK = "canvasedit_primarybutton_click";
    String PAGE_CANVAS_EXIT = "page_canvas_exit";
    String CREATE_DURATION = "create_duration";
    String DOC_TYPE = "doc_type";
    String PHONE_QUICK = "phone_quick";
    /**
     * 模版
     */
    String S_Templates_Type = "S_Templates_Type";

    /***********************************************模板使用方式***************************************************************/
    String TEMPLATE_Free = "Free"; //free	免费
    /**
     * The TEMPLATE_ values hold the same strings as Free, Free_For_Vip and Pay declared later, so
     * either set produces identical output.
     */
    String TEMPLATE_Free_For_Vip = "Free_For_Vip";
    String TEMPLATE_Pay = "Pay";
    /**
     * 导航部分
     */
    String Navigation_AI = "AI";
    /**
     * Navigation_Personal is initialised from Personal_Cloud rather than from a literal, so it
     * always holds Personal_Cloud and follows any change to that constant. It is still a
     * compile-time constant, because its initializer is itself a constant expression.
     */
    String Navigation_Personal = Personal_Cloud;
    /**
     * Navigation_Community and Education_Community both hold Community, and Navigation_Me and
     * Education_Me both hold Me. A string switch cannot use both names of a pair as case labels,
     * because Java rejects duplicate case labels.
     */
    String Navigation_Community = "Community"; //社区
    String Navigation_Me = "Me";
    /**
     * Navigation_POSTER holds Poster, the same value as the Poster constant below.
     */
    String Navigation_POSTER = "Poster";
    String Navigation_Recent = "Recent";
    String Education_Community = "Community";
    String Education_Me = "Me";
    String S_Education_Discount = "S_Education_Discount";
    String S_Education_Discount_Method = "S_Education_Discount_Method";
    /**
     * 海报
     */
    String Poster = "Poster";
    String S_Poster_Method = "S_Poster_Method";
    /**
     * New is shared by S_Poster_New, FILE_New, Generated_Text_New and Navigation_New, so a
     * received value of New cannot be traced back to one of them.
     */
    String S_Poster_New = "New";


    /**************************************************************以下手机端产品付费转化埋点******************************************************************/
    /**
     * 按钮类型
     */
    String BUTTON_TYPE = "button_type";


    /**
     * App-付费类
     */
    String SENSOR_PAY_LABEL = "sensorPayLabel";
    /**
     * BUY_NOW_TYPE is the key buynow_type. The BUY_NOW_TYPE_ values further down are labels that
     * begin with App- followed by a title in full-width brackets.
     */
    String BUY_NOW_TYPE = "buynow_type";
    String PAY_TYPE = "pay_type";

    String S_Me_Menu = "S_Me_Menu";
    String SIGN_IN_PAGE_VIEW = "sign_in_page_view";
    String SIGN_IN_METHOD = "sign_in_method";
    String SIGN_IN_PAGE_SUCCESS = "sign_in_page_success";
    String LOGIN_ONE_CLICK = "one_click";
    String SEARCH_TYPE = "search_type";

    //    '登录页：一键登录','登录页：发送验证码','登录页：验证码登录','登录页：三方登录'等，
    String LOGIN_WE_CHAt = "wechat";
    /**
     * Login method values mix case: QQ is uppercase while the others are lowercase. A
     * case-sensitive comparison with qq therefore fails.
     */
    String LOGIN_QQ = "QQ";
    String LOGIN_WEIBO = "weibo";
    String LOGIN_ACCOUNT = "account";
    String LOGIN_GOOGLE = "google";
    String LOGIN_FACEBOOK = "facebook";
    String LOGIN_TWITTER = "twitter";
    // 来源
    String BUY_POSITION = "buy_position";
    //区分具体VIP玩法
    String VIP_TYPE = "vip_type";
    /**
     * EXPOSE_TYPE is an attribute key, and the three page_ values below it are event names. All
     * four end in expose but play different roles.
     */
    String EXPOSE_TYPE = "expose_type";
    String PAGE_PURCHASE_EXPOSE = "page_purchase_expose";
    String PAGE_UPGRADE_EXPOSE = "page_upgrade_expose";
    String PAGE_AIUPGRADE_EXPOSE = "page_aiupgrade_expose";



    // 首页
    String BUY_NOW_TYPE_FILE_LIMIT = "App-【文件数】去购买";
    /**
     * These labels use the full-width brackets 【 and 】. Any string built elsewhere must use the
     * same characters to compare equal, because ASCII brackets are different characters.
     */
    String BUY_NOW_TYPE_SPACE_MINE = "App-【我的】空间不足-去开通";
    String BUY_NOW_TYPE_DISCOUNT = "App-【优惠券】去使用";
    String BUY_NOW_TYPE_ONLINE_FILE = "App-【协同文件】去开通";
    String BUY_NOW_TYPE_FILE_LIST = "App-【首页】点击右上角的皇冠图标";
    String BUY_NOW_TYPE_OP_BANNER_FILELIST = "App-【运营位】首页";


    // 编辑页
    String BUY_NOW_TYPE_WORK_VERSION = "App-【历史版本】开通VIP，保存&恢复更多历史版本";
    /**
     * The edit-page labels follow the same App-【section】text pattern as the home-page group above.
     */
    String BUY_NOW_TYPE_COVER = "App-【编辑页】挖空数量";
    String BUY_NOW_TYPE_EDIT_PAGE_MGR = "App-【编辑页面】开通VIP，添加更多页面";
    String BUY_NOW_TYPE_EDIT_MORE = "App-【更多页面】立即订阅，尊享专业版功能";


    /**
     * PAYMENT_TYPE, ACTUAL_AMOUNT_TYPE and BUTTON_LOC are attribute keys placed in the middle of
     * the label groups and are not BUY_NOW_TYPE values.
     */
    String PAYMENT_TYPE = "payment_type";
    String ACTUAL_AMOUNT_TYPE = "actual_amount_type";
    String BUTTON_LOC = "button_loc";



    // 我的
    String BUY_NOW_TYPE_MINE_MEMBER = "App-【我的】开通超级会员尊享会员权益";
    String BUY_NOW_TYPE_MINE_SPACE = "App-【云空间】非会员用户点击扩容";
    String BUY_NOW_TYPE_ACTIVITY_SETTING = "App-【设置】点击设置A组";
    String BUY_NOW_TYPE_SPACE_TIP = "App-【云空间】空间不足提醒";
    String BUY_NOW_TYPE_RECYCLE_BIN = "App-【回收站】点击开通VIP";

    // 运营位
    String BUY_NOW_TYPE_OP = "App-【运营位】";
    /**
     * BUY_NOW_TYPE_OP is exactly the shared prefix of several labels. For example,
     * "App-【运营位】首页".startsWith(BUY_NOW_TYPE_OP) is true, so a prefix test also matches
     * BUY_NOW_TYPE_OP_BANNER_FILELIST, this constant and the next two. An equality test matches
     * only the bare prefix.
     */
    String BUY_NOW_TYPE_OP_BANNER_MINE = "App-【运营位】我的界面Banner";
    String BUY_NOW_TYPE_OP_BANNER_SNS = "App-【运营位】社区";
    String BUY_NOW_TYPE_OP_MEMBER = "App-【运营位】会员页";
    /**
     * This label starts with App-【活动banner】, not App-【运营位】, so a prefix test against
     * BUY_NOW_TYPE_OP does not match it.
     */
    String BUY_NOW_TYPE_ACTIVITY_BANNER = "App-【活动banner】点击活动banner B组";

    // 其他
    String BUY_NOW_TYPE_PDF = "App-【高级功能】PDF跳转";
    String BUY_NOW_TYPE_OCR = "App-【高级功能】OCR跳转";
    String BUY_NOW_TYPE_PEN_LIMIT = "App-【触控笔】限免跳转";
    String BUY_NOW_TYPE_NO_WATERMARK = "App-【导出/分享】无水印导出";

    //社区
    String BUY_NOW_TYPE_COMMUNITY_VIP = "App-【社区作品】点击右上角的皇冠图标";
    String BUY_NOW_TYPE_COMMUNITY_FIRST = "App-【社区作品】首次克隆弹窗";

    // 海报
    String BUY_NOW_TYPE_POSTER = "App-【海报】右上角的皇冠按钮";
    String BUY_NOW_TYPE_POSTER_QRCODE_ORIGINAL = "App-【海报】去除原文二维码";
    String BUY_NOW_TYPE_POSTER_QRCODE_PERSONAL = "App-【海报】上传个人二维码";
    String BUY_NOW_TYPE_POSTER_WATERMARK = "App-【海报】去水印";

    // 会员到期续费提醒
    String BUY_NOW_TYPE_VIP_REMIND_DIALOG = "App-【会员到期】会员即将到期续费提醒";

    /*************************************************************以上是关于付费转化埋点******************************************************************/


    /***********************************************剪贴画***************************************************************/
    String GIFT_CENTER = "gift_center";
    /**
     * The gift_center values are event or page names. The Chinese constants below hold
     * display-style labels instead.
     */
    String GIFT_CENTER_SHOP = "gift_center_shop";
    String GIFT_CENTER_TASK = "gift_center_task";
    String GIFT_CENTER_DETAIL = "gift_center_detail";

    String GIFT_CENTER_USE_EXCHANGE = "积分兑换";
    String GIFT_CENTER_USE_DETAILS = "积分明细";
    String GIFT_CENTER_USE_TASK_CENTER = "任务中心";
    String GIFT_CENTER_USE_MINE_CHECKIN = "我的签到";
    String GIFT_CENTER_USE_FILE_CHECKIN = "文件签到";

    /**
     * SUBJECT_NAME and INSERT_NAME are keys, while the two canvas_insert values that follow are
     * event names.
     */
    String SUBJECT_NAME = "subject_name";
    String INSERT_NAME = "insert_name";

    String CANVAS_INSERT_CLICK = "canvas_insert_click";
    String CANVAS_INSERT_SUCCESS = "canvas_insert_success";

    /***********************************************剪贴画***************************************************************/

    /*******************************************************自定义背景*************************************************************/
    String Background = "Background";

    /**
     * 量化-配置自定义背景添加/删除/点击切换
     */
    String SETTING_TYPE = "setting_type";
    /**
     * IS_SUCCESS holds is_success, the same key as AI_IS_SUCCESS, so success flags from both
     * groups share one key.
     */
    String IS_SUCCESS = "is_success";

    /**
     * The two setting values differ only in their Chinese wording, so a comparison must use the
     * constants rather than retyped text.
     */
    String SETTING_AND_FINGER = "响应触控笔与手指";
    String SETTING_ONLY = "仅响应触控笔";

    /*******************************************************自定义背景*************************************************************/


    /***********************************************触控笔***************************************************************/

    String STYLUS_CLICK = "stylus_click";
    /**
     * FUNCTION_NAME holds function_name, the same key as AI_FUNCTION_NAME. The stylus values below
     * it are Chinese labels.
     */
    String FUNCTION_NAME = "function_name";
    String STYLUS_QUESTION = "问号";
    String STYLUS_GRAFFITI = "涂鸦";
    String STYLUS_MARKER_PEN = "马克笔";
    String STYLUS_CONNECTOR = "连接线";
    String STYLUS_BOUNDARY = "外框";
    String STYLUS_SUMMARY = "概要";
    String STYLUS_SETTING = "设置";

    /***********************************************触控笔***************************************************************/


    /*******************************************************app页面点击事件*************************************************************/
    String S_CANVAS_VISIT = "page_canvas_visit";
    /**
     * The S_CANVAS_VISIT name has an S_ prefix, but its value page_canvas_visit does not.
     */
    String AI_TYPE = "ai_type";
    String AI_ACTION = "ai_action";
    String AI_GENERATE_TYPE = "generate_type";

    /**
     * AI_Draw has the same value as Menu_Edit_Topic_AI_Draw.
     */
    String AI_Draw = "AI_Draw";

    // ========AI_ACTION===========
    String AI_ACTION_Create = "新建"; //新建渠道
    /**
     * AI_ACTION values are Chinese words. AI_ACTION_AITab mixes Latin and Chinese characters
     * within one value.
     */
    String AI_ACTION_Edit = "编辑"; //编辑渠道
    String AI_ACTION_Add = "添加"; //添加渠道
    String AI_ACTION_Poster = "海报";// 海报渠道
    String AI_ACTION_WIDGET = "小组件";//小组件渠道
    String AI_ACTION_SuspensionBall = "悬浮球";
    String AI_ACTION_AITab = "脑图AItab";

    // =========AI_TYPE=============
    String AI_TYPE_Write = "写文章"; //写文章
    /**
     * AI_TYPE values are all Chinese labels except AI_TYPE_SWOT, which includes Latin letters.
     * Every value among them is distinct.
     */
    String AI_TYPE_Translate = "翻译文案";//翻译
    String AI_TYPE_Customize = "自定义AI";//自定义
    String AI_TYPE_Summary = "概括总结";   //概括总结
    String AI_TYPE_Formula = "公式";  //公式
    String AI_TYPE_Assistant = "AI智能助手"; //AI智能助手
    String AI_TYPE_Draw = "AI绘画"; //AI绘画
    String AI_TYPE_Poster = "海报生成"; //海报生成
    String AI_TYPE_Polish = "润色文案"; //润色文案
    String AI_TYPE_Weekly = "周报生成"; //周报生成
    String AI_TYPE_Schedule = "日程计划";// 日程计划
    String AI_TYPE_Brainstorm = "头脑风暴";// 头脑风暴
    String AI_TYPE_Speech = "演讲稿";// 演讲稿
    String AI_TYPE_SocialMedia = "社媒文案";// 社媒文案
    String AI_TYPE_Streamline = "精简文案";// 精简文案
    String AI_TYPE_Wishes = "节日祝福";// 节日祝福
    String AI_TYPE_Travel = "旅游攻略";// 旅游攻略
    String AI_TYPE_NewMedia = "新媒体写作";// 新媒体写作
    String AI_TYPE_SWOT = "SWOT分析";// SWOT分析
    String AI_TYPE_OneKey = "一键生成导图";// 一键生成导图
    String AI_TYPE_Note = "智能注释";// 智能注释

    String AI_USE = "ai_use";
    String FEATURE_LIMIT_TYPE = "feature_limit_type";

    // 功能限制场景
    String FEATURE_LIMIT_TYPE_ADD_PAGE = "App-添加页面/复制页面";
    String FEATURE_LIMIT_TYPE_ATTACH = "App-附件";
    String FEATURE_LIMIT_TYPE_BS = "App-头脑风暴";
    String FEATURE_LIMIT_TYPE_CLIPART = "App-剪贴画";
    String FEATURE_LIMIT_TYPE_CLONE = "App-社区点击VIP免费";
    String FEATURE_LIMIT_TYPE_CLONE_GLOBAL = "App-社区克隆作品限制";
    String FEATURE_LIMIT_TYPE_COLORFUL = "App-彩虹色";
    String FEATURE_LIMIT_TYPE_COVER = "App-挖空";
    String FEATURE_LIMIT_TYPE_CUSTOM_AI_SCENE = "App-AI自定义";
    String FEATURE_LIMIT_TYPE_CUSTOM_BG = "App-添加自定义背景";
    String FEATURE_LIMIT_TYPE_DL_IMAGE = "App-一键下载图片";
    String FEATURE_LIMIT_TYPE_ENCRYPT = "App-加密";
    String FEATURE_LIMIT_TYPE_FORMULA = "App-公式";
    String FEATURE_LIMIT_TYPE_GRAFFITI = "App-涂鸦";
    String FEATURE_LIMIT_TYPE_HANDDRAW = "App-添加手绘风格";
    String FEATURE_LIMIT_TYPE_IMAGE = "App-图片个数限制";
    String FEATURE_LIMIT_TYPE_IMPORT_FILE = "App-导入";
    String FEATURE_LIMIT_TYPE_NUMBER = "App-添加智能编号";
    String FEATURE_LIMIT_TYPE_OCR = "App-OCR";
    String FEATURE_LIMIT_TYPE_PDF_SCAN = "App-PDF扫描";
    String FEATURE_LIMIT_TYPE_RECYCLEBIN_REVERT = "App-回收站版本还原";
    String FEATURE_LIMIT_TYPE_REMIND = "App-日历提醒";
    String FEATURE_LIMIT_TYPE_SEARCH = "App-全文检索";
    String FEATURE_LIMIT_TYPE_SUPER_NOTE = "App-云笔记编辑";
    String FEATURE_LIMIT_TYPE_SUPER_NOTE_NUM_LIMIT = "App-云笔记个数限制";
    String FEATURE_LIMIT_TYPE_THEME = "App-主题风格限制";
    String FEATURE_LIMIT_TYPE_TODO = "App-待办";
    String FEATURE_LIMIT_TYPE_TRAVERSAL = "App-遍历模式";
    String FEATURE_LIMIT_TYPE_TTS = "App-听导图";
    String FEATURE_LIMIT_TYPE_VOICE_INPUT = "App-语音输入";

    String CUSTOMPAGE_BUTTON_CLICK = "custompage_button_click";
    /**
     * These three VIP click events differ only in their first word (activate, buy, pay), and each
     * one is a separate event name.
     */
    String ACTIVATEVIP_CLICK = "activatevip_click";
    String BUYVIP_CLICK = "buyvip_click";
    String PAYVIP_CLICK = "payvip_click";
    //----会员类型----
    String VIP_MEMBER_TYPE = "vip_member_type";

    /*******************************************************app页面点击事件*************************************************************/


    /*************************************************************文档操作************************************************************************/
    String DOWNLOAD_GUIDEBUTTON_EXPOSE = "download_guidebutton_expose";
    /**
     * The download and export events pair an _expose name with a _click name, with a matching
     * _type key between them.
     */
    String DOWNLOAD_TYPE = "download_type";
    String DOWNLOAD_GUIDEBUTTON_CLICK = "download_guidebutton_click";

    String EXPORT_DOWNLOAD_EXPOSE = "export_download_expose";
    String EXPORT_DOWNLOAD_TYPE = "export_download_type";
    String EXPORT_DOWNLOAD_CLICK = "export_download_click";

    String EXPORT_SAVE_BUTTON_CLICK = "export_save_button_click";
    String EXPORT_SAVE_WINDOW_CLICK = "export_save_window_click";

    // 导出限制类型
    String EXPORT_LIMIT_TYPE = "export_limit_type";
    /**
     * EXPORT_LIMIT_TYPE values mix English words and Chinese labels. EXPORT_LIMIT_TYPE_PDF holds
     * PDF, the same value as the PDF constant.
     */
    String EXPORT_LIMIT_TYPE_EXCEL = "Excel";
    String EXPORT_LIMIT_TYPE_IMAGE = "图片";
    String EXPORT_LIMIT_TYPE_MARKDOWN = "Markdown";
    String EXPORT_LIMIT_TYPE_MULTI_EXPORT = "批量导出";
    String EXPORT_LIMIT_TYPE_PDF = "PDF";
    String EXPORT_LIMIT_TYPE_PPT = "PPT";
    String EXPORT_LIMIT_TYPE_SVG = "SVG";
    String EXPORT_LIMIT_TYPE_TXT = "TXT";
    String EXPORT_LIMIT_TYPE_WORD = "Word";
    /*************************************************************文档操作************************************************************************/

    String S_Save_As = "S_Save_As";
    /**
     * These S_ names hold values identical to their names, unlike the lowercase event names
     * elsewhere.
     */
    String S_Save = "S_Save";
    String S_Open = "S_Open";
    String S_New = "S_New";
    String S_Import = "S_Import";
    String S_Export = "S_Export";


    /**
     * PUBLISH_TYPE is a key. APP_PUBLISH further down holds the matching Chinese label.
     */
    String PUBLISH_TYPE = "publish_type";//发布


    String S_Export_Method = "S_Export_Method";

    /**
     * FILE_New holds New, shared with three other constants, while FILE_Open and FILE_Import hold
     * values used nowhere else here.
     */
    String FILE_New = "New";
    String FILE_Open = "Open";
    String FILE_Import = "Import";
    String Export_No_Watermark = "Export_No_Watermark";


    /*******************************************************量化信息*************************************************************/
    String S_Me_Menu_Type = "S_Me_Menu_Type";
    /**
     * These Me menu values drop the Me_Menu_ prefix, so Me_Menu_Collection is reported as
     * Collection.
     */
    String Me_Menu_Collection = "Collection";  // 收藏
    String Me_Menu_Recycle_Bin = "Recycle_Bin";  // 回收站
    String Me_Menu_Invitation = "Invitation"; // 我的邀请
    String Me_Menu_EMM_PC = "EMM_PC";
    String Me_Menu_AI_works = "AI_works";// AI作品
    String Me_Menu_Task = "Task"; // 任务
    String Me_Menu_Points_Exchange = "Points_Exchange"; // 积分兑换
    String Me_Menu_News = "News"; // 消息
    String Me_Menu_Feedback = "Feedback"; //意见与反馈
    String Me_Menu_Emax = "Emax";
    String Me_Menu_Discount_Center = "Discount_Center";// 优惠券
    String Me_Menu_My_Share = "My_Share";//我的分享

    String EDIT_TYPE_CLICK = "edit_type_click";
    /**
     * FUNCTION_CLICK holds the key function_type, not a click event name. Use the value, not the
     * constant name, when matching incoming data.
     */
    String FUNCTION_CLICK = "function_type";

    String FUNCTION_CREATE_MOLD = "function_create_mold";
    /*******************************************************量化信息*************************************************************/


    /*****************************************************AI*****************************************************************/
    String S_AI_Draw = "S_AI_Draw";

    /**
     * S_GPT_Type and S_GPT_Method carry the S_ prefix in their values as well, like the S_GPT_
     * events further down.
     */
    String S_GPT_Type = "S_GPT_Type";
    String S_GPT_Method = "S_GPT_Method";
    String Aidraw = "Aidraw";


    //事件属性
    String S_AIRemind = "S_AIRemind";
    String S_AIRemind_Type = "S_AIRemind_Type";

    // ============super note ============
    String NOTE_CLICK = "cloudnotes_click"; // 表明点击触发
    /**
     * The two cloudnotes events differ by their suffix. NOTE_FUNCTION_SOURCE repeats the
     * function_source key used by FUNCTION_SOURCE.
     */
    String NOTE_USE = "cloudnotes_use"; //  表明使用并完成
    String NOTE_FUNCTION_SOURCE = "function_source";

    String NOTE_SHARE = "note_share";
    String NOTE_SHARE_TYPE = "note_share_type";
    /**
     * NOT_USE holds notuse, a single word with no separator.
     */
    String NOT_USE = "notuse";

    String DOWNLOADPOP_TYPE = "downloadpop_type"; //弹窗类型


    String S_Poster = "S_Poster";
    String S_Translate = "S_Translate";
    String S_Translate_Type = "S_Translate_Type";
    String S_Speech_Method = "S_Speech_Method";

    // 会员自定义AI 场景BUTTON_NAME
    String AIFEATURE_LIMIT_TYPE = "AIfeature_limit_type";
    /**
     * The key AIfeature_limit_type is mixed case and different from feature_limit_type. The App-AI
     * labels below belong with it, and App-AI绘画 differs from the AI_TYPE_Draw value AI绘画 only by
     * the App- prefix.
     */
    String AIFEATURE_LIMIT_TYPE_CHAT = "App-AI对话";
    String AIFEATURE_LIMIT_TYPE_DRAW = "App-AI绘画";
    String AIFEATURE_LIMIT_TYPE_POSTER = "App-AI海报生成";
    String AIFEATURE_LIMIT_TYPE_POSTER_NOTE = "App-AI海报-添加引文";
    String AIFEATURE_LIMIT_TYPE_POSTER_SUMMARY = "App-AI海报-全文总结";
    String AIFEATURE_LIMIT_TYPE_ONECLICK = "App-AI一键生成导图";
    String AIFEATURE_LIMIT_TYPE_EDIT_SCENE = "App-AI编辑页预设场景";

    String IS_SPECIAL_EDIT = "is_special_edit";
    String SPECIAL_EDIT_SOURCE = "special_edit_source";

    /***********************************************AI行为事件***************************************************************/
    String AI_FUNCTION_CLICK = "ai_function_click";
    /**
     * AI_FUNCTION_NAME, AI_FUNCTION_SOURCE, AI_BUTTON_NAME and AI_IS_SUCCESS repeat keys already
     * defined without the AI_ prefix, so AI events and other events share those attribute keys.
     */
    String AI_FUNCTION_CREATE = "ai_function_create";
    String AI_FUNCTION_FINISH = "ai_function_finish";
    String AI_FUNCTION_NAME = "function_name";
    String AI_FUNCTION_SOURCE = "function_source";
    String AI_BUTTON_NAME = "button_name";
    String AI_INPUT_TYPE = "input_type";
    String AI_IS_SUCCESS = "is_success";
    String AI_MODEL_TYPE = "model_type";
    String AI_AI_NUM_EXPECTED = "ai_num_expected"; // 预期生成数量
    String AI_AI_NUM_FINAL = "ai_num_final"; // 实际生成数量
    /***********************************************AI行为事件***************************************************************/


    String OneClick = "OneClick";// 一键生成导图

    /**
     * These three layout values match their constant names exactly.
     */
    String Tree_Map = "Tree_Map";
    String Right_Map = "Right_Map";
    String Radial_Map = "Radial_Map";

    //留存文档
    String S_Save_File_Success = "S_Save_File_Success";// 保存文档成功
    /**
     * S_Save_Method is a method attribute, whereas the two S_ names above it are success events.
     */
    String S_Save_As_File_Success = "S_Save_As_File_Success";
    String S_Save_Method = "S_Save_Method";

    // 编辑页面
    String S_Edit_topic_Adjust_width = "S_Edit_topic_Adjust_width";
    /**
     * S_Edit_topic_Adjust_width keeps its mixed case in the value, so comparisons must match the
     * lowercase t and w exactly.
     */
    String S_Edit_Click = "S_Edit_Click";

    String Broadcast_Method_Quit = "Quit";

    String Theme_Color = "Theme_Color";
    String File = "File";
    String FILE_Community_Templates = "Community_Templates";
    String Page_Limit = "Page_Limit";

    String Click_More_Space = "Click_More_Space";
    String Click_Personal_Cloud = "Click_Personal_Cloud";
    String Click_Buy_Now = "Click_Buy_Now";

    // --------AI相关--------
    String Click_Renew = "Click_Renew";
    /**
     * AI, Edit and Click also appear as Navigation_AI, Menu_Edit_Topic_AI, Menu_Edit_Topic_Edit,
     * Generated_Text_Edit and Generated_Text_Click, all with the same strings.
     */
    String AI = "AI";
    String Chat = "Chat";
    String Click = "Click";
    String Edit = "Edit";
    String More = "More";
    /**
     * Each Generated_Text_ value repeats a value defined elsewhere: New, Edit, Click, Topic or
     * Add.
     */
    String Generated_Text_New = "New";
    String Generated_Text_Edit = "Edit";
    String Generated_Text_Click = "Click";
    String Generated_Text_Topic = "Topic";
    String Generated_Text_Add = "Add";


    // 搜索
    String SEARCH_USE = "search_use";
    /**
     * SEARCH_USE and SEARCH_CLICK are event names, and SEARCH_USE_TYPE is their type key.
     */
    String SEARCH_CLICK = "search_click";
    String SEARCH_USE_TYPE = "search_use_type";


    String SHARE_CHANNEL = "share_channel";
    String SHARE_TYPE = "share_type";
    String SAVE_SOURCE = "save_source";
    String EXPORT_TYPE = "export_type";

    // 保存/导出/分享/发布的类型
    String APP_AUTO_SAVE = "自动保存";
    /**
     * These are Chinese labels. Every APP_EXPORT_ value starts with the APP_EXPORT label 导出, so a
     * prefix test against APP_EXPORT matches all of them.
     */
    String APP_SAVE = "手动保存";
    String APP_PUBLISH = "发布";
    String APP_SHARE = "分享";
    String APP_SHARE_MINDMAP = "导图模式";
    String APP_SHARE_POSTER = "海报模式";
    String APP_EXPORT = "导出";
    String APP_EXPORT_EMMX = "导出EMMX源文件";
    String APP_EXPORT_EXCEL = "导出Excel";
    String APP_EXPORT_IMAGE = "导出图片";
    String APP_EXPORT_MARKDOWN = "导出Markdown";
    String APP_EXPORT_PDF = "导出PDF";
    String APP_EXPORT_POSTER = "导出海报";
    String APP_EXPORT_PPT = "导出PPT";
    String APP_EXPORT_SVG = "导出SVG";
    String APP_EXPORT_TXT = "导出TXT";
    String APP_EXPORT_WORD = "导出Word";

    String APP_CREATEPAGE_EDIT = "app_createpage_edit";
    String APP_ENCRYPTFILE_EDIT = "app_encryptfile_edit";


    // 历史版本  进入历史版本页面
    String FEATURE_LIMIT_TYPE_WORK_VERSION = "App-历史版本";
    /**
     * HISTORVERSION_ENTRY_CLICK is spelled historversion in both its name and its value.
     */
    String HISTORVERSION_ENTRY_CLICK = "historversion_entry_click";
    String History_Version = "History_Version";
    /***********************************************脑图相关打点***************************************************************/

    String S_Edit_Type = "S_Edit_Type";

    // 创建方式
    String Add = "Add";

    // -------编辑页面的相关事件
    String Menu_Edit_Topic_AI_Draw = "AI_Draw";
    /**
     * The menu values do not always follow their names: Menu_Edit_Topic_Comment holds Message, and
     * Menu_Edit_Topic_Delete_Current holds DeleteCurrent with no underscore.
     */
    String Menu_Edit_Topic_Edit = "Edit";
    String Menu_Edit_Topic_View_Picture = "View_Picture";
    String Menu_Edit_Topic_Fold = "Fold";
    String Menu_Edit_Topic_Unfold = "Unfold";
    String Menu_Edit_Topic_Delete_Current = "DeleteCurrent";// 删除>删除当前主题分支
    String Menu_Edit_Topic_Attachment = "Attachment";
    String Menu_Edit_Topic_Comment = "Message";
    String Menu_Edit_Topic_Broadcast = "Broadcast";
    /**
     * Start and Pause join Broadcast_Method_Quit, declared earlier, as values used with
     * S_Broadcast_Method.
     */
    String Broadcast_Method_Start = "Start";
    String Broadcast_Method_Pause = "Pause";
    String S_Broadcast_Method = "S_Broadcast_Method";


    // -----下钻-----
    String Menu_Edit_Topic_Drill_Down = "Drill_Down";
    String Menu_Edit_Topic_Drill_Up = "Drill_Up";


    /**
     * Menu_Edit_Topic_Graffiti and Menu_Edit_Topic_Note hold the same strings as the top-level
     * Graffiti and Note constants.
     */
    String Menu_Edit_Topic_Hyperlink = "Hyperlink";
    String Menu_Edit_Topic_LaTex = "LaTex";
    String Menu_Edit_Topic_Graffiti = "Graffiti";
    String Menu_Edit_Topic_Note = "Note";
    String Menu_Edit_Topic_AI = "AI";
    /**
     * The open and close values keep the underscore: Menu_Open and Menu_Close.
     */
    String Menu_Edit_Topic_MenuOpen = "Menu_Open";
    String Menu_Edit_Topic_MenuClose = "Menu_Close";


    // -------节点-----
    String Menu_Edit_Topic_To_Do = "To_Do";
    String Menu_Edit_Topic_To_Do_Cancel = "To_Do_Cancel";
    String Menu_Edit_Topic_Download_Picture = "Download_Picture";

    // 第二段Menu_Edit
    String S_Edit_Topic_Menu = "S_Edit_Topic_Menu";

    /**
     * 编辑页面样式调整
     */
    String Style = "Style";


    String Translate = "Translate";

    // 第二段：Menu_Edit
    String Menu_Edit_Topic_Calendar = "Calendar"; // 日历

    //----------------------redo undo-----------------------
    String Edit_Function_Redo = "Redo";
    /**
     * Edit_Function_Add holds Add, the same value as Add and Generated_Text_Add.
     * Edit_Function_Topic matches Generated_Text_Topic.
     */
    String Edit_Function_Undo = "Undo";
    String Edit_Function_Add = "Add";
    String Edit_Function_Topic = "Topic";
    String Edit_Function_Subtopic = "Subtopic";
    String Edit_Function_Format = "Format";
    String Edit_Function_Outline = "Outline";
    String Edit_Function_TTS = "TTS";
    String S_Edit_Function_Method = "S_Edit_Function_Method";
    String S_Edit_Function = "S_Edit_Function";
    /**
     * These menu actions hold English values. The Chinese text appears only in the trailing
     * comments, not in the values.
     */
    String Menu_Edit_Topic_Paste = "Paste"; // 粘贴
    String Menu_Edit_Topic_Clear_Format = "Clear_Format"; // 清除格式
    String Menu_Edit_Topic_Format_Brush = "Format_Brush"; // 格式刷
    String Menu_Edit_Topic_Clone = "Clone"; // 克隆
    String Menu_Edit_Topic_Copy = "Copy"; // 复制
    String Menu_Edit_Topic_Delete = "Delete"; // 删除
    String Menu_Edit_Topic_Adjust_Width = "Adjust_Width";


    //----------------------redo undo-----------------------
    // 第二段Page_Style
    String Menu_Edit_Page_Style = "Page_Style";
    /**
     * Menu_Edit_Doc_Menu holds Doc_Menu, a value separate from Menu_Edit_Page_Style.
     */
    String Menu_Edit_Doc_Menu = "Doc_Menu"; // 文档菜单


    // 手绘风格
    String Hand_Drawn_Style = "Hand_Drawn_Style";
    // 手绘风格
    String HAND_DRAWN_TYPE = "hand_drawn_type";

    /**
     * Result_Success and Result_Fail are a pair of outcome values.
     */
    String Result_Success = "Result_Success";
    String Result_Fail = "Result_Fail";

    //保存成功
    String S_SAVE_SUCCESS = "save_success";

    // 模板相关
    String Free = "Free";
    /**
     * These repeat the TEMPLATE_Free, TEMPLATE_Free_For_Vip and TEMPLATE_Pay values exactly.
     */
    String Free_For_Vip = "Free_For_Vip";
    String Pay = "Pay";

    String Themes = "Themes";

    /**
     * Navigation_New is one more constant holding New.
     */
    String Navigation_New = "New";
    String S_Navigation_Method = "S_Navigation_Method";

    String S_Click_Pay = "S_Click_Pay";
    /**
     * These S_Click_ names are events, and S_Click_Type is their type key.
     */
    String S_Click_Register = "S_Click_Register";
    String S_Click_Signin = "S_Click_Signin";
    String S_Click_Type = "S_Click_Type";

    // 购买
    String S_AI_Buy = "S_AI_Buy";
    /**
     * S_Item_Price and S_Actual_Price are separate keys for the item price and the actual price.
     */
    String S_Buy_Page = "S_Buy_Page";
    String S_Buy_Type = "S_Buy_Type";
    String S_Buy_Method = "S_Buy_Method";
    String S_Buy_Function = "S_Buy_Function";
    String S_Close_Buy_Page = "S_Close_Buy_Page";
    String S_Item_Id = "S_Item_Id";
    String S_Item_Price = "S_Item_Price";
    String S_Actual_Price = "S_Actual_Price";


    // ---------注册量化---
    String S_Register = "S_Register";
    /**
     * The register group follows the same event, method and success pattern as the sign-in group
     * below.
     */
    String S_Register_Method = "S_Register_Method";
    String S_Register_Success = "S_Register_Success";

    String S_Signin = "S_Signin";
    String S_Signin_Method = "S_Signin_Method";

    /**
     * S_Overlap and S_Cancel_Pay sit beside the success events but hold unrelated values.
     */
    String S_Signin_Success = "S_Signin_Success";
    String S_Pay_Success = "S_Pay_Success";
    String S_Overlap = "S_Overlap";
    String S_Cancel_Pay = "S_Cancel_Pay";

    /**
     * S_Start and S_Start_Success form a start and success pair, as the import, open and GPT
     * groups below do.
     */
    String S_Start = "S_Start"; // 启动量化
    String S_Start_Success = "S_Start_Success";
    String S_Enter_Method = "S_Enter_Method";
    String S_Exit = "S_Exit"; // 离开
    String S_New_Type = "S_New_Type";
    String S_Share = "S_Share"; // 分享
    String S_Follow_Creator = "S_Follow_Creator";
    String S_Clone = "S_Clone";
    String S_Clone_Success = "S_Clone_Success";
    String S_Preview_Page = "S_Preview_Page";

    //量化-浏览各栏目的页面
    String S_Category_Page = "S_Category_Page";
    /**
     * S_Category_1 and S_Category_2 are separate first-level and second-level category keys.
     */
    String S_Category_1 = "S_Category_1";
    String S_Category_2 = "S_Category_2";
    String S_Column_Page = "S_Column_Page";
    String S_Column_Name = "S_Column_Name";  // 栏目名称

    String S_Send_Comment = "S_Send_Comment";

    //-----
    String S_Broadcast = "S_Broadcast";
    /**
     * The import events follow the usual click, type and success pattern.
     */
    String S_Import_Click = "S_Import_Click";
    String S_Import_Type = "S_Import_Type";
    String S_Import_Success = "S_Import_Success";

    /**
     * Open and parse events are defined per file kind. S_Open_Method and S_Open_Success apply
     * across those kinds.
     */
    String S_Open_Kiwi = "S_Open_Kiwi";// 点击kiwi文件
    String S_Open_Weblist = "S_Open_Weblist";
    String S_Open_Xml = "S_Open_Xml";
    String S_Parse_Kiwi = "S_Parse_Kiwi";
    String S_Parse_File = "S_Parse_File";
    String S_Parse_Xml = "S_Parse_Xml";
    String S_Open_Page_File = "S_Open_Page_File";
    String S_Open_Method = "S_Open_Method";

    String S_Open_Success = "S_Open_Success";

    /**
     * The GPT events each carry their own S_GPT_ value and do not overlap with the S_GPT_Type and
     * S_GPT_Method keys.
     */
    String S_Add_GPT = "S_Add_GPT";
    String S_GPT_Start = "S_GPT_Start";
    String S_GPT_Stop = "S_GPT_Stop";
    String S_GPT_New = "S_GPT_New";
    String S_GPT_Copy = "S_GPT_Copy";
    String S_GPT_Report = "S_GPT_Report";
    String S_GPT_Success = "S_GPT_Success";


    /**
     * S_Open_Signin_Success is distinct from S_Signin_Success, even though the two names are
     * similar.
     */
    String S_Open_Signin_Success = "S_Open_Signin_Success";
    String S_Finish_Edit = "S_Finish_Edit";


    String S_Formula_Type = "S_Formula_Type";
    /**
     * S_Add_Mark is placed between the formula constants but holds its own value.
     */
    String S_Add_Mark = "S_Add_Mark";

    String S_Formula_Success = "S_Formula_Success";
    String S_Add_Formula = "S_Add_Formula";
    String S_Formula_Click = "S_Formula_Click";
    String S_Add_Picture = "S_Add_Picture";
    String S_Add_Picture_Type = "S_Add_Picture_Type";
    String S_Add_Picture_Success = "S_Add_Picture_Success";
    /**
     * S_Background_Type and S_Add_Background_Type are two different keys whose values differ only
     * by Add_.
     */
    String S_Add_Background = "S_Add_Background";
    String S_Background_Type = "S_Background_Type";
    String S_Add_Background_Type = "S_Add_Background_Type";
    String S_Add_Background_Success = "S_Add_Background_Success";
    String S_Background = "S_Background";
    String S_Background_Color = "S_Background_Color";
    String S_Background_Delete = "S_Background_Delete";

    String S_Add_Method = "S_Add_Method";
    /**
     * Charge holds a plain word value and is placed next to the S_Add_Method key.
     */
    String Charge = "Charge";

    String S_Edit_Topic_Menu_Type = "S_Edit_Topic_Menu_Type";

    // 入口点击
    String CREATEDOC_ENTRY_CLICK = "createdoc_entry_click";
    /**
     * Every entry-click event name here ends in _entry_click.
     */
    String OPENDOC_ENTRY_CLICK = "opendoc_entry_click";
    String IMPORTDOC_ENTRY_CLICK = "importdoc_entry_click";
    String TEMPLATEDOC_ENTRY_CLICK = "templatedoc_entry_click";
    String MINDMAP_ENTRY_CLICK = "mindmap_entry_click";
    String OUTLINE_ENTRY_CLICK = "outline_entry_click";
    String BRAINSTORM_ENTRY_CLICK = "brainstorm_entry_click";
    String TRAVE_ENTRY_CLICK = "trave_entry_click";

    //时间轴枚举
    String Winding_Timeline = "Winding_Timeline"; //回型时间轴
    /**
     * The timeline values match their constant names exactly.
     */
    String Horizontal_Timeline = "Horizontal_Timeline"; //横向时间轴
    String Vertical_Timeline = "Vertical_Timeline"; //竖向时间轴

    String Org_Chart_Map = "Org_Chart_Map"; // 组织结构图

    // 布局类型
    String Layout_Type = "layout_type";
    /**
     * Layout_Type is the key layout_type. The values that follow are Chinese labels, and several
     * use the full-width parentheses （ and ）, so a label typed with ASCII parentheses will not be
     * equal.
     */
    String Layout_Type_Map = "思维导图";
    String Layout_Type_MapRight = "右向导图";
    String Layout_Type_MapLeft = "左向导图";
    String Layout_Type_MapACW = "逆向导图";
    String Layout_Type_MapDown = "平衡向下导图";
    String Layout_Type_TreeDown = "树状图（向下对称）";
    String Layout_Type_TreeUp = "树状图（向上对称）";
    String Layout_Type_TreeLeft = "树状图（左下）";
    String Layout_Type_TreeRight = "树状图（右下）";
    String Layout_Type_TreeLeftUp = "树状图（左上）";
    String Layout_Type_TreeRightUp = "树状图（右上）";
    String Layout_Type_OrgDown = "组织结构图（向下）";
    String Layout_Type_OrgUp = "组织结构图（向上）";
    String Layout_Type_OrgUpDown = "组织结构图（上下双向）";
    String Layout_Type_TimeRight = "时间轴（向右）";
    String Layout_Type_TimeLeft = "时间轴（向左）";
    String Layout_Type_TimeDown = "时间轴（向下）";
    String Layout_Type_TimeUp = "时间轴（向上）";
    String Layout_Type_TimeTurn = "时间轴（S型）";
    String Layout_Type_FishLeft = "鱼骨图（向左）";
    String Layout_Type_FishRight = "鱼骨图（向右）";
    String Layout_Type_BracketLeft = "括号图（向左）";
    String Layout_Type_BracketRight = "括号图（向右）";
    String Layout_Type_TabletLeft = "树形表格（标题靠左）";
    String Layout_Type_TabletUp = "树形表格（标题置顶）";
    String Layout_Type_Bubble = "气泡图";
    String Layout_Type_Circle = "圆形图";
    String Layout_Type_Sector = "扇形放射图";
    String Layout_Matrix_Row = "矩阵图（行布局）";
    String Layout_Matrix_Column = "矩阵图（列布局）";

    // 主题类型
    String Topic_Type = "topic_type";
    /**
     * Topic_Type values are Chinese labels for the key topic_type.
     */
    String Topic_Type_Main = "中心主题";
    String Topic_Type_SubTopic = "子主题";
    String Topic_Type_Page = "页面布局";

    String S_FlexibleTopic = "S_FlexibleTopic";

    /**
     * S_Map_Beautify is an event, and S_Map_Beautify_Type is its type key.
     */
    String S_Map_Beautify = "S_Map_Beautify";
    String S_Map_Beautify_Type = "S_Map_Beautify_Type";

    String Fishbone_Right = "Fishbone_Right";

    // 辅助量化事件
    String S_Enter_Editpage_Success = "S_Enter_Editpage_Success";

    /**
     * Tarot, Original and Concise hold values equal to their names.
     */
    String Tarot = "Tarot";
    String Original = "Original";
    String Concise = "Concise";


    String View_Only = "View_Only";

    //内容编辑(选中主题触发)
    String CONTENT_EDIT_CLICK = "content_edit_click";
    /**
     * CONTENT_EDIT_CLICK and CONTENT_EDIT_EXPOSE are event names, and the constants between them
     * are Chinese labels for the edited property.
     */
    String CONTENT_EDIT_SIZE = "调整字号";  //调整字号
    String CONTENT_EDIT_BG = "文本填充色";  //文本填充色
    String CONTENT_EDIT_FORE = "文本颜色";  //文本颜色
    String CONTENT_EDIT_B = "加粗"; //加粗
    String CONTENT_EDIT_U = "下划线"; //下划线
    String CONTENT_EDIT_I = "斜体";  //斜体
    String CONTENT_EDIT_S = "删除线";  //删除线
    String CONTENT_EDIT_SCRIPT = "上下标";  //上下标
    String CONTENT_EDIT_E = "橡皮擦";  //橡皮擦
    String CONTENT_EDIT_EXPOSE = "content_edit_expose";  //画布-内容编辑-曝光

    String VISION_EDIT_CLICK = "vision_edit_click";
    /**
     * VISION_EDIT_CLICK is an event name and NUMBERING_SETTING is a separate snake-case value.
     */
    String NUMBERING_SETTING = "numbering_setting";

    String VIP_MEMBER_NAME = "vip_member_name";


    /**
     * 数据分析
     */
    String AI_ANALYSIS_CLICK = "Ai_analysis_click";
    /**
     * These three values start with a capital A (Ai_analysis_), unlike most event names here.
     * Under a case-sensitive comparison, ai_analysis_click would not match.
     */
    String AI_ANALYSIS_CREATE = "Ai_analysis_create";
    String AI_ANALYSIS_FINISH = "Ai_analysis_finish";

    /**
     * The PROFESSION_ names do not carry that prefix in their values. PROFESSION_USER_EXPOSED is
     * an event name, and the others are keys.
     */
    String PROFESSION_USER_INDUSTRY = "user_industry";
    String PROFESSION_USER_OCCUPATION = "user_occupation";
    String PROFESSION_USER_POSITION = "user_position";
    String PROFESSION_USER_CLICK = "user_click";
    String PROFESSION_USER_EXPOSED = "use_layered_popup_exposed";
    String PROFESSION_USER_EXPOSED_TYPE = "popup_exposed_type";


    /**
     * These are keys describing AI input. AI_RECORD_WORD and AI_RECORD_DURATION refer to recorded
     * speech.
     */
    String AI_PICTURE_TYPE = "picture_type";//图片类型
    String AI_TEXT_LANGUAGE = "text_language";//文本语种
    String AI_FILE_SIZE = "file_size";
    String AI_RECORD_WORD = "record_word";//语音对应的文本内容
    String AI_RECORD_DURATION = "record_duration";//语音时长
    String AI_FILE_FORMAT = "file_format";//文件格式
    String AI_TEXT_FORMAT = "text_format";//输入的文本格式

    /**
     * This value also starts with a capital A, like the analysis events.
     */
    String AI_PHOTOGRAPH_DETAILPAGE_CLICK = "Ai_photograph_detailpage_click"; //拍照图片详情页点击
    String POSTER_ENTRY_EXPOSE = "poster_entry_expose";
    String POSTER_CLICK = "poster_click";
    // 付费成功
    String PAYMENT_SUCCESS = "payment_success";

    /**
     * NODE_NUM is a key that stands on its own, placed after the payment success event.
     */
    String NODE_NUM = "node_num";

    /**
     * rainbow theme
     */
    String TOPIC_LIMIT_STYLE = "topic_limit_style";
    /**
     * Rainbow is a value, while TOPIC_LIMIT_STYLE and the two rainbow_color keys are attribute
     * keys.
     */
    String Rainbow = "Rainbow";
    String RAINBOW_COLOR_NAME = "rainbow_color_name";
    String RAINBOW_COLOR_TYPE = "rainbow_color_type";


    //新增顶部次级菜单
    String Edit_Topic_Adjust_Align = "Align";
    /**
     * These secondary-menu values drop the Edit_Topic_Adjust_ prefix, so Edit_Topic_Adjust_Hold is
     * reported as Hold.
     */
    String Edit_Topic_Adjust_Hold = "Hold";
    String Edit_Topic_Adjust_Drag = "Drag";
    String Edit_Topic_Adjust_Option = "Option";

    /**
     * Polish holds an English value, while AI_TYPE_Polish holds a Chinese label. The two are not
     * equal.
     */
    String Polish = "Polish";// 润色

    /**
     * Compression holds a single word value equal to its name.
     */
    String Compression = "Compression";// 压缩

    /**
     * PenMode holds a camel-case value with no underscore.
     */
    String PenMode = "PenMode";

}
