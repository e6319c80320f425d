package com.melnoro.edbean;

public final class R {

    public static final class drawable {
        public static int vector_connector_line = 2131233268;
        public static int vector_connector_arrow_dark = 2131233259;
        public static int vector_connector_arrow = 2131233258;
        public static int vector_connector_slash_dark = 2131233275;
        public static int vector_connector_slash = 2131233274;
        public static int vector_connector_curve = 2131233262;
        public static int vector_connector_curve_dark = 2131233265;
        public static int vector_connector_arc = 2131233256;
        public static int vector_connector_arc_dark = 2131233257;
        public static int vector_connector_sidearc = 2131233272;
        public static int vector_connector_sidearc_dark = 2131233273;
        public static int vector_connector_arrowarc = 2131233260;
        public static int vector_connector_arrowarc_dark = 2131233261;
        public static int vector_connector_slashround = 2131233276;
        public static int vector_connector_slashround_dark = 2131233277;
        public static int vector_connector_elbow = 2131233266;
        public static int vector_connector_elbow_dark = 2131233267;
        public static int vector_connector_roundelbow = 2131233270;
        public static int vector_connector_roundelbow_dark = 2131233271;
        public static int vector_connector_curve_convex = 2131233263;
        public static int vector_connector_curve_convex_dark = 2131233264;

        public static int vector_layout_sheet_left = 2131233467;
        public static int vector_layout_sheet_top = 2131233468;
        public static int vector_layout_top = 2131233474;
        public static int vector_layout_bottom = 2131233444;
        public static int vector_layout_right = 2131233463;
        public static int vector_layout_left = 2131233452;
        public static int vector_layout_top_bottom = 2131233475;

        public static int vector_layout_map = 2131233456;
        public static int vector_layout_map_bottom = 2131233457;
        public static int vector_layout_map_reverse = 2131233458;

        public static int vector_layout_timeline_top = 2131233473;
        public static int vector_layout_timeline_bottom = 2131233469;
        public static int vector_layout_timeline_right = 2131233472;
        public static int vector_layout_timeline_left = 2131233470;
        public static int vector_layout_timeline_return = 2131233471;

        public static int vector_layout_tree = 2131233476;
        public static int vector_layout_tree_up = 2131233482;
        public static int vector_layout_tree_left_up = 2131233478;
        public static int vector_layout_tree_right_up = 2131233481;
        public static int vector_layout_tree_left_bottom = 2131233477;
        public static int vector_layout_tree_right_bottom = 2131233480;

        public static int vector_layout_fish_left = 2131233449;
        public static int vector_layout_fish_right = 2131233450;
        public static int vector_layout_circle = 2131233448;
        public static int vector_layout_bracket_left = 2131233445;
        public static int vector_layout_bracket_right = 2131233446;
        public static int vector_layout_bubble = 2131233447;
        public static int vector_layout_sector = 2131233466;
        public static int vector_layout_matrix_row = 2131233460;
        public static int vector_layout_matrix_colum = 2131233459;



        public static int vector_item_layout_left_down = 2131233420;
        public static int vector_item_layout_left_up = 2131233421;
        public static int vector_item_layout_bracket_left = 2131233414;
        public static int vector_item_layout_bracket_right = 2131233415;
        public static int vector_item_layout_bubble = 2131233416;
        public static int vector_item_layout_circle = 2131233417;
        public static int vector_item_layout_sector = 2131233430;
        public static int vector_item_layout_fish_left = 2131233418;
        public static int vector_item_layout_fish_right = 2131233419;

        public static int vector_item_layout_logic_left = 2131233422;
        public static int vector_item_layout_logic_right = 2131233423;

        public static int vector_item_layout_map_down = 2131233424;
        public static int vector_item_layout_map_forward = 2131233425;
        public static int vector_item_layout_map_reverse = 2131233426;

        public static int vector_item_layout_org_down = 2131233427;
        public static int vector_item_layout_org_up = 2131233428;
        public static int vector_item_layout_org_up_bottom = 2131233429;

