/*
 * Maps each string resource name to the integer ID that Android uses to fetch its text, as public
 * static final int constants on a final class that cannot be instantiated. Callers hand these IDs
 * to calls such as Context.getString(int) or TextView.setText(int); the class has no state, no
 * methods and no required call order. Every value lies between 2131755119 and 2131756019, above
 * the R$plurals ID and below the R$xml IDs, so no string ID equals an ID from the other resource
 * classes.
 */
package com.zaldemex.talkie;

/**
 * Because each field is a compile-time constant, javac inlines the number into every class that
 * reads it; editing a value here affects only recompiled callers, and the constants can be used as
 * switch case labels.
 */
public final class R$string {
    /**
     * Each number must equal the ID given to its resource at build time; a number that matches no
     * string makes getString throw Resources.NotFoundException, and one that matches another
     * string shows the wrong text.
     */
    public static final int abc_action_bar_home_description = 2131755119;
    public static final int abc_action_bar_up_description = 2131755120;
    public static final int abc_action_menu_overflow_description = 2131755121;
    public static final int abc_action_mode_done = 2131755122;
    public static final int abc_activity_chooser_view_see_all = 2131755123;
    public static final int abc_activitychooserview_choose_application = 2131755124;
    public static final int abc_capital_off = 2131755125;
    public static final int abc_capital_on = 2131755126;
    public static final int abc_menu_alt_shortcut_label = 2131755127;
    public static final int abc_menu_ctrl_shortcut_label = 2131755128;
    public static final int abc_menu_delete_shortcut_label = 2131755129;
    public static final int abc_menu_enter_shortcut_label = 2131755130;
    public static final int abc_menu_function_shortcut_label = 2131755131;
    public static final int abc_menu_meta_shortcut_label = 2131755132;
    public static final int abc_menu_shift_shortcut_label = 2131755133;
    public static final int abc_menu_space_shortcut_label = 2131755134;
    public static final int abc_menu_sym_shortcut_label = 2131755135;
    public static final int abc_prepend_shortcut_label = 2131755136;
    public static final int abc_search_hint = 2131755137;
    public static final int abc_searchview_description_clear = 2131755138;
    public static final int abc_searchview_description_query = 2131755139;
    public static final int abc_searchview_description_search = 2131755140;
    public static final int abc_searchview_description_submit = 2131755141;
    public static final int abc_searchview_description_voice = 2131755142;
    public static final int abc_shareactionprovider_share_with = 2131755143;
    public static final int abc_shareactionprovider_share_with_application = 2131755144;
    public static final int abc_toolbar_collapse_description = 2131755145;
    /**
     * The sequence jumps from 2131755145 to 2131755155 here, a step of 10, so one string ID cannot
     * be derived from a neighbour by arithmetic.
     */
    public static final int agentweb_camera = 2131755155;
    public static final int agentweb_cancel = 2131755156;
    public static final int agentweb_click_open = 2131755157;
    public static final int agentweb_coming_soon_download = 2131755158;
    public static final int agentweb_current_downloaded_length = 2131755159;
    public static final int agentweb_current_downloading_progress = 2131755160;
    public static final int agentweb_default_page_error = 2131755161;
    public static final int agentweb_download = 2131755162;
    public static final int agentweb_download_fail = 2131755163;
    public static final int agentweb_download_task_has_been_exist = 2131755164;
    public static final int agentweb_file_chooser = 2131755165;
    public static final int agentweb_file_download = 2131755166;
    public static final int agentweb_honeycomblow = 2131755167;
    public static final int agentweb_leave = 2131755168;
    public static final int agentweb_leave_app_and_go_other_page = 2131755169;
    public static final int agentweb_loading = 2131755170;
    public static final int agentweb_max_file_length_limit = 2131755171;
    public static final int agentweb_tips = 2131755172;
    public static final int agentweb_trickter = 2131755173;
    public static final int album_name_all = 2131755175;
    public static final int app_name = 2131755177;
    public static final int appbar_scrolling_view_behavior = 2131755178;
    public static final int bottom_sheet_behavior = 2131755222;
    public static final int brvah_app_name = 2131755223;
    /**
     * brvah_load_end, brvah_load_failed and brvah_loading (2131755224 to 2131755226) are distinct
     * from load_end, load_failed and loading (2131755626 to 2131755628); swapping one group for
     * the other in a call picks other resources.
     */
    public static final int brvah_load_end = 2131755224;
    public static final int brvah_load_failed = 2131755225;
    public static final int brvah_loading = 2131755226;
    /**
     * button_apply and button_apply_default, and likewise button_sure and button_sure_default, are
     * pairs of separate IDs one apart, so each call site picks one text or the other by the
     * constant it passes.
     */
    public static final int button_apply = 2131755244;
    public static final int button_apply_default = 2131755245;
    public static final int button_back = 2131755246;
    public static final int button_ok = 2131755249;
    public static final int button_original = 2131755250;
    public static final int button_preview = 2131755251;
    public static final int button_sure = 2131755252;
    public static final int button_sure_default = 2131755253;
    public static final int character_counter_content_description = 2131755263;
    public static final int character_counter_overflowed_content_description = 2131755264;
    public static final int character_counter_pattern = 2131755265;
    public static final int chip_text = 2131755266;
    public static final int clear_text_end_icon_content_description = 2131755268;
    public static final int collect_diagnosis_log = 2131755270;
    public static final int default_filedownloader_notification_content = 2131755335;
    public static final int default_filedownloader_notification_title = 2131755336;
    /**
     * The device_dialog_ IDs run 2131755372 and 2131755373, then jump to 2131755378 and
     * 2131755379; each plain name and its _from_me form has its own value.
     */
    public static final int device_dialog_talk_end_prompt = 2131755372;
    public static final int device_dialog_talk_end_prompt_from_me = 2131755373;
    public static final int device_dialog_talk_starting_prompt = 2131755378;
    public static final int device_dialog_talk_starting_prompt_from_me = 2131755379;
    public static final int diagnosis_log_send_failed = 2131755498;
    /**
     * If a string resource holds format specifiers, Context.getString(int, Object...) fills them
     * from its arguments, while getString(int) alone returns the text with the specifiers left as
     * written.
     */
    public static final int diagnosis_log_sent_format = 2131755499;

