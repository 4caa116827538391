/*
 * Maps drawable resource names to the int IDs that Android resource calls accept, as one flat
 * table of public static final int constants with no methods and no mutable state. Each value
 * starts with 0x7f07 and the entries differ only in their low 16 bits, which rise by one from each
 * entry to the next. Other code reads a constant by name and passes the number to the platform,
 * which resolves it to the packaged drawable. The values are compile-time constants, so classes
 * that use them copy the numbers when compiled rather than reading this class at run time.
 */
package com.pelderio.smartvideophone.dadi;

/**
 * The class is final and holds only static constants, so it works as a namespace rather than
 * something to extend. Each field is a constant expression, so it can be a case label in a switch
 * over resource IDs, and javac folds its value into every class that names it. If a number here
 * changes, every such class must be recompiled, or it keeps using the old number.
 */
public final class R$drawable {
    /**
     * This is index 0, since the low 16 bits of 0x7f070000 are 0x0000. Any value reads the same
     * way: abc_btn_check_material, 0x7f070004, is index 4, the fifth entry. Every constant here
     * shares the upper half 0x7f07, so two IDs from this class differ only in their low half.
     */
    public static final int aa = 0x7f070000;
    /**
     * The 83 names with this prefix take indices 1 through 83, directly after aa at index 0. 'a'
     * followed by end-of-name sorts ahead of any longer name that starts with 'a', which is why aa
     * comes first.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070001;
    public static final int abc_action_bar_item_background_material = 0x7f070002;
    public static final int abc_btn_borderless_material = 0x7f070003;
    public static final int abc_btn_check_material = 0x7f070004;
    /**
     * The _000 and _015 suffixes sort as plain strings, so these two names are neighbours at
     * 0x7f070005 and 0x7f070006. Their closeness comes only from name order; nothing in the shown
     * code links the two drawables.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070005;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070006;
    public static final int abc_btn_colored_material = 0x7f070007;
    public static final int abc_btn_default_mtrl_shape = 0x7f070008;
    public static final int abc_btn_radio_material = 0x7f070009;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07000a;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f07000b;
    /**
     * The five-digit suffixes follow the same string order: 00001 lands at 0x7f07000c and 00012 at
     * 0x7f07000d. Leading zeros keep string order and numeric order the same for these two.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07000c;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07000d;
    public static final int abc_cab_background_internal_bg = 0x7f07000e;
    public static final int abc_cab_background_top_material = 0x7f07000f;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070010;
    public static final int abc_control_background_material = 0x7f070011;
    public static final int abc_dialog_material_background = 0x7f070012;
    public static final int abc_edit_text_material = 0x7f070013;
    public static final int abc_ic_ab_back_material = 0x7f070014;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070015;
    public static final int abc_ic_clear_material = 0x7f070016;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070017;
    public static final int abc_ic_go_search_api_material = 0x7f070018;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070019;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f07001a;
    public static final int abc_ic_menu_overflow_material = 0x7f07001b;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07001c;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07001d;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07001e;
    public static final int abc_ic_search_api_material = 0x7f07001f;
    public static final int abc_ic_star_black_16dp = 0x7f070020;
    public static final int abc_ic_star_black_36dp = 0x7f070021;
    public static final int abc_ic_star_black_48dp = 0x7f070022;
    public static final int abc_ic_star_half_black_16dp = 0x7f070023;
    public static final int abc_ic_star_half_black_36dp = 0x7f070024;
    public static final int abc_ic_star_half_black_48dp = 0x7f070025;
    public static final int abc_ic_voice_search_api_material = 0x7f070026;
    /**
     * Names that differ only in a last word such as dark or light sit on consecutive IDs, here
     * 0x27 and 0x28 (39 and 40). The list_selector entries below repeat the same pairing.
     */
    public static final int abc_item_background_holo_dark = 0x7f070027;
    public static final int abc_item_background_holo_light = 0x7f070028;
    public static final int abc_list_divider_mtrl_alpha = 0x7f070029;
    public static final int abc_list_focused_holo = 0x7f07002a;
    public static final int abc_list_longpressed_holo = 0x7f07002b;
    public static final int abc_list_pressed_holo_dark = 0x7f07002c;
    public static final int abc_list_pressed_holo_light = 0x7f07002d;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f07002e;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f07002f;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070030;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070031;
    public static final int abc_list_selector_holo_dark = 0x7f070032;
    public static final int abc_list_selector_holo_light = 0x7f070033;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070034;
    public static final int abc_popup_background_mtrl_mult = 0x7f070035;
    public static final int abc_ratingbar_indicator_material = 0x7f070036;
    public static final int abc_ratingbar_material = 0x7f070037;
    public static final int abc_ratingbar_small_material = 0x7f070038;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070039;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003a;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003b;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003c;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003d;
    public static final int abc_seekbar_thumb_material = 0x7f07003e;
    public static final int abc_seekbar_tick_mark_material = 0x7f07003f;
    public static final int abc_seekbar_track_material = 0x7f070040;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070041;
    public static final int abc_spinner_textfield_background_material = 0x7f070042;
    public static final int abc_switch_thumb_material = 0x7f070043;
    public static final int abc_switch_track_mtrl_alpha = 0x7f070044;
    public static final int abc_tab_indicator_material = 0x7f070045;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f070046;
    public static final int abc_text_cursor_material = 0x7f070047;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070048;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f070049;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f07004a;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f07004b;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f07004c;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f07004d;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f07004e;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f07004f;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070050;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070051;
    public static final int abc_textfield_search_material = 0x7f070052;
    /**
     * At 0x53, which is 83, this is the last abc_ entry. The next name starts a new prefix one
     * index later, with no gap between the groups.
     */
    public static final int abc_vector_test = 0x7f070053;
    /**
     * ac_module_ names follow because the second letters compare 'b' before 'c'. Each _list/_show
     * pair is adjacent, for example 0x54 and 0x55 here. A matching _show ID is therefore its _list
     * ID plus one, but only as a fact of name order.
     */
    public static final int ac_module_chejiahao_list = 0x7f070054;
    public static final int ac_module_chejiahao_show = 0x7f070055;
    public static final int ac_module_fortyfive_and_carnum_list = 0x7f070056;
    public static final int ac_module_fortyfive_and_carnum_show = 0x7f070057;
    public static final int ac_module_jiaojingzhengming_list = 0x7f070058;
    public static final int ac_module_jiaojingzhengming_show = 0x7f070059;
    public static final int ac_module_jiashizheng_list = 0x7f07005a;
    public static final int ac_module_jiashizheng_show = 0x7f07005b;
    public static final int ac_module_pengzhuangbuwei_list = 0x7f07005c;
    public static final int ac_module_pengzhuangbuwei_show = 0x7f07005d;
    public static final int ac_module_qitaziliao_list = 0x7f07005e;
    public static final int ac_module_qitaziliao_show = 0x7f07005f;
    public static final int ac_module_shenfenzheng_list = 0x7f070060;
    public static final int ac_module_shenfenzheng_show = 0x7f070061;
    public static final int ac_module_shiguquanjing_beimian_list = 0x7f070062;
    public static final int ac_module_shiguquanjing_beimian_show = 0x7f070063;
    public static final int ac_module_shiguquanjing_zhengmian_list = 0x7f070064;
    public static final int ac_module_shiguquanjing_zhengmian_show = 0x7f070065;
    /**
     * turn_left sorts before turn_right, and both sort before the red_btn_ names because 'j' comes
     * before 'r'. That puts the arrows at 0x66–0x67 and the red button set at 0x68–0x6c.
     */
    public static final int ac_module_tp_jiantou_turn_left = 0x7f070066;
    public static final int ac_module_tp_jiantou_turn_right = 0x7f070067;
    public static final int ac_module_tp_red_btn_bg = 0x7f070068;
    public static final int ac_module_tp_red_btn_jiantou_turn_left_normal = 0x7f070069;
    public static final int ac_module_tp_red_btn_jiantou_turn_left_pressed = 0x7f07006a;
    public static final int ac_module_tp_red_btn_jiantou_turn_right_normal = 0x7f07006b;
    public static final int ac_module_tp_red_btn_jiantou_turn_right_pressed = 0x7f07006c;
    public static final int ac_module_xingshizheng_list = 0x7f07006d;
    public static final int ac_module_xingshizheng_show = 0x7f07006e;
    public static final int ac_module_yinhangka_list = 0x7f07006f;
    public static final int ac_module_yinhangka_show = 0x7f070070;
    /**
     * A bare name sorts ahead of any longer name it is a prefix of. So activity_btn_video takes
     * 0x71, and its _border, _normal and _pressed forms take 0x72 to 0x74.
     */
    public static final int activity_btn_video = 0x7f070071;
    public static final int activity_btn_video_border = 0x7f070072;
    public static final int activity_btn_video_normal = 0x7f070073;
    public static final int activity_btn_video_pressed = 0x7f070074;
    /**
     * The fasong base name and its _normal and _pressed forms take 0x75–0x77. The next name,
     * jianpan, does not share that stem, so it starts the following run at 0x78.
     */
    public static final int activity_service_online_btn_fasong = 0x7f070075;
    public static final int activity_service_online_btn_fasong_normal = 0x7f070076;
    public static final int activity_service_online_btn_fasong_pressed = 0x7f070077;
    public static final int activity_service_online_btn_jianpan = 0x7f070078;
    public static final int activity_service_online_btn_jump = 0x7f070079;
    public static final int activity_service_online_btn_sign_name = 0x7f07007a;
    public static final int activity_service_online_btn_update_name = 0x7f07007b;
    public static final int activity_service_online_btn_voice = 0x7f07007c;
    public static final int activity_service_online_btn_wanchengpaizhao = 0x7f07007d;
    public static final int activity_service_online_chat_img_introduce = 0x7f07007e;
    public static final int activity_service_online_chat_img_photo = 0x7f07007f;
    public static final int activity_service_online_chat_img_takephoto = 0x7f070080;
    public static final int activity_service_online_chat_img_zhiyin = 0x7f070081;
    public static final int activity_service_online_img_kefu = 0x7f070082;
    public static final int activity_service_online_img_more = 0x7f070083;
    public static final int activity_service_online_img_myself = 0x7f070084;
    public static final int activity_service_online_img_people = 0x7f070085;
    public static final int activity_service_online_img_tuoyuan = 0x7f070086;
    public static final int activity_set_phonenum_dialog_border = 0x7f070087;
    public static final int activity_setting_btn_cancel_border = 0x7f070088;
    public static final int activity_setting_btn_sure_border = 0x7f070089;
    public static final int activity_settingactivity_btn_cancel = 0x7f07008a;
    public static final int activity_settingactivity_btn_sure = 0x7f07008b;
    /**
     * add_normal and add_pressed, at 0x8c and 0x8d, have no bare add entry before them. A
     * _normal/_pressed pair does not always come with a plain base name.
     */
    public static final int add_normal = 0x7f07008c;
    public static final int add_pressed = 0x7f07008d;
    public static final int adj = 0x7f07008e;
    public static final int adj_left = 0x7f07008f;
    public static final int animation_dashed_box = 0x7f070090;
    public static final int arrow_normal = 0x7f070091;
    public static final int attorney_carbox = 0x7f070092;
    public static final int attorney_idbox = 0x7f070093;
    /**
     * balloon_l at 0x94 is followed by balloon_l_pressed and balloon_l_selector at 0x95 and 0x96.
     * Only then does balloon_r begin at 0x97, because every name that begins with balloon_l sorts
     * before balloon_r.
     */
    public static final int balloon_l = 0x7f070094;
    public static final int balloon_l_pressed = 0x7f070095;
    public static final int balloon_l_selector = 0x7f070096;
    public static final int balloon_r = 0x7f070097;
    public static final int balloon_r_pressed = 0x7f070098;
    public static final int balloon_r_selector = 0x7f070099;
    /**
     * These two IDs, 0x9a and 0x9b, follow the balloon group directly, since 'b' then 'd' sorts
     * after 'b' then 'a'.
     */
    public static final int bdbd_button_normal = 0x7f07009a;
    public static final int bdbd_button_pressed = 0x7f07009b;
    public static final int bg_black_line = 0x7f07009c;
    public static final int bg_bottom_black_line = 0x7f07009d;
    public static final int bg_bottom_left_black_line = 0x7f07009e;
    public static final int bg_bottom_right_black_line = 0x7f07009f;
    public static final int bg_call = 0x7f0700a0;
    public static final int bg_call_press = 0x7f0700a1;
    public static final int bg_link = 0x7f0700a2;
    public static final int bg_link_press = 0x7f0700a3;
    public static final int bg_movie_add_shoot = 0x7f0700a4;
    public static final int bg_square = 0x7f0700a5;
    public static final int bg_top_left_black_line = 0x7f0700a6;
    public static final int bg_top_right_black_line = 0x7f0700a7;
    public static final int bg_transparent = 0x7f0700a8;
    public static final int bg_user_guide = 0x7f0700a9;
    public static final int bgd_relatly_line = 0x7f0700aa;
    public static final int biaoqian_one = 0x7f0700ab;
    public static final int biaoqian_two = 0x7f0700ac;
    public static final int bill_service_bdbd_bg = 0x7f0700ad;
    public static final int bill_service_bdry_bg = 0x7f0700ae;
    public static final int bill_service_bdxx_bg = 0x7f0700af;
    public static final int bill_service_clxx_bg = 0x7f0700b0;
    public static final int bill_service_dzbd_bg = 0x7f0700b1;
    public static final int bill_service_dzfp_bg = 0x7f0700b2;
    public static final int bill_service_pdcx_bg = 0x7f0700b3;
    public static final int bill_service_xcsp_bg = 0x7f0700b4;
    /**
     * bill_service_ names come first because 's' sorts before 'u' in bill_upload_. Their last
     * letters set their internal order from bdbd (0xad) through xcsp (0xb4).
     */
    public static final int bill_upload_photo_normal = 0x7f0700b5;
    public static final int bill_upload_photo_pressed = 0x7f0700b6;
    public static final int black_background = 0x7f0700b7;
    public static final int blue_circle = 0x7f0700b8;
    public static final int blue_line = 0x7f0700b9;
    public static final int blue_line_button_bg = 0x7f0700ba;
    public static final int bt_nobgd = 0x7f0700bb;
    public static final int btn_style_alert_dialog_button = 0x7f0700bc;
    public static final int btn_style_alert_dialog_button_normal = 0x7f0700bd;
    public static final int btn_style_alert_dialog_button_pressed = 0x7f0700be;
    public static final int btn_upload_type = 0x7f0700bf;
    public static final int bubble = 0x7f0700c0;
    public static final int bubbleself = 0x7f0700c1;
    public static final int button_cross = 0x7f0700c2;
    public static final int button_orange = 0x7f0700c3;
    /**
     * The bare camera_btn at 0xc4 comes before its _normal and _pressed forms. The
     * camera_camerabutton_ names come next, because camera_btn is a prefix match that ends sooner.
     */
    public static final int camera_btn = 0x7f0700c4;
    public static final int camera_btn_normal = 0x7f0700c5;
    public static final int camera_btn_pressed = 0x7f0700c6;
    public static final int camera_camerabutton_port_selected = 0x7f0700c7;
    public static final int camera_camerabutton_port_unselected = 0x7f0700c8;
    public static final int camera_home_port_selected = 0x7f0700c9;
    public static final int camera_port_home = 0x7f0700ca;
    public static final int camera_preview_photo = 0x7f0700cb;
    public static final int camera_preview_photo_selected = 0x7f0700cc;
    public static final int camera_right_bar = 0x7f0700cd;
    public static final int cancel = 0x7f0700ce;
    public static final int case_details_right_arrow = 0x7f0700cf;
    public static final int case_list_progress_jiantou = 0x7f0700d0;
    public static final int chat_item_icon_bg_selector = 0x7f0700d1;
    public static final int chat_time_block = 0x7f0700d2;
    public static final int chejiahao = 0x7f0700d3;
    public static final int chepaihao = 0x7f0700d4;
    /**
     * String order puts the frames in the order _0, _1, _10, _11, _2 … _9. So _10 at 0x7f0700d8
     * and _11 at 0x7f0700d9 fall between _1 at 0x7f0700d7 and _2 at 0x7f0700da. Adding a step to
     * common_loading3_0 reaches _10 on the second step rather than _2, so each frame has to be
     * named on its own.
     */
    public static final int common_loading3 = 0x7f0700d5;
    public static final int common_loading3_0 = 0x7f0700d6;
    public static final int common_loading3_1 = 0x7f0700d7;
    public static final int common_loading3_10 = 0x7f0700d8;
    public static final int common_loading3_11 = 0x7f0700d9;
    public static final int common_loading3_2 = 0x7f0700da;
    public static final int common_loading3_3 = 0x7f0700db;
    public static final int common_loading3_4 = 0x7f0700dc;
    public static final int common_loading3_5 = 0x7f0700dd;
    public static final int common_loading3_6 = 0x7f0700de;
    public static final int common_loading3_7 = 0x7f0700df;
    public static final int common_loading3_8 = 0x7f0700e0;
    public static final int common_loading3_9 = 0x7f0700e1;
    /**
     * common_loading4 repeats the same layout 13 entries later. Each of its values is the matching
     * common_loading3 value plus 0x0d. For example, _0 is 0x7f0700e3 against 0x7f0700d6, and _9 is
     * 0x7f0700ee against 0x7f0700e1. The string-order split between _1, _10, _11 and _2 is the
     * same here.
     */
    public static final int common_loading4 = 0x7f0700e2;
    public static final int common_loading4_0 = 0x7f0700e3;
    public static final int common_loading4_1 = 0x7f0700e4;
    public static final int common_loading4_10 = 0x7f0700e5;
    public static final int common_loading4_11 = 0x7f0700e6;
    public static final int common_loading4_2 = 0x7f0700e7;
    public static final int common_loading4_3 = 0x7f0700e8;
    public static final int common_loading4_4 = 0x7f0700e9;
    public static final int common_loading4_5 = 0x7f0700ea;
    public static final int common_loading4_6 = 0x7f0700eb;
    public static final int common_loading4_7 = 0x7f0700ec;
    public static final int common_loading4_8 = 0x7f0700ed;
    public static final int common_loading4_9 = 0x7f0700ee;
    /**
     * The bare name again comes first at 0xef. Its _normal and _pressed forms follow at 0xf0 and
     * 0xf1.
     */
    public static final int dadianhua = 0x7f0700ef;
    public static final int dadianhua_normal = 0x7f0700f0;
    public static final int dadianhua_pressed = 0x7f0700f1;
    public static final int dashed_box = 0x7f0700f2;
    public static final int default_pic_loading_back = 0x7f0700f3;
    public static final int dialog_bg_shape = 0x7f0700f4;
    public static final int dialog_loading_bg = 0x7f0700f5;
    public static final int dialog_phone_set_bg = 0x7f0700f6;
    public static final int dialog_phone_set_btn = 0x7f0700f7;
    /**
     * The plain _normal name is a prefix of _normal_pressed, so it sorts first: 0xf8 comes before
     * 0xf9.
     */
    public static final int dialog_phone_set_btn_sure_normal = 0x7f0700f8;
    public static final int dialog_phone_set_btn_sure_normal_pressed = 0x7f0700f9;
    public static final int dialog_phone_set_edt_bg = 0x7f0700fa;
    public static final int dingsundan_case_num = 0x7f0700fb;
    public static final int dingsundan_fengexian = 0x7f0700fc;
    public static final int dingsundan_gantanhao = 0x7f0700fd;
    public static final int dingsundan_img_bg = 0x7f0700fe;
    public static final int dingsundan_sign_name_normal = 0x7f0700ff;
    public static final int dingsundan_sign_name_pressed = 0x7f070100;
    public static final int dingsundan_update_name_normal = 0x7f070101;
    public static final int dingsundan_update_name_pressed = 0x7f070102;
    public static final int edittext_background = 0x7f070103;
    public static final int fanhui = 0x7f070104;
    public static final int flashauto_press = 0x7f070105;
    public static final int flashclose = 0x7f070106;
    public static final int flashclose_press = 0x7f070107;
    public static final int flashopen = 0x7f070108;
    public static final int flashopen_press = 0x7f070109;
    /**
     * The three focus_ names share the prefix focus_focus. focus_failed sorts before focused and
     * focusing because '_' (0x5F) is lower than any lowercase letter.
     */
    public static final int focus_focus_failed = 0x7f07010a;
    public static final int focus_focused = 0x7f07010b;
    public static final int focus_focusing = 0x7f07010c;
    public static final int glimmerratingbar = 0x7f07010d;
    public static final int gray_circle = 0x7f07010e;
    public static final int gray_line = 0x7f07010f;
    public static final int gray_radius = 0x7f070110;
    public static final int hand_word_bg = 0x7f070111;
    public static final int help_hard_test_normal = 0x7f070112;
    public static final int help_hard_test_pressed = 0x7f070113;
    /**
     * Each home_icon_ stem is followed at once by its _pressed twin. home_icon_num_bg has no twin
     * and sits between the lpxz and syzn pairs, purely by letter order.
     */
    public static final int home_icon_lpxz_normal = 0x7f070114;
    public static final int home_icon_lpxz_pressed = 0x7f070115;
    public static final int home_icon_num_bg = 0x7f070116;
    public static final int home_icon_syzn_normal = 0x7f070117;
    public static final int home_icon_syzn_pressed = 0x7f070118;
    public static final int home_icon_sz_normal = 0x7f070119;
    public static final int home_icon_sz_pressed = 0x7f07011a;
    public static final int home_icon_wd_normal = 0x7f07011b;
    public static final int home_icon_wd_pressed = 0x7f07011c;
    public static final int home_icon_xlc_normal = 0x7f07011d;
    public static final int home_icon_xlc_pressed = 0x7f07011e;
    public static final int home_top = 0x7f07011f;
    public static final int huatong = 0x7f070120;
    public static final int huatong_normal = 0x7f070121;
    public static final int huatong_pressed = 0x7f070122;
    /**
     * The ibtn_ group starts here at 0x123, which is 291, and runs to ibtn_video_play at 0x146.
     * That is 36 entries in a row.
     */
    public static final int ibtn_bdbd_photo = 0x7f070123;
    public static final int ibtn_bdbd_sumit = 0x7f070124;
    public static final int ibtn_bill_photo_upload = 0x7f070125;
    public static final int ibtn_cfg_reg = 0x7f070126;
    public static final int ibtn_flash_auto = 0x7f070127;
    public static final int ibtn_flash_close = 0x7f070128;
    public static final int ibtn_flash_open = 0x7f070129;
    public static final int ibtn_help_hard_test = 0x7f07012a;
    public static final int ibtn_login_log = 0x7f07012b;
    public static final int ibtn_login_log_normal = 0x7f07012c;
    public static final int ibtn_login_log_pressed = 0x7f07012d;
    public static final int ibtn_main_bill = 0x7f07012e;
    public static final int ibtn_main_icon_lpxz = 0x7f07012f;
    public static final int ibtn_main_icon_syzn = 0x7f070130;
    public static final int ibtn_main_icon_sz = 0x7f070131;
    public static final int ibtn_main_icon_wd = 0x7f070132;
    public static final int ibtn_main_icon_xlc = 0x7f070133;
    public static final int ibtn_main_report = 0x7f070134;
    public static final int ibtn_main_self = 0x7f070135;
    public static final int ibtn_main_user = 0x7f070136;
    public static final int ibtn_online_item_select = 0x7f070137;
    public static final int ibtn_online_ocr_camera = 0x7f070138;
    public static final int ibtn_online_report_location = 0x7f070139;
    public static final int ibtn_online_report_next = 0x7f07013a;
    public static final int ibtn_photo_left = 0x7f07013b;
    public static final int ibtn_photo_published_upload = 0x7f07013c;
    public static final int ibtn_photo_right = 0x7f07013d;
    /**
     * The numeric suffixes 110, 120 and 95550 are compared as strings. Here that happens to match
     * numeric order, because the first digits are 1, 1 and 9.
     */
    public static final int ibtn_popup_dlg_110 = 0x7f07013e;
    public static final int ibtn_popup_dlg_120 = 0x7f07013f;
    public static final int ibtn_popup_dlg_95550 = 0x7f070140;
    public static final int ibtn_popup_dlg_close = 0x7f070141;
    public static final int ibtn_popup_dlg_no = 0x7f070142;
    public static final int ibtn_title_back = 0x7f070143;
    public static final int ibtn_video_middle_play = 0x7f070144;
    public static final int ibtn_video_pause = 0x7f070145;
    public static final int ibtn_video_play = 0x7f070146;
    public static final int ic_case = 0x7f070147;
    /**
     * ic_launcher is 0x7f070148, index 328. Code that passes it around holds only this number, so
     * the image it stands for is whatever the build packaged under that name.
     */
    public static final int ic_launcher = 0x7f070148;
    public static final int icon = 0x7f070149;
    public static final int icon_addpic_focused = 0x7f07014a;
    public static final int icon_addpic_unfocused = 0x7f07014b;
    public static final int icon_app = 0x7f07014c;
    public static final int icon_bulb = 0x7f07014d;
    public static final int icon_data_select = 0x7f07014e;
    public static final int icon_dingsundan = 0x7f07014f;
    public static final int icon_dingsundan_blue = 0x7f070150;
    public static final int icon_down = 0x7f070151;
    public static final int icon_exclamation = 0x7f070152;
    public static final int icon_gear = 0x7f070153;
    public static final int icon_hand_blue = 0x7f070154;
    public static final int icon_left = 0x7f070155;
    public static final int icon_off = 0x7f070156;
    public static final int icon_on = 0x7f070157;
    public static final int icon_phone = 0x7f070158;
    public static final int icon_phone2 = 0x7f070159;
    public static final int icon_photo = 0x7f07015a;
    public static final int icon_right = 0x7f07015b;
    public static final int icon_shutiao = 0x7f07015c;
    public static final int icon_take_photo = 0x7f07015d;
    public static final int icon_up = 0x7f07015e;
    public static final int icon_user_guide = 0x7f07015f;
    public static final int icon_video = 0x7f070160;
    public static final int image_video = 0x7f070161;
    public static final int imagebutton_blue_car_bg = 0x7f070162;
    public static final int imagebutton_home = 0x7f070163;
    public static final int imagebutton_photo = 0x7f070164;
    public static final int imagebutton_picture = 0x7f070165;
    public static final int img_case_num = 0x7f070166;
    public static final int img_chakan_yes = 0x7f070167;
    public static final int img_dingsun_no = 0x7f070168;
    public static final int img_dingsun_yes = 0x7f070169;
    public static final int img_lisuan_no = 0x7f07016a;
    public static final int img_lisuan_yes = 0x7f07016b;
    public static final int img_my_case = 0x7f07016c;
    public static final int img_pay_no = 0x7f07016d;
    public static final int img_pay_yes = 0x7f07016e;
    public static final int img_photo_uplode = 0x7f07016f;
    public static final int img_service_online = 0x7f070170;
    public static final int img_setting = 0x7f070171;
    public static final int imgbg = 0x7f070172;
    public static final int jiashizheng = 0x7f070173;
    public static final int jiashizheng_xingshizheng = 0x7f070174;
    public static final int left_person = 0x7f070175;
    public static final int lianxian_service_online = 0x7f070176;
    public static final int liaotiankuangbeijing = 0x7f070177;
    public static final int line = 0x7f070178;
    /**
     * The double underscore sorts before location_marker because '_' is lower than 'm'. That is
     * why this entry comes first at 0x179, ahead of 0x17a and 0x17b.
     */
    public static final int location__pressed = 0x7f070179;
    public static final int location_marker = 0x7f07017a;
    public static final int location_normal = 0x7f07017b;
    public static final int login_kuang = 0x7f07017c;
    public static final int logo = 0x7f07017d;
    public static final int loser_btn_ok = 0x7f07017e;
    public static final int loser_casenumber = 0x7f07017f;
    public static final int loser_casetime = 0x7f070180;
    public static final int loser_img_local = 0x7f070181;
    public static final int loser_img_pinjia_bad = 0x7f070182;
    public static final int loser_img_pinjia_good = 0x7f070183;
    public static final int loser_img_time = 0x7f070184;
    public static final int loser_line = 0x7f070185;
    public static final int loser_rect_editext = 0x7f070186;
    public static final int loser_rect_round = 0x7f070187;
    public static final int main_bill_normal = 0x7f070188;
    public static final int main_bill_pressed = 0x7f070189;
    /**
     * main_msg_normal has no _pressed partner. main_report_normal therefore follows it directly at
     * 0x18b, so a _pressed ID cannot be assumed to be _normal plus one.
     */
    public static final int main_msg_normal = 0x7f07018a;
    public static final int main_report_normal = 0x7f07018b;
    public static final int main_report_pressed = 0x7f07018c;
    public static final int main_self_normal = 0x7f07018d;
    public static final int main_self_pressed = 0x7f07018e;
    public static final int main_title_bg = 0x7f07018f;
    public static final int main_user_normal = 0x7f070190;
    public static final int main_user_pressed = 0x7f070191;
    public static final int mark = 0x7f070192;
    public static final int my_case_list_bg = 0x7f070193;
    public static final int my_case_list_item_bg = 0x7f070194;
    public static final int mycase_listview_adapter_item_border = 0x7f070195;
    public static final int mycaselistview_border = 0x7f070196;
    /**
     * The notification_ names sort by the word after the prefix. Within notification_bg, the bare
     * name comes first at 0x198, then the _low forms, then the _normal forms.
     */
    public static final int notification_action_background = 0x7f070197;
    public static final int notification_bg = 0x7f070198;
    public static final int notification_bg_low = 0x7f070199;
    public static final int notification_bg_low_normal = 0x7f07019a;
    public static final int notification_bg_low_pressed = 0x7f07019b;
    public static final int notification_bg_normal = 0x7f07019c;
    public static final int notification_bg_normal_pressed = 0x7f07019d;
    public static final int notification_icon_background = 0x7f07019e;
    public static final int notification_template_icon_bg = 0x7f07019f;
    public static final int notification_template_icon_low_bg = 0x7f0701a0;
    public static final int notification_tile_bg = 0x7f0701a1;
    public static final int notify_panel_notification_icon_bg = 0x7f0701a2;
    public static final int num_bg = 0x7f0701a3;
    public static final int num_tip = 0x7f0701a4;
    public static final int ocr_take_photo_normal = 0x7f0701a5;
    public static final int ocr_take_photo_pressed = 0x7f0701a6;
    public static final int online_report_ansheng_logo = 0x7f0701a7;
    public static final int online_report_arrow_normal = 0x7f0701a8;
    public static final int online_report_button_normal = 0x7f0701a9;
    public static final int online_report_button_pressed = 0x7f0701aa;
    public static final int online_report_chuxianqingkuang_bg = 0x7f0701ab;
    public static final int online_report_img_select = 0x7f0701ac;
    public static final int online_report_ocr_normal = 0x7f0701ad;
    public static final int online_report_ocr_pressed = 0x7f0701ae;
    public static final int online_report_pic_add = 0x7f0701af;
    public static final int online_report_sign_bg = 0x7f0701b0;
    public static final int opt_guide_bg = 0x7f0701b1;
    /**
     * page_indicator_bg comes before _focused and _unfocused because 'b' sorts before 'f' and 'u'.
     * The three take 0x1b2 to 0x1b4.
     */
    public static final int page_indicator_bg = 0x7f0701b2;
    public static final int page_indicator_focused = 0x7f0701b3;
    public static final int page_indicator_unfocused = 0x7f0701b4;
    public static final int pengzhuang = 0x7f0701b5;
    public static final int phone_close = 0x7f0701b6;
    public static final int photo_hand_icon_normal = 0x7f0701b7;
    public static final int photo_hand_icon_warning = 0x7f0701b8;
    public static final int photo_left_normal = 0x7f0701b9;
    public static final int photo_left_pressed = 0x7f0701ba;
    public static final int photo_published_upload_normal = 0x7f0701bb;
    public static final int photo_published_upload_pressed = 0x7f0701bc;
    public static final int photo_right_normal = 0x7f0701bd;
    public static final int photo_right_pressed = 0x7f0701be;
    public static final int phto_bottome = 0x7f0701bf;
    public static final int play_anim = 0x7f0701c0;
    public static final int play_anim_left = 0x7f0701c1;
    public static final int point_choosed = 0x7f0701c2;
    public static final int point_unchoose = 0x7f0701c3;
    public static final int pop_table = 0x7f0701c4;
    /**
     * The 110 and 120 pairs come before the __95550 pair, because digits sort before '_'. This
     * reverses the order seen for ibtn_popup_dlg_, where the 95550 name has no extra underscore.
     */
    public static final int popup_report_110_normal = 0x7f0701c5;
    public static final int popup_report_110_pressed = 0x7f0701c6;
    public static final int popup_report_120_normal = 0x7f0701c7;
    public static final int popup_report_120_pressed = 0x7f0701c8;
    /**
     * With its double underscore, this name sits at 0x1c9, which is 457. It comes after
     * popup_report_120_pressed at 0x1c8 and before popup_report_close_normal at 0x1cb.
     */
    public static final int popup_report__95550_normal = 0x7f0701c9;
    public static final int popup_report__95550_pressed = 0x7f0701ca;
    public static final int popup_report_close_normal = 0x7f0701cb;
    public static final int popup_report_close_pressed = 0x7f0701cc;
    public static final int popup_report_icon_bg = 0x7f0701cd;
    public static final int popup_report_icon_ok_bg = 0x7f0701ce;
    public static final int popup_report_no_dial_bg = 0x7f0701cf;
    public static final int popup_report_no_normal = 0x7f0701d0;
    public static final int popup_report_no_pressed = 0x7f0701d1;
    public static final int progress_receivepic = 0x7f0701d2;
    public static final int public_info_alert_normal = 0x7f0701d3;
    public static final int public_info_normal = 0x7f0701d4;
    public static final int public_info_paishemoxing = 0x7f0701d5;
    public static final int public_info_pressed = 0x7f0701d6;
    /**
     * The table is not strictly ordered by name at this point: the pelderio entry at 0x1d8 comes
     * before the jiaojing entry at 0x1d9. A name's position here is not a guide to its value. Only
     * the literal number on each line counts.
     */
    public static final int push_msg_baoxian = 0x7f0701d7;
    public static final int push_msg_pelderio = 0x7f0701d8;
    public static final int push_msg_jiaojing = 0x7f0701d9;
    public static final int quit_camera = 0x7f0701da;
    public static final int quit_camera_normal = 0x7f0701db;
    public static final int quit_camera_pressed = 0x7f0701dc;
    /**
     * radiobutton_normal and _pressed come first, then radiobutton_self. All three share the stem,
     * and the final words sort n, p, s.
     */
    public static final int radiobutton_normal = 0x7f0701dd;
    public static final int radiobutton_pressed = 0x7f0701de;
    public static final int radiobutton_self = 0x7f0701df;
    public static final int recicon = 0x7f0701e0;
    public static final int recorder = 0x7f0701e1;
    public static final int refresh_arrow_2 = 0x7f0701e2;
    public static final int repairshop_phone_icon = 0x7f0701e3;
    public static final int right_arrow = 0x7f0701e4;
    public static final int right_person = 0x7f0701e5;
    public static final int rounded_corners_orange_bg = 0x7f0701e6;
    public static final int rounded_corners_white_bg = 0x7f0701e7;
    public static final int rule_bg = 0x7f0701e8;
    public static final int selector_add_pic = 0x7f0701e9;
    public static final int selector_signature = 0x7f0701ea;
    public static final int send_btn = 0x7f0701eb;
    public static final int service_detail_arrow = 0x7f0701ec;
    public static final int service_detail_destination = 0x7f0701ed;
    public static final int set_reg_normal = 0x7f0701ee;
    public static final int set_reg_press = 0x7f0701ef;
    /**
     * The _cancel pair at 0x1f0–0x1f1 comes before the _sure pair at 0x1f2–0x1f3 because 'c' sorts
     * before 's'. The remaining setactivity_ names follow in letter order up to 0x1f9.
     */
    public static final int setactivity_btn_cancel_normal = 0x7f0701f0;
    public static final int setactivity_btn_cancel_pressed = 0x7f0701f1;
    public static final int setactivity_btn_sure_normal = 0x7f0701f2;
    public static final int setactivity_btn_sure_pressed = 0x7f0701f3;
    public static final int setactivity_gps = 0x7f0701f4;
    public static final int setactivity_icon_close = 0x7f0701f5;
    public static final int setactivity_icon_open = 0x7f0701f6;
    public static final int setactivity_phone = 0x7f0701f7;
    public static final int setactivity_phone_num_input_bg = 0x7f0701f8;
    public static final int setactivity_take_photo = 0x7f0701f9;
    public static final int shenfenzheng = 0x7f0701fa;
    public static final int signature_normal = 0x7f0701fb;
    public static final int signature_press = 0x7f0701fc;
    public static final int soft_update_bg = 0x7f0701fd;
    public static final int soft_update_line = 0x7f0701fe;
    public static final int sound_icon = 0x7f0701ff;
    public static final int tbug = 0x7f070200;
    public static final int title_bottom_line = 0x7f070201;
    /**
     * The three back-button names differ only in their last word (click, nomal, selected). They
     * take 0x202 to 0x204 in that letter order.
     */
    public static final int titlebar_backbtn_click = 0x7f070202;
    public static final int titlebar_backbtn_nomal = 0x7f070203;
    public static final int titlebar_backbtn_selected = 0x7f070204;
    public static final int toastbackgroundcolor = 0x7f070205;
    public static final int tooltip_frame_dark = 0x7f070206;
    public static final int tooltip_frame_light = 0x7f070207;
    public static final int tupian = 0x7f070208;
    public static final int tupian_normal = 0x7f070209;
    public static final int tupian_pressed = 0x7f07020a;
    public static final int user_baodan_select = 0x7f07020b;
    public static final int user_baodan_unselect = 0x7f07020c;
    public static final int user_bdbd_failed_tip_bg = 0x7f07020d;
    public static final int user_bdry_xxxg_xg_bg = 0x7f07020e;
    public static final int user_clxx_bc_tip_icon = 0x7f07020f;
    public static final int user_clxx_bd_tip_icon = 0x7f070210;
    public static final int user_fwpj_button_normal = 0x7f070211;
    public static final int user_fwpj_button_pressed = 0x7f070212;
    public static final int user_guide_baoan_icon = 0x7f070213;
    public static final int user_guide_billservice_icon = 0x7f070214;
    public static final int user_guide_button_bg = 0x7f070215;
    public static final int user_guide_dingsun_icon = 0x7f070216;
    /**
     * With two-digit suffixes 01 to 09, string order and numeric order agree, so these nine take
     * 0x217 to 0x21f in suffix order. This is unlike common_loading3, whose frames 10 and 11
     * interleave with 1 and 2.
     */
    public static final int user_guide_guide_01 = 0x7f070217;
    public static final int user_guide_guide_02 = 0x7f070218;
    public static final int user_guide_guide_03 = 0x7f070219;
    public static final int user_guide_guide_04 = 0x7f07021a;
    public static final int user_guide_guide_05 = 0x7f07021b;
    public static final int user_guide_guide_06 = 0x7f07021c;
    public static final int user_guide_guide_07 = 0x7f07021d;
    public static final int user_guide_guide_08 = 0x7f07021e;
    public static final int user_guide_guide_09 = 0x7f07021f;
    /**
     * The bdfw_ series follows _09, because the letter 'b' sorts after every digit. Its five
     * entries take 0x220 to 0x224, again with two-digit suffixes.
     */
    public static final int user_guide_guide_bdfw_01 = 0x7f070220;
    public static final int user_guide_guide_bdfw_02 = 0x7f070221;
    public static final int user_guide_guide_bdfw_03 = 0x7f070222;
    public static final int user_guide_guide_bdfw_04 = 0x7f070223;
    public static final int user_guide_guide_bdfw_05 = 0x7f070224;
    public static final int user_guide_top_tip = 0x7f070225;
    public static final int user_guide_topbg = 0x7f070226;
    /**
     * The user_xcbd_ names run from 0x227 to 0x22f. The three xingshizheng names are ordered by
     * the prefix rule: the bare one comes first, then the _xcsp and _xxxg forms.
     */
    public static final int user_xcbd_close = 0x7f070227;
    public static final int user_xcbd_finish_normal = 0x7f070228;
    public static final int user_xcbd_finish_unnormal = 0x7f070229;
    public static final int user_xcbd_info_normal = 0x7f07022a;
    public static final int user_xcbd_xingshizheng = 0x7f07022b;
    public static final int user_xcbd_xingshizheng_xcsp = 0x7f07022c;
    public static final int user_xcbd_xingshizheng_xxxg = 0x7f07022d;
    public static final int user_xcbd_ziliao_normal = 0x7f07022e;
    public static final int user_xcbd_ziliao_unnormal = 0x7f07022f;
    public static final int user_zlbc_close = 0x7f070230;
    public static final int user_zlbc_sfz_fm = 0x7f070231;
    public static final int user_zlbc_sfz_zm = 0x7f070232;
    public static final int user_zlbc_xsz_fm = 0x7f070233;
    public static final int user_zlbc_xsz_zm = 0x7f070234;
    /**
     * v1 to v7 take 0x235 to 0x23b and come before v_anim1 at 0x23c, because digits sort before
     * '_'.
     */
    public static final int v1 = 0x7f070235;
    public static final int v2 = 0x7f070236;
    public static final int v3 = 0x7f070237;
    public static final int v4 = 0x7f070238;
    public static final int v5 = 0x7f070239;
    public static final int v6 = 0x7f07023a;
    public static final int v7 = 0x7f07023b;
    /**
     * Each v_animN is followed by its _left form, one index higher, by the prefix rule. The three
     * pairs run from 0x23c to 0x241.
     */
    public static final int v_anim1 = 0x7f07023c;
    public static final int v_anim1_left = 0x7f07023d;
    public static final int v_anim2 = 0x7f07023e;
    public static final int v_anim2_left = 0x7f07023f;
    public static final int v_anim3 = 0x7f070240;
    public static final int v_anim3_left = 0x7f070241;
    public static final int video_pause_normal = 0x7f070242;
    public static final int video_pause_pressed = 0x7f070243;
    public static final int video_play_normal = 0x7f070244;
    public static final int video_play_pressed = 0x7f070245;
    public static final int video_voice_on = 0x7f070246;
    public static final int viewbackgroundcolor = 0x7f070247;
    public static final int voice_off = 0x7f070248;
    public static final int voice_on = 0x7f070249;
    public static final int voice_to_short = 0x7f07024a;
    public static final int wanchengpaizhao_normal = 0x7f07024b;
    public static final int wanchengpaizhao_pressed = 0x7f07024c;
    public static final int welcome_logo = 0x7f07024d;
    public static final int wheel_bg = 0x7f07024e;
    public static final int wheel_val = 0x7f07024f;
    public static final int white_radius = 0x7f070250;
    /**
     * xingshizheng at 0x251 stands alone at this point. Its longer relatives live under the
     * user_xcbd_ prefix far above, so similar names do not imply nearby IDs.
     */
    public static final int xingshizheng = 0x7f070251;
    public static final int xiulichang_pos_icon = 0x7f070252;
    public static final int xiulichang_search_bg = 0x7f070253;
    public static final int xiulichang_search_icon = 0x7f070254;
    public static final int xiulichang_select = 0x7f070255;
    public static final int xiulichang_unselect = 0x7f070256;
    public static final int yinhangka = 0x7f070257;
    /**
     * The _fortyfive names are spread by their first word: youhou and youqian come here at 0x258
     * and 0x259, while zuohou and zuoqian come at the end.
     */
    public static final int youhou_fortyfive = 0x7f070258;
    public static final int youqian_fortyfive = 0x7f070259;
    public static final int yuanjiaojuzheng_blue = 0x7f07025a;
    public static final int yuanjiaojuzheng_blue_chang = 0x7f07025b;
    public static final int yuanjiaojuzheng_grey = 0x7f07025c;
    public static final int zlistview_arrow = 0x7f07025d;
    public static final int zuohou_fortyfive = 0x7f07025e;
    /**
     * This entry has the highest value, 0x7f07025f, which is index 607. The class holds 608
     * constants, with indices from 0 through 607.
     */
    public static final int zuoqian_fortyfive = 0x7f07025f;
}