        public static int vector_item_layout_tree_down = 2131233438;
        public static int vector_item_layout_tree_up = 2131233443;
        public static int vector_item_layout_tree_left_down = 2131233439;
        public static int vector_item_layout_tree_left_up = 2131233440;
        public static int vector_item_layout_tree_right_down = 2131233441;
        public static int vector_item_layout_tree_right_up = 2131233442;

        public static int vector_item_layout_sheet_left = 2131233431;
        public static int vector_item_layout_sheet_up = 2131233432;

        public static int vector_item_layout_timeline_down = 2131233433;
        public static int vector_item_layout_timeline_up = 2131233437;
        public static int vector_item_layout_timeline_left = 2131233434;
        public static int vector_item_layout_timeline_right = 2131233435;
        public static int vector_item_layout_timeline_s_style = 2131233436;

        public static int theme_fish_77 = 2131232811;
        public static int theme_fish_78 = 2131232812;
        public static int theme_fish_79 = 2131232813;
        public static int theme_fish_80 = 2131232814;
        public static int theme_fish_81 = 2131232815;
        public static int theme_fish_82 = 2131232816;
        public static int theme_fish_83 = 2131232817;
        public static int theme_fish_84 = 2131232818;
        public static int theme_fish_85 = 2131232819;
        public static int theme_fish_86 = 2131232820;
        public static int theme_fish_87 = 2131232821;
        public static int theme_fish_88 = 2131232822;
        public static int theme_fish_89 = 2131232823;
        public static int theme_fish_90 = 2131232824;
        public static int theme_fish_91 = 2131232825;
        public static int theme_fish_92 = 2131232826;
        public static int theme_fish_93 = 2131232827;
        public static int theme_fish_94 = 2131232828;

        public static int theme_map_40 = 2131232829;
        public static int theme_map_41 = 2131232830;
        public static int theme_map_42 = 2131232831;
        public static int theme_map_43 = 2131232832;
        public static int theme_map_44 = 2131232833;
        public static int theme_map_45 = 2131232834;
        public static int theme_map_46 = 2131232835;
        public static int theme_map_47 = 2131232836;
        public static int theme_map_48 = 2131232837;
        public static int theme_map_49 = 2131232838;
        public static int theme_map_50 = 2131232839;
        public static int theme_map_51 = 2131232840;
        public static int theme_map_52 = 2131232841;
        public static int theme_map_53 = 2131232842;
        public static int theme_map_54 = 2131232843;
        public static int theme_map_55 = 2131232844;
        public static int theme_map_56 = 2131232845;
        public static int theme_map_57 = 2131232846;
        public static int theme_map_58 = 2131232847;
        public static int theme_map_59 = 2131232848;
        public static int theme_map_60 = 2131232849;
        public static int theme_map_61 = 2131232850;
        public static int theme_map_62 = 2131232851;
        public static int theme_map_63 = 2131232852;
        public static int theme_map_64 = 2131232853;
        public static int theme_map_65 = 2131232854;
        public static int theme_map_66 = 2131232855;
        public static int theme_map_67 = 2131232856;
        public static int theme_map_68 = 2131232857;
        public static int theme_map_69 = 2131232858;
        public static int theme_map_70 = 2131232859;
        public static int theme_map_71 = 2131232860;
        public static int theme_map_72 = 2131232861;
        public static int theme_map_73 = 2131232862;
        public static int theme_map_74 = 2131232863;
        public static int theme_map_75 = 2131232864;
        public static int theme_map_76 = 2131232865;
        public static int theme_map_77 = 2131232866;
        public static int theme_map_78 = 2131232867;
        public static int theme_map_79 = 2131232868;
        public static int theme_map_80 = 2131232869;
        public static int theme_map_81 = 2131232870;
        public static int theme_map_82 = 2131232871;
        public static int theme_map_83 = 2131232872;
        public static int theme_map_84 = 2131232873;
        public static int theme_map_85 = 2131232874;
        public static int theme_map_86 = 2131232875;
        public static int theme_map_87 = 2131232876;
        public static int theme_map_88 = 2131232877;
        public static int theme_map_89 = 2131232878;
        public static int theme_map_90 = 2131232879;
        public static int theme_map_91 = 2131232880;
        public static int theme_map_92 = 2131232881;
        public static int theme_map_93 = 2131232882;
        public static int theme_map_94 = 2131232883;

