/*
 * Maps 1178 view ID names to int constants, one public static final field per name, so other
 * classes can refer to an ID by name instead of by a literal. No method runs and no state changes:
 * the class is final, its only constructor is private, and each field is a constant. Values start
 * at 0x7f090000 and rise by exactly one per field, in the order the names sort by character code,
 * ending at 0x7f090499. Because of that ordering, adding or removing a name shifts the value of
 * every field that sorts after it.
 */
package com.zaldemex.beebird;

/**
 * Being final with only a private constructor, the class is never subclassed or instantiated and
 * works only as a namespace for static fields. Each field is a constant variable in the Java
 * sense: a static final int with a constant initializer. The compiler therefore copies its value
 * into every class that reads it, and those fields can be used as case labels in a switch. A class
 * compiled against an older set of values keeps those old numbers until it is recompiled, even
 * though values here move whenever a name is inserted.
 */
public final class R$id {
  /**
   * Takes the base value 0x7f090000, offset zero, because it sorts first. Names are ordered by
   * character code, and uppercase letters (A is 65) come before underscore (95) and every
   * lowercase letter (97 and up), so the all-caps names form the opening block. Any field's
   * position in the list is its value minus 0x7f090000. ALT is entry 0 of 1178, and the smallest
   * value, 2131296256 in decimal, is positive and nonzero, as are all the values above it.
   */
  public static final int ALT = 0x7f090000;

  /**
   * Offset 1, directly after ALT because B (66) follows A (65). Every later field adds exactly one
   * to the previous value, so a field's offset equals the number of names that sort before it.
   */
  public static final int BOTTOM_END = 0x7f090001;

  public static final int BOTTOM_START = 0x7f090002;

  /**
   * Sorts after BOTTOM_START even though a case-blind alphabet would place Base before BOTTOM. The
   * comparison is O (79) against a (97), and the smaller character code wins. The ordering is
   * case-sensitive, so any rule that sorts names ignoring case would give these four Base-prefixed
   * fields (0x7f090003 to 0x7f090006) different values.
   */
  public static final int BaseQuickAdapter_databinding_support = 0x7f090003;

  public static final int BaseQuickAdapter_dragging_support = 0x7f090004;

  public static final int BaseQuickAdapter_swiping_support = 0x7f090005;

  public static final int BaseQuickAdapter_viewholder_support = 0x7f090006;

  /**
   * Follows the four Base-prefixed names because the first characters compare as B (66) and C
   * (67). The words after the prefix play no part once the first character differs.
   */
  public static final int CTRL = 0x7f090007;

  public static final int FUNCTION = 0x7f090008;

  public static final int META = 0x7f090009;

  /**
   * Value 0x7f09000a is offset 10. The offsets are written in hexadecimal, so the digits a to f
   * continue the count after 9 rather than starting a new group.
   */
  public static final int NO_DEBUG = 0x7f09000a;

  public static final int SHIFT = 0x7f09000b;

  /**
   * Offset 12 (0x0c). The lowercase name all further down is a separate field at 0x7f090056,
   * because names that differ only in case are distinct Java identifiers and each one gets its own
   * value.
   */
  public static final int SHOW_ALL = 0x7f09000c;

  public static final int SHOW_PATH = 0x7f09000d;

  public static final int SHOW_PROGRESS = 0x7f09000e;

  public static final int SYM = 0x7f09000f;

  /**
   * Offset 0x10, which is 16 in decimal. Here the hexadecimal count carries into the second digit
   * after SYM at 0x0f.
   */
  public static final int TOP_END = 0x7f090010;

  public static final int TOP_START = 0x7f090011;

  /**
   * First lowercase name, at offset 0x12 (18). It comes right after TOP_START because T (84) is
   * below a (97). Within the a-names, the digit 1 (49) sorts before the letter b (98), so the
   * a108, a306 and a308 names (0x12 to 0x15) precede about_app_version_name at 0x16.
   */
  public static final int a108_layout_bottom_shadow = 0x7f090012;

  public static final int a108_web_container = 0x7f090013;

  public static final int a306_layout_bottom_shadow = 0x7f090014;

  public static final int a308_layout_bottom_shadow = 0x7f090015;

  public static final int about_app_version_name = 0x7f090016;

  public static final int accelerate = 0x7f090017;

  /**
   * Comes before the custom-action names because, after the shared prefix accessibility_, the
   * characters compare as a (97) against c (99).
   */
  public static final int accessibility_action_clickable_span = 0x7f090018;

  /**
   * Begins a run of 32 names, suffixes 0 to 31, that take 0x7f090019 to 0x7f090038. Their order is
   * by characters, not by the number in the suffix. Adding n to this value therefore does not
   * reach the field for action n once n passes 1. For example, 0x7f090019 + 2 = 0x7f09001b, which
   * is accessibility_custom_action_10, not _2.
   */
  public static final int accessibility_custom_action_0 = 0x7f090019;

  /**
   * Offset 0x1a. The suffix 1 is followed by 10 through 19 before 2 appears, because the string 1
   * is a prefix of 10, and the shorter string sorts first.
   */
  public static final int accessibility_custom_action_1 = 0x7f09001a;

  /**
   * Lands at 0x7f09001b, between _1 and _11. Character order compares 1 then 0 against 2 and never
   * looks at numeric magnitude, so _10 ranks below _2.
   */
  public static final int accessibility_custom_action_10 = 0x7f09001b;

  public static final int accessibility_custom_action_11 = 0x7f09001c;

  public static final int accessibility_custom_action_12 = 0x7f09001d;

  public static final int accessibility_custom_action_13 = 0x7f09001e;

  public static final int accessibility_custom_action_14 = 0x7f09001f;

  public static final int accessibility_custom_action_15 = 0x7f090020;

  public static final int accessibility_custom_action_16 = 0x7f090021;

  public static final int accessibility_custom_action_17 = 0x7f090022;

  public static final int accessibility_custom_action_18 = 0x7f090023;

  public static final int accessibility_custom_action_19 = 0x7f090024;

  /**
   * Offset 0x25 (37), after the ten names _1 and _10 to _19 that hold 0x1a to 0x24. The same
   * pattern repeats for 2 and 20 to 29 (0x25 to 0x2f), then for 3 and 30 to 31 (0x30 to 0x32).
   */
  public static final int accessibility_custom_action_2 = 0x7f090025;

  public static final int accessibility_custom_action_20 = 0x7f090026;

  public static final int accessibility_custom_action_21 = 0x7f090027;

  public static final int accessibility_custom_action_22 = 0x7f090028;

  public static final int accessibility_custom_action_23 = 0x7f090029;

  public static final int accessibility_custom_action_24 = 0x7f09002a;

  public static final int accessibility_custom_action_25 = 0x7f09002b;

  public static final int accessibility_custom_action_26 = 0x7f09002c;

  public static final int accessibility_custom_action_27 = 0x7f09002d;

  public static final int accessibility_custom_action_28 = 0x7f09002e;

  public static final int accessibility_custom_action_29 = 0x7f09002f;

  /**
   * Value 0x7f090030, directly after _29 at 0x2f. Only 30 and 31 follow it within the 3 group,
   * which is why _4 already appears at 0x33.
   */
  public static final int accessibility_custom_action_3 = 0x7f090030;

  public static final int accessibility_custom_action_30 = 0x7f090031;

  public static final int accessibility_custom_action_31 = 0x7f090032;

  public static final int accessibility_custom_action_4 = 0x7f090033;

  public static final int accessibility_custom_action_5 = 0x7f090034;

  public static final int accessibility_custom_action_6 = 0x7f090035;

  public static final int accessibility_custom_action_7 = 0x7f090036;

  public static final int accessibility_custom_action_8 = 0x7f090037;

  /**
   * Closes the 32-name run at 0x7f090038. The run spans 0x38 - 0x19 + 1 = 32 values, one per
   * suffix from 0 to 31, with no gap.
   */
  public static final int accessibility_custom_action_9 = 0x7f090038;

  /**
   * Sorts before action_bar because the digit 0 (48) is lower than underscore (95). Digits
   * therefore come ahead of underscore-separated names that share the same stem.
   */
  public static final int action0 = 0x7f090039;

  public static final int action_bar = 0x7f09003a;

  public static final int action_bar_activity_content = 0x7f09003b;

  public static final int action_bar_container = 0x7f09003c;

  public static final int action_bar_root = 0x7f09003d;

  public static final int action_bar_spinner = 0x7f09003e;

  public static final int action_bar_subtitle = 0x7f09003f;

  public static final int action_bar_title = 0x7f090040;

  public static final int action_container = 0x7f090041;

  public static final int action_context_bar = 0x7f090042;

  public static final int action_divider = 0x7f090043;

  public static final int action_image = 0x7f090044;

  public static final int action_menu_divider = 0x7f090045;

  public static final int action_menu_presenter = 0x7f090046;

  public static final int action_mode_bar = 0x7f090047;

  public static final int action_mode_bar_stub = 0x7f090048;

  public static final int action_mode_close_button = 0x7f090049;

  /**
   * Last underscore name with the action stem, at 0x4a. The camelCase name that follows sorts
   * after it because underscore (95) is below lowercase b (98). This is the reverse of the btn
   * names below, where an uppercase letter follows the stem.
   */
  public static final int action_text = 0x7f09004a;

  /**
   * Offset 0x4b. Here the character after action is lowercase b, which ranks above underscore, so
   * this name follows every action_ name.
   */
  public static final int actionbarLayoutId = 0x7f09004b;

  /**
   * Offset 0x4c, after actionbarLayoutId since b (98) is below s (115). A name that extends a stem
   * with lowercase letters can land after names that extend the same stem with underscores.
   */
  public static final int actions = 0x7f09004c;

  public static final int activity_chooser_view_content = 0x7f09004d;

