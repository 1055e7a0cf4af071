package com.zaldemex.beebird;

/**
 * 字符串资源
 */
public final class R {

    public static final class string {
        private string() {}

        public static final int a108_backup = 0x7f100000;

        public static final int a108_backup_failed = 0x7f100001;

        public static final int a108_backup_success = 0x7f100002;

        public static final int a108_batch_btn_text_start = 0x7f100003;

        public static final int a108_batch_btn_text_stop = 0x7f100004;

        public static final int a108_batch_config_subtitle_initiator = 0x7f100005;

        public static final int a108_batch_config_subtitle_receiver = 0x7f100006;

        public static final int a108_batch_detail_initiator = 0x7f100007;

        public static final int a108_batch_detail_receiver = 0x7f100008;

        public static final int a108_batch_dialog_exit_message = 0x7f100009;

        public static final int a108_batch_dialog_exit_state_message = 0x7f10000a;

        public static final int a108_batch_title_initiator = 0x7f10000b;

        public static final int a108_batch_title_receiver = 0x7f10000c;

        public static final int a108_channel_backup = 0x7f10000d;

        public static final int a108_channel_list = 0x7f10000e;

        public static final int a108_channel_name_placeholder = 0x7f10000f;

        public static final int a108_clear_channel = 0x7f100010;

        public static final int a108_config_file_backup_btn_text = 0x7f100011;

        public static final int a108_config_file_backup_dialog_message = 0x7f100012;

        public static final int a108_config_file_backup_finish_text = 0x7f100013;

        public static final int a108_config_file_delete_message = 0x7f100014;

        public static final int a108_config_file_empty_detail_text = 0x7f100015;

        public static final int a108_config_file_empty_title_text = 0x7f100016;

        public static final int a108_config_file_title = 0x7f100017;

        public static final int a108_config_file_title_select_count = 0x7f100018;

        public static final int a108_config_list_item_detail_text = 0x7f100019;

        public static final int a108_config_title = 0x7f10001a;

        public static final int a108_connect_confirm_text = 0x7f10001b;

        public static final int a108_device_id = 0x7f10001c;

        public static final int a108_device_unique_id = 0x7f10001d;

        public static final int a108_edit_channel_placeholder = 0x7f10001e;

        public static final int a108_emission = 0x7f10001f;

        public static final int a108_empty_channel_detail = 0x7f100020;

        public static final int a108_empty_channel_text = 0x7f100021;

        public static final int a108_empty_channel_title = 0x7f100022;

        public static final int a108_freq_range_description = 0x7f100023;

        public static final int a108_freq_receive_text = 0x7f100024;

        public static final int a108_freq_send_text = 0x7f100025;

        public static final int a108_import = 0x7f100026;

        public static final int a108_import_confirm_message = 0x7f100027;

        public static final int a108_import_failed = 0x7f100028;

        public static final int a108_import_success = 0x7f100029;

        public static final int a108_item_batch_config_detail = 0x7f10002a;

        public static final int a108_item_batch_config_title = 0x7f10002b;

        public static final int a108_item_config_detail = 0x7f10002c;

        public static final int a108_item_other_detail = 0x7f10002d;

        public static final int a108_item_other_title = 0x7f10002e;

        public static final int a108_item_set_voice_detail = 0x7f10002f;

        public static final int a108_item_set_voice_title = 0x7f100030;

        public static final int a108_item_upgrade_detail = 0x7f100031;

        public static final int a108_item_upgrade_title = 0x7f100032;

        public static final int a108_item_voice_title_1 = 0x7f100033;

        public static final int a108_item_voice_title_2 = 0x7f100034;

        public static final int a108_item_voice_title_3 = 0x7f100035;

        public static final int a108_item_wide_narrow_title = 0x7f100036;

        public static final int a108_more_setting = 0x7f100037;

        public static final int a108_new_password = 0x7f100038;

        public static final int a108_old_password = 0x7f100039;

        public static final int a108_old_password_hint = 0x7f10003a;

        public static final int a108_operate_timeout = 0x7f10003b;

        public static final int a108_password_setup = 0x7f10003c;

        public static final int a108_profile_avatar = 0x7f10003d;

        public static final int a108_query_channel_failed = 0x7f10003e;

        public static final int a108_query_failed = 0x7f10003f;

        public static final int a108_receive = 0x7f100040;

        public static final int a108_rename_success = 0x7f100041;

        public static final int a108_setup_failed = 0x7f100042;

        public static final int a108_sub_tone_description = 0x7f100043;

        public static final int a108_toast_config_file_repeat = 0x7f100044;

        public static final int a108_unknown_channel = 0x7f100045;

        public static final int a108_upgrade_btn_start_text = 0x7f100046;

        public static final int a108_upgrade_btn_start_update = 0x7f100047;

        public static final int a108_upgrade_change_log = 0x7f100048;

        public static final int a108_upgrade_change_log_dialog_message = 0x7f100049;

        public static final int a108_upgrade_change_log_dialog_title = 0x7f10004a;

        public static final int a108_upgrade_detail_detected_latest_version = 0x7f10004b;

        public static final int a108_upgrade_detail_success = 0x7f10004c;

        public static final int a108_upgrade_detail_upgrading = 0x7f10004d;

        public static final int a108_upgrade_interrupt_dialog_message = 0x7f10004e;

        public static final int a108_upgrade_tip_current_version = 0x7f10004f;

        public static final int a108_upgrade_tip_is_latest_version = 0x7f100050;

        public static final int a108_upgrade_tip_success = 0x7f100051;

        public static final int a108_upgrade_tip_upgrading = 0x7f100052;

        public static final int a108_upgrade_tips_failed = 0x7f100053;

        public static final int a108_upgrade_tips_failed_low_power = 0x7f100054;

        public static final int a108_upgrade_title = 0x7f100055;

        public static final int a108_voice_lang_dialog_title = 0x7f100056;

        public static final int a108_voice_setting_title = 0x7f100057;

        public static final int a308_add_ch_fail = 0x7f100058;

        public static final int a308_add_ch_success = 0x7f100059;

        public static final int a308_batch_detail_receiver = 0x7f10005a;

        public static final int a308_batch_detail_send = 0x7f10005b;

        public static final int a308_connect_device_prompt = 0x7f10005c;

        public static final int a308_delete_ch_fail = 0x7f10005d;

        public static final int a308_delete_ch_success = 0x7f10005e;

        public static final int a308_download_firmware_fail = 0x7f10005f;

        public static final int a308_edit_ch_fail = 0x7f100060;

        public static final int a308_edit_ch_success = 0x7f100061;

        public static final int a308_item_bt_ear_helper_detail = 0x7f100062;

        public static final int a308_item_bt_ear_helper_title = 0x7f100063;

        public static final int a308_item_voice_broadcast_chinese = 0x7f100064;

        public static final int a308_item_voice_broadcast_close = 0x7f100065;

        public static final int a308_item_voice_broadcast_detail = 0x7f100066;

        public static final int a308_item_voice_broadcast_english = 0x7f100067;

        public static final int a308_item_voice_broadcast_title = 0x7f100068;

        public static final int a308_item_voice_detail = 0x7f100069;

        public static final int a308_item_voice_power_save_detail = 0x7f10006a;

        public static final int a308_item_voice_power_save_title = 0x7f10006b;

        public static final int a308_item_voice_title = 0x7f10006c;

        public static final int a308_sync_ch_fail = 0x7f10006d;

        public static final int a308_sync_ch_finish = 0x7f10006e;

        public static final int abc_action_bar_home_description = 0x7f10006f;

        public static final int abc_action_bar_up_description = 0x7f100070;

        public static final int abc_action_menu_overflow_description = 0x7f100071;

        public static final int abc_action_mode_done = 0x7f100072;

        public static final int abc_activity_chooser_view_see_all = 0x7f100073;

        public static final int abc_activitychooserview_choose_application = 0x7f100074;

        public static final int abc_capital_off = 0x7f100075;

        public static final int abc_capital_on = 0x7f100076;

        public static final int abc_menu_alt_shortcut_label = 0x7f100077;

        public static final int abc_menu_ctrl_shortcut_label = 0x7f100078;

        public static final int abc_menu_delete_shortcut_label = 0x7f100079;

        public static final int abc_menu_enter_shortcut_label = 0x7f10007a;

        public static final int abc_menu_function_shortcut_label = 0x7f10007b;

