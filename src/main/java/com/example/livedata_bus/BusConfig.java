/*
 * Holds the string keys handed to LiveDataBus.with, as ZipUtil does with BUS_KEY_EXCEPTION; only
 * the string value reaches the bus, never the field name. Most values repeat the lower-cased field
 * name, and the few that do not are marked below. Every field is a compile-time constant, so its
 * value is inlined into each class that reads it, and a changed value takes effect there only
 * after that class is recompiled.
 */
package com.example.livedata_bus;

/**
 * Only static constants and the implicit public constructor; nothing here keeps state or calls the
 * bus itself.
 */
public class BusConfig {

    /**
     * Each constant is a public static final String read as BusConfig.NAME; a sender and an
     * observer that should meet must both use the same value.
     */
    public static final String BUS_KEY_ACT_DOC_ACTION = "bus_key_act_doc_action";

    public static final String BUS_KEY_SET_OVERLAP = "bus_key_set_overlap";

    /**
     * The concatenation is a constant expression, folded at compile time into one string identical
     * to writing it out whole, so it is inlined like the rest.
     */
    public static final String BUS_KEY_DOC_FILE_ENCRYPT_CHANGE = "bus_key_doc_file_" + "encrypt" +
            "_change";

    /**
     * The four search keys are four distinct strings; choosing the wrong one puts a sender and an
     * observer on different keys.
     */
    public static final String BUS_KEY_FILE_SEARCH = "bus_key_file_search";
    public static final String BUS_KEY_FILE_SHARE_SEARCH = "bus_key_file_share_search";
    public static final String BUS_KEY_COLLECT_SEARCH = "bus_key_collect_search";
    public static final String BUS_KEY_FILE_CLOSE_SEARCH = "bus_key_file_close_search";

    public static final String BUS_KEY_DOC_ACTIVE_PAGE_CHANGE = "bus_key_doc_active_page_change";
    /**
     * This value begins with the whole text of the key above it but is a separate string, so an
     * equality-based lookup treats the two as unrelated keys.
     */
    public static final String BUS_KEY_DOC_ACTIVE_PAGE_DATA_CHANGE = "bus_key_doc_active_page_data_change";
    public static final String BUS_KEY_DOC_PAGE_FILL_CHANGE = "bus_key_doc_page_fill_change";
    public static final String BUS_KEY_DOC_PAGE_SIZE_CHANGE = "bus_key_doc_page_size_change";
    /**
     * Distinct from BUS_KEY_DOC_ACTION_MANAGER_CHANGE further down, whose value lacks the page
     * segment; the two are not interchangeable.
     */
    public static final String BUS_KEY_DOC_PAGE_ACTION_MANAGER_CHANGE = "bus_key_doc_page_action_manager_change";


    /**
     * The two payment-success keys are separate strings, so a listener that needs both outcomes
     * must observe both.
     */
    public static final String BUS_KEY_PAY_SUCCESS = "bus_key_pay_success";
    public static final String BUS_KEY_PAY_COMMON_SUCCESS = "bus_key_pay_common_success";

    public static final String BUS_KEY_PAY_COMMON_RESULT_URI = "bus_key_pay_common_result_uri";

    public static final String BUS_KEY_LIMIT_STYLUS = "bus_key_limit_stylus";

    public static final String BUS_KEY_DOC_EVENT = "bus_key_doc_event";

    public static final String BUS_KEY_USER_INFO_CHANGE = "bus_key_user_info_change";
    /**
     * Unlike most keys here, the value does not repeat the field name: it reads
     * bus_key_user_change, without the name segment, and a sender using a literal must match that.
     */
    public static final String BUS_KEY_USER_NAME_CHANGE = "bus_key_user_change"; // 登录/注销/修改
    public static final String BUS_KEY_LOGIN_CANCEL = "bus_key_login_cancel";
    public static final String BUS_KEY_INVALIDATE_LOGIN = "bus_key_invalidate_login";
    public static final String BUS_KEY_USER_BIND_WECHAT = "bus_key_user_bind_wechat";
    public static final String BUS_KEY_UPDATE_BIND_MOBILE = "bus_key_update_bind_mobile";
    public static final String BUS_KEY_MINE_CORNER_MARK = "bus_key_mine_corner_mark";
    /**
     * ZipUtil posts each exception it catches during extraction or compression here, typed as
     * Exception, before it falls back or returns false.
     */
    public static final String BUS_KEY_EXCEPTION = "bus_key_exception";