  /**
   * Value 0x7f09004e, immediately followed by add_or_exit_user_improve at 0x4f. A name that is a
   * full prefix of another always sorts just ahead of it.
   */
  public static final int add = 0x7f09004e;

  public static final int add_or_exit_user_improve = 0x7f09004f;

  public static final int agentweb_webview_id = 0x7f090050;

  public static final int album_cover = 0x7f090051;

  public static final int album_media_count = 0x7f090052;

  public static final int album_name = 0x7f090053;

  public static final int alertTitle = 0x7f090054;

  public static final int aligned = 0x7f090055;

  public static final int all = 0x7f090056;

  public static final int always = 0x7f090057;

  public static final int animateToEnd = 0x7f090058;

  public static final int animateToStart = 0x7f090059;

  public static final int asConfigured = 0x7f09005a;

  public static final int async = 0x7f09005b;

  public static final int atv_forget = 0x7f09005c;

  public static final int atv_register = 0x7f09005d;

  public static final int auto = 0x7f09005e;

  public static final int autoComplete = 0x7f09005f;

  public static final int autoCompleteToEnd = 0x7f090060;

  public static final int autoCompleteToStart = 0x7f090061;

  public static final int avatar_bg = 0x7f090062;

  public static final int back_iv = 0x7f090063;

  public static final int back_iv_layout = 0x7f090064;

  public static final int banner_body = 0x7f090065;

  public static final int banner_content_root = 0x7f090066;

  public static final int banner_image = 0x7f090067;

  public static final int banner_image_only = 0x7f090068;

  public static final int banner_root = 0x7f090069;

  public static final int banner_text_container = 0x7f09006a;

  public static final int banner_title = 0x7f09006b;

  public static final int barrier = 0x7f09006c;

  public static final int baseline = 0x7f09006d;

  public static final int bee_bird_layout_bottom_shadow = 0x7f09006e;

  public static final int beginOnFirstDraw = 0x7f09006f;

  public static final int beginning = 0x7f090070;

  public static final int bg_item_layout = 0x7f090071;

  public static final int bg_member = 0x7f090072;

  public static final int bg_not_enter_temp_group = 0x7f090073;

  public static final int bg_pop = 0x7f090074;

  public static final int bgaqrcode_camera_preview = 0x7f090075;

  public static final int bind_phone = 0x7f090076;

  public static final int blocking = 0x7f090077;

  public static final int bottom = 0x7f090078;

  public static final int bottomTip = 0x7f090079;

  public static final int bottom_dialog_list_item_img = 0x7f09007a;

  public static final int bottom_dialog_list_item_mark = 0x7f09007b;

  public static final int bottom_dialog_list_item_mark_view_stub = 0x7f09007c;

  public static final int bottom_dialog_list_item_point = 0x7f09007d;

  public static final int bottom_dialog_list_item_title = 0x7f09007e;

  public static final int bottom_line = 0x7f09007f;

  public static final int bottom_lite = 0x7f090080;

  public static final int bottom_option_prompt = 0x7f090081;

  public static final int bottom_sheet = 0x7f090082;

  public static final int bottom_sheet_button_container = 0x7f090083;

  public static final int bottom_sheet_close_button = 0x7f090084;

  public static final int bottom_sheet_first_linear_layout = 0x7f090085;

  public static final int bottom_sheet_second_linear_layout = 0x7f090086;

  public static final int bottom_toolbar = 0x7f090087;

  public static final int bounce = 0x7f090088;

  /**
   * Sorts before every btn name because, after bt, E (69) is below n (110). That places it at
   * 0x89, one below btnAction.
   */
  public static final int btEarConnLayout = 0x7f090089;

  /**
   * Opens the camelCase btn block at 0x8a, which runs to btnUnbind at 0x96. All 13 names come
   * before btn_1 at 0x97 because their fourth characters are uppercase (65 to 90), and all of
   * those rank below underscore (95).
   */
  public static final int btnAction = 0x7f09008a;

  public static final int btnAdd = 0x7f09008b;

  public static final int btnAgree = 0x7f09008c;

  public static final int btnBackup = 0x7f09008d;

  public static final int btnBottom = 0x7f09008e;

  public static final int btnClear = 0x7f09008f;

  public static final int btnDelete = 0x7f090090;

  public static final int btnDisConnBtEar = 0x7f090091;

  public static final int btnEditChannel = 0x7f090092;

  public static final int btnExit = 0x7f090093;

  public static final int btnImport = 0x7f090094;

  public static final int btnRename = 0x7f090095;

  public static final int btnUnbind = 0x7f090096;

  /**
   * First of the underscore-separated btn names, at 0x97. Digits 1 and 2 (0x97, 0x98) precede
   * btn_accept (0x99) because digit codes are lower than lowercase letters.
   */
  public static final int btn_1 = 0x7f090097;

  public static final int btn_2 = 0x7f090098;

  public static final int btn_accept = 0x7f090099;

  public static final int btn_action = 0x7f09009a;

  public static final int btn_add_device = 0x7f09009b;

  public static final int btn_backup = 0x7f09009c;

  public static final int btn_bind_wechat = 0x7f09009d;

  public static final int btn_bind_xiaomi = 0x7f09009e;

  public static final int btn_bottom = 0x7f09009f;

  public static final int btn_bottom_add_share_contact = 0x7f0900a0;

  public static final int btn_bottom_add_sos_contact = 0x7f0900a1;

  public static final int btn_bottom_add_wifi = 0x7f0900a2;

  public static final int btn_bottom_enter_group = 0x7f0900a3;

  public static final int btn_bottom_self_add_to_group = 0x7f0900a4;

  public static final int btn_bottom_send_feedback = 0x7f0900a5;

  public static final int btn_clear = 0x7f0900a6;

  public static final int btn_conn_fail = 0x7f0900a7;

  public static final int btn_delete = 0x7f0900a8;

  public static final int btn_dialog_join = 0x7f0900a9;

  public static final int btn_dialog_refuse = 0x7f0900aa;

  public static final int btn_forget = 0x7f0900ab;

  public static final int btn_import = 0x7f0900ac;

  public static final int btn_join = 0x7f0900ad;

  public static final int btn_left = 0x7f0900ae;

  public static final int btn_login = 0x7f0900af;

  public static final int btn_login_mi = 0x7f0900b0;

  public static final int btn_login_wechat = 0x7f0900b1;

  public static final int btn_next = 0x7f0900b2;

  public static final int btn_phone_unable = 0x7f0900b3;

  public static final int btn_reload = 0x7f0900b4;

  public static final int btn_reload_device = 0x7f0900b5;

  public static final int btn_rename = 0x7f0900b6;

  public static final int btn_right = 0x7f0900b7;

  public static final int btn_skip = 0x7f0900b8;

  public static final int btn_unbind = 0x7f0900b9;

  public static final int btn_unbind_wechat = 0x7f0900ba;

  public static final int btn_unbind_xiaomi = 0x7f0900bb;

  public static final int busying_state = 0x7f0900bc;

  public static final int buttonPanel = 0x7f0900bd;

  public static final int button_apply = 0x7f0900be;

  public static final int button_back = 0x7f0900bf;

  public static final int button_preview = 0x7f0900c0;

  public static final int cache_measures = 0x7f0900c1;

  public static final int call_mail_content = 0x7f0900c2;

  public static final int cancel_action = 0x7f0900c3;

  public static final int cancel_button = 0x7f0900c4;

  public static final int center = 0x7f0900c5;

  public static final int centerImage = 0x7f0900c6;

  public static final int center_avatar_layout = 0x7f0900c7;

  public static final int center_device_icon = 0x7f0900c8;

  public static final int center_horizontal = 0x7f0900c9;

  public static final int center_vertical = 0x7f0900ca;

  public static final int center_wrv = 0x7f0900cb;

  public static final int chDefaultName = 0x7f0900cc;

  public static final int chEditName = 0x7f0900cd;

  public static final int chLayout = 0x7f0900ce;

  public static final int chNumber = 0x7f0900cf;

  public static final int chSeq = 0x7f0900d0;

  public static final int chain = 0x7f0900d1;

  public static final int chains = 0x7f0900d2;

  public static final int check_view = 0x7f0900d3;

  public static final int checkbox = 0x7f0900d4;

  public static final int checked = 0x7f0900d5;

  public static final int chevron = 0x7f0900d6;

  public static final int chevron_text = 0x7f0900d7;

  /**
   * Starts five consecutive values: chip at 0x7f0900d8, chip1 to chip3 at 0xd9 to 0xdb, and
   * chip_group at 0xdc. Single-digit suffixes happen to stay in numeric order here. They would
   * stop doing so if a chip10 were added, which would land between chip1 and chip2.
   */
  public static final int chip = 0x7f0900d8;

  public static final int chip1 = 0x7f0900d9;

  public static final int chip2 = 0x7f0900da;

  public static final int chip3 = 0x7f0900db;

  public static final int chip_group = 0x7f0900dc;

  public static final int chronometer = 0x7f0900dd;

  public static final int cl_operation_panel = 0x7f0900de;

  public static final int clear_text = 0x7f0900df;

  public static final int clip_horizontal = 0x7f0900e0;

  public static final int clip_vertical = 0x7f0900e1;

  public static final int collapseActionView = 0x7f0900e2;

  public static final int confirm_button = 0x7f0900e3;

  public static final int container = 0x7f0900e4;

  public static final int container_layout = 0x7f0900e5;

  public static final int content = 0x7f0900e6;

  public static final int contentPanel = 0x7f0900e7;

  public static final int contentWrap = 0x7f0900e8;

  public static final int content_board = 0x7f0900e9;

  public static final int content_container = 0x7f0900ea;

  public static final int coordinator = 0x7f0900eb;

  public static final int cos = 0x7f0900ec;

  public static final int curChannelDisplayLayout = 0x7f0900ed;