        public static final int abc_menu_meta_shortcut_label = 0x7f10007c;

        public static final int abc_menu_shift_shortcut_label = 0x7f10007d;

        public static final int abc_menu_space_shortcut_label = 0x7f10007e;

        public static final int abc_menu_sym_shortcut_label = 0x7f10007f;

        public static final int abc_prepend_shortcut_label = 0x7f100080;

        public static final int abc_search_hint = 0x7f100081;

        public static final int abc_searchview_description_clear = 0x7f100082;

        public static final int abc_searchview_description_query = 0x7f100083;

        public static final int abc_searchview_description_search = 0x7f100084;

        public static final int abc_searchview_description_submit = 0x7f100085;

        public static final int abc_searchview_description_voice = 0x7f100086;

        public static final int abc_shareactionprovider_share_with = 0x7f100087;

        public static final int abc_shareactionprovider_share_with_application = 0x7f100088;

        public static final int abc_toolbar_collapse_description = 0x7f100089;

        public static final int about = 0x7f10008a;

        public static final int action_add_custom = 0x7f10008b;

        public static final int action_delete = 0x7f10008c;

        public static final int action_edit = 0x7f10008d;

        public static final int add_channel = 0x7f10008e;

        public static final int add_friend = 0x7f10008f;

        public static final int add_friend_fail = 0x7f100090;

        public static final int add_friend_success = 0x7f100091;

        public static final int add_to_my_contacts = 0x7f100092;

        public static final int agentweb_camera = 0x7f100093;

        public static final int agentweb_cancel = 0x7f100094;

        public static final int agentweb_click_open = 0x7f100095;

        public static final int agentweb_coming_soon_download = 0x7f100096;

        public static final int agentweb_current_downloaded_length = 0x7f100097;

        public static final int agentweb_current_downloading_progress = 0x7f100098;

        public static final int agentweb_default_page_error = 0x7f100099;

        public static final int agentweb_download = 0x7f10009a;

        public static final int agentweb_download_fail = 0x7f10009b;

        public static final int agentweb_download_task_has_been_exist = 0x7f10009c;

        public static final int agentweb_file_chooser = 0x7f10009d;

        public static final int agentweb_file_download = 0x7f10009e;

        public static final int agentweb_honeycomblow = 0x7f10009f;

        public static final int agentweb_leave = 0x7f1000a0;

        public static final int agentweb_leave_app_and_go_other_page = 0x7f1000a1;

        public static final int agentweb_loading = 0x7f1000a2;

        public static final int agentweb_max_file_length_limit = 0x7f1000a3;

        public static final int agentweb_tips = 0x7f1000a4;

        public static final int agentweb_trickter = 0x7f1000a5;

        public static final int agree_and_continue = 0x7f1000a6;

        public static final int album_name_all = 0x7f1000a7;

        public static final int all_device = 0x7f1000a8;

        public static final int app_name = 0x7f1000a9;

        public static final int appbar_scrolling_view_behavior = 0x7f1000aa;

        public static final int apply_accept = 0x7f1000ab;

        public static final int apply_ignore = 0x7f1000ac;

        public static final int apply_refused = 0x7f1000ad;

        public static final int apply_sent_fail = 0x7f1000ae;

        public static final int apply_sent_success = 0x7f1000af;

        public static final int auto_lock_channel = 0x7f1000b0;

        public static final int auto_lock_channel_detail_when_close = 0x7f1000b1;

        public static final int auto_lock_channel_detail_when_open = 0x7f1000b2;

        public static final int auto_lock_channel_prompt_when_close = 0x7f1000b3;

        public static final int auto_lock_channel_prompt_when_open = 0x7f1000b4;

        public static final int before_apply_read_phone_permission_when_startup = 0x7f1000b5;

        public static final int before_apply_storage_permission_when_startup = 0x7f1000b6;

        public static final int behavior_device_detail_scroll_Layout = 0x7f1000b7;

        public static final int bind_Duplicate = 0x7f1000b8;

        public static final int bind_phone_bound_by_another = 0x7f1000b9;

        public static final int bind_phone_duplicate = 0x7f1000ba;

        public static final int bind_phone_error = 0x7f1000bb;

        public static final int bind_wechat_bound_by_another = 0x7f1000bc;

        public static final int bind_xiaomi_bound_by_another = 0x7f1000bd;

        public static final int ble_add_device_fail = 0x7f1000be;

        public static final int ble_add_device_ing = 0x7f1000bf;

        public static final int ble_add_device_success = 0x7f1000c0;

        public static final int ble_bind_device_ble_conn_fail = 0x7f1000c1;

        public static final int ble_bind_device_fail = 0x7f1000c2;

        public static final int ble_bind_device_fail_bind_by_other = 0x7f1000c3;

        public static final int ble_bind_device_refuse = 0x7f1000c4;

        public static final int ble_can_not_scan_device_to_help = 0x7f1000c5;

        public static final int ble_conn_device_success = 0x7f1000c6;

        public static final int ble_connect_device = 0x7f1000c7;

        public static final int ble_connect_device_prompt = 0x7f1000c8;

        public static final int ble_conning_device = 0x7f1000c9;

        public static final int ble_had_scan_device_s_count = 0x7f1000ca;

        public static final int ble_look_help = 0x7f1000cb;

        public static final int ble_need_open_location_service_switch = 0x7f1000cc;

        public static final int ble_not_monitor_any_device = 0x7f1000cd;

        public static final int ble_not_scan_any_device = 0x7f1000ce;

        public static final int ble_open_blue_switch = 0x7f1000cf;

        public static final int ble_open_blue_switch_prompt = 0x7f1000d0;

        public static final int ble_opening_ble_switch = 0x7f1000d1;

        public static final int ble_re_scan = 0x7f1000d2;

        public static final int ble_retry = 0x7f1000d3;

        public static final int ble_scan_device = 0x7f1000d4;

        public static final int ble_scan_device_prompt = 0x7f1000d5;

        public static final int bottom_sheet_behavior = 0x7f1000d6;

        public static final int brvah_app_name = 0x7f1000d7;

        public static final int brvah_load_end = 0x7f1000d8;

        public static final int brvah_load_failed = 0x7f1000d9;

        public static final int brvah_loading = 0x7f1000da;

        public static final int bt_ear_connect_failed = 0x7f1000db;

        public static final int bt_ear_connect_success = 0x7f1000dc;

        public static final int bt_ear_connect_timeout = 0x7f1000dd;

        public static final int bt_ear_guide1_text1 = 0x7f1000de;

        public static final int bt_ear_guide1_text2 = 0x7f1000df;

        public static final int bt_ear_guide2_text1 = 0x7f1000e0;

        public static final int bt_ear_guide2_text2 = 0x7f1000e1;

        public static final int bt_ear_have_enter_conn_mode = 0x7f1000e2;

        public static final int bt_ear_help_section1_content1 = 0x7f1000e3;

        public static final int bt_ear_help_section1_content2 = 0x7f1000e4;

        public static final int bt_ear_help_section1_title = 0x7f1000e5;

        public static final int bt_ear_help_section2_content1 = 0x7f1000e6;

        public static final int bt_ear_help_section2_content2 = 0x7f1000e7;

        public static final int bt_ear_help_section2_title = 0x7f1000e8;

        public static final int bt_ear_help_section3_content1 = 0x7f1000e9;

        public static final int bt_ear_help_section3_title = 0x7f1000ea;

        public static final int btn_back = 0x7f1000eb;

        public static final int button_apply = 0x7f1000ec;

        public static final int button_apply_default = 0x7f1000ed;

        public static final int button_back = 0x7f1000ee;

        public static final int button_free_cal_describing = 0x7f1000ef;

        public static final int button_free_call_text = 0x7f1000f0;

        public static final int button_ok = 0x7f1000f1;

        public static final int button_original = 0x7f1000f2;

        public static final int button_preview = 0x7f1000f3;

        public static final int button_sure = 0x7f1000f4;

        public static final int button_sure_default = 0x7f1000f5;

        public static final int call_friend_phone = 0x7f1000f6;

        public static final int call_friend_phone_sure = 0x7f1000f7;

        public static final int can_not_add_self_device_to_contacts = 0x7f1000f8;

        public static final int can_not_add_self_to_contacts = 0x7f1000f9;

        public static final int ch_can_not_edit = 0x7f1000fa;

