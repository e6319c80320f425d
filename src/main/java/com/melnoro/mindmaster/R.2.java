package com.melnoro.mindmaster;

public final class R {

    public static final class layout {
        private layout() {
        }

        public static int fragment_text_color = 2131493253;

        public static int fragment_theme_color = 2131493254;

        public static int fragment_toggle_level = 2131493255;

        public static int fragment_topic_branch = 2131493256;

        public static int fragment_topic_set_layout = 2131493257;

        public static int fragment_topic_style = 2131493258;

        public static int fragment_topic_text = 2131493259;

        public static int fragment_update_passward = 2131493260;

        public static int fragment_update_pwd = 2131493261;

        public static int fragment_user_task = 2131493262;

        public static int fragment_validate_mobile = 2131493263;

        public static int fragment_web_common = 2131493264;

        public static int intro_dotview = 2131493265;

        public static int item_address = 2131493266;

        public static int item_ai_lang = 2131493267;

        public static int item_bubble_menu_in_edit = 2131493268;

        public static int item_check_in = 2131493269;

        public static int item_check_in2 = 2131493270;

        public static int item_cloud_file = 2131493271;

        public static int item_cloud_note = 2131493272;

        public static int item_comment = 2131493273;

        public static int item_comment_dialog = 2131493274;

        public static int item_common_title = 2131493275;

        public static int item_country = 2131493276;

        public static int item_cover_line_style = 2131493277;

        public static int item_create_doc = 2131493278;

        public static int item_create_doc2 = 2131493279;

        public static int item_create_doc_by_layout = 2131493280;

        public static int item_create_doc_by_template = 2131493281;

        public static int item_create_tab = 2131493282;

        public static int item_device = 2131493283;

        public static int item_doc_menu = 2131493284;

        public static int item_empty_footer = 2131493285;

        public static int item_exchange_point = 2131493286;

        public static int item_export_format = 2131493287;

        public static int item_feedback_add_pic = 2131493288;

        public static int item_feedback_pic = 2131493289;

        public static int item_font = 2131493290;

        public static int item_genarated_chat = 2131493291;

        public static int item_generated_options = 2131493292;

        public static int item_group_detail = 2131493293;

        public static int item_group_list = 2131493294;

        public static int item_homepage_attention = 2131493295;

        public static int item_homepage_attention_global = 2131493296;

        public static int item_hyperlink_dialog = 2131493297;

        public static int item_industry = 2131493298;

        public static int item_insert_common_function = 2131493299;

        public static int item_insert_latex = 2131493300;

        public static int item_insert_latex_group = 2131493301;

        public static int item_insert_mark = 2131493302;

        public static int item_insert_other = 2131493303;

        public static int item_language = 2131493304;

        public static int item_latex_template = 2131493305;

        public static int item_layout_attachment = 2131493306;

        public static int item_layout_comment = 2131493307;

        public static int item_layout_hyperlink = 2131493308;

        public static int item_layout_item = 2131493309;

        public static int item_line_height = 2131493310;

        public static int item_mark = 2131493311;

        public static int item_medal = 2131493312;

        public static int item_member_center = 2131493313;

        public static int item_member_gift = 2131493314;

        public static int item_member_gift_intro = 2131493315;

        public static int item_more_topic = 2131493316;

        public static int item_multi_select_action = 2131493317;

        public static int item_multi_select_file = 2131493318;

        public static int item_my_tag = 2131493319;

        public static int item_notify = 2131493320;

        public static int item_number_level = 2131493321;

        public static int item_offline_template_preview = 2131493322;

        public static int item_ope_file = 2131493323;

        public static int item_ope_tablet_file = 2131493324;

        public static int item_outline = 2131493325;

        public static int item_outline_footer = 2131493326;

        public static int item_outline_topic = 2131493327;

        public static int item_page_color = 2131493328;

        public static int item_page_dialog = 2131493329;

        public static int item_page_file = 2131493330;

        public static int item_page_fixed_color = 2131493331;

        public static int item_page_image_bg = 2131493332;

        public static int item_page_layout = 2131493333;

        public static int item_page_line_width = 2131493334;

        public static int item_page_preview = 2131493335;