  public static final int curChannelLayout = 0x7f0900ee;

  public static final int curChannelName = 0x7f0900ef;

  public static final int custom = 0x7f0900f0;

  public static final int customPanel = 0x7f0900f1;

  public static final int cut = 0x7f0900f2;

  public static final int dark = 0x7f0900f3;

  public static final int dataBinding = 0x7f0900f4;

  public static final int date_picker_actions = 0x7f0900f5;

  public static final int decelerate = 0x7f0900f6;

  public static final int decelerateAndComplete = 0x7f0900f7;

  public static final int decor_content_parent = 0x7f0900f8;

  public static final int default_activity_button = 0x7f0900f9;

  public static final int deltaRelative = 0x7f0900fa;

  public static final int dependency_ordering = 0x7f0900fb;

  public static final int design_bottom_sheet = 0x7f0900fc;

  public static final int design_menu_item_action_area = 0x7f0900fd;

  public static final int design_menu_item_action_area_stub = 0x7f0900fe;

  /**
   * Offset 0xff, the last value whose low part fits in two hexadecimal digits.
   */
  public static final int design_menu_item_text = 0x7f0900ff;

  /**
   * Offset 0x100 (256): the low part carries into a third digit. Nothing special happens at this
   * boundary, since the count is just a plain integer increment.
   */
  public static final int design_navigation_view = 0x7f090100;

  public static final int detail = 0x7f090101;

  public static final int detail1 = 0x7f090102;

  public static final int detail2 = 0x7f090103;

  public static final int device_add_my_group_right_btn_id = 0x7f090104;

  public static final int device_add_new_group_layout = 0x7f090105;

  public static final int device_ble_status = 0x7f090106;

  public static final int device_ble_status_icon = 0x7f090107;

  public static final int device_create_a_new_group_layout = 0x7f090108;

  public static final int device_group_count = 0x7f090109;

  public static final int device_group_manager = 0x7f09010a;

  public static final int device_icon = 0x7f09010b;

  public static final int device_location_distance = 0x7f09010c;

  public static final int device_name = 0x7f09010d;

  public static final int device_power = 0x7f09010e;

  public static final int device_power_icon = 0x7f09010f;

  public static final int device_sos_left_edit_btn_id = 0x7f090110;

  public static final int device_sos_right_edit_btn_id = 0x7f090111;

  public static final int device_status = 0x7f090112;

  public static final int device_status_icon = 0x7f090113;

  public static final int device_tab_topbar_title = 0x7f090114;

  public static final int device_type = 0x7f090115;

  public static final int device_update_time = 0x7f090116;

  public static final int device_update_time_right = 0x7f090117;

  public static final int device_user_name = 0x7f090118;

  public static final int dialog = 0x7f090119;

  public static final int dialog_button = 0x7f09011a;

  public static final int dimensions = 0x7f09011b;

  public static final int direct = 0x7f09011c;

  public static final int disableHome = 0x7f09011d;

  public static final int disablePostScroll = 0x7f09011e;

  public static final int disableScroll = 0x7f09011f;

  public static final int displayAllPublicChannel = 0x7f090120;

  public static final int disposable = 0x7f090121;

  public static final int divider = 0x7f090122;

  public static final int divider1 = 0x7f090123;

  public static final int dragDown = 0x7f090124;

  public static final int dragEnd = 0x7f090125;

  public static final int dragLeft = 0x7f090126;

  public static final int dragRight = 0x7f090127;

  public static final int dragStart = 0x7f090128;

  public static final int dragUp = 0x7f090129;

  public static final int drag_iv = 0x7f09012a;

  public static final int dropdown_menu = 0x7f09012b;

  public static final int earConnState = 0x7f09012c;

  public static final int easeIn = 0x7f09012d;

  public static final int easeInOut = 0x7f09012e;

  public static final int easeOut = 0x7f09012f;

  public static final int edit_query = 0x7f090130;

  /**
   * Has value 0x7f090131. The similarly worded empty_view is a different field at 0x7f090136.
   * Picking one name for the other still compiles, because both are valid constants, but it yields
   * a different ID.
   */
  public static final int emptyView = 0x7f090131;

  public static final int empty_board = 0x7f090132;

  public static final int empty_container = 0x7f090133;

  public static final int empty_icon = 0x7f090134;

  public static final int empty_image = 0x7f090135;

  /**
   * Offset 0x136, five places after emptyView. In between sit empty_board, empty_container,
   * empty_icon and empty_image. Underscore (95) falls between uppercase V and lowercase letters,
   * which splits the two spellings apart.
   */
  public static final int empty_view = 0x7f090136;

  public static final int empty_view_button = 0x7f090137;

  public static final int empty_view_content = 0x7f090138;

  public static final int empty_view_detail = 0x7f090139;

  public static final int empty_view_loading = 0x7f09013a;

  public static final int empty_view_title = 0x7f09013b;

  public static final int empty_word = 0x7f09013c;

  public static final int end = 0x7f09013d;

  public static final int end_padder = 0x7f09013e;

  public static final int enterAlways = 0x7f09013f;

  public static final int enterAlwaysCollapsed = 0x7f090140;

  public static final int et_name = 0x7f090141;

  public static final int et_password = 0x7f090142;

  public static final int et_phone = 0x7f090143;

  public static final int et_search = 0x7f090144;

  public static final int et_verify_code = 0x7f090145;

  public static final int et_wifi_name = 0x7f090146;

  public static final int ev_nothing_session = 0x7f090147;

  public static final int exitUntilCollapsed = 0x7f090148;

  public static final int expand_activities_button = 0x7f090149;

  public static final int expanded_menu = 0x7f09014a;

  public static final int fade = 0x7f09014b;

  public static final int feedback_content = 0x7f09014c;

  public static final int feedback_time = 0x7f09014d;

  public static final int fill = 0x7f09014e;

  public static final int fill_horizontal = 0x7f09014f;

  public static final int fill_vertical = 0x7f090150;

  public static final int filled = 0x7f090151;

  public static final int first_net_type_value = 0x7f090152;

  public static final int fitToContents = 0x7f090153;

  public static final int fixed = 0x7f090154;

  public static final int fl_center_state_outside_layout = 0x7f090155;

  public static final int fl_container = 0x7f090156;

  public static final int fl_extras = 0x7f090157;

  public static final int flip = 0x7f090158;

  public static final int floating = 0x7f090159;

  public static final int footer = 0x7f09015a;

  public static final int forever = 0x7f09015b;

  public static final int founded_device_header_layout = 0x7f09015c;

  public static final int fragment_container_view_tag = 0x7f09015d;

  public static final int friend_listview = 0x7f09015e;

  public static final int ftv_privacy_read = 0x7f09015f;

  public static final int fullWebView = 0x7f090160;

  public static final int ghost_view = 0x7f090161;

  public static final int ghost_view_holder = 0x7f090162;

  public static final int gif = 0x7f090163;

  public static final int glide_custom_view_target_tag = 0x7f090164;

  public static final int gone = 0x7f090165;

  public static final int graph = 0x7f090166;

  public static final int graph_wrap = 0x7f090167;

  public static final int grid_item_image = 0x7f090168;

  public static final int grid_item_subscript = 0x7f090169;

  public static final int grid_item_title = 0x7f09016a;

  public static final int group_divider = 0x7f09016b;

  public static final int group_list_item_accessoryView = 0x7f09016c;

  public static final int group_list_item_detailTextView = 0x7f09016d;

  public static final int group_list_item_holder_after_title = 0x7f09016e;

  public static final int group_list_item_holder_before_accessory = 0x7f09016f;

  public static final int group_list_item_imageView = 0x7f090170;

  public static final int group_list_item_textView = 0x7f090171;

  public static final int group_list_item_tips_dot = 0x7f090172;

  public static final int group_list_item_tips_new = 0x7f090173;

  public static final int group_list_section_header_textView = 0x7f090174;

  public static final int group_name_right_arrow = 0x7f090175;

  public static final int grouping = 0x7f090176;

  public static final int groups = 0x7f090177;

  public static final int guide_content = 0x7f090178;

  public static final int guide_image = 0x7f090179;

  public static final int guide_title = 0x7f09017a;

  public static final int gv_keybord = 0x7f09017b;

  public static final int hideable = 0x7f09017c;

  public static final int hierarchy = 0x7f09017d;

  public static final int hint = 0x7f09017e;

  public static final int home = 0x7f09017f;

  public static final int homeAsUp = 0x7f090180;

  public static final int honorRequest = 0x7f090181;

  public static final int horizontal = 0x7f090182;

  public static final int icon = 0x7f090183;

  public static final int icon_group = 0x7f090184;

  public static final int ifRoom = 0x7f090185;

  public static final int ignore = 0x7f090186;

  public static final int ignoreRequest = 0x7f090187;

  public static final int im_my_qr = 0x7f090188;

  public static final int image = 0x7f090189;

  public static final int image_view = 0x7f09018a;

  public static final int image_view_crop = 0x7f09018b;

  public static final int image_view_logo = 0x7f09018c;

  public static final int image_view_state_aspect_ratio = 0x7f09018d;

  public static final int image_view_state_rotate = 0x7f09018e;

  public static final int image_view_state_scale = 0x7f09018f;

  public static final int imgDelete = 0x7f090190;

  public static final int imgRichpushBtnBack = 0x7f090191;

  public static final int imgView = 0x7f090192;

  public static final int incompressible = 0x7f090193;

  public static final int indicator = 0x7f090194;

  public static final int info = 0x7f090195;

  public static final int info_layout = 0x7f090196;

  public static final int inside = 0x7f090197;

  public static final int invisible = 0x7f090198;

  public static final int isexpand = 0x7f090199;

  public static final int italic = 0x7f09019a;