        public static final int channel = 0x7f1000fb;

        public static final int channel_config = 0x7f1000fc;

        public static final int channel_config_detail = 0x7f1000fd;

        public static final int channel_setting = 0x7f1000fe;

        public static final int character_counter_content_description = 0x7f1000ff;

        public static final int character_counter_overflowed_content_description = 0x7f100100;

        public static final int character_counter_pattern = 0x7f100101;

        public static final int chip_text = 0x7f100102;

        public static final int clear_group_message_content_success = 0x7f100103;

        public static final int clear_text_end_icon_content_description = 0x7f100104;

        public static final int click_to_edit_channel = 0x7f100105;

        public static final int collect_diagnosis_log = 0x7f100106;

        public static final int common_agree = 0x7f100107;

        public static final int common_cancel = 0x7f100108;

        public static final int common_complete = 0x7f100109;

        public static final int common_confirm = 0x7f10010a;

        public static final int common_delete = 0x7f10010b;

        public static final int common_dialog_default_title = 0x7f10010c;

        public static final int common_edit = 0x7f10010d;

        public static final int common_error_checksum = 0x7f10010e;

        public static final int common_error_group_not_exists = 0x7f10010f;

        public static final int common_error_internal_server = 0x7f100110;

        public static final int common_error_invalid_code = 0x7f100111;

        public static final int common_error_logout = 0x7f100112;

        public static final int common_error_network = 0x7f100113;

        public static final int common_error_no_permission = 0x7f100114;

        public static final int common_error_not_found = 0x7f100115;

        public static final int common_error_overuse = 0x7f100116;

        public static final int common_error_param = 0x7f100117;

        public static final int common_error_param_missing = 0x7f100118;

        public static final int common_error_register_duplicate = 0x7f100119;

        public static final int common_error_server = 0x7f10011a;

        public static final int common_error_unknown = 0x7f10011b;

        public static final int common_error_user_not_exists = 0x7f10011c;

        public static final int common_error_user_not_in_group = 0x7f10011d;

        public static final int common_exit = 0x7f10011e;

        public static final int common_interphonename = 0x7f10011f;

        public static final int common_more_setting = 0x7f100120;

        public static final int common_off = 0x7f100121;

        public static final int common_open = 0x7f100122;

        public static final int common_please_wait = 0x7f100123;

        public static final int common_retry = 0x7f100124;

        public static final int common_select_all = 0x7f100125;

        public static final int common_select_any = 0x7f100126;

        public static final int common_send_success = 0x7f100127;

        public static final int common_set_fail = 0x7f100128;

        public static final int common_skip = 0x7f100129;

        public static final int common_sure = 0x7f10012a;

        public static final int complete = 0x7f10012b;

        public static final int completed = 0x7f10012c;

        public static final int confirm_delete_custom_channel_s = 0x7f10012d;

        public static final int connect_device = 0x7f10012e;

        public static final int connect_device_found = 0x7f10012f;

        public static final int connect_device_found_prompt = 0x7f100130;

        public static final int connect_device_ing_prompt = 0x7f100131;

        public static final int connect_device_prompt = 0x7f100132;

        public static final int connect_device_success = 0x7f100133;

        public static final int connect_device_success_prompt = 0x7f100134;

        public static final int connect_fail = 0x7f100135;

        public static final int connect_failed_device_reject = 0x7f100136;

        public static final int connect_failed_low_power = 0x7f100137;

        public static final int connect_time_out = 0x7f100138;

        public static final int contact_friend = 0x7f100139;

        public static final int count_of_contacts = 0x7f10013a;

        public static final int count_of_member_and_online = 0x7f10013b;

        public static final int create_code_to_add_group_member = 0x7f10013c;

        public static final int create_code_to_create_group = 0x7f10013d;

        public static final int create_group = 0x7f10013e;

        public static final int create_group_but_member_overstep = 0x7f10013f;

        public static final int custom_channel = 0x7f100140;

        public static final int custom_channel_count_is_top_limit = 0x7f100141;

        public static final int custom_channel_s = 0x7f100142;

        public static final int custom_channel_simple_s = 0x7f100143;

        public static final int custom_list_is_empty = 0x7f100144;

        public static final int custom_list_is_empty_detail = 0x7f100145;

        public static final int custom_list_none = 0x7f100146;

        public static final int default_filedownloader_notification_content = 0x7f100147;

        public static final int default_filedownloader_notification_title = 0x7f100148;

        public static final int delete_friend = 0x7f100149;

        public static final int delete_friend_warn = 0x7f10014a;

        public static final int delete_success = 0x7f10014b;

        public static final int device_a108_click_to_connect = 0x7f10014c;

        public static final int device_a108_had_connected = 0x7f10014d;

        public static final int device_a108_id_s = 0x7f10014e;

        public static final int device_add = 0x7f10014f;

        public static final int device_add_action = 0x7f100150;

        public static final int device_add_group_fail = 0x7f100151;

        public static final int device_add_group_member_by_my_friend = 0x7f100152;

        public static final int device_add_group_number_max = 0x7f100153;

        public static final int device_add_group_success = 0x7f100154;

        public static final int device_add_new_group = 0x7f100155;

        public static final int device_add_other_wifi = 0x7f100156;

        public static final int device_add_share_contact = 0x7f100157;

        public static final int device_add_sos_contact = 0x7f100158;

        public static final int device_add_to_my_group = 0x7f100159;

        public static final int device_add_wifi = 0x7f10015a;

        public static final int device_add_wifi_cur_not_conn_wifi = 0x7f10015b;

        public static final int device_add_wifi_waiting_device_wifi = 0x7f10015c;

        public static final int device_agree_goon = 0x7f10015d;

        public static final int device_all_location = 0x7f10015e;

        public static final int device_apply_create_group = 0x7f10015f;

        public static final int device_apply_manager_device_accepted = 0x7f100160;

        public static final int device_auth_xiaoai = 0x7f100161;

        public static final int device_create_a_new_group = 0x7f100162;

        public static final int device_delete_sos_contact = 0x7f100163;

        public static final int device_delete_wifi = 0x7f100164;

        public static final int device_device_info = 0x7f100165;

        public static final int device_dialog_invite_1_fail_s = 0x7f100166;

        public static final int device_dialog_invite_2_fail_s = 0x7f100167;

        public static final int device_dialog_invite_more_fail_s = 0x7f100168;

        public static final int device_dialog_talk = 0x7f100169;

        public static final int device_dialog_talk_add_member = 0x7f10016a;

        public static final int device_dialog_talk_count = 0x7f10016b;

        public static final int device_dialog_talk_end_prompt = 0x7f10016c;

        public static final int device_dialog_talk_end_prompt_from_me = 0x7f10016d;

        public static final int device_dialog_talk_finished = 0x7f10016e;

        public static final int device_dialog_talk_invite_prompt = 0x7f10016f;

        public static final int device_dialog_talk_invite_time_out = 0x7f100170;

        public static final int device_dialog_talk_not_save_record = 0x7f100171;

        public static final int device_dialog_talk_starting_prompt = 0x7f100172;

        public static final int device_dialog_talk_starting_prompt_from_me = 0x7f100173;

        public static final int device_dialog_talk_wait_other_join = 0x7f100174;

        public static final int device_edit_group = 0x7f100175;

        public static final int device_first_net_type = 0x7f100176;

        public static final int device_first_net_type_mobile = 0x7f100177;

        public static final int device_first_net_type_wifi = 0x7f100178;

        public static final int device_from_my_bind = 0x7f100179;

        public static final int device_group_count_s = 0x7f10017a;

        public static final int device_group_detail = 0x7f10017b;

        public static final int device_group_manager = 0x7f10017c;

        public static final int device_group_manager_long = 0x7f10017d;

        public static final int device_group_manager_prompt = 0x7f10017e;

        public static final int device_had_accept_share = 0x7f10017f;

        public static final int device_had_offline = 0x7f100180;

        public static final int device_had_reseted = 0x7f100181;

        public static final int device_had_shared_to = 0x7f100182;

        public static final int device_have_not_any_wifi = 0x7f100183;

        public static final int device_info_avatar = 0x7f100184;

        public static final int device_info_id = 0x7f100185;

        public static final int device_info_id_prompt = 0x7f100186;

        public static final int device_info_nickname = 0x7f100187;

