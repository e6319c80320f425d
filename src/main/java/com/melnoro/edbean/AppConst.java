/*
 * Central table of app-wide constants: string identifiers, int codes for login pages, navigation,
 * view modes and feature types, a LayoutMode-to-drawable lookup, theme icon catalogues and SVG
 * path-data strings. A static block fills layoutMap once during class initialization, and
 * getLayoutIcon only reads it. isX86Device scans the platform ABI list. Seven add...Themes methods
 * append ThemeIcon records, in one shared ID order, to a list the caller owns. Except for
 * layoutMap, TEMPLATE_COUNT and IS_DEBUGABLE, the static fields are compile-time constants that
 * javac copies into each class that reads them, so changing a value means recompiling those
 * readers.
 */
package com.melnoro.edbean;

import android.os.Build;

import com.melnoro.edbean.edobject.Enum.LayoutMode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used only through static members and nested types, and nothing here reads instance state.
 * Reading a compile-time constant does not load the class at all, because its value is already
 * compiled into the caller. Calling getLayoutIcon, or touching layoutMap, TEMPLATE_COUNT or
 * IS_DEBUGABLE, first runs class initialization, and that includes the static block that fills
 * layoutMap.
 */
public class AppConst {
    /**
     * A field's name and its value are independent. Renaming a field changes only source code,
     * while editing the quoted text changes the identifier that every reader of the field
     * receives. Compare text that comes from outside these literals by equals, not ==, because
     * only literals and constant expressions are guaranteed to be interned.
     */
    public static final String LANG = "lang";
    public static final String USER_ID = "user_id";
    public static final String USER_SPID = "user_spid";
    /**
     * The values differ from those of ACCESS_TOKEN and REFRESH_TOKEN below, so the ws_ pair and
     * the plain pair are separate identifiers. Reading one never yields what was recorded under
     * the other.
     */
    public static final String WS_USER_ACCESS_TOKEN = "ws_user_access_token";
    public static final String WS_USER_REFRESH_TOKEN = "ws_user_refresh_token";
    public static final String WS_ID = "ws_id";
    public static final String USER_CHECK_IN = "user_check_in";
    public static final String MOBILE_JOB_CENTER = "mobile_job_center";
    public static final String MOBILE_CHECK_IN_DATE = "mobile_check_in_date";
    public static final String MOBILE_GOOD_DISPLAY = "mobile_good_display";
    public static final String MOBILE_GOODRED_DISPLAY = "mobile_goodred_display";
    public static final String USER_INTRO = "user_intro";
    public static final String USER_HAS_PWD = "user_has_pwd";
    public static final String USER_LOGIN_CODE = "user_login_code";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String REMEMBER_ACCOUNT = "remember_account";
    public static final String REMEMBER_PW = "remember_pw";
    public static final String KEEP_SIGN_IN = "keep_sign_in";
    public static final String ACTIVATION = "activation";
    /**
     * The value is just "token", shorter than the field name. When matching this identifier
     * against text outside the Java sources, search for the value rather than for the field name.
     */
    public static final String ACCESS_TOKEN = "token";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String IS_USE_WORK_VERSION = "is_use_work_version";
    public static final String IS_UPDATE_APP = "is_update_app";
    public static final String DATA_PATH = "data_path";
    public static final String APP_DARK_MODE = "app_dark_mode";
    public static final String DEVICE_ID = "device_id";
    public static final String DEVICE_NAME = "device_name";
    public static final String AUTO_REPORT = "auto_report";
    public static final String AUTO_CREATE_VERSION = "auto_create_version";
    public static final String Apk_Had_Download_Url = "apk_had_download_version";
    public static final String Cancel_Account_Need_Login = "cancel_account_need_login";
    public static final String ASCRIBE_ACTIVE_TIME = "ascribe_active_time";
    public static final String FIRST_INSTALL_TIME = "first_install_time";
    /**
     * ASCRIBE_UPLOAD_TIME and its _JL and _ADJUST variants share one prefix and differ only in the
     * suffix. The _JL value keeps upper-case letters ("ascribe_upload_time_JL"), so a
     * case-sensitive comparison must match that exact spelling, and a lower-cased copy becomes a
     * different identifier.
     */
    public static final String ASCRIBE_UPLOAD_TIME = "ascribe_upload_time";
    public static final String ASCRIBE_UPLOAD_TIME_JL = "ascribe_upload_time_JL";
    public static final String ASCRIBE_UPLOAD_TIME_ADJUST = "ascribe_upload_time_adjust";//Adjust广告上报
    public static final String ASCRIBE_ADID = "ascribe_adid";//Adjust广告adid
    public static final String MUBU_LAST_CB_LINK = "mubu_last_cb_link";
    public static final String AVATAR = "avatar";
    public static final String AVATAR_URL = "avatar_url";
    public static final String ACTIVITY_TITLE = "activity_title";
    public static final String ACTIVITY_PATH = "activity_path";
    public static final String ACTIVITY_SHOW = "activity_show";
    public static final String ACTIVITY_IMG_PATH = "activity_img_path";
    public static final String ACTIVITY_NORMAL_IMG_PATH = "activity_normal_icon_path";
    /**
     * 图标地址
     */
    public static final String ACTIVITY_ICON_PATH = "activity_icon_path";
    /**
     * These are plain words rather than the snake_case identifiers around them. Because they are
     * common words, they are easy to collide with; check a new value against these before reusing
     * "error" or "success" anywhere else in this class.
     */
    public static final String ERROR = "error";
    public static final String SUCCESS = "success";
    public static final String USED_STORAGE = "used_stroge";
    public static final String IS_SHOW_INTRO_CREATE = "is_show_intro_create";
    public static final String IS_SHOW_INTRO_EDIT = "is_show_intro_edit";
    public static final String SHOW_VERSION_TIP = "version_tip";
    public static final String SHOW_TO_EDITMODE_TIP = "show_to_editmode_tip";
    public static final String SHOW_WORK_OPE_TIP = "show_work_ope_tip";
    public static final String IS_SHOW_ALT_OPE_TIP = "is_show_alt_ope_tip";
    public static final String SHOW_LINK_NODE_TIP = "show_link_node_tip";
    public static final String VERSION = "version";
    public static final String VERSION_NAME = "version_name";
    public static final String MAX_STORAGE = "max_storage";
    public static final String MAX_BITMAP_WIDTH = "max_bitmap_width";
    public static final String MAX_BITMAP_HEIGHT = "max_bitmap_height";
    public static final String USER_RECYCLE_LIMIT = "user_recycle_limit";
    public static final String USER_RECYCLE_USED = "user_recycle_used";
    public static final String USER_OBJ_LIMIT = "user_recycle_limit";
    public static final String USER_OBJ_USED = "user_obj_used";
    public static final String USER_INFO = "user_info";
    public static final String LIMIT_ACCOUNT = "limit_account";
    public static final String SET_PW_COUNT = "set_pw_count";
    public static final String Show_Intro_Calendar = "show_intro_calendar";
    public static final String Time_With_Calendar = "time_with_calendar";
    public static final String Date_With_Calendar = "date_with_calendar";
    public static final String MainActivity_Create_Doc = "create_doc";
    public static final String FILE_SORT_STATE = "file_sort_state";
    public static final String IS_MIGRATE_DATABASE = "is_migrate_database";
    /**
     * This is the only int placed among these string identifiers, and it pairs with the key string
     * on the next line. As a compile-time constant, a caller that compares a recorded number
     * against it keeps the old number until that caller is recompiled. For example, raising this
     * to 2 has no effect on stale class files.
     */
    public static final int INT_PRIVICY_PROTOCLO_VERSION = 1;
    public static final String PRIVICY_PROTOCLO_VERSION_KEY = "privicy_protoclo_version_key";
    // 字体名称
    public static final String DOC_FILE_FONT = "doc_file_font";
    public static final String DOC_RECENT_TEXT_FONT = "doc_recent_text_font";
    public static final String DOC_TIMELINE_RETURN = "doc_timeline_return";
    //刚才使用过的顶点颜色
    public static final String DOC_RECENT_COLOR = "doc_recent_color";
    //刚才使用过的外形填充和线条
    public static final String DOC_RECENT_SHAPE_FILL_COLOR = "doc_recent_shape_bg_color";
    public static final String DOC_RECENT_SHAPE_LINE_COLOR = "doc_recent_shape_line_color";
    public static final String DOC_NOTE_WINDOW_SIZE = "doc_note_window_size";
    /// 顶点row宽度
    public static final String DOC_TOPIC_WRAP_WIDTH = "doc_topic_wrap_width";
    /**
     * These are string codes "1" and "2". MODE_MIND_MAP and MODE_OUTLINE further down use the ints
     * 0 and 1 instead, so the two families do not convert by parsing:
     * Integer.parseInt(DOC_VIEWMODE_OUTLINE) gives 2, while MODE_OUTLINE is 1. Map between them
     * explicitly.
     */
    public static final String DOC_VIEWMODE_MIND_MAP = "1";
    public static final String DOC_VIEWMODE_OUTLINE = "2";
    public static final String DOC_EDIT_MODE = "doc_edit_mode_default";
    public static final String DOC_CANVAS_SCALING = "doc_canvas_scaling";
    public static final String DOC_IMAGE_GRAFFITI_WINDOW_SIZE = "doc_image_graffiti_window_size";
    public static final String DOC_ATTACHMENT_WINDOW_SIZE = "doc_attachment_window_size";
    /// doc最后一次输入的备注颜色
    public static final String DOC_RECENT_NOTE_COLOR = "doc_recent_note_color";
    /// doc最后一次输入的文本颜色
    public static final String DOC_RECENT_TEXT_COLOR = "doc_recent_text_color";
    /// doc最后一次输入的文本背景颜色
    public static final String DOC_RECENT_TEXT_BG_COLOR = "doc_recent_text_bg_color";
    /// doc最后一次输入的公式颜色
    public static final String DOC_RECENT_LATEX_COLOR = "doc_recent_latex_color";
    /// doc最后一次输入的水印颜色
    public static final String DOC_RECENT_WATER_MARK_COLOR = "doc_recent_water_mark_color";
    // doc 画笔最后一次使用颜色
    public static final String DOC_RECENT_PEN_COLOR = "doc_recent_pen_color";
    /// doc最近一次新建页面背景颜色
    public static final String DOC_RECENT_PAGE_BG_COLOR = "doc_recent_page_bg_color";
    /// doc导出配置
    public static final String DOC_EXPORT_CONFIG = "doc_export_config";
    /// doc 新建页面，记忆上一次使用主题
    public static final String DOC_NEW_PAGE_APPLY_THEME = "doc_new_page_apply_theme";
    public static final String DOC_APPLY_THEME_COVER = "doc_apply_theme_cover";
    public static final String DOC_DEFAULT_THEME_ID = "doc_default_theme_id";
    public static final String CLOUD_NOTE_SORT_STATE = "file_sort_state";
    // doc 导出是否记忆功能
    public static final String DOC_EXPORT_RANGE = "doc_export_range";
    // doc 双击自动创建浮动主题
    public static final String DOC_DOUBLE_CLICK_GEN_FLOAT_TOPIC = "doc_double_click_gen_float_topic";
    // doc TTS 语音合成的声音原音人
    public static final String DOC_TTS_CONFIG_VCN = "tts_config_vcn";
    // doc TTS 语音合成的语速
    public static final String DOC_TTS_CONFIG_SPEED = "tts_config_speed";
    public static final String DOC_TTS_FIRST = "doc_tts_first";
    public static final String DOC_COVER_LINE_STYLE = "doc_cover_line_style";
    public static final String DOC_COVER_COLOR = "doc_cover_color";
    // doc 最近使用的色彩
    public static final String DOC_RECENT_COVER_COLOR = "doc_recent_cover_color_v3";
    // doc 是否需要压缩其中的图片
    public static final String DOC_COMPRESS_PICTURE = "doc_compress_picture";
    public static final String DOC_NEW_AUDIO = "doc_new_audio";
    // doc 记录提醒哪些文档的位置
    public static final String DOC_REMIND_DOC_LOCATION = "doc_remind_doc_location";
    public static final String DOC_REMIND_TIP_PAINTBOARD = "doc_remind_tip_paintboard";
    public static final String DOC_STYLUS_MODE = "doc_stylus_mode";
    public static final String DOC_SUB_TODO_AUTO_FINISH = "doc_sub_todo_auto_finish";
    public static final String DOC_SYNC_FILE = "doc_sync_file";
    public static final String DOC_INTO_DARK = "doc_into_dark";