  /**
   * Opens the camelCase item block at 0x19b, which ends with itemWideNarrowBandLayout at 0x1aa.
   * Every uppercase letter after item ranks below underscore, so all 16 of these precede the item_
   * names.
   */
  public static final int itemAboutLayout = 0x7f09019b;

  public static final int itemAutoLockChSwitch = 0x7f09019c;

  public static final int itemBatchConfigLayout = 0x7f09019d;

  public static final int itemBtEarHelperLayout = 0x7f09019e;

  public static final int itemConfigFileLayout = 0x7f09019f;

  public static final int itemDeviceIDLayout = 0x7f0901a0;

  public static final int itemDeviceNameLayout = 0x7f0901a1;

  public static final int itemFreeCallSwitch = 0x7f0901a2;

  public static final int itemMoreSettingLayout = 0x7f0901a3;

  public static final int itemNoiseLevelLayout = 0x7f0901a4;

  public static final int itemPowerSaveSwitch = 0x7f0901a5;

  public static final int itemStopSendIfBusySwitch = 0x7f0901a6;

  public static final int itemUpdateLayout = 0x7f0901a7;

  public static final int itemVoiceBroadcastLayout = 0x7f0901a8;

  public static final int itemVoiceSwitch = 0x7f0901a9;

  public static final int itemWideNarrowBandLayout = 0x7f0901aa;

  /**
   * First underscore-separated item name, at 0x1ab, one above itemWideNarrowBandLayout. W (87) is
   * the highest uppercase letter used after item, and it is still below underscore (95).
   */
  public static final int item_about = 0x7f0901ab;

  public static final int item_banned_on_busy = 0x7f0901ac;

  public static final int item_config = 0x7f0901ad;

  public static final int item_deploy = 0x7f0901ae;

  public static final int item_detailTextView = 0x7f0901af;

  public static final int item_id = 0x7f0901b0;

  public static final int item_image = 0x7f0901b1;

  public static final int item_imageView = 0x7f0901b2;

  public static final int item_key_beep = 0x7f0901b3;

  public static final int item_keyless_to_talk = 0x7f0901b4;

  public static final int item_manager_group_join_mode = 0x7f0901b5;

  public static final int item_more = 0x7f0901b6;

  public static final int item_name = 0x7f0901b7;

  public static final int item_receive_freq = 0x7f0901b8;

  public static final int item_receive_sub_tone = 0x7f0901b9;

  public static final int item_send_freq = 0x7f0901ba;

  public static final int item_send_sub_tone = 0x7f0901bb;

  public static final int item_squelch_level = 0x7f0901bc;

  public static final int item_startup_beep = 0x7f0901bd;

  public static final int item_switch = 0x7f0901be;

  public static final int item_text = 0x7f0901bf;

  public static final int item_textContainer = 0x7f0901c0;

  public static final int item_textView = 0x7f0901c1;

  public static final int item_touch_helper_previous_elevation = 0x7f0901c2;

  public static final int item_update = 0x7f0901c3;

  public static final int item_voice = 0x7f0901c4;

  public static final int item_wide_narrow_band = 0x7f0901c5;

  /**
   * Sorts ahead of iv_animation (0x1c7) because C (67) is below underscore. That leaves it as the
   * lone camelCase name at the head of the iv group, at 0x1c6.
   */
  public static final int ivCheck = 0x7f0901c6;

  public static final int iv_animation = 0x7f0901c7;

  public static final int iv_arrow = 0x7f0901c8;

  public static final int iv_audio_play = 0x7f0901c9;

  public static final int iv_avatar = 0x7f0901ca;

  public static final int iv_bg = 0x7f0901cb;

  public static final int iv_center_group_avatar = 0x7f0901cc;

  public static final int iv_check = 0x7f0901cd;

  public static final int iv_contact_avatar = 0x7f0901ce;

  public static final int iv_cur_wifi_rssi = 0x7f0901cf;

  public static final int iv_device_avatar = 0x7f0901d0;

  public static final int iv_device_big_avatar = 0x7f0901d1;

  public static final int iv_device_color = 0x7f0901d2;

  public static final int iv_device_info_avatar = 0x7f0901d3;

  public static final int iv_friend_avatar = 0x7f0901d4;

  public static final int iv_group_avatar = 0x7f0901d5;

  public static final int iv_group_ch_avatar = 0x7f0901d6;

  public static final int iv_group_lock_switch = 0x7f0901d7;

  public static final int iv_guide = 0x7f0901d8;

  public static final int iv_image = 0x7f0901d9;

  public static final int iv_invite_avatar = 0x7f0901da;

  public static final int iv_is_device = 0x7f0901db;

  public static final int iv_is_display_all = 0x7f0901dc;

  public static final int iv_left_icon = 0x7f0901dd;

  public static final int iv_loading_animation = 0x7f0901de;

  public static final int iv_lock_close = 0x7f0901df;

  public static final int iv_member_avatar = 0x7f0901e0;

  public static final int iv_operate_invite = 0x7f0901e1;

  public static final int iv_operate_remove = 0x7f0901e2;

  public static final int iv_qr = 0x7f0901e3;

  public static final int iv_right_arrow = 0x7f0901e4;

  public static final int iv_screen_bg = 0x7f0901e5;

  public static final int iv_share_contact_avatar = 0x7f0901e6;

  public static final int iv_sos_contact_avatar = 0x7f0901e7;

  public static final int iv_speak_btn_icon = 0x7f0901e8;

  public static final int iv_state = 0x7f0901e9;

  public static final int iv_state_view = 0x7f0901ea;

  public static final int iv_tab_icon = 0x7f0901eb;

  public static final int iv_talk_temporary = 0x7f0901ec;

  public static final int iv_top_icon = 0x7f0901ed;

  public static final int iv_top_prompt_close = 0x7f0901ee;

  public static final int iv_user_avatar = 0x7f0901ef;

  public static final int iv_user_avatar_center = 0x7f0901f0;

  public static final int iv_user_info_avatar = 0x7f0901f1;

  public static final int iv_wifi_rssi = 0x7f0901f2;

  public static final int join_state_layout = 0x7f0901f3;

  public static final int jumpToEnd = 0x7f0901f4;

  public static final int jumpToStart = 0x7f0901f5;

  public static final int labeled = 0x7f0901f6;

  public static final int largeLabel = 0x7f0901f7;

  /**
   * Value 0x7f0901f8. The next field, layout_after_search, is one higher, because a bare stem
   * sorts before any longer name that starts with it.
   */
  public static final int layout = 0x7f0901f8;

  public static final int layout_after_search = 0x7f0901f9;

  public static final int layout_aspect_ratio = 0x7f0901fa;

  public static final int layout_avatar_and_name = 0x7f0901fb;

  public static final int layout_before_search = 0x7f0901fc;

  public static final int layout_bg_online = 0x7f0901fd;

  public static final int layout_big_avatar = 0x7f0901fe;

  public static final int layout_bottom_device_info = 0x7f0901ff;

  /**
   * Offset 0x200 (512), another carry point in the hexadecimal count. The field order is
   * unaffected by it.
   */
  public static final int layout_cur_wifi = 0x7f090200;

  public static final int layout_delete_and_exit_group = 0x7f090201;

  public static final int layout_device_share_msg = 0x7f090202;

  public static final int layout_device_sos_msg = 0x7f090203;

  public static final int layout_edit_share_contact = 0x7f090204;

  public static final int layout_edit_sos_contact = 0x7f090205;

  public static final int layout_enter_group_by_code = 0x7f090206;

  public static final int layout_head_can_compress_foot_not_compress = 0x7f090207;

  public static final int layout_head_not_compress_foot_can_compress = 0x7f090208;

  public static final int layout_input_result = 0x7f090209;

  public static final int layout_main_guide = 0x7f09020a;

  public static final int layout_manager_device_group = 0x7f09020b;

  public static final int layout_manager_group_join_mode = 0x7f09020c;

  public static final int layout_marker_bg = 0x7f09020d;

  public static final int layout_not_any_group = 0x7f09020e;

  public static final int layout_online_bg = 0x7f09020f;

  public static final int layout_other_audio = 0x7f090210;

  public static final int layout_phone_call = 0x7f090211;

  public static final int layout_right_distance = 0x7f090212;

  public static final int layout_rotate_wheel = 0x7f090213;

  public static final int layout_scale_wheel = 0x7f090214;

  public static final int layout_self_audio = 0x7f090215;

  public static final int layout_share_device_and_xiaoai = 0x7f090216;

  public static final int layout_start_code_create_group = 0x7f090217;

  public static final int layout_top_lock_prompt = 0x7f090218;

  public static final int layout_top_prompt = 0x7f090219;

  public static final int layout_user_avatar = 0x7f09021a;

  public static final int layout_version_2 = 0x7f09021b;

  public static final int left = 0x7f09021c;

  public static final int left_center = 0x7f09021d;

  public static final int left_layout = 0x7f09021e;

  public static final int light = 0x7f09021f;

  /**
   * Begins line at 0x220, then line1 (0x221), line3 (0x222), lineMiddle (0x223) and line_a_part
   * (0x224). The ordering of the fourth or fifth character follows digits, then uppercase, then
   * underscore. Note that line_middle, at 0x228, is a separate field from lineMiddle.
   */
  public static final int line = 0x7f090220;

  public static final int line1 = 0x7f090221;

  public static final int line3 = 0x7f090222;

  public static final int lineMiddle = 0x7f090223;

  public static final int line_a_part = 0x7f090224;

  public static final int line_bottom_long = 0x7f090225;

  public static final int line_bottom_short = 0x7f090226;

  public static final int line_complete = 0x7f090227;

  public static final int line_middle = 0x7f090228;

  public static final int linear = 0x7f090229;

  public static final int listMode = 0x7f09022a;

  public static final int list_item = 0x7f09022b;