        public static int theme_org_40 = 2131232884;
        public static int theme_org_41 = 2131232885;
        public static int theme_org_42 = 2131232886;
        public static int theme_org_43 = 2131232887;
        public static int theme_org_44 = 2131232888;
        public static int theme_org_45 = 2131232889;
        public static int theme_org_46 = 2131232890;
        public static int theme_org_47 = 2131232891;
        public static int theme_org_48 = 2131232892;
        public static int theme_org_49 = 2131232893;
        public static int theme_org_50 = 2131232894;
        public static int theme_org_51 = 2131232895;
        public static int theme_org_52 = 2131232896;
        public static int theme_org_53 = 2131232897;
        public static int theme_org_54 = 2131232898;
        public static int theme_org_55 = 2131232899;
        public static int theme_org_56 = 2131232900;
        public static int theme_org_57 = 2131232901;
        public static int theme_org_58 = 2131232902;
        public static int theme_org_59 = 2131232903;
        public static int theme_org_60 = 2131232904;
        public static int theme_org_61 = 2131232905;
        public static int theme_org_62 = 2131232906;
        public static int theme_org_63 = 2131232907;
        public static int theme_org_64 = 2131232908;
        public static int theme_org_65 = 2131232909;
        public static int theme_org_66 = 2131232910;
        public static int theme_org_67 = 2131232911;
        public static int theme_org_68 = 2131232912;
        public static int theme_org_69 = 2131232913;
        public static int theme_org_70 = 2131232914;
        public static int theme_org_71 = 2131232915;
        public static int theme_org_72 = 2131232916;
        public static int theme_org_73 = 2131232917;
        public static int theme_org_74 = 2131232918;
        public static int theme_org_75 = 2131232919;
        public static int theme_org_76 = 2131232920;
        public static int theme_org_77 = 2131232921;
        public static int theme_org_78 = 2131232922;
        public static int theme_org_79 = 2131232923;
        public static int theme_org_80 = 2131232924;
        public static int theme_org_81 = 2131232925;
        public static int theme_org_82 = 2131232926;
        public static int theme_org_83 = 2131232927;
        public static int theme_org_84 = 2131232928;
        public static int theme_org_85 = 2131232929;
        public static int theme_org_86 = 2131232930;
        public static int theme_org_87 = 2131232931;
        public static int theme_org_88 = 2131232932;
        public static int theme_org_89 = 2131232933;
        public static int theme_org_90 = 2131232934;
        public static int theme_org_91 = 2131232935;
        public static int theme_org_92 = 2131232936;
        public static int theme_org_93 = 2131232937;
        public static int theme_org_94 = 2131232938;