    public static final String USER_FUSER = "use_fuser";
    public static final String USER_NOTE_FUSER = "use_note_fuser";
    /**
     * USER_HAD_PWD ("user_had_pwd") and USER_HAS_PWD ("user_has_pwd") differ by a single letter in
     * both name and value, so they are separate identifiers. Check which one the surrounding code
     * uses before reading or writing either.
     */
    public static final String USER_HAD_PWD = "user_had_pwd";
    public static final String NICK_NAME = "nick_name";
    public static final String SEX = "sex";
    public static final String BIRTHDAY = "birthday";
    public static final String MOBILE = "mobile";
    public static final String SECOND_MOBILE = "second_mobile";
    public static final String REG_TIME = "reg_time";
    public static final String QQ = "qq";
    public static final String WECHAT = "wechat";
    public static final String EMAIL = "email";


    public static final String EDCOUNTRY = "country";
    public static final String EDREGION = "region";
    public static final String LAST_LOGIN_TYPE = "last_login_type";
    public static final String SHOULD_UPDATE_LANG = "should_update_lang";
    public static final String SUBMIT_APP_LIMIT_COUNT = "submit_app_limit_count";
    public static final String LAST_LOGIN_TIME = "last_login_time";
    /**
     * 判断主页初始显示页面
     */
    public static final String Main_Page_Tab_Index = "main_page_tab_index";
    /**
     * 打点上传会员过期时间
     */
    public static final String USER_MEMBER_END_TIMESTAMP = "user_member_end_detail_timer";
    /**
     * 打点上传会员过期时间
     */
    public static final String USER_MEMBER_END_TIMER = "user_menber_end_timer";
    /**
     * 打点上传 加油包 剩余时间
     */
    public static final String USER_MEMBER_REFUEL_END_TIMER = "user_member_refuel_end_timer";
    /**
     * There are eight member_exp_ identifiers. Only Member_Exp_Now adds a _date suffix to its
     * value ("member_exp_now_date"). The others are the prefix followed by one word, so code that
     * builds these names from a word cannot produce the first one.
     */
    public static final String Member_Exp_Now = "member_exp_now_date";
    public static final String Member_Exp_Any = "member_exp_any";
    public static final String Member_Exp_Note = "member_exp_note";
    public static final String Member_Exp_Online = "member_exp_online";
    public static final String Member_Exp_Win = "member_exp_win";
    public static final String Member_Exp_Mac = "member_exp_mac";
    public static final String Member_Exp_Linux = "member_exp_linux";
    public static final String Member_Exp_Mobile = "member_exp_mobile";
    public static final String Member_Dot_Count_Balance="member_dot_count_balance";
    /**
     * USER_LAST_LAUNCH_TIME's value has no user_ prefix ("last_launch_time"), while
     * USER_LAUNCH_TIME's has one. Keep the two texts different when editing either, because equal
     * values would make both fields one identifier.
     */
    public static final String USER_LAST_LAUNCH_TIME="last_launch_time";
    public static final String USER_LAUNCH_TIME ="user_launch_time";
    /**
     * Url 动态设置
     */
    public static final String URL_MAX = "url_max";
    public static final String URL_MASTER_PC = "url_master_pc";
    public static final String URL_MASTER_ONLINE = "url_master_online";
    /**
     * The value repeats the field name in lower case, like most of its neighbours. It is a String,
     * not a boolean, so whatever flag it names is held elsewhere under this text.
     */
    public static final String SESSION_RESTART_FLAG = "session_restart_flag";
    public static final String IS_FIRST_INSTALL = "first_install";

    public static final String HEIGHT_OF_INPUT = "height_of_input";

    /**
     * 是否第一次进入画板模式
     */
    public static final String FIRST_ENTER_HW_GW = "first_enter_hw_gw";
    /**
     * 提醒文档的高度
     */
    public static final String REMIND_OPEN_DOC_HEIGHT = "remind_open_doc_height";

    /**
     * 登录界面
     */
    public static final int LOGIN_PAGE_ONE_CLICK = 0;

    /**
     * Login page codes run from 0 to 14 with no gaps or repeats, so the next free code is 15. As
     * int compile-time constants, they can serve as switch case labels, and the compiler rejects a
     * second label with an already used value.
     */
    public static final int LOGIN_PAGE_PHONE = 1;

    public static final int LOGIN_PAGE_ACCOUNT = 2;

    public static final int LOGIN_PAGE_ENTER_CODE = 3;

    public static final int LOGIN_PAGE_RESET_PASSWD = 4;

    public static final int LOGIN_PAGE_RESET_PASSWD_NEXT = 5;

    public static final int LOGIN_PAGE_REGISTER = 6;

    public static final int LOGIN_PAGE_UPDATE_MOBILE = 7;

    public static final int LOGIN_PAGE_UNBIND_MOBILE = 8;

    public static final int LOGIN_PAGE_ACCOUNT_GLOBAL = 9;

    public static final int LOGIN_PAGE_REGISTER_GLOBAL = 10;

    public static final int LOGIN_PAGE_UPDATE_PWD_GLOBAL = 11;

    public static final int LOGIN_PAGE_SET_PWD =12 ;

    public static final int LOGIN_PAGE_UPDATE_PWD = 13;

    public static final int LOGIN_PAGE_UPDATE_PWD_BY_LOGIN_CODE = 14;

    /**
     * These three navigation codes skip 2 and 3. They also reuse numbers found in other int
     * families here (TO_LOGIN equals LOGIN_PAGE_PHONE, both 1), so an int on its own does not tell
     * which family it belongs to.
     */
    public static final int TO_LOGIN = 1;
    public static final int TO_CHOICE_TAG = 4;
    public static final int TO_USE_TEMPLATE = 5;

    /**
     * This field is not final: it is a mutable static shared across the process, starting at 20.
     * Readers see its current value, not a copy fixed at compile time. The field is not volatile,
     * so a write from one thread has no visibility guarantee for another thread without other
     * synchronization.
     */
    public static int TEMPLATE_COUNT = 20;

    public static final String USER_MEMBER_LAST_REMIND_TIME = "user_member_last_remind_time";
    /**
     * 提示会员活动是否更新
     */
    public static final String MEMBER_ACTIVITY_SHOW_TIP_OPEN_VIP = "member_activity_show_tip_open_vip";
    /**
     * 提示会员活动是否更新
     */
    public static final String MEMBER_ACTIVITY_SHOW_DIALOG_OPEN_VIP = "member_activity_show_dialog_open_vip";

    public static final String UPDATE_CONTENT_VERSION = "update_content_version";
    /**
     * 画笔楷书模式开启后是否使用手指
     */
    public static final String STYLUS_USE_FINGER = "stylus_use_finger";
    /**
     * 手写画笔是否提示
     */
    public static final String STYLUS_TIP_SHOW = "stylus_tip_show";
    public static final String STYLUS_FINGER_TIP_SHOW = "stylus_finger_tip_show";
    /*绑定手机号类型*/
    public static final String INTENT_BIND_MOBILE_TYPE = "intent_bind_mobile_type";
    /*手写画笔标记颜色*/
    public static final String STYLUS_MARKER_COLOR = "stylus_marker_color";

    public static final String PATCH_CODE = "patch_code";

    public static final String SYSTEM_BUILD_CODE = "system_build_code";

    public static final String OPEN_STYLE_FOLLOW = "open_style_follow";

    public static final String ASYN_LAST_SYNC_TIME = "asyn_last_sync_time";


  /**
   * 出错文件对应数据类型
   */
  public static final String SHOW_ERROR_FILE_CLOUD_TYPE = "show_error_file_cloud_type";
    /**
     * 打点：出错文件恢复提示弹窗
     */
    public static final String SHOW_ERROR_FILE_RECOVER_TIP = "show_error_file_recover_tip";
  /**
   * 出错文件本地路径
   */
  public static final String SHOW_ERROR_FILE_LAST_LOCAL_PATH = "show_error_file_last_local_path";
  /**
   * 出错文件数据库返回id
   */
  public static final String SHOW_ERROR_FILE_LAST_ID = "show_error_file_last_id";

  /**
   * 新出错文件本地路径
   */
  public static final String SHOW_ERROR_FILE_NEXT_LOCAL_PATH = "show_error_file_next_local_path";

  /**
   * 新出错文件数据库返回id
   */
  public static final String SHOW_ERROR_FILE_NEXT_ID = "show_error_file_next_id";

  public static final String SHOW_TIP_INSERT_WITH_VOICE = "show_insert_with_voice_tip";
  public static final String SHOW_TIP_INSERT_MORE = "show_insert_more_tip";

    public static final String TIP_GUIDE_SHOW_CLOUD_NOTE = "tip_guide_show_cloud_note";

    public static final String TIP_GUIDE_AI_PROTOCOL = "tip_guide_ai_protocol";


    public static final String TAB_POSTER_CLICK_FLAG = "tab_poster_click_flag";

    /**
     * 导入文件开始导入埋点
     */
    public static final String TIP_IMPORT_FILE = "tip_import_file";

  public static final String HAS_SHOW_PRIVACY = "has_show_privacy";

  /**
   * OcrAccessToken and OcrAccessTokenDate form a pair whose values differ only by the _date
   * suffix. Rename both together so that the pair stays aligned.
   */
  public static final String OcrAccessToken = "ocr_access_token";

  public static final String OcrAccessTokenDate = "ocr_access_token_date";


  public static final String TWITTER = "twitter";

  public static final String WEIBO = "weibo";

  public static final String FACEBOCK = "facebook";

  public static final String GOOGLE = "google";

  /**
   * 是否登录专门提示开启会员
   */
  public static final String COMMUNITY_TIP_OPEN_VIP = "community_tip_open_vip";

  /**
   * 是否处于看大图模式
   */
  public static final String COMMUNITY_LOOK_BIG_PICTURE = "community_look_big_picture";

  public static final String COMMUNITY_LAYOUT_TYPE = "community_layout_type";

  public static final String HAD_SET_COMMUNITY_LAYOUT_TYPE = "had_set_community_layout_type";

  public static final String HAS_LAST_SHOW_EVENT_ACTIVITiES = "has_last_show_event_activities";

  /**
   * This differs from HAS_LAST_SHOW_EVENT_ACTIVITiES only in its is/has prefix, in both the field
   * name and the value. The lower-case "i" in both field names must be typed exactly as it stands,
   * while both values are fully lower case.
   */
  public static final String IS_LAST_SHOW_EVENT_ACTIVITiES = "is_last_show_event_activities";

  /**
   * These are int view codes 0 and 1. Since 0 is the default of an int field that was never
   * assigned, such a field reads as MODE_MIND_MAP until something sets it.
   */
  public static final int MODE_MIND_MAP = 0;
  public static final int MODE_OUTLINE = 1;

  public static final String IS_SEARCH_CONTENT_TYPE = "content_search_type";
  /**
   * 是否区分大小写
   */
  public static final String IS_SEARCH_CONTENT_CASE_SENSITIVE = "content_case_sensitive";
  /**
   * 是否包含隐藏节点
   */
  public static final String IS_SEARCH_CONTENT_INCLUDE_HIDE = "content_include_hide";

