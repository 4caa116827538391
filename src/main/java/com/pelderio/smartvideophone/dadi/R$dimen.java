/*
 * Holds the numeric IDs that Android code passes to Resources methods such as getDimension or
 * getDimensionPixelSize to read dimension values from the app's packaged resource table. Each
 * field is a public static final int with a literal initializer, so javac treats it as a
 * compile-time constant and copies the number into every class that reads it, rather than loading
 * this class at run time. The 116 IDs run from 2131099648 to 2131099763, one per field, each one
 * above the field before it, with the names in alphabetical order. No dimension value is stored
 * here; Resources resolves the entry against the device's configuration when asked.
 */
package com.pelderio.smartvideophone.dadi;

/**
 * Only constants, no methods or state; reading a field never triggers initialization of this class
 * because the constant is inlined at the call site.
 */
public final class R$dimen {

    /**
     * Start of the block; every other field equals 2131099648 plus its position, so
     * abc_action_bar_elevation_material at 2131099653 sits at offset 5.
     */
    public static final int abc_action_bar_content_inset_material = 2131099648;

    public static final int abc_action_bar_content_inset_with_nav = 2131099649;

    public static final int abc_action_bar_default_height_material = 2131099650;

    public static final int abc_action_bar_default_padding_end_material = 2131099651;

    public static final int abc_action_bar_default_padding_start_material = 2131099652;

    public static final int abc_action_bar_elevation_material = 2131099653;

    public static final int abc_action_bar_icon_vertical_padding_material = 2131099654;

    public static final int abc_action_bar_overflow_padding_end_material = 2131099655;

    public static final int abc_action_bar_overflow_padding_start_material = 2131099656;

    public static final int abc_action_bar_progress_bar_size = 2131099657;

    public static final int abc_action_bar_stacked_max_height = 2131099658;

    public static final int abc_action_bar_stacked_tab_max_width = 2131099659;

    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131099660;

    public static final int abc_action_bar_subtitle_top_margin_material = 2131099661;

    public static final int abc_action_button_min_height_material = 2131099662;

    public static final int abc_action_button_min_width_material = 2131099663;

    public static final int abc_action_button_min_width_overflow_material = 2131099664;

    public static final int abc_alert_dialog_button_bar_height = 2131099665;

    public static final int abc_button_inset_horizontal_material = 2131099666;

    public static final int abc_button_inset_vertical_material = 2131099667;

    public static final int abc_button_padding_horizontal_material = 2131099668;

    public static final int abc_button_padding_vertical_material = 2131099669;

    public static final int abc_cascading_menus_min_smallest_width = 2131099670;

    /**
     * Offset 23 in the block (2131099671 − 2131099648); the mixed case is part of the Java
     * identifier, so references must match it exactly.
     */
    public static final int abc_config_prefDialogWidth = 2131099671;

    public static final int abc_control_corner_material = 2131099672;

    public static final int abc_control_inset_material = 2131099673;

    public static final int abc_control_padding_material = 2131099674;

    public static final int abc_dialog_fixed_height_major = 2131099675;

    public static final int abc_dialog_fixed_height_minor = 2131099676;

    public static final int abc_dialog_fixed_width_major = 2131099677;

    public static final int abc_dialog_fixed_width_minor = 2131099678;

    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131099679;

    public static final int abc_dialog_list_padding_top_no_title = 2131099680;

    public static final int abc_dialog_min_width_major = 2131099681;

    public static final int abc_dialog_min_width_minor = 2131099682;

    public static final int abc_dialog_padding_material = 2131099683;

    public static final int abc_dialog_padding_top_material = 2131099684;

    public static final int abc_dialog_title_divider_material = 2131099685;

    public static final int abc_disabled_alpha_material_dark = 2131099686;

    public static final int abc_disabled_alpha_material_light = 2131099687;

    public static final int abc_dropdownitem_icon_width = 2131099688;

    public static final int abc_dropdownitem_text_padding_left = 2131099689;

    public static final int abc_dropdownitem_text_padding_right = 2131099690;

    public static final int abc_edit_text_inset_bottom_material = 2131099691;

    public static final int abc_edit_text_inset_horizontal_material = 2131099692;

    public static final int abc_edit_text_inset_top_material = 2131099693;

    /**
     * Offset 46 (2131099694 − 2131099648); like every ID here it only names the entry, and the
     * number Resources returns for it may differ between devices.
     */
    public static final int abc_floating_window_z = 2131099694;

    public static final int abc_list_item_padding_horizontal_material = 2131099695;

    public static final int abc_panel_menu_list_width = 2131099696;

    public static final int abc_progress_bar_height_material = 2131099697;

    public static final int abc_search_view_preferred_height = 2131099698;

    public static final int abc_search_view_preferred_width = 2131099699;

    public static final int abc_seekbar_track_background_height_material = 2131099700;