    public static final String BUS_KEY_STORAGE_CHANGE = "bus_key_storage_change"; // 存储路径变化
    public static final String BUS_KEY_IMPORT_FILE_CONVERT_POSTER = "bus_key_import_file_convert_poster";


    public static final String BUS_KEY_AUDIO_SINGLE_TIME_LIMIT = "bus_key_audio_single_time_limit";

    public static final String BUS_KEY_OUTLINE_SPAN_STATE = "bus_key_outline_span_state";

    public static final String BUS_KEY_MINDMAP_SPAN_STATE = "bus_key_mindmap_span_state";

    public static final String BUS_KEY_DOC_PARSE_RESULT = "bus_key_doc_parse_result";


    //<editor-fold desc="第三方平台广播">
    public static final String BUS_KEY_WECHAT_RESP_LOGIN = "bus_key_wechat_resp_login";
    public static final String BUS_KEY_WECHAT_RESP = "bus_key_wechat_resp";// 微信
    public static final String BUS_KEY_WECHAT_CANCEL = "bus_key_wechat_cancel";// 微信
    public static final String BUS_KEY_WEIBO_CANCEL = "bus_key_weibo_cancel";// 微博
    public static final String BUS_KEY_QQ_CANCEL = "bus_key_qq_cancel";// QQ
    //</editor-fold>

    //<editor-fold desc="Flutter广播">
    // Flutter返回到Android主页
    public static final String BUS_KEY_FLUTTER_BACK = "bus_key_flutter_back";
    //</editor-fold>

    public static final String BUS_KEY_DOC_KIWI_ERROR = "bus_key_doc_kiwi_error";


    // AI
    public static final String BUS_KEY_AI_ENABLE = "bus_key_ai_enable";
    /**
     * This value is a prefix of the three route keys that follow, yet each of them is its own
     * string and key.
     */
    public static final String BUS_KEY_AI_ROUTE_PATH = "bus_key_ai_route_path";
    public static final String BUS_KEY_AI_GENERATE_BY_TEXT = "bus_key_ai_generate_by_text";
    public static final String BUS_KEY_AI_ROUTE_PATH_MIND_ACTIVITY = "bus_key_ai_route_path_mind_activity";
    public static final String BUS_KEY_AI_ROUTE_PATH_NOTE_ACTIVITY = "bus_key_ai_route_path_note_activity";
    public static final String BUS_KEY_AI_ROUTE_PATH_FLUTTER_ACTIVITY = "bus_key_ai_route_path_flutter_activity";

    public static final String BUS_KEY_OUTLINE_EDIT_NOTE = "bus_key_outline_edit_note";
    /**
     * The value is spelled with attchment, which differs from the field name, so a sender or
     * observer that uses a literal must match the value, not the name.
     */
    public static final String BUS_KEY_OUTLINE_EDIT_ATTACHMENT = "bus_key_outline_edit_attchment";

    public static final String BUS_KEY_OUTLINE_HYPERLINK_SWITCH_TOPIC = "bus_key_outline_hyperlink_switch_topic";


    /**
     * XML failure and XML success use two separate keys, so a listener that needs both results
     * must observe both.
     */
    public static final String BUS_KEY_DOC_RESULT_XML_FAIL = "bus_key_doc_result_xml_fail";
    public static final String BUS_KEY_DOC_RESULT_XML_SUCCESS = "bus_key_doc_result_xml_success";
    public static final String BUS_KEY_DOC_RESULT_KIWI_SUCCESS = "bus_key_doc_result_kiwi_success";