  /**
   * Last li name, at 0x22c, before the ll block that starts at 0x22d. The second characters
   * compare as i (105) and l (108).
   */
  public static final int listview = 0x7f09022c;

  public static final int ll_about = 0x7f09022d;

  public static final int ll_add_friend_by_scan = 0x7f09022e;

  public static final int ll_alias_and_phone = 0x7f09022f;

  public static final int ll_center_state_layout = 0x7f090230;

  public static final int ll_change_group_owner = 0x7f090231;

  public static final int ll_channel_board = 0x7f090232;

  public static final int ll_check_app_update = 0x7f090233;

  public static final int ll_clear_group_message = 0x7f090234;

  public static final int ll_code_add_member_layout = 0x7f090235;

  public static final int ll_current_session = 0x7f090236;

  public static final int ll_delete_and_exit_group = 0x7f090237;

  public static final int ll_delete_device_group = 0x7f090238;

  public static final int ll_delete_select_share = 0x7f090239;

  public static final int ll_delete_select_sos = 0x7f09023a;

  public static final int ll_delete_wifi = 0x7f09023b;

  public static final int ll_device_auth_xiaoai = 0x7f09023c;

  public static final int ll_device_unbind = 0x7f09023d;

  public static final int ll_feedback = 0x7f09023e;

  public static final int ll_first_net_type = 0x7f09023f;

  public static final int ll_group_category_layout = 0x7f090240;

  public static final int ll_have_update = 0x7f090241;

  public static final int ll_hold_on_to_speak = 0x7f090242;

  public static final int ll_lock_cur_group = 0x7f090243;

  public static final int ll_logout = 0x7f090244;

  public static final int ll_manager_group = 0x7f090245;

  public static final int ll_manager_group_layout = 0x7f090246;

  public static final int ll_mobile_network = 0x7f090247;

  public static final int ll_my_groups = 0x7f090248;

  public static final int ll_name_and_count = 0x7f090249;

  public static final int ll_new_friend = 0x7f09024a;

  public static final int ll_no_this_user = 0x7f09024b;

  public static final int ll_phone_call = 0x7f09024c;

  public static final int ll_product = 0x7f09024d;

  public static final int ll_pwd_login_container = 0x7f09024e;

  public static final int ll_scroll_layout = 0x7f09024f;

  public static final int ll_search_friend_by_id = 0x7f090250;

  public static final int ll_section = 0x7f090251;

  public static final int ll_see_group_qr = 0x7f090252;

  public static final int ll_select_device_type = 0x7f090253;

  public static final int ll_set_account_set = 0x7f090254;

  public static final int ll_set_device_info_avatar = 0x7f090255;

  public static final int ll_set_device_info_device_id = 0x7f090256;

  public static final int ll_set_device_info_device_phone = 0x7f090257;

  public static final int ll_set_device_info_nickname = 0x7f090258;

  public static final int ll_set_device_info_qr = 0x7f090259;

  public static final int ll_set_device_net = 0x7f09025a;

  public static final int ll_set_device_share = 0x7f09025b;

  public static final int ll_set_device_sos_contact = 0x7f09025c;

  public static final int ll_set_device_update = 0x7f09025d;

  public static final int ll_set_device_user_info = 0x7f09025e;

  public static final int ll_set_friend_alias = 0x7f09025f;

  public static final int ll_set_group_name = 0x7f090260;

  public static final int ll_set_my_nickname_in = 0x7f090261;

  public static final int ll_set_user_info_avatar = 0x7f090262;

  public static final int ll_set_user_info_nickname = 0x7f090263;

  public static final int ll_set_user_info_phone = 0x7f090264;

  public static final int ll_set_user_info_pwd = 0x7f090265;

  public static final int ll_set_user_info_qr = 0x7f090266;

  public static final int ll_set_user_info_sex = 0x7f090267;

  public static final int ll_share_to_friend = 0x7f090268;

  public static final int ll_share_to_search_id = 0x7f090269;

  public static final int ll_user_help = 0x7f09026a;

  public static final int ll_user_improve_plan = 0x7f09026b;

  public static final int ll_user_info = 0x7f09026c;

  public static final int ll_user_power_center = 0x7f09026d;

  public static final int ll_user_privacy = 0x7f09026e;

  public static final int ll_wifi_list = 0x7f09026f;

  public static final int ll_wifi_setting = 0x7f090270;

  public static final int load_more_load_end_view = 0x7f090271;

  public static final int load_more_load_fail_view = 0x7f090272;

  public static final int load_more_loading_view = 0x7f090273;

  public static final int loading_progress = 0x7f090274;

  public static final int loading_text = 0x7f090275;

  public static final int log_scroller = 0x7f090276;

  public static final int long_line = 0x7f090277;

  public static final int main_container = 0x7f090278;

  public static final int mainframe_error_container_id = 0x7f090279;

  public static final int mainframe_error_viewsub_id = 0x7f09027a;

  public static final int majorState = 0x7f09027b;

  public static final int map_gaode = 0x7f09027c;

  public static final int map_icon_locate_device = 0x7f09027d;

  public static final int map_icon_locate_self = 0x7f09027e;

  public static final int map_icon_switch_type = 0x7f09027f;

  public static final int map_switch_normal_iv = 0x7f090280;

  public static final int map_switch_normal_tv = 0x7f090281;

  public static final int map_switch_satellite_iv = 0x7f090282;

  public static final int map_switch_satellite_tv = 0x7f090283;

  public static final int mapview = 0x7f090284;

  public static final int masked = 0x7f090285;

  public static final int media_actions = 0x7f090286;

  public static final int media_thumbnail = 0x7f090287;

  public static final int member_add_right_btn_id = 0x7f090288;

  public static final int member_manager_right_btn_id = 0x7f090289;

  public static final int menu_crop = 0x7f09028a;

  public static final int menu_loader = 0x7f09028b;

  public static final int message = 0x7f09028c;

  public static final int mid_line = 0x7f09028d;

  public static final int middle = 0x7f09028e;

  public static final int mini = 0x7f09028f;

  public static final int mini_content_protection = 0x7f090290;

  public static final int minorState = 0x7f090291;

  public static final int mobile_network_value = 0x7f090292;

  public static final int month_grid = 0x7f090293;

  public static final int month_navigation_bar = 0x7f090294;

  public static final int month_navigation_fragment_toggle = 0x7f090295;

  public static final int month_navigation_next = 0x7f090296;

  public static final int month_navigation_previous = 0x7f090297;

  public static final int month_title = 0x7f090298;

  public static final int motion_base = 0x7f090299;

  public static final int mtrl_calendar_day_selector_frame = 0x7f09029a;

  public static final int mtrl_calendar_days_of_week = 0x7f09029b;

  public static final int mtrl_calendar_frame = 0x7f09029c;

  public static final int mtrl_calendar_main_pane = 0x7f09029d;

  public static final int mtrl_calendar_months = 0x7f09029e;

  public static final int mtrl_calendar_selection_frame = 0x7f09029f;

  public static final int mtrl_calendar_text_input_frame = 0x7f0902a0;

  public static final int mtrl_calendar_year_selector_frame = 0x7f0902a1;

  public static final int mtrl_card_checked_layer_id = 0x7f0902a2;

  public static final int mtrl_child_content_container = 0x7f0902a3;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0902a4;

  public static final int mtrl_motion_snapshot_view = 0x7f0902a5;

  public static final int mtrl_picker_fullscreen = 0x7f0902a6;

  public static final int mtrl_picker_header = 0x7f0902a7;

  public static final int mtrl_picker_header_selection_text = 0x7f0902a8;

  public static final int mtrl_picker_header_title_and_selection = 0x7f0902a9;

  public static final int mtrl_picker_header_toggle = 0x7f0902aa;

  public static final int mtrl_picker_text_input_date = 0x7f0902ab;

  public static final int mtrl_picker_text_input_range_end = 0x7f0902ac;

  public static final int mtrl_picker_text_input_range_start = 0x7f0902ad;

  public static final int mtrl_picker_title_text = 0x7f0902ae;

  public static final int multiply = 0x7f0902af;

  public static final int navigation_header_container = 0x7f0902b0;

  public static final int never = 0x7f0902b1;

  public static final int ngiv_group_avatar = 0x7f0902b2;

  public static final int noScroll = 0x7f0902b3;

  public static final int none = 0x7f0902b4;

  public static final int normal = 0x7f0902b5;

  public static final int notification_background = 0x7f0902b6;

  public static final int notification_main_column = 0x7f0902b7;

  public static final int notification_main_column_container = 0x7f0902b8;

  public static final int np_first = 0x7f0902b9;

  public static final int np_second = 0x7f0902ba;

  public static final int off = 0x7f0902bb;

  /**
   * Value 0x7f0902bc. The longer names onAttachStateChangeListener and onDateChanged take the next
   * two values, because a shorter prefix sorts first and A (65) is below D (68).
   */
  public static final int on = 0x7f0902bc;

  public static final int onAttachStateChangeListener = 0x7f0902bd;

  public static final int onDateChanged = 0x7f0902be;

  public static final int operationLayout = 0x7f0902bf;

  public static final int original = 0x7f0902c0;

  public static final int originalLayout = 0x7f0902c1;

  public static final int otaDetail = 0x7f0902c2;

  public static final int otaTitle = 0x7f0902c3;

  public static final int outline = 0x7f0902c4;

  public static final int ov_input_code = 0x7f0902c5;

  public static final int ov_verify_code = 0x7f0902c6;

  public static final int packed = 0x7f0902c7;

  public static final int pager = 0x7f0902c8;

  public static final int parallax = 0x7f0902c9;

  public static final int parent = 0x7f0902ca;

  public static final int parentPanel = 0x7f0902cb;

  public static final int parentRelative = 0x7f0902cc;

  public static final int parent_matrix = 0x7f0902cd;

  public static final int password_toggle = 0x7f0902ce;