  /**
   * 记录上一个显示度加油包活动弹窗具体内容
   */
  public static final String MEMBER_ACTIVITY_LAST_PRODUCT = "member_activity_last_product";
  public static final String MEMBER_ACTIVITY_LAST_DATE_END = "member_activity_last_date_end";
  public static final String MEMBER_ACTIVITY_LAST_DATE_START = "member_activity_last_date_start";
  public static final String MEMBER_ACTIVITY_LAST_REALPRICE = "member_activity_last_realprice";
  public static final String MEMBER_ACTIVITY_LAST_TYPE = "member_activity_last_type";
  public static final String MEMBER_ACTIVITY_LAST_IS_NEW_MEMBER = "member_activity_last_new_nember";
  /**
   * Together with MEMBER_ACTIVITY_LAST_PRODUCT, these are seven identifiers whose values all begin
   * with member_activity_. The two MEMBER_ACTIVITY_SHOW_ values earlier share that prefix, so a
   * prefix match on "member_activity_" covers all nine.
   */
  public static final String MEMBER_ACTIVITY_LAST_HAVE_TYPE = "member_activity_have_type";

  /*
   * 快速开始项目
   * */
  public interface QuickStartAction {
    /**
     * Interface fields are implicitly public, static and final. That makes these seven codes, 0 to
     * 6, compile-time constants reached as AppConst.QuickStartAction.NEW_FILE and so on, usable as
     * switch labels without any instance.
     */
    int NEW_FILE = 0;
    int PICTURE = 1;
    int IN_A_WORD = 2;
    int LOCAL_FILE = 3;
    int CLOUD_NOTE = 4;
    int RANSACK_MEMORY = 5;
    int LINK_TO_FILE = 6;
  }

  /**
   * 评论提示显示时间
   */
  public static final String SCORE_TIME = "score_time";
  /**
   * The field names mix upper and lower case, but the values are all lower case. For example,
   * SCORE_Start is "score_start", so the field spelling does not carry over to the text.
   */
  public static final String SCORE_RTING = "score_rting";
  public static final String SCORE_Start = "score_start";
  public static final String SCORE_Count = "score_count";

  public static final String KEY_BOARD_HEIGHT = "key_board_height";
  public static final String CAN_SHOW_SHAPE_LIMIT_TIP = "can_show_shape_limit_tip";
  /**
   * This differs from USER_CHECK_IN only by an underscore in the value: "user_checkin" here
   * against "user_check_in". They are two separate identifiers, so match the one used by the data
   * being read.
   */
  public static final String USER_CHECKIN = "user_checkin";

  /**
   * These file-name suffixes include the leading dot, so they are appended directly: "backup" +
   * ZIP gives "backup.zip". A check such as name.endsWith(EMMX) is case-sensitive and will not
   * match a name ending in ".EMMX".
   */
  public static final String ZIP = ".zip";
  public static final String EMMX = ".emmx";
  public static final String STYLE_FOLLOW_FIRST_TIP = "style_follow_first_tip";

  /**
   * 导出内容范围定义
   */
  public interface ExportContentype {
    /**
     * ALL is 0, the default of an unassigned int, so a range field that was never set reads as ALL
     * rather than BRANCH.
     */
    int ALL = 0;
    int BRANCH = 1;
  }

  /**
   * There are three ascending codes: STANDARD 0, HIGH 1 and SUPER 2. Because they are ordered, a
   * test like level >= ResolutionType.HIGH selects both HIGH and SUPER, and inserting a new level
   * between them would shift that meaning.
   */
  public interface ResolutionType {
    int STANDARD = 0;
    int HIGH = 1;
    int SUPER = 2;
  }

  public static final String DOC_USER_CPS_STRATEGY = "doc_user_cps_strategy";
  public static final String DOC_PAYMENT_CHANNEL_TYPE = "doc_payment_channel_type";

  public static final String IS_SHOW_SURVEY = "show_survey";

  public static final String SHOW_COUPON_TIP_LAST_TIME = "coupon_last_time_tip";

  public static final String COUPON_SHOW_FREQUENCY = "coupon_show_frequency";

  /**
   * 是否显示开屏页面加载
   */
  public static final String HAD_SHOW_OPEN_SCREEN = "had_show_open_screen";

  public static final String HAD_SHOW_PAY_STILL_WATERMARK = "had_show_pay_still_watermark";

  /**
   * 是否显示NPS弹窗
   */
  public static final String CAN_SHOW_NPS = "can_show_nps";
  /**
   * 上一次弹窗显示NPS调查距离的日期
   */
  public static final String LAST_SHOW_NPS = "last_show_nps";
  /**
   * The field names spell ShOW with a lower-case h, while the values are fully lower case, e.g.
   * "tip_guide_show_add_topic". Use the exact mixed-case field name when searching the code for
   * these.
   */
  public static final String TIP_GUIDE_ShOW_ADD_TOPIC = "tip_guide_show_add_topic";
  public static final String TIP_GUIDE_ShOW_ADD_SUB_TOPIC = "tip_guide_show_add_sub_topic";
  public static final String TIP_GUIDE_ShOW_ALT_KEY_TIP = "tip_guide_show_alt_key_tip";
  /**
   * 插入更多元素与AI工具提示
   */
  public static final String TIP_GUIDE_ShOW_INSERT_MORE_ELEMENT = "tip_guide_show_more_element";

  public static final String TIP_GUIDE_ShOW_INSERT_NEW_FUNCTION = "tip_show_insert_new_function";
  public static final String TIP_GUIDE_SHOW_COVER_MOVE_CANVAS = "tip_guide_show_cover_move_canvas";

  /**
   * 节点画笔使用提示
   */
  public static final String TIP_GUIDE_ShOW_PEN = "tip_guide_show_pen";

  /**
   * 项目超限弹窗
   */
  public static final String TODO_SET_LIMIT = "todo_set_limit";

  public static final String LAST_SHOW_UNLOCK_SPACE_TIP = "last_show_unlock_space_tip";
  public static final String CLOSE_RECOMMEND_COMMUNITY = "close_recommend_community";

  /**
   * This is the only value here that ends with an underscore. Any text built by appending to it
   * depends on that trailing character, so keep it if the value is edited.
   */
  public static final String DESKTOP_DIVERSION_EDIT_DURATION_LAST_SHOWN = "desktop_diversion_edit_duration_last_shown_";
  public static final String DESKTOP_DIVERSION_EXPORT_BANNER_CLOSED = "desktop_diversion_export_banner_closed";
  public static final String DESKTOP_DIVERSION_NEW_REGISTER = "desktop_diversion_new_register";

  /**
   * Feature type codes 0 to 39 are each used exactly once, with TYPE_SUMMARY (0) declared after
   * TYPE_RELATION (1). As int constants they can label switch cases, and javac rejects two cases
   * with the same value.
   */
  public static final int TYPE_RELATION = 1;  //关联线条
  public static final int TYPE_SUMMARY = 0;  //概要线条
  public static final int TYPE_CALLOUT = 2;  //标注形状
  public static final int TYPE_BOUNDARY = 3;  //边界形状
  public static final int TYPE_NOTE = 4;  //备注
  public static final int TYPE_COMMENT = 5;  //评论
  public static final int TYPE_ATTACH = 6;  //附件
  public static final int TYPE_HYPERLINK = 7;  //超链接
  public static final int TYPE_GRAFFITI = 8;  //涂鸦
  public static final int TYPE_FORMULA = 9;  //公式
  public static final int TYPE_OCR = 10;  //OCR
  public static final int TYPE_PDF = 11;  //PDF
  public static final int TYPE_AI = 12;
  public static final int TYPE_AI_DRAW = 13;
  public static final int TYPE_AUDIONOTE = 14;  //语音备注
  public static final int TYPE_TODO = 15;  //待办
  public static final int TYPE_CALENDER = 16;
  public static final int TYPE_CUSTOM_BGIMG = 17;  //画布背景
  public static final int TYPE_INSERT_IMAGE = 18;  //插入图片
  public static final int TYPE_DOWNLOAD_IMAGE = 19;  //下载图片
  public static final int TYPE_GENERATED_OPTIONS = 20;  //生成选择题
  public static final int TYPE_QUOTE = 21;  //引用文件
  public static final int TYPE_THEME = 22;
  public static final int TYPE_ENCRYPT = 23;
  public static final int TYPE_TEMPLATE_CLONE = 24;  //模板克隆
  public static final int TYPE_PAGE_HANDDRAW = 25;  //手绘模式背景
  public static final int TYPE_COLORFUL = 26;  //彩虹色模式
  public static final int TYPE_VOICE_INPUT = 27;
  public static final int TYPE_CUSTOM_AI_SCENE = 28;
  public static final int TYPE_ADD_PAGE = 29;  //添加新画布
  public static final int TYPE_WORK_VERSION = 30;  //选择企业版
  public static final int TYPE_RECYCLEBIN_REVERT = 31;  //回收站恢复
  public static final int TYPE_CLIPART = 32;
  public static final int TYPE_COVER = 33;
  public static final int TYPE_SUPER_NOTE_ADD = 34;  //超级文件
  public static final int TYPE_SUPER_NOTE_SPACE = 35;  //超级文件空间不足
  public static final int TYPE_SUPER_NOTE_NUM_LIMIT = 36;  //超级文件数量限制
  public static final int TYPE_TRAVERSAL = 37;  //遍历模式
  public static final int TYPE_TTS_PRO = 38;
  public static final int TYPE_BRAIN_STORM_SAVE = 39;
  //分支序号
  public static final int TYPE_BRANCH_NUM_STYLE_GROUP = 40;  //序号分组
  /**
   * This aliases TYPE_BRANCH_NUM_STYLE_GROUP, so both evaluate to 40. A switch cannot hold case
   * labels for both, and a value of 40 alone does not tell which of the two was meant.
   */
  public static final int TYPE_BRANCH_NUM_STYLE_CLEAR = TYPE_BRANCH_NUM_STYLE_GROUP;  //清除分支序号样式
  /**
   * Eight style codes, 41 to 48, follow the group code 40, so style n equals
   * TYPE_BRANCH_NUM_STYLE_GROUP + n. For example, TYPE_BRANCH_NUM_STYLE3 is 40 + 3 = 43.
   */
  public static final int TYPE_BRANCH_NUM_STYLE1 = 41;  //插入分支编号
  public static final int TYPE_BRANCH_NUM_STYLE2 = 42;  //插入分支编号
  public static final int TYPE_BRANCH_NUM_STYLE3 = 43;  //插入分支编号
  public static final int TYPE_BRANCH_NUM_STYLE4 = 44;  //插入分支编号
  public static final int TYPE_BRANCH_NUM_STYLE5 = 45;  //插入分支编号
  public static final int TYPE_BRANCH_NUM_STYLE6 = 46;  //插入分支编号
  public static final int TYPE_BRANCH_NUM_STYLE7 = 47;  //插入分支编号
  public static final int TYPE_BRANCH_NUM_STYLE8 = 48;  //插入分支编号

