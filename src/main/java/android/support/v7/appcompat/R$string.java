/*
 * Holds int constants that identify string resources, one per field, with no methods or other
 * state. The constants are compile-time values, so the compiler copies them into any class that
 * reads them. A change here reaches a caller only once that caller is recompiled.
 */
package android.support.v7.appcompat;

public final class R$string {
    /**
     * The values run from 2131558400 upward by one per field through
     * abc_toolbar_collapse_description at 2131558430, which is 31 consecutive fields.
     */
    public static final int abc_action_bar_home_description = 2131558400;
    public static final int abc_action_bar_home_description_format = 2131558401;
    public static final int abc_action_bar_home_subtitle_description_format = 2131558402;
    public static final int abc_action_bar_up_description = 2131558403;
    public static final int abc_action_menu_overflow_description = 2131558404;
    public static final int abc_action_mode_done = 2131558405;
    public static final int abc_activity_chooser_view_see_all = 2131558406;
    public static final int abc_activitychooserview_choose_application = 2131558407;
    public static final int abc_capital_off = 2131558408;
    public static final int abc_capital_on = 2131558409;
    /**
     * Like every field here, each font family entry holds only a numeric identifier for a string
     * resource, not the text itself.
     */
    public static final int abc_font_family_body_1_material = 2131558410;
    public static final int abc_font_family_body_2_material = 2131558411;
    public static final int abc_font_family_button_material = 2131558412;
    public static final int abc_font_family_caption_material = 2131558413;
    public static final int abc_font_family_display_1_material = 2131558414;
    public static final int abc_font_family_display_2_material = 2131558415;
    public static final int abc_font_family_display_3_material = 2131558416;
    public static final int abc_font_family_display_4_material = 2131558417;
    public static final int abc_font_family_headline_material = 2131558418;
    public static final int abc_font_family_menu_material = 2131558419;
    public static final int abc_font_family_subhead_material = 2131558420;
    public static final int abc_font_family_title_material = 2131558421;
    public static final int abc_search_hint = 2131558422;
    public static final int abc_searchview_description_clear = 2131558423;
    public static final int abc_searchview_description_query = 2131558424;
    public static final int abc_searchview_description_search = 2131558425;
    public static final int abc_searchview_description_submit = 2131558426;
    public static final int abc_searchview_description_voice = 2131558427;
    public static final int abc_shareactionprovider_share_with = 2131558428;
    public static final int abc_shareactionprovider_share_with_application = 2131558429;
    public static final int abc_toolbar_collapse_description = 2131558430;
    /**
     * The values jump from 2131558430 to 2131558496, a step of 66, so numbers cannot be counted on
     * from field order alone.
     */
    public static final int search_menu_title = 2131558496;
    /**
     * At 2131558509, thirteen above search_menu_title, this is the largest string value here.
     */
    public static final int status_bar_notification_info_overflow = 2131558509;
}