        public static final int device_info_phone = 0x7f100188;

        public static final int device_info_phone_prompt = 0x7f100189;

        public static final int device_info_qr = 0x7f10018a;

        public static final int device_info_qr_prompt = 0x7f10018b;

        public static final int device_info_qr_prompt_1 = 0x7f10018c;

        public static final int device_invite_other_to_enter_temporary_talk = 0x7f10018d;

        public static final int device_is_sure_exit_group_content = 0x7f10018e;

        public static final int device_join_dialog_talk = 0x7f10018f;

        public static final int device_join_dialog_talk_fail = 0x7f100190;

        public static final int device_list_reload = 0x7f100191;

        public static final int device_load_device_error = 0x7f100192;

        public static final int device_location_distance = 0x7f100193;

        public static final int device_location_update_time_day_before = 0x7f100194;

        public static final int device_location_update_time_hour_before = 0x7f100195;

        public static final int device_location_update_time_just_now = 0x7f100196;

        public static final int device_location_update_time_minute_before = 0x7f100197;

        public static final int device_mobile_network = 0x7f100198;

        public static final int device_my_device = 0x7f100199;

        public static final int device_name_a108 = 0x7f10019a;

        public static final int device_name_a306 = 0x7f10019b;

        public static final int device_name_a308 = 0x7f10019c;

        public static final int device_name_bee_bird = 0x7f10019d;

        public static final int device_network_connected = 0x7f10019e;

        public static final int device_no_any_group = 0x7f10019f;

        public static final int device_not_add_any_device = 0x7f1001a0;

        public static final int device_not_add_any_sos_contact = 0x7f1001a1;

        public static final int device_not_add_share = 0x7f1001a2;

        public static final int device_not_have_phone_card = 0x7f1001a3;

        public static final int device_not_support_5g_wifi = 0x7f1001a4;

        public static final int device_power_high = 0x7f1001a5;

        public static final int device_power_low = 0x7f1001a6;

        public static final int device_power_middle = 0x7f1001a7;

        public static final int device_quit_dialog_talk = 0x7f1001a8;

        public static final int device_quit_dialog_talk_prompt = 0x7f1001a9;

        public static final int device_quit_dialog_talk_title = 0x7f1001aa;

        public static final int device_refuse_dialog_talk = 0x7f1001ab;

        public static final int device_saved_wifi = 0x7f1001ac;

        public static final int device_select_you_want_to_bind = 0x7f1001ad;

        public static final int device_self_add_to_group = 0x7f1001ae;

        public static final int device_set = 0x7f1001af;

        public static final int device_set_have_update = 0x7f1001b0;

        public static final int device_set_net = 0x7f1001b1;

        public static final int device_set_share = 0x7f1001b2;

        public static final int device_set_sos_contact = 0x7f1001b3;

        public static final int device_set_update = 0x7f1001b4;

        public static final int device_setting_device_name_describe = 0x7f1001b5;

        public static final int device_setting_text = 0x7f1001b6;

        public static final int device_share = 0x7f1001b7;

        public static final int device_share_fail = 0x7f1001b8;

        public static final int device_share_from_someone = 0x7f1001b9;

        public static final int device_share_input_id_or_phone = 0x7f1001ba;

        public static final int device_share_send_fail = 0x7f1001bb;

        public static final int device_share_send_fail_count_overstep = 0x7f1001bc;

        public static final int device_share_send_success = 0x7f1001bd;

        public static final int device_share_to_my_friend = 0x7f1001be;

        public static final int device_share_to_search_id_or_phone = 0x7f1001bf;

        public static final int device_share_to_search_id_or_phone_prompt = 0x7f1001c0;

        public static final int device_share_user_accepted = 0x7f1001c1;

        public static final int device_share_user_refused = 0x7f1001c2;

        public static final int device_share_user_untreated = 0x7f1001c3;

        public static final int device_sos_contact = 0x7f1001c4;

        public static final int device_start_dialog_talk = 0x7f1001c5;

        public static final int device_start_dialog_talk_if_no_online = 0x7f1001c6;

        public static final int device_start_talk_with_device = 0x7f1001c7;

        public static final int device_status_offline = 0x7f1001c8;

        public static final int device_status_online = 0x7f1001c9;

        public static final int device_sure_share_device_to_s = 0x7f1001ca;

        public static final int device_talk_msg_load_more_msg = 0x7f1001cb;

        public static final int device_talk_msg_load_nothing = 0x7f1001cc;

        public static final int device_the_user_had_bind_this_device = 0x7f1001cd;

        public static final int device_the_user_not_exist = 0x7f1001ce;

        public static final int device_unbind = 0x7f1001cf;

        public static final int device_unbind_fail = 0x7f1001d0;

        public static final int device_unbind_prompt = 0x7f1001d1;

        public static final int device_unbind_prompt_from_share = 0x7f1001d2;

        public static final int device_unbind_success = 0x7f1001d3;

        public static final int device_use_policies_privacy = 0x7f1001d4;

        public static final int device_use_policies_read_newline = 0x7f1001d5;

        public static final int device_wait_accept_share = 0x7f1001d6;

        public static final int device_wifi_add_fail = 0x7f1001d7;

        public static final int device_wifi_add_fail_content = 0x7f1001d8;

        public static final int device_wifi_add_other_by_input_name = 0x7f1001d9;

        public static final int device_wifi_added = 0x7f1001da;

        public static final int device_wifi_cur_phone_conned = 0x7f1001db;

        public static final int device_wifi_device_nearby = 0x7f1001dc;

        public static final int device_wifi_edit_present_1 = 0x7f1001dd;

        public static final int device_wifi_edit_present_2 = 0x7f1001de;

        public static final int device_wifi_edit_wifi = 0x7f1001df;

        public static final int device_wifi_inout_pwd = 0x7f1001e0;

        public static final int device_wifi_input_name = 0x7f1001e1;

        public static final int device_wifi_name = 0x7f1001e2;

        public static final int device_wifi_psd = 0x7f1001e3;

        public static final int device_wifi_setting = 0x7f1001e4;

        public static final int device_wifi_verify_psd = 0x7f1001e5;

        public static final int device_wifi_verify_psd_fail = 0x7f1001e6;

        public static final int device_wifi_verify_psd_prompt = 0x7f1001e7;

        public static final int device_wifi_verify_success = 0x7f1001e8;

        public static final int device_you_had_bind_this_device = 0x7f1001e9;

        public static final int diagnosis_log_send_failed = 0x7f1001ea;

        public static final int diagnosis_log_sent_format = 0x7f1001eb;

        public static final int dialog_action_agree = 0x7f1001ec;

        public static final int dialog_privacy_policy_title = 0x7f1001ed;

        public static final int dis_conn_bt_ear = 0x7f1001ee;

        public static final int dis_conn_bt_ear_success = 0x7f1001ef;

        public static final int display_all_public_channel = 0x7f1001f0;

        public static final int edit_custom_channel_s = 0x7f1001f1;

        public static final int emission_frequency = 0x7f1001f2;

        public static final int emissive_sub_tone = 0x7f1001f3;

        public static final int empty_text = 0x7f1001f4;

        public static final int error_file_type = 0x7f1001f5;

        public static final int error_icon_content_description = 0x7f1001f6;

        public static final int error_no_video_activity = 0x7f1001f7;

        public static final int error_old_password = 0x7f1001f8;

        public static final int error_over_count = 0x7f1001f9;

        public static final int error_over_count_default = 0x7f1001fa;

        public static final int error_over_original_count = 0x7f1001fb;

        public static final int error_over_original_size = 0x7f1001fc;

        public static final int error_over_quality = 0x7f1001fd;

        public static final int error_type_conflict = 0x7f1001fe;

        public static final int error_under_quality = 0x7f1001ff;

        public static final int exit_app = 0x7f100200;

        public static final int exit_group_fail = 0x7f100201;

        public static final int exit_group_success = 0x7f100202;

        public static final int exposed_dropdown_menu_content_description = 0x7f100203;

        public static final int fab_transformation_scrim_behavior = 0x7f100204;

        public static final int fab_transformation_sheet_behavior = 0x7f100205;

        public static final int feedback_device_type = 0x7f100206;

        public static final int firmware_update = 0x7f100207;

        public static final int firmware_upgrading = 0x7f100208;

        public static final int for_diagnosis_usage_only = 0x7f100209;