        public static int theme_sector_40 = 2131232939;
        public static int theme_sector_41 = 2131232940;
        public static int theme_sector_42 = 2131232941;
        public static int theme_sector_43 = 2131232942;
        public static int theme_sector_44 = 2131232943;
        public static int theme_sector_45 = 2131232944;
        public static int theme_sector_46 = 2131232945;
        public static int theme_sector_47 = 2131232946;
        public static int theme_sector_48 = 2131232947;
        public static int theme_sector_49 = 2131232948;
        public static int theme_sector_50 = 2131232949;
        public static int theme_sector_51 = 2131232950;
        public static int theme_sector_52 = 2131232951;
        public static int theme_sector_53 = 2131232952;
        public static int theme_sector_54 = 2131232953;
        public static int theme_sector_55 = 2131232954;
        public static int theme_sector_56 = 2131232955;
        public static int theme_sector_57 = 2131232956;
        public static int theme_sector_58 = 2131232957;
        public static int theme_sector_59 = 2131232958;
        public static int theme_sector_60 = 2131232959;
        public static int theme_sector_61 = 2131232960;
        public static int theme_sector_62 = 2131232961;
        public static int theme_sector_63 = 2131232962;
        public static int theme_sector_64 = 2131232963;
        public static int theme_sector_65 = 2131232964;
        public static int theme_sector_66 = 2131232965;
        public static int theme_sector_67 = 2131232966;
        public static int theme_sector_68 = 2131232967;
        public static int theme_sector_69 = 2131232968;
        public static int theme_sector_70 = 2131232969;
        public static int theme_sector_71 = 2131232970;
        public static int theme_sector_72 = 2131232971;
        public static int theme_sector_73 = 2131232972;
        public static int theme_sector_74 = 2131232973;
        public static int theme_sector_75 = 2131232974;
        public static int theme_sector_76 = 2131232975;
        public static int theme_sector_77 = 2131232976;
        public static int theme_sector_78 = 2131232977;
        public static int theme_sector_79 = 2131232978;
        public static int theme_sector_80 = 2131232979;
        public static int theme_sector_81 = 2131232980;
        public static int theme_sector_82 = 2131232981;
        public static int theme_sector_83 = 2131232982;
        public static int theme_sector_84 = 2131232983;
        public static int theme_sector_85 = 2131232984;
        public static int theme_sector_86 = 2131232985;
        public static int theme_sector_87 = 2131232986;
        public static int theme_sector_88 = 2131232987;
        public static int theme_sector_89 = 2131232988;
        public static int theme_sector_90 = 2131232989;
        public static int theme_sector_91 = 2131232990;
        public static int theme_sector_92 = 2131232991;
        public static int theme_sector_93 = 2131232992;
        public static int theme_sector_94 = 2131232993;

        public static int theme_timeline_40 = 2131232994;
        public static int theme_timeline_41 = 2131232995;
        public static int theme_timeline_42 = 2131232996;
        public static int theme_timeline_43 = 2131232997;
        public static int theme_timeline_44 = 2131232998;
        public static int theme_timeline_45 = 2131232999;
        public static int theme_timeline_46 = 2131233000;
        public static int theme_timeline_47 = 2131233001;
        public static int theme_timeline_48 = 2131233002;
        public static int theme_timeline_49 = 2131233003;
        public static int theme_timeline_50 = 2131233004;
        public static int theme_timeline_51 = 2131233005;
        public static int theme_timeline_52 = 2131233006;
        public static int theme_timeline_53 = 2131233007;
        public static int theme_timeline_54 = 2131233008;
        public static int theme_timeline_55 = 2131233009;
        public static int theme_timeline_56 = 2131233010;
        public static int theme_timeline_57 = 2131233011;
        public static int theme_timeline_58 = 2131233012;
        public static int theme_timeline_59 = 2131233013;
        public static int theme_timeline_60 = 2131233014;
        public static int theme_timeline_61 = 2131233015;
        public static int theme_timeline_62 = 2131233016;
        public static int theme_timeline_63 = 2131233017;
        public static int theme_timeline_64 = 2131233018;
        public static int theme_timeline_65 = 2131233019;
        public static int theme_timeline_66 = 2131233020;
        public static int theme_timeline_67 = 2131233021;
        public static int theme_timeline_68 = 2131233022;
        public static int theme_timeline_69 = 2131233023;
        public static int theme_timeline_70 = 2131233024;
        public static int theme_timeline_71 = 2131233025;
        public static int theme_timeline_72 = 2131233026;
        public static int theme_timeline_73 = 2131233027;
        public static int theme_timeline_74 = 2131233028;
        public static int theme_timeline_75 = 2131233029;
        public static int theme_timeline_76 = 2131233030;
        public static int theme_timeline_77 = 2131233031;
        public static int theme_timeline_78 = 2131233032;
        public static int theme_timeline_79 = 2131233033;
        public static int theme_timeline_80 = 2131233034;
        public static int theme_timeline_81 = 2131233035;
        public static int theme_timeline_82 = 2131233036;
        public static int theme_timeline_83 = 2131233037;
        public static int theme_timeline_84 = 2131233038;
        public static int theme_timeline_85 = 2131233039;
        public static int theme_timeline_86 = 2131233040;
        public static int theme_timeline_87 = 2131233041;
        public static int theme_timeline_88 = 2131233042;
        public static int theme_timeline_89 = 2131233043;
        public static int theme_timeline_90 = 2131233044;
        public static int theme_timeline_91 = 2131233045;
        public static int theme_timeline_92 = 2131233046;
        public static int theme_timeline_93 = 2131233047;
        public static int theme_timeline_94 = 2131233048;

