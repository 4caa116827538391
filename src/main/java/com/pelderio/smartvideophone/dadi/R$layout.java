/*
 * Holds the IDs of layout resources, which Android code hands to Activity.setContentView or
 * LayoutInflater.inflate to build view trees from the packaged layout XML. As compile-time
 * constants, these numbers are copied into each class that uses them, so a class compiled against
 * one set of values keeps them until it is recompiled. The 180 IDs run from 2131361792 to
 * 2131361971, one per field, each one above its predecessor, with the names in alphabetical order.
 * The block starts 65536 above the integer block's first ID, 2131296256, and ends below the menu
 * ID, so a layout ID never equals an ID from the other classes shown.
 */
package com.pelderio.smartvideophone.dadi;

/**
 * A holder of constants only; callers read the fields statically and never need an instance.
 */
public final class R$layout {

    /**
     * Offset 0 of the block; the offset of any field is its value minus 2131361792, e.g.
     * abc_screen_simple at 2131361813 is offset 21.
     */
    public static final int abc_action_bar_title_item = 2131361792;

    public static final int abc_action_bar_up_container = 2131361793;

    public static final int abc_action_bar_view_list_nav_layout = 2131361794;

    public static final int abc_action_menu_item_layout = 2131361795;

    public static final int abc_action_menu_layout = 2131361796;

    public static final int abc_action_mode_bar = 2131361797;

    public static final int abc_action_mode_close_item_material = 2131361798;

    public static final int abc_activity_chooser_view = 2131361799;

    public static final int abc_activity_chooser_view_list_item = 2131361800;

    public static final int abc_alert_dialog_button_bar_material = 2131361801;

    public static final int abc_alert_dialog_material = 2131361802;

    public static final int abc_alert_dialog_title_material = 2131361803;

    public static final int abc_dialog_title_material = 2131361804;

    public static final int abc_expanded_menu_layout = 2131361805;

    public static final int abc_list_menu_item_checkbox = 2131361806;

    public static final int abc_list_menu_item_icon = 2131361807;

    public static final int abc_list_menu_item_layout = 2131361808;

    public static final int abc_list_menu_item_radio = 2131361809;

    public static final int abc_popup_menu_header_item_layout = 2131361810;

    public static final int abc_popup_menu_item_layout = 2131361811;

    public static final int abc_screen_content_include = 2131361812;

    public static final int abc_screen_simple = 2131361813;

    public static final int abc_screen_simple_overlay_action_mode = 2131361814;

    public static final int abc_screen_toolbar = 2131361815;

    public static final int abc_search_dropdown_item_icons_2line = 2131361816;

    public static final int abc_search_view = 2131361817;

    public static final int abc_select_dialog_material = 2131361818;

    /**
     * First of the activity_ layouts at offset 27 (2131361819 − 2131361792); the activity_ names
     * run through activity_xiulichang at 2131361851, 33 IDs in all.
     */
    public static final int activity_agreement = 2131361819;

    public static final int activity_attorney = 2131361820;

    public static final int activity_case_list = 2131361821;

    public static final int activity_choose_photo = 2131361822;

    public static final int activity_city_list = 2131361823;

    public static final int activity_compensation = 2131361824;

    public static final int activity_dingsundan = 2131361825;

    public static final int activity_identify = 2131361826;

    public static final int activity_item_left = 2131361827;

    public static final int activity_loss_money = 2131361828;

    public static final int activity_main = 2131361829;

    public static final int activity_module_take_photo = 2131361830;

    public static final int activity_online_report_step01 = 2131361831;

    public static final int activity_online_report_step02 = 2131361832;

    public static final int activity_online_report_step04 = 2131361833;

    public static final int activity_online_report_step05 = 2131361834;

    public static final int activity_online_report_step07 = 2131361835;

    public static final int activity_openactivity = 2131361836;

    public static final int activity_optguide = 2131361837;

    public static final int activity_phone_set = 2131361838;

    public static final int activity_pingjia = 2131361839;

    public static final int activity_service_online = 2131361840;

    public static final int activity_serviceplace_info = 2131361841;