    public static final int abc_seekbar_track_progress_height_material = 2131099701;

    public static final int abc_select_dialog_padding_start_material = 2131099702;

    public static final int abc_switch_padding = 2131099703;

    /**
     * The text-size IDs from here through abc_text_size_title_material_toolbar form an unbroken
     * run of 18 entries, 2131099704 to 2131099721; a pixel size read through getDimensionPixelSize
     * depends on the display density Resources resolves against.
     */
    public static final int abc_text_size_body_1_material = 2131099704;

    public static final int abc_text_size_body_2_material = 2131099705;

    public static final int abc_text_size_button_material = 2131099706;

    public static final int abc_text_size_caption_material = 2131099707;

    public static final int abc_text_size_display_1_material = 2131099708;

    public static final int abc_text_size_display_2_material = 2131099709;

    public static final int abc_text_size_display_3_material = 2131099710;

    public static final int abc_text_size_display_4_material = 2131099711;

    public static final int abc_text_size_headline_material = 2131099712;

    public static final int abc_text_size_large_material = 2131099713;

    public static final int abc_text_size_medium_material = 2131099714;

    public static final int abc_text_size_menu_header_material = 2131099715;

    public static final int abc_text_size_menu_material = 2131099716;

    public static final int abc_text_size_small_material = 2131099717;

    public static final int abc_text_size_subhead_material = 2131099718;

    public static final int abc_text_size_subtitle_material_toolbar = 2131099719;

    public static final int abc_text_size_title_material = 2131099720;

    public static final int abc_text_size_title_material_toolbar = 2131099721;

    /**
     * First name after the abc_ prefix in sort order, at offset 74 (2131099722 − 2131099648).
     */
    public static final int activity_horizontal_margin = 2131099722;

    public static final int activity_vertical_margin = 2131099723;

    public static final int compat_button_inset_horizontal_material = 2131099724;

    public static final int compat_button_inset_vertical_material = 2131099725;

    public static final int compat_button_padding_horizontal_material = 2131099726;

    public static final int compat_button_padding_vertical_material = 2131099727;

    public static final int compat_control_corner_material = 2131099728;

    public static final int disabled_alpha_material_dark = 2131099729;

    public static final int disabled_alpha_material_light = 2131099730;

    /**
     * fifty_dp sorts before five_dp because f precedes v at the third letter, which is why it
     * holds the smaller ID, 2131099731 against 2131099732.
     */
    public static final int fifty_dp = 2131099731;

    public static final int five_dp = 2131099732;

    public static final int highlight_alpha_material_colored = 2131099733;

    public static final int highlight_alpha_material_dark = 2131099734;

    public static final int highlight_alpha_material_light = 2131099735;

    public static final int hint_alpha_material_dark = 2131099736;

    public static final int hint_alpha_material_light = 2131099737;

    public static final int hint_pressed_alpha_material_dark = 2131099738;

    public static final int hint_pressed_alpha_material_light = 2131099739;

    /**
     * The notification_ entries run from 2131099740 to 2131099754, 15 IDs in a row with no gap.
     */
    public static final int notification_action_icon_size = 2131099740;

    public static final int notification_action_text_size = 2131099741;

    public static final int notification_big_circle_margin = 2131099742;

    public static final int notification_content_margin_start = 2131099743;

    public static final int notification_large_icon_height = 2131099744;

    public static final int notification_large_icon_width = 2131099745;

    public static final int notification_main_column_padding_top = 2131099746;

    public static final int notification_media_narrow_margin = 2131099747;

    public static final int notification_right_icon_size = 2131099748;

    public static final int notification_right_side_padding_top = 2131099749;

    public static final int notification_small_icon_background_padding = 2131099750;

    public static final int notification_small_icon_size_as_large = 2131099751;

    public static final int notification_subtext_size = 2131099752;

    public static final int notification_top_pad = 2131099753;

    public static final int notification_top_pad_large_text = 2131099754;

    /**
     * Offset 107 (2131099755 − 2131099648), between the notification_ run and the tooltip_ run.
     */
    public static final int spacing_micro = 2131099755;

    /**
     * The tooltip_ entries fill the last eight slots, 2131099756 to 2131099763.
     */
    public static final int tooltip_corner_radius = 2131099756;

    public static final int tooltip_horizontal_padding = 2131099757;

    public static final int tooltip_margin = 2131099758;

    public static final int tooltip_precise_anchor_extra_offset = 2131099759;

    public static final int tooltip_precise_anchor_threshold = 2131099760;

    public static final int tooltip_vertical_padding = 2131099761;

    public static final int tooltip_y_offset_non_touch = 2131099762;

    /**
     * Highest dimension ID, at offset 115, closing the 116-entry block; the integer IDs start at
     * 2131296256, so no dimension ID equals an integer ID.
     */
    public static final int tooltip_y_offset_touch = 2131099763;
  }