    // 文档生命周期管理
    public static final String BUS_KEY_DOC_FILE_EXIT_RESULT = "bus_key_doc_file_exit_result";

    public static final String BUS_KEY_BACK_RUNNING = "bus_key_back_running";

    public static final String BUS_KEY_COVER_NUMS_CHANGED = "bus_key_cover_nums_changed";
    public static final String BUS_KEY_COVER_STATUS_CHANGED = "bus_key_cover_status_changed";
    public static final String BUS_KEY_COVER_LONG_PRESS = "bus_key_cover_long_press";

    public static final String BUS_KEY_COVER_ADD_PARAMS = "bus_key_cover_add_params";

    public static final String BUS_KEY_COVER_PROCESS_DOWN = "bus_key_cover_process_down";


    // 彩虹色变化
    public static final String BUS_KEY_DOC_RAINBOW_CHANGE = "bus_key_doc_rainbow_change";

    /**
     * Three delete-tip keys whose values differ only in the words between doc_delete and link_tip.
     */
    public static final String BUS_KEY_DOC_DELETE_CURRENT_SHAPE_LINK_TIP = "bus_key_doc_delete_current_shape_link_tip";
    public static final String BUS_KEY_DOC_DELETE_LINK_TIP = "bus_key_doc_delete_link_tip";
    public static final String BUS_KEY_DOC_DELETE_SHAPE_LINK_TIP = "bus_key_doc_delete_shape_link_tip";

    public static final String BUS_KEY_DOC_STYLE_FOLLOW_TIP = "bus_key_doc_style_follow_tip";

    public static final String BUS_KEY_DOC_LINE_EFFECT_CHANGE = "bus_key_doc_line_effect_change";
    public static final String BUS_KEY_DOC_CHANGE_DRILL = "bus_key_doc_change_drill";


    // 打开离线模板
    public static final String BUS_KEY_OPEN_OFFLINE_TEMPLATE = "bus_key_open_offline_template";

    public static final String BUS_KEY_COMMUNITY_WORK_INFO_UPDATE = "bus_key_community_work_info_update";

    public static final String BUS_KEY_COMMUNITY_WORK_INFO_OFFLINE = "bus_key_community_work_info_offline";


    public static final String BUS_KEY_BLACK_FRIEND_ACTIVITY = "bus_key_black_friend_activity";


    public static final String BUS_KEY_DOC_ACTIVE_SHAPE_CHANGE = "bus_key_doc_active_shape_change";

    public static final String BUS_KEY_CHANGE_BUTTON_STATE = "bus_key_change_button_state";

    public static final String BUS_KEY_CHANGE_EDIT_ITEM = "bus_key_change_edit_item";

    public static final String BUS_KEY_CHANGE_LANGUAGE = "bus_key_change_language";


    public static final String BUS_KEY_DOC_SHAPE_MARK_CHANGE = "bus_key_doc_shape_mark_change";


    public static final String BUS_KEY_DOC_SHAPE_TYPE_CHANGE = "bus_key_doc_shape_type_change";


    public static final String BUS_KEY_IS_SUBSCRIPTION = "bus_key_is_subscription";

    public static final String BUS_KEY_IS_REFUEL_SUBSCRIPTION = "bus_key_is_refuel_subscription";

    public static final String BUS_KEY_INVALIDATE_TPNS_TOKEN = "bus_key_invalidate_tpns_token";

    public static final String BUS_KEY_OCR_PIC_AI_GENERATE = "bus_key_ocr_pic_ai_generate";




    /**
     * The value omits the key segment that the other constants carry, so it cannot be rebuilt from
     * the usual bus_key_ prefix.
     */
    public static final String BUS_CREATE_DOC = "bus_create_doc";


    /**
     * The value ends in image_delete although the field speaks of a count change; senders and
     * observers meet on the value.
     */
    public static final String BUS_KEY_IMAGE_COUNT_CHANGE = "bus_key_image_delete";