    public static final int activity_short_video = 2131361842;

    public static final int activity_signature = 2131361843;

    public static final int activity_splash = 2131361844;

    public static final int activity_take_photo = 2131361845;

    public static final int activity_test = 2131361846;

    public static final int activity_upload_type = 2131361847;

    /**
     * activity_user_guide and activity_userguide are separate entries with separate IDs,
     * 2131361848 and 2131361849; the underscore sorts before g, which puts activity_user_guide
     * first.
     */
    public static final int activity_user_guide = 2131361848;

    public static final int activity_userguide = 2131361849;

    public static final int activity_video = 2131361850;

    public static final int activity_xiulichang = 2131361851;

    public static final int banner = 2131361852;

    public static final int configui = 2131361853;

    public static final int dialog_phone_set = 2131361854;

    public static final int dialog_picture = 2131361855;

    public static final int dialog_play_short_video = 2131361856;

    public static final int dialog_recorder = 2131361857;

    public static final int dialog_select_photo = 2131361858;

    /**
     * The eight hk_pushmessage_ layouts occupy 2131361859 to 2131361866;
     * hk_pushmessage_com_list_item precedes hk_pushmessage_comui because the underscore sorts
     * before u.
     */
    public static final int hk_pushmessage_com_list_item = 2131361859;

    public static final int hk_pushmessage_comui = 2131361860;

    public static final int hk_pushmessage_item_left = 2131361861;

    public static final int hk_pushmessage_item_right = 2131361862;

    public static final int hk_pushmessage_listdetailsui = 2131361863;

    public static final int hk_pushmessage_listui = 2131361864;

    public static final int hk_pushmessage_listview_footer = 2131361865;

    public static final int hk_pushmessage_listview_header = 2131361866;

    public static final int image_msg_item = 2131361867;

    public static final int imgfileadapter = 2131361868;

    public static final int imgfilelist = 2131361869;

    public static final int imgsitem = 2131361870;

    /**
     * The item_ layouts start here at offset 79 (2131361871 − 2131361792) and run through
     * item_upload_type at 2131361898, 28 entries.
     */
    public static final int item_adapter_my_case = 2131361871;

    public static final int item_baodan_title = 2131361872;

    public static final int item_car_type = 2131361873;

    public static final int item_car_type_select = 2131361874;

    public static final int item_case_list = 2131361875;

    public static final int item_chat = 2131361876;

    public static final int item_chat_photo = 2131361877;

    public static final int item_compensation_both = 2131361878;

    public static final int item_compensation_single = 2131361879;

    public static final int item_image_bucket = 2131361880;

    public static final int item_image_grid = 2131361881;

    public static final int item_left_audio = 2131361882;

    public static final int item_left_text = 2131361883;

    public static final int item_loss_description = 2131361884;

    public static final int item_loss_photo = 2131361885;

    public static final int item_online_published_grida = 2131361886;

    public static final int item_photo_windows_01 = 2131361887;

    public static final int item_place_info = 2131361888;

    public static final int item_popupwindows = 2131361889;

    public static final int item_pos_info = 2131361890;

    public static final int item_published_grida = 2131361891;

    public static final int item_pushdelete_listview = 2131361892;

    public static final int item_repairshop_info = 2131361893;

    public static final int item_right_audio = 2131361894;

    public static final int item_right_text = 2131361895;

    public static final int item_service_note_info = 2131361896;

    public static final int item_sign_status_popupwindow = 2131361897;

    public static final int item_upload_type = 2131361898;

    public static final int layout_chat_room = 2131361899;

    public static final int layout_title = 2131361900;

    public static final int message_header = 2131361901;

    public static final int movie_recorder_view = 2131361902;

    /**
     * The notification_ layouts fill 2131361903 to 2131361917, 15 consecutive IDs.
     */
    public static final int notification_action = 2131361903;

    public static final int notification_action_tombstone = 2131361904;

    public static final int notification_media_action = 2131361905;

    public static final int notification_media_cancel_action = 2131361906;

    public static final int notification_template_big_media = 2131361907;

    public static final int notification_template_big_media_custom = 2131361908;