        public static int item_page_set_selection = 2131493336;

        public static int item_page_shape = 2131493337;

        public static int item_page_theme = 2131493338;

        public static int item_page_theme_color = 2131493339;

        public static int item_permission = 2131493340;

        public static int item_pick_pic = 2131493341;

        public static int item_plan_rights_detail = 2131493342;

        public static int item_point_detail = 2131493343;

        public static int item_privilege = 2131493344;

        public static int item_privilege_detail = 2131493345;

        public static int item_privilege_head = 2131493346;

        public static int item_privilege_tail = 2131493347;

        public static int item_profession = 2131493348;

        public static int item_publish_file = 2131493349;

        public static int item_quick_start_menu = 2131493350;

        public static int item_quick_start_menu_table = 2131493351;

        public static int item_recent_file = 2131493352;

        public static int item_recharge = 2131493353;

        public static int item_recharge_plan = 2131493354;

        public static int item_redeem_goods = 2131493355;

        public static int item_refrence_origin = 2131493356;

        public static int item_search_file = 2131493357;

        public static int item_search_file_shape = 2131493358;

        public static int item_shape_layout = 2131493359;

        public static int item_share = 2131493360;

        public static int item_show_img = 2131493361;

        public static int item_simple_privilige = 2131493362;

        public static int item_speech_options = 2131493363;

        public static int item_subscription = 2131493364;

        public static int item_subscription_global = 2131493365;

        public static int item_tag_history = 2131493366;

        public static int item_tag_lv1 = 2131493367;

        public static int item_tag_lv2 = 2131493368;

        public static int item_tarot = 2131493369;

        public static int item_template = 2131493370;

        public static int item_template_academy = 2131493371;

        public static int item_template_layout = 2131493372;

        public static int item_template_layout_global = 2131493373;

        public static int item_text_color = 2131493374;

        public static int item_theme_custom = 2131493375;

        public static int item_topic = 2131493376;

        public static int item_topic_color = 2131493377;

        public static int item_tts_vcn = 2131493378;

        public static int item_unlock = 2131493379;

        public static int item_unlock_global = 2131493380;

        public static int item_update_content = 2131493381;

        public static int item_work_version = 2131493382;

        public static int layout_ai_analysis_tip = 2131493383;

        public static int layout_apply_note_window_size = 2131493384;

        public static int layout_apply_theme = 2131493385;

        public static int layout_apply_theme_global = 2131493386;

        public static int layout_bottom_shadow_container = 2131493387;

        public static int layout_canvas_scaling = 2131493388;

        public static int layout_choice_lang = 2131493389;

        public static int layout_community_type = 2131493390;

        public static int layout_consult_type_cn = 2131493391;

        public static int layout_consult_type_en = 2131493392;

        public static int layout_container = 2131493393;

        public static int layout_create_menu = 2131493394;

        public static int layout_dialog_page = 2131493395;

        public static int layout_dot_tip = 2131493396;

        public static int layout_dropdown_item = 2131493397;

        public static int layout_edit_bar = 2131493398;

        public static int layout_editor_cover_bottom_menu = 2131493399;

        public static int layout_editor_traversal_bottom_menu = 2131493400;

        public static int layout_editor_tts_bottom_menu = 2131493401;

        public static int layout_empty_state = 2131493402;

        public static int layout_export_img = 2131493403;

        public static int layout_export_pdf_page = 2131493404;

        public static int layout_export_pdf_size = 2131493405;

        public static int layout_export_set_item = 2131493406;

        public static int layout_export_set_item_2 = 2131493407;

        public static int layout_export_set_item_h = 2131493408;

        public static int layout_export_set_item_h2 = 2131493409;

        public static int layout_guide_mind = 2131493416;

        public static int layout_help = 2131493417;

        public static int layout_limited_gift = 2131493418;

        public static int layout_login_third = 2131493419;

        public static int layout_mainpage_content = 2131493420;

        public static int layout_mainpage_sidebar = 2131493421;

        public static int layout_member_center_payment = 2131493422;

        public static int layout_member_compare = 2131493423;

        public static int layout_mine_function = 2131493426;

        public static int layout_mine_product = 2131493427;