        public static final int fragmentation_stack_help = 0x7f10020a;

        public static final int fragmentation_stack_view = 0x7f10020b;

        public static final int frequency = 0x7f10020c;

        public static final int friend_nickname_s = 0x7f10020d;

        public static final int friend_nicknamein_s = 0x7f10020e;

        public static final int friend_or_device_id_s = 0x7f10020f;

        public static final int friend_phone_number = 0x7f100210;

        public static final int get_net_device_failed_prompt = 0x7f100211;

        public static final int get_picture_failed = 0x7f100212;

        public static final int go_to_setting = 0x7f100213;

        public static final int group_change_to_lock_this_group = 0x7f100214;

        public static final int group_change_to_lock_this_group_fail = 0x7f100215;

        public static final int group_change_to_lock_this_group_success = 0x7f100216;

        public static final int group_clear_message_history = 0x7f100217;

        public static final int group_code_create_group_bottom_prompt = 0x7f100218;

        public static final int group_code_create_group_input_code = 0x7f100219;

        public static final int group_code_create_group_input_code_error = 0x7f10021a;

        public static final int group_code_create_group_input_code_expired = 0x7f10021b;

        public static final int group_code_create_group_success_and_enter = 0x7f10021c;

        public static final int group_current_locked = 0x7f10021d;

        public static final int group_default_name_s = 0x7f10021e;

        public static final int group_detail = 0x7f10021f;

        public static final int group_enter_group_by_code = 0x7f100220;

        public static final int group_go_to_lock = 0x7f100221;

        public static final int group_had_lock_other_group = 0x7f100222;

        public static final int group_had_lock_other_group_content = 0x7f100223;

        public static final int group_id = 0x7f100224;

        public static final int group_id_s = 0x7f100225;

        public static final int group_if_had_locked_other_group = 0x7f100226;

        public static final int group_if_had_locked_other_group_content = 0x7f100227;

        public static final int group_if_had_locked_this_group = 0x7f100228;

        public static final int group_if_had_locked_this_group_content = 0x7f100229;

        public static final int group_if_had_locked_this_group_title = 0x7f10022a;

        public static final int group_if_lock_this_group = 0x7f10022b;

        public static final int group_if_lock_this_group_content = 0x7f10022c;

        public static final int group_lock_fail = 0x7f10022d;

        public static final int group_lock_prompt = 0x7f10022e;

        public static final int group_lock_success = 0x7f10022f;

        public static final int group_lock_this_group = 0x7f100230;

        public static final int group_member_count = 0x7f100231;

        public static final int group_member_name_not_setting = 0x7f100232;

        public static final int group_my_nickname_in = 0x7f100233;

        public static final int group_name = 0x7f100234;

        public static final int group_name_not_setting = 0x7f100235;

        public static final int group_owner_change = 0x7f100236;

        public static final int group_owner_manager = 0x7f100237;

        public static final int group_qr = 0x7f100238;

        public static final int group_qr_bottom_prompt = 0x7f100239;

        public static final int group_qr_title = 0x7f10023a;

        public static final int group_recent = 0x7f10023b;

        public static final int group_someone_can_input_code_to_enter_group = 0x7f10023c;

        public static final int group_start_code_create_group = 0x7f10023d;

        public static final int group_sure_change_to_lock_this_group = 0x7f10023e;

        public static final int group_sure_recent_delete = 0x7f10023f;

        public static final int group_sure_recent_delete_content = 0x7f100240;

        public static final int group_these_friends_will_enter_group = 0x7f100241;

        public static final int group_unlock_fail = 0x7f100242;

        public static final int group_unlock_success = 0x7f100243;

        public static final int group_unlock_this_group = 0x7f100244;

        public static final int guide_start_use = 0x7f100245;

        public static final int had_accept_friend_apply = 0x7f100246;

        public static final int had_accept_friend_ignore = 0x7f100247;

        public static final int have_conn_bt_ear_name_s = 0x7f100248;

        public static final int hello_blank_fragment = 0x7f100249;

        public static final int help_device_conn_bt_ear = 0x7f10024a;

        public static final int hide_bottom_view_on_scroll_behavior = 0x7f10024b;

        public static final int hide_some_public_channel = 0x7f10024c;

        public static final int hold_on_to_speak = 0x7f10024d;

        public static final int home_tab_mine_title = 0x7f10024e;

        public static final int html_url_a108_a_p = 0x7f10024f;

        public static final int html_url_a308_a_p = 0x7f100250;

        public static final int html_url_a_p = 0x7f100251;

        public static final int html_url_binded_h = 0x7f100252;

        public static final int html_url_c_h = 0x7f100253;

        public static final int html_url_connect_h = 0x7f100254;

        public static final int html_url_helper2 = 0x7f100255;

        public static final int html_url_product = 0x7f100256;

        public static final int html_url_scan_h = 0x7f100257;

        public static final int html_url_user_improve_plan = 0x7f100258;

        public static final int icon_content_description = 0x7f100259;

        public static final int input_user_searched = 0x7f10025a;

        public static final int is_me = 0x7f10025b;

        public static final int is_sure_change_owner = 0x7f10025c;

        public static final int is_sure_change_owner_to_s = 0x7f10025d;

        public static final int is_sure_clear_group_message = 0x7f10025e;

        public static final int is_sure_clear_group_message_content = 0x7f10025f;

        public static final int is_sure_exit_group = 0x7f100260;

        public static final int is_sure_exit_group_content = 0x7f100261;

        public static final int is_sure_remove_member = 0x7f100262;

        public static final int is_sure_remove_selected_member = 0x7f100263;

        public static final int is_you = 0x7f100264;

        public static final int item_view_role_description = 0x7f100265;

        public static final int jg_channel_name_p_default = 0x7f100266;

        public static final int jg_channel_name_p_high = 0x7f100267;

        public static final int jg_channel_name_p_low = 0x7f100268;

        public static final int jg_channel_name_p_min = 0x7f100269;

        public static final int load_end = 0x7f10026a;

        public static final int load_failed = 0x7f10026b;

        public static final int loading = 0x7f10026c;

        public static final int lock_current_ch_to_audo_receive = 0x7f10026d;

        public static final int login = 0x7f10026e;

        public static final int login_bind_phone = 0x7f10026f;

        public static final int login_bind_phone_for_safe = 0x7f100270;

        public static final int login_elsewhere = 0x7f100271;

        public static final int login_elsewhere_message_content = 0x7f100272;

        public static final int login_error_code_empty = 0x7f100273;

        public static final int login_error_failed = 0x7f100274;

        public static final int login_error_invalid_phone_number = 0x7f100275;

        public static final int login_error_password_empty = 0x7f100276;

        public static final int login_forget_password = 0x7f100277;

        public static final int login_input_password_hint = 0x7f100278;

        public static final int login_input_phone_number_hint = 0x7f100279;

        public static final int login_input_phone_number_prefix = 0x7f10027a;

        public static final int login_input_verify_code_hint = 0x7f10027b;

        public static final int login_net_error_send_verify_regain = 0x7f10027c;

        public static final int login_obtain_verify_code = 0x7f10027d;

        public static final int login_other_way = 0x7f10027e;

        public static final int login_phone_not_register = 0x7f10027f;

        public static final int login_phone_tips_text_1 = 0x7f100280;

        public static final int login_pwd_input_error = 0x7f100281;

        public static final int login_register_account = 0x7f100282;

        public static final int login_reset_pwd_code_verify_success = 0x7f100283;

        public static final int login_send_again = 0x7f100284;

        public static final int login_setup_must_number_and_letter = 0x7f100285;

        public static final int login_setup_password_empty = 0x7f100286;

        public static final int login_setup_password_error = 0x7f100287;

        public static final int login_setup_password_hint = 0x7f100288;

        public static final int login_setup_password_text_1 = 0x7f100289;

        public static final int login_setup_password_title = 0x7f10028a;

        public static final int login_setup_phone_or_pwd_error = 0x7f10028b;

        public static final int login_setup_pw_fail_if_back = 0x7f10028c;

        public static final int login_success = 0x7f10028d;

        public static final int login_text_finished = 0x7f10028e;

        public static final int login_text_next = 0x7f10028f;

        public static final int login_third_login_fail_if_back = 0x7f100290;

        public static final int login_verify_body_by_phone_please = 0x7f100291;

        public static final int login_verify_code_resend = 0x7f100292;