    /**
     * A step of 9, from 2131755499 to 2131755508, separates this run from the previous one.
     */
    public static final int empty_text = 2131755508;
    public static final int error_file_type = 2131755509;

    public static final int error_icon_content_description = 2131755510;
    public static final int error_no_video_activity = 2131755511;
    /**
     * error_over_count and error_over_count_default are separate IDs, 2131755513 and 2131755514.
     */
    public static final int error_over_count = 2131755513;
    public static final int error_over_count_default = 2131755514;
    public static final int error_over_original_count = 2131755515;
    public static final int error_over_original_size = 2131755516;
    public static final int error_over_quality = 2131755517;
    public static final int error_type_conflict = 2131755518;
    public static final int error_under_quality = 2131755519;
    public static final int exposed_dropdown_menu_content_description = 2131755523;
    public static final int fab_transformation_scrim_behavior = 2131755524;
    public static final int fab_transformation_sheet_behavior = 2131755525;
    public static final int for_diagnosis_usage_only = 2131755529;
    public static final int fragmentation_stack_help = 2131755530;
    public static final int fragmentation_stack_view = 2131755531;
    public static final int group_default_name_s = 2131755550;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755595;
    public static final int icon_content_description = 2131755609;
    /**
     * is_me is 2131755611 and is_you is 2131755620, nine apart and not adjacent despite the paired
     * names.
     */
    public static final int is_me = 2131755611;
    public static final int is_you = 2131755620;
    public static final int item_view_role_description = 2131755621;
    public static final int load_end = 2131755626;
    public static final int load_failed = 2131755627;
    public static final int loading = 2131755628;
    /**
     * The login constants are not consecutive: 2131755630, then 2131755639 through 2131755642,
     * then 2131755650.
     */
    public static final int login = 2131755630;
    public static final int login_forget_password = 2131755639;
    public static final int login_input_password_hint = 2131755640;
    public static final int login_input_phone_number_hint = 2131755641;
    public static final int login_input_phone_number_prefix = 2131755642;
    public static final int login_register_account = 2131755650;
    public static final int material_slider_range_end = 2131755683;
    public static final int material_slider_range_start = 2131755684;
    /**
     * Two message_type_ names, is_speaking and talk, each have a _suffix form whose ID is one
     * higher, 2131755685 with 2131755686 and 2131755696 with 2131755697; the whole run from
     * 2131755685 to 2131755701 has no gaps.
     */
    public static final int message_type_is_speaking = 2131755685;
    public static final int message_type_is_speaking_suffix = 2131755686;
    public static final int message_type_me_enter_group_by_code = 2131755687;
    public static final int message_type_me_invite_someone_to_group = 2131755688;
    public static final int message_type_other_invite_me_to_group = 2131755689;
    public static final int message_type_other_invite_someone_to_group = 2131755690;
    public static final int message_type_some_added_to_group_by_himself = 2131755691;
    public static final int message_type_some_added_to_group_by_me = 2131755692;
    public static final int message_type_someone_change_group_name_to = 2131755693;
    public static final int message_type_someone_enter_group_by_code = 2131755694;
    public static final int message_type_someone_exit_group = 2131755695;
    public static final int message_type_talk = 2131755696;
    public static final int message_type_talk_suffix = 2131755697;
    public static final int message_type_you_are_become_owner = 2131755698;
    public static final int message_type_you_are_removed_by_owner = 2131755699;
    public static final int message_type_you_change_group_name_to = 2131755700;
    public static final int message_type_you_remove_someone_from_group = 2131755701;
    /**
     * The mtrl_ string IDs form one unbroken run from 2131755708 to 2131755742.
     */
    public static final int mtrl_badge_numberless_content_description = 2131755708;
    public static final int mtrl_chip_close_icon_content_description = 2131755709;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131755710;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755711;
    public static final int mtrl_picker_a11y_next_month = 2131755712;
    public static final int mtrl_picker_a11y_prev_month = 2131755713;
    public static final int mtrl_picker_announce_current_selection = 2131755714;
    public static final int mtrl_picker_cancel = 2131755715;
    public static final int mtrl_picker_confirm = 2131755716;
    public static final int mtrl_picker_date_header_selected = 2131755717;
    public static final int mtrl_picker_date_header_title = 2131755718;
    public static final int mtrl_picker_date_header_unselected = 2131755719;
    public static final int mtrl_picker_day_of_week_column_header = 2131755720;
    public static final int mtrl_picker_invalid_format = 2131755721;
    public static final int mtrl_picker_invalid_format_example = 2131755722;
    public static final int mtrl_picker_invalid_format_use = 2131755723;
    public static final int mtrl_picker_invalid_range = 2131755724;
    public static final int mtrl_picker_navigate_to_year_description = 2131755725;
    public static final int mtrl_picker_out_of_range = 2131755726;
    public static final int mtrl_picker_range_header_only_end_selected = 2131755727;
    public static final int mtrl_picker_range_header_only_start_selected = 2131755728;
    public static final int mtrl_picker_range_header_selected = 2131755729;
    public static final int mtrl_picker_range_header_title = 2131755730;
    public static final int mtrl_picker_range_header_unselected = 2131755731;
    public static final int mtrl_picker_save = 2131755732;
    public static final int mtrl_picker_text_input_date_hint = 2131755733;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131755734;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131755735;
    public static final int mtrl_picker_text_input_day_abbr = 2131755736;
    public static final int mtrl_picker_text_input_month_abbr = 2131755737;
    public static final int mtrl_picker_text_input_year_abbr = 2131755738;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755739;
    public static final int mtrl_picker_toggle_to_day_selection = 2131755740;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131755741;
    public static final int mtrl_picker_toggle_to_year_selection = 2131755742;
    /**
     * ok (2131755854) and button_ok (2131755249) are two different constants, so replacing one
     * with the other changes which string is shown; a gap of 112 separates this from
     * mtrl_picker_toggle_to_year_selection.
     */
    public static final int ok = 2131755854;