    public static final String BUS_KEY_MINDMAP_EDIT_CURSOR_STATE = "bus_key_mindmap_edit_cursor_state";


    // 主页刷新文件
    public static final String BUS_KEY_PERSONAL_REFRESH_FILE_LIST = "bus_key_personal_refresh_file_list";

    // ocr图片解析结果
    public static final String BUS_KEY_OCR_RECOGNIZE_RESULT = "bus_key_ocr_recognize_result";

    public static final String BUS_KEY_IMPORT_ENCRYPTION_FILE = "bus_key_import_encryption_file";


    // 分支数量
    public static final String BUS_KEY_BRANCH_NUM = "bus_key_branch_num";

    // 修改分支数量
    public static final String BUS_KEY_UPDATE_BRANCH_NUMBER = "bus_key_update_branch_number";

    // 语音识别结果
    public static final String BUS_KEY_AUDIO_RECOGNIZE_RESULT = "bus_key_audio_recognize_result";

    // 语音输入次数
    public static final String BUS_KEY_AUDIO_INPUT_COUNT = "bus_key_audio_input_count";

    // 语音输入报错
    public static final String BUS_KEY_AUDIO_ERROR = "bus_key_audio_error";

    // 来自PDF的图片
    public static final String BUS_KEY_IMAGE_FROM_PDF = "bus_key_image_from_pdf";

    public static final String BUS_KEY_TRAVERSAL_LIMIT = "bus_key_traversal_limit";

    public static final String BUS_KEY_PDF_FINISH = "bus_key_pdf_finish";
    public static final String BUS_KEY_GENERATED_MAP_FINISH = "bus_key_generated_map_finish";
    public static final String BUS_KEY_CAMERA_FINISH = "bus_key_camera_finish";

    public static final String BUS_KEY_EDRAW_LINKS_ENABLE = "bus_key_edraw_links_enable";

    // MindMapActionManager 变化
    public static final String BUS_KEY_DOC_ACTION_MANAGER_CHANGE = "bus_key_doc_action_manager_change";

    // 插入返回的通知
    public static final String BUS_KEY_INSERT_FORMULA = "bus_key_insert_formula";
    public static final String BUS_KEY_INSERT_GENERATED = "bus_key_insert_generated";
    /**
     * The field name is mixed case, but its value is all lower case like the rest, so referring to
     * it through the field is what keeps callers in step.
     */
    public static final String BUS_KEY_Insert_Graffiti = "bus_key_insert_graffiti";
    public static final String BUS_KEY_INSERT_OTHER = "bus_key_insert_other";
    public static final String BUS_KEY_INSERT_SUCCESS = "bus_key_insert_success";
    public static final String BUS_KEY_INSERT_OTHER_OUTLINE = "bus_key_insert_other_outline";

    public static final String BUS_KEY_PARSE_DOC_ERROR = "bus_key_parse_doc_error";
    public static final String BUS_KEY_LAYOUT_CHANGE = "bus_key_layout_change";


    public static final String BUS_KEY_CUSTOM_COLOR_CONFIRM = "bus_key_custom_color_confirm";

    public static final String BUS_KEY_SUBSCRIPTION_CHANGE = "bus_key_subscription_change";

    public static final String BUS_KEY_SUPER_NOTE_REFRESH = "bus_key_super_note_refresh";

    public static final String BUS_KEY_UPDATE_MARK = "bus_key_update_mark";

    public static final String BUS_KEY_MULTI_SELECT_OPERATION = "bus_key_multi_select_operation";

    // 安装
    public static final String BUS_KEY_INSTALL_PACKAGES = "bus_key_install_packages";

    public static final String BUS_KEY_TASK_FINISH = "bus_key_task_finish";

    public static final String BUS_KEY_TASK_MANAGER_HAS_NO_TASK = "bus_key_task_manager_has_no_task";

    public static final String BUS_KEY_FILE_RECENT_CLEAR_ALL = "bus_key_file_recent_clear_all";
}