        public static int vector_stop = 2131233711;
        public static int vector_mark_todo = 2131233500;
        public static int vector_mark_todo_finish = 2131233501;
        public static int vector_play = 2131233625;
        public static int vector_tip = 2131233746;
        public static int vector_ai = 2131233164;
        public static int vector_close_grey = 2131233208;
        public static int vector_close_white = 2131233209;

        public static int watermark_export_logo = 2131233782;
        public static int watermark_export_rtlogo = 2131233784;
        public static int watermark_export_rtlogo_global = 2131233785;
        public static int watermark_export_logo_global = 2131233783;

        public static int wheel = 2131233788;


        private drawable() {
        }
    }

    public static final class id {
        public static int ivMinimize = 2131297323;
        public static int ivFirstRowLast = 2131297315;
        public static int ivFirstRowNext = 2131297316;
        public static int ivCustom = 2131297313;
        public static int tvCustom = 2131299295;
        public static int ivSecondRowLast = 2131297328;
        public static int ivSecondRowNext = 2131297329;
        public static int vpFirstRow = 2131300670;
        public static int vpSecondRow = 2131300671;
        public static int ivRestoreSize = 2131297327;

        public static int linear_delete = 2131298255;
        public static int linear_paste = 2131298280;
        public static int linear_copy = 2131298241;
        public static int tv_menu_copy = 2131299826;
        public static int tv_menu_paste = 2131299829;
        public static int tv_menu_delete = 2131299827;
        public static int iv_menu_copy = 2131297674;
        public static int iv_menu_paste = 2131297706;
        public static int iv_menu_delete = 2131297676;

        public static int recyclerView = 2131298846;
        public static int grid_menu = 2131297221;

        public static int ll_grid_menu_divider = 2131298431;

        public static int iv_close = 2131297418;
        public static int tv_add_calendar = 2131299342;
        public static int ll_menu_list = 2131298463;
        public static int iv_menu_icon = 2131297687;
        public static int tv_menu_item = 2131299828;
        public static int iv_menu_item = 2131297695;
        public static int iv_collopse_menu = 2131297437;

        public static int iv_play = 2131297827;
        public static int tv_time = 2131300209;

        public static int iv_expanded_menu = 2131297520;
        public static int bubble_menu_page_view = 2131296453;
        public static int bubble_menu_collopsed_view = 2131296451;
        public static int bubble_menu_expanded_view = 2131296452;
        public static int tv_show_scale = 2131300127;

        private id() {
        }
    }

    public static final class layout {
        public static int layout_float_menu_page = 2131493413;
        public static int layout_float_menu_popup_window = 2131493414;
        public static int layout_float_menu_minimizi_popup_window = 2131493412;
        public static int layout_grid_menu_divider = 2131493415;
        public static int layout_float_menu_collopsed = 2131493410;
        public static int layout_float_menu_expanded = 2131493411;
        public static int layout_menu_item = 2131493424;
        public static int layout_menu_item_collopsed = 2131493425;
        public static int fragment_page_bubble_menu = 2131493174;
        public static int bubble_intro_todo = 2131492970;
        public static int bubble_audio_play = 2131492969;
        public static int bubble_show_scale = 2131492972;
        public static int bubble_multi_select = 2131492971;

