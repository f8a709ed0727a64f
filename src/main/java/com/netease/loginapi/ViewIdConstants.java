/*
 * Holds int id values for views as public static fields that other code reads by name. Every field
 * is static but not final, so each value is assigned when the class initializes on first use, and
 * any code can reassign it, which changes what every later reader sees. All values are distinct
 * and rise strictly in declaration order. Declaration order follows the names sorted as strings,
 * with uppercase names first. Many runs of values are consecutive, but gaps lie between them, so
 * the whole set is not one contiguous range.
 */
package com.netease.loginapi;

/**
 * View资源id
 */
public final class  ViewIdConstants {
    /**
     * None of these fields is final, so none is a compile-time constant. javac does not inline the
     * values into callers, so each use reads the field at run time. For the same reason, the
     * fields cannot be used as switch case labels or as annotation arguments.
     */
    public static int  BOTTOM_END = 0x7f0a0004;
    public static int  BOTTOM_START = 0x7f0a0005;
    /**
     * BOTTOM_START is 0x7f0a0005 and NO_DEBUG is 0x7f0a0014, so the values between them are not
     * declared here. Nearness in value does not imply that a field exists for every number in
     * between.
     */
    public static int  NO_DEBUG = 0x7f0a0014;
    /**
     * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS are consecutive, 0x7f0a001c to 0x7f0a001e, so
     * SHOW_PROGRESS equals SHOW_ALL + 2.
     */
    public static int  SHOW_ALL = 0x7f0a001c;
    public static int  SHOW_PATH = 0x7f0a001d;
    public static int  SHOW_PROGRESS = 0x7f0a001e;
    /**
     * TOP_END and TOP_START are consecutive at 0x7f0a0022 and 0x7f0a0023. TOP_START is the last
     * uppercase name and holds the highest uppercase value.
     */
    public static int  TOP_END = 0x7f0a0022;
    public static int  TOP_START = 0x7f0a0023;
    /**
     * Uppercase letters sort before lowercase in string order, so the lowercase names start after
     * TOP_START. Their first value, 0x7f0a0027, is larger than 0x7f0a0023, which keeps the
     * ascending order across the case change.
     */
    public static int  accelerate = 0x7f0a0027;
    /**
     * The next field starts at 0x7f0a002c, so 0x7f0a0029 through 0x7f0a002b are absent from this
     * set.
     */
    public static int  accessibility_action_clickable_span = 0x7f0a0028;
    /**
     * The 32 fields accessibility_custom_action_0 through _31 fill the contiguous values
     * 0x7f0a002c to 0x7f0a004b (0x4b - 0x2c + 1 = 32). They are assigned in string order of their
     * names, not in numeric order of their suffixes.
     */
    public static int  accessibility_custom_action_0 = 0x7f0a002c;
    public static int  accessibility_custom_action_1 = 0x7f0a002d;
    /**
     * Because "10" sorts before "2", _10 directly follows _1. Worked example:
     * accessibility_custom_action_0 + 2 gives 0x7f0a002e, which is _10, while _2 is 0x7f0a0038.
     * Adding a suffix number n to _0 does not yield field _n.
     */
    public static int  accessibility_custom_action_10 = 0x7f0a002e;
    public static int  accessibility_custom_action_11 = 0x7f0a002f;
    public static int  accessibility_custom_action_12 = 0x7f0a0030;
    public static int  accessibility_custom_action_13 = 0x7f0a0031;
    public static int  accessibility_custom_action_14 = 0x7f0a0032;
    public static int  accessibility_custom_action_15 = 0x7f0a0033;
    public static int  accessibility_custom_action_16 = 0x7f0a0034;
    public static int  accessibility_custom_action_17 = 0x7f0a0035;
    public static int  accessibility_custom_action_18 = 0x7f0a0036;
    public static int  accessibility_custom_action_19 = 0x7f0a0037;
    /**
     * _2 comes after _19 (0x7f0a0037) and before _20 (0x7f0a0039), again by string order of the
     * suffix. The same pattern places _3 after _29 and _4 after _31.
     */
    public static int  accessibility_custom_action_2 = 0x7f0a0038;
    public static int  accessibility_custom_action_20 = 0x7f0a0039;
    public static int  accessibility_custom_action_21 = 0x7f0a003a;
    public static int  accessibility_custom_action_22 = 0x7f0a003b;
    public static int  accessibility_custom_action_23 = 0x7f0a003c;
    public static int  accessibility_custom_action_24 = 0x7f0a003d;
    public static int  accessibility_custom_action_25 = 0x7f0a003e;
    public static int  accessibility_custom_action_26 = 0x7f0a003f;
    public static int  accessibility_custom_action_27 = 0x7f0a0040;
    public static int  accessibility_custom_action_28 = 0x7f0a0041;
    public static int  accessibility_custom_action_29 = 0x7f0a0042;
    public static int  accessibility_custom_action_3 = 0x7f0a0043;
    public static int  accessibility_custom_action_30 = 0x7f0a0044;
    public static int  accessibility_custom_action_31 = 0x7f0a0045;
    public static int  accessibility_custom_action_4 = 0x7f0a0046;
    public static int  accessibility_custom_action_5 = 0x7f0a0047;
    public static int  accessibility_custom_action_6 = 0x7f0a0048;
    public static int  accessibility_custom_action_7 = 0x7f0a0049;
    public static int  accessibility_custom_action_8 = 0x7f0a004a;
    public static int  accessibility_custom_action_9 = 0x7f0a004b;
    /**
     * action_bar starts at 0x7f0a0063, after the custom actions end at 0x7f0a004b, so 0x7f0a004c
     * through 0x7f0a0062 are not declared.
     */
    public static int  action_bar = 0x7f0a0063;
    public static int  action_bar_activity_content = 0x7f0a0064;
    /**
     * The action_bar names are not consecutive in value. action_bar_activity_content is 0x7f0a0064
     * and action_bar_container is 0x7f0a0067, so a shared name prefix does not mean adjacent
     * values.
     */
    public static int  action_bar_container = 0x7f0a0067;
    public static int  action_bar_root = 0x7f0a0070;
    public static int  action_bar_spinner = 0x7f0a0072;
    public static int  action_bar_subtitle = 0x7f0a0073;
    public static int  action_bar_title = 0x7f0a0074;
    public static int  action_container = 0x7f0a0077;
    public static int  action_context_bar = 0x7f0a0078;
    public static int  action_divider = 0x7f0a0079;
    public static int  action_image = 0x7f0a007f;
    public static int  action_menu_divider = 0x7f0a0084;
    public static int  action_menu_presenter = 0x7f0a0085;
    public static int  action_mode_bar = 0x7f0a0086;
    public static int  action_mode_bar_stub = 0x7f0a0087;
    public static int  action_mode_close_button = 0x7f0a0088;
    public static int  action_text = 0x7f0a0090;
    public static int  actions = 0x7f0a0097;
    public static int  activity_chooser_view_content = 0x7f0a00a4;
    public static int  add = 0x7f0a00aa;
    public static int  alertTitle = 0x7f0a00ec;
    public static int  aligned = 0x7f0a00ed;
    public static int  animateToEnd = 0x7f0a00fc;
    public static int  animateToStart = 0x7f0a00fd;
    public static int  asConfigured = 0x7f0a0114;
    public static int  async = 0x7f0a0116;
    public static int  auto = 0x7f0a013b;
    public static int  autoComplete = 0x7f0a013c;
    public static int  autoCompleteToEnd = 0x7f0a013d;
    public static int  autoCompleteToStart = 0x7f0a013e;
    public static int  barrier = 0x7f0a0171;
    public static int  baseline = 0x7f0a017b;
    public static int  blocking = 0x7f0a025e;
    public static int  bottom = 0x7f0a026c;
    public static int  bounce = 0x7f0a029c;
    public static int  buttonPanel = 0x7f0a02e1;
    public static int  cancel_button = 0x7f0a02ec;
    public static int  center = 0x7f0a0326;
    public static int  centerCrop = 0x7f0a032a;
    public static int  centerInside = 0x7f0a032b;
    public static int  chain = 0x7f0a0332;
    public static int  checkbox = 0x7f0a0359;
    public static int  checked = 0x7f0a035a;
    /**
     * chip, chip1, chip2, chip3 and chip_group take 0x7f0a035c to 0x7f0a0360 without a gap, so
     * chip3 equals chip + 3. chronometer (0x7f0a0361) and circle_center (0x7f0a0362) continue the
     * same run.
     */
    public static int  chip = 0x7f0a035c;
    public static int  chip1 = 0x7f0a035d;
    public static int  chip2 = 0x7f0a035e;
    public static int  chip3 = 0x7f0a035f;
    public static int  chip_group = 0x7f0a0360;
    public static int  chronometer = 0x7f0a0361;
    public static int  circle_center = 0x7f0a0362;
    public static int  clear_text = 0x7f0a037b;
    public static int  clockwise = 0x7f0a0380;
    public static int  confirm_button = 0x7f0a041d;
    public static int  container = 0x7f0a0425;
    public static int  content = 0x7f0a042d;
    public static int  contentPanel = 0x7f0a0436;
    public static int  contiguous = 0x7f0a044c;
    public static int  coordinator = 0x7f0a0450;
    public static int  cos = 0x7f0a0460;
    public static int  counterclockwise = 0x7f0a046b;
    public static int  custom = 0x7f0a049c;
    public static int  customPanel = 0x7f0a049d;
    public static int  cut = 0x7f0a04a2;
    public static int  date_picker_actions = 0x7f0a04a8;
    public static int  decelerate = 0x7f0a04bf;
    public static int  decelerateAndComplete = 0x7f0a04c0;
    public static int  decor_content_parent = 0x7f0a04c4;
    public static int  default_activity_button = 0x7f0a04c7;
    public static int  deltaRelative = 0x7f0a04d6;
    public static int  design_bottom_sheet = 0x7f0a04e2;
    public static int  design_menu_item_action_area = 0x7f0a04e3;
    public static int  design_menu_item_action_area_stub = 0x7f0a04e4;
    public static int  design_menu_item_text = 0x7f0a04e5;
    public static int  design_navigation_view = 0x7f0a04e6;
    /**
     * Only the first four dialog fields are consecutive, 0x7f0a04fd to 0x7f0a0500.
     * dialog_custom_layout jumps to 0x7f0a0505, and the rest are 0x7f0a0506, 0x7f0a050b and
     * 0x7f0a050f.
     */
    public static int  dialog_base_layout = 0x7f0a04fd;
    public static int  dialog_button = 0x7f0a04fe;
    public static int  dialog_buttons_layout = 0x7f0a04ff;
    public static int  dialog_close = 0x7f0a0500;
    public static int  dialog_custom_layout = 0x7f0a0505;
    public static int  dialog_default_layout = 0x7f0a0506;
    public static int  dialog_message = 0x7f0a050b;
    public static int  dialog_title = 0x7f0a050f;
    public static int  disjoint = 0x7f0a0535;
    public static int  doubleRipple = 0x7f0a0558;
    /**
     * dragDown and dragEnd are consecutive at 0x7f0a057a and 0x7f0a057b. Then the values skip to
     * dragLeft at 0x7f0a057f, and dragUp is 0x7f0a0583, not dragStart + 1.
     */
    public static int  dragDown = 0x7f0a057a;
    public static int  dragEnd = 0x7f0a057b;
    public static int  dragLeft = 0x7f0a057f;
    public static int  dragRight = 0x7f0a0580;
    public static int  dragStart = 0x7f0a0581;
    public static int  dragUp = 0x7f0a0583;
    public static int  dropdown_menu = 0x7f0a0597;
    public static int  easeIn = 0x7f0a0599;
    public static int  easeInOut = 0x7f0a059a;
    public static int  easeOut = 0x7f0a059b;
    public static int  edit_query = 0x7f0a05ac;
    public static int  elastic = 0x7f0a05ba;
    public static int  end = 0x7f0a05f8;
    public static int  endToStart = 0x7f0a05fa;
    public static int  expand_activities_button = 0x7f0a063c;
    public static int  expanded_menu = 0x7f0a0642;
    public static int  fade = 0x7f0a0653;
    public static int  fill = 0x7f0a0688;
    public static int  filled = 0x7f0a068b;
    public static int  fitCenter = 0x7f0a0694;
    public static int  fitEnd = 0x7f0a0695;
    public static int  fitStart = 0x7f0a0696;
    public static int  fitXY = 0x7f0a0698;
    public static int  fixed = 0x7f0a069a;
    public static int  flip = 0x7f0a06a4;
    public static int  floating = 0x7f0a06a9;
    public static int  forever = 0x7f0a06cc;
    public static int  fragment_container_view_tag = 0x7f0a06d2;
    public static int  ghost_view = 0x7f0a0703;
    public static int  ghost_view_holder = 0x7f0a0704;
    public static int  gone = 0x7f0a072f;
    public static int  group_divider = 0x7f0a0764;
    public static int  guideline = 0x7f0a0785;
    public static int  header_title = 0x7f0a07a5;
    public static int  home = 0x7f0a07e9;
    public static int  honorRequest = 0x7f0a07f2;
    public static int  icon = 0x7f0a0805;
    public static int  icon_group = 0x7f0a0808;
    public static int  ignore = 0x7f0a0813;
    public static int  ignoreRequest = 0x7f0a0814;
    public static int  image = 0x7f0a081a;
    public static int  img_btn_close = 0x7f0a083f;
    public static int  info = 0x7f0a086d;
    public static int  invisible = 0x7f0a0892;
    public static int  inward = 0x7f0a0895;
    public static int  italic = 0x7f0a089c;
    public static int  item_touch_helper_previous_elevation = 0x7f0a08cd;
    public static int  iv_loading = 0x7f0a0912;
    public static int  jumpToEnd = 0x7f0a0934;
    public static int  jumpToStart = 0x7f0a0935;
    public static int  labeled = 0x7f0a0962;
    public static int  layout = 0x7f0a096a;
    public static int  layout_titlebar_menu_left = 0x7f0a097a;
    public static int  layout_titlebar_menu_right = 0x7f0a097b;
    public static int  left = 0x7f0a0982;
    public static int  leftToRight = 0x7f0a0989;
    /**
     * line1 is 0x7f0a0996 and line3 is 0x7f0a0997, so line3 equals line1 + 1 even though the name
     * suffix skips 2.
     */
    public static int  line1 = 0x7f0a0996;
    public static int  line3 = 0x7f0a0997;
    public static int  linear = 0x7f0a099e;
    public static int  listMode = 0x7f0a09a9;
    public static int  list_item = 0x7f0a09b6;
    public static int  masked = 0x7f0a0a39;
    /**
     * The material fields from here through matrix fill the 20 consecutive values 0x7f0a0a3c to
     * 0x7f0a0a4f. matrix lies inside that run despite lacking the prefix.
     */
    public static int  material_clock_display = 0x7f0a0a3c;
    public static int  material_clock_face = 0x7f0a0a3d;
    public static int  material_clock_hand = 0x7f0a0a3e;
    public static int  material_clock_period_am_button = 0x7f0a0a3f;
    public static int  material_clock_period_pm_button = 0x7f0a0a40;
    public static int  material_clock_period_toggle = 0x7f0a0a41;
    public static int  material_hour_text_input = 0x7f0a0a42;
    public static int  material_hour_tv = 0x7f0a0a43;
    public static int  material_label = 0x7f0a0a44;
    public static int  material_minute_text_input = 0x7f0a0a45;
    public static int  material_minute_tv = 0x7f0a0a46;
    public static int  material_textinput_timepicker = 0x7f0a0a47;
    public static int  material_timepicker_cancel_button = 0x7f0a0a48;
    public static int  material_timepicker_container = 0x7f0a0a49;
    public static int  material_timepicker_edit_text = 0x7f0a0a4a;
    public static int  material_timepicker_mode_button = 0x7f0a0a4b;
    public static int  material_timepicker_ok_button = 0x7f0a0a4c;
    public static int  material_timepicker_view = 0x7f0a0a4d;
    public static int  material_value_index = 0x7f0a0a4e;
    public static int  matrix = 0x7f0a0a4f;
    public static int  menu_back = 0x7f0a0a78;
    public static int  message = 0x7f0a0a82;
    public static int  message_container = 0x7f0a0a8c;
    public static int  message_icon = 0x7f0a0a95;
    public static int  middle = 0x7f0a0ab2;
    public static int  mini = 0x7f0a0aba;
    public static int  month_grid = 0x7f0a0ac7;
    public static int  month_navigation_bar = 0x7f0a0ac9;
    public static int  month_navigation_fragment_toggle = 0x7f0a0aca;
    public static int  month_navigation_next = 0x7f0a0acb;
    public static int  month_navigation_previous = 0x7f0a0acc;
    public static int  month_title = 0x7f0a0ace;
    public static int  motion_base = 0x7f0a0ae7;
    /**
     * The 23 mtrl_ fields fill 0x7f0a0aee to 0x7f0a0b04 without gaps (0xb04 - 0xaee + 1 = 23), in
     * string order of their names.
     */
    public static int  mtrl_anchor_parent = 0x7f0a0aee;
    public static int  mtrl_calendar_day_selector_frame = 0x7f0a0aef;
    public static int  mtrl_calendar_days_of_week = 0x7f0a0af0;
    public static int  mtrl_calendar_frame = 0x7f0a0af1;
    public static int  mtrl_calendar_main_pane = 0x7f0a0af2;
    public static int  mtrl_calendar_months = 0x7f0a0af3;
    public static int  mtrl_calendar_selection_frame = 0x7f0a0af4;
    public static int  mtrl_calendar_text_input_frame = 0x7f0a0af5;
    public static int  mtrl_calendar_year_selector_frame = 0x7f0a0af6;
    public static int  mtrl_card_checked_layer_id = 0x7f0a0af7;
    public static int  mtrl_child_content_container = 0x7f0a0af8;
    public static int  mtrl_internal_children_alpha_tag = 0x7f0a0af9;
    public static int  mtrl_motion_snapshot_view = 0x7f0a0afa;
    public static int  mtrl_picker_fullscreen = 0x7f0a0afb;
    public static int  mtrl_picker_header = 0x7f0a0afc;
    public static int  mtrl_picker_header_selection_text = 0x7f0a0afd;
    public static int  mtrl_picker_header_title_and_selection = 0x7f0a0afe;
    public static int  mtrl_picker_header_toggle = 0x7f0a0aff;
    public static int  mtrl_picker_text_input_date = 0x7f0a0b00;
    public static int  mtrl_picker_text_input_range_end = 0x7f0a0b01;
    public static int  mtrl_picker_text_input_range_start = 0x7f0a0b02;
    public static int  mtrl_picker_title_text = 0x7f0a0b03;
    public static int  mtrl_view_tag_bottom_padding = 0x7f0a0b04;
    public static int  multiply = 0x7f0a0b07;
    public static int  navigation_header_container = 0x7f0a0b2f;
    public static int  none = 0x7f0a0b73;
    public static int  normal = 0x7f0a0b75;
    /**
     * notification_background is 0x7f0a0b8a and notification_main_column is 0x7f0a0b8c, so one
     * value between them is not declared. notification_main_column_container then follows at
     * 0x7f0a0b8d.
     */
    public static int  notification_background = 0x7f0a0b8a;
    public static int  notification_main_column = 0x7f0a0b8c;
    public static int  notification_main_column_container = 0x7f0a0b8d;
    public static int  off = 0x7f0a0bc2;
    public static int  on = 0x7f0a0bc4;
    public static int  outline = 0x7f0a0bdf;
    public static int  outward = 0x7f0a0be1;
    public static int  packed = 0x7f0a0bf0;
    /**
     * parallax, parent, parentPanel, parentRelative and parent_matrix are consecutive, 0x7f0a0c00
     * to 0x7f0a0c04. password_toggle skips to 0x7f0a0c06.
     */
    public static int  parallax = 0x7f0a0c00;
    public static int  parent = 0x7f0a0c01;
    public static int  parentPanel = 0x7f0a0c02;
    public static int  parentRelative = 0x7f0a0c03;
    public static int  parent_matrix = 0x7f0a0c04;
    public static int  password_toggle = 0x7f0a0c06;
    public static int  path = 0x7f0a0c0c;
    public static int  pathRelative = 0x7f0a0c0d;
    public static int  percent = 0x7f0a0c23;
    public static int  pin = 0x7f0a0c3c;
    public static int  position = 0x7f0a0c7f;
    public static int  postLayout = 0x7f0a0c81;
    public static int  progress_circular = 0x7f0a0cb8;
    public static int  progress_horizontal = 0x7f0a0cbc;
    public static int  qr_text_title = 0x7f0a0d2d;
    public static int  radio = 0x7f0a0d46;
    public static int  rectangle = 0x7f0a0ddd;
    public static int  rectangles = 0x7f0a0dde;
    public static int  reverseSawtooth = 0x7f0a0e2e;
    public static int  right = 0x7f0a0e3c;
    public static int  rightToLeft = 0x7f0a0e4a;
    public static int  right_icon = 0x7f0a0e52;
    public static int  right_side = 0x7f0a0e55;
    public static int  rl_close = 0x7f0a0e5c;
    public static int  rounded = 0x7f0a0e71;
    public static int  row_index_key = 0x7f0a0e75;
    public static int  save_non_transition_alpha = 0x7f0a0e8f;
    public static int  save_overlay_view = 0x7f0a0e98;
    public static int  sawtooth = 0x7f0a0e99;
    public static int  scale = 0x7f0a0e9a;
    public static int  screen = 0x7f0a0ed9;
    public static int  scrollIndicatorDown = 0x7f0a0edb;
    public static int  scrollIndicatorUp = 0x7f0a0edc;
    public static int  scrollView = 0x7f0a0ede;
    public static int  scrollable = 0x7f0a0ee1;
    /**
     * The search_ fields spread from 0x7f0a0ef3 to 0x7f0a0f3f with uneven gaps, so none of them
     * can be derived from another by an offset.
     */
    public static int  search_badge = 0x7f0a0ef3;
    public static int  search_bar = 0x7f0a0ef4;
    public static int  search_button = 0x7f0a0ef6;
    public static int  search_close_btn = 0x7f0a0ef9;
    public static int  search_edit_frame = 0x7f0a0efd;
    public static int  search_go_btn = 0x7f0a0f05;
    public static int  search_mag_icon = 0x7f0a0f14;
    public static int  search_plate = 0x7f0a0f16;
    public static int  search_src_text = 0x7f0a0f38;
    public static int  search_voice_btn = 0x7f0a0f3f;
    public static int  select_dialog_listview = 0x7f0a0f5e;
    public static int  selected = 0x7f0a0f7a;
    public static int  selection_type = 0x7f0a0f80;
    public static int  shortcut = 0x7f0a0ff6;
    public static int  simpleRipple = 0x7f0a0ffa;
    public static int  sin = 0x7f0a0ffc;
    public static int  slide = 0x7f0a1008;
    public static int  snackbar_action = 0x7f0a1019;
    public static int  snackbar_text = 0x7f0a101a;
    public static int  spacer = 0x7f0a1036;
    /**
     * The four spb_interpolator_ fields are consecutive, 0x7f0a1039 to 0x7f0a103c.
     * special_effects_controller_view_tag continues the run at 0x7f0a103d.
     */
    public static int  spb_interpolator_accelerate = 0x7f0a1039;
    public static int  spb_interpolator_acceleratedecelerate = 0x7f0a103a;
    public static int  spb_interpolator_decelerate = 0x7f0a103b;
    public static int  spb_interpolator_linear = 0x7f0a103c;
    public static int  special_effects_controller_view_tag = 0x7f0a103d;
    public static int  spline = 0x7f0a1048;
    public static int  split_action_bar = 0x7f0a1049;
    public static int  spread = 0x7f0a104b;
    public static int  spread_inside = 0x7f0a104c;
    public static int  square = 0x7f0a104e;
    public static int  src_atop = 0x7f0a1052;
    public static int  src_in = 0x7f0a1053;
    public static int  src_over = 0x7f0a1054;
    public static int  standard = 0x7f0a105a;
    public static int  start = 0x7f0a105b;
    public static int  startHorizontal = 0x7f0a105c;
    public static int  startToEnd = 0x7f0a105e;
    public static int  startVertical = 0x7f0a105f;
    public static int  staticLayout = 0x7f0a1070;
    public static int  staticPostLayout = 0x7f0a1071;
    public static int  stop = 0x7f0a1089;
    public static int  stretch = 0x7f0a108a;
    public static int  submenuarrow = 0x7f0a10b7;
    public static int  submit_area = 0x7f0a10b9;
    public static int  tabMode = 0x7f0a10e4;
    /**
     * The tag_ fields fall into separate runs: 0x7f0a10f9 to 0x7f0a10fc, then 0x7f0a1102 to
     * 0x7f0a1106, then 0x7f0a1108 to 0x7f0a110a, and finally 0x7f0a110c.
     */
    public static int  tag_accessibility_actions = 0x7f0a10f9;
    public static int  tag_accessibility_clickable_spans = 0x7f0a10fa;
    public static int  tag_accessibility_heading = 0x7f0a10fb;
    public static int  tag_accessibility_pane_title = 0x7f0a10fc;
    public static int  tag_on_apply_window_listener = 0x7f0a1102;
    public static int  tag_on_receive_content_listener = 0x7f0a1103;
    public static int  tag_on_receive_content_mime_types = 0x7f0a1104;
    public static int  tag_screen_reader_focusable = 0x7f0a1105;
    public static int  tag_state_description = 0x7f0a1106;
    public static int  tag_transition_group = 0x7f0a1108;
    public static int  tag_unhandled_key_event_manager = 0x7f0a1109;
    public static int  tag_unhandled_key_listeners = 0x7f0a110a;
    public static int  tag_window_insets_animation_callback = 0x7f0a110c;
    /**
     * The four test_ fields are consecutive, 0x7f0a111f to 0x7f0a1122, and text (0x7f0a1123) and
     * text2 (0x7f0a1124) continue the run. Because of this, text2 equals
     * test_checkbox_android_button_tint + 5.
     */
    public static int  test_checkbox_android_button_tint = 0x7f0a111f;
    public static int  test_checkbox_app_button_tint = 0x7f0a1120;
    public static int  test_radiobutton_android_button_tint = 0x7f0a1121;
    public static int  test_radiobutton_app_button_tint = 0x7f0a1122;
    public static int  text = 0x7f0a1123;
    public static int  text2 = 0x7f0a1124;
    public static int  textSpacerNoButtons = 0x7f0a112f;
    public static int  textSpacerNoTitle = 0x7f0a1130;
    /**
     * text_input_* sorts after textSpacer* and before textinput_* because '_' falls between 'S'
     * and 'i' in character order. Its three values, 0x7f0a113f to 0x7f0a1141, therefore come
     * before those of textinput_.
     */
    public static int  text_input_end_icon = 0x7f0a113f;
    public static int  text_input_error_icon = 0x7f0a1140;
    public static int  text_input_start_icon = 0x7f0a1141;
    /**
     * The six textinput_ fields are consecutive, 0x7f0a114a to 0x7f0a114f.
     */
    public static int  textinput_counter = 0x7f0a114a;
    public static int  textinput_error = 0x7f0a114b;
    public static int  textinput_helper_text = 0x7f0a114c;
    public static int  textinput_placeholder = 0x7f0a114d;
    public static int  textinput_prefix_text = 0x7f0a114e;
    public static int  textinput_suffix_text = 0x7f0a114f;
    public static int  time = 0x7f0a115a;
    public static int  tip_dialog_rl = 0x7f0a1168;
    public static int  title = 0x7f0a116e;
    public static int  titleDividerNoCustom = 0x7f0a1172;
    public static int  title_bar = 0x7f0a117b;
    public static int  title_template = 0x7f0a1186;
    public static int  top = 0x7f0a1196;
    public static int  topPanel = 0x7f0a11a5;
    public static int  touch_outside = 0x7f0a11ef;
    /**
     * transition_current_scene is 0x7f0a11fa, and the other four transition_ fields fill
     * 0x7f0a11fc to 0x7f0a11ff, leaving one undeclared value between them.
     */
    public static int  transition_current_scene = 0x7f0a11fa;
    public static int  transition_layout_save = 0x7f0a11fc;
    public static int  transition_position = 0x7f0a11fd;
    public static int  transition_scene_layoutid_cache = 0x7f0a11fe;
    public static int  transition_transform = 0x7f0a11ff;
    public static int  triangle = 0x7f0a1208;
    public static int  tv_status = 0x7f0a12ab;
    public static int  unchecked = 0x7f0a12c9;
    public static int  uniform = 0x7f0a12ce;
    public static int  unlabeled = 0x7f0a12d3;
    public static int  up = 0x7f0a12d5;
    public static int  urs_webview = 0x7f0a12e0;
    public static int  view_offset_helper = 0x7f0a135a;
    /**
     * The view_tree_ fields are 0x7f0a1369, 0x7f0a136b and 0x7f0a136c, so only the last two are
     * adjacent.
     */
    public static int  view_tree_lifecycle_owner = 0x7f0a1369;
    public static int  view_tree_saved_state_registry_owner = 0x7f0a136b;
    public static int  view_tree_view_model_store_owner = 0x7f0a136c;
    public static int  visible = 0x7f0a1371;
    public static int  visible_removing_fragment_view_tag = 0x7f0a1380;
    public static int  web_view = 0x7f0a13c4;
    public static int  withinBounds = 0x7f0a13d7;
    public static int  wrap = 0x7f0a13db;
    /**
     * wrap and wrap_content are consecutive at 0x7f0a13db and 0x7f0a13dc.
     */
    public static int  wrap_content = 0x7f0a13dc;
    /**
     * zero_corner_chip is the last and largest value, 0x7f0a13ed. Every field lies between
     * BOTTOM_END (0x7f0a0004) and this value, but many numbers in that interval are not declared.
     * A bounds check between them therefore does not prove that a value is one of these fields.
     */
    public static int  zero_corner_chip = 0x7f0a13ed;
}
