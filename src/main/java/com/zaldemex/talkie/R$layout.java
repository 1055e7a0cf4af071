/*
 * Maps each layout resource name to the integer ID that Android uses to find that layout, as
 * public static final int constants on a final class that cannot be instantiated. Callers pass
 * these IDs to inflation calls such as Activity.setContentView(int) or LayoutInflater.inflate(int,
 * ViewGroup); there is no state and no call order, only lookup by name. Every value here lies
 * between 2131492869 and 2131493211, below the lowest ID in R$menu, R$mipmap, R$plurals, R$string
 * and R$xml, so a layout ID never equals an ID from those classes.
 */
package com.zaldemex.talkie;

/**
 * Holds only constants and no methods that act on them; the final modifier and the private
 * constructor keep it from being subclassed or instantiated.
 */
public final class R$layout {
    /**
     * Values rise by one within a run, e.g. 2131492869 here and 2131492870 for
     * abc_action_bar_up_container, and each name has its own value; each number must match the ID
     * given to its layout at build time, or inflation throws Resources.NotFoundException or loads
     * a different layout.
     */
    public static final int abc_action_bar_title_item = 2131492869;
    public static final int abc_action_bar_up_container = 2131492870;
    public static final int abc_action_menu_item_layout = 2131492871;
    public static final int abc_action_menu_layout = 2131492872;
    public static final int abc_action_mode_bar = 2131492873;
    public static final int abc_action_mode_close_item_material = 2131492874;
    public static final int abc_activity_chooser_view = 2131492875;
    public static final int abc_activity_chooser_view_list_item = 2131492876;
    public static final int abc_alert_dialog_button_bar_material = 2131492877;
    public static final int abc_alert_dialog_material = 2131492878;
    public static final int abc_alert_dialog_title_material = 2131492879;
    public static final int abc_cascading_menu_item_layout = 2131492880;
    public static final int abc_dialog_title_material = 2131492881;
    public static final int abc_expanded_menu_layout = 2131492882;
    public static final int abc_list_menu_item_checkbox = 2131492883;
    public static final int abc_list_menu_item_icon = 2131492884;
    public static final int abc_list_menu_item_layout = 2131492885;
    public static final int abc_list_menu_item_radio = 2131492886;
    public static final int abc_popup_menu_header_item_layout = 2131492887;
    public static final int abc_popup_menu_item_layout = 2131492888;
    public static final int abc_screen_content_include = 2131492889;
    public static final int abc_screen_simple = 2131492890;
    public static final int abc_screen_simple_overlay_action_mode = 2131492891;
    public static final int abc_screen_toolbar = 2131492892;
    public static final int abc_search_dropdown_item_icons_2line = 2131492893;
    public static final int abc_search_view = 2131492894;
    public static final int abc_select_dialog_material = 2131492895;
    public static final int abc_tooltip = 2131492896;
    /**
     * The sequence is not contiguous: from 2131492897 here the next constant is 2131492913, a step
     * of 16, so no code should compute one layout ID from another by adding offsets.
     */
    public static final int actionbar_custom = 2131492897;
    /**
     * Because these fields are compile-time constants, javac copies their values into each class
     * that reads them, and they can serve as case labels in a switch; a changed value reaches only
     * callers that are recompiled.
     */
    public static final int activity_matisse = 2131492913;
    public static final int activity_media_preview = 2131492914;
    public static final int agentweb_error_page = 2131492920;
    public static final int album_list_item = 2131492921;
    /**
     * brvah_quick_view_load_more, msg_list_fetch_load_more and simple_load_more are three separate
     * constants, 2131492922, 2131493120 and 2131493186, so each names a different layout even
     * though the names overlap.
     */
    public static final int brvah_quick_view_load_more = 2131492922;
    public static final int custom_dialog = 2131492926;
    public static final int design_bottom_navigation_item = 2131492927;
    public static final int design_bottom_sheet_dialog = 2131492928;
    public static final int design_layout_snackbar = 2131492929;
    public static final int design_layout_snackbar_include = 2131492930;
    public static final int design_layout_tab_icon = 2131492931;
    public static final int design_layout_tab_text = 2131492932;
    public static final int design_menu_item_action_area = 2131492933;
    public static final int design_navigation_item = 2131492934;
    public static final int design_navigation_item_header = 2131492935;
    public static final int design_navigation_item_separator = 2131492936;
    public static final int design_navigation_item_subheader = 2131492937;
    public static final int design_navigation_menu = 2131492938;
    public static final int design_navigation_menu_item = 2131492939;
    public static final int design_text_input_end_icon = 2131492940;
    public static final int design_text_input_start_icon = 2131492941;
    public static final int dialog_action_layout = 2131492943;
    public static final int dialog_layout = 2131492945;
    /**
     * Another jump: dialog_layout is 2131492945 and this is 2131493015, a step of 70.
     */
    public static final int fragment_media_selection = 2131493015;
    public static final int fragment_preview_item = 2131493026;
    public static final int item_view_layout = 2131493107;
    public static final int item_view_switch_button = 2131493108;
    public static final int media_grid_content = 2131493118;
    public static final int media_grid_item = 2131493119;
    public static final int msg_list_fetch_load_more = 2131493120;
    /**
     * The mtrl_ constants from here through mtrl_picker_text_input_date_range form one unbroken
     * run, 2131493121 up to 2131493148, each one more than the last.
     */
    public static final int mtrl_alert_dialog = 2131493121;
    public static final int mtrl_alert_dialog_actions = 2131493122;
    public static final int mtrl_alert_dialog_title = 2131493123;
    public static final int mtrl_alert_select_dialog_item = 2131493124;
    public static final int mtrl_alert_select_dialog_multichoice = 2131493125;
    public static final int mtrl_alert_select_dialog_singlechoice = 2131493126;
    public static final int mtrl_calendar_day = 2131493127;
    public static final int mtrl_calendar_day_of_week = 2131493128;
    public static final int mtrl_calendar_days_of_week = 2131493129;
    public static final int mtrl_calendar_horizontal = 2131493130;
    public static final int mtrl_calendar_month = 2131493131;
    public static final int mtrl_calendar_month_labeled = 2131493132;
    public static final int mtrl_calendar_month_navigation = 2131493133;
    public static final int mtrl_calendar_months = 2131493134;
    public static final int mtrl_calendar_vertical = 2131493135;
    public static final int mtrl_calendar_year = 2131493136;
    public static final int mtrl_layout_snackbar = 2131493137;
    public static final int mtrl_layout_snackbar_include = 2131493138;
    public static final int mtrl_picker_actions = 2131493139;
    public static final int mtrl_picker_dialog = 2131493140;
    public static final int mtrl_picker_fullscreen = 2131493141;
    public static final int mtrl_picker_header_dialog = 2131493142;
    public static final int mtrl_picker_header_fullscreen = 2131493143;
    public static final int mtrl_picker_header_selection_text = 2131493144;
    public static final int mtrl_picker_header_title_text = 2131493145;
    public static final int mtrl_picker_header_toggle = 2131493146;
    public static final int mtrl_picker_text_input_date = 2131493147;
    public static final int mtrl_picker_text_input_date_range = 2131493148;
    /**
     * These IDs are plain ints with no type check, so an int parameter that expects a layout
     * accepts a string or menu ID just as well, and such a mistake shows up only at run time as a
     * missing or wrong resource.
     */
    public static final int notification_action = 2131493149;
    public static final int notification_action_tombstone = 2131493150;
    public static final int notification_media_action = 2131493151;
    public static final int notification_media_cancel_action = 2131493152;
    public static final int notification_template_big_media = 2131493153;
    public static final int notification_template_big_media_custom = 2131493154;
    public static final int notification_template_big_media_narrow = 2131493155;
    public static final int notification_template_big_media_narrow_custom = 2131493156;
    public static final int notification_template_custom_big = 2131493157;
    public static final int notification_template_icon_group = 2131493158;
    public static final int notification_template_lines_media = 2131493159;
    public static final int notification_template_media = 2131493160;
    public static final int notification_template_media_custom = 2131493161;
    public static final int notification_template_part_chronometer = 2131493162;
    public static final int notification_template_part_time = 2131493163;
    public static final int passport_diagnosis = 2131493164;
    public static final int photo_capture_item = 2131493165;
    /**
     * The qmui_ values are not consecutive: 2131493172, 2131493177, 2131493180, 2131493181 and
     * 2131493182.
     */
    public static final int qmui_bottom_sheet_dialog = 2131493172;
    public static final int qmui_common_list_item = 2131493177;
    public static final int qmui_empty_view = 2131493180;
    public static final int qmui_group_list_section_layout = 2131493181;
    public static final int qmui_tip_dialog_layout = 2131493182;
    public static final int select_dialog_item_material = 2131493183;
    public static final int select_dialog_multichoice_material = 2131493184;
    public static final int select_dialog_singlechoice_material = 2131493185;
    public static final int simple_load_more = 2131493186;
    public static final int support_simple_spinner_dropdown_item = 2131493189;
    /**
     * The test_ and text_view_ layouts continue the ascending run from 2131493192 to 2131493205.
     */
    public static final int test_action_chip = 2131493192;
    public static final int test_chip_zero_corner_radius = 2131493193;
    public static final int test_design_checkbox = 2131493194;
    public static final int test_design_radiobutton = 2131493195;
    public static final int test_reflow_chipgroup = 2131493196;
    public static final int test_toolbar = 2131493197;
    public static final int test_toolbar_custom_background = 2131493198;
    public static final int test_toolbar_elevation = 2131493199;
    public static final int test_toolbar_surface = 2131493200;
    public static final int text_view_with_line_height_from_appearance = 2131493201;
    public static final int text_view_with_line_height_from_layout = 2131493202;
    public static final int text_view_with_line_height_from_style = 2131493203;
    public static final int text_view_with_theme_line_height = 2131493204;
    public static final int text_view_without_line_height = 2131493205;
    /**
     * The ucrop_ constants end the class at 2131493211, the highest layout ID shown.
     */
    public static final int ucrop_activity_photobox = 2131493206;
    public static final int ucrop_aspect_ratio = 2131493207;
    public static final int ucrop_controls = 2131493208;
    public static final int ucrop_layout_rotate_wheel = 2131493209;
    public static final int ucrop_layout_scale_wheel = 2131493210;
    public static final int ucrop_view = 2131493211;

    /**
     * Private so that no instance is ever made; fields are read statically, as in
     * R$layout.ucrop_view.
     */
    private R$layout() {
    }
}