        public static int layout_navigation = 2131493428;

        public static int layout_new_page_apply_theme = 2131493429;

        public static int layout_new_page_apply_theme_global = 2131493430;

        public static int layout_not_login = 2131493431;

        public static int layout_ocr_confirm_result = 2131493432;

        public static int layout_ocr_crop = 2131493433;

        public static int layout_ocr_take_picture = 2131493434;

        public static int layout_operation_banner = 2131493435;

        public static int layout_operation_bottom_snackbar = 2131493436;

        public static int layout_operation_inner_listitem = 2131493437;

        public static int layout_outline_edit_bar = 2131493438;

        public static int layout_outline_item_attachment = 2131493439;

        public static int layout_outline_item_label = 2131493440;

        public static int layout_paintboard = 2131493441;

        public static int layout_pop_compress_pic = 2131493442;

        public static int layout_popupwindow_ocr_recog = 2131493443;

        public static int layout_publish_tag = 2131493444;

        public static int layout_publish_tag_community = 2131493445;

        public static int layout_publish_tag_community2 = 2131493446;

        public static int layout_quick_create = 2131493447;

        public static int layout_quick_start = 2131493448;

        public static int layout_quick_start_land = 2131493449;

        public static int layout_search_listory_tag = 2131493450;

        public static int layout_search_topic = 2131493451;

        public static int layout_select_community_type = 2131493452;

        public static int layout_share_coupon = 2131493453;

        public static int layout_show_page_menu = 2131493454;

        public static int layout_show_page_menu_bottom = 2131493455;

        public static int layout_show_page_menu_bottom_outline = 2131493456;

        public static int layout_show_page_menu_outline = 2131493457;

        public static int layout_show_page_menu_top = 2131493458;

        public static int layout_show_page_menu_top_outline = 2131493459;

        public static int layout_text_style_phone = 2131493466;

        public static int layout_tip_generated_text = 2131493467;

        public static int layout_to_unlock_bar = 2131493468;

        public static int layout_toggle_content_cn = 2131493470;

        public static int layout_toggle_content_en = 2131493471;

        public static int layout_view_picture_head = 2131493472;

        public static int list_footer_layout = 2131493473;

        public static int list_footer_to_login = 2131493474;

        public static int material_intro_card = 2131493482;

        public static int navigation_community_top_phone_global = 2131493519;

        public static int navigation_file_select = 2131493520;

        public static int navigation_file_select_phone_global = 2131493521;

        public static int navigation_file_top = 2131493522;

        public static int navigation_file_top_phone_global = 2131493523;

        public static int pageset_item_background_color = 2131493539;

        public static int pageset_item_more_color = 2131493540;

        public static int pageset_item_theme_color = 2131493541;

        public static int pop_custom_color = 2131493542;

        public static int pop_gridding_color = 2131493543;

        public static int popup_classification = 2131493544;

        public static int popup_classification_global = 2131493545;

        public static int popup_color_picker = 2131493546;

        public static int popup_community_balance = 2131493547;

        public static int popup_dropbox_cloud_more = 2131493548;

        public static int popup_dropbox_cloud_ope = 2131493549;

        public static int popup_edit_comment = 2131493550;

        public static int popup_file_sort = 2131493551;

        public static int popup_first_use_template_tip = 2131493552;

        public static int popup_item_class = 2131493553;

        public static int popup_item_class_global = 2131493554;

        public static int popup_item_label = 2131493555;

        public static int popup_item_label_global = 2131493556;

        public static int popup_keyboard_height = 2131493557;

        public static int popup_keyboard_ope_tip = 2131493558;

        public static int popup_menu_tip = 2131493559;

        public static int popup_page_menu = 2131493560;

        public static int popup_person_cloud_more = 2131493561;

        public static int popup_person_cloud_more_global = 2131493562;

        public static int popup_publish_tag_filter = 2131493563;

        public static int popup_publish_unreasonable_price = 2131493564;

        public static int popup_recognize_limit = 2131493565;

        public static int popup_shape_menu = 2131493566;

        public static int popup_text_style = 2131493567;

        public static int popup_user_mode = 2131493568;

