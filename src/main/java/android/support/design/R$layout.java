/*
 * Holds integer identifiers for layout resources as public static constants, so code elsewhere can
 * name a layout by field instead of by raw number. There are no methods, instances or mutable
 * state; each field is read directly, and nothing needs to be called or set up first.
 */
package android.support.design;

/**
 * Every field is a constant variable (static final int with a literal initializer), so the Java
 * compiler copies its value into each class that reads it; changing a number here has no effect on
 * already compiled callers until they are rebuilt as well.
 */
public final class R$layout {
    /**
     * Fields are not declared in numeric order: design_layout_tab_icon further down holds
     * 2131361830, lower than several values declared before it, so code must not assume
     * declaration order is sorted by value.
     */
    public static final int abc_action_bar_title_item = 2131361792;
    public static final int abc_action_bar_up_container = 2131361793;
    public static final int abc_action_bar_view_list_nav_layout = 2131361794;
    public static final int abc_action_menu_item_layout = 2131361795;
    public static final int abc_action_menu_layout = 2131361796;
    /**
     * The run skips 2131361797 between abc_action_menu_layout and this field; that value is held
     * by abc_action_mode_bar, declared lower down.
     */
    public static final int abc_action_mode_close_item_material = 2131361798;
    public static final int abc_activity_chooser_view = 2131361799;
    public static final int abc_activity_chooser_view_list_item = 2131361800;
    public static final int abc_alert_dialog_button_bar_material = 2131361801;
    public static final int abc_alert_dialog_material = 2131361802;
    public static final int abc_dialog_title_material = 2131361804;
    public static final int abc_expanded_menu_layout = 2131361805;
    public static final int abc_list_menu_item_checkbox = 2131361806;
    public static final int abc_list_menu_item_icon = 2131361807;
    public static final int abc_list_menu_item_layout = 2131361808;
    public static final int abc_list_menu_item_radio = 2131361809;
    public static final int abc_popup_menu_header_item_layout = 2131361810;
    public static final int abc_popup_menu_item_layout = 2131361811;
    /**
     * Values jump from 2131361811 to 2131361816 here; 2131361812 through 2131361815 belong to the
     * abc_screen_ fields declared later.
     */
    public static final int abc_search_dropdown_item_icons_2line = 2131361816;
    public static final int abc_search_view = 2131361817;
    /**
     * Numbers 2131361819 through 2131361825 appear in no field of this class, while 2131361826
     * through 2131361830 are spread over later lines.
     */
    public static final int design_layout_tab_text = 2131361831;
    public static final int design_menu_item_action_area = 2131361832;
    public static final int design_text_input_password_icon = 2131361839;
    public static final int notification_action = 2131361851;
    public static final int notification_action_tombstone = 2131361852;
    public static final int notification_template_custom_big = 2131361859;
    public static final int notification_template_icon_group = 2131361860;
    public static final int notification_template_part_chronometer = 2131361864;
    public static final int notification_template_part_time = 2131361865;
    public static final int design_layout_tab_icon = 2131361830;
    public static final int support_simple_spinner_dropdown_item = 2131361871;
    public static final int abc_select_dialog_material = 2131361818;
    public static final int notification_media_action = 2131361853;
    public static final int notification_media_cancel_action = 2131361854;
    public static final int select_dialog_multichoice_material = 2131361868;
    /**
     * Shares neighbouring values with design_layout_snackbar_include (2131361828 and 2131361829)
     * even though the two fields are separated here.
     */
    public static final int design_layout_snackbar = 2131361828;
    public static final int select_dialog_item_material = 2131361867;
    public static final int abc_screen_toolbar = 2131361815;
    public static final int design_layout_snackbar_include = 2131361829;
    public static final int select_dialog_singlechoice_material = 2131361869;
    public static final int abc_screen_simple = 2131361813;
    public static final int abc_screen_simple_overlay_action_mode = 2131361814;
    public static final int design_navigation_item_separator = 2131361835;
    public static final int design_navigation_item = 2131361833;
    public static final int design_navigation_item_header = 2131361834;
    public static final int notification_template_media_custom = 2131361863;
    public static final int design_bottom_sheet_dialog = 2131361827;
    public static final int design_navigation_menu = 2131361837;
    public static final int notification_template_big_media_narrow = 2131361857;
    public static final int notification_template_big_media_narrow_custom = 2131361858;
    public static final int notification_template_big_media_custom = 2131361856;
    public static final int abc_action_mode_bar = 2131361797;
    public static final int abc_alert_dialog_title_material = 2131361803;
    public static final int notification_template_big_media = 2131361855;
    public static final int design_bottom_navigation_item = 2131361826;
    public static final int notification_template_lines_media = 2131361861;
    public static final int design_navigation_item_subheader = 2131361836;
    public static final int abc_screen_content_include = 2131361812;
    public static final int design_navigation_menu_item = 2131361838;
    /**
     * All sixty fields hold different values, so any value maps back to at most one name in this
     * class.
     */
    public static final int notification_template_media = 2131361862;
}