  //分享有效期
  public static final int TYPE_SHARE_VALIDITY_GROUP = 50;//有效期分组
  /**
   * The validity codes 51, 52 and 53 sit directly above the group code 50, ordered by the day
   * counts given in their comments.
   */
  public static final int TYPE_SHARE_VALIDITY_3D = 51;//3天
  public static final int TYPE_SHARE_VALIDITY_7D = 52;//7天
  public static final int TYPE_SHARE_VALIDITY_30D = 53;//30天
  /**
   * Export codes run from 60 to 71 with no gaps. The ten single-format entries take 60 to 69,
   * followed by TYPE_MULTI_EXPORT at 70 and TYPE_EXPORT_MORE_FORMATS at 71.
   */
  public static final int TYPE_EXPORT_POSTER = 60;//导出海报
  public static final int TYPE_EXPORT_IMAGE = 61;//导出图片
  public static final int TYPE_EXPORT_PDF = 62;//导出PDF
  public static final int TYPE_EXPORT_EMMX = 63;//导出emmx
  public static final int TYPE_EXPORT_EXCEL = 64;//导出Excel
  public static final int TYPE_EXPORT_WORD = 65;//导出Word
  public static final int TYPE_EXPORT_PPT = 66;//导出PPT
  public static final int TYPE_EXPORT_TXT = 67;//导出TXT
  public static final int TYPE_EXPORT_MARKDOWN = 68;//导出Markdown
  public static final int TYPE_EXPORT_SVG = 69;//导出 SVG
  public static final int TYPE_MULTI_EXPORT = 70;//多格式导出
  public static final int TYPE_EXPORT_MORE_FORMATS = 71;//更多导出格式
  /**
   * No TYPE_ constant uses 49, 54 to 59 or 72 to 79, so 80 and 81 are the highest codes and those
   * ranges are still free.
   */
  public static final int TYPE_IMPORT_FILE = 80;//导入文件
  public static final int TYPE_SEARCH = 81;//搜索

  /**
   * These are five bubble_popup_menu_ identifiers: three for order lists (plain, normal, ai) and
   * two for state, one ending _int and one _minimize. Each value repeats its field name in lower
   * case.
   */
  public static final String BUBBLE_POPUP_MENU_ORDER_LIST = "bubble_popup_menu_order_list";

  public static final String BUBBLE_POPUP_MENU_NORMAL_ORDER_LIST = "bubble_popup_menu_normal_order_list";

  public static final String BUBBLE_POPUP_MENU_AI_ORDER_LIST = "bubble_popup_menu_ai_order_list";

  public static final String BUBBLE_POPUP_MENU_STATE_INT = "bubble_popup_menu_state_int";

  public static final String BUBBLE_POPUP_MENU_STATE_MINIMIZE = "bubble_popup_menu_state_minimize";
  /**
   * Only the static block below puts entries into this map, and getLayoutIcon only reads it.
   * Because the field is private, no other class can change it. Keys are LayoutMode values and
   * values are drawable resource ids. Class initialization finishes before any static method runs,
   * so every reader sees the complete table.
   */
  private static Map<LayoutMode, Integer> layoutMap = new HashMap<>();

  // 布局模式对应的图标
  static {
    // Each mode is put exactly once, so no later put overwrites an earlier one. The icon for a
    // mode is therefore the drawable named on its own line, and reordering these lines does not
    // change any lookup.
    layoutMap.put(LayoutMode.OLyt_Map, R.drawable.vector_layout_map);
    // Distinct modes can share an icon. OLyt_MapACW and OLyt_MapCW both map to
    // vector_layout_map_reverse, so the returned id alone cannot tell the two modes apart.
    layoutMap.put(LayoutMode.OLyt_MapACW, R.drawable.vector_layout_map_reverse);
    layoutMap.put(LayoutMode.OLyt_MapCW, R.drawable.vector_layout_map_reverse);
    layoutMap.put(LayoutMode.OLyt_MapDown, R.drawable.vector_layout_map_bottom);
    layoutMap.put(LayoutMode.OLyt_RightMap, R.drawable.vector_layout_right);
    layoutMap.put(LayoutMode.OLyt_LeftMap, R.drawable.vector_layout_left);
    layoutMap.put(LayoutMode.OLyt_BracketRight, R.drawable.vector_layout_bracket_right);
    layoutMap.put(LayoutMode.OLyt_BracketLeft, R.drawable.vector_layout_bracket_left);
    layoutMap.put(LayoutMode.OLyt_Bottom, R.drawable.vector_layout_bottom);
    layoutMap.put(LayoutMode.OLyt_Top, R.drawable.vector_layout_top);
    layoutMap.put(LayoutMode.OLyt_Tree, R.drawable.vector_layout_tree);
    layoutMap.put(LayoutMode.OLyt_TreeUp, R.drawable.vector_layout_tree_up);
    layoutMap.put(LayoutMode.OLyt_RightTree, R.drawable.vector_layout_tree_right_bottom);
    layoutMap.put(LayoutMode.OLyt_LeftTree, R.drawable.vector_layout_tree_left_bottom);
    layoutMap.put(LayoutMode.OLyt_RightTreeUp, R.drawable.vector_layout_tree_right_up);
    layoutMap.put(LayoutMode.OLyt_LeftTreeUp, R.drawable.vector_layout_tree_left_up);
    layoutMap.put(LayoutMode.OLyt_FishLeft, R.drawable.vector_layout_fish_left);
    layoutMap.put(LayoutMode.OLyt_FishRight, R.drawable.vector_layout_fish_right);
    layoutMap.put(LayoutMode.OLyt_TimeRight, R.drawable.vector_layout_timeline_right);
    layoutMap.put(LayoutMode.OLyt_TimeBottom, R.drawable.vector_layout_timeline_bottom);
    layoutMap.put(LayoutMode.OLyt_TimeRightTurn, R.drawable.vector_layout_timeline_return);
    layoutMap.put(LayoutMode.OLyt_TimeLeft, R.drawable.vector_layout_timeline_left);
    layoutMap.put(LayoutMode.OLyt_TimeTop, R.drawable.vector_layout_timeline_top);
    // OLyt_TimeTreeUp reuses vector_layout_tree_right_up, the same icon as OLyt_RightTreeUp. On
    // the next line, OLyt_TimeTreeDown reuses vector_layout_tree_right_bottom, the same icon as
    // OLyt_RightTree.
    layoutMap.put(LayoutMode.OLyt_TimeTreeUp, R.drawable.vector_layout_tree_right_up);
    layoutMap.put(LayoutMode.OLyt_TimeTreeDown, R.drawable.vector_layout_tree_right_bottom);
    layoutMap.put(LayoutMode.OLyt_TopBottom, R.drawable.vector_layout_top_bottom);
    layoutMap.put(LayoutMode.OLyt_Sector, R.drawable.vector_layout_sector);
    layoutMap.put(LayoutMode.OLyt_Bubble, R.drawable.vector_layout_bubble);
    layoutMap.put(LayoutMode.OLyt_Circle, R.drawable.vector_layout_circle);
    layoutMap.put(LayoutMode.OLyt_TreeTableLeft, R.drawable.vector_layout_sheet_left);
    layoutMap.put(LayoutMode.OLyt_TreeTableTop, R.drawable.vector_layout_sheet_top);
    layoutMap.put(LayoutMode.OLyt_MatrixRow, R.drawable.vector_layout_matrix_row);
    layoutMap.put(LayoutMode.OLyt_MatrixColumn, R.drawable.vector_layout_matrix_colum);
  }

  public static final String MULTI_USER_DATA = "multi_user_data";//多用户对应的用户数据

  public static final String Dropbox_Account_Id = "dropbox_account_id";

  /**
   * This field is mutable and starts false. Because it is not a constant, a branch on it stays in
   * the compiled code, and whatever sets it changes the outcome for every later reader in the
   * process.
   */
  public static boolean IS_DEBUGABLE = false;

  /**
   * 获取布局图标
   */
  public static int getLayoutIcon(LayoutMode layoutMode) {
    // containsKey is checked first so that get never returns null here, which would throw when
    // unboxed to int. A null mode is never a key, so it takes the same path as any mode without an
    // entry.
    if (layoutMap != null && layoutMap.containsKey(layoutMode)) {
      // This unboxes the stored Integer. For example, OLyt_Tree returns
      // R.drawable.vector_layout_tree.
      return layoutMap.get(layoutMode);
    }
    // The method marks a missing icon with -1 instead of throwing. Callers must check for -1
    // before using the result as a drawable id.
    return -1;
  }

  /**
   * 当前设备是否支持x86架构
   */
  public static boolean isX86Device() {
    // Build.SUPPORTED_ABIS lists every ABI the device supports, most preferred first. A match at
    // any position counts, not only at the first. For example, {"arm64-v8a", "x86_64"} returns
    // true at the second entry.
    for (String abi : Build.SUPPORTED_ABIS) {
      // equalsIgnoreCase compares whole strings, so "X86" matches but "x86_64" needs its own test
      // rather than a prefix match. Each entry is tested against both names before moving on.
      if (abi.equalsIgnoreCase("x86") || abi.equalsIgnoreCase("x86_64")) {
        return true;
      }
    }
    // This is reached when no entry matches, including when the array is empty. For example,
    // {"arm64-v8a", "armeabi-v7a"} ends here.
    return false;
  }

  /**
   * This nested static class holds seven theme-family name strings, all ending in _theme, plus one
   * int. It has no instance state, and its members are reached as AppConst.ThemeType.THEME_MAP and
   * so on.
   */
  public static class ThemeType {

    /**
     * With SOURCE retention, the empty TYPE annotation is discarded by the compiler. It leaves
     * nothing in class files, cannot be read by reflection, and changes no behaviour at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    /**
     * 组织结构图
     */
    public static final String THEME_ORG = "org_theme";

    /**
     * 思维导图
     */
    public static final String THEME_MAP = "map_theme";

    /**
     * 时间轴
     */
    public static final String THEME_TIME_LINE = "timeline_theme";

    /**
     * 鱼骨图
     */
    public static final String THEME_FISH = "fish_theme";

    /**
     * 扇形图
     */
    public static final String THEME_SECTOR = "sector_theme";

    public static final String THEME_BUBBLE = "bubble_theme";

    public static final String THEME_CIRCLE = "circle_theme";

    /**
     * This is 88, the theme ID of the first ThemeIcon that each add...Themes method appends. For a
     * list that was empty before one such call, index 0 holds this ID.
     */
    public static final int NewFirstThemeID = 88;
  }