  public static final int path = 0x7f0902cf;

  public static final int pathRelative = 0x7f0902d0;

  public static final int pb_loading = 0x7f0902d1;

  public static final int peekHeight = 0x7f0902d2;

  public static final int percent = 0x7f0902d3;

  public static final int pin = 0x7f0902d4;

  public static final int placeHolder = 0x7f0902d5;

  public static final int place_holder = 0x7f0902d6;

  public static final int popLayoutId = 0x7f0902d7;

  public static final int position = 0x7f0902d8;

  public static final int postLayout = 0x7f0902d9;

  public static final int progress_circular = 0x7f0902da;

  public static final int progress_horizontal = 0x7f0902db;

  public static final int progressbar = 0x7f0902dc;

  public static final int pushPrograssBar = 0x7f0902dd;

  public static final int push_notification_banner_icon = 0x7f0902de;

  public static final int push_notification_banner_img = 0x7f0902df;

  public static final int push_notification_banner_layout = 0x7f0902e0;

  public static final int push_notification_big_icon = 0x7f0902e1;

  public static final int push_notification_content = 0x7f0902e2;

  public static final int push_notification_content_one_line = 0x7f0902e3;

  public static final int push_notification_date = 0x7f0902e4;

  public static final int push_notification_dot = 0x7f0902e5;

  public static final int push_notification_fb_content = 0x7f0902e6;

  public static final int push_notification_fb_content_no_like1 = 0x7f0902e7;

  public static final int push_notification_fb_content_no_like2 = 0x7f0902e8;

  public static final int push_notification_fb_content_no_like3 = 0x7f0902e9;

  public static final int push_notification_fb_content_no_like4 = 0x7f0902ea;

  public static final int push_notification_for_bottom_margin = 0x7f0902eb;

  public static final int push_notification_header_expand = 0x7f0902ec;

  public static final int push_notification_header_neg_fb = 0x7f0902ed;

  public static final int push_notification_layout_lefttop = 0x7f0902ee;

  public static final int push_notification_layout_time = 0x7f0902ef;

  public static final int push_notification_main_layout = 0x7f0902f0;

  public static final int push_notification_null = 0x7f0902f1;

  public static final int push_notification_small_icon = 0x7f0902f2;

  public static final int push_notification_style_1 = 0x7f0902f3;

  public static final int push_notification_style_1_banner_icon = 0x7f0902f4;

  public static final int push_notification_style_1_big_icon = 0x7f0902f5;

  public static final int push_notification_style_1_content = 0x7f0902f6;

  public static final int push_notification_style_1_date = 0x7f0902f7;

  public static final int push_notification_style_1_main_layout = 0x7f0902f8;

  public static final int push_notification_style_1_title = 0x7f0902f9;

  public static final int push_notification_style_default = 0x7f0902fa;

  public static final int push_notification_sub_title = 0x7f0902fb;

  public static final int push_notification_title = 0x7f0902fc;

  public static final int push_root_view = 0x7f0902fd;

  public static final int qib_right_index_bar = 0x7f0902fe;

  public static final int qmui_activity_fragment_container_id = 0x7f0902ff;

  public static final int qmui_arch_reused_layout = 0x7f090300;

  public static final int qmui_arch_swipe_layout_in_back = 0x7f090301;

  public static final int qmui_arch_swipe_offset_helper = 0x7f090302;

  public static final int qmui_bottom_sheet_cancel = 0x7f090303;

  public static final int qmui_bottom_sheet_title = 0x7f090304;

  public static final int qmui_click_debounce_action = 0x7f090305;

  public static final int qmui_click_timestamp = 0x7f090306;

  public static final int qmui_dialog_content_id = 0x7f090307;

  public static final int qmui_dialog_edit_input = 0x7f090308;

  public static final int qmui_dialog_edit_right_icon = 0x7f090309;

  public static final int qmui_dialog_operator_layout_id = 0x7f09030a;

  public static final int qmui_dialog_title_id = 0x7f09030b;

  public static final int qmui_do_not_intercept_keyboard_inset = 0x7f09030c;

  public static final int qmui_nav_fragment_container_id = 0x7f09030d;

  public static final int qmui_popup_close_btn_id = 0x7f09030e;

  public static final int qmui_skin_adapter = 0x7f09030f;

  public static final int qmui_skin_current = 0x7f090310;

  public static final int qmui_skin_default_attr_provider = 0x7f090311;

  public static final int qmui_skin_dispatch_interceptor = 0x7f090312;

  public static final int qmui_skin_skip_for_maker = 0x7f090313;

  public static final int qmui_skin_value = 0x7f090314;

  public static final int qmui_tab_segment_item_id = 0x7f090315;

  public static final int qmui_topbar_item_left_back = 0x7f090316;

  public static final int qmui_view_can_not_cache_tag = 0x7f090317;

  public static final int qmui_view_offset_helper = 0x7f090318;

  public static final int qmui_window_inset_keyboard_area_consumer = 0x7f090319;

  public static final int question_describe_content = 0x7f09031a;

  public static final int radio = 0x7f09031b;

  public static final int ratio = 0x7f09031c;

  public static final int rc_view = 0x7f09031d;

  public static final int receiveFreq = 0x7f09031e;

  public static final int receiveFreqStr = 0x7f09031f;

  public static final int receiveTone = 0x7f090320;

  public static final int rectangle = 0x7f090321;

  public static final int rectangles = 0x7f090322;

  /**
   * First of four near-identical names occupying 0x323 to 0x326, in the order recyclerView,
   * recyclerView_list, recycler_view, recyclerview. The character after recycler decides the
   * order: V (86), then underscore (95), then v (118). All four are distinct IDs, so a misspelt
   * reference silently picks a different one.
   */
  public static final int recyclerView = 0x7f090323;

  /**
   * Offset 0x324. It follows recyclerView because that name is its full prefix, and it precedes
   * recycler_view because V ranks below underscore.
   */
  public static final int recyclerView_list = 0x7f090324;

  /**
   * Offset 0x325: underscore after recycler ranks above uppercase V and below lowercase v.
   */
  public static final int recycler_view = 0x7f090325;

  /**
   * Offset 0x326, the last of the four spellings, because lowercase v (118) outranks both V and
   * underscore.
   */
  public static final int recyclerview = 0x7f090326;

  public static final int reverseSawtooth = 0x7f090327;

  public static final int right = 0x7f090328;

  public static final int right_arrow = 0x7f090329;

  public static final int right_icon = 0x7f09032a;

  public static final int right_image = 0x7f09032b;

  public static final int right_side = 0x7f09032c;

  public static final int rlRichpushTitleBar = 0x7f09032d;

  public static final int rl_bottom_shadow = 0x7f09032e;

  public static final int rl_center_shadow = 0x7f09032f;

  public static final int rl_channel_backup = 0x7f090330;

  public static final int root = 0x7f090331;

  public static final int rotate_scroll_wheel = 0x7f090332;

  public static final int rounded = 0x7f090333;

  public static final int row_index_key = 0x7f090334;

  public static final int rvPublic = 0x7f090335;

  public static final int rv_all_friend_list = 0x7f090336;

  public static final int rv_all_group_list = 0x7f090337;

  public static final int rv_edit_share_contact_list = 0x7f090338;

  public static final int rv_edit_sos_contact_list = 0x7f090339;

  public static final int rv_group_member_list = 0x7f09033a;

  public static final int rv_list = 0x7f09033b;

  public static final int rv_manager_device_group_list = 0x7f09033c;

  public static final int rv_member_list = 0x7f09033d;

  public static final int rv_my_apply = 0x7f09033e;

  public static final int rv_my_feedback = 0x7f09033f;

  public static final int rv_my_groups = 0x7f090340;

  public static final int rv_my_share_msg = 0x7f090341;

  public static final int rv_nearby_wifi_list = 0x7f090342;

  public static final int rv_recent_group = 0x7f090343;

  public static final int rv_search_list = 0x7f090344;

  public static final int rv_searched = 0x7f090345;

  public static final int rv_searched_list = 0x7f090346;

  public static final int rv_share_contact_list = 0x7f090347;

  public static final int rv_sos_contact_list = 0x7f090348;

  public static final int rv_top_list = 0x7f090349;

  public static final int rv_top_select_list = 0x7f09034a;

  public static final int rv_wifi_list = 0x7f09034b;

  public static final int save_non_transition_alpha = 0x7f09034c;

  public static final int save_overlay_view = 0x7f09034d;

  public static final int sawtooth = 0x7f09034e;

  public static final int scale = 0x7f09034f;

  public static final int scale_scroll_wheel = 0x7f090350;

  public static final int scanHelp = 0x7f090351;

  public static final int scanRecycler = 0x7f090352;

  public static final int screen = 0x7f090353;

  public static final int scroll = 0x7f090354;

  public static final int scrollIndicatorDown = 0x7f090355;

  public static final int scrollIndicatorUp = 0x7f090356;

  public static final int scrollView = 0x7f090357;

  public static final int scroll_top_layout_bottom_bg = 0x7f090358;

  public static final int scroll_top_layout_top_bg = 0x7f090359;

  public static final int scrollable = 0x7f09035a;

  public static final int search_badge = 0x7f09035b;

  public static final int search_bar = 0x7f09035c;

  public static final int search_button = 0x7f09035d;

  public static final int search_close_btn = 0x7f09035e;

  public static final int search_edit_frame = 0x7f09035f;

  public static final int search_go_btn = 0x7f090360;

  public static final int search_mag_icon = 0x7f090361;

  public static final int search_plate = 0x7f090362;

  public static final int search_src_text = 0x7f090363;

  public static final int search_voice_btn = 0x7f090364;

  public static final int select_dialog_listview = 0x7f090365;

  public static final int selected = 0x7f090366;

  public static final int selected_album = 0x7f090367;