    public static final int notification_template_big_media_narrow = 2131361909;

    public static final int notification_template_big_media_narrow_custom = 2131361910;

    public static final int notification_template_custom_big = 2131361911;

    public static final int notification_template_icon_group = 2131361912;

    public static final int notification_template_lines_media = 2131361913;

    public static final int notification_template_media = 2131361914;

    public static final int notification_template_media_custom = 2131361915;

    public static final int notification_template_part_chronometer = 2131361916;

    public static final int notification_template_part_time = 2131361917;

    public static final int phone_constacts_item = 2131361918;

    public static final int photogrally = 2131361919;

    public static final int picture_activity_layout = 2131361920;

    public static final int publishviewui = 2131361921;

    public static final int recorder_msg_item = 2131361922;

    public static final int select_dialog_item_material = 2131361923;

    public static final int select_dialog_multichoice_material = 2131361924;

    public static final int select_dialog_singlechoice_material = 2131361925;

    public static final int support_simple_spinner_dropdown_item = 2131361926;

    /**
     * testtest sorts before text_msg_item since s precedes x at the third letter, giving it
     * 2131361927 and text_msg_item 2131361928.
     */
    public static final int testtest = 2131361927;

    public static final int text_msg_item = 2131361928;

    public static final int toastui = 2131361929;

    public static final int tooltip = 2131361930;

    /**
     * The ui_ layouts span 2131361931 to 2131361965, 35 IDs; each is accepted wherever a layout
     * resource ID is taken.
     */
    public static final int ui_alert_baofei_dialog = 2131361931;

    public static final int ui_alert_bd_failed_dialog = 2131361932;

    public static final int ui_alert_dial_dialog = 2131361933;

    public static final int ui_alert_dialog = 2131361934;

    public static final int ui_alert_report_abort_dialog = 2131361935;

    public static final int ui_alert_report_ok_dialog = 2131361936;

    public static final int ui_alert_xcbd_jiashizheng_dialog = 2131361937;

    public static final int ui_bill_bdbd = 2131361938;

    public static final int ui_billservice = 2131361939;

    public static final int ui_image_grid = 2131361940;

    public static final int ui_location_select = 2131361941;

    public static final int ui_main = 2131361942;

    public static final int ui_ocr_photo = 2131361943;

    public static final int ui_photo_bucket = 2131361944;

    public static final int ui_photo_published = 2131361945;

    public static final int ui_service_place = 2131361946;

    public static final int ui_soft_update_dlg_01 = 2131361947;

    public static final int ui_soft_update_dlg_02 = 2131361948;

    public static final int ui_takephoto = 2131361949;

    public static final int ui_user_bdry_qm = 2131361950;

    public static final int ui_user_bdry_xxgz = 2131361951;

    public static final int ui_user_clxx_bd = 2131361952;

    public static final int ui_user_clxx_bdlb = 2131361953;

    public static final int ui_user_dzqm = 2131361954;

    public static final int ui_user_fwpj = 2131361955;

    public static final int ui_user_set = 2131361956;

    public static final int ui_user_xcbd_bc = 2131361957;

    public static final int ui_user_xcbd_bd = 2131361958;

    public static final int ui_user_xcbd_qm = 2131361959;

    public static final int ui_userguide_baoan = 2131361960;

    public static final int ui_userguide_baodanfuwu = 2131361961;

    public static final int ui_userguide_dingsun = 2131361962;

    public static final int ui_video = 2131361963;

    public static final int ui_webview = 2131361964;

    public static final int ui_xiulichang = 2131361965;

    public static final int videoplayui = 2131361966;

    public static final int videotestui = 2131361967;

    public static final int videoui = 2131361968;

    /**
     * Offset 177 (2131361969 − 2131361792), just before the two xlistview_ entries.
     */
    public static final int wheel_date_picker = 2131361969;

    public static final int xlistview_footer = 2131361970;

    /**
     * Highest layout ID, at offset 179, closing the 180-entry block; the menu block starts at
     * 2131427328, 65536 above this block's start.
     */
    public static final int xlistview_header = 2131361971;
  }