        private layout() {
        }
    }

    public static final class string {
        public static int access_token_str = 2131755050;
        public static int account_or_pwd_error = 2131755051;
        public static int account_pwd_error = 2131755052;
        public static int account_security_url = 2131755053;
        public static int action_content = 2131755054;
        public static int action_crop = 2131755055;
        public static int action_view = 2131755056;
        public static int advice_str = 2131755057;


        // bubble ai generate
        public static int ai_generate_dot_cost = 2131755182;
        public static int ai_generate_estimate_dot_cost = 2131755213;
        public static int ai_generate_by_picture = 2131755181;
        public static int ai_generate_a_word = 2131755174;
        public static int ai_generate_ai_explain = 2131755175;
        public static int ai_generate_ai_sumup = 2131755178;
        public static int ai_generate_ai_sumup_note = 2131755179;
        public static int ai_generate_ai_sumup_note_v2 = 2131755180;
        public static int ai_generate_ai_explain_note = 2131755176;
        public static int ai_generate_ai_explain_note_v2 = 2131755177;

        public static int ai_generate_file_limit = 2131755214;

        public static int ai_generate_error_emptyTxt = 2131755210;
        public static int ai_generate_error_overText = 2131755212;
        public static int ai_generate_error_invalid = 2131755211;

        // error code
        public static int ai_generate_error_2406 = 2131755184;
        public static int ai_generate_error_3000 = 2131755185;
        public static int ai_generate_error_3001 = 2131755186;
        public static int ai_generate_error_3003 = 2131755187;
        public static int ai_generate_error_3004 = 2131755188;
        public static int ai_generate_error_3005 = 2131755189;
        public static int ai_generate_error_3006 = 2131755190;
        public static int ai_generate_error_3008 = 2131755191;
        public static int ai_generate_error_3010 = 2131755192;
        public static int ai_generate_error_3011 = 2131755193;
        public static int ai_generate_error_3012 = 2131755194;
        public static int ai_generate_error_3016 = 2131755195;
        public static int ai_generate_error_ERROR = 2131755199;
        public static int ai_generate_error_BUSY = 2131755197;
        public static int ai_generate_error_TIMEOUT = 2131755209;
        public static int ai_generate_error_HANDSTOP = 2131755202;

        public static int ai_generate_error_LIMIT = 2131755204;
        public static int ai_generate_error_REFUSE = 2131755208;
        public static int ai_generate_error_ILLEGAL = 2131755203;
        public static int ai_generate_error_OFF = 2131755205;
        public static int ai_generate_error_OVERTEXT = 2131755206;
        public static int ai_generate_error_COMMON = 2131755198;
        public static int ai_generate_error_POINTEMPTY = 2131755207;
        public static int ai_generate_error_EXPIRED = 2131755200;
        public static int ai_generate_error_FORBIDDEN = 2131755201;

        public static int ai_generate_error_500 = 2131755196;
        public static int ai_generate_error_109999 = 2131755183;
        public static int Relationships_str = 2131755017;
        public static int ShapeID_str = 2131755018;
        public static int Share_str = 2131755019;
        public static int Target_str = 2131755020;
        public static int Template_str = 2131755021;
        public static int PageID_str = 2131755015;
        public static int Personal_str = 2131755016;
        public static int MindMaster_str = 2131755013;
        public static int MapFile_str = 2131755011;
        public static int DarkTheme_Str = 2131755008;
        public static int Id_str = 2131755010;
        public static int Eresources = 2131755009;

        public static int PNG = 2131755014;

        public static int MarkSheet = 2131755012;

        public static int about = 2131755049;

    }
}