  public static final int sendFreq = 0x7f090368;

  public static final int sendFreqStr = 0x7f090369;

  public static final int sendTone = 0x7f09036a;

  public static final int shortcut = 0x7f09036b;

  public static final int showCustom = 0x7f09036c;

  public static final int showHome = 0x7f09036d;

  public static final int showTitle = 0x7f09036e;

  public static final int sin = 0x7f09036f;

  public static final int size = 0x7f090370;

  public static final int skipCollapsed = 0x7f090371;

  public static final int slide = 0x7f090372;

  public static final int smallLabel = 0x7f090373;

  public static final int snackbar_action = 0x7f090374;

  public static final int snackbar_text = 0x7f090375;

  public static final int snap = 0x7f090376;

  public static final int snapMargins = 0x7f090377;

  public static final int space = 0x7f090378;

  public static final int space_view = 0x7f090379;

  public static final int spacer = 0x7f09037a;

  public static final int special_effects_controller_view_tag = 0x7f09037b;

  public static final int spline = 0x7f09037c;

  public static final int split_action_bar = 0x7f09037d;

  public static final int spread = 0x7f09037e;

  public static final int spread_inside = 0x7f09037f;

  public static final int square = 0x7f090380;

  public static final int src_atop = 0x7f090381;

  public static final int src_in = 0x7f090382;

  public static final int src_over = 0x7f090383;

  public static final int standard = 0x7f090384;

  public static final int start = 0x7f090385;

  public static final int startHorizontal = 0x7f090386;

  public static final int startVertical = 0x7f090387;

  public static final int start_talk_with_device_layout = 0x7f090388;

  public static final int stateContainer = 0x7f090389;

  public static final int stateIv = 0x7f09038a;

  public static final int state_aspect_ratio = 0x7f09038b;

  public static final int state_container = 0x7f09038c;

  public static final int state_rotate = 0x7f09038d;

  public static final int state_scale = 0x7f09038e;

  public static final int staticLayout = 0x7f09038f;

  public static final int staticPostLayout = 0x7f090390;

  public static final int status_bar_latest_event_content = 0x7f090391;

  public static final int stop = 0x7f090392;

  public static final int stretch = 0x7f090393;

  public static final int submenuarrow = 0x7f090394;

  public static final int submit_area = 0x7f090395;

  public static final int subtitle = 0x7f090396;

  public static final int swipeLayout = 0x7f090397;

  public static final int switch_container = 0x7f090398;

  public static final int switch_diagnosis = 0x7f090399;

  public static final int switcher = 0x7f09039a;

  public static final int tabLayout = 0x7f09039b;

  public static final int tabMode = 0x7f09039c;

  public static final int tab_layout = 0x7f09039d;

  public static final int tab_strip = 0x7f09039e;

  public static final int tag_accessibility_actions = 0x7f09039f;

  public static final int tag_accessibility_clickable_spans = 0x7f0903a0;

  public static final int tag_accessibility_heading = 0x7f0903a1;

  public static final int tag_accessibility_pane_title = 0x7f0903a2;

  public static final int tag_screen_reader_focusable = 0x7f0903a3;

  public static final int tag_transition_group = 0x7f0903a4;

  public static final int tag_unhandled_key_event_manager = 0x7f0903a5;

  public static final int tag_unhandled_key_listeners = 0x7f0903a6;

  public static final int talking_state = 0x7f0903a7;

  public static final int test_checkbox_android_button_tint = 0x7f0903a8;

  public static final int test_checkbox_app_button_tint = 0x7f0903a9;

  public static final int test_radiobutton_android_button_tint = 0x7f0903aa;

  public static final int test_radiobutton_app_button_tint = 0x7f0903ab;

  /**
   * Value 0x7f0903ac. The camelCase names from textEnd through textWatcher (0x3ae to 0x3b2) come
   * before text_input_end_icon at 0x3b3. The all-lowercase textinput_ names then follow at 0x3b7,
   * because i (105) ranks above underscore.
   */
  public static final int text = 0x7f0903ac;

  public static final int text2 = 0x7f0903ad;

  public static final int textEnd = 0x7f0903ae;

  public static final int textSpacerNoButtons = 0x7f0903af;

  public static final int textSpacerNoTitle = 0x7f0903b0;

  public static final int textStart = 0x7f0903b1;

  public static final int textWatcher = 0x7f0903b2;

  public static final int text_input_end_icon = 0x7f0903b3;

  public static final int text_input_start_icon = 0x7f0903b4;

  public static final int text_view_rotate = 0x7f0903b5;

  public static final int text_view_scale = 0x7f0903b6;

  /**
   * Lands at 0x3b7, after text_view_scale at 0x3b6. In textinput versus text_, the
   * seventh-position comparison is i against underscore, and underscore wins.
   */
  public static final int textinput_counter = 0x7f0903b7;

  public static final int textinput_error = 0x7f0903b8;

  public static final int textinput_helper_text = 0x7f0903b9;

  public static final int textinput_placeholder = 0x7f0903ba;

  public static final int textinput_prefix_text = 0x7f0903bb;

  public static final int textinput_suffix_text = 0x7f0903bc;

  public static final int time = 0x7f0903bd;

  /**
   * Opens title (0x3be), title1 (0x3bf), title2 (0x3c0), titleDividerNoCustom (0x3c1) and
   * title_template (0x3c2). The characters after title follow the usual sequence of end of string,
   * digits, uppercase, then underscore.
   */
  public static final int title = 0x7f0903be;

  public static final int title1 = 0x7f0903bf;

  public static final int title2 = 0x7f0903c0;

  public static final int titleDividerNoCustom = 0x7f0903c1;

  public static final int title_template = 0x7f0903c2;

  public static final int toggle = 0x7f0903c3;

  public static final int toolbar = 0x7f0903c4;

  public static final int toolbar_title = 0x7f0903c5;

  public static final int top = 0x7f0903c6;

  /**
   * Three spellings of one idea map to three IDs: topBar at 0x3c7, top_bar at 0x3cb and topbar at
   * 0x3d1. Other top names fall between them because B, underscore and b rank in that order.
   */
  public static final int topBar = 0x7f0903c7;

  public static final int topChannelLayout = 0x7f0903c8;

  public static final int topChannelName = 0x7f0903c9;

  public static final int topPanel = 0x7f0903ca;

  public static final int top_bar = 0x7f0903cb;

  public static final int top_container_layout = 0x7f0903cc;

  public static final int top_get_net_device_failed_tv = 0x7f0903cd;

  public static final int top_line = 0x7f0903ce;

  public static final int top_net_work_error_prompt = 0x7f0903cf;

  public static final int top_prompt = 0x7f0903d0;

  public static final int topbar = 0x7f0903d1;

  public static final int touch_outside = 0x7f0903d2;

  public static final int transitionToEnd = 0x7f0903d3;

  public static final int transitionToStart = 0x7f0903d4;

  public static final int transition_current_scene = 0x7f0903d5;

  public static final int transition_layout_save = 0x7f0903d6;

  public static final int transition_position = 0x7f0903d7;

  public static final int transition_scene_layoutid_cache = 0x7f0903d8;

  public static final int transition_transform = 0x7f0903d9;

  public static final int triangle = 0x7f0903da;

  public static final int tvChannel = 0x7f0903db;

  public static final int tvDelete = 0x7f0903dc;

  public static final int tvImport = 0x7f0903dd;

  public static final int tvRename = 0x7f0903de;

  public static final int tvRichpushTitle = 0x7f0903df;

  /**
   * First tv_ name, at 0x3e0, directly after tvRichpushTitle at 0x3df. The tv_ block continues up
   * to tv_xiaomi_name at 0x46e.
   */
  public static final int tv_apply_red_point = 0x7f0903e0;

  public static final int tv_audio_len = 0x7f0903e1;

  public static final int tv_board_detail = 0x7f0903e2;

  public static final int tv_board_title = 0x7f0903e3;

  public static final int tv_bottom_prompt = 0x7f0903e4;

  public static final int tv_center_index = 0x7f0903e5;

  public static final int tv_channel_name = 0x7f0903e6;

  public static final int tv_click_to_see_more = 0x7f0903e7;

  public static final int tv_code = 0x7f0903e8;

  public static final int tv_code_error = 0x7f0903e9;

  public static final int tv_conn_state = 0x7f0903ea;

  public static final int tv_contact_display_name = 0x7f0903eb;

  public static final int tv_contact_uid = 0x7f0903ec;

  public static final int tv_content = 0x7f0903ed;

  public static final int tv_count = 0x7f0903ee;

  public static final int tv_cur_wifi_is_added = 0x7f0903ef;

  public static final int tv_cur_wifi_name = 0x7f0903f0;

  public static final int tv_delete = 0x7f0903f1;

  public static final int tv_delete_device_group = 0x7f0903f2;

  public static final int tv_delete_select_share = 0x7f0903f3;

  public static final int tv_delete_select_sos = 0x7f0903f4;

  public static final int tv_delete_wifi = 0x7f0903f5;

  public static final int tv_description = 0x7f0903f6;

  public static final int tv_detail = 0x7f0903f7;

  public static final int tv_detail1 = 0x7f0903f8;

  public static final int tv_detail2 = 0x7f0903f9;

  public static final int tv_device_id = 0x7f0903fa;

  public static final int tv_device_info_id = 0x7f0903fb;

  public static final int tv_device_info_nickname = 0x7f0903fc;

  public static final int tv_device_info_phone = 0x7f0903fd;

  public static final int tv_device_name = 0x7f0903fe;

  public static final int tv_device_share_red_point = 0x7f0903ff;

  /**
   * Offset 0x400 (1024), one more carry in the hexadecimal count, reached after 1024 earlier
   * names.
   */
  public static final int tv_device_type = 0x7f090400;

  public static final int tv_empty_detail = 0x7f090401;