        public static final int login_verify_code_send_success = 0x7f100293;

        public static final int login_verify_code_send_to_busy = 0x7f100294;

        public static final int login_verify_regain = 0x7f100295;

        public static final int login_verify_sent_to = 0x7f100296;

        public static final int login_verify_text_1 = 0x7f100297;

        public static final int login_wechat_cancelled = 0x7f100298;

        public static final int login_wechat_denied = 0x7f100299;

        public static final int login_wechat_not_installed = 0x7f10029a;

        public static final int login_xiaomi = 0x7f10029b;

        public static final int login_xiaomi_cancelled = 0x7f10029c;

        public static final int look_device_user_protocol = 0x7f10029d;

        public static final int lookup = 0x7f10029e;

        public static final int main_ble_have_unconnect = 0x7f10029f;

        public static final int map_source_normal = 0x7f1002a0;

        public static final int map_source_satellite = 0x7f1002a1;

        public static final int map_source_switch = 0x7f1002a2;

        public static final int material_slider_range_end = 0x7f1002a3;

        public static final int material_slider_range_start = 0x7f1002a4;

        public static final int message_type_is_speaking = 0x7f1002a5;

        public static final int message_type_is_speaking_suffix = 0x7f1002a6;

        public static final int message_type_me_enter_group_by_code = 0x7f1002a7;

        public static final int message_type_me_invite_someone_to_group = 0x7f1002a8;

        public static final int message_type_other_invite_me_to_group = 0x7f1002a9;

        public static final int message_type_other_invite_someone_to_group = 0x7f1002aa;

        public static final int message_type_some_added_to_group_by_himself = 0x7f1002ab;

        public static final int message_type_some_added_to_group_by_me = 0x7f1002ac;

        public static final int message_type_someone_change_group_name_to = 0x7f1002ad;

        public static final int message_type_someone_enter_group_by_code = 0x7f1002ae;

        public static final int message_type_someone_exit_group = 0x7f1002af;

        public static final int message_type_talk = 0x7f1002b0;

        public static final int message_type_talk_suffix = 0x7f1002b1;

        public static final int message_type_you_are_become_owner = 0x7f1002b2;

        public static final int message_type_you_are_removed_by_owner = 0x7f1002b3;

        public static final int message_type_you_change_group_name_to = 0x7f1002b4;

        public static final int message_type_you_remove_someone_from_group = 0x7f1002b5;

        public static final int modify_avatar_select_from_album = 0x7f1002b6;

        public static final int modify_avatar_take_a_picture = 0x7f1002b7;

        public static final int modify_channel = 0x7f1002b8;

        public static final int modify_css = 0x7f1002b9;

        public static final int modify_fail = 0x7f1002ba;

        public static final int modify_success = 0x7f1002bb;

        public static final int mtrl_badge_numberless_content_description = 0x7f1002bc;

        public static final int mtrl_chip_close_icon_content_description = 0x7f1002bd;

        public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1002be;

        public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1002bf;

        public static final int mtrl_picker_a11y_next_month = 0x7f1002c0;

        public static final int mtrl_picker_a11y_prev_month = 0x7f1002c1;

        public static final int mtrl_picker_announce_current_selection = 0x7f1002c2;

        public static final int mtrl_picker_cancel = 0x7f1002c3;

        public static final int mtrl_picker_confirm = 0x7f1002c4;

        public static final int mtrl_picker_date_header_selected = 0x7f1002c5;

        public static final int mtrl_picker_date_header_title = 0x7f1002c6;

        public static final int mtrl_picker_date_header_unselected = 0x7f1002c7;

        public static final int mtrl_picker_day_of_week_column_header = 0x7f1002c8;

        public static final int mtrl_picker_invalid_format = 0x7f1002c9;

        public static final int mtrl_picker_invalid_format_example = 0x7f1002ca;

        public static final int mtrl_picker_invalid_format_use = 0x7f1002cb;

        public static final int mtrl_picker_invalid_range = 0x7f1002cc;

        public static final int mtrl_picker_navigate_to_year_description = 0x7f1002cd;

        public static final int mtrl_picker_out_of_range = 0x7f1002ce;

        public static final int mtrl_picker_range_header_only_end_selected = 0x7f1002cf;

        public static final int mtrl_picker_range_header_only_start_selected = 0x7f1002d0;

        public static final int mtrl_picker_range_header_selected = 0x7f1002d1;

        public static final int mtrl_picker_range_header_title = 0x7f1002d2;

        public static final int mtrl_picker_range_header_unselected = 0x7f1002d3;

        public static final int mtrl_picker_save = 0x7f1002d4;

        public static final int mtrl_picker_text_input_date_hint = 0x7f1002d5;

        public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1002d6;

        public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1002d7;

        public static final int mtrl_picker_text_input_day_abbr = 0x7f1002d8;

        public static final int mtrl_picker_text_input_month_abbr = 0x7f1002d9;

        public static final int mtrl_picker_text_input_year_abbr = 0x7f1002da;

        public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1002db;

        public static final int mtrl_picker_toggle_to_day_selection = 0x7f1002dc;

        public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1002dd;

        public static final int mtrl_picker_toggle_to_year_selection = 0x7f1002de;

        public static final int my_account_bind_fail = 0x7f1002df;

        public static final int my_account_bind_success = 0x7f1002e0;

        public static final int my_account_bind_wechat_cancel = 0x7f1002e1;

        public static final int my_account_bind_wechat_denied = 0x7f1002e2;

        public static final int my_account_bind_xiaomi_cancel = 0x7f1002e3;

        public static final int my_account_unbind_fail = 0x7f1002e4;

        public static final int my_account_unbind_prompt = 0x7f1002e5;

        public static final int my_account_unbind_success = 0x7f1002e6;

        public static final int my_account_unbind_wechat = 0x7f1002e7;

        public static final int my_account_unbind_xiaomi = 0x7f1002e8;

        public static final int my_app_version = 0x7f1002e9;

        public static final int my_exit_user_improve_plan = 0x7f1002ea;

        public static final int my_feedback_call_mail = 0x7f1002eb;

        public static final int my_feedback_call_mail_prompt = 0x7f1002ec;

        public static final int my_feedback_detail_can_not_null = 0x7f1002ed;

        public static final int my_feedback_detail_title = 0x7f1002ee;

        public static final int my_feedback_email_format_not_right = 0x7f1002ef;

        public static final int my_feedback_history_feedback = 0x7f1002f0;

        public static final int my_feedback_input_content_too_much = 0x7f1002f1;

        public static final int my_feedback_not_have_any_feedback = 0x7f1002f2;

        public static final int my_feedback_question_detail = 0x7f1002f3;

        public static final int my_feedback_question_prompt = 0x7f1002f4;

        public static final int my_feedback_send_failed = 0x7f1002f5;

        public static final int my_feedback_send_feedback = 0x7f1002f6;

        public static final int my_feedback_send_success = 0x7f1002f7;

        public static final int my_feedback_sure_to_delete_current_feedback = 0x7f1002f8;

        public static final int my_forget_original_pwd = 0x7f1002f9;

        public static final int my_groups = 0x7f1002fa;

        public static final int my_id_number = 0x7f1002fb;

        public static final int my_info_gender_man = 0x7f1002fc;

        public static final int my_info_gender_unknown = 0x7f1002fd;

        public static final int my_info_gender_unman = 0x7f1002fe;

        public static final int my_input_new_pwd = 0x7f1002ff;

        public static final int my_input_original_pwd_pls = 0x7f100300;

        public static final int my_input_original_pwd_prompt = 0x7f100301;

        public static final int my_item_abort = 0x7f100302;

        public static final int my_item_account_bind = 0x7f100303;

        public static final int my_item_account_set = 0x7f100304;

        public static final int my_item_account_unbind = 0x7f100305;

        public static final int my_item_avatar = 0x7f100306;

        public static final int my_item_bind_other_account = 0x7f100307;

        public static final int my_item_bind_wechat = 0x7f100308;

        public static final int my_item_bind_xiaomi = 0x7f100309;

        public static final int my_item_check_app_update = 0x7f10030a;

        public static final int my_item_feedback = 0x7f10030b;

        public static final int my_item_id = 0x7f10030c;

        public static final int my_item_input_nickname_pls = 0x7f10030d;

        public static final int my_item_is_logout = 0x7f10030e;