    /**
     * The passport_ IDs start at 2131755864 and continue with the password_ and path_password_
     * names up to 2131755870, all one apart.
     */
    public static final int passport_oauth_actionbar_title = 2131755864;
    public static final int passport_oauth_sucess_tip = 2131755865;
    public static final int password_toggle_content_description = 2131755866;
    public static final int path_password_eye = 2131755867;
    public static final int path_password_eye_mask_strike_through = 2131755868;
    public static final int path_password_eye_mask_visible = 2131755869;
    public static final int path_password_strike_through = 2131755870;
    public static final int photo_grid_capture = 2131755872;
    /**
     * qmui_cancel and qmui_tool_fixellipsize are adjacent, 2131755905 and 2131755906.
     */
    public static final int qmui_cancel = 2131755905;
    public static final int qmui_tool_fixellipsize = 2131755906;
    /**
     * The next five constants are spread out with gaps: 2131755952, 2131755963, 2131755965,
     * 2131755981 and 2131755992.
     */
    public static final int search_menu_title = 2131755952;
    public static final int send_diagnosis_log = 2131755963;
    public static final int sending = 2131755965;
    public static final int status_bar_notification_info_overflow = 2131755981;
    public static final int temporary_not_available = 2131755992;
    /**
     * The ucrop_ IDs close the class, 2131756015 to 2131756019; the last is the highest string
     * value shown.
     */
    public static final int ucrop_error_input_data_is_absent = 2131756015;
    public static final int ucrop_label_edit_photo = 2131756016;
    public static final int ucrop_label_original = 2131756017;
    public static final int ucrop_menu_crop = 2131756018;
    public static final int ucrop_mutate_exception_hint = 2131756019;

    /**
     * Private so that the class is never instantiated; callers read its fields statically, as in
     * R$string.app_name.
     */
    private R$string() {
    }
}