  /**
   * Appends 55 entries to the caller's list without clearing it, so calling twice on the same list
   * doubles it. The list must be non-null and mutable: null throws NullPointerException at the
   * first add, and an unmodifiable list throws UnsupportedOperationException.
   */
  public static void addOrgThemes(List<ThemeIcon> list) {
    // Arguments follow the constructor order: drawable id, theme ID, then the vip flag. The number
    // in each drawable name repeats the theme ID, e.g. theme_org_88 goes with 88. The first six
    // entries, IDs 88, 87, 91, 93, 73 and 40, have vip false.
    list.add(new ThemeIcon(R.drawable.theme_org_88, 88, false));
    list.add(new ThemeIcon(R.drawable.theme_org_87, 87, false));
    list.add(new ThemeIcon(R.drawable.theme_org_91, 91, false));
    list.add(new ThemeIcon(R.drawable.theme_org_93, 93, false));
    list.add(new ThemeIcon(R.drawable.theme_org_73, 73, false));
    list.add(new ThemeIcon(R.drawable.theme_org_40, 40, false));
    // From this entry to the end, every entry has vip true, which gives 49 of them. The ID order
    // is not numeric (94, 89, 90, then 41 to 45), so code that picks themes by position depends on
    // this exact list order.
    list.add(new ThemeIcon(R.drawable.theme_org_94, 94, true));
    list.add(new ThemeIcon(R.drawable.theme_org_89, 89, true));
    list.add(new ThemeIcon(R.drawable.theme_org_90, 90, true));
    list.add(new ThemeIcon(R.drawable.theme_org_41, 41, true));
    list.add(new ThemeIcon(R.drawable.theme_org_42, 42, true));
    list.add(new ThemeIcon(R.drawable.theme_org_43, 43, true));
    list.add(new ThemeIcon(R.drawable.theme_org_44, 44, true));
    list.add(new ThemeIcon(R.drawable.theme_org_45, 45, true));
    // This is another jump: 75 to 79 follow 45, then come 83, 84, 85, 82 and 86, and after that
    // the run 46 to 63. A new entry shifts every later index by one.
    list.add(new ThemeIcon(R.drawable.theme_org_75, 75, true));
    list.add(new ThemeIcon(R.drawable.theme_org_76, 76, true));
    list.add(new ThemeIcon(R.drawable.theme_org_77, 77, true));
    list.add(new ThemeIcon(R.drawable.theme_org_78, 78, true));
    list.add(new ThemeIcon(R.drawable.theme_org_79, 79, true));
    list.add(new ThemeIcon(R.drawable.theme_org_83, 83, true));
    list.add(new ThemeIcon(R.drawable.theme_org_84, 84, true));
    list.add(new ThemeIcon(R.drawable.theme_org_85, 85, true));
    list.add(new ThemeIcon(R.drawable.theme_org_82, 82, true));
    list.add(new ThemeIcon(R.drawable.theme_org_86, 86, true));
    list.add(new ThemeIcon(R.drawable.theme_org_46, 46, true));
    list.add(new ThemeIcon(R.drawable.theme_org_47, 47, true));
    list.add(new ThemeIcon(R.drawable.theme_org_48, 48, true));
    list.add(new ThemeIcon(R.drawable.theme_org_49, 49, true));
    list.add(new ThemeIcon(R.drawable.theme_org_50, 50, true));
    list.add(new ThemeIcon(R.drawable.theme_org_51, 51, true));
    list.add(new ThemeIcon(R.drawable.theme_org_52, 52, true));
    list.add(new ThemeIcon(R.drawable.theme_org_53, 53, true));
    list.add(new ThemeIcon(R.drawable.theme_org_54, 54, true));
    list.add(new ThemeIcon(R.drawable.theme_org_55, 55, true));
    list.add(new ThemeIcon(R.drawable.theme_org_56, 56, true));
    list.add(new ThemeIcon(R.drawable.theme_org_57, 57, true));
    list.add(new ThemeIcon(R.drawable.theme_org_58, 58, true));
    list.add(new ThemeIcon(R.drawable.theme_org_59, 59, true));
    list.add(new ThemeIcon(R.drawable.theme_org_60, 60, true));
    list.add(new ThemeIcon(R.drawable.theme_org_61, 61, true));
    list.add(new ThemeIcon(R.drawable.theme_org_62, 62, true));
    list.add(new ThemeIcon(R.drawable.theme_org_63, 63, true));
    list.add(new ThemeIcon(R.drawable.theme_org_92, 92, true));
    list.add(new ThemeIcon(R.drawable.theme_org_74, 74, true));
    list.add(new ThemeIcon(R.drawable.theme_org_80, 80, true));
    list.add(new ThemeIcon(R.drawable.theme_org_81, 81, true));
    list.add(new ThemeIcon(R.drawable.theme_org_64, 64, true));
    list.add(new ThemeIcon(R.drawable.theme_org_65, 65, true));
    list.add(new ThemeIcon(R.drawable.theme_org_66, 66, true));
    list.add(new ThemeIcon(R.drawable.theme_org_67, 67, true));
    list.add(new ThemeIcon(R.drawable.theme_org_68, 68, true));
    list.add(new ThemeIcon(R.drawable.theme_org_69, 69, true));
    list.add(new ThemeIcon(R.drawable.theme_org_70, 70, true));
    list.add(new ThemeIcon(R.drawable.theme_org_71, 71, true));
    list.add(new ThemeIcon(R.drawable.theme_org_72, 72, true));
  }

  /**
   * Same 55 theme IDs, same order and same vip flags as addOrgThemes, with only the theme_map_
   * drawables differing. For a list filled by this call alone, index 0 is ID 88 and index 6 is the
   * first vip entry, ID 94.
   */
  public static void addMapThemes(List<ThemeIcon> list) {
    list.add(new ThemeIcon(R.drawable.theme_map_88, 88, false));
    list.add(new ThemeIcon(R.drawable.theme_map_87, 87, false));
    list.add(new ThemeIcon(R.drawable.theme_map_91, 91, false));
    list.add(new ThemeIcon(R.drawable.theme_map_93, 93, false));
    list.add(new ThemeIcon(R.drawable.theme_map_73, 73, false));
    list.add(new ThemeIcon(R.drawable.theme_map_40, 40, false));
    list.add(new ThemeIcon(R.drawable.theme_map_94, 94, true));
    list.add(new ThemeIcon(R.drawable.theme_map_89, 89, true));
    list.add(new ThemeIcon(R.drawable.theme_map_90, 90, true));
    list.add(new ThemeIcon(R.drawable.theme_map_41, 41, true));
    list.add(new ThemeIcon(R.drawable.theme_map_42, 42, true));
    list.add(new ThemeIcon(R.drawable.theme_map_43, 43, true));
    list.add(new ThemeIcon(R.drawable.theme_map_44, 44, true));
    list.add(new ThemeIcon(R.drawable.theme_map_45, 45, true));
    list.add(new ThemeIcon(R.drawable.theme_map_75, 75, true));
    list.add(new ThemeIcon(R.drawable.theme_map_76, 76, true));
    list.add(new ThemeIcon(R.drawable.theme_map_77, 77, true));
    list.add(new ThemeIcon(R.drawable.theme_map_78, 78, true));
    list.add(new ThemeIcon(R.drawable.theme_map_79, 79, true));
    list.add(new ThemeIcon(R.drawable.theme_map_83, 83, true));
    list.add(new ThemeIcon(R.drawable.theme_map_84, 84, true));
    list.add(new ThemeIcon(R.drawable.theme_map_85, 85, true));
    list.add(new ThemeIcon(R.drawable.theme_map_82, 82, true));
    list.add(new ThemeIcon(R.drawable.theme_map_86, 86, true));
    list.add(new ThemeIcon(R.drawable.theme_map_46, 46, true));
    list.add(new ThemeIcon(R.drawable.theme_map_47, 47, true));
    list.add(new ThemeIcon(R.drawable.theme_map_48, 48, true));
    list.add(new ThemeIcon(R.drawable.theme_map_49, 49, true));
    list.add(new ThemeIcon(R.drawable.theme_map_50, 50, true));
    list.add(new ThemeIcon(R.drawable.theme_map_51, 51, true));
    list.add(new ThemeIcon(R.drawable.theme_map_52, 52, true));
    list.add(new ThemeIcon(R.drawable.theme_map_53, 53, true));
    list.add(new ThemeIcon(R.drawable.theme_map_54, 54, true));
    list.add(new ThemeIcon(R.drawable.theme_map_55, 55, true));
    list.add(new ThemeIcon(R.drawable.theme_map_56, 56, true));
    list.add(new ThemeIcon(R.drawable.theme_map_57, 57, true));
    list.add(new ThemeIcon(R.drawable.theme_map_58, 58, true));
    list.add(new ThemeIcon(R.drawable.theme_map_59, 59, true));
    list.add(new ThemeIcon(R.drawable.theme_map_60, 60, true));
    list.add(new ThemeIcon(R.drawable.theme_map_61, 61, true));
    list.add(new ThemeIcon(R.drawable.theme_map_62, 62, true));
    list.add(new ThemeIcon(R.drawable.theme_map_63, 63, true));
    list.add(new ThemeIcon(R.drawable.theme_map_92, 92, true));
    list.add(new ThemeIcon(R.drawable.theme_map_74, 74, true));
    list.add(new ThemeIcon(R.drawable.theme_map_80, 80, true));
    list.add(new ThemeIcon(R.drawable.theme_map_81, 81, true));
    list.add(new ThemeIcon(R.drawable.theme_map_64, 64, true));
    list.add(new ThemeIcon(R.drawable.theme_map_65, 65, true));
    list.add(new ThemeIcon(R.drawable.theme_map_66, 66, true));
    list.add(new ThemeIcon(R.drawable.theme_map_67, 67, true));
    list.add(new ThemeIcon(R.drawable.theme_map_68, 68, true));
    list.add(new ThemeIcon(R.drawable.theme_map_69, 69, true));
    list.add(new ThemeIcon(R.drawable.theme_map_70, 70, true));
    list.add(new ThemeIcon(R.drawable.theme_map_71, 71, true));
    list.add(new ThemeIcon(R.drawable.theme_map_72, 72, true));
  }

  /**
   * This mirrors addOrgThemes with theme_fish_ drawables. Position and vip flag agree across all
   * seven methods, so index i in any of their lists names the same theme ID.
   */
  public static void addFishThemes(List<ThemeIcon> list) {
    list.add(new ThemeIcon(R.drawable.theme_fish_88, 88, false));
    list.add(new ThemeIcon(R.drawable.theme_fish_87, 87, false));
    list.add(new ThemeIcon(R.drawable.theme_fish_91, 91, false));
    list.add(new ThemeIcon(R.drawable.theme_fish_93, 93, false));
    list.add(new ThemeIcon(R.drawable.theme_fish_73, 73, false));
    list.add(new ThemeIcon(R.drawable.theme_fish_40, 40, false));
    list.add(new ThemeIcon(R.drawable.theme_fish_94, 94, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_89, 89, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_90, 90, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_41, 41, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_42, 42, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_43, 43, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_44, 44, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_45, 45, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_75, 75, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_76, 76, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_77, 77, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_78, 78, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_79, 79, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_83, 83, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_84, 84, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_85, 85, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_82, 82, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_86, 86, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_46, 46, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_47, 47, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_48, 48, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_49, 49, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_50, 50, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_51, 51, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_52, 52, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_53, 53, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_54, 54, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_55, 55, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_56, 56, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_57, 57, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_58, 58, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_59, 59, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_60, 60, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_61, 61, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_62, 62, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_63, 63, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_92, 92, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_74, 74, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_80, 80, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_81, 81, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_64, 64, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_65, 65, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_66, 66, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_67, 67, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_68, 68, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_69, 69, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_70, 70, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_71, 71, true));
    list.add(new ThemeIcon(R.drawable.theme_fish_72, 72, true));
  }

  /**
   * This mirrors the others with theme_timeline_ drawables. Calling it after addFishThemes on one
   * list yields 110 entries, with ID 88 at both index 0 and index 55, because nothing removes
   * duplicates.
   */
  public static void addTimelineThemes(List<ThemeIcon> list) {
    list.add(new ThemeIcon(R.drawable.theme_timeline_88, 88, false));
    list.add(new ThemeIcon(R.drawable.theme_timeline_87, 87, false));
    list.add(new ThemeIcon(R.drawable.theme_timeline_91, 91, false));
    list.add(new ThemeIcon(R.drawable.theme_timeline_93, 93, false));
    list.add(new ThemeIcon(R.drawable.theme_timeline_73, 73, false));
    list.add(new ThemeIcon(R.drawable.theme_timeline_40, 40, false));
    list.add(new ThemeIcon(R.drawable.theme_timeline_94, 94, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_89, 89, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_90, 90, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_41, 41, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_42, 42, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_43, 43, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_44, 44, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_45, 45, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_75, 75, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_76, 76, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_77, 77, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_78, 78, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_79, 79, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_83, 83, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_84, 84, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_85, 85, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_82, 82, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_86, 86, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_46, 46, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_47, 47, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_48, 48, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_49, 49, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_50, 50, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_51, 51, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_52, 52, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_53, 53, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_54, 54, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_55, 55, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_56, 56, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_57, 57, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_58, 58, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_59, 59, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_60, 60, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_61, 61, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_62, 62, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_63, 63, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_92, 92, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_74, 74, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_80, 80, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_81, 81, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_64, 64, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_65, 65, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_66, 66, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_67, 67, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_68, 68, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_69, 69, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_70, 70, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_71, 71, true));
    list.add(new ThemeIcon(R.drawable.theme_timeline_72, 72, true));
  }