        public static final int my_item_login_pwd = 0x7f10030f;

        public static final int my_item_logout = 0x7f100310;

        public static final int my_item_modify_nickname = 0x7f100311;

        public static final int my_item_nickname = 0x7f100312;

        public static final int my_item_phone = 0x7f100313;

        public static final int my_item_product = 0x7f100314;

        public static final int my_item_qr = 0x7f100315;

        public static final int my_item_qr_prompt = 0x7f100316;

        public static final int my_item_save_qr = 0x7f100317;

        public static final int my_item_saved_qr = 0x7f100318;

        public static final int my_item_sex = 0x7f100319;

        public static final int my_item_user_help = 0x7f10031a;

        public static final int my_item_user_info = 0x7f10031b;

        public static final int my_join_user_improve_plan = 0x7f10031c;

        public static final int my_reset_bind_phone = 0x7f10031d;

        public static final int my_reset_bind_phone_s = 0x7f10031e;

        public static final int my_reset_change_bind = 0x7f10031f;

        public static final int my_reset_change_phone = 0x7f100320;

        public static final int my_reset_input_new_phone = 0x7f100321;

        public static final int my_reset_phone_had_unable = 0x7f100322;

        public static final int my_reset_pwd = 0x7f100323;

        public static final int my_reset_pwd_will_verify_phone = 0x7f100324;

        public static final int my_reset_verify_phone = 0x7f100325;

        public static final int my_reset_verify_phone_code_prompt = 0x7f100326;

        public static final int my_reset_verify_pwd = 0x7f100327;

        public static final int my_system_msg = 0x7f100328;

        public static final int my_system_msg_device_help = 0x7f100329;

        public static final int my_system_msg_device_share = 0x7f10032a;

        public static final int my_system_msg_device_sos = 0x7f10032b;

        public static final int my_system_msg_empty = 0x7f10032c;

        public static final int my_system_msg_had_accepted = 0x7f10032d;

        public static final int my_system_msg_had_refused = 0x7f10032e;

        public static final int my_system_msg_had_valid_unable = 0x7f10032f;

        public static final int my_system_msg_someone_agreed_your_apply = 0x7f100330;

        public static final int my_system_msg_someone_apply_to_you = 0x7f100331;

        public static final int my_system_msg_someone_apply_to_you_s = 0x7f100332;

        public static final int my_system_msg_someone_had_accept_your_share = 0x7f100333;

        public static final int my_system_msg_someone_had_refused_your_share = 0x7f100334;

        public static final int my_system_msg_someone_refused_your_apply = 0x7f100335;

        public static final int my_system_msg_someone_share_to_you = 0x7f100336;

        public static final int my_system_msg_someone_share_to_you_s = 0x7f100337;

        public static final int my_system_msg_time_and_device_name = 0x7f100338;

        public static final int my_system_msg_you_apply_to_someone = 0x7f100339;

        public static final int my_system_msg_you_share_to_someone = 0x7f10033a;

        public static final int my_system_sos_msg_be_added = 0x7f10033b;

        public static final int my_system_sos_msg_empty = 0x7f10033c;

        public static final int my_system_sos_msg_send = 0x7f10033d;

        public static final int my_user_improve_plan = 0x7f10033e;

        public static final int my_user_power_center = 0x7f10033f;

        public static final int my_view_and_modify_info = 0x7f100340;

        public static final int name_set_too_lang = 0x7f100341;

        public static final int narrow_band = 0x7f100342;

        public static final int nearby_bt_ear_device = 0x7f100343;

        public static final int new_apply = 0x7f100344;

        public static final int noise_level_detail = 0x7f100345;

        public static final int noise_level_text = 0x7f100346;

        public static final int normal = 0x7f100347;

        public static final int not_fount_my_want_bt_ear = 0x7f100348;

        public static final int not_have_add_to_any_group = 0x7f100349;

        public static final int not_have_any_new_apply = 0x7f10034a;

        public static final int not_have_any_talk_group = 0x7f10034b;

        public static final int not_scan_any_bt_ear = 0x7f10034c;

        public static final int notification_content = 0x7f10034d;

        public static final int ok = 0x7f10034e;

        public static final int open_audio_permissions_at_setting_describe = 0x7f10034f;

        public static final int open_camera_and_storage_permissions_at_setting_describe = 0x7f100350;

        public static final int open_camera_permissions_at_setting_describe = 0x7f100351;

        public static final int open_camera_permissions_describe = 0x7f100352;

        public static final int open_location_permissions_at_setting_describe = 0x7f100353;

        public static final int open_location_permissions_use_ble_dialog_message = 0x7f100354;

        public static final int open_location_permissions_use_location_dialog_message = 0x7f100355;

        public static final int open_storage_permissions_use_gallery = 0x7f100356;

        public static final int open_window_alert_permissions_at_setting_describe = 0x7f100357;

        public static final int passport_oauth_actionbar_title = 0x7f100358;

        public static final int passport_oauth_sucess_tip = 0x7f100359;

        public static final int password_toggle_content_description = 0x7f10035a;

        public static final int path_password_eye = 0x7f10035b;

        public static final int path_password_eye_mask_strike_through = 0x7f10035c;

        public static final int path_password_eye_mask_visible = 0x7f10035d;

        public static final int path_password_strike_through = 0x7f10035e;

        public static final int permission_apply = 0x7f10035f;

        public static final int photo_grid_capture = 0x7f100360;

        public static final int please_info_nickname_hint = 0x7f100361;

        public static final int please_input_ch_name = 0x7f100362;

        public static final int please_input_group_name = 0x7f100363;

        public static final int please_input_group_nick_name_in = 0x7f100364;

        public static final int please_input_name = 0x7f100365;

        public static final int please_select_bt_ear = 0x7f100366;

        public static final int please_select_new_bt_ear_device = 0x7f100367;

        public static final int please_select_your_device = 0x7f100368;

        public static final int please_sure_enter_conn_bt_ear_mode = 0x7f100369;

        public static final int pls_read_and_agree_privacy = 0x7f10036a;

        public static final int preset_channel = 0x7f10036b;

        public static final int preset_channel_s = 0x7f10036c;

        public static final int press_again_to_leave = 0x7f10036d;

        public static final int privacy_policy_full_text = 0x7f10036e;

        public static final int public_ch_action_join = 0x7f10036f;

        public static final int public_ch_create = 0x7f100370;

        public static final int public_ch_group_apply_join_to_s = 0x7f100371;

        public static final int public_ch_group_had_joined = 0x7f100372;

        public static final int public_ch_group_join_mode = 0x7f100373;

        public static final int public_ch_group_join_mode_subtitle = 0x7f100374;

        public static final int public_ch_group_name_s = 0x7f100375;

        public static final int public_ch_group_search_anyone = 0x7f100376;

        public static final int public_ch_id_prefix = 0x7f100377;

        public static final int public_ch_input_name_pls = 0x7f100378;

        public static final int public_ch_invite_my_friends = 0x7f100379;

        public static final int public_ch_range_prompt = 0x7f10037a;

        public static final int public_ch_search = 0x7f10037b;

        public static final int public_ch_search_can_not_be_null = 0x7f10037c;

        public static final int public_ch_search_hint = 0x7f10037d;

        public static final int public_ch_search_result = 0x7f10037e;

        public static final int public_ch_select_type = 0x7f10037f;

        public static final int public_ch_type = 0x7f100380;

        public static final int qmui_cancel = 0x7f100381;

        public static final int qmui_tool_fixellipsize = 0x7f100382;

        public static final int qr_add_to_this_group = 0x7f100383;

        public static final int qr_add_to_this_group_fail = 0x7f100384;

        public static final int qr_apply_manager_device_permission = 0x7f100385;

        public static final int qr_apply_manager_device_send_fail = 0x7f100386;

        public static final int qr_apply_manager_device_send_success = 0x7f100387;

        public static final int qr_create_fail = 0x7f100388;

        public static final int qr_create_ing = 0x7f100389;

        public static final int qr_scan_qr_is_not_match = 0x7f10038a;

        public static final int qr_scan_qr_prompt = 0x7f10038b;

        public static final int qr_scan_qr_result_error = 0x7f10038c;

        public static final int qr_self_had_bind_this_device = 0x7f10038d;

        public static final int qr_sure_add_to_this_group = 0x7f10038e;

        public static final int qr_this_group_count = 0x7f10038f;

