/*
 * Holds int constants, one per layout resource, for code that needs to name these layouts by
 * number. There are no methods and no state beyond the fields, so nothing needs to be called in
 * any order. Each field is public static final with a constant value, so the Java compiler copies
 * the number into every class that reads it. If a value here changes, callers compiled against the
 * old value keep using it until they are recompiled as well.
 */
package android.support.v7.appcompat;

public final class R$layout {
    /**
     * The first run of values starts at 2131361792 and rises by exactly one per field through
     * abc_select_dialog_material at 2131361818, which is 27 fields.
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
     * The values jump here from 2131361818 to 2131361903, a step of 85. A field's number therefore
     * cannot be worked out from its position and must be read from its own declaration.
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
    /**
     * After notification_template_part_time at 2131361917 the values skip to 2131361923, then rise
     * by one again for the four select and spinner fields.
     */
    public static final int select_dialog_item_material = 2131361923;
    public static final int select_dialog_multichoice_material = 2131361924;
    public static final int select_dialog_singlechoice_material = 2131361925;
    public static final int support_simple_spinner_dropdown_item = 2131361926;
    /**
     * At 2131361930 this is the largest value in the class, four above the field before it. Every
     * value here sits below the 2131558400 range used by the string constants, so the two classes
     * share no numbers.
     */
    public static final int tooltip = 2131361930;
}