  public static final int tv_empty_title = 0x7f090402;

  public static final int tv_event_content = 0x7f090403;

  public static final int tv_foot_can_compress = 0x7f090404;

  public static final int tv_foot_not_compress = 0x7f090405;

  public static final int tv_freq_range = 0x7f090406;

  public static final int tv_freq_receive = 0x7f090407;

  public static final int tv_freq_send = 0x7f090408;

  public static final int tv_friend_id = 0x7f090409;

  public static final int tv_friend_name_1 = 0x7f09040a;

  public static final int tv_friend_name_2 = 0x7f09040b;

  public static final int tv_friend_name_3 = 0x7f09040c;

  public static final int tv_friend_number = 0x7f09040d;

  public static final int tv_friend_phone = 0x7f09040e;

  public static final int tv_group_ch_category = 0x7f09040f;

  public static final int tv_group_ch_id = 0x7f090410;

  public static final int tv_group_ch_id_prefix = 0x7f090411;

  public static final int tv_group_ch_name = 0x7f090412;

  public static final int tv_group_id = 0x7f090413;

  public static final int tv_group_name = 0x7f090414;

  public static final int tv_had_processed_state = 0x7f090415;

  public static final int tv_head_can_compress = 0x7f090416;

  public static final int tv_head_not_compress = 0x7f090417;

  public static final int tv_header_qr_action = 0x7f090418;

  public static final int tv_id = 0x7f090419;

  public static final int tv_id_or_count = 0x7f09041a;

  public static final int tv_import = 0x7f09041b;

  public static final int tv_input_result = 0x7f09041c;

  public static final int tv_invite_prompt = 0x7f09041d;

  public static final int tv_join_state = 0x7f09041e;

  public static final int tv_key = 0x7f09041f;

  public static final int tv_load_more_msg = 0x7f090420;

  public static final int tv_lock_go_to_set = 0x7f090421;

  public static final int tv_lock_prompt = 0x7f090422;

  public static final int tv_log = 0x7f090423;

  public static final int tv_map_cluster_number = 0x7f090424;

  public static final int tv_member_count = 0x7f090425;

  public static final int tv_member_name = 0x7f090426;

  public static final int tv_member_status = 0x7f090427;

  public static final int tv_msg_time = 0x7f090428;

  public static final int tv_my_id = 0x7f090429;

  public static final int tv_my_nickname_in = 0x7f09042a;

  public static final int tv_name = 0x7f09042b;

  public static final int tv_nothing_msg_can_load = 0x7f09042c;

  /**
   * Starts a run where the numbered fields happen to be contiguous: tv_num1 is 0x42d and tv_num7
   * is 0x433, so tv_num1 + k gives tv_num(k+1) for k from 0 to 6. At k = 7 the sum is 0x434, which
   * is tv_number, not any numbered field.
   */
  public static final int tv_num1 = 0x7f09042d;

  public static final int tv_num2 = 0x7f09042e;

  public static final int tv_num3 = 0x7f09042f;

  public static final int tv_num4 = 0x7f090430;

  public static final int tv_num5 = 0x7f090431;

  public static final int tv_num6 = 0x7f090432;

  public static final int tv_num7 = 0x7f090433;

  /**
   * Value 0x7f090434, one above tv_num7. The digit 7 (55) ranks below the letter b (98), so all
   * the single-digit suffixes sort before this name.
   */
  public static final int tv_number = 0x7f090434;

  public static final int tv_phone = 0x7f090435;

  public static final int tv_phone_cur_not_conn_wifi = 0x7f090436;

  public static final int tv_playing_icon = 0x7f090437;

  public static final int tv_process_state = 0x7f090438;

  public static final int tv_prompt = 0x7f090439;

  public static final int tv_public_ch_group = 0x7f09043a;

  public static final int tv_receive = 0x7f09043b;

  public static final int tv_receive_freq = 0x7f09043c;

  public static final int tv_regain = 0x7f09043d;

  public static final int tv_rename = 0x7f09043e;

  public static final int tv_scan_device_count = 0x7f09043f;

  public static final int tv_scan_device_help = 0x7f090440;

  public static final int tv_search_text = 0x7f090441;

  public static final int tv_section_index = 0x7f090442;

  public static final int tv_self_had_bind_this_device = 0x7f090443;

  public static final int tv_send = 0x7f090444;

  public static final int tv_send_freq = 0x7f090445;

  public static final int tv_sent_tips = 0x7f090446;

  public static final int tv_share_contact_name = 0x7f090447;

  public static final int tv_share_contact_state = 0x7f090448;

  public static final int tv_share_from_who = 0x7f090449;

  public static final int tv_share_to_user = 0x7f09044a;

  public static final int tv_sms_top_prompt = 0x7f09044b;

  public static final int tv_sos_address = 0x7f09044c;

  public static final int tv_sos_arrow = 0x7f09044d;

  public static final int tv_sos_contact_name = 0x7f09044e;

  public static final int tv_sos_name = 0x7f09044f;

  public static final int tv_sos_red_point = 0x7f090450;

  public static final int tv_sos_time = 0x7f090451;

  public static final int tv_sos_type = 0x7f090452;

  public static final int tv_speak_btn_text = 0x7f090453;

  public static final int tv_state = 0x7f090454;

  public static final int tv_sub_title = 0x7f090455;

  public static final int tv_subtitle = 0x7f090456;

  public static final int tv_sure_to_add_this_group = 0x7f090457;

  public static final int tv_tab_title = 0x7f090458;

  public static final int tv_talk_time_too_long = 0x7f090459;

  public static final int tv_time = 0x7f09045a;

  public static final int tv_timing_second = 0x7f09045b;

  public static final int tv_tip = 0x7f09045c;

  public static final int tv_title = 0x7f09045d;

  public static final int tv_title1 = 0x7f09045e;

  public static final int tv_title2 = 0x7f09045f;

  public static final int tv_top_not_add = 0x7f090460;

  public static final int tv_top_prompt = 0x7f090461;

  public static final int tv_unread_count = 0x7f090462;

  public static final int tv_user_id = 0x7f090463;

  public static final int tv_user_info_nickname = 0x7f090464;

  public static final int tv_user_info_phone = 0x7f090465;

  public static final int tv_user_info_sex = 0x7f090466;

  public static final int tv_user_name = 0x7f090467;

  public static final int tv_value = 0x7f090468;

  public static final int tv_verify_code = 0x7f090469;

  public static final int tv_verify_msg = 0x7f09046a;

  public static final int tv_wechat_name = 0x7f09046b;

  public static final int tv_wifi_is_added = 0x7f09046c;

  public static final int tv_wifi_name = 0x7f09046d;

  public static final int tv_xiaomi_name = 0x7f09046e;

  public static final int type_circle = 0x7f09046f;

  public static final int type_rect = 0x7f090470;

  public static final int ucrop = 0x7f090471;

  public static final int ucrop_frame = 0x7f090472;

  public static final int ucrop_photobox = 0x7f090473;

  public static final int unchecked = 0x7f090474;

  public static final int uniform = 0x7f090475;

  public static final int unlabeled = 0x7f090476;

  public static final int unread_notify = 0x7f090477;

  public static final int up = 0x7f090478;

  public static final int upload_diagnosis = 0x7f090479;

  public static final int useLogo = 0x7f09047a;

  /**
   * Single-letter name at 0x47b, followed by v21 (0x47c) and vertical (0x47d). Its value is only
   * its slot in the character ordering.
   */
  public static final int v = 0x7f09047b;

  public static final int v21 = 0x7f09047c;

  public static final int vertical = 0x7f09047d;

  public static final int video_duration = 0x7f09047e;

  public static final int video_play_button = 0x7f09047f;

  public static final int view_offset_helper = 0x7f090480;

  public static final int view_overlay = 0x7f090481;

  public static final int view_pager = 0x7f090482;

  public static final int view_tree_lifecycle_owner = 0x7f090483;

  public static final int viewpager = 0x7f090484;

  public static final int visible = 0x7f090485;

  public static final int visible_removing_fragment_view_tag = 0x7f090486;

  public static final int waterRippleView = 0x7f090487;

  public static final int water_ripple_view = 0x7f090488;

  /**
   * Has value 0x7f090489. The separately named web_view sits at 0x7f09048d, with web_container,
   * web_container_local and web_parent_layout_id between them.
   */
  public static final int webView = 0x7f090489;

  public static final int web_container = 0x7f09048a;

  public static final int web_container_local = 0x7f09048b;

  public static final int web_parent_layout_id = 0x7f09048c;

  public static final int web_view = 0x7f09048d;

  public static final int wifi_name = 0x7f09048e;

  public static final int withText = 0x7f09048f;

  public static final int withinBounds = 0x7f090490;

  /**
   * Value 0x7f090491. It is followed by wrap_content (0x492) and then wrapper_controls (0x493),
   * because underscore (95) ranks below p (112). The four wrapper_ names take 0x493 to 0x496.
   */
  public static final int wrap = 0x7f090491;

  public static final int wrap_content = 0x7f090492;

  public static final int wrapper_controls = 0x7f090493;

  public static final int wrapper_reset_rotate = 0x7f090494;

  public static final int wrapper_rotate_by_angle = 0x7f090495;

  public static final int wrapper_states = 0x7f090496;

  public static final int wvPopwin = 0x7f090497;

  public static final int zero_corner_chip = 0x7f090498;

  /**
   * Last field, at 0x7f090499: offset 0x499, which is 1177, making it entry 1178. Its decimal
   * value, 2131297433, is well under Integer.MAX_VALUE (2147483647), so no field comes near int
   * overflow.
   */
  public static final int zxingview = 0x7f090499;

  /**
   * Private, so no other class can instantiate the class. An instance would carry no state, since
   * every member is static.
   */
  private R$id() {}
}