        public static final int qr_to_scan = 0x7f100390;

        public static final int qr_to_scan_from_album = 0x7f100391;

        public static final int re_login = 0x7f100392;

        public static final int receive_css_code_s = 0x7f100393;

        public static final int receive_freq_can_not_be_empty = 0x7f100394;

        public static final int receive_frequency = 0x7f100395;

        public static final int receive_sub_tone = 0x7f100396;

        public static final int register_account = 0x7f100397;

        public static final int register_failed = 0x7f100398;

        public static final int register_top_welcome_prompt = 0x7f100399;

        public static final int remote_ch_range_prompt = 0x7f10039a;

        public static final int remote_channel = 0x7f10039b;

        public static final int remove = 0x7f10039c;

        public static final int rename = 0x7f10039d;

        public static final int reset_password_empty = 0x7f10039e;

        public static final int reset_password_success = 0x7f10039f;

        public static final int s_member_count = 0x7f1003a0;

        public static final int scan_bt_ear = 0x7f1003a1;

        public static final int scan_bt_ear_ing = 0x7f1003a2;

        public static final int scan_complete = 0x7f1003a3;

        public static final int scan_device = 0x7f1003a4;

        public static final int scan_device_nothing = 0x7f1003a5;

        public static final int scan_friend_qr = 0x7f1003a6;

        public static final int scan_select_near_device = 0x7f1003a7;

        public static final int scan_to_add_friend = 0x7f1003a8;

        public static final int search = 0x7f1003a9;

        public static final int search_can_not_matching_contact_s = 0x7f1003aa;

        public static final int search_can_not_matching_group_member_s = 0x7f1003ab;

        public static final int search_can_not_matching_group_s = 0x7f1003ac;

        public static final int search_friend_id_or_phone = 0x7f1003ad;

        public static final int search_friend_or_group = 0x7f1003ae;

        public static final int search_group_name = 0x7f1003af;

        public static final int search_menu_title = 0x7f1003b0;

        public static final int search_section_friend = 0x7f1003b1;

        public static final int search_section_group = 0x7f1003b2;

        public static final int see_more_group_member = 0x7f1003b3;

        public static final int select_all = 0x7f1003b4;

        public static final int select_friend = 0x7f1003b5;

        public static final int select_group_member = 0x7f1003b6;

        public static final int select_group_owner = 0x7f1003b7;

        public static final int select_not_all = 0x7f1003b8;

        public static final int select_picture = 0x7f1003b9;

        public static final int send_css_code_s = 0x7f1003ba;

        public static final int send_diagnosis_log = 0x7f1003bb;

        public static final int send_freq_can_not_be_empty = 0x7f1003bc;

        public static final int sending = 0x7f1003bd;

        public static final int sensitive = 0x7f1003be;

        public static final int session_current_dialog = 0x7f1003bf;

        public static final int session_recent_dialog = 0x7f1003c0;

        public static final int set_failed = 0x7f1003c1;

        public static final int set_friend_alias = 0x7f1003c2;

        public static final int set_friend_alias_input = 0x7f1003c3;

        public static final int set_success = 0x7f1003c4;

        public static final int setting = 0x7f1003c5;

        public static final int setting_confirm_un_bind = 0x7f1003c6;

        public static final int someone_apply_create_group = 0x7f1003c7;

        public static final int someone_apply_to_your_friend = 0x7f1003c8;

        public static final int sos_prompt_from_someone = 0x7f1003c9;

        public static final int sos_prompt_from_someone_look = 0x7f1003ca;

        public static final int start_connect = 0x7f1003cb;

        public static final int start_talk = 0x7f1003cc;

        public static final int status_bar_notification_info_overflow = 0x7f1003cd;

        public static final int stop_trans_if_busy_detail = 0x7f1003ce;

        public static final int stop_trans_if_busy_text = 0x7f1003cf;

        public static final int sub_tone = 0x7f1003d0;

        public static final int talk_busying_pls_retry = 0x7f1003d1;

        public static final int talk_release_to_close_talk = 0x7f1003d2;

        public static final int talk_second_s = 0x7f1003d3;

        public static final int talk_second_timing = 0x7f1003d4;

        public static final int talk_service_connecting_prompt = 0x7f1003d5;

        public static final int talk_time_too_long = 0x7f1003d6;

        public static final int talking = 0x7f1003d7;

        public static final int temporary_not_available = 0x7f1003d8;

        public static final int this_user_not_exist = 0x7f1003d9;

        public static final int through_validation = 0x7f1003da;

        public static final int time_am = 0x7f1003db;

        public static final int time_before_dawn = 0x7f1003dc;

        public static final int time_day_before_yesterday = 0x7f1003dd;

        public static final int time_friday = 0x7f1003de;

        public static final int time_hour = 0x7f1003df;

        public static final int time_just_now = 0x7f1003e0;

        public static final int time_minute = 0x7f1003e1;

        public static final int time_monday = 0x7f1003e2;

        public static final int time_night = 0x7f1003e3;

        public static final int time_pm = 0x7f1003e4;

        public static final int time_s_minute_before = 0x7f1003e5;

        public static final int time_saturday = 0x7f1003e6;

        public static final int time_second = 0x7f1003e7;

        public static final int time_sunday = 0x7f1003e8;

        public static final int time_thursday = 0x7f1003e9;

        public static final int time_today = 0x7f1003ea;

        public static final int time_tuesday = 0x7f1003eb;

        public static final int time_wednesday = 0x7f1003ec;

        public static final int time_yesterday = 0x7f1003ed;

        public static final int toast_of_sure_bt_ear_enter_conn_mode = 0x7f1003ee;

        public static final int ucrop_error_input_data_is_absent = 0x7f1003ef;

        public static final int ucrop_label_edit_photo = 0x7f1003f0;

        public static final int ucrop_label_original = 0x7f1003f1;

        public static final int ucrop_menu_crop = 0x7f1003f2;

        public static final int ucrop_mutate_exception_hint = 0x7f1003f3;

        public static final int unbind = 0x7f1003f4;

        public static final int update_already_latest_version = 0x7f1003f5;

        public static final int update_download_coming = 0x7f1003f6;

        public static final int update_download_complete = 0x7f1003f7;

        public static final int update_download_failed = 0x7f1003f8;

        public static final int update_download_immediately = 0x7f1003f9;

        public static final int update_download_now = 0x7f1003fa;

        public static final int update_download_progress = 0x7f1003fb;

        public static final int update_downloading = 0x7f1003fc;

        public static final int update_file_check_error = 0x7f1003fd;

        public static final int update_fix_info = 0x7f1003fe;

        public static final int update_getting_lastest_version_info = 0x7f1003ff;

        public static final int update_later = 0x7f100400;

        public static final int update_new_version = 0x7f100401;

        public static final int update_no_wifi_tips = 0x7f100402;

        public static final int user_privacy = 0x7f100403;

        public static final int user_privacy_account_info = 0x7f100404;

        public static final int user_privacy_account_info_detail = 0x7f100405;

        public static final int user_privacy_had_read_and_agree = 0x7f100406;

        public static final int user_privacy_had_read_newline = 0x7f100407;

        public static final int user_privacy_must_permission = 0x7f100408;

        public static final int user_privacy_must_permission_1 = 0x7f100409;

        public static final int user_privacy_must_permission_2 = 0x7f10040a;

        public static final int user_privacy_must_permission_3 = 0x7f10040b;

        public static final int user_privacy_pls_agree_there_must_permission = 0x7f10040c;

        public static final int user_privacy_read_and_agree = 0x7f10040d;

        public static final int user_privacy_statement = 0x7f10040e;

        public static final int user_privacy_statement_detail = 0x7f10040f;

        public static final int user_protocol = 0x7f100410;

        public static final int user_protocol_read_newline = 0x7f100411;

        public static final int verify_code_countdown_text = 0x7f100412;

        public static final int verify_code_countdown_text2 = 0x7f100413;

        public static final int web_conn_helper_title = 0x7f100414;

        public static final int web_data_load_fail = 0x7f100415;

        public static final int web_reload = 0x7f100416;

        public static final int web_scan_helper_title = 0x7f100417;

        public static final int wide_band = 0x7f100418;

        public static final int wide_narrow_band_text = 0x7f100419;

        public static final int will_check_remote_1 = 0x7f10041a;
    }
}