  /**
   * Same sequence with theme_sector_ drawables. The last entry appended is ID 72 with vip true, at
   * index 54 for a list that started empty.
   */
  public static void addSectorThemes(List<ThemeIcon> list) {
    list.add(new ThemeIcon(R.drawable.theme_sector_88, 88, false));
    list.add(new ThemeIcon(R.drawable.theme_sector_87, 87, false));
    list.add(new ThemeIcon(R.drawable.theme_sector_91, 91, false));
    list.add(new ThemeIcon(R.drawable.theme_sector_93, 93, false));
    list.add(new ThemeIcon(R.drawable.theme_sector_73, 73, false));
    list.add(new ThemeIcon(R.drawable.theme_sector_40, 40, false));
    list.add(new ThemeIcon(R.drawable.theme_sector_94, 94, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_89, 89, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_90, 90, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_41, 41, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_42, 42, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_43, 43, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_44, 44, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_45, 45, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_75, 75, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_76, 76, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_77, 77, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_78, 78, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_79, 79, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_83, 83, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_84, 84, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_85, 85, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_82, 82, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_86, 86, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_46, 46, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_47, 47, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_48, 48, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_49, 49, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_50, 50, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_51, 51, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_52, 52, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_53, 53, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_54, 54, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_55, 55, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_56, 56, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_57, 57, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_58, 58, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_59, 59, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_60, 60, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_61, 61, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_62, 62, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_63, 63, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_92, 92, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_74, 74, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_80, 80, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_81, 81, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_64, 64, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_65, 65, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_66, 66, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_67, 67, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_68, 68, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_69, 69, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_70, 70, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_71, 71, true));
    list.add(new ThemeIcon(R.drawable.theme_sector_72, 72, true));
  }

  /**
   * Shared order with theme_bubble_ drawables. Of the 55 entries, exactly six report isVip()
   * false, so filtering to non-vip themes keeps indexes 0 to 5.
   */
  public static void addBubbleThemes(List<ThemeIcon> list) {
    list.add(new ThemeIcon(R.drawable.theme_bubble_88, 88, false));
    list.add(new ThemeIcon(R.drawable.theme_bubble_87, 87, false));
    list.add(new ThemeIcon(R.drawable.theme_bubble_91, 91, false));
    list.add(new ThemeIcon(R.drawable.theme_bubble_93, 93, false));
    list.add(new ThemeIcon(R.drawable.theme_bubble_73, 73, false));
    list.add(new ThemeIcon(R.drawable.theme_bubble_40, 40, false));
    list.add(new ThemeIcon(R.drawable.theme_bubble_94, 94, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_89, 89, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_90, 90, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_41, 41, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_42, 42, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_43, 43, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_44, 44, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_45, 45, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_75, 75, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_76, 76, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_77, 77, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_78, 78, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_79, 79, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_83, 83, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_84, 84, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_85, 85, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_82, 82, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_86, 86, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_46, 46, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_47, 47, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_48, 48, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_49, 49, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_50, 50, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_51, 51, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_52, 52, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_53, 53, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_54, 54, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_55, 55, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_56, 56, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_57, 57, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_58, 58, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_59, 59, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_60, 60, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_61, 61, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_62, 62, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_63, 63, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_92, 92, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_74, 74, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_80, 80, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_81, 81, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_64, 64, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_65, 65, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_66, 66, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_67, 67, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_68, 68, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_69, 69, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_70, 70, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_71, 71, true));
    list.add(new ThemeIcon(R.drawable.theme_bubble_72, 72, true));
  }

  /**
   * Shared order with theme_circle_ drawables. The IDs cover every number from 40 to 94 exactly
   * once, 55 distinct values in all, just in the shuffled order used by every add method.
   */
  public static void addCircleThemes(List<ThemeIcon> list) {
    list.add(new ThemeIcon(R.drawable.theme_circle_88, 88, false));
    list.add(new ThemeIcon(R.drawable.theme_circle_87, 87, false));
    list.add(new ThemeIcon(R.drawable.theme_circle_91, 91, false));
    list.add(new ThemeIcon(R.drawable.theme_circle_93, 93, false));
    list.add(new ThemeIcon(R.drawable.theme_circle_73, 73, false));
    list.add(new ThemeIcon(R.drawable.theme_circle_40, 40, false));
    list.add(new ThemeIcon(R.drawable.theme_circle_94, 94, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_89, 89, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_90, 90, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_41, 41, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_42, 42, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_43, 43, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_44, 44, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_45, 45, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_75, 75, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_76, 76, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_77, 77, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_78, 78, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_79, 79, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_83, 83, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_84, 84, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_85, 85, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_82, 82, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_86, 86, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_46, 46, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_47, 47, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_48, 48, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_49, 49, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_50, 50, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_51, 51, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_52, 52, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_53, 53, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_54, 54, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_55, 55, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_56, 56, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_57, 57, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_58, 58, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_59, 59, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_60, 60, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_61, 61, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_62, 62, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_63, 63, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_92, 92, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_74, 74, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_80, 80, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_81, 81, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_64, 64, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_65, 65, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_66, 66, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_67, 67, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_68, 68, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_69, 69, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_70, 70, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_71, 71, true));
    list.add(new ThemeIcon(R.drawable.theme_circle_72, 72, true));
  }

  /**
   * Holds a drawable id, a theme ID and a vip flag. The fields are package-private with no
   * setters, so code outside this package cannot change an instance after construction, while code
   * inside the package can assign the fields directly.
   */
  public static class ThemeIcon {
    int themeId;
    int iconId;
    boolean vip;

    /**
     * Leaves themeId and iconId at 0 and vip false. getThemeLabel then yields "主题ID_0", and
     * getIconId yields 0, which is not a generated resource id.
     */
    public ThemeIcon() {
    }

    public int getIconId() {
      return iconId;
    }

    /**
     * Concatenates the fixed prefix with the decimal theme ID, so ID 88 gives "主题ID_88". A new
     * String is built on every call.
     */
    public String getThemeLabel() {
      return "主题ID_" + themeId;
    }

    public int getThemeId() {
      return themeId;
    }

    public boolean isVip() {
      return vip;
    }

    /**
     * The parameter order is iconId, themeId, vip, while the fields declare themeId first. The
     * assignments go by name, so new ThemeIcon(R.drawable.theme_map_40, 40, false) stores 40 as
     * themeId. Swapping the first two arguments still compiles, since both are int, but stores the
     * drawable id as the theme ID.
     */
    public ThemeIcon(int iconId, int themeId, boolean vip) {
      this.themeId = themeId;
      this.iconId = iconId;
      this.vip = vip;
    }
  }
  /**
   * DEFAULT_LIMIT_COUNT is "default_limit" and STYLUS_LIMIT_COUNT is "stylus_recog_limit", so in
   * this group the values do not follow the field names. Read the quoted text before assuming what
   * an identifier looks like.
   */
  public static final String DEFAULT_LIMIT_COUNT = "default_limit";
  public static final String STYLUS_LIMIT_COUNT = "stylus_recog_limit";
  public static final String INSERT_IMAGE_LIMIT = "insert_image_limit";
  public static final String COVER_LIMIT_COUNT = "cover_limit_count";
  public static final String ATTACH_ADD_LIMIT = "attach_add_limit";
  public static final String CALENDAR_REMIND_LIMIT = "calendar_remind_limit";
  public static final String INSERT_FORMULAT_LIMIT_TIP = "insert_formula_limit_tip";
  public static final String SUBSCRIPTION_LIMIT = "subscription_limit";
  /**
   * "subscription" is a prefix of the SUBSCRIPTION_LIMIT and SUBSCRIPTION_REFUEL values, so a
   * startsWith check on this value matches all three.
   */
  public static final String SUBSCRIPTION = "subscription";
  public static final String SUBSCRIPTION_REFUEL = "subscription_refuel";