        public static int popup_work_version = 2131493569;

        public static int spring_dot_layout = 2131493576;

        public static int tab_text_layout = 2131493579;

        public static int tasksnackbar_layout = 2131493580;

        public static int tasksnackbar_layout_include = 2131493581;

        public static int top_sheet_dialog = 2131493598;

        public static int tsnackbar_layout = 2131493599;

        public static int tsnackbar_layout_include = 2131493600;

        public static int view_ddv_drop_down = 2131493612;

        public static int view_topic_footer = 2131493613;

        public static int widget_layout_ai_chat = 2131493614;

        public static int widget_layout_create_file = 2131493615;

        public static int widget_layout_recent_file = 2131493616;

        public static int worm_dot_layout = 2131493620;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int bg_member_compare = 2131558400;

        public static int bg_widget_recent_file = 2131558401;

        public static int home_ic_ai_normal = 2131558402;

        public static int home_ic_ai_pressed = 2131558403;

        public static int home_ic_community_normal = 2131558404;

        public static int home_ic_community_pressed = 2131558405;

        public static int home_ic_file_normal = 2131558406;

        public static int home_ic_file_pressed = 2131558407;

        public static int home_ic_my_normal = 2131558408;

        public static int home_ic_my_pressed = 2131558409;

        public static int home_ic_poster_normal = 2131558410;

        public static int home_ic_poster_pressed = 2131558411;

        public static int ic_a_word = 2131558412;

        public static int ic_ai_explain = 2131558413;

        public static int ic_ai_extract = 2131558414;

        public static int ic_ai_generate_in_a_word = 2131558415;

        public static int ic_ai_generate_more = 2131558416;

        public static int ic_ai_generate_new_file = 2131558417;

        public static int ic_ai_generate_recording = 2131558418;

        public static int ic_ai_generate_set = 2131558419;

        public static int ic_ai_generate_take_photo = 2131558420;

        public static int ic_ai_report = 2131558421;

        public static int ic_arrow_right_white = 2131558422;

        public static int ic_camera_photo = 2131558423;

        public static int ic_check_in = 2131558424;

        public static int ic_close = 2131558425;

        public static int ic_cloud_note = 2131558426;

        public static int ic_create_more = 2131558427;

        public static int ic_create_more2 = 2131558428;

        public static int ic_create_newfile = 2131558429;

        public static int ic_custom_color = 2131558430;

        public static int ic_fresh = 2131558431;

        public static int ic_import_file = 2131558432;

        public static int ic_link = 2131558433;

        public static int ic_member_compare = 2131558434;

        public static int ic_menu_in_a_word = 2131558435;

        public static int ic_menu_link = 2131558436;

        public static int ic_menu_long_text = 2131558437;

        public static int ic_menu_media = 2131558438;

        public static int ic_menu_recording = 2131558439;

        public static int ic_menu_scan = 2131558440;

        public static int ic_mindmaster = 2131558441;

        public static int ic_more_format = 2131558442;

        public static int ic_new_cloud_note = 2131558443;

        public static int ic_new_vip = 2131558444;

        public static int ic_one_word = 2131558445;

        public static int ic_pc = 2131558446;

        public static int ic_privacy_police = 2131558447;

        public static int ic_ransack_memory = 2131558448;

        public static int ic_recording = 2131558449;

        public static int ic_recording2 = 2131558450;

        public static int ic_search_file = 2131558451;

        public static int ic_shoot = 2131558452;

        public static int ic_shoot2 = 2131558453;

        public static int ic_sort_file = 2131558454;

        public static int ic_top_file = 2131558455;

        public static int ic_user_mode_selected = 2131558456;

        public static int icon_head = 2131558457;

        public static int icon_to_remove_work = 2131558458;

        public static int iv_camera_photo = 2131558459;

        public static int iv_create_newfile = 2131558460;

        public static int iv_diversion_line = 2131558461;

        public static int iv_file_default = 2131558462;

        public static int iv_menu_more = 2131558463;

        public static int widget_ai_chat = 2131558464;

        public static int widget_create_file = 2131558465;

        public static int widget_ic_create = 2131558466;

        public static int widget_recent_file = 2131558467;
    }
}
