/*
 * Holds integer identifiers for string resources as public static constants, so code can refer to
 * a string by a named field rather than a number. Like any class made only of static final int
 * fields with literal values, it keeps no state and has no call order; readers get the numbers
 * inlined at compile time, so callers must be recompiled after any change here.
 */
package android.support.design;

public final class R$string {
    /**
     * Values span 2131558400 to 2131558455 but are declared out of order; the lowest one belongs
     * to abc_action_bar_home_description near the bottom.
     */
    public static final int abc_action_menu_overflow_description = 2131558404;
    public static final int abc_action_mode_done = 2131558405;
    public static final int abc_activity_chooser_view_see_all = 2131558406;
    public static final int abc_activitychooserview_choose_application = 2131558407;
    public static final int abc_capital_off = 2131558408;
    public static final int abc_capital_on = 2131558409;
    /**
     * Jumps from 2131558409 to 2131558422; the values in between belong mostly to the
     * abc_font_family_ fields declared lower.
     */
    public static final int abc_search_hint = 2131558422;
    public static final int abc_searchview_description_search = 2131558425;
    public static final int abc_searchview_description_submit = 2131558426;
    public static final int abc_searchview_description_voice = 2131558427;
    public static final int abc_searchview_description_clear = 2131558423;
    public static final int abc_toolbar_collapse_description = 2131558430;
    public static final int abc_searchview_description_query = 2131558424;
    /**
     * 2131558454 is held by no field here; the next value up, 2131558455, sits three lines below.
     */
    public static final int search_menu_title = 2131558453;
    public static final int appbar_scrolling_view_behavior = 2131558436;
    public static final int abc_shareactionprovider_share_with_application = 2131558429;
    public static final int status_bar_notification_info_overflow = 2131558455;
    public static final int abc_font_family_menu_material = 2131558419;
    public static final int password_toggle_content_description = 2131558447;
    public static final int abc_font_family_display_1_material = 2131558414;
    public static final int abc_font_family_body_1_material = 2131558410;
    public static final int abc_font_family_body_2_material = 2131558411;
    public static final int bottom_sheet_behavior = 2131558437;
    /**
     * Numbers 2131558439 through 2131558446 appear in no field of this class.
     */
    public static final int character_counter_pattern = 2131558438;
    public static final int abc_shareactionprovider_share_with = 2131558428;
    public static final int abc_action_bar_up_description = 2131558403;
    public static final int abc_font_family_subhead_material = 2131558420;
    /**
     * The path_password_ fields take 2131558448 through 2131558451 but are declared apart from
     * each other, mixed among the font family entries.
     */
    public static final int path_password_eye = 2131558448;
    public static final int abc_font_family_caption_material = 2131558413;
    public static final int path_password_eye_mask_visible = 2131558450;
    public static final int abc_action_bar_home_description_format = 2131558401;
    public static final int abc_font_family_display_3_material = 2131558416;
    public static final int path_password_eye_mask_strike_through = 2131558449;
    public static final int path_password_strike_through = 2131558451;
    public static final int abc_font_family_button_material = 2131558412;
    public static final int abc_font_family_title_material = 2131558421;
    public static final int abc_action_bar_home_subtitle_description_format = 2131558402;
    public static final int abc_font_family_display_2_material = 2131558415;
    public static final int abc_action_bar_home_description = 2131558400;
    public static final int abc_font_family_display_4_material = 2131558417;
    /**
     * All forty-one fields hold different values, so no two names share an identifier.
     */
    public static final int abc_font_family_headline_material = 2131558418;
}