  /** SVG常量存放*/
  public static final String SVG_PATH_ATTACHMENT_FG = "M13.742 4.47452C14.8449 5.42631 14.9696 7.08332 14.0158 8.18849L9.20059 13.7681C8.62889 14.4306 7.63324 14.5065 6.97013 13.9342C6.30688 13.3618 6.23154 12.3716 6.80816 11.7035L11.6208 6.12679C11.8108 5.90669 12.1436 5.88169 12.3638 6.07145C12.584 6.26149 12.6086 6.59504 12.4185 6.81522L7.60588 12.3919C7.41008 12.6188 7.43423 12.9442 7.65792 13.1373C7.87963 13.3286 8.21037 13.3027 8.40287 13.0797L13.2181 7.50006C13.7913 6.83582 13.7166 5.84442 13.0535 5.27225C12.8969 5.13616 12.7149 5.03162 12.518 4.96613C12.321 4.90068 12.1128 4.87547 11.9059 4.89066C11.6989 4.90588 11.4967 4.96129 11.3114 5.05486C11.1261 5.14846 10.9615 5.27841 10.8264 5.43603L6.00798 11.0194C5.05829 12.12 5.1806 13.7817 6.28169 14.732C7.38101 15.6807 9.04555 15.559 9.99439 14.4596L13.4372 10.4703C13.6273 10.2503 13.9602 10.2263 14.1803 10.4163C14.4003 10.6063 14.4247 10.9386 14.2349 11.1587L10.7921 15.1481C9.46301 16.688 7.13277 16.8583 5.59326 15.5297C4.05185 14.1994 3.88043 11.872 5.21025 10.3309L10.0299 4.74612C10.9817 3.64484 12.6373 3.52138 13.742 4.47452Z";
  /**
   * These are SVG path-data strings using absolute commands such as M, C, L, H, V and Z. Some
   * separate numbers with spaces only, while others put commas inside coordinate pairs, so any
   * parser fed these constants must accept both forms.
   */
  public static final String SVG_PATH_AUDIO_NOTE_FG = "M14.5 9.16699C14.7761 9.16701 15 9.39086 15 9.66699L14.9932 9.92383C14.8678 12.399 12.9425 14.399 10.5 14.6416V15.667H12C12.2761 15.667 12.5 15.8909 12.5 16.167C12.4998 16.443 12.276 16.667 12 16.667H8C7.72397 16.667 7.50018 16.443 7.5 16.167C7.5 15.8909 7.72386 15.667 8 15.667H9.5V14.6406C7.05744 14.3981 5.13225 12.3991 5.00684 9.92383L5 9.66699C5 9.39085 5.22386 9.16699 5.5 9.16699C5.77612 9.16701 6 9.39086 6 9.66699L6.00488 9.87207C6.11179 11.9858 7.85975 13.667 10 13.667C12.1399 13.6669 13.8877 11.9863 13.9951 9.87305L14 9.66699C14 9.39085 14.2239 9.16699 14.5 9.16699ZM10 4C11.6568 4.00002 13 5.34316 13 7V9.66699L12.9961 9.82129C12.9156 11.4063 11.605 12.667 10 12.667L9.8457 12.6631C8.31176 12.5854 7.08178 11.3552 7.00391 9.82129L7 9.66699V7C7 5.34315 8.34315 4 10 4ZM10 5C8.89543 5 8 5.89543 8 7V9.66699C8.00018 10.7714 8.89554 11.667 10 11.667C11.1044 11.667 11.9998 10.7714 12 9.66699V7C12 5.89544 11.1046 5.00002 10 5Z";
  public static final String SVG_PATH_COMMENT_FG = "M13.9078 5C14.511 5.00025 14.9996 5.48951 14.9996 6.09277V13.9072C14.9996 14.5105 14.511 14.9997 13.9078 15H11.2106C11.1777 15.0001 11.1471 15.0175 11.1305 15.0459L10.5211 16.0908C10.2138 16.6176 9.45241 16.6176 9.14514 16.0908L8.53577 15.0459C8.51916 15.0175 8.48859 15 8.45569 15H5.7594C5.156 15 4.66663 14.5106 4.66663 13.9072V6.09277C4.66663 5.48936 5.156 5.00002 5.7594 5H13.9078ZM5.7594 6C5.70828 6.00002 5.66663 6.04165 5.66663 6.09277V13.9072C5.66663 13.9584 5.70828 14 5.7594 14H8.45569C8.84428 14 9.20422 14.2063 9.40002 14.542L9.83264 15.2842L10.2672 14.542C10.463 14.2065 10.8221 14.0001 11.2106 14H13.9078C13.9588 13.9997 13.9996 13.9582 13.9996 13.9072V6.09277C13.9996 6.04179 13.9588 6.00025 13.9078 6H5.7594ZM12.2965 10.2031C12.5726 10.2032 12.7965 10.427 12.7965 10.7031C12.7965 10.9792 12.5726 11.203 12.2965 11.2031H7.37073C7.09459 11.2031 6.87073 10.9793 6.87073 10.7031C6.87073 10.427 7.09459 10.2031 7.37073 10.2031H12.2965ZM12.2965 7.83301C12.5725 7.83308 12.7963 8.05706 12.7965 8.33301C12.7965 8.6091 12.5726 8.83293 12.2965 8.83301H7.37073C7.09459 8.83301 6.87073 8.60915 6.87073 8.33301C6.8709 8.05702 7.09469 7.83301 7.37073 7.83301H12.2965Z";
  public static final String SVG_PATH_HYPERLINK_FG = "M11.0374 9.11079C12.247 9.98963 12.5157 11.6829 11.6371 12.8926L10.2061 14.8622C9.29279 16.1189 7.53312 16.3977 6.2762 15.4846C5.01927 14.5714 4.7407 12.8117 5.65377 11.5547L7.02221 9.67123C7.17967 9.4545 7.48342 9.40639 7.70015 9.56385C7.91668 9.72136 7.96414 10.0246 7.80673 10.2412L6.4383 12.1247C5.84015 12.9482 6.02329 14.101 6.84677 14.6993C7.67023 15.2975 8.8224 15.1149 9.42076 14.2916L10.8518 12.322C11.4155 11.5458 11.2435 10.4592 10.4674 9.89532L9.91121 9.49122L9.83795 9.42591C9.68571 9.25953 9.66578 9.00371 9.80327 8.81407C9.96073 8.59734 10.2645 8.54923 10.4812 8.70669L11.0374 9.11079ZM14.1453 4.65372C15.4021 5.567 15.6809 7.32665 14.7677 8.58359L13.3993 10.4671C13.2418 10.6835 12.938 10.7317 12.7213 10.5745C12.5049 10.417 12.4576 10.1137 12.6148 9.89709L13.9832 8.0136C14.5814 7.19011 14.3981 6.03739 13.5747 5.43904C12.7512 4.8408 11.5991 5.02328 11.0007 5.84672L9.56973 7.81632C9.00624 8.59255 9.178 9.67914 9.95408 10.243L10.5103 10.6471L10.5835 10.7124C10.7357 10.8788 10.7558 11.1347 10.6182 11.3242C10.4608 11.5407 10.1569 11.5889 9.94029 11.4316L9.38409 11.0275C8.17456 10.1487 7.906 8.45544 8.78442 7.24576L10.2154 5.27615C11.1287 4.01926 12.8883 3.74056 14.1453 4.65372Z";
  public static final String SVG_PATH_NOTE_FG = "M11.5516 4.40536C11.7465 4.21223 12.0608 4.21219 12.2557 4.40536L14.7645 6.89559C14.8588 6.98937 14.9119 7.11707 14.912 7.25008C14.9119 7.38327 14.859 7.5117 14.7645 7.60555L8.56724 13.7569C8.49601 13.8275 8.40507 13.8753 8.30649 13.8936L5.22251 14.464C5.0605 14.4938 4.89354 14.4419 4.7772 14.3253C4.66101 14.2085 4.61005 14.0419 4.64048 13.88L5.21567 10.8194C5.23443 10.7199 5.28348 10.628 5.35532 10.5567L11.5516 4.40536ZM6.16977 11.1563L5.75767 13.3468L7.97153 12.9376L11.8446 9.09286L10.0497 7.30379L6.16977 11.1563ZM10.7567 6.6036L12.5506 8.39266L13.703 7.25008L11.9041 5.46493L10.7567 6.6036Z";
  public static final String SVG_PATH_NOTE_FG2 = "M11.5516 4.40536L11.1377 3.98768L11.1373 3.98807L11.5516 4.40536ZM12.2557 4.40536L12.6699 3.98804L12.6697 3.98776L12.2557 4.40536ZM14.7645 6.89559L15.1791 6.47862L15.1787 6.47827L14.7645 6.89559ZM14.912 7.25008L15.5 7.25016V7.24977L14.912 7.25008ZM14.7645 7.60555L15.1787 8.02287L15.1788 8.02278L14.7645 7.60555ZM8.56724 13.7569L8.98104 14.1747L8.98147 14.1742L8.56724 13.7569ZM8.30649 13.8936L8.41342 14.4718L8.41382 14.4718L8.30649 13.8936ZM5.22251 14.464L5.32914 15.0422L5.32943 15.0421L5.22251 14.464ZM4.7772 14.3253L4.36044 14.7401L4.36087 14.7405L4.7772 14.3253ZM4.64048 13.88L5.21835 13.9886L5.21836 13.9886L4.64048 13.88ZM5.21567 10.8194L4.63785 10.7105L4.63779 10.7108L5.21567 10.8194ZM5.35532 10.5567L5.76956 10.974L5.76958 10.974L5.35532 10.5567ZM6.16977 11.1563L5.75547 10.7391L5.62572 10.8679L5.59191 11.0476L6.16977 11.1563ZM5.75767 13.3468L5.1798 13.238L5.02124 14.0808L5.86453 13.925L5.75767 13.3468ZM7.97153 12.9376L8.0784 13.5158L8.25693 13.4828L8.38578 13.3549L7.97153 12.9376ZM11.8446 9.09286L12.2588 9.51016L12.6783 9.09371L12.2597 8.6764L11.8446 9.09286ZM10.0497 7.30379L10.4648 6.88734L10.0504 6.47438L9.63535 6.88655L10.0497 7.30379ZM10.7567 6.6036L10.3425 6.18623L9.92296 6.60256L10.3415 7.01994L10.7567 6.6036ZM12.5506 8.39266L12.1354 8.80901L12.5494 9.22189L12.9646 8.81021L12.5506 8.39266ZM13.703 7.25008L14.117 7.66763L14.5379 7.25027L14.1172 6.83272L13.703 7.25008ZM11.9041 5.46493L12.3183 5.04757L11.9042 4.63654L11.49 5.04755L11.9041 5.46493ZM11.5516 4.40536L11.9655 4.82303C11.9313 4.85693 11.8762 4.85707 11.8418 4.82296L12.2557 4.40536L12.6697 3.98776C12.2455 3.56731 11.5617 3.56754 11.1377 3.98768L11.5516 4.40536ZM12.2557 4.40536L11.8415 4.82268L14.3503 7.31291L14.7645 6.89559L15.1787 6.47827L12.6699 3.98804L12.2557 4.40536ZM14.7645 6.89559L14.3499 7.31256C14.3331 7.29588 14.324 7.27356 14.324 7.2504L14.912 7.25008L15.5 7.24977C15.4998 6.96058 15.3845 6.68287 15.1791 6.47862L14.7645 6.89559ZM14.912 7.25008L14.324 7.25C14.324 7.22817 14.3324 7.20597 14.3502 7.18833L14.7645 7.60555L15.1788 8.02278C15.3856 7.81744 15.4999 7.53838 15.5 7.25016L14.912 7.25008ZM14.7645 7.60555L14.3503 7.18823L8.15301 13.3396L8.56724 13.7569L8.98147 14.1742L15.1787 8.02287L14.7645 7.60555ZM8.56724 13.7569L8.15343 13.3392C8.16526 13.3275 8.18083 13.3189 8.19916 13.3155L8.30649 13.8936L8.41382 14.4718C8.62931 14.4318 8.82676 14.3275 8.98104 14.1747L8.56724 13.7569ZM8.30649 13.8936L8.19957 13.3154L5.11558 13.8858L5.22251 14.464L5.32943 15.0421L8.41342 14.4718L8.30649 13.8936ZM5.22251 14.464L5.11587 13.8857C5.14401 13.8805 5.17278 13.8892 5.19353 13.9101L4.7772 14.3253L4.36087 14.7405C4.61431 14.9946 4.97699 15.1071 5.32914 15.0422L5.22251 14.464ZM4.7772 14.3253L5.19395 13.9105C5.21506 13.9317 5.22354 13.961 5.21835 13.9886L4.64048 13.88L4.0626 13.7713C3.99655 14.1227 4.10696 14.4854 4.36044 14.7401L4.7772 14.3253ZM4.64048 13.88L5.21836 13.9886L5.79355 10.928L5.21567 10.8194L4.63779 10.7108L4.0626 13.7714L4.64048 13.88ZM5.21567 10.8194L5.79349 10.9284C5.78999 10.9469 5.78143 10.9623 5.76956 10.974L5.35532 10.5567L4.94108 10.1394C4.78552 10.2938 4.67886 10.493 4.63785 10.7105L5.21567 10.8194ZM5.35532 10.5567L5.76958 10.974L11.9659 4.82264L11.5516 4.40536L11.1373 3.98807L4.94106 10.1394L5.35532 10.5567ZM6.16977 11.1563L5.59191 11.0476L5.1798 13.238L5.75767 13.3468L6.33553 13.4555L6.74764 11.2651L6.16977 11.1563ZM5.75767 13.3468L5.86453 13.925L8.0784 13.5158L7.97153 12.9376L7.86467 12.3594L5.6508 12.7686L5.75767 13.3468ZM7.97153 12.9376L8.38578 13.3549L12.2588 9.51016L11.8446 9.09286L11.4303 8.67556L7.55728 12.5203L7.97153 12.9376ZM11.8446 9.09286L12.2597 8.6764L10.4648 6.88734L10.0497 7.30379L9.63456 7.72025L11.4295 9.50931L11.8446 9.09286ZM10.0497 7.30379L9.63535 6.88655L5.75547 10.7391L6.16977 11.1563L6.58408 11.5736L10.464 7.72104L10.0497 7.30379ZM10.7567 6.6036L10.3415 7.01994L12.1354 8.80901L12.5506 8.39266L12.9658 7.97632L11.1719 6.18726L10.7567 6.6036ZM12.5506 8.39266L12.9646 8.81021L14.117 7.66763L13.703 7.25008L13.289 6.83254L12.1366 7.97512L12.5506 8.39266ZM13.703 7.25008L14.1172 6.83272L12.3183 5.04757L11.9041 5.46493L11.49 5.88229L13.2888 7.66744L13.703 7.25008ZM11.9041 5.46493L11.49 5.04755L10.3425 6.18623L10.7567 6.6036L11.1709 7.02097L12.3183 5.8823L11.9041 5.46493Z";
  public static final String SVG_PATH_NOTE_LOCK = "M 1.67754 6.48302 L 3.90098 8.70646 L 0.888299 11.7191 C 0.503868 12.1036 0.503868 12.7269 0.888299 13.1113 C 1.27273 13.4957 1.89602 13.4957 2.28045 13.1113 L 5.29313 10.0986 L 7.513 12.3185 C 8.22419 13.0297 9.43817 12.7095 9.70618 11.7401 L 11.0687 6.81167 C 11.1072 6.67238 11.1906 6.5497 11.306 6.46266 L 13.139 5.07967 C 13.2906 4.96528 13.3852 4.79083 13.3984 4.60137 C 13.4116 4.41191 13.342 4.22603 13.2078 4.09174 L 9.90785 0.791827 C 9.77444 0.658413 9.59006 0.588874 9.40177 0.600958 C 9.21348 0.613042 9.0395 0.70558 8.92424 0.854954 L 7.51731 2.67821 C 7.43105 2.79 7.31103 2.87098 7.17509 2.90914 L 2.25095 4.29122 C 1.28479 4.5624 0.967962 5.77344 1.67754 6.48302 Z";
  /**
   * This holds the same text as SVG_PATH_NOTE_FG. As identical literals, the two fields refer to
   * one interned String, but they are independent fields, so editing one leaves the other
   * unchanged.
   */
  public static final String SVG_PATH_NOTE_MASK = "M11.5516 4.40536C11.7465 4.21223 12.0608 4.21219 12.2557 4.40536L14.7645 6.89559C14.8588 6.98937 14.9119 7.11707 14.912 7.25008C14.9119 7.38327 14.859 7.5117 14.7645 7.60555L8.56724 13.7569C8.49601 13.8275 8.40507 13.8753 8.30649 13.8936L5.22251 14.464C5.0605 14.4938 4.89354 14.4419 4.7772 14.3253C4.66101 14.2085 4.61005 14.0419 4.64048 13.88L5.21567 10.8194C5.23443 10.7199 5.28348 10.628 5.35532 10.5567L11.5516 4.40536ZM6.16977 11.1563L5.75767 13.3468L7.97153 12.9376L11.8446 9.09286L10.0497 7.30379L6.16977 11.1563ZM10.7567 6.6036L12.5506 8.39266L13.703 7.25008L11.9041 5.46493L10.7567 6.6036Z";
  public static final String SVG_PATH_RESET_LAYOUT_ANY = "M 16 12 C 16 12 14.467 3.33372 6.667 3.33372 L 6.667 0 L 0 5.9995 L 6.667 11.599 L 6.667 7.75435 C 10.9 7.75435 13.792 8.12432 16 12 Z";
  public static final String SVG_PATH_RESOURCE_BG = "M 6.59725528,14.5964603 C 2.61325528,14.5964603 0.597255275,13.6604603 0.597255275,11.8124603 C 0.597255275,10.4924603 2.67725528,9.62846034 4.74925528,9.34046034 L 4.74925528,9.06846034 C 3.50925528,8.15646034 2.90125528,6.56446034 2.90125528,4.22046034 C 2.90125528,1.94846034 4.26125528,0.596460343 6.54125528,0.596460343 L 6.66125528,0.596460343 C 8.94125528,0.596460343 10.3012553,1.94846034 10.3012553,4.22046034 C 10.3012553,5.10046034 10.3012553,7.71646034 8.46125528,9.06846034 L 8.45325528,9.34046034 C 10.5252553,9.63646034 12.5972553,10.4924603 12.5972553,11.8124603 C 12.5972553,13.6604603 10.5812553,14.5964603 6.59725528,14.5964603 Z";
  /**
   * This begins with the full text of SVG_PATH_RESOURCE_BG and then adds a second subpath after
   * its closing Z. Editing the shared part in one constant does not carry over to the other.
   */
  public static final String SVG_PATH_RESOURCE_FG = "M 6.59725528,14.5964603 C 2.61325528,14.5964603 0.597255275,13.6604603 0.597255275,11.8124603 C 0.597255275,10.4924603 2.67725528,9.62846034 4.74925528,9.34046034 L 4.74925528,9.06846034 C 3.50925528,8.15646034 2.90125528,6.56446034 2.90125528,4.22046034 C 2.90125528,1.94846034 4.26125528,0.596460343 6.54125528,0.596460343 L 6.66125528,0.596460343 C 8.94125528,0.596460343 10.3012553,1.94846034 10.3012553,4.22046034 C 10.3012553,5.10046034 10.3012553,7.71646034 8.46125528,9.06846034 L 8.45325528,9.34046034 C 10.5252553,9.63646034 12.5972553,10.4924603 12.5972553,11.8124603 C 12.5972553,13.6604603 10.5812553,14.5964603 6.59725528,14.5964603 Z M 6.53504688,1.59646034 C 5.31420706,1.59646034 3.86786181,2.05106518 3.86786181,4.23787119 C 3.86786181,6.33845904 4.39663319,7.69443552 5.46972806,8.38418079 C 5.60969696,8.47039895 5.68745745,8.62715923 5.68745745,8.79959555 L 5.68745745,9.7558333 C 5.6952335,9.99881175 5.51638436,10.2026001 5.27532682,10.2339522 C 3.05915263,10.4690926 1.59725528,11.3234362 1.59725528,11.785879 C 1.59725528,13.2829398 4.31887269,13.5964603 6.59725528,13.5964603 C 8.87563786,13.5964603 11.5972553,13.2829398 11.5972553,11.785879 C 11.5972553,11.3234362 10.1275819,10.4612546 7.91918374,10.2339522 C 7.67812619,10.2026001 7.49927705,9.99097373 7.51482915,9.74799529 L 7.5381573,8.79175753 C 7.5381573,8.62715923 7.62369384,8.47823696 7.75588669,8.3920188 C 8.83675761,7.70227354 9.34220084,6.38548712 9.34220084,4.2457092 C 9.34220084,2.05890319 7.88807954,1.59646034 6.66723972,1.59646034 L 6.53504688,1.59646034 Z";
  public static final String SVG_PATH_SUPER_NOTE_FG = "M12.0254 4.13184C12.3682 4.16696 12.6895 4.32373 12.9287 4.57617L14.6035 6.34473C14.8581 6.61347 15.0009 6.96966 15.001 7.33984V14.5527L14.9932 14.7002C14.924 15.3814 14.3823 15.923 13.7012 15.9922L13.5527 16H6.44727L6.2998 15.9922C5.61844 15.9232 5.077 15.3815 5.00781 14.7002L5 14.5527V5.57129C5.00026 4.77219 5.64812 4.12408 6.44727 4.12402H11.8779L12.0254 4.13184ZM6.44727 4.99219C6.12773 4.99224 5.86843 5.2518 5.86816 5.57129V14.5527C5.86843 14.8722 6.12773 15.1308 6.44727 15.1309H13.5527C13.8723 15.1309 14.1316 14.8723 14.1318 14.5527V7.33984C14.1317 7.19185 14.0754 7.04885 13.9736 6.94141L12.2979 5.17285C12.1886 5.0578 12.0366 4.99222 11.8779 4.99219H6.44727ZM11.6787 8.46289C11.7492 8.29478 11.9414 8.21796 12.1084 8.29102L12.7227 8.56055C12.8897 8.63385 12.968 8.82982 12.8975 8.99805L11.1338 13.2061C11.1086 13.2662 11.0658 13.317 11.0117 13.3525L10.2637 13.8438C10.1855 13.8951 10.0801 13.8492 10.0625 13.7559L9.89453 12.8623C9.88245 12.7978 9.88986 12.731 9.91504 12.6709L11.6787 8.46289ZM8.90625 9.125C9.16515 9.125 9.375 9.33485 9.375 9.59375C9.37483 9.8525 9.16504 10.0625 8.90625 10.0625H7.34375C7.085 10.0625 6.87517 9.85247 6.875 9.59375C6.875 9.33488 7.08489 9.12505 7.34375 9.125H8.90625ZM10.1562 6.625C10.4151 6.625 10.625 6.83485 10.625 7.09375C10.6248 7.35244 10.415 7.5625 10.1562 7.5625H7.34375C7.08504 7.56245 6.87524 7.35241 6.875 7.09375C6.875 6.83488 7.08489 6.62505 7.34375 6.625H10.1562Z";
  public static final String SVG_PATH_TODO_BG1 = "M 15,0 C 18.9782,0 22.7936,1.58035 25.6066,4.3934 C 28.4196,7.20644 30,11.0218 30,15 C 30,18.9782 28.4196,22.7936 25.6066,25.6066 C 22.7936,28.4196 18.9782,30 15,30 C 11.0218,30 7.20644,28.4196 4.3934,25.6066 C 1.58035,22.7936 0,18.9782 0,15 C 0,11.0218 1.58035,7.20644 4.3934,4.3934 C 7.20644,1.58035 11.0218,0 15,0 Z";
  public static final String SVG_PATH_TODO_BG2 = "M 5.10051,5.1005 C 7.72601,2.475 11.287,1 15,1 C 18.713,1 22.274,2.475 24.8995,5.1005 C 27.525,7.72601 29,11.287 29,15 C 29,18.713 27.525,22.274 24.8995,24.8995 C 22.274,27.525 18.713,29 15 29,C 11.287 29,7.72601 27.525,5.1005 24.8995,C 2.475,22.274 1,18.713 1,15 C 1,11.287 2.475,7.72601 5.10051,5.1005 Z";
  public static final String SVG_PATH_TODO_FG = "M 8.70711,14.1924 C 8.31658,14.5829 8.31658,15.2161 8.70711,15.6066 L 12.9497,19.8492 C 13.3403,20.2397 13.9734,20.2397 14.364,19.8492 L 22.8492,11.3639 C 23.2398,10.9734 23.2398,10.3403 22.8492,9.94973 C 22.4587,9.5592 21.8256,9.5592 21.435,9.94973 L 13.6569,17.7279 L 10.1213,14.1924 C 9.7308,13.8018 9.09763,13.8018 8.70711,14.1924 Z";
  /**
   * This is the same text as SVG_PATH_TODO_BG1, and SVG_PATH_TODO_FINISH_FG matches
   * SVG_PATH_TODO_FG. Between the plain and FINISH sets, only the BG2 pair differs in text.
   */
  public static final String SVG_PATH_TODO_FINISH_BG1 = "M 15,0 C 18.9782,0 22.7936,1.58035 25.6066,4.3934 C 28.4196,7.20644 30,11.0218 30,15 C 30,18.9782 28.4196,22.7936 25.6066,25.6066 C 22.7936,28.4196 18.9782,30 15,30 C 11.0218,30 7.20644,28.4196 4.3934,25.6066 C 1.58035,22.7936 0,18.9782 0,15 C 0,11.0218 1.58035,7.20644 4.3934,4.3934 C 7.20644,1.58035 11.0218,0 15,0 Z";
  public static final String SVG_PATH_TODO_FINISH_BG2 = "M 5.10051,5.1005 C 7.72601,2.475 11.287,1 15,1 C 18.713,1 22.274,2.475 24.8995,5.1005 C 27.525,7.72601 29,11.287 29,15 C 29,18.713 27.525,22.274 24.8995,24.8995 C 22.274,27.525 18.713,29 15,29 C 11.287,29 7.72601,27.525 5.1005,24.8995 C 2.475,22.274 1,18.713 1,15 C 1,11.287 2.475,7.72601 5.10051,5.1005 Z";
  public static final String SVG_PATH_TODO_FINISH_FG = "M 8.70711,14.1924 C 8.31658,14.5829 8.31658,15.2161 8.70711,15.6066 L 12.9497,19.8492 C 13.3403,20.2397 13.9734,20.2397 14.364,19.8492 L 22.8492,11.3639 C 23.2398,10.9734 23.2398,10.3403 22.8492,9.94973 C 22.4587,9.5592 21.8256,9.5592 21.435,9.94973 L 13.6569,17.7279 L 10.1213,14.1924 C 9.7308,13.8018 9.09763,13.8018 8.70711,14.1924 Z";

  /**
   * This is declared after the SVG block, away from DOC_EXPORT_CONFIG and DOC_EXPORT_RANGE, but
   * its value follows the same doc_export_ prefix as theirs.
   */
  public static final String DOC_EXPORT_PDF_SIZE = "doc_export_pdf_size";//导出PDF页面尺寸
}
